/*
 * Rejects a name that equals the value of any other observable it was given, so that sibling
 * fields in the form hold different names. The observable being validated is skipped by reference,
 * so a field is never compared with itself.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class UniqueNameValidator implements IValidator
{
    private IObservableValue m_observable;

    private IObservableValue[] m_targets;

    public UniqueNameValidator(IObservableValue observable, IObservableValue... targets)
    {
        m_observable = observable;
        m_targets = targets;
    }

    /**
     * @see org.eclipse.core.databinding.validation.IValidator#validate(java.lang.Object)
     */
    @Override
    public IStatus validate(Object value)
    {
        IStatus result = ValidationStatus.OK_STATUS;

        String dsn = (String) value;

        for (IObservableValue target : m_targets)
        {
            // The comparison is exact and case-sensitive, and empty input never errors. Example:
            // if the targets hold A.B and A.C, entering A.C in a third field gives the error.
            if (!ValidationUtil.isEmptyString(dsn) && m_observable != target && dsn.equals(target.getValue()))
                result = ValidationStatus.error(HostExplorerMessages.allocate_msg_dsns_unique);
        }
        return result;
    }
}
