package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.validation;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * RecordFormatValidator class implements IValidator interface so it can be used
 * in an update strategy. On validation it updates all binding targets so the
 * fields depending on the record format are refreshed.
 *
 */
public class RecordFormatValidator implements IValidator
{
	private DataBindingContext m_dataBindingContext;

	public RecordFormatValidator(DataBindingContext dataBindingContext)
	{
		this.m_dataBindingContext = dataBindingContext;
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
		// Every target in the context is refreshed from the model each time the format is
		// validated, so dependent fields pick up the new format. The value itself is never
		// rejected.
		m_dataBindingContext.updateTargets();
		return result;
	}

}
