/*
 * Picks the IRowSetColumnFactory subclass matching a DBMS type, so callers get the DB2, Oracle,
 * SQL Server or Sybase column flag rules; any other enum value gets the base mapping.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl.field;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;

public class RowSetColumnFactory {
	/**
	 * Get a compatible row set column factory for the given DBMS type.
	 * 
	 * @param dbmsType
	 * @return
	 */
	public static IRowSetColumnFactory createRowSetFieldFactory(final DatabaseConstants.DBMS_TYPE dbmsType) {
		IRowSetColumnFactory factory;

		// A null dbmsType throws NullPointerException here, because a switch on an enum reads its
		// ordinal.
		switch (dbmsType) {
			case SQL_SERVER:
				factory = new SQLRowSetColumnFactory();
				break;
			case SYBASE:
				factory = new SybaseRowSetColumnFactory();
				break;
			case ORACLE:
				factory = new OracleRowSetColumnFactory();
				break;
			case DB2_LUW:
				factory = new DB2LUWRowSetColumnFactory();
				break;
			default:
				factory = new BaseRowSetColumnFactory();
				break;

		}
		return factory;
	}

}
