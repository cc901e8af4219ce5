package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;
import com.elnetec.frameworks.hostservices.database.common.utilities.DatabaseUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Row set writer for Microsoft SQL Server. <br>
 */
public class SQLCachedRowSetWriter extends CachedRowSetWriter 
{
   private static final long serialVersionUID = -8818483652260893110L;

   /**
    * Column number of the auto-increment column, 0 if there is none
    */
   private int identityColumn = 0;

   /**
    * Inherited method from {@link CachedRowSetWriter}
    * 
    * @see com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetWriter#insertNewRow(com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl,
    *      com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile)
    */
   protected void insertNewRow(CachedRowSetImpl crs, AuditFile auditFile) throws SQLException
   {
      // The identity column is found again on every insert. Both the IDENTITY_INSERT decision and
      // the column filter depend on it.
      initializeIdentityColumn(crs);

      // An explicit value for the identity column needs IDENTITY_INSERT
      boolean doIndentityInsert = this.identityColumn > 0 && crs.getObject(this.identityColumn) != null;
      // IDENTITY_INSERT is switched on only when the row holds an explicit value for the identity
      // column. Otherwise the database generates the value and no switch is needed.
      if (doIndentityInsert)
      {
         StringBuilder sb = new StringBuilder(50);
         sb.append("SET IDENTITY_INSERT ");
         sb.append(buildTableName(crs));
         sb.append(" ON");

         executeStatement(crs, sb.toString());
      }

      PreparedStatement insertStmt = buildPreparedInsertStatement(crs);
      int rowsChanged;
      try
      {
         rowsChanged = insertStmt.executeUpdate();
      }
      catch (SQLException e)
      {
         insertStmt.close();
         if (doIndentityInsert)
         {
            executeStatement(crs, "SET IDENTITY_INSERT " + buildTableName(crs) + " OFF");
         }
         throw e;
      }

      // The rows must have been changed or the insert didn't do its job
      if (rowsChanged == 1)
      {
         // Commit pending transactions
         crs.getConnection().commit();

         // If the table has an identity column, read back the first generated key
         if (this.identityColumn > 0)
         {
            // Only the first column of the generated keys is copied into the identity column.
            ResultSet rs = insertStmt.getGeneratedKeys();

            // We have to update the current identity column in the cursored result set
            // so we can properly tag for deletes, etc.
            if (rs != null && rs.next())
            {
               crs.updateObject(this.identityColumn, rs.getObject(1));
            }

            rs.close();
         }

         // SQL Server allows IDENTITY_INSERT ON for only one table per session. It is switched off
         // here, in the success branch after the commit.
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
         quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
      }
      catch (SQLException e)
      {
         // If anything fails, assume double-quote delimiter
      }

      // Get the number of selected columns
      int columnCount = crs.getSelectedColumnCount();
      // The selected column count is used, not the metadata count, so columns beyond it are never
      // part of the insert.
      sb.append("INSERT INTO ").append(buildTableName(crs)).append(" (");

      // Iterate through all columns, assembling list of column names that have
      // known values
      List<Object> paramObjects = new ArrayList<Object>();
      List<Integer> paramColumns = new ArrayList<Integer>();

      boolean first = true;
      // The identity column is left out only when it is null. Example: identity at 1 with null,
      // columns A, B gives ("B") VALUES (?).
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

            // Each name is escaped through getIdentifierName before it is wrapped in quote
            // strings. Subclasses may override that method.
            sb.append(quoteIdentifier).append(getIdentifierName(crs.getMetaData().getColumnName(i))).append(quoteIdentifier);

            // Add this parameter's value to the array so we can assign it in the
            // prepared statement
            paramObjects.add(crs.getObject(i));
            paramColumns.add(i);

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
            int columnType = crs.getMetaData().getColumnType(paramColumns.get(i - 1));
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
         // Only the first auto-increment column counts. The field stays 0 when none exists.
         if (rsMd.isAutoIncrement(i))
         {
            identityColumn = i;
            break;
         }
      }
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
