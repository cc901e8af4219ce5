/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): parses SQL queries.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.sqltools.parsers.sql.query;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.merge.Merge;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.update.Update;

import org.eclipse.datatools.modelbase.sql.query.QuerySelectStatement;
import org.eclipse.datatools.modelbase.sql.query.QueryStatement;
import org.eclipse.datatools.modelbase.sql.query.helper.StatementHelper;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceFormat;
import org.eclipse.datatools.sqltools.parsers.sql.SQLParserException;
import org.eclipse.datatools.sqltools.parsers.sql.SQLParserInternalException;

/**
 * Parses query statements: SELECT, INSERT, UPDATE, DELETE and MERGE.
 */
public class SQLQueryParserManager {

	private final SQLQuerySourceFormat m_sourceFormat = new SQLQuerySourceFormat();
	private final SQLQueryParserFactory m_parserFactory = new SQLQueryParserFactory();

	public SQLQueryParserFactory getParserFactory() {
		return m_parserFactory;
	}

	public SQLQuerySourceFormat getSourceFormat() {
		return m_sourceFormat;
	}

	/**
	 * @throws SQLParserException when the text is not one query statement
	 */
	public SQLQueryParseResult parseQuery(String sql) throws SQLParserException, SQLParserInternalException {
		Statement statement;
		try {
			statement = CCJSqlParserUtil.parse(sql);
		} catch (JSQLParserException e) {
			throw new SQLParserException("Cannot parse the statement: " + sql, e); //$NON-NLS-1$
		} catch (RuntimeException e) {
			throw new SQLParserInternalException("The parser failed on: " + sql, e); //$NON-NLS-1$
		}
		QueryStatement query;
		if (statement instanceof Select) {
			query = new QuerySelectStatement((Select) statement, m_sourceFormat);
		} else if (statement instanceof Insert) {
			// This stub gives a model class of its own only to a SELECT, while the other four
			// kinds each become a plain QueryStatement marked with a StatementHelper type. DTP
			// instead builds QueryInsertStatement, QueryUpdateStatement, QueryDeleteStatement and
			// QueryMergeStatement models for them.
			query = new QueryStatement(statement, StatementHelper.STATEMENT_TYPE_INSERT);
		} else if (statement instanceof Update) {
			query = new QueryStatement(statement, StatementHelper.STATEMENT_TYPE_UPDATE);
		} else if (statement instanceof Delete) {
			query = new QueryStatement(statement, StatementHelper.STATEMENT_TYPE_DELETE);
		} else if (statement instanceof Merge) {
			query = new QueryStatement(statement, StatementHelper.STATEMENT_TYPE_MERGE);
		} else {
			throw new SQLParserException("Not a query statement: " + sql, null); //$NON-NLS-1$
		}
		return new SQLQueryParseResult(query);
	}
}
