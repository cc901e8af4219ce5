/*
 * Fails a value with a RequiredStatus when it is null or a zero-length String, but only while
 * isRequired holds. isRequired depends on the bound observable through ValidationUtil.isEnabled,
 * so the same value can pass or fail as that observable changes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class NonNullValidator implements IValidator, IRequiredValidator {

    private IObservableValue m_observable;
    private String m_message;

    
    /**
     * Constructor
     * @param message
     *      message to display upon failed validation
     */
    public NonNullValidator(IObservableValue observable, String message) 
    {
        m_observable = observable;
        m_message = message;
    }

    
    public IStatus validate(Object value) 
    {
        IStatus result = ValidationStatus.OK_STATUS;

        // if the value is null then it's possible that it fails required validation
        if( isRequired() && (value == null || (value instanceof String && ((String)value).length() == 0)) ) {
            result = new RequiredStatus(m_message);
        }

        return result;
    }


	@Override
	public boolean isRequired() { return ValidationUtil.isEnabled(m_observable); }


	public String getMessage() {  return m_message;  }
}
