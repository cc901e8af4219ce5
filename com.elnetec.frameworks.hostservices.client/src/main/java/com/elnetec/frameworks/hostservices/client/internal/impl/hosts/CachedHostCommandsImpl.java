package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.configuration.api.HostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.extended.api.LicenseManager;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostCommands;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostServicesResourceJob;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostSystemImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.client.ui.HostUI;
import com.elnetec.frameworks.hostservices.client.ui.IHostUI;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsUseridPassword;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystem;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystems;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesVersionMessage;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;

/**
 * This class implements the Host command operations with a host.
 */
abstract class CachedHostCommandsImpl extends CachedHostDataImpl implements ICachedHostCommands {

	private static final HostServicesLogger logger = new HostServicesLogger(CachedHostCommandsImpl.class);
	
	/**
	 * Flag to clone connection data from server to host
	 */
	private static final String SYSTEM_PROPERTY_CLONE_SERVER_HOST = "hostservices.test.clone.server.host";
	
	/**
	 * Constructor
	 *         
	 * @param serverURI - The server URI identifying the server that manages the host.
	 * @param hostURI - The host URI containing information (e.g. type,
	 *               hostName, etc) on the host
	 * @param hostProperties - A list (name value pair) of host properties.
	 */
	public CachedHostCommandsImpl(IServerURI serverURI, IHostURI hostURI, Properties hostProperties) {
		super(serverURI, hostURI, hostProperties);
		logger.debug("Created class: " + CachedHostCommandsImpl.class.getName());
	}
	
	/**
	 * Start or open a connection to the Host and returns the connection status.
	 *               
	 * @return boolean - connection status
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public boolean connect()
			throws HostServicesException {
		// Check if this host already has a UI connection token to the server
		if (!super.hasUIConnectionToken()) {
			// Invoke the UI open operation to enable the host user to
			// supply needed credentials, etc.
	    	return HostUI.getInstance().openHost(super.getHostURI(), true);
		}
		// This is reached only when a UI token already exists, so no login UI is shown.
		return super.hasUIConnectionToken();
	}
	
	/**
	 * Start or open a connection to the Host and returns the connection status.
	 * <p>
	 * Note - The <CODE>Properties</CODE> argument can be used to specify additional
	 * connection information such as the inactivity timeout. 
	 * <p>
	 * @param hostCredentials - credentials used to open the connection
	 * @param connectProperties - list of connection properties             
	 * @return boolean - connection status
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public boolean connect(IHostCredentials hostCredentials, Properties connectProperties)
			throws HostServicesException {
		// The server is opened only when this host has no UI token there yet. An existing UI token
		// is reused as is.
		String commonConnectionToken = null;
		IServerURI serverURI = getServerURI();
		ServerInfo serverInfo = getServerInfo(serverURI);
		if (serverInfo == null || serverInfo.getUiConnectionToken() == null) {
			// A non-zero host inactivity timeout is forwarded to the open, creating
			// connectProperties if needed. For example, "30" adds HostInactivityTimeOut=30, and
			// "0" adds nothing. A non-numeric value throws NumberFormatException.
			String inactivity = getProperty("HostInactivityTimeOut", "0");
			int id = Integer.parseInt(inactivity);
			if ( id != 0 ) {
				if ( connectProperties == null)
					connectProperties = new Properties();
				connectProperties.setProperty("HostInactivityTimeOut", inactivity);
			}
			String connectionToken =
				connect(serverURI, hostCredentials, connectProperties, CallerContext.Extended);
			serverInfo = getServerInfo(serverURI);
			if (connectionToken != null && serverInfo != null) {
				serverInfo.setUiConnectionToken(connectionToken);
				commonConnectionToken = connectionToken;
			}
		}

		// Also open the host on a local clone of the server connection
		// Note - This action is not performed on the internal server
		if ( getType().equals("zos") && ! serverURI.isInternalURI()) {
			// Cloning is on unless this system property is explicitly set to something other than
			// "true". It runs only for "zos" hosts on a non-internal server.
			String propValue = System.getProperty(SYSTEM_PROPERTY_CLONE_SERVER_HOST, "true");
			boolean cloneServerHost = Boolean.parseBoolean(propValue);
			if (cloneServerHost) {
				// The clone server is opened only if its local connection could be created and
				// pinged. When it cannot, the host stays connected on the primary server alone.
				boolean connectionCreated = createLocalCloneOfServerConnectionForHost();
			    if (connectionCreated) {
					IServerURI cloneServerURI = HostServicesCoreUtilities.getCloneServerURI();
					ServerInfo cloneServerInfo = getServerInfo(cloneServerURI);
					if (cloneServerInfo == null || cloneServerInfo.getUiConnectionToken() == null) {
						try {
							if ( connectProperties == null)
								connectProperties = new Properties();
							// The primary token is forwarded only when the primary open happened
							// in this call. Note that the caller's Properties object receives the
							// added keys.
							if ( commonConnectionToken != null)
								connectProperties.setProperty("HostCommonAccessToken", commonConnectionToken);
							String uiConnectionToken =
								connect(cloneServerURI, hostCredentials, connectProperties, CallerContext.Extended);
							if (uiConnectionToken != null && cloneServerInfo != null) {
								cloneServerInfo.setUiConnectionToken(uiConnectionToken);
							}
						} catch (HostServicesException ex) {
							// A clone open failure is logged and swallowed, so it never changes
							// the result of the primary connect.
							logger.error(ex.getLocaleUSMessage()); // just log
						}
					}
			    }
			}
		}

		// The result reflects the primary UI token only, not whether the clone open succeeded.
		return hasUIConnectionToken();
	}
	
	/**
	 * Start an API connection to the Host and returns the access token to the Host
	 *               
	 * @return String -  Access Token to the Host
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public String connectEx() throws HostServicesException {

		// The Extended context stores the new token in the UI token set, so a plain disconnect()
		// closes it.
		return connectEx((Properties) null, CallerContext.Extended);
	}	
	/**
	 * Start an API connection to the Host and returns the access token to the Host
	 *               
	 * @param callerContext - CallerContext 
	 * @return String -  Access Token to the Host
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public String connectEx(CallerContext callerContext) throws HostServicesException {

		return connectEx((Properties) null, callerContext);
	}
	
	/**
	 * Start an API connection to the Host and returns the access token to the Host
	 * <p>
	 * Note - The <CODE>Properties</CODE> argument can be used to specify additional
	 * connection information. 
	 * <p>                
	 * @param connectProperties - list of connection properties             
	 * @param callerContext - CallerContext 
	 * @return String -  Access Token to the Host 
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public String connectEx(Properties connectProperties, CallerContext callerContext)
			throws HostServicesException {
		IServerURI serverURI = getServerURI();
		return connect(serverURI, null, connectProperties, callerContext);
	}

	/**
	 * Opens the host on the given server and records the resulting token. The properties sent
	 * start from the given credentials, or else from the credentials remembered for that server,
	 * or else from an empty set.
	 */
	private String connect(IServerURI serverURI, IHostCredentials hostCredentials,
			Properties openProperties, CallerContext callerContext)
		throws HostServicesException {

		String connectionToken = null;
		Properties openCommandProperties = null;
		if ( hostCredentials != null) {
			// Convert host credentials to host properties
			openCommandProperties = hostCredentials.convertCredentialsToProperties();
		} else {
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo != null && serverInfo.getUiCredentials() != null) {
				openCommandProperties = serverInfo.getUiCredentials().convertCredentialsToProperties();
			} else {
				openCommandProperties = new Properties();
			}
		}
		if ( openProperties != null) {
			// putAll lets caller-supplied open properties override any credential-derived key of
			// the same name.
			openCommandProperties.putAll(openProperties);
		}

		try {
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			connectionToken =
					commands.open(getHostURI(), HostServicesCommonUtilities.getInstance().getLocalHostName(), openCommandProperties);
			// The server info is created on the first successful open. When no credentials were
			// passed, the credentials already stored for the server are kept.
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo == null) {
				serverInfo = createServerInfo(serverURI);
				serverInfo.setUiCredentials(hostCredentials);
			} else if ( hostCredentials != null) {
				serverInfo.setUiCredentials(hostCredentials);
			}

			// Tokens opened for a User caller go into the API set and mark the host with
			// HAS_CLIENT_API_CONNECTIONS. All other caller contexts go into the UI set, which a
			// plain disconnect() closes.
			if (CallerContext.User.equals(callerContext)) {
				serverInfo.getValidAPIConnectionTokens().add(connectionToken);
				setProperty("HAS_CLIENT_API_CONNECTIONS", "true");
			} else {
				serverInfo.getValidUIConnectionTokens().add(connectionToken);
			}
			// This mapping is what lets disconnect(String) find the server for a token later.
			mapConnectionTokenToServerURI(connectionToken, serverURI);

			// Every open property is also copied into the host's cached properties, so later
			// property reads see it.
			if ( openProperties != null ) {
				// Add the extended properties to the host properties
				for ( Iterator<Object> iterator = openProperties.keySet().iterator(); iterator.hasNext(); ) {
					String key = (String) iterator.next();
					setProperty(key, openProperties.getProperty(key));
				}
			}

			if ( hostCredentials != null ) {
				setProperty("HostUserName", hostCredentials.getUserID());
				setProperty("HostCodepage", hostCredentials.getCodePage());
				setProperty("HostUserGroupID", hostCredentials.getGroupId());
				String newEncryptedPassword = null;
				IHostCredentialsUseridPassword uipCredentials = null;
				if ( hostCredentials instanceof IHostCredentialsUseridPassword ) {
					uipCredentials = (IHostCredentialsUseridPassword) hostCredentials;
					newEncryptedPassword = uipCredentials.getNewEncryptedPassword();
				}
				// A non-empty new encrypted password wins over the current authentication string.
				// For example, new "X" with current "Y" gives "X"; new "" with current "Y" gives
				// "Y".
				String password = ((newEncryptedPassword != null && newEncryptedPassword.length() != 0) ? newEncryptedPassword : hostCredentials.getAuthenticationString());
				hostCredentials.setAuthenticationString(password);
				// The new password is cleared after being adopted, so a later connect with the
				// same credentials object does not apply it again.
				if ( uipCredentials != null ) uipCredentials.setNewEncryptedPassword(null);
				setProperty("HostAuthenticationString", password);
				setProperty("HostAuthenticationType", hostCredentials.getAuthenticationType().toString());
			}

			// The license is requested only after the open succeeded and the token was cached. Its
			// failure is reported through the catch blocks below.
			LicenseManager.getInstance().getWorkbenchLicense(getHostURI());
		} 
		catch (HostServicesCoreException e) {
			// Modify the rc and reason codes for standard user error condition
			HostServicesCoreException coreException = e;

			// The reason code is rewritten only when saved credentials were used, so the user sees
			// an open error tied to the stored credentials. Other core failures are wrapped
			// unchanged below.
			if ( hostCredentials != null && hostCredentials.getUsedSavedCredentials()) {
				// More than likely the user has failed authentication
				int returnCode = coreException.getReturnCode();
				String reason = coreException.getReason();
				// Only return code 8 with reason "00000001" is rewritten. Every other code pair
				// keeps its original reason.
				if ( returnCode == 8 && reason.compareTo("00000001") == 0 ) {
					reason = "000000014";
					coreException = new HostServicesCoreException(returnCode, reason, null);
				}
				String[] messageArgs = { getHostDisplayName(), serverURI.getServerNameURIAsString(), coreException.getLocalizedMessage()};
				HostServicesException hostException =
					HostServicesClientObjectFactory.createHostServicesException(coreException, "hostservices_open_exception", messageArgs);

				logger.error("ERROR: Method: CachedHostDataImpl.open - " + coreException.getMessage(Locale.US));
				throw hostException;
			}

			String[] messageArgs = { getHostDisplayName(), serverURI.getServerNameURIAsString(), e.getLocalizedMessage()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_open_exception", messageArgs);
			throw hostException;
		}
		catch (Exception e) {
			// Any non-core failure, including runtime exceptions from the license or the token
			// bookkeeping, is wrapped as an open exception using its toString text.
			String[] messageArgs = { getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_open_exception", messageArgs);
			throw hostException;
		}

		return connectionToken;
	}

	/**
	 * Terminates or close the Host connection.
	 * 
	 * @param showLogoffPrompts  - flag to show or disable server logoff prompts based
	 *                             on preference settings
	 * @return boolean - flag disconnect result status
	 * @throws HostServicesException, if an error occurs.
	 *
	 */
	public boolean disconnect(boolean showLogoffPrompts)
	throws HostServicesException {
		// Returns false when there was no UI token. Otherwise it returns whether a UI token is
		// still held after the close, so true means the host is still connected.
		if (super.hasUIConnectionToken()) {
			// Invoke the UI close operation if a UI is available,
			// otherwise close the host connections directly.
			IHostUI hostUI = null;
			// When no UI instance is available, the host's connections are closed directly,
			// without prompts.
			try {
				hostUI = HostUI.getInstance();
			} catch (HostServicesException ex ) {
				hostUI = null;
			}
			if (hostUI != null) {
				// Close mode 1 is used when prompts are suppressed, and mode 3 otherwise.
				if ( ! showLogoffPrompts ) {
					HostUI.getInstance().closeHost(super.getHostURI(), IHostUI.HOST_CLOSE_TYPE_NORMAL_UI);
				} else {
					HostUI.getInstance().closeHost(super.getHostURI(), IHostUI.HOST_CLOSE_TYPE_NON_UI);
				}
			} else {
				disconnect();
			}
	    	return super.hasUIConnectionToken();
		}
		return false;
	}
	
	/**
	 * Returns the credential provider associated with this Host.
	 * 
	 * @return CredentialProvider -instance of a CredentialProvider.
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public IHostServicesCredentialProvider getCredentialProvider() throws HostServicesException {
		// The provider ID is resolved first, which for hci hosts may query the server for
		// properties.
		String credentialServiceProviderId = getCredentialProviderId(super.getHostURI());
		try {
			return HostServicesCredentialsManager.getInstance().getCredentialProvider(credentialServiceProviderId);
		} catch (HostServicesCoreException e) {
			throw HostServicesException.createInstance(e);
		}
	}

	/**
	 * Gets the corresponding <CODE>HostSystem</CODE> instance if the given URI
	 * represents a system of this host.
	 * 
	 * @param hostSystemURI  -  host system URI identifying text that
	 *                     addresses a sub-system of a host.
	 * @return HostSystem - HostSystem instance for specified systemURI or <CODE>null</CODE>
	 *                         if not found.
	 *
	 */
	public IHostSystem getHostSystem(IHostSystemURI hostSystemURI) {
		IHostURI hostURI = super.getHostURI();
		if ( (hostURI != null)  & (hostSystemURI != null) ) {
			// Determine the system an look for the system obj in the cache
			String systemType = null;
			// Only hci, cics and tso scheme URIs are searched. Any other scheme, or a lookup
			// error, gives null.
			if ( hostSystemURI.isSchemeOfType("hci://")) {
				systemType = "zos";
			} else if ( hostSystemURI.isSchemeOfType("cics://")) {
				systemType = "zos-cics";
			} else if ( hostSystemURI.isSchemeOfType("tso://")) {
				systemType = "zos-tso";
			}
			if ( systemType != null) {
				try {
					List<IHostSystem> hostSystemList = getHostSystems(systemType);
					if ( hostSystemList != null) {
						if ( ! hostSystemList.isEmpty() ) {
							for ( Iterator<IHostSystem> itor = hostSystemList.iterator(); itor.hasNext(); ) {
								IHostSystem hostSystem = itor.next();
								if ( hostSystemURI.equals(hostSystem.getSystemURI())) {
									return hostSystem;
								}
							}
						}
					}
				} catch (HostServicesException e) {
					return null;
				}

			}
		}
		return null;
	}	

	/**
	 * Gets the Host systems administered by the server that are associated with
	 * this host and the specified type of Host system (such as 'zos', 'zos-tso'
	 * and 'zos-cics').
	 *
	 * @param type - the Host system type, such as zos, zos-tso and zos-cics.
	 * @return HostSystemList -  A list of HostSystem.
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public List<IHostSystem> getHostSystems(String type)
	throws HostServicesException {
		// The first call fills the cache for all three system types from one server request. Later
		// calls read only the cache, even for other types.
		if ( isHostSystemsListEmpty() ) {
			HostServicesSystems hsSystems = getHostSystems();
			List<IHostSystem> systemList = convertHSSListToISystemList(hsSystems.getHCISystems());
			addHostSystemsList("zos", systemList);
			systemList = convertHSSListToISystemList(hsSystems.getCICSSystems());
			addHostSystemsList("zos-cics", systemList);
			systemList = convertHSSListToISystemList(hsSystems.getTSOSystems());
			addHostSystemsList("zos-tso", systemList);
		}
		return getHostSystemsList(type);
	}

	/**
	 * An empty or missing server list becomes null, not an empty list.
	 */
	private List<IHostSystem> convertHSSListToISystemList(List<HostServicesSystem> hsSystemList) {
		List<IHostSystem> systemList = null;
		if (hsSystemList != null && !hsSystemList.isEmpty()) {
			systemList = new ArrayList<IHostSystem>(hsSystemList.size());
			for ( HostServicesSystem hsSystem : hsSystemList ) {
				IHostSystem hostSystem = new HostSystemImpl(getHostURI(), hsSystem);
				systemList.add(hostSystem);
			}
			return systemList;
		}
		return systemList;

	}

	/**
	 * The license is obtained before the systems query. Any failure is reported as an open
	 * exception.
	 */
	private HostServicesSystems getHostSystems() throws HostServicesException {
		HostServicesSystems hsSystems = null;
		IServerURI serverURI = getServerURI();
		try{
			// Obtain the license for this host
			LicenseManager.getInstance().getWorkbenchLicense(getHostURI());
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			hsSystems = commands.getSystems(getHostURI());
			return hsSystems;
		}catch (Exception e) {
			String[] messageArgs = { getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_open_exception", messageArgs);

			logger.error("ERROR: Method: CachedHostDataImpl.getHostSystems - " + hostException.getMessage());
			throw hostException;
		}
	}

	/**
	 * Refresh the application's cache of Host property entries with
	 * actual properties obtained from the server and returns a list (pair) of
	 * Host properties.
	 * 
	 * @return Properties - A list (name value pair) of Host properties.
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public Properties refreshProperties()
	throws HostServicesException {
		return retrieveProperties(true);
	}

	/**
	 * With a UI token, all properties are refreshed. Without one, only the properties available to
	 * an API connection are fetched for known schemes; for other schemes the result is null, not
	 * an empty set.
	 */
	public Properties retrieveProperties()
	throws HostServicesException {
		Properties hostProperties = null;
		IHostURI hostURI = super.getHostURI();
		if (super.hasUIConnectionToken()) {
			// Force a refresh of the latest properties
			hostProperties = retrieveProperties(true);
		} else {
			// Default command provider key
			String commandProviderType = null;
			if ( hostURI.isSchemeOfType("hci://")) {
				commandProviderType = "ZOSFiles";
			} else if ( hostURI.isSchemeOfType("jdbc")) {
				commandProviderType = "database";
			} else if ( hostURI.isSchemeOfType("filesystem://")) {
				commandProviderType = "LocalFiles";
			}

			if ( commandProviderType != null ) {
				// Retrieve only the properties that are available for api connection
				hostProperties = retrieveProperties(commandProviderType, true);
			}
		}
		return hostProperties;
	}

	public Properties retrieveProperties(boolean forceRefresh)
	throws HostServicesException {
		return retrieveProperties("ALL", forceRefresh);
	}

	public Properties retrieveProperties(String commandProviderKey, boolean forceRefresh)
	throws HostServicesException {
		IServerURI serverURI = getServerURI();
		String uiConnectionToken = null;
		ServerInfo serverInfo = getServerInfo(serverURI);
		if (serverInfo != null) {
			uiConnectionToken = serverInfo.getUiConnectionToken();
		}

		return retrieveProperties(commandProviderKey, uiConnectionToken, forceRefresh);
	}

	/**
	 * The server is queried only when the cache is empty or a refresh is forced. The result is
	 * always a new Properties object built from the cache.
	 */
	private Properties retrieveProperties(String commandProviderKey, 
			String connectionToken,	
			boolean forceRefresh)
	throws HostServicesException {
		IHostURI hostURI = super.getHostURI();
		Properties properties = new Properties();
		if (isPropertiesEmpty() || forceRefresh) {
			IServerURI serverURI = getServerURI();
			try{
				// "ALL" with no token is narrowed to the scheme's provider key. For an
				// unrecognized scheme, the key stays "ALL".
				if ( commandProviderKey.equalsIgnoreCase("ALL") && connectionToken == null ) {
					// Default command provider key
					getHostURI();
					if ( hostURI != null ) {
						if ( hostURI.isSchemeOfType("hci://")) {
							commandProviderKey = "ZOSFiles";
						} else if ( hostURI.isSchemeOfType("jdbc")) {
							commandProviderKey = "database";
						} else if ( hostURI.isSchemeOfType("filesystem://")) {
							commandProviderKey = "LocalFiles";
						}
					}
				}
				if ( commandProviderKey != null ) {
					// Use the caller specified the command provider key
					// Retrieve only the properties that are available for api connection
					IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
					Properties hsProps = commands.retrieveHostProperties(getHostURI(), commandProviderKey, connectionToken);
					updateProperties(hsProps);
				}
			}catch (Exception ex) {
				// A HostServicesException is rethrown as is to avoid wrapping it twice.
				if ( ex instanceof HostServicesException ) {
					throw (HostServicesException) ex;
				}

				String[] messageArgs = { getHostDisplayName(), serverURI.getServerNameURIAsString(), ex.toString()};
				HostServicesException hostException =
					HostServicesClientObjectFactory.createHostServicesException(ex, "hostservices_retrieveproperties_exception", messageArgs);

				logger.error("ERROR: Method: CachedHostDataImpl.retrieveProperties - " + hostException.getMessage());
				throw hostException;
			}
		}

		// Simply copy the cached properties from the cache
		if (!isPropertiesEmpty()) {
			for (Iterator<Object> iterator = getPropertiesKeySetIterator(); iterator.hasNext();) {
				String propertyName = (String) iterator.next();
				// The cached password is never returned to callers, and null values are skipped.
				if (propertyName != null && ( ! propertyName.equals("HostAuthenticationString")) ) {
					String propertyValue = getProperty(propertyName);
					if (propertyValue != null) {
						properties.setProperty(propertyName, propertyValue);
					}
				}
			}
		}
		return properties;
	}

	public HostServicesTpTrace retrieveTpTrace(int tpId)
	throws HostServicesException {
		IServerURI serverURI = super.getServerURI();
		IHostURI hostURI = super.getHostURI();
		try	{
			String uiConnectionToken = super.getUIConnectionToken();
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			// Traces always use the ZOSFiles provider and the host's UI token.
			return commands.retrieveTpTrace(hostURI, "ZOSFiles", uiConnectionToken, tpId);
		}catch (Exception e) {
			String[] messageArgs = { super.getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_tp_trace_exception", messageArgs);

			logger.error("ERROR: Method: HostMangerImpl.retrieveTpTrace - " + hostException.getMessage(), e);
			throw hostException;
		}	
	}

	public HostServicesTpExtTrace retrieveTpExtTrace(String extCommand)
	throws HostServicesException {
		IServerURI serverURI = super.getServerURI();
		IHostURI hostURI = super.getHostURI();
		try	{
			String uiConnectionToken = super.getUIConnectionToken();
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			return commands.retrieveTpExtTrace(hostURI, "ZOSFiles", uiConnectionToken, extCommand);
		}catch (Exception e) {
			String[] messageArgs = { super.getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_tp_ext_trace_exception", messageArgs);

			logger.error("ERROR: Method: HostMangerImpl.retrieveTpExtTrace - " + hostException.getMessage(), e);
			throw hostException;
		}	
	}

	public IHostServicesResponse SyncExecuteCommand(String commandProviderKey, 
			String connectionToken, 
			String command,
			Object commandParms ) throws HostServicesException {

		return SyncExecuteCommandProviderCommand(commandProviderKey, connectionToken, command, commandParms, (IHostResourceToken) null);
	}


	public IHostServicesResponse SyncExecuteCommand( String commandProviderKey, 
			String command, Object commandParms ) 
	throws HostServicesException {

		// The UI token may be null here; validation then falls back to the UI token again and
		// throws if none is valid.
		String uiConnectionToken = super.getUIConnectionToken();
		return SyncExecuteCommandProviderCommand(commandProviderKey, uiConnectionToken, command, commandParms, (IHostResourceToken) null);
	}

	public IHostServicesResponse SyncExecuteCommand( String commandProviderKey, 
			String command, 
			Object commandParms,
			IHostResourceToken hostResourceToken ) 
	throws HostServicesException {

		String uiConnectionToken = super.getUIConnectionToken();
		return SyncExecuteCommandProviderCommand(commandProviderKey, uiConnectionToken, command, commandParms, hostResourceToken);
	}

	public IHostServicesResponse SyncExecuteCommand(String commandProviderKey,
			String connectionToken, 
			String command,
			Object commandParms, 
			IHostResourceToken hostResourceToken ) throws HostServicesException {

		return SyncExecuteCommandProviderCommand(commandProviderKey, connectionToken, command, commandParms, hostResourceToken);
	}

	public IHostServicesResponse AsyncExecuteCommand( String commandProviderKey, 
			String command, Object commandParms,
			List<IJobChangeListener> jobChangeListenerList) throws HostServicesException {

		// Execute the command
		return AsyncExecuteCommandProviderCommand(commandProviderKey, null, command, commandParms, (IHostResourceToken) null, jobChangeListenerList);
	}

	public IHostServicesResponse AsyncExecuteCommand( String commandProviderKey, 
			String connectionToken, 
			String command,
			Object commandParms,
			List<IJobChangeListener> jobChangeListenerList ) throws HostServicesException {

		// Execute the command
		return AsyncExecuteCommandProviderCommand(commandProviderKey, connectionToken, command, commandParms, (IHostResourceToken) null, jobChangeListenerList);
	}

	public IHostServicesResponse AsyncExecuteCommand( IHostURI hostURI,String commandProviderKey, 
			String command,
			Object commandParms, 
			IHostResourceToken hostResourceToken, 
			List<IJobChangeListener> jobChangeListenerList ) throws HostServicesException {

		return AsyncExecuteCommand(commandProviderKey, null, command, commandParms, hostResourceToken, jobChangeListenerList);
	}

	public IHostServicesResponse AsyncExecuteCommand( String commandProviderKey, 
			String connectionToken, 
			String command, 
			Object commandParms, 
			IHostResourceToken hostResourceToken, 
			List<IJobChangeListener> jobChangeListenerList ) throws HostServicesException {
		return AsyncExecuteCommandProviderCommand(commandProviderKey, connectionToken, command, commandParms, hostResourceToken, jobChangeListenerList);
	}

	public List<HostServicesVersionMessage> checkVersionCompatibility()
	throws HostServicesException {
		IServerURI serverURI = super.getServerURI();
		IHostURI hostURI = super.getHostURI();
		try	{
			String uiConnectionToken = super.getUIConnectionToken();
			Properties hostProperties = super.getProperties();
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			// Version checks send the current cached host properties and use the "ALL" provider
			// key.
			return commands.checkVersionCompatibility(hostURI, "ALL", uiConnectionToken, hostProperties);
		}catch (Exception e) {
			String displayName = super.getHostDisplayName();
			String[] messageArgs = { displayName, serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_check_version_compatibility_exception", messageArgs);

			logger.error("ERROR: Method: HostMangerImpl.checkVersionCompatibility - " + hostException.getMessage());
			throw hostException;
		}
	}

	/**
	 * Picks the credential provider ID for the host scheme. Every path that cannot decide, fails,
	 * or yields null, empty or "$DEFAULT" ends with the user-name/password dialog provider.
	 */
	private String getCredentialProviderId(IHostURI hostURI) {
		String credentialServiceProviderId = null;
		IServerURI serverURI = super.getServerURI();
		if ( hostURI.isSchemeOfType("filesystem://") ) {
			credentialServiceProviderId = "HostExplorer.CredentialProvider.UserNamePasswordDialog";
		} else if ( hostURI.isSchemeOfType("hci://") ) {
			try {
				// If the smartcard flag is not cached yet, the ZOSFiles properties are fetched
				// first. A failed fetch is ignored, and the flag then defaults to "false".
				String smartcardRequired = super.getProperty("HostSmartcardRequired", null); 
				if (  smartcardRequired == null ) {
					// Retrieve the host properties from the server
					try {
						retrieveProperties("ZOSFiles", true);
					}catch (HostServicesException e) {
						// Ignore for now
					}
				}
				smartcardRequired = super.getProperty("HostSmartcardRequired", "false");    				
				if (  smartcardRequired.equalsIgnoreCase("true") ) {
					credentialServiceProviderId = "HostExplorer.CredentialProvider.SmartCard";
				} else {
					// Without a smartcard requirement, the provider comes from the HCI connection
					// configured for this host's name and port on the server.
					IHCIConnection mfConnection = 
						HostConfigurationManager.getHCIConfigurationProvider().retrieveHCIConnectionById(serverURI, hostURI.getHost(), hostURI.getPort());
					credentialServiceProviderId = mfConnection.getCredentialProviderId();
				}
			} catch (HostServicesCoreException e) {
				credentialServiceProviderId = "HostExplorer.CredentialProvider.UserNamePasswordDialog";
			}
		} else if ( hostURI.isSchemeOfType("jdbc") ) {
			try {
				IDatabaseConnection dbConnection = 
					HostConfigurationManager.getDatabaseConfigurationProvider().retrieveDatabaseConnection(serverURI, hostURI.getHostNameURIAsString());
				credentialServiceProviderId = dbConnection.getCredentialProviderId();
				// A smartcard provider configured for a database connection is replaced by the
				// dialog provider.
				if ( "HostExplorer.CredentialProvider.SmartCard".equalsIgnoreCase(credentialServiceProviderId) ) {
					credentialServiceProviderId = "HostExplorer.CredentialProvider.UserNamePasswordDialog";
				}
			} catch (HostServicesCoreException e) {
				credentialServiceProviderId = "HostExplorer.CredentialProvider.UserNamePasswordDialog";
			}
		} else {
			credentialServiceProviderId = "HostExplorer.CredentialProvider.UserNamePasswordDialog";
		}
		if ( credentialServiceProviderId == null || credentialServiceProviderId.length() == 0 || "$DEFAULT".equalsIgnoreCase(credentialServiceProviderId) ) {
			credentialServiceProviderId = "HostExplorer.CredentialProvider.UserNamePasswordDialog";
		}
		return  credentialServiceProviderId;
	}	

	/**
	 * Runs a command as a background job and returns at once with an informational "scheduled"
	 * response. The command's real result is available only through the job and its listeners.
	 */
	private IHostServicesResponse AsyncExecuteCommandProviderCommand( String commandProviderKey,
			String connectionToken,
			String command,
			Object commandParms,
			IHostResourceToken hostResourceToken,
			List<IJobChangeListener> jobChangeListenerList ) throws HostServicesException {
		// The command provider key must be non-null and non-empty. It is checked before any
		// connection is opened.
		if ( commandProviderKey == null || commandProviderKey.length() == 0 ) {
			String[] msgArgs = { "commandProviderKey" };
			HostServicesException hostException = 
				HostServicesClientObjectFactory.createHostServicesException("hostServices_invalid_or_missing_parameter", msgArgs);
			throw hostException;			
		}

		// Invoke the command command processor
		if (connectionToken == null) {
			// However, make sure the host has a ui access token in order to
			// establish an api connection to the API to execute the host command
			String accessToken = null;
			try {
				super.getUIConnectionToken();
				// Without a caller token, a fresh connection is opened for this command alone, and
				// the job closes it when it finishes.
				accessToken = connectEx();
			}
			catch (HostServicesException ex) {
				String[] messageArgs = { super.getHostDisplayName(),ex.getLocalizedMessage()};
				HostServicesException hostException =
					HostServicesClientObjectFactory.createHostServicesException(ex, "hostservices_process_resource_hostopen_exception",
							messageArgs);
				throw hostException;
			}

			// Schedule the command as a background job that closes the access token when done
			executeCommandProviderCommandJob(super.getHostURI(),
					commandProviderKey,
					accessToken,
					command,
					commandParms,
					hostResourceToken,
					true,
					jobChangeListenerList);
		} else {
			// A caller-supplied token is validated now, so a bad token fails the call instead of
			// the job. The job leaves that token open.
			connectionToken = validateConnectionToken(super.getServerURI(), connectionToken);
			executeCommandProviderCommandJob(super.getHostURI(),
					commandProviderKey, connectionToken, command, commandParms,  hostResourceToken, false,
					jobChangeListenerList);
		}
		// notify the requesting client that the commandServices command is 
		// processing as a background job
		String[] msgArgs = { super.getHostDisplayName() };
		HostServicesMessage respMessage = 
			HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_process_resource_command_scheduled", msgArgs);
		return HostServicesClientObjectFactory.createHostServicesResponse(super.getHostURI(), respMessage);
	}	
	
	/**
	 * Both the key check and the token validation happen before the command runs on the calling
	 * thread.
	 */
	private IHostServicesResponse SyncExecuteCommandProviderCommand( String commandProviderKey,
			String connectionToken,
			String command,
			Object commandParms, 
			IHostResourceToken hostResourceToken) 
	throws HostServicesException {
		if ( commandProviderKey == null || commandProviderKey.length() == 0 ) {
			String[] msgArgs = { "commandProviderKey" };
			HostServicesException hostException = 
				HostServicesClientObjectFactory.createHostServicesException("hostServices_invalid_or_missing_parameter", msgArgs);
			throw hostException;			
		}

		connectionToken = validateConnectionToken(super.getServerURI(), connectionToken);
		
		return executeCommandProviderCommand(super.getHostURI(),
				commandProviderKey,
				connectionToken,
				command,
				commandParms,
				hostResourceToken);
	}

	/**
	 * Creates and schedules a job that executes a command provider command.
	 * 
	 * @param hostURI -
	 *            host system connection URI
	 * @param commandProviderKey -
	 *            key name identifying the command provider to execute
	 * @param connectionToken -
	 *            a valid host system connection token
	 * @param command -
	 *            the command to execute
	 * @param commandParms -
	 *            a JAXB content type
	 * @param hostResourceToken -
	 *            a strongly typed host resource token
	 * @param closeAccessAfterCompletion -
	 *            flag to close the connection token when the job completes
	 * @param jobChangeListenerList -
	 *            listeners to add to the job
	 * 
	 * @return HostServicesResourceJob - a job instance using HostServicesResourceJob class.
	 */
	private HostServicesResourceJob executeCommandProviderCommandJob(final IHostURI hostURI,
			final String commandProviderKey,
	        final String connectionToken,
	        final String command,
	        final Object commandParms,
	        final IHostResourceToken hostResourceToken,
	        final boolean closeAccessAfterCompletion,
	        List<IJobChangeListener> jobChangeListenerList ) {

		// Create job instance
		final String hostDisplayName = super.getHostDisplayName();
	
		// Create the job title
		String[] jobTitleMsgArgs = { hostDisplayName };
		String jobTitle =
			HostServicesMessages.getInstance().getLocalizedMessage("hostservices_process_resource_command_jobtitle", jobTitleMsgArgs);
	
		IHostResourceURI resourceURI = null;
		if (hostResourceToken != null)
			resourceURI = hostResourceToken.getHostResourceURI();
	
		// The job revalidates the token when it runs, because the token may have been closed
		// between scheduling and execution.
		HostServicesResourceJob job = new HostServicesResourceJob(hostURI, resourceURI, jobTitle)	{
			public IStatus run(IProgressMonitor monitor) {
				IStatus commandStatus = null;
				// Create the monitor title
				String[] taskTitleMsgArgs = { hostDisplayName };
	            String monitorText =
	            	HostServicesMessages.getInstance().getLocalizedMessage("hostservices_process_resource_command_tasktitle",
							                                                               taskTitleMsgArgs);
	            try {
		            // Set up the monitor
		            monitor.beginTask(monitorText, IProgressMonitor.UNKNOWN);
		            
					validateConnectionToken(getServerURI(), connectionToken);
					
					m_jobResponse = executeCommandProviderCommand(hostURI,
							commandProviderKey,
							connectionToken,
							command,
							commandParms,
							hostResourceToken);
					if ( m_jobResponse != null) {
						String message = m_jobResponse.getMessage();	
			            // A response of type 12 maps to an ERROR status and any other type to OK.
			            // When the response is null, the job returns a null status.
			            if (m_jobResponse.getType() == IHostServicesResponse.TYPE_ERROR) {
			            	commandStatus = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.client", IStatus.ERROR, message, null);
			            }else {
			            	commandStatus = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.client", IStatus.OK, message, null);
			            }
					}
				} catch (HostServicesException ex ) {
		        	commandStatus = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.client", IStatus.ERROR, ex.getLocalizedMessage(), ex);
				} finally {
					// The token is closed only if this job opened it, and this happens even when
					// the command failed. A close failure is logged, not reported in the job
					// status.
					if ( closeAccessAfterCompletion ) {
						// Close connection
						try {
							disconnect(connectionToken);
						} catch (HostServicesException ex ) {
							String[] messageArgs = { hostDisplayName,ex.getLocalizedMessage()};
							HostServicesException hostException =
								HostServicesClientObjectFactory.createHostServicesException(ex, "hostservices_process_resource_command_exception",
										messageArgs);
							logger.error(hostException.getLocaleUSMessage(), ex);
						}
					}
				}
				return commandStatus;
		    }
	    };
	    // The job is marked as a system-initiated background job rather than a user-initiated one,
	    // and it is given long-running priority.
	    job.setUser(false);
	    job.setPriority(Job.LONG);
	    
	    // Add JobChangeListener if defined
	    if ( jobChangeListenerList != null ) {
		    // Listeners are added before schedule(), so they cannot miss the job's scheduling or
		    // completion events.
		    if ( ! jobChangeListenerList.isEmpty() ) {
		    	for ( IJobChangeListener jobChangeListener : jobChangeListenerList )
		    		job.addJobChangeListener(jobChangeListener);
		    }	    
	    }
	
	    // Queue the job
	    job.schedule();
	    return job;
	}

	private IHostServicesResponse executeCommandProviderCommand(
			IHostURI hostURI, 
			String commandProviderKey,
			String connectionToken, 
			String command,
			Object commandParms,
			IHostResourceToken hostResourceToken) 
	throws HostServicesException {
		
		IServerURI serverURI = super.getServerURI();
		// When the parameters are Properties, HostURI and HostResourceURI are added only if
		// absent. Note that this writes into the caller's object.
		if (commandParms instanceof Properties) {
			Properties props = (Properties) commandParms;
			if ( props.getProperty("HostURI") == null ) {
				props.setProperty("HostURI", hostURI.getHostNameURIAsString());
			}
			if ( hostResourceToken != null ) {
				if ( props.getProperty("HostResourceURI") == null ) {
					props.setProperty("HostResourceURI", hostResourceToken.getHostResourceURI().toString());
				}
			}
		}
		// Validate connection token
		connectionToken = validateConnectionToken(getServerURI(), connectionToken);

		HostServicesResponse commandResponse = null;
		try {
			// Execute the command provider command
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			commandResponse = commands.processResourceCommand(hostURI, commandProviderKey, connectionToken, command, commandParms);
		} catch (Exception exception ) {
			// The failure is passed through the exception modifier before wrapping, so the message
			// reflects the modified exception.
			Exception modifiedException = HostServicesCoreExceptionModifier.modifyException(exception);
			String[] messageArgs = { super.getHostDisplayName(), modifiedException.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(modifiedException, "hostservices_process_resources_exception", messageArgs);
			logger.error("ERROR: Method: HostMangerInternalImpl.processResourceCommand - " + hostException.getMessage());
			throw hostException;
		}

		IHostServicesResponse hsResponse = null;
		if ( commandResponse != null ) {
			hsResponse = HostServicesClientObjectFactory.createHostServicesResponse( hostURI, commandResponse.getMessage());
			Object respObj = commandResponse.getAny();
			// A resource reply is turned into a cached host resource, and the cached entry's
			// properties are replaced with the server's. Any other reply object is returned as is,
			// without caching.
			if ( respObj instanceof HostServicesResource ) {
				HostServicesResource hsResource = (HostServicesResource) respObj;
				Properties hsProps = hsResource.getResourceProperties();

				// The response object is a HostServicesResource - create the
				// corresponding host resource and pass it back to the client
				IHostResourceEx hostResource = HostResourceCacheManager.getInstance().createHostResourceEx(hostURI, commandProviderKey, (HostServicesResource) respObj) ;
				hsResponse.setData(hostResource);

				// Replace the cached entry properties with the current properties
				ICachedHostResource cachedHostResource = HostResourceCacheManager.getInstance().getCachedHostResource(hostResource.getHostResourceToken());
				cachedHostResource.setProperties(hsProps);
			} else {
				// Simply set the data as the specified object - No cache is necessary
				hsResponse.setData( commandResponse.getAny());
			}
		} else { 
			// No response returned - report an error message
			String[] msgArgs = { "<NULL>" };
			// A null server reply becomes an error response rather than an exception.
			HostServicesMessage hsMessage = 
				HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_unexpectedobject_error", msgArgs);
			hsResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostURI, hsMessage);
		}
		return hsResponse;
	}

	/**
	 * Attempts to terminate specified transaction identified by task id.
	 * 
	 * @param connectionToken  -  Host System connection token.
	 * @param tpID - Identify the transaction to terminate.
	 * @param taskID - Task number associated with the transaction.
	 * @return HostServicesMessage - Host response message for the operation.
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public HostServicesMessage cease(String connectionToken,
	                                 String tpID,
	                                 String taskID)
			throws HostServicesException {
		// cease and ceaseTcb always use the ZOSFiles provider, and the token is validated before
		// the server call.
		IServerURI serverURI = super.getServerURI();
		IHostURI hostURI = super.getHostURI();

		// Validate connection token
		connectionToken = validateConnectionToken(getServerURI(), connectionToken);

		try {
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			return commands.cease(hostURI, "ZOSFiles", connectionToken, tpID, taskID);
		} catch (Exception e) {
			String[] messageArgs = { super.getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_ceaseprocess_exception", messageArgs);
			logger.error("ERROR: Method: HostImpl.cease - " + hostException.getMessage(), e);
			throw hostException;
		}
	}

	/**
	 * Attempts to terminate specified tcb address.
	 * 
	 * @param connectionToken  -  Host System connection token.
	 * @param tcbAddress - Tcb address to terminate.
	 * @return HostServicesMessage - Host response message for the operation.
	 * @throws HostServicesException, if an error occurs.
	 *  
	 */
	public HostServicesMessage ceaseTcb(String connectionToken, String tcbAddress)
			throws HostServicesException {
		IServerURI serverURI = super.getServerURI();
		IHostURI hostURI = super.getHostURI();

		// Validate connection token
		connectionToken = validateConnectionToken(getServerURI(), connectionToken);

		try {
			IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
			return commands.ceaseTcb(hostURI, "ZOSFiles", connectionToken, tcbAddress);
		} catch (Exception e) {
			String[] messageArgs = { super.getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException =
				HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_ceaseprocess_exception", messageArgs);
			logger.error("ERROR: Method: HostImpl.ceaseTcb - " + hostException.getMessage(), e);
			throw hostException;
		}
	}

	/**
	 * Resolves the token a command will actually use and throws "hostservices_login_required" if
	 * it is not usable. Callers must use the returned value, because a null input is replaced by
	 * the host's UI token.
	 */
	public String validateConnectionToken(IServerURI serverURI, String connectionToken) throws HostServicesException {
		
		//check if this is JUnit testing.  If running on the JUnit test system, 
		//we do not want to be challenged by a login validation failure.  
		//Hence pass the hard-code valid access token.
		String propValue = System.getProperty("hostservices.junit.testing", "false");
		// When this property is true, the fixed token is returned before any other check. The
		// caller's token, the token caches and the UI login are all bypassed.
		boolean isJUnitTesting = Boolean.parseBoolean(propValue);
	    if (isJUnitTesting) {
	    	return "HOSTSERVICES_JUNIT_ACCESS_TOKEN";
	    }
		// Validate connection token
	    if  (connectionToken == null) {
			// Use the UI connection token if not defined.
			connectionToken = getUIConnectionToken();
		}
		// The UI token set is checked first. The API token set is consulted only when the token is
		// not a known UI token.
		boolean isValidConnectionToken = isValidUIConnectionToken(serverURI, connectionToken);
		if (isValidConnectionToken) {
			// A known UI token whose host has since lost its UI connection triggers the
			// interactive login. If that login still leaves no UI token, the call fails instead of
			// running with a stale token.
			if ( isUIConnectionToken(connectionToken) && ! hasUIConnectionToken()) {
				// Launch the UI to authenticate
				connect();
				
				// Throw an exception for user to manage
				if ( ! hasUIConnectionToken() ) {
					String[] msgArgs = { getHostDisplayName() };
					HostServicesException hostException = 
						HostServicesClientObjectFactory.createHostServicesException("hostservices_login_required", msgArgs);
					throw hostException;
				}		
			}
		} else {
			// API tokens never trigger the login UI. They are either in the cache or rejected
			// below.
			isValidConnectionToken = isValidAPIConnectionToken(serverURI, connectionToken);
		}

		// If connection token is still not valid ....
		if (! isValidConnectionToken) {
			String[] msgArgs = { getHostDisplayName() };
			HostServicesException hostException = 
				HostServicesClientObjectFactory.createHostServicesException("hostservices_login_required", msgArgs);
			throw hostException;
		}
		return connectionToken;
	}

	public void disconnect() throws HostServicesException {
		// An empty property set means API connections opened by clients stay open; only UI tokens
		// are closed.
		Properties disconnectProperties = new Properties();
		disconnect(disconnectProperties);
	}

	/**
	 * Tries every server the host is known on. A failure on one server is logged and does not stop
	 * the others, and the local clone connection is removed afterwards if one was created.
	 */
	public void disconnect(Properties disconnectProperties) throws HostServicesException {
		Collection<ServerInfo> serverInfoList = getAccessibleServers();
		for (ServerInfo serverinfo : serverInfoList) {
			try {
				disconnectHostConnectionsOnServer(serverinfo, disconnectProperties);
			} catch (HostServicesException e) {
				//just log the exception and keep on closing..
				logger.error("Unable to close host " + getHostDisplayName() + " on server " + serverinfo.getServerURI().getServerNameURIAsString());
			}
		}
		if (isLocalCloneConnectionCreated()) {
			removeLocalMainframeConnectionForHost();
		}
	}

	/**
	 * Closes this host's tokens on one server and empties its token caches. API tokens are
	 * included only when the close properties contain the key
	 * CLOSE_PROPERTY_CLOSE_CLIENT_API_CONNECTIONS; only the key is checked, not its value.
	 */
	private void disconnectHostConnectionsOnServer(ServerInfo serverInfo, Properties disconnectProperties) throws HostServicesException {
		if (serverInfo != null) {
			IServerURI serverURI = serverInfo.getServerURI();
			// The HashSet removes duplicates when the same token appears in both the UI and the
			// API set.
			HashSet<String> connectionsToDisconnectionSet = new HashSet<String>();
			if (serverInfo.getValidUIConnectionTokens() != null && !serverInfo.getValidUIConnectionTokens().isEmpty()) {
				connectionsToDisconnectionSet.addAll(serverInfo.getValidUIConnectionTokens());
			}

			if (disconnectProperties != null && disconnectProperties.containsKey("CLOSE_PROPERTY_CLOSE_CLIENT_API_CONNECTIONS")) {
				if (serverInfo.getValidAPIConnectionTokens() != null && !serverInfo.getValidAPIConnectionTokens().isEmpty()) {
					connectionsToDisconnectionSet.addAll(serverInfo.getValidAPIConnectionTokens());
				}
			}
			if (!connectionsToDisconnectionSet.isEmpty()) {
				IHostURI hostURI = getHostURI();
				// Iterator to close the connectionList
				for (String connectionToken : connectionsToDisconnectionSet) {
					if (connectionToken != serverInfo.getUiConnectionToken()) {
						try {
							IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
							commands.close(hostURI, connectionToken);
						} catch (Exception e) {
							HostServicesException hostException = null;
							if (e instanceof HostServicesException) {
								hostException = (HostServicesException) e;
							} else {
								String[] messageArgs = { getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
								hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_close_exception", messageArgs);
							}
							logger.error("ERROR: Method: CachedHostDataImpl.close - " + hostException.getMessage());
						}
					} else {
						// For the current UI token, the token and credentials are cleared before
						// the close. They are therefore gone even if the close below throws out of
						// this method.
						serverInfo.setUiConnectionToken(null);
						serverInfo.setUiCredentials(null);
						disconnectHostConnectionOnServer(serverURI, connectionToken);
					}
				}
			}
			connectionsToDisconnectionSet.clear();
			connectionsToDisconnectionSet = null;
			// The UI token set is always emptied after the loop, including tokens whose close
			// failed and was only logged.
			if (serverInfo.getValidUIConnectionTokens() != null) {
				serverInfo.getValidUIConnectionTokens().clear();
			}
			// API tokens and the HAS_CLIENT_API_CONNECTIONS marker are dropped only when API
			// connections were requested to be closed.
			if (disconnectProperties != null && disconnectProperties.containsKey("CLOSE_PROPERTY_CLOSE_CLIENT_API_CONNECTIONS")) {
				if (serverInfo.getValidAPIConnectionTokens() != null) {
					serverInfo.getValidAPIConnectionTokens().clear();
				}
				removeProperty("HAS_CLIENT_API_CONNECTIONS");
			}

			// Check if we are on Clone server in which case we have to remove the
			// accessible server info.
			if (serverURI.isCloneURI()) {
				// The server info of a clone server is removed entirely, so the next connect must
				// recreate it.
				removeAccessibleServerInfo(serverURI);
			}
		}
	}

	/**
	 * A token that is not mapped to any server is ignored without error.
	 */
	public void disconnect(String connectionToken) throws HostServicesException {
		// Close the connection on the server
		IServerURI serverURI = getServerURIForConnectionToken(connectionToken);
		if (serverURI != null) {
			disconnectHostConnectionOnServer(serverURI, connectionToken);
		}
	}

	/**
	 * The close request is sent only for a token found in this server's UI or API set. Unknown
	 * tokens skip the server call but are still purged below.
	 */
	private void disconnectHostConnectionOnServer(IServerURI serverURI, String connectionToken) throws HostServicesException {
		try {
			// Issue connection close to the server if the connection exists on the server
			if (isValidUIConnectionToken(serverURI, connectionToken) || isValidAPIConnectionToken(serverURI, connectionToken)) {
				IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
				commands.close(getHostURI(), connectionToken);
			}
		} catch (Exception e) {
			// HostServicesException passes through unwrapped. Any other failure is wrapped as a
			// close exception and logged.
			if (e instanceof HostServicesException) {
				throw (HostServicesException) e;
			}
			String[] messageArgs = { getHostDisplayName(), serverURI.getServerNameURIAsString(), e.toString()};
			HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e, "hostservices_close_exception", messageArgs);
			logger.error("ERROR: Method: CachedHostDataImpl.close - " + hostException.getMessage());
			throw hostException;
		} finally {
			// Clean up token from caches regardless of error condition
			ServerInfo serverInfo = getServerInfo(serverURI);
			// The cache cleanup runs even when the close fails, so a token is never left marked
			// valid after a close attempt.
			if (serverInfo != null) {
				if (isValidUIConnectionToken(serverURI, connectionToken)) {
					serverInfo.getValidUIConnectionTokens().remove(connectionToken);
				} else if (isValidAPIConnectionToken(serverURI, connectionToken)) {
					serverInfo.getValidAPIConnectionTokens().remove(connectionToken);
					// If there are no more API connections then remove the api connection property
					if (serverInfo.getValidAPIConnectionTokens().isEmpty()) {
						// Removing the last API token also removes the API-connection marker that
						// connect set.
						removeProperty("HAS_CLIENT_API_CONNECTIONS");
					}

				}
			}
			// Always remove from cache
			unmapConnectionTokenToServerURI(connectionToken);

			// Check if there are any ui connections - if not
			// then clean the properties if necessary
			if (!hasUIConnectionToken()) {
				// Once no UI token remains, the cached user name, password and related properties
				// are removed.
				removePropertiesOnClose();
			}
		}
	}

	/**
	 * Override of super class method to remove serverinfo associated with this host.
	 * Closes the connections of this host on the specified server before
	 * removing the server info.
	 */
	public void removeServerInfo(IServerURI serverURI) {
		// If serverinfo is not null then close all connections for host on specified server
		if (serverURI != null) {
			// Removing a server forces API tokens closed as well. A close failure is logged, and
			// the server info is removed regardless.
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo != null) {
				try {
					Properties disconnectProperties = new Properties();
					disconnectProperties.setProperty("CLOSE_PROPERTY_CLOSE_CLIENT_API_CONNECTIONS", "true");
					disconnectHostConnectionsOnServer(serverInfo, disconnectProperties);
				} catch (HostServicesException ex) {
					// Log and continue with the removal
					logger.error(ex.toString());
				}
			}
			// Always remove the server info
			super.removeAccessibleServerInfo(serverURI);
		}
	}

	/**
	 * Only "zos" hosts are actually tested. All other types always report reachable.
	 */
	public boolean isReachable() {
		boolean isReachable = true;
		IHostURI hostURI = getHostURI();
		if ("zos".equalsIgnoreCase(getType())) {
			try {
				IServerURI serverURI = getServerURI();
				String hostProvider = "HostServicesMainframeHostProvider";
				IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
				HostServicesTestConnectionResponse testResp = commands.testHostConnection(hostURI, hostProvider, 1);
				HostServicesMessage message = testResp.getMessage();
				int messageType = message.getMsgType();
				// Message types 12 and 16 mean unreachable. A core exception also counts as
				// unreachable.
				if ( messageType == IHostServicesResponse.TYPE_ERROR || messageType == IHostServicesResponse.TYPE_EXCEPTION ) {
					isReachable = false;
				}
			} catch (HostServicesCoreException ex) {
				isReachable = false;
			}
		}
		return isReachable;
	}

	/**
	 * These are the credential-related properties that connect copied into the host properties.
	 */
	private void removePropertiesOnClose() {
		// Remove all properties that make up part of the security
		// credentials
		removeProperty("HostCodepage");
		removeProperty("HostUserName");
		removeProperty("HostUserGroupID");
		removeProperty("HostAuthenticationString");
		removeProperty("HostCommandAuth");
	}

	/**
	 * Removes the local clone of the mainframe connection for this host.
	 */
	private void removeLocalMainframeConnectionForHost() {

		IHCIConnection hciConnection = createMainframeConnectionDataForHost();
		removeLocalCloneConnection(hciConnection);
	}

	/**
	 * Creates a local clone of the server's mainframe connection for this host
	 * so that the host can also be accessed through the clone server.
	 */
	private boolean createLocalCloneOfServerConnectionForHost() {
		// Builds the connection data from the host's own properties and creates or reuses it on
		// the clone server. On success, it registers the clone server with the services server's
		// host name and description and marks HostLocalConnectionCreated.
		boolean connectionCreated = false;

		IHCIConnection hciConnection = createMainframeConnectionDataForHost();
		IServerURI cloneServerURI = HostServicesCoreUtilities.getCloneServerURI();
		// Now Create a connection using this data
		connectionCreated = createLocalCloneConnection(cloneServerURI, hciConnection);
		if (connectionCreated) {
			String hostName = null;
			String hostDescription = null;
			IServerURI serverURI = HostServicesCoreUtilities.getFileAIDServicesURI();
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo != null) {
				hostName = serverInfo.getHostName();
				hostDescription = serverInfo.getDescription();
			}
			serverInfo = null;
			addServerInfo(cloneServerURI, hostName, hostDescription);
			setProperty("HostLocalConnectionCreated", "true");
		} else {
			// On failure, any leftover local clone entry with the same data is removed.
			removeLocalCloneConnection(hciConnection);
		}
		return connectionCreated;
	}

	/**
	 * Returns null if the factory throws. Port, read timeout and trace level must be numeric
	 * properties, because parseInt throws NumberFormatException and this catch does not handle it.
	 */
	private IHCIConnection createMainframeConnectionDataForHost() {
		IHCIConnection connection = null;
		try {
			connection =
					HostConfigurationManager.getHCIConfigurationObjectFactory().createHCIConnection();
			connection.setCloned(false);
			String hostName = getProperty("HostConfigHost");
			connection.setHost(hostName);
			String port = getProperty("HostConfigPort");
			connection.setPort(Integer.parseInt(port));
			String description = getProperty("HostConfigDescription");
			if (description != null) {
				connection.setDescription(description);
			}
			String readTimeout = getProperty("HostConfigReadTimeOut");
			connection.setReadTimeout(Integer.parseInt(readTimeout));

			String protocol = getProperty("connectionSecureProtocol", "none");
			connection.setProtocol(protocol);
			// Any protocol other than "none", compared case-insensitively, marks the connection as
			// secure.
			if (protocol.equalsIgnoreCase("none")) {
				connection.setSecureConnection(false);
			} else {
				connection.setSecureConnection(true);
			}
			String traceIO = getProperty("HostConfigTraceIO");
			connection.setTraceIO(Integer.parseInt(traceIO));
			String credentialProvider = getProperty("HostConfigCredentialProviderId");
			if (credentialProvider != null) {
				connection.setCredentialProviderId(credentialProvider);
			} else {
				connection.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog");
			}
		} catch (HostServicesCoreException ex) {
			// ignore
		}

		return connection;
	}

	/**
	 * Returns true only if the connection exists or was created and the host answered a ping
	 * through that server. Otherwise the connection is removed, even when it already existed.
	 */
	private boolean createLocalCloneConnection(IServerURI serverURI, IHCIConnection hciConnection) {
		boolean connectionCreated = false;
		IHCIConnection createdConnection = null;
		try {
			// Check if the connection already exists with specified characteristics
			// and if so then use the existing connection
			createdConnection =
					HostConfigurationManager.getHCIConfigurationProvider().retrieveHCIConnectionById(serverURI, hciConnection);

			if ( createdConnection == null ) {
				// Only newly created entries are marked cloned, which is what
				// removeLocalCloneConnection looks for.
				hciConnection.setCloned(true);
				createdConnection =
						HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(serverURI, hciConnection);
			}

			// Now Create a IHostURI using the connection for testing purposes
			IHostURI hostURI = HostURI.createInstanceForHCIHost(createdConnection.getHost(), createdConnection.getPort());
			HostManagerEx.getInstance().ping(serverURI, hostURI, "HostServicesMainframeHostProvider");
			connectionCreated = true;
		} catch (Exception e) {
			// The connection could not be created or reached
			connectionCreated = false;
		} finally {
			// Remove the HCI connection data because it did not get created
			if (createdConnection != null && !connectionCreated) {
				createdConnection.setCloned(true);
				try {
					HostConfigurationManager.getHCIConfigurationProvider().removeHCIConnection(serverURI, createdConnection);
				} catch (HostServicesCoreException ex) {
					// ignore for now
				}
			}
		}
		return connectionCreated;
	}

	/**
	 * The lookup and removal run against the internal server URI, matching entries by their cloned
	 * flag. All failures are swallowed, and the flag is reset only when an entry was found.
	 */
	protected void removeLocalCloneConnection(IHCIConnection hciConnection) {
		IServerURI internalServerURI = HostServicesCoreUtilities.getInternalServerURI();
		IHCIConnection foundConnection = null;
		try {
			// Check if the connection already exists with specified characteristics
			hciConnection.setCloned(true);
			foundConnection =
					HostConfigurationManager.getHCIConfigurationProvider().retrieveHCIConnectionById(internalServerURI, hciConnection);

			// If the local connection exists then remove it
			if (foundConnection != null) {
				hciConnection.setCloned(true);
				HostConfigurationManager.getHCIConfigurationProvider().removeHCIConnection(internalServerURI, hciConnection);

				setProperty("HostLocalConnectionCreated", "false");
			}
		} catch (Exception e) { }
	}
}
