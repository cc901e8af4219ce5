package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.text.RuleBasedCollator;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * HostExplorerViewer table controls comparator that is used when a column is clicked in a table.
 *
 */
public class TableComparator extends ViewerComparator 
{		
	// Default value constants
	protected static final String BASE_COLUMN_NAME 	= HostExplorerMessages.label_name;			// default column name for sorting
	protected static final String DEFAULT_INT_VALUE 	= "-1";							// default int value
	protected static final String DEFAULT_STRING_VALUE = "";								// default value used to sort elements for which no name can be found
	
	// Instance variables of the table viewer	
	protected TableViewer 		m_tableViewer;
	protected RuleBasedCollator m_ruleBasedCollator;
	protected String 			m_defaultSortColumnName;
	protected int 				m_defaultSortDirection;
	
	/***************************************************************************************************************************************************************************/
	/**
	 * Constructs an instance, sorted by the 'Name' column, ascending, as the default sort column.
	 */
	public TableComparator() {
		this(BASE_COLUMN_NAME, SWT.UP);
	}
	
	/***************************************************************************************************************************************************************************/
	/**
	 * Constructs an instance sorted by the specified column name and direction.
	 * 
	 * @param defaultSortColumnName name of the column on which to sort
	 * @param defaultSortDirection SWT style int describing default sort direction
	 */
	protected TableComparator(String defaultSortColumnName, int defaultSortDirection) {
		super();
		
		this.m_defaultSortColumnName = defaultSortColumnName;
		this.m_defaultSortDirection = defaultSortDirection;
	}

	/***************************************************************************************************************************************************************************/
	/**
	 * Compare sortable attributes of 2 provided objects decide the result of sorting.
	 * @param viewer - source viewer
	 * @param e1 - object that is compared with e2
	 * @param e2 - second object that is compared with e1
	 * @return 0 - if objects are considered equals, -1 if first passed object is 'smaller' and 1 if first (e1) object is 'greater' 
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		int rc = 0;
		
		// Every element in the viewer must implement IHostExplorerTreeNode, or this cast throws
		// ClassCastException.
		IHostExplorerTreeNode resource1 = (IHostExplorerTreeNode) e1;
		IHostExplorerTreeNode resource2 = (IHostExplorerTreeNode) e2;
		
		// A null name sorts as the empty string, so it comes first in ascending order.
		String str1 = (resource1.getName()==null) ? DEFAULT_STRING_VALUE : resource1.getName();
		String str2 = (resource2.getName()==null) ? DEFAULT_STRING_VALUE : resource2.getName();
		// compare reads m_ruleBasedCollator here, so setRuleBasedCollator must be called before
		// the viewer sorts.
		rc = m_ruleBasedCollator.compare(str1, str2);

		// Elements are ordered by name whatever column is selected. The table's current direction
		// only decides whether that order is reversed.
		if(getSortDirection() == SWT.DOWN) {
			rc *= -1;
		}
		
		return rc;
	}

	/***************************************************************************************************************************************************************************/
	/**
	 * Set sort column
	 * @param column - the column that was clicked
	 */
	public final void sortColumn(TableColumn column) 
	{
		Table t = m_tableViewer.getTable();
		
		// Clicking the current sort column toggles UP and DOWN. Any other previous direction, such
		// as SWT.NONE, falls back to the default. A different column always starts at the default
		// direction.
		if(column.getText().equals(getSortColumnName())) {
			int prevSortDirection = t.getSortDirection();
			switch(prevSortDirection) 
			{
				case SWT.DOWN:
					t.setSortDirection(SWT.UP);
					break;
				case SWT.UP:
					t.setSortDirection(SWT.DOWN);
					break;
				default:
					t.setSortDirection(m_defaultSortDirection);
			}
		} else {
			t.setSortDirection(m_defaultSortDirection);
		}
		
		t.setSortColumn(column);
		// Refreshing re-sorts with the new column and direction, because compare reads the
		// direction from the table.
		m_tableViewer.refresh();
	}
	
	/***************************************************************************************************************************************************************************/
	/**
	 * Sets the table viewer to which this comparator is applied.
	 * 
	 * @param tableViewer
	 */
	public final void setTableViewer(TableViewer tableViewer) 
	{
		// Must be called before compare, sortColumn or getSortDirection, which all go through
		// m_tableViewer.
		m_tableViewer = tableViewer;
		
		Table t = m_tableViewer.getTable();		
		// A default column is applied only when the table has none yet. The name match ignores
		// case, and if no column matches, nothing is set.
		if(t.getSortColumn() == null && m_defaultSortColumnName != null) {
			TableColumn[] tcs = t.getColumns();
			for(TableColumn column : tcs) {
				if(column.getText().equalsIgnoreCase(m_defaultSortColumnName)) {
					t.setSortColumn(column);
					t.setSortDirection(m_defaultSortDirection);
					break;
				}
			}
		}
	}
	
	/***************************************************************************************************************************************************************************/
	/**
	 * Sets the language specific Collator ruler for sorting based on column
	 * @param ruleBasedCollator provided language specific ruler 
	 */
	public final void setRuleBasedCollator(RuleBasedCollator ruleBasedCollator) 
	{
		m_ruleBasedCollator = ruleBasedCollator;
	}
	
	/***************************************************************************************************************************************************************************/
	/**
	 * Format 'HH:MM:SS' time coming from provided column's table attribute
	 * @param str - original String 
	 * @return Time String formatted according to pattern 'HH:MM:SS'
	 */
	protected String formatTime(String str) {		
		String time = "00:00:00";
		
		if(str != null) {
			time = str;	
			time = str.replace(".", ":");
					
			// With one colon or none, seconds are appended. "12.30" becomes "12:30:00", "12"
			// becomes "12:00", "12:30:45" is unchanged, and null gives "00:00:00".
			if(time.indexOf(":") == time.lastIndexOf(":")) {
				time += ":00";
			} 			
		}
		
		return time;
	}
	
	/***************************************************************************************************************************************************************************/
	/**
	 * Get sort direction for this comparator's table viewer
	 * @return sort direction
	 */
	protected int getSortDirection() 
	{
		return m_tableViewer.getTable().getSortDirection();
	}
	
	/***************************************************************************************************************************************************************************/
	/**
	 * Get sort column's name
	 * @return the name of the column sort is performed on
	 */
	protected String getSortColumnName() 
	{
		// Falls back to the configured default name while the table has no sort column.
		String sortColumnName = m_defaultSortColumnName;
		
		TableColumn sortColumn = m_tableViewer.getTable().getSortColumn();
		if(sortColumn != null) {
			sortColumnName = sortColumn.getText();
		}
		
		return sortColumnName;
	}
}
