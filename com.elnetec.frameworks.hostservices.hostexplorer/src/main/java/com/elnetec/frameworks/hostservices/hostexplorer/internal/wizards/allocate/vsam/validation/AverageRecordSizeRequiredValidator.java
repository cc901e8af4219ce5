/*
 * Makes the average record size required only while ValidationUtil.parseInteger turns the maximum
 * record size text into a non-null Integer, whatever the dataset type. validate then rejects a
 * null or whitespace-only value with a RequiredStatus that carries the omitted-average message.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class AverageRecordSizeRequiredValidator implements IValidator, IRequiredValidator
{
	private IObservableValue m_maxRecSz;
	
	public AverageRecordSizeRequiredValidator(IObservableValue maxRecSz)
	{
		m_maxRecSz = maxRecSz;
	}
	
	public boolean isRequired() 
	{
		boolean required = false;
		Integer maxRecSz = ValidationUtil.parseInteger((String)m_maxRecSz.getValue());
		
		if (maxRecSz != null)
		{
			required = true;
		}
		
		return required;
	}
	
	/**
	 * The argument is ignored, and the answer depends only on the maximum record size observable.
	 */
	public boolean isRequired(Object value)
	{
		return isRequired();
	}	
	
	public String getMessage()
	{
		return HostExplorerMessages.vsam_allocate_msg_avg_rec_sz_omitted;
	}

	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		
		// Blank text such as "  " counts as omitted, because the value is trimmed through
		// toString.
		if (isRequired() && (value == null || value.toString().trim().length() == 0))
		{
			result = new RequiredStatus(getMessage());
		}
		
		return result;
	}
}
