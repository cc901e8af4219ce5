/*
 * Maps Oracle column types to order by, where, lob and support level flags on a column built by
 * the base createRowSetColumn. Besides the type code in JDBCType, several cases test the
 * upper-cased type name in JDBCTypeName, so one code can land in different groups depending on its
 * name. keySeq is copied onto the column in every branch. Whatever level is chosen here, the base
 * method afterwards sets it to 1 when IS_AUTOINCREMENT is Y.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

import java.sql.Types;

public class OracleRowSetColumnFactory extends BaseRowSetColumnFactory {

	private static final String DATE = "DATE";
	private static final String TIMESTAMP = "TIMESTAMP";
	private static final String NCHAR = "NCHAR";
	private static final String NVARCHAR2 = "NVARCHAR2";
	private static final String LONG = "LONG";
	private static final String RAW = "RAW";
	private static final String LONGRAW = "LONGRAW";
	private static final String NCLOB = "NCLOB";

	// Missing from JDBC 4.0 standard.
	private static final int TYPES_BINARY_FLOAT = 100;
	private static final int TYPES_BINARY_DOUBLE = 101;
	private static final int TYPES_BFILE = -13;

	@Override
	protected void setFieldInfo(final RowSetColumn field) {
		switch (JDBCType) {
		// Orderable
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.FLOAT:
			case Types.CHAR:
			case Types.VARCHAR:
				//$FALL-THROUGH$
			case TYPES_BINARY_FLOAT:
			case TYPES_BINARY_DOUBLE:
				field.setOrderbyable(true);
				field.setWhereable(true);
				field.setKeySeq(keySeq);
				field.setSupportLevel(2);
				break;
			// The BFILE code joins BLOB and CLOB as a lob at level 1.
			case TYPES_BFILE:
			case Types.BLOB:
			case Types.CLOB:
				field.setLob(true);
				field.setKeySeq(keySeq);
				field.setSupportLevel(1);
				field.setOrderbyable(false);
				field.setWhereable(false);
				break;
			case Types.LONGVARBINARY:
				// Only a type name equal to LONGRAW, ignoring case, is orderable and searchable,
				// yet it stays at level 1; any other name for this code gets level 0.
				if (JDBCTypeName.toUpperCase().equals(LONGRAW)) {
					field.setOrderbyable(true);
					field.setWhereable(true);
					field.setKeySeq(keySeq);
					field.setSupportLevel(1);
				} else {
					field.setOrderbyable(false);
					field.setWhereable(false);
					field.setKeySeq(keySeq);
					field.setSupportLevel(0);
				}
				break;
			case Types.VARBINARY:
				if (JDBCTypeName.toUpperCase().equals(RAW)) {
					field.setOrderbyable(true);
					field.setWhereable(true);
					field.setKeySeq(keySeq);
					field.setSupportLevel(1);
				} else {
					field.setOrderbyable(false);
					field.setWhereable(false);
					field.setKeySeq(keySeq);
					field.setSupportLevel(0);
				}
				break;
			case Types.LONGVARCHAR:
				if (JDBCTypeName.toUpperCase().equals(LONG)) {
					field.setOrderbyable(true);
					field.setWhereable(true);
					field.setKeySeq(keySeq);
					field.setSupportLevel(1);
				} else {
					field.setOrderbyable(false);
					field.setWhereable(false);
					field.setKeySeq(keySeq);
					field.setSupportLevel(0);
				}
				break;

			case Types.OTHER:
				// OTHER is split by name. NCHAR exactly, or any name starting with NVARCHAR2, is
				// treated like character data at level 2; NCLOB becomes a level 1 lob; every other
				// name falls to level 0. Each matching branch breaks out of the switch itself, so
				// the later steps run only when no name matched.
				if (JDBCTypeName.toUpperCase().equals(NCHAR)
						|| JDBCTypeName.toUpperCase().startsWith(NVARCHAR2)) {
					field.setOrderbyable(true);
					field.setWhereable(true);
					field.setKeySeq(keySeq);
					field.setSupportLevel(2);
					break;
				}
				if (JDBCTypeName.toUpperCase().equals(NCLOB)) {
					field.setLob(true);
					field.setOrderbyable(false);
					field.setWhereable(false);
					field.setKeySeq(keySeq);
					field.setSupportLevel(1);
					break;
				}
				field.setOrderbyable(false);
				field.setWhereable(false);
				field.setKeySeq(keySeq);
				field.setSupportLevel(0);
				break;
			case Types.TIMESTAMP:
				// DATE exactly, or any name starting with TIMESTAMP such as TIMESTAMP(6), is
				// accepted at level 2. Any other name, including the UNKNOWN default set when
				// TYPE_NAME is absent, gets level 0.
				if (JDBCTypeName.toUpperCase().equals(DATE)
						|| JDBCTypeName.toUpperCase().startsWith(TIMESTAMP)) {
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

			case Types.ARRAY:
			case Types.BIT:
			case Types.BOOLEAN:
			case Types.DATALINK:
			case Types.DISTINCT:
			case Types.JAVA_OBJECT:
			case Types.NULL:
			case Types.ROWID:
			case Types.SQLXML:
			case Types.STRUCT:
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
