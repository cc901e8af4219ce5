/*
 * Makes the set-expiration check box control the expiration date field's validation. When the box
 * is ticked, the date binding is validated again. When it is cleared, the date binding's status is
 * forced to OK. The check box itself always validates as OK.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ExpirationDateSelectionValidator implements IValidator
{
    /**
     * Binding of the date field whose validation status this validator reruns or clears.
     */
    private Binding m_expirationDateBinding;

    public ExpirationDateSelectionValidator(Binding expirationDateBinding)
    {
        m_expirationDateBinding = expirationDateBinding;
    }

    /**
     * @see org.eclipse.core.databinding.validation.IValidator#validate(java.lang.Object)
     */
    @Override
    public IStatus validate(Object value)
    {
        IStatus result = ValidationStatus.OK_STATUS;

        Boolean booleanValue = (Boolean) value;
        if (booleanValue == true)
        {
            m_expirationDateBinding.validateTargetToModel();
        }
        else
        {
            // Clearing the box hides any date error, because ExpirationDateValidator skips its
            // checks when the flag is false.
            m_expirationDateBinding.getValidationStatus().setValue(ValidationStatus.OK_STATUS);
        }
        return result;
    }
}
