package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources;

import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResourceCommands;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceDataImpl;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.client.repository.RepositoryProjectUtil;
import com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesData;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesPasswordException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Implementation of the host resource command requests of a cached host resource.
 */
abstract class CachedHostResourceCommandsImpl extends CachedHostResourceDataImpl implements ICachedHostResourceCommands
{
    /**
     * Simple private struct to consolidate the variable data associated with information describing a host resource data file.
     */
    private final static class HostResourceDataFileInfo
    {
        /**
         * Both fields are null when no data file path could be derived.
         */
        public String filePath;
        public String contentType;
    }

    private static final HostServicesLogger logger = new HostServicesLogger(CachedHostResourceCommandsImpl.class);

    public CachedHostResourceCommandsImpl(IHostURI hostURI, String commandProviderKey, HostServicesResource hsResource) throws HostServicesException
    {
        super(hostURI, commandProviderKey, hsResource);
    }

    public CachedHostResourceCommandsImpl(IHostURI hostURI, HostServicesResource hsResource) throws HostServicesException
    {
        super(hostURI, hsResource);
    }

    public CachedHostResourceCommandsImpl(IHostURI hostURI, Properties properties, List<IHostResourceAssociationEx> resourceAssociations, IHostResourceURI newHostResourceURI,
            String newName) throws HostServicesException
    {
        super(hostURI, properties, resourceAssociations, newHostResourceURI, newName);
    }

    /**
     * Calls the Host Services catalog command for this Host Resource
     * 
     * @param commandProvider
     *            the command provider name
     * @param connectionToken
     *            the user connection token
     * @param volumeSerial
     *            the volume serial passed to the catalog command
     * @return the response to the catalog host service command
     * @throws HostServicesException
     *             if the host service catalog request fails
     */
    @Override
    public IHostServicesResponse catalog(String commandProvider, String connectionToken, String volumeSerial) throws HostServicesException
    {
        if (commandProvider == null)
        {
            commandProvider = getCommandProviderName();
        }

        IHostURI hostURI = getHostURI();
        /*
         * Validate the connection token; if it fails, get a new token with the given credentials
         */
        ICachedHost cachedHost = getCachedHost();
        IServerURI hsServerURI = cachedHost.getServerURI();
        // The validated token, which may be new, replaces the caller's token for every later host
        // call in this method.
        connectionToken = cachedHost.validateConnectionToken(hsServerURI, connectionToken);

        String resourceName = getName();
        try
        {
            IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + resourceName);

            /*
             * Send the catalog command to the Host Services Server
             */
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(hsServerURI);
            HostServicesMessage respMessage = commands.catalogResource(hostURI, commandProvider, connectionToken, hostResourceURI, volumeSerial);
            return HostServicesClientObjectFactory.createHostServicesResponse(hostURI, respMessage);
        }
        catch (Exception exception)
        {
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            String[] messageArgs = new String[] { resourceName, getCachedHost().getHostDisplayName(), modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_catalogresource_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceManagerInternalImpl.catalog - " + hostException.getMessage());
            throw hostException;
        }
    }

    /**
     * Calls the Host Services compress command for this Host Resource
     * 
     * @param commandProvider
     *            the command provider name
     * @param connectionToken
     *            the user connection token
     * @return the response to the compress host service command
     * @throws HostServicesException
     *             if the host service compress request fails
     */
    @Override
    public IHostServicesResponse compress(String commandProvider, String connectionToken) throws HostServicesException
    {
        if (commandProvider == null)
        {
            commandProvider = getCommandProviderName();
        }

        /*
         * Validate the connection token; if it fails, get a new token with the given credentials
         */
        ICachedHost cachedHost = getCachedHost();
        IServerURI hsServerURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(hsServerURI, connectionToken);

        try
        {
            /*
             * Send the compress command to the Host Services Server
             */
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(hsServerURI);
            HostServicesMessage respMessage = commands.compressResource(getHostURI(), commandProvider, connectionToken, getHostResourceURI());
            return HostServicesClientObjectFactory.createHostServicesResponse(getHostURI(), respMessage);
        }
        catch (Exception exception)
        {
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), hsServerURI.getServerNameURIAsString(), modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_compressresource_exception", messageArgs);
            // The core exception data is carried over so callers of the wrapped exception can
            // still read it.
            if (modifiedException instanceof HostServicesCoreException)
            {
                HostServicesCoreException coreException = (HostServicesCoreException) modifiedException;
                hostException.setData(coreException.getExceptionData());
            }

            logger.error("ERROR: Method: HostResourceImpl.compress - " + hostException.getMessage());
            throw hostException;
        }
    }

    /*
     * ---------- the ICachedHostResourceDataManager methods
     */

    /**
     * Loads the Host Resource data. If <code>providerParmObject</code> is instanceof <code>Properties</code>, the following entries are taken out of
     * it before the request is sent to the host:
     * <dl>
     * <dt><code>ProjectObject</code></dt>
     * <dd>The project that the data file belongs to.</dd>
     * <dt><code>LocalFileObject</code></dt>
     * <dd>An <code>IFile</code> or <code>File</code> to load the data into, or the string <code>LocalUserCopy</code> to load the data into a
     * uniquely named local copy.</dd>
     * </dl>
     * The <code>extensionOverride</code> entry, if present, overrides the extension of the data file.
     */
    @Override
    public IHostResourceDataEx loadResourceData(String commandProvider, String connectionToken, boolean readOnly, int startEntry, int numEntries, Object providerParmObject)
            throws HostServicesException
    {
        IHostURI hostURI = getHostURI();
        IHostResourceURI hostResourceURI = getHostResourceURI();

        HostResourceDataImpl resourceData = null;
        HostServicesResourceData resData = null;
        String filePath = null;

        if (commandProvider == null)
        {
            commandProvider = getCommandProviderName();
        }

        /*
         * Validate the connection token; if it is invalid, get a new token with the given credentials
         */
        ICachedHost cachedHost = getCachedHost();
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        try
        {
            IProject project = null;
            Object iLocalFile = null;
            Properties loadProps = null;
            boolean createLocalUserCopy = false;
            String extensionOverride = null;

            // Extract the optional project and local file objects (IFile or File)
            if (providerParmObject instanceof Properties)
            {
                loadProps = (Properties) providerParmObject;

                // If Project provided, take it out of the properties...
                Object projectObj = loadProps.get("ProjectObject");
                if (projectObj != null && projectObj instanceof IProject)
                {
                    project = (IProject) projectObj;
                    // Removing the entry changes the caller's Properties in place, so the entry is
                    // gone after this call returns. ProjectObject is removed only when it holds an
                    // IProject.
                    loadProps.remove("ProjectObject");
                }
                // If IFile/File provided, take it out of the Properties so it isn't passed to the host
                Object localFileObj = loadProps.get("LocalFileObject");
                if (localFileObj instanceof IFile)
                {
                    iLocalFile = (IFile) localFileObj;
                    loadProps.remove("LocalFileObject");
                }
                else if (localFileObj instanceof File)
                {
                    iLocalFile = (File) localFileObj;
                    loadProps.remove("LocalFileObject");
                }
                else if (localFileObj instanceof String)
                {
                    String keyValue = (String) localFileObj;
                    if (keyValue.equalsIgnoreCase("LocalUserCopy"))
                    {
                        createLocalUserCopy = true;
                    }
                    // Any String value is removed. Only "LocalUserCopy", in any case, has an
                    // effect; other strings are silently ignored.
                    loadProps.remove("LocalFileObject");
                }
                // extensionOverride stays in the Properties sent to the host. A value that is not
                // a String gives a ClassCastException.
                extensionOverride = (String) loadProps.get("extensionOverride");
            }
            HostServicesLoadResourceDataParms loadParms = null;
            if (iLocalFile != null)
            {
                /*
                 * Data loaded into a given local file is always requested read-only.
                 */
                loadParms = new HostServicesLoadResourceDataParms(true, startEntry, numEntries, providerParmObject);
            }
            else
            {
                // The host receives providerParmObject after the removals above, so it never sees
                // ProjectObject or a recognised LocalFileObject.
                loadParms = new HostServicesLoadResourceDataParms(readOnly, startEntry, numEntries, providerParmObject);
            }

            // Call the Load Resource Data command
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);

            /*
             * No directory structure is built for the data file of resources from a FileAID provider.
             */
            boolean buildProjectResources = true;
            if (commandProvider.contains("FileAID"))
            {
                buildProjectResources = false;
            }

            // The Endevor provider is loaded by property instead. "EndevorCommand=display" is
            // stored on this resource's own properties, so it stays set after the call. loadParms
            // is not used on this path, so readOnly, startEntry, numEntries and the provider
            // properties do not reach the host.
            if (commandProvider.equalsIgnoreCase("HostServicesEndevorCommandProvider"))
            {
                this.setProperty("EndevorCommand", "display");
                resData = commands.loadResourceDataByProperty(hostURI, commandProvider, connectionToken, hostResourceURI, this.getProperties());
            }
            else
            {
                resData = commands.loadResourceData(hostURI, commandProvider, connectionToken, hostResourceURI, loadParms);
            }

            // This exception is thrown inside the try, so the catch below wraps it again as a load
            // failure.
            if (resData == null)
            {
                String[] messageArgs = new String[] { "HostResourceImpl.loadResourceData", "<unknown>" };
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_unexpectedobject_error", messageArgs);
                logger.error("ERROR: Method: HostResourceImpl.loadResourceData - " + hostException.getMessage());
                throw hostException;
            }

            // get file path relative to the repository or project, and its default content type
            HostResourceDataFileInfo info = obtainHostResourceDataFileInfo(project, connectionToken, getHostResourceToken(), extensionOverride, buildProjectResources);
            // filePath is null when no project nature or repository path can be derived. The
            // local-user-copy branch below is skipped in that case.
            filePath = info.filePath;

            // Keep the fadb2 content type returned by the host
            if (!"fadb2".equalsIgnoreCase(resData.getContenttype()))
            {
                // Apart from "fadb2", a non-empty extension on the derived file path replaces the
                // host's content type. With no extension, the host's value is kept.
                if (info.contentType != null)
                {
                    // set returned content type to recorded type as it may represent file type more accurately
                    resData.setContenttype(info.contentType);
                }
            }
            // With MultiBrowseSupportFlag present and no lock key supplied yet, the lock key
            // returned by the host is written back into the caller's Properties object, where the
            // caller can read it after the call.
            if (loadProps != null && loadProps.get("MultiBrowseSupportFlag") != null)
            {
                String multiBrowseLockKey = loadProps.getProperty("MultiBrowseSupportLockKey", "");
                if (multiBrowseLockKey.length() <= 0)
                {
                    if (resData.getHostServicesFileData().getLockkey() != null)
                    {
                        loadProps.setProperty("MultiBrowseSupportLockKey", resData.getHostServicesFileData().getLockkey());
                    }
                }
            }
            if (iLocalFile != null)
            {
                if (iLocalFile instanceof IFile)
                {
                    /*
                     * Passing the HostServicesResourceData which includes the content type to the HostResourceDataImpl.
                     */
                    resourceData = new HostResourceDataImpl((IFile) iLocalFile, resData);
                }
                else if (iLocalFile instanceof File)
                {
                    /*
                     * Passing the HostServicesResourceData which includes the content type to the HostResourceDataImpl.
                     */
                    resourceData = new HostResourceDataImpl((File) iLocalFile, resData);
                }
            }
            else
            {
                if (createLocalUserCopy && filePath != null)
                {
                    /*
                     * A "-T" followed by the current time in milliseconds is appended to the name to establish it as a unique local copy.
                     */
                    // determine file extension (input) and extract file name from path (output)
                    String contentType = resData.getContenttype();
                    String suffix = (contentType == null || contentType.length() == 0) ? "" : "." + contentType;
                    // For a local user copy, the extension is moved behind a "-T" plus millisecond
                    // timestamp. With content type "cbl", path "src/PROG.cbl" and millis
                    // 1234567890123, the result is "src/PROG-T1234567890123.cbl". If the path does
                    // not end with ".cbl", for example "src/PROG.jcl", nothing is stripped and
                    // ".txt" is used: "src/PROG.jcl-T1234567890123.txt". With an empty content
                    // type the suffix is "", so the path is kept whole and no extension is added.
                    if (filePath.endsWith(suffix))
                    {
                        int posn = filePath.lastIndexOf(suffix);
                        if (posn != -1)
                        {
                            filePath = filePath.substring(0, posn);
                        }
                    }
                    else
                    {
                        suffix = ".txt";
                    }
                    // Digits are unaffected by toUpperCase, so the marker is just the decimal
                    // millisecond count. Two loads in the same millisecond produce the same name.
                    String userInstance = Long.toString(System.currentTimeMillis());
                    filePath += "-T" + userInstance.toUpperCase() + suffix;
                }

                /*
                 * Passing the HostServicesResourceData which includes the content type to the HostResourceDataImpl.
                 */
                resourceData = new HostResourceDataImpl(filePath, resData, readOnly, project);
                // Cached content type and lock key are refreshed only for a load from entry 0. A
                // load starting at a later entry leaves the cached state as it was.
                if (startEntry == 0)
                {
                    /*
                     * Update cached content type in case of differences since the host resource was first cataloged. Content type is sent to host in save.
                     */
                    this.setDataContentType(resourceData.getContentType());

                    /*
                     * Refresh lock key in case it changed as lockKey is sent to host in save.
                     */
                    refreshLockKey(resourceData);
                }
            }

            // Attach the host response, if any
            HostServicesMessage responseMessage = resData.getResponse();
            if (responseMessage != null)
            {
                resourceData
                        .setResponse(HostServicesClientObjectFactory.createHostServicesResponse(this.getHostResourceToken(), responseMessage));
            }
        }
        catch (Exception exception)
        {
            // A failure here after the host load succeeded (resData is set) means the host may
            // hold a lock for data the caller will never receive, so that lock is released before
            // rethrowing. Any error from the release is swallowed so the original exception is the
            // one reported.
            if ((exception instanceof IOException || exception instanceof CoreException) && (resData != null))
            {
                String lockkey = resData.getHostServicesFileData().getLockkey();
                if (StringUtils.isNotEmpty(lockkey))
                {
                    // The host data was loaded with a lock, so release it again.
                    try
                    {
                        IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
                        commands.releaseResourceData(hostURI, commandProvider, connectionToken, hostResourceURI, lockkey, null);
                    }
                    catch (Exception exc)
                    {
                        /*
                         * No message necessary - thrown exception includes info from nested exception.
                         */
                    }
                }
            }

            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            HostServicesException hostException = null;
            // Only an Endevor-provider failure whose message mentions none of "out of memory",
            // "timeout" or "io " takes the Endevor path. Every other provider always takes the
            // non-Endevor path, whatever the message.
            if (((StringUtils.contains(modifiedException.getMessage(), "out of memory")) || (StringUtils.contains(modifiedException.getMessage(), "timeout"))
                    || (StringUtils.contains(modifiedException.getMessage(), "io ")) || (!commandProvider.equalsIgnoreCase("HostServicesEndevorCommandProvider"))))
            {
                hostException = getNonEndevorException(serverURI, modifiedException);
            }
            else
            {
                hostException = getEndevorException(modifiedException);
            }

            logger.error("ERROR: Method: HostResourceImpl.loadResourceData - " + hostException.getMessage());

            /*
             * Carry over the exception data of a core exception.
             */
            if (modifiedException instanceof HostServicesCoreException)
            {
                HostServicesCoreException coreException = (HostServicesCoreException) modifiedException;
                hostException.setData(coreException.getExceptionData());
            }

            throw hostException;
        }
        return resourceData;
    }

    /*
     * Method that handles all non-Endevor exceptions when loading resource data.
     */
    private HostServicesException getNonEndevorException(IServerURI serverURI, Exception exception) throws HostServicesException
    {
        HostServicesException hostException = null;
        // A CoreException whose message contains "different case" gets its own message key, built
        // from the localized message alone. All other failures are reported with the resource,
        // host and server names.
        if ((exception instanceof CoreException) && (StringUtils.contains(exception.getMessage(), "different case")))
        {
            String[] messageArgs = new String[] { exception.getLocalizedMessage() };
            hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_case_insensitive_directories", messageArgs);
        }
        else
        {
            String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), serverURI.getServerNameURIAsString(),
                    exception.toString() };
            hostException = HostServicesClientObjectFactory.createHostServicesException(exception, "hostservices_loadresourcedata_exception",
                    messageArgs);
        }
        return hostException;
    }

    /*
     * Method that handles all Endevor exceptions when loading resource data.
     */
    private HostServicesException getEndevorException(Exception exception) throws HostServicesException
    {
        // This requires a HostServicesCoreException with at least five message arguments. Any
        // other exception type gives a ClassCastException, and fewer arguments give an
        // ArrayIndexOutOfBoundsException.
        HostServicesCoreException hsce = (HostServicesCoreException) exception;
        String[] mArgs = hsce.getMessageArgs();
        String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), "Display", mArgs[0], mArgs[1], mArgs[2], mArgs[3],
                mArgs[4] };
        HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(exception,
                "hostservices_endevor_api_error", messageArgs);
        return hostException;
    }

    @Override
    public IHostServicesResponse saveResourceData(String cmdProvider, String connectionToken, Object resourceDataObject, boolean bReleaseLock,
            Object providerParmObject) throws HostServicesException
    {
        // Lock key retry is enabled by default.
        return saveResourceData(cmdProvider, connectionToken, resourceDataObject, bReleaseLock, providerParmObject, true);
    }

    @Override
    public IHostServicesResponse saveResourceData(String cmdProvider, String connectionToken, Object resourceDataObject, boolean bReleaseLock,
            Object providerParmObject, boolean retryLockKey) throws HostServicesException
    {
        if (cmdProvider == null)
        {
            cmdProvider = getCommandProviderName();
        }
        /*
         * Validate the connection token; if it fails, get a new one with the given credentials
         */
        ICachedHost cachedHost = getCachedHost();
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        try
        {
            IProject project = null;
            if (providerParmObject instanceof Properties)
            {
                Properties loadProps = (Properties) providerParmObject;
                // If Project provided, take it out of the properties...
                Object projectObj = loadProps.get("ProjectObject");
                if (projectObj != null && projectObj instanceof IProject)
                {
                    project = (IProject) projectObj;
                    loadProps.remove("ProjectObject");
                }
            }

            // Call the Save Resource Data command
            String lockKey = getLockKey();
            HostServicesSaveResourceData hostResourceDataEx = new HostServicesSaveResourceData(getDataContentType(), resourceDataObject, lockKey);
            hostResourceDataEx.setRecordLength(getRecordLength());

            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesResourceData resData = commands.saveResourceData(getHostURI(), cmdProvider, connectionToken, getHostResourceURI(), hostResourceDataEx,
                    bReleaseLock, providerParmObject, retryLockKey);
            if (resData == null)
            {
                String[] messageArgs = new String[] { "HostResourceImpl.saveResourceData", "<unknown>" };
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_unexpectedobject_error", messageArgs);
                logger.error("ERROR: Method: HostResourceImpl.saveResourceData - " + hostException.getMessage());
                throw hostException;
            }

            /*
             * Modify the lock key only if the lock was acquired
             */
            Object newLockObj = hostResourceDataEx.getLockKey();
            // The lock key is read back from the object passed to the save command. It replaces
            // the cached key only when it is non-null and differs from the key sent.
            if (newLockObj != null) {
                String newLockKey = newLockObj.toString();
                if (!newLockKey.equals(lockKey))
                {
                    setLockKey(newLockKey);
                }
            }

            // get file path relative to the repository or project and its default content type
            HostResourceDataFileInfo info = obtainHostResourceDataFileInfo(project, connectionToken, getHostResourceToken(), null, true);
            String filePath = info.filePath;
            if (info.contentType != null)
            {
                // set returned content type to recorded type as it may represent file type more accurately
                resData.setContenttype(info.contentType);
            }

            /*
             * Passing the resource data, which includes the content type, to the HostResourceDataImpl.
             */
            HostResourceDataImpl returnedResourceData = new HostResourceDataImpl(filePath, resData, true); // read-only

            IHostServicesResponse response = HostServicesClientObjectFactory.createHostServicesResponse(this.getHostResourceToken(), resData.getResponse());
            response.setData(returnedResourceData);

            // A return code of zero or below counts as success. Only then, and only when
            // bReleaseLock is set, is the local lock state dropped. A failed save keeps the lock
            // key cached.
            if (response.getReturnCode() <= 0)
            {
                if (bReleaseLock)
                {
                    removeLock();
                }
            }
            return response;
        }
        catch (Exception exception)
        {
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), serverURI.getServerNameURIAsString(), modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException,
                    "hostservices_saveresourcedata_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceImpl.saveResourceData - " + hostException.getMessage());
            throw hostException;
        }
    }

    @Override
    public IHostResourceEx saveResourceDataAs(String commandProvider, String connectionToken, File resourceFile, String resourceURI, String resourceName,
            Object providerParmObject) throws HostServicesException
    {
        IHostURI hostURI = getHostURI();
        if (commandProvider == null)
        {
            commandProvider = getCommandProviderName();
        }
        /*
         * Validate the connection token; if it is invalid, get a new token with the given credentials
         */
        ICachedHost cachedHost = getCachedHost();
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        try
        {
            DataSetMetaData metadata = new DataSetMetaData();
            IProject project = null;
            if (providerParmObject instanceof Properties)
            {
                Properties loadProps = (Properties) providerParmObject;
                // If Project provided, take it out of the properties...
                Object projectObj = loadProps.get("ProjectObject");
                if (projectObj != null && projectObj instanceof IProject)
                {
                    project = (IProject) projectObj;
                    loadProps.remove("ProjectObject");
                }

                // Move the provided resource metadata into the data set metadata object
                metadata.readFrom(loadProps);
            }

            // Create a URI object for the given resource URI
            IHostResourceURI newHostResourceURI = HostResourceURI.createInstance(resourceURI);

            // Call the Save Resource Data command
            HostServicesSaveResourceData saveResourceData = null;
            saveResourceData = new HostServicesSaveResourceData(getDataContentType(), resourceFile);
            saveResourceData.setRecordLength(getRecordLength());
            /*
             * Move the data set metadata into the 'source' properties object
             */
            Properties sourceProperties = new Properties();
            String lockKey = getLockKey();
            if (lockKey != null)
            {
                // The current lock key travels to the host under "SourceFile" in a fresh
                // Properties object. It holds only that key and the written metadata.
                sourceProperties.put("SourceFile", lockKey);
            }
            metadata.writeTo(sourceProperties);
            // The caller's Properties are replaced here, so entries other than those read into the
            // metadata and the lock key are not sent to the host.
            providerParmObject = sourceProperties;

            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesResourceData resData = commands.saveResourceDataAs(hostURI, commandProvider, connectionToken, newHostResourceURI, saveResourceData,
                    providerParmObject);

            // If a lock is still held, its key is replaced by whatever "SourceFile" holds after
            // the command. If the command removed that entry, the key becomes null.
            lockKey = getLockKey();
            if (lockKey != null)
            {
                setLockKey((String) ((Properties) providerParmObject).get("SourceFile"));
            }

            /*
             * Create a new host resource object with a Properties object copied from the old resource object
             */
            Properties newHostResourceProperties = new Properties();
            // The properties are copied key by key into a new object, so the new resource does not
            // share this resource's Properties. Every key must be a String, or the cast fails.
            Iterator<Object> iterator = getPropertiesKeySetIterator();
            while (iterator.hasNext())
            {
                String key = (String) iterator.next();
                newHostResourceProperties.setProperty(key, getProperty(key));
            }
            ICachedHostResource newCachedHostResource = HostResourceCacheManager.getInstance().createCachedHostResource(hostURI, newHostResourceProperties,
                    null, newHostResourceURI, resourceName);
            newCachedHostResource.setRecordLength(getRecordLength());

            // get file path relative to the repository or project, and its default content type
            HostResourceDataFileInfo info = obtainHostResourceDataFileInfo(project, connectionToken, newCachedHostResource.getHostResourceToken(), null, true);
            String filePath = info.filePath;
            if (info.contentType != null)
            {
                // set returned content type to recorded type as it may represent file type more accurately
                resData.setContenttype(info.contentType);
            }

            // The saved-as copy is read/write, while saveResourceData returns read-only data.
            HostResourceDataImpl resourceData = new HostResourceDataImpl(filePath, resData, false); // read/write
            newCachedHostResource.initResourceData(resourceData);

            // Listeners are notified only when the new resource starts out locked.
            if (newCachedHostResource.isLocked())
            {
                newCachedHostResource.notifyLockStatusChanged();
            } // Sends out status change event(s) to any host resource listeners.
            return (IHostResourceEx) HostResourceObjectFactory.getInstance().createHostResourceObject(newCachedHostResource, connectionToken, CallerContext.Extended);
        }
        catch (Exception exception)
        {
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), serverURI.getServerNameURIAsString(), modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_saveresourcedata_exception",
                    messageArgs);
            logger.error("ERROR: Method: HostResourceImpl.saveResourceDataAs - " + hostException.getMessage());
            throw hostException;
        }
    }

    @Override
    public IHostServicesResponse releaseResourceData(String commandProvider, String connectionToken) throws HostServicesException
    {
        IHostServicesResponse response = null;
        if (commandProvider == null)
        {
            commandProvider = getCommandProviderName();
        }
        /*
         * Validate the connection token; if it is invalid, get a new token with the given credentials
         */
        ICachedHost cachedHost = getCachedHost();
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        try
        {
            // Call the Release Resource Data command
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesMessage respMessage = commands.releaseResourceData(getHostURI(), commandProvider, connectionToken, getHostResourceURI(), getLockKey(), null);

            response = HostServicesClientObjectFactory.createHostServicesResponse(this.getHostResourceToken(), respMessage);
            // Besides a return code of zero or below, return code 636 with reason "000000FF" also
            // drops the local lock.
            if (response.getReturnCode() <= 0
                    || (response.getReturnCode() == 636
                            && "000000FF".equals(response.getReasonCode())))
            {
                removeLock();
            }
        }
        catch (Exception exception)
        {

            // Return codes 624 and 604 also drop the local lock before the failure is reported.
            // They are read from the raw exception, before modifyException.
            if (((exception instanceof HostServicesCoreException) && ((((HostServicesCoreException) exception).getReturnCode() == 624) || (((HostServicesCoreException) exception)
                    .getReturnCode() == 604))))
            {
                removeLock();
            }

            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), serverURI.getServerNameURIAsString(), modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException,
                    "hostservices_releaseresourcedata_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceImpl.releaseResourceData - " + hostException.getMessage());
            throw hostException;
        }
        return response;
    }

    @Override
    public IHostServicesResponse uncatalog(String commandProvider, String connectionToken) throws HostServicesException
    {
        if (commandProvider == null)
        {
            commandProvider = getCommandProviderName();
        }
        /*
         * Validate the connection token; if it is invalid, get a new token with the given credentials
         */
        ICachedHost cachedHost = getCachedHost();
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        try
        {
            // Call the uncatalog command
            String[] resourceURIs = new String[1];
            resourceURIs[0] = this.getHostResourceURI().toString();
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesUncatalogResponseList uncatalogResponseList = commands.uncatalogResources(getHostURI(), commandProvider, connectionToken, resourceURIs);
            List<HostServicesUncatalogResponse> respList = uncatalogResponseList.getHostServicesUncatalogResponse();
            // Exactly one URI is sent, so anything but exactly one response entry is treated as an
            // invalid reply. That exception is wrapped again by the catch below.
            if (respList == null || respList.size() != 1)
            {
                String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), serverURI.getServerNameURIAsString() };
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_uncatalogresource_invalidretlist_error",
                        messageArgs);
                logger.error("ERROR: Method: HostResourceImpl.uncatalog - " + hostException.getMessage());
                throw hostException;
            }
            IHostServicesResponse hostResponse = null;
            HostServicesUncatalogResponse uncatResponse = respList.get(0);
            HostServicesMessage hostMessage = uncatResponse.getResponse();
            int rc = hostMessage.getMsgRetCode();
            // For return codes 0 and -1, the host message is replaced by a locally built
            // informational message (code -1, type 0) whose only argument is the resource name.
            // Any other code is passed through unchanged.
            if (rc == 0 || rc == -1)
            {
                // no error or catalog attempted and not cataloged...generate message from this side
                hostMessage = new HostServicesMessage();
                hostMessage.setMsgType(IHostServicesResponse.TYPE_INFO);
                hostMessage.setMsgRetCode(-1); // indicate only an informational message
                hostMessage.setMsgReason("hostservices_resourceuncataloged");
                HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
                if (msgArgs == null)
                {
                    msgArgs = new HostServicesMessage.MsgArgs();
                    hostMessage.setMsgArgs(msgArgs);
                }
                List<String> args = msgArgs.getArg();
                // Clearing first ensures the resource name is the only argument, even if a reused
                // argument list already held entries.
                args.clear();
                args.add(getName());

                hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(this.getHostResourceToken(), hostMessage);
            }
            else
            {
                hostResponse = HostServicesClientObjectFactory.createHostServicesResponse(this.getHostResourceToken(), hostMessage);
            }
            return hostResponse;
        }
        catch (Exception exception)
        {
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), serverURI.getServerNameURIAsString(), modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException,
                    "hostservices_uncatalogresource_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceImpl.uncatalog - " + hostException.getMessage());
            throw hostException;
        }
    }

    /**
     * <p>
     * Determines the host resource data file path and its likely content type (the file extension) for a host resource data.
     * </p>
     *
     * @param project
     *            The current project instance, or null to use the repository.
     * @param extensionOverride
     *            The extension to use for the data file instead of the default one.
     * @return An instance of a private struct that describes the derived data file info.
     * @throws CoreException
     *             If an eclipse error has occurred.
     * @throws HostServicesException
     *             If an exception occurred retrieving the host resource by token.
     */
    private final HostResourceDataFileInfo obtainHostResourceDataFileInfo(IProject project, String connectionToken, IHostResourceToken hostResourceToken,
            String extensionOverride, boolean buildProjectResources) throws CoreException, HostServicesException
    {
        // The resource is looked up by the given token, which in saveResourceDataAs belongs to the
        // new resource, not this one. The returned struct has both fields null when no path is
        // derived.
        HostResourceDataFileInfo result = new HostResourceDataFileInfo();
        IHostResourceEx hostResource = HostResourceCacheManager.getInstance().retrieveHostResource(connectionToken, hostResourceToken, null, false,
                CallerContext.Extended, IHostResourceEx.class);
        try
        {
            IPath path = null;
            // With a project that has no project nature, no path is derived and both result fields
            // stay null.
            if (project != null)
            {
                AbstractProjectNature projectNature = ProjectUtilities.getProjectNature(project);
                if (projectNature != null)
                {
                    path = projectNature.getProjectRelativeDataFilePath(hostResource, extensionOverride);
                    if (path != null && buildProjectResources)
                    {
                        projectNature.createDirectoryStructureFor(path);
                    }
                }
            }
            else
            {
                // With no project, the path comes from the repository instead. Directories are
                // created only when buildProjectResources is set.
                path = RepositoryProjectUtil.getProjectRelativeDataFilePath(hostResource, extensionOverride);
                if (path != null && buildProjectResources)
                {
                    HostServicesFileRepositoryFacade.createDirectoryStructureFor(path);
                }
            }
            if (path != null)
            {
                // put file path into result
                result.filePath = path.toOSString();

                // now extract the extension from the file name segment
                String fileNameSegment = path.lastSegment();
                if (fileNameSegment != null)
                {
                    // The content type is the text after the last period of the file name.
                    // "PROG.cbl" gives "cbl"; "PROG." and "PROG" leave it null.
                    int index = fileNameSegment.lastIndexOf('.');
                    if (index != -1)
                    {
                        // get string beyond the period
                        String contentType = fileNameSegment.substring(index + 1, fileNameSegment.length());
                        if (contentType.length() > 0)
                        {
                            result.contentType = contentType;
                        }
                    }
                }
            }
        }
        catch (CoreException e)
        {
            logger.error("A CoreException has occurred while trying to obtain the file info for the host resource data file.", e);
            throw e;
        }
        return result;
    }

    /**
     * Locks the resource data for editing.
     */
    @Override
    public IHostServicesResponse lockResoureData(String connectionToken) throws HostServicesException
    {
        IHostURI hostURI = getHostURI();
        IHostResourceURI hostResourceURI = getHostResourceURI();
        String cmdProvider = getCommandProviderName();
        IHostServicesResponse response = null;
        /*
         * Validate the connection token; if it is invalid, get a new token with the given credentials
         */
        IServerURI serverURI = getServerURI();
        ICachedHost cachedHost = getCachedHost();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        try
        {
            // call the getLock for Resource command
            HostServicesData hostResourceDataEx = new HostServicesData(this.getDataContentType(), null, getLockKey());
            hostResourceDataEx.setRecordLength(getRecordLength());
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesMessage message = commands.getLock(hostURI, cmdProvider, connectionToken, hostResourceURI, hostResourceDataEx);
            if (message == null)
            {
                String[] messageArgs = new String[] { "HostResourceImpl.getLock", "<unknown>" };
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_unexpectedobject_error", messageArgs);
                logger.error("ERROR: Method: HostResourceImpl.getLock - " + hostException.getMessage());
                throw hostException;
            }
            // getLock updates the lock key on the object passed to it, so the key is read back
            // from that object and cached. Listeners are notified even when the host returned a
            // non-zero code.
            setLockKey((String) hostResourceDataEx.getLockKey());
            notifyLockStatusChanged();
            // A successful lock returns null. A response is built only for a non-zero message
            // return code.
            if (message != null && message.getMsgRetCode() != 0) // no message if successfully locked
            {
                response = HostServicesClientObjectFactory.createHostServicesResponse(this.getHostResourceToken(), message);
            }
        }
        catch (Exception exception)
        {
            // Any lock key held at this point is released on the host, whether it came from this
            // call or from earlier. The key is cleared locally only if the release succeeds; a
            // failing release is ignored and leaves the key cached.
            if (getLockKey() != null)
            {
                try
                { // release the lock and forget it on this side
                    IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
                    commands.releaseResourceData(hostURI, cmdProvider, connectionToken, hostResourceURI, getLockKey(), null);
                    setLockKey(null);
                }
                catch (Exception e)
                {
                }
            }
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            HostServicesException hostException = null;
            String[] messageArgs = new String[] { getName(), hostURI.getHostNameURIAsString(), serverURI.getServerNameURIAsString(), modifiedException.toString() };
            hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_getlock_exception", messageArgs);
            logger.error("ERROR: Method: HostResourceImpl.getLock - " + hostException.getMessage());

            /*
             * Carry over the exception data of a core exception.
             */
            if (modifiedException instanceof HostServicesCoreException)
            {
                HostServicesCoreException coreException = (HostServicesCoreException) modifiedException;
                hostException.setData(coreException.getExceptionData());
            }
            throw hostException;
        }
        return response;
    }

    @Override
    public Properties retrieveProperties(String cmdProvider, String connectionToken, boolean forceRefresh) throws HostServicesException
    {
        // The host is contacted only on forceRefresh or when no properties are cached. Otherwise
        // the cached properties are returned unchanged.
        if (forceRefresh || isPropertiesEmpty()) // Return encapsulated props if not force refresh
        {
            if (cmdProvider == null)
            {
                cmdProvider = getCommandProviderName();
            }
            /*
             * Validate the connection token; if it is invalid, get a new token with the given credentials
             */
            ICachedHost cachedHost = getCachedHost();
            IServerURI serverURI = cachedHost.getServerURI();
            connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
            Properties newProperties = null;
            try
            {
                /*
                 * Get the host services command object
                 */
                IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
                // alias properties will be retrieved from base resource
                if (isAlias())
                {
                    // An alias takes its properties from its backing resource, not from the host
                    // entry for the alias itself.
                    newProperties = getAliasProperties(cmdProvider, connectionToken);
                }
                else if ("TAPE".equalsIgnoreCase(getSubType())) // properties are not retrieved from the host for tape resources
                {
                    newProperties = new Properties();
                }
                else
                {
                    newProperties = commands.retrieveResourceProperties(getHostURI(), cmdProvider, connectionToken, getHostResourceURI());
                }
            }
            catch (HostServicesPasswordException e)
            {
                // A password failure disconnects the cached host before the exception is rethrown.
                // This catch must stay ahead of the general Exception catch.
                cachedHost.disconnect();
                // This cast relies on modifyException returning a HostServicesPasswordException
                // for a password exception.
                HostServicesPasswordException modifiedException = (HostServicesPasswordException) HostServicesCoreExceptionModifier.modifyException(e);
                String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), modifiedException.toString() };
                throw HostServicesClientObjectFactory.createHostServicesException(modifiedException,
                        "hostservices_resource_properties_exception", messageArgs);
            }
            catch (Exception e)
            {
                Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(e);
                String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), modifiedException.toString() };
                throw HostServicesClientObjectFactory.createHostServicesException(modifiedException,
                        "hostservices_resource_properties_exception", messageArgs);
            }

            /*
             * Copy the cluster type of an IAM resource into the resource organization property
             */
            if ("IAM".equalsIgnoreCase(getType()))
            {
                // For IAM resources, the cluster type is copied into
                // PropertiesViewResourceOrganization, but only when the host supplied "clusttype".
                if (newProperties.containsKey("clusttype"))
                {
                    newProperties.put("PropertiesViewResourceOrganization", newProperties.get("clusttype"));
                }
            }

            if (newProperties != null)
            {
                updateProperties(newProperties); // only add new properties if successfully retrieved
            }
            // Unknown properties are removed on every refresh, after the update.
            removeUnknownProperties();
        }
        return getProperties();
    }

    /**
     * Constructs an alias' host resource properties by retrieving its backing (base) resource properties and manipulates certain properties.
     * @param cmdProvider
     *            the command provider name
     * @param connectionToken
     *            the user connection token
     * @return the properties of the alias
     * @throws HostServicesException
     *             if the backing host resource or its properties can't be retrieved
     * @throws URISyntaxException
     *             if the URI of the backing host resource is invalid
     */
    private Properties getAliasProperties(String cmdProvider, String connectionToken) throws HostServicesException, URISyntaxException
    {
        if (cmdProvider == null)
        {
            throw new IllegalArgumentException("The cmdProvider argument cannot be null.");
        }
        if (connectionToken == null)
        {
            throw new IllegalArgumentException("The connectionToken argument cannot be null.");
        }
        Properties newProperties = new Properties();
        IHostResourceEx backingHostResource = getBackingHostResource(cmdProvider, connectionToken);
        newProperties.putAll(backingHostResource.retrieveProperties(cmdProvider, connectionToken));
        // The backing properties must contain ResourceName. Properties.setProperty throws
        // NullPointerException for a null value.
        newProperties.remove("Aliases");
        // the name of the backing resource becomes the base data set name of the alias
        newProperties.setProperty("BaseDatasetName", newProperties.getProperty("ResourceName"));
        newProperties.remove("ResourceName");
        // empty out properties that relate to the backing resource itself
        newProperties.remove("ResourceURI");
        newProperties.remove("ResourceExtType");
        return newProperties;
    }

    /**
     * Get this alias' backing host resource
     * @param cmdProvider
     *            the command provider name
     * @param connectionToken
     *            the user connection token
     * @return the backing host resource
     * @throws HostServicesException
     *             if the backing host resource doesn't exist or can't be retrieved
     * @throws URISyntaxException
     *             if the URI of the backing host resource is invalid
     */
    private IHostResourceEx getBackingHostResource(String cmdProvider, String connectionToken) throws HostServicesException,
            URISyntaxException
    {
        if (cmdProvider == null)
        {
            throw new IllegalArgumentException("The cmdProvider argument cannot be null.");
        }
        if (connectionToken == null)
        {
            throw new IllegalArgumentException("The connectionToken argument cannot be null.");
        }
        if (!isAlias())
        {
            throw new IllegalStateException("Retrieval of a backing host resource can only be performed on an alias.");
        }
        IHostResourceEx hostResource = null;
        // the first association names the backing resource
        List<IHostResourceAssociationEx> resourceAssociations = getResourceAssociations();
        // At least one resource association is required; an empty list gives an
        // IndexOutOfBoundsException.
        String baseResourceName = resourceAssociations.get(0).getName();
        IHostResourceURI hostResourceURI = HostResourceURI.createInstanceForDataset(baseResourceName);
        IHostResourceToken hostResourceToken = HostResourceCacheManager.getInstance().createHostResourceToken(getHostURI(), hostResourceURI, cmdProvider);
        hostResource = HostResourceCacheManager.getInstance().retrieveHostResource(connectionToken, hostResourceToken, null, false,
                CallerContext.Extended, IHostResourceEx.class);
        if (hostResource == null)
        {
            String[] msgArgs = new String[] { baseResourceName, getHostURI().getHostNameURIAsString() };
            // The not-found return code depends on whether this alias's own type is a member type.
            int returnCode = HostServicesException.getResourceNotFoundReturnCode(isMember(getType()));
            throw HostServicesException.createInstance(returnCode, "hostservices_hostresource_doesnot_exist", msgArgs);
        }
        return hostResource;
    }

    /**
     * @return true if resource is a member, false otherwise
     */
    private boolean isMember(String type)
    {
        // The comparison is exact and case-sensitive, so "endevormember" matches only in lower
        // case.
        if ("PDSMEMBER".equals(type) || "endevormember".equals(type) || "DDIOMEMBER".equals(type))
        {
            return true;
        }
        return false;
    }

    /*
     * Extended API commands
     */
    @Override
    public IHostServicesResponse parseJCL(String connectionToken, List<String> procLibs, String parserResponseType) throws HostServicesException
    {
        String cmdProvider = getCommandProviderName();
        /*
         * Validate the connection token; if it is invalid, get a new token with the given credentials
         */
        ICachedHost cachedHost = this.getCachedHost();
        IServerURI serverURI = cachedHost.getServerURI();
        connectionToken = cachedHost.validateConnectionToken(serverURI, connectionToken);
        IHostServicesResponse response = null;
        HostServicesResponse commandResponse = null;
        try
        {
            // Get the dataset name and member name for the resource.
            String datasetName = getDatasetName();
            String memberName = getName();

            // Set up the command properties.
            Properties commandProps = new Properties();
            commandProps.setProperty("datasetName", datasetName);
            commandProps.setProperty("memberName", memberName);
            // The proclibs property is set only for a non-empty list.
            if (procLibs != null && !procLibs.isEmpty()) // only add if proclibs exists
            {
                String strProcs = HostServicesCommonUtilities.createCDString(procLibs);
                commandProps.setProperty("proclibs", strProcs); // override original proclib list
            }
            if (parserResponseType != null)
            {
                commandProps.setProperty("parserResponseType", parserResponseType);
            }
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            // Call the command method.
            commandResponse = commands.processResourceCommand(this.getHostURI(), cmdProvider, connectionToken, "parseJCL", commandProps); //$NON-NLS-1$

            // Process the response object.
            HostServicesMessage responseMsg = commandResponse.getMessage();
            response = HostServicesClientObjectFactory.createHostServicesResponse(this.getHostResourceToken(), responseMsg);
            // The response data is the raw payload of the command response.
            response.setData(commandResponse.getAny());
        }
        catch (Exception exception)
        {
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
            // Failures are reported as "dataset(member)".
            String name = this.getDatasetName() + "(" + this.getName() + ")";
            String[] messageArgs = new String[] { name, modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException,
                    "hostservices_process_resources_exception", messageArgs);
            logger.error("ERROR: Method: CachedHostResourceCommandImpl.parseJCL - " + hostException.getMessage());
            throw hostException;
        }
        return response;
    }

    @Override
    public void changePermissions(String commandProvider, String userAccessToken, Properties permissions) throws HostServicesException
    {
        if (commandProvider == null)
        {
            commandProvider = this.getCommandProviderName();
        }
        /*
         * Validate the connection token; if it is invalid, get a new token with the given credentials
         */
        ICachedHost cachedHost = this.getCachedHost();
        IServerURI serverURI = cachedHost.getServerURI();
        userAccessToken = cachedHost.validateConnectionToken(serverURI, userAccessToken);
        try
        {
            /*
             * Get the host services commands and send the change permissions command to the Host Services Server
             */
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesMessage message = commands.changePermissions(this.getHostURI(), commandProvider, userAccessToken, this.getHostResourceURI(), permissions);

            if (message == null)
            {
                String[] messageArgs = new String[] { "HostResourceImpl.changePermissions", "<unknown>" };
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_unexpectedobject_error",
                        messageArgs);
                logger.error("ERROR: Method: HostResourceImpl.changePermissions - " + hostException.getMessage());
                throw hostException;
            }
            // Any message with a return code above 0 is treated as a failure. Zero and negative
            // codes, such as the informational -1, pass. The exception thrown here, like the one
            // above, is wrapped again by the catch below.
            if (message.getMsgRetCode() > 0)
            {
                throw HostServicesClientObjectFactory.createHostServicesException(message);
            }
        }
        catch (Exception e)
        {
            Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(e);
            String[] messageArgs = new String[] { getName(), getCachedHost().getHostDisplayName(), modifiedException.toString() };
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(modifiedException,
                    "hostservices_resource_properties_exception", messageArgs);
            logger.error("ERROR: Method: CachedHostResourceCommandImpl.changePermissions - " + hostException.getMessage());
            throw hostException;
        }
    }
}
