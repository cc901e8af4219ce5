/*
 * Provider-failure subtype of the core exception; since no return code is taken, its return code
 * stays -1.
 */
package com.elnetec.frameworks.hostservices.core.exceptions;

public class HostServicesProviderException extends HostServicesCoreException {
    private static final long serialVersionUID = 6105234172280974888L;
	
    public HostServicesProviderException(String reason, String[] messageArgs)
    {
    	super(reason, messageArgs);
    }
}
