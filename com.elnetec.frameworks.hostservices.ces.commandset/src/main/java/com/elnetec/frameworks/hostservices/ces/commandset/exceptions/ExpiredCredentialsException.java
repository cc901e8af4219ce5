package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the specified credentials are expired on the CES server.
 * 
 */
public class ExpiredCredentialsException extends UnauthorizedException
{
	private static final long serialVersionUID = -8354044212403566760L;

	public ExpiredCredentialsException(String cesUrl)
	{
		// Extends UnauthorizedException, so handlers for that also catch expired credentials.
		super(String.format("The specified credentials are expired on %s", cesUrl));
	}
}
