package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.Properties;

/**
 * Holds user credentials used when logging in to a host. The
 * {@link IUserIdPasswordDialogCredentialProvider#getCredentials getCredentials}
 * method can be used to obtain this information when logging into a host.
 */
public interface IHostCredentials {

	/**
	 * Returns the credentials URI that was passed to
	 * {@link IHostServicesCredentialProvider#getCredentials getCredentials}
	 * which was used to create this instance of a HostCredentials. This may be
	 * null.
	 * 
	 * @return IHostURI
	 */
	public IHostURI getCredentialsURI();

	/**
	 * Returns the HostURI that was passed to
	 * {@link IHostServicesCredentialProvider#getCredentials getCredentials}
	 * which was used to create this instance of a HostCredentials.
	 * 
	 * @return IHostURI
	 */
	public IHostURI getHostURI();

	/**
	 * Returns the user id
	 * 
	 * @return String
	 */
	public String getUserID();

	/**
	 * A authentication string can be a password, a passticket or null in the
	 * case where a smartcard is being used.
	 * 
	 * @return String
	 */
	public String getAuthenticationString();

	/**
	 * Returns the authentication type
	 * 
	 * @return AuthenticationType
	 */
	public AuthenticationType getAuthenticationType();

	/**
	 * Gets the code page specified with the credentials
	 * 
	 * @return
	 */
	public String getCodePage();

	/**
	 * Gets the user's group id if available
	 * 
	 * @return
	 */
	public String getGroupId();

	/**
	 * Sets the user's id on the IHostCredentials object
	 * 
	 * @param userID
	 */
	public void setUserID(String userID);

	/**
	 * DO NOT USE THIS METHOD UNLESS all encryption is being done by the
	 * IHostServicesCredentialProvider
	 * 
	 * @param authenticationString
	 */
	public void setAuthenticationString(String authenticationString);

	/**
	 * Encrypts the authentication string if not already encrypted and sets it
	 * 
	 * @param authenticationString
	 */
	public void encryptAndSetAuthenticationString(String authenticationString);

	/**
	 * Sets the code page associated with these credentials
	 * 
	 * @param codePage
	 */
	public void setCodepage(String codePage);

	/**
	 * Sets the user's group id associated with these credentials
	 * 
	 * @param groupID
	 */
	public void setGroupId(String groupID);

	/**
	 * Indicates whether these credentials were read in from a saved copy or
	 * the user was asked for them.
	 * 
	 * @param bUsedSavedCredentials
	 */
	public void setUsedSavedCredentials(boolean bUsedSavedCredentials);

	/**
	 * Gets whether these credentials were used from a saved credential or not.
	 * To set this flag properly then call {@link #setUsedSavedCredentials
	 * setUsedSavedCredentials}
	 * 
	 * @return
	 */
	public boolean getUsedSavedCredentials();

	/**
	 * Gets the credentials as a set of Properties, such as those defined
	 * in {@link ISmartcardCredentialProvider}.
	 * 
	 * @return
	 */
	public Properties convertCredentialsToProperties();

	/**
	 * Adds credentials to an existing properties object
	 * 
	 * @param properties
	 */
	public void addCredentialsToProperties(Properties properties);

	/**
	 * Gets the TSO user id these credentials should be mapped to, if set.
	 * 
	 * @return
	 */
	public String getTsoUserId();
	
	/**
	 * Sets the TSO user id these credentials should be mapped to.
	 * @param tsoUserId
	 */
	public void setTsoUserId(String tsoUserId);
}
