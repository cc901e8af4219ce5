package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that no {@link ICesCommandSet} implementation was found.
 * 
 */
public class NoCommandSetImplException extends RuntimeException
{
	private static final long serialVersionUID = 9037797655670021200L;

	/**
	 * Raised by CesCommandSetProvider when nothing is registered; unchecked, so no catch is
	 * required.
	 */
	public NoCommandSetImplException()
	{
		super(
				"No CES Command Set implementation was found. Make sure the implementation bundle is installed and activated.");
	}
}
