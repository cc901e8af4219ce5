/*
 * Checks the syntax of a data set name against host naming rules in the connected host's code
 * page. When generation notation is allowed and the name ends with the "(+1)" suffix, only the
 * text before the suffix is checked, as a generation data group base name. Otherwise the whole
 * text is checked as a data set name. Empty text, or no connected host, gives OK.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.util.DatasetConstants;
import com.elnetec.frameworks.nls.ElnetecNLS;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ZOSDatasetNameValidator implements IValidator
{
    private AllocateDatasetHostWrapper wrappedHost;
    private boolean allowGdsRelNumNotation;
    /**
     * Message pattern, bound with the full entered text, including any suffix.
     */
    private String invalidMessage;

    public ZOSDatasetNameValidator(AllocateDatasetHostWrapper wrappedHost, boolean allowGdsRelNumNotation,
            String invalidMessage)
    {
        this.wrappedHost = wrappedHost;
        this.allowGdsRelNumNotation = allowGdsRelNumNotation;
        this.invalidMessage = invalidMessage;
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

        if (StringUtils.isNotEmpty(dsn) && zosHost != null)
        {
            // Example: with the flag set, MY.GDG(+1) has MY.GDG checked as a base name. With the
            // flag clear, the whole text, parentheses included, goes to the data set name check.
            if (allowGdsRelNumNotation && StringUtils.endsWith(dsn, DatasetConstants.GDS_ALLOCATE_RELNUM_NOTATION_SUFFIX))
            {
                String gdgName = StringUtils.substringBefore(dsn, DatasetConstants.GDS_ALLOCATE_RELNUM_NOTATION_SUFFIX);
                if (!ZOSNameValidator.getInstance().isValidGdgName(gdgName, zosHost.getCodePage()))
                {
                    result = ValidationStatus.error(ElnetecNLS.bind(invalidMessage, dsn));
                }
            }
            else if (!ZOSNameValidator.getInstance().isValidDatasetName(dsn, zosHost.getCodePage(), true))
            {
                result = ValidationStatus.error(ElnetecNLS.bind(invalidMessage, dsn));
            }
        }

        return result;
    }
}
