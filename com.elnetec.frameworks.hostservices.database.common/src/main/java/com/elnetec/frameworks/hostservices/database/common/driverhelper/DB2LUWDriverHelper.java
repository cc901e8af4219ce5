/*
 * Narrows the base helper for DB2_LUW: only a fixed set of java.sql.Types is selectable, and one
 * SQLState is turned into a concurrency error, with everything else left to BaseDriverHelper.
 */
package com.elnetec.frameworks.hostservices.database.common.driverhelper;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.resources.DatabaseCommonMessages;

import java.sql.SQLException;

@SuppressWarnings("nls")
public class DB2LUWDriverHelper extends BaseDriverHelper {

	private static final long serialVersionUID = 3608722706883081688L;

	@Override
	public 
	int getSelectColumnSuport(int columnType, String typeName)
			throws SQLException {
		
		// Any type not listed, such as NUMERIC or BINARY, gets no support, while BLOB and CLOB are
		// read-only.
		switch (columnType) {
		default:
			return COLUMN_TYPE_NO_SUPPORT;
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.BIGINT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.DATE:
		case java.sql.Types.TIME:
		case java.sql.Types.TIMESTAMP:
			return COLUMN_TYPE_FULL_SUPPORT;
		case java.sql.Types.BLOB:
		case java.sql.Types.CLOB:
			return COLUMN_TYPE_RO_SUPPORT;
		}
	}	
	
	@Override
	public SQLException mapException(SQLException ex, String rowIdentifier) {
		// For state 24000 the result carries the row identifier as its SQLState and
		// CONCURRENT_UNRECOVERABLE_ERROR as its vendor code; other exceptions come back unchanged
		// from the base.
		if("24000".equals(ex.getSQLState())) {
			return new SQLException(DatabaseCommonMessages.ConcurrentUpdateError, rowIdentifier, DatabaseConstants.CONCURRENT_UNRECOVERABLE_ERROR);
		}
		return super.mapException(ex, rowIdentifier);
	}
}
