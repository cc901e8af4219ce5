package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Cached row set for Sybase.
 */
public class SybaseCachedRowSetImpl extends CachedRowSetImpl 
{
   private static final long serialVersionUID = -815277916081903391L;

   /**
    * 
    * @param connection
    *           the database connection
    * @throws SQLException
    *            if the row set cannot be created
    */
   public SybaseCachedRowSetImpl(Connection connection) throws SQLException
   {
      super(connection);
   }

   /**
    * Moves to the last page using a forward-only, read-only statement.
    */
   public void lastPage() throws SQLException
   {
      PreparedStatement pstmt = null;
      ResultSet rsLocal = null;

      try
      {
         // The command runs on a forward-only, read-only statement. Both the open statement and
         // its result set are handed to lastPagePostProcess.
         pstmt = connection.prepareStatement(getCommand(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
         rsLocal = pstmt.executeQuery();
      }
      catch (SQLException sqlEx)
      {
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (SQLException closeEx)
            {
               // the original exception is rethrown below
            }
         }
         throw sqlEx;
      }

      lastPagePostProcess(pstmt, rsLocal);
      pstmt.close();
   }

   /**
    * Executes the prepared statement and returns a <code>ResultSet</code> object.
    * 
    * @return ResultSet object that contains the data produced by the query
    * @exception SQLException
    *               if an error occurs
    */
   protected ResultSet executePreparedStatement() throws SQLException
   {
      ResultSet rsLocal = null;

      PreparedStatement pstmt = null;
      try
      {
         // Same cursor settings as lastPage.
         pstmt = connection.prepareStatement(getCommand(), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
         rsLocal = pstmt.executeQuery();
      }
      catch (SQLException sqlEx)
      {
         if (pstmt != null)
         {
            try
            {
               pstmt.close();
            }
            catch (SQLException closeEx)
            {
               // the original exception is rethrown below
            }
         }
         throw sqlEx;
      }
      // The result set is returned open, and its statement is not closed here.
      return rsLocal;
   }
}
