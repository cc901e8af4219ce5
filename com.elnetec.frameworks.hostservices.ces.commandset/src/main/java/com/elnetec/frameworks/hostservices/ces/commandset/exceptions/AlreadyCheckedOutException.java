package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This class indicates that a license has already been checked out.
 * 
 */
public class AlreadyCheckedOutException extends Exception
{
	private static final long serialVersionUID = 301614612635639621L;

	public AlreadyCheckedOutException()
	{
		// Fixed message that names no product.
		super("The license is already checked out.");
	}
}
