package com.elnetec.frameworks.hostservices.database.common.driverhelper;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Properties;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * DriverHelper provides the vendor specific information.
 */
@SuppressWarnings("nls")
public interface IDriverHelper extends Serializable {


	/**
	 * Support levels returned by getSelectColumnSuport: none, read-only, or full (updatable).
	 * Implementations are Serializable, so vendor helpers declare a serialVersionUID.
	 */
	int COLUMN_TYPE_NO_SUPPORT	 			= 0;
	int COLUMN_TYPE_RO_SUPPORT				= 1;
	int COLUMN_TYPE_FULL_SUPPORT			= 2;
	
	/**
	 * Results of getWhereColumnSuport. They use a separate range from the select levels.
	 */
	int WHERE_SUPPORTED 					= 100;
	int WHERE_UNSUPPORTED					= 101;

	/**
	 * Vendor type names as reported by ResultSetMetaData. The helpers compare them ignoring case.
	 */
	String DATE					= "DATE";
	String TIMESTAMP			= "TIMESTAMP";
	String TIME					= "TIME";	
	String DATETIME				= "DATETIME";
	String SMALLDATETIME		= "SMALLDATETIME";
	String DATETIMEOFFSET		= "DATETIMEOFFSET";

    String NCHAR				= "NCHAR";
    String NVARCHAR2			= "NVARCHAR2";
    String NCLOB				= "NCLOB";
    String VARCHAR				= "VARCHAR";
    String NVARCHAR				= "NVARCHAR";
    String TEXT					= "TEXT";
    String NTEXT				= "NTEXT";
	String IMAGE				= "IMAGE";
	String VARBINARY			= "VARBINARY";
	
	String LONG					= "LONG";
	String RAW					= "RAW";
	String LONGRAW				= "LONG RAW";
	
	String UNITEXT				= "UNITEXT";
	String BINARY				= "BINARY";
	
	/**
	 * Determine the {@link java.sql.Types} of this column
	 */	
	int getColumnType(ResultSetMetaData rsmd, int col) throws SQLException;

	/**
	 * Determine the vendor-specific type name of this column.
	 */
	String getColumnTypeName(ResultSetMetaData rsmd, int col) throws SQLException;

	/**
	 * Determine the vendor-specific underlying type name of this column.
	 */
	String getColumnUnderlyingTypeName(ResultSetMetaData rsmd, int col) throws SQLException; 

	/**
	 * This method returns appropriate Date from the meta data.
	 * Default implementation should be overridden based on the driver used.
	 * @param rowSetMetadata RowSetMetadata of the Rowset.
	 * @param columnIndex index of the column.
	 * @param value value of the column.
	 * @return Date to be return for the column 
	 * @throws SQLException if the value cannot be converted.
	 */
	Date getDate(RowSetMetaDataImpl rowSetMetadata, int columnIndex, Object value) throws SQLException;
	/**
	 * This method returns appropriate Time from the meta data.
	 * Default implementation should be overridden based on the driver used.
	 * @param rowSetMetadata RowSetMetadata of the Rowset.
	 * @param columnIndex index of the column.
	 * @param value value of the column.
	 * @return Time to be return for the column 
	 * @throws SQLException if the value cannot be converted.
	 */
	Time getTime(RowSetMetaDataImpl rowSetMetadata, int columnIndex, Object value) throws SQLException;
	
	/**
	 * Maps the JDBC Exception to a message which has more meaning to the client.
	 */
	SQLException mapException(SQLException ex, String uuid);

	
	/**
	 * Returns whether column is updatable (selectable), read-only or not supported (selectable).
	 * @param columnProperties properties describing the column.
	 * @return the column support level.
	 * @throws SQLException
	 */
	int getSelectColumnSuport(Properties columnProperties) throws SQLException;
	/**
	 * Returns whether column is updatable (selectable), read-only or not supported (selectable).
	 * @param columnType the {@link java.sql.Types} of the column.
	 * @param typeName the vendor-specific type name of the column.
	 * @return the column support level.
	 * @throws SQLException
	 */
	int getSelectColumnSuport(int columnType, String typeName) throws SQLException;

	/**
	 * Returns WHERE_SUPPORTED or WHERE_UNSUPPORTED for a column with the given type and vendor
	 * name.
	 */
	int getWhereColumnSuport(int columnType, String columnTypeName);

	/**
	 * This method returns Object to match the data type of the column.
	 * For Clob and Blob columns the length is returned.
	 * @param rs the result set.
	 * @param i index of the column.
	 * @return the value of the column.
	 * @throws SQLException
	 */
	Object getResultSetValue(ResultSet rs, int i) throws SQLException;
	
}
