/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): a table reference of a query.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

/**
 * A table reference of a query.
 */
public abstract class TableExpression {
}
