package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Custom filter that matches the job entry with the filter text.
 * 
 */
public class JobViewerFilter extends ViewerFilter
{
	/**
	 * Stays null until setFilterText is called, and select treats null as empty. After that call
	 * it is never null and is always trimmed.
	 */
	private String m_filterText;

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// if the filter text is empty, return true for all elements
		if (StringUtils.isEmpty(m_filterText))
		{
			return true;
		}

		// go through each column and if any column for the element contains the filter text, return true
		boolean isMatch = false;
		// Expects a TableViewer whose label provider implements ITableLabelProvider. Any other
		// viewer or provider causes a ClassCastException.
		TableViewer tableViewer = (TableViewer) viewer;
		ITableLabelProvider labelProvider = (ITableLabelProvider) tableViewer.getLabelProvider();
		int numColumns = tableViewer.getTable().getColumnCount();
		for (int i = 0; i < numColumns; i++)
		{
			String labelText = labelProvider.getColumnText(element, i);
			// The match is a case-insensitive substring test. A null column text never matches.
			if (StringUtils.containsIgnoreCase(labelText, m_filterText))
			{
				isMatch = true;
				break;
			}
		}

		return isMatch;
	}

	/**
	 * Set the filter text.
	 * 
	 * @param filterText the filter text
	 */
	public void setFilterText(String filterText)
	{
		if (filterText != null)
		{
			m_filterText = filterText.trim();
		}
		else
		{
			m_filterText = ""; //$NON-NLS-1$
		}
	}
}
