package com.elnetec.frameworks.hostservices.hostexplorer.databinding.model;

/**
 * Assorted conversion methods between numbers and strings
 */
public class ModelUtils 
{
	/**
	 * Displays an empty string if number is null or the number toString if its not null
	 * @param number
	 * @return The number as a string or empty string is number is null
	 */
	public static String toString(Number number)
	{
		return toString(number, "");
	}
	
	/**
	 * Displays the value of emptyValue if number is null or the number toString if its not null
	 * @param number  A numeric object
	 * @param emptyValue  A string to use for display if the numeric value is null
	 * @return The number as a string or the emptyValue string parameter is number is null
	 */
	public static String toString(Number number, String emptyValue)
	{
		String stringValue = emptyValue;
		
		if( number != null )
		{
			stringValue = number.toString().trim();
		}
		
		return stringValue;
	}
	
	/**
	 * Surrounding whitespace is trimmed, so " 42 " gives 42. Text that does not parse gives null.
	 * A null value throws NullPointerException, because only NumberFormatException is caught.
	 */
	public static Integer toInteger(String value)
	{
		Integer integerValue = null;
		
		try
		{
			// Values beyond the int range also give null.
			integerValue = Integer.valueOf(value.trim());
		}
		catch (NumberFormatException e)
		{
			//Do nothing, integer is already null
		}
		
		return integerValue;
	}
	
	/**
	 * Same rules as toInteger. Values beyond the long range give null.
	 */
	public static Long toLong(String value)
	{
		Long longValue = null;
		
		try
		{
			longValue = Long.valueOf(value.trim());
		}
		catch (NumberFormatException e)
		{
			//Do nothing, longValue is already null
		}
		
		return longValue;
	}

	/**
	 * Float.valueOf also accepts forms such as "NaN", "1e3" and "2.5f".
	 */
	public static Float toFloat(String value)
	{
		Float floatValue = null;
		
		try
		{
			floatValue = Float.valueOf(value.trim());
		}
		catch (NumberFormatException e)
		{
			//Do nothing, floatValue is already null
		}
		
		return floatValue;
	}

	/**
	 * Same rules as toInteger. Double.valueOf also accepts "NaN", exponents and a trailing d.
	 */
	public static Double toDouble(String value)
	{
		Double doubleValue = null;
		
		try
		{
			doubleValue = Double.valueOf(value.trim());
		}
		catch (NumberFormatException e)
		{
			//Do nothing, doubleValue is already null
		}
		
		return doubleValue;
	}

}
