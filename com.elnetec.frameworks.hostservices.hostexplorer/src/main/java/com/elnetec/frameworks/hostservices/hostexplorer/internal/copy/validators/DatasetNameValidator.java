/*
 * Checks that the first entry of a list value is a valid dataset or member name for the host's
 * code page. Any value that is not a non-empty list passes. A failed check returns an error status
 * that names the rejected text.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.validators;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.CopyInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DatasetNameValidator implements IValidator
{
    // The Host URI of the dataset being used
    private IHostURI m_hostURI = null;

    /**
     * Constructor.
     * 
     * @param hostURI the host whose code page is used for validation
     */
    public DatasetNameValidator(IHostURI hostURI)
    {
        m_hostURI = hostURI;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.databinding.validation.IValidator#validate(java.lang.Object)
     */
    @Override
    public IStatus validate(Object value)
    {
        // Null, non-list and empty-list values keep this OK status.
        IStatus status = Status.OK_STATUS;

        if (value instanceof List && ((List<?>) value).size() > 0)
        {
            // Only the first element is checked, and it must be a String or this cast throws
            // ClassCastException.
            String dsn = (String) ((List<?>) value).get(0);
            // The code page is looked up on every call from the host URI given to the constructor.
            String codePage = CopyInternalUtilities.getCodePage(m_hostURI);

            boolean isValid = ZOSNameValidator.getInstance().isValidDSNMemberName(dsn, codePage, 0, true);

            if (!isValid)
            {
                // The bound message inserts the rejected name, and the plug-in ID string marks
                // where the status comes from.
                status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", HostExplorerMessages.bind(HostExplorerMessages.move_copy_rename_dialog_invalid_name_error_message, //$NON-NLS-1$
                        dsn));
            }
        }

        return status;
    }
}
