/*
 * Opens, checks and closes JDBC connections tagged as Sybase connections. openConnection copies
 * the configured connection properties, decrypting any password with the AES crypto instance, and
 * adds a default socket timeout and fallback credentials. It obtains the driver that accepts the
 * URL and returns the connection wrapped with auto-commit off. isConnected runs a trivial query to
 * test a live connection, and closeConnection simply closes it. Nothing but the static logger and
 * probe query is shared between calls.
 */
package com.elnetec.frameworks.hostservices.database.internal.sybase;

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

public class SybaseConnectionProcessor extends ConnectionProcessor {

    private static HostServicesLogger logger = new HostServicesLogger(SybaseConnectionProcessor.class);
    /**
     * Probe query for isConnected; it touches no table, so it only shows whether the connection
     * can still run a statement.
     */
    private static final String connectSQL = "SELECT GETDATE()";

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor#openConnection(com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection, java.lang.String, java.lang.String)
     */
    @Override
    public Connection openConnection(DatabaseConnection dbConnection, String userName, String userPassword)
            throws Exception {
        Connection sqlConnection = null;

        Properties connectProperties = new Properties();

        List<DatabaseConnectionProperty> propertyList = dbConnection.getDatabaseConnectionProperty();
        // With a null or empty list only the default socket timeout is set; otherwise every
        // configured pair is copied, and a password value is decrypted before it is stored.
        if ((propertyList != null) && (propertyList.size() != 0)) {

            connectProperties = new Properties();
            boolean socketTimoutDefined = false;
            for (DatabaseConnectionProperty connectionProperty : propertyList) {
                String propertyName = connectionProperty.getName();
                String propertyValue = connectionProperty.getValue();
                if (propertyName.equalsIgnoreCase("password")) {
                    propertyValue = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(propertyValue);
                } else if (propertyName.equals("socketTimeout"))
                    socketTimoutDefined = true;

                connectProperties.setProperty(propertyName, propertyValue);
            }
            // A socketTimeout listed under exactly that name takes precedence; otherwise e.g. a
            // getSocketTimeout() of 60 is stored as "60".
            if (!socketTimoutDefined) {
                String socketTimeout = Integer.toString(dbConnection.getSocketTimeout());
                connectProperties.setProperty("socketTimeout", socketTimeout);
            }
        } else {
            String socketTimeout = Integer.toString(dbConnection.getSocketTimeout());
            connectProperties.setProperty("socketTimeout", socketTimeout);
        }
        String propUser = connectProperties.getProperty("user");
        String propPassword = connectProperties.getProperty("password");
        // If either user or password is absent, both come from the arguments, so a listed password
        // without a user is discarded; userPassword is expected encrypted and decrypted here.
        if ((propUser == null) || (propPassword == null)) {
            connectProperties.setProperty("user", userName);
            userPassword = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(userPassword);
            connectProperties.setProperty("password", userPassword);
        }

        try {
            String driverClass = dbConnection.getDriver();
            if ((null == driverClass) || (driverClass.length() == 0)) {
                // Fall back to the configured Sybase driver class
                driverClass = DatabaseConfigurationManager.getInstance().getDriverClassNameForConnectionType("SYBASE");
            }
            // DriverManager.getDriver selects the driver by URL and throws SQLException when none
            // accepts it; that exception is logged and rethrown below.
            Object classObject = DriverManager.getDriver(dbConnection.getURL());
            if (classObject instanceof Driver) {
                Driver db2Driver = (Driver) classObject;
                DriverManager.registerDriver(db2Driver);
                sqlConnection = new ConnectionWrapper(DriverManager.getConnection(dbConnection.getURL(), connectProperties), DatabaseConstants.DBMS_TYPE.SYBASE);
                // Every connection returned here has auto-commit off, so work done on it stays
                // uncommitted until the caller commits.
                sqlConnection.setAutoCommit(false);
                ((ConnectionWrapper) sqlConnection).setQueryTimeout(dbConnection.getQueryTimeout());
            }
        } catch (Exception ex) {
            // Errors always propagate to the caller; null is returned only when the lookup does
            // not yield a Driver instance.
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
        // Any exception from creating or executing the probe makes the result false; the statement
        // is closed by try-with-resources, and the credential arguments are ignored.
        boolean ret = true;
        try (Statement probeStatement = dbConnection.createStatement()) {
            probeStatement.execute(connectSQL);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

}
