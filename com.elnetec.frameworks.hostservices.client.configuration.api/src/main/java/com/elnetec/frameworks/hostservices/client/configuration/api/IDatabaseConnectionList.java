package com.elnetec.frameworks.hostservices.client.configuration.api;

/**
 * Interface exposed for representing a list of database connections.
 */
public interface IDatabaseConnectionList
{

	/**
	 * Returns the list of IDatabaseConnection objects.
	 * 
	 * @return A list of connection configurations.
	 */
	public IDatabaseConnection[] getDatabaseConnectionList();

	/**
	 * Indicates whether this list contains any connections.
	 * 
	 * @return If this connection list is empty.
	 */
	public boolean isEmpty();

}
