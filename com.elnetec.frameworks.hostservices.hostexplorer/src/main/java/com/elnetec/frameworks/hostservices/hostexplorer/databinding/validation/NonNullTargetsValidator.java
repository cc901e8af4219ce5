/*
 * Decides whether any of several linked fields makes this field required, and fails a null value
 * with a RequiredStatus carrying the given message in that case. validate asks isRequired on every
 * call, so the answer follows the targets' current values and enabled state instead of being fixed
 * at construction. The message given to the constructor is used for the failure status and
 * returned by getMessage.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class NonNullTargetsValidator implements IValidator, IRequiredValidator 
{
    private String m_message;
    private IObservableValue[] m_targets;
    
    /**
     * @param message
     * @param targets
     */
    public NonNullTargetsValidator(String message, IObservableValue... targets) 
    {
        m_message = message;
        m_targets = targets;
    }

    
    public IStatus validate(Object value) 
    {
        IStatus result = ValidationStatus.OK_STATUS;
        
        // if the value is null then it's possible that it fails required validation
        if( value == null && isRequired() ) {
            // Only a null value fails here; an empty string passes, because the null check is the
            // sole test on the value itself.
            result = new RequiredStatus(m_message);
        }

        return result;
    }


	@Override
	public boolean isRequired() 
	{
		// Counts the targets that ValidationUtil.isEnabled accepts and whose value is a non-empty
		// string per ValidationUtil.isEmptyString. Each target's value is cast to String, so
		// targets are expected to hold strings. For example, with three targets where only one is
		// enabled and holds "abc", the count is 1 and the field is required. With no targets the
		// count stays 0.
		int totalNonNullTargets = 0;
		for( IObservableValue target : m_targets ) {
			if (ValidationUtil.isEnabled(target) && !ValidationUtil.isEmptyString((String)target.getValue())) {
				totalNonNullTargets++;
			}
		}
		
		// One qualifying target is enough to make the field required.
		if( totalNonNullTargets > 0 ) {
			return true;
		}
		else {
			return false;
		}
		
	}


	public String getMessage() {  return m_message;  }
}
