/*
 * Declares the client contract for host resources: building tokens that name a resource on a host,
 * fetching, creating and listing resources, and running batch work such as copy, recall, rename,
 * delete, uncatalog, DDIO lock and JCL parsing. Tokens from createHostResourceToken feed most of
 * the other calls, and batch methods report through lists of IHostServicesResponse. Callers reach
 * an implementation through HostResourceManagerEx.getInstance, which throws when none is bound.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostCopyOperation;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeListener;

public interface IHostResourceManagerEx
{
    /**
     * Passed with the interface name into the error HostResourceManagerEx.getInstance raises when
     * no implementation is bound.
     */
    public static final String VERSION = "1.0"; //$NON-NLS-1$
	
    /**
     * The two-argument form carries no command provider. The overload below adds one.
     */
    public IHostResourceToken createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI);

    /**
     * The token returned here is what getHostResource, createHostResource, getHostResources,
     * deleteResources and parseJCL accept.
     */
    public IHostResourceToken createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI, String commandProvider);

	/**
	 * Use this API to get a host resource. Using this API, nothing is downloaded unless requested.
	 * @param token
	 * @param isRODirected 
	 * @throws HostServicesException
	 */
    public IHostResourceEx getHostResource(IHostResourceToken token, boolean isRODirected) throws HostServicesException;
    /**
     * The deprecated lookups below address a resource by host plus URI or name and a type string;
     * the token-based getHostResource above is the non-deprecated route.
     */
    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, IHostResourceURI resourceURI, String type) throws HostServicesException;
    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, IHostResourceURI resourceURI, String type, boolean refresh) throws HostServicesException;
    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, IHostResourceURI resourceURI, String type, Object properties) throws HostServicesException;
    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, String type, String name, Object properties) throws HostServicesException;

	/**
	 * Works from a token rather than a URI pair, so build the token first with
	 * createHostResourceToken.
	 */
	public IHostResourceEx createHostResource(IHostResourceToken token, Properties props)  throws HostServicesException;

    /**
     * List form of hostCopyResource; a single progress monitor spans the whole list, and the
     * result is a list of responses instead of one.
     */
    public List<IHostServicesResponse> hostCopyResources(List<HostCopyOperation> hostCopyOperations, IProgressMonitor monitor) throws HostServicesException;
	
	/**
	 * Uses REST API HostCopyResource.
	 * 
	 * Copies data from the specified host resource to the target host resource specificed by the IHostResourceToken.  
	 * When copying members only, the input sourceResource and targetResource parameters must identify pds 
	 * resources (nLVL needs to be set to 1).
	 * 
	 * @param hostCopyOperation the copy operation to perform.
	 * @param monitor       A progress monitor.
	 * @throws HostServicesException
	 */
	public IHostServicesResponse hostCopyResource(HostCopyOperation hostCopyOperation, IProgressMonitor monitor) throws HostServicesException;
	
    /**
     * Token lookup that adds an untyped property object and a refresh flag.
     */
    public IHostResourceEx getHostResource(IHostResourceToken token, Object aidJobProp, boolean refresh) throws HostServicesException;
    /**
     * The getHostResources overloads list resources either on a host, narrowed by type, key or
     * filter, or under a token with a wildFile pattern; their property parameters are untyped
     * Object values.
     */
    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String type, String keyName, Object properties) throws HostServicesException;
    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String type, String key, String filter, Object properties)  throws HostServicesException;
    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String keyName, Object properties) throws HostServicesException;
    public List<IHostResourceEx> getHostResources(IHostResourceToken hostResourceToken, String wildFile) throws HostServicesException;
    public List<IHostResourceEx> getHostResources(IHostResourceToken hostResourceToken, String wildFile, Object properties) throws HostServicesException;
    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String type, String keyName) throws HostServicesException;



    /* If this API is used to recall ICF members, any CECI Results and Properties content will be changed within the
     * original IHostResourceEx object in resources.  
     */
    public List<IHostServicesResponse> recallResources(IHostURI hostURI, List<IHostResourceEx> resources, IJobChangeListener jccl) throws HostServicesException;
    /**
     * Renames are described by IHostResourceRenameEx entries; a response can hand back the renamed
     * resource through getRenamedHostResource.
     */
    public List<IHostServicesResponse> renameResources(IHostURI hostURI, String type, List<IHostResourceRenameEx> renameList) throws HostServicesException;
    public List<IHostServicesResponse> renameResources(IHostURI hostURI, String type, String filter, List<IHostResourceRenameEx> renameList) throws HostServicesException;

    /**
     * Takes the concrete ArrayList type, not List, so callers holding another List must copy it
     * first; results come back as Properties.
     */
    public Properties validateDatasets(IHostURI targetHostURI, String targetType, String attr, ArrayList<String> dsList) throws HostServicesException;
    /**
     * Single-resource host jobs addressed by type and name, with their settings supplied as
     * jobProperties.
     */
    public IHostServicesResponse allocateResourceOnHost(IHostURI hostURI, String type, String name, Properties jobProperties) throws HostServicesException;
    public IHostServicesResponse alterGdgBaseResourceOnHost(IHostURI hostURI, String type, String name, Properties jobProperties) throws HostServicesException;
    /**
     * Both deleteResources overloads take the targets as tokens, the second adding a filter name,
     * while deleteResource takes an already fetched IHostResourceEx plus options.
     */
    public List<IHostServicesResponse> deleteResources(IHostURI hostURI, String type, List<IHostResourceToken> tokens) throws HostServicesException;
    public List<IHostServicesResponse> deleteResources(IHostURI hostURI, String type, String filterName, List<IHostResourceToken> tokens) throws HostServicesException;
    public IHostServicesResponse deleteResource(IHostURI hostURI, String type, IHostResourceEx hostResource, Properties options) throws HostServicesException;
    public List<IHostServicesResponse> uncatalogResources(IHostURI hostURI, String dsType, String dsLevelSrc, List<IHostResourceEx> hostResources) throws HostServicesException;
    public IHostServicesResponse createDDIODatasets(IHostURI hostURI, String dsType, Properties properties) throws HostServicesException;
    public List<IHostServicesResponse> lockUnlockDDIOResources(IHostURI hostURI, String dsType, List<IHostResourceEx> lockList, boolean lockFlag) throws HostServicesException;
    /**
     * Source and target are each given as a host URI, a resource URI and Properties, with
     * resourceURIs naming the items and the operation passed as a further Properties set.
     */
    public List<IHostServicesResponse> moveCopyResources(IHostURI srcHostURI, IHostResourceURI srcResourceURI, Properties srcProperties, List<IHostResourceURI> resourceURIs, String dsType, IHostURI tgtHostURI, IHostResourceURI tgtResourceURI, Properties tgtProperties, String tgtDSType, Properties operation) throws HostServicesException;
    /**
     * Both parseJCL overloads take the JCL as a List of strings and a job type; one addresses the
     * resource by URIs, the other by token.
     */
    public IHostServicesResponse parseJCL(IHostURI hostURI, IHostResourceURI resourceURI, List<String> jclContent, String jobType) throws HostServicesException;
    public IHostServicesResponse parseJCL(IHostResourceToken hostResourceToken, List<String> jclContent, String jobType) throws HostServicesException;

    public void addHostResourceListener(IHostResourceListenerEx listener);

    /**
     * Takes an IHostResourceEx, so a resource must be fetched before it can be checked.
     */
    public boolean isOpenedInEditor(IHostResourceEx hostResource);

	/**
	 * 
	 * @param token
	 * @throws HostServicesException
	 */
    public IHostResourceEx getCachedHostResource(IHostResourceToken token) throws HostServicesException;
}
