/*
 * Overrides only the flag step of the base factory for DB2 columns. The base createRowSetColumn
 * stores the type code, type name and key sequence in instance fields and then calls setFieldInfo.
 * This method reads those fields to set order by, where, lob and support level on the new column.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

import java.sql.Types;

/**
 * This class implements the required overrides for RowSet Fields for DB2 column
 * meta data.
 * 
 * 
 */
public class DB2LUWRowSetColumnFactory extends BaseRowSetColumnFactory {

	@Override
	protected void setFieldInfo(final RowSetColumn field) {
		// Unlike the base mapping, DATE, TIME and TIMESTAMP join the numeric and character codes
		// here as orderable, searchable and level 2.
		switch (JDBCType) {
		// Orderable
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.INTEGER:
			case Types.REAL:
			case Types.SMALLINT:
			case Types.CHAR:
			case Types.VARCHAR:
				//$FALL-THROUGH$
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				field.setOrderbyable(true);
				field.setWhereable(true);
				field.setKeySeq(keySeq);
				field.setSupportLevel(2);
				break;
			case Types.BLOB:
			case Types.CLOB:
				field.setLob(true);
				field.setKeySeq(keySeq);
				field.setSupportLevel(1);
				field.setOrderbyable(false);
				field.setWhereable(false);
				break;

			case Types.NULL:
				//$FALL-THROUGH$
			case Types.BOOLEAN:
				//$FALL-THROUGH$
			case Types.BIT:
				//$FALL-THROUGH$
			case Types.LONGVARCHAR:
				//$FALL-THROUGH$
			case Types.BINARY:
				//$FALL-THROUGH$
			case Types.VARBINARY:
				//$FALL-THROUGH$
			case Types.LONGVARBINARY:
				//$FALL-THROUGH$
			case Types.DATALINK:
				//$FALL-THROUGH$
			case Types.DISTINCT:
				//$FALL-THROUGH$
			case Types.JAVA_OBJECT:
				//$FALL-THROUGH$
			default:
				// Every code not in the two groups above, whether listed here or not, ends at
				// level 0 and is neither orderable nor searchable.
				field.setOrderbyable(false);
				field.setWhereable(false);
				field.setKeySeq(keySeq);
				field.setSupportLevel(0);
				break;

		}
	}

}
