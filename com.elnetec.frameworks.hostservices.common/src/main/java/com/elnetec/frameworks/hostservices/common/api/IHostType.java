/*
 * String identifiers for the kinds of host: z/OS and its CICS and TSO variants, a file system, and
 * five database types. This interface only holds constants and does no comparing or parsing.
 */
package com.elnetec.frameworks.hostservices.common.api;

public interface IHostType
{
	public static final String ZOS = "zos";
	public static final String ZOS_CICS = "zos-cics";
	public static final String ZOS_TSO = "zos-tso";
	public static final String FILESYSTEM = "filesystem";
	public static final String DATABASE_DB2 = "databaseDB2";
	public static final String DATABASE_SQLSERVER = "databaseSQLSERVER";
	public static final String DATABASE_ORACLE = "databaseORACLE";
	public static final String DATABASE_SYBASE = "databaseSYBASE";
	public static final String DATABASE_UDB = "databaseUDB";
	
}
