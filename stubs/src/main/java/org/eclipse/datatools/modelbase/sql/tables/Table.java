/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): a database table.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.tables;

import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * A database table: its name and schema (null when the query did not name one).
 */
public class Table {

	private final String m_name;
	private final Schema m_schema;

	public Table(String name, Schema schema) {
		m_name = name;
		m_schema = schema;
	}

	public String getName() {
		return m_name;
	}

	public Schema getSchema() {
		return m_schema;
	}
}
