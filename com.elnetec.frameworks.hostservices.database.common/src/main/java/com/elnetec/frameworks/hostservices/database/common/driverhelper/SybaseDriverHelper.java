/*
 * Converts Sybase column values held in a row set into JDBC date and time objects, rates how far a
 * select can handle each column type, and rewrites driver exceptions. getDate and getTime choose a
 * conversion from the column's java.sql.Types code in the row-set metadata. Text columns go
 * through getStringDateValue here, or getStringTimeValue from the base class. Types with no
 * conversion raise SQLException. mapException turns a cursor-state error into a concurrent update
 * error tied to a row identifier.
 */
package com.elnetec.frameworks.hostservices.database.common.driverhelper;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.resources.DatabaseCommonMessages;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;

import javax.sql.rowset.RowSetMetaDataImpl;

public class SybaseDriverHelper extends BaseDriverHelper
{
  static final private long serialVersionUID = 7480301473569063859L;

  public SybaseDriverHelper()
  {
  }

  /**
   * Column types are java.sql.Types codes. The scalar types in the first list have full support. BLOB,
   * and CLOBs named TEXT or UNITEXT, are read-only. Every other type, including other CLOBs, has none.
   */
  @Override
public int getSelectColumnSuport(int columnType, String typeName) throws SQLException
  {
    // Any type not matched by the two checks below keeps the no-support rating.
    int ret = COLUMN_TYPE_NO_SUPPORT;

    if (columnType == Types.DATE ||
        columnType == Types.TIMESTAMP ||
        columnType == Types.TINYINT ||
        columnType == Types.BIGINT ||
        columnType == Types.SMALLINT ||
        columnType == Types.INTEGER ||
        columnType == Types.DECIMAL ||
        columnType == Types.REAL ||
        columnType == Types.NUMERIC ||
        columnType == Types.DOUBLE ||
        columnType == Types.CHAR ||
        columnType == Types.VARCHAR ||
        columnType == Types.BIT ||
        columnType == Types.BINARY ||
        columnType == Types.VARBINARY ||
        columnType == Types.BIT)
    {
      ret = COLUMN_TYPE_FULL_SUPPORT;
    }
    else if (columnType == Types.BLOB ||
             (columnType == Types.CLOB && "TEXT".equalsIgnoreCase(typeName)) ||
             (columnType == Types.CLOB && "UNITEXT".equalsIgnoreCase(typeName)) ||
             columnType == Types.BINARY ||
             columnType == Types.VARBINARY)
    {
      ret = COLUMN_TYPE_RO_SUPPORT;
    }
    return ret;
  }

  @Override
  public Date getDate(RowSetMetaDataImpl rowSetMetadata, int columnIndex, Object value)
    throws SQLException
  {
    Date sqlDate;
    // The column type decides how value is cast, so a value whose class does not match its column
    // type ends in ClassCastException rather than SQLException.
    int columnType = rowSetMetadata.getColumnType(columnIndex);

    switch(columnType)
    {
      case Types.VARCHAR :
      case Types.CHAR :
      case Types.LONGVARCHAR : // TEXT
        // Character columns hold a string, which is parsed rather than cast.
        sqlDate = getStringDateValue(value, columnIndex);
        break;

      case Types.TIMESTAMP :
      {
        java.sql.Timestamp ts = (java.sql.Timestamp)value;
        // getTime returns milliseconds since the epoch, so the new Date keeps the same instant,
        // time of day included.
        long sec = ts.getTime();
        sqlDate = new Date(sec);
        break;
      }

      case Types.DATE :
      {
        long sec;
        // A DATE column may arrive as either a Timestamp or a Date; both give their milliseconds
        // through getTime.
        if(value instanceof java.sql.Timestamp)
          sec = ((Timestamp)value).getTime();
        else
          sec = ((Date)value).getTime();

        sqlDate = new Date(sec);
        break;
      }

      default:
      {
        // Any other column type cannot be read as a date.
        throw new SQLException(MessageFormat.format("Date Failed",new Object[] { value.toString().trim(), Integer.valueOf(columnIndex) }));
      }
    }
    return sqlDate;
  }

  @Override
  public Time getTime(RowSetMetaDataImpl rowSetMetadata, int columnIndex, Object value)
      throws SQLException
  {
    Time sqlTime;
    int colType = rowSetMetadata.getColumnType(columnIndex);

    switch (colType)
    {
      case Types.VARCHAR :
      case Types.CHAR :
      case Types.LONGVARCHAR :  //TEXT
        sqlTime = getStringTimeValue(value, columnIndex);
        break;

      case Types.TIME :
      {
        Time time;
        // A Timestamp is rewrapped as a Time with the same milliseconds; any other value must
        // already be a Time and is returned as it is.
        if (value instanceof java.sql.Timestamp)
        {
          time = new java.sql.Time(((java.sql.Timestamp) value).getTime());
        }
        else
        {
          time = (java.sql.Time) value;
        }
        sqlTime = time;
        break;
      }

      case Types.TIMESTAMP :
      {
        java.sql.Timestamp ts = (java.sql.Timestamp) value;
        long sec = ts.getTime();
        sqlTime = new Time(sec);
        break;
      }

      default:
        // Any other column type cannot be read as a time.
        throw new SQLException(MessageFormat.format("Time Fail",new Object[] { value.toString().trim(), Integer.valueOf(columnIndex) }));
    }
    return sqlTime;
  }

  @Override
  protected Date getStringDateValue(Object value, int columnIndex) throws SQLException
  {
	try{
    Date sqlDate;

    // The value must be a String; the ClassCastException for other types is not caught below.
    String date = ((String)value).trim();

    int length = date.length();

    // Plain date, i.e. yyyy-mm-dd
    if (length > 7 && length < 11 && date.charAt(4) == '-')
    {
      // Lengths 8 to 10, such as yyyy-m-d, go to Date.valueOf, whose IllegalArgumentException on a
      // bad form is not turned into SQLException.
      sqlDate = Date.valueOf(date);
    }
    // Check if the date includes a date and time
    // i.e. yyyy-mm-dd 12:00:00.000
    else if (length > 10 && date.charAt(4) == '-')
    {
      // For "yyyy-mm-dd 12:00:00.000" the split on spaces keeps "yyyy-mm-dd", so the time part is
      // dropped.
      String trimmedDate = date.split(" ")[0].trim();
      sqlDate = Date.valueOf(trimmedDate);
    }
    else
    {
      // Other text is parsed with the default-locale date format; a ParseException becomes the
      // SQLException below.
      DateFormat formatter = DateFormat.getDateInstance();
      sqlDate = new Date(formatter.parse(value.toString()).getTime());
    }
    return sqlDate;
	}catch (ParseException ex){
		throw new SQLException(MessageFormat.format("Date Failed",new Object[] { value.toString().trim(), Integer.valueOf(columnIndex) }));
	}
  }

  @Override
  public SQLException mapException(SQLException oldException, String rowIdentifier)
  {
    // An exception with any other SQLState, or none, is returned as the same instance.
    SQLException newException = oldException;
    String sqlState = oldException.getSQLState();
    if("24000".equals(sqlState))
    {
      // Invalid cursor state is reported as a concurrent update
      newException = new SQLException(DatabaseCommonMessages.ConcurrentUpdateError,rowIdentifier,DatabaseConstants.CONCURRENT_UNRECOVERABLE_ERROR);
    }

    return newException;
  }
}
