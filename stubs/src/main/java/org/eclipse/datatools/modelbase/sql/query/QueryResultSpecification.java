/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): an item of a select list.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.statement.select.SelectItem;

/**
 * An item of a select list.
 */
public abstract class QueryResultSpecification {

	/**
	 * @return the item as the parser's select item
	 */
	public abstract SelectItem<?> toSelectItem();

	public String getSQL() {
		return toSelectItem().toString();
	}
}
