/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): an item of an ORDER BY.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.statement.select.OrderByElement;

/**
 * An item of an ORDER BY.
 */
public abstract class OrderBySpecification {

	/**
	 * @return the item as the parser's order-by element
	 */
	public abstract OrderByElement toOrderByElement();
}
