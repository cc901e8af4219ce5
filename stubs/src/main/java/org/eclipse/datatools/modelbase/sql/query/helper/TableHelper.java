/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): finds tables.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query.helper;

import org.eclipse.datatools.modelbase.sql.query.TableExpression;
import org.eclipse.datatools.modelbase.sql.query.impl.TableInDatabaseImpl;
import org.eclipse.datatools.modelbase.sql.tables.Table;

/**
 * Finds the tables of table references.
 */
public final class TableHelper {

	private TableHelper() {
	}

	/**
	 * @return the database table of the reference, or null when it is not one
	 */
	public static Table getTableForTableExpression(TableExpression tableExpr) {
		return tableExpr instanceof TableInDatabaseImpl ? ((TableInDatabaseImpl) tableExpr).getDatabaseTable() : null;
	}

	/**
	 * Stand-in support: the name an SQL identifier stands for. A delimited identifier ("...", `...`
	 * or [...]) stands for its text; an ordinary one for its upper case.
	 */
	public static String identifier(String text) {
		if (text == null || text.length() < 2) {
			return text == null ? null : text.toUpperCase();
		}
		char first = text.charAt(0);
		char last = text.charAt(text.length() - 1);
		if (first == '"' && last == '"') {
			return text.substring(1, text.length() - 1).replace("\"\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (first == '`' && last == '`' || first == '[' && last == ']') {
			return text.substring(1, text.length() - 1);
		}
		return text.toUpperCase();
	}
}
