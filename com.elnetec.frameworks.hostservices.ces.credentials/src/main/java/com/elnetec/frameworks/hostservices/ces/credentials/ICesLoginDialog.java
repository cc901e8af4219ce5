package com.elnetec.frameworks.hostservices.ces.credentials;

/**
 * Interface for CES login dialog
 */
public interface ICesLoginDialog {

    /**
     * Gets credentials for the system entered on the login dialog by a user
     * 
     * @return entered credentials
     */
    public IHttpCredentials getCredentials();

    /**
     * Determines if the credentials should be persisted
     * 
     * @return true if credentials should be persisted, false otherwise
     */
    public boolean shouldSaveCredentials();
}
