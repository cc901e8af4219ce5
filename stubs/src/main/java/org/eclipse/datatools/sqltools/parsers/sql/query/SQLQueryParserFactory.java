/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): makes model elements for the parser's users.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.sqltools.parsers.sql.query;

import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;

import org.eclipse.datatools.modelbase.sql.query.ValueExpressionColumn;
import org.eclipse.datatools.modelbase.sql.query.impl.TableInDatabaseImpl;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceFormat;

/**
 * Makes model elements.
 */
public class SQLQueryParserFactory {

	/**
	 * @param column the column's name as it is to be written (e.g. delimited)
	 * @param table the table's name as it is to be written, or null for an unqualified column
	 * @param schema the schema's name as it is to be written, or null
	 * @return the column reference
	 */
	public ValueExpressionColumn createColumnExpression(String column, String table, String schema) {
		Table qualifier = table == null ? null : new Table(schema, table);
		return new ValueExpressionColumn(new Column(qualifier, column),
				qualifier == null ? null : new TableInDatabaseImpl(qualifier, new SQLQuerySourceFormat()));
	}
}
