/*
 * Decorates a JDBC connection. Each of the twelve statement factories (three createStatement, six
 * prepareStatement, three prepareCall) passes the driver's new statement through
 * applyQueryTimeout, and every other Connection method forwards unchanged to m_Connection.
 * m_QueryTimeout is the only mutable state and is read as each statement is created, so
 * setQueryTimeout must be called before creating the statements it should limit; statements
 * already handed out keep what they got. The database type is fixed when the wrapper is built and,
 * within this class, is only returned through getDbmsType.
 */
package com.elnetec.frameworks.hostservices.database.common.impl;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants.DBMS_TYPE;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A JDBC connection that knows the type of its database and applies the configured
 * query timeout to every statement it creates. All other calls go to the wrapped connection.
 */
public class ConnectionWrapper implements Connection
{
  /**
   * The connection every call ends up on; closing this wrapper closes it.
   */
  private final Connection m_Connection;
  /**
   * The constructor stores it without checking, so null is accepted.
   */
  private final DBMS_TYPE m_DbmsType;
  /**
   * Starts as null, which means no timeout is set on new statements and the driver's own default
   * stays.
   */
  private Integer m_QueryTimeout;

  public ConnectionWrapper(Connection connection, DBMS_TYPE dbmsType)
  {
    m_Connection = connection;
    m_DbmsType = dbmsType;
  }

  /**
   * @return the type of the database this connection goes to
   */
  public DBMS_TYPE getDbmsType()
  {
    // Lets callers such as DatabaseUtils.checkTimeoutException pick the rules for this database
    // when classifying an SQLException.
    return m_DbmsType;
  }

  /**
   * @param queryTimeout seconds each statement may run; null or 0 for no limit
   */
  public void setQueryTimeout(Integer queryTimeout)
  {
    // Stored as given without checks; the value is interpreted only in applyQueryTimeout.
    m_QueryTimeout = queryTimeout;
  }

  /**
   * Only a positive value is applied; null, zero or a negative number leave the statement
   * untouched. E.g. after setQueryTimeout(90) each new statement gets setQueryTimeout(90), while
   * after setQueryTimeout(0) it keeps whatever the driver gave it. The statement is returned with
   * its own type, and its getConnection refers to the wrapped connection that produced it.
   */
  private <S extends Statement> S applyQueryTimeout(S statement) throws SQLException
  {
    if (m_QueryTimeout != null && m_QueryTimeout.intValue() > 0)
    {
      statement.setQueryTimeout(m_QueryTimeout.intValue());
    }
    return statement;
  }

  @Override
  public Statement createStatement() throws SQLException
  {
    // Goes through applyQueryTimeout like the eleven other statement factories; a factory method
    // added without it would create statements with no limit.
    return applyQueryTimeout(m_Connection.createStatement());
  }

  @Override
  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    // The timeout is set after preparing, so a driver error while preparing is thrown before any
    // timeout is touched.
    return applyQueryTimeout(m_Connection.prepareStatement(sql));
  }

  @Override
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareCall(sql));
  }

  @Override
  public String nativeSQL(String sql) throws SQLException
  {
    return m_Connection.nativeSQL(sql);
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    // Transaction control acts directly on the wrapped connection; the wrapper keeps no
    // transaction state of its own.
    m_Connection.setAutoCommit(autoCommit);
  }

  @Override
  public boolean getAutoCommit() throws SQLException
  {
    return m_Connection.getAutoCommit();
  }

  @Override
  public void commit() throws SQLException
  {
    m_Connection.commit();
  }

  @Override
  public void rollback() throws SQLException
  {
    m_Connection.rollback();
  }

  @Override
  public void close() throws SQLException
  {
    // Closes the wrapped connection; m_QueryTimeout and m_DbmsType stay as they were.
    m_Connection.close();
  }

  @Override
  public boolean isClosed() throws SQLException
  {
    return m_Connection.isClosed();
  }

  @Override
  public DatabaseMetaData getMetaData() throws SQLException
  {
    // The metadata comes from the wrapped connection, so its getConnection is that connection
    // rather than this wrapper.
    return m_Connection.getMetaData();
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException
  {
    m_Connection.setReadOnly(readOnly);
  }

  @Override
  public boolean isReadOnly() throws SQLException
  {
    return m_Connection.isReadOnly();
  }

  @Override
  public void setCatalog(String catalog) throws SQLException
  {
    m_Connection.setCatalog(catalog);
  }

  @Override
  public String getCatalog() throws SQLException
  {
    return m_Connection.getCatalog();
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException
  {
    m_Connection.setTransactionIsolation(level);
  }

  @Override
  public int getTransactionIsolation() throws SQLException
  {
    return m_Connection.getTransactionIsolation();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException
  {
    return m_Connection.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException
  {
    m_Connection.clearWarnings();
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
  {
    // The result set type and concurrency are passed on unchanged; only the timeout is added.
    return applyQueryTimeout(m_Connection.createStatement(resultSetType, resultSetConcurrency));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareStatement(sql, resultSetType, resultSetConcurrency));
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareCall(sql, resultSetType, resultSetConcurrency));
  }

  @Override
  public Map<String, Class<?>> getTypeMap() throws SQLException
  {
    return m_Connection.getTypeMap();
  }

  @Override
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException
  {
    m_Connection.setTypeMap(map);
  }

  @Override
  public void setHoldability(int holdability) throws SQLException
  {
    m_Connection.setHoldability(holdability);
  }

  @Override
  public int getHoldability() throws SQLException
  {
    return m_Connection.getHoldability();
  }

  @Override
  public Savepoint setSavepoint() throws SQLException
  {
    // Savepoints come from the wrapped connection and go back to it in rollback(Savepoint) and
    // releaseSavepoint, so they match.
    return m_Connection.setSavepoint();
  }

  @Override
  public Savepoint setSavepoint(String name) throws SQLException
  {
    return m_Connection.setSavepoint(name);
  }

  @Override
  public void rollback(Savepoint savepoint) throws SQLException
  {
    m_Connection.rollback(savepoint);
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) throws SQLException
  {
    m_Connection.releaseSavepoint(savepoint);
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return applyQueryTimeout(m_Connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareStatement(sql, autoGeneratedKeys));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareStatement(sql, columnIndexes));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
  {
    return applyQueryTimeout(m_Connection.prepareStatement(sql, columnNames));
  }

  @Override
  public Clob createClob() throws SQLException
  {
    // LOB and XML objects are created by the wrapped connection and get no timeout.
    return m_Connection.createClob();
  }

  @Override
  public Blob createBlob() throws SQLException
  {
    return m_Connection.createBlob();
  }

  @Override
  public NClob createNClob() throws SQLException
  {
    return m_Connection.createNClob();
  }

  @Override
  public SQLXML createSQLXML() throws SQLException
  {
    return m_Connection.createSQLXML();
  }

  @Override
  public boolean isValid(int timeout) throws SQLException
  {
    // isValid takes its own timeout in seconds, independent of m_QueryTimeout.
    return m_Connection.isValid(timeout);
  }

  @Override
  public void setClientInfo(String name, String value) throws SQLClientInfoException
  {
    // Declared to throw SQLClientInfoException, as Connection requires, so a failure from the
    // wrapped connection passes through unchanged.
    m_Connection.setClientInfo(name, value);
  }

  @Override
  public void setClientInfo(Properties properties) throws SQLClientInfoException
  {
    m_Connection.setClientInfo(properties);
  }

  @Override
  public String getClientInfo(String name) throws SQLException
  {
    return m_Connection.getClientInfo(name);
  }

  @Override
  public Properties getClientInfo() throws SQLException
  {
    return m_Connection.getClientInfo();
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException
  {
    return m_Connection.createArrayOf(typeName, elements);
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException
  {
    return m_Connection.createStruct(typeName, attributes);
  }

  @Override
  public void setSchema(String schema) throws SQLException
  {
    m_Connection.setSchema(schema);
  }

  @Override
  public String getSchema() throws SQLException
  {
    return m_Connection.getSchema();
  }

  @Override
  public void abort(Executor executor) throws SQLException
  {
    // abort and the network timeout act on the wrapped connection; they do not change
    // m_QueryTimeout, and a statement's query timeout does not change them.
    m_Connection.abort(executor);
  }

  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
  {
    m_Connection.setNetworkTimeout(executor, milliseconds);
  }

  @Override
  public int getNetworkTimeout() throws SQLException
  {
    return m_Connection.getNetworkTimeout();
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    // unwrap and isWrapperFor are answered by the wrapped connection alone.
    return m_Connection.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    return m_Connection.isWrapperFor(iface);
  }
}
