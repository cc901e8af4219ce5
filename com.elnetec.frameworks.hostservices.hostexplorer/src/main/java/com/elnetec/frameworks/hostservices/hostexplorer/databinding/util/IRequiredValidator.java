package com.elnetec.frameworks.hostservices.hostexplorer.databinding.util;

import org.eclipse.core.databinding.validation.IValidator;

/**
 * An interface to indicate that a field is required.  This allows for enhanced validation e.g. in the case of
 * radio buttons when only some of the radio buttons are considered to be required.
 */
public interface IRequiredValidator extends IValidator 
{
	/**
	 * Returns the required state of a control.  
	 * @return  returns true if the control should be considered required for this dialog, false if not required
	 */
	public boolean isRequired();

	/**
	 * @return the message describing the required state
	 */
	public String getMessage();
}
