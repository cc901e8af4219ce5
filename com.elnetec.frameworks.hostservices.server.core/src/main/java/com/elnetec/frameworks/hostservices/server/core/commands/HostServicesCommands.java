/*
 * Routes host-service requests to pluggable providers found through HostServicesServerUtilities.
 * Host-level calls (open, close, connection test, host and system lists) go to a host provider,
 * and resource calls go to a command provider picked by host URI and command-provider key. Each
 * request looks its provider up again on every call, and any failure becomes a
 * HostServicesCoreException. No provider, or some empty inputs, give a no-command-provider error.
 * Closing a host first asks each command provider to release its host resources, then closes the
 * host provider; the properties and version queries can fan out to all command providers and merge
 * their results.
 */
package com.elnetec.frameworks.hostservices.server.core.commands;

import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesData;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystems;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.server.core.IHostServicesCommandProviderAdditions;
import com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;

/**
 * @see com.elnetec.frameworks.hostservices.core.IHostServicesCommands
 */

public class HostServicesCommands implements IHostServicesCommands {
	
	/**
	 * Shared by all instances; every wrapped provider failure, every skipped provider in the
	 * fan-out methods and each failed resource release is reported here.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesCommands.class);
	
	//---------------------------------------------------------------------------------------------
	// Filter prefixes
	//---------------------------------------------------------------------------------------------
	private static final String FILTER_HOSTTYPE = "FILTER-HOSTTYPE:";
	
	/**
	 * Request name passed to both exception factories by getResource, so its wrapped error and its
	 * no-provider error carry the same text.
	 */
	private static final String GET_RESOURCE = "getResource";
    
    /**
     * Constructor
     */
    public HostServicesCommands(IServerURI serverURI){
    	
    	// The instance keeps no fields, so calls share no state through it and every method
    	// resolves its provider again on each request.
    	logger.debug("Creating class: "+ HostServicesCommands.class.getName());
    }

	/**
	 * Contacts nothing and returns null on every call, so a caller must treat null as no result;
	 * the per-host check lives in testHostConnection.
	 */
	@Override
	public String testConnection() throws HostServicesCoreException {
		
		// Not supported
		return null;
	}

	/**
	 * The host provider is looked up by providerName, not by hostURI, so hostURI is only forwarded
	 * and used in error text. A failure is wrapped under the request name "testConnection", and a
	 * missing provider throws the no-command-provider error.
	 */
	@Override
	public HostServicesTestConnectionResponse testHostConnection(IHostURI hostURI, String providerName, int testMode) throws HostServicesCoreException {
		
		IHostServicesHostProvider hostProvider = HostServicesServerUtilities.getHostProvider(providerName);
		
		if(hostProvider != null){
			
			try{
				
				return hostProvider.testHostConnection(hostURI, providerName, testMode);
				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "testConnection", hostURI);
			}
		}
		else
			throw createNoCommandProviderException("testConnection", hostURI);
	}

	/**
	 * Builds a flat list of host-type names from the filter strings and passes it with the refresh
	 * flag to HostServicesServerUtilities.getHosts. A null or empty array, or one with no prefixed
	 * entries, sends an empty Vector, which the utility receives as no host-type filter terms.
	 */
	@Override
	public List<HostServicesHost> getHosts(boolean bRefreshHostList,String[] hostTypeFilters) throws HostServicesCoreException {
		
    	/*
    	 *  Generate the Host Type filter lists if any are provided
    	 */
    	Vector<String> hostFilters = new Vector<String>();
    	
    	// Entries that do not start with the FILTER-HOSTTYPE: prefix are logged and otherwise
    	// ignored.
    	if((hostTypeFilters != null) && (hostTypeFilters.length != 0)){
    		
    		// Parse the filter names
			for(String hostfilter:hostTypeFilters) {
				
				logger.debug("Host Filter: "+hostfilter);
				
				// Filter host types
				if(hostfilter.startsWith(FILTER_HOSTTYPE)){
					
					// The prefix is cut off and the rest is split on commas, with each token
					// trimmed. For example, "FILTER-HOSTTYPE:databaseSQL, mainframe" yields
					// "databaseSQL" and "mainframe".
					String filter = hostfilter.substring(FILTER_HOSTTYPE.length());
					
					if(filter != null && filter.length() != 0){
						
						// StringTokenizer skips empty tokens, so "a,,b" gives only "a" and "b".
						// Duplicates across entries are kept because a Vector allows them.
						StringTokenizer tokenizer = new StringTokenizer(filter, ",");
						
						while(tokenizer.hasMoreTokens()) {
							
							hostFilters.add(tokenizer.nextToken().trim());
						}
					}
				}
			}
			
			//Add SQL Server filter if SQL filter exists
			if(hostFilters.contains("databaseSQL")){
				// Runs once, after every entry is parsed, and only on an exact, case-sensitive
				// match of "databaseSQL". Filters [databaseSQL, mainframe] become [databaseSQL,
				// mainframe, databaseSQLSERVER]; if databaseSQLSERVER was already present, it now
				// appears twice.
				hostFilters.add("databaseSQLSERVER");
			}
    	}
    	
    	// A null hostTypeFilters still reaches this call, with the empty Vector.
    	return HostServicesServerUtilities.getHosts(bRefreshHostList, hostFilters);    	
	}

	/**
	 * Resolves the host provider from the URI and returns the user access token it produces, which
	 * later command-provider calls take as userAccessToken.
	 */
	@Override
	public String open(IHostURI hostURI, String userMachineName, Object providerOpenParmObject) throws HostServicesCoreException {
		
		IHostServicesHostProvider hostProvider = HostServicesServerUtilities.getHostProvider(hostURI);
		
		if(hostProvider != null){
			
			try{
				
				String userAccessToken = hostProvider.open(hostURI, userMachineName, providerOpenParmObject);
				
				// A null token is not returned. Control leaves the try and falls through to the
				// no-command-provider exception, so a caller sees the same error as when no
				// provider exists.
				if(userAccessToken != null)
					return userAccessToken;
				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "open", hostURI);
			}
		}
		
		throw createNoCommandProviderException("open", hostURI);
	}

	/**
	 * Closes a host session in a fixed order: each command provider's resources are released
	 * first, then the host provider itself is closed. A missing host provider throws the
	 * no-command-provider error before anything is released.
	 */
	@Override
	public void close(IHostURI hostURI, Object providerCloseObject) throws HostServicesCoreException {
		
		IHostServicesHostProvider hostProvider = HostServicesServerUtilities.getHostProvider(hostURI);
		
		if(hostProvider != null){
			
			try{					
				
				// A failed name lookup leaves the set null, which skips the release loop but still
				// lets the host provider close.
				Set<String> cmdProviderNameSet = null;
				try {
					cmdProviderNameSet = HostServicesServerUtilities.getCommandProviderNames(hostURI);
				} catch (Exception ex) {
					// ignore
				}
				
				// close resources first
				if (cmdProviderNameSet != null) {
					// Each release uses releaseHostResources, which logs and swallows its own
					// failures, so one provider cannot stop the others or the host close.
					for(String cmdProviderName : cmdProviderNameSet) {
						releaseHostResources(hostURI,cmdProviderName,providerCloseObject);
					}
				}
				
				// Runs only after every release attempt, so each provider's release happens while
				// the host provider is still open.
				hostProvider.close(hostURI, providerCloseObject);
				return;
				
			}
			catch(Exception exception){					
				
				// Only a failure from the host provider's close, or an unexpected one around the
				// loop, reaches here, and it is wrapped as a close error.
				throw createHostServicesCoreException(exception, "close", hostURI);
			}								
		}
		
		throw createNoCommandProviderException("close", hostURI);
	}

	/**
	 * Forwards the listing request unchanged to the command provider for this host and key and
	 * returns its Vector as is.
	 */
	@Override
	public Vector<HostServicesResource> listResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, String startLocation, String filter, Object listOptObj) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.listResources(hostURI, commandProviderKey, userAccessToken, startLocation, filter, listOptObj);
				
			}
			catch(Exception exception){
				
				// The provider's exception is first passed through
				// HostServicesCoreExceptionModifier.modifyException. Its result, not the original,
				// is wrapped and logged, and its stack trace is copied onto the new exception.
				Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
				
				throw createHostServicesCoreException(modifiedException, "listResources", hostURI);
			}
		}
		else
			throw createNoCommandProviderException("listResources", hostURI);
	}

	/**
	 * Forwards a batch delete to the command provider. Any provider exception, including a
	 * HostServicesCoreException, is wrapped again under "deleteResources".
	 */
	@Override
	public void deleteResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<HostServicesResourceAction> resourceDeleteList) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{				
				// A null or empty list makes no provider call and does not return here. Control
				// falls through to the no-command-provider exception, so an empty request is
				// reported like a missing provider.
				if(CollectionUtils.isNotEmpty(resourceDeleteList)){
					commandProvider.deleteResources(hostURI, commandProviderKey, userAccessToken, resourceDeleteList);
					return;
				}
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "deleteResources", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("deleteResources", hostURI);
	}

	/**
	 * Forwards a batch rename and then rewrites the URI and name fields of the same list objects,
	 * so the caller sees the changes after return. As in delete, a null or empty list falls
	 * through to the no-command-provider exception.
	 */
	@Override
	public void renameResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<HostServicesResourceRename> resourceRenameList) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{
				
				if(CollectionUtils.isNotEmpty(resourceRenameList)){
					
					commandProvider.renameResources(hostURI, commandProviderKey, userAccessToken, resourceRenameList);
					
					if(CollectionUtils.isNotEmpty(resourceRenameList))
					{
						for(HostServicesResourceRename resourceName : resourceRenameList)
						{
							// Only entries whose type equals PDSMEMBER, ignoring case, are
							// rewritten, and only after the provider has run on the unmodified
							// values.
							if(resourceName.getResourcetype().equalsIgnoreCase("PDSMEMBER"))
							{
								// The old URI turns each '#' into "%23", while the new URI and
								// both names turn "%23" back into '#'. For example, old URI "A#B"
								// becomes "A%23B" and new name "C%23D" becomes "C#D".
								resourceName.setResourceuri(resourceName.getResourceuri().replaceAll("#", "%23"));
								resourceName.setResourcenewuri(resourceName.getResourcenewuri().replaceAll("%23", "#"));
								resourceName.setResourcename(resourceName.getResourcename().replaceAll("%23", "#"));
								resourceName.setResourcenewname(resourceName.getResourcenewname().replaceAll("%23", "#"));
							}
						}
					}
					return;
				}				
				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "renameResources", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("renameResources", hostURI);
	}

	/**
	 * Returns the provider's loaded data. Unlike most methods here, a HostServicesCoreException
	 * from the provider is rethrown as is, keeping its own message key; any other exception is
	 * wrapped.
	 */
	@Override
	public HostServicesResourceData loadResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, HostServicesLoadResourceDataParms hsLoadParms) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{
				
				return commandProvider.loadResourceData(hostURI, commandProviderKey, userAccessToken, resourceURI, hsLoadParms);
			}
			catch(Exception exception){
				
				// rethrow HostServicesCoreException
				if(exception instanceof HostServicesCoreException){
					
					// Rethrowing the original keeps the provider's message and arguments instead
					// of nesting them under the generic request error.
					HostServicesCoreException hostException = (HostServicesCoreException)exception;
					throw hostException;
				}
				
				throw createHostServicesCoreException(exception, "loadResourceData", hostURI);
			}			
		}		
		throw createNoCommandProviderException("loadResourceData", hostURI);
	}

	/**
	 * Same lookup and exception handling as loadResourceData, but the read is driven by the
	 * caller's Properties instead of a load-parameter object.
	 */
	@Override
	public HostServicesResourceData loadResourceDataByProperty(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, Properties properties) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.loadResourceDataByProperty(hostURI, commandProviderKey, userAccessToken, resourceURI, properties);
			}
			catch(Exception exception){
				
				// rethrow HostServicesCoreException
				if(exception instanceof HostServicesCoreException){
					
					HostServicesCoreException hostException = (HostServicesCoreException)exception;
					throw hostException;
				}
				
				throw createHostServicesCoreException(exception, "loadResourceDataByProperty", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("loadResourceDataByProperty", hostURI);
	}

	/**
	 * Convenience overload that always passes retryLockKey as true to the eight-argument version,
	 * so both overloads share one lookup and error path.
	 */
	@Override
	public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, HostServicesSaveResourceData hsResourceData, boolean releaseLock, Object providerParms) throws HostServicesCoreException {
		
		// default retryLockKey = true
		return saveResourceData(hostURI,commandProviderKey,userAccessToken,resourceURI, hsResourceData, releaseLock,providerParms, true);
	}
	
	/**
	 * Forwards the save with all options to the provider; any provider exception, even a
	 * HostServicesCoreException, is wrapped under "saveResourceData".
	 */
	@Override
	public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, HostServicesSaveResourceData hsResourceData, boolean releaseLock, Object providerParms, boolean retryLockKey) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{
				
				return commandProvider.saveResourceData(hostURI, commandProviderKey, userAccessToken, resourceURI, hsResourceData, releaseLock, providerParms,retryLockKey);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "saveResourceData", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("saveResourceData", hostURI);
	}
	
	/**
	 * Asks the provider for a lock on the resource and returns its message unchanged. Every
	 * failure is wrapped under "getLock", and a missing provider throws the no-command-provider
	 * error.
	 */
	@Override
	public HostServicesMessage getLock(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, HostServicesData resourceData) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{
				
				return commandProvider.getLock(hostURI, commandProviderKey, userAccessToken, resourceURI, resourceData);
				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "getLock", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("getLock", hostURI);
	}

	/**
	 * Saves the data under a new target resource URI through the provider; there is no
	 * lock-release or retry option as in saveResourceData.
	 */
	@Override
	public HostServicesResourceData saveResourceDataAs(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI targetResourceURI, HostServicesSaveResourceData hsResourceData, Object providerParms) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{
				
				return commandProvider.saveResourceDataAs(hostURI, commandProviderKey, userAccessToken, targetResourceURI, hsResourceData, providerParms);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "saveResourceDataAs", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("saveResourceDataAs", hostURI);
	}

	/**
	 * Passes the lock key back to the provider so it can release the resource, and returns the
	 * provider's message.
	 */
	@Override
	public HostServicesMessage releaseResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, String lockKey, Object providerParms) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{
				
				return commandProvider.releaseResourceData(hostURI, commandProviderKey, userAccessToken, resourceURI, lockKey, providerParms);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "releaseResourceData", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("releaseResourceData", hostURI);
	}

	/**
	 * Plain pass-through: a missing provider throws the no-command-provider error, and any
	 * provider failure is wrapped under "recallResource".
	 */
	@Override
	public HostServicesMessage recallResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.recallResource(hostURI, commandProviderKey, userAccessToken, resourceURI);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "recallResource", hostURI);
			}			
		}
		else
			throw createNoCommandProviderException("recallResource", hostURI);
	}

	/**
	 * Like recallResource, except that a HostServicesCoreException from the provider is rethrown
	 * unchanged rather than wrapped.
	 */
	@Override
	public HostServicesMessage compressResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.compressResource(hostURI, commandProviderKey, userAccessToken, resourceURI);
			}
			catch(Exception exception){
				
				// Rethrow the HostServicesCoreException if it is one
				if (exception instanceof HostServicesCoreException)
					throw (HostServicesCoreException)exception;
					
				throw createHostServicesCoreException(exception, "compressResource", hostURI);
			}			
		}
		else
			throw createNoCommandProviderException("compressResource", hostURI);
	}

	/**
	 * Forwards the volume serial with the resource so the provider can catalog it. Wrapped errors
	 * name the request "catalogResources", while a missing provider names it "catalogResource".
	 */
	@Override
	public HostServicesMessage catalogResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, String volSerial) throws HostServicesCoreException {

		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.catalogResource(hostURI, commandProviderKey, userAccessToken, resourceURI, volSerial);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "catalogResources", hostURI);
			}			
		}
		else
			throw createNoCommandProviderException("catalogResource", hostURI);
	}

	/**
	 * Takes plain URI strings rather than resource URI objects and returns the provider's
	 * per-resource response list as is.
	 */
	@Override
	public HostServicesUncatalogResponseList uncatalogResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, String[] resourceURIs) throws HostServicesCoreException {

		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{				
				return commandProvider.uncatalogResources(hostURI, commandProviderKey, userAccessToken, resourceURIs);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "uncatalogResources", hostURI);
			}
		}
		else
			throw createNoCommandProviderException("uncatalogResources", hostURI);
	}
	
	/**
	 * Forwards the Properties to the provider, passing a HostServicesCoreException through
	 * unchanged and wrapping any other exception.
	 */
	@Override
	public HostServicesMessage createDDIODatasets(IHostURI hostURI, String commandProviderKey, String userAccessToken, Properties properties) throws HostServicesCoreException { 		
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				// With null properties no call is made and nothing is returned here, so control
				// falls through to the no-command-provider exception.
				if(properties != null)
					return commandProvider.createDDIODatasets(hostURI, commandProviderKey, userAccessToken, properties);				
			}
			catch(Exception exception){
				
				// rethrow HostServicesCoreException
				if(exception instanceof HostServicesCoreException){
					
					HostServicesCoreException hostException = (HostServicesCoreException)exception;
					throw hostException;
				}
				
				throw createHostServicesCoreException(exception, "createDDIODatasets", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("createDDIODatasets", hostURI);		
	}

	/**
	 * Applies a lock when isLock is true, otherwise an unlock, to the listed resources through one
	 * provider call.
	 */
	@Override
	public void lockUnlockDDIOResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<HostServicesResourceAction> resourceLockUnlockList, boolean isLock) throws HostServicesCoreException {

		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI,
																										  commandProviderKey);
		if(commandProvider != null){
			
			try{				
				if(CollectionUtils.isNotEmpty(resourceLockUnlockList))
					commandProvider.lockUnlockDDIOResources(hostURI, commandProviderKey, userAccessToken, resourceLockUnlockList, isLock);
				
				// Unlike delete and rename, an empty or null list returns quietly here without
				// calling the provider and without an error.
				return;				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "lockUnlockDDIOResources", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("lockUnlockDDIOResources", hostURI);
	}

	/**
	 * Collects host properties from one command provider, or from all of them when the key is
	 * "ALL", and merges them into one Properties object.
	 */
	@Override
	public Properties retrieveHostProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken) throws HostServicesCoreException {
		Set<String> cmdProviderNameSet = null;
		
		// "ALL" is compared ignoring case. If the name lookup fails, the set stays null and the
		// empty check below reports no provider.
		if ("ALL".equalsIgnoreCase(commandProviderKey)){	
			try {
				cmdProviderNameSet = HostServicesServerUtilities.getCommandProviderNames(hostURI);
			} catch (Exception ex) {
				// Ignore
			}
		} else {
			// Any other key becomes a one-element set, so both cases share the loop below.
			cmdProviderNameSet = new TreeSet<String>();
			cmdProviderNameSet.add(commandProviderKey);
		}
		
		// Catches both a null set and an empty one. This is the only no-provider error here;
		// providers that resolve to null inside the loop are skipped silently.
		if (CollectionUtils.isEmpty(cmdProviderNameSet)) {
			throw createNoCommandProviderException("retrieveHostProperties", hostURI);
		}
		
		Properties hostProperties = new Properties();
		Properties cmdProviderProps;
		// If every provider is skipped or fails, an empty Properties is returned rather than an
		// exception.
		for (String cmdProviderName : cmdProviderNameSet) {
			IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, cmdProviderName);
			
			if(commandProvider != null){
				
				try{
					
					cmdProviderProps = commandProvider.retrieveHostProperties(hostURI, cmdProviderName, userAccessToken);
					// Later providers overwrite earlier ones on equal keys. If provider A returns
					// x=1 and then B returns x=2, the result holds x=2, so the outcome depends on
					// the set's iteration order.
					hostProperties.putAll(cmdProviderProps);
				}
				catch(Exception exception){
					// A failing provider is logged with its stack trace and skipped, so partial
					// results from the others are still returned.
					logger.error("An exception occurred geting host properties from command provider '" + cmdProviderName + "' for host: " + hostURI.getHostNameURIAsString() + " Exception: " + exception.toString(), exception);
				}			
			}
		}
		
		return hostProperties;
	}

	/**
	 * Returns the provider's properties for one resource, with the usual lookup and wrapping; no
	 * "ALL" fan-out is done here.
	 */
	@Override
	public Properties retrieveResourceProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.retrieveResourceProperties(hostURI, commandProviderKey, userAccessToken, resourceURI);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "retrieveResourceProperties", hostURI);
			}			
		}
		
		throw createNoCommandProviderException("retrieveResourceProperties", hostURI);
	}
	
	/**
	 * The provider is chosen from the source host only; the target host URI and token are just
	 * forwarded, so a cross-host move or copy is carried out by the source host's provider.
	 */
	@Override
	public boolean moveCopyResources(IHostURI sourceHostURI, String commandProviderKey, String sourceUserAccessToken, IHostURI targetHostURI, String targetUserAccessToken, HostServicesMoveCopy hsMoveCopy) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(sourceHostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				boolean successful = false;
				
				// A null move/copy description skips the provider and returns false, just as a
				// failed operation does.
				if(hsMoveCopy != null)
					successful = commandProvider.moveCopyResources(sourceHostURI, commandProviderKey, sourceUserAccessToken, targetHostURI, targetUserAccessToken, hsMoveCopy);
				
				return successful;
			}
			catch(HostServicesCoreException hsce){
				throw hsce;
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "moveCopyResources", sourceHostURI);
			}
		}		
		throw createNoCommandProviderException("moveCopyResources", sourceHostURI);
	}

	/**
	 * Forwards the opaque creation parameter object to the provider, which alone decides its type
	 * and meaning.
	 */
	@Override
	public HostServicesMessage createResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, Object createParmObject) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.createResource(hostURI, commandProviderKey, userAccessToken, resourceURI, createParmObject);
			}
			catch( HostServicesCoreException hsce ){
				
				throw hsce;
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "createResource", hostURI);				
			}			
		}
		
		throw createNoCommandProviderException("createResource", hostURI);
	}

	/**
	 * Returns the provider's Properties for the given data-set names. A HostServicesCoreException
	 * passes through, and other failures are wrapped.
	 */
	@Override
	public Properties validateDatasets(IHostURI hostURI, String commandProviderKey, String userAccessToken, ArrayList<String> dsnList) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.validateDatasets(hostURI, commandProviderKey, userAccessToken, dsnList);
			}
			catch( HostServicesCoreException hsce ){
				
				throw hsce;
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "validateDatasets", hostURI);				
			}			
		}
		
		throw createNoCommandProviderException("validateDatasets", hostURI);		
	}

	/**
	 * Searches the concatenation list for the named copybooks through the provider. All failures
	 * are wrapped, including HostServicesCoreException.
	 */
	@Override
	public HostServicesCopybookResponse locateCopybooks(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<String> concatenationList, List<String> copybookNames) throws HostServicesCoreException{
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.locateCopybooks(hostURI, commandProviderKey, userAccessToken, concatenationList, copybookNames);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "locateCopybooks", hostURI);				
			}			
		}
		
		throw createNoCommandProviderException("locateCopybooks", hostURI);
	}

	/**
	 * Same modifier step as listResources: the provider's exception is passed through
	 * HostServicesCoreExceptionModifier before it is wrapped.
	 */
	@Override
	public Properties importISPFvariables(IHostURI hostURI, String commandProviderKey, String userAccessToken) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){			
			try{				
				return commandProvider.importISPFvariables(hostURI, commandProviderKey, userAccessToken);				
			}
			catch(Exception exception){
				
				Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
				
				throw createHostServicesCoreException(modifiedException, "importISPFvariables", hostURI);				
			}			
		}
		
		throw createNoCommandProviderException("importISPFvariables", hostURI);		
	}

	/**
	 * Generic entry point for commands that have no dedicated method: the command string and parms
	 * go to the provider unchanged.
	 */
	@Override
	public HostServicesResponse processResourceCommand(IHostURI hostURI, String commandProviderKey, String userAccessToken, String command, Object parms) throws HostServicesCoreException {
		
    	/*
    	 *  Passing the command to the command provider via a general method.
    	 */

        IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
        
		if(commandProvider != null){
			
			try{
				
				return commandProvider.processResourceCommand(hostURI, commandProviderKey, userAccessToken, command, parms);				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "processResourceCommand", hostURI);				
			}			
		}
		
		throw createNoCommandProviderException("processResourceCommand", hostURI);				
	}
	
	/**
	 * Fetches one resource description; a HostServicesCoreException passes through, and other
	 * failures are wrapped under GET_RESOURCE.
	 */
	@Override
	public HostServicesResource getResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI, Object providerParmObject) throws HostServicesCoreException {

		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.getResource(hostURI, commandProviderKey, userAccessToken, resourceURI, providerParmObject);				
			}
			catch(HostServicesCoreException e){								
				throw e;
			}
			catch(Exception e){
				
				throw createHostServicesCoreException(e, GET_RESOURCE, hostURI);				
			}			
		}
		
		throw createNoCommandProviderException(GET_RESOURCE, hostURI);							
	}

	/**
	 * Passes the numeric id to the provider to fetch its trace, and wraps every failure under
	 * "retrieveTpTrace".
	 */
	@Override
	public HostServicesTpTrace retrieveTpTrace(IHostURI hostUri, String commandProviderKey, String userAccessToken, int tpId) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostUri, commandProviderKey);
		
		if(commandProvider != null){
			
			try{				
				return commandProvider.retrieveTpTrace(hostUri, commandProviderKey, userAccessToken, tpId);				
			}
			catch(Exception e){
				
				throw createHostServicesCoreException(e, "retrieveTpTrace", hostUri);				
			}			
		}		
		throw createNoCommandProviderException("retrieveTpTrace", hostUri);
	}
	
	/**
	 * Variant of retrieveTpTrace driven by an extension command string instead of a numeric id.
	 */
	@Override
	public HostServicesTpExtTrace retrieveTpExtTrace(IHostURI hostUri, String commandProviderKey, String userAccessToken, String extCommand) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostUri, commandProviderKey);
		
		if(commandProvider != null){
			
			try{				
				return commandProvider.retrieveTpExtTrace(hostUri, commandProviderKey, userAccessToken, extCommand);				
			}
			catch(Exception e){
				
				throw createHostServicesCoreException(e, "retrieveTpExtTrace", hostUri);				
			}			
		}		
		throw createNoCommandProviderException("retrieveTpExtTrace", hostUri);
	}

	/**
	 * Hands the permission settings in properties to the provider for one resource and returns its
	 * message.
	 */
	@Override
	public HostServicesMessage changePermissions(IHostURI hostUri, String commandProviderKey, String userAccessToken, IHostResourceURI resourceUri, Properties properties) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostUri, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				return commandProvider.changePermissions(hostUri, commandProviderKey, userAccessToken, resourceUri, properties);				
			}
			catch(Exception e){
				throw createHostServicesCoreException(e, "changePermissions", hostUri);				
			}			
		}		
		throw createNoCommandProviderException("changePermissions", hostUri);
	}

	/**
	 * The boolean comes straight from the provider. A lookup failure does not return false: it
	 * throws, either as a wrapped error or as the no-command-provider error.
	 */
	@Override
	public boolean checkResourceExists(IHostURI hostUri, String commandProviderKey, String userAccessToken, IHostResourceURI resourceUri) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostUri, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				return commandProvider.checkResourceExists(hostUri, commandProviderKey, userAccessToken, resourceUri);				
			}
			catch(Exception e){
				throw createHostServicesCoreException(e, "checkResourceExists", hostUri);				
			}			
		}		
		throw createNoCommandProviderException("checkResourceExists", hostUri);
	}
	
	/**
	 * Passes the encoding name unchanged to the provider for the given resource.
	 */
	@Override
	public HostServicesMessage changeEncoding(IHostURI hostUri, String commandProviderKey, String userAccessToken, IHostResourceURI resourceUri, String encoding) throws HostServicesCoreException {   
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostUri, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				return commandProvider.changeEncoding(hostUri, commandProviderKey, userAccessToken, resourceUri, encoding);				
			}
			catch(Exception e){
				throw createHostServicesCoreException(e, "changeEncoding", hostUri);				
			}			
		}		
		throw createNoCommandProviderException("changeEncoding", hostUri);
	}

	/**
	 * Asks the provider to stop work identified by both id strings, and returns the provider's
	 * message.
	 */
	@Override
	public HostServicesMessage cease(IHostURI hostURI, String commandProviderKey, String userAccessToken, String tpID, String taskID)  throws HostServicesCoreException{
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{				
				return commandProvider.cease(hostURI, commandProviderKey, userAccessToken, tpID, taskID);				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "cease", hostURI);				
			}			
		}		
		throw createNoCommandProviderException("cease", hostURI);	
	}
	
	/**
	 * Variant of cease that identifies the target by a single address string.
	 */
	@Override
	public HostServicesMessage ceaseTcb(IHostURI hostURI, String commandProviderKey, String userAccessToken, String tcbAddress)  throws HostServicesCoreException{
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{				
				return commandProvider.ceaseTcb(hostURI, commandProviderKey, userAccessToken, tcbAddress);				
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "ceaseTcb", hostURI);				
			}			
		}		
		throw createNoCommandProviderException("ceaseTcb", hostURI);	
	}
	
	/**
	 * Gathers version-compatibility messages from one provider, or from all when the key is "ALL",
	 * using the same set-building rules as retrieveHostProperties.
	 */
	@Override
	public List<HostServicesVersionMessage> checkVersionCompatibility(IHostURI hostURI, String commandProviderKey, String userAccessToken, Properties hostProperties) throws HostServicesCoreException {
		Set<String> cmdProviderNameSet = null;
		IHostServicesCommandProvider commandProvider;
		List<HostServicesVersionMessage> messages;
		
		if ("ALL".equalsIgnoreCase(commandProviderKey)){	
			try {
				cmdProviderNameSet = HostServicesServerUtilities.getCommandProviderNames(hostURI);
			} catch (Exception ex) {
				// Ignore
			}
		} else {
			cmdProviderNameSet = new TreeSet<String>();
			cmdProviderNameSet.add(commandProviderKey);
		}
		
		// Only an empty or failed name lookup raises the no-provider error; providers that resolve
		// to null are skipped.
		if (CollectionUtils.isEmpty(cmdProviderNameSet)) {
			throw createNoCommandProviderException("checkVersionCompatibility", hostURI);
		}
		
		List<HostServicesVersionMessage> verMessages = new ArrayList<HostServicesVersionMessage>();
		// Results are concatenated in iteration order, so with two providers returning two and one
		// messages the list holds three.
		for (String cmdProviderName : cmdProviderNameSet) {
			commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, cmdProviderName);
			
			if(commandProvider != null){
				
				try{
					messages = commandProvider.checkVersionCompatibility(hostURI, cmdProviderName, userAccessToken, hostProperties);
					
					// Null or empty lists are skipped, so the result is never null, though it may
					// be empty.
					if (CollectionUtils.isNotEmpty(messages)) {
						verMessages.addAll(messages);
					}
				}
				catch(Exception exception){
					// A failing provider is logged without its stack trace and skipped; the
					// others' messages are still returned.
					logger.error("An exception occurred getting version requirements from command provider '" + cmdProviderName + "' for host: " + hostURI.getHostNameURIAsString());
				}			
			}
		}
		
		return verMessages;
	}
	
	/**
	 * Resolves the host provider from the URI, not a command provider, yet a missing provider
	 * still raises the no-command-provider error.
	 */
	@Override
	public HostServicesSystems getSystems(IHostURI hostURI) throws HostServicesCoreException {
		
		IHostServicesHostProvider hostProvider = HostServicesServerUtilities.getHostProvider(hostURI);
		
		if(hostProvider != null){
			
			try{
				
				return hostProvider.getSystems(hostURI);
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "getSystems", hostURI);
			}
		}		
		throw createNoCommandProviderException("getSystems", hostURI);		
	}
	
    /*
     * Utility methods
     */
    private HostServicesCoreException createHostServicesCoreException(Exception exception, String request, IHostURI hostURI) {
    	
		// Two message arguments are passed: the qualified request name and the cause's toString().
		// For request "open", the first is "IHostServicesCommands.open".
		String[] msgArgs = new String[2];	

		msgArgs[0] = "IHostServicesCommands."+ request;
		msgArgs[1] = exception.toString();
		
		HostServicesCoreException hsException = HostServicesCoreUtilities.createHostServicesCoreException(exception, 
																										  "hostservices_request_exception", 
																										  msgArgs);
		
		logger.error("ERROR: " +"Method HostServicesCommands."+ request +" -  Exception - " + hsException.getMessage());
		// Copies the cause's stack trace so the logged and thrown exception points at where the
		// provider failed, not at this factory.
		hsException.setStackTrace(exception.getStackTrace());
		return hsException;
    }
    
    /**
     * Builds the no-provider error from the request name and the host's name string. Unlike the
     * wrapping factory it logs nothing, and it needs a non-null hostURI.
     */
    private HostServicesCoreException createNoCommandProviderException(String request, IHostURI hostURI) {
    	
		String[] msgArgs = new String[2];	

		msgArgs[0] = request;
		msgArgs[1] = hostURI.getHostNameURIAsString();
		
		return HostServicesCoreUtilities.createHostServicesCoreException("hostservices_commandprovider_error", 
																		 msgArgs);
    }
    
    /**
     * Asks one command provider to free what it holds for this host. Only providers that also
     * implement IHostServicesCommandProviderAdditions are called; others are skipped silently.
     */
    private void releaseHostResources(IHostURI hostURI, String cmdProviderName, Object providerCloseObject) throws HostServicesCoreException {
    	// Uses getCommandProvider, which returns a plain Object, so the instanceof check below
    	// decides whether a release is possible.
    	final Object cmdInstance = HostServicesServerUtilities.getCommandProvider(hostURI, cmdProviderName);
    	
    	if (cmdInstance instanceof IHostServicesCommandProviderAdditions) {    	
	    	try {
	    		String userAccessToken = null;
				// The close object may be a Properties holding the token, or the token string
				// itself; any other type, or null, sends a null token.
				if(providerCloseObject != null) {
					if (providerCloseObject instanceof Properties) {
						Properties closeProperties = null;
						
						// Extract the user access token
						closeProperties = (Properties)providerCloseObject;					
						// Reads the token under the key CLOSE_PROPERTY_ACCESS_TOKEN, so a
						// Properties without that key also yields null.
						userAccessToken = closeProperties.getProperty("CLOSE_PROPERTY_ACCESS_TOKEN");
					}else if(providerCloseObject instanceof String){
						userAccessToken = (String)providerCloseObject;
					}
				}
				IHostServicesCommandProviderAdditions commandProvider = (IHostServicesCommandProviderAdditions)cmdInstance;
				commandProvider.releaseHostResources(hostURI, cmdProviderName, userAccessToken);
			} catch (Exception exception) {
				// Logged and swallowed, so close keeps going with the next provider and with the
				// host provider itself.
				logger.error("An exception occurred closing host from command provider '" + cmdProviderName + "' for host: " + hostURI.getHostNameURIAsString() + " Exception: " + exception.toString());
			}
    	}
    }    


	/**
	 * Forwards the opaque parameter object to the provider to alter an existing GDG base. A
	 * HostServicesCoreException passes through unchanged; anything else is wrapped under
	 * "alterGdgBaseResource".
	 */
	@Override
	public HostServicesMessage alterGdgBaseResource(IHostURI hostURI, String commandProviderKey, String userAccessToken,
			IHostResourceURI resourceURI, Object createParmObject) throws HostServicesCoreException {
		
		IHostServicesCommandProvider commandProvider = HostServicesServerUtilities.getHostCommandProvider(hostURI, commandProviderKey);
		
		if(commandProvider != null){
			
			try{
				
				return commandProvider.alterGdgBaseResource(hostURI, commandProviderKey, userAccessToken, resourceURI, createParmObject);
			}
			catch( HostServicesCoreException hsce ){
				
				throw hsce;
			}
			catch(Exception exception){
				
				throw createHostServicesCoreException(exception, "alterGdgBaseResource", hostURI);				
			}			
		}
		
		throw createNoCommandProviderException("alterGdgBaseResource", hostURI);
             
	}
	 

   


}
