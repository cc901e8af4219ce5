/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): the source format of parsed SQL.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query.util;

/**
 * The format of SQL source: the quote of delimited identifiers (the SQL standard's double quote).
 */
public class SQLQuerySourceFormat {

	private boolean m_preserveSourceFormat;

	public char getDelimitedIdentifierQuote() {
		return '"';
	}

	public void setPreserveSourceFormat(boolean preserveSourceFormat) {
		m_preserveSourceFormat = preserveSourceFormat;
	}

	public boolean isPreserveSourceFormat() {
		return m_preserveSourceFormat;
	}
}
