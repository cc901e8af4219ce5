package com.elnetec.frameworks.hostservices.ces.credentials;

import com.elnetec.frameworks.hostservices.ces.credentials.authentication.CesAuthenticationType;
import com.elnetec.frameworks.hostservices.http.exceptions.LoginCanceledException;

import java.security.KeyStoreException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Contributed by the consumers/users of credentials Extended by concrete Provider implementations
 */
public interface IHttpCredentialsProvider {
    /**
     * HttpCredentialsExtensionManager sets this from the extension's providerid attribute right
     * after creating the instance. The value therefore names the CesAuthenticationType this
     * provider serves, for example "LDAP". A provider created by other means keeps whatever it was
     * given, possibly nothing.
     */
    public String getProviderId();

    /**
     * This is set from the description attribute when the manager creates the instance.
     * getAttribute returns null when the attribute is absent, so implementations and callers
     * should allow a null description. Each manager lookup produces a new instance, so these
     * values belong to that instance only.
     */
    public String getProviderDescription();

    /**
     * Sets the provider ID
     * 
     * @param providerId
     *            new ID
     */
    public void setProviderId(String providerId);

    /**
     * Sets the provider description
     * 
     * @param providerDescription
     *            new description
     */
    public void setProviderDescription(String providerDescription);

    /**
     * Called without parameters as automatic part of the consumer/user flow
     * 
     * @return obtained credentials
     */
    public IHttpCredentials getCredentials();

    /**
     * Called with explicit parameters
     * 
     * @param userName
     *            name of user
     * @param authType
     *            authentication type
     * @param tokenData
     *            token data
     * @param baseUrl
     *            CES server URL to authenticate against
     * @return credentials
     * @throws LoginCanceledException
     *             LoginCanceledException
     * @throws KeyStoreException
     *             KeyStoreException
     */
    public IHttpCredentials getCredentials(String userName, CesAuthenticationType authType, IHttpCredentials tokenData, String baseUrl)
            throws LoginCanceledException, KeyStoreException;

    /**
     * Returns false if persistence isn't supported
     * 
     * @return if persistence is supported - returns false otherwise
     */
    public boolean canSaveCredentials();

    /**
     * Update the secure storage with the given credentials
     * 
     * @param credentials
     *            the credentials to store.
     */
    public void saveCredentials(IHttpCredentials credentials);

    /**
     * Updates credential storage after use of last known good credentials for a specific provider.
     * 
     * @param credentials
     *            last known good credentials used for a specific provider.
     */
    public void updateCredentials(IHttpCredentials credentials);

    /**
     * Retrieves login credentials either from the secure storage or by prompting a user. The prompted-for credentials could be potentially persisted.
     * 
     * @param baseUrl
     *            The base URL of a host service
     * @param credentials
     *            previously provided credentials. If provided then they will be returned. Helps prevent multiple prompts in the same session when the
     *            user was previously unable to authenticate.
     * 
     * @return login credentials
     * @throws LoginCanceledException
     *             if user cancels login dialog
     */
    public IHttpCredentials manageCredentials(String baseUrl, IHttpCredentials credentials) throws LoginCanceledException;

    /**
     * Appends necessary header(s) to request if appropriate according to provider requirements
     * 
     * @param request
     *            the request to append headers
     * @param credentials
     *            credentials used for the request
     * @param authRequired
     *            true if authentication is required for the request
     */
    public void prepareForExecution(HttpUriRequest request, IHttpCredentials credentials, boolean authRequired);

    /**
     * Handle an exception thrown by a service that authenticates using this provider.
     * 
     * @param credentials
     *            The credentials used to authenticate.
     * @param exception
     *            The thrown exception.
     * @return true if the caller should try again. Otherwise false.
     */
    public boolean handleLoginException(IHttpCredentials credentials, Exception exception);

    /**
     * Clears any in-memory stored session credentials retrieved from login actions
     */
    public void clearSessionCredentials();
}
