/*
 * Flags an omitted index primary allocation when the dataset type is KSDS and the index units
 * selection is something other than the NullElement instance. validate reports a RequiredStatus
 * with the omitted-index-primary message only for a null value.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.NullElement;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class IndexPrimaryRequiredValidator implements IValidator, IRequiredValidator
{
	private IObservableValue m_idxUnitsObserveWidget;
	private IObservableValue m_dsType;
	
	public IndexPrimaryRequiredValidator(IObservableValue idxUnitsObserveWidget, IObservableValue dsType)
	{
		m_idxUnitsObserveWidget = idxUnitsObserveWidget;
		m_dsType = dsType;
	}

	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.ok();
		
		// Only null counts as missing here, and the null test comes first, so the dataset type and
		// units observables are read only for an empty field.
		if (value == null && isRequired())
		{
			result = new RequiredStatus(getMessage());
		}
		
		return result;
	}
	
	public boolean isRequired() 
	{
		boolean required = false;
		
		// The test is an identity comparison, so choosing the NullElement entry in the units
		// widget switches the requirement off even for KSDS.
		if (DSTypeUtil.isDatasetTypeKSDS(m_dsType) && m_idxUnitsObserveWidget.getValue() != NullElement.getInstance())
		{
			required = true;
		}
		
		return required;
	}
	
	public String getMessage()
	{
		return HostExplorerMessages.vsam_allocate_msg_idx_primary_omitted;
	}	
}
