/*
 * Checks an entered SMS class name against host naming rules, using the connected host's code
 * page. An invalid name produces the caller-supplied message, bound with the entered text. Empty
 * text, or no connected host, gives OK.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation;

import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class SMSClassNameValidator implements IValidator
{
    private final String m_invalidMessage;
    /**
     * The host is read on each call, so the current connection and its code page are always used.
     * The field is protected, so subclasses can reach it.
     */
    protected final AllocateDatasetHostWrapper m_wrappedHost;

    public SMSClassNameValidator(String invalidMessage, AllocateDatasetHostWrapper host)
    {
        m_invalidMessage = invalidMessage;
        m_wrappedHost = host;
    }

    /**
     * @see org.eclipse.core.databinding.validation.IValidator#validate(java.lang.Object)
     */
    @Override
    public IStatus validate(Object value)
    {
        IStatus result = ValidationStatus.OK_STATUS;
        String stringValue = (String) value;

        if (!ValidationUtil.isEmptyString(stringValue) && (m_wrappedHost.getHost() != null))
        {
            // The code page comes from the host, because validity depends on the host's character
            // encoding and not the local one.
            if (!ZOSNameValidator.getInstance().isValidSMSClassName(stringValue, m_wrappedHost.getHost().getCodePage()))
            {
                result = ValidationStatus.error(HostExplorerMessages.bind(m_invalidMessage, stringValue));
            }
        }

        return result;
    }
}
