/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): makes model elements.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

/**
 * Makes elements of the query model.
 */
public class SQLQueryModelFactory {

	public static final SQLQueryModelFactory eINSTANCE = new SQLQueryModelFactory();

	public ResultColumn createResultColumn() {
		return new ResultColumn();
	}

	public OrderByValueExpression createOrderByValueExpression() {
		return new OrderByValueExpression();
	}

	public OrderByOrdinal createOrderByOrdinal() {
		return new OrderByOrdinal();
	}
}
