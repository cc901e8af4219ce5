package com.elnetec.frameworks.hostservices.client.extended.api.hostresources;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface defines the methods to manipulate a Host Resource, along with the attributes needed to associate it
 * with the source, its contents, and any lock states.
 * <p>
 * A Host Resource may be a container for other resources, if the return from "canHaveChildren" is true.
 *
 * @see IHostResourceListenerEx
 *
 */
public interface IHostResourceEx extends Comparable<IHostResourceEx> {

	/**
	 * Returns the file name of the host resource URI from <code>getHostResourceURI</code>.
	 *
	 * @return The file name for the host resource
	 */
	String getFileName();

	/**
	 * Returns the host related resources, or null if none.
	 *
	 * @return The host related resources as a List, or null or empty if none.
	 */
	List<IHostResourceAssociationEx> getResourceAssociations();

	/**
	 * Deletes the resource from the host.
	 *
	 * @return The delete response.
	 */
	IHostServicesResponse delete() throws HostServicesException;

	/**
	 * Deletes the resource from the host with the specified host resource name and type
	 *
	 * @param name
	 *            The resource name
	 * @param type
	 *            The resource type
	 * @return The delete response.
	 */
	IHostServicesResponse delete(String name, String type) throws HostServicesException;

	/**
	 * Saves data from the specified file into the host resource.
	 *
	 * @param dataFile
	 *            The File whose content is to be saved to the host resource
	 * @param autoFormat
	 *            Specify if want attempt to set host record format attributes or not
	 * @param metadata
	 *            Any context needed to perform the operation.
	 *
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(File dataFile, boolean autoFormat, Object metadata)
			throws HostServicesException;

	/**
	 * Saves data from the specified file into the host resource.
	 *
	 * @param dataFile
	 *            The File whose content is to be saved to the host resource
	 * @param autoFormat
	 *            Specify if want attempt to set host record format attributes or not
	 * @param metadata
	 *            Any context needed to perform the operation.
	 * @param noCPXlate
	 *            Specify the no codepage translation option
	 *
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(File dataFile, boolean autoFormat, Object metadata, boolean noCPXlate)
			throws HostServicesException;

	/**
	 * Saves data from the specified file into the host resource with the specified host resource name and type
	 *
	 * @param _name
	 *            The resource name
	 * @param _type
	 *            The resource types
	 * @param dataFile
	 *            The File whose content is to be saved to the host resource
	 * @param autoFormat
	 *            Specify if want attempt to set host record format attributes or not
	 * @param metadata
	 *            Any context needed to perform the operation.
	 *
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(String _name, String _type, File dataFile, boolean autoFormat,
			Object metadata) throws HostServicesException;

	/**
	 * Saves data from the specified file into the host resource with the specified host resource name and type
	 *
	 * @param _name
	 *            The resource name
	 * @param _type
	 *            The resource types
	 * @param dataFile
	 *            The File whose content is to be saved to the host resource
	 * @param autoFormat
	 *            Specify if want attempt to set host record format attributes or not
	 * @param metadata
	 *            Any context needed to perform the operation.
	 * @param noCPXlate
	 *            Specify the no codepage translation option
	 *
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(String _name, String _type, File dataFile, boolean autoFormat,
			Object metadata, boolean noCPXlate) throws HostServicesException;

	/**
	 * Saves data from the specified byte array into the host resource.
	 *
	 * @param data
	 *            The byte array to be saved to the host resource
	 * @param preserveAttributes
	 *            Whether the original metadata attributes should be preserved
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(byte[] data, boolean preserveAttributes) throws HostServicesException;

	/**
	 * Saves a file as a new host resource.
	 *
	 * @param dataFile
	 *            File containing data to be saved into a resource
	 * @param _name
	 *            The new name
	 * @param _type
	 *            The new type
	 * @param metadata
	 *            Any context needed to perform the operation.
	 * @return the new host resource
	 * @throws HostServicesException
	 */
	IHostResourceEx saveResourceDataAs(File dataFile, String _name, String _type, Object metadata)
			throws HostServicesException;

	/**
	 * Saves a file as a new host resource.
	 *
	 * @param _name
	 *            The new name
	 * @param _type
	 *            The new type
	 * @param dataFile
	 *            The file
	 * @param _subType
	 *            The new resource subtype
	 * @param forTypes
	 *            Hint as to what types may be created, or null
	 * @param metadata
	 *            Attributes
	 * @return the new host resource
	 */
	IHostResourceEx saveResourceDataAs(String _name, String _type, File dataFile, String _subType, String forTypes,
			Object metadata) throws HostServicesException;

	/**
	 * Rename the current file
	 *
	 * @param newName
	 *            The new file name
	 * @return The rename response.
	 */
	IHostServicesResponse rename(String newName) throws HostServicesException;

	/**
	 * Rename the current file
	 *
	 * @param newName
	 *            The new file name
	 * @param newType
	 *            The new file type
	 * @param forTypes
	 *            Hint as to what types may be created, or null
	 *
	 * @return The rename response.
	 */
	IHostServicesResponse rename(String newName, String newType, String forTypes) throws HostServicesException;

	/**
	 * Adds a host resource listener
	 *
	 * @param listener
	 */
	void addHostResourceListener(IHostResourceListenerEx listener);

	/**
	 * Removes a host resource listener
	 *
	 * @param listener
	 */
	void removeHostResourceListener(IHostResourceListenerEx listener);

	/**
	 * Retrieve properties.
	 *
	 * @param forType
	 * @param providerName
	 * @return The retrieved properties.
	 */
	Properties retrieveProperties(String forType, String providerName) throws HostServicesException;

	/**
	 * Obtain a lock on the host resource if it is available.
	 *
	 * @return The get lock response.
	 */
	IHostServicesResponse getLock() throws HostServicesException;

	/**
	 * Remove a held lock on the host resource.
	 */
	void removeLock() throws HostServicesException;

	/**
	 * Copy the resource to a host resource URI with the specified type
	 *
	 * @param newHostResourceURI
	 *            The new host resource URI
	 * @param forTypes
	 *            Optional types to be associated with the resource
	 */
	IHostResourceEx copyAs(IHostResourceURI newHostResourceURI, String forTypes) throws HostServicesException;

	/**
	 * Get a child resource representing the data component of this resource.
	 *
	 * @return an child host resource
	 */
	IHostResourceEx getDataComponent() throws HostServicesException;

	/**
	 * Get a child resource representing the index component of this resource.
	 *
	 * @return an child host resource
	 */
	IHostResourceEx getIndexComponent() throws HostServicesException;

	/**
	 * Sets the resource associations for this host resource.
	 *
	 * @param resourceAssociations
	 *            The list of related resources, or null.
	 *
	 * @see #getResourceAssociations()
	 */
	void setResourceAssociations(List<IHostResourceAssociationEx> resourceAssociations);

	/**
	 * Sets the record length for this host resource
	 *
	 * @param recordLength
	 *            The record length
	 */
	void setRecordLength(int recordLength);

	/**
	 * Sets the record format for this host resource
	 *
	 * @param recordFormat
	 *            The record format
	 */
	void setRecordFormat(String recordFormat);

	/**
	 * Update a host resource, merging with existing properties
	 *
	 * @param properties
	 */
	void updateProperties(Properties properties);

	/**
	 * Sets the HostResourceEx properties updated flag indicator to 'ON'
	 */
	void setPropertiesUpdatedOn();

	/**
	 * Sets the HostResourceEx properties updated flag indicator to 'OFF'
	 */
	void setPropertiesUpdatedOff();

	/**
	 * Returns the flag indicating that the properties for the HostResourceEx were recently updated.
	 *
	 * @return isPropertiesUpdated
	 */
	boolean getPropertiesUpdatedFlag();

	/**
	 * Returns the name of the host resource.
	 *
	 * @return The host resource name.
	 */
	String getName();

	/**
	 * Returns the type of the host resource model, or null if unknown.
	 *
	 * @return The host resource type.
	 */
	String getType();

	/**
	 * Returns the subtype of the host resource.
	 *
	 * @return The host resource subtype.
	 */
	String getSubType();

	/**
	 * Returns the extended type of the host resource model, or null if an extended type does not apply.
	 *
	 * @return The host resource extended type.
	 */
	String getExtendedType();

	/**
	 * Returns true if the host resource represents a container.
	 *
	 * @return true if the host resource contains other host resources.
	 */
	boolean canHaveChildren();

	/**
	 * Returns the host instance this is created for.
	 *
	 * @return The host instance this is created for.
	 */
	IHostEx getHost();

	/**
	 * Returns the URI for the host instance this host resource is associated with.
	 *
	 * @return The URI host instance.
	 */
	IHostURI getHostURI();

	/**
	 * Returns the host resources that have this object as their parent.
	 *
	 * @return A List of child host resources.
	 */
	List<IHostResourceEx> getChildResources() throws HostServicesException;

	/**
	 * Get child members that match the specified members.
	 *
	 * @param membersList
	 *            The members to match
	 * @return A List of child host resources.
	 * @throws HostServicesException
	 */
	List<IHostResourceEx> getChildResources(Object membersList) throws HostServicesException;

	/**
	 * Returns true if the host resource is currently locked.
	 *
	 * @return true if the host resource is locked.
	 */
	boolean isLocked();

	/**
	 * Returns the Host Resource URI associated with this host resource.
	 *
	 * @return The URI associated with this host resource.
	 */
	IHostResourceURI getHostResourceURI();

	/**
	 * Get the command provider for use with IHostResourceToken
	 *
	 * @return The command provider name.
	 */
	String getProviderName();

	/**
	 * Retrieves the data for the given host resource.
	 *
	 * @param lockData
	 *            Whether the host resource is to be locked
	 * @return IHostResourceDataEx
	 */
	IHostResourceDataEx loadResourceData(boolean lockData) throws HostServicesException;

	/**
	 * Retrieves the data for the given host resource.
	 *
	 * @param lockData
	 *            Whether the host resource is to be locked
	 * @param checkLockKey
	 *            Metadata for the operation.
	 * @return IHostResourceDataEx
	 */
	IHostResourceDataEx loadResourceData(boolean lockData, Object checkLockKey) throws HostServicesException;

	/**
	 * Retrieves the data for the given host resource.
	 *
	 * @param lockData
	 *            Whether the host resource is to be locked
	 * @param checkLock
	 *            The lock check option
	 * @param relockData
	 *            Metadata for the operation.
	 * @return IHostResourceDataEx
	 */
	IHostResourceDataEx loadResourceData(boolean lockData, int checkLock, Object relockData)
			throws HostServicesException;

	/**
	 * Retrieves the data for the given host resource with the specified host resource name and type
	 *
	 * @param name
	 *            The resource name
	 * @param type
	 *            The resource types
	 * @param lockData
	 *            Whether the host resource is to be locked
	 * @param checkLockKey
	 *            The lock check option
	 * @param size
	 *            The size option
	 * @param relockData
	 *            Metadata for the operation.
	 * @return IHostResourceDataEx
	 */
	IHostResourceDataEx loadResourceData(String name, String type, boolean lockData, int checkLockKey, int size,
			Object relockData) throws HostServicesException;

	/**
	 * Saves data from the specified file into the host resource.
	 *
	 * @param dataFile
	 *            The File whose content is to be saved to the host resource
	 * @param autoFormat
	 *            Specify if want attempt to set host record format attributes or not
	 *
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(File dataFile, boolean autoFormat) throws HostServicesException;

	/**
	 * Saves data from the specified byte array into the host resource.
	 *
	 * @param data
	 *            The byte array to be saved to the host resource
	 * @param preserveAttributes
	 *            Whether the original metadata attributes should be preserved
	 * @param metaDataObj
	 *            MetaData used to save/set checking flags
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(byte[] data, boolean preserveAttributes, Object metaDataObj)
			throws HostServicesException;

	/**
	 * Saves data from the specified byte array into the host resource with the specified host resource name and type
	 *
	 * @param _name
	 *            The resource name
	 * @param _type
	 *            The resource types
	 * @param data
	 *            The byte array to be saved to the host resource
	 * @param preserveAttributes
	 *            Whether the original metadata attributes should be preserved
	 * @param metaDataObj
	 *            MetaData used to save/set checking flags
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(String _name, String _type, byte[] data, boolean preserveAttributes,
			Object metaDataObj) throws HostServicesException;

	/**
	 * Saves data into the host resource with the specified host resource name and type
	 *
	 * @param _name
	 *            The resource name
	 * @param _type
	 *            The resource types
	 * @param data
	 *            The data to be saved to the host resource
	 * @param preserveAttributes
	 *            Whether the original metadata attributes should be preserved
	 * @param metaDataObjList
	 *            MetaData used to save/set checking flags
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(String _name, String _type, Object data, boolean preserveAttributes,
			Object metaDataObjList) throws HostServicesException;

	/**
	 * Saves data into the host resource with the specified host resource name and type
	 *
	 * @param _name
	 *            The resource name
	 * @param _type
	 *            The resource types
	 * @param data
	 *            The data to be saved to the host resource
	 * @param preserveAttributes
	 *            Whether the original metadata attributes should be preserved
	 * @param metaDataObj
	 *            MetaData used to save/set checking flags
	 * @param noCPXlate
	 *            Specify the no codepage translation option
	 * @return The save response.
	 */
	IHostServicesResponse saveResourceData(String _name, String _type, Object data, boolean preserveAttributes,
			Object metaDataObj, boolean noCPXlate) throws HostServicesException;

	/**
	 * Saves a file as a new host resource.
	 *
	 * @param dataFile
	 *            The file
	 * @param _name
	 *            The new name
	 * @param _type
	 *            The new type
	 *
	 * @return the new host resource
	 */
	IHostResourceEx saveResourceDataAs(File dataFile, String _name, String _type) throws HostServicesException;

	/**
	 * Release model resources for the given model
	 *
	 * @return HostServicesResponse
	 */
	IHostServicesResponse releaseResourceData() throws HostServicesException;

	/**
	 * Release model resources for the given model with the specified host resource name and type
	 *
	 * @param name
	 *            The resource name
	 * @param type
	 *            The resource types
	 * @return HostServicesResponse
	 */
	IHostServicesResponse releaseResourceData(String name, String type) throws HostServicesException;

	/**
	 * Retrieves the properties of the host resource.
	 *
	 * @param requiresAttributesCheck
	 *            Signal if properties must be checked for freshness
	 * @return The retrieved properties
	 */
	Properties retrieveProperties(boolean requiresAttributesCheck) throws HostServicesException;

	/**
	 * Return the Record Length
	 *
	 * @return recordLength
	 */
	int getRecordLength();

	/**
	 * Return the Record Format
	 *
	 * @return recordFormat
	 */
	String getRecordFormat();

	/**
	 * Return the Host Resource Token
	 *
	 * @return hResToken
	 */
	IHostResourceToken getHostResourceToken();

	/**
	 * Update the running instance of the host resource with a new URI and type or provider name.
	 *
	 * @param newHostResourceURI
	 * @param typeOrProviderName
	 */
	void updateHostResource(IHostResourceURI newHostResourceURI, String typeOrProviderName);

	/**
	 * Returns this Host Resource's properties
	 *
	 * @return The current properties for this host resource
	 */
	Properties getProperties();

	/**
	 * Returns the property for the specified key.
	 *
	 * @param key
	 *            The key of the attribute to get
	 *
	 * @return The value or null if the attribute does not exist or is not available.
	 */
	String getProperty(String key);

	/**
	 * Returns the property for the specified key.
	 *
	 * @param key
	 *            The key of the attribute to get
	 * @param _type
	 *            The host resource type
	 *
	 * @return The value or null if the attribute does not exist or is not available.
	 */
	String getProperty(String key, String _type);

	/**
	 * Sets the property with the specific key and value.
	 *
	 * @param key
	 *            The key of the property to set
	 * @param value
	 *            The new value of the property
	 * @return true If the property was set (changed), or false if unchanged
	 */
	boolean setProperty(String key, String value);

	/**
	 * Validate the members of a partitioned data set
	 *
	 * @return The validation result.
	 * @throws HostServicesException
	 *
	 */
	Properties validatePDSMembers() throws HostServicesException;

	/**
	 * Obtain an object that realizes the requested adapterType.
	 */
	<T> T getAdapter(Class<T> adapterType) throws HostServicesException;

	/**
	 * Sets whether the host resource is locked by the zOSFileSystems ui plugin.
	 *
	 * @param lockedByZosFileSystem
	 */
	void setLockedByZosFileSystem(boolean lockedByZosFileSystem);

	/**
	 * Returns whether the host resource is locked by the zOSFileSystems ui plugin.
	 *
	 * @return true if locked by the zOSFileSystems ui plugin
	 */
	boolean isLockedByZosFileSystem();

	/**
	 * Returns true if the host resource URI represents an alias.
	 *
	 * @return True if the host resource is an alias.
	 */
	boolean isAlias();

	/**
	 * Returns true if the host resource representing the data set also has an alias.
	 *
	 * @return True if the host resource has an alias.
	 */
	boolean hasAlias();

	/**
	 * Returns the fully qualified name if the resource is a data set, or the path if not.
	 *
	 * @return The fully qualified name.
	 */
	String getFullyQualifiedName();

	/**
	 * Returns the repository file for the specified user.
	 *
	 * @param userId
	 *            The user id
	 * @param monitor
	 *            Progress monitor.
	 *
	 * @see #getRepositoryProject()
	 *
	 * @return The repository file
	 */
	File getRepositoryFile(String userId, IProgressMonitor monitor);

	/**
	 * Returns the repository project.
	 *
	 * @see #getRepositoryFile(String, IProgressMonitor)
	 *
	 * @return The repository project
	 */
	IProject getRepositoryProject();

	/**
	 * Changes POSIX permissions on host resources that support them, with a Properties containing strings for 'true'
	 * and 'false' to add or remove permissions.
	 *
	 * @param permissions
	 * @throws HostServicesException
	 */
	void changePermissions(Properties permissions) throws HostServicesException;

	/**
	 * Returns the generation data group if applicable, or null if none.
	 *
	 * @return The generation data group or null if none.
	 */
	IGenerationDataGroupEx getGenerationDataGroup() throws HostServicesException;

	/**
	 * Return true if a cached host resource is already available.
	 *
	 * @return true if a cached host resource is already available.
	 */
	boolean hasCachedHostResource();

}
