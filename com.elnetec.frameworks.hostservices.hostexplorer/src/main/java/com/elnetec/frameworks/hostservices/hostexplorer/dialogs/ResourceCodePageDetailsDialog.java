/*
 * Shows a Yes/No question dialog whose optional details area lists resources with their code
 * pages. The constructor stores the given list in the inherited m_details field.
 * createDetailsViewer later turns that same list into a two-column table sorted by resource name,
 * so the table shows whatever list was passed at construction. The button bar puts Yes first as
 * the default, then No, then a Show Details button kept in m_detailsButton.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ResourceCodePage;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.ResourceCodePageTableLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * <p>
 * Title. ResourceCodePageDetailsDialog.java
 * </p>
 * <p>
 * Description. Fallback Dialog for errors occurred when attempting operations on mainframe
 * resources. Captures resource name and code page info
 * </p>
 */

public class ResourceCodePageDetailsDialog extends AbstractDetailsDialog
{

    /**
     * The warning icon goes to the superclass, and m_image is then set to the system question
     * icon. Both come from Display.getCurrent(), which is null off the UI thread, so the dialog
     * must be built on that thread.
     */
    public ResourceCodePageDetailsDialog(Shell parentShell, String title, String messageText, List<ResourceCodePage> resourceCodePageList, Image image)
    {
        super(parentShell, title, Display.getCurrent().getSystemImage(SWT.ICON_WARNING), messageText, image);

        m_plugin = HostExplorerUIActivator.getDefault();
        m_details = resourceCodePageList;
        m_image = Display.getCurrent().getSystemImage(SWT.ICON_QUESTION);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Yes is created as the default button, so pressing Enter answers Yes; No and the details
        // button are not defaults.
        createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
        createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);

        m_detailsButton = createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, false);

    }

    @Override
    protected void createDetailsViewer(Composite parent)
    {
        // Nothing is added when the list is null or empty, so the details area then stays blank.
        if (m_details != null)
        {
            @SuppressWarnings("unchecked")
            ArrayList<ResourceCodePage> arrayList = (ArrayList<ResourceCodePage>) m_details;

            if (arrayList.size() > 0)
            {
                // the outermost composite that fills the entire details area
                GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
                Composite detailListComp = SWTFactory.createComposite(parent, gridData, new GridLayout());

                gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
                Composite tableContainer = SWTFactory.createComposite(detailListComp, gridData, null);
                // TableColumnLayout sizes the columns from the weight data set in the loop below,
                // so the table has to be the only child of this container.
                TableColumnLayout tableColumnLayout = new TableColumnLayout();
                tableContainer.setLayout(tableColumnLayout);
                Table table = new Table(tableContainer, SWT.BORDER | SWT.FULL_SELECTION);
                GridData tableLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
                table.setLayoutData(tableLayoutData);
                table.setHeaderVisible(true);
                table.setLinesVisible(true);

                String[] columnNames = new String[] { HostExplorerMessages.file_name, HostExplorerMessages.code_page };
                // Spare width is split 60/40 between file name and code page. Each column keeps a
                // minimum of 100 horizontal dialog units, converted to pixels for the current
                // font.
                int[] columnWeights = new int[] { 60, 40, };
                int[] columnMinWidths = new int[] { 100, 100 };

                for (int i = 0; i < columnNames.length; i++)
                {
                    TableColumn column = new TableColumn(table, SWT.LEFT);
                    column.setMoveable(false);
                    column.setResizable(false);
                    column.setText(columnNames[i]);
                    tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], convertHorizontalDLUsToPixels(columnMinWidths[i])));
                }

                TableViewer tableViewer = new TableViewer(table);
                tableViewer.setContentProvider(new ArrayContentProvider());
                ResourceCodePageTableLabelProvider labelProvider = new ResourceCodePageTableLabelProvider();
                tableViewer.setLabelProvider(labelProvider);
                // Rows are ordered by comparing resource names with compareTo, not by list order,
                // so for SYS.B listed before SYS.A the SYS.A row still comes first.
                tableViewer.setComparator(new ViewerComparator()
                {                
                    @Override
                    public int compare(Viewer viewer, Object element1, Object element2)
                    {
                        ResourceCodePage resourceAndCodePage1 = (ResourceCodePage) element1;
                        ResourceCodePage resourceAndCodePage2 = (ResourceCodePage) element2;
                        return (resourceAndCodePage1.getResourceName().compareTo(resourceAndCodePage2.getResourceName()));
                    }
                });
                // The list itself is the input: ArrayContentProvider makes one row per entry, and
                // the label provider fills the two cells.
                tableViewer.setInput(m_details);
                tableViewer.refresh();
            }
        }
    }

    @Override
    protected int getDialogHeightWithDetailsAreaShown()
    {
        // When the details are shown the dialog height is 120 vertical dialog units, converted to
        // pixels for the current font.
        return convertVerticalDLUsToPixels(120);
    }

}
