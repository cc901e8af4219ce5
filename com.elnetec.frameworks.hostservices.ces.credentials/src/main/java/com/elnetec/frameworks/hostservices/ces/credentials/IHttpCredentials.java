package com.elnetec.frameworks.hostservices.ces.credentials;

import com.elnetec.frameworks.hostservices.ces.credentials.authentication.CesAuthenticationType;

/**
 * Interface hiding implementation of credentials for HttpClient interface. Different type of credentials could be used with HttpClient, so an
 * interface allows use any object for representing user credentials as required by core HostServices component. At the same time Apache HttpClient
 * plug-in could use other representation, for example {@link org.apache.http.auth.Credentials}.
 */
public interface IHttpCredentials {
    /**
     * Gets user ID for authentication
     * 
     * @return user ID for authentication
     */
    public String getUserId();

    /**
     * Gets authentication string for the system
     * 
     * @return authentication string
     */
    public String getAuthenticationString();

    /**
     * Sets authentication type
     * 
     * @param authenticationType
     *            authentication type for credentials
     */
    public void setAuthenticationType(CesAuthenticationType authenticationType);

    /**
     * Gets authentication type
     * 
     * @return authentication type
     */
    public CesAuthenticationType getAuthenticationType();

    /**
     * Sets user ID for authentication
     * 
     * @param userId
     *            user ID for authentication
     */
    public void setUserId(String userId);

    /**
     * Sets authentication string for the system
     * 
     * @param authenticationString
     *            authentication string
     */
    public void setAuthenticationString(String authenticationString);

    /**
     * Encrypts <code>authenticationString</code> and sets it
     * 
     * @param authenticationString
     *            authentication string
     */
    public void encryptAndSetAuthenticationString(String authenticationString);

    /**
     * Gets decrypted authentication string
     * 
     * @return decrypted authentication string
     */
    public String getDecryptedAuthorizationString();
}
