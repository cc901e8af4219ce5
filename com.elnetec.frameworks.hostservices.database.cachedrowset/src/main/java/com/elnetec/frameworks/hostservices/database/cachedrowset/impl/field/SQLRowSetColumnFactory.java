/*
 * Sets column flags for SQL Server columns in two stages. First the underlying type name is
 * checked with SQLDriverHelper; the base createRowSetColumn takes that name from
 * UNDERLYING_TYPE_NAME or else copies TYPE_NAME. Only if the check passes does a switch on the
 * type code decide order by, where, lob and level. Many cases refine that choice by the
 * upper-cased name in JDBCTypeName.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

import java.sql.Types;

import com.elnetec.frameworks.hostservices.database.common.driverhelper.SQLDriverHelper;

public class SQLRowSetColumnFactory extends BaseRowSetColumnFactory {

	private static final String VARCHAR = "VARCHAR";
	private static final String NVARCHAR = "NVARCHAR";
	private static final String VARBINARY = "VARBINARY";
	private static final String DATETIME = "DATETIME";
	private static final String SMALLDATETIME = "SMALLDATETIME";
	private static final String TIMESTAMP = "TIMESTAMP";
	private static final String TIME = "TIME";
	private static final String DATE = "DATE";
	private static final String XML = "XML";

	@Override
	protected void setFieldInfo(final RowSetColumn field) {
		// If the underlying type is not supported by the driver, mark the field
		// as unsupported, not where able and not order by able.
		if (!SQLDriverHelper.isSupported(underlyingJDBCTypeName.toUpperCase())) {
			// This branch sets no lob flag, so a BLOB or CLOB column rejected here keeps lob
			// false.
			field.setKeySeq(keySeq);
			field.setOrderbyable(false);
			field.setWhereable(false);
			field.setSupportLevel(0);

		} else {
			switch (JDBCType) {
				case Types.VARBINARY:
				case Types.DECIMAL:
				case Types.CHAR:

				case Types.BIGINT:
				case Types.BIT:
				case Types.DOUBLE:
				case Types.INTEGER:
				case Types.NUMERIC:
				case Types.REAL:
				case Types.SMALLINT:
				case Types.TINYINT:
					field.setOrderbyable(true);
					field.setWhereable(true);
					field.setKeySeq(keySeq);
					field.setSupportLevel(2);
					break;

				case Types.BINARY:
					// A BINARY column named TIMESTAMP is kept at level 0; any other BINARY name is
					// orderable and searchable at level 2.
					if (JDBCTypeName.toUpperCase().equals(TIMESTAMP)) {
						field.setOrderbyable(false);
						field.setWhereable(false);
						field.setKeySeq(keySeq);
						field.setSupportLevel(0);
						break;
					}
					field.setOrderbyable(true);
					field.setWhereable(true);
					field.setKeySeq(keySeq);
					field.setSupportLevel(2);
					break;

				case Types.VARCHAR:
					// Only the names VARCHAR, NVARCHAR, TIME and DATE, in any case, make this code
					// level 2. For example, a name of time is upper-cased to TIME and passes.
					if (JDBCTypeName.toUpperCase().equals(VARCHAR)
							|| JDBCTypeName.toUpperCase().equals(NVARCHAR)
							|| JDBCTypeName.toUpperCase().equals(TIME)
							|| JDBCTypeName.toUpperCase().equals(DATE)) {
						field.setOrderbyable(true);
						field.setWhereable(true);
						field.setKeySeq(keySeq);
						field.setSupportLevel(2);
					} else {
						field.setSupportLevel(0);
						field.setOrderbyable(false);
						field.setWhereable(false);
						field.setKeySeq(keySeq);
					}
					break;

				case Types.TIMESTAMP:
					// The names DATETIME and SMALLDATETIME pass; any other name reported with this
					// code gets level 0.
					if (JDBCTypeName.toUpperCase().equals(DATETIME)
							|| JDBCTypeName.toUpperCase().equals(SMALLDATETIME)) {
						field.setOrderbyable(true);
						field.setWhereable(true);
						field.setKeySeq(keySeq);
						field.setSupportLevel(2);
					} else {
						field.setOrderbyable(false);
						field.setWhereable(false);
						field.setKeySeq(keySeq);
						field.setSupportLevel(0);
					}
					break;

				// non orderable non searchable
				case Types.BLOB:
					field.setKeySeq(keySeq);
					field.setSupportLevel(1);
					field.setLob(true);
					field.setOrderbyable(false);
					field.setWhereable(false);

					// The flags were first set to a level 1 lob that is neither orderable nor
					// searchable. A VARBINARY type name then turns on order by only, and the level
					// drops to 0 unless the underlying name is IMAGE or VARBINARY. For example,
					// name VARBINARY with underlying VARBINARY ends orderable, not searchable, at
					// level 1.
					if (JDBCTypeName.toUpperCase().equals(VARBINARY)) {
						field.setOrderbyable(true);
					}

					// only image and varbinary blobs are supported
					if (!underlyingJDBCTypeName.toUpperCase().equals("IMAGE")
							&& !underlyingJDBCTypeName.toUpperCase().equals(VARBINARY)) {

						field.setSupportLevel(0);
					}
					break;

				case Types.CLOB:
					field.setKeySeq(keySeq);
					field.setLob(true);
					// A character lob named VARCHAR is orderable but not searchable at level 1.
					// One named XML is level 0, and every other name is level 1 with neither flag.
					if (JDBCTypeName.toUpperCase().equals(VARCHAR)) {
						field.setSupportLevel(1);
						field.setOrderbyable(true);
						field.setWhereable(false);
					} else if (JDBCTypeName.toUpperCase().equals(XML)) {
						field.setSupportLevel(0);
						field.setOrderbyable(false);
						field.setWhereable(false);
					} else {
						field.setSupportLevel(1);
						field.setOrderbyable(false);
						field.setWhereable(false);
					}
					break;
				// non orderable
				case Types.ARRAY:
				case Types.BOOLEAN:
				case Types.DATALINK:
				case Types.DISTINCT:
				case Types.JAVA_OBJECT:
				case Types.NULL:
				case Types.OTHER:
				case Types.ROWID:
				case Types.STRUCT:
					//$FALL-THROUGH$
				default:
					field.setOrderbyable(false);
					field.setWhereable(false);
					field.setKeySeq(keySeq);
					field.setSupportLevel(0);
					break;
			} // end switch
		} // end if-else isSupported()
	}

} // end class
