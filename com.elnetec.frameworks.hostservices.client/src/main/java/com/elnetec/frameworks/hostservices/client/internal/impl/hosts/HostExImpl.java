package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.IProperties;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsCertificate;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

///////////////////////////////////////////////////////////////////////////
//
// Host Services API internal implementation of IHostEx and IProperties
//
///////////////////////////////////////////////////////////////////////////


class HostExImpl implements IHostEx, IProperties
{
	private static final HostServicesLogger logger = new HostServicesLogger(HostExImpl.class);

	/**
	 * This is the key for every cache lookup and the only basis of equals, hashCode and compareTo.
	 * It is fixed at construction.
	 */
	private final IHostURI hostURI;

	public HostExImpl(IHostURI hostURI) 
	{
		this.hostURI = hostURI;

		logger.debug("Created class: " + HostExImpl.class.getName());		 	
	}
	
    /**
     * Get a property using a property name.  A null value is returned if the property cannot be retrieved.
     * @param String propertyName (case is important.)
     * @return String (stored property value or null.)
     */
	public String getProperty(String propertyName)
	{
	    // A cache lookup failure returns null, the same as a missing property, so callers cannot
	    // tell the two apart.
	    try {
	    // return the property value from the cached properties object
	        return getCachedHost().getProperty( propertyName);
	    }
	    catch (HostServicesException ex) {
	    	// return null if cache not available
	       return null;
	    }
	}
	
    /**
     * Get a property using a property name.  The defaultValue is returned if the property cannot be retrieved.
     * @param String propertyName (case is important.)
     * @param String defaultValue (returned if a property value is not found.) 
     * @return String (stored property value or defaultValue.)
     */
	public String getProperty(String propertyName, String defaultValue) 
	{
	    // On cache failure the default is returned, the same as for a missing property.
	    try {
	    // return the property value from the cached properties object
	        return getCachedHost().getProperty( propertyName, defaultValue);
	    }
	    catch (HostServicesException ex) {
	    	// return defaultValue if cache not available
	       return defaultValue;
	    }
	}
	
	/**
     * Set a property using a property name.
     * @param String propertyName (case is important.)
     * @param String propertyValue (associated to the property name.)
     * @return boolean result of the cached host, or false if the cache is not available.
     */
	public boolean setProperty(String propertyName, String propertyValue)
	{
	    // False covers both a cache failure and a false result from the cached host.
	    try {
	    // set the property value into the cached properties object
	    	return getCachedHost().setProperty(propertyName, propertyValue);
	    }
	    catch (HostServicesException ex) {
	       return false;
	    }
	}
	
	/**
     * Removes a property using a property name.
     * @param String propertyName (case is important.)
     */
	public void removeProperty(String propertyName)
	{
	    // A cache failure is swallowed and the removal does nothing.
	    try {
	    // remove property from the cached properties object
	        getCachedHost().removeProperty(propertyName);
	    }
	    catch (HostServicesException ex) {
	    }
	}
	    
	/**
     * Gets the property object associated with this object.
     * @return Properties (empty if the cache is not available)
     */
	public Properties getProperties()
	{
		Properties props;
		
	    try {
	    	props = getCachedHost().retrieveProperties();
	    	return props;
	    }
	    catch (HostServicesException ex) {
	       // This new empty object is not linked to any cache, so changes to it are not kept.
	       return new Properties();
	    }
	}
	
	/**
     * Sets the property list for this object to the properties specified by the properties argument. 
     * @param props the list of persistent properties.
     */
	public void setProperties(Properties props)
	{
	    // As with the other mutators below, a cache failure is swallowed and the call has no
	    // effect.
	    try {
	    	getCachedHost().setProperties(props);
	    }
	    catch (HostServicesException ex) {
	    }
	}
	
	/**
     * Adds or updates externally supplied properties to "this" maintained properties.
     * @param props the list of persistent properties.
     */
	public void updateProperties(Properties props)
	{
	    try {
	    	getCachedHost().updateProperties(props);
	    }
	    catch (HostServicesException ex) {
	    }
	}
	
	/**
	 * This tests if the property list is empty.
	 * @return boolean (true means no properties in list.)
	 */
	public boolean isPropertiesEmpty() 
	{
	    try {
	    	return getCachedHost().isPropertiesEmpty();
	    }
	    catch (HostServicesException ex) {
	       // A cache failure yields false, meaning "not empty".
	       return false;
	    }
	}
	
	/**
	 * This returns a Keyset iterator
	 * @return Iterator (or null if the cache is not available)
	 */
	public Iterator<Object> getPropertiesKeySetIterator()
	{
	    try {
	    	return getCachedHost().getPropertiesKeySetIterator();
	    }
	    catch (HostServicesException ex) {
	       // Callers must handle null, which is returned when the cache is unavailable.
	       return null;
	    }
	}
	
	/**
	 *  Turn on the host properties updated indicator
	 */
	public void setPropertiesUpdatedOn() 
	{
	    try {
	    	getCachedHost().setPropertiesUpdatedOn();
	    }
	    catch (HostServicesException ex) {
	    }
	}
	
	/**
	 *  Turn off the host properties updated indicator
	 */
	public void setPropertiesUpdatedOff() 
	{
	    try {
	    	getCachedHost().setPropertiesUpdatedOff();
	    }
	    catch (HostServicesException ex) {
	    }
	}
	
	/**
	 *  This retrieves the properties updated flag associated with this object.
	 */
	public boolean getPropertiesUpdatedFlag() 
	{
	    try {
	    	return getCachedHost().getPropertiesUpdatedFlag();
	    }
	    catch (HostServicesException ex) {
	    }
	
	    // Reached only when the cache lookup throws.
	    return false;
	}
	
	
    /**
     * get host description if any was set into IHostEx object
     * @return description of host (if set)
     */
	public String getDescription() 
	{
	    try {
	    	return getCachedHost().getDescription();
	    }
	    catch (HostServicesException ex) {
	       // Empty string rather than null, so toString still appends brackets.
	       return "";
	    }
	}
	
    /**
     * get host name associated for the host
     * @return name (connection info of the cached host)
     */
	public String getName() 
	{
	    try {
	    	return getCachedHost().getConnectionInfo();
	    }
	    catch (HostServicesException ex) {
	       // Falls back to the URI's host-name authority, so a name is available without a cache
	       // entry.
	       return getHostURI().getHostNameAuthority();
	    }
	}
	
    /**
     * get host type for the host
     * @return type (or "Unknown" if the cache is not available)
     */
	public String getType() 
	{
	    try {
	    	return getCachedHost().getType();
	    }
	    catch (HostServicesException ex) {
	       return "Unknown";
	    }
	}
		
    /**
    * get the HostURI associated for the host
    * @return HostURI
    */
	public IHostURI getHostURI()
	{
		return hostURI;
	}
	
    /**
     * get user access token associated with host object (after connection)
     * @return String accessToken
     */
	public String getUserAccessToken() throws HostServicesException 
	{
		String accessToken = null;
		
		// Unlike the getters above, a lookup failure propagates here. A null cached host yields a
		// null token.
		ICachedHost cachedHost = getCachedHost();
		if (cachedHost != null) {
			accessToken = cachedHost.getUIConnectionToken();
		}
		
	    return accessToken;
	}

    /**
     * get user name associated with host object (after connection)
     * @return String userName (or "" if no credentials information)
     */
	public String getUserName() 
	{
		try {
			IHostCredentials credentials = getCachedHost().getCredentials();
		    // Missing credentials are reported as an empty user name, not null.
		    if (credentials == null)
		    	return "";

		    return credentials.getTsoUserId();
		}
		catch (HostServicesException ex) {
       		return "";
		}
	}

    /**
     * get user password associated with host object (after connection).
     * The password will be returned in "encrypted" form when returned.
     * @return String encryptedPassword  (or null if none or error occurs)
     */
	public String getEncryptedUserPassword() 
	{
		try {
			IHostCredentials credentials = getCachedHost().getCredentials();
		    if (credentials == null)
		    	return null;
		    
		    return credentials.getAuthenticationString();
		}
		catch (HostServicesException ex) {
       		return null;
		}
	}

    /**
     * get user certificate associated with host object (after connection).  The certificate will be returned in "encrypted" form when returned.
     *
     * @return String encryptedCertificate (or null if none or not set)
     */
	public String getEncryptedUserCertificate() {
		try {
			IHostCredentials credentials = getCachedHost().getCredentials();
			// Only certificate credentials qualify. User/password credentials give null here,
			// although getEncryptedUserPassword returns their authentication string.
			if (credentials == null || !(credentials instanceof IHostCredentialsCertificate ))
		    	return null;

			IHostCredentialsCertificate certCredentials = (IHostCredentialsCertificate) credentials;
			return certCredentials.getAuthenticationString();
		}
		catch (HostServicesException ex) {
       		return null;
		}
	}

                                
    /**
     * get user credentials associated with host object (after connection).
     * @see Interface IHostCredentials to get details of object.
     * @return IHostCredentials object (or null if none or error occurs)
     */
	public IHostCredentials getHostCredentials()
	{
		try {
			return getCachedHost().getCredentials();
		}
		catch (HostServicesException ex) {
       		return null;
		}
	}

    /**
     * get the workbench serverURI associated for the host (see ICachedHost for details).
     * @deprecated use getFileAIDServicesURI instead.
     * @return IServerURI
     */
	@Deprecated
	public IServerURI getWorkbenchServerURI() throws HostServicesException
	{
    	return getFileAIDServicesURI();
	}

	/**
	 * get the fileaidServicesURI associated for the host (see ICachedHost for details).
	 * 
	 * @return IServerURI
	 */
	public IServerURI getFileAIDServicesURI() throws HostServicesException
	{
    	return getCachedHost().getFileAIDServicesURI();
	}
	
	/**
	 * get the server URI of the host (or null if the cache is not available)
	 */
	public IServerURI getServerURI()
	{
	    try {
	    	return getCachedHost().getServerURI();
	    }
	    catch (HostServicesException ex) {
	       return null;		
	    }
	}
	
	/**
	 * check if host is connected by looking for user access token
	 */
	public boolean isConnected()
	{
	    try {
	    	return getCachedHost().hasUIConnectionToken();
	    }
	    catch (HostServicesException ex) {
	       return false;
	    }	
	}
	
	/**
	 * disconnect the host
	 */
	public void disconnect()
		throws HostServicesException
	{
        getCachedHost().disconnect();
	}

	/**
	 * get the OS Name for the host connection.
	 * 
	 * @return osName
	 */	
	public String getOSName()
		throws HostServicesException
	{
		return getCachedHost().getOSName(); 
	}
	
	/**
	 * get the Host Display Name which is cache Name.
	 * 
	 * If the cache is not available, then
	 * the host Name is returned (matches hostURI getHostNameURIAsString method).
	 * 
	 * @return hostDisplayName or hostURI NameasString 
	 */
	public String getHostDisplayName()
	{
	    try {
	    	return getCachedHost().getHostDisplayName();
	    }
	    catch (HostServicesException ex) {
	    	return hostURI.getHostNameURIAsString();
	    }	
	}
	
	
	/**
	 * This gets the access type used to reach this host through its server URI.
	 * 
	 * @return 2 for a clone or FileAID services URI, 1 for an internal URI, 0 otherwise
	 */
	public int howHostAccessed()
	{
		int accessType = HOST_ACCESS_UNKNOWN;
		
		// Null when the cache is unavailable, which yields 0.
		IServerURI	accessedServerURI = getServerURI();
		
		if (accessedServerURI != null) {
			// The checks run in this order. A URI that is both a clone and internal yields 2. An
			// internal URI equal to the FileAID services URI yields 1.
			if (accessedServerURI.isCloneURI()) {
				accessType = HOST_ACCESS_WEBSERVER;
			}
			else if (accessedServerURI.isInternalURI()) {
				accessType = HOST_ACCESS_LOCAL;
			}
			else if (accessedServerURI.equals(HostServicesCoreUtilities.getFileAIDServicesURI())) {
				accessType = HOST_ACCESS_WEBSERVER;
			}
		}
		
		return accessType;
	}

	/**
	 * get the Name for a File Path from the Host which is the cache Name.
	 * 
	 * @return nameForFilePath
	 */
	public String getNameForFilePath()
		throws HostServicesException
	{
	    return getCachedHost().getNameForFilePath();
	}

	/**
	 * get the credential provider for the host connection.
	 * 
	 * @return IHostServicesCredentialProvider to handle host credentials.
	 */	
	public IHostServicesCredentialProvider getCredentialProvider()
		throws HostServicesException
	{
		return getCachedHost().getCredentialProvider(); 
	}
	
	
	/**
	 * This Connects to the host.
	 * 
	 * @return result of the connect
	 * @throws HostServicesException (if connection error occurs)
	 */
	public boolean connect()
		throws HostServicesException
	{
	    return getCachedHost().connect();
	}

	/**
	 * This Connects to the host using the given credentials and connection properties.
	 *
	 * hostCredentials - connection authentication either userid/password/or certificate
	 * connectProperties -  custom connection properties
	 * 
	 * @return true
	 * @throws HostServicesException (if connection error occurs)
	 */
	public boolean connect(IHostCredentials hostCredentials, Properties connectProperties)
	throws HostServicesException
	{
		getCachedHost().connect(hostCredentials, connectProperties);
		return true;  // keep compatibility with old method signature
	}
	
	/**
	 * This Connects to the host using connect properties supplied.
	 * 
	 * This allows the host credentials parameters to be passed into this method.
	 * 
	 * @return Access Token of connection to server
	 * @throws HostServicesException (if connection error occurs)
	 */
	public String connectEx(Properties connectProperties)
		throws HostServicesException
	{
		return getCachedHost().connectEx(connectProperties, CallerContext.Extended);
	}

	/**
	 * check Version Compatibility.
	 *     	 
	 * @return List of version messages
	 */
	public List<HostServicesVersionMessage> checkVersionCompatibility()
	throws HostServicesException
	{
		return getCachedHost().checkVersionCompatibility();
	}

	/**
	 * retrieve remote system properties from host.
	 *
	 * @return object for remote host properties.
	 * @throws HostServicesException (if connection error occurs)
	 */
	public Properties retrieveProperties()
	throws HostServicesException
	{
		return getCachedHost().retrieveProperties();
	}
		
	/**
     * This will re-retrieve the properties information of the host service 
     * and update all values into the Host cache.
     * 
	 * @return object for remote host properties.
     * @throws HostServicesException if a serious error occurs.
	 */
	public Properties refreshProperties()
	throws HostServicesException
	{
		return getCachedHost().refreshProperties();
	}
	
	/**
	 * remove the server information of the given server URI for this host.
	 * 
	 * @param serverURI the server URI
	 */
	public void removeServerInfo(IServerURI serverURI)
	throws HostServicesException
	{
		// Goes through HostManagerEx by URI and does not look up the cached host.
		HostManagerEx.getInstance().removeServerInfo(hostURI, serverURI);
	}

	/**
	 * disconnect from host.
	 * 
	 * @userAccessToken  - the user access token to disconnect
	 * 
	 * @return true
	 */
	public boolean disconnect(String userAccessToken)
		throws HostServicesException
	{
	    getCachedHost().disconnect(userAccessToken);
		return true;  // keep compatability with old method signature
	}

	/**
	 * disconnect from host.
	 *
	 * @logoffProperties - logoff properties for the disconnect operation
	 * @return true
	 */
	public boolean disconnect(Properties logoffProperties)
		throws HostServicesException
	{
	    getCachedHost().disconnect(logoffProperties);
		return true;   // keep compatability with old method signature
	}	

	/**
     * get host name associated with the host URI
     * @return name of host
	 */
	public String getHostName()
	{
		return hostURI.getHost();
	}

	/**
     * get host port associated with the host URI
     * @return port of host
	 */
	public int getPort()
	{
		return hostURI.getPort();
	}

	/**
     * get host IP Address associated with the host URI
     * @return IP Address of host
	 */
	public String getIPAddress()
	{
		return hostURI.getIPAddress();
	}

	/**
	 * this will ping the host name and port to see if the port is ready 
	 * @throws HostServicesException if the host cannot be reached
	 */
	 public void ping()
	 throws HostServicesException
	 {
		 // Does not touch the cached host, so it can be used before any cache entry exists.
		 HostManagerEx.getInstance().ping(hostURI);   // no exception if OK
	 }
	
    /**
     * Send command to the host instance (local) 
     * 
     * @param commandProviderKey (an API command key where later routed to correct processor)
     * @param command - specify command name
     * @param commandParms -   specify any object
     * @return command response (structure of command or null)
     */
	public IHostServicesResponse SyncExecuteCommand(String commandProviderKey, String command, Object commandParms)
		throws HostServicesException
	{		
		return getCachedHost().SyncExecuteCommand(commandProviderKey, command, commandParms);
	}

    /**
     * Send command to host instance server (local)
     * 
     * @param commandProviderKey
     * @param userAccessToken
     * @param command
     * @param commandParms
     * @return command response (structure of command or null)
     * @throws HostServicesException
     */
	public IHostServicesResponse SyncExecuteCommand(String commandProviderKey, String userAccessToken, String command, Object commandParms)
	throws HostServicesException
	{		
			return getCachedHost().SyncExecuteCommand(commandProviderKey, userAccessToken, command, commandParms);
	}
	
	
	/**
	 * get text representation of the object.
	 * 
	 * @return text representing the object.
	 */
	public String toString()
	{
		StringBuffer text = new StringBuffer();
		
		text.append(getHostName());
		
		int port = getPort();
		// Both 0 and -1 mean no port. Example: host "h", port 8080, description "d" gives
		// "h:8080[d]"; on cache failure the description is "" and the result is "h:8080[]".
		if ( port!=0 && port!=-1)  {
			text.append(":");
			text.append(getPort());
		}
		
		if (getDescription()!=null) {
			text.append("[");
			text.append(getDescription());
			text.append("]");
		}
		
		return text.toString();
	}
	
	/** 
	 * Implementation of Comparable interface by overriding this method.
	 * Compares the host URIs.
	 *
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
     * @return < 0 will be returned if this object is "less than"  hostInstance.
     * @return == 0 will be returned if this object is "equal to"     hostInstance.
     * @return > 0 will be returned if this object is "greater than" hostInstance.
	 */
	public int compareTo(IHostEx compareHost)
	{
		// Throws explicitly on null, as the Comparable contract requires.
		if (compareHost == null)
			throw new NullPointerException();
		
		return hostURI.compareTo(compareHost.getHostURI());
	}
	 
	 
    /**
     * Implementation of Object.equals() function (this will compare the
     * compareObj with this object and determine if they are equal to one another.
     * Two host objects are equal if their host URIs are equal.
     * @param compareObj is the object to compare too
     * @return true if equal or false if not
     */  
    public boolean equals(Object compareObj)
    {
    	if (this == compareObj) // if equal, same object
    	    return true;
	        
    	// check to see if same host object and compare it
    	if (!(compareObj instanceof HostExImpl)) {
		   return false;
    	}

    	HostExImpl compareHostImpl = (HostExImpl) compareObj;     
    	
    	return hostURI.equals(compareHostImpl.getHostURI());
    }
    
	/**
	 * return the hash code for this instance, based on the host URI.
	 * 
	 * @return newly calculated hash code.
	 */
	public int hashCode() {
		// Derived only from hostURI to stay consistent with equals. Example: a URI hash of 10
		// gives 31*17+10 = 537.
		int result = 17;
	    result = 31 * result + hostURI.hashCode();
	    return result;
	}
	   
    /**
     * get the cached host object
     * @return cached host object
     */
	protected ICachedHost getCachedHost()
	throws HostServicesException
	{
		// Looked up on every call and never stored, so each call sees the current cache entry for
		// this URI. A lookup failure throws.
		return HostCacheManager.getInstance().getCachedHost(hostURI);
	}

    /**
     * This verifies the user is a valid id and password on the local
     * or remote system if a connection can be established using those credentials and disconnected.
     * @param userName
     * @param userPassword
     * @return true - if valid credentials (user and password) used to establish connection.
     * @throws HostServicesException
     */
     public boolean verifyCredentials(String userName, String userPassword)
			throws HostServicesException
     {
    	 boolean isValidUserAndPassword = false;
         
     	 Properties prop = new Properties();
     	 
     	 // These keys are what connectEx reads to build the user/password login.
     	 prop.setProperty("HostAuthenticationType", AuthenticationType.USERID_PASSWORD.toString());
     	 prop.setProperty("HostUserName", userName);
     	 
     	 // Any encryption failure, checked or unchecked, is rethrown as a HostServicesException
     	 // carrying the original exception's text.
     	 try {
     	 	// encrypt the password to use for passing on the password element
     	 	String encryptedPassword = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).encrypt(userPassword);
     	 	prop.setProperty("HostAuthenticationString", encryptedPassword);
     	 }
     	 catch (Exception ex) {
     		 String[] messageArgs = {ex.toString()};
     		 HostServicesException hostException = HostServicesException.createInstance(ex, "hostservices_exception",  messageArgs);
     		 throw hostException;
     	 }

         
         // A connect failure thrown by connectEx propagates; only a null token is reported as
         // false.
         String accessToken = connectEx(prop);
         
         if (accessToken!= null) {
             isValidUserAndPassword = true;
             
             // The probe session is closed at once, so verification leaves no connection open.
             disconnect(accessToken);
         }
     
         return isValidUserAndPassword;
     }
     
    /**
     * This verifies the user credentials are a valid id and password on the local
     * or remote system if a connection can be established using those credentials and disconnected.
     * @param userCredentials
     * @return true - if valid credentials (user and password) used to establish connection.
     * @throws HostServicesException
     */
    public boolean verifyCredentials(IHostCredentials userCredentials)
        throws HostServicesException
    {
        boolean isValidUserAndPassword = false;
         
        // userCredentials must be non-null. Its converted properties go to connectEx unchanged.
        Properties prop = userCredentials.convertCredentialsToProperties();
         
        String accessToken = connectEx(prop);
         
        if (accessToken!= null) {
            isValidUserAndPassword = true;
                
            disconnect(accessToken);
        }
         
        return isValidUserAndPassword;
    }
     

     /**
      * check to see if userAccessToken is valid for getting host objects
      * @param userAccessToken the user access token
      * @return true if valid token else false
      * @throws HostServicesException
      */
    public boolean isValidAccessToken(String userAccessToken)
    throws HostServicesException
    {
        // Declared to throw, but a cache failure is reported as an invalid token.
        try {
            return getCachedHost().isValidUIConnectionToken(userAccessToken);
        }
        catch (HostServicesException ex) {
           return false;
        } 
    }
    
    /**
     * check to see if userAccessToken is valid for getting host objects on specific Server URI
     * @param serverURI the URI
     * @param userAccessToken the user access token
     * @return true if valid token else false
     * @throws HostServicesException
     */
    
    public boolean isValidAccessToken(IServerURI serverURI, String userAccessToken)
    throws HostServicesException
    {
        try {
            return getCachedHost().isValidUIConnectionToken(serverURI, userAccessToken);
        }
        catch (HostServicesException ex) {
           return false;
        } 	
    }
    
}
