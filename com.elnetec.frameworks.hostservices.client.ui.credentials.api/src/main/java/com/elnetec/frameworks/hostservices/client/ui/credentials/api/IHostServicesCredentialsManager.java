package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * This interface defines the factory API used to obtain credentials to a host
 */

public interface IHostServicesCredentialsManager {
	
	/**
	 * Reported with the interface name in the error that
	 * HostServicesCredentialsManager.getInstance raises when no implementation is bound. As a
	 * compile-time constant it is inlined into callers, which must be recompiled if it changes.
	 */
	static public final String VERSION = "1.0"; //$NON-NLS-1$

	/**
	 * Returns all of the registered credential providers.
	 * 
	 * @return array of all registered credential provider extension elements
	 */
	public IConfigurationElement[] getCredentialProviders();

	/**
	 * Returns the smartcard credential provider
	 * 
	 * @return the credential provider
	 * @throws HostServicesCoreException on any failure
	 */
	public IHostServicesCredentialProvider getSmartcardCredentialProvider()
			throws HostServicesCoreException;

	/**
	 * Returns the User ID + Password credential provider
	 * 
	 * @return the credential provider
	 * @throws HostServicesCoreException on any failure
	 */
	public IHostServicesCredentialProvider getUserIdPasswordCredentialProvider()
			throws HostServicesCoreException;

	/**
	 * Returns the Pass Ticket credential provider
	 * 
	 * @return the credential provider
	 * @throws HostServicesCoreException on any failure
	 */
	public IHostServicesCredentialProvider getPassTicketCredentialProvider()
			throws HostServicesCoreException;

	/**
	 * Returns a credential provider specified by its id
	 * 
	 * @return the credential provider
	 * @throws HostServicesCoreException on any failure
	 */
	IHostServicesCredentialProvider getCredentialProvider(String value)
			throws HostServicesCoreException;
	
	/**
	 * This is a convenience method to generate a new instance of credentials of the specific type.
	 * 
	 * @param credentialsURI
	 * @param hostURI
	 * @param userid
	 * @param authenticationType
	 * @return
	 */
	IHostCredentials createHostCredentialsInstance(IHostURI credentialsURI,
			IHostURI hostURI, String userid, AuthenticationType authenticationType);
}
