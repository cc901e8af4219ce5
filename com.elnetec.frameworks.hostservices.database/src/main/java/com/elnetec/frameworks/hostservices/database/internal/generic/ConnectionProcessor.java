/*
 * Abstract base for the per-database connection handling. Subclasses open, close and test a JDBC
 * connection, while retrieveConnectionProperties is shared and copies product, version and
 * read-only details from the connection's metadata into a Properties object.
 */
package com.elnetec.frameworks.hostservices.database.internal.generic;

import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;

public abstract class ConnectionProcessor
{
	public abstract Connection openConnection(DatabaseConnection dbConnection, String userName, String userPassword) throws Exception;
	
	public abstract void closeConnection(Connection dbConnection) throws SQLException;
	
	public boolean retrieveConnectionProperties(Properties properties, Connection dbConnection) throws SQLException
    {
        DatabaseMetaData dbmd;
        
        dbmd = dbConnection.getMetaData();
        // Returns false and adds nothing when the driver supplies no metadata; versions are stored
        // as decimal text, e.g. major version 19 becomes "19".
        if (dbmd != null)
        {
            properties.setProperty("DatabaseMajorVersion", Integer.toString(dbmd.getDatabaseMajorVersion()));
            properties.setProperty("DatabaseMinorVersion", Integer.toString(dbmd.getDatabaseMinorVersion()));
            properties.setProperty("DatabaseProductName", dbmd.getDatabaseProductName());
            properties.setProperty("DatabaseProductVersion", dbmd.getDatabaseProductVersion());
            properties.setProperty("ReadOnly", Boolean.toString(dbmd.isReadOnly()));
            return true;
        }
        return false;
    }

	/**
	 * Answers with a boolean instead of throwing; RequestProcessor.checkConnection reopens the
	 * connection when this returns false.
	 */
	public abstract boolean isConnected(Connection dbConnection, String userName, String userPassword);
}
