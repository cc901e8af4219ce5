package com.elnetec.frameworks.hostservices.client;

/**
 * Exception for an operation cancelled by the user.
 */
public class UserCancelledException extends HostServicesException 
{	
	private static final long serialVersionUID = -6703599708836128655L;

	/**
     * Constructor accepting required parameters for creating a new Host Services Exception instance
     *
     * @param reason - the reason string
     * @param messageArgs - substitution arguments for the message of the reason string
     */
	public UserCancelledException(String reason, String[] messageArgs) 
	{
		// This goes through the deprecated constructor, so the return code is always -1 and the
		// factory is never consulted. The type comes from this class alone.
		super(HostServicesException.RETURN_CODE_HCI_CONNECT_ERROR, reason, messageArgs);
	}
}
