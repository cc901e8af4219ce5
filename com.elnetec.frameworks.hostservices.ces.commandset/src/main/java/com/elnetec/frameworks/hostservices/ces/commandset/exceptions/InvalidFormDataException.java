package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the CES rejected invalid form data.
 * 
 */
public class InvalidFormDataException extends RuntimeException
{
	private static final long serialVersionUID = 6933871601049623625L;

	/**
	 * Unchecked; the description is used unchanged as the message.
	 */
	public InvalidFormDataException(String description)
	{
		super(description);
	}
}
