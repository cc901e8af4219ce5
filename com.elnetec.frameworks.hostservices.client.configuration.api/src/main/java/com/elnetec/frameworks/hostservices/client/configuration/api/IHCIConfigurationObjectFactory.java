package com.elnetec.frameworks.hostservices.client.configuration.api;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Factory interface used to create objects used in managing and creating host connection configurations.
 */
public interface IHCIConfigurationObjectFactory extends IAdaptable
{

	/**
	 * This holds the same value as the database factory's VERSION but is declared on its own, so
	 * the two can diverge. As an interface constant it is inlined into referencing classes at
	 * compile time, so changing it means recompiling them.
	 */
	public static final String VERSION = "1.0";
	
	/**
	 * Creates a new host connection configuration object. After you have created a host connection
	 * configuration object you can do one of the following.
	 * <ul>
	 * <li>Update it and save it in the host connection configuration store using the 
	 * {@link IHCIConfigurationProvider#createHCIConnection(com.elnetec.frameworks.hostservices.common.api.IServerURI, IHCIConnection)} method.
	 * <li> Update it and save it in the host connection configuration store using the
	 * {@link IHCIConfigurationProvider#updateHCIConnection(com.elnetec.frameworks.hostservices.common.api.IServerURI, IHCIConnection)} method.
	 * </ul>
	 * 
	 * @return The newly manufactured object that can be used to store and retrieve host connection configuration 
	 * 		   information. 
	 */
	public abstract IHCIConnection createHCIConnection();

	/*
	 * Creates a new HCI connection configuration list.
	 */
	/**
	 * Creates a new host connection configuration list.
	 * 
	 *  @return Returns the newly manufactured object that is a list of host connection configurations
	 *  such as IHCIConnection objects.
	 */
	public abstract IHCIConnectionList createHCIConnectionList();

}
