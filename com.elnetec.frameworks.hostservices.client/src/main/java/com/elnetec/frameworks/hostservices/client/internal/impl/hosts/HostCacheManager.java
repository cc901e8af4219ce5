/*
 * Keeps one process-wide cache of the hosts that host services servers report, keyed by host URI,
 * and records which host URIs each server listed in its last successful listing. The public
 * retrieveHosts asks the remote server and the local internal server one after the other, merges
 * both results, and turns each server's failure into an error message in the merged response. The
 * private per-server retrieveHosts updates both maps: it builds a cached host the first time a URI
 * appears, adds server info on later listings, and takes this server's info off hosts it no longer
 * lists. Lookups by URI run a refresh when no entry exists, then hand out either the cached host
 * itself or a per-caller-context wrapper that a factory builds and the entry keeps. The system
 * properties for host refresh and connection-message suppression act as state shared across calls.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.IHostCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.api.IHostResponseInternal;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResponseInternalImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class HostCacheManager implements IHostCacheManager
{
    private static final HostServicesLogger logger = new HostServicesLogger(HostCacheManager.class);
    /**
     * Built eagerly when the class loads; with the constructor private, this is the instance that
     * getInstance hands out.
     */
    private static IHostCacheManager instance = new HostCacheManager();
    
    /**
     * Cache entry for one host URI: cachedHost is built from the server's host properties, while
     * host and hostEx hold the objects handed to User and Extended callers, created lazily by
     * getHostObjectForCallerContext.
     */
    private class CachedHostInstance
    {
        private Object host;
        private Object hostEx;
        private ICachedHost cachedHost;
    }
    
    /**
     * @return the client host manager instance
     */
    public static IHostCacheManager getInstance()
    {
        return instance;
    }
    
    /**
     * getServerOrder returns this value, so retrieveHosts queries the remote server before the
     * local one.
     */
    public static final int SERVER_ORDER_WORKBENCHSERVER_FIRST = 1;
    
    public static final int SERVER_ORDER_INTERNALSERVER_FIRST = 2;
    
    /**
     * An entry can hold a null cachedHost when the server's properties for that host were
     * incomplete, because the entry is stored before those properties are checked.
     */
    private final Map<IHostURI, HostCacheManager.CachedHostInstance> cachedHostInstances = Collections.synchronizedMap(new HashMap<IHostURI, HostCacheManager.CachedHostInstance>());
    /**
     * Each list is replaced as a whole after every successful listing of its server, and the
     * previous list is compared with the new listing to find hosts that disappeared.
     */
    private Map<IServerURI, List<IHostURI>> m_ServerIHostInstances = Collections.synchronizedMap(new HashMap<IServerURI, List<IHostURI>>());
    
    /**
     * Private constructor
     */
    private HostCacheManager()
    {
    }
    
    /**
     * Goes through retrieveHost with the Internal context, which returns the cached host itself,
     * so a lookup miss surfaces as the exception retrieveHost throws.
     */
    @Override
    public ICachedHost getCachedHost(IHostURI hostURI)
    	throws HostServicesException
    {
        Object hostObj = getInstance().retrieveHost(hostURI, CallerContext.Internal);
        if(hostObj instanceof ICachedHost)
        {
            return (ICachedHost) hostObj;
        }
        String msgArgs[] = {hostURI.getHostNameURIAsString()}; 
        throw HostServicesException.createInstance("hostservices_no_cached_host_exception", msgArgs);
    }

    @Override
    public IHostResponseInternal retrieveHosts(Set<String> hostTypeFilters, CallerContext callerContext)
        throws HostServicesException
    {
        // The order in which the local and the workbench server are queried is given by getServerOrder().
        IHostResponseInternal getHostResponse = new HostResponseInternalImpl();
        // Since getServerOrder returns SERVER_ORDER_WORKBENCHSERVER_FIRST, the else branch is the
        // one that runs.
        int serverOrder = getServerOrder();
        if(serverOrder == SERVER_ORDER_INTERNALSERVER_FIRST)
        {
            // Each server gets its own try block, so a failure on one server does not stop the
            // other from being queried.
            try
            {
                // get the local server response
                IHostResponseInternal serverHostResponse = retrieveHostsFromLocalServer(hostTypeFilters, callerContext);
                // merge into the combined response
                if(serverHostResponse != null)
                {
                    addResponseData(getHostResponse, serverHostResponse);
                }
            }
            catch(HostServicesException e)
            {
                // record the failure as a message in the response
                int retCode = e.getReturnCode();
                String reason = e.getReason();
                String msgArgs[] = e.getMessageArgs();
                // The exception's return code, reason and arguments become an error message, so
                // the caller gets the hosts from the server that answered plus a record of the
                // failure, not an exception.
                HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(retCode, reason, msgArgs);
                getHostResponse.addMessage(hostMessage);
            }
            try
            {
                // get the workbench server host response
                IHostResponseInternal serverHostResponse = retrieveHostsFromRemoteServer(hostTypeFilters, callerContext);
                // merge into the combined response
                if(serverHostResponse != null)
                {
                    addResponseData(getHostResponse, serverHostResponse);
                }
            }        
            catch(HostServicesException e)
            {
                // record the failure as a message in the response
                int retCode = e.getReturnCode();
                String reason = e.getReason();
                String msgArgs[] = e.getMessageArgs();
                HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(retCode, reason, msgArgs);
                getHostResponse.addMessage(hostMessage);
            }
        }
        else
        {
            try
            {
                // get the workbench server host response
                IHostResponseInternal serverHostResponse = retrieveHostsFromRemoteServer(hostTypeFilters, callerContext);
                // merge into the combined response
                if(serverHostResponse != null)
                {
                    addResponseData(getHostResponse, serverHostResponse);
                }
            }        
            catch(HostServicesException e)
            {
                // record the failure as a message in the response
                int retCode = e.getReturnCode();
                String reason = e.getReason();
                String msgArgs[] = e.getMessageArgs();
                HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(retCode, reason, msgArgs);
                getHostResponse.addMessage(hostMessage);
            }
            try
            {
                // get the local server response
                IHostResponseInternal serverHostResponse = retrieveHostsFromLocalServer(hostTypeFilters, callerContext);
                // merge into the combined response
                if(serverHostResponse != null)
                {
                    addResponseData(getHostResponse, serverHostResponse);
                }
            }
            catch(HostServicesException e)
            {
                // record the failure as a message in the response
                int retCode = e.getReturnCode();
                String reason = e.getReason();
                String msgArgs[] = e.getMessageArgs();
                HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(retCode, reason, msgArgs);
                getHostResponse.addMessage(hostMessage);
            }
        }
        return(getHostResponse);
    }
    
    /**
     * Copies the source response's hosts and then its messages into the target.
     */
    private void addResponseData(IHostResponseInternal targetGetHostResponse, IHostResponseInternal fromGetHostResponse)
    {
        List<ICachedHost> hostList = fromGetHostResponse.getAllHosts();
        targetGetHostResponse.addHosts(hostList);
        List<HostServicesMessage> messageList = fromGetHostResponse.getMessageList();
        targetGetHostResponse.addMessages(messageList);
    }
    
    @Override
    public IHostResponseInternal retrieveHostsFromLocalServer(Set<String> hostTypeFilters, CallerContext callerContext)
        throws HostServicesException
    {
        // With no local command support the local server is skipped, and the empty response adds
        // neither hosts nor messages to the merged result.
        if(HostServicesCoreUtilities.isLocalCommandsSupported())
        {
            IServerURI internalServerURI = HostServicesCoreUtilities.getInternalServerURI();
            return(retrieveHosts(internalServerURI, hostTypeFilters, callerContext));
        }
        else
        {
            return(new HostResponseInternalImpl());
        }
    }
    
    @Override
    public IHostResponseInternal retrieveHostsFromRemoteServer(Set<String> hostTypeFilters, CallerContext callerContext)
        throws HostServicesException
    {
        // The remote server is queried only if its URI is configured and web commands are
        // supported; otherwise an empty response stands in.
        IServerURI workbenchServerURI = HostServicesCoreUtilities.getFileAIDServicesURI();
        if((workbenchServerURI != null) && HostServicesCoreUtilities.isWebCommandsSupported())
        {
            return(retrieveHosts(workbenchServerURI, hostTypeFilters, callerContext));
        }
        else
        {
            return(new HostResponseInternalImpl());
        }
    }
    
    private IHostResponseInternal retrieveHosts(IServerURI serverURI, Set<String> hostTypeFilters, CallerContext callerContext)
        throws HostServicesException
    {
        // The public retrieveHosts passes whatever URI the utilities return, so a null internal or
        // remote URI ends up here and is reported as a URI syntax error.
        if(serverURI == null)
        {
            String[] messageArgs = new String[]{"listhosts", "<null>"};
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_hosturisyntax_error", messageArgs);
            logger.error("ERROR: Method: IHostManager.listHosts - " + hostException.getMessage());
            throw hostException;
        }
        
        List<HostServicesHost> hsHostList = null;
        try
        {
            boolean refreshHosts = false;
            // A non-internal server is asked to refresh on every call, while the internal server
            // refreshes only when the system property reads "true".
            if(serverURI.isInternalURI() == false)
            {
                // This is an external server, let it do the refresh if needed
                refreshHosts = true;
            }
            else
            {
                // This is an internal server, check the system property and reset it
                refreshHosts = Boolean.parseBoolean(System.getProperty("elnetec.hostservices.refresh.hosts"));
                // Resetting the property right after reading it makes a refresh request apply to
                // one listing only.
                System.setProperty("elnetec.hostservices.refresh.hosts", "false");
            }
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            hsHostList = commands.getHosts(refreshHosts, null);
            // After a refreshed listing the suppression flag is reset, so the next interface or
            // version mismatch gets reported again.
            if(refreshHosts)
            {
                // Reset the suppression of the server connection message
                System.setProperty("elnetec.hostservices.suppress.server.connection.message", "false");
                System.setProperty("elnetec.hostservices.suppress.server.connection.message", "false");
            }
        }
        catch(HostServicesCoreException ex)
        {
        	// Reasons other than the three interface reasons leave this true and are rethrown
        	// below, wrapped as a listing error with the server name.
        	boolean throwException = true;
            
            // determine if we ignore or handle the exception
        	if("hostservices_invalid_interface_exception".equalsIgnoreCase(ex.getReason()))
        	{
        		// the interface mismatch is only reported once
        		String suppressMsg = System.getProperty("elnetec.hostservices.suppress.server.connection.message", "false");
                // Any value other than exactly "false" counts as already reported. Example: the
                // first upgradeclient failure finds "false", sets "true" and throws; a second one
                // finds "true" and is swallowed.
                if(suppressMsg.equals("false"))
                {
                    System.setProperty("elnetec.hostservices.suppress.server.connection.message", "true");
                	throwException = true;
                }
                else
                {
                	throwException = false;
                }
        	}
        	else if("hostservices_invalid_interface_upgradeclient".equalsIgnoreCase(ex.getReason()) ||
        			"hostservices_invalid_interface_upgradeserver".equalsIgnoreCase(ex.getReason()))
        	{
        		// the version mismatch is only reported once
                String suppressMsg = System.getProperty("elnetec.hostservices.suppress.server.connection.message", "false");
                if(suppressMsg.equals("false"))
                {
                	System.setProperty("elnetec.hostservices.suppress.server.connection.message", "true");
                	throwException = true;
                }
                else
                {
                	throwException = false;
                }
        	}
            
            // When the exception is swallowed, hsHostList stays null, so this server yields an
            // empty response and neither map changes.
            if(throwException == true)
            {
                String[] messageArgs = new String[]{serverURI.getServerNameURIAsString(), ex.toString()};
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(ex, "hostservices_listhosts_exception", messageArgs);
                logger.error("ERROR: Method: IHostManager.listHosts - " + hostException.getMessage());
                throw hostException;
            }
        }
        catch(Exception e)
        {
            // A HostServicesException raised by the command lookup or the listing passes through
            // unchanged; any other failure is wrapped with the server name and logged.
            if(e instanceof HostServicesException)
            {
            	throw (HostServicesException)e;
            }
            String[] messageArgs = new String[]{serverURI.getServerNameURIAsString(), e.toString()};
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_listhosts_exception", messageArgs);
            logger.error("ERROR: Method: IHostManager.listHosts - " + hostException.getMessage());
            throw hostException;
        }
                
        IHostResponseInternal hostResponse = new HostResponseInternalImpl();
        try
        {
            // A null list, from a suppressed interface error, skips all cache updates and returns
            // the empty response.
            if(hsHostList != null)
            {
                // Expand the group filters into their specific host types
                Set<String> hostFilters = new HashSet<String>();
                // Group names expand into concrete host types. Example: {"databases"} becomes
                // "databases" plus databaseDB2, databaseSQLSERVER, databaseORACLE, databaseSYBASE
                // and databaseUDB. A null or empty filter set leaves hostFilters empty, which
                // turns filtering off.
                if((hostTypeFilters != null) && (hostTypeFilters.isEmpty() == false))
                {
                    hostFilters.addAll(hostTypeFilters);
                    if(hostTypeFilters.contains("windows"))
                    {
                        hostFilters.add("filesystem");
                    }
                    if(hostTypeFilters.contains("databases"))
                    {
                        hostFilters.add("databaseDB2");
                        hostFilters.add("databaseSQLSERVER");
                        hostFilters.add("databaseORACLE");
                        hostFilters.add("databaseSYBASE");
                        hostFilters.add("databaseUDB");
                    }
                    // hostFilters already holds every requested name here, so this catches
                    // "databaseSQL" whether it was passed directly or not.
                    if(hostFilters.contains("databaseSQL"))
                    {
                        hostFilters.add("databaseSQLSERVER");
                    }
                }
                            
                // The previous list is edited in place as hosts are seen again, so after the loop
                // it holds only hosts this server stopped listing.
                List<IHostURI> oldHostsOnServer = m_ServerIHostInstances.get(serverURI);
                List<IHostURI> curHostsOnServer = Collections.synchronizedList(new ArrayList<IHostURI>());
                
                for(HostServicesHost hsHost : hsHostList)
                {
                    IHostURI hostURI = null;
                    try
                    {
                        // A URI that cannot be parsed throws URISyntaxException; the catch below
                        // logs it and the host is skipped.
                        hostURI = HostURI.createInstance(hsHost.getHosturi());
                        HostServicesMessage hostMessage = hsHost.getResponse();
                        // A host that comes with a response message is an error entry: the message
                        // is added for every caller context, and the host is neither cached nor
                        // recorded for this server.
                        if(hostMessage != null)
                        {
                            if(callerContext == CallerContext.User)
                            {
                                hostResponse.addMessage(hostMessage);
                            }
                            else
                            {
                                hostResponse.addMessage(hostMessage);
                            }
                        }
                        else
                        {
                            // The entry is stored before the property checks, so a host rejected
                            // below still leaves an entry with a null cachedHost; retrieveHost
                            // reports such an entry as not found without refreshing.
                            CachedHostInstance cachedHostInstance = cachedHostInstances.get(hostURI);
                            if(cachedHostInstance == null)
                            {
                                cachedHostInstance = new CachedHostInstance();
                                cachedHostInstances.put(hostURI, cachedHostInstance);
                            }
                            
                            // Update the cached host if the host does not exist
                            if(cachedHostInstance.cachedHost == null)
                            {
                                // extract host Properties and update hostName Cache, we should do this only
                                // when a new cached host is created
                                Properties hsHostProperties = hsHost.getHostProperties();
                                
                                String strHostConnectionConfigName = hsHostProperties.getProperty("HostConnectionConfigHostName");
                                if (strHostConnectionConfigName == null || strHostConnectionConfigName.length() == 0)
                                {
                                    logger.error("Unable to create HostExImpl instance for: '"
                                            + hsHost.getHosturi()
                                            + "'.  Missing HOST_CONNECTION_CONFIG_HOSTNAME property.");
                                    continue;
                                }
                                
                                String strHostConnectionResolvedName = hsHostProperties.getProperty("HostConnectionResolvedHostName");
                                if (strHostConnectionResolvedName == null || strHostConnectionResolvedName.length() == 0)
                                {
                                    logger.error("Unable to create HostExImpl instance for: '"
                                            + hsHost.getHosturi()
                                            + "'.  Missing HOST_CONNECTION_RESOLVED_HOSTNAME property.");
                                    continue;
                                }
                                
                                String strHostConnectionIPAddress = hsHostProperties.getProperty("HostConnectionIPAddress");
                                if (strHostConnectionIPAddress == null || strHostConnectionIPAddress.length() == 0)
                                {
                                    logger.error("Unable to create HostExImpl instance for: '"
                                            + hsHost.getHosturi()
                                            + "'.  Missing HOST_CONNECTION_IPADDRESS property.");
                                    continue;
                                }
                                
                                // The host name and IP address cache is only updated when a cached
                                // host is first built, not on later listings.
                                HostServicesCommonUtilities.getInstance().updateHostNameAndIPAddressCache(strHostConnectionIPAddress,
                                        strHostConnectionConfigName, strHostConnectionResolvedName);
                                
                                cachedHostInstance.cachedHost = createCachedHost(serverURI, hostURI, hsHostProperties);
                            }
                            else
                            {
                                // An existing cached host keeps its original properties; this only
                                // records this server's name and description for it.
                                cachedHostInstance.cachedHost.addServerInfo(serverURI, hsHost.getHostname(), hsHost.getHostdescription());
                                // we are still connected to this host, remove it from the oldHostsOnServer list.
                                if((oldHostsOnServer != null) && (oldHostsOnServer.isEmpty() == false))
                                {
                                    oldHostsOnServer.remove(hostURI);
                                }
                            }
                            
                            // Only hosts that have a cached host reach this point, so the server's
                            // new list never names a host whose properties were rejected above.
                            curHostsOnServer.add(hostURI);
                            
                            String hostType = hsHost.getHosttype();
                                                    
                            // Filtering only decides what goes into the response; a filtered host
                            // is still cached and recorded for this server.
                            if((hostFilters.isEmpty() == false) && (hostFilters.contains(hostType) == false))
                            {
                                logger.debug("HostType filtering applied to host: "
                                        + hsHost.getHostname() + " URI: "
                                        + hsHost.getHosturi());
                            }
                            else
                            {
                                hostResponse.addHost(cachedHostInstance.cachedHost);
                            }
                        }
                    }
                    catch(URISyntaxException e)
                    {
                        logger.error("Unable to create HostServicesHostURI instance for: '"
                                + hsHost.getHosturi() + "'. Exception: "
                                + e.toString());
                        continue;
                    }
                }
                
                // Update the old and new host on server lists
                m_ServerIHostInstances.put(serverURI, curHostsOnServer);
                
                // Example: the old list [A, B] and a new listing of A and C leave B behind, so B's
                // cached host drops this server's info but B stays in the cache. A host that now
                // comes back only as an error message is left behind the same way.
                if((oldHostsOnServer != null) && (oldHostsOnServer.isEmpty() == false))
                {
                	// Remove this server information
                    for(Iterator<IHostURI> iterator = oldHostsOnServer.iterator(); iterator.hasNext();)
                    {
                        IHostURI hostURI = iterator.next();
            			CachedHostInstance cachedHostInstance = cachedHostInstances.get(hostURI);
            			if(cachedHostInstance != null)
            			{
	                		if(cachedHostInstance.cachedHost != null)
	                		{
			                    cachedHostInstance.cachedHost.removeServerInfo(serverURI);
	                		}
            			}
                    }
                }
            }
        }
        // Any failure while processing the host list is reported as a conversion error
        catch(Exception e)
        {
            // Any other failure while building the response is reported as a conversion error
            // carrying the method label.
            if(e instanceof HostServicesException)
            {
            	throw (HostServicesException)e;
            }
            String[] messageArgs = new String[]{"IHostManager.listHosts", e.toString()};
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_xmltojava_exception", messageArgs);
            logger.error("ERROR: Method: IHostManager.listHosts - " + hostException.getMessage());
            throw hostException;
        }
        return(hostResponse);
    }

    @Override
    public Object retrieveHost(IHostURI hostURI, CallerContext callerContext)
        throws HostServicesException
    {
        // HashMap accepts a null key, so a null URI simply misses here and ends in the <NULL>
        // exception below.
        CachedHostInstance cachedHostInstance = cachedHostInstances.get(hostURI);
        // A miss triggers a full refresh of both servers with no filter; server failures there
        // turn into messages in a response that this method discards.
        if(cachedHostInstance == null)
        {
            // refresh the cached host list
            retrieveHosts(null, CallerContext.Internal);
        }
        
        // Check again
        cachedHostInstance = cachedHostInstances.get(hostURI);
        // The cached host's own type decides which kind of caller object is built or reused.
        if((cachedHostInstance != null) && (cachedHostInstance.cachedHost != null))
        {
            return(getHostObjectForCallerContext(hostURI, cachedHostInstance.cachedHost.getType(), callerContext));
        }
        else if (hostURI == null)
        {
            String[] msgArgs = {"<NULL>"}; 
            throw HostServicesException.createInstance("hostservices_nohosturi_exception", msgArgs);
        }
        else
        {
            String[] msgArgs = {hostURI.getHostNameURIAsString()}; 
            throw HostServicesException.createInstance("hostservices_nohosturi_exception", msgArgs);
        }
    }
    
    @Override
    public ICachedHost retrieveHost(IServerURI serverURI, IHostURI hostURI)
    	throws HostServicesException
    {
        // Check for the requested host on the server
        ICachedHost foundHost = null;
        // A server is refreshed only when it has no list or an empty one; if its list is non-empty
        // but lacks the host, the lookup fails without a new listing.
        List<IHostURI> hostsOnServer = m_ServerIHostInstances.get(serverURI);
        if((hostsOnServer == null) || (hostsOnServer.size() == 0))
        {
            // host was not located, get the latest listhost information for the server
            try
            {
            	retrieveHosts(serverURI, null, CallerContext.Internal);
                hostsOnServer = m_ServerIHostInstances.get(serverURI);
            }
            catch(HostServicesException e)
            {
                // failures are ignored, the host is looked up in what is already cached
            }
        }
            
        // Check for the requested host on the server
        if((hostsOnServer != null) && (hostsOnServer.size() != 0) && hostsOnServer.contains(hostURI))
        {
        	// The host counts as found only if both this server's last list and the cache contain
        	// it.
        	if(cachedHostInstances.containsKey(hostURI))
        	{
        		CachedHostInstance cachedHostInstance = cachedHostInstances.get(hostURI);
        		foundHost = cachedHostInstance.cachedHost;
        	}
        }
        
        if (foundHost != null )
        {
            return(foundHost);
        }
        else if (hostURI == null)
        {
            String[] msgArgs = {"<NULL>"}; 
            throw HostServicesException.createInstance("hostservices_nohosturi_exception", msgArgs);
        }
        else
        {
            String[] msgArgs = {hostURI.getHostNameURIAsString()}; 
            throw HostServicesException.createInstance("hostservices_nohosturi_exception", msgArgs);
        }
    }
    
    @Override
    public void removeCachedHost(IHostURI hostURI)
    {
        // When no entry exists for the URI, nothing is changed, not even the server lists or
        // resource cache.
        CachedHostInstance cachedHostInstance = cachedHostInstances.get(hostURI);
        if(cachedHostInstance != null)
        {
            try
            {
            	// The entry is removed before disconnecting, so a disconnect failure, which is
            	// ignored, still leaves the host out of the cache.
            	cachedHostInstances.remove(hostURI);
            	if(cachedHostInstance.cachedHost != null)
            	{
            	    cachedHostInstance.cachedHost.disconnect();
            	}
            }
            catch (HostServicesException e)
            {
                // Nothing to do
            }
            
            // Copying the keys takes a snapshot, so changes to the map during the loop do not
            // affect the iteration.
            Set<IServerURI> serverInstances = m_ServerIHostInstances.keySet();
            for(IServerURI serverURI : new ArrayList<IServerURI>(serverInstances))
            {
                List<IHostURI> hostsOnServer = m_ServerIHostInstances.get(serverURI);
                if(hostsOnServer != null && hostsOnServer.isEmpty() == false)
                {
                    // Iterating over a copy lets the real list be changed inside the loop; one
                    // occurrence of the URI is removed per server.
                    for(IHostURI curHostURI : new ArrayList<IHostURI>(hostsOnServer))
                    {
                        if(curHostURI.equals(hostURI))
                        {
                            try
                            {
                                hostsOnServer.remove(hostURI);
                            }
                            catch(Exception ex)
                            {
                                // Not terminal, just log it.
                        		ICachedHost cachedHost = cachedHostInstance.cachedHost;
                                logger.error("Unable to remove host '" 
                                    + cachedHost.getHostDisplayName() + "' on server: "
                                    + serverURI.getServerNameURIAsString(), ex);
                            }
                            // Leaving the loop right after the removal stops the for-each from
                            // going on over a list it has just changed.
                            break;
                        }
                    }
                }
            }
            // clear any data stored for this cached host
            HostResourceCacheManager.getInstance().clearCachedHostResources(hostURI);
        }
    }
    
    @Override
    public void disconnectAllHosts()
    {
        // Disconnecting leaves every cache entry in place; only open connections are closed.
        Collection<CachedHostInstance> hostList = cachedHostInstances.values();
        if((hostList == null) || hostList.isEmpty())
        {
            // none connected, so no disconnect is necessary
        }
        else
        {
            
            Properties disconnectProperties = new Properties();
            // Passed to every host disconnect so that client API connections are closed as well.
            disconnectProperties.setProperty("CLOSE_PROPERTY_CLOSE_CLIENT_API_CONNECTIONS", "true");
            
            for(CachedHostInstance hostInstance : new ArrayList<CachedHostInstance>(hostList))
            {
                ICachedHost host = hostInstance.cachedHost;
                // Only hosts that report connections in use are disconnected; a failure is logged
                // and the loop goes on with the next host.
                if(host != null && host.hasConnectionsInUse(true))
                {
                    try
                    {
                        host.disconnect(disconnectProperties);
                        logger.info("Closed all connections on host: "
                                + host.getHostDisplayName());
                    }
                    catch(HostServicesException ex)
                    {
                        logger.error("Unable to close connection on host: "
                                + host.getHostDisplayName() + " Exception: "
                                + ex.getLocaleUSMessage());
                    }
                }
            }
        }
    }

    @Override
    public void removeServerInfo(IHostURI hostURI, IServerURI serverURI)
    {
        // The Internal context returns the cached host itself without a refresh, so an unknown URI
        // or a null cached host leaves nothing to update.
        Object hostObj = getHostObjectForCallerContext(hostURI, null, CallerContext.Internal);
        if(hostObj instanceof ICachedHost)
        {
            ICachedHost cachedHost = (ICachedHost) hostObj;
            cachedHost.removeServerInfo(serverURI);
        }
    }

    /**
     * Returns a fixed value, which decides the query order in retrieveHosts.
     */
    private int getServerOrder()
    {
        return(SERVER_ORDER_WORKBENCHSERVER_FIRST);
    }

    /**
     * Registers a host without asking any server: builds the cached host from the given
     * properties, appends the URI to the server's list and replaces any existing entry, dropping
     * its stored caller objects. The name and IP address cache is not updated on this path.
     */
    @Override
    public Object addHostForJUnitTests( IServerURI serverURI, IHostURI hostURI, HostServicesHost hsHost)
        throws HostServicesException, HostServicesCoreException
    {
        ICachedHost cachedHost = createCachedHost(serverURI, hostURI, hsHost.getHostProperties());
        List<IHostURI> hostsOnServer = m_ServerIHostInstances.get(serverURI);
        if(hostsOnServer == null)
        {
            hostsOnServer = Collections.synchronizedList(new ArrayList<IHostURI>());
            m_ServerIHostInstances.put(serverURI, hostsOnServer);
        }
        hostsOnServer.add(hostURI);
        CachedHostInstance cachedHostInstance = new CachedHostInstance();
        cachedHostInstance.cachedHost = cachedHost;
        cachedHostInstances.put(hostURI, cachedHostInstance);
        
        return(getHostObjectForCallerContext(hostURI, cachedHost.getType(), CallerContext.Extended));
    }

    /**
     * Unlike retrieveHost, this does no refresh; it returns null when there is no entry, the entry
     * has no cached host, the factory for the context is missing, or the context is none of the
     * three handled.
     */
    @Override
	public Object getHostObjectForCallerContext(IHostURI hostURI, String hostType, CallerContext callerContext)
	{
        Object hostObject = null;
        if(hostType == null)
        {
            // A null type is treated as "generic", both for the validity check and for building a
            // new object.
            hostType = "generic";
        }
        CachedHostInstance cachedHostInstance = cachedHostInstances.get(hostURI);
		if((cachedHostInstance != null) && (cachedHostInstance.cachedHost != null))
		{
		    if(callerContext == CallerContext.Internal)
            {
                hostObject = cachedHostInstance.cachedHost;
            }
            else if(callerContext == CallerContext.User)
            {
                IHostFactory hostFactory = HostObjectFactory.getInstance().getFactory(CallerContext.User);
                if(hostFactory == null)
                {
                    return(null);
                }
                
                // A stored object is reused only if the factory accepts it for the requested type.
                // Example: an object built for "generic" and later asked for as "databaseDB2" is
                // rebuilt and replaced if the factory rejects it.
                if((cachedHostInstance.host != null) && (hostFactory.isHostObjectValidForType(cachedHostInstance.host, hostType)))
                {
                    hostObject = cachedHostInstance.host;
                }
                else
                {
                    hostObject = hostFactory.createHostObject(hostURI, hostType);
                    cachedHostInstance.host = hostObject;
                }
            }
            else if(callerContext == CallerContext.Extended)
            {
                IHostFactory hostFactory = HostObjectFactory.getInstance().getFactory(CallerContext.Extended);
                if(hostFactory == null)
                {
                    return(null);
                }
                
                if((cachedHostInstance.hostEx != null) && (hostFactory.isHostObjectValidForType(cachedHostInstance.hostEx, hostType)))
                {
                    hostObject = cachedHostInstance.hostEx;
                }
                else
                {
                	hostObject = hostFactory.createHostObject(hostURI, hostType);
                    cachedHostInstance.hostEx = hostObject;
                }
            }
	        return(hostObject);
		}
		return(null);
	}
	
	/**
	 * Shared by the server listing path and addHostForJUnitTests, so both build their cached hosts
	 * from the same server URI, host URI and properties.
	 */
	private ICachedHost createCachedHost(IServerURI serverURI, IHostURI hostURI, Properties cachedHostProperties)
    {
        return(new CachedHostImpl(serverURI, hostURI, cachedHostProperties));
    }

}
