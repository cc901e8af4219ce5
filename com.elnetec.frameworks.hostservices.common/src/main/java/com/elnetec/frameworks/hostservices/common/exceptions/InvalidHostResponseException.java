package com.elnetec.frameworks.hostservices.common.exceptions;

/**
 * This is a RuntimeException/unchecked exception. It should be thrown by the framework implementation if any
 * communication between the framework and the host get out of synch such as an unknown hostFileSystem protocol returned
 * by the host SMS component. This type of exception is unrecoverable within the context of the current call, as
 * something has gone irreparably wrong with the host and/or the client.
 */
public class InvalidHostResponseException extends RuntimeException
{
	private static final long serialVersionUID = 488955560852304022L;

	private static final String MESSAGE_FORMAT = "The host responded with an invalid response: %s";

	/**
	 * Create a new {@link InvalidHostResponseException}.
	 * @param hostResponse is the invalid response that caused the exception to be thrown.
	 */
	public InvalidHostResponseException(String hostResponse)
	{
		// Unchecked, so no caller must declare it. "abc" gives "The host responded with an invalid
		// response: abc", and null prints as "null".
		super(String.format(MESSAGE_FORMAT, hostResponse));
	}
}
