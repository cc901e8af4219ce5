package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;
import com.elnetec.frameworks.hostservices.database.common.utilities.DatabaseUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Row set writer for Sybase. <br>
 * Handling of identity column is different in Sybase than in SQL Server <br>
 */
public class SybaseCachedRowSetWriter extends CachedRowSetWriter 
{
   private static final long serialVersionUID = -8818483652260893110L;

   /**
    * Type name of Sybase timestamp columns
    */
   private static final String TIMESTAMP = "TIMESTAMP";

   /**
    * Type name of date columns
    */
   private static final String DATE = "DATE";

   /**
    * Column number of the auto-increment column, 0 if there is none
    */
   private int identityColumn = 0;

   /**
    * Inherited method from {@link CachedRowSetWriter}
    * 
    * @see com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetWriter#updateOriginalRow(com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl,
    *      com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile)
    */
   protected void updateOriginalRow(CachedRowSetImpl crs, AuditFile auditFile) throws SQLException
   {
      // The identity column is found again on each update, since the writer may serve different
      // tables.
      initializeIdentityColumn(crs);

      // check to see if identity column was updated
      boolean doIndentityUpdate = this.identityColumn > 0 && crs.columnUpdated(this.identityColumn);

      // IDENTITY_UPDATE is switched on only when the identity column itself was modified in this
      // row.
      if (doIndentityUpdate)
      {
         StringBuilder sb = new StringBuilder(50);
         sb.append("SET IDENTITY_UPDATE ");
         sb.append(buildTableName(crs));
         sb.append(" ON");

         executeStatement(crs, sb.toString());
      }

      // The base update runs between ON and OFF. OFF is issued even when it throws.
      try
      {
         super.updateOriginalRow(crs, auditFile);
      }
      finally
      {
         // The same condition as above, so OFF is sent only when ON was sent.
         if (doIndentityUpdate)
         {
            StringBuilder sb = new StringBuilder(50);
            sb.append("SET IDENTITY_UPDATE ");
            sb.append(buildTableName(crs));
            sb.append(" OFF");

            executeStatement(crs, sb.toString());
         }
      }
   }

   /**
    * Inherited method from {@link CachedRowSetWriter}
    * 
    * @see com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetWriter#insertNewRow(com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl,
    *      com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile)
    */
   protected void insertNewRow(CachedRowSetImpl crs, AuditFile auditFile) throws SQLException
   {
      // The identity column is found again before each insert. The column filter and the
      // IDENTITY_INSERT decision both read it.
      initializeIdentityColumn(crs);

      // An explicit value for the identity column needs IDENTITY_INSERT
      boolean doIndentityInsert = this.identityColumn > 0 && crs.getObject(this.identityColumn) != null;
      // IDENTITY_INSERT is needed only when the row supplies its own identity value. A null value
      // lets the database generate one.
      if (doIndentityInsert)
      {
         StringBuilder sb = new StringBuilder(50);
         sb.append("SET IDENTITY_INSERT ");
         sb.append(buildTableName(crs));
         sb.append(" ON");

         executeStatement(crs, sb.toString());
      }

      PreparedStatement insertStmt = null;
      int rowsChanged;
      boolean executed = false;
      try
      {
         insertStmt = buildPreparedInsertStatement(crs);
         rowsChanged = insertStmt.executeUpdate();
         executed = true;
      }
      finally
      {
         if (!executed)
         {
            if (insertStmt != null)
            {
               insertStmt.close();
            }
            if (doIndentityInsert)
            {
               executeStatement(crs, "SET IDENTITY_INSERT " + buildTableName(crs) + " OFF");
            }
         }
      }

      // The rows must have been changed or the insert didn't do its job
      if (rowsChanged == 1)
      {
         // Commit pending transactions
         crs.getConnection().commit();

         // If the table has an identity column, read back the first generated key
         if (this.identityColumn > 0)
         {
            // Only the first column of the generated keys is copied back into the identity column
            // of the current row.
            ResultSet rs = insertStmt.getGeneratedKeys();

            // We have to update the current identity column in the cursored result set
            // so we can properly tag for deletes, etc.
            if (rs != null && rs.next())
            {
               crs.updateObject(this.identityColumn, rs.getObject(1));
            }

            rs.close();
         }

         // OFF is sent only if ON was sent, here in the success branch after the commit.
         if (doIndentityInsert)
         {
            StringBuilder sb = new StringBuilder(50);
            sb.append("SET IDENTITY_INSERT ");
            sb.append(buildTableName(crs));
            sb.append(" OFF");

            executeStatement(crs, sb.toString());
         }

         // Clean up the statement
         insertStmt.close();

         // Audit the insertion if required
         if (auditFile != null)
         {
            auditFile.writeInsertRecord((Row) crs.getCurrentRow());
         }

         // Clear the deck so next event can be processed
         crs.setOriginalRow();
      }
      else
      {
         // Roll back and disregard all updates in this transaction so any locked
         // data is released
         crs.rollback();

         // Clean up the statement
         insertStmt.close();

         throw new SQLException("Unable to insert row", crs.getUniqueRowIdentifier().toString());
      }
   }

   /**
    * Inherited method from {@link CachedRowSetWriter}
    * 
    * @see com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetWriter#buildPreparedInsertStatement(com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl)
    */
   protected PreparedStatement buildPreparedInsertStatement(CachedRowSetImpl crs) throws SQLException
   {
      StringBuilder sb = new StringBuilder(100);
      String quoteIdentifier = "\"";

      try
      {
         // The double-quote default stays only when reading the driver's quote string throws.
         quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
      }
      catch (SQLException e)
      {
         // If anything fails, assume double-quote delimiter
      }

      // Get the number and the list of columns
      int columnCount = crs.getMetaData().getColumnCount();

      // Example with identity column 1 null and columns A, B: INSERT INTO t ("B") VALUES (?).
      sb.append("INSERT INTO ").append(buildTableName(crs)).append(" (");

      // Iterate through all columns, assembling list of column names that have
      // known values
      List<Object> paramObjects = new ArrayList<Object>();
      List<Integer> paramColumns = new ArrayList<Integer>();

      boolean first = true;
      for (int i = 1; i <= columnCount; i++)
      {
         // Ensure we don't try and insert into an identity column
         if (i != this.identityColumn || crs.getObject(i) != null)
         {
            // Are we at the beginning of the list?
            if (!first)
            {
               sb.append(", ");
            }
            // Names pass through getIdentifierName before quoting, the same as in update handling.
            sb.append(quoteIdentifier).append(getIdentifierName(crs.getMetaData().getColumnName(i))).append(quoteIdentifier);

            // Add this parameter's value to the array so we can assign it in the
            // prepared statement
            paramObjects.add(crs.getObject(i));
            paramColumns.add(Integer.valueOf(i));

            // We're definitely not at the first parameter anymore
            first = false;
         }

         // Are we at the last column left to process?
         if (i == columnCount)
         {
            sb.append(") VALUES (");
         }
      }

      // Append n number of "?" placeholders for this statement based on number of
      // columns
      for (int i = 1; i <= paramObjects.size(); i++)
      {
         sb.append("?");

         if (i < paramObjects.size())
         {
            sb.append(", ");
         }
         else
         {
            sb.append(")");
         }

      }

      // Create a prepared statement template
      PreparedStatement insertStmt = crs.getConnection().prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);

      // Assign each object to the appropriate parameter
      for (int i = 1; i <= paramObjects.size(); i++)
      {
         // Parameter indexes start at 1, while the list starts at 0.
         Object obj = paramObjects.get(i - 1);

         if (obj != null)
         {
            insertStmt.setObject(i, obj);
         }
         else
         {
            // Use the column type to set the null parameter.
            int columnType = crs.getMetaData().getColumnType(paramColumns.get(i - 1).intValue());
            insertStmt.setNull(i, columnType);
         }
      }

      return insertStmt;
   }

   /**
    * Method initializes identity column
    * 
    * @throws SQLException
    *            if the metadata cannot be read
    */
   private void initializeIdentityColumn(CachedRowSetImpl crs) throws SQLException
   {
      // Get the column number of the identity column for the insert query
      this.identityColumn = 0;
      ResultSetMetaData rsMd = crs.getMetaData();
      int columnCount = rsMd.getColumnCount();
      for (int i = 1; i <= columnCount; i++)
      {
         // The first auto-increment column wins. The field stays 0 when none exists.
         if (rsMd.isAutoIncrement(i))
         {
            identityColumn = i;
            break;
         }
      }
   }

   /**
    * Override of inherited compareDataValues to support Sybase specific datatypes
    * 
    * @param rsValue
    *           Java object
    * @param crsOriginalValue
    *           Java Object
    * @param dataType
    *           int
    * @param typeName
    *           String
    * @return boolean
    */
   protected boolean compareDataValues(Object rsValue, Object crsOriginalValue, int dataType, String typeName)
   {
      // typeName is read only when dataType matches, so a null name throws NullPointerException
      // only for VARBINARY or DATE columns.
      boolean ret = false;

      // Sybase timestamp (binary) columns are treated as equal
      if (dataType == Types.VARBINARY && typeName.toUpperCase().equals(TIMESTAMP))
      {
         // A VARBINARY column named TIMESTAMP always compares equal, whatever its values.
         ret = true;
      }
      // Date columns are treated as equal
      if (dataType == Types.DATE && typeName.toUpperCase().equals(DATE))
      {
         // A DATE column always compares equal, so date differences never count as a mismatch.
         ret = true;
      }

      // All other types use the default comparison
      if (!ret)
      {
         // Every other type, including VARBINARY or DATE under another type name, uses the base
         // comparison.
         ret = super.compareDataValues(rsValue, crsOriginalValue, dataType, typeName);
      }

      return ret;
   }

   /**
    * Method returns the escaped identifier
    * 
    * @param identifier
    *           String
    * @return String
    */
   protected String getIdentifierName(String identifier)
   {
      // Escaping is delegated to the shared utility.
      return DatabaseUtils.getEscapeIdentifier(identifier);
   }

}
