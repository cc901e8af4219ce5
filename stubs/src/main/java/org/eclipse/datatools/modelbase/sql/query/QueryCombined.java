/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): selects combined by UNION, INTERSECT or EXCEPT.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.statement.select.Select;

/**
 * Selects combined by UNION, INTERSECT or EXCEPT.
 */
public class QueryCombined extends QueryExpressionBody {

	private final Select m_select;

	public QueryCombined(Select select) {
		m_select = select;
	}

	/**
	 * @return the parsed combination
	 */
	public Select getSelect() {
		return m_select;
	}

	@Override
	public String getSQL() {
		return m_select.toString();
	}
}
