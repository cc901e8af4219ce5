/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): gives parser managers.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.sqltools.parsers.sql.query;

/**
 * Gives parser managers.
 */
public final class SQLQueryParserManagerProvider {

	private static final SQLQueryParserManagerProvider INSTANCE = new SQLQueryParserManagerProvider();

	private SQLQueryParserManagerProvider() {
	}

	public static SQLQueryParserManagerProvider getInstance() {
		return INSTANCE;
	}

	/**
	 * @param product the database product, or null for standard SQL
	 * @param version its version, or null
	 * @return a new parser manager (every product is parsed as standard SQL)
	 */
	public SQLQueryParserManager getParserManager(String product, String version) {
		return new SQLQueryParserManager();
	}
}
