package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the provided name already exists.
 * 
 */
public class ProfileNameAlreadyExistsException extends Exception
{
	private static final long serialVersionUID = -6606618739053567563L;

	/**
	 * The message is just the conflicting name, with no wording around it.
	 */
	public ProfileNameAlreadyExistsException(String name)
	{
		super(name);
	}
}
