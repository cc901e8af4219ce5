/*
 * Gathers shared constants for the database helpers: integer codes that separate connection
 * timeouts from query timeouts, per-vendor arrays of state codes for each kind of timeout, string
 * keys for column properties, the DBMS_TYPE enum that DriverHelperFactory switches on, and integer
 * codes for concurrency errors.
 */
package com.elnetec.frameworks.hostservices.database.common;

/**
 * This class contains assorted constants that are used to define information
 * for database related services.
 * 
 */
@SuppressWarnings("nls")
public class DatabaseConstants {

    public static final int DATABASE_CONNECTION_TIMEOUT = 10101;
    public static final int DATABASE_QUERY_TIMEOUT = 10102;

    /**
     * Each vendor has a connection array and a query array. An array can hold several codes, as
     * SQL Server's connection entry does, and one code can appear for two vendors, as 08S01 does
     * for SQL Server and Sybase.
     */
    public static final String[] SQL_SERVER_CONNECTION_TIMEOUT = {"HY010", "08S01"};
    public static final String[] SQL_SERVER_QUERY_TIMEOUT = {"HYT00"};

    public static final String[] SYBASE_CONNECTION_TIMEOUT = {"08S01"};
    public static final String[] SYBASE_QUERY_TIMEOUT = {"HYT00"};

    public static final String[] ORACLE_CONNECTION_TIMEOUT = {"08006"};
    public static final String[] ORACLE_QUERY_TIMEOUT = {"72000"};

    public static final String[] DB2_LUW_CONNECTION_TIMEOUT = {"08001"};
    public static final String[] DB2_LUW_QUERY_TIMEOUT = {"57014"};

    /**
     * Property keys for column descriptions: BaseDriverHelper reads DATA_TYPE, parsed with
     * Integer.parseInt, and TYPE_NAME, and SQLDriverHelper reads UNDERLYING_TYPE_NAME.
     */
    public static final String COLUMN_DEF = "COLUMN_DEF";
    public static final String COLUMN_NAME = "COLUMN_NAME";
    public static final String COLUMN_OFFSET = "COLUMN_OFFSET";
    public static final String COLUMN_SIZE = "COLUMN_SIZE";
    public static final String DATA_TYPE = "DATA_TYPE";
    public static final String NULLABLE2 = "NULLABLE";
    public static final String ORDINAL_POSITION = "ORDINAL_POSITION";
    public static final String REMARKS = "REMARKS";
    public static final String TABLE_NAME2 = "TABLE_NAME";
    public static final String TABLE_SCHEMA = "TABLE_SCHEMA";
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";

    public static final String TYPE_NAME = "TYPE_NAME";
    public static final String UNDERLYING_TYPE_NAME = "UNDERLYING_TYPE_NAME";

    public static final String DECIMAL_DIGITS = "DECIMAL_DIGITS";
    public static final String NUM_PREC_RADIX = "NUM_PREC_RADIX";
    public static final String CHAR_OCTET_LENGTH = "CHAR_OCTET_LENGTH";
    public static final String IS_NULLABLE = "IS_NULLABLE";

    public static final String PRIMARY_KEY = "PRIMARY_KEY";
    public static final String UPDATABLE = "UPDATABLE";

    public static final String QUOTE_STRING = "QUOTE_STRING";

    public static final String KEY_SEQ = "KEY_SEQ";
    public static final String UNKNOWN = "UNKNOWN";

    public static final String IS_AUTOINCREMENT = "IS_AUTOINCREMENT";

    /**
     * DriverHelperFactory has one case per value; a value added here without a case there falls
     * through to a plain BaseDriverHelper.
     */
    public enum DBMS_TYPE {
        SQL_SERVER, SYBASE, ORACLE, DB2_LUW
    }

    /**
     * The DB2 and Oracle helpers pass CONCURRENT_UNRECOVERABLE_ERROR as the vendor code of the
     * SQLException they build in mapException.
     */
    public static final int CONCURRENT_UPDATE_ERROR = 101;
    public static final int CONCURRENT_DELETE_ERROR = 102;
    public static final int CONCURRENT_UNRECOVERABLE_ERROR = 103;

}
