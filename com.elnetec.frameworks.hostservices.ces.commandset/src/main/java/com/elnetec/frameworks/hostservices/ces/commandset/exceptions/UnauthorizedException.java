package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the specified credentials are not authorized on the CES server.
 * 
 */
public class UnauthorizedException extends RuntimeException
{
	private static final long serialVersionUID = 4273365881126567384L;

	/**
	 * Base of ExpiredCredentialsException; catching this also catches expired credentials.
	 */
	public UnauthorizedException(String message)
	{
		super(message);
	}
}
