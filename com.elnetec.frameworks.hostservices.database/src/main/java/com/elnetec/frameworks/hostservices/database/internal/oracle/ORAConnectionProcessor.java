/*
 * Opens, closes and tests Oracle JDBC connections. openConnection builds driver properties from
 * the descriptor's property list and decrypts any password entry with the CRYPTO_AES instance. It
 * then adds a read timeout and a J2EE13 compliance default, and fills in the caller's credentials
 * when the list lacks them. Finally it gets a connection from DriverManager for the descriptor's
 * URL and wraps it in a ConnectionWrapper with autocommit off. isConnected probes the connection
 * with a one-row query.
 */
package com.elnetec.frameworks.hostservices.database.internal.oracle;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;
import com.elnetec.frameworks.hostservices.database.internal.configuration.DatabaseConfigurationManager;
import com.elnetec.frameworks.hostservices.database.internal.configuration.IDatabaseConfigurationManager;
import com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ORAConnectionProcessor extends ConnectionProcessor
{
	private static HostServicesLogger logger = new HostServicesLogger(ORAConnectionProcessor.class);
	
	/**
	 * Selecting from DUAL touches no user table, so the probe tests only that the session answers.
	 */
	private static final String connectSQL = "SELECT SYSDATE FROM DUAL";
	
	@Override
	public  Connection openConnection(DatabaseConnection dbConnection, String userName, String userPassword)
	throws Exception
	{
		Connection oracleConnection = null;
		Properties connectProperties = new Properties();
		List<DatabaseConnectionProperty> propertyList = dbConnection.getDatabaseConnectionProperty();
		
		Iterator dbPropertyList;
		DatabaseConnectionProperty connectionProperty;
		String propertyName;
		String propertyValue;
		boolean socketTimoutDefined = false;
				
		//If no connection properites were specified, use default properites.
		if(propertyList == null || propertyList.size() == 0)
		{
			// The descriptor's socket timeout is multiplied by 1000 for the read-timeout property,
			// e.g. 30 becomes "30000".
			String socketTimeout = Integer.toString(dbConnection.getSocketTimeout() * 1000);

			connectProperties.setProperty("oracle.jdbc.ReadTimeout", socketTimeout);
		}
		else
		{
			connectProperties = new Properties();

			for (dbPropertyList = propertyList.iterator(); dbPropertyList.hasNext();)
			{
				connectionProperty = (DatabaseConnectionProperty)dbPropertyList.next();						
				propertyName = connectionProperty.getName();
				propertyValue = connectionProperty.getValue();

				// A property named password in any letter case is decrypted, so list entries hold
				// encrypted values; the read-timeout name below is matched case-sensitively.
				if (propertyName.equalsIgnoreCase("password"))
				{
					// Decrypt the value
					propertyValue = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(propertyValue);
				}
				else
					if (propertyName.equals("oracle.jdbc.ReadTimeout"))
						socketTimoutDefined = true;

					// Runs for every entry, including the decrypted password; the if/else above
					// only decides decryption and the timeout flag.
					connectProperties.setProperty(propertyName, propertyValue);
			}

			// The timeout from the descriptor is added only when no list entry set
			// oracle.jdbc.ReadTimeout under that exact name.
			if (!socketTimoutDefined)
			{
				String socketTimeout = Integer.toString(dbConnection.getSocketTimeout()*1000);
				connectProperties.setProperty("oracle.jdbc.ReadTimeout", socketTimeout);					
			}
			
		}

		// Defaults J2EE13Compliant to true unless a list entry already set it.
		String j2eCompliance = connectProperties.getProperty("oracle.jdbc.J2EE13Compliant");
		if(j2eCompliance == null)
		{
			connectProperties.setProperty("oracle.jdbc.J2EE13Compliant","true");
		}
		
		// check if the userName and userPassword passed in are used
		String propUser = connectProperties.getProperty("user");
		String propPassword = connectProperties.getProperty("password");
		// The caller's credentials are used when either user or password is missing from the
		// properties, and then both are overwritten. The passed password is decrypted, so callers
		// must pass it encrypted.
		if(propUser == null || propPassword == null)
		{
		    connectProperties.setProperty("user", userName);
		    userPassword = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(userPassword);
            connectProperties.setProperty("password", userPassword);
		}
		
		try {			
			// Resolve the driver class name, falling back to the configured default
			String driverClass = dbConnection.getDriver();
			// A missing or empty driver name in the descriptor falls back to the configured Oracle
			// default.
			if (null == driverClass || 0 == driverClass.length())
			{
				driverClass = DatabaseConfigurationManager.getInstance().getDriverClassNameForConnectionType(IDatabaseConfigurationManager.CONNECTION_TYPE_ORACLE);
			}
			
			// The driver is found by URL among those DriverManager already knows; if none accepts
			// the URL, getDriver throws an SQLException, which ends in the catch below.
			Object classObject = DriverManager.getDriver(dbConnection.getURL());
			if (classObject instanceof Driver) {
			    Driver oracleDriver = null;
				
				oracleDriver = (Driver)classObject;
				DriverManager.registerDriver(oracleDriver);
				// Autocommit is turned off, so the table operations commit themselves, and the
				// descriptor's query timeout is applied through the wrapper.
				oracleConnection = new ConnectionWrapper(DriverManager.getConnection(dbConnection.getURL(), connectProperties), DatabaseConstants.DBMS_TYPE.ORACLE);          
				oracleConnection.setAutoCommit(false);
				((ConnectionWrapper)oracleConnection).setQueryTimeout(dbConnection.getQueryTimeout());
			}
		}
		catch(Exception ex)
		{
		    // Failures are logged at debug level and rethrown unchanged.
		    oracleConnection = null;
		    logger.debug("OracleConnectionProcessor: " + ex.toString());
		    throw(ex);
		}

		return oracleConnection;
	}

	@Override
	public void closeConnection(Connection dbConnection) throws SQLException
	{
		dbConnection.close();
	}

	@Override
	public boolean isConnected(Connection dbConnection, String userName, String userPassword)
	{
		// Any exception, including one from a null connection, reports not connected; the user
		// name and password are not used by this check.
		boolean ret = true;

		try (Statement statement = dbConnection.createStatement())
		{
			statement.execute(connectSQL);
		}
		catch (Exception ex)
		{
			ret = false;
		}
		
		return ret;
	}
}
