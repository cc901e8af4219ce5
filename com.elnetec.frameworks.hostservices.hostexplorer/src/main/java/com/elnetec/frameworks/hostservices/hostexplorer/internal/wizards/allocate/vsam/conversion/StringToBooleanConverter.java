/*
 * Turns "Y"/"N" flag text back into a Boolean: "Y" in any letter case gives TRUE, and every other
 * string, including null, gives FALSE.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.conversion;

import org.eclipse.core.databinding.conversion.Converter;

public class StringToBooleanConverter extends Converter
{
	public static final String YES = "Y"; //$NON-NLS-1$
	
	public StringToBooleanConverter()
	{
		super(String.class, boolean.class);
	}

	public Object convert(Object source) 
	{
		Boolean result = Boolean.FALSE;
		
		String value = (String)source;
		
		if (YES.equalsIgnoreCase(value))
		{
			result = Boolean.TRUE;
		}
		
		return result;
	}
}
