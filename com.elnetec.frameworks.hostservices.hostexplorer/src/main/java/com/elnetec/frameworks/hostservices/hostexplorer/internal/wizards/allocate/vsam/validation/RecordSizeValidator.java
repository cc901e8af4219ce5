/*
 * Range-checks a record size for non-LINEAR datasets and takes the upper limit from the
 * spanned-records flag: DatasetConstants.MAX_SPANNED_RECORD_SIZE when spanned,
 * MAX_NONSPANNED_RECORD_SIZE otherwise, with 1 as the lower bound in both cases. A failure returns
 * an error built by binding the size into the caller's message pattern.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.ValidationUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.util.DatasetConstants;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class RecordSizeValidator implements IValidator
{
	/**
	 * Protected, so subclasses can read the type and the spanned flag directly.
	 */
	protected IObservableValue m_dsType;
	protected IObservableValue m_spannedRecs;
	private String m_invalidMessage;
	
	public RecordSizeValidator(IObservableValue dsType, IObservableValue spannedRecs, String invalidMessage)
	{
		m_dsType = dsType;
		m_spannedRecs = spannedRecs;
		m_invalidMessage = invalidMessage;
	}
	
	/**
	 * Reads the flag afresh on each validation, so toggling spanned records changes the limit for
	 * the next check, and the observable must hold a Boolean.
	 */
	protected boolean isSpannedRecs()
	{
		return (Boolean)m_spannedRecs.getValue();
	}
	
	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		
		// A null size or a LINEAR dataset returns OK without the spanned flag being read.
		if (!DSTypeUtil.isDatasetTypeLinear(m_dsType) && value != null)
		{
			Integer recSz = (Integer)value;
			
			if (isSpannedRecs())
			{
				if (!ValidationUtil.isBetween(1, DatasetConstants.MAX_SPANNED_RECORD_SIZE, recSz.intValue()))
				{
					result = ValidationStatus.error(HostExplorerMessages.bind(m_invalidMessage,recSz));
				}
			}
			else
			{
				if (!ValidationUtil.isBetween(1, DatasetConstants.MAX_NONSPANNED_RECORD_SIZE, recSz.intValue()))
				{
					result = ValidationStatus.error(HostExplorerMessages.bind(m_invalidMessage,recSz));
				}
			}
		}
		
		return result;
	}

}
