package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This class indicates that the CES URL was invalid.
 * 
 */
public class InvalidUrlRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = -3382059181062720131L;

	public InvalidUrlRuntimeException(Exception cause)
	{
		// Fixed message; the underlying parse failure is kept as the cause.
		super("The CES URL is invalid.", cause);
	}
}
