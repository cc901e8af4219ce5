/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): the root of a query expression.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.statement.select.Select;

/**
 * The root of a query expression: its body and its WITH items.
 */
public class QueryExpressionRoot {

	private final Select m_select;
	private QueryExpressionBody m_query;

	public QueryExpressionRoot(Select select, QueryExpressionBody query) {
		m_select = select;
		m_query = query;
	}

	public QueryExpressionBody getQuery() {
		return m_query;
	}

	public void setQuery(QueryExpressionBody query) {
		m_query = query;
	}

	/**
	 * @return the WITH items (empty when there are none)
	 */
	public List<?> getWithClause() {
		return m_select.getWithItemsList() == null ? new ArrayList<Object>() : m_select.getWithItemsList();
	}

	public String getSQL() {
		return m_query.getSQL();
	}
}
