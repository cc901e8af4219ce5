/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): the select-list item * (or T.*).
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.statement.select.SelectItem;

/**
 * The select-list item <code>*</code> or <code>T.*</code>.
 */
public class ResultTableAllColumns extends QueryResultSpecification {

	private final SelectItem<?> m_item;

	public ResultTableAllColumns(SelectItem<?> item) {
		m_item = item;
	}

	@Override
	public SelectItem<?> toSelectItem() {
		return m_item;
	}
}
