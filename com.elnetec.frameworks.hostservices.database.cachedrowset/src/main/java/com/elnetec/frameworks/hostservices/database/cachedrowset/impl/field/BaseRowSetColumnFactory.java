package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

import java.sql.Types;
import java.util.Properties;

/**
 * Builds a RowSetColumn from one column's metadata properties. Subclasses override setFieldInfo to
 * give per-DBMS order by, where and support settings.
 */
public class BaseRowSetColumnFactory implements IRowSetColumnFactory {

	private static final String KEY_SEQ = "KEY_SEQ";
	private static final String DATA_TYPE = "DATA_TYPE";
	private static final String TYPE_NAME = "TYPE_NAME";
	private static final String DATA_TYPE_UNKNOWN = "UNKNOWN";

	/**
	 * These hold the values of the column being built, so setFieldInfo must run only after
	 * createRowSetColumn has assigned them.
	 */
	int JDBCType = 0;
	protected int keySeq = 0;
	protected String JDBCTypeName = "";
	protected String underlyingJDBCTypeName = "";

	/**
	 * Create a row set column from the column properties Map. These properties
	 * come as part of the result set meta data.
	 * 
	 * This is only used to store information required for populating the meta
	 * data, it is not stored as part of a filed value for the value retrieved
	 * from a query. This is part of the disconnect row set
	 * 
	 */
	@Override
	public RowSetColumn createRowSetColumn(final Properties columnProperties) {

		// A missing DATA_TYPE becomes Types.OTHER. A non-numeric value here, or in any numeric
		// property below, throws NumberFormatException.
		JDBCType = Integer.parseInt(columnProperties.getProperty(DATA_TYPE, Integer
			.toString(Types.OTHER)));

		// A missing KEY_SEQ gives -1, which RowSetColumn.isKeyColumn treats as not a key.
		keySeq = Integer.parseInt(columnProperties.getProperty(KEY_SEQ, "-1"));

		JDBCTypeName = columnProperties.getProperty(TYPE_NAME, DATA_TYPE_UNKNOWN);
		// This falls back to the reported type name, so name checks see TYPE_NAME when no
		// underlying name is given. Neither name is ever null here.
		underlyingJDBCTypeName = columnProperties.getProperty("UNDERLYING_TYPE_NAME",
			JDBCTypeName);
		final RowSetColumn field = new RowSetColumn(JDBCType, JDBCTypeName);

		field.setColumnName(columnProperties.getProperty("COLUMN_NAME"));
		field.setSchemaName(columnProperties.getProperty("TABLE_SCHEMA"));
		field.setTableName(columnProperties.getProperty("TABLE_NAME"));
		field.setPrecision(Integer.parseInt(columnProperties.getProperty(
			"COLUMN_SIZE", "0")));
		field.setScale(Integer.parseInt(columnProperties.getProperty("DECIMAL_DIGITS",
			"0")));

		setFieldInfo(field);

		// This runs after setFieldInfo, so it replaces the level that method chose. For example,
		// level 2 on an INTEGER column becomes 1.
		if ("Y".equalsIgnoreCase(columnProperties.getProperty("IS_AUTOINCREMENT", null))) {
			field.setSupportLevel(1);
		}
		return field;
	}

	/**
	 * Set the field order by and where able flags along with the support level
	 * information.
	 * 
	 * @param field
	 */
	protected void setFieldInfo(final RowSetColumn field) {
		switch (JDBCType) {
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.BIT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.LONGVARCHAR:
			case Types.CHAR:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.VARCHAR:
			case Types.BOOLEAN:
				field.setOrderbyable(true);
				field.setWhereable(true);
				field.setKeySeq(keySeq);
				field.setSupportLevel(2);
				break;

			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				field.setOrderbyable(false);
				field.setWhereable(false);
				field.setKeySeq(keySeq);
				field.setSupportLevel(1);

				break;

			case Types.CLOB:
			case Types.BLOB:
			case Types.NCLOB:
				field.setLob(true);
				field.setOrderbyable(false);
				field.setWhereable(false);
				field.setKeySeq(keySeq);
				field.setSupportLevel(1);
				break;

			case Types.ARRAY:
			case Types.DATALINK:
			case Types.DISTINCT:
			case Types.REF:
			case Types.STRUCT:
			case Types.JAVA_OBJECT:
			case Types.NULL:
			case Types.OTHER:
			case Types.SQLXML:
			case Types.ROWID:
				//$FALL-THROUGH$
			default:
				field.setOrderbyable(false);
				field.setWhereable(false);
				field.setKeySeq(keySeq);
				field.setSupportLevel(0);
				break;
		}
	}
}
