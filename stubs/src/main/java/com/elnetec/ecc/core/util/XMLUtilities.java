/*
 * Stand-in for the mainframe client library's XML helpers (com.elnetec.ecc.core.util).
 */
package com.elnetec.ecc.core.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for writing requests and reading the parser's DTD.
 */
public final class XMLUtilities
{
	private XMLUtilities()
	{
	}

	/**
	 * Appends <code>&lt;tag&gt;value&lt;/tag&gt;</code>, the value escaped. A null value writes an
	 * empty element.
	 */
	public static void addTag(String tag, String value, StringBuffer bfr)
	{
		bfr.append('<').append(tag).append('>');
		if (value != null)
		{
			bfr.append(escape(value));
		}
		bfr.append("</").append(tag).append('>'); //$NON-NLS-1$
	}

	/**
	 * @return the text with the XML special characters escaped
	 */
	public static String escape(String value)
	{
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '<':
					sb.append("&lt;"); //$NON-NLS-1$
					break;
				case '>':
					sb.append("&gt;"); //$NON-NLS-1$
					break;
				case '&':
					sb.append("&amp;"); //$NON-NLS-1$
					break;
				case '"':
					sb.append("&quot;"); //$NON-NLS-1$
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads a DTD to its end and closes the stream.
	 *
	 * @throws IOException
	 *             when the stream is null or can't be read
	 */
	public static byte[] readDTD(InputStream stream) throws IOException
	{
		if (stream == null)
		{
			throw new IOException("No DTD"); //$NON-NLS-1$
		}
		try (InputStream in = stream)
		{
			return in.readAllBytes();
		}
	}
}
