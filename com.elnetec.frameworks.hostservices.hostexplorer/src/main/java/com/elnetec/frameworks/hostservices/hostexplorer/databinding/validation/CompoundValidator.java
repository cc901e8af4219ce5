package com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * A validator class that encapsulates multiple validators into one
 */
public class CompoundValidator implements IValidator {
    /**
     * Validators are kept in the order added, and every one of them is run on each validation.
     */
    private final List<IValidator> validators;

    /**
     * Empty constructor
     */
    public CompoundValidator() {
        validators = new ArrayList<IValidator>();
    }

    /**
     * Constructor that takes an initial list of validators to add
     * @param validators
     */
    public CompoundValidator(IValidator... validators) {
        this.validators = new ArrayList<IValidator>();
        // The varargs array is copied into the list, so adding more validators later does not
        // touch the caller's array.
        this.validators.addAll( Arrays.asList(validators) );
    }

    /**
     * Add the given validator to the list of validators
     * @param validator
     *      the validator to add
     */
    public void add(IValidator validator) {
        // A null validator is ignored.
        if (validator != null) {
            validators.add(validator);
        }
    }

    @Override
    public IStatus validate(Object value) {
        // Starting from OK means a compound with no validators accepts every value.
        IStatus result = ValidationStatus.ok();
        for (IValidator validator : validators) {
            IStatus status = validator.validate(value);
            // Only a strictly higher severity replaces the result, so the most severe status wins
            // and, among equal severities, the first one found is kept.
            if (status.getSeverity() > result.getSeverity()) {
                result = status;
            }
        }
        return result;
    }

    /**
     * @param clazz
     *      the class indicating the type of validator to get
     * @return
     *      the validator having the given class
     */
    public IValidator getValidator(Class<?> clazz) {
        IValidator result = null;

        // There is no break, so when several validators match, the last one added is returned;
        // null if none match.
        for (IValidator validator : validators) {
            if (clazz.isInstance(validator)) {
                result = validator;
            }
        }

        return result;
    }

}
