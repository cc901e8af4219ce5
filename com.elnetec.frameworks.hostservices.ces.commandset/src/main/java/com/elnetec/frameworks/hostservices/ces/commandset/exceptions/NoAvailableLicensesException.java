package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This class indicates that no more licenses are available.
 * 
 */
public class NoAvailableLicensesException extends Exception
{
	private static final long serialVersionUID = -2985225664856057079L;

	/**
	 * Checked, unlike most exceptions here, so checkOutLicense callers must handle it.
	 */
	public NoAvailableLicensesException()
	{
		super("No licenses are currently available.");
	}
}
