package com.elnetec.frameworks.hostservices.server.core.commands;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperiesList;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

/**
 * Routes every configuration call to the provider registered under configProviderName and returns
 * that provider's result unchanged. When no provider is found, every method throws
 * hostservices_commandprovider_error, naming the method and the provider.
 */
public class HostServicesCommandsConfig implements IHostServicesConfigurationProvider
{
	private final static HostServicesLogger logger = new HostServicesLogger(HostServicesCommandsConfig.class);

	public HostServicesCommandsConfig(IServerURI serverURI)
	{
		logger.debug("Creating class: " + HostServicesCommandsConfig.class.getName());
	}

	@Override
	/**
	 * Get all known configuration entries for the available commands.
	 * When this method is invoked the name of the configuration provider must be supplied.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied.
	 */
	public Object getConfigurationEntries(String configProviderName) throws HostServicesCoreException
	{
		// A null lookup result falls through to the error below. Any non-null provider receives
		// the call.
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			// The name is forwarded unchanged, so the provider sees the same name that was used to
			// look it up.
			return configProvider.getConfigurationEntries(configProviderName);
		}

		// The request string matches the method name, so the error message tells which call found
		// no provider.
		HostServicesCoreException hostException = createNoCommandProviderException("getConfigurationEntries", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;
	}

	@Override
	/**
	 * Get a configuration entry by its identifier from the named configuration provider.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configurationObject a valid configuration object that the appropriate configuration provider
	 * knows how to deal with and which must contain a valid identifier that is understood by that provider.
	 */
	public Object getConfigurationEntryById(String configProviderName, Object configurationObject) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			// This class does not inspect configurationObject. Its type and identifier are checked
			// only by the provider.
			return configProvider.getConfigurationEntryById(configProviderName, configurationObject);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("getConfigurationEntryById",//$NON-NLS-1$
																				  configProviderName);
		throw hostException;
	}

	@Override
	/**
	 * Add a command configuration to a running instance when supported by the provider.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configurationObject a valid configuration object that the appropriate configuration provider
	 * knows how to deal with.
	 */
	public Object addConfigurationEntry(String configProviderName, Object configurationObject) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			// Whether adding at runtime is supported depends entirely on the provider. Any refusal
			// comes from its own exception.
			return configProvider.addConfigurationEntry(configProviderName, configurationObject);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("addConfigurationEntry", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;
	}

	@Override
	/**
	 * Remove a command configuration from a running instance when supported by the provider.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configurationObject a valid configuration object that the appropriate configuration provider
	 * knows how to deal with.
	 */
	public Object removeConfigurationEntry(String configProviderName, Object configurationObject) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			// As with add, support for removal and the handling of an unknown entry are left to
			// the provider.
			return configProvider.removeConfigurationEntry(configProviderName, configurationObject);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("removeConfigurationEntry", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;

	}

	@Override
	/**
	 * Update a command configuration from a running instance when supported by the provider.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configurationObject a valid configuration object that the appropriate configuration provider
	 * knows how to deal with.
	 */
	public Object updateConfigurationEntry(String configProviderName, Object configurationObject) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			return configProvider.updateConfigurationEntry(configProviderName, configurationObject);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("updateConfigurationEntry", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;
	}

	@Override
	/**
	 * Add a property for a configuration entry.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configId the configuration provider entry to add the new property to.  Must be a valid entry ID.
	 * @param propertyName the name of the property to be added.
	 * @param propertyValue the value of the property to be added.
	 */
	public Object addConfigurationEntryProperty(String configProviderName, String configId, String propertyName, String propertyValue) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			// configId, propertyName and propertyValue are forwarded without null or validity
			// checks.
			return configProvider.addConfigurationEntryProperty(configProviderName, configId, propertyName, propertyValue);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("addConfigurationEntryProperty", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;

	}

	@Override
	/**
	 * Remove a property from a configuration entry.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configId the configuration provider entry to remove the property from.  Must be a valid entry ID.
	 * @param propertyName the name of the property to be removed.
	 */
	public Object removeConfigurationEntryProperty(String configProviderName, String configId, String propertyName) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			// Removing a property that does not exist is handled, or not, by the provider.
			return configProvider.removeConfigurationEntryProperty(configProviderName, configId, propertyName);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("removeConfigurationEntryProperty", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;
	}

	@Override
	/**
	 * Update the value of a property for a configuration entry.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configId the configuration provider entry whose property is updated.  Must be a valid entry ID.
	 * @param propertyName the name of the property to be updated.
	 * @param newPropertyValue the new property value that should be the entry's value.
	 */
	public Object updateConfigurationEntryProperty(String configProviderName, String configId, String propertyName, String newPropertyValue) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			return configProvider.updateConfigurationEntryProperty(configProviderName, configId, propertyName, newPropertyValue);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("updateConfigurationEntryProperty", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;
	}

	@Override
	/**
	 * Overwrite the properties associated with a configuration entry.
	 *
	 * @param configProviderName the name of the configuration provider whose entries you want.  must be supplied
	 * @param configId the configuration provider entry whose properties are overwritten.  Must be a valid entry ID.
	 * @param propertyList the configuration properties we are going to use to overwrite the configuration entry properties.
	 *
	 */
	public Object overwriteConfigurationEntryProperties(String configProviderName, String configId, ConfigurationProperiesList propertyList) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider(configProviderName);
		if(configProvider != null)
		{
			// propertyList replaces the entry's properties as a whole. The merge rules, if any,
			// belong to the provider.
			return configProvider.overwriteConfigurationEntryProperties(configProviderName, configId, propertyList);
		}

		HostServicesCoreException hostException = createNoCommandProviderException("overwriteConfigurationEntryProperties", //$NON-NLS-1$
																				  configProviderName);
		throw hostException;
	}

	/**
	 * Message arguments are [request, providerName], e.g. ["addConfigurationEntry", "x"] for an
	 * unknown provider "x". providerName is null when the caller passed null.
	 */
	private HostServicesCoreException createNoCommandProviderException(String request,
																	   String providerName)
	{
		String[] msgArgs = new String[2];
		msgArgs[0] = request;
		msgArgs[1] = providerName;
		return HostServicesCoreUtilities.createHostServicesCoreException("hostservices_commandprovider_error", //$NON-NLS-1$
																		msgArgs);
	}

}
