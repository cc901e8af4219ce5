/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): a value expression.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.expression.Expression;

/**
 * A value expression of a query.
 */
public class QueryValueExpression {

	private final Expression m_expression;

	public QueryValueExpression(Expression expression) {
		m_expression = expression;
	}

	/**
	 * @return the parsed expression
	 */
	public Expression getExpression() {
		return m_expression;
	}

	public String getSQL() {
		return m_expression.toString();
	}
}
