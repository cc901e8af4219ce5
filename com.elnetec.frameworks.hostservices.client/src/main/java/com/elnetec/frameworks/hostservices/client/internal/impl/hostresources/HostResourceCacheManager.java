/*
 * Keeps a process-wide cache of host resources, grouped per host URI and keyed by resource URI,
 * and runs the host commands that fill, refresh, recall, delete and rename them. Retrieval goes
 * from a resource token to the cache, or to a host command when forced or missing. The answer
 * lands in a CachedHostResourceImpl entry. It leaves as the raw entry for internal callers, or as
 * a user or extended wrapper from HostResourceObjectFactory. A failed lookup that is not a
 * connection failure is stored on its entry, so later cache reads rethrow it until an update
 * clears it or the entry is removed. Each cached entry reports lock and recall changes back to
 * this manager, which passes them on to registered listeners, and recall jobs take one shared lock
 * around their host calls.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.frameworks.hostservices.client.HciConnectionException;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResourceJob;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.client.internal.api.IHostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceTokenImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostServicesResourceJob;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostServicesResponseImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hosts.HostCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesPasswordException;
import com.elnetec.frameworks.hostservices.core.jaxb.HostServicesServerResponseData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceActionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.java.utilities.AssertionUtilities;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * The host resource cache manager.
 */
public class HostResourceCacheManager implements IHostResourceCacheManager
{
    private static final HostServicesLogger logger = new HostServicesLogger(HostResourceCacheManager.class);
    /**
     * The single shared instance is created when the class loads. The constructor is private, so
     * getInstance is the only way to reach it.
     */
    private static IHostResourceCacheManager instance = new HostResourceCacheManager();

    /**
     * Marks where a member name starts inside a resource path; renameResources uses it to rewrite
     * only the part in parentheses.
     */
    private final static String OPEN_PAREN = "("; 

	/**
	 * Mutable holder stored as the value in each per-host map; every lookup helper reads the
	 * cached resource through it.
	 */
	private class CachedHostResourceInstance
	{
		private ICachedHostResource cachedHostResource;
	}

	// A map of hosts keyed by the host URI.
	// Each entry is a hashmap of cached host resources
	// keyed by the resource URI.
	private final Map<IHostURI, HashMap<IHostResourceURI, CachedHostResourceInstance>> hostResourceMaps = new ConcurrentHashMap<IHostURI, HashMap<IHostResourceURI, CachedHostResourceInstance>>();
	/**
	 * Outside listeners, created lazily by addHostResourceListener and reset to null when the last
	 * one is removed, so null means none. The list is guarded by the manager's monitor.
	 */
	private ArrayList<IHostResourceListenerEx> resourceListeners = null;
	
	/**
	 * Static lock held around the host call of each recall job, so recall jobs issue their recalls
	 * one after another across all hosts in this process.
	 */
	private final static Lock m_recallLock = new ReentrantLock();

	public static IHostResourceCacheManager getInstance()
	{
		return instance;
	}

	private HostResourceCacheManager()
	{
		// do nothing, singleton pattern implementation
	}
    
	/**
	 * Lookups in the cache use only the host and resource URIs, so the provider in a token (null
	 * for component and association lookups) does not affect cache hits.
	 */
	public IHostResourceToken createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI, String commandProvider)
	{
	    return new HostResourceTokenImpl(hostURI, hostResourceURI, commandProvider);
	}
	
	/**
	 * Caches or refreshes the resource described by the JAXB object under the given provider and
	 * returns its extended wrapper. If the factory yields an object that does not implement
	 * IHostResourceEx, a hostservices_invalid_object exception names both classes.
	 */
	public IHostResourceEx createHostResourceEx(IHostURI hostURI, String commandProvider, HostServicesResource hsResource) throws HostServicesException
    {
		ICachedHostResource cachedHostResource = createCachedHostResource(hostURI, commandProvider, hsResource);
		Object hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, null, CallerContext.Extended);
        if (hostResourceObject instanceof IHostResourceEx)
        {
        	return (IHostResourceEx) hostResourceObject;
        }
        else
        {
        	String[] messageArgs = { hostResourceObject.getClass().getName(), IHostResourceEx.class.getName() };
        	throw HostServicesException.createInstance("hostservices_invalid_object",messageArgs);
        }
    }
	
	   public IHostResourceEx createHostResourceEx(IHostURI hostURI, HostServicesResource hsResource)  throws HostServicesException
	   {
	       // Unlike the overload above, the provider comes from the resource's own ProviderName
	       // property, and the literal default is used when that property is absent.
	       Properties hsProperties = hsResource.getResourceProperties();
	       String commandProvider = hsProperties.getProperty("ProviderName", "default");
	       ICachedHostResource cachedHostResource = createCachedHostResource(hostURI, commandProvider, hsResource);
	       Object hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, null, CallerContext.Extended);
	       if (hostResourceObject instanceof IHostResourceEx)
	       {
	           return (IHostResourceEx) hostResourceObject;
	       }
	       else
	       {
	           String[] messageArgs = { hostResourceObject.getClass().getName(), IHostResourceEx.class.getName() };
	           throw HostServicesException.createInstance("hostservices_invalid_object", messageArgs); 
	       }
	   }
	   
	@Override
    public IHostServicesResponse alterGdgBaseResourceOnHost(IHostURI hostURI, String commandProvider,
            String connectionToken, String resourceName, Properties properties) throws HostServicesException
    {
	    // Host lookup and token validation happen before the try block, so their failures
	    // propagate unwrapped; only the host command and response handling are wrapped as
	    // hostservices_gdgbasealter_exception.
	    ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        
        try
        {
            IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + resourceName);
            
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesMessage respMessage = commands.alterGdgBaseResource(hostURI, commandProvider, connectionToken, hostResourceURI, properties);
            // The response token is built from the first argument of the host's reply message, not
            // from resourceName, so the reply must carry at least one argument or get(0) fails
            // into the catch below.
            IHostResourceToken hostResourceToken = HostResourceToken.createHostResourceToken(hostURI, HostResourceURI.createInstance("file:///" + respMessage.getMsgArgs().getArg().get(0)));
            return HostServicesClientObjectFactory.createHostServicesResponse(hostResourceToken, respMessage);
        }
        catch (Exception e)
        {
            // Lets the core layer replace the raw exception before its text goes into the message
            // arguments and becomes the wrapped cause.
            e = HostServicesCoreExceptionModifier.modifyException(e);
            String[] messageArgs = { resourceName, cachedHost.getHostDisplayName(), e.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_gdgbasealter_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceCacheManager.alterGdgBaseResourceOnHost - " + hostException.getMessage());
            throw hostException;
        }
    }
	   
	   @Override
	    public IHostServicesResponse allocateHostResourceOnHost(IHostURI hostURI, String commandProvider,
	            String connectionToken, String resourceName, Properties properties) throws HostServicesException
	    {
	        // Same flow as alterGdgBaseResourceOnHost but issues the create command; the returned
	        // token names whatever resource the host reports in the first reply argument.
	        ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
	        IServerURI serverURI = cachedHost.getServerURI();
	        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
	        
	        try
	        {
	            IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + resourceName);
	            
	            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
	            HostServicesMessage respMessage = commands.createResource(hostURI, commandProvider, connectionToken, hostResourceURI, properties);
	            IHostResourceToken hostResourceToken = HostResourceToken.createHostResourceToken(hostURI, HostResourceURI.createInstance("file:///" + respMessage.getMsgArgs().getArg().get(0)));
	            return HostServicesClientObjectFactory.createHostServicesResponse(hostResourceToken, respMessage);
	        }
	        catch (Exception e)
	        {
	            e = HostServicesCoreExceptionModifier.modifyException(e);
	            String[] messageArgs = { resourceName, cachedHost.getHostDisplayName(), e.toString() };
	            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_createresource_exception", messageArgs);
	            logger.error("ERROR: Method: HostResourceCacheManager.allocateHostResourceOnHost - " + hostException.getMessage());
	            throw hostException;
	        }
	    }
	   
	/**
	 * Builds or updates the cache entry from a property set rather than a JAXB object and returns
	 * its extended wrapper. Null URI or name arguments are taken from the ResourceURI and
	 * ResourceName properties.
	 */
	public IHostResourceEx createHostResourceEx(IHostURI hostURI, Properties hostResourceProperties, List<IHostResourceAssociationEx> hostResourceAssociations, IHostResourceURI newHostResourceURI, String newName) throws HostServicesException
	{
		ICachedHostResource cachedHostResource = createCachedHostResource(hostURI, hostResourceProperties, hostResourceAssociations, newHostResourceURI, newName);
		Object hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, null, CallerContext.Extended);
        if (hostResourceObject instanceof IHostResourceEx)
        {
        	return (IHostResourceEx) hostResourceObject;
        }
        else
        {
        	String[] messageArgs = { hostResourceObject.getClass().getName(), IHostResourceEx.class.getName() };
        	throw HostServicesException.createInstance("hostservices_invalid_object",messageArgs);
        }
	}

	/**
	 * Looks the resource up by host and resource URI. On a hit the existing entry is updated in
	 * place, so code holding that entry sees the new properties and associations. On a miss a new
	 * entry is built and registered.
	 */
	public ICachedHostResource createCachedHostResource(IHostURI hostURI, Properties hostResourceProperties, List<IHostResourceAssociationEx> hostResourceAssociations, IHostResourceURI newHostResourceURI, String newName) throws HostServicesException
	{
	    if (newHostResourceURI == null)
	    {
		    // pick up the resource URI from the properties
		    try
            {
                newHostResourceURI = getResourceURI(hostResourceProperties);
            }
            catch (URISyntaxException e)
            {
                // A malformed ResourceURI property surfaces as an unchecked
                // IllegalArgumentException carrying the syntax error, not as a
                // HostServicesException.
                IllegalArgumentException iae = new IllegalArgumentException(e);
                throw iae;
            }
	    }
	    if (newName == null)
	    {
		    // pick up the resource name from the properties
		    newName = (String)hostResourceProperties.get("ResourceName");
	    }
	    // The provider is null here. That is enough for the lookup, because only the two URIs act
	    // as cache keys.
	    IHostResourceToken hostResourceToken = createHostResourceToken(hostURI, newHostResourceURI, null);
	    ICachedHostResource cachedHostResource = null;
	    
	    CachedHostResourceInstance cachedHostResourceInstance = getCachedHostResourceInstance(hostResourceToken);
		if (cachedHostResourceInstance != null)
		{
			cachedHostResource = cachedHostResourceInstance.cachedHostResource;
			cachedHostResource.setProperties(hostResourceProperties);
			cachedHostResource.setResourceAssociations(hostResourceAssociations);
	        // Written after setProperties so the explicit URI and name win over whatever the
	        // supplied properties held, e.g. a stale ResourceName in the set is overwritten by
	        // newName.
	        cachedHostResource.setProperty("ResourceURI", newHostResourceURI.toString());
	        cachedHostResource.setProperty("ResourceName", newName);
	        // Clearing the stored failure makes getCachedHostResource return this entry again
	        // instead of rethrowing the earlier host error.
	        cachedHostResource.clearHostServicesException();
		}
		else
		{
			cachedHostResource = new CachedHostResourceImpl(hostURI, hostResourceProperties, hostResourceAssociations, newHostResourceURI, newName);	    
	        // add the new host resource to the cache
	        addCachedHostResource(hostResourceToken, cachedHostResource);
		}
		
		return cachedHostResource;
	}
	
	/**
	 * Returns null when the JAXB object has no ResourceURI property or its value is not a valid
	 * URI; the retrieval and listing paths check for null before using the result.
	 */
	private ICachedHostResource createCachedHostResource(IHostURI hostURI, String commandProvider, HostServicesResource hsResource) throws HostServicesException
	{
        ICachedHostResource cachedHostResource = null;
        
        try
        {
            // get the resource URI from the JAXB object for the resource
            IHostResourceURI hostResourceURI = getResourceURI(hsResource);
            if (hostResourceURI != null)
            {
                IHostResourceToken hostResourceToken = createHostResourceToken(hostURI, hostResourceURI, commandProvider);
                CachedHostResourceInstance cachedHostResourceInstance = getCachedHostResourceInstance(hostResourceToken);
                if (cachedHostResourceInstance != null)
                {
                    cachedHostResource = cachedHostResourceInstance.cachedHostResource;
                    Properties curProperties = cachedHostResource.getProperties();
                    Properties newProperties = hsResource.getResourceProperties();
                    // need to merge the new properties into the current properties
                    // so if the cached entry is a concatenation the extended symbols
                    //   are retained
                    curProperties.putAll(newProperties);
                    // The merged set goes back to the entry. For example, current {A=1,B=2} plus
                    // new {B=3} becomes {A=1,B=3}, so keys the host did not resend are kept.
                    cachedHostResource.setProperties(curProperties);
                    // Associations are replaced wholesale from the new JAXB data, unlike the
                    // properties, which are merged.
                    cachedHostResource.setResourceAssociationsFromJaxb(hsResource.getHostServicesResourceAssociation());
                    cachedHostResource.clearHostServicesException();
                }
                else
                {
                    cachedHostResource = new CachedHostResourceImpl(hostURI, hsResource);
                    // add the new host resource to the cache
                    addCachedHostResource(hostResourceToken, cachedHostResource);                   
                }
            }
        }
        catch (URISyntaxException e)
        {
            // an invalid resource URI leaves the resource uncached
        }
        
        return cachedHostResource;
	}

	/**
	 * Stores a placeholder entry that carries only the failure, so later cache reads for this
	 * token throw it. When an entry already exists nothing happens here; cacheHostException sets
	 * the failure on the existing entry instead.
	 */
	private void createCachedHostResourceForException(IHostResourceToken hostResourceToken, HostServicesException hostException) throws HostServicesException
	{
	    AssertionUtilities.assertParameterNotNull(hostException, "hostException"); //$NON-NLS-1$
        CachedHostResourceInstance cachedHostResourceInstance = getCachedHostResourceInstance(hostResourceToken);
		if (cachedHostResourceInstance == null)
		{
	        IHostResourceURI hostResourceUri = hostResourceToken.getHostResourceURI();
	        // The display name is taken from the URI because a failed lookup has no host data to
	        // supply one.
	        String name = hostResourceUri.getResourceName();
	        Properties props = new Properties();
	        if (hostResourceToken.getCommandProviderName() != null)
	        {
	            props.put("ProviderName", hostResourceToken.getCommandProviderName());
	        }
	        // A fixed type of OTHER is used because the real type is unknown after a failure.
	        props.put("ResourceType", "OTHER");
			ICachedHostResource cachedHostResource = new CachedHostResourceImpl(hostResourceToken.getHostURI(), props, null, hostResourceToken.getHostResourceURI(), name);
			cachedHostResource.setHostServicesException(hostException);
	        // add the new host resource to the cache
	        addCachedHostResource(hostResourceToken, cachedHostResource);
		}
	}    
	
	/**
	 * Stores the entry under the token's host and resource URIs, replacing any entry already
	 * stored for that pair, and hooks the manager's forwarding listener onto the resource.
	 */
	private void addCachedHostResource(IHostResourceToken hostResourceToken, ICachedHostResource cachedHostResource)
	{
		// get the hash map for the host
		IHostURI hostURI = hostResourceToken.getHostURI();
		// add a new instance for the host if it has none; the concurrent map does this atomically
		HashMap<IHostResourceURI, CachedHostResourceInstance> hostResources = hostResourceMaps.computeIfAbsent(hostURI,
				key -> new HashMap<IHostResourceURI, CachedHostResourceInstance>());
		
		// add the new host resource to the cache
		IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
		CachedHostResourceInstance cachedHostResourceInstance = new CachedHostResourceInstance();
		cachedHostResourceInstance.cachedHostResource = cachedHostResource;
		// Writes to the per-host HashMap are guarded by that map's own monitor, which every read,
		// clear and remove in this class also takes.
		synchronized (hostResources)
		{
			hostResources.put(hostResourceURI, cachedHostResourceInstance);
		}

		// Registered after the put and outside the lock. Each entry added here, including a
		// replacement, gets the forwarding listener so its lock and recall changes reach this
		// manager's listeners.
		cachedHostResource.addHostResourceListener(resourceListener);
	}

	/**
	 * Reads the ResourceURI string property from either a Properties set or a JAXB resource
	 * through the shared object factory. Returns null when the property is absent and throws when
	 * its text is not a valid URI.
	 */
	private IHostResourceURI getResourceURI(Object obj) throws URISyntaxException
	{
		String hostResourceURIStr = null;
		hostResourceURIStr = HostServicesObjectFactory.getHostServicesStringProperty(obj, "ResourceURI");
		if (hostResourceURIStr != null)
		{
			return HostResourceURI.createInstance(hostResourceURIStr);
		}		
		else
		{
			return null;
		}
	}
    
    /**
     * Reads only the cache and never contacts the host. Returns null when the entry is missing,
     * carries a stored failure, the caller context is Internal (neither branch fills the object),
     * or the wrapper is not an instance of desiredClass.
     */
    public <T> T retrieveCachedHostResource(IHostResourceToken hostResourceToken, CallerContext callerContext, Class<T> desiredClass) throws HostServicesException
    {
        try
        {
            ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
            if (cachedHostResource == null)
            {
                // resource is not in cache
                return null;
            }
            
            Object hostResourceObject = null;
            if (callerContext == CallerContext.User)
            {
                hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, null, CallerContext.User);
            }
            else if (callerContext == CallerContext.Extended)
            {
                hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, null, CallerContext.Extended);
            }
            
            if (hostResourceObject != null && desiredClass.isInstance(hostResourceObject))
            {
                return (T) hostResourceObject;
            }
            else
            {
                return null;
            }
        }
        catch (HostServicesException hse)
        {
            // resource is not in cache
            return null;
        }
    }

	/**
	 * Gets the entry from the cache or the host, then wraps it for the caller context. Unlike
	 * retrieveCachedHostResource, a wrapper of the wrong class raises hostservices_invalid_object
	 * instead of returning null, while an Internal context still yields null.
	 */
	public <T> T retrieveHostResource(String connectionToken, IHostResourceToken hostResourceToken, Object providerParmObject, boolean forceRetrievalFromHost, CallerContext callerContext, Class<T> desiredClass) throws HostServicesException
	{
		ICachedHostResource cachedHostResource = retrieveHostResource(connectionToken, hostResourceToken, providerParmObject, forceRetrievalFromHost);
		if (cachedHostResource != null)
		{
			Object hostResourceObject = null;
			if (callerContext == CallerContext.User)
			{
				// The connection token goes to the factory here, whereas the cache-only lookups
				// pass null.
				hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, connectionToken, CallerContext.User);
			}
			else if (callerContext == CallerContext.Extended)
			{
				hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, connectionToken, CallerContext.Extended);
			}

			if (hostResourceObject != null)
			{
				if (desiredClass.isInstance(hostResourceObject))
				{
					return (T) hostResourceObject;
				}
				else
				{
					String[] messageArgs = { hostResourceObject.getClass().getName(), desiredClass.getName() };
					throw HostServicesException.createInstance("hostservices_invalid_object",messageArgs);
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Uses the cache unless forced. A cached entry with a stored failure makes
	 * getCachedHostResource throw that failure, so a failed lookup is not sent to the host again
	 * unless forced or until the entry is refreshed or removed.
	 */
	private ICachedHostResource retrieveHostResource(String connectionToken, IHostResourceToken hostResourceToken, Object providerParmObject, boolean forceRetrievalFromHost) throws HostServicesException
	{
		ICachedHostResource cachedHostResource = null;
		if (forceRetrievalFromHost == false && hasCachedHostResource(hostResourceToken) == true)
		{
			// resource is in cache
			cachedHostResource = getCachedHostResource(hostResourceToken);
		}
		else
		{
			cachedHostResource = retrieveHostResourceFromHost(connectionToken, hostResourceToken, providerParmObject);
		}
		return cachedHostResource;
	}

	//TODO: need to fix and make sure we double check cached info to make sure we validate what we
	//have or not before going up to the host
	private ICachedHostResource retrieveHostResourceFromHost(String connectionToken, IHostResourceToken hostResourceToken, Object providerParmObject) throws HostServicesException
	{
    	// Fetches one resource from the host and reconciles the cache with the answer. A returned
    	// resource is cached or merged into its entry, and a null answer removes the entry. A
    	// failure other than a connection failure is stored on the entry and then rethrown.
    	IHostURI hostURI = hostResourceToken.getHostURI();
    	IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
    	String commandProvider = hostResourceToken.getCommandProviderName();
    	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
		IServerURI serverURI = cachedHost.getServerURI();
    	// May replace the caller's token with one the host accepts; the replacement is used for
    	// the command and the follow-up component lookups.
    	connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
    	
    	if (providerParmObject == null)
    	{
    		// A fresh Properties object lets the API version below travel with the request even
    		// when the caller sent no parameters; a caller-supplied Properties object is modified
    		// in place.
    		providerParmObject = new Properties();
    	}
    	if (providerParmObject instanceof Properties)
    	{
        	// Only a non-empty version is sent; a host with no known version gets no
        	// HostCSSAPIVersion entry.
        	String apiLevel = cachedHost.getCSSAPIVersion();
        	if (StringUtils.isNotEmpty(apiLevel))
        	{
        		((Properties)providerParmObject).setProperty("HostCSSAPIVersion", apiLevel);
        	}		
    	}
    	
    	ICachedHostResource cachedHostResource = null;
		HostServicesResource hsResource = null;
        try
        {
        	IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			// The provider may be null here when the token was made without one, as for component
			// and association lookups.
			hsResource = commands.getResource(hostURI, commandProvider, connectionToken, hostResourceURI, providerParmObject);
        }
        catch (Exception exception)
        {
			exception = HostServicesCoreExceptionModifier.modifyException(exception);
			// Strips the leading slash of the URI path for the message, e.g. path /A.B becomes
			// A.B.
			String resourceName = hostResourceURI.getPath();
			if (resourceName.startsWith("/"))
			{
				resourceName = resourceName.substring(1);
			}
			String[] messageArgs = { resourceName, cachedHost.getHostDisplayName(), exception.toString() };
			HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(exception,  "hostservices_getresource_exception", messageArgs);
			logger.error("ERROR: Method: HostResourceCacheManager.retrieveHostResourceFromHost - " + hostException.getMessage());
	        // Connection failures are not stored, so the next call tries the host again instead of
	        // rethrowing the error from the cache.
	        if (exception instanceof HciConnectionException == false)
	        {
	            // don't cache connection exceptions - they are handled differently
	        	cacheHostException(hostResourceToken, hostException);
	        }
        	throw hostException;
        }

        if (hsResource != null)
        {
			// create the returned host resource and add it to the cache
			cachedHostResource = createCachedHostResource(hostURI, commandProvider, hsResource);
			if (cachedHostResource != null)
			{
				// A cluster entry (extended type C) gets its type refined from its components.
				// When the data component's type is not VSAM-R, the cluster takes the type from
				// getClusterResourceType and is marked as having no children.
				if ("C".equalsIgnoreCase(cachedHostResource.getExtendedType()))
				{
				    try
                    {
                        ICachedHostResource dataComponent = getDataComponentInternal(connectionToken, cachedHostResource.getHostResourceToken());
                        if (dataComponent != null)
                        {
                            if ("VSAM-R".equalsIgnoreCase(dataComponent.getType()) == false)
                            {
                                String dataType = getClusterResourceType(connectionToken, cachedHostResource);
                                cachedHostResource.setProperty("ResourceType", dataType);
                                cachedHostResource.setProperty("ResourceCanHaveChildren", "false"); //$NON-NLS-1$
                            }
                        }
                    }
                    catch (HostServicesException hse)
                    {
                        // ignore errors retrieving the data component, the cluster keeps its current type
                    }
				}
			}
        }
        else
        {
        	// A null answer means the host returned no resource, so any earlier entry for this URI
        	// is dropped and null is returned.
        	removeHostResourceFromCache(hostURI, hostResourceURI);
        	cachedHostResource = null;
        }

        return cachedHostResource;
	}
	
	/**
	 * Keeps connection failures out of the cache. Any other failure goes onto the existing entry,
	 * or onto a new placeholder entry when none exists, so getCachedHostResource throws it later.
	 */
	private void cacheHostException(IHostResourceToken hostResourceToken, HostServicesException hostServicesException) throws HostServicesException
	{
		if (hostServicesException instanceof HciConnectionException == false)
		{
            // don't cache connection exceptions - they are handled differently
            CachedHostResourceInstance cachedHostResourceInstance = getCachedHostResourceInstance(hostResourceToken);
            if (cachedHostResourceInstance == null)
            {
                createCachedHostResourceForException(hostResourceToken, hostServicesException);
            }
            else
            {
            	cachedHostResourceInstance.cachedHostResource.setHostServicesException(hostServicesException);
            }
		}		
	}

	/**
	 * Lists the children of a cached resource, using the resource's URI as the start location. The
	 * parent must already be cached without a stored failure, because getCachedHostResource runs
	 * before the try and its exception propagates unchanged.
	 */
	public void retrieveHostResources(String connectionToken, IHostResourceToken hostResourceToken, String filter, Object providerParmObject, List<?> retHostResourceList, CallerContext callerContext, Class<?> desiredClass) throws HostServicesException
	{
		ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);		
    	try
    	{
			IHostURI hostURI = hostResourceToken.getHostURI();
			IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
			String commandProvider = hostResourceToken.getCommandProviderName();
			String startLocation = hostResourceURI.toString();
			// The parent's current properties form the listing request, and caller Properties are
			// merged over them in the first branch.
			Properties resourceProperties = cachedHostResource.retrieveProperties(commandProvider, connectionToken, false);

			if (providerParmObject != null && providerParmObject instanceof Properties)
			{
				// need to merge the current properties for the list host resources command
				Properties mergeProperties = (Properties)providerParmObject;
				// Caller values override the parent's, e.g. parent {X=1,Y=2} with caller {Y=5}
				// sends {X=1,Y=5}.
				resourceProperties.putAll(mergeProperties);
				retrieveHostResourcesFromHost(hostURI, commandProvider, connectionToken, startLocation, filter, resourceProperties, callerContext, retHostResourceList, desiredClass);
			}
			else if (providerParmObject == null)
			{
				// list host resource command with current properties
				// this is typical for a folder refresh
				retrieveHostResourcesFromHost(hostURI, commandProvider, connectionToken, startLocation, filter, resourceProperties, callerContext, retHostResourceList, desiredClass);
			}
			else
			{
				// specific properties specified for the list host resource command
				retrieveHostResourcesFromHost(hostURI, commandProvider, connectionToken, startLocation, filter, providerParmObject, callerContext, retHostResourceList, desiredClass);
			}
    	}
    	catch (HostServicesException hse)
    	{
            String resourceType;
    		
    		// Return code 1592 marks the parent as a leaf. A cluster (extended type C) gets its
    		// type from getClusterResourceType and any other resource is typed VSAM-R; both are
    		// marked as unable to have children before the error is rethrown.
    		if (hse.getReturnCode() == 1592)
    		{
    		    if ("C".equalsIgnoreCase(cachedHostResource.getExtendedType()))
    		    {
    		        resourceType = getClusterResourceType(connectionToken, cachedHostResource);
    		    }
    		    else
    		    {
    		        resourceType = "VSAM-R";
    		    }
    		    cachedHostResource.setProperty("ResourceType", resourceType);
                cachedHostResource.setProperty("ResourceCanHaveChildren", "false"); //$NON-NLS-1$
    		}
    		else if (hse.getReturnCode() == 232)
    		{
		        // Return code 232 only clears the children flag and keeps the type.
		        cachedHostResource.setProperty("ResourceCanHaveChildren", "false"); //$NON-NLS-1$
    		}

    		// The failure always reaches the caller, after the entry's properties have been
    		// adjusted.
    		throw hse;
    	}
	}
	
	/**
	 * Lists resources from an explicit start location without consulting or requiring a cached
	 * parent; results are still added to the cache.
	 */
	public void retrieveHostResources(IHostURI hostURI, String commandProvider, String connectionToken, String startLocation, String filter, Object providerParmObject, List<?> retHostResourceList, CallerContext callerContext, Class<?> desiredClass) throws HostServicesException
	{
	    retrieveHostResourcesFromHost(hostURI, commandProvider, connectionToken, startLocation, filter, providerParmObject, callerContext, retHostResourceList, desiredClass);
	}

    /**
     * Runs the list command and caches every returned resource. When retHostResourceList is
     * non-null, Internal callers get the raw cached entries and other contexts get factory
     * wrappers, with wrappers that are not instances of desiredClass left out. A null list, as
     * used by recallResourceWait, only refreshes the cache.
     */
    private void retrieveHostResourcesFromHost(IHostURI hostURI, String commandProvider, String connectionToken, String startLocation, String filter, Object providerParmObject, CallerContext callerContext, List retHostResourceList, Class<?> desiredClass) throws HostServicesException
	{
		ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
		IServerURI serverURI = cachedHost.getServerURI();
		
		// With no provider given, one is picked from the host type: zos gives ZOSFiles, filesystem
		// gives LocalFiles, and a type starting with DATABASE gives database. Any other type
		// leaves the provider empty.
		if (StringUtils.isEmpty(commandProvider))
		{
		    // pick the command provider from the host type
		    String hostType = cachedHost.getType();
		    if (hostType.equalsIgnoreCase("zos"))
		    {
		        commandProvider = "ZOSFiles";
		    }
		    else if (hostType.equalsIgnoreCase("filesystem"))
		    {
                commandProvider = "LocalFiles"; 
		    }
		    else if (hostType.startsWith("DATABASE"))
		    {
                commandProvider = "database"; 
		    }
		}
        // Token validation follows the provider choice and sits outside the try, so its failures
        // are not wrapped as listing errors.
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        
        if (providerParmObject == null)
		{
			providerParmObject = new Properties();
		}
        
		if (providerParmObject instanceof Properties)
		{
			String apiLevel = cachedHost.getCSSAPIVersion();
			if (StringUtils.isNotEmpty(apiLevel))
			{
				((Properties)providerParmObject).setProperty("HostCSSAPIVersion", apiLevel);
			}
		}
		
		List<HostServicesResource> hsResourceList = null;
		try
		{
        	IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
        	hsResourceList = commands.listResources(hostURI, commandProvider, connectionToken, startLocation, filter, providerParmObject);
		}
		catch (HostServicesPasswordException hspe)
		{
			// change the server URI connection status to disconnected so the user can be prompted automatically the next time
			// the connection is tried
			cachedHost.disconnect();
			hspe = (HostServicesPasswordException) HostServicesCoreExceptionModifier.modifyException(hspe);
			String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString(), hspe.getMessage() };
			HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(hspe, "hostservices_listresources_exception", messageArgs);
			logger.error("ERROR: Method: HostResourceCacheManagerImpl.retrieveHostResourcesFromHost - " + hostException.getMessage());
			throw hostException;
		}
		catch (Exception exception)
		{
			exception = HostServicesCoreExceptionModifier.modifyException(exception);
			String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString(), exception.getMessage() };
			HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(exception, "hostservices_listresources_exception", messageArgs);
			logger.error("ERROR: Method: HostResourceCacheManagerImpl.retrieveHostResourcesFromHost - " + hostException.getMessage());
        	throw hostException;
		}
		
    	// A null or empty listing returns without touching the cache or the output list; entries
    	// cached earlier under the start location are left as they are.
    	if (CollectionUtils.isNotEmpty(hsResourceList))
    	{
        	// Clusters are collected in the first pass and typed only after every listed resource
        	// is cached, so a data or index component in the same listing is found in the cache
        	// instead of being fetched again.
        	List<ICachedHostResource> clusterList = new ArrayList<ICachedHostResource>(0);
    		ICachedHostResource cachedHostResource;
    	    for (HostServicesResource hsResource : hsResourceList)
	    	{
		    	// create the returned host resource and add it to the cache
		    	cachedHostResource = createCachedHostResource(hostURI, commandProvider, hsResource);
				if (cachedHostResource != null)
				{
		            String extendedType = cachedHostResource.getExtendedType();
		            if (StringUtils.equals("C", extendedType))
	                {
		                clusterList.add(cachedHostResource);
	                }
					if (retHostResourceList != null)
					{
						if (callerContext == CallerContext.Internal)
						{
							retHostResourceList.add(cachedHostResource);
						}
						else
						{
					    	// object in the returned list has to match the desired class
		                    Object resourceObj = getHostResourceObjectForCallerContext(cachedHostResource, connectionToken, callerContext);
		                    if (desiredClass.isInstance(resourceObj))
				            {
		                        retHostResourceList.add(resourceObj);
		                    }
						}
                    }               
				}
	    	}
			// A cluster whose data component is not VSAM-R takes the type from
			// getClusterResourceType and a properties-view organization derived from it; a cluster
			// with VSAM-R data is shown as RRDS. A cluster with no data association is left
			// unchanged, and a failure for one cluster does not stop the others.
			for (ICachedHostResource cluster : clusterList)
			{
			    try
                {
                    ICachedHostResource dataComponent = getDataComponentInternal(connectionToken, cluster.getHostResourceToken());
                    if (dataComponent != null)
                    {
                        if ("VSAM-R".equalsIgnoreCase(dataComponent.getType()) == false)
                        {
                            String dataType = getClusterResourceType(connectionToken, cluster);
                            cluster.setProperty("ResourceType", dataType);
                            cluster.setProperty("ResourceCanHaveChildren", "false"); //$NON-NLS-1$
                            cluster.setProperty("PropertiesViewResourceType", "VSAM");
                            // Maps the derived type to the organization shown in the properties
                            // view, e.g. VSAM-K gives KSDS. An unlisted type, such as a data
                            // component's own type, is shown as it is.
                            switch (dataType)
                            {
                                case "VSAM-L" :
                                {
                                    cluster.setProperty("PropertiesViewResourceOrganization", "LINEAR"); //$NON-NLS-1$
                                    break;
                                }
                                case "VSAM-E" :
                                {
                                    cluster.setProperty("PropertiesViewResourceOrganization", "ESDS"); //$NON-NLS-1$
                                    break;
                                }
                                case "VSAM-K" :
                                {
                                    cluster.setProperty("PropertiesViewResourceOrganization", "KSDS"); //$NON-NLS-1$
                                    break;
                                }
                                default :
                                {
                                    cluster.setProperty("PropertiesViewResourceOrganization", dataType);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // def cluster of RRDS type
                            cluster.setProperty("PropertiesViewResourceOrganization", "RRDS"); //$NON-NLS-1$  
                            cluster.setProperty("PropertiesViewResourceType", "VSAM");
                        }
                    }
                }
                catch (HostServicesException hse)
                {
                    // ignore errors retrieving the cluster components
                }
			}
    	}
	}    
	   
	/**
	 * Snapshot of the listener list taken under the manager's monitor. Notifications iterate the
	 * copy outside the lock, so a listener can add or remove listeners during a callback without
	 * disturbing the loop.
	 */
	private synchronized List<IHostResourceListenerEx> copyResourceListeners()
	{
		if (resourceListeners == null)
		{
			return null;
		}
		return new ArrayList<IHostResourceListenerEx>(resourceListeners);
	}

	/**
	 * Reached through the forwarding listener when a cached resource's lock state changes; with no
	 * listeners registered it does nothing.
	 */
	public void notifyHostResourceLockStatusChanged(IHostResourceEx hostResource)
	{
		List<IHostResourceListenerEx> listeners = copyResourceListeners();
		if (listeners != null)
		{
			for (IHostResourceListenerEx listener : listeners)
			{
				listener.lockStatusChanged(hostResource);
			}
		}
	}
	
	/**
	 * Passes recall start and end to a snapshot of the listeners; does nothing when none are
	 * registered.
	 */
	public void notifyHostResourceRecallStatusChanged(IHostResourceEx hostResource, boolean isRecalling)
	{
		List<IHostResourceListenerEx> listeners = copyResourceListeners();
		if (listeners != null)
		{
			for (IHostResourceListenerEx listener : listeners)
			{
				listener.setIsRecalling(hostResource, isRecalling);
			}
		}
	}
	
	/**
	 * One listener is added to each entry stored by addCachedHostResource. It forwards each
	 * resource event to the notify methods, so outside listeners register once with the manager
	 * instead of with every resource.
	 */
	private final IHostResourceListenerEx resourceListener = new IHostResourceListenerEx() 
	{
		public void lockStatusChanged(IHostResourceEx hostResource)
		{
			notifyHostResourceLockStatusChanged(hostResource);
		}

		public void setIsRecalling(IHostResourceEx hostResource, boolean isRecalling)
		{
			notifyHostResourceRecallStatusChanged(hostResource, isRecalling);
		}
	};
	
	/**
	 * Adding the same listener twice has no effect; the list is created on first use.
	 */
	public synchronized void addHostResourceListener(IHostResourceListenerEx listener)
	{
		if (resourceListeners == null)
		{
			resourceListeners = new ArrayList<IHostResourceListenerEx>();
		}
		if (resourceListeners.contains(listener) == false)
		{
			resourceListeners.add(listener);
		}
	}
	
	/**
	 * Removing an unknown listener does nothing; emptying the list sets it back to null, which
	 * copyResourceListeners reports as null.
	 */
	public synchronized void removeHostResourceListener(IHostResourceListenerEx listener)
	{		
		if (resourceListeners != null)
		{
			resourceListeners.remove(listener);
			if (resourceListeners.size() == 0)
			{
				resourceListeners = null;
			}
		}
	}
	
	/**
	 * Drops every cached entry for the host. The inner map is emptied under its monitor first, so
	 * a thread still holding that map sees it empty; then the host's map is removed from the outer
	 * map.
	 */
	public void clearCachedHostResources(IHostURI hostURI)
	{
		// get the hash map for the host
		HashMap<IHostResourceURI, CachedHostResourceInstance> hostResources = hostResourceMaps.get(hostURI);
		if (hostResources != null)
		{
			synchronized (hostResources)
			{
				hostResources.clear();
			}
		}
		hostResourceMaps.remove(hostURI);
	}

	/**
	 * Removes one entry; an unknown host or resource is ignored, and the host's inner map stays
	 * even when it becomes empty.
	 */
	public void removeHostResourceFromCache(IHostURI hostURI, IHostResourceURI hostResourceURI)
	{
		HashMap<IHostResourceURI, CachedHostResourceInstance> hostResources = hostResourceMaps.get(hostURI);
		if (hostResources != null)
		{
			synchronized (hostResources)
			{
				hostResources.remove(hostResourceURI);
			}
		}
	}
	
	/**
	 * Derives a cluster's type from its components. A found index component keeps the default
	 * VSAM-K; otherwise the data component's type is used, e.g. data typed VSAM-E gives VSAM-E. A
	 * missing data component or a swallowed host error also gives VSAM-K.
	 */
	private String getClusterResourceType(String connectionToken, ICachedHostResource cachedHostResource)
	{
		String resourceType = "VSAM-K";
	    try
        {
	    	ICachedHostResource indexComponent = getIndexComponentInternal(connectionToken, cachedHostResource.getHostResourceToken());
			if (indexComponent == null)
			{
				ICachedHostResource dataComponent = getDataComponentInternal(connectionToken, cachedHostResource.getHostResourceToken());
				if (dataComponent != null)
				{
					resourceType = dataComponent.getType();
				}
			}
        }
        catch (HostServicesException hse)
        {
        	// if a HOST error occurs, ignore it
        }
		return resourceType;
	}
	
	/**
	 * Returns the wrapped data component, or null when there is no DATA association. A wrapper
	 * that is not an instance of desiredClass, or an Internal context that yields no wrapper,
	 * raises hostservices_invalid_object.
	 */
	public <T> T getDataComponent(String connectionToken, IHostResourceToken hostResourceToken, CallerContext callerContext, Class<T> desiredClass) throws HostServicesException
	{
		ICachedHostResource dataComponent = getDataComponentInternal(connectionToken, hostResourceToken);
		if (dataComponent != null)
		{
			Object hostResource = null;
			if (callerContext == CallerContext.User)
			{
				hostResource = getHostResourceObjectForCallerContext(dataComponent, connectionToken, CallerContext.User);
			}
			else if (callerContext == CallerContext.Extended)
			{
				hostResource = getHostResourceObjectForCallerContext(dataComponent, connectionToken, CallerContext.Extended);
			}

			if (hostResource != null && desiredClass.isInstance(hostResource))
			{
				return (T) hostResource;
			}
			else
			{
				String[] messageArgs = { this.getClass().getName(), desiredClass.getName() };
				throw HostServicesException.createInstance("hostservices_invalid_object",messageArgs);
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Follows the entry's association of type D to the named resource, fetching it from the cache
	 * or the host. The parent must be cached without a stored failure, or getCachedHostResource
	 * throws.
	 */
	private ICachedHostResource getDataComponentInternal(String connectionToken, IHostResourceToken hostResourceToken) throws HostServicesException
	{
        ICachedHostResource dataComponent = null;
        
        // TODO: Do associations need to be retrieved???
        String associationName = null;
        try
        {
            ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
            IHostResourceAssociationEx association = cachedHostResource.getSpecificAssociationType("D");
            if (association == null)
            {
                // no DATA association found
                return dataComponent;
            }
            
            // we found a DATA association so retrieve the resource for it
            associationName = association.getName();
            IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + associationName);
            IHostResourceToken dataResourceToken = createHostResourceToken(hostResourceToken.getHostURI(), hostResourceURI, null);
            
            return retrieveHostResource(connectionToken, dataResourceToken, null, false);
        }
		catch (URISyntaxException e)
		{
		    String[] messageArgs =
		    { "getDataComponent", associationName }; //$NON-NLS-1$
		    throw HostServicesException.createInstance(e, "hostservices_hosturisyntax_error", messageArgs); //$NON-NLS-1$
		}
	}
	
	/**
	 * Counterpart of getDataComponent for the index component, with the same null and error rules.
	 */
	public <T> T getIndexComponent(String connectionToken, IHostResourceToken hostResourceToken, CallerContext callerContext, Class<T> desiredClass) throws HostServicesException
	{
		ICachedHostResource indexComponent = getIndexComponentInternal(connectionToken, hostResourceToken);
		if (indexComponent != null)
		{
			Object hostResource = null;
			if (callerContext == CallerContext.User)
			{
				hostResource = getHostResourceObjectForCallerContext(indexComponent, connectionToken, CallerContext.User);
			}
			else if (callerContext == CallerContext.Extended)
			{
				hostResource = getHostResourceObjectForCallerContext(indexComponent, connectionToken, CallerContext.Extended);
			}

			if (hostResource != null && desiredClass.isInstance(hostResource))
			{
				return (T) hostResource;
			}
			else
			{
				String[] messageArgs = { this.getClass().getName(), desiredClass.getName() };
				throw HostServicesException.createInstance("hostservices_invalid_object",messageArgs);
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Same lookup as getDataComponentInternal, but for the association of type I.
	 */
	private ICachedHostResource getIndexComponentInternal(String connectionToken, IHostResourceToken hostResourceToken) throws HostServicesException
	{
        ICachedHostResource resource = null;
        
        // TODO: Do associations need to be retrieved???
        String associationName = null;
        try
        {
            ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
            IHostResourceAssociationEx association = cachedHostResource.getSpecificAssociationType("I");
            if (association == null)
            {
                // no INDEX association found
                return resource;
            }
            
            // we found an INDEX association so retrieve the resource for it
            associationName = association.getName();
            IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + associationName);
            IHostResourceToken indexResourceToken =  createHostResourceToken(hostResourceToken.getHostURI(), hostResourceURI, null);
            
            return retrieveHostResource(connectionToken, indexResourceToken, null, false);
        }
		catch (URISyntaxException e)
		{
		    String[] messageArgs =
		    { "getIndexComponent", associationName }; //$NON-NLS-1$
		    throw HostServicesException.createInstance(e, "hostservices_hosturisyntax_error", messageArgs); //$NON-NLS-1$
		}
	}

    /**
     * Builds and schedules a background job that runs recallResourceWait for one resource, and
     * returns the job at once. The cached host and resource are resolved before scheduling, so a
     * missing host or cache entry fails here rather than inside the job.
     */
    private HostServicesResourceJob recallResourceJob(IHostResourceToken hostResourceToken, String recallAccessToken, final boolean closeAccessAfterCompletion, List<IJobChangeListener> jobChangeListenerList) throws HostServicesException
    {
        final IHostURI hostURI = hostResourceToken.getHostURI();
        final ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
        final IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
        final ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
        final String hostDisplayName = cachedHost.getHostDisplayName();
        final String hostResoureName = cachedHostResource.getName();
        
        String[] jobTitleMsgArgs = { hostDisplayName };
        String jobTitle = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_resource_recall_jobtitle", jobTitleMsgArgs); //$NON-NLS-1$
        HostServicesResourceJob job = new HostServicesResourceJob(hostURI, hostResourceURI, jobTitle)
        {
            // Turns the recall response into the job status: an error-type response gives ERROR,
            // any other response OK, and a thrown HostServicesException an ERROR status carrying
            // it. A null response leaves the status null.
            public IStatus run(IProgressMonitor monitor)
            {
                IStatus recallStatus = null;

                String[] taskTitleMsgArgs = { hostResoureName, hostDisplayName };
                String monitorText = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_resource_recall_tasktitle", taskTitleMsgArgs); //$NON-NLS-1$

                try
                {
                    try
                    {
                        monitor.beginTask(monitorText, IProgressMonitor.UNKNOWN);
                        // The resource is marked as recalling before the lock is taken, so it
                        // already shows as recalling while waiting behind another recall.
                        cachedHostResource.notifyRecallStatusChanged(true);
                        try
                        {
                            m_recallLock.lock();
                            // The response is stored on the job itself, so it stays readable after
                            // run() ends.
                            m_jobResponse = HostResourceCacheManager.this.recallResourceWait(hostResourceToken, recallAccessToken);
                        }
                        finally
                        {
                            // Recall state is reset and the lock released even when the host call
                            // throws.
                            cachedHostResource.notifyRecallStatusChanged(false);
                            m_recallLock.unlock();
                        }
                        if (m_jobResponse != null)
                        {
                            String message = m_jobResponse.getMessage();
                            if (m_jobResponse.getType() == IHostServicesResponse.TYPE_ERROR)
                            {
                                recallStatus = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.client", IStatus.ERROR, message, null);
                            }
                            else
                            {
                                recallStatus = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.client", IStatus.OK, message, null);
                            }
                        }
                    }
                    catch (HostServicesException ex)
                    {
                        recallStatus = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.client", IStatus.ERROR, ex.getLocalizedMessage(), ex);
                    }
                }
                finally
                {
                    // A connection opened just for this recall is closed whatever the outcome. A
                    // failure to find the host is ignored, and a failure to disconnect is only
                    // logged.
                    if (closeAccessAfterCompletion == true)
                    {
                        ICachedHost cachedHost = null;
                        try
                        {
                            cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
                        }
                        catch (HostServicesException ex2)
                        {
                            // ignore
                        }
                        if (cachedHost != null)
                        {
                            try
                            {
                                cachedHost.disconnect(recallAccessToken);
                            }
                            catch (HostServicesException ex)
                            {
                                String[] args = { cachedHost.getHostDisplayName() };
                                HostServicesException hostException = HostServicesClientObjectFactory
                                        .createHostServicesException(ex, "hostservices_recall_hostclose_exception", args); //$NON-NLS-1$
                                logger.error(hostException.getLocaleUSMessage(), ex);
                            }
                        }
                    }
                }
                return recallStatus;
            }
        };
        // Not marked as user-initiated, and LONG priority lets shorter jobs run first.
        job.setUser(false);
        job.setPriority(Job.LONG);
        // Listeners are attached before schedule() so none can miss the job's completion event.
        if (jobChangeListenerList != null && jobChangeListenerList.isEmpty() == false)
        {
            for (IJobChangeListener jobChangeListener : jobChangeListenerList)
            {
                job.addJobChangeListener(jobChangeListener);
            }
        }
        job.schedule();
        return job;
    }
    
	/**
	 * Starts a recall in the background and returns an informational scheduled response at once;
	 * the outcome arrives through the job status and the job listeners.
	 */
	public IHostServicesResponse recallResourceNoWait(IHostResourceToken hostResourceToken, String connectionToken, List<IJobChangeListener> jobChangeListenerList) throws HostServicesException
	{
	    ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostResourceToken.getHostURI());
        ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
        
        // The member type is matched ignoring case, and the refusal comes back as an error-type
        // response with no job scheduled, not as an exception.
        if (cachedHostResource.getType().equalsIgnoreCase("PDSMEMBER"))
        {
            // can't recall a PDS member
            String[] msgArgs = { cachedHostResource.getName(), cachedHost.getHostDisplayName() };
            HostServicesMessage respMessage = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resource_recall_invalid_pdsm", msgArgs); //$NON-NLS-1$
            return HostServicesClientObjectFactory.createHostServicesResponse(hostResourceToken, respMessage);
        }
		
		String recallAccessToken = null;
		// A caller token is used for the job and left open afterwards; otherwise a dedicated
		// connection is opened below.
		if (connectionToken != null)
		{
			recallResourceJob(hostResourceToken, connectionToken, false, jobChangeListenerList);
		}
		else
		{
			if (cachedHost != null)
			{
				// open a dedicated connection that the job closes when it completes
				recallAccessToken = cachedHost.connectEx(null);
				recallResourceJob(hostResourceToken, recallAccessToken, true, jobChangeListenerList);
			}
		}
        
        String[] msgArgs = { cachedHostResource.getName(), cachedHost.getHostDisplayName() };
        HostServicesMessage respMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_recall_scheduled", msgArgs); //$NON-NLS-1$
        return HostServicesClientObjectFactory.createHostServicesResponse(hostResourceToken, respMessage);
	}
	
	/**
	 * Recalls the resource on the host. When the return code is below 8, it refreshes the cached
	 * state of the resource and its associated resources before returning the host's response.
	 * Only thrown failures are wrapped, as hostservices_recallresource_exception.
	 */
	public IHostServicesResponse recallResourceWait(IHostResourceToken hostResourceToken, String connectionToken) throws HostServicesException
	{        
	    IHostURI hostURI = hostResourceToken.getHostURI();
	    ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
        IServerURI serverURI = cachedHost.getServerURI();
        IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
        ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
        String commandProvider = hostResourceToken.getCommandProviderName();
        // A token without a provider falls back to the provider recorded on the cached entry.
        if (commandProvider == null)
        {
        	commandProvider = cachedHostResource.getCommandProviderName();
        }
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        
        try
        {
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesMessage respMessage = commands.recallResource(hostURI, commandProvider, connectionToken, hostResourceURI);
            if (respMessage.getMsgRetCode() < 8)
            {
                List<IHostResourceEx> resourceArray = new ArrayList<IHostResourceEx>(0);
                // update the state of the resource
                retrieveHostResources(hostURI, commandProvider, connectionToken, null, cachedHostResource.getName(), null, resourceArray, CallerContext.Extended, IHostResourceEx.class);
                // The listing uses the resource name as filter with no start location. Only the
                // first match's properties are copied onto the existing entry, so references to
                // that entry stay valid.
                if (resourceArray.size() > 0)
                {
                    // copy the properties of the new resource to the existing resource
                    cachedHostResource.setProperties(resourceArray.get(0).getProperties());
                }

                // update the state of any child resources
                List<IHostResourceAssociationEx> associationList = cachedHostResource.getResourceAssociations();
                if (associationList != null)
                {
                    // Each associated resource is refreshed through a cache-only listing (Internal
                    // context, null output list); a failure for one is logged and the rest
                    // continue.
                    for (IHostResourceAssociationEx association : associationList)
                    {
                        try
                        {
    						retrieveHostResourcesFromHost(hostURI, commandProvider, connectionToken, null, association.getName(), null, CallerContext.Internal, null, IHostResourceEx.class);
                        }
                        catch (HostServicesException ex)
                        {
                            logger.error("ERROR: Method: HostResourceCacheManagerImpl.recallResourceWait - " + ex.getMessage());
                        }
                    }
                }
				else
				{
					// we don't have child resources for this VSAM
					// dataset, need to resort to force refresh logic for member
					String dsorg = cachedHostResource.getProperty("DSOrg", null);
					// Without associations, a resource with DSOrg VS is refreshed by listing its
					// own name, which caches whatever the host returns for that name.
					if (dsorg != null && dsorg.equals("VS") )
					{
					    String dsn = cachedHostResource.getName(); 
	                    // update the state of any child resources
				        try
				        {
							retrieveHostResourcesFromHost(hostURI, commandProvider, connectionToken, null, dsn, null, CallerContext.Internal, null, IHostResourceEx.class);
				        }
				        catch (HostServicesException ex)
				        {
                            logger.error("ERROR: Method: HostResourceCacheManagerImpl.recallResourceWait - " + ex.getMessage());
				        }
					}
				}
            }
            // The host's recall message is returned whatever its return code, including codes of 8
            // and above that skip the refresh.
            return HostServicesClientObjectFactory.createHostServicesResponse(hostResourceToken, respMessage);
        }
        catch (Exception e)
        {
            e = HostServicesCoreExceptionModifier.modifyException(e);
            String[] messageArgs = { cachedHostResource.getName(), cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_recallresource_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceCacheManagerImpl.recallResourceWait - " + hostException.getMessage());
            throw hostException;
        }            
	}
    
    /**
     * Schedules one recall job per resource on this host, all sharing the caller's connection
     * token. It returns one response per resource: scheduled, wrong host, or the error raised
     * while scheduling. A completion listener closes the shared connection once every recalled
     * resource has left recallList.
     */
    public List<IHostServicesResponse> recallResources(IHostURI hostURI, String connectionToken, final List<IHostResourceEx> recallList, IJobChangeListener jobChangeListener) throws HostServicesException
    {
        ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
        final String recallAccessToken = connectionToken;
        List<IHostServicesResponse> recallResponses = new ArrayList<IHostServicesResponse>();
        
        // Runs when each recall job ends: looks the job's resource up again and removes it from
        // recallList. When the list becomes empty it detaches itself from that job and disconnects
        // the shared token. A job whose resource cannot be looked up leaves the list unchanged.
        IJobChangeListener recallCompletionListener = new JobChangeAdapter()
        {
            public void done(IJobChangeEvent event)
            {
                Job job = event.getJob();
                if (job instanceof IHostServicesResourceJob)
                {
                    IHostServicesResourceJob hsResourceJob = (IHostServicesResourceJob) job;
                    IHostURI hostURI = hsResourceJob.getHostURI();
                    IHostResourceURI hostResourceURI = hsResourceJob.getResourceURI();
                    IHostResourceEx hostResource = null;
                    try
                    {
                        // The lookup uses the host and resource URIs stored on the job and does
                        // not force a host retrieval.
                        IHostResourceToken resourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(hostURI, hostResourceURI);
                        hostResource = HostResourceManagerEx.getInstance().getHostResource(resourceToken, false);
                    }
                    catch (HostServicesException hse)
                    {
                        // ignore
                    }
                    if (hostResource != null)
                    {
                        recallList.remove(hostResource);
                        if (recallList.isEmpty())
                        {
                            job.removeJobChangeListener(this);
                            try
                            {
                                cachedHost.disconnect(recallAccessToken);
                            }
                            catch (HostServicesException e)
                            {
                                String[] args = { cachedHost.getHostDisplayName(), e.getLocalizedMessage() };
                                String message = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_recall_hostclose_exception", args); //$NON-NLS-1$
                                logger.error(message);
                            }
                        }
                    }
                }
            }
        };
        
        List<IJobChangeListener> jobChangeListenerList = new ArrayList<IJobChangeListener>();
        jobChangeListenerList.add(recallCompletionListener);
        if (jobChangeListener != null)
        {
            jobChangeListenerList.add(jobChangeListener);
        }
        
        // Iterates a copy because the completion listener removes entries from recallList as jobs
        // finish, possibly before this loop ends.
        List<IHostResourceEx> recallListCopy = new ArrayList<IHostResourceEx>(recallList);
        for (IHostResourceEx hostResource : recallListCopy)
        {
            try
            {
                IHostURI resourceHostURI = hostResource.getHostResourceToken().getHostURI();
                // Resources on another host are not scheduled; they get an exception-type response
                // tied to the selected host.
                if (resourceHostURI != null && resourceHostURI.equals(cachedHost.getHostURI()))
                {
                    IHostServicesResponse response = recallResourceNoWait(hostResource.getHostResourceToken(), recallAccessToken, jobChangeListenerList);
                    if (response != null)
                    {
                        recallResponses.add(response);
                    }
                }
                else
                {
                    // can only recall resources on the currently selected host
                    String[] msgArgs = { hostResource.getName(), cachedHost.getHostDisplayName() };
                    HostServicesMessage respMessage = HostServicesObjectFactory.createHostServicesExceptionMessage("hostservices_resource_recall_invalid_host", msgArgs); //$NON-NLS-1$
                    IHostServicesResponse response = HostServicesClientObjectFactory.createHostServicesResponse(cachedHost.getHostURI(), respMessage);
                    recallResponses.add(response);
                }
            }
            catch (HostServicesException ex)
            {
                // A scheduling failure becomes a response carrying its return code, reason and
                // arguments, so one failure does not stop the remaining recalls.
                HostServicesMessage respMessage = HostServicesObjectFactory
                        .createHostServicesExceptionMessage(ex.getReturnCode(), ex.getReason(), ex.getMessageArgs());
                IHostServicesResponse response = HostServicesClientObjectFactory.createHostServicesResponse(cachedHost.getHostURI(), respMessage);
                recallResponses.add(response);
            }
        }
        
        return recallResponses;
    }

    /**
     * @see IHostResourceCacheManager#deleteResources(IHostURI, String, String, List)
     */
	public List<IHostServicesResponse> deleteResources(IHostURI hostURI, String commandProvider, String connectionToken, List<IHostResourceToken> resourcesToDelete) throws HostServicesException
	{
	    // Sends one delete command for all cached resources in the list and builds a response for
	    // each returned action. Tokens that are not cached, or carry a stored failure, are
	    // skipped; a resource on another host aborts the whole call before anything is sent.
	    List<IHostServicesResponse> deleteResponses = new ArrayList<IHostServicesResponse>();
		ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
		IServerURI serverURI = cachedHost.getServerURI();
		connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);

		try
		{
	        HostServicesResourceActionList hostDeleteList = new HostServicesResourceActionList();
	        List<HostServicesResourceAction> resourceDeleteList = hostDeleteList.getHostServicesResourceAction();
	        
			for (IHostResourceToken resourceToken : resourcesToDelete)
			{
				ICachedHostResource hostResource = null;
				try
				{
			        hostResource = getCachedHostResource(resourceToken);
		        }
				catch (HostServicesException hse)
				{
					//  skip the resource if it isn't cached
					continue;
				}
				IHostURI resourceHostURI = resourceToken.getHostURI();
				if (resourceHostURI.equals(hostURI) == false)
				{
					// resource isn't on the currently selected host
					String[] messageArgs = { hostResource.getName(), hostResource.getCachedHost().getHostDisplayName(), cachedHost.getHostDisplayName() };
					HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_deletehostresource_error", messageArgs);
					logger.error("ERROR: Method: HostResourceCacheManagerImpl.deleteResources - " + hostException.getMessage());
					throw hostException;
				}
				// Each action carries the entry's name, URI text, type and current properties, and
				// the reply for each action is read from the same action object after the command
				// returns.
				HostServicesResourceAction hostDelete = HostServicesObjectFactory.createHostServicesResourceAction(hostResource.getName(), hostResource.getHostResourceURI().toString(), hostResource.getType(), hostResource.retrieveProperties(commandProvider, connectionToken, false));
				resourceDeleteList.add(hostDelete);
	        }
			
        	IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
        	commands.deleteResources(hostURI, commandProvider, connectionToken, resourceDeleteList);
        	// An empty action list after the command is reported as an invalid return list error.
        	// That includes the case where no token was cached.
        	if (CollectionUtils.isNotEmpty(resourceDeleteList))
        	{
        		IHostResourceEx deleteHostResource;
        		for (HostServicesResourceAction resourceDelete : resourceDeleteList)
        		{
        			deleteHostResource = null;
        			String resourceDeleteResourceURI = resourceDelete.getResourceuri();
        			// Finds the wrapper whose URI matches the action's URI, ignoring case, so the
        			// response refers to the deleted resource; without a match the response
        			// carries null.
        			for (int i = 0; i < resourcesToDelete.size(); i++)
        			{
        				IHostResourceToken hostResourceToken = resourcesToDelete.get(i);
        		    	IHostResourceEx hostResourceEx = (IHostResourceEx) getHostResourceObjectForCallerContext(hostResourceToken, connectionToken, CallerContext.Extended);
        		    	if (hostResourceEx != null)
        		    	{
        		    		IHostResourceURI hostResourceURI = hostResourceEx.getHostResourceURI();
        		    		if (resourceDeleteResourceURI.equalsIgnoreCase(hostResourceURI.toString()))
        		    		{
        		    			deleteHostResource = hostResourceEx;
        		    			break;
        		    		}
        		    	}
	        		}
        		    IHostServicesResponse hostResponse = null;
        		    HostServicesMessage hostMessage = resourceDelete.getResponse().getMessage();
        		    int msgType = hostMessage.getMsgType();
        		    // Types above TYPE_INFO keep the host message and attach any server response
        		    // data. Other types become a plain response, with a generated message when the
        		    // host text is empty.
        		    if (msgType > IHostServicesResponse.TYPE_INFO)
        		    {
        		        hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(deleteHostResource, hostMessage);
        	            Object anyObj = resourceDelete.getResponse().getAny();
        	            if (anyObj instanceof HostServicesServerResponseData)
        	            {
        	                hostResponse.setData(anyObj);
        	            }
       		        }
        		    else
        		    {
    	                String txtMessage = HostServicesCoreUtilities.getLocalizedMessage(hostMessage);
        		        if (StringUtils.isEmpty(txtMessage) == true)
        		        {
        		        	//  formulate a success message
                    	    hostMessage.setMsgType(IHostServicesResponse.TYPE_INFO);
                    	    // The generated message uses return code -1 and the deleted-on-host
                    	    // reason, and appends the resource name and host name after any
                    	    // arguments already present.
                    	    hostMessage.setMsgRetCode(-1);
                    	    hostMessage.setMsgReason("hostservices_resource_deleted_on_host"); //$NON-NLS-1$
            				HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
            				if (msgArgs == null)
            				{
            					msgArgs = new HostServicesMessage.MsgArgs();
            					hostMessage.setMsgArgs(msgArgs);
            				}
            				List<String> args = msgArgs.getArg();
            				args.add(resourceDelete.getResourcename());
            				args.add(hostURI.getHostNameURIAsString());
        		        }
        	            hostResponse = new HostServicesResponseImpl(deleteHostResource, hostMessage);
        		    }
        		    logger.debug("Method: HostResourceManagerInternalImpl.deleteResources - " + hostResponse.getMessage());
        		    deleteResponses.add(hostResponse);
        		}
        	}
        	else
        	{
				String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString() };
				HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_deletehostresources_invalidretlist_error",messageArgs);
				logger.error("ERROR: Method: HostResourceCacheManagerImpl.deleteResources - " + hostException.getMessage());
				throw hostException;
        	}
        }
		catch (HostServicesException hse)
		{
			// HostServicesExceptions raised above pass through unchanged, so the general handler
			// below does not wrap them a second time.
			throw hse;
		}
        catch (Exception e)
        {
            e = HostServicesCoreExceptionModifier.modifyException(e);
            String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_deletehostresources_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceCacheManagerImpl.deleteResources - " + hostException.getMessage());
            throw hostException;
        }            
        
        return deleteResponses;        
	}
	
	public IHostServicesResponse deleteResource(IHostURI hostURI, String commandProvider, String connectionToken, IHostResourceEx hostResource, Properties properties) throws HostServicesException
	{
	    // Deletes one resource using caller-supplied properties rather than the entry's own. The
	    // first returned action becomes the response, under the same rules as deleteResources.
	    IHostServicesResponse deleteResponse = null;
		ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
		IServerURI serverURI = cachedHost.getServerURI();
		connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
		
		try
		{
	        HostServicesResourceActionList deleteActionList = new HostServicesResourceActionList();
	        List<HostServicesResourceAction> resourceActionList = deleteActionList.getHostServicesResourceAction();
	        
		    // The resource must be cached without a stored failure; otherwise the lookup throws
		    // and the exception passes through unchanged.
		    ICachedHostResource cachedHostResource = getCachedHostResource(hostResource.getHostResourceToken());
		    HostServicesResourceAction deleteAction = HostServicesObjectFactory.createHostServicesResourceAction(cachedHostResource.getName(), cachedHostResource.getHostResourceURI().toString(), cachedHostResource.getType(), properties);
            resourceActionList.add(deleteAction);
            
        	IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
        	commands.deleteResources(hostURI, commandProvider, connectionToken, resourceActionList);
        	if (CollectionUtils.isNotEmpty(resourceActionList))
        	{
        	    HostServicesResourceAction resourceAction = resourceActionList.get(0);
    		    HostServicesMessage hostMessage = resourceAction.getResponse().getMessage();
    		    int msgType = hostMessage.getMsgType();
    		    if (msgType > IHostServicesResponse.TYPE_INFO)
    		    {
    		        deleteResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostResource, hostMessage);
    	            Object anyObj = resourceAction.getResponse().getAny();
    	            if (anyObj instanceof HostServicesServerResponseData)
    	            {
    	                deleteResponse.setData(anyObj);
    	            }
   		        }
    		    else
    		    {
                    String txtMessage = HostServicesCoreUtilities.getLocalizedMessage(hostMessage);
    		        if (StringUtils.isEmpty(txtMessage) == true)
    		        {
    		        	//  formulate a success message
                	    hostMessage.setMsgType(IHostServicesResponse.TYPE_INFO);
                	    hostMessage.setMsgRetCode(-1);
                	    hostMessage.setMsgReason("hostservices_resource_deleted_on_host"); //$NON-NLS-1$
        				HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
        				if (msgArgs == null)
        				{
        					msgArgs = new HostServicesMessage.MsgArgs();
        					hostMessage.setMsgArgs(msgArgs);
        				}
        				List<String> args = msgArgs.getArg();
        				args.add(resourceAction.getResourcename());
        				args.add(hostURI.getHostNameURIAsString());
    		        }
        	        deleteResponse = new HostServicesResponseImpl(hostResource, hostMessage);
    		    }
    		    logger.debug("Method: HostResourceCacheManager.deleteResource - " + deleteResponse.getMessage());
        	}
        	else
        	{
				String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString() };
				HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_deletehostresources_invalidretlist_error",messageArgs);
				logger.error("ERROR: Method: HostResourceCacheManager.deleteResource - " + hostException.getMessage());
				throw hostException;
        	}
        }
		catch (HostServicesException hse)
		{
			throw hse;
		}
        catch (Exception e)
        {
            e = HostServicesCoreExceptionModifier.modifyException(e);
            String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_deletehostresources_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceCacheManager.deleteResource - " + hostException.getMessage());
            throw hostException;
        }            
        
        return deleteResponse;        
	}	

	/**
	 * @see IHostResourceCacheManager#renameResources(IHostURI, String, String, List)
	 */
	public List<IHostServicesResponse> renameResources(IHostURI hostURI, String commandProvider, String connectionToken, List<IHostResourceRenameEx> resourcesToRename) throws HostServicesException
	{
	    // Sends one rename command for all given resources and returns one response per returned
	    // rename entry. Each entry's new URI is computed locally from the old URI and the new
	    // name. A resource on another host aborts the call before anything is sent.
	    ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        
        List<IHostServicesResponse> renameResponses = new ArrayList<IHostServicesResponse>();
		List<HostServicesResourceRename> resourceRenameList = new ArrayList<HostServicesResourceRename>();
		try
		{
	        IHostURI selectedHostURI = hostURI;
            HostServicesResourceRename hostRename;
			for (IHostResourceRenameEx hostResourceRename : resourcesToRename)
			{
	            IHostResourceEx hostResource = hostResourceRename.getHostResource();
				IHostURI resourceHostURI = hostResource.getHost().getHostURI();
				if (resourceHostURI.equals(selectedHostURI) == false)
				{
					// resource isn't on the currently selected host
					String[] messageArgs = { hostResource.getName(), hostResource.getHost().getHostDisplayName(), cachedHost.getHostDisplayName() };
					HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_renamehostresource_error", messageArgs);
					logger.error("ERROR: Method: HostResourceCacheManagerImpl.renameResources - " + hostException.getMessage());
					throw hostException;
				}
				hostRename = new HostServicesResourceRename();
				hostRename.setResourcename(hostResource.getName());
				hostRename.setResourceuri(hostResource.getHostResourceURI().toString());
				hostRename.setResourcetype(hostResource.getType());
				
				hostRename.setResourcenewname(hostResourceRename.getNewName());
				String strPath = hostResource.getHostResourceURI().toString();
				// The URI text is converted from URI escapes back to plain characters before the
				// name is searched in it.
				strPath = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(strPath);
				// members are renamed inside the parentheses, other resources at the end of the path
				if (hostResource instanceof IFileEx == false && strPath.contains(OPEN_PAREN))
				{
								strPath = strPath.replace(OPEN_PAREN + hostResource.getName(),
													OPEN_PAREN + hostResourceRename.getNewName()); 
				}
				else 
				{
					StringBuilder newResource = new StringBuilder( strPath.substring(0 , strPath.lastIndexOf(hostResource.getName()) ));
					strPath = newResource.append(hostResourceRename.getNewName()).toString();
			}
				strPath = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(strPath);
				hostRename.setResourcenewuri(strPath);
				resourceRenameList.add(hostRename);
            }
			
        	IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
        	commands.renameResources(hostURI, commandProvider, connectionToken, resourceRenameList);
        	if (CollectionUtils.isNotEmpty(resourceRenameList))
        	{
        	    IHostResourceEx renameHostResource = null;
        		for (HostServicesResourceRename resourceRename : resourceRenameList)
        		{
        		    renameHostResource = null;
        			String resourceRenameResourceURI = resourceRename.getResourceuri();
                    // Both sides of the match are unescaped and compared ignoring case, so a URI
                    // with escaped characters still matches its original resource.
                    resourceRenameResourceURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(resourceRenameResourceURI);
        			for (int i = 0; i < resourcesToRename.size(); i++)
        			{
        			    IHostResourceEx curHostResource = resourcesToRename.get(i).getHostResource();
        				if (curHostResource.getHostResourceURI() != null && resourceRenameResourceURI.equalsIgnoreCase(HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(curHostResource.getHostResourceURI().toString())))
        				{
        	                renameHostResource = curHostResource;
        	                break;
        	            }
	        		}

        		    HostServicesResponseImpl hostResponse = null;
        		    HostServicesMessage hostMessage = resourceRename.getResponse().getMessage();
                    String txtMessage = HostServicesCoreUtilities.getLocalizedMessage(hostMessage);
        		    int msgType = hostMessage.getMsgType();
        		    // Types above TYPE_INFO keep the host message, and only the non-warning ones
        		    // also attach server response data.
        		    if (msgType > IHostServicesResponse.TYPE_INFO)
        		    {
        		        if (msgType == IHostServicesResponse.TYPE_WARNING)
        		        {
        		            hostResponse = new HostServicesResponseImpl(renameHostResource, resourceRename.getResourcenewname(), resourceRename.getResourcenewuri(), hostMessage);
       		            }
        		        else
        		        {
        		            hostResponse = new HostServicesResponseImpl(renameHostResource, resourceRename.getResourcenewname(), resourceRename.getResourcenewuri(), hostMessage);
        		            Object anyObj = resourceRename.getResponse().getAny();
        		            if (anyObj instanceof HostServicesServerResponseData)
        		            {
        		                hostResponse.setData(anyObj);
        		            }
        		        }
        		    }
        		    else
        		    {
                        // An empty host text is replaced by the success message the providers give,
                        // naming the new name. Any arguments from the host are cleared first.
                        if (txtMessage == null || txtMessage.length() == 0)
        		        {
            			    // Formulate a success message
        		            hostMessage.setMsgType(IHostServicesResponse.TYPE_INFO);
        		            hostMessage.setMsgRetCode(-1);
        		            hostMessage.setMsgReason("hostservices_resource_renamed"); //$NON-NLS-1$
        		            HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
        		            if (msgArgs == null)
        		            {
        		                msgArgs = new HostServicesMessage.MsgArgs();
        		                hostMessage.setMsgArgs(msgArgs);
        		            }
        		            List<String> args = msgArgs.getArg();
        		            args.clear();
        		            args.add(resourceRename.getResourcenewname());
        		        }
                        // Every response carries the new name and the new URI from the rename
                        // entry, whatever the message type.
                        hostResponse = new HostServicesResponseImpl(renameHostResource, resourceRename.getResourcenewname(), resourceRename.getResourcenewuri(), hostMessage);
        		    }
        		    logger.debug("Method: HostResourceCacheManager.renameResources - " + hostResponse.getMessage());
        		    renameResponses.add(hostResponse);
        		}
        	}
        	else
        	{
				String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString()};
				HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_renamehostresources_invalidretlist_error",messageArgs);
				logger.error("ERROR: Method: HostResourceCacheManager.renameResources - " + hostException.getMessage());
				throw hostException;
        	}
        }
		catch (HostServicesException hostServicesException)
		{
			throw hostServicesException;
		}
        catch (Exception exception)
        {
            exception = HostServicesCoreExceptionModifier.modifyException(exception);
            String[] messageArgs = { cachedHost.getHostDisplayName(), serverURI.getServerNameURIAsString(), exception.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(exception, "hostservices_renamehostresources_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceCacheManager.renameResources - " + hostException.getMessage());
            throw hostException;
        }            
        return renameResponses; 
	}
	
	/**
	 * Registers a copy of a cached resource under a new URI and name and returns it wrapped for
	 * the caller, with the same null and class rules as retrieveHostResource.
	 */
	public <T> T copyHostResource(String connectionToken, IHostResourceToken hostResourceToken, IHostResourceURI newHostResourceURI, String newName, CallerContext callerContext, Class<T> desiredClass) throws HostServicesException
	{
		ICachedHostResource cachedHostResource = copyHostResource(hostResourceToken, newHostResourceURI, newName);
		
		Object hostResourceObject = null;
		if (callerContext == CallerContext.User)
		{
			hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, connectionToken, CallerContext.User);
		}
		else if (callerContext == CallerContext.Extended)
		{
			hostResourceObject = getHostResourceObjectForCallerContext(cachedHostResource, connectionToken, CallerContext.Extended);
		}
		
		if (hostResourceObject != null)
		{
			if (desiredClass.isInstance(hostResourceObject))
			{
				return (T) hostResourceObject;
			}
			else
			{
				String[] messageArgs = { hostResourceObject.getClass().getName(), desiredClass.getName() };
				throw HostServicesException.createInstance("hostservices_invalid_object",messageArgs);
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * The source's properties are copied into a new set that the copy receives; the association
	 * list is passed on as getResourceAssociations returns it. The copy replaces any entry already
	 * cached under the new URI.
	 */
	private ICachedHostResource copyHostResource(IHostResourceToken hostResourceToken, IHostResourceURI newHostResourceURI, String newName) throws HostServicesException
	{
		// create a new cached host resource based on the source one
		ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
		Properties properties = new Properties();
		properties.putAll(cachedHostResource.getProperties());
		ICachedHostResource newCachedHostResource = new CachedHostResourceImpl(hostResourceToken.getHostURI(), properties, cachedHostResource.getResourceAssociations(), newHostResourceURI, newName);
		
		IHostResourceToken newHostResourceToken = newCachedHostResource.getHostResourceToken();
	    addCachedHostResource(newHostResourceToken, newCachedHostResource);
		
		return newCachedHostResource;
	}
	
	/**
	 * True for any stored entry, including placeholder entries that only carry a failure, for
	 * which getCachedHostResource would throw.
	 */
	public boolean hasCachedHostResource(IHostResourceToken hostResourceToken)
	{
		CachedHostResourceInstance cacheHostResourceInstance = getCachedHostResourceInstance(hostResourceToken);
		if (cacheHostResourceInstance != null && cacheHostResourceInstance.cachedHostResource != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the entry or throws. An entry with a stored failure throws that failure; a missing
	 * entry throws hostservices_no_cached_hostresource_exception naming the host and resource
	 * URIs.
	 */
	public ICachedHostResource getCachedHostResource(IHostResourceToken hostResourceToken) throws HostServicesException
	{
		CachedHostResourceInstance cacheHostResourceInstance = getCachedHostResourceInstance(hostResourceToken);
		if (cacheHostResourceInstance != null && cacheHostResourceInstance.cachedHostResource != null)
		{
			if (cacheHostResourceInstance.cachedHostResource.getHostServicesException() != null)
			{
				throw cacheHostResourceInstance.cachedHostResource.getHostServicesException();
			}
			
			return cacheHostResourceInstance.cachedHostResource;
		}
		
		String[] msgArgs = { hostResourceToken.getHostURI().getHostNameURIAsString(), hostResourceToken.getHostResourceURI().getHostResourceURIAsString() };
		throw HostServicesException.createInstance( "hostservices_no_cached_hostresource_exception", msgArgs);
	}
	
	/**
	 * Token variant: returns null when nothing is cached, the raw entry for Internal callers, and
	 * a factory wrapper otherwise. Unlike getCachedHostResource, it ignores any stored failure.
	 */
	private Object getHostResourceObjectForCallerContext(IHostResourceToken hostResourceToken, String connectionToken, CallerContext callerContext)
	{
		CachedHostResourceInstance cachedHostResource = getCachedHostResourceInstance(hostResourceToken);
		if (cachedHostResource == null)
		{
			return null;
		}
		if (callerContext == CallerContext.Internal)
		{
			return cachedHostResource.cachedHostResource;
		}
		else
		{
			return HostResourceObjectFactory.getInstance().createHostResourceObject(cachedHostResource.cachedHostResource, connectionToken, callerContext);
		}
	}

	/**
	 * Internal callers get the cached entry itself; other contexts get the factory's object, built
	 * with the connection token.
	 */
	private Object getHostResourceObjectForCallerContext(ICachedHostResource cachedHostResource, String connectionToken, CallerContext callerContext)
	{
		if (callerContext == CallerContext.Internal)
		{
			return cachedHostResource;
		}
		else
		{
			return HostResourceObjectFactory.getInstance().createHostResourceObject(cachedHostResource, connectionToken, callerContext);
		}
	}

	/**
	 * Looks up the holder for the token's host and resource URIs and returns null when either URI
	 * is null, the host has no map, or the resource is not stored; the provider in the token plays
	 * no part.
	 */
	private CachedHostResourceInstance getCachedHostResourceInstance(IHostResourceToken hostResourceToken)
	{
	    // get info from the host resource token
		IHostURI hostURI = hostResourceToken.getHostURI();
		IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
		
		if (hostURI != null && hostResourceURI != null)
		{
			// get the hash map for the host
			HashMap<IHostResourceURI, CachedHostResourceInstance> hostResources = hostResourceMaps.get(hostURI);
			if (hostResources != null)
			{
				// get the host resource data for the resource URI
				CachedHostResourceInstance cachedHostResource;
				// The read takes the same monitor as the writers because the inner map is a plain
				// HashMap.
				synchronized (hostResources)
				{
					cachedHostResource = hostResources.get(hostResourceURI);
				}
				if (cachedHostResource != null)
				{
					return cachedHostResource;
				}
			}
		}
		return null;
	}

    /**
     * Returns the generations of a cached group in relative order: index 0 holds relative number
     * 0, index 1 holds -1, and so on. A generation that is missing, of the wrong class, or not in
     * the active list leaves its slot null; with no associations the list is empty.
     */
    public <T> List<T> getGenerationList(String connectionToken, IHostResourceToken hostResourceToken, Class<T> desiredClass) throws HostServicesException
    {       
        List<T> generationList = null;
        String associationName = null;
        try
        {
            ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
            Map<String, Integer> relativeNumberMap = getGdsNameToRelativeNumberMap(cachedHostResource, connectionToken);
            
            List<IHostResourceAssociationEx> associations = cachedHostResource.getResourceAssociations();
            
            if (associations != null)
            {
                // fill a list for all associations - this allows us to get the resources back in any
                // order and put them in the list in the correct order
                generationList = new ArrayList<T>(Collections.nCopies(associations.size(), (T) null));
    
                for (IHostResourceAssociationEx association : associations)
                {
                    // we found an association so retrieve the resource for it
                    associationName = association.getName();
                    IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + associationName);
                    IHostResourceToken associationResourceToken = createHostResourceToken(hostResourceToken.getHostURI(), hostResourceURI, null);
                    
                    ICachedHostResource gdsResource =  retrieveHostResource(connectionToken, associationResourceToken, null, false);
                    if (gdsResource != null)
                    {
                        Object resourceObj = getHostResourceObjectForCallerContext(gdsResource, connectionToken, CallerContext.Extended);
                        if (resourceObj != null && desiredClass.isInstance(resourceObj))
                        {
                            // get the GDS relative number and then add resource to list
                            String generationKey = StringUtils.substring(StringUtils.substringAfterLast(gdsResource.getName(), "."), 1, 5);
                            if (StringUtils.isNotEmpty(generationKey) && relativeNumberMap.containsKey(generationKey))
                            {
                                Integer relativeNumber = relativeNumberMap.get(generationKey);
                                // Relative numbers are 0 or negative, so negating one gives the
                                // list index, e.g. -2 gives index 2.
                                generationList.set(relativeNumber * -1, (T) resourceObj);
                                // add GDG name and relative number as properties
                                HostServicesObjectFactory.addHostServicesStringProperty(gdsResource.getProperties(), "GdgName", cachedHostResource.getName());
                                HostServicesObjectFactory.addHostServicesIntProperty(gdsResource.getProperties(), "GdsRelativeNumber", relativeNumber);
                            }
                        }
                    }
                }
            }
            else
            {
                generationList = new ArrayList<T>();
            }
            return generationList;
        }
        catch (URISyntaxException e)
        {
            String[] messageArgs = { "getGenerationList", associationName };
            HostServicesException hostException = HostServicesException.createInstance(e, "hostservices_hosturisyntax_error", messageArgs);
            throw hostException;
        }
    }
    
    /**
     * Maps each active generation key to a relative number from its position in
     * GdgActiveGenerationCdList: the first entry gets 0, the second -1, and so on. Properties are
     * retrieved with true as the last argument, unlike the other retrieveProperties calls here.
     * Without the property the map is empty.
     */
    private Map<String, Integer> getGdsNameToRelativeNumberMap(ICachedHostResource gdgResource, String connectionToken) throws HostServicesException
    {
        Map<String, Integer> gdgRelativeNumberMap = new HashMap<String, Integer>();
        Properties gdgProperties = gdgResource.retrieveProperties(gdgResource.getCommandProviderName(), connectionToken, true);
        if (gdgProperties != null && gdgProperties.containsKey("GdgActiveGenerationCdList"))
        {
            List<String> gdgGenerationList = HostServicesCommonUtilities.createStringList((String) gdgProperties.get("GdgActiveGenerationCdList"));
            gdgRelativeNumberMap = new HashMap<String, Integer>(gdgGenerationList.size());
            for (int i = 0; i < gdgGenerationList.size(); i++)
            {
                gdgRelativeNumberMap.put(gdgGenerationList.get(i), -i);
            }
        }
        return gdgRelativeNumberMap;
    }

    /**
     * Follows the association of type B to the group resource and returns its extended wrapper.
     * Returns null when there is no such association or the wrapper is not an instance of
     * desiredClass.
     */
    public <T> T getGenerationDataGroup(String connectionToken, IHostResourceToken hostResourceToken, Class<T> desiredClass) throws HostServicesException
    {
        T gdgResource = null;
        
        String associationName = null;
        try
        {
            ICachedHostResource cachedHostResource = getCachedHostResource(hostResourceToken);
            IHostResourceAssociationEx association = cachedHostResource.getSpecificAssociationType("B");
            if (association != null)
            {
                // we found a GDG base association so retrieve the resource for it
                associationName = association.getName();
                IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + associationName);
                IHostResourceToken dataResourceToken = createHostResourceToken(hostResourceToken.getHostURI(), hostResourceURI, null);
                
                ICachedHostResource hostResource = retrieveHostResource(connectionToken, dataResourceToken, null, false);
                Object resourceObj = getHostResourceObjectForCallerContext(hostResource, connectionToken, CallerContext.Extended);
                if (resourceObj != null && desiredClass.isInstance(resourceObj))
                {
                    gdgResource = (T) resourceObj;
                }
            }
            return gdgResource;
            
        }
        catch (URISyntaxException e)
        {
            String[] messageArgs = { "getGenerationDataGroup", associationName };
            HostServicesException hostException = HostServicesException.createInstance(e, "hostservices_hosturisyntax_error", messageArgs);
            throw hostException;
        }
    }
}
