/*
 * Wraps one database connection and forwards schema and table operations to the connection and
 * table processors made by a DBFactory. openConnection stores the connection descriptor and
 * credentials, and checkConnection reuses them to reopen the connection when the processor's
 * liveness test fails. Most operations call checkConnection first and then pass the current
 * Connection to the TableProcessor. Connection-level properties come from the ConnectionProcessor,
 * table-level ones from the TableProcessor.
 */
package com.elnetec.frameworks.hostservices.database.internal.generic;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class RequestProcessor
{
    private static HostServicesLogger logger = new HostServicesLogger(RequestProcessor.class);
    
    private ConnectionProcessor m_ConnectionProcessor = null;
    private TableProcessor m_TableProcessor = null;

    /**
     * Together with the descriptor and credentials below, holds what checkConnection needs to
     * reopen with the same details after a dropped connection.
     */
    private Connection m_Connection;
    private DatabaseConnection m_DbConnection;
    private String m_databaseURL;
    private String m_UserName;
    private String m_UserPassword;
    
    private String m_DatabaseType;
    
    /**
     * No connection exists until openConnection succeeds; until then the stored descriptor and
     * credentials are null.
     */
    public RequestProcessor(DBFactory factory)
    {
        m_ConnectionProcessor = factory.createConnectionProcessor();
        m_TableProcessor = factory.createTableProcessor();
        m_DatabaseType = factory.getDatabaseType();
    }
    
 
    public String getDatabaseURL()
   {
      return m_databaseURL;
   }
   
   public String getUserName()
   {
      return m_UserName;
   }
   
   public String getUserPassword()
   {
      return m_UserPassword;
   }

   public String getDatabaseType()
   {
      return m_DatabaseType;
   }
   
    public void openConnection(DatabaseConnection dbConnection, String userName, String userPassword)
    throws Exception
    {
       // The URL is stored before the open attempt, so it reflects the latest request even when
       // opening throws and the fields below keep their earlier values.
       this.m_databaseURL = dbConnection.getURL();
       m_Connection = m_ConnectionProcessor.openConnection(dbConnection, userName, userPassword);
       // Descriptor and credentials are stored only after the processor returns, so a failed open
       // leaves checkConnection reopening with the previous ones.
       m_DbConnection = dbConnection;
       m_UserName = userName;
       m_UserPassword = userPassword;
    }
    
    public void closeConnection()
    throws SQLException
    {
        // The null check makes repeated calls harmless. The field is cleared only after close
        // returns; if close throws, the old reference stays in place.
        if(m_Connection != null)
        {
            m_ConnectionProcessor.closeConnection(m_Connection);
            m_Connection = null;
        }
    }

    public Vector<String> getSchemas()
    throws SQLException
    {
        logger.debug("Get schemas for URL: " + m_databaseURL); 
        // checkConnection may replace m_Connection, so the field is read only after it returns.
        checkConnection();
        return m_TableProcessor.getSchemaNames(m_Connection);
    }
    
    /**
     * Passes the table mask "*" to the two-argument overload, which does the connection check and
     * the logging.
     */
    public Vector<String> getTableNames(String schemaName)
    throws SQLException
    {
    	// Retrieve everything
    	return getTableNames(schemaName, "*");
    }

    public Vector<String> getTableNames(String schemaMask, String tableMask)
    throws SQLException
    {
        logger.debug("Get table names for URL: " + m_databaseURL + " Schema: " + schemaMask + " Table: " + tableMask); 
        checkConnection();
        return m_TableProcessor.getTableNames(m_Connection, schemaMask, tableMask);
    }
    
    public Vector<String> getTableColumns(String schemaName, String tableName)
    throws SQLException
    {
        logger.debug("Get table columns for URL: " + m_databaseURL + " Schema:" + schemaName + " Table:" + tableName); 
        checkConnection();
        return m_TableProcessor.getTableColumns(m_Connection, schemaName, tableName);
    }
    
    public HostServicesResourceData getTableData(String schemaName, String tableName, HostServicesLoadResourceDataParms loadParms)
    throws SQLException
    {
        logger.debug("Get table data for for URL: " + m_databaseURL + " Schema: " + schemaName + " Table:" + tableName); 
        checkConnection();
        return m_TableProcessor.getTableData(m_Connection, schemaName, tableName, loadParms);
    }

    public Vector<Properties> getTableColumnProperties(String schemaName, String tableName)
    throws SQLException
    {
        logger.debug("Get metadata for URL: " + m_databaseURL + " Schema: " + schemaName + " Table:" + tableName); 
        checkConnection();
        return m_TableProcessor.getTableColumnProperties(m_Connection, schemaName, tableName);
    }
    
    public boolean deleteSchema(String schemaName) throws SQLException
    {
        logger.debug("Delete schema from URL: " + m_databaseURL + " Schema: " + schemaName);
        checkConnection();
        return m_TableProcessor.deleteSchema(m_Connection, schemaName);
    }

    public boolean deleteTable(String schemaName, String tableName) throws SQLException
    {
        logger.debug("Delete table from URL: " + m_databaseURL + " Schema: " + schemaName + " Table:" + tableName);
        checkConnection();
        return m_TableProcessor.deleteTable(m_Connection, schemaName, tableName);
    }

    public boolean renameTable(String schemaName, String tableName, String newTableName) throws SQLException
    {
        logger.debug("Rename table from URL: " + m_databaseURL + " Schema: " + schemaName + " Table:" + tableName + " NewTableName: " + newTableName);
        checkConnection();
        return m_TableProcessor.renameTable(m_Connection, schemaName, tableName, newTableName);
    }

    public boolean retrieveProperties(Properties properties, String schemaName, String tableName) throws SQLException
    {
        logger.debug("retrieveProperties from URL: " + m_databaseURL + " Schema: " + schemaName + " Table:" + tableName); 
        // Both names null selects connection-level properties from the driver metadata, and there
        // is no connection check first. If only one name is null, table-level properties are read
        // through the TableProcessor without passing the connection. With no open connection, the
        // first case returns false.
        if (schemaName == null && tableName == null)
        {
            if (m_Connection != null)
            {
                return m_ConnectionProcessor.retrieveConnectionProperties(properties, m_Connection);
            }
        }
        else if (m_TableProcessor != null)
        {
            return m_TableProcessor.retrieveProperties(properties, schemaName, tableName);
        }
        return false;
    }
    
    public HostServicesMessage releaseResourceData(String schemaName, String tableName) throws SQLException
    {
        logger.debug("Release Resources from URL: " + m_databaseURL + " Schema: " + schemaName + " Table:" + tableName); 
        // Unlike the other operations, this makes no connection check and passes no Connection.
        return m_TableProcessor.releaseResourceData(schemaName, tableName);
    }
    
    public HostServicesResourceData saveTableData(String schemaName, String tableName,
                                                  HostServicesSaveResourceData resourceData, Object saveParms)
    throws SQLException
    {
        logger.debug("Save Resources from URL: " + m_databaseURL + " Schema: " + schemaName + " Table:" + tableName); 
        checkConnection();
        // saveParms is handed to the TableProcessor unchanged; its type is decided there.
        return m_TableProcessor.saveResourceData(m_Connection, schemaName, tableName, resourceData, saveParms);
    }
    
    /**
     * Checks the current connection and, if it does not answer, reopens it with the stored
     * details. Returns false when the new connection still fails the check; an exception from
     * reopening is thrown on as an SQLException, so the operation fails with its cause instead of
     * running on no connection. Before any successful openConnection the stored details are null,
     * so the reopen throws.
     */
    public boolean checkConnection() throws SQLException
    {
        if (!m_ConnectionProcessor.isConnected(m_Connection, m_UserName, m_UserPassword))
        {
            try
            {
                closeConnection();
            }
            catch (SQLException ex)
            {
                // The old connection is unusable anyway; reopen regardless.
            }
            try
            {
                openConnection(m_DbConnection, m_UserName, m_UserPassword);
                if (!m_ConnectionProcessor.isConnected(m_Connection, m_UserName, m_UserPassword))
                {
                    return false;
                }
                return true;
            }
            catch (Exception ex)
            {
                throw ex instanceof SQLException ? (SQLException) ex : new SQLException(ex.getMessage(), ex);
            }
        }
        return true;
    }
}
