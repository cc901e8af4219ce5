package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the product is not licensed.
 * 
 */
public class NotLicensedException extends RuntimeException
{
	private static final long serialVersionUID = -5969096929405398404L;

	public NotLicensedException()
	{
		// Fixed message that names no product.
		super("The product is not licensed.");
	}
}
