package com.elnetec.frameworks.hostservices.hostexplorer.internal.filters;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter for a table viewer that matches elements by the text of their first column.
 */
public class ContentsViewFilter extends ViewerFilter
{
	/**
	 * Filter text.  The default value is "" and is changed through {@link #setSearchText(String)}.
	 */
	protected String m_searchText = ""; //$NON-NLS-1$

	/**
	 * Set the search text in filter.
	 * 
	 * @param text
	 *            new filter
	 */
	public void setSearchText(String text)
	{
		// Null becomes "" and surrounding blanks are dropped. The empty filter text matches every
		// row whose first-column text is non-null.
		m_searchText = StringUtils.trimToEmpty(text);
	}

	/**
	 * {@inheritDoc} true if the given element is included in the filtered set
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// The casts require a TableViewer whose label provider is an ITableLabelProvider. Anything
		// else throws ClassCastException.
		TableViewer tableViewer = (TableViewer)viewer;
		// only the first column's data is filtered
		ITableLabelProvider labelProvider = (ITableLabelProvider) tableViewer.getLabelProvider();
		// Matching is a case-insensitive substring test, so "abc" selects "xABCy". A null column
		// text never matches.
		return StringUtils.containsIgnoreCase(labelProvider.getColumnText(element, 0), m_searchText); 
	}
}
