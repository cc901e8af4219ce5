package com.elnetec.frameworks.hostservices.database.common.driverhelper;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;

public class DriverHelperFactory {

	
	/**
	 * Creates and returns helper based on the vendor type.
	 * @param dbmsType type of the vendor.
	 * @return Helper for the vendor.
	 */
	public static IDriverHelper createDriverHelper(DatabaseConstants.DBMS_TYPE dbmsType) {
		// A null dbmsType throws NullPointerException here. The base helper is returned only for
		// an enum constant that has no case.
		switch (dbmsType){
			case SQL_SERVER : return new SQLDriverHelper();
			case SYBASE : return new SybaseDriverHelper();
			case ORACLE : return new OracleDriverHelper();
			case DB2_LUW : return new DB2LUWDriverHelper();
		}
		
		return new BaseDriverHelper();
	}

}
