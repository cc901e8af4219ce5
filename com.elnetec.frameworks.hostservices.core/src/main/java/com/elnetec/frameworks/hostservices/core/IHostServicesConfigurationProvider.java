package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperiesList;

/** Provides access to the configuration entries of Host Services.
 */
public interface IHostServicesConfigurationProvider
{
  /** Provider type and name for database configuration */
  public static final String PROVIDERTYPE_DATABASE = "configProviderDatabase"; //$NON-NLS-1$
  /**
   * Each provider type key is paired with the provider name below it. Database and mainframe
   * providers are looked up by these names.
   */
  public static final String PROVIDERNAME_DATABASE = "HostServicesDatabaseConfigurationProvider"; //$NON-NLS-1$
  
  /** Provider type and name for mainframe configuration */
  public static final String PROVIDERTYPE_MAINFRAME = "configProviderMainframe"; //$NON-NLS-1$
  /**
   * Same pairing as the database type and name above, for the mainframe provider.
   */
  public static final String PROVIDERNAME_MAINFRAME = "HostServicesMainframeConfigurationProvider"; //$NON-NLS-1$	
  
  /** Connection properties constants **/
  public static final String CONNECTION_PROPERTY_TYPE = "connectionType"; //$NON-NLS-1$
  /**
   * The keys from here to the description carry no DATABASE_ or MAINFRAME_ prefix.
   * Provider-specific keys follow with those prefixes.
   */
  public static final String CONNECTION_PROPERTY_HOST = "connectionHost"; //$NON-NLS-1$
  public static final String CONNECTION_PROPERTY_PORT = "connectionPort"; //$NON-NLS-1$
  public static final String CONNECTION_PROPERTY_DESCRIPTION = "connectionDescription"; //$NON-NLS-1$
  public static final String CONNECTION_PROPERTY_CREDENTIAL_PROVIDERID = "connectionCredentialProviderId"; //$NON-NLS-1$
  /**
   * Keys from here through the JTDS timeout carry the DATABASE_ prefix. The query and socket
   * timeouts are stored as this file's own property names.
   */
  public static final String DATABASE_CONNECTION_PROPERTY_DATABASEID = "connectionDatabaseId"; //$NON-NLS-1$
  public static final String DATABASE_CONNECTION_PROPERTY_TYPE = "dbConnectionType"; //$NON-NLS-1$
  public static final String DATABASE_CONNECTION_QUERY_TIMEOUT = "dbConnectionQueryTimeout"; //$NON-NLS-1$
  public static final String DATABASE_CONNECTION_SOCKET_TIMEOUT = "dbConnectionSocketTimeout"; //$NON-NLS-1$
  /**
   * These three values are not in the file's own naming style. The constant names tie them to the
   * Oracle, UDB and jTDS JDBC drivers, whose own property names they use, so changing a value
   * changes what the driver receives.
   */
  public static final String DATABASE_CONNECTION_ORACLE_CONNECTION_TIMEOUT = "oracle.jdbc.ReadTimeout"; //$NON-NLS-1$
  public static final String DATABASE_CONNECTION_UDB_CONNECTION_TIMEOUT = "blockingReadConnectionTimeout"; //$NON-NLS-1$
  public static final String DATABASE_CONNECTION_JTDS_CONNECTION_TIMEOUT = "socketTimeout"; //$NON-NLS-1$
  /**
   * The remaining keys carry the MAINFRAME_ prefix: secure connection, secure protocol, read
   * timeout and I/O tracing.
   */
  public static final String MAINFRAME_CONNECTION_PROPERTY_SECURECONNECTION = "connectionSecureConnection"; //$NON-NLS-1$
  public static final String MAINFRAME_CONNECTION_PROPERTY_SECUREPROTOCOL = "connectionSecureProtocol"; //$NON-NLS-1$
  public static final String MAINFRAME_CONNECTION_PROPERTY_READTIMEOUT = "connectionReadTimeout"; //$NON-NLS-1$
  public static final String MAINFRAME_CONNECTION_PROPERTY_TRACEIO = "connectionTraceIO"; //$NON-NLS-1$
  /** Retrieve all records of data from a configuration provider store.
   * 
   * @param providerName the name of the configured provider.
   * @return a configuration provider object.
   * @throws HostServicesCoreException
   */
  public Object getConfigurationEntries(String providerName)
    throws HostServicesCoreException;
  
  /** Adds a new record of data to a configuration provider store.
   * 
   * @param providerName the name of the configured provider.
   * @param argsObject a configuration provider object.
   * @throws HostServicesCoreException
   */
  public Object addConfigurationEntry(String providerName, Object argsObject)
    throws HostServicesCoreException;
  
  /** removes a record of data from a configuration provider store.
   * 
   * @param providerName the name of the configured provider.
   * @param argsObject a configuration provider object.
   * @throws HostServicesCoreException
   */
  public Object removeConfigurationEntry(String providerName, Object argsObject)
    throws HostServicesCoreException;
  
  /** Updates a record of data in a configuration provider store.
   * 
   * @param providerName the name of the configured provider.
   * @param argsObject a configuration provider object.
   * @throws HostServicesCoreException
   */
  public Object updateConfigurationEntry(String providerName, Object argsObject)
    throws HostServicesCoreException;
  
  /** Retrieves a record of data by its identifier from a configuration provider store.
   * 
   * @param providerName the name of the configured provider.
   * @param argsObject a configuration provider object.
   * @throws HostServicesCoreException
   */
  public Object getConfigurationEntryById(String providerName, Object argsObject)
    throws HostServicesCoreException;
  
  /** Adds a property name and value to the provider records for the provided ID.
   * 
   * @param providerName the name of the configured provider.
   * @param id the record identifier
   * @param propName a property name
   * @param propValue a property value
   * @throws HostServicesCoreException
   */
  public Object addConfigurationEntryProperty(String providerName, String id, String propName, String propValue)
    throws HostServicesCoreException;
  
  /** Removes a property name from the provider records for the provided ID. 
   * 
   * @param providerName the name of the configured provider.
   * @param id the record identifier
   * @param propName a property name
   * @throws HostServicesCoreException
   */
  public Object removeConfigurationEntryProperty(String providerName, String id, String propName)
    throws HostServicesCoreException;
  
  /** Updates a property value in a provider record for the provided ID.
   * 
   * @param providerName the name of the configured provider.
   * @param id the record identifier
   * @param propName a property name
   * @param propValue a property value
   * @throws HostServicesCoreException
   */
  public Object updateConfigurationEntryProperty(String providerName, String id, String propName, String propValue)
    throws HostServicesCoreException;
  
  /** Replaces the properties of a configuration provider record
   *  for the provided ID.
   * 
   * @param providerName the name of the configured provider.
   * @param id the record identifier
   * @param propertyObject a ConfigurationProperiesList data object.
   * @throws HostServicesCoreException
   */
  public Object overwriteConfigurationEntryProperties(String providerName, String id, ConfigurationProperiesList propertyObject)
    throws HostServicesCoreException;
}
