/*
 * Checks that the average record size does not exceed the maximum record size read from a sibling
 * observable, and skips the check for LINEAR datasets.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class AverageRecordSizeValidator implements IValidator
{
	private IObservableValue m_dsType;
	private IObservableValue m_maxRecSz;
	
	public AverageRecordSizeValidator(IObservableValue dsType, IObservableValue maxRecSz)
	{
		m_dsType = dsType;
		m_maxRecSz = maxRecSz;
	}

	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		Integer avgRecSz = (Integer)value;
		Integer maxRecSz = ValidationUtil.parseInteger((String)m_maxRecSz.getValue());
		
		// The comparison runs only when both sizes are present and the type is not LINEAR, so a
		// missing value passes here.
		if (!DSTypeUtil.isDatasetTypeLinear(m_dsType) && avgRecSz != null && maxRecSz != null)
		{
			// Equal sizes pass: with a maximum of 200, an average of 200 is accepted and 201 is
			// rejected, with the value bound into the message.
			if (avgRecSz.intValue() > maxRecSz.intValue())
			{
				result = ValidationStatus.error(HostExplorerMessages.bind(HostExplorerMessages.vsam_allocate_msg_avg_rec_sz_exceeds_max_rec_sz,avgRecSz));
			}
		}
		
		return result;
	}

}
