/*
 * Caches one host's definition properties and, for each server the host is reached through, a
 * ServerInfo with host name, description, current UI connection token, credentials and sets of
 * valid UI and API connection tokens. Most getters first choose the current server with
 * getServerURI, which walks a fixed priority list and accepts a candidate only if it already has a
 * ServerInfo, and then read that server's entry. A second map traces a bare connection token back
 * to the server it was issued for, so token checks reach the right ServerInfo. Subclasses fill the
 * token map and host system lists through the protected helpers; the constructor registers the
 * given server through addServerInfo.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.UserCancelledException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostData;
import com.elnetec.frameworks.hostservices.client.internal.impl.PropertiesImpl;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.client.ui.HostUI;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.api.ServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached host data used by the HostServicesClient.
 */
abstract class CachedHostDataImpl extends PropertiesImpl implements ICachedHostData {
	
	private static final HostServicesLogger logger = new HostServicesLogger(CachedHostDataImpl.class);
	
	
	/**
	 * Mutable per-server record; the enclosing class mostly reads and writes its fields directly
	 * rather than through the accessors.
	 */
	protected static class ServerInfo {
		private IServerURI serverURI;
		private String hostName;
		private String description;
		private String uiConnectionToken;
		private IHostCredentials uiCredentials;
		/**
		 * createServerInfo starts both token sets empty, but the setters can replace them with
		 * null, so every check below still guards against null.
		 */
		private HashSet<String> validUIConnectionTokens;
		private HashSet<String> validAPIConnectionTokens;
		public IServerURI getServerURI() {
			return serverURI;
		}
		public void setServerURI(IServerURI serverURI) {
			this.serverURI = serverURI;
		}
		public String getHostName() {
			return hostName;
		}
		public void setHostName(String hostName) {
			this.hostName = hostName;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getUiConnectionToken() {
			return uiConnectionToken;
		}
		public void setUiConnectionToken(String uiConnectionToken) {
			this.uiConnectionToken = uiConnectionToken;
		}
		public IHostCredentials getUiCredentials() {
			return uiCredentials;
		}
		public void setUiCredentials(IHostCredentials uiCredentials) {
			this.uiCredentials = uiCredentials;
		}
		public HashSet<String> getValidUIConnectionTokens() {
			return validUIConnectionTokens;
		}
		public void setValidUIConnectionTokens(HashSet<String> validUIConnectionTokens) {
			this.validUIConnectionTokens = validUIConnectionTokens;
		}
		public HashSet<String> getValidAPIConnectionTokens() {
			return validAPIConnectionTokens;
		}
		public void setValidAPIConnectionTokens(HashSet<String> validAPIConnectionTokens) {
			this.validAPIConnectionTokens = validAPIConnectionTokens;
		}
	}
	
	/**
	 * ConcurrentHashMap rejects null keys, so reads go through getServerInfo(IServerURI), which
	 * screens out a null URI before calling get.
	 */
	private final Map<IServerURI, ServerInfo> accessibleServerInfo = new ConcurrentHashMap<IServerURI, ServerInfo>();
	/**
	 * Reverse index from a connection token to its server; it is changed only by
	 * mapConnectionTokenToServerURI and unmapConnectionTokenToServerURI.
	 */
	private final Map<String, IServerURI> connectionTokenToServerURI = new ConcurrentHashMap<String, IServerURI>();
	/**
	 * Plain HashMap from system type to host systems, created empty by whichever accessor runs
	 * first.
	 */
	private Map<String,  List<IHostSystem>> hostSystems;
	/**
	 * Last fallback of getServerURI, returned even when no ServerInfo is registered for it.
	 */
	private final IServerURI defaultServerURI;
	/**
	 * May be null here, in which case getHostURI parses it from the HostURI property on first use.
	 */
	private IHostURI hostURI;  //The HostURI interface
	private String hostType;
	
	
	/**
	 * Class constructor.
	 */
	public CachedHostDataImpl(final IServerURI serverURI, final IHostURI hostURI, final Properties hostProperties) {
		super(hostProperties);
		defaultServerURI = serverURI;
		this.hostURI = hostURI;
		String hostName = hostProperties.getProperty("HostName"); //$NON-NLS-1$
		String hostDescription = hostProperties.getProperty("HostDescription", null); //$NON-NLS-1$
		addServerInfo(serverURI, hostName, hostDescription);
		logger.debug("Created class: " + CachedHostDataImpl.class.getName()); //$NON-NLS-1$
	}
	
	

	@Override
	public String getConnectionInfo() {
		// Host name stored for the server chosen by getServerURI, or null when that server has no
		// ServerInfo.
		ServerInfo serverInfo = getServerInfo();
		if (serverInfo!=null)
			return serverInfo.hostName;
		return null;
	}
	
	
	@Override
	public String getType() {
		// Only a non-null value is cached, so a missing HostType property is read again on every
		// call.
		if (hostType == null)
			hostType = getProperty("HostType", null); //$NON-NLS-1$
		return hostType;
	}
	
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostData#getJobID()
	 */
	@Override
	public String getJobID() {
		String jobID = getProperty("HostHCIJobID", null); //$NON-NLS-1$
		return jobID;
	}
	
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostData#getJobName()
	 */
	@Override
	public String getJobName() {
		String jobName = getProperty("HostHCIJobName", null); //$NON-NLS-1$
		return jobName;
	}
	
	
	@Override
	public IHostURI getHostURI() {
		// On a malformed HostURI the field stays null and null is returned, so the next call tries
		// to parse again.
		if (hostURI==null) {
			String strHostURI = getProperty("HostURI", null); //$NON-NLS-1$
			try {
				hostURI = HostURI.createInstance(strHostURI);
			} catch (URISyntaxException e) {
				return null;
			}
		}
		return hostURI;
	}
	
	
	@Override
	public String getUIConnectionToken() throws HostServicesException {
		String uiConnectionToken = null;
		ServerInfo serverInfo = getServerInfo();
		if (serverInfo!=null){
			uiConnectionToken = serverInfo.uiConnectionToken;
		}
		
		// When the system property hostservices.junit.testing is "true", a fixed token replaces
		// any cached one and is returned before any host is opened, even when no ServerInfo
		// exists.
		final String propValue = System.getProperty("hostservices.junit.testing", "false");
		final boolean isJUnitTesting = Boolean.parseBoolean(propValue);
		
		if (isJUnitTesting){
			uiConnectionToken = "HOSTSERVICES_JUNIT_ACCESS_TOKEN";
			return uiConnectionToken;
		}
		
		// With no cached token, asks HostUI to open the host and, if it reports success, reads the
		// token again from the same ServerInfo object; a failed or refused open leaves it null.
		if ( (uiConnectionToken == null) && (serverInfo!=null) ) {
			try {
				boolean opened = HostUI.getInstance().openHost(getHostURI(), true);
				if (opened==true)
					uiConnectionToken = serverInfo.uiConnectionToken;
			} catch (HostServicesException ex) {
				// Open failures are logged and swallowed, so they end in the
				// UserCancelledException below; the hostURI field can still be null here, hence
				// the display-name fallback.
				logger.error("Unable to open host: " + (hostURI != null ? hostURI.getHostNameURIAsString() : getHostDisplayName()) +
							 "  Exception: " + ex.getLocaleUSMessage());
			}
		}

		// Reached when the current server has no ServerInfo or no token could be obtained; callers
		// see it as a login-required cancellation naming the host.
		if (uiConnectionToken == null) {
			String[] msgArgs = new String[1];
			msgArgs[0] = getHostDisplayName();
			throw new UserCancelledException("hostservices_login_required", msgArgs);
		}

		return uiConnectionToken;
	}
	
	
	@Override
	public IHostCredentials getCredentials() {
		ServerInfo serverInfo = getServerInfo();
		if ( (serverInfo!=null) && (serverInfo.uiCredentials!=null) )
			return serverInfo.uiCredentials;

		return null;
	}
	
	
	/**
	 * This interface is DEPRECATED, we should remove all the uses of this interface and
	 * change the callers to getFileAIDServicesURI().
	 */
	@Override
	@Deprecated
	public IServerURI getWorkbenchServerURI() throws HostServicesException {
		return getFileAIDServicesURI();
	}
	
	
	/**
	 * This interface is used to return the server URI of a File-AID server.
	 */
	@Override
	public IServerURI getFileAIDServicesURI() throws HostServicesException {
		// Only the globally configured File-AID server is consulted; unlike getServerURI, it is
		// returned whether or not this host has a ServerInfo for it.
		IServerURI fileAIDServicesURI = HostServicesCoreUtilities.getFileAIDServicesURI();
		if (fileAIDServicesURI != null)
			return fileAIDServicesURI;

		// With none configured, builds a webclient error naming this host and a placeholder
		// server, logs it and throws it.
		String[] messageArgs = new String[2];
		messageArgs[0] = getHostDisplayName();
		messageArgs[1] = "<NO SERVER DEFINED>"; //$NON-NLS-1$
		HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_webclient_error", messageArgs);
		logger.error("ERROR: Method: CachedHostDataImpl.getFileAIDServicesURI() - " + //$NON-NLS-1$ 
					   hostException.getMessage());
		throw hostException;
	}
	
	
	/**
	 * This interface is used to return the current server that is being used for the API operations.
	 */
	@Override
	public IServerURI getServerURI() {
		return getServerURI(true);
	}

	/**
	 * Tries, in order, the server in use for HCI calls, the local clone server (only when
	 * allowCloneCheck is true and HostLocalConnectionCreated is true), the File-AID server and the
	 * internal server, returning the first with a ServerInfo here. For example, if the HCI-call
	 * server is unregistered but the File-AID server is registered, the File-AID URI is returned;
	 * if no candidate qualifies, defaultServerURI is returned unchecked.
	 */
	public IServerURI getServerURI(boolean allowCloneCheck) {

		// The active server comes back as a plain Object, so anything that is not an IServerURI,
		// including null, is skipped.
		Object obj = HostServicesUtilities.getServerBeingUsedForHCICalls();
		if (obj instanceof IServerURI) {
			IServerURI activeServerURI = (IServerURI)obj;
			ServerInfo serverInfo = getServerInfo(activeServerURI);
			if (serverInfo != null)
				return activeServerURI;
		}
		
		if (allowCloneCheck && isLocalCloneConnectionCreated()) {
			IServerURI activeServerURI = HostServicesCoreUtilities.getCloneServerURI();
			ServerInfo serverInfo = getServerInfo(activeServerURI);
			if (serverInfo != null)
				return activeServerURI;
		}
		
		if (HostServicesCoreUtilities.getFileAIDServicesURI() != null) {
			IServerURI activeServerURI = HostServicesCoreUtilities.getFileAIDServicesURI();
			ServerInfo serverInfo = getServerInfo(activeServerURI);
			if (serverInfo != null)
				return activeServerURI;
		}
		
		if (HostServicesCoreUtilities.getInternalServerURI() != null) {
			IServerURI activeServerURI = HostServicesCoreUtilities.getInternalServerURI();
			ServerInfo serverInfo = getServerInfo(activeServerURI);
			if (serverInfo != null)
				return activeServerURI;
		}

		return defaultServerURI;
	}

	
	/** 
	 * Store additional information from the ConnectionInfo on the host definition.
	 * This information includes the host name and description.
	 */
	@Override
	public void addServerInfo(IServerURI serverURI, String hostName, final String hostDescription) {
		// A null host name is replaced by the HostName property before it is decoded and stored.
		if (hostName == null)
			hostName = getProperty("HostName"); //$NON-NLS-1$
		
		// An existing entry is updated in place, keeping its token sets and credentials; only a
		// server not yet registered gets a new ServerInfo.
		if ( (serverURI!=null) && (serverURI.getServerNameURIAsString().length()!=0) ) {
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo == null) {
				serverInfo = createServerInfo(serverURI);
			}
			// The stored host name is converted from URI encoding back to special characters.
			serverInfo.hostName = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(hostName);
			serverInfo.description = hostDescription;
			return;
		}
		try {
			serverURI = ServerURI.createInstance("http://localhost"); //$NON-NLS-1$
			addServerInfo(serverURI, hostName, hostDescription);
		} catch (URISyntaxException ex) {
			logger.error("Exception adding server information for host: " + hostName + " Server: " + "http://localhost", ex); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	

	/**
	 * Replaces any list already stored for the same system type.
	 */
	protected void addHostSystemsList(final String systemType, final List<IHostSystem> hostSystemList) {
		if (hostSystems == null) {
			hostSystems = new HashMap<String, List<IHostSystem>>();
		}
		hostSystems.put(systemType, hostSystemList);
	}
	
	
	/**
	 * Returns null for a system type that was never added.
	 */
	protected List<IHostSystem> getHostSystemsList(final String systemType) {
		if (hostSystems == null) {
			hostSystems = new HashMap<String, List<IHostSystem>>();
		}
		return hostSystems.get(systemType);
	}
	
	
	/** 
	 * Method returns true if the current server has a UI Connection Token.
	 */
	@Override
	public boolean hasUIConnectionToken() {
		boolean bOpen = false;
		// Looks only at the cached token of the current server and, unlike getUIConnectionToken,
		// never tries to open the host.
		IServerURI serverURI = getServerURI();
		if (serverURI != null) {
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo != null) {
				if (serverInfo.uiConnectionToken != null)
					bOpen = true;
			}
		}
		return bOpen;
	}

	
	/** 
	 * Method returns true if the current server has a UI Connection Token or any
	 * valid UI connection tokens, or, when requested, any valid API connection tokens.
	 */
	@Override
	public boolean hasConnectionsInUse(final boolean checkAPIConnections) {
		boolean hasConnectionsInUse = false;
		// Checks stop at the first hit: the current UI token, then any valid UI token, then, only
		// when checkAPIConnections is true, any valid API token. For example, a server with no UI
		// tokens and one API token reports true only when checkAPIConnections is true.
		IServerURI serverURI = getServerURI();
		if (serverURI != null) {
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo != null){
				if (serverInfo.uiConnectionToken != null){
					hasConnectionsInUse = true;
				}
				else if ( (serverInfo.validUIConnectionTokens!=null) && (!serverInfo.validUIConnectionTokens.isEmpty()) ){
					hasConnectionsInUse = true;
				}
				else if ( (checkAPIConnections) && (serverInfo.validAPIConnectionTokens!=null) && (!serverInfo.validAPIConnectionTokens.isEmpty()) ){
					hasConnectionsInUse = true;
				}
			}
		}
		return hasConnectionsInUse;
	}
	
	
	@Override
	public String getHostDisplayName() {
		String hostDisplayName = null;
		
		boolean allowCloneCheck = true;
		if (isLocalCloneConnectionCreated())
			allowCloneCheck = false; // the local clone connection is not represented in the hostName and description
		
		ServerInfo serverInfo = getServerInfo(allowCloneCheck);
		
		if (serverInfo != null) {
			String hostName = serverInfo.hostName;
			String hostDescription = serverInfo.description;
			// A non-empty description wins; an empty or null description falls back to the host
			// name, and with no ServerInfo the result is null.
			if ( (hostDescription != null) && (hostDescription.length() > 0) ) {
				hostDisplayName = hostDescription;
			}
			else {
				hostDisplayName = hostName;
			}
		}
		return hostDisplayName;
	}


	@Override
	public String getDescription() {
		ServerInfo serverInfo = getServerInfo();
		if (serverInfo!=null)
			return serverInfo.description;
		return null;
	}


	@Override
	public String getNameForFilePath() {
		//host name can't contain the ":" character because it is invalid for windows file paths
		//replace it with "_"
		String connectionInfo = getConnectionInfo();
		if (connectionInfo == null)
			return null;
		// Every colon is replaced, so "myhost:1234" becomes "myhost_1234".
		return connectionInfo.replace(":", "_");
	}
	

	@Override
	public boolean supportsJobNotification() {
		// Boolean.parseBoolean is true only for "true" ignoring case, so any other value, or a
		// missing property, gives false.
		return (Boolean.parseBoolean(getProperty("HostSupportsNotify", "false"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	
	/**
	 * Returns a String representation of the OS host being connected to.
	 * @return  OS name of the host, "z/OS" for an HCI host without one set, otherwise "UNKNOWN"
	 */
	@Override
	public String getOSName(){
		String osName = getProperty("HostOSName", null); //$NON-NLS-1$
		if (osName == null){
			IHostURI hostURILocal = this.getHostURI();
			if ((hostURILocal != null) && hostURILocal.isSchemeOfType("hci://")){ //$NON-NLS-1$
				osName = "z/OS"; //$NON-NLS-1$
			}
			else{
	 			osName = "Unknown".toUpperCase(); //$NON-NLS-1$
			}
		}
		return osName;
	}
	
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostData#getInactivityTimeout()
	 */
	@Override
	public int getInactivityTimeout() {
		// A missing property yields 0; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException to the caller.
		String timeoutValue = getProperty("HostInactivityTimeOut", "0");
		return Integer.parseInt(timeoutValue);
	}

	protected boolean isLocalCloneConnectionCreated() {
		// This flag also decides whether getServerURI and getHostDisplayName consider the local
		// clone server.
		String propValue = getProperty("HostLocalConnectionCreated", "false");
		return Boolean.parseBoolean(propValue);
	}

	
	protected ServerInfo getServerInfo(IServerURI serverURI) {
		// ConcurrentHashMap.get throws NullPointerException on a null key, so a null URI returns
		// null here instead.
		ServerInfo serverInfo = null;
		if (serverURI != null)
			serverInfo = accessibleServerInfo.get(serverURI);
		return serverInfo;
	}
	
	
	private ServerInfo getServerInfo() {
		return getServerInfo(true);
	}

	
	private ServerInfo getServerInfo(boolean allowCloneCheck) {
		// Uses the same server choice as getServerURI; the result is null when the chosen server,
		// for example an unregistered default, has no ServerInfo.
		final IServerURI serverURI = getServerURI(allowCloneCheck);
		return getServerInfo(serverURI);
	}
	
	
	@Override
	public boolean isValidUIConnectionToken(final String connectionToken) {
		// A null token is rejected before the lookup because ConcurrentHashMap.get would throw on
		// it; an unmapped token yields a null server and so false.
		if ( (connectionToken==null) || (connectionToken.length()==0) )
			return false;
		final IServerURI serverURI = connectionTokenToServerURI.get(connectionToken);
		return isValidUIConnectionToken(serverURI, connectionToken);
	}
	
	
	@Override
	public boolean isValidAPIConnectionToken(final String connectionToken) {
		if ( (connectionToken==null) || (connectionToken.length()==0) )
			return false;
		final IServerURI serverURI = connectionTokenToServerURI.get(connectionToken);
		return isValidAPIConnectionToken(serverURI, connectionToken);
	}
	

	protected boolean isUIConnectionToken(final String connectionToken) {
		// True only when the token equals the mapped server's current UI token, which is a
		// separate value from that server's set of valid UI tokens.
		boolean bRetVal = false;

		if ( (connectionToken!=null) && (connectionToken.length()>0) ) {
			final IServerURI serverURI = connectionTokenToServerURI.get(connectionToken);
			ServerInfo serverInfo = getServerInfo(serverURI);
			if (serverInfo != null) {
				if ( (serverInfo.uiConnectionToken != null) )
					bRetVal = serverInfo.uiConnectionToken.equals(connectionToken);
			}
		}
		
		return bRetVal;
	}
	

	@Override
	public boolean isValidUIConnectionToken(final IServerURI serverURI, final String connectionToken) {
		// The server is passed in, so the token map is not consulted; the result is just
		// membership in that server's valid UI token set.
		boolean validAccessToken = false;
		
		if ( (connectionToken!=null) && (connectionToken.length()>0) ) {
			if (serverURI!=null) {
				ServerInfo serverInfo = getServerInfo(serverURI);
				if (serverInfo!=null) {
					if (serverInfo.validUIConnectionTokens!=null) {
						if (serverInfo.validUIConnectionTokens.contains(connectionToken))
							validAccessToken = true;
					}
				}
			}
		}

		return validAccessToken;
	}
	

	@Override
	public boolean isValidAPIConnectionToken(final IServerURI serverURI, final String connectionToken) {
		// Same checks as the UI variant, against the valid API token set.
		boolean validAccessToken = false;

		if ( (connectionToken!=null) && (connectionToken.length()>0) ) {
			if (serverURI!=null) {
				ServerInfo serverInfo = getServerInfo(serverURI);
				if (serverInfo!=null) {
					if (serverInfo.validAPIConnectionTokens!=null) {
						if (serverInfo.validAPIConnectionTokens.contains(connectionToken))
							validAccessToken = true;
					}
				}
			}
		}

		return validAccessToken;
	}
	
	
	@Override
	public String getCSSAPIVersion() {
		return getProperty("HostCSSAPIVersion", "Unknown");
	}
	
	
	/**
	 * This function creates the serverInfo and adds it to the list of accessible servers.
	 * @param serverURI
	 * @return
	 */
	protected ServerInfo createServerInfo(final IServerURI serverURI) {
		// Both token sets start empty so the validity checks find sets rather than null.
		final ServerInfo serverInfo = new ServerInfo();
		serverInfo.setServerURI(serverURI);
		serverInfo.validUIConnectionTokens = new HashSet<String>();
		serverInfo.validAPIConnectionTokens = new HashSet<String>();
		// put replaces any entry already held for the same URI, discarding its tokens and
		// credentials, which is why addServerInfo calls this only after its lookup finds nothing.
		accessibleServerInfo.put(serverURI, serverInfo);
		return serverInfo;
	}
	

	/**
	 * This function saves a mapping from a connection token to a Server URI
	 * from a new connection to the connectionTokenToServerURI variable.
	 * @param connectionToken
	 * @param serverURI
	 */
	protected void mapConnectionTokenToServerURI(final String connectionToken, final IServerURI serverURI) {
		// A null token or URI makes ConcurrentHashMap.put throw NullPointerException; mapping a
		// token again moves it to the new server.
		connectionTokenToServerURI.put(connectionToken, serverURI);
	}
	
	
	/**
	 * This function returns the serverURI for a specified connectionToken.
	 * @param connectionToken
	 * @return
	 */
	protected IServerURI getServerURIForConnectionToken(final String connectionToken) {
		// Returns null for an unknown token; a null token makes ConcurrentHashMap.get throw
		// NullPointerException.
		return connectionTokenToServerURI.get(connectionToken);
	}
	
	
	/**
	 * This function removes the connection token to serverURI mapping from the cache.
	 * @param connectionToken
	 */
	protected void unmapConnectionTokenToServerURI(final String connectionToken) {
		// Removes only the token-to-server link; the token stays in any ServerInfo token set it
		// was added to.
		connectionTokenToServerURI.remove(connectionToken);
	}
	

	/**
	 * This function returns the collection of accessible server info objects.
	 * @return
	 */
	protected Collection<ServerInfo> getAccessibleServers() {
		// ConcurrentHashMap.values is a live view, so later additions and removals show through to
		// the caller.
		return accessibleServerInfo.values();
	}
	
	
	/**
	 * This function removes the specified serverURI from the accessible server
	 * information list.
	 * @param serverURI
	 */
	protected void removeAccessibleServerInfo(IServerURI serverURI) {
		// Token mappings that point at this server remain, so validity checks for those tokens
		// find no ServerInfo and return false.
		accessibleServerInfo.remove(serverURI);
	}
	

	/**
	 *  This function returns if the host systems list is empty or not
	 * @return
	 */
	protected boolean isHostSystemsListEmpty() {
		// Also true before any list has been added.
		if (hostSystems == null) {
			hostSystems = new HashMap<String, List<IHostSystem>>();
		}
		return hostSystems.isEmpty();
	}
	
	
	/**
	 * This function is used to update the credentials in the internal cache
	 * for the specified server.
	 * @param serverURI
	 * @param credentials
	 */
	public void setHostCredentials(IServerURI serverURI, IHostCredentials credentials) {
		// Credentials for a server with no ServerInfo are dropped; no entry is created.
		ServerInfo serverInfo = getServerInfo(serverURI);
		if (serverInfo != null) {
			serverInfo.uiCredentials = credentials;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.IServer#supportsEncryption()
	 */
	@Override
	public boolean supportsEncryption() {
		// Any value other than "true" ignoring case, or a missing property, gives false.
		return (Boolean.parseBoolean(getProperty("HostSupportsEncryption", "false")));
	}

}
