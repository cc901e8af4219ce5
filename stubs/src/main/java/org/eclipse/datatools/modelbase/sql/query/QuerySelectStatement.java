/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): a SELECT statement.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;

import org.eclipse.datatools.modelbase.sql.query.helper.StatementHelper;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceFormat;

/**
 * A SELECT statement: its query expression and its ORDER BY.
 */
public class QuerySelectStatement extends QueryStatement {

	private final QueryExpressionRoot m_queryExpr;
	private final List<OrderBySpecification> m_orderByClause;

	public QuerySelectStatement(Select select, SQLQuerySourceFormat format) {
		super(select, StatementHelper.STATEMENT_TYPE_SELECT);
		QueryExpressionBody body;
		if (select instanceof PlainSelect) {
			QuerySelect querySelect = new QuerySelect((PlainSelect) select, format);
			body = querySelect;
			m_orderByClause = querySelect.getSortSpecList();
		} else {
			body = new QueryCombined(select);
			m_orderByClause = new ArrayList<OrderBySpecification>();
			if (select.getOrderByElements() != null) {
				for (OrderByElement element : select.getOrderByElements()) {
					m_orderByClause.add(new OrderByValueExpression(element));
				}
			}
		}
		m_queryExpr = new QueryExpressionRoot(select, body);
	}

	public QueryExpressionRoot getQueryExpr() {
		return m_queryExpr;
	}

	public List<OrderBySpecification> getOrderByClause() {
		return m_orderByClause;
	}

	@Override
	public String getSQL() {
		return m_queryExpr.getSQL();
	}
}
