package com.elnetec.frameworks.hostservices.client.extended.api;

import java.util.Iterator;
import java.util.Properties;

/**
 * getProperty returns null for a missing key unless a default is given. setProperty reports
 * through its boolean whether the value was stored. The updated flag is raised by updateProperties
 * or setPropertiesUpdatedOn and cleared only by setPropertiesUpdatedOff. The key iterator is typed
 * Object but yields Strings, so callers must cast.
 */
public interface IProperties
{
	/**
	 * Returns the property associated with specified key.
	 * @param key The key associated with the property.
	 * @return The property associated with the specified key, or null if not found.
	 */
	public String getProperty(String key);
	
	/**
	 * Returns the property associated with the specified key or 
	 * the default value if not found.
	 * @param key The key associated with the property.
	 * @param defaultValue The default value if the key is not found.
	 * @return The property associated with the specified key or 
	 * the default value if not found.
	 */
	public String getProperty(String key, String defaultValue);

	/**
	 * Sets the property value for the specified key.
	 * @param key The key associated with the property that is being set.
	 * @param value The value to set the property to.
	 * @return true if the property was set, otherwise return false.
	 */
	public boolean setProperty(String key, String value);
	
	/**
	 * Removes the property associated with he specified key from the list of properties.
	 * @param key The key for which the associated property is to be removed.
	 */
	public void removeProperty(String key);
	
	/**
	 * Returns the properties associated with this object.
	 * @return The properties associated with this object.
	 */
	public Properties getProperties();

	/**
	 * Sets the properties on this object.  
	 * @param properties The properties that will be set on this object.
	 */
	public void setProperties(Properties properties);
	
	/**
	 * Updates the properties on this object.  
	 * @param properties The updated properties that will replace the existing properties on this object.
	 */
	public void updateProperties(Properties properties);
	
	/**
	 * Returns true if the set of properties is empty.
	 * @return true if the set of properties is empty.
	 */
	public boolean isPropertiesEmpty();
	
	/**
	 * Returns an iterator for the set of properties.  Each returned object is of type String.
	 * @return An iterator for the set of properties.  Each returned object is of type String.
	 */
	public Iterator<Object> getPropertiesKeySetIterator();
	
	/**
	 * Sets the property update flag to true.
	 * @see #getPropertiesUpdatedFlag()
	 */
	public void setPropertiesUpdatedOn();
	
	/**
	 * Sets the property update flag to false.
	 * @see #getPropertiesUpdatedFlag()
	 */
	public void setPropertiesUpdatedOff();
	
	/**
	 * Retuns true if the properties have been updated. 
	 * Properties are marked as updated if {@link #updateProperties(Properties)} is called.
	 * @return true if the properties have been updated. 
	 * @see #setPropertiesUpdatedOn()
	 * @see #setPropertiesUpdatedOff()
	 */
	public boolean getPropertiesUpdatedFlag();
}
