/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): a schema.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.schema;

/**
 * A schema, by name.
 */
public class Schema {

	private final String m_name;

	public Schema(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
