package com.elnetec.frameworks.hostservices.database.common.utilities;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.regex.Pattern;

/**
 * Helper methods for database access
 */
public class DatabaseUtils
{
  public DatabaseUtils()
  {
  }

  /*
   * Method "getEscapedString" escapes strings in preparation for using them
   * in SQL statements. All percent signs (%), underscores (_), and 
   * escape characters themselves must be escaped. In addition, all asterisk
   * (*) characters are converted to percent signs (%) so that they won't
   * be escaped.
   * 
   * @param dbmd - DatabaseMetaData
   * @param value - the string to be escaped
   * 
   * @return returns the escaped string
   * 
   * @throws SQLException
   */
  static public String getEscapedString(DatabaseMetaData dbmd, String value) throws SQLException
  {
    // Handle null/empty strings
    if ((value != null) && (value.length() > 0))
    {
      // Get the database's escape character
      String metaDataEscape = dbmd.getSearchStringEscape();
      // The escape is used both as a regex and as replacement text, where a lone backslash is
      // special. The steps below must run in this order. Doubling the escape first keeps the
      // escapes added for _ and % from being doubled. Converting * last leaves the new %
      // unescaped. With "\" as escape, a_b* becomes a\_b%.
      String escape = metaDataEscape;

      // A single backslash is doubled so that it can be used
      // in the regular expressions below.
      if ("\\".equals(metaDataEscape))
      {
        escape += metaDataEscape;
      }
      // The Oracle driver reports // as the escape character;
      // a single slash is used instead.
      else if ("//".equals(metaDataEscape)
          && dbmd.getDatabaseProductName().toUpperCase().equals("ORACLE"))
      {
        escape = "/";
      }


      // Escape any occurrences of the escape character itself
      value = value.replaceAll(escape, escape + escape);

      // Escape any underscores
      value = value.replaceAll("_", escape + "_");

      // Escape any percent signs
      value = value.replaceAll("%", escape + "%");

      // Replace any legacy asterisks with percent signs
      value = value.replaceAll(Pattern.quote("*"), "%");
    }

    // Null and empty values come back unchanged. The product name is read only when the escape is
    // "//".
    return value;
  }

  /************************************************************************************ 
   *  Method "getEscapeIdentifier" checks if there are any double quotes in 
   *  identifiers such as table names, column names, schema names etc.
   *  Each double quote is escaped as '""'.
   *  
   * Returns the escaped string
   * 
   ************************************************************************************
   */

  static public String getEscapeIdentifier(String identifiersTableScheName)
  {
    // Null comes back as null. Each double quote is doubled, so my"tab becomes my""tab.
    String ReturnString = identifiersTableScheName;
    if (identifiersTableScheName != null && identifiersTableScheName.contains("\""))
    {
      ReturnString = identifiersTableScheName.replaceAll("\"", "\"\"");
    }
    return ReturnString;
  }

  /**
   * Method "checkTimeoutException" checks for a timeout error by parsing the SQLState.
   * SQLStates mapped to connection timeout errors return 1.
   * SQLStates mapped to query timeout errors return 2.
   * Other SQLState values return 0.
   * 
   * @param dbms - database type
   * @param sqlEx - SQLException
   * 
   * @return returncode
   */
  static public int checkTimeoutException(DatabaseConstants.DBMS_TYPE dbms, SQLException sqlEx)
  {
    // Connection states are checked before query states, so a state in both lists returns 1.
    // Matching ignores case, and a null SQLState returns 0.
    String[] conArray;
    String[] queryArray;

    switch (dbms)
    {
      case SQL_SERVER:
        conArray = DatabaseConstants.SQL_SERVER_CONNECTION_TIMEOUT;
        queryArray = DatabaseConstants.SQL_SERVER_QUERY_TIMEOUT;
        break;

      case SYBASE:
        conArray = DatabaseConstants.SYBASE_CONNECTION_TIMEOUT;
        queryArray = DatabaseConstants.SYBASE_QUERY_TIMEOUT;
        break;

      case ORACLE:
        conArray = DatabaseConstants.ORACLE_CONNECTION_TIMEOUT;
        queryArray = DatabaseConstants.ORACLE_QUERY_TIMEOUT;
        break;

      case DB2_LUW:
        conArray = DatabaseConstants.DB2_LUW_CONNECTION_TIMEOUT;
        queryArray = DatabaseConstants.DB2_LUW_QUERY_TIMEOUT;
        break;

      default:
        conArray = new String[]{"" };
        queryArray = new String[]{"" };
    }

    String sqlState = sqlEx.getSQLState();

    if (sqlState != null)
    {
      for (int i = 0; i < conArray.length; i++)
      {
        if (sqlState.equalsIgnoreCase(conArray[i]))
        {
          // connection timeout
          return 1;
        }
      }
      for (int i = 0; i < queryArray.length; i++)
      {
        if (sqlState.equalsIgnoreCase(queryArray[i]))
        {
          // query timeout
          return 2;
        }
      }
    }
    // no timeout
    return 0;

  }
}
