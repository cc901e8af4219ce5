/*
 * Declares the operations that create, cache, look up, change and report on host resources, keyed
 * by a host URI together with a resource token or resource URI. Resources come in two forms: the
 * public IHostResourceEx and the internal ICachedHostResource, and some creation methods build one
 * or the other from the same inputs. The generic retrieval and component methods take a
 * CallerContext and a Class<T>, so the caller picks the object type it gets back. The list-based
 * delete, rename and recall methods return a list of responses instead of a single response.
 */
package com.elnetec.frameworks.hostservices.client.internal.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;

import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.jobs.IJobChangeListener;

/**
 * interface to the manager of the cached and index data for the open hosts on the platform
 *
 */
public interface IHostResourceCacheManager {
	
	/**
	 * Builds a token from a host URI, a resource URI and free-form custom data; the token-based
	 * lookup, cache-check and recall methods below take such a token.
	 */
	IHostResourceToken createHostResourceToken(final IHostURI hostURI, final IHostResourceURI resourceURI, final String customData);
	/**
	 * Takes the same parameters as createCachedHostResource but returns the public IHostResourceEx
	 * rather than the internal cached form.
	 */
	IHostResourceEx createHostResourceEx(final IHostURI hostURI, final Properties properties, final List<IHostResourceAssociationEx> resourceAssociations, final IHostResourceURI resourceURI, final String accountInfoUsername) throws HostServicesException;

	/**
	 * Builds the resource from a JAXB HostServicesResource instead of separate properties and
	 * associations.
	 */
	IHostResourceEx createHostResourceEx(IHostURI hostURI, HostServicesResource xmlResource) throws HostServicesException;
	/**
	 * Same as the previous overload, but the caller passes the type explicitly.
	 */
	IHostResourceEx createHostResourceEx(IHostURI hostURI, String type, HostServicesResource xmlResource) throws HostServicesException;
	/**
	 * Returns the internal ICachedHostResource, which combines resource commands and resource
	 * data.
	 */
	ICachedHostResource createCachedHostResource(final IHostURI hostURI, final Properties properties, final List<IHostResourceAssociationEx> resourceAssociations, final IHostResourceURI resourceURI, final String accountInfoUsername) throws HostServicesException;

	/**
	 * Its parameter list matches alterGdgBaseResourceOnHost; allocationProperties carries the
	 * settings for the new resource named newName.
	 */
	IHostServicesResponse allocateHostResourceOnHost(final IHostURI hostURI, final String subType, final String type, final String newName, final Properties allocationProperties) throws HostServicesException;
	
	/**
	 * Listeners are added and removed one at a time, passing the listener object itself.
	 */
	void addHostResourceListener(IHostResourceListenerEx hostListener);
	void removeHostResourceListener(IHostResourceListenerEx hostListener);
	/**
	 * isAutoRecall is passed along with the resource whose recall status changed.
	 */
	void notifyHostResourceRecallStatusChanged(final IHostResourceEx hostResource, final boolean isAutoRecall);
	void notifyHostResourceLockStatusChanged(final IHostResourceEx hostResource);
	
	<T> T retrieveHostResource(final String extendedResourceType, final IHostResourceToken hostResourceToken, final Object options, final boolean supportsProvider, final CallerContext callerContext, final Class<T> retrievedObjectType) throws HostServicesException;
	
	<T> T retrieveCachedHostResource(final IHostResourceToken hostResourceToken, final CallerContext callerContext, final Class<T> retrievedObjectType) throws HostServicesException;
	
	/**
	 * Returns nothing: results are written into the caller-supplied resourceList, whose element
	 * type is given by resultObjectType. This overload identifies the host by name and a token,
	 * while the next overload uses a host URI and subType, type and newName.
	 */
	void retrieveHostResources(String hostName, IHostResourceToken hostResourceToken, String hostSystemName, Object options, List<?> resourceList, CallerContext callerContext, Class<?> resultObjectType) throws HostServicesException;
	
	/**
	 * 
	 * @param hostURI
	 * @param subType
	 * @param type
	 * @param newName
	 * @param hostSystemName
	 * @param options
	 * @param resourceList
	 * @param callerContext
	 * @param resultObjectType
	 * @throws HostServicesException
	 */
	void retrieveHostResources(final IHostURI hostURI, final String subType, final String type, final String newName, final String hostSystemName, final Object options, java.util.List<?> resourceList, final CallerContext callerContext, final Class<?> resultObjectType) throws HostServicesException;

	
	/**
	 * Removes one resource, found by resource URI, while clearCachedHostResources drops every
	 * cached resource for the host.
	 */
	void removeHostResourceFromCache(IHostURI hostURI, IHostResourceURI uri);
	/**
	 * Unlike getCachedHostResource, this check takes a token, returns a boolean and declares no
	 * exception.
	 */
	boolean hasCachedHostResource(IHostResourceToken hostResourceToken);

	void clearCachedHostResources(final IHostURI hostURI);
	
	/**
	 * Takes a list of tokens and returns a list of responses rather than one response.
	 */
	List<IHostServicesResponse> deleteResources(final IHostURI hostURI, final String type, final String options, final List<IHostResourceToken> resourceTokenList) throws HostServicesException;
	/**
	 * The single-resource form takes the resource object and extra properties instead of a token.
	 */
	IHostServicesResponse deleteResource(IHostURI hostURI, final String type, final String options, IHostResourceEx hostResource, Properties properties) throws HostServicesException;

	/**
	 * Each IHostResourceRenameEx entry describes one rename; the method returns a list of
	 * responses.
	 */
	List<IHostServicesResponse> renameResources(final IHostURI hostURI, final String type, final String options, final List<IHostResourceRenameEx> resourceList) throws HostServicesException;

	ICachedHostResource getCachedHostResource(IHostResourceToken token) throws HostServicesException;
	/**
	 * The NoWait form takes job listeners; the Wait form takes none and returns its response
	 * directly.
	 */
	IHostServicesResponse recallResourceNoWait(final IHostResourceToken hostResourceToken, final String type, final List<IJobChangeListener> jobListeners) throws HostServicesException;
	IHostServicesResponse recallResourceWait(final IHostResourceToken hostResourceToken, final String type) throws HostServicesException;
	/**
	 * The batch recall takes a single job listener for the whole list, not one per resource.
	 */
	List<IHostServicesResponse> recallResources(final IHostURI hostURI, final String type, final List<IHostResourceEx> resourceList, final IJobChangeListener jobListener) throws HostServicesException;

	<T> T getDataComponent(String csvContentTypes, IHostResourceToken token, CallerContext callerContext, Class<T> retrievedObjectType) throws HostServicesException;

	<T> T getIndexComponent(String componentName, IHostResourceToken token,CallerContext callerContext, Class<T> retrievedObjectType) throws HostServicesException;

	<T> T copyHostResource(String resourceContent, IHostResourceToken token, IHostResourceURI uri, String options, CallerContext callerContext, Class<T> retrievedObjectType) throws HostServicesException;

	<T> List<T> getGenerationList(String componentName, IHostResourceToken token, Class<T> retrievedObjectType) throws HostServicesException;

	<T> T getGenerationDataGroup(String componentName, IHostResourceToken token, Class<T> retrievedObjectType) throws HostServicesException;

	/**
	 * Takes the same parameters as allocateHostResourceOnHost, including allocationProperties.
	 */
	IHostServicesResponse alterGdgBaseResourceOnHost(final IHostURI hostURI, final String subType, final String type, final String newName, final Properties allocationProperties) throws HostServicesException;

}
