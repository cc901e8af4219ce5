/*
 * Sybase-specific table work layered over the generic TableProcessor: reading column metadata,
 * adding type details to column properties, dropping tables, views and whole schemas, renaming
 * tables and building cached row sets. Each DDL method builds its statement with
 * toQuotedIdentifier and runs it on a fresh Statement that a finally block closes. When
 * auto-commit is off, it commits only after the last statement reports success. Metadata comes
 * from running the query text that createValidQueryforMetadata supplies. createCachedRowSet may
 * lower the connection's isolation level for one read and sets it to read-committed afterwards.
 */
package com.elnetec.frameworks.hostservices.database.internal.sybase;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.SybaseCachedRowSetImpl;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.RowSetColumn;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SybaseTableProcessor extends TableProcessor

{
	// Trace logger for DBServer module
	private static HostServicesLogger logger = new HostServicesLogger(SybaseTableProcessor.class);

	// ---------------------------------- PROTECTED
	// MEMBERS---------------------------------------
	protected ResultSetMetaData lookupColumnMetaData(Connection dbConnection, String schemaName, String tableName) throws SQLException
	{
		// Only a copy of the metadata of the result set is used. The query text comes from
		// createValidQueryforMetadata.
		Statement statement = dbConnection.createStatement();
		try
		{
			String sqlQuery = createValidQueryforMetadata(dbConnection, schemaName, tableName);
			// The copy is taken while the result set is open, because closing the statement in the
			// finally block also closes the result set this metadata came from.
			return copyColumnMetaData(statement.executeQuery(sqlQuery).getMetaData());
		}
		finally
		{
			closeStatement(statement);
		}

	}

	// -----------------------------------------------------------------------------------------------------------

	protected boolean isDelimiteIndentifierRequired(String name)
	{
		// A name needs delimiting when it holds a space, a double or single quote, or any
		// lowercase letter. ORDERS needs none, while Orders and MY TABLE both do, and an empty
		// name returns false.
		boolean bRequired = false;
		if (name.contains(" ") || name.contains("\"") || name.contains("'"))
		{
			bRequired = true;
		}
		else if (containsLower(name))
		{
			bRequired = true;
		}
		return bRequired;
	}

	/**
	 * Quotes every name and doubles each quote inside it, so a"b becomes "a""b". A null name
	 * becomes the quoted text null.
	 */
	private static String toQuotedIdentifier(String name)
	{
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Stops at the first character that Character.isLowerCase accepts; digits, underscores and
	 * uppercase letters never set the flag.
	 */
	protected boolean containsLower(String name)
	{
		boolean isLower = false;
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

	// ---------------------------------- PUBLIC
	// MEMBERS-----------------------------------------

	public Vector<Properties> getTableColumnProperties(Connection dbConnection, String schemaName, String tableName) throws SQLException
	{
		// The base class's list is what gets returned; this method only overwrites TYPE_NAME and
		// COLUMN_SIZE in its entries with values from the driver's result-set metadata.
		Vector<Properties> tableColumnProperties = super.getTableColumnProperties(dbConnection, schemaName, tableName);
		ResultSet rsColumns = null;

		String sqlQuery = createValidQueryforMetadata(dbConnection, schemaName, tableName);

		Statement columnStatement = dbConnection.createStatement();
		try
		{
		rsColumns = columnStatement.executeQuery(sqlQuery);
		ResultSetMetaData rsMD = rsColumns.getMetaData();

		int columnCount = rsMD.getColumnCount();

		Map<String, Properties> columnMapping = new HashMap<String, Properties>(columnCount);

		// Maps each column name to its uppercased type name and its precision as text. A column
		// reported as varchar with precision 30 gives TYPE_NAME VARCHAR and COLUMN_SIZE 30.
		for (int i = 1; i <= columnCount; i++)
		{
			Properties rsMDProps = new Properties();
			rsMDProps.put("TYPE_NAME", rsMD.getColumnTypeName(i).toUpperCase());

			int size = rsMD.getPrecision(i);
			rsMDProps.put("COLUMN_SIZE", Integer.toString(size));

			columnMapping.put(rsMD.getColumnName(i), rsMDProps);
		}

		// Entries are matched by exact COLUMN_NAME in the HashMap, so a name differing in case
		// finds nothing and keeps the base values.
		for (Properties p : tableColumnProperties)
		{
			Properties updatedProps = columnMapping.get(p.get("COLUMN_NAME"));
			if (updatedProps != null)
			{
				p.putAll(updatedProps);
			}
		}
		}
		finally
		{
			closeStatement(columnStatement);
		}

		return tableColumnProperties;
	}

	// -----------------------------------------------------------------------------------------------------------
	public boolean deleteSchema(Connection dbConnection, String schemaName) throws SQLException
	{
		boolean bResults = false;
		Statement stmt = null;
		// Every listed object is dropped before the schema, and the schema is dropped only if each
		// drop returned an update count of zero. With auto-commit off, nothing is committed before
		// DROP SCHEMA succeeds, so all drops share one commit.
		Vector<String> tableNames = getTableNames(dbConnection, schemaName);
		if (tableNames != null)
		{
			int totalNumTables = tableNames.size();
			int numTablesDeleted = 0;
			String curTableName = null;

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
					logger.debug("deleteSchema - TableName: " + tableName);

					// DROP TABLE stmt
					String strStmt = null;
					if ((schemaName == null) || (schemaName.length() == 0))
					{
						strStmt = dropType + toQuotedIdentifier(tableName);
					}
					else
					{
						strStmt = dropType + toQuotedIdentifier(schemaName) + "." + toQuotedIdentifier(tableName);
					}

					logger.debug("deleteSchema - Statement: " + strStmt);
					stmt = dbConnection.createStatement();
					int retCode = stmt.executeUpdate(strStmt);
					logger.debug("deleteSchema - TableName: " + tableName + " retCode: " + retCode);
					// A non-zero update count ends the loop, and later objects are not tried. An
					// exception from executeUpdate leaves the method after the finally closes the
					// statement.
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
					closeStatement(stmt);
				}
			}

			// The counts differ only after a non-zero count, and the message names the object the
			// loop stopped at. With an empty list both counts are zero and the method goes
			// straight on to DROP SCHEMA.
			if (numTablesDeleted != totalNumTables)
			{
				String msg = "Unable to delete table" + " '" + curTableName + " in schema '" + schemaName + "'";
				throw new SQLException(msg);
			}
		}

		// finally delete schema
		try
		{
			logger.debug("deleteSchema - SchemaeName: " + schemaName);

			// DROP SCHEMA stmt
			String strStmt = "DROP SCHEMA " + toQuotedIdentifier(schemaName);

			logger.debug("deleteSchema - Statement: " + strStmt);
			stmt = dbConnection.createStatement();
			int retCode = stmt.executeUpdate(strStmt);
			logger.debug("deleteSchema - SchemaName: " + schemaName + " retCode: " + retCode);

			// Only a zero update count is success; any other count returns false without
			// committing.
			if (retCode == 0)
			{
				bResults = true;
			}

			if (bResults == true)
			{
				if (dbConnection.getAutoCommit() == false)
				{
					try
					{
						dbConnection.commit();
					}
					catch (SQLException exception)
					{
						bResults = false;
						// continue to throw the exception
						throw exception;
					}
				}
			}
		}
		finally
		{
			closeStatement(stmt);
		}

		return bResults;
	}

//-----------------------------------------------------------------------------------------------------------
	public boolean deleteTable(Connection dbConnection, String schemaName, String tableName) throws SQLException
	{
		boolean bResults = false;
		Statement stmt = null;
		try
		{
			logger.debug("deleteTable - SchemaName: " + schemaName + " TableName: " + tableName);

			// DROP TABLE stmt
			String strStmt = null;
			if ((schemaName == null) || (schemaName.length() == 0))
			{
				strStmt = "DROP TABLE " + toQuotedIdentifier(tableName);
			}
			else
			{
				strStmt = "DROP TABLE " + toQuotedIdentifier(schemaName) + "." + toQuotedIdentifier(tableName);
			}

			logger.debug("deleteTable - Statement: " + strStmt);
			stmt = dbConnection.createStatement();
			int retCode = stmt.executeUpdate(strStmt);
			logger.debug("deleteTable - TableName: " + tableName + " retCode: " + retCode);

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
						// continue to throw the exception
						throw exception;
					}
				}
			}
		}
		finally
		{
			closeStatement(stmt);
		}

		return bResults;

	}

//-----------------------------------------------------------------------------------------------------------
	public boolean renameTable(Connection dbConnection, String schemaName, String tableName, String newTableName) throws SQLException
	{
		boolean bResults = false;
		Statement stmt = null;
		try
		{
			// schemaName is only logged and takes no part in the SP_RENAME statement.
			logger.debug("renameTable - SchemaName: " + schemaName + " TableName: " + tableName + " NewTableName: " + newTableName);
		
			// Rename table
			// Sybase: SP_RENAME "OLDTABLE","NEWTABLE"

			String strStmt = "SP_RENAME " + toQuotedIdentifier(tableName) + "," + toQuotedIdentifier(newTableName);
			stmt = dbConnection.createStatement();
			logger.debug("EXECUTE STATEMENT: " + strStmt);
			// execute is true only for a result set: a rename that raises no exception succeeded
			stmt.execute(strStmt);
			bResults = true;

			if (bResults == true)
			{
				if (dbConnection.getAutoCommit() == false)
				{
					try
					{
						dbConnection.commit();
					}
					catch (SQLException exception)
					{
						bResults = false;
						// continue to throw the exception
						throw exception;
					}
				}
			}
	   	}
		finally
		{
			closeStatement(stmt);
		}

		return bResults;
	}
	// -----------------------------------------------------------------------------------------------------------

	 /** 
     * SybaseTableProcessor needs to create its own CachedRowSetImpl subclass 
     * 
     * 
     * @param dbConnection 
     *            Database connection. 
     * @param session 
     *            SessionInfo instance containing session information. 
     * @param origColumns
     * 			  Map of column data
     * @return cachedRowSet 
     *            CachedRowSetImpl instance. 
     * @throws SQLException 
     */ 
    protected CachedRowSetImpl createCachedRowSet(Connection dbConnection, SessionInfo session, Map<String, RowSetColumn> origColumns)  throws SQLException
    { 
        // Uses the Sybase row-set subclass and copies paging, command, schema and table from the
        // session before any rows are read.
        CachedRowSetImpl rowSet = new SybaseCachedRowSetImpl(dbConnection);
        rowSet.setPageSize(session.getPageSize()); 
        rowSet.setCommand(session.getSqlCommand()); 
        rowSet.setSchemaName(session.getSchemaName()); 
        rowSet.setTableName(session.getTableName()); 
        
        // When the session asks for uncommitted reads (value Y), the isolation level is lowered
        // for this query. The finally block sets READ_COMMITTED whether the read succeeded or
        // failed.
        if (session.getUncommitedReads().equals("Y"))
        	dbConnection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

        PreparedStatement pstmt = null; 
        ResultSet rs = null; 
        try
        {
        try 
        { 
            pstmt = dbConnection.prepareStatement(session.getSqlCommand(), java.sql.ResultSet.TYPE_FORWARD_ONLY, java.sql.ResultSet.CONCUR_READ_ONLY);  //Make rs ReadOnly
            rs = pstmt.executeQuery(); 
        } 
        catch (SQLException sqlEx)  
        { 
            // The failure is logged with its SQLSTATE and rethrown unchanged; the outer finally
            // still closes the statement and resets isolation.
            logger.error("Trying to reconnect...");
            logger.error("SQL Exception with SQLSTATE: " + sqlEx.getSQLState(), sqlEx);
        	throw sqlEx; 
        } 

        // Rows reach the caller only through the row set, filled from this forward-only, read-only
        // result from the session's start row on.
        rowSet.populate(rs, origColumns, session.getStartRow()); 
        rs.close(); 
        pstmt.close(); 
        }
        finally
        {
        	closeStatement(pstmt);
        	if (session.getUncommitedReads().equals("Y"))
        		dbConnection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        }
        
        return rowSet; 
    } 


}
