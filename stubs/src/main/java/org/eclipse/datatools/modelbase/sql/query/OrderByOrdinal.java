/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): an ORDER BY on a select-list position.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.statement.select.OrderByElement;

/**
 * An ORDER BY on a select-list position (1 = the first item).
 */
public class OrderByOrdinal extends OrderBySpecification {

	private int m_ordinalValue;

	public void setOrdinalValue(int ordinalValue) {
		m_ordinalValue = ordinalValue;
	}

	@Override
	public OrderByElement toOrderByElement() {
		OrderByElement element = new OrderByElement();
		element.setExpression(new LongValue(m_ordinalValue));
		return element;
	}
}
