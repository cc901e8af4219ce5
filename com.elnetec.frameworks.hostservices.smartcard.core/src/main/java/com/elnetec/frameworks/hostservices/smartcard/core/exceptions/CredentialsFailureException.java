package com.elnetec.frameworks.hostservices.smartcard.core.exceptions;

/**
 * Extends Exception specifically for logon credentials errors. Primarily used
 * in error messaging.
 */
public class CredentialsFailureException extends Exception
{
	/**
	 * Keeps the serialized form stable; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -886888305768283639L;

	/**
	 * Create a new instance of this exception.
	 * 
	 * @param strMessage an error message.
	 */
	public CredentialsFailureException(String strMessage)
	{
		super(strMessage);
	}
	
	/**
	 * Create a new instance of this exception.
	 * 
	 * @param strMessage an error message.
	 * @param cause the underlying cause.
	 */
	public CredentialsFailureException(String strMessage, Throwable cause)
	{
		// Keeps the underlying exception as the cause so its stack trace is not lost.
		super(strMessage, cause);
	}
}
