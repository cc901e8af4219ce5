/*
 * Stand-in for Eclipse DTP's SQL query model (not on Maven Central): one select.
 * Parsing and SQL generation hand on to JSqlParser.
 */
package org.eclipse.datatools.modelbase.sql.query;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;

import org.eclipse.datatools.modelbase.sql.query.helper.TableHelper;
import org.eclipse.datatools.modelbase.sql.query.impl.TableInDatabaseImpl;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceFormat;
import org.eclipse.datatools.modelbase.sql.query.util.SQLQuerySourceInfo;

/**
 * One select. Its select list and sort list can be changed; {@link #getSQL()} generates the SQL
 * from them.
 */
public class QuerySelect extends QueryExpressionBody {

	private final PlainSelect m_select;
	private final SQLQuerySourceInfo m_sourceInfo;
	private final List<TableInDatabaseImpl> m_tables = new ArrayList<TableInDatabaseImpl>();
	private final List<QueryResultSpecification> m_selectClause = new ArrayList<QueryResultSpecification>();
	private final List<OrderBySpecification> m_sortSpecList = new ArrayList<OrderBySpecification>();

	public QuerySelect(PlainSelect select, SQLQuerySourceFormat format) {
		m_select = select;
		// The source text kept here is JSqlParser's regenerated SQL (select.toString()), so its
		// spacing and keyword case can differ from the statement as written, unlike DTP's source
		// info, which holds the text the statement was parsed from.
		m_sourceInfo = new SQLQuerySourceInfo(select.toString(), format);
		addTable(select.getFromItem(), format);
		if (select.getJoins() != null) {
			for (Join join : select.getJoins()) {
				addTable(join.getRightItem(), format);
			}
		}
		if (select.getSelectItems() != null) {
			for (SelectItem<?> item : select.getSelectItems()) {
				if (item.getExpression() instanceof AllColumns) {
					m_selectClause.add(new ResultTableAllColumns(item));
				} else if (item.getExpression() instanceof Column) {
					Column column = (Column) item.getExpression();
					m_selectClause.add(new ResultColumn(new ValueExpressionColumn(column, resolve(column)), item.getAlias()));
				} else {
					m_selectClause.add(new ResultColumn(new QueryValueExpression(item.getExpression()), item.getAlias()));
				}
			}
		}
		if (select.getOrderByElements() != null) {
			for (OrderByElement element : select.getOrderByElements()) {
				m_sortSpecList.add(new OrderByValueExpression(element));
			}
		}
	}

	private void addTable(FromItem item, SQLQuerySourceFormat format) {
		if (item instanceof net.sf.jsqlparser.schema.Table) {
			m_tables.add(new TableInDatabaseImpl((net.sf.jsqlparser.schema.Table) item, format));
		}
	}

	/**
	 * @return the table reference of this select that the column's qualifier names (its alias or
	 *         its [schema.]name), or null when the column has no qualifier or names none
	 */
	private TableExpression resolve(Column column) {
		net.sf.jsqlparser.schema.Table qualifier = column.getTable();
		if (qualifier == null || qualifier.getName() == null) {
			return null;
		}
		String name = TableHelper.identifier(qualifier.getName());
		String schema = qualifier.getSchemaName() == null ? null : TableHelper.identifier(qualifier.getSchemaName());
		for (TableInDatabaseImpl table : m_tables) {
			if (schema == null && name.equals(table.getAlias())) {
				return table;
			}
		}
		for (TableInDatabaseImpl table : m_tables) {
			if (name.equals(table.getDatabaseTable().getName()) && (schema == null
					|| table.getDatabaseTable().getSchema() != null && schema.equals(table.getDatabaseTable().getSchema().getName()))) {
				return table;
			}
		}
		return null;
	}

	/**
	 * @return the table references of the FROM clause
	 */
	public List<TableInDatabaseImpl> getTables() {
		return m_tables;
	}

	public List<QueryResultSpecification> getSelectClause() {
		return m_selectClause;
	}

	public List<OrderBySpecification> getSortSpecList() {
		return m_sortSpecList;
	}

	public SQLQuerySourceInfo getSourceInfo() {
		return m_sourceInfo;
	}

	public List<?> getGroupByClause() {
		return m_select.getGroupBy() == null || m_select.getGroupBy().getGroupByExpressionList() == null
				? new ArrayList<Object>() : m_select.getGroupBy().getGroupByExpressionList();
	}

	public boolean isDistinct() {
		return m_select.getDistinct() != null;
	}

	/**
	 * @return the parsed select, with the select list and sort list of this model
	 */
	public PlainSelect toPlainSelect() {
		List<SelectItem<?>> items = new ArrayList<SelectItem<?>>();
		for (QueryResultSpecification spec : m_selectClause) {
			items.add(spec.toSelectItem());
		}
		m_select.setSelectItems(items);
		List<OrderByElement> order = new ArrayList<OrderByElement>();
		for (OrderBySpecification spec : m_sortSpecList) {
			order.add(spec.toOrderByElement());
		}
		m_select.setOrderByElements(order.isEmpty() ? null : order);
		return m_select;
	}

	@Override
	public String getSQL() {
		return toPlainSelect().toString();
	}
}
