/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): an ORDER BY on a value.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.statement.select.OrderByElement;

/**
 * An ORDER BY on a value (ascending unless the parsed query said otherwise).
 */
public class OrderByValueExpression extends OrderBySpecification {

	private OrderByElement m_element = new OrderByElement();

	public OrderByValueExpression() {
	}

	public OrderByValueExpression(OrderByElement element) {
		m_element = element;
	}

	public void setValueExpr(QueryValueExpression valueExpr) {
		m_element.setExpression(valueExpr.getExpression());
	}

	@Override
	public OrderByElement toOrderByElement() {
		return m_element;
	}
}
