/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): a parsed SQL statement.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.statements;

/**
 * A parsed SQL statement.
 */
public interface SQLStatement {

	/**
	 * @return the statement's SQL text, generated from the model
	 */
	String getSQL();
}
