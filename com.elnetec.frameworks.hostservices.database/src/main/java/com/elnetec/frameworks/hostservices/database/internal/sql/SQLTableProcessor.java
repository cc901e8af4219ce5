/*
 * Runs metadata lookups and DDL for SQL Server-type connections. It reads a table's column
 * metadata, decides when an identifier needs double-quote delimiting, and drops schemas and tables
 * or renames tables. Statements are built as strings with double-quoted names, except a
 * schema-qualified rename, which passes its names to sp_rename as parameters. Each mutating method
 * creates its own statement and closes it in finally through the inherited closeStatement. It
 * commits only when auto-commit is off, as on connections opened by SQLConnectionProcessor.
 */
package com.elnetec.frameworks.hostservices.database.internal.sql;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SQLTableProcessor extends TableProcessor {

    private static HostServicesLogger logger = new HostServicesLogger(SQLTableProcessor.class);

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor#lookupColumnMetaData(java.sql.Connection, java.lang.String, java.lang.String)
     */
    @Override
    protected ResultSetMetaData lookupColumnMetaData(Connection dbConnection, String schemaName, String tableName)
            throws SQLException {
        // Created before the try so that finally closes it whether building the query, running it
        // or copying the metadata fails.
        Statement statement = dbConnection.createStatement();
        try {
            String sqlQuery = createValidQueryforMetadata(dbConnection, schemaName, tableName);
            // Only a copy of the column metadata of the result set is returned, not its rows.
            return copyColumnMetaData(statement.executeQuery(sqlQuery).getMetaData());
        } finally {
            closeStatement(statement);
        }
    }

    /**
     * Delimiting is required for a space, a double quote, a single quote or any lowercase letter;
     * e.g. "ORDERS" needs none, while "Orders" and "ORDER ITEMS" both do.
     */
    @Override
    protected boolean isDelimiteIndentifierRequired(String name) {
        boolean bRequired = false;
        if (name.contains(" ") || name.contains("\"") || name.contains("'") || containsLower(name)) {
            bRequired = true;
        }
        return bRequired;
    }
    
    /**
     * Stops at the first lowercase character; an empty name yields false.
     */
    protected boolean containsLower(String name) {
        boolean isLower = false;
        for (int i=0; i<name.length(); i++) {
            if (Character.isLowerCase(name.charAt(i))) {
                isLower = true;
                break;
            }
        }
        return isLower;
    }

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor#deleteSchema(java.sql.Connection, java.lang.String)
     */
    @Override
    public boolean deleteSchema(Connection dbConnection, String schemaName) throws SQLException {
        // Drops each listed table or view and stops at the first failure, then drops the schema
        // and commits. The result is true only when DROP SCHEMA reports 0 and any needed commit
        // succeeds.
        boolean bResults = false;
        Statement stmt = null;
        
        // A null list skips the table loop and goes straight to DROP SCHEMA; an empty list also
        // passes the count check below, since 0 equals 0.
        Vector<String> tableNames = getTableNames(dbConnection, schemaName);
        if (tableNames != null) {
            int totalNumTables = tableNames.size();
            int numTablesDeleted = 0;
            String curTableName = null;
            
            for (String tableName : tableNames) {
                // The list holds resource URIs (dbtable:///S/T, dbview:///S/T): each is dropped by its name,
                // a view as a view.
                boolean isView = tableName.startsWith("dbview:");
                tableName = tableName.substring(tableName.lastIndexOf('/') + 1);
                String dropType = isView ? "DROP VIEW " : "DROP TABLE ";
                curTableName = tableName;
                
                // Stays -1 unless executeUpdate returns; an exception from it leaves the method
                // once finally has closed the statement.
                int retCode = -1;
                try {
                    logger.debug("deleteSchema - TableName: " + tableName);
                    String strStmt = null;
                    if((schemaName != null) && (schemaName.length() != 0))
                        strStmt = dropType + "\"" + schemaName+"\".\""+tableName+ "\"";
                    else
                        strStmt = dropType + "\"" + tableName + "\"";
                    logger.debug("deleteSchema - Statement: " + strStmt);
                    stmt = dbConnection.createStatement();
                    
                    // A JDBC executeUpdate returns 0 for DDL, so 0 is the success value tested
                    // below.
                    retCode = stmt.executeUpdate(strStmt);
                    logger.debug("deleteSchema - TableName: " + tableName + " retCode: " + retCode );
                }
                finally {
                    closeStatement(stmt);
                }
                
                if (retCode == 0) {
                    numTablesDeleted++;
                }
                else {
                    // stop at the first table that could not be dropped
                    break;
                }
            }
            
            // curTableName holds the last name tried, which is the one that stopped the loop; e.g.
            // with 3 listed and 2 dropped, the third is reported.
            if (numTablesDeleted != totalNumTables) {
                throw new SQLException("Unable to delete table '" + curTableName + " in schema '" + schemaName + "'");
            }
        }
        
        try {
            logger.debug("deleteSchema - SchemaeName: " + schemaName);
            String strStmt = "DROP SCHEMA " + "\"" + schemaName + "\"";
            logger.debug("deleteSchema - Statement: " + strStmt);
            stmt = dbConnection.createStatement();
            
            int retCode = stmt.executeUpdate(strStmt);
            logger.debug("deleteSchema - SchemaName: " + schemaName + " retCode: " + retCode );
            // When auto-commit is off, this commit also covers the table drops above, which ran on
            // the same connection without a commit of their own.
            if (retCode == 0) {
                bResults = true; 
                if (!dbConnection.getAutoCommit())
                {            
                    try {
                        dbConnection.commit();
                    }
                    catch (SQLException exception) {
                        bResults = false;
                        throw exception;
                    }
                }
            }
        }
        finally {
            closeStatement(stmt);
        }

        return bResults;
    }

    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor#deleteTable(java.sql.Connection, java.lang.String, java.lang.String)
     */
    @Override
    public boolean deleteTable(Connection dbConnection, String schemaName, String tableName) throws SQLException {
        // Qualifies the table by schema only when schemaName is non-empty, e.g. DROP TABLE
        // "S"."T". The result is true only when executeUpdate reports 0 and any needed commit
        // succeeds; any other count returns false without a commit.
        boolean bResults = false;
        Statement stmt = null;
        
        try {
            logger.debug("deleteTable - SchemaName: " + schemaName + " TableName: " + tableName);
            String strStmt = null;
            if((schemaName != null) && (schemaName.length() != 0))
                strStmt = "DROP TABLE " + "\"" + schemaName+"\".\""+tableName+ "\"";
            else
                strStmt = "DROP TABLE " + "\"" + tableName + "\"";
            logger.debug("deleteTable - Statement: " + strStmt);
            stmt = dbConnection.createStatement();
            
            int retCode = stmt.executeUpdate(strStmt);
            logger.debug("deleteTable - TableName: " + tableName + " retCode: " + retCode );
            if (retCode == 0) {                
                bResults = true;
                if (!dbConnection.getAutoCommit())
                {            
                    try {
                        dbConnection.commit();
                    }
                    catch (SQLException exception) {
                        bResults = false;
                        throw exception;
                    }
                }
            }
        }
        finally {
            closeStatement(stmt);
        }
        
        return bResults;
    }

    /**
     * Returns true whenever sp_rename raises no exception, committing first when auto-commit is
     * off.
     */
    @Override
    public boolean renameTable(Connection dbConnection, String schemaName, String tableName, String newTableName) throws SQLException {
        boolean bResults = false;
        Statement stmt = null;
        
        try {
            logger.debug("renameTable - SchemaName: " + schemaName + " TableName: " + tableName + " NewTableName: " + newTableName);
            // sp_rename receives the table name qualified by schemaName when one is given.
            if ((schemaName != null) && (schemaName.length() != 0)) {
                // E.g. schema "dbo", table "Orders" and new name "Orders2" bind "dbo.Orders" and
                // "Orders2"; the new name is never qualified.
                CallableStatement cstmt = dbConnection.prepareCall("{call SP_RENAME(?, ?)}");
                // Held in stmt so the finally block closes the callable statement as well.
                stmt = cstmt;
                cstmt.setString(1, schemaName + "." + tableName);
                cstmt.setString(2, newTableName);
                logger.debug("EXECUTE STATEMENT: SP_RENAME " + schemaName + "." + tableName + ", " + newTableName);
                cstmt.execute();
            } else {
                // Sent as plain text with both names in double quotes, e.g. SP_RENAME
                // "Orders","Orders2".
                String strStmt = "SP_RENAME " + "\"" + tableName+ "\",\"" + newTableName+ "\"" ;
                stmt = dbConnection.createStatement();
                logger.debug("EXECUTE STATEMENT: "+ strStmt);
                // execute is true only for a result set: a rename that raises no exception succeeded
                stmt.execute(strStmt);
            }
            bResults = true;
            if (bResults && !dbConnection.getAutoCommit()) {
                try {
                    dbConnection.commit();
                } catch (SQLException exception) {
                    bResults = false;
                    throw exception;
                }
            }
        } finally {
            closeStatement(stmt);
        }

        return bResults;
    }
}
