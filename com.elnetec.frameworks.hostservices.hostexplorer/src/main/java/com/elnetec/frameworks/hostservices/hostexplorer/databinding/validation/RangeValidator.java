/*
 * Checks that a number lies between an inclusive minimum and maximum. A value outside the bounds
 * yields an error status built from the given message and the value. Null values pass.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.databinding.validation;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class RangeValidator<N extends Number&Comparable<N>> implements IValidator 
{

	private String m_invalidMessage;
	private final N m_min;
	private final N m_max;


	public RangeValidator(N min, N max, String invalidMessage) 
	{
		m_min = min;
		m_max = max;
		m_invalidMessage = invalidMessage;
	}


	@Override
	public IStatus validate(Object value) 
	{
		IStatus result = ValidationStatus.OK_STATUS;
		
		@SuppressWarnings("unchecked")
		N number = (N)value;
		
		// Both bounds are inclusive: with min 1 and max 10, the value 10 passes and 0 fails.
		if( number != null && (number.compareTo(m_min) < 0 || number.compareTo(m_max) > 0) ) {
			result = ValidationStatus.error(HostExplorerMessages.bind(m_invalidMessage, value));
		}
		
		return result;
	}
}
