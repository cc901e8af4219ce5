package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;

import java.util.List;
import java.util.Properties;
import java.util.Set;

public interface IHostManagerEx
{
    /**
     * HostManagerEx.getInstance puts this value into its error message arguments when no service
     * is bound.
     */
    public static final String VERSION = "1.0"; //$NON-NLS-1$
	
    /**
     * Returns an IHostResponseEx rather than a bare list, so messages travel with the hosts.
     */
    public IHostResponseEx getZOSHosts() throws HostServicesException;

    /**
     * Narrower return type than getHost with the same arguments. Use this form when the caller
     * needs IZOSHostEx members.
     */
    public IZOSHostEx getZOSHost(String serverHost, int serverPort) throws HostServicesException;

    public IZOSHostEx getZOSHost(IHostURI hostURI) throws HostServicesException;

    /**
     * Returns a plain List, so no message list comes with the result. Errors surface only through
     * the declared exception.
     */
    public List<IDatabaseHostEx> getDatabaseHosts(String serverHost, int serverPort, Properties serverProps) throws HostServicesException;

      /**
       * Same lookup key as getZOSHost(String, int), but returns the general IHostEx type.
       */
      public IHostEx getHost(String serverHost, int serverPort) throws HostServicesException;

    public IHostEx getHost(IHostURI hostURI) throws HostServicesException;

    public IHostResponseEx getHosts() throws HostServicesException;
    
    /**
     * A Set cannot hold duplicate host names, so any repeats collapse before the call.
     */
    public IHostResponseEx getHosts(Set<String> hostnames) throws HostServicesException;
    
    /**
     * Same as getHosts(Set) but names the server explicitly.
     */
    public IHostResponseEx getHosts(IServerURI serverURI, Set<String> hostnames) throws HostServicesException;

	/**
	 * Returns valid Properties to make a host connection.
	 * <p>
	 * <b>Important:</b> The password field of these properties is necessary to
	 * make a host connection but will otherwise appear to be empty!  This
	 * method is intended to perform internal operations that must be routed to
	 * the HostServices Server.  These operations include querying the HostServices Server
	 * for host connection and user authentication information.
	 * </p>
	 * @param serverURI
	 *            The {@link IServerURI} representing the host server
	 *            for which authentication is being requested.
	 * @param hostURI
	 *            The {@link IHostURI} representing the host for which authentication 
	 *            is being requested.
	 * @param assocUserID
	 *            The user ID associated with the client that is requesting authentication.
	 * @return
	 *            Properties that may be used to make a host connection using {@link IHostSystem}. 
	 *            The password field of these properties is necessary to
	 *            make a host connection but will otherwise appear to be empty!
	 * @throws HostServicesException
	 */
    public Properties getConnectionProperites(IServerURI serverURI, IHostURI hostURI, String assocUserID) throws HostServicesException;

    /**
     * Declares no checked exception and returns only a boolean. The one-argument exists below does
     * not fail when the server is down.
     */
    public boolean exists(IServerURI serverURI, IHostURI hostURI);

    /**
     * Declares no checked exception, unlike most lookups in this interface.
     */
    public void removeCachedHost(IHostURI hostURI);

    public void closeAllHosts();

	/**
	 * 
	 * @param hostURI
	 *            The {@link IHostURI} representing the host for which the server is requested.
	 * @return
	 *         The {@link IServerURI} representing the HostServices Server for the requested host.
	 * @throws HostServicesException
	 */
    public IServerURI getHostServer(IHostURI hostURI) throws HostServicesException;

	/**
	 * 
	 * @deprecated - Use {@link #pingFileAIDServices(IServerURI)} instead.
	 * @param serverURI
	 *            The {@link IServerURI} of the HostServices Server to query.
	 * @return Returns the string "pong" from the server if this method 
	 *         completes without error. 
	 * @throws HostServicesException
	 */
    @Deprecated
    public String pingWorkbenchServer(IServerURI serverURI) throws HostServicesException;

	/**
	 * 
	 * @param serverURI
	 *            The {@link IServerURI} of the HostServices Server to query.
	 * @return
	 *            Returns the string "pong" from the server if this method 
	 *            completes without error. 
	 * @throws HostServicesException
	 */
    public String pingFileAIDServices(IServerURI serverURI) throws HostServicesException;
    
    /**
     * Takes the host URI first and the server URI second. That is the reverse of exists and
     * getConnectionProperites, and both types compile in either order only if each matches its own
     * type.
     */
    public void removeServerInfo(IHostURI hostURI, IServerURI serverURI) throws HostServicesException;
    
    /**
     * Parameter order is server, host, user ID, the same as ping and testHostConnection.
     */
    public boolean hasConnectionsInUse(IServerURI serverURI,
            IHostURI hostUri, String associatedID)
	        throws HostServicesException;

	/**
	 * This API is generally used to test connectivity to the host, however this client-only ping is successful
	 * even if the associated server is down or unreachable.
	 * @param serverURI
	 *            The {@link IServerURI} of the HostServices Server to query.
	 * @param hostUri
	 *            The {@link IHostURI} of the host to test.
	 * @param associatedID
	 *            The user ID to use for host connectivity.
	 * @throws HostServicesException
	 * @see #testHostConnection(IServerURI, IHostURI, String, int)
	 */
    public void ping(IServerURI serverURI, IHostURI hostUri, String associatedID) throws HostServicesException;

	/**
	 * This API is generally used to test connectivity to the host, however this client-only ping is successful
	 * even if the associated server is down or unreachable.
	 * @param hostUri
	 *            The {@link IHostURI} to test.
	 * 
	 * @throws HostServicesException
	 * @see #testHostConnection(IServerURI, IHostURI, String, int)
	 */
    public void ping(IHostURI hostUri) throws HostServicesException;

	/**
	 * <strong>Important!</strong> This method does not fail if the associated server is down.
	 * Use {@link #testHostConnection(IServerURI, IHostURI, String, int)} to test
	 * the connectivity of a host while verifying that the associated server is available. 
	 * @param hostUri
	 *            The {@link IHostURI} to test for existence.
	 */
    public boolean exists(IHostURI hostUri);

	/**
	 * This API provides a comprehensive testing of the connection pathway 
	 * from the client to the server to the host.
	 * @param serverURI
	 *            The {@link IServerURI} of the HostServices Server to query.
	 * @param hostURI
	 *            The {@link IHostURI} to test.
	 * @param associatedID
	 *            The user ID of the user that is logged into the client.
	 * @param connectionRetries 
	 *            The number of times to retry the connection if an error is returned by the server.
	 * @return Returns an {@link IHostServicesResponse}. 
	 *         {@link IHostServicesResponse#getReasonCode()} will  
	 *         return the String equivalent of {@link ServicesReasonCodes#HOST_CONNECT_SUCCESS} for a successful test.
	 */
	public IHostServicesResponse testHostConnection(IServerURI serverURI, IHostURI hostURI, String associatedID, int connectionRetries) throws HostServicesException;

	/**
	 * This API was added for use by JUnit tests and mocks. It is NOT meant for general use.
	 */
	public Object addHostForJUnitTests(IServerURI serverURI, IHostURI hostURI, HostServicesHost host) throws HostServicesException;

	/**
	 * 
	 * @deprecated Use the HostServices Server URI instead.
	 * @return Returns the local Workbench {@link IServerURI}.  There must be a configured local
	 *         server available at this URI or Workbench-dependent API functions will not work.
	 * @see #getFileAIDServicesURI()
	 */
    @Deprecated
    public IServerURI getWorkbenchServerURI();

	/**
	 * 
	 * @return Returns the local HostServices Server {@link IServerURI}.  
	 *         There must be a configured local HostServices Server available 
	 *         at this URI or HostServices Server-dependent API functions will not work.
	 * @see #getWorkbenchServerURI()
	 */
	public IServerURI getFileAIDServicesURI();

}
