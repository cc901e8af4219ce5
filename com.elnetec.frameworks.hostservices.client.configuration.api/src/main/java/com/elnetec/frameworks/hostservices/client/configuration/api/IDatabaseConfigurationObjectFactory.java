package com.elnetec.frameworks.hostservices.client.configuration.api;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Factory interface used to create objects used in managing and creating database connection configurations.
 */
public interface IDatabaseConfigurationObjectFactory extends IAdaptable
{

	/**
	 * This is a compile-time constant, so Java copies its value into the classes that reference
	 * it, and those must be recompiled if it changes. It is separate from
	 * IHostConfigurationManager.VERSION, which is the only version reported when no configuration
	 * service is bound.
	 */
	public static final String VERSION = "1.0";

	/**
	 * Creates a new database connection configuration object. 
	 * 
	 * @return An object that can be used to store and retrieve database connection configuration 
	 * information.  Do NOT pass this object directly to any of the methods of
	 * IDatabaseConfigurationProvider, instead make calls to the add, remove,
	 * or update methods of the database configuration provider interface.
	 */
	public abstract IDatabaseConnection createDatabaseConnection();

	/**
	 * Creates a new database connection configuration property. 
	 * 
	 * @return An object that can be used to create a name/value pair.
	 */
	public abstract IDatabaseConnectionProperty createDatabaseConnectionProperty();

	/**
	 * Creates a new database connection configuration property. 
	 * 
	 * @param name The name of the property.
	 * @param value The value of the property expressed as a human-readable string of charaters.
	 * The value parameter can be null.
	 * @return An object that can be used to store and retrieve a database connection configuration 
	 * property.
	 */
	public abstract IDatabaseConnectionProperty createDatabaseConnectionProperty(String name, String value);

	/*
	 * Creates a new database connection configuration list.
	 */
	public abstract IDatabaseConnectionList createDatabaseConnectionList();

}
