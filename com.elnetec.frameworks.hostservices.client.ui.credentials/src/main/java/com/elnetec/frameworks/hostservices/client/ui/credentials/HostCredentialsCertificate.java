package com.elnetec.frameworks.hostservices.client.ui.credentials;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsCertificate;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.security.cert.X509Certificate;
import java.util.Properties;

/**
 * Encapsulation of UserID Smartcard credentials information.
 * 
 */
public class HostCredentialsCertificate extends HostCredentials implements IHostCredentialsCertificate
{
    /**
     * The certificate and key alias take no part in compareTo, hashCode or the properties. Two
     * objects that differ only in these compare equal.
     */
    private X509Certificate certificate;
    
    private String keyEntryAlias;
    
    public HostCredentialsCertificate(IHostURI credentialsURI, IHostURI hostURI, String userID)
    {
        super(credentialsURI, hostURI, userID);
    }
    /**
     * Get the current state of the credentials as properties values.
     * 
     * @return Credentials as they currently exist in the SessionCredentials object as a 
     *         set of <code>Properties</code>.
     */
    @Override
    public Properties convertCredentialsToProperties()
    {
        // Delegates unchanged. The result still carries the authentication string and type because
        // addCredentialsToProperties is overridden below.
        return super.convertCredentialsToProperties();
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

	    // The type is always written, even when every other value is null.
	    receiver.setProperty("HostAuthenticationType",
	                         AuthenticationType.SMARTCARD.toString());
    }
    
    @Override
    public AuthenticationType getAuthenticationType()
    {
        return AuthenticationType.SMARTCARD;
    }
    public X509Certificate getCertificate()
    {
        return certificate;
    }
    public void setCertificate(X509Certificate certificate)
    {
        this.certificate = certificate;
    }
    public String getKeyEntryAlias()
    {
        return keyEntryAlias;
    }
    public void setKeyEntryAlias(String keyEntryAlias)
    {
        this.keyEntryAlias = keyEntryAlias;
    }
}
