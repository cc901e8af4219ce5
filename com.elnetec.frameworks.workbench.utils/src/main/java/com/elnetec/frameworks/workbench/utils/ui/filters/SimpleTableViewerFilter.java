/*
 * Filters table viewer rows by a case-insensitive substring search over the text of every column.
 * setSearchText stores the trimmed search text, and select rebuilds each row's text from the label
 * provider every time it tests an element.
 */
package com.elnetec.frameworks.workbench.utils.ui.filters;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SimpleTableViewerFilter extends ViewerFilter
{
    protected String m_searchText = "";

    public SimpleTableViewerFilter()
    {
        super();
    }
    
    public void setSearchText(String text)
    {
        // A null argument becomes empty, which every row contains, so all rows pass.
        m_searchText = StringUtils.trimToEmpty(text);
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        TableViewer tableViewer = (TableViewer)viewer;
        ITableLabelProvider labelProvider = (ITableLabelProvider)tableViewer.getLabelProvider();
        int numberOfColumns = tableViewer.getTable().getColumnCount();

        StringBuilder rowText = new StringBuilder();
        for (int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++)
        {
            rowText.append(labelProvider.getColumnText(element, columnIndex));
            // The space between columns stops a search such as "bc" from matching adjacent columns
            // "ab" and "cd".
            rowText.append(' ');
        }

        return StringUtils.containsIgnoreCase(rowText.toString(), m_searchText);
    }
}
