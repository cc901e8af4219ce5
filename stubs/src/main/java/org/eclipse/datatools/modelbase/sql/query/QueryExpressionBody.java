/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): the body of a query expression.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

/**
 * The body of a query expression: one select ({@link QuerySelect}) or several combined
 * ({@link QueryCombined}).
 */
public abstract class QueryExpressionBody {

	public abstract String getSQL();
}
