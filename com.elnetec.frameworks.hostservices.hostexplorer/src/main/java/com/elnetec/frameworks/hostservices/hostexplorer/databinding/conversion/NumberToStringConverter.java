package com.elnetec.frameworks.hostservices.hostexplorer.databinding.conversion;

import java.text.DecimalFormat;

import org.eclipse.core.databinding.conversion.Converter;

/**
 * Converts an Integer of the model to the text of a widget with a decimal format pattern. A null
 * value gives an empty string.
 */
public class NumberToStringConverter extends Converter
{
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private DecimalFormat m_format = new DecimalFormat();

	private NumberToStringConverter(Class<?> fromType)
	{
		super(fromType, String.class);
	}

	/**
	 * @param primitive true to convert from int, false to convert from Integer
	 * @return a converter from an integer value to a string
	 */
	public static NumberToStringConverter fromInteger(boolean primitive)
	{
		return new NumberToStringConverter(primitive ? Integer.TYPE : Integer.class);
	}

	/**
	 * @param pattern the DecimalFormat pattern used for the text, e.g. "###" for digits with no grouping
	 */
	public void applyDecimalFormatPattern(String pattern)
	{
		m_format.applyPattern(pattern);
	}

	@Override
	public Object convert(Object fromObject)
	{
		if (fromObject == null)
			return EMPTY_STRING;
		return m_format.format(fromObject);
	}
}
