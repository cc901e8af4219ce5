package com.elnetec.frameworks.hostservices.server.core.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.server.core.IHostServicesHostProvider;

import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Pairs a named host provider with the configuration elements of its command providers,
 * keyed by command provider key, and caches the hosts listed by the provider.
 */
public class HostProviderEntry
{
	private static HostServicesLogger logger = new HostServicesLogger(HostProviderEntry.class);
	private static final String ATTRIBUTE_CLASS = "class";
	private final String m_HostProviderName;
	private final IHostServicesHostProvider m_HostProvider;
	
	private final Hashtable<String, IConfigurationElement> m_CommandProviders;
	/**
	 * This stays null until the first successful load.
	 */
	private Vector<HostServicesHost> m_HostList;
	
	/**
	 * Default and only constructor to ensure expected properties. 
	 * @param hostProviderName name of the host provider.
	 * @param hostProvider the host provider.
	 * @param cmdProviders command provider configuration elements by key.
	 */
	public HostProviderEntry(final String hostProviderName, final IHostServicesHostProvider hostProvider, final Hashtable<String,IConfigurationElement> cmdProviders)
	{
		m_HostProviderName = hostProviderName;
		m_HostProvider = hostProvider;
		// The table is stored as passed in, not copied, so later changes by the caller show up in
		// lookups here.
		m_CommandProviders = cmdProviders;
	}
	
	/**
	 * To get the name of the provider.
	 * @return HostProviderName name of the host provider.
	 */
	public String getHostProviderName()
	{
		return m_HostProviderName;
	}
	
	/**
	 * To get the host provider.
	 * @return the host provider.
	 */
	public IHostServicesHostProvider getHostProvider()
	{
		return m_HostProvider;
	}
	
	/**
	 * Looks up the configuration element of a command provider.
	 * @param providerKey key of the command provider.
	 * @return the configuration element, or null if none is registered for the key.
	 */
	public IConfigurationElement getCommandProviderConfig(final String providerKey)
	{
		// Hashtable rejects null keys, so a null providerKey throws NullPointerException, as does
		// a null table.
		return m_CommandProviders.get(providerKey);
	}
	
	/**
	 * Returns the cached host list, loading it from the host provider when not yet loaded
	 * or when a refresh is requested.
	 * @param bRefresh true to reload the list from the host provider.
	 * @return the list of hosts, or null if none could be loaded.
	 * @throws HostServicesCoreException 
	 */
	public Vector<HostServicesHost>getHosts(boolean bRefresh) throws HostServicesCoreException
	{
		// A null provider leaves the cache untouched, so a refresh then returns the earlier list,
		// or null if none was ever loaded. A null result from listHosts is cached as null and
		// retried on the next call.
		if ((m_HostList == null) || bRefresh)
		{
			if (m_HostProvider != null)
			{
				m_HostList = m_HostProvider.listHosts();
			}
		}
		return m_HostList;
	}
	
	/**
	 * Returns the host at the given position, loading the host list if needed.
	 * @param index position of the host.
	 * @return the host, or null if the index is past the end of the list.
	 * @throws HostServicesCoreException 
	 */
	public HostServicesHost getHost(int index) throws HostServicesCoreException
	{
		if (m_HostList == null)
		{
			// This loads only when nothing is cached. An existing list is used as is and never
			// refreshed here.
			getHosts(true);
		}
		HostServicesHost theHost = null;
		// Only the upper bound is checked. A negative index makes Vector.get throw
		// ArrayIndexOutOfBoundsException instead of returning null.
		if ((m_HostList != null) && (index < m_HostList.size()))
		{
			theHost = m_HostList.get(index);
		}
		return theHost;
	}
	
	/**
	 * Return the collection of Command Provider configuration elements for use with building 
	 * the list of available Command Providers.
	 * @return command provider configuration elements by key.
	 */
	public Hashtable<String, IConfigurationElement> getCommandProviders()
	{
		// This is the same table held here, so changes made through it affect
		// getCommandProviderConfig.
		return m_CommandProviders;
	}
	
	/**
	 * Method to query all the command provider classes defined in by the 
	 * configuration entry for this host provider. Essentially, use this for debugging to find the 
	 * command providers and their classes.
	 */
	public void writeCommandProvidersToLog()
	{
		logger.info("Command providers for host provider: " + m_HostProviderName);
		
		if (m_CommandProviders != null && !m_CommandProviders.isEmpty())
		{
			// Query and iterate through all command provider nodes.
	        Set<String> keySet = m_CommandProviders.keySet();
	        for (String key: keySet)
	        {
	            IConfigurationElement configElement = m_CommandProviders.get(key);
	            
	            // Set the logging
	            String cmdProviderClassName = configElement.getAttribute(ATTRIBUTE_CLASS);
	            logger.info("  Key: " + key + " Class: " + cmdProviderClassName);
	        }
		}
		else
		{
			logger.info("  No command providers defined.");
		}
	}
}
