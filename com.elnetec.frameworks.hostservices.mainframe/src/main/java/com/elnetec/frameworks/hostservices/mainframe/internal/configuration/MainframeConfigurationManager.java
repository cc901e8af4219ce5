package com.elnetec.frameworks.hostservices.mainframe.internal.configuration;

import com.elnetec.ecc.core.configuration.HCIConfiguration;
import com.elnetec.ecc.core.configuration.HCIConfigurationProperties;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnectionList;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.server.core.HostServicesConfigurationProvider;

import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Maps HCIConfiguration entries to MainframeConnection objects. Non-cloned entries live in the
 * static HCIConfigurationProperties collection. Cloned entries are held in m_clonedConnections and
 * also registered as temporary HCIConfigurations.
 */
@SuppressWarnings("serial")
public class MainframeConfigurationManager extends HostServicesConfigurationProvider
{
	private static final HostServicesLogger logger = new HostServicesLogger(MainframeConfigurationManager.class);
	private static final int MAINFRAME_CONNECTION_VERSION = 2;

	/**
	 * Keyed by the IP address getIPAddress returns for the host, then ":" and the port, not by the
	 * host name as given. Every add, remove, update and lookup must build the key the same way.
	 */
	private final TreeMap<String, MainframeConnection> m_clonedConnections;

	/**
	 * loadConfiguration runs before m_clonedConnections is assigned, so it must not touch the map.
	 * A load failure is only logged, and the constructor still completes.
	 */
	public MainframeConfigurationManager()
	{
        logger.debug("Creating class " + MainframeConfigurationManager.class.getName());

        // Initialize the configuration data
        loadConfiguration();
        
        // Initialize the cloned connection TreeMap
        m_clonedConnections = new TreeMap<String, MainframeConnection>();
	}

	/**
	 * Retrieves all current active mainframe connection entries.
	 * 
	 * @return MainframeConnection[] - List of mainframe connections.
	 * @throws HostServicesCoreException - Thrown if an exception occurs retrieving the configuration.
	 */
	@Override
	public MainframeConnection[] getConnectionList() throws HostServicesCoreException
	{
		// Each call builds new MainframeConnection objects from the current HCI configurations and
		// skips null entries. A null or empty configuration list yields an empty array, never
		// null.
		final MainframeConnectionList connectionList =  new MainframeConnectionList();
		
		// Retrieve the current list of host connection configurations
		final List<MainframeConnection> connections = connectionList.getMainframeConnection();
		
		try
		{
			final HCIConfiguration[] hciConfigurationList = HCIConfigurationProperties.getHCIConfigurations();
			if (hciConfigurationList != null && hciConfigurationList.length > 0)
			{
				// Create a MainframeConnection object from each HCIConfiguration object
				for (HCIConfiguration hciConfiguration : hciConfigurationList)
				{
					// Create the MainframeConnection object
					if (hciConfiguration != null)
					{
						final MainframeConnection mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
						
						// Add the connection to the connections list collection
						connections.add(mainframeConnection);
					}
				}
				
				// Return all current host connections
				return (connections.toArray(new MainframeConnection[connections.size()]));
			}
		}
		catch (Exception ex)
		{
            // Any failure while reading or converting is logged and rethrown as
            // HostServicesCoreException with the cause's localized message.
            logger.error("An unexpected exception has occurred in MainframeConfigurationManager.retrieveAllMainframeConnections()", ex);

            // Create the exception object to be thrown
			final String[] msgArgs =
			{ ex.getLocalizedMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_exception.", msgArgs);

		}

		// No configurations found; return the empty list
		return (connections.toArray(new MainframeConnection[connections.size()]));
	}
	
	/**
	 * Same walk as getConnectionList, but returns the MainframeConnectionList wrapper itself. It
	 * is empty when nothing is configured.
	 */
	@Override
	public Object getConfigurationEntries(final String configProviderName) throws HostServicesCoreException
	{
		// Retrieve the current list of host connections
		final MainframeConnectionList connections = new MainframeConnectionList();

		// Retrieve the current list of host connection configurations
		final List<MainframeConnection> connectionList = connections.getMainframeConnection();

		try
		{
			final HCIConfiguration[] hciConfigurationList = HCIConfigurationProperties.getHCIConfigurations();
			if (hciConfigurationList != null && hciConfigurationList.length > 0)
			{
				// Create a MainframeConnection object from each HCIConfiguration object
				for (HCIConfiguration hciConfiguration : hciConfigurationList)
				{
					// Create the MainframeConnection object
					if (hciConfiguration != null)
					{
						final MainframeConnection mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
						
						// Add the connection to the connections list collection
						connectionList.add(mainframeConnection);
					}
				}
					
				// Return all current host connections
				return (connections);
			}
		}
		catch (Exception e)
		{
            logger.error("An unexpected exception has occurred in MainframeConfigurationManager.retrieveAllMainframeConnections()", e);

			final String[] msgArgs =
			{ e.getLocalizedMessage() };
	        throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_exception.", msgArgs);

		}

		// No configurations found; return the empty list
		return (connections);
	}

	/**
	 * Looks up the static configuration by host and port first and falls back to the cloned map
	 * only if that finds nothing. A cloned hit returns the stored instance itself, so changes to
	 * it change the map entry. Any other argument type returns null.
	 */
	@Override
	public Object getConfigurationEntryById(final String configProviderName, final Object configurationObject) throws HostServicesCoreException
	{
		final MainframeConnection foundObject;

		if (configurationObject instanceof MainframeConnection)
		{
			final MainframeConnection searchObject = (MainframeConnection) configurationObject;
			final HCIConfiguration hciConfiguration = HCIConfigurationProperties.getHCIConfiguration(searchObject.getHost(), searchObject.getPort());

			if (hciConfiguration != null)
			{
				foundObject = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
			}
			else
			{
				// The connection may be cloned
				final String ipAddress = HostServicesCommonUtilities.getInstance().getIPAddress(searchObject.getHost());
				// Built the same way as createClonedConnectionKey so it matches stored clone keys.
				final String key = ipAddress + ":" + searchObject.getPort();
				
				foundObject = m_clonedConnections.get(key);
			}
		}
		else if (configurationObject instanceof IHostURI)
		{
			final IHostURI hostURI = (IHostURI) configurationObject;
			final HCIConfiguration hciConfiguration = HCIConfigurationProperties.getHCIConfiguration(hostURI.getHost(), hostURI.getPort());

			if (hciConfiguration != null)
			{
				foundObject = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
			}
			else
			{
				// The connection may be cloned
				final String key = hostURI.getIPAddress() + ":" + hostURI.getPort();
				foundObject = m_clonedConnections.get(key);
			}
		}
		else
		{
			// No configuration has been found
			foundObject = null;
		}
		
		return (foundObject);
	}
	
	/**
	 * Adds a configuration entry and returns the newly created entry.
	 * 
	 * @param configProviderName - The name that identifies the configuration provider
	 * @param configurationObject - The local mainframe connection object to add to the configuration, or a
	 *         Properties object containing the mainframe connection entry.
	 * @return The newly created MainframeConnection object.
	 * @throws HostServicesCoreException - Thrown if an exception occurs while modifying the configuration.
	 */
	@Override
	public Object addConfigurationEntry(final String configProviderName, final Object configurationObject) throws HostServicesCoreException
	{
		// Validate and create the required MainframeConnection object
		MainframeConnection mainframeConnection = null;
		// A null configurationObject reaches the else branch, where getClass() throws
		// NullPointerException.
		if (configurationObject instanceof MainframeConnection)
		{
			// Local MainframeConnection object has been passed; no further processing is required
			mainframeConnection = (MainframeConnection) configurationObject;
		}
		else if (configurationObject instanceof Properties)
		{
			// Properties object has been passed; create the MainframeConnection object
			mainframeConnection = createMainframeConnectionFromProperties((Properties) configurationObject);
		}
		else
		{
			// Unsupported Object type passed; throw an exception
            final String[] msgArgs =
            {configurationObject.getClass().getName()};
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_create_invalidobject",msgArgs);
		}

		// Create a MainframeConnection from the provided configuration
		if (mainframeConnection != null)
		{
			HCIConfiguration hciConfiguration = null;
			try
			{
				// Create the HCIConfiguration object for the mainframeConnection local object
				hciConfiguration = createHCIConfigurationFromMainframeConnection(mainframeConnection);

				// The returned object is rebuilt from the HCIConfiguration, so it carries version
				// 2 and the resolved name and IP the HCI layer supplies.
				if (!mainframeConnection.isCloned())
				{
					// Non-cloned entry
					// Add the connection to the HCIConfigurationProperties static collection
					// and create a local MainframeConnection object from the HCIConfiguration object
					HCIConfigurationProperties.addHCIConfiguration(hciConfiguration);
					mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
				}
				else
				{
					// Cloned entry
					// Create the temporary MainframeConnection object and
					// set the cloned flag in the local MainframeConnection object
					final String key = createClonedConnectionKey(mainframeConnection);
					// The clone is put in the map before addTemporaryHCIConfiguration. If that
					// call throws, the map entry is already in place. The map keeps the caller's
					// object, while the caller gets back a new one.
					m_clonedConnections.put(key, mainframeConnection);
					
					// Create the corresponding HCIConfiguration object
					HCIConfigurationProperties.addTemporaryHCIConfiguration(hciConfiguration);
					mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
					// createMainframeConnectionFromHCIConfiguration always clears the cloned flag,
					// so it is set again on the returned object.
					mainframeConnection.setCloned(true);
				}
			}
			catch (EccException eccException)
			{
				// Convert the ECC exception to a HostServices Core exception
				final int returnCode = eccException.getReturnCode();
				final String msgKey = eccException.getMessageKey();
				final String[] msgArgs = eccException.getMessageArgs();
				// The ECC return code, message key and arguments are passed through unchanged.
				throw HostServicesCoreUtilities.createHostServicesCoreException(returnCode, msgKey, msgArgs);
			}
		}
		
		return (mainframeConnection);
	}

	/**
	 * Removes a configuration entry and returns the removed entry.
	 * 
	 * @param configProviderName - The name that identifies the configuration provider
	 * @param configurationObject - The local mainframe connection object to remove from the configuration, or a
	 *         Properties object containing the mainframe connection entry.
	 * @return The removed MainframeConnection object.
	 * @throws HostServicesCoreException - Thrown if an exception occurs while modifying the configuration.
	 */
	@Override
	public Object removeConfigurationEntry(final String configProviderName, final Object configurationObject) throws HostServicesCoreException
	{
		// Validate and create the required MainframeConnection object
		MainframeConnection mainframeConnection = null;
		if (configurationObject instanceof MainframeConnection)
		{
			// Local MainframeConnection object has been passed; no further processing is required
			mainframeConnection = (MainframeConnection) configurationObject;
		}
		else if (configurationObject instanceof Properties)
		{
			// Properties object has been passed; create the MainframeConnection object
			mainframeConnection = createMainframeConnectionFromProperties((Properties) configurationObject);
		}
		else
		{
			// Unsupported Object type passed; throw an exception
            final String[] msgArgs =
            {configurationObject.getClass().getName()};
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_remove_invalidobject",msgArgs);
		}

		// Create a MainframeConnection from the provided configuration
		if (mainframeConnection != null)
		{
			HCIConfiguration hciConfiguration = null;
			try
			{
				// Create the HCIConfiguration object for the mainframeConnection local object
				hciConfiguration = createHCIConfigurationFromMainframeConnection(mainframeConnection);

				// The entry to remove is identified only by the fields of the passed object. The
				// returned object is rebuilt from a newly created HCIConfiguration, not from the
				// stored one.
				if (!mainframeConnection.isCloned())
				{
					// Non-cloned entry
					// Remove the connection from the HCIConfigurationProperties static collection
					// and create a local MainframeConnection object from the HCIConfiguration object
					HCIConfigurationProperties.removeHCIConfiguration(hciConfiguration);
					mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
				}
				else
				{
					// Cloned entry
					// Remove the temporary MainframeConnection object
					// Set the cloned flag in the MainframeConnection object
					final String key = createClonedConnectionKey(mainframeConnection);
					// Removing a key that is not in the map leaves the map unchanged.
					m_clonedConnections.remove(key);
					
					// Remove the corresponding HCIConfiguration object and
					// create the MainframeConnection object that will be returned
					HCIConfigurationProperties.removeTemporaryHCIConfiguration(hciConfiguration);
					mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
					mainframeConnection.setCloned(true);
				}
			}
			catch (EccException eccException)
			{
				// Convert the ECC exception to a HostServices Core exception
				final int returnCode = eccException.getReturnCode();
				final String msgKey = eccException.getMessageKey();
				final String[] msgArgs = eccException.getMessageArgs();
				throw HostServicesCoreUtilities.createHostServicesCoreException(returnCode, msgKey, msgArgs);
			}
		}
		
		return (mainframeConnection);
	}
	
	/**
	 * Updates a configuration entry and returns the updated entry.
	 * 
	 * @param configProviderName - The name that identifies the configuration provider
	 * @param configurationObject - The local mainframe connection object to update in the configuration, or a
	 *         Properties object containing the mainframe connection entry.
	 * @return The updated MainframeConnection object.
	 * @throws HostServicesCoreException - Thrown if an exception occurs while modifying the configuration.
	 */
	@Override
	public Object updateConfigurationEntry(final String configProviderName, final Object configurationObject) throws HostServicesCoreException
	{
		// Validate and create the required MainframeConnection object
		MainframeConnection mainframeConnection = null;
		if (configurationObject instanceof MainframeConnection)
		{
			// Local MainframeConnection object has been passed; no further processing is required
			mainframeConnection = (MainframeConnection) configurationObject;
		}
		else if (configurationObject instanceof Properties)
		{
			// Properties object has been passed; create the MainframeConnection object
			mainframeConnection = createMainframeConnectionFromProperties((Properties) configurationObject);
		}
		else
		{
			// Unsupported Object type passed; throw an exception
            final String[] msgArgs =
            {configurationObject.getClass().getName()};
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_update_invalidobject",msgArgs);
		}

		// Create a MainframeConnection from the provided configuration
		if (mainframeConnection != null)
		{
			HCIConfiguration hciConfiguration = null;

			// Create the HCIConfiguration object for the mainframeConnection local object
			hciConfiguration = createHCIConfigurationFromMainframeConnection(mainframeConnection);

			if (!mainframeConnection.isCloned())
			{
				// Non-cloned entry
				// Update the connection in the HCIConfigurationProperties static collection
				// and create a local MainframeConnection object from the HCIConfiguration object
				HCIConfigurationProperties.updateHCIConfiguration(hciConfiguration);
				mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
			}
			else
			{
				// Cloned entry
				// Update the temporary MainframeConnection object
				// Set the cloned flag in the MainframeConnection object that will be returned
				final String key = createClonedConnectionKey(mainframeConnection);
				mainframeConnection = m_clonedConnections.put(key, mainframeConnection);
				
				// Update the corresponding HCIConfiguration object and
				// create the MainframeConnection object that will be returned
				HCIConfigurationProperties.updateTemporaryHCIConfiguration(hciConfiguration);
				mainframeConnection = createMainframeConnectionFromHCIConfiguration(hciConfiguration);
				// The cloned flag is restored because the rebuilt object always has it cleared.
				mainframeConnection.setCloned(true);
			}
		}
		
		return (mainframeConnection);
	}
	
	/**
	 * Creates a <code>MainframeConnection</code> from a <code>java.util.Properties</code> object.
	 * 
	 * @param entryProps - A <code>java.util.Properties</code> object containing a stored host connection configuration
	 * @return The newly created <code>MainframeConnection</code> object.
	 */
	private MainframeConnection createMainframeConnectionFromProperties(final Properties entryProps)
	{
		// Host and Port are expected. A missing or non-numeric Port makes parseInt throw
		// NumberFormatException, and ReadTimeout and TraceIO must also be integers when present.
		final String connectionHost = entryProps.getProperty("Host");
		final String connectionPort = entryProps.getProperty("Port");
		final String connectionDesc = entryProps.getProperty("Description");
		MainframeConnection connection = new MainframeConnection();
		
		connection.setVersion(MAINFRAME_CONNECTION_VERSION);
		connection.setHost(connectionHost);
		connection.setPort(Integer.parseInt(connectionPort));
		connection.setDescription(connectionDesc);
		// Compared case-insensitively; any value other than "true", or none, means false. Protocol
		// is read only for secure connections.
		String propValue = entryProps.getProperty("SecureConnection", "false");
		if (propValue.equalsIgnoreCase("true"))
		{
			connection.setSecureconnection(true);
			connection.setProtocol(entryProps.getProperty("Protocol"));
		}
		else
		{
			connection.setSecureconnection(false);
			connection.setProtocol(entryProps.getProperty("none"));
		}

		// Capture the optional properties: ReadTimeout, TraceIO
		propValue = entryProps.getProperty("ReadTimeout");
		if (propValue != null)
		{
			connection.setReadtimeout(Integer.parseInt(propValue));
		}
		
		propValue = entryProps.getProperty("TraceIO");
		if (propValue != null)
		{
			connection.setTraceio(Integer.parseInt(propValue));
		}
		
		// Anything other than a String "true" for the cloned property
		// will be evaluated as a String "false."
		propValue = entryProps.getProperty("Cloned", "false");
		// A missing Cloned property defaults to "false", so the entry is treated as non-cloned.
		if (propValue.equalsIgnoreCase("true"))
		{
			connection.setCloned(true);
		}
		else
		{
			connection.setCloned(false);
		}
		
		// GroupID, GroupName and HostID are set only when present, so absent keys leave the new
		// object's defaults.
		propValue = entryProps.getProperty("GroupID");
		if (propValue != null)
		{
			connection.setGroupId(propValue);
		}

		propValue = entryProps.getProperty("GroupName");
		if (propValue != null)
		{
			connection.setGroupName(propValue);
		}

		propValue = entryProps.getProperty("HostID");
		if (propValue != null)
		{
			connection.setHostId(propValue);
		}

		return (connection);
	}
	
	/**
	 * Creates a <code>HCIConfiguration</code> from a local <code>MainframeConnection</code> object.
	 * 
	 * @param connection - A local <code>MainframeConnection</code> object.
	 * @return The newly created <code>HCIConfiguration</code> object.
	 */
	private HCIConfiguration createHCIConfigurationFromMainframeConnection(final MainframeConnection connection)
	{
		final String connectionHost = connection.getHost();
		final int connectionPort = connection.getPort();
		final String connectionDesc = connection.getDescription();
		// Copies every field the reverse mapping reads back, except version, cloned, resolved host
		// name and IP address. Those come from this class or the HCI layer.
		final HCIConfiguration hciConfiguration = HCIConfigurationProperties.createHCIConfiguration(connectionHost, connectionPort, connectionDesc);
		hciConfiguration.setSecureConnection(connection.isSecureconnection());
		hciConfiguration.setProtocol(connection.getProtocol());
		hciConfiguration.setReadTimeout(connection.getReadtimeout());
		hciConfiguration.setTraceIO(connection.getTraceio());
		hciConfiguration.setCredentialProvider(connection.getCredentialProviderId());
		hciConfiguration.setGroupId(connection.getGroupId());
		hciConfiguration.setGroupName(connection.getGroupName());
		hciConfiguration.setHostId(connection.getHostId());

		return (hciConfiguration);
	}
	
	/**
	 * Creates a local <code>MainframeConnection</code> object from an ECC <code>HCIConfiguration</code> object.
	 * 
	 * @param hciConfiguration - A local <code>HCIConfiguration</code> object.
	 * @return The newly created <code>MainframeConnection</code> object.
	 */
	private MainframeConnection createMainframeConnectionFromHCIConfiguration(final HCIConfiguration hciConfiguration)
	{
		MainframeConnection connection = new MainframeConnection();
		
		// Every object built here has version 2 and cloned set to false. Callers that need a
		// cloned entry must set the flag afterwards.
		connection.setVersion(MAINFRAME_CONNECTION_VERSION);
		connection.setHost(hciConfiguration.getHost());
		connection.setHostResolvedName(hciConfiguration.getHostResolvedName());
		connection.setHostIPAddress(hciConfiguration.getHostIPAddress());
		connection.setPort(hciConfiguration.getPort());
		connection.setDescription(hciConfiguration.getDescription());
		connection.setSecureconnection(hciConfiguration.getSecureConnection());
		connection.setProtocol(hciConfiguration.getProtocol());
		connection.setReadtimeout(hciConfiguration.getReadTimeout());
		connection.setTraceio(hciConfiguration.getTraceIO());
		connection.setCredentialProviderId(hciConfiguration.getCredentialProvider());
		connection.setCloned(false);
		connection.setGroupId(hciConfiguration.getGroupId());
		connection.setGroupName(hciConfiguration.getGroupName());
		connection.setHostId(hciConfiguration.getHostId());

		return (connection);
	}

	/**
	 * Loads the mainframe configuration data
	 * 
	 * @return <code>true</code> if the configuration has been successfully loaded, otherwise
	 *         <code>false</code>  
	 */
	private boolean loadConfiguration()
	{
		boolean bLoaded = true;
		try
		{
			HCIConfiguration[] hciConfigurationList = HCIConfigurationProperties.getHCIConfigurations();
			if (hciConfigurationList != null && hciConfigurationList.length > 0)
			{
				// Create a HCI connection for each HCIConfiguration object
				for (HCIConfiguration hciConfiguration : hciConfigurationList)
				{
					if (hciConfiguration != null)
					{
						// Called once for each configured host and port at construction. The
						// return value is not kept.
						HCIConnectionsManager.findOrCreateHCIConnection(hciConfiguration.getHost(), hciConfiguration.getPort());
					}
				}
			}
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred loading mainframe configuration file.", ex);
			bLoaded = false;
		}

		return (bLoaded);
	}
	
	/**
	 * Creates a cloned connection key for the connection.
	 * 
	 * @param connection - A local <code>MainframeConnection</code> object.
	 * @return The generated cloned connection key.
	 */
	private String createClonedConnectionKey(final MainframeConnection connection)
	{
		// The host is resolved to an IP so the key matches lookups in getConfigurationEntryById.
		final String ipAddress = HostServicesCommonUtilities.getInstance().getIPAddress(connection.getHost());
		return (ipAddress + ":" + connection.getPort());
	}
}
