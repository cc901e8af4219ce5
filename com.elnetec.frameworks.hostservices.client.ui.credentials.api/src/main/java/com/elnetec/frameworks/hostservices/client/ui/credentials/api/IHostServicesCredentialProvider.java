package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import java.util.Properties;

/**
 * API implemented by all classes that provide credentials for connecting to different hosts.<br> 
 * It is the responsibility of the caller to make sure that appropriate credentials are passed into the 
 * methods that obtain a connection to a host.
 */
public interface IHostServicesCredentialProvider {
	
	/**
	 * Gets the id of the provider that is constructing these credentials. Set in the provider extension point
	 * @return
	 */
	public String getProviderId();
	
	/**
	 * Gets the description of the provider that is constructing these credentials Set in the provider extension point
	 * @return
	 */
	public String getProviderDescription();

	
	/**
	 * Prompts the user for credentials using system default information
	 * 
	 * @param credentialsURI  Optional URI specifying the credentials that might be used with this connection
	 * @param hostURI the host and port to connect to in URI format -- e.g. tn3270:\\localhost:23
	 */
	IHostCredentials getCredentials(IHostURI credentialsURI, IHostURI hostURI);

	/**
	 * Prompts the user using defaults specified by the property values. Defaults are specified per provider in the documentation.
	 *              
	 * @param credentialsURI  Optional URI specifying the credentials that might be used with this connection
	 * @param hostURI the host and port to connect to in URI format -- e.g. tn3270:\\localhost:23
	 */
	IHostCredentials getCredentials(IHostURI credentialsURI, IHostURI hostURI, Properties properties);
	
	/**
	 * Called when the client wishes to save the credentials for later use
	 * @param credentials
	 */
	void saveCredentials(IHostCredentials credentials);

	/**
	 * Returns whether this particular provider is capable of saving the credentials.
	 * This is tied directly to whether client will make the call to the {@link #saveCredentials(IHostCredentials)} method
	 * @return
	 */
	boolean canSaveCredentials(IHostURI credentialsURI);
	
	/**
	 * Handles an exception raised while logging in with the given credentials.
	 * 
	 * @param hostCredentials
	 * @param loginException
	 * @return true if the exception was handled
	 */
	boolean handleLoginException(IHostCredentials hostCredentials, HostServicesCoreException loginException);
	
	/**
	 * Counterpart of saveCredentials, meaningful only for providers whose canSaveCredentials
	 * returns true. The base class implements it as a no-op, so calling it on a provider that
	 * cannot save does nothing rather than failing.
	 */
	void removeCredentials(IHostCredentials hostCredentials);

	/**
	 * Called by the CredentialsManager
	 * @param providerId
	 */
	void setProviderId(String providerId);

	/**
	 * Sets the description of the provider. Called by the credentials manager.
	 * @param providerDescription
	 */
	void setProviderDescription(String providerDescription);

	/**
	 * Returns the saved credentials if any.
	 * @param credentialsURI
	 * @param hostURI
	 * @return
	 */
	IHostCredentials getSavedCredentials(IHostURI credentialsURI,
			IHostURI hostURI);
}
