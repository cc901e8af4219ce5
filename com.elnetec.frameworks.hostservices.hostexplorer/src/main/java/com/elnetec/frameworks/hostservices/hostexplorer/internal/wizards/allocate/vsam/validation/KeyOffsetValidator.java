/*
 * Checks that the key fits inside the record: for KSDS and RRDS datasets the key offset must lie
 * between zero and the maximum record size minus the key length. Both of those come as text from
 * other observables and are parsed on each call, so the check follows their current contents.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class KeyOffsetValidator implements IValidator
{
	private IObservableValue m_dsType;
	private IObservableValue m_keyLength;
	private IObservableValue m_maxRecSz;
	
	public KeyOffsetValidator(IObservableValue dsType, IObservableValue keyLength, IObservableValue maxRecSz)
	{
		m_dsType = dsType;
		m_keyLength = keyLength;
		m_maxRecSz = maxRecSz;
	}

	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		Integer keyOffset = (Integer)value;
		Integer keyLength = ValidationUtil.parseInteger((String)m_keyLength.getValue());
		Integer maxRecSz = ValidationUtil.parseInteger((String)m_maxRecSz.getValue());
		
		// If any of the three numbers is missing, the check is skipped and OK is returned.
		if (DSTypeUtil.isDatasetTypeKSDSOrRRDS(m_dsType) && keyOffset != null && keyLength != null && maxRecSz != null)
		{
			// With a maximum of 100 and a length of 10, offsets 0 to 90 pass, and 91 fails because
			// 91 + 10 exceeds 100.
			if ( (keyOffset.intValue() < 0) || (keyOffset.intValue() > maxRecSz.intValue() - keyLength.intValue()) )
			{
				return ValidationStatus.error(HostExplorerMessages.bind(HostExplorerMessages.vsam_allocate_msg_key_offset_invalid,keyOffset));
			}
		}
		
		return result;
	}
}
