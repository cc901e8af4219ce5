package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Row set writer for DB2 LUW. <br>
 * Handling of identity column is different in DB2 LUW than in SQL Server <br>
 */
public class DB2LUWCachedRowSetWriter extends CachedRowSetWriter 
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
      // The identity column is found again on every insert because the same writer may serve
      // different tables. It must be set before the statement is built, since the column filter
      // reads it.
      initializeIdentityColumn(crs);

      PreparedStatement insertStmt = buildPreparedInsertStatement(crs);
      try
      {
         int rowsChanged = insertStmt.executeUpdate();

         // The rows must have been changed or the insert didn't do its job
         if (rowsChanged == 1)
         {
            // Commit pending transactions
            crs.getConnection().commit();

            // If the table has an identity column, read back the first generated key
            if (identityColumn > 0)
            {
               // Only the first column of the generated keys is read. It is copied into the identity
               // column's position in the current row.
               ResultSet rs = insertStmt.getGeneratedKeys();

               // We have to update the current identity column in the cursored result set
               // so we can properly tag for deletes, etc.
               if (rs != null && rs.next())
               {
                  crs.updateObject(identityColumn, rs.getObject(1));
               }
               rs.close();
            }

            // Clean up the statement
            insertStmt.close();

            // Audit the insertion if required
            if (auditFile != null)
            {
               // This runs after the commit, so an audit record is written only for an insert that
               // returned one row.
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
      finally
      {
         // Closing an already closed statement has no effect
         insertStmt.close();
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
      // This default is kept only when reading the driver's quote string throws.
      String quoteIdentifier = "\"";

      try
      {
         quoteIdentifier = crs.getConnection().getMetaData().getIdentifierQuoteString();
      }
      catch (SQLException e)
      {
         // If anything fails, assume double-quote delimiter
      }

      // Get the number and the list of columns
      int columnCount = crs.getMetaData().getColumnCount();

      sb.append("INSERT INTO ").append(buildTableName(crs)).append(" (");

      // Iterate through all columns, assembling list of column names that have
      // known values
      List<Object> paramObjects = new ArrayList<Object>();
      List<Integer> paramTypes = new ArrayList<Integer>();

      boolean first = true;
      // A column is left out only when it is the identity column and holds null, so the database
      // generates the value. An explicit identity value is inserted as given. Example: three
      // columns A, B, C with identity column 1 null gives INSERT INTO t ("B", "C") VALUES (?, ?).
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
            sb.append(quoteIdentifier).append(crs.getMetaData().getColumnName(i)).append(quoteIdentifier);

            // Add this parameter's value to the array so we can assign it in the
            // prepared statement
            paramObjects.add(crs.getObject(i));
            paramTypes.add(crs.getMetaData().getColumnType(i));

            // We're definitely not at the first parameter anymore
            first = false;
         }

         // Are we at the last column left to process?
         if (i == columnCount)
         {
            // The column list is closed at the last column even if that column was skipped.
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
            int columnType = paramTypes.get(i - 1);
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
      // Only the first auto-increment column is recorded. The field stays 0 when there is none.
      ResultSetMetaData rsMd = crs.getMetaData();
      int columnCount = rsMd.getColumnCount();
      for (int i = 1; i <= columnCount; i++)
      {
         if (rsMd.isAutoIncrement(i))
         {
            identityColumn = i;
            break;
         }
      }
   }
}
