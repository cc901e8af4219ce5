/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): the result of a parse.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.sqltools.parsers.sql.query;

import org.eclipse.datatools.modelbase.sql.query.QueryStatement;
import org.eclipse.datatools.modelbase.sql.statements.SQLStatement;

/**
 * The result of a parse: the statement.
 */
public class SQLQueryParseResult {

	private final QueryStatement m_statement;

	public SQLQueryParseResult(QueryStatement statement) {
		m_statement = statement;
	}

	public QueryStatement getQueryStatement() {
		return m_statement;
	}

	public SQLStatement getSQLStatement() {
		return m_statement;
	}
}
