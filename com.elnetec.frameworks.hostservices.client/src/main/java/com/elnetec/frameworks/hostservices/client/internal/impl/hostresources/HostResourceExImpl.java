package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceRenameImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hosts.HostCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.client.repository.RepositoryProjectUtil;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.io.HostResourceExMetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The internal Host Resource implementation class.
 * This class is used to store information about a resource in memory and
 * provides methods to query static data about a resource.
 * 
 *
 */
public class HostResourceExImpl
    implements IHostResourceEx
{
    private static final HostServicesLogger logger = new HostServicesLogger(HostResourceExImpl.class);
    /**
     * Returned by several getters in place of a value when the cached resource cannot be found.
     */
    private static final String EMPTY_STRING = "";
    
    //
    //Resource data fields
    //
    private String resourceName;
    /**
     * Not final because updateHostResource replaces it. All cache lookups go through this token.
     */
    private IHostResourceToken resourceToken;
    
  
    /**
     * Constructor for the host resource
     */
    public HostResourceExImpl(IHostResourceToken hostResourceToken,
                              String hostResourceName)
    {
        super();
        // The token is stored without a null check. getHostResourceURI, getProviderName, equals,
        // compareTo and hashCode all dereference it.
        this.resourceToken = hostResourceToken;
        this.resourceName = hostResourceName;
    }
    
    /**
     * This method returns the resource token which uniquely identifies the host resource.
     * @return hostResourceToken The host resource token.
     */
    @Override
    public IHostResourceToken getHostResourceToken()
    {
        return this.resourceToken;
    }
    
    /**
     * Returns the file name of the host resource.
     * @return The host resource file name.
     */
    public String getFileName()
    {
    	// An empty string, not null, signals that the cached resource could not be found.
    	try {
    		return getCachedHostResource().getFileName();
    	} catch (HostServicesException ex) {
    		return EMPTY_STRING; //TODO: there should be a way to handle this exception
    	}
    }
    
    /**
     * Returns the resource name.
     * @return The resource name.
     */
    @Override
    public String getName() {
        return resourceName;
    }
    
    /**
     * Returns the host resource type.
     * @return the resource type.
     */
    @Override
    public String getType()
    {
    	// An empty string signals a failed cache lookup.
    	try {
    		return getCachedHostResource().getType();
    	} catch (HostServicesException ex) {
    		return EMPTY_STRING; //TODO: there should be a way to handle this exception
    	}
    }
    
    /**
     * This method returns the host resource sub type.
     * @return The host resource sub type.
     */
    public String getSubType()
    {
    	// null signals a failed cache lookup; getType uses an empty string instead.
    	try {
    		return getCachedHostResource().getSubType();
    	} catch (HostServicesException ex) {
    		return null; //TODO: there should be a way to handle this exception
    	}
    }
    
    /**
     * This method returns the extended resource type.
     * @return The extended resource type.
     */
    public String getExtendedType()
    {
    	// null signals a failed cache lookup.
    	try {
    		return getCachedHostResource().getExtendedType();
    	} catch (HostServicesException ex) {
    		return null; //TODO: there should be a way to handle this exception
    	}
    }
   
    /**
     * This method gets the host resource associations.
     * @return The host resource associations.
     */
    public List<IHostResourceAssociationEx> getResourceAssociations()
    {
    	// null, not an empty list, signals a failed cache lookup.
    	try {
    		return getCachedHostResource().getResourceAssociations();
    	} catch (HostServicesException ex) {
    		return null; //TODO: there should be a way to handle this exception
    	}
    }
    
    /**
     * Returns a host resource data component, if one exists.
     * This method is useful when an internal host resource contains data rather than just property information. The returned host resource data component will have host.resource.property.isdatacomponent set to "true".  
     * @return IHostResourceEx The host resource data component or null if one does not exist.
     * @throws HostServicesException Thrown if the data component cannot be retrieved or if a resource does not exist.
     */
    public IHostResourceEx getDataComponent() throws HostServicesException
    {
       	// Extended caller context and IHostResourceEx.class make the cache manager return the
       	// extended interface type. The result is null when no data component exists.
       	return HostResourceCacheManager.getInstance().getDataComponent(getUserAccessToken(), getHostResourceToken(), CallerContext.Extended, IHostResourceEx.class); 
    }
    
    /**
     * Returns a host resource index component, if one exists.
     * This method is useful when an internal host resource contains data and an index. The returned host resource index component will have host.resource.property.isindexcomponent set to "true".   
     * @return IHostResourceEx The host resource index component or null if one does not exist.
     * @throws HostServicesException Thrown if the index component cannot be retrieved.
     */
    public IHostResourceEx getIndexComponent() throws HostServicesException
    {
       	// Result is null when no index component exists.
       	return HostResourceCacheManager.getInstance().getIndexComponent(getUserAccessToken(), getHostResourceToken(), CallerContext.Extended, IHostResourceEx.class); 
    }    
   
    /**
     * Sets the host resource associations.
     * @param resourceAssociations The host resource associations.
     */
    public void setResourceAssociations(List<IHostResourceAssociationEx> resourceAssociations)
    {
    	// If the cached resource cannot be found, an IllegalStateException is thrown.
    	try {
    		getCachedHostResource().setResourceAssociations(resourceAssociations);
    	} catch (HostServicesException ex) {
    		throw new IllegalStateException("Failed to set the resource associations of the cached host resource.", ex); //$NON-NLS-1$
    	}
    }
    
    /**
     * This method returns the host URI of the host that this resource
     * was retrieved from.
     * @return the host URI.
     */
    public IHostURI getHostURI()
    {
        IHostURI hostURI = null;
        // Returns null when there is no token or the token has no host URI. getHost, getCachedHost
        // and the delete and rename paths receive that null as it is.
        if(this.resourceToken != null) {
            hostURI = this.resourceToken.getHostURI();
            if(hostURI != null) {
                return hostURI;
            }
        }
        return hostURI;
    }
    
    /**
     * This method returns the host resource URI of this resource.
     * @return the host resource URI.
     */
    @Override
    public IHostResourceURI getHostResourceURI()
    {
    	try {
	        // The token's URI wins; the cache is consulted only when the token has none. Unlike
	        // getHostURI, this dereferences resourceToken without a null check. A cache failure
	        // yields null.
	        IHostResourceURI hostResourceURI = this.resourceToken.getHostResourceURI();
	        if(hostResourceURI != null) {
	            return hostResourceURI;
	        }
	        return getCachedHostResource().getHostResourceURI();
    	} catch (HostServicesException ex) {
    		return null; //TODO: there should be a way to handle this exception
    	}
    }
      
    /**
     * This method gets the command provider name that was 
     * used to retrieve this resource.
     * @return The command provider name.
     */
    @Override
    public String getProviderName()
    {
    	try {
	        // The token's provider name wins, with the cache as fallback. When the cache lookup
	        // fails this returns an empty string, not null. That empty string is then what delete,
	        // rename, load and save pass on as the provider.
	        String commandProviderName = this.resourceToken.getCommandProviderName();
	        if(commandProviderName != null) {
	            return commandProviderName;
	        }
	        return getCachedHostResource().getCommandProviderName();
    	} catch (HostServicesException ex) {
    		return EMPTY_STRING; //TODO: there should be a way to handle this exception
    	}
    }
   
    /**
     * This method tests if the specified resource can have children.  An example would
     * be a z/OS system dataset which has members.  Thus this resource can potentially
     * have children.  
     * @return True if the resource can have children; otherwise false.
     */
    public boolean canHaveChildren() {
    	try {
    		// false on a failed lookup, the same answer as for a resource that cannot have
    		// children.
    		return getCachedHostResource().canHaveChildren();
    	} catch (HostServicesException ex) {
    		return false; //TODO: there should be a way to handle this exception
    	}
    }
        
    /**
     * Makes a copy of a host resource
     * 
     * @param newHostResourceURI The host resource URI of the new host resource.
     * @param newName The name of the new host resource.
     * @return a copy of the host resource
     */
    @Override
    public IHostResourceEx copyAs(IHostResourceURI newHostResourceURI, String newName) throws HostServicesException {
    	// The copy is made through the cache manager with this resource's token and the host's
    	// user access token.
    	return HostResourceCacheManager.getInstance().copyHostResource(getUserAccessToken(), getHostResourceToken(), newHostResourceURI, newName, CallerContext.Extended, IHostResourceEx.class);	
    }
    
    /**
     * Returns whether or not the resource is locked.
     */
    public boolean isLocked() {
    	try {
    		// false on a failed lookup, the same answer as for an unlocked resource.
    		return getCachedHostResource().isLocked();
    	} catch (HostServicesException ex) {
    		return false; //TODO: there should be a way to handle the exception
    	}
    }
        
    /**
     * Gets the IHostEx object associated with this resource.
     * @return The IHostEx object of the associated host.  
     * Returns null if the associated host cannot be found.
     */
    @Override
    public IHostEx getHost()
    {
        IHostEx retHost = null;
        try {
            // A failed lookup is logged and turns into null instead of an exception.
            retHost = HostManagerEx.getInstance().getHost(getHostURI());
        } catch(HostServicesException ex) {
            logger.error(ex.getLocaleUSMessage());
        }
        return retHost;
    }
    
    /**
     * This method is used to delete a host resource.  This is done by
     * using the host profile command provider and a user access token
     * associated with this resource.
     * 
     * @return The host response IHostHostServicesResponse object.
     * @throws HostServicesException
     */
    public IHostServicesResponse delete()
    throws HostServicesException
    {
        String cmdProvider = getProviderName();
        String userAccessToken = getUserAccessToken();
        return delete(cmdProvider, userAccessToken);
    }
    
    /**
     * This method is used to delete a host resource.  This is done by
     * using the host profile command provider and a user access token
     * associated with this resource.
     * 
     * @param commandProvider The command provider to use.
     * @param userAccessToken The user access token to use.
     * @return The host response IHostHostServicesResponse object.
     * @throws HostServicesException
     */
    public IHostServicesResponse delete(String commandProvider, String userAccessToken)
    throws HostServicesException
    {
        //
        //Since we are only deleting one resource, use the internal host
        //resource manager to complete the request.
        //
        List<IHostResourceToken> resourcesToDelete = new ArrayList<IHostResourceToken>();
        resourcesToDelete.add(this.resourceToken);
        
        List<IHostServicesResponse> deleteResponses = 
        	HostResourceCacheManager.getInstance().deleteResources(getHostURI(),
        														commandProvider,
        														userAccessToken,
        														resourcesToDelete);
        
        // One token was sent, so exactly one response is expected. A null list or any other size
        // ends in the exception below rather than a partial result.
        if ((deleteResponses != null) && (deleteResponses.size() == 1))  //should only be one response
            return deleteResponses.get(0);
        
        //
        //The deleteResources method above should have thrown an exception.
        //Just throw an exception because these conditions should not occur
        
        String [] messageArgs = {getName(), getHostDisplayName(), getServerURI().getServerNameURIAsString()};
        HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_deleteresource_invalidretlist_error", messageArgs); //$NON-NLS-1$
        logger.error("ERROR: Method: HostResourceImpl.delete - " + hostException.getMessage()); //$NON-NLS-1$
        throw hostException;
    }
    
    /**
     * This method gets a lock on the host resource.  This method uses the command provider that 
     * retrieved this resource.  
     * @return The host response IHostServicesResponse object.
     */
    public IHostServicesResponse getLock()
    throws HostServicesException
    {
        // Locks through the cached resource with the host's user token. No provider name is passed
        // from here.
        return getCachedHostResource().lockResoureData(getUserAccessToken());
    }

    /**
     * Use this method to load the resource data.
     * 
     * @param readOnly  If this is set to true then this request will not try to get the "lock" on this
     * host resource.  If this value is false a "lock" will be added to this resource.
     * @return The host resource data.
     */
    public IHostResourceDataEx loadResourceData(boolean readOnly)
    throws HostServicesException
    {
        // Always starts at entry 0. Passing 0 for numEntries leaves its meaning to the cached
        // resource. A null parameter object gets the metadata default in the full overload.
        return this.loadResourceData(getProviderName(), getUserAccessToken(), readOnly, 0, 0, null);
    }

    /**
     * Use this method to load the resource data.
     * 
     * @param readOnly  If this is set to true then this request will not try to get the "lock" on this
     * host resource.  If this value is false a "lock" will be added to this resource.
     * @param providerParmObject  The provider parameter object
     * @return The host resource data.
     */
	@Override
	public IHostResourceDataEx loadResourceData(boolean readOnly, Object providerParmObject) throws HostServicesException {
		// Same as the single-argument form, but the caller's parameter object receives the
		// metadata when it is a Properties.
		return this.loadResourceData(getProviderName(), getUserAccessToken(), readOnly, 0, 0, providerParmObject);
	}

    /**
     * Use this method to load the resource data.
     * 
     * @param readOnly  If this is set to true then this request will not try to get the "lock" on this
     * host resource.  If this value is false a "lock" will be added to this resource.
     * @param numEntries The number of records to return.
     * @param providerParmObject  The provider parameter object
     * @return The host resource data.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostResourceDataEx loadResourceData(boolean readOnly, int numEntries, Object providerParmObject)
    throws HostServicesException
    {
		// Entry 0 is always the start point; only the count is chosen by the caller.
		return this.loadResourceData(getProviderName(), getUserAccessToken(), readOnly, 0, numEntries, providerParmObject);
    }

    /**
     * Use this method to load the resource data.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @param readOnly If this is set to true then this request will not try to get the "lock" on this
     * host resource.  If this value is false a "lock" will be added to this resource.
     * @param startEntry The starting record number.  It is up to the callers to know what a "record" number refers to.
     * @param numEntries The number of records to return.
     * @param providerParmObject  The provider parameter object
     * @return The host resource data.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostResourceDataEx loadResourceData(String commandProvider,
                                              String userAccessToken,
                                              boolean readOnly,
                                              int startEntry,
                                              int numEntries,
                                              Object providerParmObject)
    throws HostServicesException
    {	  	                                         
       	HostResourceExMetaData data = null;
		// Only commands for one provider skip the metadata step. For that provider,
		// providerParmObject reaches the cached resource exactly as given, even when it is null.
		// For every other provider the object is filled from this resource's metadata first.
		// commandProvider must not be null, because equals is called on it.
		if (!commandProvider.equals("HostServicesEndevorCommandProvider")) { //$NON-NLS-1$
	    	data = new HostResourceExMetaData(this);

			// A null parameter object is replaced by an empty Properties so that the metadata
			// still has somewhere to go. A caller-supplied object that is not a Properties is
			// passed on untouched and receives no metadata.
			if (providerParmObject == null) {
			
				providerParmObject = new Properties();
			}        
			if (providerParmObject instanceof Properties) {
			
				// The caller's own Properties instance is handed to writeTo. Whatever is written
				// there is visible to the caller after this returns.
				data.writeTo((Properties)providerParmObject);
			}			
		}	
						
		return getCachedHostResource().loadResourceData(commandProvider, userAccessToken, readOnly, startEntry, numEntries, providerParmObject);
       
    }
    
    /**
     * This method saves the passed in file as the host resource.
     * 
     * @param resourceFile The file that contains the data.
     * @param resourceURI The host resource URI.
     * @param resourceName The host resource name.
     * @return The host resource that was created.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostResourceEx saveResourceDataAs(File resourceFile, String resourceURI, String resourceName)
    throws HostServicesException
    {
       	String userAccessToken = getUserAccessToken();
       	String commandProviderName = getProviderName();
       	
       	return saveResourceDataAs(commandProviderName, userAccessToken, resourceFile, resourceURI, resourceName, null);
    }
    
    /**
     * This method saves the passed in file as the host resource.
     * 
     * @param resourceFile The file that contains the data.
     * @param resourceURI The host resource URI.
     * @param resourceName The host resource name.
     * @param providerParmObject providerParmObject.
     * @return The host resource that was created.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostResourceEx saveResourceDataAs(File resourceFile, String resourceURI, String resourceName, Object providerParmObject)
    throws HostServicesException
    {
       	String userAccessToken = getUserAccessToken();
       	String commandProviderName = getProviderName();
             	
       	return saveResourceDataAs(commandProviderName, userAccessToken, resourceFile, resourceURI, resourceName, providerParmObject);
    }
    
    /**
     * This method saves the passed in file as the host resource.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @param resourceFile The file that contains the data.
     * @param resourceURI The host resource URI.
     * @param resourceName The host resource name.
     * @param providerParmObject  The provider parameter object
     * @return The host resource that was created.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostResourceEx saveResourceDataAs(String commandProvider, String userAccessToken, File resourceFile, String resourceURI, String resourceName, Object providerParmObject)
    throws HostServicesException
    {

    	// Metadata is taken from this resource, not from the target URI and name given for the new
    	// resource.
    	HostResourceExMetaData metadata = new HostResourceExMetaData(this);

		if (providerParmObject == null) {
		
			providerParmObject = new Properties();
		}        
		if (providerParmObject instanceof Properties) {
		
			metadata.writeTo((Properties)providerParmObject);
		}
		return getCachedHostResource().saveResourceDataAs(commandProvider, userAccessToken, resourceFile, resourceURI, resourceName, providerParmObject);
       
    }

    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param resourceFile The file that contains the data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock for the data component.
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(File resourceFile, boolean bReleaseLock)
    throws HostServicesException
    {
        // retryLockKey defaults to true, and no parameter object is given, so the full overload
        // supplies an empty Properties.
        return saveResourceData(getProviderName(), getUserAccessToken(),
        		resourceFile, bReleaseLock, null, true);
    }

    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param resourceFile The file that contains the data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock for the data component.
     * @param providerParmObject  The provider parameter object
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(File resourceFile, boolean bReleaseLock, Object providerParmObject)
    throws HostServicesException
	{	
    	// retryLockKey defaults to true.
    	return saveResourceData(resourceFile, bReleaseLock, providerParmObject, true);  
    }
    
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param resourceFile The file that contains the data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock for the data component.
     * @param providerParmObject  The provider parameter object
     * @param retryLockKey  If true then we retry with the lock key with out without "*" if given lock key not found.
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(File resourceFile, boolean bReleaseLock, Object providerParmObject, boolean retryLockKey)
    throws HostServicesException
	{			
     	return saveResourceData(getProviderName(), getUserAccessToken(),
        		resourceFile, bReleaseLock, providerParmObject, retryLockKey);
    }
      
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @param resourceFile The file that contains the data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock for the data component.
     * @param providerParmObject  The provider parameter object
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(String commandProvider, String userAccessToken, File resourceFile, boolean bReleaseLock, Object providerParmObject)
    throws HostServicesException
    {

     	// retryLockKey defaults to true.
     	return saveResourceData(commandProvider, userAccessToken, resourceFile, bReleaseLock, providerParmObject, true);

    }
    
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @param resourceFile The file that contains the data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock for the data component.
     * @param providerParmObject  The provider parameter object
     * @param retryLockKey  If true then we retry with the lock key with out without "*" if given lock key not found.
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(String commandProvider, String userAccessToken, File resourceFile, boolean bReleaseLock, Object providerParmObject, boolean retryLockKey)
    throws HostServicesException
    {
    	return getCachedHostResource().saveResourceData(commandProvider, userAccessToken, resourceFile, bReleaseLock, providerParmObject, retryLockKey);
    }
    
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param resourceData The data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock on the host resource.
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(byte[] resourceData, boolean bReleaseLock)
    throws HostServicesException
    {	
    	// No parameter object; this reaches the byte[] path, which writes no metadata.
    	return saveResourceData(resourceData, bReleaseLock, null);
    }
    
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param resourceData The data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock on the host resource.
     * @param providerParmObject  The provider parameter object
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(byte[] resourceData, boolean bReleaseLock, Object providerParmObject)
    throws HostServicesException
    {
    	return saveResourceData(getProviderName(), getUserAccessToken(),
    		        resourceData, bReleaseLock, providerParmObject);
    }
    
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @param resourceData The data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock on the host resource.
     * @param providerParmObject  The provider parameter object
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(String commandProvider, String userAccessToken, byte[] resourceData, boolean bReleaseLock, Object providerParmObject)
    throws HostServicesException
    {
    	// Unlike the Object overload, this path never builds HostResourceExMetaData. It always
    	// asks for the lock key retry.
    	return getCachedHostResource().saveResourceData(commandProvider, userAccessToken, resourceData, bReleaseLock, providerParmObject, true);
    }
    
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @param resourceData The data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock on the host resource.
     * @param providerParmObject  The provider parameter object
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(String commandProvider, String userAccessToken, Object resourceData, boolean bReleaseLock, Object providerParmObject)
    throws HostServicesException
	{			
		// retryLockKey defaults to true. Because resourceData is typed Object, this always reaches
		// the metadata-writing overload.
		return saveResourceData(commandProvider, userAccessToken, resourceData, bReleaseLock, providerParmObject, true);	  	
    }
    
    /**
     * This method saves the data for this host resource. Note that this will only
     * save the data for this resource.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @param resourceData The data to save.
     * @param bReleaseLock If this is true then this will release the lock. If this is false then this request will not
     * release the lock on the host resource.
     * @param providerParmObject  The provider parameter object
     * @param retryLockKey  If true then we retry with the lock key with out without "*" if given lock key not found.
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse saveResourceData(String commandProvider, String userAccessToken, Object resourceData, boolean bReleaseLock, Object providerParmObject, boolean retryLockKey)
    throws HostServicesException
	    {
		 		
		// Same metadata step as loadResourceData, but with no provider exemption. Only this Object
		// overload does it. A byte[] passed to the five-argument form binds to the more specific
		// byte[] overload, which goes straight to the cache without metadata. With retryLockKey
		// supplied, even byte[] data ends up here.
		HostResourceExMetaData metadata = new HostResourceExMetaData(this);

			if (providerParmObject == null) {
			
				providerParmObject = new Properties();
			}        
			if (providerParmObject instanceof Properties) {
			
				metadata.writeTo((Properties)providerParmObject);
			}
	    	return getCachedHostResource().saveResourceData(commandProvider, userAccessToken, resourceData, bReleaseLock, providerParmObject, retryLockKey);
	    }
	    
    /**
     * This method releases the lock for this host resource.
     * 
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse releaseResourceData()
    throws HostServicesException
    {
        String cmdProvider = getProviderName();
        String userAccessToken = getUserAccessToken();
        return releaseResourceData(cmdProvider, userAccessToken);
    }
    
    /**
     * This method releases the lock for this host resource.
     * 
     * @param commandProvider The command provider to use for this request.
     * @param userAccessToken The user access token to use for this request.
     * @return The IHostServicesResponse object.
     * @throws HostServicesException If an error occurs in the host manager or the
     * host service layer.
     */
    public IHostServicesResponse releaseResourceData(String commandProvider, String userAccessToken)
    throws HostServicesException
    {
        return getCachedHostResource().releaseResourceData(commandProvider, userAccessToken);
    }
    
    /**
     * This method is used to rename this host resource.
     * Rename is done using the command provider that retrieved this host resource.
     * @param resourceNewName The new host resource name.
     * @return The host response IHostHostServicesResponse object.
     * @throws HostServicesException
     */
    public IHostServicesResponse rename(String resourceNewName)
    throws HostServicesException
    {
    	String cmdProvider = getProviderName();
    	String userAccessToken = getUserAccessToken();
    	return rename(cmdProvider, userAccessToken, resourceNewName);
    }
    
    /**
     * This method is used to rename this host resource.
     * @param cmdProvider The command provider to use.
     * @param userAccessToken The user access token to use.
     * @param resourceNewName The new host resource name.
     * @return IHostServicesResponse The host response object.
     * @throws HostServicesException
     */
    public IHostServicesResponse rename(String cmdProvider, String userAccessToken, String resourceNewName)
    throws HostServicesException
    {
    	//
        //Since we are only renaming one resource, use the internal host
        //resource manager to complete the request.
        //
    	
    	IHostServicesResponse ret_response = null;
    	List <IHostResourceRenameEx> resourcesToRename = new ArrayList<IHostResourceRenameEx>();
    	// The rename request pairs this instance with the new name. The cache manager, not this
    	// method, decides whether resourceName changes.
    	resourcesToRename.add(new HostResourceRenameImpl(this, resourceNewName));
  
        List<IHostServicesResponse> renameResponses = HostResourceCacheManager.getInstance().renameResources(getHostURI(),
        																					cmdProvider,
        																					userAccessToken,
        																					resourcesToRename);
        
        // Unlike delete, a null list or a list of any other size is not an error here. The method
        // then returns null.
        if ((renameResponses != null) && (renameResponses.size() == 1))  //should only be one response
            ret_response =  renameResponses.get(0);        
               
        return ret_response;
    }
    
    /**
     * Retrieves the latest properties for this host resource directly from the host.
     * @return The resource properties.
     * @throws HostServicesException
     */
    @Override
    public Properties retrieveProperties(boolean forceRefresh) throws HostServicesException
    {
    	// Reads the provider straight from the token with no cache fallback, so it may be null.
    	// getProviderName would fall back to the cache.
    	String commandProvider = this.resourceToken.getCommandProviderName();
        String userAccessToken = getUserAccessToken();
        return getCachedHostResource().retrieveProperties(commandProvider, userAccessToken, forceRefresh);
    }

    /** 
     * @param commandProvider 
     * @param userAccessToken 
     * @return The resource properties, or null if they cannot be retrieved.
     * @throws HostServicesException
     */
    @Override
    public Properties retrieveProperties(String commandProvider, String userAccessToken) throws HostServicesException
    {	  	                                       
    	// forceRefresh is always true here. Any HostServicesException is swallowed and null
    	// returned, so callers must test for null rather than catch.
    	try
    	{ 
    		return getCachedHostResource().retrieveProperties(commandProvider, userAccessToken, true);
    	}
    	catch (HostServicesException ex)
    	{
       	//empty catch needed here.	
    	}
		return null;               
	    }
	
	    /**
         * Adds a host resource listener if one has not already been added.  Note that
         * a host resource will not send out messages to listeners unless they have 
         * been registered.
         * @param hostResourceListener 
         *            The host resource listener to add.
         */
	    public void addHostResourceListener(IHostResourceListenerEx hostResourceListener) {
	    	try {
	    		// If the cached resource cannot be found, the listener is not registered and the
	    		// caller is not told.
	    		getCachedHostResource().addHostResourceListener(hostResourceListener);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    }
	
	    /**
	     * Removes a host resource listener that had previously been added.  A host resource
	     * will not send out messages to listeners unless they have been registered. 
	     * @param hostResourceListener 
	     *            The host resource listener to remove.
	     */
	    public void removeHostResourceListener(IHostResourceListenerEx hostResourceListener) {
	    	try {
	    		// Removal is silently skipped when the cached resource cannot be found.
	    		getCachedHostResource().removeHostResourceListener(hostResourceListener);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    }
 
        /** 
         * Sets record length.
         * @param recordLength 
         *            Record length to set.
         */
		public void setRecordLength(int recordLength){
			try {
	    		// The value is dropped without notice if the cached resource cannot be found.
	    		getCachedHostResource().setRecordLength(recordLength);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
		}
		
		/** 
         * Returns record length.
         * @return The record length of the resource.
         */
		public int getRecordLength(){
			try {
	    		return getCachedHostResource().getRecordLength();
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    	// -1 marks a failed cache lookup.
	    	return -1;
		}
		  
		/** 
         * Returns record format.
         * @return The record format of the resource.
         */
		public String getRecordFormat(){
			try {
	    		return getCachedHostResource().getRecordFormat();
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    	// null marks a failed cache lookup.
	    	return null;
		}
		
		/**
         * Sets record format.
         * @param recordFormat 
         *            Record format to set.
         */
		public void setRecordFormat(String recordFormat) {
			try {
	    		// The value is dropped without notice if the cached resource cannot be found.
	    		getCachedHostResource().setRecordFormat(recordFormat);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
		}
		
		/** 
         * Returns the value of the property with the specified name.
         * @param propertyName 
         *            The name of the property defined in Framework.properties or 
         *            HostServicesCommandProviders.properties.
         * @return Property value. Returns null if the property name is not recognized.
         */
        public String getProperty(String propertyName) {
        	try {
	    		return getCachedHostResource().getProperty(propertyName, null);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    	// null here can mean either an unknown property or a failed cache lookup.
	    	return null;        	
        }
        
        /**
         * Returns the value of the property with the specified name.
         * @param propertyName 
         *            The name of the property defined in Framework.properties or 
         *            HostServicesCommandProviders.properties.
         * @param defaultValue 
         *            The default value of the property.
         * @return The property value. Otherwise returns the passed default value.
         */
        public String getProperty(String propertyName, String defaultValue) {
        	try {
	    		return getCachedHostResource().getProperty(propertyName, defaultValue);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    	// A failed lookup yields the caller's default, just as an unset property would.
	    	return defaultValue;   
        }
        
        /**
         * Returns resource Properties object.  Frequent calls to this method will
         * be done using cached properties (if available) because 
         * properties may require retrieving data from the host.  For refreshed
         * properties, use the retrieveProperties method.
         * @return The resource Properties object.
         */
        @Override
        public Properties getProperties() {
        	try {
	    		return getCachedHostResource().getProperties();
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    	// null only when the cached resource cannot be found.
	    	return null;   
        }
        
        /**
         * Sets the property with the specified name.
         * @param propertyName 
         *            The name of the property defined in Framework.properties or 
         *            HostServicesCommandProviders.properties.
         * @param propertyValue 
         *            The value of the property.
         * @return boolean 
         *            True if the property was set.  False if the property was not recognized.
         */
        public boolean setProperty(String propertyName, String propertyValue) {
        	try {
	    		// false can mean an unrecognised property or a failed cache lookup.
	    		return getCachedHostResource().setProperty(propertyName, propertyValue);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    	return false;
        }
        
        /**
         * Sets the flag indicating that properties have been updated.
         */
        @Override
        public void setPropertiesUpdatedOn() {
        	try {
	    		getCachedHostResource().setPropertiesUpdatedOn();
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
        }
        
        /**
         * Sets the flag indicating that properties have not been updated.
         */
        public void setPropertiesUpdatedOff() {
        	try {
	    		getCachedHostResource().setPropertiesUpdatedOff();
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
        }
               
        /**
         * Returns the flag indicating that properties have been updated.
         * @return boolean 
         *            Flag indicating that properties have been updated.
         */
        public boolean getPropertiesUpdatedFlag() {
        	try {
	    		return getCachedHostResource().getPropertiesUpdatedFlag();
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
	    	// false on a failed lookup, the same as "not updated".
	    	return false;
        }
        
        /**
         * Updates this host resources properties with those passed in. Note
         * that the host resource properties will be replaced with the ones that are passed in.
         * @param properties 
         *            The new properties for this host resource.
         */
        public void updateProperties(Properties properties) {
        	try {
	    		// The replacement is dropped without notice if the cached resource cannot be
	    		// found.
	    		getCachedHostResource().updateProperties(properties);
	    	} catch (HostServicesException ex) {
	    			//there should be a way to handle this exception
	    	  }
        }
        
        /**
         * Returns ICachedHostResource for this resource
         * @return resource
         * @throws HostServicesException
         */
        protected ICachedHostResource getCachedHostResource() throws HostServicesException {
        	// Every delegating method resolves the cached resource by token on each call. This
        	// object holds only the token and the name, so two instances with the same token share
        	// one cached state.
        	return HostResourceCacheManager.getInstance().getCachedHostResource(this.resourceToken);
        }

        /**
         * Gets an adapter object for this host resource.  Currently only 
         * this interface type is supported.
         * @param expectedClass 
         *            The class interface that the caller wishes to create.
         * @return The adapter object.
         * @throws HostServicesException 
         *             Thrown if the casting to the specified class type fails.
         */
        @Override
        public <T> T getAdapter(Class<T> expectedClass) throws HostServicesException {
          // Only types this instance already implements are accepted. The unchecked cast below
          // cannot fail, because isInstance has just been checked.
          if (!expectedClass.isInstance(this))
          {
              String [] messageArgs = {this.getClass().getName(), expectedClass.getName()};
              throw HostServicesException.createInstance("hostservices_invalid_object", messageArgs); //$NON-NLS-1$
          }
          return (T)this;
        }
        
        /**
         * Compares the object between the token and name to determine if they are 
         * the same.  
         * 
         * @param compareHostResource object to compare
         * @return 0 if equal, otherwise non zero value.
         */
       @Override
       public int compareTo(IHostResourceEx compareHostResource) {
            
           // A null argument throws, as the Comparable contract requires, rather than being
           // ordered first or last.
           if (compareHostResource == null) 
           {
                throw new NullPointerException();
           }
           
           //
           //First compare tokens.  If those are the same then compare names.  
           //
           int compareRC = this.resourceToken.compareTo(compareHostResource.getHostResourceToken());
           if (compareRC == 0)
               compareRC = this.resourceName.compareTo(compareHostResource.getName());
                      
           return compareRC;
       }
        
       /**  
        * Compares this object to the specified object. The result is true if and
        * only if the argument is not null and is a HostResourceExImpl object that
        * has the same IHostResourceToken and same name as this object.
        * @param compareObj The object to compare this against.
        * @return true if the given object represents a HostResourceExImpl equivalent
        * to this one, false otherwise.
        */  
       @Override
       public boolean equals(Object compareObj) {
           if (this == compareObj) {
               return true;
           }
           // instanceof, not getClass, so a subclass instance can equal a base instance with the
           // same token and name.
           if (!(compareObj instanceof HostResourceExImpl)) {
               return false;
           }
           HostResourceExImpl compareHostResourceImpl = (HostResourceExImpl) compareObj;
           //
           //Compare the host resource tokens, then their names.
           //
           if (this.resourceToken.equals(compareHostResourceImpl.getHostResourceToken())) {
              return this.resourceName.equals(compareHostResourceImpl.getName());
           }
           return false;
       }
       
        /**
         * Returns a hash code for this object.  A hash code is needed because the equals method has been 
         * overridden.
         * @return  a hash code value for this object.
         */
       @Override
       public int hashCode() {
    	   
    	   // Combines the same two fields that equals compares, so equal objects hash alike. For
    	   // example, token hash 5 and name hash 7 give (17*31+5)*31+7 = 16499. int overflow just
    	   // wraps. A null token or name throws NullPointerException.
    	   int result = 17;
    	   result = 31 * result + resourceToken.hashCode();
    	   result = 31 * result + resourceName.hashCode();
    	   
    	   return result;
           
       }
       
       /**
        * Retrieves the resource properties of this host resource (a PDS) from the host.
        * @return The resource properties.
        * @throws HostServicesException
        */
       public Properties validatePDSMembers()
           throws HostServicesException
       {	
           IHostURI hostURI = getHostURI();
           IHostResourceURI pdsURI = getHostResourceURI();
           String commandProvider = getProviderName();
           // The host must be in the host cache. Its server URI selects which command set is used.
           ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
           String userAccessToken = getUserAccessToken();
           IServerURI serverURI = cachedHost.getServerURI();
           // Goes directly to the host commands for the server, bypassing the cached resource.
           // Fresh properties come back on every call.
           try {
               IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
               return commands.retrieveResourceProperties(hostURI, commandProvider, userAccessToken, pdsURI);
           }
           catch (Exception exception)
           {
               // Any exception, including unchecked ones, is normalised and then wrapped in a
               // HostServicesException. That exception carries the host display name and the
               // original exception text.
               exception = HostServicesCoreExceptionModifier.modifyException(exception); 
               String [] messageArgs = {cachedHost.getHostDisplayName(), exception.toString()};
               HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException
                   (exception, 
                        "hostservices_verifyds_exception", //$NON-NLS-1$
                        messageArgs); 
               logger.error("ERROR: Method: HostResourceManagerInternalImpl.validatePDSMembers - " + hostException.getMessage()); //$NON-NLS-1$
               throw hostException;  
           }
           
       }

		/**
		 * Returns a list of IHostResourceEx objects that are the children of this resource. The list
         * is empty if this resource does not have any children or if no children can be found.
         * @return The list of child IHostResourceEx objects.
         */
		public List<IHostResourceEx> getChildResources() throws HostServicesException {
           // Members must be retrieved by the caller ID associated with the current
		   // user access token (uat).
           String userAccessToken = getUserAccessToken();

		   // Use the current user access token (uat) to have the host resource cache
           // manager load this data from the host
           List<IHostResourceEx> hostResourceList = new ArrayList<IHostResourceEx>();
       	   // The cache manager appends the children to the list supplied. The list starts empty,
       	   // so no children means an empty list, not null. An empty Properties stands in as the
       	   // provider parameter object.
       	   HostResourceCacheManager.getInstance().retrieveHostResources(userAccessToken, getHostResourceToken(), null, new Properties(), hostResourceList, CallerContext.Extended, IHostResourceEx.class);
           return hostResourceList;
		}

		/**
		 * Returns a list of IHostResourceEx objects that are the children of this resource. The list
         * is empty if this resource does not have any children or if no children can be found.
         * @param providerParmObject providerParmObject
         * @return The list of child IHostResourceEx objects.
         */
		public List<IHostResourceEx> getChildResources(Object providerParmObject) throws HostServicesException {
		   // Members must be retrieved by the caller ID associated with the current
		   // user access token (uat).
	       String userAccessToken = getUserAccessToken();

		   // Use the current user access token (uat) to have the host resource cache
	       // manager load this data from the host
	       List<IHostResourceEx> hostResourceList = new ArrayList<IHostResourceEx>();
	       // providerParmObject is passed through as given, including null. The no-argument
	       // overload passes an empty Properties instead.
	       HostResourceCacheManager.getInstance().retrieveHostResources(userAccessToken, getHostResourceToken(), null, providerParmObject, hostResourceList, CallerContext.Extended, IHostResourceEx.class);
	       return hostResourceList;
		}
      
        /**
         * Gets the user access token for this host resource.
         * @return The user access token.
         * @throws HostServicesException.  A HostServicesException is thrown if a host with the 
         * required host uri cannot be found.
         */
        protected String getUserAccessToken() throws HostServicesException 
        {    	     
        	// The user access token is the cached host's UI connection token. Every operation
        	// using it therefore runs as the user connected to that host.
        	return getCachedHost().getUIConnectionToken();
        }
            
        /**
         * Gets the server URI that this host is associated with.
         * @return The server URI.
         */
        protected IServerURI getServerURI()
        {
        	try {
        		return getCachedHost().getServerURI();
        	} catch (HostServicesException ex) {
        			//TODO: there should be a way to handle this exception
        	}
        	// null when the host lookup fails.
        	return null;
           
        }
        
        /**
         * Gets the host display name for this host.
         * @return The host display name.
         */
        protected String getHostDisplayName()
        {
        	 try {
             	return getCachedHost().getHostDisplayName();
        	 } catch (HostServicesException ex) {
        		 // If the host is not cached, the host URI string is used as the display name.
        		 return getHostURI().getHostNameURIAsString();
        	 }
        }
      
        private ICachedHost getCachedHost() throws HostServicesException 
        {
            ICachedHost cachedHost = null;
            IHostURI hostURI = getHostURI();
            // The host is found by the token's host URI. A null URI from getHostURI is passed to
            // the cache manager as it is.
            cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
            return cachedHost;
        }
        
		public void removeLock() throws HostServicesException
		{
			getCachedHostResource().removeLock();
		}
        
        /**
         * Replaces the cached host resource of this object with a new one created
         * from the given host resource URI and name, keeping the current properties
         * and resource associations.
         */
        public void updateHostResource(IHostResourceURI hostResourceURI, String hostResourceName)
        {
            IHostURI hostURI = getHostURI();
            // Properties and associations are read before the old entry is removed from the cache,
            // while getCachedHostResource can still find it by the current token.
            Properties properties = getProperties();
            List<IHostResourceAssociationEx> resourceAssociations = getResourceAssociations();
            // The old entry is removed first. If createCachedHostResource then fails, the error is
            // logged and an entry is created again from the old URI and name.
            IHostResourceURI oldHostResourceURI = getHostResourceURI();
            HostResourceCacheManager.getInstance().removeHostResourceFromCache(hostURI, oldHostResourceURI);
            try
            {
                // getHostURI still reads the old token here. The host is therefore the same one
                // the old entry was removed from.
                ICachedHostResource cachedResource = HostResourceCacheManager.getInstance().createCachedHostResource(getHostURI(), properties, resourceAssociations, hostResourceURI, hostResourceName);
                // equals, hashCode and compareTo all depend on resourceName and resourceToken. An
                // instance held in a hash-based or sorted collection must be taken out before this
                // method and put back after it.
                this.resourceName = cachedResource.getName();
                this.resourceToken = cachedResource.getHostResourceToken();
            }
            catch (HostServicesException hse)
            {
            	logger.error(hse.getMessage());
            	try
            	{
            		ICachedHostResource restoredResource = HostResourceCacheManager.getInstance().createCachedHostResource(hostURI, properties, resourceAssociations, oldHostResourceURI, this.resourceName);
            		this.resourceName = restoredResource.getName();
            		this.resourceToken = restoredResource.getHostResourceToken();
            	}
            	catch (HostServicesException restoreException)
            	{
            		logger.error(restoreException.getMessage());
            	}
            }
        }

		public void setLockedByZosFileSystem(boolean isLockedByZosFileSystem) {
			try
			{
				getCachedHostResource().setLockedByZosFileSystem(isLockedByZosFileSystem);
			}
			catch (HostServicesException hse)
			{
				// Failure is logged only; the flag stays as it was.
				logger.error("Exception setting 'is locked by z/OS file system'.", hse); //$NON-NLS-1$
			}
		}
	    
		public boolean isLockedByZosFileSystem() {
			// Defaults to false; a failed lookup is logged and reported as not locked.
			boolean isLockedByZosFileSystem = false;
			try
			{
				isLockedByZosFileSystem = getCachedHostResource().isLockedByZosFileSystem();
			}
			catch (HostServicesException hse)
			{
				logger.error("Exception getting 'is locked by z/OS file system'.", hse); //$NON-NLS-1$
			}
			return isLockedByZosFileSystem;
		}

		public boolean isAlias() {
			try
			{
				// A failed lookup is logged and reported as not an alias.
				return getCachedHostResource().isAlias();
			}
			catch (HostServicesException hse)
			{
				logger.error("Exception determining if host resource is an alias.", hse); //$NON-NLS-1$
			}
			return false;
		}

		public boolean hasAlias() {
			try
			{
				// A failed lookup is logged and reported as having no alias.
				return getCachedHostResource().hasAlias();
			}
			catch (HostServicesException hse)
			{
				logger.error("Exception determining if host resource has an alias.", hse); //$NON-NLS-1$
			}
			return false;
		}

		/**
		 * Returns an empty string when there is no URI, and null when the URI path is null. Only
		 * one leading '/' is removed: "/A.B.C" becomes "A.B.C" and "//A" becomes "/A".
		 */
		public String getFullyQualifiedName() {
			String fullName = EMPTY_STRING;
			IHostResourceURI hostResourceURI = this.getHostResourceURI();
			if (hostResourceURI != null) {
				fullName = hostResourceURI.getPath();
			}
			if ( (fullName != null) && (fullName.startsWith(String.valueOf('/'))) ) {
				fullName = fullName.substring(1);
			}
			return fullName;
		}

		/**
		 * Returns null when the project-relative path for this resource is not in the repository
		 * project.
		 */
		public File getRepositoryFile(String extensionOverride, IProgressMonitor monitor) {
		    File file = null;
		    IPath resourcePath = RepositoryProjectUtil.getProjectRelativeDataFilePath(this, extensionOverride);
		    if (HostServicesFileRepositoryFacade.isInProject(resourcePath)) {
		        IFile ifile = HostServicesFileRepositoryFacade.getRepositoryFile(resourcePath);
	            try {
	                IFileStore fileStore = EFS.getStore(ifile.getLocationURI());
	                // With EFS.NONE no local copy is made. For a store that is not local,
	                // toLocalFile returns null, so the result can still be null.
	                file = fileStore.toLocalFile(EFS.NONE, monitor);
                } catch (CoreException e) {
	                // CoreException is rethrown unchecked, so callers see IllegalStateException
	                // rather than a declared exception.
	                throw new IllegalStateException("Failed to retrieve File from IFile's IFileStore.", e); //$NON-NLS-1$
                }
		    }
			return file;
		}

		public IProject getRepositoryProject() {
			return HostServicesFileRepositoryFacade.getProject();
		}

		public void changePermissions(Properties permissions) throws HostServicesException {
	    	// Provider comes from the token only, as in retrieveProperties, not from
	    	// getProviderName.
	    	String commandProvider = this.resourceToken.getCommandProviderName();
	        String userAccessToken = getUserAccessToken();
	        getCachedHostResource().changePermissions(commandProvider, userAccessToken, permissions);
		}

		public IGenerationDataGroupEx getGenerationDataGroup() throws HostServicesException {
			//TODO is it possible for this method to return null?
	       	return HostResourceCacheManager.getInstance().getGenerationDataGroup(getUserAccessToken(), getHostResourceToken(), IGenerationDataGroupEx.class); 
		}
		
		public boolean hasCachedHostResource() {
	        // Lets callers test for a cache entry without the exception that getCachedHostResource
	        // throws.
	        return HostResourceCacheManager.getInstance().hasCachedHostResource(getHostResourceToken());
		}
}
