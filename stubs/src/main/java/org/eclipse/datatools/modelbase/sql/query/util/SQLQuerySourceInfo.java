/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): where a model element came from.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query.util;

/**
 * The source of a model element: its SQL text and the format it was written in.
 */
public class SQLQuerySourceInfo {

	private final String m_sourceSnippet;
	private final SQLQuerySourceFormat m_sqlFormat;

	public SQLQuerySourceInfo(String sourceSnippet, SQLQuerySourceFormat sqlFormat) {
		m_sourceSnippet = sourceSnippet;
		m_sqlFormat = sqlFormat;
	}

	public String getSourceSnippet() {
		return m_sourceSnippet;
	}

	public SQLQuerySourceFormat getSqlFormat() {
		return m_sqlFormat;
	}
}
