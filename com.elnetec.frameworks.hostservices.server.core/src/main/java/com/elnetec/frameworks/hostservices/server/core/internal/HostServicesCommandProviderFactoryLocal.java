package com.elnetec.frameworks.hostservices.server.core.internal;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessageConstants;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderFactory;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.server.core.commands.HostServicesCommands;
import com.elnetec.frameworks.hostservices.server.core.commands.HostServicesCommandsConfig;
import com.elnetec.frameworks.hostservices.server.core.commands.HostServicesCommandsJES;

import java.util.Hashtable;
import java.util.Map;

import org.osgi.service.component.ComponentContext;

/**
 * Local factory that keeps at most one provider instance per IServerURI for each of the three
 * supported interfaces. It creates the instance on first request and returns the same object until
 * it is deleted or the service is deactivated.
 */
public class HostServicesCommandProviderFactoryLocal implements IHostServicesCommandProviderFactory
{
	private final static HostServicesLogger logger = new HostServicesLogger(HostServicesCommandProviderFactoryLocal.class);

	/**
	 * Hashtable rejects null keys, so every method that reaches these maps needs a non-null
	 * serverURI. Lookups also depend on IServerURI equals and hashCode agreeing for the same
	 * connection.
	 */
	private final Map<IServerURI, IHostServicesCommands> m_CommandProviders = new Hashtable<IServerURI, IHostServicesCommands>();
	private final Map<IServerURI, IHostServicesCommandProviderJES> m_JESProviders = new Hashtable<IServerURI, IHostServicesCommandProviderJES>();
	private final Map<IServerURI, IHostServicesConfigurationProvider> m_ConfigProviders = new Hashtable<IServerURI, IHostServicesConfigurationProvider>();

	public HostServicesCommandProviderFactoryLocal()
	{
		logger.info("Created class: " + HostServicesCommandProviderFactoryLocal.class.getName());
	}

	/**
	 * This method is called by the Eclipse Runtime when the service is activated
	 * 
	 * @param context
	 *            - the component context for this service
	 */
	protected void activateService(ComponentContext context)
	{
		String version = (String) context.getProperties().get("version"); //$NON-NLS-1$
		logger.info("Activating service class: " + HostServicesCommandProviderFactoryLocal.class.getName() + "for interface: " + IHostServicesCommandProviderFactory.class.getName() + "version: " + version); //$NON-NLS-1$
	}

	/**
	 * This method is called by the Eclipse Runtime when the service is deactivated
	 * 
	 * @param context
	 *            - the component context for this service
	 */
	protected void deactivateService(ComponentContext context)
	{
		String version = (String) context.getProperties().get("version"); //$NON-NLS-1$
		logger.info("Deactivating service class: " + HostServicesCommandProviderFactoryLocal.class.getName() + "for interface: " + IHostServicesCommandProviderFactory.class.getName() + "version: " + version); //$NON-NLS-1$
		// Clearing the cached instances means a later activation starts with empty maps and builds
		// fresh providers.
		cleanup();
	}

	/**
	 * release all instances
	 */
	private void cleanup()
	{
		m_CommandProviders.clear();
		m_JESProviders.clear();
		m_ConfigProviders.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderFactory#getCommandProviderInstance(com
	 * .elnetec.frameworks.hostservices.common.api.IServerURI, java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCommandProviderInstance(IServerURI serverURI, Class<T> desiredClass) throws HostServicesCoreException
	{
		// Matched by exact class equality, so a subinterface or implementation class is rejected
		// with HOSTSERVICES_INVALID_OBJECT instead of being mapped to a provider. A null
		// desiredClass throws NullPointerException.
		if (desiredClass.equals(IHostServicesCommands.class))
		{
			return (T) createHostServicesCommandProvider(serverURI);
		} else if (desiredClass.equals(IHostServicesCommandProviderJES.class))
		{
			return (T) createHostServicesJESProvider(serverURI);
		} else if (desiredClass.equals(IHostServicesConfigurationProvider.class))
		{
			return (T) createHostServicesConfigurationProvider(serverURI);
		}

		// The message arguments are this factory's class name and the requested class name.
		String[] messageArgs =
				new String[]
					{ this.getClass().getName(), desiredClass.getName() };
		throw new HostServicesCoreException(IHostServicesMessageConstants.HOSTSERVICES_INVALID_OBJECT, messageArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderFactory#deleteCommandProviderInstance(com
	 * .elnetec.frameworks.hostservices.common.api.IServerURI, java.lang.Class)
	 */
	public void deleteCommandProviderInstance(IServerURI serverURI, Class<?> desiredClass)
			throws HostServicesCoreException
	{
		if (desiredClass.equals(IHostServicesCommands.class))
		{
			deleteHostServicesCommandProvider(serverURI);
		} else if (desiredClass.equals(IHostServicesCommandProviderJES.class))
		{
			deleteHostServicesJESProvider(serverURI);
		} else if (desiredClass.equals(IHostServicesConfigurationProvider.class))
		{
			deleteHostServicesConfigurationProvider(serverURI);
		} else
		{
			String[] messageArgs =
					new String[]
						{ this.getClass().getName(), desiredClass.getName() };
			throw new HostServicesCoreException(IHostServicesMessageConstants.HOSTSERVICES_INVALID_OBJECT, messageArgs);
		}
	}

	/**
	 * Removes all three kinds for the connection. Kinds that were never created are skipped
	 * without error, unlike an unsupported class passed to deleteCommandProviderInstance.
	 */
	public void deleteAllCommandProviderInstances(IServerURI serverURI)
	{
		deleteHostServicesCommandProvider(serverURI);
		deleteHostServicesJESProvider(serverURI);
		deleteHostServicesConfigurationProvider(serverURI);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderFactory#isCommandProviderSupported(java
	 * .lang.Class)
	 */
	public boolean isCommandProviderSupported(Class<?> desiredClass)
	{
		// Must list the same three interfaces as getCommandProviderInstance and
		// deleteCommandProviderInstance. Otherwise callers would be told a type is supported that
		// the factory then rejects.
		if (desiredClass.equals(IHostServicesCommands.class))
		{
			return true;
		} else if (desiredClass.equals(IHostServicesCommandProviderJES.class))
		{
			return true;
		} else if (desiredClass.equals(IHostServicesConfigurationProvider.class))
		{
			return true;
		}

		return false;
	}

	/*
	 * Internal usage to retrieve the current object instance for a connection. If an object is not found, then a new
	 * one is created and stored
	 */
	private IHostServicesCommands createHostServicesCommandProvider(IServerURI serverURI)
	{

		IHostServicesCommands commandProvider = m_CommandProviders.get(serverURI);

		// Create the provider object and add it to the internal collection
		if (commandProvider == null)
		{
			commandProvider = new HostServicesCommands(serverURI);
			// Cached from here on, so every later request for this serverURI shares this object
			// until a delete or cleanup removes it.
			m_CommandProviders.put(serverURI, commandProvider);

		}

		return commandProvider;
	}

	/*
	 * Delete the current instance for this specific access type for a connection. If an instance is found, then delete
	 * it so the next time a request is made a new one is created
	 */
	private void deleteHostServicesCommandProvider(IServerURI serverURI)
	{
		// Remove the entry if it exists
		if (m_CommandProviders.containsKey(serverURI))
			m_CommandProviders.remove((serverURI));

	}

	/*
	 * Internal usage to retrieve the current object instance for a connection. If an object is not found, then a new
	 * one is created and stored
	 */
	private IHostServicesCommandProviderJES createHostServicesJESProvider(IServerURI serverURI)
	{

		IHostServicesCommandProviderJES jesProvider = m_JESProviders.get(serverURI);

		// Create the provider object and add it to the internal collection
		if (jesProvider == null)
		{
			// HostServicesCommandsJES does not keep serverURI, so per-URI instances differ only in
			// identity. Each still resolves its delegate from the hostURI of every call.
			jesProvider = new HostServicesCommandsJES(serverURI);
			m_JESProviders.put(serverURI, jesProvider);

		}

		return jesProvider;
	}

	/*
	 * Delete the current instance for this specific access type for a connection. If an instance is found, then delete
	 * it so the next time a request is made a new one is created
	 */
	private void deleteHostServicesJESProvider(IServerURI serverURI)
	{
		// Remove the entry if it exists
		if (m_JESProviders.containsKey(serverURI))
			m_JESProviders.remove((serverURI));

	}

	/*
	 * Internal usage to retrieve the current object instance for a connection. If an object is not found, then a new
	 * one is created and stored
	 */
	private IHostServicesConfigurationProvider createHostServicesConfigurationProvider(IServerURI serverURI)
	{

		IHostServicesConfigurationProvider configProvider = m_ConfigProviders.get(serverURI);

		// Create the provider object and add it to the internal collection
		if (configProvider == null)
		{
			configProvider = new HostServicesCommandsConfig(serverURI);
			m_ConfigProviders.put(serverURI, configProvider);

		}

		return configProvider;
	}

	/*
	 * Delete the current instance for this specific access type for a connection. If an instance is found, then delete
	 * it so the next time a request is made a new one is created
	 */
	private void deleteHostServicesConfigurationProvider(IServerURI serverURI)
	{
		// Remove the entry if it exists
		if (m_ConfigProviders.containsKey(serverURI))
			m_ConfigProviders.remove((serverURI));

	}

}
