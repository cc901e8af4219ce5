/*
 * Checked exception whose message lists the accepted URL prefixes, joined by a private helper.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the URL prefix is invalid.
 * 
 */
public class InvalidUrlPrefixException extends Exception
{
	private static final long serialVersionUID = 3729565450682313563L;

	public InvalidUrlPrefixException(String[] validPrefixes)
	{
		super(String.format("Invalid URL prefix. Valid prefixes: %s", arrayToString(validPrefixes)));
	}

	private static String arrayToString(String[] validPrefixes)
	{
		StringBuilder sb = new StringBuilder();
		for (String item : validPrefixes)
		{
			// The comma goes before every item but the first, so {"http", "https"} yields "http,
			// https" and an empty array leaves the list blank.
			if (sb.length() > 0)
			{
				sb.append(", ");
			}
			sb.append(item);
		}
		return sb.toString();
	}

}
