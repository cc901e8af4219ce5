/*
 * Validates a data set name field by asking the connected host whether the name already exists.
 * validate passes empty text or a missing host straight through as OK. When generation notation is
 * allowed, it strips a trailing "(+1)" and switches to generation mode. validateDatasetName then
 * sends a one-element list to the host resource manager and reads back the status for that name.
 * In normal mode an existing name is an error, while in generation mode a missing base name is the
 * error.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.util.DatasetConstants;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DatasetNameExistsValidator implements IValidator
{
    private AllocateDatasetHostWrapper wrappedHost;
    /**
     * When true, a name ending in the relative-generation suffix is treated as a base that must
     * already exist, instead of a new name that must not exist.
     */
    private boolean allowGdsRelNumNotation;

    private static final HostServicesLogger logger = new HostServicesLogger(DatasetNameExistsValidator.class);
    private static final String DEFAULT = "default"; //$NON-NLS-1$
    /**
     * Status text the host reply holds for a name it cannot find; it is compared without regard to
     * case.
     */
    private static final String NOT_FOUND = "not_found"; //$NON-NLS-1$

    public DatasetNameExistsValidator(AllocateDatasetHostWrapper wrappedHost, boolean allowGdsRelNumNotation)
    {
        this.wrappedHost = wrappedHost;
        this.allowGdsRelNumNotation = allowGdsRelNumNotation;
    }

    /**
     * @see org.eclipse.core.databinding.validation.IValidator#validate(java.lang.Object)
     */
    @Override
    public IStatus validate(Object value)
    {
        IStatus result = Status.OK_STATUS;
        String dsn = (String) value;
        IZOSHostEx zosHost = wrappedHost.getHost();

        boolean isGdsValidation = false;

        if (StringUtils.isNotEmpty(dsn) && zosHost != null)
        {
            // Example: MY.GDG(+1) becomes MY.GDG with isGdsValidation set, so the host lookup and
            // the error message both use MY.GDG.
            if (allowGdsRelNumNotation && StringUtils.endsWith(dsn, DatasetConstants.GDS_ALLOCATE_RELNUM_NOTATION_SUFFIX))
            {
                dsn = StringUtils.substringBefore(dsn, DatasetConstants.GDS_ALLOCATE_RELNUM_NOTATION_SUFFIX);
                isGdsValidation = true;
            }

            try
            {
                result = validateDatasetName(dsn, zosHost, isGdsValidation);
            }
            catch (HostServicesException e)
            {
                // The exception is only logged, so result stays OK and the field is not blocked
                // when the host cannot answer.
                logger.error(e.getLocaleUSMessage());
            }
        }

        return result;
    }

    private IStatus validateDatasetName(String dsn, IZOSHostEx zosHost, boolean isGdsValidation) throws HostServicesException
    {
        IStatus result = Status.OK_STATUS;
        // Starts as true, so a null reply, or a reply with no entry for the name, counts as
        // existing; only an explicit not-found status clears it.
        boolean exists = true;
        ArrayList<String> dsnList = new ArrayList<String>();

        dsnList.add(dsn);

        // The lookup key is the possibly stripped name, and the reply is read back with that same
        // key.
        Properties propertyList = HostResourceManagerEx.getInstance().validateDatasets(zosHost.getHostURI(), DEFAULT,
                zosHost.getUserAccessToken(), dsnList);

        if (propertyList != null)
        {
            String status = propertyList.getProperty(dsn);
            if (StringUtils.equalsIgnoreCase(status, NOT_FOUND))
                exists = false;
        }

        // There are four outcomes: a new name that exists gives an error, a new name that is
        // absent gives OK, a generation base that is missing gives an error, and a generation base
        // that exists gives OK.
        if (!isGdsValidation && exists)
        {
            result = ValidationStatus.error(ElnetecNLS.bind(HostExplorerMessages.ddiocreatedialog_msg_dataset_exists, dsn));
        }
        else if (isGdsValidation && !exists)
        {
            result = ValidationStatus.error(
                    ElnetecNLS.bind(HostExplorerMessages.ds_allocate_msg_gdg_name_does_not_exist, dsn));
        }

        return result;
    }
}
