/*
 * Serves as the base for configuration providers. The entry list, add, remove and connection-list
 * operations are left abstract for each subclass to supply. The six by-id and property-level
 * operations default to throwing the "hostservices_command_notsupported" core exception, so a
 * subclass overrides only the ones it supports. Unlike the command-provider defaults, these
 * messages carry only the operation name, since no host is involved.
 */
package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperiesList;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

/**
 * Abstract class to provide default implementations of the configurations' interfaces (IHostServicesConfigurationProvider), 
 * so the actual providers doesn't have to implement all the calls.<br>
 *  
 */
public abstract class HostServicesConfigurationProvider implements IHostServicesConfigurationProvider {
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#getConfigurationEntries (java.lang.String)
	 */
	public abstract Object getConfigurationEntries(String nodeName) throws HostServicesCoreException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#addConfigurationEntry (java.lang.String, java.lang.Object)
	 */
	public abstract Object addConfigurationEntry(String nodeName, Object props) throws HostServicesCoreException;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#removeConfigurationEntry (java.lang.String, java.lang.Object)
	 */
	public abstract Object removeConfigurationEntry(String nodeName, Object props) throws HostServicesCoreException;

	/**
	 * Returns the connections this provider holds.
	 * 
	 * @return the array of connections
	 * @throws HostServicesCoreException
	 */
	public abstract Object[] getConnectionList() throws HostServicesCoreException;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#updateConfigurationEntry(java.lang.String,
	 * java.lang.Object)
	 */
	public Object updateConfigurationEntry(String nodeName, Object configuration) throws HostServicesCoreException {
		// The one-element argument array gives only the operation name. The node name and the
		// configuration passed in are ignored, so a subclass that updates entries in place must
		// override this method.
		String[] msgArgs = { "updateConfigurationEntry"};
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#getConfigurationEntryById(java.lang.String,
	 * java.lang.Object)
	 */
	public Object getConfigurationEntryById(String nodeName, Object configurationEntryId) throws HostServicesCoreException {
		// Looking up a single entry by its id is unsupported by default, whatever node name or id
		// is given.
		String[] msgArgs = { "getConfigurationEntryById"};
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#addConfigurationEntryProperty(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	public Object addConfigurationEntryProperty(String nodeName, String configurationEntryId, String propertyName, String propertyValue) throws HostServicesCoreException {
		// Adding a property throws by default whatever the node, entry id, name or value; a null
		// argument makes no difference, since none of them is read.
		String[] msgArgs = { "addConfigurationEntryProperty"};
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#removeConfigurationEntryProperty(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public Object removeConfigurationEntryProperty(String nodeName, String configurationEntryId, String propertyName) throws HostServicesCoreException {
		// Removing a property fails the same way, so a subclass that overrides only the add
		// operation still throws here.
		String[] msgArgs = { "removeConfigurationEntryProperty"};
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider#updateConfigurationEntryProperty(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	public Object updateConfigurationEntryProperty(String nodeName, String configurationEntryId, String propertyName, String newPropertyValue) throws HostServicesCoreException {
		// Updating a property value needs its own override, separate from adding one; both default
		// to the not-supported exception.
		String[] msgArgs = { "updateConfigurationEntryProperty"};
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
	}
	
	/**
	 * Replacing an entry's whole property list is unsupported by default, and the list argument is
	 * never read here.
	 */
	public Object overwriteConfigurationEntryProperties(String nodeName, String configurationEntryId, ConfigurationProperiesList updateConfigPropertyList) throws HostServicesCoreException {
		String[] msgArgs = { "overwriteConfigurationEntryProperties"};
		throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_command_notsupported", msgArgs);
	}
}
