/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): a statement the parser cannot parse.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.sqltools.parsers.sql;

/**
 * The statement cannot be parsed.
 */
public class SQLParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public SQLParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
