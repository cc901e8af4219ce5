/*
 * Sets Sybase column flags from the type code that the base createRowSetColumn leaves in JDBCType,
 * and checks the type name only for character lobs. Numeric, character and TIMESTAMP codes share
 * one group that is orderable and searchable at level 2.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

import java.sql.Types;

public class SybaseRowSetColumnFactory extends BaseRowSetColumnFactory {

	private static final String TEXT = "TEXT";
	private static final String UNITEXT = "UNITEXT";

	@Override
	protected void setFieldInfo(final RowSetColumn field) {
		switch (JDBCType) {
			case Types.BIGINT:
			case Types.BIT:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.INTEGER:
			case Types.NUMERIC:
			case Types.REAL:
				//$FALL-THROUGH$
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.CHAR:
			case Types.VARCHAR:

			case Types.TIMESTAMP: {
				field.setOrderbyable(true);
				field.setWhereable(true);
				field.setKeySeq(keySeq);
				field.setSupportLevel(2);
				break;
			}
			// Binary codes keep level 2 but are neither orderable nor searchable.
			case Types.VARBINARY:
				//$FALL-THROUGH$
			case Types.BINARY: {
				field.setKeySeq(keySeq);
				field.setSupportLevel(2);
				field.setOrderbyable(false);
				field.setWhereable(false);

				break;
			}

			// Unlike TIMESTAMP above, DATE may be used for ordering but not in a where clause.
			case Types.DATE: {
				field.setOrderbyable(true);
				field.setWhereable(false);
				field.setKeySeq(keySeq);
				field.setSupportLevel(2);
				break;
			}
			// ----- Long Data -----
			case Types.BLOB:
				// Every BLOB is a level 1 lob without any name check, unlike the character lobs
				// below.
				field.setLob(true);
				field.setKeySeq(keySeq);
				field.setSupportLevel(1);
				field.setOrderbyable(false);
				field.setWhereable(false);
				break;
			case Types.CLOB:
				// The lob flag is set before the name test, so both branches mark the column as a
				// lob. Matching ignores case, so a name of unitext also gets level 1.
				field.setLob(true);
				// text and unitext are read only, other character lobs are unsupported
				// non orderable non searchable
				if (JDBCTypeName.toUpperCase().equals(TEXT) || JDBCTypeName.toUpperCase().equals(UNITEXT)) {
					field.setKeySeq(keySeq);
					field.setOrderbyable(false);
					field.setWhereable(false);
					field.setSupportLevel(1);
				} else {
					field.setOrderbyable(false);
					field.setWhereable(false);
					field.setKeySeq(keySeq);
					field.setSupportLevel(0);
				}
				break;

			case Types.ARRAY:
			case Types.BOOLEAN:
			case Types.DATALINK:
			case Types.DISTINCT:
			case Types.JAVA_OBJECT:
			case Types.NULL:
			case Types.OTHER:
			case Types.ROWID:
			case Types.SQLXML:
			case Types.STRUCT:
				//$FALL-THROUGH$
			default: {
				field.setOrderbyable(false);
				field.setWhereable(false);
				field.setKeySeq(keySeq);
				field.setSupportLevel(0);
				break;
			}
		}
	}

}
