/*
 * Supplies default behaviour for a server-side command provider, so a concrete provider overrides
 * only the commands it supports. Most resource commands build a message argument array of the
 * command name and the host URI string, then throw the "hostservices_command_notsupported" core
 * exception. A few defaults instead return empty results or do nothing. Commands outside this
 * fixed method set go through processResourceCommand, which looks up a handler by upper-cased
 * command id in a map filled lazily, on the first such call, through the addCommandHandlers hook.
 * The hook's helpers register either handler classes or configuration elements loaded by provider
 * name, and each dispatch creates a fresh handler instance from the matching entry.
 */
package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesData;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCopybookResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesUncatalogResponseList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;

public abstract class HostServicesCommandProvider extends HostServicesExceptionRecoveryProvider implements IHostServicesCommandProvider, IHostServicesCommandProviderAdditions {
	/**
	 * Static, so all instances share it; its only use is logging a failure to load handler entries
	 * in addCommandHandlerEntries.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesCommandProvider.class);
	/**
	 * Maps a command id to its handler source: either a Class registered through
	 * addCommandHandlerEntry or an IConfigurationElement loaded through addCommandHandlerEntries.
	 * It stays null until the first processResourceCommand call, so the registration helpers must
	 * not run before then.
	 */
	private Hashtable<String, Object> commandHandlerMap = null;

    // Implement a default set of most commonly executed commands.
    public Vector<HostServicesResource> listResources(IHostURI hostURI, String commandProviderKey,
            String userAccessToken, String startLocation, String filter, Object providerParmObject)
            throws HostServicesCoreException {
    	// The two message arguments are the command name, then the host URI string; subclasses
    	// that support listing override this method, and every other not-supported default in this
    	// class follows the same pattern.
    	String[] msgArgs = { "listResources", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public void deleteResources(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            List<HostServicesResourceAction> resourceDeleteList)
            throws HostServicesCoreException {
    	// A successful delete returns nothing, so in this default the thrown exception is the only
    	// outcome a caller can get.
    	String[] msgArgs = { "deleteResources", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public Properties validateDatasets(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            ArrayList<String> dsnList) throws HostServicesCoreException {
    	String[] msgArgs = { "validateDatasets", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesCopybookResponse locateCopybooks(IHostURI hostURI, String commandProviderKey,
            String userAccessToken, List<String> concatenationList, List<String> copybookNames)
            throws HostServicesCoreException {
    	String[] msgArgs = { "locateCopybooks", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public Properties importISPFvariables(IHostURI hostURI, String commandProviderKey,
            String userAccessToken)
            throws HostServicesCoreException {
    	String[] msgArgs = { "importISPFvariables",
                hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public void renameResources(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            List<HostServicesResourceRename> resourceRenameList)
            throws HostServicesCoreException {
    	String[] msgArgs = { "renameResources",
                hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesResourceData loadResourceData(IHostURI hostURI, String commandProviderKey,
            String userAccessToken, IHostResourceURI resourceURI, HostServicesLoadResourceDataParms loadParms)
            throws HostServicesCoreException {
    	String[] msgArgs = { "loadResourceData", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesResourceData loadResourceDataByProperty(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI, Properties properties)
    		throws HostServicesCoreException {
        String[] msgArgs = { "loadResourceDataByProperty", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }

    public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI, HostServicesSaveResourceData resourceDataObject,
    		boolean releaseLock, Object providerParmObject)
    		throws HostServicesCoreException {
        String[] msgArgs = { "saveResourceData", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }
    
    public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey,
            String userAccessToken, IHostResourceURI resourceURI, HostServicesSaveResourceData resourceDataObject,
            boolean releaseLock, Object providerParmObject, boolean retrytLockKey)
            throws HostServicesCoreException {
    	String[] msgArgs = { "saveResourceData", hostURI.getHostNameURIAsString() };
        // Both saveResourceData overloads report the same command name, so the message does not
        // show whether the variant with the extra retry flag was called.
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }

    public HostServicesResourceData saveResourceDataAs(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI, HostServicesSaveResourceData resourceDataObject,
    		Object providerParmObject)
    		throws HostServicesCoreException {
        String[] msgArgs = { "saveResourceDataAs", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }

    public HostServicesMessage getLock(IHostURI hostURI, String commandProviderKey, String userAccessToken,
    		IHostResourceURI resourceURI, HostServicesData resourceData) throws HostServicesCoreException {
        String[] msgArgs = { "getLock", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
    }

    public HostServicesMessage releaseResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            IHostResourceURI resourceURI, String lockkey,Object providerParmObject)
            throws HostServicesCoreException {
        String[] msgArgs = { "releaseResourceData", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage recallResource(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            IHostResourceURI resourceURI) throws HostServicesCoreException {
    	String[] msgArgs = { "recallResource", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage compressResource(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI)
            throws HostServicesCoreException {
        String[] msgArgs = { "compressResource", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage catalogResource(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI, String volSerial)
            throws HostServicesCoreException {
        String[] msgArgs = { "catalogResource", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    /**
     * The task and TP ids are not read; the message names only the command and the host.
     */
    public HostServicesMessage cease(IHostURI hostURI, String commandProviderKey, String userAccessToken,
    		String tpID, String taskID) throws HostServicesCoreException {
        String[] msgArgs = { "cease", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage ceaseTcb(IHostURI hostURI, String commandProviderKey, String userAccessToken,
    		String tcbAddress) throws HostServicesCoreException {
        String[] msgArgs = { "ceaseTcb", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage alterGdgBaseResource(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI, Object createParmObject)
            throws HostServicesCoreException {
        String[] msgArgs = { "alterGdgBaseResource", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage createResource(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI, Object createParmObject)
            throws HostServicesCoreException {
        String[] msgArgs = { "createResource", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    /**
     * The array of resource URIs is never read here, so an empty or null array gets the same
     * not-supported exception.
     */
    public HostServicesUncatalogResponseList uncatalogResources(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, String resourceURIList[])
            throws HostServicesCoreException {
        String[] msgArgs = { "uncatalogResources", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public void lockUnlockDDIOResources(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, List<HostServicesResourceAction> resourcesList, boolean isLock)
            throws HostServicesCoreException {
        String[] msgArgs = { "lockUnlockDDIOResources", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public Properties retrieveHostProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken)
            throws HostServicesCoreException {
        // Unlike most defaults, this one does not fail: it returns a new, empty Properties object
        // on each call, so callers see no entries rather than an exception.
        return new Properties();
    }

    public Properties retrieveResourceProperties(IHostURI hostURI, String commandProviderKey,
    		String userAccessToken, IHostResourceURI resourceURI)
            throws HostServicesCoreException {
        // Like the host variant, it returns an empty Properties instance on each call, never null,
        // whatever resource is named.
        return new Properties();
    }

    public boolean moveCopyResources(IHostURI sourceHostURI, String commandProviderKey,
            String sourceUserAccessToken, IHostURI targetHostURI, String targetUserAccessToken,
            HostServicesMoveCopy moveCopyRequest)
            throws HostServicesCoreException {
        // The source host is the one named in the message; the target host and its token are not
        // used by this default.
        String[] msgArgs = { "moveCopyResources", sourceHostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage createDDIODatasets(IHostURI hostURI, String commandProviderKey,
            String userAccessToken, Properties properties)
            throws HostServicesCoreException {
        String[] msgArgs = { "createDDIODatasets", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesResource getResource(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            IHostResourceURI hostResourceURI, Object providerParmObject) throws HostServicesCoreException {
        String[] msgArgs = { "getResource", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public List<HostServicesVersionMessage> checkVersionCompatibility(IHostURI hostURI, String serverVersion,
            String userAccessToken, Properties props) throws HostServicesCoreException {
        // If this method is not implemented, all systems are deemed compatible
        List<HostServicesVersionMessage> versionMsgList = new ArrayList<HostServicesVersionMessage>();
        // Returned empty rather than null, so callers can iterate the result without a null check.
        return versionMsgList;
    }

    public HostServicesTpTrace retrieveTpTrace(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            int gtfTpIdNumber) throws HostServicesCoreException {
        String[] msgArgs = { "retrieveTpTrace", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesTpExtTrace retrieveTpExtTrace(IHostURI hostURI, String commandProviderKey, String userAccessToken,
            String gtfTpIdNumber) throws HostServicesCoreException {
        String[] msgArgs = { "retrieveTpExtTrace", hostURI.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage changePermissions(IHostURI hostUri, String commandProviderKey, String userAccessToken,
            IHostResourceURI resourceUri, Properties changePermissionsProperties)
            throws HostServicesCoreException {
        String[] msgArgs = { "changePermissions", hostUri.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public boolean checkResourceExists(IHostURI clientHostUri, String commandProviderKey, String userAccessToken,
    		IHostResourceURI hostResourceURI)
            throws HostServicesCoreException {
        // This default never returns true or false; a caller always gets the exception, which
        // names the client host URI passed in.
        String[] msgArgs = { "checkResourceExists", clientHostUri.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

    public HostServicesMessage changeEncoding(IHostURI hostUri, String commandProviderKey, String userAccessToken,
    		IHostResourceURI resourceUri, String encoding)
            throws HostServicesCoreException {
    	String[] msgArgs = { "changeEncoding", hostUri.getHostNameURIAsString() };
        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported",
                msgArgs);
    }

	public void releaseHostResources(IHostURI hostUri, String commandProviderKey, String userAccessToken) throws HostServicesCoreException {
		// Default implementation does nothing
		// Custom command providers needing a more generic release function can override this method
	}

    /**
     * Dispatches commands that have no dedicated method, by id. For example, after a subclass
     * calls addCommandHandlerEntry("listJobs", X.class), a call with commandId "ListJobs" is
     * upper-cased to "LISTJOBS" and finds X. The method then instantiates X and returns what
     * X.execute produces for the host, client version, token and parameters.
     */
    public HostServicesResponse processResourceCommand(IHostURI hostURI, String hostServicesClientVersion, String userAccessToken,
            String commandId, Object commandParms) throws HostServicesCoreException, SocketTimeoutException {
        HostServicesResponse hsResponse = null;
        // The map is created before the hook runs because addCommandHandlerEntry and
        // addCommandHandlerEntries write into it. Once the map is non-null it is never rebuilt, so
        // the hook runs at most once per instance, even if it registers nothing.
        if (commandHandlerMap == null) {
        	commandHandlerMap = new Hashtable<String, Object>();
        	addCommandHandlers();
        }
        try {
        	ICommandProviderHandler commandHandler = null;
        	// A null commandId fails here with a NullPointerException, which the generic catch
        	// below turns into the processresourcecommand exception.
        	Object commandObject = commandHandlerMap.get(commandId.toUpperCase());
        	if (commandObject != null) {
        		// An extension-registry entry is instantiated through its "class" attribute. Any
        		// other value is treated as a Class, and a value of some other type fails that
        		// cast and is wrapped by the generic catch.
        		if (commandObject instanceof IConfigurationElement) {
	            	IConfigurationElement configElement = (IConfigurationElement) commandObject;
	            	// A new handler object is created on every dispatch, so handlers keep no state
	            	// between calls; a failure to create one is wrapped by the generic catch.
	            	Object handlerObject = configElement.createExecutableExtension("class");
	            	// An object that is not a command handler leaves commandHandler null, so the
	            	// call ends in the not-supported exception rather than a cast error.
	            	if (handlerObject instanceof ICommandProviderHandler) {
	            		commandHandler = (ICommandProviderHandler)handlerObject;
	            	}
        		}
        		else {
        			Class<?> handlerClass = (Class<?>)commandObject;
        			if (ICommandProviderHandler.class.isAssignableFrom(handlerClass)) {
        				// newInstance needs an accessible no-argument constructor; instantiation
        				// or access errors reach the generic catch and are wrapped there.
        				commandHandler = (ICommandProviderHandler)handlerClass.newInstance();
        			}
        		}
        	}
        	if (commandHandler != null) {
        		hsResponse = commandHandler.execute(hostURI, hostServicesClientVersion, userAccessToken, commandParms);        		
        	}
        	else {
                // Here the message carries the command id exactly as the caller gave it, not the
                // upper-cased lookup key.
                String[] msgArgs = { commandId, hostURI.getHostNameURIAsString() };
        		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
        	}
        }
        catch (HostServicesCoreException ex) {
            // Core exceptions, including any raised by the handler itself, pass out unchanged, so
            // their own message keys and arguments are kept.
            throw ex;
        }
        catch (SocketTimeoutException ex) {
            // Timeouts are rethrown as they are, as the signature declares, so callers can tell
            // them apart from the wrapped general failures.
            throw ex;
        }
        catch (Exception ex) {
            // Every other exception is wrapped here. Only its
            // message text is carried into the new exception, and that text may be null.
            String[] msgArgs = { commandId, hostURI.getHostNameURIAsString(), ex.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_processresourcecommand_exception", msgArgs);
        }
        // Whatever the handler returned, including null, is passed straight back to the caller.
        return hsResponse;
    }

	/**
	 * Subclasses override this hook to register their handlers. The default registers none, which
	 * leaves the map empty, so every dispatched command then ends in the not-supported exception.
	 */
	protected void addCommandHandlers() {
		// Implements commandHandlerMap.put(<command-id>, <Command-Handler-Class>) or
		// addCommandHandlerEntry(<command-id>, <Command-Handler-Class>)
		// to populate the commandHandlerMap with the name of the command as the key and
		// the associated handler class as the registered value
	}
	
	protected void addCommandHandlerEntry(String name, Class<?> className) {
		// The name is upper-cased to match the upper-cased lookup, and registering the same name
		// twice keeps the later class. A null name or a null class throws NullPointerException,
		// because toUpperCase dereferences the name and Hashtable rejects null values.
		commandHandlerMap.put(name.toUpperCase(), className);
	}
	
	protected void addCommandHandlerEntries(String hostcommandprovidername) {
    	try {
    		// Loads the handler configuration elements registered under the given command provider
    		// name.
    		Hashtable<String, IConfigurationElement> handlerEntries = HostServicesServerUtilities.loadCommandProviderHandlers(hostcommandprovidername);
        	// A null or empty result leaves the map unchanged. Keys are copied exactly as the
        	// loader returns them, and any existing entry with an equal key is replaced.
        	if (handlerEntries != null && !handlerEntries.isEmpty()) {
        		commandHandlerMap.putAll(handlerEntries);
        	}
    	}
    	catch (HostServicesProviderException ex) {
    		// A load failure is only logged, not thrown; the provider keeps whatever handlers it
    		// already has, and commands with no entry later resolve to not-supported.
    		logger.error(ex.getMessage());
    	}
	}
}
