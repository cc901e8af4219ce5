/*
 * Adjusts the base helper to the Oracle driver's own type codes. getColumnType maps binary float
 * and double onto FLOAT and DOUBLE, time-zone timestamps and intervals onto CHAR, and BFILE onto
 * OTHER. getSelectColumnSuport and getWhereColumnSuport grade columns by type code and name,
 * mapException turns one vendor error into a concurrency error, and getResultSetValue replaces
 * large-object values with their lengths.
 */
package com.elnetec.frameworks.hostservices.database.common.driverhelper;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.resources.DatabaseCommonMessages;

import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

@SuppressWarnings("nls")
public class OracleDriverHelper extends BaseDriverHelper {

	private static final long serialVersionUID = -3745929230178038966L;
	private static final int ORACLE_BFILE_TYPE = -13;
	private static final int ORACLE_BINARY_FLOAT = 100;
	private static final int ORACLE_BINARY_DOUBLE = 101;
	private static final int ORACLE_TIMESTAMPTZ = -101;
	private static final int ORACLE_TIMESTAMPLTZ = -102;
	private static final int ORACLE_INTERVALYM = -103;
	private static final int ORACLE_INTERVALDS = -104;
	private static final int ORACLE_CONCURRENT_UPDATE_ERROR = 17085;
	
	@Override
	public 
 	int getSelectColumnSuport(int columnType, String typeName)
			throws SQLException {

		// Types not listed, for example INTEGER or DATE, get no support.
		switch (columnType) {
		default:
			return COLUMN_TYPE_NO_SUPPORT;
		case java.sql.Types.CHAR:					
		case java.sql.Types.NCHAR:					
		case java.sql.Types.VARCHAR:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.FLOAT:
		case ORACLE_BINARY_FLOAT:
		case ORACLE_BINARY_DOUBLE:
			return COLUMN_TYPE_FULL_SUPPORT;

		case java.sql.Types.TIMESTAMP:
			// For a TIMESTAMP column the name decides: DATE, or any name starting with TIMESTAMP
			// such as TIMESTAMP(6), is fully supported and other names are not. The name must not
			// be null here.
			if("DATE".equalsIgnoreCase(typeName) 
					|| typeName.toUpperCase().startsWith("TIMESTAMP")) {
				return COLUMN_TYPE_FULL_SUPPORT;
			}
			return COLUMN_TYPE_NO_SUPPORT;

		// OTHER columns are graded by name alone: NCHAR and NVARCHAR2 get full support, NCLOB is
		// read-only, and any other name is unsupported.
		case java.sql.Types.OTHER:
			if("NCHAR".equalsIgnoreCase(typeName)
					|| "NVARCHAR2".equalsIgnoreCase(typeName)) {
				return COLUMN_TYPE_FULL_SUPPORT;
			}
			if("NCLOB".equalsIgnoreCase(typeName)) {
				return COLUMN_TYPE_RO_SUPPORT;
			}
			return COLUMN_TYPE_NO_SUPPORT;

		case java.sql.Types.BLOB:
		case java.sql.Types.CLOB:
		case ORACLE_BFILE_TYPE:
			return COLUMN_TYPE_RO_SUPPORT;

		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.NCLOB:
			// Each of these four types is read-only only with its matching name, for example
			// VARBINARY with RAW or LONGVARBINARY with LONG RAW. A VARBINARY column under any
			// other name gets no support.
			if(	(columnType == java.sql.Types.NCLOB && "NCLOB".equalsIgnoreCase(typeName))
					||(columnType ==  java.sql.Types.LONGVARCHAR && "LONG".equalsIgnoreCase(typeName))
					||(columnType ==  java.sql.Types.VARBINARY && "RAW".equalsIgnoreCase(typeName))
					||(columnType ==  java.sql.Types.LONGVARBINARY && "LONG RAW".equalsIgnoreCase(typeName))) {
				return COLUMN_TYPE_RO_SUPPORT;
			}
			return COLUMN_TYPE_NO_SUPPORT;	
		} 

	}
	
	@Override
	public int getWhereColumnSuport(int columnType, String typeName) {
		// Every TIMESTAMP column is reported as unsupported in WHERE clauses whatever its name,
		// unlike the select check above.
		if(columnType == java.sql.Types.TIMESTAMP) {
			return WHERE_UNSUPPORTED;
		}
		return WHERE_SUPPORTED;
	}
	
	@Override
	public int getColumnType(ResultSetMetaData rsmd, int col) throws SQLException {
		int columnType = rsmd.getColumnType(col);
		if(columnType == ORACLE_BINARY_FLOAT) {
			return java.sql.Types.FLOAT;
		} else if(columnType == ORACLE_BINARY_DOUBLE) {
			return java.sql.Types.DOUBLE;
		} else if(columnType == ORACLE_TIMESTAMPTZ) {
			return java.sql.Types.CHAR;
		} else if(columnType == ORACLE_TIMESTAMPLTZ) {
			return java.sql.Types.CHAR;
		} else if(columnType == ORACLE_INTERVALYM) {
			return java.sql.Types.CHAR;
		} else if(columnType == ORACLE_INTERVALDS) {
			return java.sql.Types.CHAR;
		} else if(columnType == ORACLE_BFILE_TYPE) {
			return java.sql.Types.OTHER;
		}
		return columnType;
	}

	
	
	@Override
	public SQLException mapException(SQLException ex, String rowIdentifier) {
		// Matched on the vendor error code rather than the SQLState as in the DB2 helper; the
		// result carries the row identifier as its SQLState.
		if(ex.getErrorCode() == ORACLE_CONCURRENT_UPDATE_ERROR) {
			return new SQLException(DatabaseCommonMessages.ConcurrentUpdateError, rowIdentifier, DatabaseConstants.CONCURRENT_UNRECOVERABLE_ERROR);
		}
		return super.mapException(ex, rowIdentifier);
	}

    @Override
    public Object getResultSetValue(ResultSet rs, int i) throws SQLException {
        // A null value returns at once, so the casts below only see non-null objects. The type
        // comes straight from the metadata, not from getColumnType, so raw driver codes such as
        // BFILE are seen here.
        Object obj = rs.getObject(i);
        if (obj == null) {
            return obj;
        }
        int dataType = rs.getMetaData().getColumnType(i);
        if (java.sql.Types.CLOB == dataType || java.sql.Types.NCLOB == dataType) {
            obj = new Long(((Clob) obj).length());
        } else if (java.sql.Types.BLOB == dataType) {
            obj = new Long(((Blob) obj).length());
        } else if (ORACLE_BFILE_TYPE == dataType) {
            try {
                // The BFILE object's length method is looked up by reflection on its runtime
                // class; any failure, such as no such declared method, yields null instead of an
                // exception.
                Method method = (obj.getClass()).getDeclaredMethod("length");
                obj = method.invoke(obj);
            } catch (Exception e) {
                obj = null;
            }
        } else if (java.sql.Types.LONGVARBINARY == dataType) {
            try {
                // If the value is not a byte array, the cast fails and Integer.MAX_VALUE is
                // returned as the length; the LONGVARCHAR branch does the same for a value that is
                // not a String.
                obj = new Long(((byte[]) obj).length);
            } catch (Exception e) {
                obj = new Long(Integer.MAX_VALUE);
            }
        } else if (java.sql.Types.LONGVARCHAR == dataType) {
            try {
                obj = new Long(((String) obj).length());
            } catch (Exception e) {
                obj = new Long(Integer.MAX_VALUE);
            }
        } else {
            obj = rs.getObject(i);
        }
        return obj;
    }
	
}
