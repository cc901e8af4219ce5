package com.elnetec.frameworks.hostservices.database.cachedrowset;

import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.RowSetColumn;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import javax.sql.rowset.spi.SyncProviderException;

/**
 * Extends the standard rowset with paging checks, a per-row UUID, a schema override and audited
 * writes. CachedRowSetWriter qualifies every INSERT, UPDATE and DELETE it generates as
 * schema.table. It takes both names from getSchemaName() and getTableName() and wraps each in the
 * driver's quote string, so the schema set here decides which table is written.
 */
public interface CachedRowSet
  extends javax.sql.rowset.CachedRowSet
{
  /**
   * Paging counterpart to the inherited nextPage(). It lets a caller test for a following page
   * before moving.
   */
  public boolean hasNextPage();

  /**
   * Paging counterpart to the inherited previousPage(). It lets a caller test for an earlier page
   * before moving.
   */
  public boolean hasPreviousPage();

  /**
   * The writer calls toString() on this value for every SQLException it raises and uses the result
   * as the SQLState. It must therefore be non-null for any row that is written. In writeData the
   * value read is the one for the row the cursor was on when the failure happened.
   */
  public UUID getUniqueRowIdentifier();

  /**
   * Sets the identifier that getUniqueRowIdentifier() returns. Writer exceptions then carry its
   * string form as their SQLState.
   */
  public void setUniqueRowIdentifier(UUID identifier);

  /**
   * Overload of the inherited absolute(int) that takes a row identifier instead of a position.
   */
  public boolean absolute(UUID identifier);

  /**
   * Retrieve the connection that this Rowset was created with.
   *
   * @exception SQLException Conection can't be retrieved
   */
  public Connection getConnection() throws SQLException;

  /**
   * <code>acceptChanges()</code> commits all changes made to this
   * <code>CachedRowSet</code> object and propagates the changes
   * back to the data source to which this <code>CachedRowSet</code>
   * connects. For example, if a row has been changed, its
   * <code>Lock</code> is released, an SQL update command is sent in order to update the
   * corresponding row in the data source, and then a new lock is set on the
   * updated row.
   * <P> If the synchronization, of the
   * <code>CachedRowSet</code> object should fail, this method leaves
   * the <code>CachedRowSet</code> object in its current state.
   * An application may query the rows in an incoming <code>CachedRowSet</code>
   * to find out what changes have been made. It may also inspect the current
   * values of the <code>CachedRowSet</code> object, compare them with the values
   * in the data source, and perform conflict resolution logic by invoking the
   * appropriate update, insert, or delete methods.
   * <p>
   * @exception SyncProviderException if the attempt to get the metadata fails
   */
  public abstract void acceptChanges() throws SyncProviderException;

  /**
   * <code>acceptChanges(String schemaName, AuditFile auditFile)</code>
   * commits all changes made to this
   * <code>CachedRowSet</code> object and propagates the changes
   * back to the specified SQL schema overriding the schema name to
   * which this <code>CachedRowSet</code> connects. For example, if a row
   * has been changed, its
   * <code>Lock</code> is released, an SQL update command is sent in order to update the
   * corresponding row in the data source, and then a new lock is set on the
   * updated row.
   * <P> If the synchronization, of the
   * <code>CachedRowSet</code> object should fail, this method leaves
   * the <code>CachedRowSet</code> object in its current state.
   * An application may query the rows in an incoming <code>CachedRowSet</code>
   * to find out what changes have been made. It may also inspect the current
   * values of the <code>CachedRowSet</code> object, compare them with the values
   * in the data source, and perform conflict resolution logic by invoking the
   * appropriate update, insert, or delete methods.
   * <p>
   * @param   schemaName  The SQL schema name to be used
   * @param   auditFile   File in which audit log data is written
   * @exception SyncProviderException  If writing to the auditFile fails or
   *                          if the attempt to get the metadata fails
   */
  public abstract void acceptChanges(String schemaName,
      AuditFile auditFile) throws SyncProviderException;
  
  /**
   * Return the schema name to be used for this query.
   *
   * @return String representing the SQL schema
   */
  public String getSchemaName();

  /**
   * set the schema name to be used for this query. If a schema name has not been
   * set the schema name will be read from the database using the data base metadata of this connection.
   *
   * @param  schemaName  the schema name.
   */
  public void setSchemaName(String schemaName);
  
  /**
   * NOTE: This method is not part of the standard JDBC api.
   * 
   * Gets the value of a LOB column in the current row.
   * A column value can be mapped to this file, represented by a
   * <code>File</code> object in the Java programming
   * language. This method may also be used to read datatabase <code>LOB</code> types.
 
   * @param columnIndex the first column is 1, the second is 2
   * @return a <code>File</code> representation of the column value;
   * if the value is <code>SQL NULL</code>, the
   * value returned is <code>null</code>
   * @exception SQLException if the columnIndex is not valid;
   * if a database access error occurs or this method is
   * called on a closed result set
   * @exception SQLFeatureNotSupportedException if the JDBC driver does not support
   * this method
   */
  File getLOBAsFile(int columnIndex) throws SQLException;
  /**
   * NOTE: This method is not part of the standard JDBC api.
   * 
   * Gets the value of a column in the current row.
   * A column value can be mapped to this file, represented by a
   * <code>File</code> object in the Java programming
   * language. This method may also be used to read datatabase <code>LOB</code> types.
   * 
   * @param columnLabel the label for the column specified with the SQL AS clause.  If the SQL AS clause was not specified, then the label is the name of the column
   * @return a <code>File</code> representation of the column value;
   * if the value is <code>SQL NULL</code>, the
   * value returned is <code>null</code>
   * @exception SQLException if the columnLabel is not valid;
   * if a database access error occurs or this method is
   * called on a closed result set
   * @exception SQLFeatureNotSupportedException if the JDBC driver does not support
   * this method
   */
  File getLOBAsFile(String columnLabel) throws SQLException;
  
  /**
   * Populate this Rowset with the specified Resultset. This method must be called even when hasContents() returns true.
   * It will clear old results and set this row set with the new results.
   * Values of isReadOnly and isInserted are retained from previously set values using setReadOnly method.
   * When using database drivers, binary streams are interpreted as hexadecimal representation of character data.
   *
   * @param rs Resultset to be set in the cacheRowSet
   * @param columnProperties Column properties to be used to decode the data. Data type of all the columns must match the data type of
   * CachedRowSet case. EX.: If the resultset to insert contains a CHAR in column 4, the columnProperties for column 4 should have a CHAR data type.
   * Also number of columns to insert must match the number of columns in the cachedrowset.
   * When using database drivers, hexadecimal binary strings stored as BINARY data types will be returned as a Java String.
   *
   * @exception SQLException Database Exception
   */
  public void populate(ResultSet rs, Map<String, RowSetColumn> columnProperties) throws SQLException;
  
  /**
   * Populate this Rowset with the specified Resultset. This method must be called even when hasContents() returns true.
   * It will clear old results and set this row set with the new results.
   *
   * @param rs Resultset to be set in the cacheRowSet
   * @param columnProperties Column properties to be used to decode the data. Data type and size of all the columns must match the data type of
   * CachedRowSet case. EX.: If the resultset to insert contains a CHAR in column 4, the columnProperties for column 4 should have a CHAR data type.
   * Also number of columns to insert must match the number of columns in the cachedrowset.
   * @param connectionEncoding encoding of connection to decode character data
   *
   *
   * @exception SQLException Database Exception
   */
  public void populate(ResultSet rs, Map<String, RowSetColumn> columnProperties, int connectionEncoding) throws SQLException;

}
