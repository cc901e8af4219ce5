package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This class indicates that a license cannot be released because it is not checked out.
 * 
 */
public class LicenseNotCheckedOutException extends RuntimeException
{
	private static final long serialVersionUID = -6973944294491002625L;

	/**
	 * Unchecked, so releaseLicense can raise it without listing it in its throws clause.
	 */
	public LicenseNotCheckedOutException()
	{
		super("Unable to release license - the license is not checked out.");
	}
}
