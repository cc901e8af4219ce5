package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.ecc.core.structures.ENCODE_PROTOCOL_ENUM;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsCertificate;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsUseridPassword;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.HostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystem;

import java.net.URISyntaxException;
import java.util.Properties;

/**
 * This class represents a mainframe system instance.
 */
public class HostSystemImpl  implements IHostSystem {

	/**
	 * Logger to the com.elnetec.frameworks.hostservices logger
	 */
	final private static HostServicesLogger logger = new HostServicesLogger(HostSystemImpl.class);
	
    // Storage for system properties 
	final private Properties m_properties = new Properties();
		
	/**
	 * Stays null for a subsystem. Every credential-based getter then returns null, except
	 * getCodePage, which falls back.
	 */
	private IHostCredentials m_credentials = null;

	/**
	 * Parsed once in the constructor and replaced only by setEncodedProtocol.
	 */
	private ENCODE_PROTOCOL_ENUM encodedProtocol; //This is the protocol used between the eclipse client and Host API 
	
	
	/**
	 * hostURI and hsSystem must be non-null. A null value from hsSystem is not stored, so the
	 * matching getter returns null.
	 */
	public HostSystemImpl(IHostURI hostURI, HostServicesSystem hsSystem) {
		
		setProperty("HostURI", hostURI.getIPAddressURIAsString());
		setProperty("SystemName", hsSystem.getSystemName());
		setProperty("SystemType", hsSystem.getSystemType());
		setProperty("SystemURI", hsSystem.getSystemURI());		
		setProperty("SystemID", hsSystem.getSystemID());
		// Save the parsed value
		encodedProtocol = ENCODE_PROTOCOL_ENUM.parseOrDefault(hsSystem.getEncodedProtocol());
	}

	@Override
	public String toString() {
		// The port is shown as null when SystemURI is missing or cannot be parsed.
		IHostSystemURI systemURI = getSystemURI();
		return "name=" + getSystemName() + ", port=" + (systemURI != null ? Integer.valueOf(systemURI.getPort()) : null) + ", type=" + getSystemType() + ", protocol=" + getEncodedProtocol();
	}
	
    /**
     * Returns the name of the host system represented by this instance.
     * 
     * @return The name of the host system represented by this instance.
     */
    public String getSystemName() {
    	return getProperty("SystemName", null);
    }
    
    /**
     * Returns the type of the host system represented by this instance.
     * 
     * @return The type of the host system represented by this instance. 
     */
    public String getSystemType() {
    	return getProperty("SystemType", null);
    }
    
    /**
     * Returns the host system URI for the host system represented by this instance.
     * See HostSystemURI class.
     * 
     * @see com.elnetec.frameworks.hostservices.common.api.HostSystemURI
     * 
     * @return The host service system URI for the host system represented by this instance.
     */
    @Override
    public IHostSystemURI getSystemURI() {
    	// Parsed again on each call. The result is null when the property is missing or cannot be
    	// parsed.
    	IHostSystemURI hostSystemURI = null;
		String systemURIStr = getProperty("SystemURI", null);
		if (systemURIStr != null) {
			try {
				hostSystemURI = HostSystemURI.createInstance(systemURIStr);
			} catch (URISyntaxException uriEx) {
			}
		}
		return hostSystemURI;
    }
    
    /**
     * Returns the ID of the host system represented by this instance.
     * 
     * @return The internal ID of the host system represented by this instance.
     */
    public String getSystemID() {
    	return getProperty("SystemID", null);
    }
    
    /**
     * Sets the credentials for this host system
     * 
     * @param credentials The host credentials for this host system
     */
	public void setCredentials(IHostCredentials credentials)
	{
		this.m_credentials = credentials;
	}

	/**
     * Returns the credentials for this host system
     * 
     * @return The credentials for this host system
     */
	public IHostCredentials getCredentials()
	{
		return this.m_credentials;
	}
	
    /**
     * Returns the userid for the host system represented by this instance.
     * 
     * @return The userid for the host system represented by this instance.
     */
    public String getUserID() {
    	String userID = null;
		if (this.m_credentials != null)
			userID = this.m_credentials.getTsoUserId();
		return userID;
    }
    
    /**
     * Clears the host password associated with the host system by
     * setting the authentication string of the credentials to null.
     */
    public void clearPassword() {
    	// Actual credentials may not be instantiated if this is a subsystem
    	if (this.m_credentials != null) {
    		// Only the authentication string is cleared. The user ID and code page on the
    		// credentials are kept.
    		this.m_credentials.setAuthenticationString(null);
    	}
    }
    
    public String getAuthenticationString() {
    	String authString = null;
		if (m_credentials != null)
			authString = m_credentials.getAuthenticationString();
		return authString;
    }
    
    public String getNewEncryptedPassword() {
    	String newEncryptedPassword = null;
    	if (m_credentials != null && m_credentials instanceof IHostCredentialsUseridPassword) {
    		IHostCredentialsUseridPassword	uipCredentials = (IHostCredentialsUseridPassword) m_credentials;
    		// Only userid/password credentials carry a pending new password. For certificate
    		// credentials this returns null.
    		newEncryptedPassword = uipCredentials.getNewEncryptedPassword();
    	}
    	return newEncryptedPassword;
    }
    
    public void resetPassword(String newPassword) {
    	
    	// Actual credentials may not be instantiated if this is a subsystem
    	if (m_credentials != null) {
    		// The pending new password is cleared before the authentication string is replaced.
    		// For certificate credentials only the authentication string changes.
    		if (m_credentials instanceof IHostCredentialsUseridPassword) {
            	// Remove any new password that may exist from an update.
    			IHostCredentialsUseridPassword uipCredentials = (IHostCredentialsUseridPassword)m_credentials;
    			uipCredentials.setNewEncryptedPassword(null);
    		}
	    	m_credentials.setAuthenticationString(newPassword);
    	}
    }
    
	public String getCodePage() {
    	String codePage = null;
		// The lookup order is credentials first, then the code page manager keyed by system URI,
		// then the fixed default below.
		if (m_credentials != null) {
			codePage = m_credentials.getCodePage();
		}
		if (codePage == null) {
			try {
    			ICodePageManager cpManager = CodePageManager.getInstance();
    			if (cpManager != null) {
    				codePage = cpManager.retrieveCodePage(this.getSystemURI());
    			}
			} catch (HostServicesCoreException hsException) {
				// The code page manager may not have been initialized.
				logger.debug(hsException.getMessage());
			}
		}
		if (codePage == null) {
    		// Use the system default
    		codePage = "1047";
    	}
		return codePage;
	}
    
	public String getEncryptedUserCertificate() {
		String encryptedUserCertificate = null;
		if (m_credentials != null && m_credentials instanceof IHostCredentialsCertificate)	{
			// For certificate credentials the authentication string holds the encrypted
			// certificate.
			encryptedUserCertificate = m_credentials.getAuthenticationString();
		}
		return encryptedUserCertificate;
	}
	
	
	// Sets a new Value to the specified key 
	private boolean setProperty(String propertyName, String propertyValue) {
		
		// A null or empty name is ignored and reported as false.
		if (propertyName == null || propertyName.length() == 0) {
			return false;
		}
		
		// A null value removes the property
		if (propertyValue == null) {
		
			// A null value removes the key and returns false whether or not a key was present.
			if (m_properties.containsKey(propertyName)) {
				m_properties.remove(propertyName);
			}
			return false;
		}

		if (m_properties != null) {
			m_properties.setProperty(propertyName, propertyValue);
			return true;
		}

		return false;
	}
	
	// Returns the value of a property
	private String getProperty(String propertyName, String defaultValue) {
		
		if (m_properties != null) {
			return m_properties.getProperty(propertyName, defaultValue);
		}

		return defaultValue;
	}

    public String getSystemHost(){
    	IHostSystemURI systemURI = this.getSystemURI();
    	String hostName = (systemURI != null) ? systemURI.getHost() : null;
    	if (hostName!=null && hostName.equals("null"))
    	{
    		// Treat the literal host name "null" as no host
    		hostName = null;
    	}
    	return hostName;
    }

    /**
     * getSystemURI returns null when SystemURI is missing or unparsable, so this requires a valid
     * stored URI.
     */
    public int getSystemPort(){
    	return this.getSystemURI().getPort();
    }
    
    public IHostURI getDefiningHostURI() {
    	IHostURI definingHostURI = null;
		// Stored from getIPAddressURIAsString, so the URI is rebuilt from that string form. It is
		// null if parsing fails.
		String hostURIStr = getProperty("HostURI", null);
		if (hostURIStr != null) {
			try {
				definingHostURI = HostURI.createInstance(hostURIStr);
			} catch (URISyntaxException uriEx) {
			}
		}
		return definingHostURI;
    }

	public AuthenticationType getAuthenticationType() {
    	AuthenticationType authenticationType = null;
    	if (m_credentials != null) {
    		authenticationType = m_credentials.getAuthenticationType();
    	}
    	return authenticationType;
    }

	/**
	 * Returns the encoded protocol that will be used between the Eclipse client and Host API.
	 * 
	 * @return the encoded protocol
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem#getEncodedProtocol()
	 */
	@Override
	public ENCODE_PROTOCOL_ENUM getEncodedProtocol() {
		return encodedProtocol;
	}
	
	/**
	 * Overrides the protocol parsed from the host system in the constructor.
	 */
	public void setEncodedProtocol(ENCODE_PROTOCOL_ENUM encodedProtocol) {
		this.encodedProtocol = encodedProtocol;
	}

}
