/*
 * Opens, checks and closes JDBC connections tagged as SQL Server connections. openConnection
 * builds driver properties from the configured connection properties, decrypting passwords with
 * the AES crypto instance and adding a default socket timeout and fallback credentials. It then
 * asks DriverManager for the driver that accepts the URL and wraps the new connection with
 * auto-commit turned off, so callers must commit their own work. isConnected runs a trivial query
 * on a live connection, and closeConnection just closes it. The methods share only the static
 * logger and the probe query.
 */
package com.elnetec.frameworks.hostservices.database.internal.sql;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;
import com.elnetec.frameworks.hostservices.database.internal.configuration.DatabaseConfigurationManager;
import com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

public class SQLConnectionProcessor extends ConnectionProcessor {
    
    private static HostServicesLogger logger = new HostServicesLogger(SQLConnectionProcessor.class);
    /**
     * Probe query used by isConnected; it reads no table, so here it serves only to fail when the
     * connection can no longer run a statement.
     */
    private static final String connectSQL = "SELECT GETDATE()";

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor#openConnection(com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection, java.lang.String, java.lang.String)
     */
    @Override
    public Connection openConnection(
        DatabaseConnection dbConnection, String userName, String userPassword)
        throws Exception {
        Connection sqlConnection = null;
        
        Properties connectProperties = new Properties();
        
        List<DatabaseConnectionProperty> propertyList = dbConnection.getDatabaseConnectionProperty();
        // A null or empty list goes straight to the default socket timeout; otherwise each
        // configured name/value pair is copied over, and a password value is decrypted first.
        if((propertyList != null) && (propertyList.size()!=0))
        {
            connectProperties = new Properties();
            boolean socketTimoutDefined = false;
            for (DatabaseConnectionProperty connectionProperty : propertyList)
            {
                String propertyName = connectionProperty.getName();
                String propertyValue = connectionProperty.getValue();
                if (propertyName.equalsIgnoreCase("password"))
                {
                    propertyValue = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(propertyValue);
                }
                else
                    if (propertyName.equals("socketTimeout"))
                        socketTimoutDefined = true;
                connectProperties.setProperty(propertyName, propertyValue);
            }
            // A listed socketTimeout, matched case-sensitively, wins over the connection-level
            // value; e.g. a getSocketTimeout() of 30 becomes the string "30" only when no such
            // property was listed.
            if (!socketTimoutDefined)
            {
                String socketTimeout = Integer.toString(dbConnection.getSocketTimeout());
                connectProperties.setProperty("socketTimeout", socketTimeout);
            }
        }
        else
        {
            String socketTimeout = Integer.toString(dbConnection.getSocketTimeout());
            connectProperties.setProperty("socketTimeout", socketTimeout);
        }
        String propUser = connectProperties.getProperty("user");
        String propPassword = connectProperties.getProperty("password");
        // Credentials come from one source only: if either user or password is missing, both are
        // overwritten from the arguments, so a listed user "app" with no password is replaced by
        // userName; userPassword arrives encrypted and is decrypted here.
        if ((propUser == null) || (propPassword == null))
        {
            connectProperties.setProperty("user", userName);
            userPassword = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(userPassword);
            connectProperties.setProperty("password", userPassword);
        }
        
        try {
            String driverClass = dbConnection.getDriver();
            if ((null == driverClass) || (driverClass.length() == 0)) {
                // Fall back to the configured SQL Server driver class
                driverClass = DatabaseConfigurationManager.getInstance().getDriverClassNameForConnectionType("SQLSERVER");
            }
            // The driver is chosen by the URL; DriverManager.getDriver throws SQLException when no
            // registered driver accepts it, and the catch below logs and rethrows that.
            Object classObject = DriverManager.getDriver(dbConnection.getURL());
            if (classObject instanceof Driver) {
                Driver db2Driver = (Driver) classObject;
                DriverManager.registerDriver(db2Driver);
                sqlConnection = new ConnectionWrapper(DriverManager.getConnection(
                                                        dbConnection.getURL(), connectProperties), DatabaseConstants.DBMS_TYPE.SQL_SERVER);
                // With auto-commit off, the DDL methods in SQLTableProcessor commit themselves
                // whenever getAutoCommit() is false.
                sqlConnection.setAutoCommit(false);
                ((ConnectionWrapper) sqlConnection).setQueryTimeout(dbConnection.getQueryTimeout());
            }
        }
        catch (Exception ex) {
            // Failures are logged and rethrown, never turned into a null result; null is returned
            // only when the lookup yields no Driver instance.
            sqlConnection = null;
            logger.error("SQLConnectionProcessor: " + ex.toString());
            throw ex;
        }

        return sqlConnection;
    } 
    
    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor#closeConnection(java.sql.Connection)
     */
    @Override
    public void closeConnection(Connection dbConnection) throws SQLException {
        // A null argument throws NullPointerException.
        dbConnection.close();
    }
    
    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor#isConnected(java.sql.Connection, java.lang.String, java.lang.String)
     */
    @Override
    public boolean isConnected(Connection dbConnection, String userName, String userPassword) {
        // Starts true and turns false on any exception from creating or running the probe;
        // try-with-resources closes the statement either way, and the credential arguments are not
        // used.
        boolean ret = true;
        try (Statement statement = dbConnection.createStatement()) {
            statement.execute(connectSQL);
        }
        catch (Exception e) {
            ret = false;
        }
        return ret;
    } 

}
