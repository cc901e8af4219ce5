/*
 * Stand-in for Eclipse DTP's SQL query model and parser (not on Maven Central): questions about statements.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query.helper;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.merge.Merge;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.update.Update;

import org.eclipse.datatools.modelbase.sql.query.QueryCombined;
import org.eclipse.datatools.modelbase.sql.query.QueryExpressionRoot;
import org.eclipse.datatools.modelbase.sql.query.QueryResultSpecification;
import org.eclipse.datatools.modelbase.sql.query.QuerySelect;
import org.eclipse.datatools.modelbase.sql.query.QuerySelectStatement;
import org.eclipse.datatools.modelbase.sql.query.QueryStatement;
import org.eclipse.datatools.modelbase.sql.query.ResultColumn;
import org.eclipse.datatools.modelbase.sql.query.ValueExpressionColumn;
import org.eclipse.datatools.modelbase.sql.query.impl.TableInDatabaseImpl;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceFormat;

/**
 * Questions about parsed statements.
 */
public final class StatementHelper {

	public static final int STATEMENT_TYPE_SELECT = 0;
	public static final int STATEMENT_TYPE_INSERT = 1;
	public static final int STATEMENT_TYPE_UPDATE = 2;
	public static final int STATEMENT_TYPE_DELETE = 3;
	public static final int STATEMENT_TYPE_MERGE = 6;

	private StatementHelper() {
	}

	public static int getStatementType(QueryStatement statement) {
		return statement.getStatementType();
	}

	/**
	 * @return the values of the select list (a column reference is a {@link ValueExpressionColumn});
	 *         a <code>*</code> item gives none
	 */
	public static List<Object> getEffectiveResultColumns(QuerySelectStatement statement) {
		List<Object> columns = new ArrayList<Object>();
		if (statement.getQueryExpr().getQuery() instanceof QuerySelect) {
			for (QueryResultSpecification spec : ((QuerySelect) statement.getQueryExpr().getQuery()).getSelectClause()) {
				if (spec instanceof ResultColumn) {
					columns.add(((ResultColumn) spec).getValueExpr());
				}
			}
		}
		return columns;
	}

	/**
	 * @return the select-list item holding the column (or a column of the same name and table), or
	 *         null
	 */
	public static ResultColumn findResultColumnForColumnExpression(QuerySelect select, ValueExpressionColumn column) {
		for (QueryResultSpecification spec : select.getSelectClause()) {
			if (spec instanceof ResultColumn && ((ResultColumn) spec).getValueExpr() == column) {
				return (ResultColumn) spec;
			}
		}
		for (QueryResultSpecification spec : select.getSelectClause()) {
			if (spec instanceof ResultColumn && ((ResultColumn) spec).getValueExpr() instanceof ValueExpressionColumn) {
				ValueExpressionColumn other = (ValueExpressionColumn) ((ResultColumn) spec).getValueExpr();
				if (other.getName().equals(column.getName()) && other.getTableExpr() == column.getTableExpr()) {
					return (ResultColumn) spec;
				}
			}
		}
		return null;
	}

	/**
	 * @return the select of the query expression (the first select of a combination)
	 */
	public static QuerySelect createQuerySelect(QueryExpressionRoot root) {
		if (root.getQuery() instanceof QuerySelect) {
			return (QuerySelect) root.getQuery();
		}
		Select select = ((QueryCombined) root.getQuery()).getSelect();
		while (!(select instanceof PlainSelect)) {
			if (select instanceof SetOperationList) {
				select = ((SetOperationList) select).getSelects().get(0);
			} else if (select instanceof ParenthesedSelect) {
				select = ((ParenthesedSelect) select).getSelect();
			} else {
				return new QuerySelect(new PlainSelect(), new SQLQuerySourceFormat());
			}
		}
		return new QuerySelect((PlainSelect) select, new SQLQuerySourceFormat());
	}

	/**
	 * @return the database tables the statement refers to ({@link TableInDatabaseImpl}), in the
	 *         order they appear
	 */
	public static List<TableInDatabaseImpl> getTablesForStatement(QueryStatement statement) {
		List<TableInDatabaseImpl> tables = new ArrayList<TableInDatabaseImpl>();
		if (statement instanceof QuerySelectStatement && statement.getStatement() instanceof PlainSelect) {
			tables.addAll(((QuerySelect) ((QuerySelectStatement) statement).getQueryExpr().getQuery()).getTables());
			return tables;
		}
		addTables(statement.getStatement(), tables);
		return tables;
	}

	private static void addTables(Statement statement, List<TableInDatabaseImpl> tables) {
		if (statement instanceof PlainSelect) {
			PlainSelect select = (PlainSelect) statement;
			addTables(select.getFromItem(), tables);
			if (select.getJoins() != null) {
				for (Join join : select.getJoins()) {
					addTables(join.getRightItem(), tables);
				}
			}
		} else if (statement instanceof SetOperationList) {
			for (Select select : ((SetOperationList) statement).getSelects()) {
				addTables(select, tables);
			}
		} else if (statement instanceof ParenthesedSelect) {
			addTables(((ParenthesedSelect) statement).getSelect(), tables);
		} else if (statement instanceof Insert) {
			addTables(((Insert) statement).getTable(), tables);
		} else if (statement instanceof Update) {
			addTables(((Update) statement).getTable(), tables);
		} else if (statement instanceof Delete) {
			addTables(((Delete) statement).getTable(), tables);
		} else if (statement instanceof Merge) {
			addTables(((Merge) statement).getTable(), tables);
		}
	}

	private static void addTables(FromItem item, List<TableInDatabaseImpl> tables) {
		if (item instanceof net.sf.jsqlparser.schema.Table) {
			tables.add(new TableInDatabaseImpl((net.sf.jsqlparser.schema.Table) item, new SQLQuerySourceFormat()));
		} else if (item instanceof ParenthesedSelect) {
			addTables(((ParenthesedSelect) item).getSelect(), tables);
		} else if (item instanceof ParenthesedFromItem) {
			ParenthesedFromItem parenthesed = (ParenthesedFromItem) item;
			addTables(parenthesed.getFromItem(), tables);
			if (parenthesed.getJoins() != null) {
				for (Join join : parenthesed.getJoins()) {
					addTables(join.getRightItem(), tables);
				}
			}
		}
	}
}
