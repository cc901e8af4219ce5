/*
 * Adapts the base helper to SQL Server, where some date and time columns are reported as NVARCHAR
 * text. getColumnType and getColumnTypeName recognise such columns by display size and report them
 * as DATE or TIME and as "date" or "time"; getDate and getTime then accept String values for those
 * types. Select support is checked first against the list of unsupported underlying type names and
 * then by type code and name; WHERE support excludes the date, time and timestamp columns.
 */
package com.elnetec.frameworks.hostservices.database.common.driverhelper;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;

import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.sql.rowset.RowSetMetaDataImpl;

@SuppressWarnings("nls")
public class SQLDriverHelper extends BaseDriverHelper {

	//Unsupported column types from SQL Server.
	public static final String[] UNSUPPORTED_UNDERLYING_TYPES = {
			"DATETIME2",
			"DATETIMEOFFSET",
			"DATETIMESOFFSET",
			"HIERARCHYID",
			"SQL_VARIANT",
			"XML"
	};
	
	private static final long serialVersionUID = 6740579157486636641L;

	// Display sizes of NVARCHAR columns that hold date and time values
	private static final int DATE_TYPE_SIZE = 10;
	private static final int TIME_TYPE_SIZE = 16;

	/**
	 * The name is upper-cased before an exact match, so "xml" is rejected but "datetime" passes,
	 * since only DATETIME2 is listed. A null name would throw, which the caller avoids by checking
	 * first.
	 */
	public static boolean isSupported(String underlyingTypeName) {
		for (String match : UNSUPPORTED_UNDERLYING_TYPES) {
			if(match.equals(underlyingTypeName.toUpperCase())) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int getSelectColumnSuport(Properties columnProperties)
			throws SQLException {
		// With no underlying name the check is skipped; the base method then parses DATA_TYPE and
		// calls the two-argument overload, which dispatches to this class's version below.
		String underlyingTypeName = columnProperties.getProperty(DatabaseConstants.UNDERLYING_TYPE_NAME, null);
		if (underlyingTypeName != null && !isSupported(underlyingTypeName)) {
			return COLUMN_TYPE_NO_SUPPORT;
		}
		return super.getSelectColumnSuport(columnProperties);
	}

	@Override
	public 
	int getSelectColumnSuport(int columnType, String typeName)
			throws SQLException {

		// The listed integer and decimal types are always fully supported and VARBINARY is always
		// read-only. BINARY, TIMESTAMP, VARCHAR, BLOB and CLOB depend on the type name, and
		// anything else, for example the DATE or TIME codes, has no support.
		switch (columnType) {
		default:
			return COLUMN_TYPE_NO_SUPPORT;
		case java.sql.Types.CHAR:
		case java.sql.Types.INTEGER:
		case java.sql.Types.BIT:
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			return COLUMN_TYPE_FULL_SUPPORT;
		case java.sql.Types.BINARY:
			if("BINARY".equalsIgnoreCase(typeName)) {
				return COLUMN_TYPE_FULL_SUPPORT;
			} 
			return COLUMN_TYPE_NO_SUPPORT;
		case java.sql.Types.TIMESTAMP:
			if ("DATETIME".equalsIgnoreCase(typeName) || "SMALLDATETIME".equalsIgnoreCase(typeName)) {
				return COLUMN_TYPE_FULL_SUPPORT;
			}
			return COLUMN_TYPE_NO_SUPPORT;
		case java.sql.Types.VARCHAR:
			// A VARCHAR code named date or time, as getColumnTypeName reports for NVARCHAR columns
			// of display size 10 or 16, is fully supported alongside VARCHAR and NVARCHAR.
			if("VARCHAR".equalsIgnoreCase(typeName) 
					|| "NVARCHAR".equalsIgnoreCase(typeName) 
					|| "DATE".equalsIgnoreCase(typeName)
					|| "TIME".equalsIgnoreCase(typeName)){
				return COLUMN_TYPE_FULL_SUPPORT;
			}
			return COLUMN_TYPE_NO_SUPPORT;
		case java.sql.Types.VARBINARY:
			return COLUMN_TYPE_RO_SUPPORT;
			
		case java.sql.Types.BLOB:
			// BLOB is read-only only for the names IMAGE and VARBINARY, and CLOB below only for
			// TEXT, NTEXT, VARCHAR and NVARCHAR, compared without regard to case.
			if((columnType == java.sql.Types.BLOB && "IMAGE".equalsIgnoreCase(typeName)) 
					|| (columnType == java.sql.Types.BLOB && "VARBINARY".equalsIgnoreCase(typeName))){
				return COLUMN_TYPE_RO_SUPPORT;
			}
			return COLUMN_TYPE_NO_SUPPORT;		
		case java.sql.Types.CLOB:
			if((columnType ==  java.sql.Types.CLOB && "TEXT".equalsIgnoreCase(typeName)) 
					|| (columnType ==  java.sql.Types.CLOB && "NTEXT".equalsIgnoreCase(typeName)) 
					|| (columnType ==  java.sql.Types.CLOB && "VARCHAR".equalsIgnoreCase(typeName)) 
					|| (columnType ==  java.sql.Types.CLOB && "NVARCHAR".equalsIgnoreCase(typeName)) 
				) {
				return COLUMN_TYPE_RO_SUPPORT;
			} 
			return COLUMN_TYPE_NO_SUPPORT;

		}
	}

	@Override
	public int getWhereColumnSuport(int columnType, String typeName) {
		// Date and time held as VARCHAR, and every TIMESTAMP column, are reported as unusable in
		// WHERE clauses; all other columns are allowed.
		if((columnType == java.sql.Types.VARCHAR && "DATE".equalsIgnoreCase(typeName)) 
				|| (columnType == java.sql.Types.VARCHAR && "TIME".equalsIgnoreCase(typeName)) 
				|| (columnType ==  java.sql.Types.TIMESTAMP)) {
			return WHERE_UNSUPPORTED;
		}
		return WHERE_SUPPORTED;
	}
	
	@Override
	public int getColumnType(ResultSetMetaData rsmd, int col) throws SQLException {
		// Example: a VARCHAR column of display size 10 named nvarchar is reported as DATE and one
		// of size 16 as TIME, while a size-10 column named varchar stays VARCHAR.
		if(rsmd.getColumnType(col) == java.sql.Types.VARCHAR 
				&& rsmd.getColumnDisplaySize(col) == DATE_TYPE_SIZE
				&& rsmd.getColumnTypeName(col).equalsIgnoreCase(IDriverHelper.NVARCHAR)) {
			return java.sql.Types.DATE;
		} else if(rsmd.getColumnType(col) == java.sql.Types.VARCHAR 
				&& rsmd.getColumnDisplaySize(col) == TIME_TYPE_SIZE
				&& rsmd.getColumnTypeName(col).equalsIgnoreCase(IDriverHelper.NVARCHAR)) {
			return java.sql.Types.TIME;
		}
		return rsmd.getColumnType(col);
	}
	
	@Override
	public String getColumnUnderlyingTypeName(ResultSetMetaData rsmd, int col) throws SQLException {
		// A label ending in -col yields the part before the suffix, so "xml-col" gives "xml".
		// Otherwise the base method calls getColumnTypeName, which dispatches to this class, so
		// the date, time and identity rewrites apply.
		String labelName = rsmd.getColumnLabel(col);
		String suffix = "-col";
		if(labelName.endsWith(suffix)) {
			return labelName.substring(0, labelName.length()-suffix.length());
		}
		return super.getColumnUnderlyingTypeName(rsmd, col);
	}
	
	@Override
	public String getColumnTypeName(ResultSetMetaData rsmd, int col) throws SQLException {
		String columnTypeName = rsmd.getColumnTypeName(col);
		if(rsmd.getColumnType(col) == java.sql.Types.VARCHAR 
				&& rsmd.getColumnDisplaySize(col) == DATE_TYPE_SIZE
				&& columnTypeName.equalsIgnoreCase(IDriverHelper.NVARCHAR)) {
			columnTypeName = "date";
		} else if(rsmd.getColumnType(col) == java.sql.Types.VARCHAR 
				&& rsmd.getColumnDisplaySize(col) == TIME_TYPE_SIZE
				&& columnTypeName.equalsIgnoreCase(IDriverHelper.NVARCHAR)) {
			columnTypeName = "time";
		} else {
			//Strip the parentheses from identity type names
			Pattern pattern = Pattern.compile(Pattern.quote("identity"), Pattern.CASE_INSENSITIVE);
			// The match is case-insensitive and may fall anywhere in the name, and every
			// parenthesis is removed, so "numeric() identity" becomes "numeric identity".
			if(pattern.matcher(columnTypeName).find()) {
				columnTypeName = columnTypeName.replaceAll("[()]", "");
			}
		}
		
		
		
		return columnTypeName;
	}
	

	/**
	 * This method returns appropriate Date from the meta data.
	 * DATE columns may also hold their value as a string.
	 * @param rowSetMetadata RowSetMetadata of the Rowset.
	 * @param columnIndex index of the column.
	 * @param value value of the column.
	 * @return Date to be return for the column 
	 * @throws SQLException if the value cannot be converted.
	 */
	@Override
	public Date getDate(RowSetMetaDataImpl rowSetMetadata, int columnIndex,	Object value) throws SQLException {
			switch (rowSetMetadata.getColumnType(columnIndex)) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				return getStringDateValue(value, columnIndex);
			case Types.DATE:
				// A DATE code can come from getColumnType's mapping of an NVARCHAR column, whose
				// value is then a String. Such a value goes through getStringDateValue, which
				// takes 2005-05-10 directly or the part before a space in longer text.
				if(value instanceof String) {
					return getStringDateValue(value, columnIndex);
				}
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
	 * This method returns appropriate Time from the meta data.
	 * TIME columns may also hold their value as a string.
	 * @param rowSetMetadata RowSetMetadata of the Rowset.
	 * @param columnIndex index of the column.
	 * @param value value of the column.
	 * @return Time to be return for the column 
	 * @throws SQLException if the value cannot be converted.
	 */
	@Override
	public Time getTime(RowSetMetaDataImpl rowSetMetadata, int columnIndex,	Object value) throws SQLException {

			switch (rowSetMetadata.getColumnType(columnIndex)) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				return getStringTimeValue(value, columnIndex);
			case Types.TIME:
				// As with dates, a String TIME value goes through getStringTimeValue, which drops
				// any fraction after a dot and reads 08:00:00 directly or the time after the space
				// in a date-time string.
				if(value instanceof String) {
					return getStringTimeValue(value, columnIndex);
				}
				return (java.sql.Time)value;
			case Types.TIMESTAMP:
				long sec = ((Timestamp)value).getTime();
				return new Time(sec);
			default:
				throw new SQLException(java.text.MessageFormat.format("Time Fail", value.toString().trim(), columnIndex));
			}
			
	}
}
