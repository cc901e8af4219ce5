/*
 * Wraps a java.util.Properties object, which may be null, and tracks with a flag whether the
 * contents have changed since the last save. Reads on a null store return null or the given
 * default; writes through setProperty create the store on demand. Callers reset the flag with
 * setPropertiesUpdatedOff after saving.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.IProperties;

import java.util.Iterator;
import java.util.Properties;

/**
 * Properties implementation for backing objects in the Client
 */
public class PropertiesImpl implements IProperties {

	// Storage for system properties
	private Properties m_Properties = null;

	// Flag on if the properties have changed since the last save
	private boolean m_propertiesUpdatedFlag = true;

	/**
	 * Keeps the caller's Properties reference, so changes made through either side are seen by
	 * both.
	 */
	public PropertiesImpl(Properties properties) {
		m_Properties = properties;

	}

	/**
	 * Null when no store exists, as well as when the key is absent.
	 */
	public String getProperty(String propName) {
		if (m_Properties != null) {
			return m_Properties.getProperty(propName);
		}
		return null;
	}

	public String getProperty(String propName, String defaultValue) {
		if (m_Properties != null) {
			return m_Properties.getProperty(propName, defaultValue);
		}
		return defaultValue;
	}

	public boolean setProperty(String propertyName, String propertyValue) {

		// A null or empty name is rejected without touching the store or the flag.
		if (propertyName == null || propertyName.length() == 0) {
			return false;
		}

		// A null value removes the property
		if (propertyValue == null) {
			// A null value removes the key but still returns false; the flag is raised only if a
			// value was actually removed.
			removeProperty(propertyName);
			return false;
		}

		if (m_Properties == null) {
			m_Properties = new Properties();
		}
		m_Properties.setProperty(propertyName, propertyValue);
		// Only a stored value raises the flag here.
		setPropertiesUpdatedOn();
		return true;
	}

	public void removeProperty(String propertyName) {

		Object value = null;

		if (m_Properties != null) {
			value = m_Properties.remove(propertyName);
		}

		// A key that was not present leaves the flag unchanged.
		if (value != null) {
			setPropertiesUpdatedOn();
		}
	}

	public Properties getProperties() {
		// Returns the live store, or null if none was ever created.
		return m_Properties;
	}

	public void setProperties(Properties properties) {
		// Replaces the store and leaves the updated flag as it was.
		m_Properties = properties;
	}

	public void updateProperties(Properties properties) {
		if (m_Properties == null) {
			m_Properties = new Properties();
		}

		// Merges every entry, overwriting equal keys, and does not change the updated flag.
		m_Properties.putAll(properties);
	}

	public boolean isPropertiesEmpty() {

		// A null store counts as empty.
		if (m_Properties != null && !m_Properties.isEmpty()) {
			return false;
		}

		return true;
	}

	public Iterator<Object> getPropertiesKeySetIterator() {
		if (m_Properties != null) {
			return m_Properties.keySet().iterator();
		}

		// Null rather than an empty iterator when there is no store, so callers must check.
		return null;
	}

	public void setPropertiesUpdatedOff() {
		// The flag starts as true, so a new instance reads as updated until this is called.
		m_propertiesUpdatedFlag = false;
	}

	public void setPropertiesUpdatedOn() {
		m_propertiesUpdatedFlag = true;
	}

	public boolean getPropertiesUpdatedFlag() {
		return m_propertiesUpdatedFlag;
	}
}
