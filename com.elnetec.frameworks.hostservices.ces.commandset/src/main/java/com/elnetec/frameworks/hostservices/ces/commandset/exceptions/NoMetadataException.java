package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that no metadata can be found for a profile.
 * 
 */
public class NoMetadataException extends RuntimeException
{
	private static final long serialVersionUID = 5565717904759078141L;

	/**
	 * Unchecked; the caller's message is used unchanged.
	 */
	public NoMetadataException(String message)
	{
		super(message);
	}
}
