package com.elnetec.frameworks.hostservices.core.utilities;

import java.nio.charset.StandardCharsets;

/**
 * Converts between Strings and their UTF-8 bytes.
 */
public class UTF8StringConversion
{
	/**
	 * Returns the UTF-8 bytes of a String.
	 * 
	 * @param text the text, may be null
	 * @return the UTF-8 bytes, or null for a null text
	 */
	public static byte[] getBytes(String text)
	{
		return (text == null) ? null : text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Creates a String from UTF-8 bytes.
	 * 
	 * @param data the UTF-8 bytes, may be null
	 * @return the text, or null for null data
	 */
	public static String createString(byte[] data)
	{
		return (data == null) ? null : new String(data, StandardCharsets.UTF_8);
	}
}
