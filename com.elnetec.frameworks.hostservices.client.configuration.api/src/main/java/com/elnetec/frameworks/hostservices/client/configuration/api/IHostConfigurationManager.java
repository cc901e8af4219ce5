package com.elnetec.frameworks.hostservices.client.configuration.api;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

/**
 * Exposes providers for the various host connection configuration services.
 */
public interface IHostConfigurationManager
{
	/**
	 * HostConfigurationManager.getInstance puts this value, together with this interface's class
	 * name, into the hostServices_api_instance_notdefined exception it raises when no
	 * implementation is bound. Because it is a compile-time constant it is inlined there, so a new
	 * value only shows after that class is recompiled. The factory interfaces each declare their
	 * own VERSION, and this one is not tied to them.
	 */
	public static final String VERSION = "1.0";

	/**
	 * Initializes the host name and IP address cache from the connection configurations.
	 * @param includeHostNames Whether to repopulate the host name cache.
	 * @param includeIPAddresses Whether to repopulate the IP address cache.
	 */
	public void initializeHostNameIPAddressCacheFromConfigurations(boolean includeHostNames, boolean includeIPAddresses);

	/** Returns an object for creating and managing host connection configurations.
	 * 
	 * @return An object that can be used to manage host connection configurations.
	 * @throws HostServicesCoreException 
	 */
	public IHCIConfigurationProvider getHCIConfigurationProvider ()
	throws HostServicesCoreException;

	/** Returns an object for creating Host Connection Interface (HCI) objects.
	 * 
	 * @return An object that can be used to create new HCI objects. Note that IHCIConfigurationProvider
	 * can also be used to create objects in the persistent store.
	 * @throws HostServicesCoreException 
	 */
	public IHCIConfigurationObjectFactory getHCIConfigurationObjectFactory ()
	throws HostServicesCoreException;


	/** Returns an object for creating Database Connection Interface (DBCI) objects.
	 * 
	 * @return An object that can be used to create new DBCI objects. Note that IDatabaseConfigurationProvider
	 * can also be used to create objects in the persistent store.
	 * @throws HostServicesCoreException 
	 */
	public IDatabaseConfigurationObjectFactory getDatabaseConfigurationObjectFactory ()
	throws HostServicesCoreException;

	/** Returns an object for creating and managing database connection configurations.
	 * 
	 *  @return An object that can be used to manage database connection configurations.
	 *  @throws HostServicesCoreException 
	 */
	public IDatabaseConfigurationProvider getDatabaseConfigurationProvider ()
	throws HostServicesCoreException;



}
