/*
 * Rejects a key length larger than the maximum record size for KSDS and RRDS datasets, while other
 * types, and cases where either number is missing, pass.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class KeyLengthValidator implements IValidator 
{
	private IObservableValue m_dsType;
	private IObservableValue m_maxRecSz;
	
	public KeyLengthValidator(IObservableValue dsType, IObservableValue maxRecSz)
	{
		m_dsType = dsType;
		m_maxRecSz = maxRecSz;
	}

	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		Integer keyLength = (Integer)value;
		// The maximum record size arrives as text from its observable and is parsed here, while
		// the key length itself is already an Integer.
		Integer maxRecSz = ValidationUtil.parseInteger((String)m_maxRecSz.getValue());
		
		if (DSTypeUtil.isDatasetTypeKSDSOrRRDS(m_dsType) && keyLength != null && maxRecSz != null)
		{
			// A key may fill the whole record: with a maximum of 80, a length of 80 passes and 81
			// fails, with the length bound into the error message.
			if (keyLength.intValue() > maxRecSz.intValue())
			{
				result = ValidationStatus.error(HostExplorerMessages.bind(HostExplorerMessages.vsam_allocate_msg_key_length_exceeds_max_rec_sz,keyLength));
			}
		}
		
		return result;
	}

}
