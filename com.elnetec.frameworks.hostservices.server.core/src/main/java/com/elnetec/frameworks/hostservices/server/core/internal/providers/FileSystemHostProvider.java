package com.elnetec.frameworks.hostservices.server.core.internal.providers;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.server.core.HostProvider;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Host provider of the file system of this machine (host type "filesystem", host URI
 * filesystem://&lt;local host name&gt;). The files are read and written as the user running the
 * workbench, so a connection takes the user name it is opened with and checks no password.
 */
public class FileSystemHostProvider extends HostProvider
{
	private static final HostServicesLogger logger = new HostServicesLogger(FileSystemHostProvider.class);

	private static final String HOSTTYPE_FILESYSTEM = "filesystem"; //$NON-NLS-1$
	private static final String ACCESS_TOKEN_PREFIX = "HOSTSERVICES-FILESYSTEM"; //$NON-NLS-1$

	/** the user of each open connection, by access token */
	private static final Hashtable<String, String> m_UserAccessTokens = new Hashtable<String, String>();

	/**
	 * Checks that the access token names an open connection.
	 * 
	 * @param hostURI the host of the connection
	 * @param userAccessToken the access token
	 * @throws HostServicesCoreException if no connection has the token
	 */
	public static void validateAccessToken(IHostURI hostURI, String userAccessToken) throws HostServicesCoreException
	{
		if (userAccessToken == null || !m_UserAccessTokens.containsKey(userAccessToken))
		{
			String[] msgArgs = { hostURI.getHostNameURIAsString() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_accesstoken_notvalid", msgArgs); //$NON-NLS-1$
		}
	}

	/**
	 * Lists the one host of this provider, the local machine.
	 */
	@Override
	public Vector<HostServicesHost> listHosts()
	{
		Vector<HostServicesHost> hostListResponses = new Vector<HostServicesHost>();
		String hostName = HostServicesCommonUtilities.getInstance().getLocalHostName();
		hostListResponses.add(HostServicesObjectFactory.createHostServicesHost(IHostURI.SCHEME_FILESYSTEM + hostName, hostName, HOSTTYPE_FILESYSTEM));
		return hostListResponses;
	}

	/**
	 * Opens a connection of the user named in the open properties (HostUserName).
	 * 
	 * @return the access token of the connection
	 */
	@Override
	public String open(IHostURI hostURI, String userMachineName, Object providerOpenParmObject) throws HostServicesCoreException
	{
		String userName = ""; //$NON-NLS-1$
		if (providerOpenParmObject instanceof Properties)
		{
			userName = ((Properties) providerOpenParmObject).getProperty("HostUserName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String userAccessToken = HostServicesServerUtilities.generateAccessToken(ACCESS_TOKEN_PREFIX, userName, userMachineName);
		logger.debug("OPEN - hostURI: " + hostURI.getHostNameURIAsString() + " UserAccessToken: " + userAccessToken); //$NON-NLS-1$ //$NON-NLS-2$
		m_UserAccessTokens.put(userAccessToken, userName);
		return userAccessToken;
	}

	/**
	 * Closes the connection of the access token, given as a String or as the property
	 * CLOSE_PROPERTY_ACCESS_TOKEN.
	 */
	@Override
	public void close(IHostURI hostURI, Object providerCloseObject) throws HostServicesCoreException
	{
		String userAccessToken = null;
		if (providerCloseObject instanceof Properties)
		{
			userAccessToken = ((Properties) providerCloseObject).getProperty("CLOSE_PROPERTY_ACCESS_TOKEN"); //$NON-NLS-1$
		}
		else if (providerCloseObject instanceof String)
		{
			userAccessToken = (String) providerCloseObject;
		}
		if (userAccessToken != null)
		{
			m_UserAccessTokens.remove(userAccessToken);
		}
	}

	/**
	 * Answers a ping (test mode 1): the local machine is always reachable. Other modes get an
	 * error message.
	 */
	@Override
	public HostServicesTestConnectionResponse testHostConnection(IHostURI hostURI, String hostProviderKey, int testMode) throws HostServicesCoreException
	{
		HostServicesTestConnectionResponse testResponse = new HostServicesTestConnectionResponse();
		HostServicesMessage message;
		if (testMode == HostServicesCoreConstants.HOST_TESTMODE_PING)
		{
			String[] msgArgs = { hostURI.getHostNameURIAsString() };
			message = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_testhost_ping_successful", msgArgs); //$NON-NLS-1$
		}
		else
		{
			String[] msgArgs = { Integer.toString(testMode) };
			message = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_testhost_invalid", msgArgs); //$NON-NLS-1$
		}
		testResponse.setMessage(message);
		return testResponse;
	}
}
