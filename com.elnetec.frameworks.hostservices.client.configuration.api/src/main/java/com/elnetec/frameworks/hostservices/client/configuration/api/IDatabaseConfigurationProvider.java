package com.elnetec.frameworks.hostservices.client.configuration.api;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import java.util.Properties;

/**
 * Interface exposed by a component that manages the persistent storage of database connection configurations. 
 * This interface allows clients to:
 * <ul>
 * <li>Get and update database connection configurations
 * <li>Manage the properties list associated with database connection configurations
 * </ul>
 * <p>
 * An IDatabaseConfigurationProvider object is obtained through the
 * HostServicesCore API.
 */
public interface IDatabaseConfigurationProvider {

	/**
	 * Returns the factory which is used for creating new database connection configuration objects.
	 * @throws HostServicesCoreException  
	 * @return A database configuration object factory.
	 */
	public abstract IDatabaseConfigurationObjectFactory getDatabaseConfigurationObjectFactory()
	throws HostServicesCoreException;;


	/**
	 * Returns a list of all of the database connection configurations maintained in the persistent 
	 * store associated with this database configuration provider.
	 * 
	 * @param serverUri The server URI.
	 * @throws HostServicesCoreException 
	 * @return A list of database connection configuration objects.
	 */
	public abstract IDatabaseConnectionList retrieveAllDatabaseConnections (IServerURI serverUri)
	throws HostServicesCoreException;


	/**
	 * Returns a specific database connection configuration object currently maintained in the persistent 
	 * store associated with this database configuration provider.
	 * 
	 * @param serverUri The server URI.
	 * @param uniqueId The unique key associated with the connection object.
	 * @throws HostServicesCoreException 
	 * @return A database connection configuration object. If no object matching the uniqueId exists, 
	 * null is returned as success.
	 */
	public abstract IDatabaseConnection retrieveDatabaseConnection (IServerURI serverUri, Object uniqueId)
	throws HostServicesCoreException;


	/**
	 * Saves a database connection configuration object in the persistent store associated with this
	 * database configuration provider.
	 * 
	 * @param serverUri The server URI.
	 *  @param host The host name or IP address of the host where the database is running.
	 *  @param database The name of the database on the database server.
	 *  @param location Unused.
	 *  @param sid The instance name of a database server instance in Oracle environments.
	 *  @param port The database server port number.
	 *  @param type The database type.
	 *  @throws HostServicesCoreException 
	 *  @return Returns the database connection configuration object. If an exception is thrown, it is 
	 *  because a database connection configuration object with the same unique ID already exists.
	 */
	public abstract IDatabaseConnection createDatabaseConnection(IServerURI serverUri, String host, String database,
			String location, String sid, String port, String type)
	throws HostServicesCoreException;


	/**
	 * Saves a database connection configuration object in the persistent store associated with this
	 * database configuration provider.
	 * 
	 * @param serverUri The server URI.
	 *  @param host The host name or IP address of the host where the database is running.
	 *  @param database The name of the database on the database server.
	 *  @param location Unused.
	 *  @param sid The instance name of a database server instance in Oracle environments.
	 *  @param port The database server port number.
	 *  @param url Unused.
	 *  @param driver Unused.
	 *  @param properties The set of properties associated with the host.
	 *  @throws HostServicesCoreException 
	 *  @return Returns the database connection configuration object. If an exception is thrown, it is 
	 *  because a database connection configuration object with the same unique ID already exists.
	 */
	public abstract IDatabaseConnection createDatabaseConnection(IServerURI serverUri, String host, String database,
			String location, String sid, String port, String url, String driver, 
			Properties properties)
	throws HostServicesCoreException;;


	/**
	 * Deletes a database connection configuration object from the persistent store associated 
	 * with this database configuration provider.
	 * 
	 * @param serverUri The server URI.
	 * @param uniqueId The id associated with the database connection.
	 * @throws HostServicesCoreException 
	 * @return Returns the database configuration connection object that would be deleted. If no database 
	 * connection configuration object was deleted successfully, null is returned.
	 */
	public abstract IDatabaseConnection removeDatabaseConnection(IServerURI serverUri, String uniqueId)
	throws HostServicesCoreException;


	/**
	 * Updates the persistent store associated with this database configuration provider with changes
	 * to a database connection configuration object that has been updated by the caller.
	 * 
	 * @param serverUri The server URI.
	 * @param connection The database connection object.
	 * @return Returns the database connection configuration object.
	 * @throws HostServicesCoreException 
	 */
	public abstract IDatabaseConnection updateDatabaseConnection(IServerURI serverUri, 
			IDatabaseConnection connection) 
	throws HostServicesCoreException;


	/**
	 * Adds a property to the set of properties associated with the specified database connection 
	 * configuration object.  If the connection configuration does not currently have properties assigned to it
	 * then a new property is created and updated to the persistent store. 
	 * Otherwise if connection configuration has a property list then this new property value is assigned
	 * to it, and updated to the persistent store.
	 * <p>
	 * Note that there is no provision for overwriting an existing connection configuration property using this method. 
	 * Such updates or overwrites must be performed using updateDatabaseConnection().
	 * 
	 * @param serverUri The server URI.
	 * @param connectionId The id associated with the database connection object to which you are adding a property.
	 * @param propertyName The name of the property.
	 * @param propertyValue The value of the property. The value parameter can be null.
	 * @throws HostServicesCoreException 
	 * @return The database connection configuration property.
	 */
	public abstract IDatabaseConnectionProperty addDatabaseConnectionProperty(IServerURI serverUri, 
			String connectionId, String propertyName, 
			String propertyValue)
	throws HostServicesCoreException;


	/**
	 * Removes a property from the set of properties associated with the specified database connection 
	 * configuration object.
	 * 
	 * @param serverUri The server URI.
	 * @param dbConnectionId The id associated with the database connection object.
	 * @param propertyName The name of the property.
	 * @throws HostServicesCoreException 
	 * 
	 * @return The database connection configuration property that was removed. 
	 * null is returned if no property with propertyName was currently associated with this 
	 * database connection configuration object.
	 */
	public abstract IDatabaseConnectionProperty removeDatabaseConnectionProperty(IServerURI serverUri, String dbConnectionId, 
			String propertyName)
	throws HostServicesCoreException;


	/**
	 * Change the value of a property in the set of properties associated with the specified database 
	 * connection configuration object.
	 * 
	 * @param serverUri The server URI.
	 * @param dbConnectionId The id associated with the database connection object.
	 * @param propertyName The name of the property you want to update.
	 * @param propertyValue The new value of the property expressed as a human-readable string of charaters.
	 * @throws HostServicesCoreException 
	 * 
	 * @return The database connection configuration property that was updated. 
	 * null is returned if no property with propertyName was currently associated with this 
	 * database connection configuration object.
	 */
	//TODO wouldn't this be just a matter of storing an updated IDatabaseConnection?
	public abstract IDatabaseConnectionProperty  updateDatabaseConnectionProperty(IServerURI serverUri, 
			String dbConnectionId, String propertyName, 
			String propertyValue)
	throws HostServicesCoreException;

	/**
	 * Used to add or update properties to an existing database connection configuration object 
	 * maintained by this provider in the persistent store.
	 * 
	 * 
	 * @param serverUri The server URI.
	 * @param dbConnection A database connection object to overwrite the properties of.
	 * @throws HostServicesCoreException 
	 * 
	 * @return The database connection configuration object that was overwritten with the input 
	 *         database connection's database connection properties.  null is returned if no 
	 *         database connection configuration object with the same unique id is currently 
	 *         maintained in the persistent store.
	 */

	public abstract IDatabaseConnection overwriteDatabaseConnectionProperties(IServerURI serverUri, 
			IDatabaseConnection dbConnection)
	throws HostServicesCoreException;



}
