/*
 * Exposes CRUD operations for database connection entries and their name/value properties, stored
 * on a host-services configuration backend. Each connection operation resolves a configuration
 * command provider for the given server URI and calls it under the fixed entry key
 * "HostServicesDatabaseConfigurationProvider". It then checks the runtime type of the returned
 * object. A matching JAXB object is wrapped as a client-side interface object, mostly through the
 * factory built in the constructor. Any other result, including null, is logged and thrown as a
 * HostServicesCoreException built from a message key and arguments. The one exception is a missing
 * single connection, which is returned as null.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration.database;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConfigurationObjectFactory;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConfigurationProvider;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperiesList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.List;
import java.util.Properties;

public final class DatabaseConfigurationProviderImpl implements IDatabaseConfigurationProvider
{
	private static final HostServicesLogger logger = new HostServicesLogger(DatabaseConfigurationProviderImpl.class);

	/**
	 * Factory that turns JAXB configuration objects into client interface objects; it is set once
	 * in the constructor and shared by every wrapping call below.
	 */
	private final IIDatabaseConfigurationObjectFactory m_DatabaseConfigurationObjectFactory;
	
	public DatabaseConfigurationProviderImpl()
	{
		logger.info("Created class: " + com.elnetec.frameworks.hostservices.client.internal.configuration.database.DatabaseConfigurationProviderImpl.class.getName());
		// Fixed to the concrete implementation, so the instanceof check in the getter depends on
		// what DatabaseConfigurationObjectFactoryImpl implements.
		m_DatabaseConfigurationObjectFactory = new DatabaseConfigurationObjectFactoryImpl();
	}
	
	/**
	 * Hands out the shared factory typed as IDatabaseConfigurationObjectFactory. If the field's
	 * object does not implement that interface, it throws an "instance not defined" error whose
	 * arguments are the interface name and "1.0".
	 */
	public IDatabaseConfigurationObjectFactory getDatabaseConfigurationObjectFactory() throws HostServicesCoreException	{
		if ( m_DatabaseConfigurationObjectFactory instanceof IDatabaseConfigurationObjectFactory ){
			return ((IDatabaseConfigurationObjectFactory) m_DatabaseConfigurationObjectFactory);
		}else{
			String[] msgArgs = new String[] { IDatabaseConfigurationObjectFactory.class.getName(), "1.0" };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostServices_api_instance_notdefined", msgArgs);
		}
	}
	

	
	/**
	 * Fetches every database connection entry for the server and converts the whole JAXB list in
	 * one factory call.
	 */
	public IDatabaseConnectionList retrieveAllDatabaseConnections(IServerURI serverURI) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
	
		// Unlike the by-id lookup below, an unexpected or null result here is treated as an error
		// rather than as "no connections".
		Object obj = configCommands.getConfigurationEntries("HostServicesDatabaseConfigurationProvider");
		
		if (obj instanceof DatabaseConnectionList){
			return m_DatabaseConfigurationObjectFactory.createDatabaseConnectionList((DatabaseConnectionList)obj);
		}else{
			// The arguments are the offending class name (or "<null>") followed by the method
			// name; the other invalid-return errors in this class use the same pattern.
			String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "retrieveAllDatabaseConnections" };
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
			logger.error("ERROR: Method: IHostConfigurationService.retrieveAllDatabaseConnections - " + hostException.getMessage());
			throw hostException;
		}
	}
	
	/**
	 * Looks up one connection by an opaque id object, whose type is whatever the configuration
	 * provider accepts.
	 */
	public IDatabaseConnection retrieveDatabaseConnection(IServerURI serverURI, Object dbIDObject) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
		
		Object obj = configCommands.getConfigurationEntryById("HostServicesDatabaseConfigurationProvider", dbIDObject);

		if (obj instanceof DatabaseConnection){
			// Wraps the result directly in DatabaseConnectionImpl instead of going through the
			// factory, so updateDatabaseConnection will later accept it.
			return new DatabaseConnectionImpl((DatabaseConnection)obj);
		}else{
			// Null means not found and is returned to the caller; only a non-null object of the
			// wrong type is an error.
			if ( obj == null ){
				return null;
			}else{
				String[] msgArgs = new String[] { obj.getClass().getName(), "retrieveDatabaseConnection" };
				HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
				logger.error("ERROR: Method: IHostConfigurationService.retrieveDatabaseConnection - " + hostException.getMessage());
				throw hostException;
			}
		}
	}
		
	/**
	 * Builds a new entry from flat connection fields and returns the stored connection as the
	 * backend sent it back. For example, the host argument becomes the "connectionHost" property.
	 */
	public IDatabaseConnection createDatabaseConnection(IServerURI serverURI, String connectionDesc, String connectionType, String hostName, String port, String systemIdOrLocationOrDatabase, String credentialProvider) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
		
		// Properties rejects null values, so a null argument in any of these setProperty calls
		// throws NullPointerException before the backend is called.
		Properties entryProps = new Properties();
		entryProps.setProperty("connectionType",          connectionType);
		entryProps.setProperty("connectionHost",          hostName);
		entryProps.setProperty("connectionPort",          port);
		entryProps.setProperty("connectionDatabaseId",   systemIdOrLocationOrDatabase);
		entryProps.setProperty("connectionDescription",   connectionDesc);
		entryProps.setProperty("connectionCredentialProviderId",   credentialProvider);
		
		
		Object obj = configCommands.addConfigurationEntry("HostServicesDatabaseConfigurationProvider", entryProps);

		if (obj instanceof DatabaseConnection){
			return m_DatabaseConfigurationObjectFactory.createDatabaseConnection((DatabaseConnection)obj);
		}else{
			String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "createDatabaseConnection" };
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
			logger.error("ERROR: Method: IHostConfigurationService.createDatabaseConnection - " + hostException.getMessage());
			throw hostException;
		}
	}

	/**
	 * Same as the overload above, but also takes a dbConnectionType value and extra free-form
	 * properties.
	 */
	public IDatabaseConnection createDatabaseConnection(IServerURI serverURI, String connectionDesc, String connectionType, String hostName, String port, String systemIdOrLocationOrDatabase, String credentialProvider, String DBConnectionType, Properties advancedProps) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
		
		Properties entryProps = new Properties();
		entryProps.setProperty("connectionType",          connectionType);
		entryProps.setProperty("connectionHost",          hostName);
		entryProps.setProperty("connectionPort",          port);
		entryProps.setProperty("connectionDatabaseId",   systemIdOrLocationOrDatabase);
		entryProps.setProperty("connectionDescription",   connectionDesc);
		entryProps.setProperty("connectionCredentialProviderId",   credentialProvider);
		// Advanced properties are merged after the fixed keys, so an advanced entry such as
		// "connectionPort" overrides the port argument.
		if (advancedProps != null)
			entryProps.putAll(advancedProps);
		
		// Set last, so a non-null DBConnectionType wins over any "dbConnectionType" that came in
		// through advancedProps.
		if (DBConnectionType != null)
			entryProps.setProperty("dbConnectionType", DBConnectionType);
		
		Object obj = configCommands.addConfigurationEntry("HostServicesDatabaseConfigurationProvider", entryProps);

		if (obj instanceof DatabaseConnection){
			return m_DatabaseConfigurationObjectFactory.createDatabaseConnection((DatabaseConnection)obj);
		}else{
			String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "createDatabaseConnection" };
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
			logger.error("ERROR: Method: IHostConfigurationService.createDatabaseConnection - " + hostException.getMessage());
			throw hostException;
		}
	}
	
	/**
	 * Removes the entry with the given connection id and returns the removed connection. A null or
	 * wrongly typed result is treated as an error.
	 */
	public IDatabaseConnection removeDatabaseConnection(IServerURI serverURI, String connectionId) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);

		Object obj =  configCommands.removeConfigurationEntry("HostServicesDatabaseConfigurationProvider", connectionId);

		if (obj instanceof DatabaseConnection){
			return m_DatabaseConfigurationObjectFactory.createDatabaseConnection((DatabaseConnection)obj);
		}else{
			String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "removeDatabaseConnection" };
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
			logger.error("ERROR: Method: IHostConfigurationService.removeDatabaseConnection - " + hostException.getMessage());
			throw hostException;
		}
	}

	/**
	 * Saves an edited connection by sending its underlying JAXB object back to the backend. Only
	 * DatabaseConnectionImpl instances can be saved, because only they expose that object.
	 */
	public IDatabaseConnection updateDatabaseConnection(IServerURI serverURI, IDatabaseConnection connection) throws HostServicesCoreException
	{
		Object obj = null;
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
		
		if (connection instanceof DatabaseConnectionImpl){	
			
			DatabaseConnectionImpl connImpl = (DatabaseConnectionImpl)connection;
			DatabaseConnection connectObj = connImpl.getConnection();
			obj = configCommands.updateConfigurationEntry("HostServicesDatabaseConfigurationProvider", connectObj);
			if (obj instanceof DatabaseConnection){
				// The success path returns directly. Every other path falls through to the shared
				// error below.
				return m_DatabaseConfigurationObjectFactory.createDatabaseConnection((DatabaseConnection)obj);
			}	
		}else{
			// A foreign implementation, or null, is kept only so that its class name ends up in
			// the error message.
			obj = connection;
		}

		String ObjClass = "<null>";
		if (obj != null)
			ObjClass = obj.getClass().getName();
		
		// This error uses a different message key, with the arguments in reverse order: method
		// name first, then the class name.
		String[] messageArgs = new String[] {"IHostConfigurationService.updateDatabaseConnection", ObjClass};
		HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_unexpectedobject_error", messageArgs);
		logger.error("ERROR: Method: HostConfigurationManagerImpl.updateDatabaseConnection - " + hostException.getMessage());
		throw hostException;
		
	}
	
	/**
	 * Adds one name/value property to the named connection entry on the server and returns the
	 * stored property.
	 */
	public IDatabaseConnectionProperty addDatabaseConnectionProperty(IServerURI serverURI, String connectionName, String propertyName, String propertyValue) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);

		Object obj = configCommands.addConfigurationEntryProperty("HostServicesDatabaseConfigurationProvider", connectionName, propertyName, propertyValue);
		
		if (obj instanceof DatabaseConnectionProperty){
			return m_DatabaseConfigurationObjectFactory.createDatabaseConnectionProperty((DatabaseConnectionProperty)obj);
		}else{
			String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "addDatabaseConnectionProperty" };
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
			logger.error("ERROR: Method: IHostConfigurationService.addDatabaseConnectionProperty - " + hostException.getMessage());
			throw hostException;
		}
	}
	
	/**
	 * Deletes one property from the named connection entry and returns the removed property. A
	 * null result, for example when the property is absent, is raised as an error.
	 */
	public IDatabaseConnectionProperty removeDatabaseConnectionProperty(IServerURI serverURI, String connectionName, String propertyName) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
		
		Object obj = configCommands.removeConfigurationEntryProperty("HostServicesDatabaseConfigurationProvider", connectionName, propertyName);
		
		if (obj instanceof DatabaseConnectionProperty){
			return m_DatabaseConfigurationObjectFactory.createDatabaseConnectionProperty((DatabaseConnectionProperty)obj);
		}else{
			String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "removeDatabaseConnectionProperty" };
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
			logger.error("ERROR: Method: IHostConfigurationService.removeDatabaseConnectionProperty - " + hostException.getMessage());
			throw hostException;
		}
	}
	
	/**
	 * Replaces one property's value on the named connection entry and returns the property as
	 * stored.
	 */
	public IDatabaseConnectionProperty updateDatabaseConnectionProperty(IServerURI serverURI, String connectionName, String propertyName, String newPropertyValue) throws HostServicesCoreException
	{
		IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);
		
		Object obj = configCommands.updateConfigurationEntryProperty("HostServicesDatabaseConfigurationProvider", connectionName, propertyName, newPropertyValue);
		
		if (obj instanceof DatabaseConnectionProperty){
			return m_DatabaseConfigurationObjectFactory.createDatabaseConnectionProperty((DatabaseConnectionProperty)obj);
		}else{
			String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "updateDatabaseConnectionProperty" };
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
			logger.error("ERROR: Method: IHostConfigurationService.updateDatabaseConnectionProperty - " + hostException.getMessage());
			throw hostException;
		}
	}
	
	
	/**
	 * Replaces the server-side property set of a connection with the properties currently held in
	 * the given connection object. The connection's URL is used as the entry identifier.
	 */
	public IDatabaseConnection overwriteDatabaseConnectionProperties(IServerURI serverURI,IDatabaseConnection connection) throws HostServicesCoreException
	{
		// A null connection or a null URL cannot identify an entry, so both cases go to the
		// "connection not found" error, which has no message arguments.
		if ((connection != null) && (connection.getURL() != null))
		{
			// get the properties
			
			ConfigurationProperiesList configPropertiesList = new ConfigurationProperiesList();
			List<ConfigurationProperty> configProps = configPropertiesList.getConfigurationProperty();
			
			// Copies each client property into a plain name/value ConfigurationProperty. An empty
			// array produces an empty list, which overwrites the entry with no properties.
			IDatabaseConnectionProperty[] dbConnectionProps = connection.getDatabaseConnectionProperties();
			for (IDatabaseConnectionProperty dbProp : dbConnectionProps)
			{
				ConfigurationProperty configProp = new ConfigurationProperty();
				configProp.setName(dbProp.getName());
				configProp.setValue(dbProp.getValue());
				configProps.add(configProp);
			}
			
			IHostServicesConfigurationProvider configCommands = HostServicesCoreUtilities.getHostServicesConfigCommands(serverURI);

			
			// Unlike addDatabaseConnectionProperty, this sends the full list in one call rather
			// than adding properties one by one.
			Object obj = configCommands.overwriteConfigurationEntryProperties("HostServicesDatabaseConfigurationProvider", connection.getURL(), configPropertiesList);
	        	
			if (obj instanceof DatabaseConnection){
				return m_DatabaseConfigurationObjectFactory.createDatabaseConnection((DatabaseConnection)obj);
			}else{
				String[] msgArgs = new String[] { (obj == null ? "<null>" : obj.getClass().getName()), "overwriteDatabaseConnectionProperties" };
				HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_invalid_returnobj", msgArgs);
				logger.error("ERROR: Method: IHostConfigurationService.overwriteDatabaseConnectionProperties - " + hostException.getMessage());
				throw hostException;
			}
			
			
		}
		else
		{
			// throw an exception
			HostServicesCoreException hostException = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_database_connection_not_found", null);
			// Not logged, unlike the invalid-return errors above.
			throw hostException;
		}
			
	}
}
