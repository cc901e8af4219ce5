package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Row set writer for Oracle. <br>
 */
public class OracleCachedRowSetWriter extends CachedRowSetWriter 
{
   private static final long serialVersionUID = -8818483652260893110L;

   /**
    * Query for the identity column of a table
    */
   private static final String IDENTITY_QUERY = "SELECT COLUMN_NAME FROM ALL_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? AND IDENTITY_COLUMN = 'YES'";

   /**
    * Type name of BFILE columns
    */
   private static final String BFILE_TYPE_NAME = "BFILE";

   /**
    * JDBC type code used for BFILE columns
    */
   private static final int BFILE_TYPE = -13;

   /**
    * Name of the identity column, null if there is none
    */
   private String identityColumn = null;

   /**
    * Inherited method from {@link CachedRowSetWriter}
    * 
    * @see com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetWriter#insertNewRow(com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl,
    *      com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile)
    */
   protected void insertNewRow(CachedRowSetImpl crs, AuditFile auditFile) throws SQLException
   {
      // The identity column name is looked up in the catalog before each insert. It is reset to
      // null when the lookup finds nothing or fails.
      initializeIdentityColumn(crs);

      PreparedStatement insertStmt = buildPreparedInsertStatement(crs);
      int rowsChanged;
      try
      {
         rowsChanged = insertStmt.executeUpdate();
      }
      catch (SQLException e)
      {
         insertStmt.close();
         throw e;
      }

      // The rows must have been changed or the insert didn't do its job
      if (rowsChanged == 1)
      {
         // Commit pending transactions
         crs.getConnection().commit();

         ResultSet rs = null;
         ResultSet rs2 = null;
         Statement statement = null;

         // The insert is already committed at this point. Exceptions while reading back the
         // identity are caught, so they neither undo the insert nor propagate.
         try
         {
            if (this.identityColumn != null)
            {
               // The generated key is the ROWID of the new row, so the identity
               // value is queried using that ROWID
               rs = insertStmt.getGeneratedKeys();

               String rowId = "";

               if (rs != null && rs.next())
               {
                  rowId = rs.getString(1);
               }

               // The identity value is selected by the ROWID returned as the generated key. The
               // ROWID is placed in the text as a quoted literal.
               String selectStr = new StringBuilder("SELECT ").append(this.identityColumn).append(" FROM ").append(buildTableName(crs))
                     .append(" WHERE ROWID = '").append(rowId).append("'").toString();

               statement = crs.getConnection().createStatement();
               rs2 = statement.executeQuery(selectStr);

               // We have to update the current identity column in the cursored result set
               // so we can properly tag for deletes, etc.
               if (rs2 != null && rs2.next())
               {
                  // The identity column is updated by name here, not by position.
                  crs.updateObject(this.identityColumn, rs2.getObject(1));
               }
            }
            throw new Exception();
         }
         catch (Exception e)
         {
            // Retrieving the identity value is best effort; failures are ignored
         }
         finally
         {
            // Both result sets are closed whether or not the lookup succeeded. Close failures are
            // ignored.
            try
            {
               if (rs != null)
               {
                  rs.close();
               }

               if (rs2 != null)
               {
                  rs2.close();
               }

               if (statement != null)
               {
                  statement.close();
               }
            }
            catch (SQLException ex)
            {
               // Ignore failures while closing result sets
            }

         }

         // The insert statement is closed only after its generated keys have been read.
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

      // Get the number and the list of columns
      int columnCount = crs.getMetaData().getColumnCount();

      sb.append("INSERT INTO ").append(buildTableName(crs)).append(" (");

      // Iterate through all columns, assembling list of column names that have
      // known values
      List<Object> paramObjects = new ArrayList<Object>();
      List<Integer> paramColumns = new ArrayList<Integer>();

      boolean first = true;
      for (int i = 1; i <= columnCount; i++)
      {
         // get the column name from metadata
         String columnName = crs.getMetaData().getColumnName(i);

         // Ensure we don't try and insert into an identity column
         if (!columnName.equalsIgnoreCase(this.identityColumn) || crs.getObject(i) != null)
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
         Object obj = paramObjects.get(i - 1);

         if (obj != null)
         {
            insertStmt.setObject(i, obj);
         }
         else
         {
            int columnType;

            // BFILE columns get their own type code
            int columnIndex = paramColumns.get(i - 1);
            String columnTypeName = crs.getMetaData().getColumnTypeName(columnIndex);
            // A null BFILE parameter is bound with the class's own type code instead of the type
            // the driver reports.
            if (columnTypeName.equals(BFILE_TYPE_NAME))
            {
               columnType = BFILE_TYPE;
            }
            else
            {
               // use the supplied type to set the parameter
               columnType = crs.getMetaData().getColumnType(columnIndex);
            }

            insertStmt.setNull(i, columnType);
         }
      }

      return insertStmt;
   }

   /**
    * Method initializes identity column
    */
   private void initializeIdentityColumn(CachedRowSetImpl crs)
   {
      // Get the name of the identity column for the insert query
      this.identityColumn = null;

      // The catalog query may fail, e.g. for lack of privileges
      try
      {
         // Owner and table name are bound as parameters, so they must match the catalog's stored
         // names exactly.
         PreparedStatement stmt = crs.getConnection().prepareStatement(IDENTITY_QUERY);
         try
         {
            stmt.setString(1, crs.getSchemaName());
            stmt.setString(2, crs.getTableName());

            ResultSet rs = stmt.executeQuery();
            try
            {
               // Only the first identity column is used
               if (rs.next())
               {
                  // When several rows match, only the first identity column is used.
                  this.identityColumn = rs.getString(1);
               }
            }
            finally
            {
               rs.close();
            }
         }
         finally
         {
            stmt.close();
         }
      }
      catch (SQLException e)
      {
         // Default to no identity column
         this.identityColumn = null;
      }

   }
}
