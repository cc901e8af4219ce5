package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.util.DSTypeUtil;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Required validator whose field value must be present when the PDS dataset
 * type is selected.
 *
 */
public class PDSDSTypeRequiredValidator implements IValidator, IRequiredValidator
{
	private final IObservableValue m_dsType;
	private final String m_message;

	/**
	 * Required validator class for required field
	 * 
	 * @param dsType
	 * @param message
	 */
	public PDSDSTypeRequiredValidator(IObservableValue dsType, String message)
	{
		m_dsType = dsType;
		// The message comes from the caller, so one class can serve any field that is required
		// only for PDS.
		m_message = message;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.databinding.validation.IValidator#validate(java.lang.
	 * Object)
	 */ 
	@Override
	public IStatus validate(Object value)
	{
		IStatus result = ValidationStatus.OK_STATUS;
		// Only a missing value is reported. A non-null value passes whatever the dataset type.
		if (value == null)
		{
			if (isRequired())
			{
				result = new RequiredStatus(getMessage());
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator
	 * #isRequired()
	 */ 
	@Override
	public boolean isRequired()
	{
		// The type is evaluated on each call, so the requirement follows the current selection. A
		// null type value throws.
		return DSTypeUtil.isDatasetTypePDS(m_dsType);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator
	 * #getMessage()
	 */ 
	@Override
	public String getMessage()
	{
		return m_message;
	}

}
