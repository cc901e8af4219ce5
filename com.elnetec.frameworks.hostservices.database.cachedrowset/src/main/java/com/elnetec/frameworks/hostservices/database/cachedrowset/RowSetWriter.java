package com.elnetec.frameworks.hostservices.database.cachedrowset;

import java.sql.SQLException;

import javax.sql.RowSetInternal;

/**
 * Both codes below reach callers as the vendor code of an SQLException whose SQLState is the row's
 * UUID. CachedRowSetWriter also uses 102 when stored values changed and 103 when the row is gone.
 */
public interface RowSetWriter extends javax.sql.RowSetWriter
{
  /**
   * Returned when a delete or update is issued against a table with no unique identifer.
   */
  public static final int UNIQUE_ROW_FAILURE = 201;
  
  /**
   * Returned when a delete or update is issued against a row where the column keys are not defined.
   */
  public static final int KEYS_NOT_DEFINED = 301;
    
  /**
   * Save results to database.
   *
   * @param  caller   The caller CachedRowSet.
   * @param  concurrentForce  true if the concurrency check should be ignored
   * @param  auditFile  Log with database changes, may be null
   * @return boolean  true if write operation succeeded,
   * false otherwise.
   * @exception SQLException  Exception when writing results.
   */
  public boolean writeData(RowSetInternal caller, boolean concurrentForce, AuditFile auditFile) throws SQLException;
}
