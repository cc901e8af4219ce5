package com.elnetec.frameworks.hostservices.server.core.utilities;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Registry of the host providers, command providers, command handlers and configuration providers
 * declared in plugin.xml:
 * <ul>
 * <li>extension point <code>com.elnetec.frameworks.hostservices.server.core.hostproviders</code>:
 * <code>hostprovider</code> (name, scheme, class) and <code>commandprovider</code> (name, types
 * separated by commas, hostprovider, class) with <code>commandhandler</code> children (id, class);</li>
 * <li>extension point <code>com.elnetec.frameworks.hostservices.configurationprovider</code>:
 * <code>configurationprovider</code> (name, providertype, class).</li>
 * </ul>
 * A host provider serves the host URIs whose scheme starts with its scheme; a command provider is
 * found by its name or any of its types. Providers are created once and shared.
 */
public class HostServicesServerUtilities
{
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesServerUtilities.class);

	/** The extension point of the host and command providers */
	public static final String HOSTPROVIDERS_EXTENSIONPOINT = "com.elnetec.frameworks.hostservices.server.core.hostproviders"; //$NON-NLS-1$
	/** The extension point of the configuration providers */
	public static final String CONFIGURATIONPROVIDER_EXTENSIONPOINT = "com.elnetec.frameworks.hostservices.configurationprovider"; //$NON-NLS-1$

	private static final String ELEMENT_HOSTPROVIDER = "hostprovider"; //$NON-NLS-1$
	private static final String ELEMENT_COMMANDPROVIDER = "commandprovider"; //$NON-NLS-1$
	private static final String ELEMENT_COMMANDHANDLER = "commandhandler"; //$NON-NLS-1$
	private static final String ATTRIBUTE_NAME = "name"; //$NON-NLS-1$
	private static final String ATTRIBUTE_TYPE = "type"; //$NON-NLS-1$
	private static final String ATTRIBUTE_SCHEME = "scheme"; //$NON-NLS-1$
	private static final String ATTRIBUTE_HOSTPROVIDER = "hostprovider"; //$NON-NLS-1$
	private static final String ATTRIBUTE_ID = "id"; //$NON-NLS-1$
	private static final String ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$

	/** host provider entries by host provider name, in declaration order */
	private static List<HostProviderEntry> m_HostProviders = null;
	/** scheme of each host provider, by host provider name */
	private static final Hashtable<String, String> m_HostProviderSchemes = new Hashtable<String, String>();
	/** command provider instances by command provider name */
	private static final Hashtable<String, Object> m_CommandProviders = new Hashtable<String, Object>();
	/** configuration provider instances by configuration provider name */
	private static final Hashtable<String, IHostServicesConfigurationProvider> m_ConfigProviders = new Hashtable<String, IHostServicesConfigurationProvider>();
	/** counter that keeps access tokens generated in the same millisecond apart */
	private static long m_TokenCount = 0;

	private HostServicesServerUtilities()
	{
	}

	/**
	 * Returns the host provider that serves the host URI (by scheme).
	 * 
	 * @param hostURI the host
	 * @return the host provider, or null if none serves the host
	 */
	public static IHostServicesHostProvider getHostProvider(IHostURI hostURI)
	{
		HostProviderEntry entry = getHostProviderEntry(hostURI);
		return (entry == null) ? null : entry.getHostProvider();
	}

	/**
	 * Returns the host provider of the given name.
	 * 
	 * @param providerName the host provider name, e.g. HostServicesMainframeHostProvider
	 * @return the host provider, or null if none has the name
	 */
	public static IHostServicesHostProvider getHostProvider(String providerName)
	{
		for (HostProviderEntry entry : getHostProviderEntries())
		{
			if (entry.getHostProviderName().equals(providerName))
			{
				return entry.getHostProvider();
			}
		}
		return null;
	}

	/**
	 * Returns the command provider instance that serves the host under the given key.
	 * 
	 * @param hostURI the host
	 * @param providerKey the command provider type (e.g. ZOSFiles) or name
	 *            (e.g. HostServicesMainframeCommandProvider)
	 * @return the command provider instance, or null if there is none
	 */
	public static Object getCommandProvider(IHostURI hostURI, String providerKey)
	{
		HostProviderEntry entry = getHostProviderEntry(hostURI);
		if (entry == null || providerKey == null)
		{
			return null;
		}
		IConfigurationElement element = entry.getCommandProviderConfig(providerKey);
		if (element == null)
		{
			logger.error("No command provider '" + providerKey + "' for host: " + hostURI.getHostNameURIAsString()); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		String name = element.getAttribute(ATTRIBUTE_NAME);
		synchronized (m_CommandProviders)
		{
			Object provider = m_CommandProviders.get(name);
			if (provider == null)
			{
				provider = createInstance(element);
				if (provider != null)
				{
					m_CommandProviders.put(name, provider);
				}
			}
			return provider;
		}
	}

	/**
	 * Returns the command provider that serves the host under the given key, when it is an
	 * IHostServicesCommandProvider.
	 * 
	 * @param hostURI the host
	 * @param providerKey the command provider type or name
	 * @return the command provider, or null if there is none
	 */
	public static IHostServicesCommandProvider getHostCommandProvider(IHostURI hostURI, String providerKey)
	{
		Object provider = getCommandProvider(hostURI, providerKey);
		return (provider instanceof IHostServicesCommandProvider) ? (IHostServicesCommandProvider) provider : null;
	}

	/**
	 * Returns the names of the command providers of the host provider that serves the host.
	 * 
	 * @param hostURI the host
	 * @return the command provider names (empty if no host provider serves the host)
	 */
	public static Set<String> getCommandProviderNames(IHostURI hostURI)
	{
		Set<String> names = new TreeSet<String>();
		HostProviderEntry entry = getHostProviderEntry(hostURI);
		if (entry != null)
		{
			for (IConfigurationElement element : entry.getCommandProviders().values())
			{
				names.add(element.getAttribute(ATTRIBUTE_NAME));
			}
		}
		return names;
	}

	/**
	 * Returns the configuration provider of the given name.
	 * 
	 * @param configProviderName the name, e.g. HostServicesMainframeConfigurationProvider
	 * @return the configuration provider, or null if none has the name
	 */
	public static IHostServicesConfigurationProvider getConfigurationProvider(String configProviderName)
	{
		if (configProviderName == null)
		{
			return null;
		}
		synchronized (m_ConfigProviders)
		{
			IHostServicesConfigurationProvider provider = m_ConfigProviders.get(configProviderName);
			if (provider == null)
			{
				try
				{
					for (IConfigurationElement element : getConfigurationElements(CONFIGURATIONPROVIDER_EXTENSIONPOINT))
					{
						if (configProviderName.equals(element.getAttribute(ATTRIBUTE_NAME)))
						{
							Object instance = createInstance(element);
							if (instance instanceof IHostServicesConfigurationProvider)
							{
								provider = (IHostServicesConfigurationProvider) instance;
								m_ConfigProviders.put(configProviderName, provider);
							}
							break;
						}
					}
				} catch (HostServicesProviderException ex)
				{
					logger.error(ex.getMessage());
				}
			}
			return provider;
		}
	}

	/**
	 * Returns the hosts of all host providers, optionally reloaded, limited to the given host
	 * types.
	 * 
	 * @param bRefresh true to reload the host lists from the providers
	 * @param hostTypeFilters host types to return; all hosts when empty or null
	 * @return the hosts
	 * @throws HostServicesCoreException
	 */
	public static List<HostServicesHost> getHosts(boolean bRefresh, Vector<String> hostTypeFilters) throws HostServicesCoreException
	{
		List<HostServicesHost> hosts = new ArrayList<HostServicesHost>();
		for (HostProviderEntry entry : getHostProviderEntries())
		{
			Vector<HostServicesHost> providerHosts = getEntryHosts(entry, bRefresh);
			if (providerHosts != null)
			{
				for (HostServicesHost host : providerHosts)
				{
					if (hostTypeFilters == null || hostTypeFilters.isEmpty() || hostTypeFilters.contains(host.getHosttype()))
					{
						hosts.add(host);
					}
				}
			}
		}
		return hosts;
	}

	/**
	 * Loads (or reloads) the host list of every host provider.
	 * 
	 * @param bRefresh true to reload lists already loaded
	 */
	public static void buildHostList(boolean bRefresh)
	{
		for (HostProviderEntry entry : getHostProviderEntries())
		{
			getEntryHosts(entry, bRefresh);
		}
	}

	/**
	 * Loads the command handlers declared for a command provider.
	 * 
	 * @param commandProviderName the command provider name
	 * @return the handler elements by upper-case command id
	 * @throws HostServicesProviderException if no command provider of that name is declared
	 */
	public static Hashtable<String, IConfigurationElement> loadCommandProviderHandlers(String commandProviderName) throws HostServicesProviderException
	{
		for (IConfigurationElement element : getConfigurationElements(HOSTPROVIDERS_EXTENSIONPOINT))
		{
			if (ELEMENT_COMMANDPROVIDER.equals(element.getName()) && element.getAttribute(ATTRIBUTE_NAME).equals(commandProviderName))
			{
				Hashtable<String, IConfigurationElement> handlers = new Hashtable<String, IConfigurationElement>();
				for (IConfigurationElement handler : element.getChildren(ELEMENT_COMMANDHANDLER))
				{
					handlers.put(handler.getAttribute(ATTRIBUTE_ID).toUpperCase(), handler);
				}
				return handlers;
			}
		}
		String[] messageArgs = { commandProviderName };
		throw new HostServicesProviderException("hostservices_provider_noproviders", messageArgs); //$NON-NLS-1$
	}

	/**
	 * Generates the access token (connection name) of a user connection, in the form
	 * <code>prefix_user_machine_(millis.count)</code>.
	 * 
	 * @param prefix the token prefix, e.g. HOSTSERVICES-MAINFRAME
	 * @param userName the user
	 * @param machineName the user's machine
	 * @return the access token
	 */
	public static synchronized String generateAccessToken(String prefix, String userName, String machineName)
	{
		m_TokenCount++;
		return prefix + "_" + userName + "_" + machineName + "_(" + System.currentTimeMillis() + "." + m_TokenCount + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/*
	 * Returns the host list of one provider; a provider that cannot list hosts is logged and
	 * skipped.
	 */
	private static Vector<HostServicesHost> getEntryHosts(HostProviderEntry entry, boolean bRefresh)
	{
		try
		{
			return entry.getHosts(bRefresh);
		} catch (HostServicesCoreException ex)
		{
			logger.error("Host provider " + entry.getHostProviderName() + " could not list hosts: " + ex.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/*
	 * Returns the entry of the host provider whose scheme the host URI has.
	 */
	private static HostProviderEntry getHostProviderEntry(IHostURI hostURI)
	{
		if (hostURI != null)
		{
			for (HostProviderEntry entry : getHostProviderEntries())
			{
				String scheme = m_HostProviderSchemes.get(entry.getHostProviderName());
				if (scheme != null && hostURI.isSchemeOfType(scheme))
				{
					return entry;
				}
			}
		}
		return null;
	}

	/*
	 * Reads the host providers and their command providers once from the extension registry.
	 */
	private static synchronized List<HostProviderEntry> getHostProviderEntries()
	{
		if (m_HostProviders == null)
		{
			List<HostProviderEntry> entries = new ArrayList<HostProviderEntry>();
			try
			{
				IConfigurationElement[] elements = getConfigurationElements(HOSTPROVIDERS_EXTENSIONPOINT);
				for (IConfigurationElement element : elements)
				{
					if (!ELEMENT_HOSTPROVIDER.equals(element.getName()))
					{
						continue;
					}
					String hostProviderName = element.getAttribute(ATTRIBUTE_NAME);
					Object hostProvider = createInstance(element);
					if (!(hostProvider instanceof IHostServicesHostProvider))
					{
						continue;
					}
					// each command provider is found by its name and by each of its types
					Hashtable<String, IConfigurationElement> commandProviders = new Hashtable<String, IConfigurationElement>();
					for (IConfigurationElement cmdElement : elements)
					{
						if (ELEMENT_COMMANDPROVIDER.equals(cmdElement.getName()) && hostProviderName.equals(cmdElement.getAttribute(ATTRIBUTE_HOSTPROVIDER)))
						{
							commandProviders.put(cmdElement.getAttribute(ATTRIBUTE_NAME), cmdElement);
							String types = cmdElement.getAttribute(ATTRIBUTE_TYPE);
							if (types != null)
							{
								for (String type : types.split(",")) //$NON-NLS-1$
								{
									commandProviders.put(type.trim(), cmdElement);
								}
							}
						}
					}
					HostProviderEntry entry = new HostProviderEntry(hostProviderName, (IHostServicesHostProvider) hostProvider, commandProviders);
					m_HostProviderSchemes.put(hostProviderName, element.getAttribute(ATTRIBUTE_SCHEME));
					entry.writeCommandProvidersToLog();
					entries.add(entry);
				}
			} catch (HostServicesProviderException ex)
			{
				logger.error(ex.getMessage());
				// not kept, so that a later call tries again
				return entries;
			}
			m_HostProviders = entries;
		}
		return m_HostProviders;
	}

	/*
	 * Returns all configuration elements contributed to an extension point.
	 */
	private static IConfigurationElement[] getConfigurationElements(String extensionPointId) throws HostServicesProviderException
	{
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null)
		{
			throw new HostServicesProviderException("hostservices_provider_noextensionregistry", null); //$NON-NLS-1$
		}
		if (registry.getExtensionPoint(extensionPointId) == null)
		{
			String[] messageArgs = { extensionPointId };
			throw new HostServicesProviderException("hostservices_provider_noextensionpoint", messageArgs); //$NON-NLS-1$
		}
		return registry.getConfigurationElementsFor(extensionPointId);
	}

	/*
	 * Creates the object named by the element's class attribute; failures are logged.
	 */
	private static Object createInstance(IConfigurationElement element)
	{
		try
		{
			return element.createExecutableExtension(ATTRIBUTE_CLASS);
		} catch (CoreException ex)
		{
			logger.error("Unable to create provider " + element.getAttribute(ATTRIBUTE_NAME) + ": " + ex.getMessage(), ex); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}
}
