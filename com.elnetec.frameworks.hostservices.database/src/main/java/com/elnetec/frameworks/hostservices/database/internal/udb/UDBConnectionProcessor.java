package com.elnetec.frameworks.hostservices.database.internal.udb;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnectionProperty;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;
import com.elnetec.frameworks.hostservices.database.internal.configuration.DatabaseConfigurationManager;
import com.elnetec.frameworks.hostservices.database.internal.generic.ConnectionProcessor;
import com.elnetec.frameworks.hostservices.database.resources.Messages;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

/**
 * Opens DB2 connections through DriverManager. It also checks that the product name matches the
 * configured connection type.
 */
public class UDBConnectionProcessor extends ConnectionProcessor

{
	// Trace logger for DBServer module
	private static HostServicesLogger logger = new HostServicesLogger(UDBConnectionProcessor.class);

	/**
	 * Product name compared against the connection type to tell the two DB2 kinds apart.
	 */
	private static final String MAINFRAME_DB2 = "DB2";

	/**
	 * Probe query run by isConnected.
	 */
	private static final String connectSQL = "SELECT current date FROM sysibm.sysdummy1";

	/**
	 * @see UDBConnectionProcessor#openConnection(DatabaseConnection,
	 *      java.lang.String, java.lang.String)
	 */
	public Connection openConnection(DatabaseConnection dbConnection, String userName, String userPassword) throws Exception
	{
		Connection udbConnection = null;

		Properties connectProperties = new Properties();

		List<DatabaseConnectionProperty> propertyList = dbConnection.getDatabaseConnectionProperty();
		
		// if any property is defined, then we iterate through them
		if ((propertyList != null) && (!propertyList.isEmpty()))
		{
			connectProperties = new Properties();
			
			boolean socketTimoutDefined = false;

			for (DatabaseConnectionProperty connectionProperty : propertyList)
			{
				// Add connectionProperty to connectProperties
				String propertyName = connectionProperty.getName();
				// "password" is matched case-insensitively and decrypted.
				// "blockingReadConnectionTimeout" is matched case-sensitively.
				String propertyValue = connectionProperty.getValue();

				// check if property value is password
				if (propertyName.equalsIgnoreCase("password"))
				{
					//propertyValue is the encrypted password. Decrypt it and store it into connectProperties
					propertyValue = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(propertyValue);
				}
				else if (propertyName.equals("blockingReadConnectionTimeout"))
				{
					// Set the socketTimoutDefined flag
					socketTimoutDefined = true;
				}

				connectProperties.setProperty(propertyName, propertyValue);
			}

			// An explicit blockingReadConnectionTimeout property takes precedence over the
			// configured socket timeout.
			if (!socketTimoutDefined)
			{
				String socketTimeout = Integer.toString(dbConnection.getSocketTimeout().intValue());
				connectProperties.setProperty("blockingReadConnectionTimeout", socketTimeout);
			}
		}
		else
		{
			// we don't have any property. Simply put the socket timeout
			String socketTimeout = Integer.toString(dbConnection.getSocketTimeout().intValue());
			connectProperties.setProperty("blockingReadConnectionTimeout", socketTimeout);
		}

		String propUser = connectProperties.getProperty("user");
		String propPassword = connectProperties.getProperty("password");
		// If either user or password is missing, both are replaced by the method arguments.
		// userPassword must be encrypted.
		if ((propUser == null) || (propPassword == null))
		{
			// Add user property and password property to connectProperties
			connectProperties.setProperty("user", userName);
			// userPassword arrives encrypted; decrypt it before using
			// it as the value of the password property.

			userPassword = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).decrypt(userPassword);

			connectProperties.setProperty("password", userPassword);

		}

		try
		{
			String driverClass = dbConnection.getDriver();
			if (driverClass == null || driverClass.length() == 0){
				driverClass = DatabaseConfigurationManager.getInstance().getDriverClassNameForConnectionType("UDB");
			}	
			// The driver is looked up by URL and then registered again with DriverManager.
			Object classObject = DriverManager.getDriver(dbConnection.getURL());
			if (classObject instanceof Driver)
			{
				Driver db2Driver = (Driver) classObject;
				DriverManager.registerDriver(db2Driver);
				
				udbConnection = new ConnectionWrapper(DriverManager.getConnection(dbConnection.getURL(), connectProperties), DatabaseConstants.DBMS_TYPE.DB2_LUW);
	
				// Forcefully set Auto Commit to false to force the issue 
				udbConnection.setAutoCommit(false);

				// Set query timeout
				((ConnectionWrapper) udbConnection).setQueryTimeout(dbConnection.getQueryTimeout());

				// If the connection processor is assigned then the DB product
				// should be checked that it matches UDB
				String db2Product = udbConnection.getMetaData().getDatabaseProductName();
				
				// Type "UDB" rejects product "DB2", and type "DB2" requires it. Any other type is
				// not checked.
				String connectionType = dbConnection.getType();
				if ("UDB".equals(connectionType))
				{
					//just need check if it is a main frame. If mainframe, throw exception
					if ((MAINFRAME_DB2).equals(db2Product))
					{
						throw new Exception(Messages.ConnectionProcessor_typenotequaltoparams);
					}
				}
				else if ((MAINFRAME_DB2).equals(connectionType))
				{
					if (!((MAINFRAME_DB2).equals(db2Product)))
					{
						throw new Exception(Messages.ConnectionProcessor_typenotequaltoparams);
					}
				}
	
			}
		}
		catch (Exception ex)
		{
			// Any failure closes the connection and rethrows. Close errors are ignored, including
			// the case where no connection was opened yet.
			try
			{
				udbConnection.close();
			}
			catch (Exception ignore)
			{
			}
			udbConnection = null;

			// Create a host services exception string
			logger.error("UDBConnectionProcessor: " + ex.toString());

			throw ex;
		}

		return udbConnection;
	}

	/**
	 * @see UDBConnectionProcessor#closeConnection(Connection)
	 */
	public void closeConnection(Connection dbConnection) throws SQLException
	{
		dbConnection.close();
	}

	@Override
	public boolean isConnected(Connection dbConnection, String userName, String password)
	{
		boolean ret = true;
		Statement probeStatement = null;

		try
		{
			// Returns true only if the probe runs without any exception. userName and password are
			// not used.
			probeStatement = dbConnection.createStatement();
			probeStatement.execute(connectSQL);
		}
		catch (Exception e)
		{
			ret = false;
		}
		finally
		{
			if (probeStatement != null)
			{
				try
				{
					probeStatement.close();
				}
				catch (Exception ignore)
				{
				}
			}
		}

		return ret;
	}

}
