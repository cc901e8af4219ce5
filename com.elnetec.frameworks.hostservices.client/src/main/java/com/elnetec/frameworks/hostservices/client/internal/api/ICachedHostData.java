package com.elnetec.frameworks.hostservices.client.internal.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IProperties;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;

/**
 * HostServices.Java internal interface
 * This interface provides getter methods for specified host information
 *
 */
public interface ICachedHostData extends IProperties {

	/**
	 * return summary information for a host(AKA peer) as name=value pairs.
	 * This is information needed by the Fault Analyzer Diagnostic Workbench.
	 * This string should be parsed into a Properties object by the caller for easy
	 * retrievel of the individual pieces of information.
	 * These value must match the values from ServerSideConstants.DATA_KEY_XXXX in
	 * com.elnetec.ispw.charm.resources.domain.codedeck package DiagnosticWIzardData.java
	 * 	DATA_KEY_HUB_IP= "HUB_IP";
	 *  DATA_KEY_HUB_PORT="HUB_PORT";
	 *	DATA_KEY_HUB_TYPE="HUB_TYPE";
	 *	DATA_KEY_HUB_OPTIONS="HUB_OPTIONS";
	 *	DATA_KEY_HOST_TYPE="HOST_TYPE";
	 *  DATA_KEY_JOB_NAME="JOB_NAME";
	 *  DATA_KEY_JOB_ID="JOB_ID";
	 *  DATA_KEY_DOMAIN="DOMAIN";
	 *
	 * @return ConnectionInfo string
	 */
	String getConnectionInfo();
	
	/**
	 * The type of host returned from the host
	 * @return The host type
	 */
	String getType();

	/**
	 * Returns the user connection token
	 * @return the user connection token
	 * @throws HostServicesException
	 */
	String getUIConnectionToken() throws HostServicesException;
	
	/**
	 * Returns true if there is a user connection server URI and connection token. If this hosts uses
	 * the catalog server, then the user connection token may not have associated authentication
	 * credentials.
	 * @return <code>true</code> if there is a user connection
	 */
	boolean hasUIConnectionToken();
	
	/**
	 * ICachedHostCommands also declares getJobID(), with a HostServicesException clause.
	 * ICachedHost extends both interfaces, so an implementing class must meet this narrower
	 * declaration and cannot throw the checked exception from getJobID(). Adding a throws clause
	 * here would change that for every implementation.
	 */
	String getJobID();

	/**
	 * Declares no checked exception, so callers can read it without a handler.
	 */
	String getDescription();
	
	
	/**
	 * Same rule as getJobID: ICachedHostCommands declares getJobName() with HostServicesException,
	 * but through ICachedHost an implementation must meet this clause and cannot throw it.
	 */
	String getJobName();
	
	/**
	 * Returns the Workbench server connection URI for the host.
	 * @return FileAIDServerURI for the Workbench server for the host
	 * @throws HostServicesException
	 * @deprecated
	 */
	@Deprecated
	IServerURI getWorkbenchServerURI() throws HostServicesException;

	/**
	 * Returns the FileAID host server connection URI for the host.
	 * @return FileAIDServerURI for the FileAID host server for the host
	 * @throws HostServicesException
	 */
	IServerURI getFileAIDServicesURI() throws HostServicesException;
	
	/**
	 * The serverURI. If there is a workbench server use the workbench server. Otherwise, use the fileAidServer
	 * @return - the workbench or fileAidServicesURI
	 */
	IServerURI getServerURI();

	
	/**
	 * the host name displayed in the workbench
	 * @return - the host name displayed in the workbench
	 */
	String getHostDisplayName();
	
	/**
	 * determines whether providers using this host object can expect to be notified upon job completion
	 * or whether they should instead poll for job status
	 * @return  true if this host object supports asynchronous job completion notification, false if it does not
	 */
	boolean supportsJobNotification();

	/**
	 * This command is used to add server information when a different callerContext
	 * has disconnected and the servers need to be set for the new callerContext
	 * 
	 * @param serverURI server URI being added
	 * @param uiConnectionToken user interface connection to remote server if this is a catalog host
	 * @param apiConnectionToken api connection to remote server if this is a catalog host
	 */
	void addServerInfo(IServerURI serverURI, String uiConnectionToken,
			String apiConnectionToken);
	
	/**
	 * Returns the name to use for FileProvider
	 * For an z/OS host, returns the IP name of the host, but if that is not
	 * available from the host, returns the original IP address or name that was
	 * specified in the host properties
	 * For a HostServices IBMi host, the hostname must be specified in the Host Properties of
	 * th IBMi server, but it is typically NOT used for any connection
	 * For an Open file system, returns the original IP address or name that was specified 
	 * in the host properties
	 *
	 * @return the name as defined in the documentation above
	 */
	String getNameForFilePath();

	/**
	 * Returns the inactivity timeout indicating when a connection will be closed with a host
	 * after being inactive.
	 * 
	 * @return the inactivity timeout in milliseconds.
	 */
	int getInactivityTimeout();

	/**
	 * The name of the operating system of the target host if this information is available
	 * @return the name of the operating system of the target host
	 */
	String getOSName();
	
	/**
	 * Returns the underlying IHostURI
	 * @return
	 */
	IHostURI getHostURI();
	
	
	/**
	 * This method is just a check to assist the editors to ask for the file content in
	 * the name of a given connection token.
	 * 
	 * If connection token is not a UI connection token or is for a different server, return false
	 * @param connectionToken
	 * @return true if the connectionToken is a valid connection token for the specified callerContext
	 * in the server specified (primary server or server from connection token)
	 */
	boolean isValidUIConnectionToken(String connectionToken);
	
	/**
	 * This method is just a check to assist the editors to ask for the file content in
	 * the name of a given connection token.
	 * 
	 * If connection token is not a API connection token or is for a different server, return false
	 * @param connectionToken
	 * @return true if the connectionToken is a valid connection token for the specified callerContext
	 * in the server specified (primary server or server from connection token)
	 */
	boolean isValidAPIConnectionToken(String connectionToken);
	
	/**
	 * This method is just a check to assist the editors to ask for a specific server for a specific host 
	 * in the name of a given connection token.
	 * 
	 * If connection token is not a UI connection token or is for a different server, return false
	 * @param serverURI - the server to see if the connection token is valid for
	 * @param connectionToken
	 * @return true if the connectionToken is a valid UI connection token in the server specified (primary server or server from connection token)
	 * in the server specified (primary server or server from connection token). Only valid for local servers
	 */
	boolean isValidUIConnectionToken(IServerURI serverURI, String connectionToken);
	
	/**
	 * This method is just a check to assist the editors to ask for a specific server for a specific host 
	 * in the name of a given connection token.
	 * 
	 * If connection token is not a API connection token or is for a different server, return false
	 * @param serverURI - the server to see if the connection token is valid for
	 * @param connectionToken
	 * @return true if the connectionToken is a valid API connection token in the server specified (primary server or server from connection token)
	 * in the server specified (primary server or server from connection token). Only valid for local servers
	 */
	boolean isValidAPIConnectionToken(IServerURI serverURI, String connectionToken);
	
	/**
	 * The version of the api for this host 
	 * @return the version of the api for this product 
	 */
	String getCSSAPIVersion();

	/**
	 * Returns the credential for this host if it is not an open server
	 * @return login credentials for this host or null if it does not have credentials
	 */
	IHostCredentials getCredentials();
	
	/**
	 * Returns true if any have connections any are still in use. Specific callerContext can be specifically included or excluded
	 * @return If any of the callerContexts are still in use. If includeInternal is true, internal connections are included.
	 * @param includeInternal
	 */
	boolean hasConnectionsInUse(boolean includeInternal);
	
	/**
	 * Returns true if the host supports encryption
	 * 
	 * @return the result of the check
	 */
	boolean supportsEncryption();
}
