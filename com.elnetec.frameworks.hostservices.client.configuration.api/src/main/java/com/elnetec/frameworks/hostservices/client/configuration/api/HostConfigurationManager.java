package com.elnetec.frameworks.hostservices.client.configuration.api;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

/**
 * A helper class used to obtain references (providers and factories) to the various host connection configuration services.
 */
public class HostConfigurationManager
{
	/**
	 * Static, so a bind or unbind through any instance of this class changes what every static
	 * accessor returns. Null until the first bind.
	 */
	private static IHostConfigurationManager m_ApiServiceInstance = null;

	//constructor
	/**
	 * Default constructor.
	 * @noreference This constructor is not intended to be referenced by clients.
	 */
	public HostConfigurationManager()
	{
	}

	protected void bindAPIService(IHostConfigurationManager apiServiceInstance)
	{
		m_ApiServiceInstance = apiServiceInstance;
	}

	protected void unbindAPIService(IHostConfigurationManager apiServiceInstance)
	{
		// Clears the reference whatever instance is passed, so getInstance throws from then until
		// the next bind.
		m_ApiServiceInstance = null;
	}

	/**
	 * Returns the host configuration manager service implementation 
	 */
	public static IHostConfigurationManager getInstance()
	throws HostServicesCoreException
	{
		// Only a bound service is returned. Before any bind or after unbind, every static getter
		// below fails here with an exception.
		if ((m_ApiServiceInstance != null) && 
				(m_ApiServiceInstance instanceof IHostConfigurationManager))
		{
			return m_ApiServiceInstance;
		}
		else
		{
			// The message arguments are this interface's class name and its VERSION constant,
			// currently "1.0".
			String[] msgArgs = {IHostConfigurationManager.class.getName(), IHostConfigurationManager.VERSION };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostServices_api_instance_notdefined", msgArgs);
		}
	}

	/** Returns an object for creating and managing host connection configurations.
	 */
	public static IHCIConfigurationProvider getHCIConfigurationProvider ()
	throws HostServicesCoreException
	{
		// The service is looked up on each call with nothing cached, so a service bound later is
		// used straight away.
		IHostConfigurationManager serviceInstance = getInstance();
		return serviceInstance.getHCIConfigurationProvider();
	}

	/** Returns an object for creating Host Connection Interface (HCI) objects.
	 */
	public static IHCIConfigurationObjectFactory getHCIConfigurationObjectFactory ()
	throws HostServicesCoreException
	{
		IHostConfigurationManager serviceInstance = getInstance();
		return serviceInstance.getHCIConfigurationObjectFactory();
	}


	/** Returns an object for creating and managing database connection configurations.
	 * 
	 *  @return An object that can be used to manage database connection configurations.
	 *  @throws HostServicesCoreException 
	 */
	public static IDatabaseConfigurationProvider getDatabaseConfigurationProvider ()
	throws HostServicesCoreException
	{
		IHostConfigurationManager serviceInstance = getInstance();
		return serviceInstance.getDatabaseConfigurationProvider();
	}

	
	/** Returns an object for creating Database Connection Interface (DBCI) objects.
	 * 
	 * @return An object that can be used to create new DBCI objects. Note that IDatabaseConfigurationProvider
	 * can also be used to create objects in the persistent store.
	 */
	public static IDatabaseConfigurationObjectFactory getDatabaseConfigurationObjectFactory ()
	throws HostServicesCoreException
	{
		IHostConfigurationManager serviceInstance = getInstance();
		return serviceInstance.getDatabaseConfigurationObjectFactory();
	}



}
