/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): a reference to a database table.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query.impl;

import net.sf.jsqlparser.schema.Table;

import org.eclipse.datatools.modelbase.sql.query.TableExpression;
import org.eclipse.datatools.modelbase.sql.query.helper.TableHelper;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceFormat;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceInfo;
import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * A reference to a database table in a query, with its alias.
 */
public class TableInDatabaseImpl extends TableExpression {

	private final org.eclipse.datatools.modelbase.sql.tables.Table m_table;
	private final String m_alias;
	private final SQLQuerySourceInfo m_sourceInfo;

	public TableInDatabaseImpl(Table table, SQLQuerySourceFormat format) {
		Schema schema = table.getSchemaName() == null ? null : new Schema(TableHelper.identifier(table.getSchemaName()));
		m_table = new org.eclipse.datatools.modelbase.sql.tables.Table(TableHelper.identifier(table.getName()), schema);
		m_alias = table.getAlias() == null ? null : TableHelper.identifier(table.getAlias().getName());
		m_sourceInfo = new SQLQuerySourceInfo(table.toString(), format);
	}

	/**
	 * @return the table (its schema is null when the query named none)
	 */
	public org.eclipse.datatools.modelbase.sql.tables.Table getDatabaseTable() {
		return m_table;
	}

	/**
	 * @return the alias, or null
	 */
	public String getAlias() {
		return m_alias;
	}

	public SQLQuerySourceInfo getSourceInfo() {
		return m_sourceInfo;
	}
}
