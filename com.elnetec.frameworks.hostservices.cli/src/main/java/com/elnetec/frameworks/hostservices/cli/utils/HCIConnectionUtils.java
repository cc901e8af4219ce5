package com.elnetec.frameworks.hostservices.cli.utils;

import com.elnetec.ecc.core.configuration.HCIConfiguration;
import com.elnetec.ecc.core.configuration.HCIConfigurationProperties;
import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.connections.Login;
import com.elnetec.ecc.core.connections.LoginFactory;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one connection and one saved configuration in static fields, so every caller shares them
 * and each connect replaces them.
 */
public final class HCIConnectionUtils
{
	/**
	 * Default LOGGER
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(HCIConnectionUtils.class);
	
	// License Keys
	public static final String PROGRAM_ANALYSIS_LICENSE_KEY = "licT-program"; //$NON-NLS-1$
	public static final String ENTERPRISE_DATA_LICENSE_KEY = "cw-eprise";	//$NON-NLS-1$
	public static final String TOTAL_TEST_LICENSE_KEY = "licT-totltest";	//$NON-NLS-1$

	/**
	 * Set only by a successful createConnection. Until then checkLicense always returns false.
	 */
	private static HCIConnection hciConnection;
	private static HCIConfiguration savedConfig;
	
	/**
	 * Default empty constructor
	 */
	private HCIConnectionUtils()
	{
	}
	
	/**
	 * Logon to the connected host
	 *
	 * @return boolean <b>true</b> if success
	 */
	private static boolean logon(HCISystem hciSystem, CliAuthenticationArguments authArgs, String codePage) throws Exception
	{
		boolean isConnected = false;

		// Build the login from the credentials and code page
		Login login = LoginFactory.createLoginFromStringValues(authArgs.getUsername(), authArgs.getAuthenticationString(), codePage, "", "", authArgs.getAuthType().toString(), null);	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Set login information
		//
		hciSystem.setLogin(login);
		
		// Only a return of 0 counts as connected; any other value makes connect throw.
		if (hciSystem.connect() == 0)
		{
			isConnected = true;
		}

		return isConnected;
	}
	
	/**
	 * Logoff to the connected host
	 *
	 * @return boolean <b>true</b> if success
	 */
	private static boolean logoff(HCISystem hciSystem)
	{
		// A failure is logged and returned as false so that disconnect still closes the
		// connections and removes the configuration.
		try
		{
			hciSystem.disconnect(true);
			return true;
		}
		catch (Exception e)
		{
			LOGGER.error(Messages.msg_hci_disconnect_failed, e);
			return false;
		}
	}
	
	/**
	 * Creates the connection to the specified host and port
	 * 
	 * @param connectionName Name of the connection ie. cliConnection
	 * @param connectionHost Name of the remote host
	 * @param connectionPort Port number for the remote connection
	 * 
	 * @return boolean
	 * 
	 */
	private static boolean createConnection(String connectionName, String connectionHost, int connectionPort)
	{
		boolean bCreated = false;

		// Create HCIConnection
		try
		{
			// On failure the previously stored connection is left in place.
			hciConnection = HCIConnectionsManager.createHCIConnection(connectionName, connectionHost, connectionPort);

			bCreated = true;
		}
		catch (Exception exc)
		{
			LOGGER.error(Messages.msg_hci_add_connection_failed, exc);
		}

		return bCreated;
	}
	
	/**
	 * Connects to the remote host
	 * @param authArgs Auth arguments with credentials
	 * @param connectionArgs Connection arguments 
	 * @return HCISystem that was connected
	 * @throws Exception if anything fails to connect 
	 */
	public synchronized static HCISystem connect(CliAuthenticationArguments authArgs, CliConnectionArguments connectionArgs) throws Exception
	{
		// Stays null when creating the connection fails, which is only logged. Callers must check
		// for null, since only a failed logon throws.
		HCISystem hciSystem = null;
		
		// Save the configuration for disconnect
		HCIConfiguration hciConfig = connectionArgs.getConnectionConfiguration();
		// Removing before adding means a repeated connect registers the same configuration only
		// once.
		HCIConfigurationProperties.removeHCIConfiguration(hciConfig);
		HCIConfigurationProperties.addHCIConfiguration(hciConfig);
		// Only the most recent configuration is remembered, so disconnect removes just that one.
		savedConfig = hciConfig;
		
		// Create HCIConnection
		boolean created = createConnection(connectionArgs.getConnectionName(), connectionArgs.getHost(), connectionArgs.getPort());
		if (created)
		{
			
			hciSystem = new HCISystem(hciConnection.getName(), hciConnection.getHost(), hciConnection.getPort(), "TopazCli", hciConnection); //$NON-NLS-1$

			// Logon
			if (!logon(hciSystem, authArgs, connectionArgs.getCodePage()))
			{
				throw new Exception(Messages.msg_login_failed);
			}
		}
		
		return hciSystem;
	}
	
	/**
	 * Closes every connection held by HCIConnectionsManager, even when hciSystem is null.
	 * savedConfig is not cleared, so a second call removes it again.
	 */
	public static void disconnect(HCISystem hciSystem)
	{
		// LOGOFF
		if(hciSystem != null)
		{
			logoff(hciSystem);
		}
		
		// Close connection
		HCIConnectionsManager.closeAllConnections();
		
		// Remove the configuration that was saved
		if (savedConfig != null)
		{
			try
			{
				HCIConfigurationProperties.removeHCIConfiguration(savedConfig);
			}
			catch ( EccException e )
			{
				LOGGER.error(Messages.msg_hci_remove_config_failed, e);
			}
		}
	}
	
	public synchronized static boolean checkLicense(String licenseKey) throws EccException
	{
		boolean isLicensed = false;

		if (hciConnection != null)
		{
			isLicensed = hciConnection.isLicensed(licenseKey, false);
		}

		return isLicensed;
	}
	
	/**
	 * An empty array returns false. Checking stops at the first licensed key, and an EccException
	 * from any key ends the loop and propagates.
	 */
	public synchronized static boolean checkAnyLicense(String[] licenseKeys) throws EccException
	{
		boolean isLicensed = false;

		for (String licenseKey : licenseKeys)
		{
				isLicensed = HCIConnectionUtils.checkLicense(licenseKey);
				
				//short circuit
				if (isLicensed)
				{
					break;
				}
		}

		return isLicensed;
	}
}
