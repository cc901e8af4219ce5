/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): a failure inside the parser.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.sqltools.parsers.sql;

/**
 * The parser failed.
 */
public class SQLParserInternalException extends Exception {

	private static final long serialVersionUID = 1L;

	public SQLParserInternalException(String message, Throwable cause) {
		super(message, cause);
	}
}
