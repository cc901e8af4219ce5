/*
 * Makes the key length required for KSDS and RRDS datasets, using
 * DSTypeUtil.isDatasetTypeKSDSOrRRDS on the dataset type observable. validate returns a
 * RequiredStatus with the omitted-key-length message when the value is null and the type is one of
 * those two, and OK otherwise.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class KeyLengthRequiredValidator implements IValidator, IRequiredValidator
{
	
	private IObservableValue m_dsType;
	
	
	public KeyLengthRequiredValidator( IObservableValue dsType)
	{
		m_dsType = dsType;
	}

	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		
		// Because the value is tested first, the dataset type is consulted only when the field is
		// empty, and a LINEAR dataset with no key length passes.
		if (value == null && isRequired())
		{
			result = new RequiredStatus(getMessage());
		}
		
		return result;
	}
	
	public boolean isRequired() 
	{
		boolean required = false;
		
		if (DSTypeUtil.isDatasetTypeKSDSOrRRDS(m_dsType))
		{
			required = true;
		}
		
		return required;
	}
	
	public String getMessage()
	{
		return HostExplorerMessages.vsam_allocate_msg_key_length_omitted;
	}
}
