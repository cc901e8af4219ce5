/*
 * Acts as the OSGi service behind IHostResourceManagerEx for host resources: lookup, listing,
 * creation, copy and paste, move and copy, rename, delete, uncatalog, recall, dataset validation,
 * DDIO create and lock/unlock, and JCL parsing. Most methods resolve the cached host for a host
 * URI through HostCacheManager, take its UI connection token and hand the call to the
 * HostResourceCacheManager singleton. The uncatalog, validate, DDIO, move/copy and copy/paste
 * methods instead get IHostServicesCommands for the host's server URI, build the request
 * themselves and turn the returned host messages into IHostServicesResponse lists. Unexpected
 * exceptions are normalised by HostServicesCoreExceptionModifier, wrapped in a
 * HostServicesException with a reason key and message arguments, logged and rethrown. The only
 * instance state is the set of resources marked as open in an editor.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostCopyOperand;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostCopyOperation;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceListenerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceTokenImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostServicesResponseImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.database.DatabaseHostResourceExFactory;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file.FileHostResourceExFactory;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos.ZOSHostResourceExFactory;
import com.elnetec.frameworks.hostservices.client.internal.impl.hosts.HostCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceActionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.osgi.service.component.ComponentContext;

/**
 *  Manager class for host resources: retrieval, creation, copy, move, rename, delete,
 *  uncatalog, recall and DDIO lock/unlock of resources on the cached hosts.
 */
public final class HostResourceManagerExImpl implements IHostResourceManagerEx
{
    /*
     * Constants
     */

    /**
     * Host services logger
     */
    private static final HostServicesLogger logger = new HostServicesLogger(HostResourceManagerExImpl.class);
    private static final String SLASH = "/";

    /*
     * Private Attributes
     */
    private Set<IHostResourceEx> inEditorResources = new HashSet<>();

    /**
     * Constructor
     */
    public HostResourceManagerExImpl()
    {
	// The constructor only logs. Resource factories are registered later, in activateService, so
	// an instance that has not been activated has not triggered any registration.
	logger.debug("Created instance of: " + HostResourceManagerExImpl.class.getName()); //$NON-NLS-1$
	return;
    }

    /**
     * Called by the OSGi Service Component Runtime to activate the service
     * 
     * @param context - Component context
     */
    protected void activateService(ComponentContext context)
    {
	// The cast expects the "version" component property to be a String. If the property is absent,
	// get returns null and the log line shows "null" instead of failing.
	String version = (String) context.getProperties().get("version"); //$NON-NLS-1$
	logger.info("Activating service class: " + HostResourceManagerExImpl.class.getName() + //$NON-NLS-1$
		"for interface: " + IHostResourceManagerEx.class.getName() + //$NON-NLS-1$
		"version: " + version); //$NON-NLS-1$

	/* Ensure defined Factories are registered. */
	ZOSHostResourceExFactory.registerFactory();
	// The z/OS, database and file resource factories are registered each time the component is
	// activated, in this fixed order, before any resource call is served.
	DatabaseHostResourceExFactory.registerFactory();
	FileHostResourceExFactory.registerFactory();

	return;
    }

    /**
     * Called by the OSGi Service Component Runtime to deactivate the service
     */
    protected void deactivateService(ComponentContext context)
    {
	// Deactivation only logs. The factories registered in activateService are left registered.
	String version = (String) context.getProperties().get("version"); //$NON-NLS-1$
	logger.info("Deactivating service class: " + HostResourceManagerExImpl.class.getName() + //$NON-NLS-1$
		"for interface: " + IHostResourceManagerEx.class.getName() + //$NON-NLS-1$
		"version: " + version); //$NON-NLS-1$

	return;
    }

    /**
     * The UI connection token comes from the cached host for hostURI. The allocation request, with
     * its properties, is then passed unchanged to the cache manager, which returns the host's
     * response.
     */
    public IHostServicesResponse allocateResourceOnHost(IHostURI hostURI, String commandProvider, String resourceName, Properties properties) throws HostServicesException
    {
	IHostServicesResponse hostServicesResponse = null;
	String uiConnectionToken = getUIConnectionToken(hostURI);
	hostServicesResponse = HostResourceCacheManager.getInstance().allocateHostResourceOnHost(hostURI, commandProvider, uiConnectionToken, resourceName, properties);
	return hostServicesResponse;
    }

    /**
     * Follows the same pattern as allocateResourceOnHost: look up the UI token for the host, then
     * let the cache manager send the GDG base alter request with the caller's properties.
     */
    public IHostServicesResponse alterGdgBaseResourceOnHost(IHostURI hostURI, String commandProvider, String resourceName, Properties properties) throws HostServicesException
    {
	IHostServicesResponse hostServicesResponse = null;
	String uiConnectionToken = getUIConnectionToken(hostURI);
	hostServicesResponse = HostResourceCacheManager.getInstance().alterGdgBaseResourceOnHost(hostURI, commandProvider, uiConnectionToken, resourceName, properties);
	return hostServicesResponse;
    }

    /**
     * Passing a null command provider leaves the provider unset in the token. This overload builds
     * the token only and makes no host or cache call.
     */
    @Override
    public IHostResourceToken createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI)
    {
	return createHostResourceToken(hostURI, hostResourceURI, null);
    }

    /**
     * Only builds a new HostResourceTokenImpl from the three values. Nothing is looked up or
     * validated here.
     */
    @Override
    public IHostResourceToken createHostResourceToken(IHostURI hostURI, IHostResourceURI hostResourceURI, String commandProvider)
    {
	return new HostResourceTokenImpl(hostURI, hostResourceURI, commandProvider);
    }

    /**
     * Passing a null provider parameter object, CallerContext.Extended and IHostResourceEx.class
     * makes the cache manager return the extended view of the resource. When
     * forceRetrievalFromHost is true the resource is fetched from the host.
     */
    @Override
    public IHostResourceEx getHostResource(IHostResourceToken hostResourceToken, boolean forceRetrievalFromHost) throws HostServicesException
    {
	String uiConnectionToken = getUIConnectionToken(hostResourceToken);
	return HostResourceCacheManager.getInstance().retrieveHostResource(uiConnectionToken, hostResourceToken, null, forceRetrievalFromHost, CallerContext.Extended, IHostResourceEx.class);
    }

    /**
     * Only the token's host URI reaches the cache manager. The token's resource URI and command
     * provider are not passed, and neither is a connection token, so the properties alone must
     * describe the new resource.
     */
    public IHostResourceEx createHostResource(IHostResourceToken hostResourceToken, Properties hostResourceProperties) throws HostServicesException
    {
	return HostResourceCacheManager.getInstance().createHostResourceEx(hostResourceToken.getHostURI(), hostResourceProperties, null, null, null);
    }

    /**
     * The operations run one after another in list order, and the result list keeps that order. A
     * HostServicesException raised while loading one source's data leaves hostCopyResource, so the
     * batch stops and the responses gathered so far are not returned.
     */
    public List<IHostServicesResponse> hostCopyResources(List<HostCopyOperation> hostCopyOperationList, IProgressMonitor monitor) throws HostServicesException
    {
	List<IHostServicesResponse> hostResponseList = new ArrayList<IHostServicesResponse>();

	for (HostCopyOperation hostCopyOperation : hostCopyOperationList)
	{
	    HostServicesResponseImpl hostResponse = (HostServicesResponseImpl) hostCopyResource(hostCopyOperation, monitor);
	    hostResponseList.add(hostResponse);
	}

	return hostResponseList;
    }

    /**
     * A copy is done by reading the whole source content into memory and then saving it on the
     * target, either overwriting an existing resource or creating a new one. Command failures and
     * cancellation are recorded as messages on the returned response rather than thrown. The
     * exception is a failure while loading the source, which happens before the try block and
     * propagates.
     */
    public IHostServicesResponse hostCopyResource(HostCopyOperation hostCopyOperation, IProgressMonitor monitor) throws HostServicesException
    {
	IHostServicesResponse hostResponse = null;
	HostServicesMessage hostMessage = null;
	HostServicesResourceData hostResourceData = null;
	boolean resourceExists = false;

	HostCopyOperand source = hostCopyOperation.getSource();
	HostCopyOperand target = hostCopyOperation.getTarget();

	IHostResourceToken sourceHostToken = source.getEndpointResource().getHostResourceToken();

	// hostMessage is still null here, so the response starts with no message. It is bound to the
	// target host but carries the source token; success or failure text is set on it later.
	hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(target.getEndpointHost().getHostURI(), hostMessage);
	((HostServicesResponseImpl) hostResponse).setHostResourceToken(sourceHostToken);

	// Loading the data from Source
	Properties sourceDataProperties = new Properties();
	// These properties go only to the source load. Newline translation follows the operation's
	// setting, and copy_win_uss is always "true".
	sourceDataProperties.setProperty("translateNewLine", Boolean.toString(hostCopyOperation.isNewlineTranslation())); //$NON-NLS-1$
	sourceDataProperties.setProperty("copy_win_uss", "true");

	// Paste the contents into Target Host.
	Properties pasteProperties = new Properties();
	// The paste request is tagged with the source's resource type, not the target's, so the target
	// side knows what kind of resource arrives.
	pasteProperties.put("ResourceType", source.getEndpointResourceType()); //$NON-NLS-1$

	// For a directory source ("ZFSDirectory" or "Directory"), "File" in the paste properties is
	// the directory type itself and the source load gets no "File" entry. For any other source,
	// each side gets its own file resource type. The source type must be non-null, or equals is
	// called on null.
	if (source.getEndpointResourceType().equals("ZFSDirectory") || source.getEndpointResourceType().equals("Directory"))
	{
	    pasteProperties.put("File", source.getEndpointResourceType());
	}
	else
	{
	    sourceDataProperties.put("File", source.getFileResourceType());
	    pasteProperties.put("File", target.getFileResourceType());
	}
	// The source content is loaded with the properties built above. This happens outside the try
	// block, so a HostServicesException here is thrown to the caller instead of being recorded on
	// the response.
	IHostResourceDataEx hostSourceData = source.getEndpointResource().loadResourceData(true, sourceDataProperties);

	pasteProperties.setProperty("translateNewLine", Boolean.toString(hostCopyOperation.isNewlineTranslation())); //$NON-NLS-1$
	// With replace_existing_like_named_files set to "false", the plain save-as path below is told
	// not to replace a like-named file. Replacing happens only through the explicit overwrite
	// branch.
	pasteProperties.setProperty("replace_existing_like_named_files", "false"); //$NON-NLS-1$
	pasteProperties.setProperty("copy_win_uss", "true"); //$NON-NLS-1$

	// The command set is chosen by the target host's server URI, so both the existence check and
	// the save run against the target side.
	IServerURI serverURI = target.getEndpointHost().getServerURI();
	try
	{
	    // For target types other than "ZFSDirectory" and "Directory", the endpoint URI is used as
	    // is, and resourceExists stays false.
	    IHostResourceURI hostResourceURI = target.getEndpointResourceUri();
	    IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
	    String resourceType = target.getEndpointResourceType();
	    String newFileName = source.getNewFileName();
	    // The ZFS existence check runs on the host through the command layer. The command provider
	    // is derived from the extended URI that includes the new file name.
	    if (resourceType.equals("ZFSDirectory"))
	    {
		// Example: a target "/u/dir" with new file name "a.txt" gives "/u/dir/a.txt". This branch
		// always inserts the slash.
		hostResourceURI = HostResourceURI.createInstance(hostResourceURI.toString() + "/" + newFileName);
		// verify that resource exists.
		resourceExists = commands.checkResourceExists(target.getEndpointHost().getHostURI(),
			HostServicesCoreUtilities.getCommandProviderName((target.getEndpointHost().getHostURI()), hostResourceURI), target.getEndpointHost().getUserAccessToken(), hostResourceURI);
	    }
	    else if (resourceType.equals("Directory"))
	    {
		// A separator is put between directory and name unless the directory URI ends with one
		// (a drive, or a folder named by the copy dialog). The existence check runs on the local
		// file system through java.io.File.
		String directoryURI = hostResourceURI.toString();
		// Example: "C:/" with "a.txt" gives "C:/a.txt", while "C:/dir" with "a.txt" gives
		// "C:/dir/a.txt".
		hostResourceURI = HostResourceURI.createInstance(directoryURI + (directoryURI.endsWith("/") ? "" : "/") + newFileName);
		// check in file system
		File file = new File(hostResourceURI.getURI());
		// The check uses File.exists on the URI's path, so it reflects the machine this code runs
		// on.
		resourceExists = file.exists();
	    }

	    // Overwrite only when requested and the target resource already exists.
	    if (hostCopyOperation.isOverwrite() && !monitor.isCanceled() && resourceExists)
	    {
		// Overwrite saves the source content type, data and lock key with the extra true flag and
		// copy_overwrite_operation set. Here the command provider is derived from the endpoint URI
		// rather than from the extended URI.
		pasteProperties.setProperty("copy_overwrite_operation", "true"); //$NON-NLS-1$
		hostResourceData = commands.saveResourceData(target.getEndpointHost().getHostURI(),
			HostServicesCoreUtilities.getCommandProviderName(target.getEndpointHost().getHostURI(), target.getEndpointResourceUri()), target.getEndpointHost().getUserAccessToken(), hostResourceURI,
			new HostServicesSaveResourceData(hostSourceData.getContentType(), hostSourceData.getFileData(), hostSourceData.getLockKey()), true, pasteProperties);
	    }
	    else if (!monitor.isCanceled())
	    {
		// A new resource is saved with the file data only. This path is also taken when overwrite
		// was requested but the target does not exist.
		hostResourceData = commands.saveResourceDataAs(target.getEndpointHost().getHostURI(),
			HostServicesCoreUtilities.getCommandProviderName(target.getEndpointHost().getHostURI(), target.getEndpointResourceUri()), target.getEndpointHost().getUserAccessToken(), hostResourceURI,
			new HostServicesSaveResourceData(hostSourceData.getFileData()), pasteProperties);
	    }

	    // Any non-null save result counts as success. The message uses return code -1 with reason
	    // key "copy_paste_success".
	    if (hostResourceData != null)
	    {
		hostResponse.setMessage(IHostServicesResponse.TYPE_INFO, -1, "copy_paste_success", null);
	    }
	    // A cancellation seen before either save leaves hostResourceData null. The response is
	    // then rebuilt against the source host with a warning. If no save result came back and
	    // there was no cancellation, the response keeps its initial null message.
	    if (hostResourceData == null && monitor.isCanceled())
	    {
		hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(source.getEndpointHost().getHostURI(), hostMessage);
		((HostServicesResponseImpl) hostResponse).setHostResourceToken(sourceHostToken);
		hostResponse.setMessage(IHostServicesResponse.TYPE_WARNING, -1, "copy_operation_cancelled", null);
	    }
	}
	catch (OperationCanceledException ex)
	{
	    // Marking the monitor cancelled affects the rest of a batch. In hostCopyResources, each
	    // later operation still loads its source data but skips both saves and returns the
	    // cancellation warning.
	    monitor.setCanceled(true);
	    hostResponse.setMessage(IHostServicesResponse.TYPE_EXCEPTION, -1, ex.getMessage(), null, null);
	}
	catch (HostServicesCoreException ex)
	{
	    // The core exception's own return code, reason key and message arguments are copied into
	    // the response, so host-side failure details reach the caller.
	    hostResponse.setMessage(IHostServicesResponse.TYPE_EXCEPTION, ex.getReturnCode(), ex.getReason(), null, ex.getMessageArgs());
	}
	catch (URISyntaxException ex)
	{
	    // A new file name that produces an invalid URI is reported with return code -1 and the
	    // parser's message text.
	    hostResponse.setMessage(IHostServicesResponse.TYPE_EXCEPTION, -1, ex.getMessage(), null, null);
	}

	return hostResponse;
    }

    /**
     * This is the same lookup as the two-argument overload, but the caller's provider parameter
     * object is forwarded to the cache manager.
     */
    public IHostResourceEx getHostResource(IHostResourceToken hostResourceToken, Object providerParmObject, boolean forceRetrievalFromHost) throws HostServicesException
    {
	String uiConnectionToken = getUIConnectionToken(hostResourceToken);
	return HostResourceCacheManager.getInstance().retrieveHostResource(uiConnectionToken, hostResourceToken, providerParmObject, forceRetrievalFromHost,
		CallerContext.Extended, IHostResourceEx.class);
    }

    public List<IHostResourceEx> getHostResources(IHostResourceToken hostResourceToken, String filter) throws HostServicesException
    {
	// Passing a null provider parameter object makes this overload the plain form of the
	// three-argument listing by token.
	return getHostResources(hostResourceToken, filter, null);
    }

    public List<IHostResourceEx> getHostResources(IHostResourceToken hostResourceToken, String filter, Object providerParmObject) throws HostServicesException
    {
	IHostURI hostURI = hostResourceToken.getHostURI();
	IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
	// Listing starts at the token's own resource URI, turned into a string, and uses the token's
	// command provider. The cache manager fills the list passed in, and that list is returned.
	String startLocation = hostResourceURI.toString();
	String commandProviderKey = hostResourceToken.getCommandProviderName();
	String uiConnectionToken = getUIConnectionToken(hostResourceToken);
	List<IHostResourceEx> hostResources = new ArrayList<IHostResourceEx>();
	HostResourceCacheManager.getInstance().retrieveHostResources(hostURI, commandProviderKey, uiConnectionToken, startLocation, filter, providerParmObject, hostResources, CallerContext.Extended,
		IHostResourceEx.class);

	return hostResources;
    }

    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String commandProviderKey, String filter) throws HostServicesException
    {
	// "$ROOT$" is passed as the start location, so listing begins at the provider's root. Contrast
	// this with the overload that passes an empty start location.
	String startLocation = "$ROOT$"; //$NON-NLS-1$
	String uiConnectionToken = getUIConnectionToken(hostURI);
	List<IHostResourceEx> hostResourceList = new ArrayList<IHostResourceEx>();
	HostResourceCacheManager.getInstance().retrieveHostResources(hostURI, commandProviderKey, uiConnectionToken, startLocation, filter, null, hostResourceList, CallerContext.Extended,
		IHostResourceEx.class);

	return hostResourceList;
    }

    @Override
    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String commandProviderKey, String filter, Object providerParmObject) throws HostServicesException
    {
	// This overload is the only listing method that marks each result with setPropertiesUpdatedOn.
	// The deprecated lookup by qualified name goes through it as well.
	String startLocation = "$ROOT$"; //$NON-NLS-1$
	String uiConnectionToken = getUIConnectionToken(hostURI);
	List<IHostResourceEx> hostResourceList = new ArrayList<IHostResourceEx>();
	HostResourceCacheManager.getInstance().retrieveHostResources(hostURI, commandProviderKey, uiConnectionToken, startLocation, filter, providerParmObject, hostResourceList, CallerContext.Extended,
		IHostResourceEx.class);

	/*
	 * Update the properties list on each of the returned resources so that dynamic property editors
	 * will be refreshed.
	 */
	for (IHostResourceEx hostResourceEx : hostResourceList)
	{
	    hostResourceEx.setPropertiesUpdatedOn();
	}
	return hostResourceList;
    }

    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String commandProviderKey, Object providerParmObject) throws HostServicesException
    {
	// Both the start location and the filter are empty strings here. How the provider reads them
	// is left to the cache manager and the command layer.
	String startLocation = ""; //$NON-NLS-1$
	String filter = ""; //$NON-NLS-1$
	String uiConnectionToken = getUIConnectionToken(hostURI);
	List<IHostResourceEx> hostResourceList = new ArrayList<IHostResourceEx>();
	HostResourceCacheManager.getInstance().retrieveHostResources(hostURI, commandProviderKey, uiConnectionToken, startLocation, filter, providerParmObject, hostResourceList, CallerContext.Extended,
		IHostResourceEx.class);

	return hostResourceList;
    }

    public List<IHostResourceEx> getHostResources(IHostURI hostURI, String commandProviderKey, String startLocation, String filter, Object providerParmObject) throws HostServicesException
    {
	// The caller supplies both the start location and the filter, which are forwarded unchanged
	// with the provider parameter object.
	String uiConnectionToken = getUIConnectionToken(hostURI);
	List<IHostResourceEx> hostResourceList = new ArrayList<IHostResourceEx>();
	HostResourceCacheManager.getInstance().retrieveHostResources(hostURI, commandProviderKey, uiConnectionToken, startLocation, filter, providerParmObject, hostResourceList, CallerContext.Extended,
		IHostResourceEx.class);

	return hostResourceList;
    }

    /**
     * Validates the given dataset names on the host. Returns empty properties when the host is not cached.
     */
    public Properties validateDatasets(IHostURI hostURI, String commandProviderName, String uiConnectionToken, ArrayList<String> dsnList) throws HostServicesException
    {
	// Hosts that are not in the cache get empty Properties back without any host call.
	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
	if (cachedHost == null)
	{
	    return new Properties();
	}
	IServerURI serverURI = cachedHost.getServerURI();
	// The token sent to the host is whatever validateConnectionToken returns, which may differ
	// from the caller's token.
	uiConnectionToken = cachedHost.validateConnectionToken(serverURI, uiConnectionToken);
	try
	{
	    IHostServicesCommands hostServicesCommands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
	    // The host's Properties result is returned as is, with no post-processing.
	    Properties returnProperties = hostServicesCommands.validateDatasets(hostURI, commandProviderName, uiConnectionToken, dsnList);

	    return returnProperties;
	}
	catch (Exception ex)
	{
	    /* Cast to Host Services exception if needed */
	    Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(ex);

	    // The wrapped exception carries the host display name and the normalised exception's text
	    // as arguments for "hostservices_verifyds_exception".
	    String messageArgs[] = new String[2];
	    messageArgs[0] = cachedHost.getHostDisplayName();
	    messageArgs[1] = modifiedException.toString();

	    /* Create the new Host Services Client Exception */
	    HostServicesException hse = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_verifyds_exception", messageArgs);

	    // The error is logged before it is thrown, so it appears in the log even if the caller
	    // handles it.
	    logger.error("ERROR: Method: HostResourceManagerInternalImpl.validateDatasets - " + hse.getMessage());

	    /* Throw the exception */
	    throw hse;
	}
    }

    /**
     * Recalls the given resources on the host, opening the host connection first if necessary.
     */
    public List<IHostServicesResponse> recallResources(IHostURI hostURI, List<IHostResourceEx> recallList, IJobChangeListener jobChangeListener) throws HostServicesException
    {

	// Get a connection token if the host connection isn't currently
	// established
	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
	// Recall uses the token returned by connectEx, which opens the connection if needed, and not
	// the cached UI token the other methods use.
	String connectionToken = null;
	try
	{
	    // Open the host connection if necessary
	    connectionToken = cachedHost.connectEx(null);
	}
	catch (HostServicesException ex)
	{
	    String messageArgs[] = new String[2];
	    messageArgs[0] = cachedHost.getHostDisplayName();
	    messageArgs[1] = ex.getLocalizedMessage();
	    // A connection failure is wrapped with the host name and the failure's localized message
	    // under "hostservices_recall_hostopen_exception". No recall is attempted.
	    throw HostServicesClientObjectFactory.createHostServicesException(ex, "hostservices_recall_hostopen_exception", messageArgs); //$NON-NLS-1$
	}

	// Invoke recall
	return HostResourceCacheManager.getInstance().recallResources(hostURI, connectionToken, recallList, jobChangeListener);
    }

    public List<IHostServicesResponse> renameResources(IHostURI hostURI, String commandProviderKey, String connectionToken, List<IHostResourceRenameEx> resourcesToRename) throws HostServicesException
    {
	// The caller's connection token is passed straight through, without the
	// validateConnectionToken step that uncatalogResources performs.
	return HostResourceCacheManager.getInstance().renameResources(hostURI, commandProviderKey, connectionToken, resourcesToRename);
    }

    public List<IHostServicesResponse> renameResources(IHostURI hostURI, String commandProviderKey, List<IHostResourceRenameEx> resourcesToRename) throws HostServicesException
    {
	// This variant supplies the cached host's UI token in place of a caller token.
	String uiConnectionToken = getUIConnectionToken(hostURI);
	return HostResourceCacheManager.getInstance().renameResources(hostURI, commandProviderKey, uiConnectionToken, resourcesToRename);
    }

    public List<IHostServicesResponse> deleteResources(IHostURI hostURI, String commandProviderKey, String connectionToken, List<IHostResourceToken> resourcesToDelete) throws HostServicesException
    {
	// As with rename, the caller's token goes to the cache manager unchanged.
	return HostResourceCacheManager.getInstance().deleteResources(hostURI, commandProviderKey, connectionToken, resourcesToDelete);
    }

    public List<IHostServicesResponse> deleteResources(IHostURI hostURI, String commandProviderKey, List<IHostResourceToken> resourcesToDelete) throws HostServicesException
    {
	// Uses the cached UI token for the batch delete.
	String uiConnectionToken = getUIConnectionToken(hostURI);
	return HostResourceCacheManager.getInstance().deleteResources(hostURI, commandProviderKey, uiConnectionToken, resourcesToDelete);
    }

    public IHostServicesResponse deleteResource(IHostURI hostURI, String commandProviderKey, IHostResourceEx hostResourceEx, Properties properties) throws HostServicesException
    {
	String uiConnectionToken = getUIConnectionToken(hostURI);
	// A single-resource delete with per-call properties, using the cached UI token.
	return HostResourceCacheManager.getInstance().deleteResource(hostURI, commandProviderKey, uiConnectionToken, hostResourceEx, properties);
    }

    public List<IHostServicesResponse> uncatalogResources(IHostURI hostURI, String commandProviderKey, String connectionToken, List<IHostResourceEx> resourcesToUncatalog)
	    throws HostServicesException
    {

	// Just double check that we've the same connection tokens cached.
	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
	IServerURI serverURI = cachedHost.getServerURI();
	// The caller's token is replaced by the result of validateConnectionToken before it is used in
	// the uncatalog command.
	connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);

	try
	{
	    /*
	     * Check if we have same host URI) for all the resources mentioned
	     * in the list. We don't support multiple Hosts in the Uncatalog
	     * Server command.
	     */
	    IHostURI selectedHostURI = hostURI;
	    // Every resource must belong to the host named by hostURI. The first mismatch throws
	    // "hostservices_uncataloghostresource_error", with the resource name, its host and this
	    // host, before any command is sent, so nothing is uncataloged.
	    ArrayList<String> uncatalogList = new ArrayList<String>();
	    for (IHostResourceEx resourceEx : resourcesToUncatalog)
	    {
		IHostURI resourceHostURI = resourceEx.getHost().getHostURI();
		if (!resourceHostURI.equals(selectedHostURI))
		{
		    String messageArgs[] = new String[3];
		    messageArgs[0] = resourceEx.getName();
		    messageArgs[1] = resourceEx.getHost().getHostDisplayName();
		    messageArgs[2] = cachedHost.getHostDisplayName();

		    /* Create the new Host Services Client Exception */
		    HostServicesException hse = HostServicesClientObjectFactory.createHostServicesException("hostservices_uncataloghostresource_error", messageArgs);
		    logger.error("ERROR: Method: HostResourceManagerInternalImpl.uncatalogResources - " + hse.getMessage());

		    /* Throw the exception */
		    throw hse;
		}
		
		// The resource URI strings are collected in input order and sent together as one array in
		// a single command call.
		uncatalogList.add(resourceEx.getHostResourceURI().toString());
	    }

	    /* Using Command Service layer to uncatalog list of Resources. */
	    HostServicesUncatalogResponseList hSUncatalogResponseList = null;

	    IHostServicesCommands hostServicesCommands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
	    // One uncatalog command covers the whole list. The host returns one response entry per
	    // resource it handled.
	    hSUncatalogResponseList = hostServicesCommands.uncatalogResources(hostURI, commandProviderKey, connectionToken, uncatalogList.toArray(new String[uncatalogList.size()]));

	    /* Prepare response object list. */
	    ArrayList<IHostServicesResponse> uncatalogResponseList = new ArrayList<IHostServicesResponse>();

	    /* Get List of Response from Uncatalog Service */
	    List<HostServicesUncatalogResponse> respList = hSUncatalogResponseList.getHostServicesUncatalogResponse();
	    // Results follow the order of the host's response list, not the caller's input list.
	    for (HostServicesUncatalogResponse hSUncatalogResponse : respList)
	    {
		IHostServicesResponse hostResponse = null;
		HostServicesMessage hostMessage = hSUncatalogResponse.getResponse();
		int rc = hostMessage.getMsgRetCode();

		/*
		 * Handle the Uncatalog response based on the message
		 * thrown. Either get the localized message(resourcebundle
		 * messages) or default messages thrown by the uncatalog
		 * service
		 */
		if (rc == 0 || rc == -1)
		{
		    // Return codes 0 and -1 count as success. When the message has no localized text, it
		    // is rewritten as an info message with return code -1 and reason
		    // "hostservices_resourceuncataloged". The resource name is appended to any existing
		    // arguments.
		    String txtMessage = HostServicesCoreUtilities.getLocalizedMessage(hostMessage);

		    if (txtMessage == null || txtMessage.length() == 0)
		    {
			hostMessage.setMsgType(IHostServicesResponse.TYPE_INFO);
			hostMessage.setMsgRetCode(-1);
			hostMessage.setMsgReason("hostservices_resourceuncataloged");
			HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();

			if (msgArgs == null)
			{
			    msgArgs = new HostServicesMessage.MsgArgs();
			    hostMessage.setMsgArgs(msgArgs);
			}

			List<String> args = msgArgs.getArg();
			args.add(hSUncatalogResponse.getResourcename());
		    }

		    // Success responses are built directly as HostServicesResponseImpl, so they always
		    // pass the instanceof check below and get a token.
		    hostResponse = new HostServicesResponseImpl(hostURI, hostMessage);
		}
		else
		{
		    // Other return codes go through the factory. A token is attached only if the factory's
		    // result is a HostServicesResponseImpl.
		    hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostURI, hostMessage);
		}

		/*
		 * Populate the Responses
		 */
		if (hostResponse instanceof HostServicesResponseImpl)
		{
		    HostServicesResponseImpl hostResponseImpl = (HostServicesResponseImpl) hostResponse;

		    try
		    {
			IHostResourceURI hostResourceURI = null;
			// The token is built from the URI the host reported for this entry. A URI that fails
			// to parse leaves the response without a token, and it is still returned.
			hostResourceURI = HostResourceURI.createInstance(hSUncatalogResponse.getResourceuri());
			IHostResourceToken hostResToken = HostResourceCacheManager.getInstance().createHostResourceToken(hostURI, hostResourceURI, commandProviderKey);
			hostResponseImpl.setHostResourceToken(hostResToken);
		    }
		    catch (URISyntaxException ignore)
		    {
			// The response is kept without a resource token
		    }
		}

		uncatalogResponseList.add(hostResponse);
	    }

	    return uncatalogResponseList;
	}
	catch (HostServicesException hse)
	{
	    // Rethrowing here keeps the host-mismatch error unchanged, so the generic handler below
	    // does not wrap it again.
	    throw hse;
	}
	catch (Exception ex)
	{
	    /* Cast to Host Services Exception if needed. */
	    Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(ex);

	    // The generic failure carries the host name, the server URI and the exception text for
	    // "hostservices_uncataloghostresources_exception".
	    String messageArgs[] = new String[3];
	    messageArgs[0] = cachedHost.getHostDisplayName();
	    messageArgs[1] = serverURI.getServerNameURIAsString();
	    messageArgs[2] = modifiedException.toString();

	    /* Create the new Host Services Client Exception */
	    HostServicesException hse = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_uncataloghostresources_exception", messageArgs);
	    logger.error("ERROR: Method: HostResourceManagerInternalImpl.uncatalogResources - " + hse.getMessage());

	    /* Throw the exception */
	    throw hse;
	}
    }

    public IHostServicesResponse createDDIODatasets(IHostURI hostURI, String commandProviderKey, Properties ddioDatasetProperties) throws HostServicesException
    {
	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
	IServerURI serverURI = cachedHost.getServerURI();
	// Unlike uncatalog, the cached UI token is used directly, without a validateConnectionToken
	// step.
	String connectionToken = cachedHost.getUIConnectionToken();
	try
	{
	    IHostServicesCommands hostServicesCommands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
	    HostServicesMessage hostServicesMessage = hostServicesCommands.createDDIODatasets(hostURI, commandProviderKey, connectionToken, ddioDatasetProperties);
	    // The host message returned by the command, whatever its type, becomes the response. Only
	    // thrown exceptions take the error path.
	    return HostServicesClientObjectFactory.createHostServicesResponse(hostURI, hostServicesMessage);
	}
	catch (Exception ex)
	{
	    Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(ex);

	    String messageArgs[] = new String[3];
	    // The error arguments come from the "sddsn" and "dbdsn" properties. Either is null if the
	    // caller did not set it.
	    messageArgs[0] = ddioDatasetProperties.getProperty("sddsn");
	    messageArgs[1] = ddioDatasetProperties.getProperty("dbdsn");
	    messageArgs[2] = cachedHost.getHostDisplayName();

	    /* Create the new Host Services Client Exception */
	    HostServicesException hse = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_ddiocreate_exception", messageArgs);
	    logger.error("ERROR: Method: HostResourceManagerInternalImpl.createDDIODatasets - " + hse.getMessage());

	    /* Throw the exception */
	    throw hse;
	}
    }

    public List<IHostServicesResponse> lockUnlockDDIOResources(IHostURI hostURI, String commandProviderKey, List<IHostResourceEx> resourcesToLockUnLock, boolean isLock) throws HostServicesException
    {
	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
	IServerURI serverURI = cachedHost.getServerURI();
	String connectionToken = cachedHost.getUIConnectionToken();
	List<IHostServicesResponse> responseList = new ArrayList<IHostServicesResponse>();
	try
	{
	    // Like uncatalog, every resource must be on hostURI. A mismatch throws before anything is
	    // sent to the host.
	    IHostURI hostURIFromList = hostURI;
	    HostServicesResourceActionList hostServicesResourceActionList = new HostServicesResourceActionList();
	    List<HostServicesResourceAction> hostServicesResourceActionLockUnlockList = hostServicesResourceActionList.getHostServicesResourceAction();

	    for (IHostResourceEx resourceEx : resourcesToLockUnLock)
	    {

		// From URI of resource
		IHostURI resourceHostURI = resourceEx.getHost().getHostURI();
		if (!resourceHostURI.equals(hostURIFromList))
		{
		    String messageArgs[] = new String[3];
		    messageArgs[0] = resourceEx.getName();
		    messageArgs[1] = resourceEx.getHost().getHostDisplayName();
		    messageArgs[2] = cachedHost.getHostDisplayName();

		    HostServicesException hostServicesException = HostServicesClientObjectFactory.createHostServicesException("hostservices_lockunlockhostresources_error", messageArgs);
		    logger.error("ERROR: Method: HostResourceManagerInternalImpl.lockUnlockResources - " + hostServicesException.getMessage());
		    throw hostServicesException;
		}

		// Create HostLockUnlock for each resourceLockUnlock
		HostServicesResourceAction hostServicesResourceAction = HostServicesObjectFactory.createHostServicesResourceAction(resourceEx.getName(), resourceEx.getHostResourceURI().toString(), resourceEx
			.getType(), resourceEx.retrieveProperties(false));

		// Each action carries the resource's name, URI string, type and properties. The properties
		// come from retrieveProperties(false).
		hostServicesResourceActionLockUnlockList.add(hostServicesResourceAction);
	    }
	    IHostServicesCommands hostServicesCommands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
	    // Using list of Resource gets List of Response.
	    hostServicesCommands.lockUnlockDDIOResources(hostURI, commandProviderKey, connectionToken, hostServicesResourceActionLockUnlockList, isLock);

	    // The command's return value is not used. Results are read back from the same action
	    // objects that were sent. An empty input list leaves this list empty, which ends in the
	    // "invalidretlist" exception below.
	    if (hostServicesResourceActionLockUnlockList != null && !hostServicesResourceActionLockUnlockList.isEmpty())
	    {
		for (HostServicesResourceAction hSLockUnlock : hostServicesResourceActionLockUnlockList)
		{
		    // Get HostResourceEx
		    IHostResourceEx hostResourceEx = null;

		    // Actions are matched back to input resources by case-insensitive URI comparison,
		    // taking the first match. If nothing matches, the response is built with a null
		    // resource.
		    String hostLockUnlockResourceURI = hSLockUnlock.getResourceuri();
		    for (int j = 0; j < resourcesToLockUnLock.size(); j++)
		    {
			if (hostLockUnlockResourceURI.equalsIgnoreCase(resourcesToLockUnLock.get(j).getHostResourceURI().toString()))
			{
			    hostResourceEx = resourcesToLockUnLock.get(j);
			    break;
			}
		    }

		    // Get Response
		    IHostServicesResponse hostResponse = null;

		    // Each action must carry a response with a message by this point, or the call fails
		    // and is wrapped by the generic handler.
		    HostServicesMessage hostMessage = hSLockUnlock.getResponse().getMessage();
		    // Types above TYPE_INFO, meaning warnings and errors, are built through the factory.
		    // Info or lower may get a default message.
		    int messageType = hostMessage.getMsgType();

		    /*
		     * Handle the lock/unlock response based on the message
		     * thrown. Either get the localized message(resource bundle
		     * messages) or default messages thrown by the lockunlock
		     * service
		     */
		    if (messageType > IHostServicesResponse.TYPE_INFO)
		    {
			hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostResourceEx, hostMessage);
		    }
		    else
		    {
			String txtMessage = HostServicesCoreUtilities.getLocalizedMessage(hostMessage);

			if (txtMessage == null || txtMessage.length() == 0)
			{
			    // The default text is an info message with return code -1 and a reason chosen by
			    // isLock. Its arguments are cleared and replaced by just the resource name.
			    hostMessage.setMsgType(IHostServicesResponse.TYPE_INFO);
			    hostMessage.setMsgRetCode(-1);
			    if (isLock)

				hostMessage.setMsgReason("hostservices_resource_locked");

			    else
				hostMessage.setMsgReason("hostservices_resource_unlocked");

			    HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
			    if (msgArgs == null)
			    {
				msgArgs = new HostServicesMessage.MsgArgs();
				hostMessage.setMsgArgs(msgArgs);
			    }

			    List<String> args = msgArgs.getArg();
			    args.clear();
			    args.add(hSLockUnlock.getResourcename());
			}
			hostResponse = new HostServicesResponseImpl(hostResourceEx, hostMessage);
		    }

		    // Each response is logged at debug level before it is added, in the order of the
		    // action list.
		    logger.debug("Method: HostResourceManagerInternalImpl.lockUnlockDDIOResources - " + hostResponse.getMessage());
		    responseList.add(hostResponse);
		}
	    }
	    else
	    {
		String messageArgs[] = new String[2];
		messageArgs[0] = cachedHost.getHostDisplayName();
		messageArgs[1] = serverURI.getServerNameURIAsString();

		// An empty action list is reported with the host name and server URI as arguments.
		HostServicesException hostServicesException = HostServicesClientObjectFactory.createHostServicesException("hostservices_lockunlockresource_invalidretlist_error", messageArgs);
		logger.error("ERROR: Method: HostResourceManagerInternalImpl.lockUnlockDDIOResources - " + hostServicesException.getMessage());
		throw hostServicesException;
	    }

	    return responseList;
	}
	catch (HostServicesException ex)
	{
	    // Rethrown unchanged so the mismatch and empty-list errors keep their own reason keys.
	    throw ex;
	}
	catch (Exception ex)
	{
	    /* Cast to Host Services exception if needed */
	    Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(ex);

	    // Other failures are wrapped with the host name, server URI and exception text under
	    // "hostservices_lockunlockhostresources_exception".
	    String messageArgs[] = new String[3];
	    messageArgs[0] = cachedHost.getHostDisplayName();
	    messageArgs[1] = serverURI.getServerNameURIAsString();
	    messageArgs[2] = modifiedException.toString();

	    HostServicesException hostServicesException = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_lockunlockhostresources_exception", messageArgs);
	    logger.error("ERROR: Method: HostResourceManagerInternalImpl.lockUnlockDDIOResources - " + hostServicesException.getMessage());
	    throw hostServicesException;
	}
    }

    public List<IHostServicesResponse> moveCopyResources(IHostURI sourceHostUri, IHostResourceURI sourceResourceUri, Properties sourceResourceProperties, List<IHostResourceURI> sourceResourceUriList,
	    String sourceCommandProviderName, IHostURI destinationHostUri, IHostResourceURI destinationResourceUri, Properties destinationResourceProperties, String destinationCommandProviderName,
	    Properties moveCopyProperties) throws HostServicesException
    {
	ICachedHost sourceCachedHost = HostCacheManager.getInstance().getCachedHost(sourceHostUri);
	IServerURI sourceServerUri = sourceCachedHost.getServerURI();
	// The source side always uses the cached UI token of the source host.
	String sourceUIConnectionToken = sourceCachedHost.getUIConnectionToken();
	String destinationUIConnectionToken = null;
	ICachedHost destinationCachedHost = null;

	// The destination host is optional. When it is null, destinationCachedHost and its token stay
	// null, and the destination URI is passed to the command as null.
	if (destinationHostUri != null)
	{
	    destinationCachedHost = HostCacheManager.getInstance().getCachedHost(destinationHostUri);
	    destinationUIConnectionToken = destinationCachedHost.getUIConnectionToken();
	}

	try
	{
	    String sourceResourceType = null;
	    if (sourceResourceProperties != null)
	    {
		sourceResourceType = sourceResourceProperties.getProperty("ResourceType");
	    }

	    // A null properties object gives a null type on either side. Both types are later copied
	    // into the request.
	    String destinationResourceType = destinationResourceProperties == null ? null : destinationResourceProperties.getProperty("ResourceType");

	    // resource action type is used to determine the action for each
	    // source resource listed below
	    String resourceActionType = sourceResourceType;
	    // When the source is a PDS or LOADMOD, each listed URI is treated as a member: the action
	    // type becomes "PDSMEMBER" and the name is reduced by DatasetUtilities.getMember.
	    if ("PDS".equalsIgnoreCase(sourceResourceType) || "LOADMOD".equalsIgnoreCase(sourceResourceType))
	    {
		resourceActionType = "PDSMEMBER";
	    }

	    // Build list of sourceResourceActions
	    HostServicesResourceActionList sourceHostServicesResourceActionList = new HostServicesResourceActionList();
	    List<HostServicesResourceAction> sourceResourceActionList = sourceHostServicesResourceActionList.getHostServicesResourceAction();

	    for (IHostResourceURI sourceUri : sourceResourceUriList)
	    {
		String sourceName = sourceUri.getResourceName();

		if ("PDSMEMBER".equalsIgnoreCase(resourceActionType))
		{
		    sourceName = DatasetUtilities.getMember(sourceName);
		}

		// Each action keeps the full URI string but uses the possibly reduced name. Its properties
		// are null.
		HostServicesResourceAction sourceResourceAction = HostServicesObjectFactory.createHostServicesResourceAction(sourceName, sourceUri.getHostResourceURIAsString(), resourceActionType, null);
		sourceResourceActionList.add(sourceResourceAction);
	    }

	    // Build HostServicesMoveCopy
	    HostServicesMoveCopy moveCopy = new HostServicesMoveCopy();

	    // check if an XCOPY is necessary
	    boolean usingXCopy = false;
	    boolean forceXCopy = false;
	    // FORCE_XCOPY must be a Boolean if present. Any other type fails the cast, and the generic
	    // handler reports it as "movecopy_exception".
	    Boolean forceXCopyOption = (Boolean) moveCopyProperties.get("FORCE_XCOPY");
	    if (forceXCopyOption != null)
		forceXCopy = forceXCopyOption;
	    // XCOPY is used when forced, when the hosts differ, or for VSAM-E, VSAM-K, VSAM-R, VSAM-L
	    // or IAM sources. This path reads destinationCachedHost, so it needs a destination host
	    // URI; otherwise the failure is wrapped as "movecopy_exception".
	    if (forceXCopy || (destinationHostUri != null && !sourceHostUri.equals(destinationHostUri)) || "VSAM-E".equals(sourceResourceType) || "VSAM-K".equals(sourceResourceType)
		    || "VSAM-R".equals(sourceResourceType) || "VSAM-L".equals(sourceResourceType)
		    || "IAM".equals(sourceResourceType))
	    {
		usingXCopy = true;
		Properties extendedProperties = new Properties();
		extendedProperties.put("CopyTypeXCopy", Boolean.TRUE.toString());

		// Add the destination host credentials
		destinationCachedHost.getCredentials().addCredentialsToProperties(extendedProperties);

		// Destination host properties are copied only when non-null, so missing keys are simply
		// left out of the extended properties.
		String hostSEAPN = destinationCachedHost.getProperty("HostSeapn");
		if (hostSEAPN != null)
		    extendedProperties.put("HostSeapn", hostSEAPN);

		String hostIP = destinationCachedHost.getProperty("HostIP");
		if (hostIP != null)
		    extendedProperties.put("HostIP", hostIP);

		// The CSS API version is taken from the source host, not the destination.
		String currentCssApiVersion = sourceCachedHost.getCSSAPIVersion();
		if (currentCssApiVersion != null)
		    extendedProperties.put("HostCSSAPIVersion", currentCssApiVersion);

		moveCopy.setExtendedProperties(extendedProperties);
	    }

	    // From Move parameter of the CopyOperation
	    moveCopy.setMove(Boolean.parseBoolean(moveCopyProperties.getProperty("CopyTypeMove")));

	    if (sourceResourceUri != null)
	    {
		moveCopy.setFromparenturi(sourceResourceUri.toString());
	    }

	    // A destination resource URI is required, since toString is called on it unconditionally.
	    moveCopy.setToresourceuri(destinationResourceUri.toString());
	    // Set Destination Member Name and or padding
	    moveCopy.setNewresourcename(moveCopyProperties.getProperty("CopyNewMemberName"));

	    // The replace, append and force options must be Boolean when present. When absent, the
	    // request keeps its own defaults.
	    Boolean replace = (Boolean) moveCopyProperties.get("CopyReplaceSelected");
	    if (replace != null)
	    {
		moveCopy.setReplace(replace);
	    }
	    Boolean append = (Boolean) moveCopyProperties.get("CopyAppendSelected");
	    if (append != null)
	    {
		moveCopy.setAppend(append);
	    }
	    Boolean force = (Boolean) moveCopyProperties.get("CopyForceSelected");
	    if (force != null)
	    {
		moveCopy.setForce(force);
	    }
	    // The padding character and the new member name are copied even when null.
	    moveCopy.setPadding(moveCopyProperties.getProperty("CopyPaddingCharacter"));
	    moveCopy.setFromResourceType(sourceResourceType);
	    moveCopy.setToResourceType(destinationResourceType);
	    moveCopy.setHostServicesResourceActionList(sourceHostServicesResourceActionList);

	    IHostServicesCommands hostServicesCommands = HostServicesCoreUtilities.getHostServicesCommands(sourceServerUri);
	    // The command runs on the source host's server and writes its results into the moveCopy
	    // object.
	    hostServicesCommands.moveCopyResources(sourceHostUri, sourceCommandProviderName, sourceUIConnectionToken, destinationHostUri, destinationUIConnectionToken, moveCopy);
	    // If the XCopy failed on the source server, retry it on the destination server
	    HostServicesResponse hsResponse = moveCopy.getResponse();
	    // Only an XCOPY with a nonzero return code is sent again, this time to the destination
	    // host's server, with the same moveCopy object.
	    if (hsResponse.getRetCode() != 0 && usingXCopy)
	    {
		IServerURI destinationServerURI = destinationCachedHost.getServerURI();
		hostServicesCommands = HostServicesCoreUtilities.getHostServicesCommands(destinationServerURI);
		hostServicesCommands.moveCopyResources(sourceHostUri, sourceCommandProviderName, sourceUIConnectionToken, destinationHostUri, destinationUIConnectionToken, moveCopy);
	    }

	    // The response for destination host resource
	    IHostServicesResponse hostServicesResponse = HostServicesClientObjectFactory.createHostServicesResponse(destinationHostUri, hsResponse.getMessage());
	    // The whole moveCopy object is attached as data to the overall response and to every
	    // per-action response.
	    hostServicesResponse.setData(moveCopy);
	    // A return code of 0 replaces the host message with "movecopy_success", giving the
	    // destination resource name as the argument.
	    if (hsResponse.getRetCode() == 0)
	    {
		hostServicesResponse.setMessage(IHostServicesResponse.TYPE_INFO, 0, "movecopy_success", new String[] { destinationResourceUri.getResourceName() });
	    }

	    // Build response list
	    List<IHostServicesResponse> responseList = new ArrayList<IHostServicesResponse>();
	    // The overall response is always first in the list. Example: two source members with two
	    // action results give a list of three responses.
	    responseList.add(hostServicesResponse);

	    // Get List of Response from moveCopy
	    HostServicesResourceActionList respHSResourceActionList = moveCopy.getHostServicesResourceActionList();
	    // If no action list comes back, the overall host message is thrown as an exception, with
	    // moveCopy attached as data.
	    if (respHSResourceActionList != null)
	    {
		List<HostServicesResourceAction> respList = respHSResourceActionList.getHostServicesResourceAction();
		for (HostServicesResourceAction sourceHostServicesResourceAction : respList)
		{
		    IHostServicesResponse hostResponse = null;
		    HostServicesMessage hostMessage = null;
		    HostServicesResponse hostServicesResponseAction = sourceHostServicesResourceAction.getResponse();
		    if (hostServicesResponseAction != null)
		    {
			hostMessage = hostServicesResponseAction.getMessage();
		    }
		    // An action with no response or message of its own falls back to the overall response
		    // message.
		    if (hostMessage == null)
		    {
			hostMessage = moveCopy.getResponse().getMessage();
		    }

		    // Warnings and errors go through the factory. Info entries with no localized text
		    // become "movecopy_success", with return code -1 and the resource name as the only
		    // argument.
		    if (hostMessage.getMsgType() > IHostServicesResponse.TYPE_INFO)
		    {
			hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(destinationHostUri, hostMessage);
		    }
		    else
		    {
			String localizedMessage = HostServicesCoreUtilities.getLocalizedMessage(hostMessage);
			if (StringUtils.isEmpty(localizedMessage))
			{
			    hostMessage.setMsgType(IHostServicesResponse.TYPE_INFO);
			    hostMessage.setMsgRetCode(-1);
			    hostMessage.setMsgReason("movecopy_success");
			    HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
			    if (msgArgs == null)
			    {
				msgArgs = new HostServicesMessage.MsgArgs();
				hostMessage.setMsgArgs(msgArgs);
			    }
			    List<String> args = msgArgs.getArg();
			    args.clear();
			    args.add(sourceHostServicesResourceAction.getResourcename());
			}
			hostResponse = new HostServicesResponseImpl(destinationHostUri, hostMessage);
		    }

		    // If ResourceAction fails but overall movecopy is
		    // successful then another message is set
		    if (hostServicesResponse.getReturnCode() == 0 && hostResponse.getReturnCode() > 0)
		    {
			// Once this overwrites the overall message, the overall return code is above 0 and the
			// condition fails for later actions. So only the first failing action is reflected in
			// the overall response. Default success messages use -1 and never trigger it.
			hostServicesResponse.setMessage(hostResponse.getType(), hostResponse.getReturnCode(), hostResponse.getReasonCode(), hostResponse.getMessageArgs());
		    }

		    hostResponse.setData(moveCopy);

		    if (hostResponse instanceof HostServicesResponseImpl)
		    {
			HostServicesResponseImpl hostServicesResponseImpl = (HostServicesResponseImpl) hostResponse;

			try
			{
			    IHostResourceURI hostResourceUri = null;
			    hostResourceUri = HostResourceURI.createInstance(sourceHostServicesResourceAction.getResourceuri());
			    // Per-action tokens point at the destination host and destination command
			    // provider, even though the URI comes from the action.
			    IHostResourceToken hostResourceToken = HostResourceCacheManager.getInstance().createHostResourceToken(destinationHostUri, hostResourceUri, destinationCommandProviderName);
			    hostServicesResponseImpl.setHostResourceToken(hostResourceToken);
			}
			catch (URISyntaxException e)
			{
			    // The response is kept without a resource token
			}
		    }

		    responseList.add(hostResponse);
		}

		// Return
		return responseList;
	    }
	    else
	    {
		// Throw an exception
		HostServicesMessage hostServicesMessage = moveCopy.getResponse().getMessage();
		HostServicesException hostServicesException = HostServicesClientObjectFactory.createHostServicesException(hostServicesMessage);
		logger.error("ERROR: Method: HostResourceManagerInternalImpl.moveCopyResources - " + hostServicesException.getMessage());
		hostServicesException.setData(moveCopy);
		throw hostServicesException;
	    }
	}
	catch (HostServicesException ex)
	{
	    // Rethrown unchanged so the exception built from the host message keeps its data.
	    throw ex;
	}
	catch (Exception ex)
	{
	    Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(ex);

	    String messageArgs[] = new String[2];
	    messageArgs[0] = sourceCachedHost.getHostDisplayName();
	    messageArgs[1] = modifiedException.toString();

	    // Other failures carry the source host name and the exception text.
	    HostServicesException hostServicesException = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "movecopy_exception", messageArgs);
	    logger.error("ERROR: Method: HostResourceManagerInternalImpl.moveCopyResources - " + hostServicesException.getMessage());

	    throw hostServicesException;
	}
    }

    private String getUIConnectionToken(IHostResourceToken hostResourceToken) throws HostServicesException
    {
	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostResourceToken.getHostURI());
	// There is no check for an uncached host here, and every caller that needs a UI token goes
	// through one of these two helpers.
	return cachedHost.getUIConnectionToken();
    }

    private String getUIConnectionToken(IHostURI hostURI) throws HostServicesException
    {
	ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
	// Same lookup as the token-based helper, keyed directly by host URI.
	return cachedHost.getUIConnectionToken();
    }

    public IHostServicesResponse parseJCL(IHostURI hostURI, IHostResourceURI hostResourceURI, List<String> procLibResourceURIList, String messageVerbosity) throws HostServicesException
    {
	// The token is created through the public HostResourceManagerEx singleton with the "ZOSFiles"
	// command provider, whatever provider the URI would otherwise map to.
	IHostResourceToken hostResourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(hostURI, hostResourceURI, "ZOSFiles");
	return parseJCL(hostResourceToken, procLibResourceURIList, messageVerbosity);
    }

    public IHostServicesResponse parseJCL(IHostResourceToken hostResourceToken, List<String> procLibResourceURIList, String messageVerbosity) throws HostServicesException
    {
	IHostResourceManagerEx hostResourceManager = HostResourceManagerEx.getInstance();
	// The resource is always fetched fresh from the host before parsing.
	IHostResourceEx hostResource = hostResourceManager.getHostResource(hostResourceToken, true);
	// Only partitioned dataset members can parse JCL. Any other resource type, or a null result,
	// raises an error naming the resource.
	if (hostResource instanceof IPartitionedDatasetMemberEx)
	{
	    IPartitionedDatasetMemberEx pdsMember = (IPartitionedDatasetMemberEx) hostResource;
	    return pdsMember.parseJCL(procLibResourceURIList, messageVerbosity);
	}

	// Throw an exception
	IHostResourceURI hostResourceURI = hostResourceToken.getHostResourceURI();
	String resourceFullName = hostResourceURI.getResourceName();
	String messageArgs[] = new String[1];
	messageArgs[0] = resourceFullName;
	HostServicesException hostServicesException = HostServicesClientObjectFactory.createHostServicesException("hostservices_dataset_type_exceptionn", messageArgs);
	logger.error("ERROR: Method: HostResourceManagerExImpl.parseJCL - " + hostServicesException.getMessage());
	throw hostServicesException;
    }

    public IHostResourceEx getCachedHostResource(IHostResourceToken hostResourceToken) throws HostServicesException
    {
	// Asks the cache manager for the cached entry only; no connection token is looked up.
	return HostResourceCacheManager.getInstance().retrieveCachedHostResource(hostResourceToken, CallerContext.Extended, IHostResourceEx.class);
    }

    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, IHostResourceURI hostResourceURI, String commandProviderKey) throws HostServicesException
    {
	// The deprecated form always forces retrieval from the host.
	IHostResourceToken hostResourceToken = createHostResourceToken(hostURI, hostResourceURI, commandProviderKey);

	/* Pass the code along to the new method. */
	String uiConnectionToken = getUIConnectionToken(hostResourceToken);
	return HostResourceCacheManager.getInstance().retrieveHostResource(uiConnectionToken, hostResourceToken, null, true, CallerContext.Extended, IHostResourceEx.class);
    }

    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, IHostResourceURI hostResourceURI, String commandProviderKey, Object providerParmObject) throws HostServicesException
    {
	// Same as the previous deprecated form, but the provider parameter object is forwarded.
	IHostResourceToken hostResourceToken = createHostResourceToken(hostURI, hostResourceURI, commandProviderKey);

	/* Pass the code along to the new method. */
	String uiConnectionToken = getUIConnectionToken(hostResourceToken);
	return HostResourceCacheManager.getInstance().retrieveHostResource(uiConnectionToken, hostResourceToken, providerParmObject, true, CallerContext.Extended, IHostResourceEx.class);
    }

    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, IHostResourceURI hostResourceURI, String commandProviderKey, boolean forceRetrievalFromHost) throws HostServicesException
    {
	// The deprecated form in which the caller chooses whether retrieval is forced.
	IHostResourceToken hostResourceToken = createHostResourceToken(hostURI, hostResourceURI, commandProviderKey);

	/* Pass the code along to the new method. */
	String uiConnectionToken = getUIConnectionToken(hostResourceToken);
	return HostResourceCacheManager.getInstance().retrieveHostResource(uiConnectionToken, hostResourceToken, null, forceRetrievalFromHost, CallerContext.Extended, IHostResourceEx.class);
    }

    @Deprecated
    public IHostResourceEx getHostResource(IHostURI hostURI, String commandProviderKey, String qualifiedResourceName, Object providerParmObject) throws HostServicesException
    {
	// Returns the resource only if the lookup yields exactly one match
	List<IHostResourceEx> resourceList = getHostResources(hostURI, commandProviderKey, qualifiedResourceName, providerParmObject);
	// The qualified name is used as a filter on a root listing. Zero matches, or two or more, both
	// return null.
	if (resourceList.size() == 1)
	{
	    return resourceList.get(0);
	}
	else
	{
	    return null;
	}
    }

    public void addHostResourceListener(IHostResourceListenerEx resourceListener)
    {
	// The listener is registered with the cache manager singleton, not kept by this instance.
	HostResourceCacheManager.getInstance().addHostResourceListener(resourceListener);
    }

    public boolean isOpenedInEditor(IHostResourceEx hostResource)
    {
	// Membership relies on the resources' equals and hashCode. The set is a plain HashSet with no
	// synchronisation.
	return inEditorResources.contains(hostResource);
    }

    public void setIsOpenedInEditor(IHostResourceEx hostReource, boolean isOpenedInEditor)
    {
	// Adding a resource that is already marked, or removing one that is not, leaves the set
	// unchanged.
	if (isOpenedInEditor)
	{
	    inEditorResources.add(hostReource);
	}
	else
	{
	    inEditorResources.remove(hostReource);
	}
    }
}
