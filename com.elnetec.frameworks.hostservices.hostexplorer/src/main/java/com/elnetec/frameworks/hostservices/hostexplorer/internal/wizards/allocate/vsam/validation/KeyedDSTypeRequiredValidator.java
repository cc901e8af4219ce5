/*
 * Generic required-field check for fields that matter only for KSDS datasets: a null value yields
 * a RequiredStatus with the caller-supplied message when the type is KSDS, and OK otherwise.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class KeyedDSTypeRequiredValidator implements IValidator, IRequiredValidator
{
	/**
	 * Returned unchanged by getMessage, so one class can serve several fields, each with its own
	 * text.
	 */
	private String m_message;
	private IObservableValue m_dsType;
	
	public KeyedDSTypeRequiredValidator(IObservableValue dsType, String message)
	{
		m_dsType = dsType;
		m_message = message;
	}
	
	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		
		// A null value is the only missing case, and an empty string passes.
		if (value == null && isRequired())
		{
			result = new RequiredStatus(getMessage());
		}
		
		return result;
	}
	
	public boolean isRequired() 
	{
		boolean required = false;
		
		if (DSTypeUtil.isDatasetTypeKSDS(m_dsType))
		{
			required = true;
		}
		
		return required;
	}
	
	public String getMessage()
	{
		return m_message;
	}
}
