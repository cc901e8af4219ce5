/*
 * Generic required-field check for fields needed by every dataset type except LINEAR: validate
 * reports the caller-supplied message as a RequiredStatus when the value is null and the type is
 * not "LINEAR".
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class NonLinearDSTypeRequiredValidator implements IValidator, IRequiredValidator
{
	/**
	 * Supplied by the constructor and returned as is, without the value formatted into it.
	 */
	private String m_message;
	private IObservableValue m_dsType;
	
	public NonLinearDSTypeRequiredValidator(IObservableValue dsType, String message)
	{
		m_dsType = dsType;
		m_message = message;
	}
	
	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		
		if (value == null && isRequired())
		{
			result = new RequiredStatus(getMessage());
		}
		
		return result;
	}
	
	public boolean isRequired() 
	{
		boolean result = false;
		
		// Any type string other than "LINEAR" makes the field required, so both KSDS and RRDS do.
		if (!DSTypeUtil.isDatasetTypeLinear(m_dsType))
		{
			result = true;
		}
		
		return result;
	}
	
	public String getMessage()
	{
		return m_message;
	}
}
