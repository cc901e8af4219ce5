package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that a CES server error has occurred.
 * 
 */
public class ServerException extends RuntimeException
{
	private static final long serialVersionUID = -1059457265977765261L;

	public ServerException(String cesUrl)
	{
		// The URL is the only variable part; no cause or status is kept.
		super(String.format("A server error occurred on %s. See CES log for more information.",  //$NON-NLS-1$
				cesUrl));
	}
}
