package com.elnetec.frameworks.hostservices.client.internal.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;

import java.util.Set;

/**
 * interface to the manager of the cached data for the open hosts on the platform
 *
 */
public interface IHostCacheManager {

	/**
	 * Returns Object, so callers must cast. Contrast retrieveHost(IServerURI, IHostURI), which
	 * returns ICachedHost.
	 */
	Object retrieveHost(IHostURI hostURI, CallerContext callerContext) throws HostServicesException;
	
	ICachedHost retrieveHost(IServerURI serverURI, IHostURI hostURI) throws HostServicesException;
	
	IHostResponseInternal retrieveHosts(Set<String> hostNamesKeys, CallerContext callerContext) throws HostServicesException;
	
	void disconnectAllHosts();
	
	void removeCachedHost(IHostURI hostURI);

	/**
	 * Builds a host from a HostServicesHost directly. Besides HostServicesException it may throw
	 * HostServicesCoreException.
	 */
	Object addHostForJUnitTests(IServerURI serverURI, IHostURI hostURI, HostServicesHost xmlHost) throws HostServicesException, HostServicesCoreException;
	
	void removeServerInfo(IHostURI hostURI, IServerURI currentServerURI);
	
	/**
	 * Retrieves the specified hosts from the local server
	 * 
	 * @param hostNames
	 * @param callerContext
	 * @return {@link IHostResponseInternal}
	 * @throws HostServicesException
	 */
	IHostResponseInternal retrieveHostsFromLocalServer(Set<String> hostNames, CallerContext callerContext) throws HostServicesException;
	
	/**
	 * Retrieves the specified hosts from the remote server
	 * 
	 * @param hostNames
	 * @param callerContext
	 * @return {@link IHostResponseInternal}
	 * @throws HostServicesException
	 */
	IHostResponseInternal retrieveHostsFromRemoteServer(Set<String> hostNames, CallerContext callerContext) throws HostServicesException;
	
	/**
	 * calledFromMethod is a plain String naming the caller. Unlike the other getters, this one
	 * declares no exception.
	 */
	Object getHostObjectForCallerContext(IHostURI hostURI, String calledFromMethod, CallerContext callerContext);

	ICachedHost getCachedHost(IHostURI hostURI) throws HostServicesException;
	   
	
	
}
