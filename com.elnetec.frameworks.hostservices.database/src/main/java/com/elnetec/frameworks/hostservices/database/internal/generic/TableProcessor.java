/*
 * Serves JDBC table and view access for host-service requests. It lists schemas, tables and
 * columns through DatabaseMetaData, and getTableData routes each load request by its OPERATION
 * property to metadata-only, SELECT, PAGE or LOB handling. A SELECT parses the SQL with the
 * Eclipse DTP query parser and checks that the session's table appears in it. It then rewrites the
 * select list and ORDER BY so the rows can be written back, and fills a CachedRowSetImpl kept in a
 * SessionInfo keyed by schema and table. PAGE, LOB and saveResourceData reuse that session, so a
 * SELECT must run first; releaseResourceData closes the row set and any audit file and drops the
 * session. Every metadata lookup switches the connection to auto-commit and restores the earlier
 * setting in a finally block.
 */
package com.elnetec.frameworks.hostservices.database.internal.generic;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.RowResults;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.IRowSetColumnFactory;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.RowSetColumn;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.RowSetColumnFactory;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.driverhelper.DriverHelperFactory;
import com.elnetec.frameworks.hostservices.database.common.driverhelper.IDriverHelper;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;
import com.elnetec.frameworks.hostservices.database.common.utilities.DatabaseUtils;
import com.elnetec.frameworks.hostservices.database.internal.audit.AuditFileImpl;
import com.elnetec.frameworks.hostservices.database.resources.Messages;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.spi.SyncProviderException;

import org.eclipse.datatools.modelbase.sql.query.OrderByOrdinal;
import org.eclipse.datatools.modelbase.sql.query.OrderByValueExpression;
import org.eclipse.datatools.modelbase.sql.query.QueryCombined;
import org.eclipse.datatools.modelbase.sql.query.QueryExpressionBody;
import org.eclipse.datatools.modelbase.sql.query.QueryExpressionRoot;
import org.eclipse.datatools.modelbase.sql.query.QueryResultSpecification;
import org.eclipse.datatools.modelbase.sql.query.QuerySelect;
import org.eclipse.datatools.modelbase.sql.query.QuerySelectStatement;
import org.eclipse.datatools.modelbase.sql.query.QueryStatement;
import org.eclipse.datatools.modelbase.sql.query.ResultColumn;
import org.eclipse.datatools.modelbase.sql.query.ResultTableAllColumns;
import org.eclipse.datatools.modelbase.sql.query.SQLQueryModelFactory;
import org.eclipse.datatools.modelbase.sql.query.ValueExpressionColumn;
import org.eclipse.datatools.modelbase.sql.query.helper.StatementHelper;
import org.eclipse.datatools.modelbase.sql.query.helper.TableHelper;
import org.eclipse.datatools.modelbase.sql.query.impl.TableInDatabaseImpl;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceFormat;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceInfo;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.statements.SQLStatement;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.datatools.sqltools.parsers.sql.SQLParserException;
import org.eclipse.datatools.sqltools.parsers.sql.SQLParserInternalException;
import org.eclipse.datatools.sqltools.parsers.sql.query.SQLQueryParseResult;
import org.eclipse.datatools.sqltools.parsers.sql.query.SQLQueryParserFactory;
import org.eclipse.datatools.sqltools.parsers.sql.query.SQLQueryParserManager;
import org.eclipse.datatools.sqltools.parsers.sql.query.SQLQueryParserManagerProvider;

/**
 * Contains all data, logic and business processing for a specific database
 */
@SuppressWarnings("unchecked")
abstract public class TableProcessor
{
	
	// static declarations
	private static HostServicesLogger logger = new HostServicesLogger(TableProcessor.class);
	/**
	 * MessageFormat pattern filled by createValidQueryforMetadata with the quoted schema as {0}
	 * and the quoted table as {1}; the always-false condition returns no rows, so executing it
	 * yields only column metadata.
	 */
	protected static final String METADATA_QUERY = "SELECT * FROM {0}.{1} WHERE 1 = 2";
	/**
	 * Relative directory handed to AuditFileImpl when a SELECT carries AUDIT=Y; with a "/"
	 * separator it reads HostServices/Database/AuditLogs.
	 */
	private final static String CONFIGURATION_DIRECTORY =  "HostServices" + File.separator + "Database" + File.separator + "AuditLogs";
	/**
	 * Log prefix, followed by the SQLState of the exception being logged.
	 */
	private static final String SQL_EXCEPTION_MSG =  "SQL Exception with SQLSTATE: ";	

    // instance declarations
    private final Map<String,SessionInfo> sessions = new HashMap<>();
    
    
	// constants
	private static final int SCHEMA_NAME_INDEX = 1;

	/**
	 * One-based column positions in the ResultSet of DatabaseMetaData.getTables, per the JDBC
	 * layout: 2 is TABLE_SCHEM, 3 is TABLE_NAME and 4 is TABLE_TYPE.
	 */
	private static final int TABLE_SCHEM = 2;

	private static final int TABLE_NAME = 3;

	private static final int TABLE_TYPE = 4;

	private static final String TABLE_TYPE_TABLE = "TABLE";

	private static final String TABLE_TYPE_VIEW = "VIEW";
	  
    /**
     * This identifies the column attribute properties that are not a part of the result set for an SQL SELECT request.  These attributes must be obtained by querying the JDBC meta data of the table.
     */
    protected final static String IS_METADATA_PROPERTIES = "IS_METADATA_PROPERTIES";
    
    
    /**
     * This identifies a table name that is the name of a join of multiple tables for the result set of an SQL SELECT request.
     */
    private final static String JOIN_TABLE = "*JOINTABLE*";
    
    
    /*
     * DefaultColumnAttributeRetriever Class
     */
    private class DefaultColumnAttributeRetriever implements IColumnAttributeRetriever 
    {
    	
    	/**
    	 * Filled once in the constructor, so each isAutoIncrement call reads the copied metadata
    	 * instead of querying again.
    	 */
    	private final ResultSetMetaData columnMetaData;
    	
    	
    	/*
    	 * Constructor
    	 */
    	public DefaultColumnAttributeRetriever(Connection dbConnection, String schemaName, String tableName) throws SQLException
    	{
    		// Runs the WHERE 1 = 2 query once for the whole table; the copy stays readable after
    		// that statement is closed.
    		columnMetaData = lookupColumnMetaData(dbConnection, schemaName, tableName);
    	}
    	
    	
    	/*
    	 * Method that will lookup whether a column is identified as being defined with the auto-increment attribute.
    	 */
    	@Override
		public boolean isAutoIncrement(int columnIndex) throws SQLException 
		{
			// columnIndex is one-based in result set column order; getTableColumnProperties passes
			// each column's ORDINAL_POSITION here.
			return columnMetaData.isAutoIncrement(columnIndex);
		}
    	
    }
    
    
    /**
     * Protected interface that identifies possible column attributes that must be obtained from column meta-data or AutoIncrementMetaData
     */
    protected interface IColumnAttributeRetriever
    {
    	/**
    	 * Returned by createColumnAttributeRetriever, which a subclass can override to answer
    	 * auto-increment from another source than DefaultColumnAttributeRetriever.
    	 */
    	public boolean isAutoIncrement(int columnIndex) throws SQLException;
    }
    
    
	/**
	 * Session information describes the entire environment needed for a cached rowset and all
	 * the backup/wait states which maybe needed for between client interactions.  
	 */
	protected class SessionInfo
	{
		// instance fields
		String id = null;
        /**
         * Row set filled by the latest SELECT; a new SELECT closes and replaces it, and PAGE, LOB
         * and release requests work on whichever one is stored here.
         */
        CachedRowSetImpl rowSet;
		/**
		 * Each SELECT resets this to 1; createCachedRowSet hands it to populate as the first row
		 * to load.
		 */
		private int startRow = 0;
		/**
		 * From FDMAXR, 2000 when absent; set on every row set built for this session.
		 */
		private int pageSize = 0;
		/**
		 * Holds the rewritten SQL of the last SELECT; it stays null until a SELECT succeeds far
		 * enough to store it, and PAGE and LOB requests refuse to run while it is null.
		 */
		private String sqlCommand = null;
		private String schemaName = null;
		private String tableName = null;
		/**
		 * Open while the last SELECT asked for AUDIT=Y; a later SELECT without auditing or
		 * releaseResourceData closes it, and saveResourceData passes it, possibly null, to
		 * acceptChanges.
		 */
		AuditFile auditFile = null;
		/**
		 * Either "Y" or "N", set by every SELECT; createCachedRowSet and doPageRequest compare it
		 * with equals, so it must be set before either runs.
		 */
		private String uncommitedReads = null;
		
		
		public String getSqlCommand()
		{
			return sqlCommand;
		}

		public void setSqlCommand( String sqlCommand )
		{
			this.sqlCommand = sqlCommand;
		}

		public int getStartRow()
		{
			return startRow;
		}

		public void setStartRow( int startRow )
		{
			this.startRow = startRow;
		}

		public String getUncommitedReads()
		{
			return uncommitedReads;
		}

		public void setUncommitedReads( String uncommitedReads )
		{
			this.uncommitedReads = uncommitedReads;
		}

		public int getPageSize()
		{
			return pageSize;
		}

		public void setPageSize( int pageSize )
		{
			this.pageSize = pageSize;
		}

		public String getSchemaName()
		{
			return schemaName;
		}

		public void setSchemaName( String schemaName )
		{
			this.schemaName = schemaName;
		}

		public String getTableName()
		{
			return tableName;
		}

		public void setTableName( String tableName )
		{
			this.tableName = tableName;
		}
		
	}
	
	
	/**
	 * Executes a dummy query to pull the column meta data.
	 * @param dbConnection
	 * @param tableName
	 * @return
	 */
	protected ResultSetMetaData lookupColumnMetaData( Connection dbConnection, String schemaName, String tableName ) throws SQLException 
	{
		// The WHERE 1 = 2 query matches no rows; only a copy of its ResultSetMetaData is returned.
		Statement statement = dbConnection.createStatement();	
		// The finally block closes the statement whether the query succeeds or throws.
		try
		{
			// Names are quoted per the driver's identifier quote string, so mixed-case or special
			// table names reach the database as written.
			String sqlQuery = createValidQueryforMetadata(dbConnection, schemaName, tableName);		
			// The result set is not closed separately: under JDBC, closing its statement in the
			// finally block closes it too.
			return copyColumnMetaData( statement.executeQuery( sqlQuery ).getMetaData() );
		}
		finally
		{
			closeStatement( statement );
		}
	}
	
	
	/**
	 * Copies the column metadata of a result set, so that it stays readable once its statement is
	 * closed. Negative display sizes, precisions and scales, which RowSetMetaDataImpl rejects, are
	 * copied as 0, and a vendor type code that is no java.sql.Types code as 0.
	 */
	protected ResultSetMetaData copyColumnMetaData( ResultSetMetaData rsmd ) throws SQLException
	{
		// javax.sql.rowset's standalone metadata holder, which keeps its values after the source
		// result set is gone.
		RowSetMetaDataImpl copy = new RowSetMetaDataImpl();
		int numCols = rsmd.getColumnCount();
		// The column count must be set first, since each per-column setter below checks its index
		// against it.
		copy.setColumnCount( numCols );
		
		// JDBC column indexes run from 1 to the column count inclusive.
		for( int col = 1; col <= numCols; col++ )
		{
			copy.setAutoIncrement( col, rsmd.isAutoIncrement( col ) );
			copy.setCaseSensitive( col, rsmd.isCaseSensitive( col ) );
			copy.setCurrency( col, rsmd.isCurrency( col ) );
			copy.setNullable( col, rsmd.isNullable( col ) );
			copy.setSigned( col, rsmd.isSigned( col ) );
			copy.setSearchable( col, rsmd.isSearchable( col ) );
			// For example a driver reporting -1 as display size for an unbounded column stores 0
			// here; the same clamp applies to precision and scale below.
			copy.setColumnDisplaySize( col, Math.max( rsmd.getColumnDisplaySize( col ), 0 ) );
			copy.setColumnLabel( col, rsmd.getColumnLabel( col ) );
			copy.setColumnName( col, rsmd.getColumnName( col ) );
			copy.setSchemaName( col, rsmd.getSchemaName( col ) );
			copy.setPrecision( col, Math.max( rsmd.getPrecision( col ), 0 ) );
			copy.setScale( col, Math.max( rsmd.getScale( col ), 0 ) );
			copy.setTableName( col, rsmd.getTableName( col ) );
			copy.setCatalogName( col, rsmd.getCatalogName( col ) );
			copy.setColumnTypeName( col, rsmd.getColumnTypeName( col ) );
			try
			{
				copy.setColumnType( col, rsmd.getColumnType( col ) );
			}
			catch( SQLException vendorType )
			{
				// RowSetMetaDataImpl takes only java.sql.Types codes; the type name above still names it
			}
		}
		return copy;
	}
	

	/**
	 * Returns a list of schema names
	 * @param dbConnection - Connection for the default database
	 * @return Vector of names
	 */
	public Vector<String> getSchemaNames( Connection dbConnection )
			throws SQLException
	{
		// Filled in driver order, one trimmed name per schema row.
		Vector<String> schemaNames = new Vector();
		ResultSet resultSet = null;
		// Saved so the finally block can put the connection back the way the caller had it.
		boolean autoCommit = dbConnection.getAutoCommit();

		try
		{
			DatabaseMetaData dbmd = dbConnection.getMetaData();

			// Metadata lookups run in auto-commit mode; the original mode is restored in finally
			// even when the lookup throws.
			if (autoCommit == false)
			{
				dbConnection.setAutoCommit(true);
			}

			resultSet = dbmd.getSchemas();

			while (resultSet.next() == true)
			{
				// Trimming drops padding, so a name returned as "APP   " is stored as "APP".
				schemaNames.addElement(resultSet.getString(SCHEMA_NAME_INDEX)
						.trim());
			}

			return schemaNames;
		}
		finally
		{
			try
			{
				// A failure to restore auto-commit is only logged, so it does not replace the
				// result or an exception already in flight.
				dbConnection.setAutoCommit( autoCommit );
			}
			catch( Exception ex )
			{
				logger.error( ex.getMessage() );
			}
			
			if (resultSet != null)
			{
				try
				{
					resultSet.close();
				}
				catch (Exception ex)
				{
					logger.error(ex.getMessage());
				}

				resultSet = null;
			}
		}
	}

	
	/**
	 * Returns a list of table names for a specific schema
	 * @param dbConnection -Connection for the default database
	 * @param schemaMask - name that serves as a filter for the schema
	 * @return Vector of names
	 */
	public Vector<String> getTableNames( Connection dbConnection, String schemaMask )
			throws SQLException
	{
		// Delegates with "*" as the table filter; like the schema filter, it is trimmed and passed
		// through DatabaseUtils.getEscapedString before it reaches getTables.
		return getTableNames(dbConnection, schemaMask, "*");
	}
	
	
	/**
	 * Returns a list of table names for a specific schema
	 * @param dbConnection - Connection for the default database
	 * @param schemaSeq - name that serves as a filter for the schema
	 * @param tableSeq - name that serves as a filter for obtaining the table names
	 * @return Vector of names
	 */
	public Vector<String> getTableNames( Connection dbConnection,  String schemaSeq, String tableSeq) 
					throws SQLException
	{
		Vector<String> tableNames = new Vector();
		ResultSet resultSet = null;
		boolean autoCommit = dbConnection.getAutoCommit();

		try
		{
			// Restricts the lookup to the two types this method can turn into resource names.
			String[] tbl = new String[2];
			tbl[0] = TABLE_TYPE_TABLE;
			tbl[1] = TABLE_TYPE_VIEW;
			
			DatabaseMetaData dbmd = dbConnection.getMetaData();

			try
			{
				if (autoCommit == false)
				{
					dbConnection.setAutoCommit(true);
				}

				
				// A null catalog leaves the catalog out of the search; both filters are trimmed
				// and handed through DatabaseUtils.getEscapedString together with the driver
				// metadata.
				resultSet = dbmd.getTables(null, DatabaseUtils.getEscapedString(dbmd, schemaSeq.trim()), DatabaseUtils.getEscapedString(dbmd, tableSeq.trim()), tbl);
			}
			catch (SQLException sqle)
			{
				// Rethrown unchanged; the outer finally still restores auto-commit and closes any
				// result set.
				throw sqle;
			}

			while (resultSet.next() == true)
			{
				String strResourceURI = null;
				String tableName = resultSet.getString(TABLE_NAME).trim();
				String tableType = resultSet.getString(TABLE_TYPE).trim();
				String schemName = resultSet.getString(TABLE_SCHEM).trim();
								
				if (tableType.compareToIgnoreCase(TABLE_TYPE_TABLE) == 0)
				{
					strResourceURI = "dbtable:///" + schemName + "/" + tableName;
				}
				else if (tableType.compareToIgnoreCase(TABLE_TYPE_VIEW) == 0)
				{
					strResourceURI = "dbview:///" + schemName + "/" + tableName;
				}

				// One entry is added per row of the metadata result, in the order the driver
				// returns them.
				tableNames.addElement(strResourceURI);
			}

			return tableNames;
		}
		finally
		{
			try
			{
				dbConnection.setAutoCommit( autoCommit );
			}
			catch( Exception ex )
			{
				logger.error( ex.getMessage() );
			}
			
			if (resultSet != null)
			{
				try
				{
					resultSet.close();
				}
				catch (Exception ex)
				{
					logger.error(ex.getMessage());
				}

				resultSet = null;
			}
		}
	}
	

	/**
	 * Returns the column names for a specific table under a specific schema
	 * @param dbConnection - Connection for the default database
	 * @param schemaName - Schema name
	 * @param tableName - table name
	 * @return Vector of names
	 */
	public Vector<String>  getTableColumns(Connection dbConnection, String schemaName, String tableName)
			throws SQLException
	{
		// Filled in the order DatabaseMetaData.getColumns returns the columns.
		Vector<String> columnNames = new Vector();
		ResultSet resultSetsColumns = null;
		boolean autoCommit = dbConnection.getAutoCommit();

		try
		{
			DatabaseMetaData dbmd = dbConnection.getMetaData();

			if (autoCommit == false)
			{
				dbConnection.setAutoCommit(true);
			}

			// "%" is the JDBC pattern matching every column name; schema and table are trimmed and
			// escaped the same way as in getTableNames.
			resultSetsColumns = dbmd.getColumns(null, DatabaseUtils.getEscapedString(dbmd, schemaName.trim()),
					DatabaseUtils.getEscapedString(dbmd, tableName.trim()), "%");
		
			while (resultSetsColumns.next() == true)
			{
				// Read by label, so the position of COLUMN_NAME in the driver's result does not
				// matter.
				String columnName = resultSetsColumns.getString(	"COLUMN_NAME").trim();
				columnNames.add(columnName);
			}

			return columnNames;
		}
		finally
		{
			try
			{
				dbConnection.setAutoCommit( autoCommit );
			}
			catch( Exception ex )
			{
				logger.error( ex.getMessage() );
			}
			
			if (resultSetsColumns != null)
			{
				try
				{
					resultSetsColumns.close();
				}
				catch (Exception ex)
				{
					logger.error(ex.getMessage());
				}

				resultSetsColumns = null;
			}
		}
	}

	
	
	/**
	 * Executes a specified SQL statement and returns the results as a byte buffer.and might contain Properties or a HostServicesMetaData object.
	 * @param dbConnection - Connection for the default database manager
	 * @param schemaName - Schema name
	 * @param tableName - table name
	 * @param loadParms - The data model that contains the parameters for the current operation.
	 * @return HostServicesResourceData object containing a rowset or other meta and/or resource data
	 * @throws SQLException
	 */
	public HostServicesResourceData getTableData( Connection dbConnection, String schemaName, String tableName, HostServicesLoadResourceDataParms loadParms ) throws SQLException
	{
		// Create the HostServices data model
		HostServicesResourceData resourceData = HostServicesObjectFactory.createHostServicesResourceData("jdbc");

		// Find my session or create a new one
		String sessionId = schemaName + "_" + tableName;
		// Session key is schema and table joined by "_", so APP and ORDERS give "APP_ORDERS"; the
		// same key finds the session again in later PAGE, LOB, save and release calls.
		SessionInfo session = sessions.get( sessionId );
		
		if( session == null )
		{
			session = new SessionInfo();
			session.id = sessionId;
			session.setSchemaName(schemaName);
			session.setTableName(tableName);
			sessions.put( sessionId, session );
		}
		
		// Process the parameters taking possible defaults on missing parameters
		Properties props = null;

		// The provider parameter object carries all request settings; the ReadOnly value from
		// loadParms overwrites any ReadOnly entry already in it.
		if( loadParms.getProviderParmObject() instanceof Properties )
		{
			props = (Properties)loadParms.getProviderParmObject();
			
			// Update the ReadOnly indicator
	    	if( loadParms.isReadOnly() == true )
			{
	    		props.put( "ReadOnly", "TRUE" );
			}
			else
			{
				props.put( "ReadOnly", "FALSE" );
			}			
		}

		// A missing OPERATION reads as "", which matches no branch below and ends in the
		// invalid-operation SQLException.
		String operation = props.getProperty( "OPERATION", "" );
		// Built for every request, including PAGE and LOB, though only the METADATAONLY and SELECT
		// paths pass it on.
		Vector<Properties> extendedProperties = getExtendedProperties(dbConnection);	
		
		try 
		{
			if( operation.equals( "METADATAONLY" ) == true )
			{
				doMetaDataOnlyRequest( resourceData, schemaName, tableName, extendedProperties, dbConnection );
			}
			else if( operation.equals( "SELECT" ) == true )
			{
				doSelectRequest(session, resourceData, extendedProperties, dbConnection, props);
			}
			else if( operation.equals( "PAGE" ) == true )
			{
				doPageRequest(session, resourceData, dbConnection, schemaName,	tableName, props);
			}
			else if( operation.equals( "LOB" ) == true )
			{
				doLobRequest( session, resourceData, props );
			}
			else
			{
				throw new SQLException( MessageFormat.format( Messages.TableProcessor_invalidOperation, operation ) );
			}
		}
		catch (SQLException sqlEx)
		{
			logger.error( SQL_EXCEPTION_MSG + sqlEx.getSQLState(), sqlEx );
			// The cast requires the connection to be a ConnectionWrapper; a result of 1 is turned
			// into a connection-timeout response and 2 into a query-timeout response, both
			// returned in resourceData, while any other result rethrows.
			int timeout = DatabaseUtils.checkTimeoutException( ((ConnectionWrapper)dbConnection).getDbmsType(), sqlEx );
			if( timeout == 1 )
			{
				HostServicesMessage response = HostServicesObjectFactory.createHostServicesErrorMessage( DatabaseConstants.DATABASE_CONNECTION_TIMEOUT, "hostservices_database_connection_timeout", null );
				resourceData.setResponse( response );
			}
			else if( timeout == 2 )
			{
				HostServicesMessage response = HostServicesObjectFactory.createHostServicesErrorMessage( DatabaseConstants.DATABASE_QUERY_TIMEOUT, "hostservices_database_query_timeout", null );
				resourceData.setResponse( response );   	
			}
			else
			{
				// Rethrown after logging, so the caller gets the original exception and no
				// resource data.
				throw sqlEx;
			}
		}

		return resourceData;
	}

	/**
	 * Returns one Properties entry marked IS_METADATA_PROPERTIES=true that carries the driver's
	 * identifier quote string; callers append it after the column entries so a consumer can tell
	 * it apart from column properties.
	 */
	private Vector<Properties> getExtendedProperties(Connection dbConnection) throws SQLException {
		Properties metadataProperties = new Properties();		
		metadataProperties.put( IS_METADATA_PROPERTIES, "true" );		
		
		DatabaseMetaData dbmd = dbConnection.getMetaData();
		// Trimmed, so a driver that reports " " because it does not quote identifiers stores an
		// empty QUOTE_STRING.
		String quoteString = dbmd.getIdentifierQuoteString().trim();		
		metadataProperties.put( "QUOTE_STRING", quoteString );
		
		Vector<Properties> extendedProperties = new Vector();
		extendedProperties.add(metadataProperties);
		return extendedProperties;
	}
	
    
	/**
	 * Returns one large-object value of the current session's row set as a file; it depends on a
	 * previous SELECT for the same table.
	 */
	private void doLobRequest( SessionInfo session, HostServicesResourceData resourceData, Properties props ) throws SQLException
	{
		// Make sure my session was previously initialized for the given table
		if( session.getSqlCommand() == null )
		{
			throw new SQLException( MessageFormat.format( Messages.TableProcessor_sessionNotInitialized, session.id ) );	
		}
		
		CachedRowSetImpl rowSet = session.rowSet;
		String uniqueRow = props.getProperty( "UNIQUEROWID" );
		String columnIndex = props.getProperty( "COLUMN_INDEX" );
		
		if( uniqueRow != null  &&  columnIndex != null )
		{
			// UNIQUEROWID must be a UUID string and COLUMN_INDEX an integer; malformed values
			// throw IllegalArgumentException or NumberFormatException rather than SQLException.
			UUID uniqueRowIdentifer = UUID.fromString( uniqueRow );
			int columnNumber = Integer.parseInt( columnIndex );

			// Positions the row set on the row carrying that identifier before the LOB column is
			// read from it.
			rowSet.absolute( uniqueRowIdentifer );
			// The content type is set even when no file comes back, in which case resourceData
			// carries no file data.
			resourceData.setContenttype( ".lob" );
			File file = rowSet.getLOBAsFile( columnNumber );

			if( file != null )
			{
				HostServicesFileData fileData = HostServicesObjectFactory.createHostServicesFileData();
				
				HostServicesJAXBUtilities.getInstance().setResourceDataObject( fileData, file );
				
				resourceData.setHostServicesFileData( fileData );
			}
		}
		else
		{
			throw new SQLException( Messages.TableProcessor_lobColumnNotFound );			
		}		
	}
	
	
	/**
	 * Runs a client SELECT: it validates the SQL against the session table, rewrites it into
	 * row-set form, optionally opens an audit file, fills a fresh row set and returns its bytes
	 * together with column metadata.
	 */
	private void doSelectRequest(SessionInfo session, HostServicesResourceData resourceData, 
			Vector<Properties> extendedProperties, Connection dbConnection, Properties props) 
					throws SQLException
	{
		logger.debug( "Properties: " + props );
		// The client's SQL; an empty default fails to parse and ends in the parse-error response
		// below.
		String sqlQuery = props.getProperty(  "SQL_DATA", "" );
		logger.info("Oringinal SQL DATA: " + sqlQuery);
		
		List<String> sqlTables = new ArrayList<String>(); 
		//validate table is part of query
		try {
			// Parse failures of any kind become a sql_parse_error response and the method returns
			// before the session is touched.
			sqlTables = getTablesFromSQLStatement( sqlQuery );
		}catch(Exception parseException) {
			//fail if parser cannot parse query
			String[] msgArgs = { sqlQuery };
			HostServicesMessage response = HostServicesObjectFactory.createHostServicesErrorMessage( "hostservices_database_sql_parse_error", msgArgs );
			resourceData.setResponse( response );
			logger.error(parseException);
			return;
		}
		
		
		// The check is an exact, case-sensitive string match: session APP/ORDERS requires
		// "APP.ORDERS" among the parsed table names.
		String fullSessionTableName = session.getSchemaName() + "." + session.getTableName();
		if( sqlTables.contains(fullSessionTableName) == false ) {
			String[] msgArgs = { fullSessionTableName, sqlTables.toString() };	
			HostServicesMessage response = HostServicesObjectFactory.createHostServicesErrorMessage( "hostservices_database_sql_no_session_table", msgArgs );
			
			resourceData.setResponse( response );
			logger.error(response.getMsgReason(), msgArgs );
			return;
		}

		String tableName = "";
		// More than one table reference, including the same table listed twice, counts as a join;
		// joins are forced read-only and unaudited whatever the request asked.
		if( sqlTables.size() > 1) {
			tableName = JOIN_TABLE;
			//overriding readonly property for join query 
			props.setProperty( "ReadOnly", "TRUE" );
			props.setProperty("AUDIT", "N");
		}
		else {
			tableName = session.getTableName();
		}

		logger.debug("Table Name: " + tableName);
		
		// Parse the parameters
		String pageSizeAsString = props.getProperty(  "FDMAXR", "2000" );
		// FDMAXR defaults to 2000 rows per page; a non-numeric value throws NumberFormatException.
		int pageSize = Integer.parseInt( pageSizeAsString );
		session.setPageSize( pageSize );
		// Every SELECT starts again from the first row.
		session.setStartRow( 1 );
		// Only the exact value "UR" enables uncommitted reads; anything else, including absence,
		// gives "N".
		session.setUncommitedReads( "UR".equals( props.getProperty( "UR" ) ) ? "Y" : "N" );
		// parameters for audit
		String audit = props.getProperty( "AUDIT", "N"  );
		// getTableData already wrote ReadOnly from loadParms, so the "TRUE" default applies only
		// when it was not set there.
		boolean readOnly = Boolean.parseBoolean( props.getProperty( "ReadOnly", "TRUE" ) );
		
		// Get column data properties from JDBC metadata
		Vector<Properties> columnData = null;
		// A join takes the supported columns of every referenced table filtered to the query's
		// result columns; a single-table query takes all columns of the session table.
		if( sqlTables.size() > 1 ) {
			columnData = new Vector<Properties>(getSupportedColumnsFromSQLStatement(sqlQuery, dbConnection));
		} else {
			columnData = getTableColumnProperties( dbConnection, session.getSchemaName(), session.getTableName());	
		}
	
		// Create Column Map from meta data
		Map<String, RowSetColumn> rowSetColumnMap = createRowSetColumnMap( dbConnection, columnData );
		
		// The rewritten SQL, not the client's text, is what gets stored and later executed for
		// this and every PAGE request.
		sqlQuery = resolveSQLStatementWithRowSet( sqlQuery, rowSetColumnMap, readOnly, session, sqlTables.size() > 1 );		
		session.setSqlCommand( sqlQuery );

		// Each audited SELECT closes any earlier audit file and opens a new one for the session
		// table.
		if( audit.equalsIgnoreCase("Y") ) 
		{
			if( session.auditFile != null )
			{
				session.auditFile.close();
			}
			// The audit file receives the same column map the row set is built from.
			session.auditFile = new AuditFileImpl( dbConnection, rowSetColumnMap, session.getSchemaName(), session.getTableName(), CONFIGURATION_DIRECTORY );
		}
		else if( session.auditFile != null )
		{
			// A SELECT without auditing ends the auditing that an earlier one asked for.
			session.auditFile.close();
			session.auditFile = null;
		}

		// Create CachedRowSet
		CachedRowSetImpl crs = createCachedRowSet( dbConnection, session, rowSetColumnMap );
		// The old row set is closed only after the new one has been created, so if creation
		// throws, session.rowSet still holds the previous one.
		if( session.rowSet != null )
		{
			session.rowSet.close();
		}
		// From here on PAGE and LOB requests operate on the new row set.
		session.rowSet = crs;		
		
		// Update the resource data
		if( crs.first() == false  )
		{
			// An empty result is a warning, not an error; the row set bytes and metadata are still
			// returned below.
			HostServicesMessage response = HostServicesObjectFactory.createHostServicesWarningMessage( "hostservices_database_no_data_status", null );
			resourceData.setResponse( response );			
		}	
		// Moves the cursor back before the first row, undoing the move made by first() before the
		// row set is serialized.
		crs.beforeFirst();
		HostServicesObjectFactory.setHostServicesByteData( resourceData, crs );
		
		// Update Meta Data
		Vector<Properties> meta = createMetaDataFromCachedRowSet( columnData, tableName, extendedProperties, crs.getMetaData(), rowSetColumnMap );
		// The metadata lists only selected columns, followed by the extended properties entry.
		HostServicesObjectFactory.setHostServicesMetaData( resourceData, meta );
	}
	
	
	/**
	 * Rewrites a SELECT so the row set can be saved back. The select list is expanded or checked,
	 * missing key columns are appended when the result is writable, and an ORDER BY is added when
	 * none exists. It returns the regenerated SQL, or the input unchanged when nothing was
	 * modified.
	 */
	private String resolveSQLStatementWithRowSet( String sqlQuery, Map<String, RowSetColumn> rowSetColumnMap, boolean readOnly, SessionInfo session, boolean joinQuery) throws SQLException 
	{
		// The parser manager is requested with null arguments for both parameters here and in the
		// other parsing methods of this class.
		SQLQueryParserManager parserManager = SQLQueryParserManagerProvider.getInstance().getParserManager(null, null);
		SQLQueryParserFactory queryParserFactor = (SQLQueryParserFactory)parserManager.getParserFactory();
		SQLQueryModelFactory queryModelFactory = SQLQueryModelFactory.eINSTANCE;    
		
	   	// Throws SQLException for the rejected statement types and wraps any other parser failure
	   	// in one.
	   	QuerySelectStatement resultObject = parseQuery(sqlQuery);
	   	List<?> columnExprList = null;
    	QueryExpressionBody body = resultObject.getQueryExpr().getQuery();	
	   
    	// Only a plain SELECT body is accepted; combined queries such as UNION reach this check
    	// and are rejected.
    	if( body instanceof QuerySelect == false)
	   	{
	   		throw new SQLException(MessageFormat.format( Messages.TableProcessor_nonSelectSQLError, sqlQuery ));
	   	}

	   	QuerySelect querySelect = (QuerySelect) body;
	   	
	   	// For a join the literal select clause is walked; for one table the parser's effective
	   	// result columns are used, and an empty effective list takes the rebuild path below.
	   	if(joinQuery) {
	   		columnExprList = querySelect.getSelectClause();
	   	}else {
	   		columnExprList = StatementHelper.getEffectiveResultColumns(resultObject);
	   	}
	   	
	   	SQLQuerySourceInfo sourceInfo = querySelect.getSourceInfo();
	   	SQLQuerySourceFormat sourceFormat = sourceInfo.getSqlFormat();
	   	// The quote character of the parsed SQL is used to delimit every identifier this method
	   	// generates.
	   	Character delimiter = sourceFormat.getDelimitedIdentifierQuote();
	   	// Key columns in column map order, which is the order of the column properties the map was
	   	// built from.
	   	List<RowSetColumn> keys = getKeyColumn(rowSetColumnMap);
	   	List<RowSetColumn> selectedColumns = new ArrayList<RowSetColumn>();
	   	List<?> orderbySpecList = resultObject.getOrderByClause();
	   	// Set whenever the select list changed, so the SQL is regenerated from the parse tree
	   	// instead of returned as given.
	   	boolean bModified = false;
	   	
	   	if(joinQuery) 
	   	{
	   		// Every select item of a join must be a plain column reference; for example SELECT
	   		// A.X, COUNT(*) fails here with a parse error because COUNT(*) is no column.
	   		if(columnExprList == null || columnExprList.size() <= 0) {
	   			throw new SQLException(MessageFormat.format( Messages.TableProcessor_sqlParseError, sqlQuery ));
	   		}
	   		
	   		for(int i=0; i<columnExprList.size(); i++) 
	   		{
	   	    		if (!(columnExprList.get(i) instanceof ResultColumn)) {
	   	    			throw new SQLException(MessageFormat.format( Messages.TableProcessor_sqlParseError, sqlQuery ));
	   	    		}
	   	    		
	   	    		ResultColumn resultCol = (ResultColumn)columnExprList.get(i);	   	
	   	    		if (resultCol.getValueExpr() instanceof ValueExpressionColumn) {
	   	    			findandSetMetaData(querySelect, (ValueExpressionColumn)resultCol.getValueExpr(), rowSetColumnMap, selectedColumns);	   	    			
	   	    		} else {
	   	    			throw new SQLException(MessageFormat.format( Messages.TableProcessor_sqlParseError, sqlQuery ));
	   	    		}   	    	
	   	   }	   		
	   	} else {
		   	// Each effective result column must be a column expression; the matching map entry is
		   	// marked selected and added to selectedColumns.
		   	if (columnExprList != null && columnExprList.size() > 0) 
		   	{	   		
		   		for(int i=0; i<columnExprList.size(); i++)
		   		{
			   		if (!(columnExprList.get(i) instanceof ValueExpressionColumn)) {
		    			throw new SQLException(MessageFormat.format( Messages.TableProcessor_sqlParseError, sqlQuery ));
		    		}
			   		findandSetMetaData(querySelect, (ValueExpressionColumn)columnExprList.get(i), rowSetColumnMap, selectedColumns);
		    		
		    	}
		   	} else {
		   		// No effective columns: the select clause is cleared of a lone star and rebuilt
		   		// from the column map.
		   		List queryResultSpecList = querySelect.getSelectClause();
		   		
				if(!queryResultSpecList.isEmpty()) 
				{
					// More than one item with no effective columns is rejected as unparseable.
					if(queryResultSpecList.size()>1) { 
						throw new SQLException(MessageFormat.format( Messages.TableProcessor_sqlParseError, sqlQuery ));
					} else {
						QueryResultSpecification spec = (QueryResultSpecification)queryResultSpecList.get(0);
						if (spec instanceof ResultTableAllColumns) 
						{
							 // A lone star such as SELECT * FROM APP.ORDERS is dropped so that the
							 // explicit column list added below replaces it.
							 if(spec.getSQL().trim().endsWith("*")) 
							 {
								 queryResultSpecList.clear();
							 }
						}
					}
				}
				
				// Add unselected columns
				Iterator<RowSetColumn> columns = rowSetColumnMap.values().iterator();
				
				while(columns.hasNext())
				{		
					RowSetColumn column = columns.next();
		
					// Add any column that the driver can support in the results
		    		if (column.getSupportLevel() > 0) 
		    		{
		    			ValueExpressionColumn valueExprCol = createValueExpressionColumn(column, queryParserFactor, delimiter);
		    	    		
		    	    		ResultColumn resCol = queryModelFactory.createResultColumn();
		    	    		resCol.setValueExpr(valueExprCol);
		    	    		queryResultSpecList.add(resCol);
		    	    		column.setSelected(true);
		    	    		selectedColumns.add( column );	
		    		}
		    		
				}
				// The select clause always changes on this path, so the SQL must be regenerated.
				bModified = true;
		   	}
	   	}
	   		    	
	   	// For a simple query add extra meta data columns to get full updatable capabilities
	    // in order to save back to the database
	   	if( readOnly == false )
	   	{
	   		// Key columns are appended only when the query has no UNION, WITH, GROUP BY or
	   		// DISTINCT.
	   		if( isKeyAppendableQuery(resultObject, rowSetColumnMap))
	    	   	{
	   	    		List<RowSetColumn> leftKeys = null;
	    	   	 	if (!keys.isEmpty()) 
	    	    		{
	    	    			// For example with keys ID and CODE and a select list of ID only, CODE
	    	    			// is appended; columns added here are not marked selected, so they
	    	    			// stay out of the returned metadata.
	    	    			leftKeys = getMissedKeyColumn(selectedColumns, keys);
	    	    			if (leftKeys != null && leftKeys.size() > 0) 
	    	    			{
	    	    				List queryResultSpecList = querySelect.getSelectClause();
		    	       		
	    	    				for(int i=0; i<leftKeys.size(); i++)
	    	    				{
		        				ValueExpressionColumn valueExprCol = createValueExpressionColumn(leftKeys.get(i), queryParserFactor, delimiter);
		        				if(valueExprCol != null)
		        				{
		    	        				ResultColumn resCol = queryModelFactory.createResultColumn();
		    	        				resCol.setValueExpr(valueExprCol);
		    	        				queryResultSpecList.add(resCol);
		        				}
	    	    				} 
	    	    				bModified = true;
	    	    			}
	    	       	} 
	    	
	    	    	// Without any key column, every unselected column that reports isWhereable is
	    	    	// appended instead, also without being marked selected.
	    	    	if (keys.isEmpty() && selectedColumns.size() < rowSetColumnMap.keySet().size()) 
	    	    	{
	    	    		List queryResultSpecList = querySelect.getSelectClause();
	    	    		
	    	    		Iterator<RowSetColumn> columns = rowSetColumnMap.values().iterator();
	    	    		
	    	    		while(columns.hasNext())
	    	    		{
	    	    			RowSetColumn column = columns.next();
	    	    			
	    	    			if(!selectedColumns.contains(column) && column.isWhereable() )
	    	    			{
	    	    				ValueExpressionColumn valueExprCol = createValueExpressionColumn(column, queryParserFactor, delimiter);
	        	    			
	    	            			ResultColumn resCol = queryModelFactory.createResultColumn();
	    	            			resCol.setValueExpr(valueExprCol);
	    	            			queryResultSpecList.add(resCol);
	    	    			}
	    	    		}
	    	    		bModified = true;
	    	    	}
	    	    }
	    	}
	    	   
	    	// An ORDER BY is generated only when the client query has none; a client ORDER BY is
	    	// kept as written.
	    	if(orderbySpecList == null || orderbySpecList.isEmpty()) 
	    	{
	    	List sortSpecList = querySelect.getSortSpecList();
	   		ValueExpressionColumn valueExprCol;
	   		
	    	// With keys on a single table, the sort is on the key columns in map order; keys ID
	    	// then CODE give ORDER BY "ID", "CODE". A DISTINCT or GROUP BY query, which may not
	    	// sort on columns it does not select, sorts on its selected columns instead.
	    	if (!keys.isEmpty()&& !joinQuery && isKeyAppendableQuery(resultObject, rowSetColumnMap)) 
	    	{
	    		for(RowSetColumn key : keys)
	    		{
	    			OrderByValueExpression exp = queryModelFactory.createOrderByValueExpression();
	    			valueExprCol = createValueExpressionColumn(key, queryParserFactor, delimiter); 
	    			exp.setValueExpr(valueExprCol);
	    			sortSpecList.add(exp);
	    		}
	    	} 
	    	else if (columnExprList != null && columnExprList.size() > 0) 
	    	{
	    		// Ordinal sort over the select items: each item that maps to an orderable column
	    		// adds its one-based position, so the third item yields ORDER BY 3.
	    		for(int i=0; i< columnExprList.size(); i++) 
	    		{
	    			valueExprCol = null;
	    			
	    			if(columnExprList.get(i) instanceof ValueExpressionColumn) {
	    				valueExprCol = (ValueExpressionColumn)columnExprList.get(i);
	    			} else if(columnExprList.get(i) instanceof ResultColumn) {
	    				ResultColumn resultCol = (ResultColumn)columnExprList.get(i);
	    				
	    				if (resultCol.getValueExpr() instanceof ValueExpressionColumn) {
	    					valueExprCol = (ValueExpressionColumn)resultCol.getValueExpr();
	    				}
	    			}
	    			
	    			if(valueExprCol != null) 
	    			{
	    			ResultColumn resCol = StatementHelper.findResultColumnForColumnExpression(querySelect, valueExprCol);
	    			if(resCol != null) 
	    			{
	    					String schemaName = null;
	    				String tableName = null;
	    				if(valueExprCol.getParentTableExpr() != null)
	    				{
		    					Table table = TableHelper.getTableForTableExpression(valueExprCol.getParentTableExpr());
		    					
		    					if(table != null)
		    					{
		    						tableName = table.getName();
		    						
		    						Schema schema = table.getSchema();
		    						if(schema != null)
		    						{
		    							schemaName = schema.getName();
		    						}
		    					}
	    				}
	    				else if(valueExprCol.getTableExpr() != null)
	    				{
	    					Table table = TableHelper.getTableForTableExpression(valueExprCol.getTableExpr());
		    					
		    					if(table != null)
		    					{
		    						tableName = table.getName();
		    					
		    						Schema schema = table.getSchema();
		    						if(schema != null)
		    						{
		    							schemaName = schema.getName();
		    						}
		    					}
	    				}
	    				// Matching is by column name, narrowed by table and schema only when the
	    				// parser resolved them.
	    				RowSetColumn column = getMatchedColumn(rowSetColumnMap, valueExprCol.getName(), tableName, schemaName);
	    				
	    				if(column != null && column.isOrderbyable()) {
		    					OrderByOrdinal exp = queryModelFactory.createOrderByOrdinal();
	    					exp.setOrdinalValue(i+1);
	    					sortSpecList.add(exp);
	    				}
	    				}
	    			}        	    			
			}
	    	} 
	    	else 
	    	{
	    		// Sorts on the selected columns, in the order they were selected, skipping any
	    		// that are not orderable.
	    		for(int i=0; i<selectedColumns.size(); i++) 
	    		{
	    			if(selectedColumns.get(i).isOrderbyable())
	    			{
	    				OrderByValueExpression exp = queryModelFactory.createOrderByValueExpression();
	        	    		valueExprCol = createValueExpressionColumn(selectedColumns.get(i), queryParserFactor, delimiter);
	        	    		exp.setValueExpr(valueExprCol);
	        	    		sortSpecList.add(exp);
	    			}
	    		}
	    	}
	    	// Adding a sort always changes the statement, so the SQL is regenerated from the
	    	// select itself.
	    	bModified = true;  
	    	sqlQuery = querySelect.getSQL();
	    	}
	    	else if(bModified)
	    	{
	    		// Only the select list changed: the select is set back on the statement and the
	    		// whole statement is regenerated, so the client's ORDER BY survives.
	    		resultObject.getQueryExpr().setQuery(querySelect);	   		
	    		sqlQuery = resultObject.getSQL();
	   	}
		logger.debug("Generated query is " + sqlQuery);
	   	return sqlQuery;   	
	}
	
	
	/**
	 * Builds a parser column expression with each present name part delimited, e.g. delimiter '"'
	 * and APP.ORDERS.ID give "ID" qualified by "ORDERS" and "APP"; returns null when the column or
	 * its name is null.
	 */
	protected ValueExpressionColumn createValueExpressionColumn(RowSetColumn column, SQLQueryParserFactory queryParserFactor, Character delimiter) 
	{
		ValueExpressionColumn valueExpCol = null;
		if(column != null && column.getColumnName() != null) 
		{
			String columnName = column.getColumnName();
			String tableName = column.getTableName();
			String schemaName = column.getSchemaName();
			if(tableName != null) 
			{
				tableName = delimiter + tableName + delimiter; 
			}
			if(schemaName != null) 
			{
				schemaName = delimiter + schemaName + delimiter; 
			}
			valueExpCol = queryParserFactor.createColumnExpression(delimiter + columnName + delimiter, tableName, schemaName);
		}
		return valueExpCol;
	}

	
	/**
	 * Returns the keys not found in the selected list, keeping key order; membership is tested
	 * with List.contains.
	 */
	protected List<RowSetColumn> getMissedKeyColumn(List<RowSetColumn> columnExprListg, List<RowSetColumn> keys)
	{
		List<RowSetColumn> missedKeys = new ArrayList<RowSetColumn>();
		
		for(RowSetColumn key : keys)
		{
			if (!columnExprListg.contains(key)) 
			{
				missedKeys.add(key);
			}
		}
		return missedKeys;
	}
   
	
	/**
	 * Collects key columns in map iteration order, which for the LinkedHashMap from
	 * createRowSetColumnMap is the column properties order.
	 */
	protected List<RowSetColumn> getKeyColumn(Map<String, RowSetColumn> rowSetColumnMap)
	{
		List<RowSetColumn> keys = new ArrayList<RowSetColumn>();
		Iterator<RowSetColumn> columns = rowSetColumnMap.values().iterator();
		
		while(columns.hasNext())
		{
			RowSetColumn column = columns.next();
			if(column.isKeyColumn())
			{
	    			keys.add(column);
	    		}    			
		}
		return keys;	
	}
	
	
	/**
	 * Returns the first map column whose name equals columnName exactly; a null table or schema
	 * name places no restriction on that part.
	 */
	protected RowSetColumn getMatchedColumn(Map<String, RowSetColumn> rowSetColumnMap, String columnName, String tableName, String schemaName)
	{
		Iterator<RowSetColumn> columns = rowSetColumnMap.values().iterator();
		
		while(columns.hasNext())
		{
			RowSetColumn column = columns.next();
			
			if(column.getColumnName().equals(columnName))
			{
	    			if(tableName == null || tableName.equals(column.getTableName())){
	    				if(schemaName == null || schemaName.equals(column.getSchemaName())){
	    					return column;
	    				}
	    			}
			}    			
		}
		return null;	
	}
	
	
	/**
	 * Resolves a column expression to its result column, takes the table and schema from the
	 * parser's table reference, and marks the first map column matching all known parts as
	 * selected. No match adds nothing; a missing result column throws.
	 */
	protected void findandSetMetaData(QuerySelect querySelect, ValueExpressionColumn colExpr, 
			Map<String, RowSetColumn> rowSetColumnMap, List<RowSetColumn> selectedColumns) throws SQLException
	{
		ResultColumn resultCol = StatementHelper.findResultColumnForColumnExpression(querySelect, colExpr);
    		if( resultCol != null) 
    		{
    			String columnName = colExpr.getName();
    			String tableName = null;
    			String schemaName = null;
    			if(((ValueExpressionColumn)resultCol.getValueExpr()).getTableExpr() != null){
    				Table table = TableHelper.getTableForTableExpression(((ValueExpressionColumn)resultCol.getValueExpr()).getTableExpr());
    				if(table != null){
    					tableName = table.getName();
    				
	    				Schema schema = table.getSchema();
	    				if(schema != null){
	    					schemaName = schema.getName();
	    				}
    				}
    			}
    			
    			
    			Iterator<RowSetColumn> columns = rowSetColumnMap.values().iterator();
    			
    			while(columns.hasNext())
    			{
    				RowSetColumn column = columns.next();
    				if(column.getColumnName().equals(columnName))
    				{
    					// A null table or schema name from the parse matches any value for that
    					// part.
    					if( (tableName == null || tableName.equals(column.getTableName())) 
    							&& (schemaName == null || schemaName.equals(column.getSchemaName())))
	    					{
	    						column.setSelected(true);
	    						selectedColumns.add( column );
	    						break;
	    					}
    				}    			
    			}
    		}
    		else 
    		{
    			// The expression could not be tied to any result column of the query.
    			throw new SQLException(MessageFormat.format( Messages.TableProcessor_sqlParseError, querySelect.getSQL() ) );
    		}	   	    		
	}
	
	
	/**
	 * Parses SQL and returns it as a select statement, or null when the parse yields no query
	 * statement.
	 */
	protected QuerySelectStatement parseQuery(String sqlQuery) throws SQLException 
	{
		SQLQueryParserManager parserManager = SQLQueryParserManagerProvider.getInstance().getParserManager(null, null);

      	QuerySelectStatement queryStatement = null;
      	
    	try 
    	{
        SQLQueryParseResult parseResult = parserManager.parseQuery(sqlQuery);

        QueryStatement resultObject = parseResult.getQueryStatement();
        if (resultObject != null) 
        {
    	    	// Statement types 1, 2, 3 and 6, as reported by StatementHelper.getStatementType,
    	    	// are refused with the non-select error.
    	    	if (StatementHelper.getStatementType(resultObject) == 1
    	    			|| StatementHelper.getStatementType(resultObject) == 2
    	    			|| StatementHelper.getStatementType(resultObject) == 3
    	    			|| StatementHelper.getStatementType(resultObject) == 6 ) 
        	{
    	    		throw new SQLException(MessageFormat.format( Messages.TableProcessor_nonSelectSQLError, sqlQuery ));
    	    	}
        	SQLStatement query = parseResult.getSQLStatement();
    	    	queryStatement = (QuerySelectStatement) query;
        }
    	} 
    	catch (SQLException e) 
    	{
    		// SQLException passes through unchanged; any other failure is logged and wrapped
    		// below.
    		throw e;
    	}
      catch(Exception e) 
      {
    	  logger.error(e);
        throw new SQLException(e);
      }
      return queryStatement;
	}
	
	
	/**
	 * Returns false for UNION-style combined queries, WITH clauses, GROUP BY and DISTINCT, and
	 * true otherwise, including when the statement has no query expression root.
	 */
	protected boolean isKeyAppendableQuery(QuerySelectStatement selQuery, Map<String, RowSetColumn> rowSetColumnMap) 
	{
	    	   boolean editableQuery = true;
	    	   QueryExpressionRoot root = selQuery.getQueryExpr(); 
	    	   if (null != root) 
	    	   {    	   	   
	    	   	   QueryExpressionBody qBody = root.getQuery();  
	    	   	
	    	   	   if (qBody instanceof QueryCombined)
	    		   {
	    			   editableQuery = false;
	    	   	   }    	   	
	    	   	   List<?> withList = root.getWithClause();    	
	    	   	   if (!withList.isEmpty())
	    		   {
	    			   editableQuery = false;
	    		   }
	    	   	   // The group-by and distinct checks read a QuerySelect that StatementHelper
	    	   	   // builds from the root.
	    	   	   QuerySelect querySel = StatementHelper.createQuerySelect(root);   	
	    	   	   List<?> groupByClauseList = querySel.getGroupByClause(); 
			
	    	   	   if ((null != groupByClauseList && groupByClauseList.size() > 0) || querySel.isDistinct()) 
				{
	    			   editableQuery = false;
	    		   }	    	   	
	    	   }  
	    	   return editableQuery;
	    }
	

	// private methods
	private Vector<Properties> createMetaDataFromCachedRowSet( Vector<Properties> columnData, String tableName, Vector<Properties> extendedProperties, ResultSetMetaData rsMD, Map<String, RowSetColumn> rowSetColumnMap ) throws SQLException
	{				
		// Create mapping between column names and col properties
		Map<String, Properties> columnPropertyMap = new HashMap<>();
		// Keyed by COLUMN_NAME; with two joined tables sharing a column name, the later table's
		// properties replace the earlier ones.
		for( Properties prop : columnData )
		{
			columnPropertyMap.put( prop.getProperty( "COLUMN_NAME" ), prop );
		}

		// Iterate through ResultSetMetaData, creating Properties Object only for columns in ResultSet
		Vector<Properties> filteredColumnProperties = new Vector<>();
		// Output order follows the row set columns, not the order of columnData.
		for( int i = 1; i <= rsMD.getColumnCount(); i++ )
		{
			String resultSetColumnName = rsMD.getColumnName( i );
			// The row set column name must equal the map key exactly for the column to be
			// reported.
			RowSetColumn entry = rowSetColumnMap.get( resultSetColumnName );

			if( entry != null  &&  entry.isSelected() == true )
			{
				Properties p = columnPropertyMap.get( resultSetColumnName );
				// Modifies the shared Properties in place; for a join the table name becomes
				// "*JOINTABLE*".
				p.setProperty( "TABLE_NAME", tableName );
				
                // Support level 2 marks the column updatable; any other level reported here is
                // read-only.
                if( entry.getSupportLevel() == 2 )
                {
                    p.setProperty( "UPDATABLE", "Y" );
                }
                else
                {
                    p.setProperty( "UPDATABLE", "N" );
                }
                
				filteredColumnProperties.add( columnPropertyMap.get( resultSetColumnName ) );
			}
		}

		// Add extended properties
		Vector<Properties> combinedProperties = new Vector<>();
		combinedProperties.addAll( filteredColumnProperties );
		// The extended properties entry always comes last, after all column entries.
		combinedProperties.addAll( extendedProperties );

		return combinedProperties;
	}
	

	/**
	 * Builds and fills a row set from the session's stored SQL. It is used right after the SQL is
	 * rewritten, so session SQL, page size, start row and read mode must already be set.
	 */
	protected CachedRowSetImpl createCachedRowSet( Connection dbConnection, SessionInfo session, Map<String, RowSetColumn> rowSetColumnMap ) throws SQLException
	{
		CachedRowSetImpl rowSet = new CachedRowSetImpl( dbConnection );
		rowSet.setPageSize( session.getPageSize() );
		rowSet.setCommand( session.getSqlCommand() );
		rowSet.setSchemaName( session.getSchemaName() );
		rowSet.setTableName( session.getTableName() );

		// Uncommitted reads switch the isolation level just for the query; the finally block sets
		// READ_COMMITTED afterwards, whatever the level was before.
		if( session.getUncommitedReads().equals( "Y" ) )
		{
			dbConnection.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
		}		
		
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
        
        try
        {
	        // Tries a scroll-sensitive cursor first; the next and beforeFirst calls probe that the
	        // driver really supports scrolling.
	        pstmt = dbConnection.prepareStatement( session.getSqlCommand(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY );
	
			rs = pstmt.executeQuery();
			rs.next();
			rs.beforeFirst();			
        }
        catch( SQLException sqlEx )
        {
        	logger.error( "Trying to reconnect..." );
        	logger.error( SQL_EXCEPTION_MSG + sqlEx.getSQLState(), sqlEx );
        	int timeout = DatabaseUtils.checkTimeoutException( ((ConnectionWrapper)dbConnection).getDbmsType(), sqlEx );
        	// Timeouts are rethrown; any other failure retries once with a forward-only cursor, so
        	// a driver without scrolling still fills the row set.
        	if( timeout > 0 )
        	{
        		throw sqlEx;
        	}else
        	{
        		closeStatement( pstmt );
        		pstmt = dbConnection.prepareStatement( session.getSqlCommand(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
	
				rs = pstmt.executeQuery();
        	}
        }
			
		
		// Copies rows starting at the session start row; this must finish before the statement is
		// closed below.
		rowSet.populate( rs, rowSetColumnMap, session.getStartRow() );				
		
        }
        finally
        {
		// Closing the statement also closes its result set under JDBC, so the row set must already
		// hold its data.
		closeStatement( pstmt );
		
		if( session.getUncommitedReads().equals( "Y" ) )
		{
			dbConnection.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
		}
        }
		
		return rowSet;
	}
	
	
	/**
	 * Builds one RowSetColumn per column property entry with the factory for the connection's DBMS
	 * type. The LinkedHashMap keeps the order of columnData. A duplicate COLUMN_NAME replaces the
	 * earlier column but keeps its position, and a missing name is keyed "UNKNOWN".
	 */
	private Map<String, RowSetColumn> createRowSetColumnMap( Connection dbConnection, Vector<Properties> columnData ) throws SQLException
	{
		Map<String, RowSetColumn> rowSetColumnMap = new LinkedHashMap<>();
		
		IRowSetColumnFactory columnFactory = RowSetColumnFactory.createRowSetFieldFactory( ((ConnectionWrapper)dbConnection).getDbmsType() );
		
		// Iterate over all columns
		for( Properties props : columnData )
		{
			String columnName = props.getProperty( "COLUMN_NAME", "UNKNOWN" );
			RowSetColumn column = columnFactory.createRowSetColumn( props );			
			rowSetColumnMap.put( columnName, column );
        }
		
		
		return rowSetColumnMap;
	}
	
	
	private void doPageRequest( SessionInfo session, HostServicesResourceData resourceData, Connection dbConnection, String schemaName, String tableName, Properties props ) throws SQLException
	{
		// Make sure my session was previously initialized for the given table
		if( session.getSqlCommand() == null )
		{
			throw new SQLException( MessageFormat.format( Messages.TableProcessor_sessionNotInitialized, session.id ) );	
		}
		
		// Pages through the row set of the session's last SELECT.
		CachedRowSetImpl rowSet = session.rowSet;

		// Same isolation switch as in createCachedRowSet, applied to the row set's own connection,
		// and likewise switched back when the page fails, a query timeout included.
		if( session.getUncommitedReads().equals( "Y" ) )
		{
			rowSet.getConnection().setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
		}

		try
		{
		// DIRECTION selects the page; a value matching none of the five names leaves resourceData
		// without byte data.
		String pageDirection = props.getProperty( "DIRECTION" );
		
		if( pageDirection.equals( "CURRENT" ) == true )
		{					
			// Reloads the current page, picking up changes made in the database since it was read.
			rowSet.refreshPage();
			HostServicesObjectFactory.setHostServicesByteData( resourceData, rowSet );
		}
		else if( pageDirection.equals( "FIRST" ) == true )
		{
	
			// Navigate and extract page
			rowSet.firstPage();
			HostServicesObjectFactory.setHostServicesByteData( resourceData, rowSet );
		}
		else if( pageDirection.equals( "NEXT" ) == true )
		{
	
			// Navigate and extract page
			rowSet.nextPage();
			HostServicesObjectFactory.setHostServicesByteData( resourceData, rowSet );
		}
		else if( pageDirection.equals( "PREVIOUS" ) == true )
		{
			// Navigate and extract page
			rowSet.previousPage();
			HostServicesObjectFactory.setHostServicesByteData( resourceData, rowSet );
			
		}
		else if( pageDirection.equals( "LAST" ) == true )
		{
			// Navigate and extract page
			rowSet.lastPage();
			HostServicesObjectFactory.setHostServicesByteData( resourceData, rowSet );
		}
		}
		finally
		{
		// Runs even when paging throws, so the connection leaves uncommitted-read mode in every
		// case.
		if( session.getUncommitedReads().equals( "Y" ) )
		{
			rowSet.getConnection().setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
		}		
		}
	}
	
	
	/**
	 * Answers a metadata-only request straight from the table's column properties, without a
	 * session or a query on the table's rows.
	 */
	private void doMetaDataOnlyRequest( HostServicesResourceData resourceData, String schemaName, String tableName, Vector<Properties> extendedProperties, Connection dbConnection ) throws SQLException
	{
		// Get metadata including column properties
		Vector<Properties> columnData = getTableColumnProperties( dbConnection, schemaName, tableName);
		Vector<Properties> supportedProperties = new Vector<Properties>();
		IDriverHelper driverHelper = DriverHelperFactory.createDriverHelper( ((ConnectionWrapper)dbConnection).getDbmsType() );		
		
		for( Properties p : columnData )
		{							
			// Support 2 keeps the column as is, 1 keeps it marked UPDATABLE=N, and any other value
			// drops it with a log entry.
			int support = driverHelper.getSelectColumnSuport( p );
			
			if( support == 2 )
			{
				supportedProperties.add( p );
			}
			else if( support == 1 )
			{
				p.setProperty( "UPDATABLE", "N" );
				supportedProperties.add( p );
			}
			else
			{
				logger.info( "Unsupported Column Found" );
				logger.info( p.toString() );
			}
		}
	
		Vector<Properties> combinedProperties = new Vector<Properties>();
		combinedProperties.addAll( supportedProperties );
		combinedProperties.addAll( extendedProperties );		

		HostServicesObjectFactory.setHostServicesMetaData( resourceData, combinedProperties );
	}
	
	
	/**
	 * Save data maintained in CachedRowSetImpl back to Database
	 * @param connection
	 * @param schemaName
	 * @param tableName
	 * @param resourceSaveDataObject
	 * @param saveParms
	 * @return
	 * @throws SQLException
	 */
	public HostServicesResourceData saveResourceData( Connection connection, String schemaName, String tableName, HostServicesSaveResourceData resourceSaveDataObject, Object saveParms ) throws SQLException
	{
		// Find the session for the given table
		String sessionId = schemaName + "_" + tableName;
		// A save needs the session opened by an earlier getTableData call for the same table.
		SessionInfo session = sessions.get( sessionId );
		
		// Make sure the session exists for the given table
		if( session == null )
		{
			throw new SQLException( MessageFormat.format( Messages.TableProcessor_sessionNotFound, sessionId ) );	
		}
		
		// Extract data
		String forceSave = "N";
		
		if( saveParms instanceof Properties )
		{
			// CONCURRENT_FORCE defaults to "N" when absent or when saveParms is not Properties.
			forceSave = ((Properties)saveParms).getProperty( "CONCURRENT_FORCE", "N" );
		}
		
		HostServicesMessage response = null;
        CachedRowSetImpl crs = (CachedRowSetImpl)resourceSaveDataObject.getResourceData();
        // The row set sent back by the client is bound to this connection before its changes are
        // applied.
        crs.setConnection( connection );
        // Built before the save and replaced on an SQL failure.
        RowResults results = new RowResults( crs );
        
		try
        {
			// Applies the client's changes; the session's audit file, possibly null, is passed
			// along with the force flag.
			crs.acceptChanges( forceSave, session.auditFile );
		}
        catch( SyncProviderException syncEx )
        {
        	Throwable cause = syncEx.getCause(); 
        	logger.error( syncEx );
        	
        	// An SQL cause is compared with the connection and query timeout codes; any other
        	// cause gets a jdbc_save_status error carrying its message.
        	if( cause instanceof SQLException )
        	{        		
        		logger.error( SQL_EXCEPTION_MSG + ((SQLException)cause).getSQLState() );
				if( ((SQLException)cause).getErrorCode() == DatabaseConstants.DATABASE_CONNECTION_TIMEOUT )
				{
	    	    	response = HostServicesObjectFactory.createHostServicesErrorMessage( "hostservices_database_connection_timeout", null );
	    	    	response.setMsgText( HostServicesMessages.getInstance().getLocalizedMessage( "hostservices_database_connection_timeout" ) );
				}
				else if( ((SQLException)cause).getErrorCode() == DatabaseConstants.DATABASE_QUERY_TIMEOUT )
	    	    {
					response = HostServicesObjectFactory.createHostServicesErrorMessage( "hostservices_database_query_timeout", null );
					response.setMsgText( HostServicesMessages.getInstance().getLocalizedMessage( "hostservices_database_query_timeout" ) );   	
	    	    }
				else
				{
					response = HostServicesObjectFactory.createHostServicesErrorMessage( syncEx.getErrorCode(), "jdbc_save_status", null );
					response.setMsgText( cause.getMessage() );   	
				}
				
				// Job status carries the SQLState and the return code carries the vendor error
				// code.
				response.setMsgJobStatus( ((SQLException)cause).getSQLState() );
				response.setMsgRetCode( ((SQLException)cause).getErrorCode()  );
			}
			else
			{
				response = HostServicesObjectFactory.createHostServicesErrorMessage( syncEx.getErrorCode(), "jdbc_save_status", null );
				response.setMsgText( syncEx.getMessage() );
			}
        	
        	// Rolls the row set back to its original values after the failed save.
        	crs.restoreOriginal();
        	if( cause instanceof SQLException )
        	{
        		// For an SQL cause the row results carry the return code, the job status read as a
        		// UUID, and the message text.
        		results = new RowResults( crs, response.getMsgRetCode(), UUID.fromString( response.getMsgJobStatus() ), response.getMsgText() );
        	}
		}
				
		// No failure: the save is reported with an informational jdbc_save_status message.
		if( response == null )
		{
			response = HostServicesObjectFactory.createHostServicesInformationalMessage( "jdbc_save_status", null );
		}
		
		HostServicesResourceData resourceData = HostServicesObjectFactory.createHostServicesResourceData( "jdbc" );
		HostServicesObjectFactory.setHostServicesByteData( resourceData, results );		
		resourceData.setResponse( response );
		
		return resourceData;
	}
	
	
	/**
	 * Deletes a specific schema
	 * @param dbConnection - Connection for the default database manager
	 * @param schemaName - Schema name
	 * @returns true if successful
	 * @throws SQLException
	 */
	public boolean deleteSchema(Connection dbConnection, String schemaName) throws SQLException {
		return false;
	}
	
	
	/**
	 * Deletes a specific Table
	 * @param dbConnection - Connection for the default database manager
	 * @param schemaName - Schema name
	 * @param tableName - Table name
	 * @returns true if successful
	 * @throws SQLException
	 */
	public boolean deleteTable(Connection dbConnection, String schemaName, String tableName) throws SQLException {
		return false;
	}
	
	
	/**
	 * Rename a specific Table
	 * @param dbConnection - Connection for the default database manager
	 * @param schemaName - Schema name
	 * @param tableName - Table name
	 * @param newTableName - New table name
	 * @returns true if successful
	 * @throws SQLException
	 */
	public boolean renameTable(Connection dbConnection, String schemaName, String tableName, String newTableName)	throws SQLException
	{
		return false;
	}
	
	
	/**
	 * Extension point: the default answers auto-increment from the WHERE 1 = 2 query metadata of
	 * the table.
	 */
	protected IColumnAttributeRetriever createColumnAttributeRetriever( Connection dbConnection, String schemaName, String tableName ) throws SQLException
	{
		return new DefaultColumnAttributeRetriever(dbConnection, schemaName, tableName);
	}
	
	
	/**
	 * Returns a Properties Object for each column in a table
	 * @param dbConnection Connection for the default database manager
	 * @param tableName - table name
	 * @return Properties Object for the column
	 * @throws SQLException
	 */
	public Vector<Properties> getTableColumnProperties(Connection dbConnection, String schemaName, String tableName) throws SQLException
	{
        // Returns one Properties entry per table column, in getColumns order, describing type,
        // size, nullability, key position, byte offset and driver type names.
        Vector<Properties> tableColumnProperties = new Vector();
        ResultSet rsColumns = null;
        ResultSet pkColumns = null;
        boolean autoCommit = dbConnection.getAutoCommit();

        try
	      {
        		IDriverHelper driverHelper = DriverHelperFactory.createDriverHelper( ((ConnectionWrapper)dbConnection).getDbmsType() );
	        DatabaseMetaData dbmd = dbConnection.getMetaData();
          // Column name to one-based position within the primary key.
          HashMap<String, Integer> primaryKeyColumns = new HashMap<>();
	                
	      	  // Primary key failures are logged and skipped, leaving every column without
	      	  // PRIMARY_KEY.
	      	  try
          {
	      	    if( autoCommit == false )
	      	    {
	      	      dbConnection.setAutoCommit( true );
	      	    }
            
	      	    // Unlike getColumns below, the names are passed trimmed but not escaped.
	      	    pkColumns = dbmd.getPrimaryKeys( null, schemaName.trim(), tableName.trim() );
              
	      	    if( pkColumns != null )
	      	    {
	      	      while( pkColumns.next() )
	      	      {
	                // KEY_SEQ is the column's position in the key, e.g. 2 for the second column of
	                // a two-column key.
	                primaryKeyColumns.put( pkColumns.getString( "COLUMN_NAME" ), new Integer( pkColumns.getShort( "KEY_SEQ" ) ) );
	      	      }
	            }
          }
	      	  catch( Exception e )
	      	  {
	      	    logger.error( "Failed to list Primary Key Information", e );
	      	  }
          
          rsColumns = dbmd.getColumns(null, DatabaseUtils.getEscapedString(dbmd, schemaName.trim()), DatabaseUtils.getEscapedString(dbmd, tableName.trim()), "%");
          // With the default retriever this and the next line each run the WHERE 1 = 2 query, two
          // metadata queries per call.
          IColumnAttributeRetriever attributeRetriever = createColumnAttributeRetriever( dbConnection, schemaName, tableName );
          ResultSetMetaData columnMetaData = lookupColumnMetaData( dbConnection, schemaName, tableName );
          // Running sum of COLUMN_SIZE values of the columns already processed.
          int colOffset = 0;
		
          while (rsColumns.next())
          {
            Properties columnProperties = new Properties();
            columnProperties.put( "TABLE_SCHEMA", schemaName );
            columnProperties.put( "TABLE_NAME", tableName );
            String columnName = rsColumns.getString( "COLUMN_NAME" );
            columnProperties.put( "COLUMN_NAME", columnName );
			
            if( primaryKeyColumns.containsKey( columnName ) )
            {
              columnProperties.put( "PRIMARY_KEY", "TRUE" );
              columnProperties.put( "KEY_SEQ", primaryKeyColumns.get( columnName ).toString() );
            }
			
            int columnDataType = rsColumns.getInt( "DATA_TYPE" );
            columnProperties.put( "DATA_TYPE", Integer.toString( columnDataType ) );
			
            int size = rsColumns.getInt( "COLUMN_SIZE" ); 
            columnProperties.put( "COLUMN_SIZE", Integer.toString( size ) );
            
            int decimalDigits = rsColumns.getInt( "DECIMAL_DIGITS" );
            columnProperties.put( "DECIMAL_DIGITS", Integer.toString( decimalDigits ) );
			
            int precision = rsColumns.getInt( "NUM_PREC_RADIX" );
            columnProperties.put( "NUM_PREC_RADIX", Integer.toString( precision ) );
			
            int nullable = rsColumns.getInt( "NULLABLE" );
            // Only columnNullable gives TRUE; columnNoNulls and columnNullableUnknown both give
            // FALSE.
            if( nullable == DatabaseMetaData.columnNullable)
            {
              columnProperties.put( "NULLABLE", "TRUE" );
            }
            else
            {
              columnProperties.put( "NULLABLE", "FALSE" );
            }
			
            String columnRemarks = rsColumns.getString( "REMARKS" );
            if( ( columnRemarks != null ) && ( columnRemarks.length() != 0 ) )
            {
              columnProperties.put( "REMARKS", columnRemarks );
            }
			
            // The default value is optional, so a failure to read it is ignored
            try
            {
              String columnDefault = rsColumns.getString( "COLUMN_DEF" );
              if( ( columnDefault != null ) && ( columnDefault.length() != 0 ) )
              {
                columnProperties.put( "COLUMN_DEF", columnDefault );
              }
            }
            catch (SQLException e)
            {
              // ignore and go on                       
            }			
			
            int maxNumberOfBytes = rsColumns.getInt( "CHAR_OCTET_LENGTH" );
            columnProperties.put( "CHAR_OCTET_LENGTH", Integer.toString( maxNumberOfBytes ) );
			
            int position = rsColumns.getInt( "ORDINAL_POSITION" );
            columnProperties.put( "ORDINAL_POSITION", Integer.toString( position ) );
			
            String isNullable = rsColumns.getString( "IS_NULLABLE" );
            columnProperties.put( "IS_NULLABLE", isNullable );
					  
            // Offset is the sum of earlier sizes: sizes 10, 4 and 20 give offsets 0, 10 and 14.
            columnProperties.put( "COLUMN_OFFSET", Integer.toString( colOffset ) );
            // The driver helper reads the type names from the query metadata at ORDINAL_POSITION,
            // so both must number columns the same way.
            columnProperties.put( "TYPE_NAME", driverHelper.getColumnTypeName( columnMetaData, position ) );
            columnProperties.put( "UNDERLYING_TYPE_NAME", driverHelper.getColumnUnderlyingTypeName( columnMetaData, position ) );		  
			
            // Absent when the column is not auto-increment; only "Y" is ever stored.
            if( attributeRetriever.isAutoIncrement( position ) )
            {
        			columnProperties.put( "IS_AUTOINCREMENT", "Y" );						
            }
			
            colOffset += size;			
            tableColumnProperties.add( columnProperties );
            logger.debug("COLUMN PROPERTIES: " + columnProperties);            
          }
          return tableColumnProperties;
        }
        finally
        {
        	try
          {
        		// Restores the caller's auto-commit mode before the result sets are closed.
        		dbConnection.setAutoCommit( autoCommit );
          }
        	catch( Exception ex )
          {
            logger.error( ex.getMessage() );
          }
        	
          if (rsColumns != null)
          {
            try
            {
              rsColumns.close();
            }
            catch( SQLException ex )
            {
              logger.error( ex );
            }
          }
	        
          if( pkColumns != null )
          {
            try
            {
              pkColumns.close();
            }
            catch( SQLException exc )
            {
              logger.error( exc );
            }
          }
        }
      }

	/**
	 * Retrieve the column type name from the result set 
	 * @param rsColumns
	 * @return
	 * @throws SQLException
	 */
	protected String getTypeName(ResultSet rsColumns) throws SQLException {
		return rsColumns.getString("TYPE_NAME");
	}

	
	/**
	 * Retrieve the properties for a table; not supported here
	 * @param properties output
	 * @param schemaName - schema name
	 * @param tableName - table name
	 * @return always false
	 */
	public boolean retrieveProperties( Properties properties, String schemaName, String tableName )
	{
		if( ( schemaName != null && schemaName.length() != 0 ) && ( tableName != null && tableName.length() != 0 ))
		{
			return false;
		}
		else
		{
			return false;
		}
	}	
	
	
	/**
	 * Drops the session and free up all resources associated with it
	 * @param schemaName - Schema name
	 * @param tableName - table name
	 * @return Status Message
	 * @throws SQLException
	 */
	public HostServicesMessage releaseResourceData( String schemaName, String tableName ) throws SQLException
	{
		// Find the session for the given table
		String sessionId = schemaName + "_" + tableName;
		// Release needs an existing session; unknown tables throw.
		SessionInfo session = sessions.get( sessionId );

		// Make sure the session exists for the given table
		if( session == null )
		{
			throw new SQLException( MessageFormat.format( Messages.TableProcessor_sessionNotFound, sessionId ) );	
		}
		
	    // The row set is closed before the reply is built.
	    if( session.rowSet != null )
	    {
	    	session.rowSet.close();
	    }	
	    
        HostServicesMessage msg = null;
        String[] msgArgs = new String[1];

        // With auditing the reply names the audit file and carries return code -1; otherwise
        // jdbc_term with return code 0.
        if (session.auditFile != null)
        {
            // The file name is read before the audit file is closed.
            msgArgs[0] = session.auditFile.getAbsoluteFileName();
            msg = HostServicesObjectFactory.createHostServicesInformationalMessage("jdbc_term_aud_file", msgArgs);
            msg.setMsgRetCode(-1);
        	session.auditFile.close();
        }
        else
        {
            msg = HostServicesObjectFactory.createHostServicesInformationalMessage( "jdbc_term", msgArgs );
        	msg.setMsgRetCode( 0 );
        }
        
	    session = null;
	    // Removing the entry means the next getTableData for this table starts a new session.
	    sessions.remove( sessionId );
	    
	    return msg;
	}

	
	/**
	 * Returns each table reference of a parsed statement as "schema.table", in parse order;
	 * duplicates are kept, so a self-join yields two entries.
	 */
	protected List<String> getTablesFromSQLStatement(String sqlStatement) 
			throws SQLParserException, SQLParserInternalException {
	
		List<String> tableList = new ArrayList<String>();
		SQLQueryParserManager parserManager = SQLQueryParserManagerProvider.getInstance().getParserManager(null, null);

		// Sets preserve-source-format on the parser manager before parsing.
		parserManager.getSourceFormat().setPreserveSourceFormat(true);
		SQLQueryParseResult parseResult = parserManager.parseQuery(sqlStatement);
		QueryStatement  resultObject = parseResult.getQueryStatement();
		
		List<?> lst = StatementHelper.getTablesForStatement(resultObject);
	 
		for( Object t : lst ){
			// Each table reference of the statement is cast to TableInDatabaseImpl.
			TableInDatabaseImpl tr = (TableInDatabaseImpl)t;
			tr.getSourceInfo().getSourceSnippet();
			String schemaName = tr.getDatabaseTable().getSchema().getName();
			String tableName = tr.getDatabaseTable().getName();
			tableList.add( schemaName + "." + tableName );
		}
		
		return tableList;
	}
	
	/**
	 * Collects column properties for every referenced table and keeps those named in the query's
	 * result columns that the driver can select. Parse, cast and metadata failures all become an
	 * sqlParseError SQLException.
	 */
	protected List<Properties> getSupportedColumnsFromSQLStatement(String sqlStatement, Connection dbConnection) throws SQLException { 
		
		List<Properties> allColumnProperties = new ArrayList<Properties>();		
		List<Properties> supportedProperties = new ArrayList<Properties>();
		List<String> queryColumnList = new ArrayList<String>();
		SQLQueryParserManager parserManager = SQLQueryParserManagerProvider.getInstance().getParserManager(null, null);
		
		try {
			
			SQLQueryParseResult parseResult = parserManager.parseQuery(sqlStatement);
			QuerySelectStatement  resultObject = (QuerySelectStatement)parseResult.getSQLStatement();			
			List<?> lst = StatementHelper.getTablesForStatement(resultObject);
			 
			for( Object t : lst ){
				TableInDatabaseImpl tr = (TableInDatabaseImpl)t;
				String schemaName = tr.getDatabaseTable().getSchema().getName();
				String tableName = tr.getDatabaseTable().getName();				
				allColumnProperties.addAll(getTableColumnProperties(dbConnection, schemaName, tableName));
			}	
			
			List<?> columnExprList = StatementHelper.getEffectiveResultColumns(resultObject);
			Iterator<?> columnIt = columnExprList.iterator();
		    while(columnIt.hasNext()){
		    	// Every effective result column is cast to ValueExpressionColumn; any other kind
		    	// throws ClassCastException, which the catch turns into the parse error.
		    	ValueExpressionColumn colExpr = (ValueExpressionColumn)columnIt.next();
					queryColumnList.add(colExpr.getName().toUpperCase());
			}			
		} catch(Exception e) {
			  logger.error(e);
			  throw new SQLException(MessageFormat.format( Messages.TableProcessor_sqlParseError, sqlStatement));				
		}
		
		IDriverHelper driverHelper = DriverHelperFactory.createDriverHelper( ((ConnectionWrapper)dbConnection).getDbmsType() );
			
		for( Properties p : allColumnProperties )
		{			
			// Matching ignores case and table: a name selected from one table also keeps an
			// equally named column of another, and an empty query column list keeps all columns.
			if( queryColumnList.isEmpty() || queryColumnList.contains( p.get( "COLUMN_NAME" ).toString().toUpperCase() )) {
				int dataType = Integer.parseInt( p.getProperty( "DATA_TYPE" ) );
				String typeName = p.getProperty( "TYPE_NAME" );
		
				// Determine Column support level
				int support = driverHelper.getSelectColumnSuport( dataType, typeName );
				
				// Same support rule as the metadata-only request, here computed from DATA_TYPE and
				// TYPE_NAME.
				if( support == 2 )
				{
					supportedProperties.add( p );
				}
				else if( support == 1 )
				{
					p.setProperty( "UPDATABLE", "N" );
					supportedProperties.add( p );
				}
				else
				{
					logger.info( "Unsupported Column Found" );
					logger.info( p.toString() );
				}			
			}
		}
		return supportedProperties;
	}
	  
		
	/**
	 * Builds the WHERE 1 = 2 metadata query with both names quoted in the driver's identifier
	 * quote string.
	 */
	protected String createValidQueryforMetadata(Connection dbConnection, String schemaName, String tableName) throws SQLException 
	{  	
	  	DatabaseMetaData dbmd = dbConnection.getMetaData();
	  	String quoteString = dbmd.getIdentifierQuoteString().trim();		
	  	
	  	//Delimit the names with the quote string from DatabaseMetaData
	  	if( quoteString.equals( "\"" ) )
	  	{		
	  		// A double-quote string uses DatabaseUtils.getEscapeIdentifier on the trimmed names
	  		// before wrapping them.
	  		schemaName = DatabaseUtils.getEscapeIdentifier(schemaName.trim());
	  		tableName = DatabaseUtils.getEscapeIdentifier(tableName.trim());
	  		
	  		schemaName = quoteString + schemaName + quoteString;
	  		tableName = quoteString + tableName + quoteString;
	  	}
	  	else if( quoteString.length() != 0 )
	  	{
	  		// Any other quote string is doubled inside the name; with a backtick, table a`b
	  		// becomes `a``b`.
	  		schemaName = quoteString + schemaName.trim().replace(quoteString, quoteString + quoteString) + quoteString;
	  		tableName = quoteString + tableName.trim().replace(quoteString, quoteString + quoteString) + quoteString;
	  	}
	  	
		// With an empty quote string the names are used unquoted and untrimmed; APP and ORDERS
		// quoted with a backtick give SELECT * FROM `APP`.`ORDERS` WHERE 1 = 2.
		return MessageFormat.format( METADATA_QUERY, schemaName, tableName);  	
	}

	protected boolean isDelimiteIndentifierRequired( String name) 
	{
		return false;
	}
	
	/**
	 * Closes a statement, ignoring null; a close failure is logged at error level only when debug
	 * logging is enabled, and never thrown.
	 */
	protected void closeStatement( Statement stmt )
	{
		if (stmt != null)
		{
			try
			{
				stmt.close();
			}
			catch(SQLException sqlException )
			{
				if(logger.isDebugEnabled() == true)
				{
					logger.error(sqlException);
				}
			}

		}
	}
}
