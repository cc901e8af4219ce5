package com.elnetec.frameworks.hostservices.core.utilities;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.regex.Pattern;

public class DatabaseUtils {
	
	/**
	 * Gets the escaped version of a database string value, which substitutes '*'
	 * in the input string with '%' and escapes any occurrences of '%', '_',
	 * or the current escape for pattern matching. 
	 * 
	 * @param dbmd the database meta data for the target database
	 * @param value the database string value to escape
	 * 
	 * @return the escaped database string value
	 * 
	 * @throws SQLException if unable to find the default escape value for the specified database
	 */
	public static String getEscapedString(DatabaseMetaData dbmd, String value) throws SQLException
	{		
		if ((value != null) && (value.length() > 0)) {
			String escape = dbmd.getSearchStringEscape();
			// a single backslash is doubled so that it is usable in the regular expressions below
			if ("\\".equals(escape)) {
				escape = escape + escape;
			} else if ("//".equals(escape) && dbmd.getDatabaseProductName().toUpperCase().equals("ORACLE")) {
				escape = "/";
			}
			value = value.replaceAll(escape, escape + escape);
			value = value.replaceAll("_", escape + "_");
			value = value.replaceAll("%", escape + "%");		
			value = value.replaceAll(Pattern.quote("*"), "%");
		}
		return value;
	}
}
