/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): a parsed query statement.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.statement.Statement;

import org.eclipse.datatools.modelbase.sql.statements.SQLStatement;

/**
 * A parsed query statement: SELECT, INSERT, UPDATE, DELETE or MERGE (its type is one of the
 * StatementHelper constants).
 */
public class QueryStatement implements SQLStatement {

	private final Statement m_statement;
	private final int m_type;

	public QueryStatement(Statement statement, int type) {
		m_statement = statement;
		m_type = type;
	}

	/**
	 * @return the parsed statement
	 */
	public Statement getStatement() {
		return m_statement;
	}

	public int getStatementType() {
		return m_type;
	}

	@Override
	public String getSQL() {
		return m_statement.toString();
	}
}
