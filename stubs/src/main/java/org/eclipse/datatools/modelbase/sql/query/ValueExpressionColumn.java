/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): a column reference.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import net.sf.jsqlparser.schema.Column;

import org.eclipse.datatools.modelbase.sql.query.helper.TableHelper;

/**
 * A column reference: its name (a delimited name without its quotes, an ordinary one in upper
 * case) and the table reference of the query it names, or null when it names none.
 */
public class ValueExpressionColumn extends QueryValueExpression {

	private final TableExpression m_tableExpr;

	public ValueExpressionColumn(Column column, TableExpression tableExpr) {
		super(column);
		m_tableExpr = tableExpr;
	}

	public String getName() {
		return TableHelper.identifier(((Column) getExpression()).getColumnName());
	}

	public TableExpression getTableExpr() {
		return m_tableExpr;
	}

	/**
	 * @return null: a column of this model is resolved in its own query
	 */
	public TableExpression getParentTableExpr() {
		return null;
	}
}
