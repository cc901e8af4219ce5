package com.elnetec.frameworks.hostservices.client.configuration.api;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

/**
 * Interface exposed by a component that manages the persistent storage of host connection configurations. 
 * This interface allows clients to:
 * <ul>
 * <li>Get and update host connection configurations
 * </ul>
 * <p>
 * An IHCIconfigurationProvider object is obtained through the
 * HostServicesCore API.
 */
public interface IHCIConfigurationProvider
{

	/**
	 * Returns the factory which is used for creating new host connection configuration objects.
	 * 
	 * @throws HostServicesCoreException 
	 * 
	 * @return A host configuration object factory.
	 */
	public abstract IHCIConfigurationObjectFactory getHCIConfigurationObjectFactory()
	throws HostServicesCoreException;

	/**
	 * Requests that the provider return a list of all host connections currently 
	 * maintained in the persistent storage associated with this
	 * provider.
	 * 
	 * @param serverUri The server URI.
	 * @throws HostServicesCoreException 
	 * 
	 * @return A list of host connection configuration objects.
	 */
	public abstract IHCIConnectionList retrieveAllHCIConnections (IServerURI serverUri)
	throws HostServicesCoreException;

	/**
	 * Requests that the provider save a host connection configuration object in the persistent store 
	 * associated with this provider.
	 * 
	 * @param serverUri The server URI.
	 * @param connection The host connection object to be added to the persistent store.
	 * 
	 * @throws HostServicesCoreException 
	 * @return Returns the connection object that was added to the persistent store. If an exception is thrown, it is 
	 * because a host connection configuration object with the same unique ID already exists.
	 */
	public abstract IHCIConnection createHCIConnection (IServerURI serverUri,
			IHCIConnection connection)
	throws HostServicesCoreException;

	/**
	 * Deletes a host connection configuration object from the persistent store associated with this
	 * host connection configuration provider.
	 * 
	 * @param serverUri The server URI.
	 * @param connection The host connection object to be removed from the persistent store.
	 * @throws HostServicesCoreException 
	 * 
	 * @return Returns the host connection configuration object that was removed. If no host connection 
	 * configuration object was deleted successfully, null is returned.
	 */
	public abstract IHCIConnection removeHCIConnection(IServerURI serverUri, 
			IHCIConnection connection)
	throws HostServicesCoreException;

	/**
	 * Updates the persistent store associated with this host connection configuration provider with changes
	 * to a host connection configuration object (that has been updated by the caller by one of the 
	 * manipulation methods exposed by the IHCIConnection interface).
	 * 
	 * @param serverUri The server URI.
	 * @param connection The object bearing the updates that are to be used to replace the corresponding
	 * object that is currently maintained in the host connection configuration store.
	 * @throws HostServicesCoreException 
	 * 
	 * @return The host connection configuration object that was updated or added is returned.
	 */
	public abstract IHCIConnection updateHCIConnection(IServerURI serverUri,
			IHCIConnection connection)
	throws HostServicesCoreException;

	/**
	 * Used to retrieve a host connection configuration object from the persistent store associated with this
	 * host connection configuration provider.
	 * <p>
	 * The port is ignored, instead the current single port configured as the host connection port is returned.
	 * 
	 * @param serverUri The server URI.
	 * @param connectionName The host name.
	 * @param port This value is unused.
	 * @throws HostServicesCoreException 
	 * 
	 * @return The host connection configuration object is returned from the persistent store.
	 * 
	 */
	public abstract IHCIConnection retrieveHCIConnectionById (IServerURI serverUri,
			String connectionName, int port)
	throws HostServicesCoreException;

	/**
	 * Used to retrieve a host connection configuration object from the persistent store associated with this
	 * host connection configuration provider.
	 * <p>
	 * The port is ignored, instead the current single port configured as the host connection port is returned.
	 * 
	 * @param serverUri The server URI.
	 * @param connection The host connection configuration object to retrieve from the persistent store.
	 * @throws HostServicesCoreException 
	 * 
	 * @return The host connection configuration object is returned from the persistent store.
	 * If the connection does not contain a unique ID, or if the connection does not exist in the store,
	 * null is returned.
	 * 
	 */
	public abstract IHCIConnection retrieveHCIConnectionById (IServerURI serverUri,
			IHCIConnection connection)
	throws HostServicesCoreException;


}
