/*
 * Sorts a JFace table by one column and lets clicks on that column's header cycle it through
 * ascending, descending and unsorted. Each instance is bound to one column and one viewer and
 * listens to its own header. A click calls setSortDirection, which updates the table's sort
 * indicator and then installs, refreshes or removes this comparator on the viewer. Subclasses
 * supply the ascending order in compareObjects, and compare flips it by the stored direction.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.tablesorter;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableColumn;

public abstract class TableColumnSorter extends ViewerComparator implements SelectionListener
{
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_NONE = 0;
    public static final int SORT_DESCENDING = -1;
    
    /**
     * Holds one of the three SORT_ constants and is the factor compare multiplies by; it starts at
     * SORT_NONE and is written only when sorting is turned on.
     */
    private int m_SortDirection = SORT_NONE;
    private TableColumn m_TableColumn;
    private TableViewer m_TableViewer;

    public TableColumnSorter(TableViewer viewer, TableColumn column)
    {
        m_TableColumn = column;
        m_TableViewer = viewer;
        // Registering here means the sorter reacts to header clicks as soon as it is constructed,
        // with no separate hookup call.
        m_TableColumn.addSelectionListener(this);
    }


    
    
    /**
     * Sets a TableSorter's sort direction.
     * 
     * @param tableSorter
     *            The TableSorter to have its direction changed.
     * @param sortDirection
     *            The direction to sort the TableSorter's data.
     */
    public void setSortDirection(TableColumnSorter tableSorter, int sortDirection)
    {
        // If they are turning sorting on
        if (sortDirection != TableColumnSorter.SORT_NONE)
        {
            m_TableColumn.getParent().setSortColumn(m_TableColumn);
            tableSorter.m_SortDirection = sortDirection;

            if (sortDirection == TableColumnSorter.SORT_DESCENDING)
            {
                // Descending is shown with SWT.UP and ascending with SWT.DOWN; only the header
                // arrow depends on this, and the row order comes from compare.
                m_TableColumn.getParent().setSortDirection(SWT.UP);
            }
            else
            {
                m_TableColumn.getParent().setSortDirection(SWT.DOWN);
            }

            // When this sorter is already installed, it is not set again; an explicit refresh
            // re-sorts the rows with the new direction.
            if (m_TableViewer.getComparator() != tableSorter)
            {
                m_TableViewer.setComparator(tableSorter);
            }
            else
            {
                m_TableViewer.refresh();
            }
        }
        else
        {
        	m_TableColumn.getParent().setSortColumn(null);
        	m_TableColumn.getParent().setSortDirection(SWT.NONE);
            // Clearing the comparator leaves the rows in the content provider's order.
            m_TableViewer.setComparator(null);
        }
    }

    
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        // For example, if compareObjects returns 3, the result is 3 when ascending and -3 when
        // descending, so subclasses only write the ascending order.
        return m_SortDirection * compareObjects(viewer, e1, e2);
    }



	protected abstract int compareObjects(Viewer viewer, Object e1, Object e2);

	public void widgetSelected(SelectionEvent e)
	{
        if (m_TableViewer.getComparator() != null)
        {
           // If no sorter or another column's sorter is installed, the cycle starts at ascending;
           // if this sorter is installed, ascending goes to descending and descending goes to
           // unsorted.
           if (m_TableViewer.getComparator() == this )
           {
              int tdirection = m_SortDirection;
    
              if (tdirection == TableColumnSorter.SORT_ASCENDING)
              {
                  setSortDirection(this, TableColumnSorter.SORT_DESCENDING);
              }
              else if (tdirection == TableColumnSorter.SORT_DESCENDING)
              {
                  setSortDirection(this, TableColumnSorter.SORT_NONE);
              }
           }
           else
           {
               setSortDirection(this, TableColumnSorter.SORT_ASCENDING);
           }
        }
        else
        {
           setSortDirection(this, TableColumnSorter.SORT_ASCENDING);
        }
        
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		// Nothing to do here...
		
	}
}
