package com.elnetec.frameworks.hostservices.client.internal.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ZosLinklistAssociation;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;

import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.jobs.IJobChangeListener;

/**
 * HostServices.Java internal interface
 * This interface provides all the commands that can be executed on a host
 *
 */
public interface ICachedHostCommands {

	/**
	 * Connect to the host with catalog credentials.
	 * @return true if HostServices is connected, false otherwise.
	 * @throws HostServicesException
	 */
	boolean connect() throws HostServicesException;

	/**
	 * Connect to the host with specified credentials.
	 * 
	 * @param credentials Credentials to use to connect.
	 * @param properties Specific connection properties. Pass null if not needed.
	 * @return true if HostServices is connected, false otherwise.
	 * @throws HostServicesException
	 */
	boolean connect(IHostCredentials credentials, Properties properties) throws HostServicesException;
	
	/**
	 * Connect to the host with specified properties 
	 * @param properties must contain a non-empty password value
	 * @param callerContext
	 * @return the connection token
	 * @throws HostServicesException
	 */
	String connectEx(Properties properties, CallerContext callerContext) throws HostServicesException;
	
	/**
	 * Connect to the host with catalog credentials and specified caller context
	 * @param callerContext
	 * @return connection token
	 * @throws HostServicesException
	 */
	String connectEx(CallerContext callerContext) throws HostServicesException;
	
	/**
	 * Disconnects HostServices from the host. If other callers have connected,
	 * the connection will remain open. Use force to close the connection
	 * regardless of other callers. 
	 *  
	 * @param force
	 * @return true if HostServices disconnected, false otherwise
	 * @throws HostServicesException
	 */
	boolean disconnect(boolean force) throws HostServicesException;
		
	/**
	 * Disconnects the user context.
	 * 
	 * @throws HostServicesException
	 */
	void disconnect() throws HostServicesException;
	
	/**
	 * Disconnects from the server specified in the connection token
	 * 
	 * @param connectionToken - extended connection token
	 * 
	 * @throws HostServicesException
	 */
	void disconnect(String connectionToken) throws HostServicesException;
	
	/**
	 * Disconnects the specified caller context
	 * @param properties
	 * @throws HostServicesException
	 */
	void disconnect(Properties properties) throws HostServicesException;
	
	/**
	 * Checks the version compatibility between the host server and FAS Windows
	 * 
	 * @return A list of version messages returned from the server. Each returned
	 * version message will be of severity WARNING or higher. A WARNING indicates
	 * that a version mismatch has occurred, but may not impact functionality.
	 * ERROR indicates that the mismatch will cause functionality to be disabled.
	 * NONE indicates the versions match. A list containing the origin host or
	 * Workbench server followed by the peer host or Workbench server (in any order)
	 * will always be returned. 
	 * @throws HostServicesException
	 */
	List<HostServicesVersionMessage> checkVersionCompatibility() throws HostServicesException;
	
	/**
	 * Returns a IHostSystem object with the specified URI from the IHostSystems cache
	 * 
	 * @param hostSystemURI
	 * @return a host system with the specified URI
	 */
	IHostSystem getHostSystem(IHostSystemURI hostSystemURI);
	
	/**
	 * Gets the host systems with the specified host system name. Note that there is
	 * not a one-to-one correspondence between hostSystemURI and hostURI. An hostURI can describe
	 * multiple IHostSystems (i.e., PLEX vs sysplex).
	 * @param hostSystemName
	 * @return
	 * @throws HostServicesException
	 */
	List<IHostSystem> getHostSystems(String hostSystemName) throws HostServicesException;
	
	/**
	 * Gets the credential provider that contains credentials used to 
	 * communicate with the host. If the credential provider is shared
	 * across hosts, it will return the RepresentativeCredentialProvider.
	 * This is the stored credential for a catalog host that is the same
	 * type as this host. If the credential provider is not shared across
	 * hosts, it will return the current session provider for this host.
	 * Null is only returned if there is no credential provider information
	 * provided for this host by the product using HostServices.
	 * 
	 * @return The credential provider used by the host. Null is only
	 * returned if no credential provider was provided by the product.
	 * if the method retrieves the encripted Credentials information from the host, please make sure that 
	 * the host is connected and user has privileges to retrieve the encrypted data
	 * @throws HostServicesException
	 */
	IHostServicesCredentialProvider getCredentialProvider() throws HostServicesException;
		
	/**
	 * Retrieves all properties for the host. Calls to this method will
	 * perform communication to the host.
	 * @return Properties object with all host properties.
	 * @throws HostServicesException
	 */
	Properties retrieveProperties() throws HostServicesException;
	
	/**
	 * Retrieves all properties for the host. If true is passed for
	 * refresh, a call will be made to the host to retrieve up to date
	 * properties from the host. If false is passed, then the properties
	 * will be read from the connection cache. Changes to resource
	 * properties that are made on the host or any other system 
	 * accessing the host, like z/OS FS, will be ignored.
	 *    
	 * @param refresh
	 * @return
	 * @throws HostServicesException
	 */
	Properties retrieveProperties(boolean refresh) throws HostServicesException;

	/**
	 * Retrieves the properties for the host that match the propertyName.
	 * 
	 * @param propertyName
	 * @param refresh
	 * @return Properties object with the matching host properties.
	 * @throws HostServicesException
	 */
	Properties retrieveProperties(String propertyName, boolean refresh) throws HostServicesException;
	
	/**
	 * Refreshes the properties on the host for this HostSystem, and returns them
	 * @return Properties for this HostSystem
	 * @throws HostServicesException
	 */
	Properties refreshProperties() throws HostServicesException;
	
	/**
	 * Removes the specified property from the host.
	 * 
	 * @param propertyName
	 * @throws HostServicesException
	 */
	void removeProperty(String propertyName) throws HostServicesException;
	
	/**
	 * Return a jobID (job id) from the propertyName or empty if job ID not available
	 * 
	 * @return - the jobId
	 * @throws HostServicesException - If error with HostSystem
	 */
	String getJobID() throws HostServicesException;

	/**
	 * Return a jobName from the propertyName or empty if job name not available
	 * 
	 * @return - the jobName
	 * @throws HostServicesException - If error with HostSystem
	 */
	String getJobName() throws HostServicesException;
	
	
	/**
	 * Retrieve a TP trace record from the host. Calls to this method will
	 * perform communication to the host.
	 *  
	 * @param traceRecordId The trace record ID to retrieve
	 * @return HostServicesTPTraceRecord that contains the formatted trace
	 * @throws HostServicesException
	 */
	HostServicesTpTrace retrieveTpTrace(int traceRecordId) throws HostServicesException;
	
	/**
	 * Picks the trace by a type string rather than by the numeric record ID that retrieveTpTrace
	 * takes. It returns HostServicesTpExtTrace, not HostServicesTpTrace, so callers cannot treat
	 * the two results as one type. Failures are reported as HostServicesException, as with the
	 * other host commands here.
	 */
	HostServicesTpExtTrace retrieveTpExtTrace(String traceType) throws HostServicesException;
	
	/**
	 * Executes a command provider command synchronously on the host
	 * 
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param commandName The name of the command to execute
	 * @param parameters The command provider parameters, configuration, and resources
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse SyncExecuteCommand(String commandProvider, String action, String commandName, Object parameters) throws HostServicesException;

	/**
	 * Executes a command provider command synchronously on the host
	 * 
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param parameters The command provider parameters, configuration, and resources
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse SyncExecuteCommand(String commandProvider, String action, Object parameters) throws HostServicesException;

	/**
	 * Executes a command provider command synchronously on the host including any
	 * resources specified in the resource token.
	 * 
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param parameters The command provider parameters and configuration
	 * @param token A host resource token containing the resources used by the command 
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse SyncExecuteCommand(String commandProvider, String action, Object parameters, IHostResourceToken token) throws HostServicesException;

	/**
	 * Executes a command provider command synchronously on the host. The command name
	 * and any resource associations against the resource token are included.
	 * 
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param commandName The name of the command 
	 * @param parameters The command provider parameters and configuration
	 * @param token A host resource token containing the resources used by the command 
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse SyncExecuteCommand(String commandProvider, String action, String commandName, Object parameters, IHostResourceToken token) throws HostServicesException;

	/**
	 * Executes a command provider command asynchronously on the host
	 * 
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param parameters The command provider parameters, configuration, and resources
	 * @param jobListenerList
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse AsyncExecuteCommand(String commandProvider, String action, Object parameters, List<IJobChangeListener> jobListenerList) throws HostServicesException;
	
	/**
	 * Executes a command provider command asynchronously on the host
	 * 
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param commandName The command to execute
	 * @param parameters The command provider parameters, configuration, and resources
	 * @param jobListenerList
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse AsyncExecuteCommand(String commandProvider, String action, String commandName, Object parameters, List<IJobChangeListener> jobListenerList) throws HostServicesException;
	
	/**
	 * Executes a command provider command asynchronously on the specified host including any
	 * resources specified in the resource token.
	 * 
	 * @param hostURI The host to execute the command on
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param parameters The command provider parameters and configuration
	 * @param token A host resource token containing the resources used by the command 
	 * @param jobListenerList
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse AsyncExecuteCommand(IHostURI hostURI,String commandProvider, String action, Object parameters, IHostResourceToken token, List<IJobChangeListener> jobListenerList) throws HostServicesException;
	
	/**
	 * Executes a command provider command asynchronously on the host including any
	 * resources specified in the resource token.
	 * 
	 * @param commandProvider The command provider for this command
	 * @param action The action against the command provider
	 * @param commandName The command name
	 * @param parameters The command provider parameters and configuration
	 * @param token A host resource token containing the resources used by the command 
	 * @param jobListenerList
	 * @return The host services response object
	 * @throws HostServicesException
	 */
	IHostServicesResponse AsyncExecuteCommand(String commandProvider, String action, String commandName, Object parameters, IHostResourceToken token, List<IJobChangeListener> jobListenerList) throws HostServicesException;
	
	/**
	 * Ceases the TCB. Before calling this, you should make sure that TSO is available using the
     * ILinklistAssociationEx
	 * 
	 * @param dataSetName 
	 * @param jobName
	 * 
	 * @return HostServicesMessage with the return code and message
	 * 
	 * @throws HostServicesException
	 */
	HostServicesMessage ceaseTcb(String dataSetName, String jobName) throws HostServicesException;
	
	/**
	 * Ceases the load module. Before calling this, you should make sure that TSO is available using the
     * ILinklistAssociationEx
	 * 
	 * @param dataSetName 
	 * @param jobName
	 * @param option
	 * 
	 * @return HostServicesMessage with the return code and message
	 * 
	 * @throws HostServicesException
	 */
	HostServicesMessage cease(String dataSetName, String jobName, String option) throws HostServicesException;

	/**
	 * Validate connection token and get a new token if it is no longer valid
	 * 
	 * @param serverURI either a fileAidServerURI or filePrivateServerURI
	 * @param connectionToken current connectionToken that has expired
	 * 
	 * @return A new connection token
	 * @throws HostServicesException
	 */
	String validateConnectionToken(IServerURI serverURI, String connectionToken) throws HostServicesException;
	
	/**
	 * Returns true if the host can be reached
	 * 
	 * @return the result of the check
	 */
	boolean isReachable();
	
		
    /**
     * Returns a collection containing all the data sets in the linkList.
     * 
     * @param dsnName The data set that contains the linklist
     * 
     * @return A collection of ILinklistAssociationEx ojbects
     */
    ZosLinklistAssociation searchLinklist(String dsnName) throws HostServicesException;
	
	/**
	 * Drops the cached information for one server of this host. It undoes addServerInfo in
	 * ICachedHostData, which sets servers again when a different caller context connects. Unlike
	 * most commands in this interface it declares no HostServicesException, so callers need no
	 * handler around it. IHostCacheManager.removeServerInfo takes the host URI as well, so it can
	 * address a host from the manager's side.
	 */
	void removeServerInfo(IServerURI serverURI);

}
