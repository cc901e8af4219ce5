package com.elnetec.frameworks.hostservices.client.configuration.api;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Interface exposed for the configuring a single database connection.
 */
public interface IDatabaseConnection extends IAdaptable, IConnection 
{
	
	/**
	 * Returns the database name associated with this connection configuration.
	 * 
	 * @return The database name.
	 */
	public String getDatabase();
	
	/**
	 * Returns the database location (type) associated with this connection configuration.
	 * The string is read directly out of the dbconfigs.xml database connection properties file.
	 * 
	 * @return The database location/type string.
	 */
	public String getLocation();
	
	/**
	 * Assigns the database location (type) to this connection configuration.
	 * For example when the dbconfigs.xml database connection properties file is read, and each
	 * database connection stored in that file is processed and stored in the new format for
	 * later use, these connections must maintain the connection "type" which implies the protocol
	 * and URL&Driver that are used when the connection is actually used to connect to the
	 * database outside of the Hosts database connection configuration store.
	 *  
	 * @param location The database location/type string.
	 */
	public void setLocation(String location);
	
	/** 
	 * Returns the database SID.
	 * 
	 * This value is used in a URL for Oracle connections ONLY. 
	 * 
	 * @return SID A specific database server instance name (i.e. an instance of Oracle databases 
	 * typically running on some port on the host machine)
	 */
	public String getSID();
	
	/**
	 * Assigns the database SID.
	 * 
	 * This value is used in a URL for Oracle connections ONLY. 
	 * 
	 * @param sid A specific database server instance name (i.e. an instance of Oracle databases 
	 * typically running on some port on the host machine)
	 */
	public void setSID(String sid);

	/**
	 * Returns port number this connection configuration will use.
	 * 
	 * @return The database server port number.
	 */
	public String getPort();
	
	/**
	 * Assigns the port number this connection configuration will use.
	 * @param port The database server port number.
	 */
	public void setPort(String port);
		
	/**
	 * Returns the connection URL used when actually connecting to the database.
	 * @return The connection URL.
	 */
	public String getURL();
	
	/**
	 * Assigns the connection URL used when actually connecting to the database.
	 * @param url The connection URL value.
	 */
	public void setURL(String url);

	/**
	 * Returns the driver to use for this connection.
	 * @return The database driver.
	 */
	public String getDriver();
	
	/**
	 * Assigns the driver to use for this connection.
	 * @param driver The database driver
	 */
	public void setDriver(String driver);

	/**
	 * Returns the database connection properties associated with this database connection configuration.
	 * 
	 * @return The database connection properties.
	 */
	public IDatabaseConnectionProperty[] getDatabaseConnectionProperties();

	/**
	 * Adds a database's connection property to this database connection configuration.
	 * @param connectionProperty The database connection property to add.
	 * @return <code>true</code> if the connection property was able to be added to the connection
	 * property list, else <code>false</code> if unable to add (such as the connectionProperty is
	 * already in the list).
	 */
	public boolean addDatabaseConnectionProperty(IDatabaseConnectionProperty connectionProperty);

	/**
	 * Removes the database's connection property from this database connection configuration.
	 * @param propertyName The property's name to remove from this connections property list.
	 * 
	 * @return The removed database connection property.
	 */
	public IDatabaseConnectionProperty removeDatabaseConnectionProperty(String propertyName);
	
	/**
	 * Returns the type of connection corresponding to this connection instance.
	 *  
	 * @return The connection type.
	 */
	public String getType();
	
	/**
	 * Sets the type of connection corresponding to this connection instance.
	 *  
	 */
	public void setType(String dbtype);
	
	/**
	 * Returns the reference ID to the credential provider associated with this connection 
	 * configuration.
	 * 
	 * @return The credential provider ID.
	 */
	//TODO is this needed??
	public String getCredentialProviderId();


	/**
	 * Returns the connection type associated with this connection configuration.
	 * 
	 * @return The connection type.
	 */
	public String getConnectionType();
	
	/**
	 * Assigns the connection type associated with this connection configuration.
	 * 
	 * @param connectionType The connectio type to use when connecting to the database.
	 */	
	public void setConnectionType(String connectionType);

	/**
	 * Removes all of the database properties associated with this database connection configuration.
	 */
	public void clearDatabaseProperties();
	
	/**
	 * Determines whether the database connection configuration object has a set of connection 
	 * properties assigned to it.
	 * 
	 * @return Returns true if there is a list of connection properties associated with this database
	 * connection configuration, otherwise returns false.
	 */
	public boolean hasDatabaseProperties();

	/**
	 * Returns the database query timeout.
	 * 
	 * @return The number of milliseconds before a query is timed out.
	 */
	public int getQueryTimeout();

	/**
	 * Assigns the database query timeout.
	 * @param timeout The number of milliseconds before a query is timed out.
	 */
	public void setQueryTimeout(int timeout);

	/**
	 * Returns the socket timeout value which is the amount of time in milliseconds that the client 
	 * blocks during each receiveOnce call while waiting for a response from an Elnetec provider 
	 * (such as, the C_EJB provider).
	 * 
	 * @return The socket timeout value in milliseconds.
	 */
	public int getSocketTimeout();
	
	/**
	 * Assigns the socket timeout value in milliseconds.
	 * @param timeout The timeout value.
	 */
	public void setSocketTimeout(int timeout);

}
