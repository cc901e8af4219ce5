/*
 * Validates a check box by driving another binding rather than judging the value itself. Ticking
 * the box reruns that binding's target-to-model validation, so its field is checked again.
 * Clearing the box forces that binding's status back to OK, so any earlier error stops showing.
 * The box's own result is always OK.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.validation;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Validator for enabling/disabling the encrypt dataset check box.
 */
public class EncryptDatasetSelectionValidator implements IValidator
{
    private Binding encryptDatasetBinding;

    public EncryptDatasetSelectionValidator(Binding encryptDatasetBinding)
    {
        this.encryptDatasetBinding = encryptDatasetBinding;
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
            encryptDatasetBinding.validateTargetToModel();
        }
        else
        {
            // While the box is clear the dependent field is not in use, so its stale error is
            // replaced directly instead of being revalidated.
            encryptDatasetBinding.getValidationStatus().setValue(ValidationStatus.OK_STATUS);
        }
        return result;
    }
}
