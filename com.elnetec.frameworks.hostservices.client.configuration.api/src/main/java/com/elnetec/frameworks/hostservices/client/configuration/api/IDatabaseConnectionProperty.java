package com.elnetec.frameworks.hostservices.client.configuration.api;

/**
 * Interface exposed for database connection properties.
 * 
 */
public interface IDatabaseConnectionProperty
{

	/**
	 * Returns the name of this property.
	 * 
	 * @return The name of the property.
	 */
	public String getName();

	/** 
	 * Assigns the name of this property.
	 * 
	 * @param name The name of the property.
	 */
	public void setName(String name);

	/**
	 * Returns the value of this property.
	 * 
	 * @return The value of the database connection property.
	 */
	public String getValue();

	/** 
	 * Assigns the value of this property.
	 * 
	 * @param value A human-readable string characters.
	 */
	public void setValue(String value);

}
