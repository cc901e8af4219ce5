package com.elnetec.frameworks.hostservices.client.configuration.api;

/**
 * Interface exposed for representing a list of host connections.
 */
public interface IHCIConnectionList
{

	/**
	 * Returns the list of IHCIConnection objects.
	 * 
	 * @return A list of connection configurations.
	 */
	public IHCIConnection[] getHCIConnectionList();

	/**
	 * Indicates whether this list contains any connections.
	 * 
	 * @return If this connection list is empty.
	 */
	public boolean isEmpty();

}
