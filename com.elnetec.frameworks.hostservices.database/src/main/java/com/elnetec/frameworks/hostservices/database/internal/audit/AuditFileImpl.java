/*
 * Writes a plain-text audit trail of row changes to a UTF-8 log file in the workspace. The
 * constructor runs initialize, which creates the file, reads the table's type and catalog through
 * JDBC metadata, prints a header with the session start time, and records each selected column's
 * name, JDBC type, precision, scale and key flag. The write*Record methods then print one block
 * per row, looking columns up by position in those recorded lists. Each block is flushed as it is
 * written, and close appends the session end time and closes the writer, so it belongs after the
 * last record.
 */
package com.elnetec.frameworks.hostservices.database.internal.audit;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.database.cachedrowset.AuditFile;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field.RowSetColumn;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.row.Row;
import com.elnetec.frameworks.hostservices.database.common.utilities.DatabaseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditFileImpl implements AuditFile {

	private static final String header = "FILE-AID FOR JDBC AUDIT TRAIL REPORT";
	private static final String object_name = "OBJECT NAME :";
	private static final String object_type = "OBJECT TYPE :";
	private static final String database = "DATABASE    :";
	private static final String schema = "SCHEMA      :";
	private static final String table = "NAME        :";
	private static final String session_started = "SESSION STARTED :";
	private static final String session_ended = "SESSION ENDED :";
	private static final String action = "ACTION :";
	private static final String action_insert = "INSERT";
	private static final String action_update = "UPDATE";
	private static final String action_delete = "DELETE";
	private static final String column_name = "COLUMN NAME";
	private static final String ky = "KY";
	private static final String type = "TYPE";
	private static final String old_data = "OLD DATA";
	private static final String new_data = "NEW DATA";
	private static final String two_dashes = "--";
	private static final String ten_dashes = "----------";
	private static final String thirty_dashes = "------------------------------";
	private static final String fourty_dashes = "----------------------------------------";

	private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	private transient PrintWriter pw = null;
	/**
	 * columnNames, dataTypes, precision and scale are parallel lists: index i describes the same
	 * column in all four, in the iteration order of rowSetColumnMap.values(). The write methods
	 * pair entry i with row value i, so the row's value order must match that order.
	 */
	private List<String> columnNames = new ArrayList<String>();
	private List<Integer> dataTypes = new ArrayList<Integer>();
	private List<String> precision = new ArrayList<String>();
	private List<String> scale = new ArrayList<String>();
	private List<String> primaryKeys = new ArrayList<String>();
	
	private String absoluteFileName;

	/**
	 * Maps java.sql.Types codes to short labels for the TYPE column; "?p" and "?s" are
	 * placeholders that createDisplayableDataType replaces with the column's precision and scale.
	 */
	private static final Map<Integer, String> typeMap;
	static {
		typeMap = new HashMap<Integer, String>();
		typeMap.put(Types.BIT, "BIT");
		typeMap.put(Types.TINYINT, "TYINT");
		typeMap.put(Types.SMALLINT, "SMINT");
		typeMap.put(Types.INTEGER, "INT");
		typeMap.put(Types.BIGINT, "BGINT");
		typeMap.put(Types.FLOAT, "FL");
		typeMap.put(Types.REAL, "FL(REAL)");
		typeMap.put(Types.DOUBLE, "FL(DOUBLE)");
		typeMap.put(Types.NUMERIC, "NUM(?p,?s)");
		typeMap.put(Types.DECIMAL, "DEC(?p,?s)");
		typeMap.put(Types.CHAR, "CH(?p)");
		typeMap.put(Types.VARCHAR, "VC(?p)");
		typeMap.put(Types.LONGVARCHAR, "LVC(?p)");
		typeMap.put(Types.LONGNVARCHAR, "LVC(?p)");
		typeMap.put(Types.DATE, "DATE");
		typeMap.put(Types.TIME, "TIME");
		typeMap.put(Types.TIMESTAMP, "TSTMP");
		typeMap.put(Types.BINARY, "BIN(?p)");
		typeMap.put(Types.VARBINARY, "VBIN(?p)");
		typeMap.put(Types.LONGVARBINARY, "LVB(?p)");
		typeMap.put(Types.NULL, "NULL");
		typeMap.put(Types.OTHER, "OTHER");
		typeMap.put(Types.BLOB, "BLOB");
		typeMap.put(Types.CLOB, "CLOB");
		typeMap.put(Types.BOOLEAN, "BOOL");
	}

	public AuditFileImpl(Connection con, Map<String, RowSetColumn> rowSetColumnMap, String schemaName,
			String tableName, String filePath) throws SQLException {
		initialize(con, rowSetColumnMap, schemaName, tableName, filePath);
	}

	public void initialize(Connection con, Map<String, RowSetColumn> rowSetColumnMap, String schemaName,
			String tableName, String filePath) throws SQLException {
		// The schema name is cut to at most 20 characters and the table name to 100, joined by an
		// underscore; for example, schema "SALES" and table "ORDERS" give "SALES_ORDERS".
		String fileTableName = new StringBuilder(schemaName.substring(0, Math.min(schemaName.length(), 20)))
				.append("_").append(tableName.substring(0, Math.min(tableName.length(), 100))).toString();
		// The table part is quoted as a literal inside the date pattern. The name is followed by
		// year, month, day, hour and minute, then ".log". HH is the 24-hour clock.
		String fileName = new SimpleDateFormat(
				new StringBuilder("'").append(fileTableName).append("'_").append("yyyyMMddHHmm'.log'").toString())
				.format(new Date());

		File workspaceFile = HostServicesCommonUtilities.getWorkspaceFile(filePath + File.separator + fileName, true);
		absoluteFileName = workspaceFile.getAbsolutePath();
		try{
			// Both failure types are rethrown as SQLException, so callers of the constructor deal
			// with a single exception type.
			pw = new PrintWriter(workspaceFile, "UTF-8");
		}catch(FileNotFoundException e){
			throw new SQLException ("Error creating audit log");
		}catch (UnsupportedEncodingException e) {			
			throw new SQLException ("Error creating audit log");
		}

		DatabaseMetaData metadata = con.getMetaData();
		// Names are trimmed and passed through DatabaseUtils.getEscapedString because getTables
		// treats its schema and table arguments as search patterns.
		ResultSet tableResultSet = metadata.getTables(
				null, DatabaseUtils.getEscapedString(metadata, schemaName.trim()), DatabaseUtils
						.getEscapedString(metadata, tableName.trim()), null);

		// These defaults are printed when no table matches; when several match, only the first row
		// is used.
		String tableType = "N/A";
		String databaseName = "N/A";
		try {
			if (tableResultSet.next()) {
				tableType = tableResultSet.getString("TABLE_TYPE");
				databaseName = tableResultSet.getString("TABLE_CAT");
			}
		} finally {
			// Closed in finally so the result set is released even if reading a column fails.
			tableResultSet.close();
		}

	
				pw.printf("%s%n%n", header);
				pw.printf(" %s %s%n", object_name, tableName);
				pw.printf(" %s %s%n", object_type, tableType);
				pw.printf(" %s %s%n", database, databaseName);
				pw.printf(" %s %s%n", schema, schemaName);
				pw.printf(" %s %s%n", table, tableName);
				// %60s right-aligns the label in a 60-character field; no newline follows, so the
				// leading %n of the next block ends this line.
				pw.printf("%n%60s %s", session_started, dateFormat.format(new Date()));

				// Only selected columns are recorded; key columns are also remembered by name for
				// the KY column.
				for (RowSetColumn value : rowSetColumnMap.values()) {
					if (value.isSelected()) {
						String columnName = value.getColumnName();
						columnNames.add(columnName);
						dataTypes.add(value.getJDBCType());
						precision.add(Integer.toString(value.getPrecision()));
						scale.add(Integer.toString(value.getScale()));

						if (value.isKeyColumn()) {
							primaryKeys.add(columnName);
						}
					}
				}		
			
		// Flushed so the header reaches the file before any record is written.
		pw.flush();

	}

	/**
	 * Prints an UPDATE block with one line per recorded column; a column that was not updated
	 * shows a blank NEW DATA cell.
	 */
	public void writeUpdateRecord(Row row) {

		pw.printf("%n %s %s%n", action, action_update);
		pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", column_name, ky, type, old_data, new_data);
		pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", thirty_dashes, two_dashes, ten_dashes, fourty_dashes,
				fourty_dashes);

		String originalValue = "";
		String currentValue = "";
		Object[] originalValues = row.getOriginalValues();

		for (int i = 0; i < columnNames.size(); i++) {
			String name = columnNames.get(i);
			int typeLocal = dataTypes.get(i);
			String displayableType = createDisplayableDataType(i);
			// Reset on each pass so a column that was not updated does not show the previous
			// column's new value.
			currentValue = "";

			// Large-object and binary columns never have their contents printed; <N/A> stands in
			// for them.
			if (typeLocal == Types.CLOB || typeLocal == Types.BLOB || typeLocal == Types.BINARY
					|| typeLocal == Types.VARBINARY) {
				originalValue = "<N/A>";
				if (row.getColumnUpdated(i)) {
					currentValue = "<N/A>";
				}

			} else {
				// A null original stays null here and is printed as <NULL>, which keeps it
				// distinct from an empty string.
				originalValue = originalValues[i] == null ? null : originalValues[i].toString();
				if (row.getColumnUpdated(i)) {
					// getColumnObject takes a 1-based position, while getColumnUpdated and
					// originalValues use the 0-based index i.
					Object currentObj = row.getColumnObject(i + 1);
					if (currentObj == null) {
						currentValue = null;
					} else {
						currentValue = currentObj.toString();
					}
				}
			}

			writeAuditRecord(name, displayableType, originalValue, currentValue);
		}
	}

	/**
	 * Prints an INSERT block: the values come from getOriginalValues and fill NEW DATA, while OLD
	 * DATA stays blank.
	 */
	public void writeInsertRecord(Row row) {

		pw.printf("%n %s %s%n", action, action_insert);
		pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", column_name, ky, type, old_data, new_data);
		pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", thirty_dashes, two_dashes, ten_dashes, fourty_dashes,
				fourty_dashes);

		Object[] values = row.getOriginalValues();
		String currentValue = "";

		// The loop runs over the row's values, so the recorded column lists need at least
		// values.length entries.
		for (int i = 0; i < values.length; i++) {
			String name = columnNames.get(i);
			int typeLocal = dataTypes.get(i);
			String displayableType = createDisplayableDataType(i);

			if (typeLocal == Types.CLOB || typeLocal == Types.BLOB || typeLocal == Types.BINARY
					|| typeLocal == Types.VARBINARY) {
				currentValue = "<N/A>";
			} else {
				Object currentObj = values[i];
				if (currentObj == null) {
					currentValue = null;
				} else {
					currentValue = currentObj.toString();
				}
			}
			writeAuditRecord(name, displayableType, "", currentValue);
		}

	}

	/**
	 * Prints a DELETE block: the row's values fill OLD DATA and NEW DATA stays blank.
	 */
	public void writeDeleteRecord(Row row) {

		pw.printf("%n %s %s%n", action, action_delete);
		pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", column_name, ky, type, old_data, new_data);
		pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", thirty_dashes, two_dashes, ten_dashes, fourty_dashes,
				fourty_dashes);

		Object[] values = row.getOriginalValues();
		String currentValue = "";

		for (int i = 0; i < values.length; i++) {
			String name = columnNames.get(i);
			int typeLocal = dataTypes.get(i);
			String displayableType = createDisplayableDataType(i);

			if (typeLocal == Types.CLOB || typeLocal == Types.BLOB || typeLocal == Types.BINARY
					|| typeLocal == Types.VARBINARY) {
				currentValue = "<N/A>";
			} else {
				Object currentObj = values[i];
				if (currentObj == null) {
					currentValue = null;
				} else {
					currentValue = currentObj.toString();
				}
			}

			writeAuditRecord(name, displayableType, currentValue, "");
		}
	}

	@Override
	public void close() {
		pw.printf("%n%60s %s", session_ended, dateFormat.format(new Date()));
		pw.close();
	}

	@Override
	public String getAbsoluteFileName(){
		return this.absoluteFileName;
	}
	
	/**
	 * Writes one column line, wrapping each value over extra lines in 40-character pieces so that
	 * it fits its 40-wide column.
	 */
	private void writeAuditRecord(String columnName, String displayableType, String originalValue, String currentValue) {

		// Nulls become the literal <NULL> so they can be told apart from empty cells.
		if (originalValue == null) {
			originalValue = "<NULL>";
		}
		if (currentValue == null) {
			currentValue = "<NULL>";
		}

		// Split values into chunks of 40 characters each
		String[] originalValueLines = originalValue.split("(?<=\\G.{40})");
		String[] currentValueLines = currentValue.split("(?<=\\G.{40})");

		pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", columnName, createDisplayPrimaryKey(columnName),
				displayableType, originalValueLines[0], currentValueLines[0]);

		// Continuation lines leave the name and KY cells blank and put the piece's starting
		// character position in the TYPE cell.
		int len = Math.max(originalValueLines.length, currentValueLines.length);
		for (int j = 1; j < len; j++) {
			String originalValueDisplay = j < originalValueLines.length ? originalValueLines[j] : "";
			String currentValueDisplay = j < currentValueLines.length ? currentValueLines[j] : "";

			// 1-based offset of piece j: j=1 gives " 41 -" and j=2 gives " 81 -".
			int pos = 40 * j + 1;
			String position = new StringBuilder(" ").append(pos).append(" -").toString();

			pw.printf(" %-30s %-2s %-10s %-40s %-40s%n", "", "", position, originalValueDisplay,
					currentValueDisplay);
		}

		// Flushed after each column so the file holds every line written so far.
		pw.flush();
	}

	/**
	 * Fills the label's placeholders from the column's recorded precision and scale: DECIMAL with
	 * precision 9 and scale 2 gives "DEC(9,2)", and VARCHAR with precision 30 gives "VC(30)".
	 * Unmapped types print as UNKNOWN.
	 */
	private String createDisplayableDataType(int index) {

		String typeLocal = typeMap.get(dataTypes.get(index));

		if (typeLocal == null) {
			typeLocal = "UNKNOWN";
		}

		typeLocal = typeLocal.replace("?p", precision.get(index));
		typeLocal = typeLocal.replace("?s", scale.get(index));

		return typeLocal;
	}

	/**
	 * Returns "PK" when the column was flagged as a key column in initialize, matched by name, and
	 * an empty string otherwise.
	 */
	private String createDisplayPrimaryKey(String columnName) {
		String pk = "";
		if (primaryKeys.contains(columnName)) {
			pk = "PK";
		}
		return pk;
	}
}
