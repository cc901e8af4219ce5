package com.elnetec.frameworks.hostservices.database.common.driverhelper;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Properties;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * Default helper. It passes metadata through unchanged, treats every column as fully supported and
 * usable in WHERE, and returns exceptions as they are. Vendor helpers override parts of it.
 */
@SuppressWarnings("nls")
public class BaseDriverHelper implements IDriverHelper {

	private static final long serialVersionUID = -5971784094963571145L;

	/**
	 * Determine the {@link java.sql.Types} of this column
	 */	
	@Override
	public int getColumnType(ResultSetMetaData rsmd, int col) throws SQLException{
		return rsmd.getColumnType(col);
	} // getColumnType()

	/**
	 * Determine the vendor-specific type name of this column.
	 */
	@Override
	public String getColumnTypeName(ResultSetMetaData rsmd, int col) throws SQLException{
		return rsmd.getColumnTypeName(col);
	} // getColumnTypeName()

	/**
	 * Determine the vendor-specific underlying type name of this column.
	 */
	@Override
	public String getColumnUnderlyingTypeName(ResultSetMetaData rsmd, int col) throws SQLException{
		// Without a vendor lookup the underlying name equals the type name. This calls the
		// overridable getColumnTypeName, so a subclass that overrides that also changes this
		// result.
		return getColumnTypeName(rsmd, col);
	} // getColumnUnderlyingTypeName

	@Override
	public Date getDate(RowSetMetaDataImpl rowSetMetadata, int columnIndex, Object value)	throws SQLException {
			// Dispatches on the declared column type, not on the value's class. The value must
			// match that type, or the cast throws ClassCastException. TIME is rejected because it
			// carries no date part.
			switch (rowSetMetadata.getColumnType(columnIndex)) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				return getStringDateValue(value, columnIndex);
			case Types.DATE:
				long sec = 0;
				sec = ((java.sql.Date)value).getTime();
				return new Date(sec);
			case Types.TIMESTAMP:
				sec = 0;
				sec = ((Timestamp)value).getTime();
				return new Date(sec);
			case Types.TIME:
			default:
				throw new SQLException(java.text.MessageFormat.format("Date Failed", 
						value.toString().trim(), columnIndex));
			}
	}
	/**
	 * Converts the string value of the column to a Date.
	 * @param value value of the column to be converted.
	 * @param columnIndex index of the column.
	 * @return Date value of the column.
	 * @throws SQLException if exception occurs.
	 */
	protected Date getStringDateValue(Object value, int columnIndex)throws SQLException{
		try {
			DateFormat df;
			
			// The value must be a String; a null value throws NullPointerException here.
			String val = ((String)value).trim();
			//See if its already in 2005-05-10 format
			int len = val.length();
			// Length 8 to 10 with '-' at index 4 is taken as yyyy-mm-dd, e.g. "2005-05-10". Longer
			// strings are treated as timestamps, e.g. "2005-05-10 08:00:00" gives "2005-05-10". An
			// IllegalArgumentException from valueOf is not converted here.
			if(len > 7 && len < 11 && val.charAt(4) == '-'){
				return Date.valueOf(val);
			} else if(len > 10 && val.charAt(4) == '-'){
				return Date.valueOf(val.split(" ")[0].trim());
			}
			// Any other shape is parsed with the default-locale date format. A ParseException is
			// rethrown as SQLException.
			df = DateFormat.getDateInstance();
			return new Date(df.parse(value.toString()).getTime());
			
		} catch (ParseException ex) {
			throw new SQLException(java.text.MessageFormat.format("Date Failed", value.toString().trim(), columnIndex));
		}
	}

	@Override
	public Time getTime(RowSetMetaDataImpl rowSetMetadata, int columnIndex,	Object value) throws SQLException {
			switch (rowSetMetadata.getColumnType(columnIndex)) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				return getStringTimeValue(value, columnIndex);
			case Types.TIME:
				return (java.sql.Time)value;
			case Types.TIMESTAMP:
				long sec = ((Timestamp)value).getTime();
				return new Time(sec);
					
			default:
				throw new SQLException(java.text.MessageFormat.format("Time Fail", value.toString().trim(), columnIndex));
			}
	}
	
	/**
	 * Converts the string value of the column to a Time.
	 * @param value value of the column to be converted.
	 * @param columnIndex index of the column.
	 * @return Time value of the column.
	 * @throws SQLException if exception occurs.
	 */
	protected Time getStringTimeValue(Object value, int columnIndex) throws SQLException{
		try {
			DateFormat tf;
			// Fractional seconds are dropped first, e.g. "2005-05-10 08:00:00.0" becomes
			// "2005-05-10 08:00:00", which then yields "08:00:00".
			String val = ((String)value).trim().split("\\.")[0].trim();
			//See if its already in 08:00:00 format
			int len = val.length();
			if(len == 8 && val.charAt(2) == ':'){
				return Time.valueOf(val);
			} else if(len > 10 && val.charAt(4) == '-'){
				String[] lines = val.split(" ");
				// A date with no time part after the space cannot give a Time.
				if(lines.length > 1){
					return Time.valueOf(lines[1].trim());
				} else {
					throw new SQLException("Unable to get Time Value");
				}
			}
			// Any other shape is parsed with the default-locale time format.
			tf = DateFormat.getTimeInstance();
			return new Time(tf.parse(value.toString()).getTime());
			
		} catch (ParseException ex) {
			throw new SQLException(java.text.MessageFormat.format("Date Failed", 
					value.toString().trim(), columnIndex));
		}    	
	}

	/**
	 * Maps the JDBC Exception to a message which has more meaning to the client.
	 */
	
	@Override
	public SQLException mapException(SQLException ex, String uuid) {
		// The row identifier is ignored. Vendor helpers replace this with their own mapping.
		return ex;
	}
	
	@Override
	public int getSelectColumnSuport(int dataType, String typeName)
			throws SQLException {
		return IDriverHelper.COLUMN_TYPE_FULL_SUPPORT;
	}
	
	@Override
	public int getSelectColumnSuport(Properties columnProperties) throws SQLException{
		// DATA_TYPE must be present and numeric. Otherwise parseInt throws NumberFormatException.
		int dataType = Integer.parseInt(columnProperties.getProperty(DatabaseConstants.DATA_TYPE));
		String typeName = columnProperties.getProperty(DatabaseConstants.TYPE_NAME);
		return getSelectColumnSuport(dataType, typeName);
	}

	@Override
	public int getWhereColumnSuport(int columnType, String columnTypeName) {
		return IDriverHelper.WHERE_SUPPORTED;
	}

	@Override
	public Object getResultSetValue(ResultSet rs, int i) throws SQLException {
		// CLOB and BLOB values are replaced by their length as a Long, so callers get a size
		// rather than the content. A null value stays null.
		Object obj = rs.getObject(i);
		
		if (obj != null) {
			int dataType = rs.getMetaData().getColumnType(i);
			if (Types.CLOB == dataType) {
				obj = new Long(((Clob)obj).length());
			} else if (Types.BLOB == dataType) {
				obj = new Long(((Blob)obj).length());
			}
		}
		
		return obj;
	}

}
