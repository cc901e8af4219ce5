/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): a value item of a select list.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.statement.select.SelectItem;

/**
 * A value item of a select list, with its alias.
 */
public class ResultColumn extends QueryResultSpecification {

	private QueryValueExpression m_valueExpr;
	private Alias m_alias;

	public ResultColumn() {
	}

	public ResultColumn(QueryValueExpression valueExpr, Alias alias) {
		m_valueExpr = valueExpr;
		m_alias = alias;
	}

	public QueryValueExpression getValueExpr() {
		return m_valueExpr;
	}

	public void setValueExpr(QueryValueExpression valueExpr) {
		m_valueExpr = valueExpr;
	}

	@Override
	public SelectItem<?> toSelectItem() {
		return SelectItem.from(m_valueExpr.getExpression(), m_alias);
	}
}
