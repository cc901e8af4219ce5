package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

/**
 * Base class for HostServicesCredential classes
 */
public abstract class HostServicesCredentialProvider implements
		IHostServicesCredentialProvider {

	/**
	 * Null until setProviderId is called; the same holds for the description.
	 */
	private String m_providerId;
	private String m_providerDescription;

	/**
	 * Gets the id of the provider as specified in the extension point.
	 * 
	 * @return
	 */
	public String getProviderId() {
		return m_providerId;
	}

	/**
	 * Gets the description of the provider as specified in the extension point.
	 * 
	 * @return
	 */
	public String getProviderDescription() {
		return m_providerDescription;
	}

	/**
	 * Prompts the user for credentials using system defaults.
	 * 
	 * @param credentialsURI
	 * @param hostURI
	 */
	public IHostCredentials getCredentials(IHostURI credentialsURI,
			IHostURI hostURI) {
		// Passes null for properties, so every concrete three-argument getCredentials must accept
		// a null Properties object.
		return getCredentials(credentialsURI, hostURI, null);
	}

	/**
	 * Returns true if the provider has the ability to save credentials.
	 * 
	 * @return
	 */
	public boolean canSaveCredentials(IHostURI hostURI) {
		// By default the provider cannot save. Save and remove do nothing and getSavedCredentials
		// returns null, so a provider that saves must override all four together.
		return false;
	}

	/**
	 * Handles login errors. Some providers will need to override this method
	 * to handle certain exceptions.
	 * 
	 * @param hostCredentials
	 * @param loginException
	 * @return
	 */
	public boolean handleLoginException(IHostCredentials hostCredentials,
			HostServicesCoreException loginException) {
		// False means not handled; the default handles no login exception.
		return false;
	}

	/**
	 * If the provider can save credentials, then they can be removed also by
	 * calling this method.
	 * 
	 * @param hostCredentials
	 */
	public void removeCredentials(IHostCredentials hostCredentials) {

	}

	/**
	 * If the provider can save credentials, then they will be saved here and
	 * retrieved using getSavedCredentials.
	 * 
	 * @param hostCredentials
	 */
	public void saveCredentials(IHostCredentials hostCredentials) {

	}

	/**
	 * Returns saved credentials if found. Returns null if none are found.
	 * 
	 * @param credentialsURI
	 * @param hostURI
	 * @return
	 */
	public IHostCredentials getSavedCredentials(IHostURI credentialsURI,
			IHostURI hostURI) {
		// Null means no saved credentials, which matches canSaveCredentials returning false.
		return null;
	}

	public void setProviderId(String providerId) {
		m_providerId = providerId;

	}

	public void setProviderDescription(String providerDescription) {
		m_providerDescription = providerDescription;

	}
}
