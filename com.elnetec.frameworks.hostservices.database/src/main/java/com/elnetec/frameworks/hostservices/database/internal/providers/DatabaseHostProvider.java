/*
 * Manages database hosts for the host-services server: it lists the configured database hosts,
 * opens a connection for a user and returns an access token, closes connections, and answers
 * connection tests. Each configuration entry comes from the configuration provider registered as
 * "HostServicesDatabaseConfigurationProvider". open finds the DatabaseConnection entry for a URI
 * and picks a DBFactory by database type. It wraps that factory in a RequestProcessor and stores
 * the processor in a static table, keyed by a generated access token. getUserRequestProcessor,
 * close and testHostConnection all read that same table, which every instance of the class shares,
 * so a token works only from a successful open until its close.
 */
package com.elnetec.frameworks.hostservices.database.internal.providers;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionList;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.database.internal.configuration.DatabaseConfigurationManager;
import com.elnetec.frameworks.hostservices.database.internal.configuration.IDatabaseConfigurationManager;
import com.elnetec.frameworks.hostservices.database.internal.generic.DBFactory;
import com.elnetec.frameworks.hostservices.database.internal.generic.RequestProcessor;
import com.elnetec.frameworks.hostservices.database.internal.oracle.ORAFactory;
import com.elnetec.frameworks.hostservices.database.internal.sql.SQLFactory;
import com.elnetec.frameworks.hostservices.database.internal.sybase.SybaseFactory;
import com.elnetec.frameworks.hostservices.database.internal.udb.UDBFactory;
import com.elnetec.frameworks.hostservices.server.core.HostProvider;
import com.elnetec.frameworks.hostservices.server.core.utilities.HostServicesServerUtilities;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Host provider for database connections.
 */
public class DatabaseHostProvider extends HostProvider {

    private static final HostServicesLogger logger = new HostServicesLogger(
            DatabaseHostProvider.class);

    /**
     * Prefix for the host type that listHosts reports; the upper-cased connection type is appended
     * to it, so type "oracle" gives "databaseORACLE".
     */
    private static final String HOSTTYPE_DATABASE = "database";

    /**
     * Passed to generateAccessToken so that tokens issued by this provider carry a
     * database-specific first segment.
     */
    private static final String ACCESS_TOKEN_PREFIX = "HOSTSERVICES-DATABASE";
    private static final String EMPTY_STRING = "";

    /*
     * Static persistent data initialization
     */
    private static Hashtable<String, RequestProcessor> m_UserRequestProcessors = new Hashtable<String, RequestProcessor>();

    /**
     * Database Host Provider Constructor.
     */
    public DatabaseHostProvider() {
        // The constructor only logs; all connection state lives in the static table, not in the
        // instance.
        logger.debug("Creating class " + DatabaseHostProvider.class.getName());
    }

    /**
     * This method retrieves the RequestProcessor registered for the provided
     * user access token. If none is registered, an exception is thrown.
     *
     * @param hostURI
     *            The host URI to find the user request processor on.
     * @param userAccessToken
     *            The user access token.
     * @return The UserRequestProcessor for the provided access token.
     * @throws HostServicesCoreException
     *             If the access token is not valid for the host or the host is
     *             not a supported database URI.
     */
    public static RequestProcessor getUserRequestProcessor(IHostURI hostURI,
                                                           String userAccessToken) throws HostServicesCoreException {

        // Hashtable does not accept null keys, so a null token makes containsKey throw
        // NullPointerException rather than reach the error handling below.
        if (m_UserRequestProcessors.containsKey(userAccessToken)) {
            return m_UserRequestProcessors.get(userAccessToken);
        } else {
            // Initialization failed to find a user request processor, validate URI
            IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider("HostServicesDatabaseConfigurationProvider");
            // With no registered token, this tells two failures apart: the URI is a configured
            // database but the token is unknown, or the URI is not a configured database at all.
            if (configProvider != null) {
                Object obj = configProvider.getConfigurationEntryById("HostServicesDatabaseConfigurationProvider", hostURI);

                if (obj instanceof DatabaseConnection) {
                    // Access Token is not valid
                    String[] msgArgs = { hostURI.getHostNameURIAsString() };
                    throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_accesstoken_notvalid", msgArgs);
                }
            }
            // Not a support URI
            String[] msgArgs = { hostURI.getHostNameURIAsString() };
            // Reached when no configuration provider is registered, or when the provider has no
            // DatabaseConnection entry for this URI.
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_uri_dbsupporterror", msgArgs);

        }
    }

    /**
     * This method returns a list of hosts supported by this provider. For
     * Database, this list of object instances is driven from the configuration
     * provider implementation.
     *
     * @return A list of supported database hosts.
     */
    public Vector<HostServicesHost> listHosts() {

        // Every early exit below returns this vector, so callers get an empty list, never null,
        // when there is nothing to report.
        Vector<HostServicesHost> hostListResponses = new Vector<HostServicesHost>();

        IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider("HostServicesDatabaseConfigurationProvider");

        if (configProvider == null) {
            return hostListResponses;
        }

        List<DatabaseConnection> configConnections = null;

        try {
            // If the provider returns something other than a DatabaseConnectionList,
            // configConnections stays null and the check after the try block returns the empty
            // list.
            Object obj = configProvider.getConfigurationEntries("HostServicesDatabaseConfigurationProvider");

            if (obj instanceof DatabaseConnectionList) {
                DatabaseConnectionList connectionList = (DatabaseConnectionList) obj;
                configConnections = connectionList.getDatabaseConnection();
                if (configConnections == null || configConnections.isEmpty()) {
                    return hostListResponses;
                }
            }
        } catch (HostServicesCoreException ex) {
            // A provider failure is logged and turned into an empty host list instead of being
            // passed on to the caller.
            logger.error(ex.toString());
            return hostListResponses;
        }
        if (configConnections == null) {
            return hostListResponses;
        }

        for (DatabaseConnection dbConnection : configConnections) {
            String hostDescription = dbConnection.getDescription();
            String dbType = dbConnection.getType();

            // Strip the JDBC scheme prefix from the URL to obtain the
            // database name
            String databaseName = dbConnection.getURL();
            if (databaseName.startsWith("jdbc:jtds:sqlserver://")) { //$NON-NLS-1$
                databaseName = databaseName.replace("jdbc:jtds:sqlserver://", EMPTY_STRING); //$NON-NLS-1$
            } else if (databaseName.startsWith("jdbc:db2://")) { //$NON-NLS-1$
                databaseName = databaseName.replace("jdbc:db2://", EMPTY_STRING); //$NON-NLS-1$
            } else if (databaseName.startsWith("jdbc:db2://")) { //$NON-NLS-1$
                databaseName = databaseName.replace("jdbc:db2://", EMPTY_STRING); //$NON-NLS-1$
            } else if (databaseName.startsWith("jdbc:jtds:sybase://")) { // Need to remove the schema part
                databaseName = databaseName.replace("jdbc:jtds:sybase://", EMPTY_STRING); //$NON-NLS-1$
            } else if (databaseName.startsWith("jdbc:derby://")) { //$NON-NLS-1$
                databaseName = databaseName.replace("jdbc:derby://", EMPTY_STRING); //$NON-NLS-1$
            } else if (databaseName.startsWith("jdbc:oracle:thin:@")) {
                // Oracle thin URLs come in two forms: "jdbc:oracle:thin:@//orahost:1521/svc"
                // becomes "//orahost:1521/svc" and then "orahost:1521/svc" below, while
                // "jdbc:oracle:thin:@orahost:1521:sid" has no slashes and becomes
                // "orahost:1521:sid".
                databaseName = databaseName.replace("jdbc:oracle:thin:@", ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (databaseName.startsWith("//")) {
                    databaseName = databaseName.substring(2);
                }
            }

            try {
                // A null type makes toUpperCase throw, which sends this connection to the catch
                // block below rather than stopping the whole listing.
                String hostType = HOSTTYPE_DATABASE + dbType.toUpperCase();
                HostServicesHost newHost = HostServicesObjectFactory.createHostServicesHost(dbConnection.getURL(), databaseName, hostType);
                IHostURI hostURI = HostURI.createInstance(dbConnection.getURL());
                // The connection info is the scheme-specific part of the URL as HostURI parses it,
                // so it still holds the text after "jdbc:", unlike the stripped databaseName.
                HostServicesObjectFactory.addHostConnectionInfo(newHost, hostURI.getHostNameURI().getSchemeSpecificPart());
                HostServicesObjectFactory.addHostServicesStringProperty(newHost, "HostDescription", hostDescription); //$NON-NLS-1$
                // Adds a property named after the host type itself, e.g. "databaseORACLE", with
                // the value "enabled".
                HostServicesObjectFactory.addHostServicesStringProperty(newHost, hostType, "enabled");
                hostListResponses.add(newHost);
            } catch (Exception exception) {
                // If building the host fails, the host is still listed, with the exception message
                // attached as its response, so one bad entry shows up to the client instead of
                // vanishing.
                String[] msgArgs = { exception.getMessage() };
                try {
                    HostServicesHost newHost = HostServicesObjectFactory.createHostServicesHost(dbConnection.getURL(), databaseName, HOSTTYPE_DATABASE + "DB2");
                    HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesExceptionMessage("hostservices_exception", msgArgs);
                    newHost.setResponse(hostMessage);
                    hostListResponses.add(newHost);
                } catch (Exception ex) {
                    // Only when even the fallback host cannot be built is the connection left out
                    // of the list, and then it is only logged.
                    logger.error("Unable to create database host with URL:" + dbConnection.getURL());
                }
            }
        }
        return hostListResponses;
    }

    /**
     * This method opens a database connection for the user.
     *
     * @return An access token for the opened connection.
     */
    public String open(IHostURI hostURI, String userMachineName,
                       Object providerOpenParmObject) throws HostServicesCoreException {
        // Both credentials default to empty strings when the open parameter is not a Properties
        // object or lacks the keys.
        String userName = EMPTY_STRING;
        String userPassword = EMPTY_STRING;

        if (providerOpenParmObject instanceof Properties) {
            Properties props = (Properties) providerOpenParmObject;

            userName = props.getProperty("HostUserName", EMPTY_STRING);
            userPassword = props.getProperty("HostAuthenticationString", EMPTY_STRING);
        }

        // Only the user name is logged; the password read above is kept out of the log line.
        logger.debug("OPEN - hostURI: " + hostURI.getHostNameURIAsString() + " MachineName: " + userMachineName + " UserName: " + userName);

        try {
            DBFactory userFactory = null;
            DatabaseConnection dbConnection = null;

            IHostServicesConfigurationProvider configProvider = HostServicesServerUtilities.getConfigurationProvider("HostServicesDatabaseConfigurationProvider");

            if (configProvider != null) {
                Object obj = configProvider.getConfigurationEntryById("HostServicesDatabaseConfigurationProvider", hostURI);

                if (obj instanceof DatabaseConnection) {
                    dbConnection = (DatabaseConnection) obj;
                    // getDatabaseFactory returns null for an unrecognized type, which leaves
                    // userFactory null and triggers the unsupported-URI exception below.
                    userFactory = this.getDatabaseFactory(dbConnection);
                }
            }

            // Factory was not found, not a support URI
            if (userFactory == null) {
                String[] msgArgs = { hostURI.getHostNameURIAsString() };
                throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_uri_dbsupporterror", msgArgs);
            }

            /*
             * Check that the database type of this connection is supported; if
             * not, raise an exception back to the client.
             */
            String dbType = dbConnection.getType();
            IDatabaseConfigurationManager dbConfigureManager = DatabaseConfigurationManager.getInstance();

            // This is a second gate after the factory lookup: a type can have a factory yet still
            // be rejected if the configuration manager does not list it as supported.
            boolean isSupported = dbConfigureManager.isDatabaseConnectionTypeSupported(dbType);

            if (!isSupported) {
                String[] msgArgs = { hostURI.getHostNameURIAsString() };
                throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_database_not_supported", msgArgs);
            }

            RequestProcessor userRequestProcessor = new RequestProcessor(userFactory);
            // The connection is opened before a token is made and stored, so a failed open leaves
            // no entry in the table.
            userRequestProcessor.openConnection(dbConnection, userName, userPassword);

            // The token is built from the prefix, user name and machine name; testHostConnection
            // later splits it with parseAccessToken to recover the user and machine.
            String userAccessToken = HostServicesServerUtilities.generateAccessToken(ACCESS_TOKEN_PREFIX, userName, userMachineName);
            logger.debug("OPEN UserAccessToken: " + userAccessToken);
            // Once stored, the token is accepted by getUserRequestProcessor, matched by
            // testHostConnection and removed by close.
            m_UserRequestProcessors.put(userAccessToken, userRequestProcessor);

            return userAccessToken;

        } catch (Exception exception) {

            String[] msgArgs = { userName, hostURI.getHostNameURIAsString(), exception.getMessage() };
            // Every failure in the try block, including the unsupported-URI and unsupported-type
            // exceptions thrown above, is rewrapped here as
            // hostservices_openuserconnect_exception, with the inner message as the third
            // argument.
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_openuserconnect_exception", msgArgs);
        }
    }

    /**
     * This method closes the user's database connection.
     *
     * @param hostURI The host URI of the connection.
     * @param providerCloseObject Either the user access token as a String, or
     *            Properties holding the access token.
     * @throws HostServicesCoreException This exception will be thrown if there
     *             were problems closing the connection.
     */
    public void close(IHostURI hostURI, Object providerCloseObject)
            throws HostServicesCoreException {

        // The token stays null when the close parameter is neither Properties nor a String; close
        // then does nothing and returns normally.
        String userAccessToken = null;

        if (providerCloseObject instanceof Properties) {
            Properties closeProperties = null;
            closeProperties = (Properties) providerCloseObject;

            // Properties callers must put the token under the key "CLOSE_PROPERTY_ACCESS_TOKEN";
            // if the key is missing, the token is null.
            userAccessToken = closeProperties.getProperty("CLOSE_PROPERTY_ACCESS_TOKEN");

        }
        if (providerCloseObject instanceof String) {
            userAccessToken = (String) providerCloseObject;
        }

        logger.debug("CLOSE hostURI: " + hostURI.getHostNameURIAsString() + " userAcccessToken" + userAccessToken);

        try {
            // This processing method needs to handle removal of any User DB
            // Access Managers that may exist for the provided access token
            if (userAccessToken != null && m_UserRequestProcessors.containsKey(userAccessToken)) {
                RequestProcessor userRequestProcessor = m_UserRequestProcessors.get(userAccessToken);

                // The connection is closed before its entry is removed; if closeConnection throws,
                // the entry stays in the table and the failure is reported as
                // hostservices_removeconnect_exception.
                userRequestProcessor.closeConnection();
                m_UserRequestProcessors.remove(userAccessToken);
            }
            // A null or unknown token falls through to here silently, so closing the same token
            // twice is not an error.
            return;
        } catch (Exception exception) {

            String[] msgArgs = { hostURI.getHostNameURIAsString(), exception.getMessage() };
            throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_removeconnect_exception", msgArgs);
        }
    }

    /**
     * Tests the host connection. Mode 5 lists the active connections to the
     * host, mode 6 reports whether the host connection is in use; any other
     * mode yields an error message.
     *
     * @param hostURI The IHostURI for the target host server
     * @param hostProviderKey The host provider key.
     * @param testMode The test mode.
     * @return The test connection response.
     * @throws HostServicesCoreException
     */
    public HostServicesTestConnectionResponse testHostConnection(IHostURI hostURI,
                                                                 String hostProviderKey, int testMode)
            throws HostServicesCoreException {

        HostServicesTestConnectionResponse testResponse = new HostServicesTestConnectionResponse();

        try {
            // Mode 5 builds a list of the open connections whose database URL matches the
            // requested host.
            if (testMode == 5) {

                HostServicesActiveConnectionList activeConnectionList = new HostServicesActiveConnectionList();
                List<HostServicesActiveConnection> activeList = activeConnectionList.
                        getHostServicesActiveConnection();

                // Loop through active connections and extract data based on
                // hostURI
                List<String> keySet = Arrays.asList(m_UserRequestProcessors.keySet().toArray(new String[0]));
                if (keySet != null && !keySet.isEmpty()) {
                    for (String key : keySet) {
                        // The keys were copied into an array first, so the loop walks a snapshot
                        // while the shared Hashtable may change; an entry closed in the meantime
                        // gives null here, which the next check skips.
                        RequestProcessor userRequestProcessor = m_UserRequestProcessors.get(key);
                        // A connection counts as being on this host when hostURI equals the
                        // processor's database URL.
                        if (userRequestProcessor != null && hostURI.equals(userRequestProcessor.getDatabaseURL())) {
                            HostServicesActiveConnection activeConnection = new HostServicesActiveConnection();
                            activeConnection.setHostName(hostURI.getHost());
                            activeConnection.setHostPort(hostURI.getPort());
                            // How many token segments there are decides what is filled in: with 4,
                            // segment 1 is the user, 2 the machine and 3 the open time; with 3,
                            // user and machine only; with 2, only the machine, and the user is
                            // "<UNKNOWN>". Any other count leaves the connection out of the list.
                            String[] keySegments = HostServicesCoreUtilities.parseAccessToken(key);
                            if (keySegments != null) {
                                if (keySegments.length == 4) {
                                    activeConnection.setMachineName(keySegments[2]);
                                    activeConnection.setUserName(keySegments[1]);
                                    String openTimeSeg = keySegments[3];
                                    // The first character of the time segment is dropped and the
                                    // rest is cut at the first ".", so "x123.45" becomes "123".
                                    // Long.decode then reads decimal, or hex with 0x or #, or
                                    // octal with a leading 0; if it throws, the whole test fails
                                    // through the catch block below.
                                    openTimeSeg = openTimeSeg.substring(1);
                                    int posn = openTimeSeg.indexOf(".");
                                    if (posn != -1) {
                                        openTimeSeg = openTimeSeg.substring(0, posn);
                                    }
                                    Long openTime = Long.decode(openTimeSeg);
                                    activeConnection.setLoginTime(openTime);
                                    activeList.add(activeConnection);
                                } else if (keySegments.length == 3) {
                                    activeConnection.setMachineName(keySegments[2]);
                                    activeConnection.setUserName(keySegments[1]);
                                    activeList.add(activeConnection);
                                } else if (keySegments.length == 2) {
                                    activeConnection.setMachineName(keySegments[1]);
                                    activeConnection.setUserName("<UNKNOWN>");
                                    activeList.add(activeConnection);
                                }
                            }
                        }
                    }
                    // The list is attached only when the table has entries; if no connections are
                    // open, the response carries just the message, and if none match, an empty
                    // list is attached.
                    testResponse.setAny(activeConnectionList);
                }
                String[] msgArgs = { hostURI.getHostNameURIAsString() };
                HostServicesMessage message = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_testhost_ping_successful", msgArgs);
                testResponse.setMessage(message);

                return testResponse;
            } else if (testMode == 6) {
                // Mode 6 only asks whether any open connection uses this host, and reports the
                // answer as a boolean property.
                Boolean connectionInUse = false;

                // Loop through active connections and check whether any
                // uses hostURI
                List<String> keySet = Arrays.asList(m_UserRequestProcessors.keySet().toArray(new String[0]));
                if (keySet != null && !keySet.isEmpty()) {
                    for (String key : keySet) {
                        RequestProcessor userRequestProcessor = m_UserRequestProcessors.get(key);
                        if (userRequestProcessor != null && hostURI.equals(userRequestProcessor.getDatabaseURL())) {
                            connectionInUse = true;
                            // The first match settles the answer, so the scan stops there.
                            break;
                        }
                    }
                }
                HostServicesProperty hsProp = new HostServicesProperty();
                hsProp.setName("connectionInUse");
                // Boolean.toString gives "true" or "false", with the value type set to "boolean"
                // for the client.
                hsProp.setValue(connectionInUse.toString());
                hsProp.setValueType("boolean");

                testResponse.setAny(hsProp);
                String[] msgArgs = { hostURI.getHostNameURIAsString() };
                HostServicesMessage message = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_testhost_ping_successful", msgArgs);
                testResponse.setMessage(message);

                return testResponse;
            } else {
                // Any mode other than 5 or 6 is answered with an error message in the response,
                // not an exception.
                String[] msgArgs = { Integer.toString(testMode) };
                HostServicesMessage message = HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_testhost_invalid", msgArgs);
                testResponse.setMessage(message);
                return testResponse;
            }
        } catch (Exception exception) {
            String[] msgArgs = { hostURI.getHostNameURIAsString(), exception.toString() };
            // exception.toString includes the exception class name as well as its message, so both
            // appear in the second message argument.
            throw new HostServicesCoreException("hostservices_testhost_exception", msgArgs);
        }
    }

    /**
     * This method will determine the appropriate database factory instance to
     * create and return for a particular database resource.
     *
     * @param dbConnection The database resource specification.
     * @return The appropriate database factory instance, or null if the type
     *         is not recognized.
     */
    private DBFactory getDatabaseFactory(DatabaseConnection dbConnection) {
        // Stays null when the type matches none of the names below; open treats that as an
        // unsupported URI.
        DBFactory factory = null;
        String databaseType = dbConnection.getType();

        // compareToIgnoreCase makes the match case-insensitive, so "Oracle" and "oracle" both
        // select ORAFactory. UDB and DB2 share UDBFactory but keep their own type strings. A null
        // type throws NullPointerException, which open's catch block rewraps.
        if (databaseType.compareToIgnoreCase("SQLSERVER") == 0) {
            factory = new SQLFactory("SQLSERVER");
            logger.debug("getDatabaseFactory -- Created SQL Server factory for: " + dbConnection.getURL());
        } else if (databaseType.compareToIgnoreCase("ORACLE") == 0) {
            factory = new ORAFactory("ORACLE");
            logger.debug("getDatabaseFactory -- Created Oracle factory for: " + dbConnection.getURL());
        } else if (databaseType.compareToIgnoreCase("UDB") == 0) {
            factory = new UDBFactory("UDB");
            logger.debug("getDatabaseFactory -- Created UDB factory for: " + dbConnection.getURL());
        } else if (databaseType.compareToIgnoreCase("DB2") == 0) {
            factory = new UDBFactory("DB2");
            logger.debug("getDatabaseFactory -- Created UDB factory for: " + dbConnection.getURL());
        } else if (databaseType.compareToIgnoreCase("SYBASE") == 0) {
            factory = new SybaseFactory("SYBASE");
            logger.debug("getDatabaseFactory -- Created SQL factory for: " + dbConnection.getURL());
        }
        return factory;
    }
}
