/*
 * DB2 LUW table work over the generic TableProcessor: reading column metadata, dropping tables,
 * views and schemas, renaming tables, and telling which column is an identity column. DDL
 * statements are built with toQuotedIdentifier and run on a fresh Statement closed in a finally
 * block. They are committed only when auto-commit is off and the statement reported success.
 * createColumnAttributeRetriever returns a UDBColumnAttributeRetriever whose constructor queries
 * the catalog once; isAutoIncrement then answers from the stored column number.
 */
package com.elnetec.frameworks.hostservices.database.internal.udb;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.database.internal.generic.TableProcessor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class UDBTableProcessor extends TableProcessor

{

	// Trace logger for DBServer module
	private static HostServicesLogger logger = new HostServicesLogger(UDBTableProcessor.class);

	protected ResultSetMetaData lookupColumnMetaData(Connection dbConnection, String schemaName, String tableName) throws SQLException
	{
		Statement statement = dbConnection.createStatement();
		try
		{
			String sqlQuery = createValidQueryforMetadata(dbConnection, schemaName, tableName);
			// The metadata is copied before the finally closes the statement, which would also
			// close the result set it came from.
			return copyColumnMetaData(statement.executeQuery(sqlQuery).getMetaData());
		}
		finally
		{
			closeStatement(statement);
		}

	}

	
	protected boolean isDelimiteIndentifierRequired(String name)
	{
		// True for a space, either quote or any lowercase letter: ORDERS gives false, Orders and A
		// B give true.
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

	private static String toQuotedIdentifier(String name)
	{
		// Always quotes and doubles inner quotes, so MY"T becomes "MY""T".
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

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

	public boolean deleteSchema(Connection dbConnection, String schemaName) throws SQLException
	{
		boolean bResults = false;
		Statement stmt = null;
		// Each listed table and view is dropped before DROP SCHEMA ... RESTRICT, which DB2 refuses
		// while the schema still holds objects. A non-zero update count stops the loop and raises
		// an SQLException naming that object.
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

			if (numTablesDeleted != totalNumTables)
			{
				String msg = "Unable to delete table" + " '" + curTableName + "' in schema '" + schemaName + "'";
				throw new SQLException(msg);
			}
		}

		// finally delete schema
		try
		{
			logger.debug("deleteSchema - SchemaeName: " + schemaName);

			// DROP SCHEMA stmt
			String strStmt = "DROP SCHEMA " + toQuotedIdentifier(schemaName) + " RESTRICT";

			logger.debug("deleteSchema - Statement: " + strStmt);
			stmt = dbConnection.createStatement();
			int retCode = stmt.executeUpdate(strStmt);
			logger.debug("deleteSchema - SchemaName: " + schemaName + " retCode: " + retCode);

			// With auto-commit off, the table drops and the schema drop end in this one commit; a
			// non-zero count returns false uncommitted.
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

	public boolean deleteTable(Connection dbConnection, String schemaName, String tableName) throws SQLException
	{
		boolean bResults = false;
		Statement stmt = null;
		try
		{
			logger.debug("deleteTable - SchemaName: " + schemaName + " TableName: " + tableName);

			// DROP TABLE stmt
			String strStmt = null;
			// A null or empty schema leaves the table name unqualified.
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

	public boolean renameTable(Connection dbConnection, String schemaName, String tableName, String newTableName) throws SQLException
	{
		boolean bResults = false;
		Statement stmt = null;
		try
		{
			logger.debug("renameTable - SchemaName: " + schemaName + " TableName: " + tableName + " NewTableName: " + newTableName);
		
			// Rename table using RENAME TABLE "SCHEMA"."OLDTABLE" TO "NEWTABLE"
			String strStmt = "RENAME TABLE " + toQuotedIdentifier(tableName) + " TO " + toQuotedIdentifier(newTableName);
			// Only the old name is qualified by the schema; the new name stays bare, as in RENAME
			// TABLE "S"."A" TO "B".
			if ((schemaName != null) && (schemaName.length() > 0))
			{
				strStmt = "RENAME TABLE " + toQuotedIdentifier(schemaName) + "." + toQuotedIdentifier(tableName) + " TO " + toQuotedIdentifier(newTableName);
			}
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
	
	

	/**
	 * Holds the catalog column number of the table's identity column, or -1 when there is none or
	 * the lookup failed.
	 */
	private class UDBColumnAttributeRetriever implements IColumnAttributeRetriever{
		
		 private static final String IDENTITY_QUERY = 
			 		"SELECT COLNO FROM SYSCAT.COLUMNS WHERE TABSCHEMA = ? AND TABNAME = ? AND IDENTITY = 'Y'";
		 private int identityColumnIndex;
		
		
		 public UDBColumnAttributeRetriever (Connection dbConnection, String schemaName, String tableName)
		 {
			//For UDB, there exists only one identity column
			//so we just need to retrieve the information of whether the column
			//at index is an identity column
			PreparedStatement stmt = null;
			try{
				//get IdentityColumn
				stmt = dbConnection.prepareStatement(IDENTITY_QUERY);
				// Schema and table are bound exactly as given, so they must match the catalog's
				// spelling for the equality test to find the row.
				stmt.setString(1, schemaName);
				stmt.setString(2, tableName);
			
				ResultSet rs = stmt.executeQuery();
				// Only the first row is read.
				identityColumnIndex = rs.next() ? rs.getInt(1): -1;
			}
			catch(SQLException e)
			{
				// A failed catalog query is swallowed, and the table is then treated as having no
				// identity column.
				identityColumnIndex = -1;
			}
			finally
			{
				closeStatement(stmt);
			}

		 }
		
		@Override
		public boolean isAutoIncrement(int columnIndex) throws SQLException {
			
			// COLNO is zero-based, columnIndex is one-based
			if(identityColumnIndex == columnIndex - 1)
			{
				return true;
			}
			
			return false;
		}
		
	}
	
	@Override
	protected IColumnAttributeRetriever createColumnAttributeRetriever(Connection dbConnection, String schemaName, String tableName)
			throws SQLException {
		
		// Each call runs the identity query anew against the catalog.
		return new UDBColumnAttributeRetriever(dbConnection, schemaName, tableName);
	}
}
