package com.elnetec.frameworks.hostservices.client.extended.api.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.IProperties;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;

import java.util.List;
import java.util.Properties;

/**
 * Extended interface (see {@link IHost}) representing a registered host resource<br>
 * <p>A "host" represents a system that can be managed by Workbench Services. A host instance contains all the pertinent connection information to successfully connect
 * to that host.
 *
 */
public interface IHostEx extends IProperties, Comparable<IHostEx>{

	/** Hosts definition state value: Unknown. Unknown means that the registered host does not know whether it exists locally or on a web server.*/
	public static final int HOST_DEFINED_UNKNOWN = 0;
	/** Hosts definition state value: Local. Local means that the registered host exists in a local workspace only.*/
	public static final int HOST_DEFINED_LOCAL = 1;
	/** Hosts definition state value: Web server. Webserver means that the registered host exists on a web server only.*/
	public static final int HOST_DEFINED_WEBSERVER = 2;
	/** Hosts definition state value: Local and Web server. LocalAndWeb means that the registered host exists both in a local workspace and on a web server.*/
	public static final int HOST_DEFINED_LOCALANDWEB = 3;
	
	/** Host access state value: Unknown - the registered host does not know how it was accessed.*/
	public static final int HOST_ACCESS_UNKNOWN = 0;
	/** Host access state value: Local - the registered host was processed by a local session.*/
	public static final int HOST_ACCESS_LOCAL = 1;
	/** Host access state value: Web server - the registered host was processed by a web server session.*/
	public static final int HOST_ACCESS_WEBSERVER = 2;

 /** Key value for a property that indicates to {@link #disconnect(Properties)} that any specific session credentials should be removed */
  public static final String CLOSE_PROPERTY_CLEAR_SESSION_CREDENTIALS = "clear-session-credentials";
  
	/** Returns the name of the host */
	String getName();

	/** Returns the type of the host */
	String getType();
	
	/** Indicates whether the current host instance is connected */
	boolean isConnected();

	/**
	 * Connects to the host system.
	 * <p>
	 * @return True if the connection was successful
	 * @throws HostServicesException If unable to connect to the host system
	 */
	boolean connect() throws HostServicesException;
	
  /** Disconnect the host. Use this method to disconnect a host.
         @throws HostServicesException If unable to disconnect
   */
	void disconnect() throws HostServicesException;	
	
  /**
   * Returns one of the user specified host names, which can either be the short host name or a host's IP address.
   * @return The display name of the host
   */
   String getHostDisplayName();
  
  
  /**Gets the host name from the host URI.
   * @return The host name (which may be a short host name or the host's IP address)
   * @see #getIPAddress
   * @see #getHostDisplayName
   */
   String getHostName();
  
  
  /**Gets the port number from the host URI.
    @return The integer port number of the host
   */
   int getPort();
  
  /** @return A URI that uniquely identifies the host
     */
   IHostURI getHostURI();
  
  
  /**Gets the ID that corresponds with the permanent copy of the logged-on
   * credentials.This is the token that identifies the logged on user to a
   * remote session
     * @return A token that identifies a user's session with a host
      * @throws HostServicesException If the unable to get user access token
         */
   String getUserAccessToken() throws HostServicesException;


  /**Returns the user name that is currently logged in to this host.
    * @return The user name for the host credentials
    */
   String getUserName();
  
  
  /**Gets the IP address to which this host resolves
    * @return The IP address of this host
    */
   String getIPAddress();
 
 	  
  /**Gets this host's description.
    @return The host description.
   */
   String getDescription();
	
	/**
	 * Gets the URI of the server that is associated with this host.
	 * @return The URI of the server that is associated with this host.
	 * @throws HostServicesException If unable to resolve Java Server URI to deploy requests to
	 * @deprecated Use getFileAIDServicesURI() instead.
	 */
	 @Deprecated
	 IServerURI getWorkbenchServerURI() throws HostServicesException;

  /**
   * Gets the URI of the server that is associated with this host.
   * @return The URI of the server that is associated with this host.
   * @throws HostServicesException If unable to resolve Java Server URI to deploy requests to
   */
  IServerURI getFileAIDServicesURI() throws HostServicesException;

  /**Gets the password from the host URI in encrypted form.
    * @return the encrypted password for the host
     */
     String getEncryptedUserPassword();
  
  
    /** Gets the certificate from the host URI in encrypted form.
     * @return the encrypted certificate for the host
       */
     String getEncryptedUserCertificate();
  
  /**
    * Returns a value object that contains all of the user specified information required to log on this host using saved credentials
   * @return The host credentials
   */
  IHostCredentials getHostCredentials();

  /**
   * Get a credential provider to allow a user to obtain their session specific credentials
   * @return An instance of the IHostServicesCredentialProvider
   * @throws HostServicesException If host credentials cannot be resolved
   */
  IHostServicesCredentialProvider getCredentialProvider() throws HostServicesException;
 
  /**
   * Connects to the host system with the specified credentials and connect properties.
   * <p>
   * @param credentialsToUse The credentials with which to log on to the host
   * @param connectProperties Properties for the connection
   * @return True if the connection was successful
   * @throws HostServicesException Unable to connect to the host system
   */
   boolean connect(IHostCredentials credentialsToUse, Properties connectProperties) throws HostServicesException;
  
  /**
   * Connects to the host system with the specified connect properties.
   * <p>
   * @param connectProperties Properties for the host system
   * @return The Connection ID for the connected host
   * @throws HostServicesException Unable to connect to the host system
   */
   String connectEx(Properties connectProperties) throws HostServicesException;
  
  /**
   * Returns the Java Server to which this host is associated.
   * <p>
   * @return The Java Server to which this host is associated
   */
  IServerURI getServerURI();
	
	/**
	 * Retrieves a list of version compatibility status for this host
	 * <p>
	 * @return A list of version compatibility messages for this host
	 * @throws HostServicesException If version compatibility cannot be determined
	 */
	List<HostServicesVersionMessage> checkVersionCompatibility() throws HostServicesException;
	
	/** Retrieves an extended set of properties from the server 
	 @return The extended properties of the host
	   * @throws HostServicesException If extended properties cannot be retrieved
	  */
	Properties retrieveProperties()  throws HostServicesException;
	  
	/** Refreshes an extended set of properties from the server 
     @return The extended properties of the host
       * @throws HostServicesException If extended properties cannot be retrieved
       */
    Properties refreshProperties()  throws HostServicesException;
  
	  /** Returns the value of the specified host property.
	    * @param keyName The property key
	    * @return The property value
	   */
	   @Override
	   String getProperty(String keyName);
	
	/**
	 * Returns the list of host properties.
	 * <p>
	 * The list of properties returned depends on the type of host.
	 * 
	 * @return The list of host properties
	 */
	@Override
	Properties getProperties();
	
	  /** Returns how the host was accessed
	    @return How the host was accessed
	      * @see #HOST_ACCESS_UNKNOWN
	      * @see  #HOST_ACCESS_LOCAL
	      * @see #HOST_ACCESS_WEBSERVER
	      */
	  int howHostAccessed();

	  /**Removes the specified server entry
	    * @throws com.elnetec.frameworks.hostservices.client.HostServicesException 
	    * @param aServerInfo Server info
	    * */
	   void removeServerInfo(IServerURI aServerInfo) throws HostServicesException;

	  /**Disconnect the host.
	   * @return True if successful
	   * @throws HostServicesException If unable to disconnect host
	    */
	   boolean disconnect(String aPassword) throws HostServicesException;

	  /**Disconnect the host using the specified disconnect properties.
	   * @return True if successful
	   * @throws HostServicesException If unable to disconnect host
	    */
	   boolean disconnect(Properties disconnectProperties) throws HostServicesException;

	  /**Gets the OS name
	   * @return The host operating system name
	   * @throws HostServicesException If OS name cannot be retrieved
	    */
	   String getOSName()  throws HostServicesException;

	  /** Returns the host name in a form usable in a file path */
	  public String getNameForFilePath() throws HostServicesException;
	
	  /** Execute command synchronous on the server with input and wait for the response.
	   * @param className Name of the class to execute
	   * @param command Command to execute
	   * @param commandData Data to provide to the command execution
	   * @return the response of the operation on a host.
	   * @throws HostServicesException If unable to process the command
	   */
	  public IHostServicesResponse SyncExecuteCommand (String className, String command, Object commandData)  throws HostServicesException;
	  
	  /** Execute command synchronous on the server with input and wait for the response.
	   * @param className Name of the class to execute
	   * @param command Command to execute
	   * @param argumentData Arguments for the command
	   * @param commandData Data to provide to the command execution
	   * @return the response of the operation on a host.
	   * @throws HostServicesException If unable to process the command
	   */
	  public IHostServicesResponse SyncExecuteCommand (String className, String command, String argumentData, Object commandData) throws HostServicesException;
	  
	  /**
	   * Checks to see if the supplied user name and password
	   * are acceptable as either to log on to a host, or to be set up as saved credentials.
	   * <p>
	     * @return	True	If the supplied user name and password can be used to log on to a host machine, or to be set up as credentials
	       * @throws HostServicesException If credentials cannot be verified
	   */
	  boolean verifyCredentials(String anUserName, String aPassword) throws HostServicesException;
	  
	  /**
  	   * Checks to see if the supplied credentials
  	   * are acceptable as either to log on to a host, or to be set up as saved credentials.
  	   * <p>
  	     * @param credentials The credentials to verify
  	     * @return	True	If the supplied credentials can be used to log on to a host machine, or to be set up as credentials
  	       * @throws HostServicesException If credentials cannot be verified
   	 */
    boolean verifyCredentials(IHostCredentials credentials) throws HostServicesException;
    
		/**
		 * Utility function to validate an access token.
		 * <p>
	     * @param accessToken The user access token
	     * @return	<b>true</b> if the access token is currently valid, <b>false</b> otherwise.
	     * @throws HostServicesException If unable to verify access token validity.
		 */
		boolean isValidAccessToken(String accessToken) throws HostServicesException;
	 
		/**
		 * Utility function to validate an access token.
		 * <p>
	     * @param server The server to use to validate the user access token
	     * @param accessToken The user access token
	     * @return	<b>true</b> if the access token is currently valid, <b>false</b> otherwise.
	     * @throws HostServicesException If unable to verify access token validity.
		 */
		boolean isValidAccessToken(IServerURI server, String accessToken) throws HostServicesException;
		 
 }
