package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that a profile could not be found on the CES.
 * 
 */
public class ProfileNotFoundException extends RuntimeException
{
	private static final long serialVersionUID = -9093921719397161301L;

	/**
	 * Unchecked, so deleteProfile need not list it in its throws clause.
	 */
	public ProfileNotFoundException(String message)
	{
		super(message);
	}
}
