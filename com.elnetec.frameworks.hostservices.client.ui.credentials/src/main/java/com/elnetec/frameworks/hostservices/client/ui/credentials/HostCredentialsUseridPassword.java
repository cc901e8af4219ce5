package com.elnetec.frameworks.hostservices.client.ui.credentials;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsUseridPassword;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.util.Properties;

/**
 * Encapsulation of UserID/Password credentials information.
 * 
 */
public class HostCredentialsUseridPassword extends HostCredentials implements IHostCredentialsUseridPassword
{
    /**
     * Holds an already encrypted value. Null means no password change, and then no
     * HostNewUserPassword property is written.
     */
    protected String m_newEncryptedPassword = null;
    
    public HostCredentialsUseridPassword(IHostURI credentialsURI, IHostURI hostURI, String userID)
    {
        super(credentialsURI, hostURI, userID);
    }
    
    /**
     * This method is used to get the encrypted new password, used when
     * authentication is changing an expired password.
     * 
     * @return String Encrypted new password if present or null.
     */
    public String getNewEncryptedPassword()
    {
        return m_newEncryptedPassword;
    }
    
    /**
     * Set the new Authentication password associated with the credentials.
     * This is the new password specified only when changing/replacing an 
     * expired password during authentication. 
     * 
     * <p>The password will automatically be encrypted when set.
     * 
     * @param password Authentication password associated with the credentials.
     */
    public void setNewPassword(String password)
    {
        String encryptedPassword = null;
        
        // Encrypt the password if it is non-null and non-empty
        if ((password != null) && (password.length() != 0))
        {
            // encryptPassword catches its own encryption failures and returns null, so
            // a failed encryption stores null. This catch also leaves null for
            // other exceptions.
            try
            {
                // Encrypt the password; a failure leaves it null.
                encryptedPassword = encryptPassword(password);
            }
            catch (Exception e)
            {
                // Null or empty input also leaves null, which clears any earlier new password.
                encryptedPassword = null;
            }
        }

        // Set the result
        setNewEncryptedPassword(encryptedPassword);
    }

    /**
     * Set the new Authentication password associated with the credentials.
     * This is the new password specified only when changing/replacing an 
     * expired password during authentication. 
     * 
     * @param encryptedPassword Encrypted authentication password associated with the credentials.
     */
    public void setNewEncryptedPassword(String encryptedPassword)
    {
        m_newEncryptedPassword = encryptedPassword;
    }

	/**
     * Return the current state of the credentials as properties values and add them to a
     * Properties that this method will receive.
     * 
     * @param receiver Properties object where properties should be added as a result of this call.
     */
    @Override
    public void addCredentialsToProperties(Properties receiver)
    {
        super.addCredentialsToProperties(receiver);
        
        String value;
        
        value = getAuthenticationString();
        if (value != null) {
            receiver.setProperty("HostAuthenticationString",
                                 value);
        }
        
        // Stored already encrypted, so it is written as is, next to the current authentication
        // string.
        value = getNewEncryptedPassword();
        if (value != null) {
            receiver.setProperty("HostNewUserPassword",
                                 value);
        }
        
	    receiver.setProperty("HostAuthenticationType",
	                         AuthenticationType.USERID_PASSWORD.toString());
    }
    
    /**
     * Encrypts the given password and returns the result.
     */
    private String encryptPassword(String unencryptedPassword)
    {
        // Null input gives null output. Empty input is screened out by setNewPassword before this
        // is called.
        String encryptedPassword = null;
        
        if (unencryptedPassword != null)
        {
            // Encrypt the password.
            try
            {
                // Uses the same factory argument as encryptAndSetAuthenticationString in the base
                // class.
                encryptedPassword = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).encrypt(unencryptedPassword);
            }
            catch (Exception e)
            {
                // An encryption failure yields null.
                encryptedPassword = null;
            }
        }
        
        // Return encrypted password
        return encryptedPassword;
    }

    @Override
    public AuthenticationType getAuthenticationType()
    {
        return AuthenticationType.USERID_PASSWORD;
    }
}
