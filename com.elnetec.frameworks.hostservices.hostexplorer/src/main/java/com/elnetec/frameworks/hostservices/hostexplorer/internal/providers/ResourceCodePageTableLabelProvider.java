package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.ResourceCodePage;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of a table of resources and their code pages: column 0 the resource name,
 * column 1 the code page.
 */
public class ResourceCodePageTableLabelProvider extends LabelProvider implements ITableLabelProvider
{
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        String text = null;

        if (element instanceof ResourceCodePage)
        {
            ResourceCodePage resourceCodePage = (ResourceCodePage) element;
            if (columnIndex == 0)
            {
                text = resourceCodePage.getResourceName();
            }
            else if (columnIndex == 1)
            {
                text = resourceCodePage.getCodePage();
            }
        }

        return text;
    }
}
