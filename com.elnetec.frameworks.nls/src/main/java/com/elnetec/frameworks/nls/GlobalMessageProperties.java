package com.elnetec.frameworks.nls;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

public class GlobalMessageProperties {
	
	/**
	 * The singleton instance.
	 */
	private static GlobalMessageProperties instance = new GlobalMessageProperties();
	
	/**
	 * The map of property names/values; the key is the property name and the value is the 
	 * property's value.
	 */
	private Properties properties = new Properties();

	/**
	 * Gets the singleton instance of this class.
	 * 
	 * @return The singleton instance of this class.
	 */
	public static GlobalMessageProperties getInstance() {
		return instance;
	}

	/**
	 * Instantiates a new instance of this class. 
	 */
	private GlobalMessageProperties() {
	}

	/**
	 * Gets the properties managed by this class.
	 * 
	 * @return The properties managed by this class.
	 */
	public Properties getProperties() {
		// This is the shared live object, so changes made through it bypass the first-value-wins
		// rule of addProperty.
		return properties;
	}
	
	/**
	 * Adds a property and its value.
	 * 
	 * @param propertyName The name of the property to add.
	 * @param propertyValue The value of the property to add.
	 * @return True if the property was successfully added; false otherwise.
	 */
	public boolean addProperty(String propertyName, String propertyValue) {
		boolean propAdded = false;
		// First value wins: an existing key is never overwritten, and a null value is never
		// stored. A null name throws, since Properties does not accept null keys.
		if (!properties.containsKey(propertyName) && propertyValue != null) {
			properties.setProperty(propertyName, propertyValue);
			propAdded = true;
		}
		
		return propAdded;
	}
	
	/**
	 * Adds the specified properties to the set of global properties.
	 * 
	 * @param messageProperties The properties to add to the global set of properties.
	 */
	public void addProperties(Properties messageProperties) {
		if (messageProperties == null || messageProperties.isEmpty()) return;
		
		// Iterate over the properties
		Set<Object> keys = messageProperties.keySet();
		for (Object keyObject : keys) {
			if (keyObject instanceof String) {
				String propKey = (String)keyObject;
				// getProperty returns null when the stored value is not a String, so such entries
				// are skipped by addProperty.
				String propValue = messageProperties.getProperty(propKey);
				addProperty(propKey, propValue);
			}
		}
	}
	
	/**
	 * Adds the specified message resource bundles to the set of global properties.
	 * 
	 * @param messageBundle The instance of the resource bundle wrapping the messages.
	 */
	public void addProperties(ResourceBundle messageBundle) {
		if (messageBundle == null) return;
		
		// Iterate over the properties
		Enumeration<String> keys = messageBundle.getKeys(); 
		while (keys.hasMoreElements()) {
			String propKey = keys.nextElement();
			// getString throws ClassCastException if a bundle value is not a String. Keys
			// inherited from parent bundles are included.
			String propValue = messageBundle.getString(propKey);
			addProperty(propKey, propValue);
		}
	}
	
	/**
	 * Removes a property from the global set of properties. 
	 * 
	 * @param propertyName The property to remove.
	 * @return The value of the property that is removed.
	 */
	public String removeProperty(String propertyName) {
		// Returns null when the name is absent.
		return (String)properties.remove(propertyName);
	}
}
