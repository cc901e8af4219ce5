package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the operation is not permitted.
 * 
 */
public class NotPermittedException extends RuntimeException
{
	private static final long serialVersionUID = 437299917135541892L;

	/**
	 * The operation text becomes the whole message, with nothing added.
	 */
	public NotPermittedException(String operation)
	{
		super(operation);
	}
}
