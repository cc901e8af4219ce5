package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the required feature is unsupported on this server.
 * 
 */
public class UnsupportedFeatureException extends RuntimeException
{
	private static final long serialVersionUID = -5500909318589677892L;

	public UnsupportedFeatureException(String serverUrl)
	{
		// Unchecked, unlike UnsupportedCesFeatureException, and carries only the server URL.
		super(String.format("This feature is unsupported on %s", serverUrl));
	}

}
