/*
 * Oracle-specific table operations built on TableProcessor. They build quoted DROP and ALTER
 * statements for schemas, tables and views, and commit after a successful statement when
 * autocommit is off. They also decide when an identifier needs double quotes, normalise TIMESTAMP
 * type names and look up identity columns in ALL_TAB_COLUMNS. deleteSchema first drops every table
 * and view listed for the schema, then the schema itself, and throws an SQLException if any drop
 * does not report a zero count.
 */
package com.elnetec.frameworks.hostservices.database.internal.oracle;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ORATableProcessor extends TableProcessor
{
    private static HostServicesLogger logger = new HostServicesLogger(ORATableProcessor.class);

    /**
     * Looks up the table's identity column once, at construction, and answers isAutoIncrement by
     * comparing column positions with it.
     */
    private class OracleColumnAttributeRetriever implements IColumnAttributeRetriever
    {
        /**
         * OWNER and TABLE_NAME are compared exactly, so the schema and table must be given in
         * their stored case.
         */
        private static final String IDENTITY_QUERY = "SELECT COLUMN_ID FROM ALL_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? AND IDENTITY_COLUMN = 'YES'";
        private int identityColumnIndex;
        
        public OracleColumnAttributeRetriever(Connection dbConnection, String schemaName, String tableName)
        {
            try (PreparedStatement stmt = dbConnection.prepareStatement(IDENTITY_QUERY))
            {
                stmt.setString(1, schemaName);
                stmt.setString(2, tableName);
                ResultSet rs = stmt.executeQuery();
              
                // Only the first row is read, so at most one identity column is recognised. No row
                // or any SQLException gives -1, which matches no column because Oracle column
                // positions start at 1.
                identityColumnIndex = (rs.next()) ? rs.getInt(1) : -1;
            }
            catch (SQLException e)
            {
                identityColumnIndex = -1;
            }
        }
        @Override
        public boolean isAutoIncrement(int columnIndex) throws SQLException
        {
            // The index is compared with COLUMN_ID, the position in the table definition, e.g.
            // with COLUMN_ID 1, isAutoIncrement(1) is true and isAutoIncrement(2) is false.
            if (identityColumnIndex == columnIndex)
            {
                return true;
            }
            return false;
        }
    }

    // Doubles embedded double quotes so the name stays inside its quoted identifier
    private static String escapeQuotes(String name)
    {
       // For example, the name a"b becomes a""b, which the callers wrap as "a""b".
       return name == null ? null : name.replace("\"", "\"\"");
    }

    @Override
    protected ResultSetMetaData lookupColumnMetaData(Connection dbConnection, String schemaName, String tableName) throws SQLException
    {
       // Only a copy of the metadata of the result is used; no rows are read.
       Statement statement = dbConnection.createStatement();
       try
       {
          final String sqlQuery = createValidQueryforMetadata(dbConnection,schemaName,tableName);
          // The copy is taken while the statement is still open, since closing a statement also
          // closes its result set.
          return copyColumnMetaData(statement.executeQuery(sqlQuery).getMetaData());
       }
       finally
       {
          this.closeStatement(statement);
       }
    }

    @Override
    protected boolean isDelimiteIndentifierRequired(String name)
    {
       //Assume oracle identifiers are case-sensitive
       boolean bRequired = false;
       // Unquoted Oracle names are folded to upper case, so any lowercase letter, space or quote
       // mark needs quoting. For example, ORDERS needs none, while Orders and MY TABLE do.
       if (name.contains(" ") || name.contains("\"") || name.contains("'") || containsLower(name) ) 
       { 
          bRequired = true; 
       } 
          
       return bRequired;
    }
    
    protected boolean containsLower(String name)
    {
       boolean isLower = false;
       // Stops at the first lowercase letter; an empty name or one of digits, underscores and
       // capitals gives false.
       for (int i = 0; i < name.length(); i++) 
       {
          if (Character.isLowerCase(name.charAt(i))) 
          {
             isLower = true;
             break;
          }
       }
       return isLower;
    }
    
    /**
     * Delete all the tables in the given schema and delete the schema.
     */
    @Override
    public boolean deleteSchema(Connection dbConnection, String schemaName) throws SQLException
    {
        boolean bResults = false;
        Statement stmt = null;
        // A null list skips the drop loop and goes straight to dropping the schema.
        Vector<String> tableNames = this.getTableNames(dbConnection, schemaName);
        if (tableNames != null)
        {
           String curTableName = null;
           
           int totalNumTables = tableNames.size();
           int numTablesDeleted = 0;
           for (String tableName : tableNames)
           {
              // The list holds resource URIs (dbtable:///S/T, dbview:///S/T): each is dropped by its name,
              // a view as a view.
              boolean isView = tableName.startsWith("dbview:");
              tableName = tableName.substring(tableName.lastIndexOf('/') + 1);
              String dropType = isView ? "DROP VIEW " : "DROP TABLE ";
              curTableName = tableName;
              try
              {
                 String strStmt = null;
                 if (schemaName == null || schemaName.length() == 0)
                 {
                    // Views are dropped without CASCADE CONSTRAINTS; tables also drop the foreign
                    // keys that reference them.
                    strStmt = dropType + "\"" + escapeQuotes(tableName) + 
                              "\"" + (isView ? "" : " CASCADE CONSTRAINTS");
                 }
                 else
                 {
                    strStmt = dropType + "\"" + escapeQuotes(schemaName) +
                              "\".\"" + escapeQuotes(tableName) + "\"" + (isView ? "" : " CASCADE CONSTRAINTS");
                 }
                 logger.debug("deleteTable - Statement: " + strStmt);
    
                 stmt = dbConnection.createStatement();
                 int retCode = stmt.executeUpdate(strStmt);
                 logger.debug("deleteTable - TableName: " + tableName + " retCode: " + retCode);
                 // JDBC reports 0 for statements that return no rows, so 0 counts as a drop; any
                 // other count stops the loop.
                 if (retCode == 0)
                 {
                    numTablesDeleted++;
                 }
                 else
                 {
                    break;
                 }
              }
              finally
              {
                 // Each iteration's statement is closed before the next one is created. An
                 // SQLException from a drop still propagates directly after this close.
                 this.closeStatement(stmt);
              }
           }
           
           // A loop that stopped early leaves the counts unequal, e.g. three names and a non-zero
           // count on the second gives 1 of 3, naming the second table. The schema is then not
           // dropped.
           if (numTablesDeleted != totalNumTables)
           {
              throw new SQLException("Unable to delete table '" + curTableName + " in schema '" + schemaName + "'");
           }
        }
        
        try
        {
           logger.debug("deleteSchema - SchemaeName: " + schemaName);
           // Runs only after every listed table and view is dropped. A zero count is success, and
           // with autocommit off a commit follows; a failed commit clears the result and rethrows.
           String strStmt = "DROP SCHEMA \"" + escapeQuotes(schemaName) + "\"";
           logger.debug("deleteSchema - Statement: " + strStmt);
       
           stmt = dbConnection.createStatement();
           int retCode = stmt.executeUpdate(strStmt);
           logger.debug("deleteSchema - SchemaName: " + schemaName + " retCode: " + retCode);
           if (retCode == 0)
           {
               bResults = true;
               if (dbConnection.getAutoCommit() == false)
               {
                   try
                   {
                     dbConnection.commit();
                   }
                   catch (SQLException exception)
                   {
                     bResults = false;
                     throw exception;
                   }
               }
           }
        }
        finally
        {
           this.closeStatement(stmt);
        }
        return bResults;
    }
    
    @Override
    public boolean deleteTable(Connection dbConnection, String schemaName, String tableName) throws SQLException
    {
        boolean bResults = false;
        Statement stmt = null;
        try
        {
           logger.debug("deleteTable - SchemaName: " + schemaName + " TableName: " + tableName);
           String strStmt = null;
           // Names are always quoted here, so they must be given in their stored case (emp does
           // not match EMP). Without a schema, the name resolves in the session's current schema.
           if (schemaName == null || schemaName.length() == 0)
           {
              strStmt = "DROP TABLE \"" + escapeQuotes(tableName) + 
                        "\" CASCADE CONSTRAINTS";
           }
           else
           { 
              strStmt = "DROP TABLE \"" + escapeQuotes(schemaName) +
                        "\".\"" + escapeQuotes(tableName) + "\" CASCADE CONSTRAINTS";
           }
           logger.debug("deleteTable - Statement: " + strStmt);
        
           stmt = dbConnection.createStatement();
           int retCode = stmt.executeUpdate(strStmt);
           logger.debug("deleteTable - TableName: " + tableName + " retCode: " + retCode);
           // Same rule as deleteSchema: a zero count is success, then a commit when autocommit is
           // off, and a failed commit clears the result and rethrows.
           if (retCode == 0)
           {
               bResults = true;
               if (dbConnection.getAutoCommit() == false)
               {
                   try
                   {
                     dbConnection.commit();
                   }
                   catch (SQLException exception)
                   {
                     bResults = false;
                     throw exception;
                   }
               }
           }
        }
        finally
        {
           this.closeStatement(stmt);
        }
        return bResults;
    }
        
    @Override
    public boolean renameTable(Connection dbConnection, String schemaName, String tableName, String newTableName) throws SQLException
    {
        boolean bResults = false;
        Statement stmt = null;
        try
        {
           logger.debug("renameTable - SchemaName: " + schemaName + " TableName: " + tableName +
                        " NewTableName: " + newTableName);
           String strStmt = null;
           // The statement is created before the SQL text, so the finally block closes it on every
           // path after this point.
           stmt = dbConnection.createStatement();
           if (schemaName == null || schemaName.length() == 0)
           {
              strStmt = "ALTER TABLE \"" + escapeQuotes(tableName) + "\" RENAME TO \"" +
                        escapeQuotes(newTableName) + "\"";
           }
           else
           {
              strStmt = "ALTER TABLE \"" + escapeQuotes(schemaName) + "\".\"" +
                        escapeQuotes(tableName) + "\" RENAME TO \"" +
                        escapeQuotes(newTableName) + "\"";
           }
           logger.debug("EXECUTE STATEMENT: " + strStmt);
           // execute is true only for a result set: a rename that raises no exception succeeded
           stmt.execute(strStmt);
           bResults = true;
           if(bResults)
           {
             // Connections from ORAConnectionProcessor have autocommit off, so this commit runs
             // for them.
             if (dbConnection.getAutoCommit() == false)
             {
                try
                {
                  dbConnection.commit();
                }
                catch (SQLException exception)
                {
                  bResults = false;
                  throw exception;
                }
             }
           } 
        }
        finally
        {
           this.closeStatement(stmt);
        }
        return bResults;
    }
    
    @Override
    protected String getTypeName(ResultSet rsColumns) throws SQLException
    {
       String columnType = rsColumns.getString("TYPE_NAME");
       
       int columnJDBCDataType = rsColumns.getInt("DATA_TYPE");
       
       // The name is shortened only when DATA_TYPE is Types.TIMESTAMP and TYPE_NAME starts with
       // TIMESTAMP in any case. For example, TIMESTAMP(6) becomes TIMESTAMP; other names pass
       // through as given.
       if (columnJDBCDataType == java.sql.Types.TIMESTAMP &&
           columnType.toUpperCase().startsWith("TIMESTAMP"))
       {
            return "TIMESTAMP";
       }
       return columnType;
    }
    
    @Override
    protected IColumnAttributeRetriever createColumnAttributeRetriever(Connection dbConnection, String schemaName, String tableName) throws SQLException
    {
        // Each call builds a new retriever, which runs the identity query against this connection
        // in its constructor.
        return new OracleColumnAttributeRetriever(dbConnection, schemaName, tableName);
    }
}
