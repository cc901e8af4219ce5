package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.RowSetWriter;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.resources.Messages;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;
import com.elnetec.frameworks.hostservices.database.common.resources.DatabaseCommonMessages;
import com.elnetec.frameworks.hostservices.database.common.utilities.DatabaseUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.RowSetInternal;
import javax.sql.rowset.spi.SyncProviderException;

/**
 * CachedRowSetWriter needs to update the database using the original values and where unsupported use 1 = 2 to prevent a match. Using 1 = 2
 * to prevent a match should be OK since if the user is making changes to a field that in the database is marked as unsupported it is likely that
 * there is a unique constraint on that field.
 */
public class CachedRowSetWriter implements RowSetWriter, Serializable
{
  
  private static HostServicesLogger logger = new HostServicesLogger(CachedRowSetWriter.class);

  private static final long serialVersionUID = -8818483652260893110L;
  
  /**
   * If <code>true</code>, the concurrency check is skipped for the next write
   */
  private boolean forceConcurrentError = false;
  
  /**
   * Save results to database. Invokes the <code>insertNewRow()</code>,
   * <code>updateOriginalRow()</code> or <code>deleteOriginalRow()</code> methods,
   * depending on the state of the row in question.
   *
   * @param   caller          The caller CachedRowSet.
   * @return  true if write operation succeeded,
   *  false otherwise.
   * @exception SQLException  Any errors of the deletes,
   *  updates or insertOriginal methods
   */
  @Override
  public boolean writeData(RowSetInternal caller) throws SyncProviderException
  {
    // Plain JDBC entry point, with no concurrency bypass and no audit log.
    return writeData(caller, false, null);
  }
  /**
   * Save results to database. Invokes the <code>insertNewRow()</code>,
   * <code>updateOriginalRow()</code> or <code>deleteOriginalRow()</code> methods,
   * depending on the state of the row in question.  If concurrentForce is set to true,
   * then concurrent check will be bypassed to force the writes so the database
   *
   * @param   caller             The caller CachedRowSet.
   * @param concurrentForce  true if concurrency check should be ignored.
   *                            Otherwise it will perform concurrency check
   * @param auditFile  Log with database changes
   * 
   * @return  true if write operation succeeded,
   *  false otherwise.
   * @exception SQLException  Any errors of the deletes,
   *  updates or insertOriginal methods
   */
  @Override
  public boolean writeData(RowSetInternal caller, boolean concurrentForce, AuditFile auditFile) throws SyncProviderException
  {
    // The caller must be a CachedRowSetImpl. The cast sits outside the try, so a wrong type
    // escapes as ClassCastException rather than SyncProviderException.
    CachedRowSetImpl crs = (CachedRowSetImpl) caller;
    // The bypass is cleared once the first update or delete gets past its value comparison, so it
    // covers only that row. Inserts leave it untouched.
    forceConcurrentError = concurrentForce;
    try
    {
      // Walks every row from the start, wherever the cursor was. On success the cursor ends after
      // the last row; after an exception it stays on the failing row.
      crs.beforeFirst();
      while (crs.next())
      {
        // Deleted is tested first, so a row that is also flagged updated takes the delete path,
        // and a row inserted then deleted was never in the database and is not written. Each row
        // commits on its own, so rows handled before a failure stay committed.
        if (crs.rowDeleted())
        {
          if (!crs.rowInserted())
          {
            deleteOriginalRow(crs, auditFile);
          }
        }
        else if (crs.rowInserted())
        {
          insertNewRow(crs, auditFile);
        }
        else if (crs.rowUpdated())
        {
          updateOriginalRow(crs, auditFile);
        }
      }
      return true;
    }
    catch (SQLException ex)
    {
    	logger.error(ex);
      // Create a new SyncProviderException to report back to the caller
      SyncProviderException synchEx = new SyncProviderException();
      //initialize the cause with the sql exception causing this one
      int timeout = DatabaseUtils.checkTimeoutException(((ConnectionWrapper) crs.getConnection()).getDbmsType(), ex);
      // The connection must be a ConnectionWrapper. Results 1 and 2 from checkTimeoutException
      // become vendor codes 10101 and 10102, and any other result keeps the driver's code. In
      // every case only the message of ex is carried over, and the SQLState becomes the current
      // row's UUID.
      if (timeout == 1)
      {
    	  synchEx.initCause(new SQLException(ex.getMessage(), crs.getUniqueRowIdentifier().toString(), DatabaseConstants.DATABASE_CONNECTION_TIMEOUT));
      }
      else if (timeout == 2)
      {
    	  synchEx.initCause(new SQLException(ex.getMessage(), crs.getUniqueRowIdentifier().toString(), DatabaseConstants.DATABASE_QUERY_TIMEOUT));
      }
      else
      {
    	  synchEx.initCause(new SQLException(ex.getMessage(), crs.getUniqueRowIdentifier().toString(), ex.getErrorCode()));
      }
      // throw that exception to whoeever called this
      throw synchEx;
    }
  }
  
  /**
   * Inserts the current row of the CachedRowSet into the data source and
   * commits the change.
   *
   * @param  crs  The caller CachedRowSet
   * @param  auditFile  Log with database changes, may be null
   * @exception SQLException Thrown
   */
  protected void insertNewRow(CachedRowSetImpl crs, AuditFile auditFile) throws SQLException
  {

	// Every column is inserted, including nulls, which are bound with setNull and the column's
	// JDBC type.
	PreparedStatement insertStmt = buildPreparedInsertStatement(crs);
	
	int rowsChanged;
	try
	{
	  rowsChanged = insertStmt.executeUpdate();
	}
	catch (SQLException ex)
	{
	  insertStmt.close();
	  throw ex;
	}
	
	// Exactly one affected row counts as success. Anything else rolls back and fails with vendor
	// code 0.
	if (rowsChanged == 1)
	{
	  // Commit comes before the audit write, so the audit file only ever records inserts that
	  // reached the database.
	  crs.getConnection().commit();
	  insertStmt.close();
	  // now do the audit logging
	  if (auditFile != null)
	  {
		auditFile.writeInsertRecord((Row)crs.getCurrentRow());
	  }
      // Runs last, so if the commit or the audit write throws, the row keeps its inserted state.
      crs.setOriginalRow();
	}
	else
	{
	  // Roll back the transaction
	  crs.rollback();
	  insertStmt.close();
	  throw new SQLException("Unable to insert row", crs.getUniqueRowIdentifier().toString());
	}
    }
  
  /**
   * If a row has been updated, <code>updateOriginalRow()</code> will update
   * the corresponding row in the data source.
   *
   * <P>The new value in the object array of Objects is used to update
   * the row in the database.
   *
   * @param crs The caller CachedRowSet
   * @exception SQLException Updation of rows fails
   */
  protected void updateOriginalRow(CachedRowSetImpl crs, AuditFile auditFile) throws SQLException
  {
    // Build the Where clause using the keys and the original row. Add in the unsupported columns to
    // be sure. If one were to define a column in the db as a key yet make it unsupported then
    // not putting unsupported columns in the where clause could cause unpredictable results down the road.
    // If doing so results in multiple rows because of a java String vs Varchar in DB2 where 'Wshe' matches
    // 'Wshe    ' then one should just not define those columns as unsupported. This code will only set select
    // and update column list if such a situation exists. Otherwise normal operation is carried out.
    int[] keys = crs.getKeyColumns();
    // Without key columns no WHERE clause can be built, so this fails with KEYS_NOT_DEFINED (301).
    if (keys.length <= 0)
    {
      // throw that exception to whoeever called this
      throw new SQLException(Messages.RowSetWritter_keysnotfounderror, crs.getUniqueRowIdentifier().toString(), KEYS_NOT_DEFINED);
    }
    // params holds the original key values in key order, read by column index from the original
    // row. A null value becomes IS NULL in the WHERE clause and gets no parameter marker.
    Object[] params = new Object[keys.length];
    ResultSet origVals = crs.getOriginalRow();
    // Positions the original-values result set on its single row before it is read.
    origVals.next();
    
    for (int i = 0; i < keys.length; i++)
    {
      params[i] = origVals.getObject(keys[i]);
    }
    // Falls back to a double quote if the metadata cannot be read. Under JDBC, a driver without
    // quoting support returns a single space, and names are then wrapped in spaces.
    String quoteIdentifier = "\"";
    try
    {
    	quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
    }
    catch(SQLException sqle)
    {
    	//just swallow this. We will go with the default
    }
    // Example: keys A and B with original values 7 and null give ' WHERE "A" = ? AND "B" IS NULL
    // ', so only one parameter is bound, at index 1.
    String whereClause = buildWhereClause(crs, params);
    // Build a select statement and find the row in the database before trying to update
    StringBuilder sqlSelect = new StringBuilder(100);
    // build the select statement with the list of columns to change.
    sqlSelect.append( buildSelectStatement(crs, true));
    sqlSelect.append(" FROM ").append(buildTableName(crs));
    sqlSelect.append(whereClause);
    //create a new PreparedStatement to fetch the contents of the
    // resultset that the caller intends to update

    PreparedStatement selectStmt = crs.getConnection().prepareStatement(sqlSelect.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    // Add in parameters
    int paramCounter = 0;
    // paramCounter counts markers, not keys, because null keys have no marker.
    for (int i = 0; i < params.length; i++)
    {
      Object obj = params[i];
      if (obj != null)
      {
        paramCounter++;
        selectStmt.setObject(paramCounter, obj);
      }
    }
    int rowsChanged = 0;
    List<String> updateColumnList = new ArrayList<String>();
    List<Object> updateParamList = new ArrayList<Object>();
    
    boolean updateFirstFromRS = false;
	
    // create the rowset containing the current values in the database
    // to be used to check for concurrency with the original values in this rowset.
    ResultSet rows = selectStmt.executeQuery();
    //go to the first row
    if(rows.next())
    {
    
        // move to next row and see if another identical row exists.
        // If yes, then update through the result set, otherwise
        // use an update statement
        if (rows.next())
        {
          //might have identical rows
        	updateFirstFromRS = true;
            // Add any unsupported columns to the where clause to be sure
            if (crs.getUnsupportedWhereColumnNames().size() > 0)
            {
              for (int i = 0; i < crs.getUnsupportedWhereColumnNames().size(); i++)
              {
                String unsupportedWhereColumnName = crs.getUnsupportedWhereColumnNames().get(i);
                try
                {
                  // A non-null rowset value in an unsupported column appends AND 1 = 2. The
                  // narrowed select then returns nothing, and the write fails with
                  // UNIQUE_ROW_FAILURE.
                  if (crs.getObject(unsupportedWhereColumnName) != null)
                  {
                    // if there is an entry for an unsupported column then return no rows.
                    // Add the AND of null and non null would never result in a row.
                    // change the where clause to be 1 = 2
                    sqlSelect.append(" AND 1 = 2");
                  }
                }
                catch (SQLException sqle)
                {
                  // swallow this
                	logger.error(sqle);
                }
                sqlSelect.append(" AND ").append(quoteIdentifier).append(getIdentifierName(crs.getUnsupportedWhereColumnNames().get(i)))
                    .append(quoteIdentifier).append(" IS NULL");
              }
            }
            // The appended conditions add no markers, so the same key values are bound again from
            // index 1.
            rows.close();
            selectStmt.close();
            selectStmt = crs.getConnection().prepareStatement(sqlSelect.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            // Add in back the parameters
            paramCounter = 0;
            for (int i = 0; i < params.length; i++)
            {
              Object obj = params[i];
              if (obj != null)
              {
                paramCounter++;
                selectStmt.setObject(paramCounter, obj);
              }
            }
        }
        // In the single-match case this simply runs the read-only query again.
        rows = selectStmt.executeQuery();
        // Only the first returned row is compared and, on the cursor path, updated.
        if (rows.next())
        {
          // Loops over all rowset columns by position but fetches values by name, because the
          // select list holds only the updated columns.
          ResultSetMetaData rsMD = origVals.getMetaData();
          for (int i = 1; i <= origVals.getMetaData().getColumnCount(); i++)
          {
            if (crs.columnUpdated(i))
            {
              // Any updated column whose stored value no longer equals the original fails with
              // vendor code 102 unless the bypass is on. Columns that were not changed are not
              // checked.
              String columnName = rsMD.getColumnName(i);
              // compare the rows
              if (!compareDataValues(rows.getObject(columnName), origVals.getObject(columnName), rsMD.getColumnType(i), rsMD.getColumnTypeName(i)) &&
                  !forceConcurrentError)
              {
                rows.close();
                selectStmt.close();
                throw new SQLException(DatabaseCommonMessages.ConcurrentDeleteError, crs.getUniqueRowIdentifier().toString(), DatabaseConstants.CONCURRENT_DELETE_ERROR);
              }
              // Also update the list of columns and parameters to update.
              updateColumnList.add(columnName);
              // The new value, read from the rowset by name. This list stays index-aligned with
              // updateColumnList.
              updateParamList.add(crs.getObject(columnName));
            }
          }
          // Cleared whether or not the check was skipped, so the bypass never carries over to a
          // later row.
          forceConcurrentError = false;
          if (updateFirstFromRS)
          {  
              for (int i = 0; i < updateColumnList.size(); i++)
              {
                // Update all new values
                rows.updateObject(updateColumnList.get(i), updateParamList.get(i));
              }
              try
              {
            	// Any failure of updateRow is logged and mapped to 2, which the branch below
            	// reports as UNIQUE_ROW_FAILURE.
            	rows.updateRow();
            	rowsChanged = 1;
              }
              catch(SQLException sqlEx)
              {
            	  logger.error(sqlEx);
            	  // the row could not be updated through the result set, report a unique row failure
            	  rowsChanged = 2;
              }
           }
          else
          { 
        	  // SET markers are bound first, then WHERE markers, matching their order in the SQL
        	  // text. Null new values are written as = NULL without a marker and are skipped when
        	  // binding. Example: SET "A" = ? , "B" = NULL WHERE "K" = ? binds A's value at 1 and
        	  // K's original value at 2.
        	  StringBuilder updateSQL = new StringBuilder("UPDATE ");
              updateSQL.append(buildTableName(crs));
              updateSQL.append(" SET ");
              updateSQL.append(buildUpdateSQL(crs, updateColumnList, updateParamList));
              updateSQL.append(whereClause);
              PreparedStatement pstmt = crs.getConnection().prepareStatement(updateSQL.toString());
              paramCounter = 0;
              //add all the SET params
              for (int i = 0; i < updateParamList.size(); i++)
              {
                Object obj = updateParamList.get(i);
                {
                  if (obj != null)
                  {
                    paramCounter++;
                    pstmt.setObject(paramCounter, obj);
                  }
                }
              }
              //now add all the WHERE clause params
              for (int i = 0; i < params.length; i++)
              {
                Object obj = params[i];
                if (obj != null)
                {
                  paramCounter++;
                  pstmt.setObject(paramCounter, obj);
                }
              }
              try
              {
                rowsChanged = pstmt.executeUpdate();
              }
              catch (SQLException ex)
              {
                pstmt.close();
                rows.close();
                selectStmt.close();
                throw ex;
              }
              pstmt.close();
          }
    
          // A count of 1 commits. A count of 0 means the row vanished after the select and fails
          // with 103. Anything else rolls back with UNIQUE_ROW_FAILURE; that covers several rows
          // hit by the statement or a failed cursor update.
          if (rowsChanged == 1)
          {
            crs.getConnection().commit();
            rows.close();
            selectStmt.close();
            // now do the audit logging
            if (auditFile != null)
            {
              auditFile.writeUpdateRecord((Row)crs.getCurrentRow());
            }
            // The committed values become the new original row, so a later write compares against
            // them.
            crs.setOriginalRow();
          }
          else if (rowsChanged == 0)
          {
            crs.getConnection().rollback();
            rows.close();
            selectStmt.close();
            // Concurrent delete error - throw exception
            throw new SQLException(DatabaseCommonMessages.ConcurrentDeleteError, crs.getUniqueRowIdentifier().toString(), DatabaseConstants.CONCURRENT_UNRECOVERABLE_ERROR);
          }
          else
          {
            crs.getConnection().rollback();
            rows.close();
            selectStmt.close();
            // the row could not be identified uniquely, report conflict
            throw new SQLException(Messages.RowSetWritter_uniquerownotfound, crs.getUniqueRowIdentifier().toString(), UNIQUE_ROW_FAILURE);
          }
        }
        else
        {
          rows.close();
          selectStmt.close();
          // no unique row found report error
          throw new SQLException(Messages.RowSetWritter_uniquerownotfound, crs.getUniqueRowIdentifier().toString(), UNIQUE_ROW_FAILURE);
        }
	
    }
    else
    {
      // no rows found report error
      rows.close();
      selectStmt.close();
      // Concurrent delete error - throw exception
      throw new SQLException(DatabaseCommonMessages.ConcurrentDeleteError, crs.getUniqueRowIdentifier().toString(), DatabaseConstants.CONCURRENT_UNRECOVERABLE_ERROR);
    }
  }
  
  /**
   * If a row has been deleted, <code>deleteOriginalRow()</code> will
   * delete the corresponding row in the data source.
   *
   * <P>The deletion of a row will be attempted only if the current values in
   * the data source match the original values of the row, unless the
   * concurrency check is forced off.
   *
   * @param crs The caller CachedRowSet
   * @exception SQLException Deleting of rows fails
   */
  private void deleteOriginalRow(CachedRowSetImpl crs, AuditFile auditFile) throws SQLException
  { // Build the Where clause using the keys and the original row. Add in the unsupported columns to
    // be sure. If one were to define a column in the db as a key yet make it unsupported then
    // not putting unsupported columns in the where clause could cause unpredictable results down the road.
    // If doing so results in multiple rows because of a java String vs Varchar in DB2 where 'Wshe' matches
    // 'Wshe    ' then one should just not define those columns as unsupported. This code will only set select
    // and update column list if such a situation exists. Otherwise normal operation is carried out.
    int[] keys = crs.getKeyColumns();
    // Same key rules as the update path. Delete, however, compares every column, not just the
    // changed ones.
    if (keys.length <= 0)
    {
      // throw that exception to whoeever called this
      throw new SQLException(Messages.RowSetWritter_keysnotfounderror, crs.getUniqueRowIdentifier().toString(), KEYS_NOT_DEFINED);
    }
    String quoteIdentifier = "\"";
    try
    {
    	quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
    }
    catch(SQLException sqle)
    {
    	//just swallow this. We will go with the default
    }
    Object[] params = new Object[keys.length];
    ResultSet origVals = crs.getOriginalRow();
    origVals.next();
    
    for (int i = 0; i < keys.length; i++)
    {
      params[i] = origVals.getObject(keys[i]);
    }
    String whereClause = buildWhereClause(crs, params);
    // Build a select statement and find the row in the database before trying to delete
    StringBuilder sqlSelect = new StringBuilder(100);
    // build the select statement with all columns.
    sqlSelect.append( buildSelectStatement(crs, false));
    sqlSelect.append(" FROM ").append(buildTableName(crs));
    sqlSelect.append(whereClause);
    //create a new PreparedStatement to fetch the contents of the
    // resultset that the caller intends to delete
    PreparedStatement selectStmt = crs.getConnection().prepareStatement(sqlSelect.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    // Add in parameters
    int paramCounter = 0;
    for (int i = 0; i < params.length; i++)
    {
      Object obj = params[i];
      if (obj != null)
      {
        paramCounter++;
        selectStmt.setObject(paramCounter, obj);
      }
    }
    int rowsChanged = 0;
    boolean deleteFirstFromRS = false;
    ResultSet rows = selectStmt.executeQuery();
    //go to first row
    if(rows.next())
    {
        // move to next row and see if another identical row exists.
        // If yes, then delete through the result set, otherwise
        // use a delete statement
        if (rows.next())
        {
          //might have identical rows
        	deleteFirstFromRS = true;
            // Add any unsupported columns to the where clause to be sure
            if (crs.getUnsupportedWhereColumnNames().size() > 0)
            {
              for (int i = 0; i < crs.getUnsupportedWhereColumnNames().size(); i++)
              {
                String unsupportedWhereColumnName = crs.getUnsupportedWhereColumnNames().get(i);
                try
                {
                  if (crs.getObject(unsupportedWhereColumnName) != null)
                  {
                    // if there is an entry for an unsupported column then return no rows.
                    // Add the AND of null and non null would never result in a row.
                    // change the where clause to be 1 = 2
                    sqlSelect.append(" AND 1 = 2");
                  }
                }
                catch (SQLException sqle)
                { // eat this
                }
                sqlSelect.append(" AND ").append(quoteIdentifier).append(getIdentifierName(crs.getUnsupportedWhereColumnNames().get(i)))
                    .append(quoteIdentifier).append(" IS NULL");
              }
            }
            rows.close();
            selectStmt.close();
            selectStmt = crs.getConnection().prepareStatement(sqlSelect.toString(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            // Add in back the parameters
            paramCounter = 0;
            for (int i = 0; i < params.length; i++)
            {
              Object obj = params[i];
              if (obj != null)
              {
                paramCounter++;
                selectStmt.setObject(paramCounter, obj);
              }
            }
        }
        rows = selectStmt.executeQuery();
        if (rows.next())
        {          
          // compare the rows
          for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++)
          {
            // Column i of rows and column i of origVals are the same column, because the select
            // lists all rowset columns in rowset order. LOB columns come back as -1 and always
            // compare equal.
            if (!compareDataValues(rows.getObject(rows.getMetaData().getColumnName(i)), origVals.getObject(rows.getMetaData().getColumnName(i)),
                origVals.getMetaData().getColumnType(i), origVals.getMetaData().getColumnTypeName(i)) &&
                !forceConcurrentError)
            {
              rows.close();
              selectStmt.close();
              throw new SQLException(DatabaseCommonMessages.ConcurrentDeleteError, crs.getUniqueRowIdentifier().toString(), DatabaseConstants.CONCURRENT_DELETE_ERROR);
            }
          }
          forceConcurrentError = false;
          if (!deleteFirstFromRS)
          { // only one matching row, delete it with a statement
            StringBuilder deleteSQL = new StringBuilder("DELETE FROM ");
            deleteSQL.append(buildTableName(crs));
            deleteSQL.append(whereClause);
            PreparedStatement pstmt = crs.getConnection().prepareStatement(deleteSQL.toString());
            paramCounter = 0;
            for (int i = 0; i < params.length; i++)
            {
              Object obj = params[i];
              if (obj != null)
              {
                paramCounter++;
                pstmt.setObject(paramCounter, obj);
              }
            }
            try
            {
              rowsChanged = pstmt.executeUpdate();
            }
            catch (SQLException ex)
            {
              pstmt.close();
              rows.close();
              selectStmt.close();
              throw ex;
            }
            pstmt.close();
          }
          else
          { // delete through the result set.
            try
            {
        	  // A failed cursor delete maps to 0 and is reported as a concurrent delete (103). The
        	  // update path reports the same failure as UNIQUE_ROW_FAILURE.
        	  rows.deleteRow();
          	  rowsChanged = 1;
            }
            catch(SQLException sqlEx)
            {
              rowsChanged = 0;
            }
          }
    
          // Only a statement delete can report more than one row, and that case rolls back with
          // UNIQUE_ROW_FAILURE.
          if (rowsChanged == 1)
          {
            crs.getConnection().commit();
            rows.close();
            selectStmt.close();
            // now do the audit logging
            if (auditFile != null)
            {
              auditFile.writeDeleteRecord((Row)crs.getCurrentRow());
            }
            crs.setOriginalRow();
          }
          else
          {
            if (rowsChanged == 0)
            {
              crs.getConnection().rollback();
              rows.close();
              selectStmt.close();
              // Concurrent delete error - throw exception
              throw new SQLException(DatabaseCommonMessages.ConcurrentDeleteError, crs.getUniqueRowIdentifier().toString(), DatabaseConstants.CONCURRENT_UNRECOVERABLE_ERROR);
            }
            else
            {
              crs.getConnection().rollback();
              rows.close();
              selectStmt.close();
              // the row could not be identified uniquely, report conflict
              throw new SQLException(Messages.RowSetWritter_uniquerownotfound, crs.getUniqueRowIdentifier().toString(), UNIQUE_ROW_FAILURE);
            }
          }
        }
        else
        {
          rows.close();
          selectStmt.close();
          // no unique row found report error
          throw new SQLException(Messages.RowSetWritter_uniquerownotfound, crs.getUniqueRowIdentifier().toString(), UNIQUE_ROW_FAILURE);
        }
	
    }
    else
    {
      // no rows found report error
      rows.close();
      selectStmt.close();
      // Concurrent delete error - throw exception
      throw new SQLException(DatabaseCommonMessages.ConcurrentDeleteError, crs.getUniqueRowIdentifier().toString(), DatabaseConstants.CONCURRENT_UNRECOVERABLE_ERROR);
    }
  }
  
  /**
   * Builds the SELECT column list only; the caller appends FROM and WHERE. With updateOnly set,
   * only columns flagged as updated are listed; otherwise all columns are listed in rowset order.
   */
  private String buildSelectStatement(CachedRowSetImpl crs, boolean updateOnly) throws SQLException
  {
    StringBuilder sb = new StringBuilder(100);
    String quoteIdentifier = "\"";
    try
    {
    	quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
    }
    catch(SQLException sqle)
    {
    	//just swallow this. We will go with the default
    }
    boolean first = true;

    // build a sql select statement to send
    // to the database
    sb.append("SELECT ");
    int columnCount = crs.getMetaData().getColumnCount();
    for (int i = 1; i <= columnCount; i++)
    {
      if (!updateOnly || crs.columnUpdated(i))
      {
        if (!first)
        {
          sb.append(", ");
        }
        String columnName = getIdentifierName(crs.getMetaData().getColumnName(i));
        // make sure there is no issue retrieving a lob column
        if (crs.getMetaData().getColumnType(i) == Types.CLOB || crs.getMetaData().getColumnType(i) == Types.BLOB)
        {
          // CLOB and BLOB columns are selected as the constant -1 under their own name, so they
          // can still be looked up by name without reading the LOB. Example: SELECT "ID", -1 AS
          // "DOC".
          sb.append("-1 AS ").append(quoteIdentifier).append(columnName).append(quoteIdentifier);
        }
        else
        {
          sb.append(quoteIdentifier).append(columnName).append(quoteIdentifier);
        }
        first = false;
      }
    }
    return sb.toString();
  }
  
  /**
   * Constructs a 'INSERT INTO ...' SQL statement based on the column data
   * held by this CachedRowSetWriter.
   *
   * @param crs The originating CachedRowSet to be used to construct the statement
   * @return the prepared INSERT statement with its parameters set
   * @exception SQLException Statement cannot be created
   */
  protected PreparedStatement buildPreparedInsertStatement(CachedRowSetImpl crs) throws SQLException
  {
	StringBuilder sb = new StringBuilder(100);
    String quoteIdentifier = "\"";
    try
    {
    	quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
    }
    catch(SQLException sqle)
    {
    	//just swallow this. We will go with the default
    }
    // Every column gets a marker, so parameter i maps directly to column i. Example with three
    // columns: INSERT INTO "S"."T" ("A", "B", "C") VALUES (?, ?, ?).
    int columnCount = crs.getMetaData().getColumnCount();

    // build a sql INSERT INTO statement to send back
    // to the database
    sb.append("INSERT INTO ").append(buildTableName(crs)).append(" (");

    // put in the column names
    for (int i = 1; i <= columnCount; i++)
    {
      sb.append(quoteIdentifier).append(getIdentifierName(crs.getMetaData().getColumnName(i))).append(quoteIdentifier);
      if (i < columnCount)
      {
        sb.append(", ");
      }
      else
      {
        sb.append(") VALUES (");
      }
    }

    // put in the parameter marks
    for (int i = 1; i <= columnCount; i++)
    {
      sb.append("?");
      if (i < columnCount)
      {
        sb.append(", ");
      }
      else
      {
        sb.append(")");
      }
    }
    
    PreparedStatement insertStmt = crs.getConnection().prepareStatement(sb.toString());
    // Set the parameters
    for (int i = 1; i <= columnCount; i++)
    {
      Object obj = crs.getObject(i);
      if (obj != null)
      {
        insertStmt.setObject(i, obj);
      }
      else
      {
        insertStmt.setNull(i, crs.getMetaData().getColumnType(i));
      }
    }
    // The statement is returned open, and the caller closes it.
    return insertStmt;
  }
  
  /**
   * Constructs a 'WHERE (#,#,#,...)' SQL clause based on Object array
   * String contents and the key column contents as determined by the
   * <code>getKeyColumns()</code> method.
   *
   * @param crs The originating CachedRowSet
   * @param params Key values in the rowset
   * @return String containing the WHERE SQL clause
   * @exception SQLException Unable to construct the where clause
   */
  private String buildWhereClause(CachedRowSetImpl crs, Object[] params) throws SQLException
  {
    int[] keys = crs.getKeyColumns();
    // Guards the positional pairing of key columns with params.
    if (keys.length != params.length)
    {
      throw new SQLException("Keys and parameters are not equal.");
    }
    StringBuilder sb = new StringBuilder(100);
    String quoteIdentifier = "\"";
    try
    {
    	quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
    }
    catch(SQLException sqle)
    {
    	//just swallow this. We will go with the default
    }

    // put a WHERE clause for the key values
    sb.append(" WHERE ");
    // The clause starts with a space so it can follow a table name directly. Each term ends in a
    // space so the next AND joins cleanly.
    for (int i = 0; i < keys.length; i++)
    {
      if (i > 0)
      {
        sb.append("AND ");
      }
      sb.append(quoteIdentifier).append(getIdentifierName(crs.getMetaData().getColumnName(keys[i]))).append(quoteIdentifier);
      Object obj = params[i];
      if (obj == null)
      {
        sb.append(" IS NULL ");
      }
      else
      {
        sb.append(" = ? ");
      }
    }

    return sb.toString();

  }
  
  /**
   * Constructs the column assignments of a SQL SET clause based on the
   * column and value lists.
   *
   * @param crs The originating CachedRowSet
   * @param columnList Update list
   * @param paramList Value list
   * @return String containing the SET SQL assignments
   * @exception SQLException Unable to construct the set clause
   */
  private String buildUpdateSQL(CachedRowSetImpl crs, List<String> columnList, List<Object> paramList) throws SQLException
  {
    StringBuilder sb = new StringBuilder(100);
    String quoteIdentifier = "\"";
    try
    {
    	quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
    }
    catch(SQLException sqle)
    {
    	//just swallow this. We will go with the default
    }
    
    // Null values become a literal = NULL with no marker. Callers must skip nulls when binding so
    // the markers stay in sequence.
    for (int i = 0; i < columnList.size(); i++)
    {
      if (i > 0)
      {
        sb.append(", ");
      }
      Object obj = paramList.get(i);
      String columnName = getIdentifierName(columnList.get(i));
      sb.append(quoteIdentifier).append(columnName).append(quoteIdentifier);
      if (obj == null)
      {
        sb.append(" = NULL ");
      }
      else
      {
        sb.append(" = ? ");
      }
    }
    return sb.toString();
  }
  
  /**
   * Build a table name for a CachedRowSet using schema and table
   * fields.
   *
   * @param crs The CachedRowSet to retreive the details for
   * @return The constructed table name String
   */
  protected String buildTableName(CachedRowSetImpl crs)
  {
    String quoteIdentifier = "\"";
    try
    {
    	quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
    }
    catch(SQLException sqle)
    {
    	//just swallow this. We will go with the default
    }
    StringBuilder sb = new StringBuilder(100);
    // Yields "SCHEMA"."TABLE" from the rowset's schema and table names, both passed through
    // getIdentifierName.
    sb.append(quoteIdentifier).append(getIdentifierName(crs.getSchemaName())).append(quoteIdentifier).append(".");
    sb.append(quoteIdentifier).append(getIdentifierName(crs.getTableName())).append(quoteIdentifier);
    return sb.toString();
  }

  /**
   * Executes a single SQL statement and closes it
   */
  protected void executeStatement(CachedRowSetImpl crs, String sql) throws SQLException
  {
    Statement statement = crs.getConnection().createStatement();
    try
    {
      statement.execute(sql);
    }
    finally
    {
      statement.close();
    }
  }
  
  /**
   * Compare data values in object based on their datatype
   *
   * @param rsValue       new value queried from resultset
   * @param crsOriginalValue original value from rowset
   * @param dataType      data type for this field
   * @param typeName      type name used in the debug output
   *
   * @return returns true if both values are same
   */
  protected boolean compareDataValues(Object rsValue, Object crsOriginalValue, int dataType, String typeName)
  {
    // lob columns are not compared
    if (dataType == Types.CLOB || dataType == Types.BLOB || dataType == Types.NCLOB || dataType == Types.LONGVARBINARY)
    {
      // Always treated as equal. This also covers the -1 placeholder the select returns for CLOB
      // and BLOB.
      return true;
    }
    if (rsValue == null && crsOriginalValue != null)
    {
      logger.debug("Null Values do not match: " + dataType + " " + typeName);
      // A stored null against a non-null original is a mismatch. The reverse case fails further
      // down, and two nulls match.
      return false;
    }
    else if (rsValue instanceof byte[] && crsOriginalValue instanceof byte[])
    {
      // binary values are compared by content rather than by reference
      return Arrays.equals((byte[]) rsValue, (byte[]) crsOriginalValue);
    }
    else if (rsValue instanceof BigDecimal && crsOriginalValue instanceof BigDecimal)
    { // make sure the big decimals are compared using number comparison rather than string when the
      // scales are NOT equal
      if (((BigDecimal) rsValue).compareTo((BigDecimal) crsOriginalValue) == 0)
      {
        // compareTo ignores scale, so 1.0 and 1.00 match where equals() would not.
        return true;
      }
      return false;
    }
    // values are compared trimmed so padded values from the database still match
    if (rsValue != null && crsOriginalValue != null && rsValue.toString().trim().equals(crsOriginalValue.toString().trim()))
    {
      // Comparing trimmed string forms lets padded CHAR data match, such as 'Wshe    ' and 'Wshe'.
      // It also lets values of different Java types with the same text match, such as Integer 5
      // and Long 5.
      return true;
    }
    else if (rsValue != null && !rsValue.equals(crsOriginalValue))
    { // there is a difference, report the error
      logger.debug("Values do not match: " + dataType + " " + typeName);
      return false;
    }
    // Reached when both values are null, or when equals() holds though the trimmed strings differ.
    return true;
  }
  
  /**
   * May return the name of the identifier according to Database standards.
   * That is , column names etc.
   * Default is to just return the passed in value
   * @param name
   * @return the identifier name to use in SQL
   */
  protected String getIdentifierName(String name)
  {
	  // Returns the name unchanged here. Every table, schema and column name in the generated SQL
	  // passes through this hook before quoting, so a subclass can adjust names in one place.
	  return name;
  }
}
