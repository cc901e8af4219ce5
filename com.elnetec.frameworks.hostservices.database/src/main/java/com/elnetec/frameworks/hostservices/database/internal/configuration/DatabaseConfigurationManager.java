/*
 * Keeps the database connection list for host services. It loads the list from an XML file when
 * constructed, serves lookups, adds, updates and removes connections and their name/value
 * properties, and writes the list back after each change. Connections sit in a Hashtable keyed by
 * the parsed URI of their JDBC URL; string lookups are matched against that URI or against a
 * host-IP/port/database key. Loading decrypts each credential provider id and fills in the driver,
 * URL, timeouts and the autoConnect property; saving writes a copy that drops the URL, driver and
 * resolved host data and encrypts the credential provider id. A flag set during loading refuses
 * every save while any stored connection is missing from memory, and driver support per connection
 * type is probed from classes this bundle can load or from driver jars registered at run time.
 */
package com.elnetec.frameworks.hostservices.database.internal.configuration;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.IHostServicesJAXB;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperiesList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseTypes;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.UTF8StringConversion;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.database.internal.DatabaseActivator;
import com.elnetec.frameworks.hostservices.server.core.HostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.Path;

/**
 * This class is the Database connections configuration provider.
 */
public class DatabaseConfigurationManager extends HostServicesConfigurationProvider implements
        IDatabaseConfigurationManager
{

	/**
     * The static logging object.
     */
    private final static HostServicesLogger logger = new HostServicesLogger(DatabaseConfigurationManager.class);

    /**
     * The property name used to specify the name of the database configuration
     * file.
     */
    private static final String CONFIG_PROPERTY_NAME = "hostservices.database.config";

    /** The default database configuration filename. */
    private static final String DEFAULT_CONFIGURATION_FILE = "config" + File.separator + "DatabaseConfig.xml";

    /** The database configuration filename in the workspace. */
	private static final String CONFIGURATION_FILE = "HostServices" + File.separator + "DatabaseConfig.xml";

	/**
	 * Separators that createDatabaseURL joins into JDBC URLs; INSTANCE follows a semicolon when a
	 * named SQL Server instance is given.
	 */
	private static final String COLON = ":";
	private static final String SLASH = "/";
	private static final String DOUBLE_SLASH = "//";
	private static final String BACKSLASH = "\\";
	private static final String SEMI_COLON = ";";
	private static final String INSTANCE = "instance=";
    
    /**
     * The JAXB object factory class is passed to the JAXB provider both when the file is parsed
     * and when the list is written, so both directions use the same generated config classes.
     */
    private static final Class<ObjectFactory> FACTORYCLASS = ObjectFactory.class;
    
    /**
     * Name of the connection property that validateConnection adds, with value true, to any DB2 or
     * UDB connection that lacks it; the name match is case-sensitive.
     */
    private static final String AUTORECONNECT = "autoConnect";
    
    /** License jars loaded alongside the DB2 JCC driver. */
    private static final String ZOS_LICENSE_JAR = "db2jcc_license_cisuz.jar";
    private static final String UDB_LICENSE_JAR = "db2jcc_license_cu.jar";
    
	/** The supported connection type for a DB2 UDB database. */
    private static final String UDB_DRIVER_NAME = "UDB";
    
    /** The supported connection type for a Sybase database. */
    private static final String SYBASE_DRIVER_NAME = "SYBASE";
	
    /** The supported connection type for a SQLSERVER database. */
    private static final String SQLSERVER_DRIVER_NAME = "SQLSERVER";
    
    /** The supported connection type for a DB2 database. */
    private static final String DB2_DRIVER_NAME = "DB2";
    
    /** The supported connection type for a Oracle database. */
    private static final String ORACLE_DRIVER_NAME = "ORACLE";
    
    /** The supported connection type for a Derby database. */
    private static final String DERBY_DRIVER_NAME = "DERBY";
    
    /** The database connection configuration list. */
    private final Hashtable<IHostURI, DatabaseConnection> m_databaseConnectionList;
    
    /**
     * Set while the configuration file holds connections, or credential provider ids, that are not
     * in the list, so that saveConfiguration does not overwrite the file and lose them.
     */
    private boolean m_bConnectionsNotLoaded = false;
    
    /**
     * Driver probe results are static, so all instances share them. testForDriverClass sets a flag
     * once a type's driver is found, and nothing in this class clears it. DB2 and UDB share one
     * flag, and SQL Server and Sybase share another.
     */
    private static boolean m_db2DriverFound = false;
    private static boolean m_oracleDriverFound = false;
    private static boolean m_sqlDriverFound = false;
    private static boolean m_derbyDriverFound = false;  
    
	/**
	 * Maps a connection type, spelled exactly as passed to registerDriverFile, to the
	 * URLClassLoader that loaded its driver jar. Although static, it is replaced by a new empty
	 * map each time the constructor runs.
	 */
	private static Map<String, ClassLoader> m_dynamicDriverClasses;
    
    /**
     * This method returns the instance to the configuration manager.
     * 
     * @return an instance of the DatabaseConfigurationManager
     */
    public static IDatabaseConfigurationManager getInstance() 
    		throws HostServicesCoreException
    {
    	// The provider is looked up by its registered name. Any result that is not this class,
    	// including no provider at all, ends in a logged error and an exception rather than a null
    	// return.
    	Object obj = HostServicesServerUtilities.getConfigurationProvider("HostServicesDatabaseConfigurationProvider");
    	if (obj instanceof DatabaseConfigurationManager)
    	{
    		return (DatabaseConfigurationManager)obj;
    	}
    	
    	String msgKey = "hostservices_no_database_configuration_provider";
		logger.error(msgKey, (String[])null);
		throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
    }
    
    /**
     * The constructor for the database configuration manager 
     */
    public DatabaseConfigurationManager()
    {
        logger.debug("Creating class " + DatabaseConfigurationManager.class.getName());

        // Both maps must exist before loadConfiguration, because it fills the connection list and
        // may call saveConfiguration, which reads it.
        m_databaseConnectionList = new Hashtable<IHostURI, DatabaseConnection>();
        m_dynamicDriverClasses = new HashMap<String, ClassLoader>();
        
        // Load failures are logged inside loadConfiguration and not rethrown, so construction
        // still succeeds, holding whatever connections were read before the failure.
        loadConfiguration();
    }

	/* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.configuration.IDatabaseConfigurationManager#getConnectionList()
     */
    public DatabaseConnection[] getConnectionList()
    {
        DatabaseConnection[] connectionList;
        
        // Returns the stored connection objects themselves, not copies, so a caller's changes show
        // in memory and in the next save. The order follows the Hashtable and is not fixed, and an
        // empty list gives a zero-length array rather than null.
        if ((m_databaseConnectionList == null) || (m_databaseConnectionList.isEmpty() == true))
        {
            connectionList = new DatabaseConnection[0];
        }
        else
        {
        	Collection<DatabaseConnection> dbConnectionSet = m_databaseConnectionList.values();
        
        	connectionList = dbConnectionSet.toArray(new DatabaseConnection[dbConnectionSet.size()]);
        }
        
        return (connectionList); 
    }
    
    /**
     * Finds a connection by a string id, which may be its URL or its key from createDatabaseKey.
     * For each stored connection, the parsed URL is first tested with equals against the id;
     * failing that, the host key is compared ignoring case. The first match wins, and no match or
     * an empty list gives null.
     */
    private DatabaseConnection getConnection(String connectionId)
    {
    	DatabaseConnection dbConnection = null;
    	
        if ((m_databaseConnectionList != null) && (m_databaseConnectionList.isEmpty() == false))
        {
        	Collection<DatabaseConnection> dbConnectionSet = m_databaseConnectionList.values();

        	for (Iterator iterator = dbConnectionSet.iterator(); iterator.hasNext();)
			{
				DatabaseConnection dbConn = (DatabaseConnection)iterator.next();
				
				IHostURI dbConnectionURL = null;
				try
				{
					// A URL that fails to parse leaves the URI null. That skips only the first
					// test; the key test below still runs for this connection.
					dbConnectionURL = HostURI.createInstance(dbConn.getURL());
				}
				catch (URISyntaxException e)
				{
					// do nothing, this is unlikely to happen unless the URI was corrupted in the configuration file.
				}
				if ((dbConnectionURL != null) && dbConnectionURL.equals(connectionId))
				{
					dbConnection = dbConn;
					break;
				}
				
				// Building the key calls getIPAddress for the host of each connection visited, so
				// a lookup that matches nothing does this for the whole list.
				String dbConnectionKey = createDatabaseKey(dbConn);
                if (dbConnectionKey.equalsIgnoreCase(connectionId))
                {
                	dbConnection = dbConn;
                	break;
                }
			}
        }
        
        return dbConnection;
    }
    
    /**
     * This method returns the database connection whose URL matches the given host URI.
     */
    private DatabaseConnection getConnectionByURI(IHostURI hostURI)
    {
    	// A null hostURI matches nothing, so callers that could not parse a URL get null. The test
    	// is hostURI.equals applied to the stored URL string, so the result rests on how IHostURI
    	// compares itself with a String.
    	DatabaseConnection dbConnection = null;
    	
        if ((m_databaseConnectionList != null) && (m_databaseConnectionList.isEmpty() == false))
        {
        	Collection<DatabaseConnection> dbConnectionSet = m_databaseConnectionList.values();

        	for (Iterator iterator = dbConnectionSet.iterator(); iterator.hasNext();)
			{
				DatabaseConnection dbConn = (DatabaseConnection)iterator.next();
				
				if ((hostURI != null) && hostURI.equals(dbConn.getURL()))
				{
					dbConnection = dbConn;
					break;
				}
			}
        }
        
        return dbConnection;
    }
    
    /**
     * This method returns the database connection whose URL is built from the given connection properties.
     */
    private DatabaseConnection getConnectionByProperties(Properties dbConnectionyProps)
    		throws HostServicesCoreException
    {
    	DatabaseConnection dbConnection = null;
    	    	
    	// Reads the same property keys that createJDBCConnectionFromProperties uses and builds the
    	// URL the same way. A Properties lookup therefore finds exactly the connection that an add
    	// with those properties would reject as a duplicate.
    	String connectionType = dbConnectionyProps.getProperty("connectionType");
    	String connectionHost = dbConnectionyProps.getProperty("connectionHost");
    	String connectionPort = dbConnectionyProps.getProperty("connectionPort");
		
		String systemIdOrLocationOrDatabase = dbConnectionyProps.getProperty("connectionDatabaseId");
		String dbConnectiontype = dbConnectionyProps.getProperty("dbConnectionType");

		// A missing or invalid type, host or database id throws here, before any lookup; only a
		// URL that fails to parse is turned into a null result.
		String dbURL = createDatabaseURL(connectionType, connectionHost, connectionPort, systemIdOrLocationOrDatabase, dbConnectiontype);
			
	    try
		{
	    	IHostURI hsHostURI = HostURI.createInstance(dbURL);
			
	    	dbConnection = getConnectionByURI(hsHostURI);
		}
		catch (URISyntaxException ex)
		{
			dbConnection = null;
		}
		
        return dbConnection;
    }
    
    /**
     * This method returns a database url built from the given database type,
     * host, port, SID/location/database and connection type.
     *
     * @param dbType
     * @param dbHost
     * @param dbPort
     * @param systemIdOrLocationOrDatabase
     * @param dbConnectionType
     * @return the database URL
     */
    private String createDatabaseURL(String dbType,
    								String dbHost, 
    								String dbPort, 
    								String systemIdOrLocationOrDatabase, 
    								String dbConnectionType)
		throws HostServicesCoreException
    {
    	// The single database-id input is filed as the SID for Oracle, the location for DB2 and
    	// the database for every other type. Each type then builds its own URL form from these
    	// values.
    	String dbSID = null;
		String dbLocation = null;
		String dbDatabase = null;
		String dbURL = null;
    	
		if ((dbType == null) || (dbType.trim().length() == 0))
	    {
	    	String msgKey = "hostservices_config_create_dbtype_required";
			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	    }
	    
	    	// Only DB2, ORACLE, SQLSERVER, SYBASE and UDB pass this check, compared ignoring case.
	    	// DERBY has a driver class name but is rejected here, so no Derby URL can be built.
	    	if ((dbType.compareToIgnoreCase(DB2_DRIVER_NAME) != 0) &&
	    	(dbType.compareToIgnoreCase(ORACLE_DRIVER_NAME) != 0) &&
	    	(dbType.compareToIgnoreCase(SQLSERVER_DRIVER_NAME) != 0) &&
	    	(dbType.compareToIgnoreCase(SYBASE_DRIVER_NAME) != 0) &&
	    	(dbType.compareToIgnoreCase(UDB_DRIVER_NAME) != 0)
	    )
		{
			String msgKey = "hostservices_config_create_dbtype_invalid";
			String[] msgArgs = {dbType, DB2_DRIVER_NAME, ORACLE_DRIVER_NAME, SQLSERVER_DRIVER_NAME, SYBASE_DRIVER_NAME, UDB_DRIVER_NAME};
			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, msgArgs);
		}
	
		if ((dbHost == null) || (dbHost.trim().length() == 0))
	    {
			String msgKey = "hostservices_config_create_host_required";
			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	    }
	
		// Blank means null or whitespace only. For a blank id, Oracle gets the SID message key and
		// every other type gets the location key, including types that use a database name.
		boolean systemIdOrLocationOrDatabaseIsInvalid = ((systemIdOrLocationOrDatabase == null) || (systemIdOrLocationOrDatabase.trim().length() == 0));
		if (dbType.equalsIgnoreCase(ORACLE_DRIVER_NAME))
		{
			if (systemIdOrLocationOrDatabaseIsInvalid)
	        {
				String msgKey = "hostservices_config_create_sid_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	        }
			dbSID = systemIdOrLocationOrDatabase;
	    }
		else if (dbType.equalsIgnoreCase(DB2_DRIVER_NAME))
		{
			if (systemIdOrLocationOrDatabaseIsInvalid)
	        {
				String msgKey = "hostservices_config_create_location_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	        }
			dbLocation = systemIdOrLocationOrDatabase;
	    }
		else
		{
			if (systemIdOrLocationOrDatabaseIsInvalid)
	        {
				String msgKey = "hostservices_config_create_location_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	        }
			dbDatabase = systemIdOrLocationOrDatabase;
		}

		if (dbType.compareToIgnoreCase(SQLSERVER_DRIVER_NAME) == 0)
		{
			String dbInstanceName = null;
			int position = dbHost.indexOf(BACKSLASH);
			if (position != -1)
			{
				dbInstanceName = dbHost.substring(position + 1);
				dbHost = dbHost.substring(0, position);
			}
			
			if ((dbDatabase == null) || (dbDatabase.length() == 0))
			{
				String msgKey = "hostservices_config_create_database_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
			}
			
			if ((dbURL == null) || (dbURL.length() == 0))
			{
				if ((dbPort != null) && (dbPort.length() != 0))
				{
					if ((dbInstanceName != null) && (dbInstanceName.length() != 0))
					{
						dbURL = "jdbc:jtds:sqlserver://" + dbHost + COLON + dbPort + SLASH + dbDatabase + SEMI_COLON + INSTANCE + dbInstanceName;
					}
					else
					{
						dbURL = "jdbc:jtds:sqlserver://" + dbHost + COLON + dbPort + SLASH + dbDatabase;
					}
				}
				else
				{
					if ((dbInstanceName != null) && (dbInstanceName.length() != 0))
					{
						dbURL = "jdbc:jtds:sqlserver://" + dbHost + SLASH + dbDatabase + SEMI_COLON + INSTANCE + dbInstanceName;
					}
					else
					{
						dbURL = "jdbc:jtds:sqlserver://" + dbHost + SLASH + dbDatabase;
					}
				}
			}
		}
		else if (dbType.compareToIgnoreCase(ORACLE_DRIVER_NAME) == 0)
		{
			if ((dbSID == null) || (dbSID.length() == 0))
	        {
				String msgKey = "hostservices_config_create_sid_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	        }
			
			// A dbConnectionType of ORACLESERVICE, in any case, selects the service-name form
			// @//host:port/name; any other value, null included, selects the SID form
			// @host:port:SID. With host orahost, port 1522 and ORCL, these give
			// jdbc:oracle:thin:@//orahost:1522/ORCL and jdbc:oracle:thin:@orahost:1522:ORCL.
			boolean isOracleService = "ORACLESERVICE".equalsIgnoreCase(dbConnectionType);
	
			if ((dbURL == null) || (dbURL.length() == 0))
			{
				if ((dbPort != null) && (dbPort.length() != 0))
				{
					if (isOracleService)
					{
						dbURL = "jdbc:oracle:thin:@" + DOUBLE_SLASH + dbHost + COLON + dbPort + SLASH + dbSID;
					}
					else
					{
						dbURL = "jdbc:oracle:thin:@" + dbHost + COLON + dbPort + COLON + dbSID;
					}
				}
				else
				{
					// With no port, both Oracle forms use the fixed port 1521, rather than leaving
					// the port out as the other types do.
					if (isOracleService)
					{
						dbURL = "jdbc:oracle:thin:@" + DOUBLE_SLASH + dbHost + COLON + "1521" + SLASH + dbSID;
					}
					else
					{
						dbURL = "jdbc:oracle:thin:@" + dbHost + COLON + "1521" + COLON + dbSID;
					}
				}
			}
		}
		else if (dbType.compareToIgnoreCase(UDB_DRIVER_NAME) == 0)
		{
			if ((dbDatabase == null) || (dbDatabase.length() == 0))
			{
				String msgKey = "hostservices_config_create_database_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
			}
			
			if ((dbURL == null) || (dbURL.length() == 0))
			{
				if ((dbPort != null) && (dbPort.length() != 0))
				{
					dbURL = "jdbc:db2://" + dbHost + COLON + dbPort + SLASH + dbDatabase;
				}
				else
				{
					dbURL = "jdbc:db2://" + dbHost + SLASH + dbDatabase;
				}
			}
		}
		else if (dbType.compareToIgnoreCase(DB2_DRIVER_NAME) == 0)
		{
			if ((dbLocation == null) || (dbLocation.length() == 0))
			{
				String msgKey = "hostservices_config_create_location_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
			}
				
			if ((dbURL == null) || (dbURL.length() == 0))
			{
				if ((dbPort != null) && (dbPort.length() != 0))
				{
					dbURL = "jdbc:db2://" + dbHost + COLON + dbPort + SLASH + dbLocation;
				}
				else
				{
					dbURL = "jdbc:db2://" + dbHost + SLASH + dbLocation;
				}
			}
		}
		else if (dbType.compareToIgnoreCase(SYBASE_DRIVER_NAME) == 0)
		{
			if ((dbDatabase == null) || (dbDatabase.length() == 0))
			{
				String msgKey = "hostservices_config_create_database_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
			}
					
			if ((dbURL == null) || (dbURL.length() == 0))
			{
				if ((dbPort != null) && (dbPort.length() != 0))
				{
					// Sybase uses the same jTDS URL scheme as SQL Server but has no named-instance
					// handling, so a backslash in the host is kept as written.
					dbURL = "jdbc:jtds:sybase://" + dbHost + COLON + dbPort + SLASH + dbDatabase;
				}
				else
				{
					dbURL = "jdbc:jtds:sybase://" + dbHost + SLASH + dbDatabase;
				}
			}
		}
		
		// Each of the five types that passed the check above sets dbURL, so the result is never
		// null here.
		return dbURL;
    }
    
	/**
	 * Answers two kinds of provider name. HostServicesDatabaseSupportedConnectionsProvider, in any
	 * case, gets a DatabaseTypes holding the types whose drivers are available now; any other name
	 * gets a DatabaseConnectionList of copies of every stored connection. Unlike the file copy,
	 * these copies keep the URL, driver, resolved host data and plain credential provider id, and
	 * callers can change them without touching the stored list.
	 */
	public Object getConfigurationEntries(String configProviderName)
			throws HostServicesCoreException
	{
		DatabaseConnectionList connections = new DatabaseConnectionList();
		if (configProviderName.equalsIgnoreCase("HostServicesDatabaseSupportedConnectionsProvider")) {
			SortedSet<String> typesList = getSupportedDatabaseConnectionTypes();
			DatabaseTypes dbTypes = new DatabaseTypes();
			dbTypes.getTypeList().addAll(typesList);
			return dbTypes;
		}

		try {
			if ((m_databaseConnectionList != null)
					&& (m_databaseConnectionList.isEmpty() == false)) {
				Collection<DatabaseConnection> dbConnectionSet = m_databaseConnectionList
						.values();

				for (Iterator iterator = dbConnectionSet.iterator(); iterator
						.hasNext();) {
					DatabaseConnection oConn = (DatabaseConnection) iterator
							.next();
					DatabaseConnection dbConn = new DatabaseConnection();
					dbConn.setType(oConn.getType());
					dbConn.setHost(oConn.getHost());
					dbConn.setHostIPAddress(oConn.getHostIPAddress());
					dbConn.setHostResolvedName(oConn.getHostResolvedName());
					dbConn.setPort(oConn.getPort());
					dbConn.setSID(oConn.getSID());
					dbConn.setLocation(oConn.getLocation());
					dbConn.setDatabase(oConn.getDatabase());
					dbConn.setDriver(oConn.getDriver());
					dbConn.setURL(oConn.getURL());
					dbConn.setDescription(oConn.getDescription());
					dbConn.setCredentialProviderId(oConn
							.getCredentialProviderId());
					dbConn.setConnectionType(oConn.getConnectionType());
					dbConn.setQueryTimeout(oConn.getQueryTimeout());
					dbConn.setSocketTimeout(oConn.getSocketTimeout());
					for (DatabaseConnectionProperty cp : oConn
							.getDatabaseConnectionProperty()) {
						DatabaseConnectionProperty cpNew = new DatabaseConnectionProperty();
						cpNew.setName(cp.getName());
						cpNew.setValue(cp.getValue());
						dbConn.getDatabaseConnectionProperty().add(cpNew);
					}
					connections.getDatabaseConnection().add(dbConn);

				}
			}
		} catch (Exception e) {
			// Any failure while copying is logged and rethrown as a generic hostservices_exception
			// that carries the original message.
			logger.error("An unexpected exception has occurred in DatabaseConfigurationManager.retrieveAllDatabaseConnections()", e);
			String[] msgArgs = {e.getLocalizedMessage()};
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_exception",msgArgs);
		}
		
		return connections;
	}

	/**
	 * Dispatches on the runtime type of the key. A String goes to getConnection (URL or host key),
	 * an IHostURI to getConnectionByURI, and Properties to getConnectionByProperties. Any other
	 * type, null included, returns null without an error.
	 */
	public Object getConfigurationEntryById(String configProviderName,
			Object configurationObject) throws HostServicesCoreException
	{
		DatabaseConnection dbConnection = null;
		
		try
		{
			if (configurationObject instanceof String)
			{
				String configEntryId = (String)configurationObject;
				dbConnection = getConnection(configEntryId);
			}
			else if (configurationObject instanceof IHostURI)
			{
				dbConnection = getConnectionByURI((IHostURI)configurationObject);
			}
			else if (configurationObject instanceof Properties)
			{
				dbConnection = getConnectionByProperties((Properties)configurationObject);
			}
		}
		catch (Exception e)
		{
			// Errors from building a URL out of Properties, such as a missing host, reach the
			// caller as a generic hostservices_exception rather than under their own message key.
			logger.error("An unexpected exception has occurred in DatabaseConfigurationManager.findDatabaseConnectionByURL(...)", e);
			String[] msgArgs = {e.getLocalizedMessage()};
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_exception",msgArgs);
		}	

        return dbConnection;	
	}

	/**
	 * Adds a connection given either as a ready DatabaseConnection or as Properties. It then
	 * validates the connection, keys it by its parsed URL, saves the file and rebuilds the host
	 * list, in that order.
	 */
	public Object addConfigurationEntry(String configProviderName,
			Object configObject) throws HostServicesCoreException
	{	
		DatabaseConnection connection = null;
		if (configObject instanceof DatabaseConnection)
		{
			connection = (DatabaseConnection)configObject;
			// A supplied connection has its URL rewritten to host-name form and its IP and
			// resolved name refreshed. Unlike the Properties path, it is not checked against
			// existing entries, so one whose URI equals a stored key replaces that entry in the
			// map.
			setDatabaseConnectionURL(connection, connection.getURL());
		}
		else if (configObject instanceof Properties)
		{
	    	connection = createJDBCConnectionFromProperties((Properties)configObject);			
		}
		else
		{
			// A null configObject fails both instanceof tests and reaches getClass, which throws
			// NullPointerException instead of producing the message key.
			String[] msgArgs1 = {configObject.getClass().getName()};
			String msgKey = "hostservices_config_create_invalidobject";
			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, msgArgs1);
		}
		
		try
		{
			// validateConnection fills a missing driver and URL and adds autoConnect for DB2 and
			// UDB. For an entry built from Properties, the URL is still unset at this point and is
			// built here.
			validateConnection(connection);
		}
		catch (HostServicesCoreException ex)
		{
			throw ex;
		}
		
		String newdbURL = connection.getURL();
		try
        {
            IHostURI newHostURI = HostURI.createInstance(newdbURL);
            // If the URL does not parse, the error is only logged. The connection is not stored,
            // yet the save, the host-list rebuild and the return below still happen.
            m_databaseConnectionList.put(newHostURI, connection);
        }
        catch (URISyntaxException e)
        {
			logger.error("Unable to add database connection: " + newdbURL + " Exception: " + e.getMessage());
        }
	    
	    // A refused or failed save throws out of this method after the map has already changed.
	    // The new entry then stays in memory unsaved, and the host list is not rebuilt.
	    saveConfiguration();
	    
	    HostServicesServerUtilities.buildHostList(true);
	    
	    return connection;

	}

	/**
	 * Builds a new connection from the keys connectionType, connectionHost, connectionPort,
	 * connectionDatabaseId, dbConnectionType, connectionDescription,
	 * connectionCredentialProviderId and the two timeout keys. The JDBC URL is built here only to
	 * test for a duplicate and is not stored; validateConnection sets it later, in
	 * addConfigurationEntry.
	 */
	private DatabaseConnection createJDBCConnectionFromProperties(Properties configObject) throws HostServicesCoreException
	{
		Properties entryProps = configObject;
    	String connectionType = entryProps.getProperty("connectionType");
    	String connectionHost = entryProps.getProperty("connectionHost");
    	String connectionPort = entryProps.getProperty("connectionPort");
		
		String systemIdOrLocationOrDatabase = entryProps.getProperty("connectionDatabaseId");
		String dbConnectiontype = entryProps.getProperty("dbConnectionType");
		String queryTimeout = entryProps.getProperty("dbConnectionQueryTimeout");
		String socketTimeout = entryProps.getProperty("dbConnectionSocketTimeout");

		String dbURL = createDatabaseURL(connectionType, connectionHost, connectionPort, systemIdOrLocationOrDatabase, dbConnectiontype);
		
		IHostURI hsHostURI = null;
		try
		{
			// A URL that fails to parse leaves hsHostURI null, and the duplicate lookup below then
			// finds nothing.
			hsHostURI = HostURI.createInstance(dbURL);
		}
		catch (URISyntaxException e)
		{
		}
		
		DatabaseConnection dbConnection = getConnectionByURI(hsHostURI);
		
		// A stored connection with the same URL stops the add before anything is created or
		// changed.
		if (dbConnection != null)
		{
		    String msgKey = "hostservices_config_create_duplicate_database";
			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
		}
		
    	String connectionDescription = entryProps.getProperty("connectionDescription");
    	String connectionCredentialProvider = entryProps.getProperty("connectionCredentialProviderId");
    	
    	String thePort = null;
    	String theSID = null;
    	String theLocation = null;
    	String theDatabase = null;
    	
		// Files the id the same way createDatabaseURL does: as the SID for Oracle, the location
		// for DB2 and the database for the rest. The other two fields stay null.
		boolean systemIdOrLocationOrDatabaseIsInvalid = ((systemIdOrLocationOrDatabase == null) || (systemIdOrLocationOrDatabase.trim().length() == 0));
		if (connectionType.equalsIgnoreCase(ORACLE_DRIVER_NAME))
		{
			if (systemIdOrLocationOrDatabaseIsInvalid)
	        {
				String msgKey = "hostservices_config_create_sid_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	        }
			theSID = systemIdOrLocationOrDatabase;
	    }
		else if (connectionType.equalsIgnoreCase(DB2_DRIVER_NAME))
		{
			if (systemIdOrLocationOrDatabaseIsInvalid)
	        {
				String msgKey = "hostservices_config_create_location_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	        }
			theLocation = systemIdOrLocationOrDatabase;
	    }
		else
		{
			if (systemIdOrLocationOrDatabaseIsInvalid)
	        {
				String msgKey = "hostservices_config_create_location_required";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
	        }
			theDatabase = systemIdOrLocationOrDatabase;
		}
		
    	// A blank port is stored as null rather than as whitespace.
    	if ((connectionPort == null) || (connectionPort.trim().length() == 0))
	    {
	    	// do nothing
	    }
	    else
	    {
	    	thePort = connectionPort;
	    }

		DatabaseConnection connection = new DatabaseConnection();
		// The type is stored upper-cased, so oracle becomes ORACLE; later comparisons ignore case
		// in any event.
		connection.setType(connectionType.toUpperCase());
		connection.setHost(connectionHost);
		// The host is resolved to an IP, and that IP back to a name, when the connection is
		// created; the results fill the connection's IP and resolved-name fields.
		connection.setHostIPAddress(HostServicesCommonUtilities.getInstance().getIPAddress(connectionHost, true));
		connection.setHostResolvedName(HostServicesCommonUtilities.getInstance().getHostName(connection.getHostIPAddress(), true));
		connection.setPort(thePort);
		connection.setSID(theSID);
		connection.setLocation(theLocation);
		connection.setDatabase(theDatabase);
		connection.setDescription(connectionDescription);
		connection.setCredentialProviderId(connectionCredentialProvider);
		connection.setConnectionType(dbConnectiontype);
		// A missing timeout takes the default that loading a stored connection gives (query 90,
		// socket 300). A non-numeric value throws NumberFormatException rather than
		// HostServicesCoreException.
		connection.setQueryTimeout(queryTimeout == null ? HostServicesCoreConstants.DATABASE_CONNECTION_DEFAULT_QUERY_TIMEOUT_SECONDS : Integer.parseInt(queryTimeout));
		connection.setSocketTimeout(socketTimeout == null ? HostServicesCoreConstants.DATABASE_CONNECTION_DEFAULT_SOCKET_TIMEOUT_SECONDS : Integer.parseInt(socketTimeout));

		return connection;
	}

	/**
	 * Removes the connection whose URL or host key matches the given string, then saves and
	 * rebuilds the host list. A blank id, no match, an unparsable URL or a failed save all end in
	 * hostservices_config_dbconnection_exists_error. A key that is not a String ends in
	 * hostservices_config_remove_invalidobject.
	 */
	public Object removeConfigurationEntry(String configProviderName,
			Object configurationObject) throws HostServicesCoreException
	{
		if (configurationObject instanceof String)
		{
	    	String configEntryId = (String)configurationObject;
	    	if (configEntryId.trim().length() > 0)
	    	{
	    		DatabaseConnection connection = getConnection(configEntryId);
		    	if (connection != null)
		    	{
		    		try
		    		{
		    			IHostURI dbConnectionURL = HostURI.createInstance(connection.getURL());
	            		// The map entry is removed before the save. If the save fails, the
	            		// connection is gone from memory while the caller still gets the not-found
	            		// error.
	            		m_databaseConnectionList.remove(dbConnectionURL);
	                
	            		saveConfiguration();
	                
	            		HostServicesServerUtilities.buildHostList(true);
	            		return connection;
	            	}
		    		catch (HostServicesCoreException e)
	            	{
	            		// fall through to exception below.
	            	}
	            	catch (URISyntaxException e)
		          	{
	            		// fall through to exception below.
		          	}
		    	}
	    	}
	    	
	    	String[] msgArgs = {configEntryId};
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_dbconnection_exists_error",msgArgs);
		}
		else
		{
			String[] msgArgs = {configurationObject.getClass().getName()};
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_remove_invalidobject",msgArgs);
		}
	}

	public Object addConfigurationEntryProperty(String configProviderName,
			String configEntryId, String propertyName, String propertyValue) throws HostServicesCoreException
	{
    	// Property names are compared exactly, case included, so name and Name can both be added;
    	// a null value is stored as an empty string. A blank or unknown entry id gives the
    	// not-found error, and a blank property name is checked only after the id.
    	if ((configEntryId != null) && (configEntryId.trim().length() > 0))
    	{
    		if ((propertyName == null) || (propertyName.trim().length() == 0))
    		{
    			String msgKey = "hostservices_config_dbconnection_property_missing";
    			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);    			
    		}
    	
    		DatabaseConnection connection = getConnection(configEntryId);
    		if (connection != null)
    		{
    			for (Iterator iterator = connection.getDatabaseConnectionProperty().iterator(); iterator.hasNext();)
    			{
    				DatabaseConnectionProperty dbCP = (DatabaseConnectionProperty)iterator.next();
    				if (propertyName.equals(dbCP.getName()))
    		    	{
    					String[] msgArgs = {propertyName};
    					String msgKey = "hostservices_config_dbconnection_property_duplicate";
    					throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs);
    		    	}
	    		}
	    		
	    		// add the new property to the database connection
    			
	    		DatabaseConnectionProperty dbConnProperty = new DatabaseConnectionProperty();
	    		dbConnProperty.setName(propertyName);
	    		dbConnProperty.setValue(propertyValue == null ? "" : propertyValue);
	    		connection.getDatabaseConnectionProperty().add(dbConnProperty);		    		
    			// The property is already in the list when the save runs, so a failed save leaves
    			// it in memory.
    			saveConfiguration();
    			
	    		return dbConnProperty;
    		}
    	}

    	String[] msgArgs = {configEntryId};
		String msgKey = "hostservices_config_dbconnection_exists_error";
		throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs);
	}

	public Object removeConfigurationEntryProperty(String configProviderName,
			String configEntryId, String propertyName)
			throws HostServicesCoreException
	{
    	// Only the first property with the exact name is removed, through the iterator so the list
    	// is not changed under the loop. A blank name reports the property error, and an entry
    	// that cannot be found reports the entry error.
    	if ((configEntryId != null) && (configEntryId.trim().length() > 0))
    	{
    		if ((propertyName != null) && (propertyName.trim().length() > 0))
    		{
		    	DatabaseConnection connection = getConnection(configEntryId);
		    	if (connection != null)
		    	{
		    		for (Iterator<DatabaseConnectionProperty> itr = connection.getDatabaseConnectionProperty().iterator(); itr.hasNext();)
		    		{
		    			DatabaseConnectionProperty dbCP = itr.next();
		    	    	if (propertyName.equals(dbCP.getName()))
		    	    	{
		    	    		itr.remove();
	                
		                	saveConfiguration();
	                
		                	return dbCP;
		    	    	}
		        	}

		    		String[] msgArgs2 = {propertyName};
		    		String msgKey = "hostservices_config_dbconnection_property_exists_error";
		    		throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs2);
		    	}
    		}
    		else
    		{
    			String[] msgArgs2 = {propertyName};
    			String msgKey = "hostservices_config_dbconnection_property_exists_error";
    			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs2);
    		}
    	}

    	String[] msgArgs = {configEntryId};
		String msgKey = "hostservices_config_dbconnection_exists_error";
		throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs);
	}

	public Object updateConfigurationEntryProperty(String configProviderName,
			String configEntryId, String propertyName, String newPropertyValue) throws HostServicesCoreException
	{
    	// Only an existing property can be updated; this method never adds one. A null new value
    	// is stored as an empty string, and only the first property with the exact name is
    	// changed.
    	if ((configEntryId != null) && (configEntryId.trim().length() > 0))
    	{
    		if ((propertyName != null) && (propertyName.trim().length() > 0))
    		{
    			DatabaseConnection connection = getConnection(configEntryId);
    			if (connection != null)
    			{
    				for (Iterator iterator = connection.getDatabaseConnectionProperty().iterator(); iterator.hasNext();)
    				{
    					DatabaseConnectionProperty dbCP = (DatabaseConnectionProperty)iterator.next();
    					if (propertyName.equals(dbCP.getName()))
    		    		{
    						dbCP.setValue(newPropertyValue == null ? "" : newPropertyValue);
    		    		
    						saveConfiguration();
    		    		
    		    			return dbCP;
    		    		}
    				}

    				String[] msgArgs3 = {propertyName};
    				String msgKey = "hostservices_config_dbconnection_property_exists_error";
    				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs3);
    			}
    		}
    		else
    		{
    			String[] msgArgs3 = {propertyName};
    			String msgKey = "hostservices_config_dbconnection_property_exists_error";
    			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs3);
    		}
    	}

    	String[] msgArgs = {configEntryId};
		String msgKey = "hostservices_config_dbconnection_exists_error";
		throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey,msgArgs);
	}

	public Object overwriteConfigurationEntryProperties(String providerName,
			String configEntryId, ConfigurationProperiesList propertyList)
			throws HostServicesCoreException
	{
		// Every incoming name is checked before the connection is looked up, so one blank name
		// anywhere rejects the whole list with nothing changed.
		List<ConfigurationProperty> configProps = propertyList.getConfigurationProperty();
		for (Iterator iterator = configProps.iterator(); iterator.hasNext();)
		{
			ConfigurationProperty configProp = (ConfigurationProperty) iterator.next();
			if (configProp.getName() == null || configProp.getName().trim().length()==0)
			{
				String msgKey = "hostservices_config_dbconnection_property_null";
				throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
			}
		}
		DatabaseConnection dbConnection = null;
		try
		{
			// The id goes through the String lookup, so it may be the URL or the host key. A
			// lookup error is logged at debug level and treated as not found.
			dbConnection = (DatabaseConnection) getConfigurationEntryById("HostServicesDatabaseConfigurationProvider", configEntryId);
		}
		catch (HostServicesCoreException ex)
		{
			logger.debug(ex.getMessage());
		}
		if (dbConnection != null)
		{
			List<DatabaseConnectionProperty> dbPropList = dbConnection.getDatabaseConnectionProperty();
			// The old properties are cleared and replaced in incoming order, with values copied as
			// given, null included. Duplicate names in the incoming list are kept, and the
			// autoConnect property that validateConnection adds is dropped unless the list carries
			// it.
			dbPropList.clear();
		
			for (ConfigurationProperty configProp : configProps)
			{
				DatabaseConnectionProperty dbProp = new DatabaseConnectionProperty();
				dbProp.setName(configProp.getName());
				dbProp.setValue(configProp.getValue());
				dbPropList.add(dbProp);
			}
			saveConfiguration();
			return (Object) dbConnection;
		}
		else
		{
			String[] msgArgs3 = { configEntryId };
			String msgKey = "hostservices_config_dbconnection_exists_error";
			throw HostServicesCoreUtilities.createHostServicesCoreException(
					msgKey, msgArgs3);
		}
	}

	public Object updateConfigurationEntry(String configProviderName,
			Object configurationObject) throws HostServicesCoreException
	{
		// The stored connection is found by the modified object's URL through getConnection, so
		// the URL itself cannot be changed here. Only the description, credential provider id and
		// two timeouts are taken from the modified object, and the stored host IP is refreshed.
		if (configurationObject instanceof DatabaseConnection)
		{
			DatabaseConnection modifiedConnection = (DatabaseConnection)configurationObject;
			DatabaseConnection curConnection = getConnection(modifiedConnection.getURL());
			if (curConnection != null)
			{
				curConnection = saveConnectionIfModified(curConnection, modifiedConnection);
				if (curConnection == null)
				{
					throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_save_error1", null);
				}
			}
			else
			{
				String[] msgArgs3 = {modifiedConnection.getURL()};
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_dbconnection_exists_error",msgArgs3);
			}
			
			try
			{
				// Validation runs after the save, so a driver or autoConnect property it fills in
				// stays in memory and is written only by a later save. Any validation error is
				// reported as the not-found error.
				validateConnection(curConnection);
				return curConnection;
			}
			catch (HostServicesCoreException e) 
			{
		          String[] msgArgs3 = {modifiedConnection.getURL()};
		          throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_dbconnection_exists_error",msgArgs3);
			}
		}
		else
		{
			String[] msgArgs = {configurationObject.getClass().getName()};
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_remove_invalidobject",msgArgs);
		}
	}
	
	/**
     * This method saves the changes made to the current database connection
     * if they have been modified by the changes specified in the modifiedConnection
     * parameter.
     * 
     * @param curConnection
     * @param modifiedConnection
     * @return the current database connection, or null if saving failed
     */
    private DatabaseConnection saveConnectionIfModified(DatabaseConnection curConnection, DatabaseConnection modifiedConnection)
    {
        try
        {
            // A client in the same process may have changed the stored connection itself, which
            // then compares equal to every change, so it is always saved.
            boolean modified = (curConnection == modifiedConnection);

            // Fields are compared with Objects.equals, so null on both sides counts as unchanged
            // and null on only one side counts as a change.
            if (java.util.Objects.equals(curConnection.getDescription(), modifiedConnection.getDescription()) == false)
            {
            	curConnection.setDescription(modifiedConnection.getDescription());
                modified = true;
            }
            
            if (java.util.Objects.equals(curConnection.getCredentialProviderId(), modifiedConnection.getCredentialProviderId()) == false)
            {
            	curConnection.setCredentialProviderId(modifiedConnection.getCredentialProviderId());
                modified = true;
            }
            
            try
            {
            	String curConnectionURL = curConnection.getURL();
                // The host IP is refreshed from the stored URL, not the modified one. When it
                // resolves differently, the resolved name is looked up again, and that change
                // alone is enough to trigger a save.
                IHostURI curConnectionURI = HostURI.createInstanceForDatabaseHost(curConnectionURL, null);
                String curIPAddress = curConnectionURI.getIPAddress();
                if (curIPAddress.equals(curConnection.getHostIPAddress()) == false)
                {
                	curConnection.setHostIPAddress(curIPAddress);
                	curConnection.setHostResolvedName(HostServicesCommonUtilities.getInstance().getHostName(curIPAddress, true));
                    modified = true;
                }
            }
            catch (URISyntaxException ex2)
            {
            	// this shouldn't happen
            }

            // Timeouts are compared by value through Objects.equals, so 90 against 90 counts as no
            // change even when they are distinct objects.
            if (!java.util.Objects.equals(curConnection.getQueryTimeout(), modifiedConnection.getQueryTimeout()))
            {
            	curConnection.setQueryTimeout(modifiedConnection.getQueryTimeout());
                modified = true;
            }
            
            if (!java.util.Objects.equals(curConnection.getSocketTimeout(), modifiedConnection.getSocketTimeout()))
            {
            	curConnection.setSocketTimeout(modifiedConnection.getSocketTimeout());
                modified = true;
            }
            
            if (modified)
            {
            	// The save and the host-list rebuild run only when something changed. A failed
            	// save makes this method return null, and the changes stay in memory.
            	saveConfiguration();
                
            	HostServicesServerUtilities.buildHostList(true);
            }
        }
        catch (HostServicesCoreException e)
        {
            // A failed save is reported to the caller by returning null.
            return null;
        }
        
        // On success, the same stored object is returned whether or not anything changed.
        return curConnection;
    }
    
    /**
     * This method manages communication with the host file system for the purpose
     * of loading the database configuration file.
     * 
     * @return true, if the configuration was loaded
     */
    private boolean loadConfiguration()
    {
        // bSaveRequired marks a file read from outside the workspace, or a connection filled in
        // during loading. bConnectionNotLoaded records whether any connection or credential id was
        // left out, and blocks that rewrite.
        boolean bLoaded = false;
        boolean bSaveRequired = false;
        boolean bConnectionNotLoaded = false;
        
        File configFile = null;

        try
        {
        	// The workspace copy wins when present. Otherwise the path comes from the
        	// hostservices.database.config system property, defaulting to
        	// config/DatabaseConfig.xml. A relative path is looked for in this plugin and then
        	// under the user's home directory, while an absolute path must exist.
        	configFile = HostServicesCommonUtilities.getWorkspaceFile(CONFIGURATION_FILE, false);
        	if (configFile == null)
        	{
	            String databaseConfig = System.getProperty(CONFIG_PROPERTY_NAME, DEFAULT_CONFIGURATION_FILE);
	            configFile = new File(databaseConfig);
	            if (!configFile.isAbsolute())
	            {
	                configFile = DatabaseActivator.getFileInPlugin(new Path(databaseConfig));
	                if (configFile == null)
	                {
	                    configFile = HostServicesCommonUtilities.getUserFile(System.getProperty("user.home"), databaseConfig, false);
	                }
	            }
	            else if (configFile.exists() == false)
	            {
	                configFile = null;
	            }
         
	            // A file found outside the workspace is written into the workspace after loading,
	            // so later starts read that copy.
	            bSaveRequired = true;
        	}
            // With no file, or an empty one, an empty list is written to the workspace. If that
            // save fails, control lands in the outer catch and the method returns false.
            if ((configFile == null) || (configFile.length() == 0))
            {
                // Try to create a default config file

                saveConfiguration();
                bLoaded = true;
            }
            else
            {
                // Cleared only once every connection in the file has been read into the list.
                m_bConnectionsNotLoaded = true;
                // The file bytes are turned into a string and passed to the JAXB provider with the
                // config ObjectFactory. Any read or parse error ends in the outer catch with the
                // flag still set.
                byte[] fileData = Files.readAllBytes(configFile.toPath());
                String xmlData = UTF8StringConversion.createString(fileData);

                IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
                Object obj = jaxbProvider.convertXmlToJava(xmlData, FACTORYCLASS);

                // A parsed object of any other type loads nothing and leaves the flag set, so
                // every later save is refused.
                if (obj instanceof DatabaseConnectionList)
                {
                    DatabaseConnectionList databaseConnectionListObject = (DatabaseConnectionList) obj;
                    List<DatabaseConnection> databaseConnectionList = databaseConnectionListObject.getDatabaseConnection();
                    if (databaseConnectionList != null)
                    {
                    	for (DatabaseConnection dbConnection : databaseConnectionList)
    					{
                    		try
                    		{
                    			String encryptedCredentialProvider = dbConnection.getCredentialProviderId();
                    			if (encryptedCredentialProvider != null && encryptedCredentialProvider.length() != 0)
                    			{
                    				// Credential provider ids are stored AES-encrypted by
                    				// buildCopyOfDatabaseConnectionListForSave and are decrypted
                    				// here, so the map holds plain ids.
                    				String decryptedCredentialProvider = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(encryptedCredentialProvider);
                    				dbConnection.setCredentialProviderId(decryptedCredentialProvider);
                    				// A save would drop the id that could not be decrypted.
                    				if (decryptedCredentialProvider == null)
                    					bConnectionNotLoaded = true;
                    			}
                    			// validateConnection rebuilds the URL and driver, which the saved
                    			// file does not carry. It returns true only when it added
                    			// autoConnect; that result, or a missing timeout, asks for the
                    			// file to be rewritten.
                    			boolean updated = validateConnection(dbConnection);
                    			if (dbConnection.getSocketTimeout() == null)
                    			{
                    				// Missing timeouts get the same defaults that
                    				// createJDBCConnectionFromProperties uses for missing values.
                    				dbConnection.setSocketTimeout(HostServicesCoreConstants.DATABASE_CONNECTION_DEFAULT_SOCKET_TIMEOUT_SECONDS);
                    				updated = true;
                    			}
                    			if (dbConnection.getQueryTimeout() == null)
                    			{
                    				dbConnection.setQueryTimeout(HostServicesCoreConstants.DATABASE_CONNECTION_DEFAULT_QUERY_TIMEOUT_SECONDS);
                    				updated = true;
                    			}
                    			if (updated)
                    				bSaveRequired=true;
                    			
                    			String connectionHost = dbConnection.getHost();
                    			String connectionIPAddress = dbConnection.getHostIPAddress();
                    			String connectionHostResolvedName = dbConnection.getHostResolvedName();
                    			// The host, IP and resolved name, as set by the URL handling in
                    			// validateConnection, are passed to the shared host name and IP
                    			// cache.
                    			HostServicesCommonUtilities.getInstance().updateHostNameAndIPAddressCache(connectionIPAddress, connectionHost, connectionHostResolvedName);
                    			// A URISyntaxException here, or any exception other than
                    			// HostServicesCoreException, is not caught per connection. It ends
                    			// the whole load in the outer catch, so later connections stay
                    			// unloaded and the file is not written.
                    			IHostURI dbURI = HostURI.createInstance(dbConnection.getURL());
                    			m_databaseConnectionList.put(dbURI, dbConnection);
                    		}
                    		catch (HostServicesCoreException ex)
							{
                    			// A connection that fails here is logged and left out of the map,
                    			// and the file is no longer written, so that it keeps the connection.
                    			bConnectionNotLoaded = true;
                    			String connectionInfo = 
    								"Type=" +  dbConnection.getType() + 
									" Host=" +  dbConnection.getHost() + " Port=" + dbConnection.getPort();
								logger.error("Unable to load database connecton: " + connectionInfo + " Exception" + ex.getMessage(Locale.US));
							}
    					}
                    }
                    // The flag is cleared only here, after the loop, and only when no connection
                    // was skipped and every id decrypted.
                    m_bConnectionsNotLoaded = bConnectionNotLoaded;
                }
                bLoaded = true;
                // The rewrite happens only when every connection loaded. If it fails, the outer
                // catch makes the method return false even though the map is filled.
                if (bSaveRequired && !m_bConnectionsNotLoaded)
                	saveConfiguration();
            }
        }
        catch (Exception ex)
        {
            logger.error("An exception occurred load configuration file: " + String.valueOf(configFile) + " Exception: " + ex.toString());
            bLoaded = false;
        }
        return bLoaded;
    }
    
    /**
     * This method manages communication with the host file system for the purpose
     * of writing the database configuration file.
     */
    private void saveConfiguration() throws HostServicesCoreException
    {
        // Both throws inside this block are caught by the catch below. A caller therefore always
        // receives hostservices_config_save_error carrying the inner exception's text, whether the
        // save was refused by the flag or the write failed.
        try
        {
        	// A file whose connections were not all loaded is left as it is.
        	if (m_bConnectionsNotLoaded)
        	{
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_save_error1", null);
        	}
        	
        	// The copy is converted, not the live map, so the file gets encrypted credential
        	// provider ids while memory keeps plain ones.
        	DatabaseConnectionList copyDatabaseConnectionList = buildCopyOfDatabaseConnectionListForSave();
            
        	IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
        	String xmlData = jaxbProvider.convertJavaToXml(copyDatabaseConnectionList, FACTORYCLASS);
        	// The file is always written to the workspace path HostServices/DatabaseConfig.xml,
        	// whichever file was loaded.
        	boolean bSaved = HostServicesCoreUtilities.saveWorkspaceFile(CONFIGURATION_FILE, true, xmlData);
            if (!bSaved)
        	{
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_save_error1", null);
        	}

        	return;
        }
        catch (Exception ex)
        {
            logger.error("An exception occurred saving database configuration Exception: " + ex.toString());
            String[] msgArgs = {ex.toString()};
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_config_save_error",msgArgs);
        }
     }
    
    /**
     * This method is called after new database connections are loaded from
     * the file system to ensure all required attributes are initialized to
     * a value that can be used to identify the connection. In most cases,
     * the database connection should have this attribute (for example, a URL)
     * set properly so this code will have nothing to do.
     * 
     * @param dbConnection
     * @return true, if the connection was updated or false, if the connection was not updated.
     * @throws HostServicesCoreException
     */
    private boolean validateConnection(DatabaseConnection dbConnection)
    		throws HostServicesCoreException
    {
    	boolean connectionUpdated = false;
    	
        // A null type makes this method throw NullPointerException, at whichever comparison it
        // reaches first, rather than a HostServicesCoreException.
        String dbType = dbConnection.getType();

        String dbDriver = dbConnection.getDriver();
        if ((dbDriver == null) || (dbDriver.length() == 0))
        {
        	// An empty driver is filled from the type; for example, UDB gives
        	// com.ibm.db2.jcc.DB2Driver. An unknown type leaves the driver null.
        	dbDriver = getDriverClassNameForConnectionType(dbType);
        	dbConnection.setDriver(dbDriver);
        }
        
        String dbURL = dbConnection.getURL();
        
        // Only a missing URL is rebuilt, from the host, the port and the type's id field. An
        // existing URL is kept and is neither normalised nor resolved again here.
        if ((dbURL == null) || (dbURL.length() == 0))
	    {
			String dbHost = dbConnection.getHost();
			String dbPort = dbConnection.getPort();
			String systemIdOrLocationOrDatabase = null;

			String dbConnectionType = dbConnection.getConnectionType(); 
	
	    	// A type outside these five leaves the id null, and createDatabaseURL then rejects the
	    	// type.
	    	if (dbType.compareToIgnoreCase(SQLSERVER_DRIVER_NAME) == 0)
	        {
	    		systemIdOrLocationOrDatabase = dbConnection.getDatabase();
	        }
	    	else if (dbType.compareToIgnoreCase(ORACLE_DRIVER_NAME) == 0)
	        {
	    		systemIdOrLocationOrDatabase = dbConnection.getSID();
	        }
	    	else if (dbType.compareToIgnoreCase(UDB_DRIVER_NAME) == 0)
	        {
	    		systemIdOrLocationOrDatabase =  dbConnection.getDatabase();
	        }
	    	else if (dbType.compareToIgnoreCase(DB2_DRIVER_NAME) == 0)
	        {
	    		systemIdOrLocationOrDatabase = dbConnection.getLocation();
	        }
	    	else if (dbType.compareToIgnoreCase(SYBASE_DRIVER_NAME) == 0)
	        {
	    		systemIdOrLocationOrDatabase =  dbConnection.getDatabase();
	        }
	    	
	    	dbURL = createDatabaseURL(dbType, dbHost, dbPort, systemIdOrLocationOrDatabase, dbConnectionType);

	    	// The built URL is stored in host-name form, along with its IP and resolved name.
	    	setDatabaseConnectionURL(dbConnection, dbURL);
	    }
        // UDB and DB2 connections get autoConnect=true when no property has that exact name. An
        // existing value, even false, is left alone, and only this addition makes the method
        // return true.
        if (dbType.compareToIgnoreCase(UDB_DRIVER_NAME) == 0)
        {
        	boolean propertyFound = false;
        	for (DatabaseConnectionProperty property : dbConnection.getDatabaseConnectionProperty())
        	{
        		if (AUTORECONNECT.equals(property.getName()))
        		{
        			propertyFound = true;
        			break;
        		}
        	}
        	
        	if (!propertyFound)
        	{
        		DatabaseConnectionProperty dbConnProperty = new DatabaseConnectionProperty();
        		dbConnProperty.setName(AUTORECONNECT);
        		dbConnProperty.setValue("true");
        		dbConnection.getDatabaseConnectionProperty().add(dbConnProperty);
        		connectionUpdated  = true;
        	}
        }
        else if (dbType.compareToIgnoreCase(DB2_DRIVER_NAME) == 0)
        {
        	// check to see if autoConnect is set, if not set it
        	boolean propertyFound = false;
        	for (DatabaseConnectionProperty property : dbConnection.getDatabaseConnectionProperty())
        	{
        		if (AUTORECONNECT.equals(property.getName()))
        		{
        			propertyFound = true;
        			break;
        		}
        	}
        	
        	if (!propertyFound)
        	{
        		DatabaseConnectionProperty dbConnProperty = new DatabaseConnectionProperty();
        		dbConnProperty.setName(AUTORECONNECT);
        		dbConnProperty.setValue("true");
        		dbConnection.getDatabaseConnectionProperty().add(dbConnProperty);
        		connectionUpdated  = true;
        	}
        }
	    
	    // dbURL is the stored value or the value just built, before the host-name rewrite done by
	    // setDatabaseConnectionURL.
	    logger.info("Configured database: [TYPE-" + dbType + " URL-" + dbURL + "]");
        return connectionUpdated;
    }
    
    /**
     * This method builds a copy of the database connection list that will be
     * saved to the file system.
     * 
     * @return the deep copy of the database connection list
     */
    private DatabaseConnectionList buildCopyOfDatabaseConnectionListForSave()
    {
    	// Each connection is copied field by field, leaving out the URL, driver, host IP and
    	// resolved name; loadConfiguration rebuilds these on the next start.
    	DatabaseConnectionList copyDatabaseConnectionList = new DatabaseConnectionList();
    		
        if ((m_databaseConnectionList != null) && (m_databaseConnectionList.isEmpty() == false))
        {  
        	Collection<DatabaseConnection> dbConnectionSet = m_databaseConnectionList.values();

        	for (Iterator iterator = dbConnectionSet.iterator(); iterator.hasNext();)
			{
				DatabaseConnection oConn = (DatabaseConnection)iterator.next();
	    		DatabaseConnection dbConn = new DatabaseConnection();
	    		dbConn.setType(oConn.getType());
	    		dbConn.setHost(oConn.getHost());
	    		dbConn.setPort(oConn.getPort());
	    		dbConn.setSID(oConn.getSID());
	    		dbConn.setLocation(oConn.getLocation());
	    		dbConn.setDatabase(oConn.getDatabase());
	    		dbConn.setDescription(oConn.getDescription());
	    		dbConn.setConnectionType(oConn.getConnectionType());
	    		dbConn.setQueryTimeout(oConn.getQueryTimeout());
	    		dbConn.setSocketTimeout(oConn.getSocketTimeout());
                // The id is encrypted for the file. If encryption throws, the copy simply has no
                // credential provider id.
                if (oConn.getCredentialProviderId() != null && oConn.getCredentialProviderId().length() != 0)
                {
                	try
                	{
                		String encodedCredentialProvider = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).encrypt(oConn.getCredentialProviderId());
                    	dbConn.setCredentialProviderId(encodedCredentialProvider);
                	}
                	catch (Exception e)
                	{
                		// do nothing
                	}
                }
                // Properties are copied into new objects, so the JAXB conversion works on objects
                // separate from the live ones.
                for (DatabaseConnectionProperty cp : oConn.getDatabaseConnectionProperty())
                {
                	DatabaseConnectionProperty cpNew = new DatabaseConnectionProperty();
                	cpNew.setName(cp.getName());
                	cpNew.setValue(cp.getValue());
                	dbConn.getDatabaseConnectionProperty().add(cpNew);
            	}
                copyDatabaseConnectionList.getDatabaseConnection().add(dbConn);

			}
        }
        
        return copyDatabaseConnectionList;
    }
    
    /**
     * Builds the alternate lookup key used by getConnection: the host's IP, a colon, the port, a
     * slash, then the first non-empty value of SID, location and database. For example, port 50000
     * and location LOC1 give IP:50000/LOC1. A null port appears as the text null, and with no id
     * the key ends in the slash.
     */
    private String createDatabaseKey(DatabaseConnection connection)
    {
    	String connHost = connection.getHost();
        String connHostIP = HostServicesCommonUtilities.getInstance().getIPAddress(connHost);
        
        String connPort = connection.getPort();
        String connSID = connection.getSID();
        String connLocation = connection.getLocation();
        String connDatabase = connection.getDatabase();
        
        String databaseKey = connHostIP + ":" + connPort + "/";
                
        if ((connSID != null) && (connSID.length() != 0))
        	databaseKey += connSID;
        else if ((connLocation != null) && (connLocation.length() != 0))
        	databaseKey += connLocation;
        else if ((connDatabase != null) && (connDatabase.length() != 0))
        	databaseKey += connDatabase;
        
        return databaseKey;
    }
    
    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.configuration.IDatabaseConfigurationManager#isDatabaseConnectionTypeSupported(java.lang.String)
     */
    @Override
    public boolean isDatabaseConnectionTypeSupported(String connectionType)
    {
    	// A type counts as supported when its driver class can be loaded by this bundle or a
    	// driver jar was registered for it; the answer may come from the cached flags.
    	return testForDriverClass (connectionType);
    }

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.configuration.IDatabaseConfigurationManager#getSupportedDatabaseConnectionTypes()
     */
    @Override
    public SortedSet<String> getSupportedDatabaseConnectionTypes()
    {
    	// Results come back sorted by the TreeSet. SYBASE is listed whenever the SQL Server driver
    	// is found, since both use jTDS, and DERBY is never listed.
    	SortedSet<String> availableDbTypes = new TreeSet<String>();

    	boolean driverFound;
		driverFound = testForDriverClass(DB2_DRIVER_NAME);
		if (driverFound)
			availableDbTypes.add(DB2_DRIVER_NAME);

		driverFound = testForDriverClass(UDB_DRIVER_NAME);
		if (driverFound)
			availableDbTypes.add(UDB_DRIVER_NAME);
 
		driverFound = testForDriverClass(SQLSERVER_DRIVER_NAME);
		if (driverFound)
		{
			availableDbTypes.add(SQLSERVER_DRIVER_NAME);
			availableDbTypes.add(SYBASE_DRIVER_NAME);
		}

		driverFound = testForDriverClass(ORACLE_DRIVER_NAME);
		if (driverFound)
			availableDbTypes.add(ORACLE_DRIVER_NAME);
		
		return availableDbTypes;
    }
    
	@Override
	public String getDriverClassNameForConnectionType(String connectionType)
	{
		String driverClassName = null;
        
		// DB2 and UDB share the IBM JCC driver, and SQL Server and Sybase share jTDS. An unknown
		// type gives null, and a null type throws NullPointerException.
		if (connectionType.equalsIgnoreCase(DB2_DRIVER_NAME) || connectionType.equalsIgnoreCase(UDB_DRIVER_NAME))
        {
            driverClassName = "com.ibm.db2.jcc.DB2Driver";
        }
		else if (connectionType.equalsIgnoreCase(ORACLE_DRIVER_NAME))
        {
			driverClassName = "oracle.jdbc.OracleDriver";
        }
		else if (connectionType.equalsIgnoreCase(SQLSERVER_DRIVER_NAME) || connectionType.equalsIgnoreCase(SYBASE_DRIVER_NAME))
		{
			driverClassName = "net.sourceforge.jtds.jdbc.Driver";
		}
		else if (connectionType.equalsIgnoreCase(DERBY_DRIVER_NAME))
		{
			driverClassName = "org.apache.derby.jdbc.ClientDriver";
		}
		
		return driverClassName;		
	}
	
	/**
	 * This method sets the database connection's new URL, its IP address
	 * and resolved host name.
	 * 
	 * @param dbConnection - the database connection
	 * @param dbURL - the new database URL
	 */
	private void setDatabaseConnectionURL(DatabaseConnection dbConnection, String dbURL)
		throws HostServicesCoreException
	{
		try
		{
			// The stored URL is replaced by the host-name form that the parsed URI gives, and the
			// URI's IP address and the name resolved from it are stored alongside.
			IHostURI dbHostURI = HostURI.createInstance(dbURL);
	        dbConnection.setURL(dbHostURI.getHostNameURIAsString());
	    	String dbHostIPAddress = dbHostURI.getIPAddress();
	    	dbConnection.setHostIPAddress(dbHostIPAddress);				    	
	    	dbConnection.setHostResolvedName(HostServicesCommonUtilities.getInstance().getHostName(dbHostIPAddress, true));
		}
		catch (URISyntaxException e)
		{
			// A URL that does not parse is logged and reported under
			// hostservices_config_invalid_url.
			logger.error("Database url '" + dbURL + "' is invalid.");
			String msgKey = "hostservices_config_invalid_url";
			throw HostServicesCoreUtilities.createHostServicesCoreException(msgKey, null);
		}
	}
	
	private boolean testForDriverClass(String connectionType)
	{
		// A cached flag answers first. DB2 and UDB return at once, while the other types still
		// probe below even when their flag is set, which can only add to the result.
		boolean classFound = false;
        
		if (DB2_DRIVER_NAME.equalsIgnoreCase(connectionType) || UDB_DRIVER_NAME.equalsIgnoreCase(connectionType))
        {
			if (m_db2DriverFound)
				return true;
        }
		else if (ORACLE_DRIVER_NAME.equalsIgnoreCase(connectionType))
        {
			if (m_oracleDriverFound)
				classFound = true;
        }
		else if (SQLSERVER_DRIVER_NAME.equalsIgnoreCase(connectionType) || SYBASE_DRIVER_NAME.equalsIgnoreCase(connectionType))
		{
			if (m_sqlDriverFound)
				classFound = true;
		}
		else if (DERBY_DRIVER_NAME.equalsIgnoreCase(connectionType))
		{
			if (m_derbyDriverFound)
				classFound = true;
		}
		else
		{
			classFound = false;
		}
		
		// A registered driver jar, or a class this bundle can load, marks the type as found and
		// sets its cached flag. A type with no flag of its own caches nothing.
		if (testForDriverRegistration(connectionType) || isDriverClassVisible(connectionType))
		{
			classFound = true;
			
			if (DB2_DRIVER_NAME.equalsIgnoreCase(connectionType) || UDB_DRIVER_NAME.equalsIgnoreCase(connectionType))
	        {
				m_db2DriverFound = true;
	        }
			else if (ORACLE_DRIVER_NAME.equalsIgnoreCase(connectionType))
	        {
				m_oracleDriverFound = true;
	        }
			else if (SQLSERVER_DRIVER_NAME.equalsIgnoreCase(connectionType) || SYBASE_DRIVER_NAME.equalsIgnoreCase(connectionType))
			{
				m_sqlDriverFound = true;
			}
			else if (DERBY_DRIVER_NAME.equalsIgnoreCase(connectionType))
			{
				m_derbyDriverFound = true;
			}
		}
		return classFound;		
	}

	/**
	 * A driver whose class this bundle can already load needs no registered driver file.
	 */
	private boolean isDriverClassVisible(String connectionType)
	{
		// Class.forName here uses this class's own loader and initialises the class. A missing
		// class or a linkage error, such as a jar that fails to load, counts as not visible.
		String className = getDriverClassNameForConnectionType(connectionType);
		try
		{
			return (className != null) && (Class.forName(className) != null);
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			return false;
		}
	}
	
	private boolean testForDriverRegistration(String connectionType)
	{
		// The lookup is case-sensitive on the type string exactly as passed to registerDriverFile,
		// so a driver registered as db2 does not satisfy a test for DB2.
		return m_dynamicDriverClasses.keySet().contains(connectionType);
	}

	@Override
	public boolean registerDriverFile(String connectionType, String driver)
	{
		URLClassLoader ucl = null;
		try
		{
			// An unknown type gives a null class name; Class.forName then throws, and the method
			// returns false.
			String className = getDriverClassNameForConnectionType(connectionType);
			// A null or empty jar path, or a type already registered, is a no-op that still
			// returns true.
			if (driver != null && !driver.isEmpty() && !m_dynamicDriverClasses.keySet().contains(connectionType))
			{
				ucl = createURLClassLoader(connectionType, driver);
				// The class is loaded, without initialisation, through the jar's own loader and
				// then instantiated. It is registered through a DriverShim rather than directly,
				// because DriverManager hands out only drivers whose class the calling code's
				// loader can see.
				Driver d = (Driver)Class.forName(className, false, ucl).newInstance();
				DriverShim shim = new DriverShim(d);
				DriverManager.registerDriver( shim );
	
				// The loader is recorded only after registration succeeds, so a failure leaves no
				// map entry, and the catch closes the loader.
				m_dynamicDriverClasses.put(connectionType, ucl);
			}
			return true;
		}
		catch (Exception e)
		{
			logger.error("Failed to register driver.", e);
			if (ucl != null)
			{
				try
				{
					ucl.close();
				}
				catch (IOException ioe)
				{
					// nothing more can be done
				}
			}
			return false;
		}
	}

	private URLClassLoader createURLClassLoader(String connectionType, String driver) throws MalformedURLException
	{
		// DB2 and UDB jars are loaded together with a license jar from the same directory:
		// db2jcc_license_cu.jar for UDB and db2jcc_license_cisuz.jar for DB2. For example,
		// lib/db2jcc4.jar registered for UDB adds lib/db2jcc_license_cu.jar. Each loader has the
		// system class loader as its parent.
		File f = new File(driver);
		URLClassLoader ucl = null;
		if (UDB_DRIVER_NAME.equalsIgnoreCase(connectionType) || 
			DB2_DRIVER_NAME.equalsIgnoreCase(connectionType))
		{
			String licenseFileName = UDB_DRIVER_NAME.equalsIgnoreCase(connectionType) ? UDB_LICENSE_JAR : ZOS_LICENSE_JAR; 
			File licenseFile = new File(f.getParentFile() + File.separator + licenseFileName);

			URL licenseUrl = licenseFile.toURI().toURL();
			URL url = f.toURI().toURL();
			ucl = new URLClassLoader(new URL[] {url, licenseUrl});
		}
		else
		{
			URL url = f.toURI().toURL();
			ucl = new URLClassLoader(new URL[] {url});
		}
		return ucl;
	}

	@Override
	public void clearRegisteredDriverFiles()
	{
		// Only the map is emptied. Drivers already handed to DriverManager stay registered, their
		// loaders stay open, and the static found flags stay set, so testForDriverClass can still
		// report those types as supported. A later registerDriverFile for the same type loads the
		// jar again.
		m_dynamicDriverClasses.clear();
	}
	
	public static Map<String, ClassLoader> getRegisteredDriverClassesMap()
	{
		// Returns the live static map, not a copy, so callers see later registrations and can
		// change the map. It is null until the first instance is constructed.
		return m_dynamicDriverClasses;
	}

}
