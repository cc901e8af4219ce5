/*
 * Converts a Boolean model value to "Y"/"N" flag text, mapping true to "Y" and both false and null
 * to "N".
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.conversion;

import org.eclipse.core.databinding.conversion.Converter;

public class BooleanToStringConverter extends Converter
{
	/**
	 * Must match StringToBooleanConverter.YES so that a flag keeps its value through a round trip.
	 */
	public static final String YES = "Y"; //$NON-NLS-1$
	public static final String NO = "N"; //$NON-NLS-1$
	
	public BooleanToStringConverter()
	{
		super(boolean.class, String.class);
	}

	public Object convert(Object source) 
	{
		String result = NO;
		
		Boolean value = (Boolean)source;
		
		if (value != null)
		{
			if (value)
			{
				result = YES;
			}
		}
		
		return result;
	}
}
