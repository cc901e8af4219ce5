package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * <p>
 * Title: HostSelectionDialog.java
 * </p>
 * <p>
 * Description: This dialog display a list of host. It will choose the connected host when
 * opened if there is only one connected host, otherwise it will show the dialog.
 * </p>
 */

/**
 * Host selection dialog.  This dialog lists all defined hosts
 * that match the specified host type filter.
 *
 */
public class HostSelectionDialog extends ElnetecTitleAreaDialog
{
    /**
     * The host services logger used by this class
     */
    private static final HostServicesLogger m_logger = new HostServicesLogger(HostSelectionDialog.class);

    /**
     * Host table columns constants
     */
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_STATUS = 1;

    // The current table viewer
    private TableViewer m_tableViewer;
    private final String m_message;
    private final String m_hostType;
    private final boolean m_forceDisplay;

    // The current list of hosts
    private List<IHostEx> m_hostList = new ArrayList<>();

    // The currently selected host
    private IHostURI m_selectedHostURI;
    // The current host for this dialog
    private IHostURI m_currentHostURI;

    // The host list table
    private Table m_table;

    // The host configure button
    private Button m_hostConfigureBtn;

    /**
     * One listener serves the configure button; it checks the source widget, so attaching it to
     * other widgets does nothing for them.
     */
    private SelectionAdapter m_selListener = new SelectionAdapter()
    {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
            if (e.widget.equals(m_hostConfigureBtn))
            {
                configureHostConnections();
            }
        }
    };

    /**
     * Constructor
     */
    public HostSelectionDialog(String hostType)
    {
        this(hostType, false, HostExplorerMessages.host_selection_dialog_defaultmessage);
    }

    /**
     * Constructor
     *
     * @param hostType          The host type filter.
     * @param forceDisplay      The option to force display even when exactly one host is connected.
     */
    public HostSelectionDialog(String hostType, boolean forceDisplay)
    {
        this(hostType, forceDisplay, HostExplorerMessages.host_selection_dialog_defaultmessage);
    }

    /**
     * Constructor
     *
     * @param hostType          The host type filter.
     * @param message			The message.
     */
    public HostSelectionDialog(String hostType, String message)
    {
        this(hostType, false, message);
    }

    /**
     * Constructor
     *
     * @param hostType          The host type filter.
     * @param forceDisplay      The option to force display even when exactly one host is connected.
     * @param message			The message.
     */
    public HostSelectionDialog(String hostType, boolean forceDisplay, String message)
    {
        // The parent is the active shell of the current display. Display.getCurrent() returns null
        // off the UI thread, so the dialog must be built on that thread.
        super(Display.getCurrent().getActiveShell(), HostExplorerMessages.explorer_label_hostexplorer, ElnetecImages.HOSTEXPLORER_ICON);
        setHelpAvailable(false);
        m_hostType = hostType;
        m_forceDisplay = forceDisplay;
        m_message = message;
    }

    /**
     * Builds a two-column grid: the host table fills the left cell and the configure button sits
     * top-left in the right cell.
     */
    protected Composite createDialogControls(Composite parent)
    {
        final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
        parent.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                toolkit.dispose();
            }
        });

        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        toolkit.adapt(parent, true, true);
        toolkit.paintBordersFor(parent);
        setTitle(HostExplorerMessages.host_selection_dialog_title);
        setMessage(m_message);

        // Parent composite layout data

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        // Parent composite layout
        GridLayout gridLayout = new GridLayout(2, false);

        Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        // Table container layout data
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableContainer.setLayout(tableColumnLayout);

        // Table
        m_table = toolkit.createTable(tableContainer, (SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION));
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        m_table.setLayoutData(gridData);
        m_table.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                    // Clears the error that okPressed shows when OK is pressed with nothing
                    // selected, once a row is picked.
                    setErrorMessage(null);
            }
        });

        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);
        // Only vertical scrolling is kept; the column layout spreads the columns across the full
        // width instead.
        m_table.getHorizontalBar().dispose();

        String[] columnNames = new String[] { HostExplorerMessages.label_name, HostExplorerMessages.label_status };
        int[] columnWeights = new int[] { 70, 30 };
        int[] columnMinWidths = new int[] { 150, 75 };

        for (int i = 0; i < columnNames.length; i++)
        {
            TableColumn column = new TableColumn(m_table, SWT.LEFT);
            column.setMoveable(false);
            column.setResizable(false);
            column.setText(columnNames[i]);
            // Extra width is split 70/30 between name and status. Minimum widths are in dialog
            // units (150 and 75), converted to pixels from the dialog font.
            tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], convertHorizontalDLUsToPixels(columnMinWidths[i])));
        }

        m_tableViewer = new TableViewer(m_table);
        m_tableViewer.addDoubleClickListener(new IDoubleClickListener()
        {

            public void doubleClick(DoubleClickEvent event)
            {
                // Double-click goes through the same path as OK, including the error shown when
                // nothing is selected.
                okPressed();
            }

        });

        m_tableViewer.setContentProvider(new ArrayContentProvider());
        m_tableViewer.setLabelProvider(new HostLabelProvider());
        m_tableViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                enableOkButton();
            }
        });

        m_hostConfigureBtn = SWTFactory.createHostConfigureButton(parentComp);
        gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        m_hostConfigureBtn.setLayoutData(gridData);
        m_hostConfigureBtn.addSelectionListener(m_selListener);

        return parentComp;
    }

    /**
     * Populate the host list in the dialog's controls
     */
    protected void populateControls()
    {
        // populateHosts orders m_hostList connected-first and no comparator is set. Table row i is
        // therefore list element i, which the index-based selects below rely on.
        m_tableViewer.setInput(m_hostList);

        boolean hostSet = false;

        // A failed lookup of the current host is ignored; hostSet stays false and the first
        // connected host is chosen instead.
        try
        {
            if (m_currentHostURI != null)
            {
                // Matching below uses identity (==). A host that is equal but a different instance
                // from the one in m_hostList is not found, and the fallback selection applies.
                IHostEx currentHost = HostManagerEx.getInstance().getHost(m_currentHostURI);

                for (int i = 0;  i < m_hostList.size(); i++)
                {
                    IHostEx host = m_hostList.get(i);

                    if (host == currentHost)
                    {
                        m_table.select(i);
                        hostSet = true;
                        break;
                    }
                }
            }
        }
        catch (HostServicesException ex)
        {
        }

        // Select the first connected host if the current host does not exist
        if (hostSet == false)
        {
            // Because connected hosts come first, this selects row 0 when any host is connected.
            // With none connected nothing is selected and OK stays disabled.
            for (int i = 0;  i < m_hostList.size(); i++)
            {
                IHostEx host = m_hostList.get(i);

                if (host.isConnected())
                {
                    m_table.select(i);
                    break;
                }
            }
        }

        // Table.select does not send selection events, so the viewer listener never runs for these
        // selects; the OK state is updated here instead.
        enableOkButton();

        // Set the focus on the table
        m_table.setFocus();
    }

    @Override
    public int open()
    {
        int rc = -1;

        // The host list is reloaded on every open, so it reflects the host manager at that moment.
        populateHosts();

        int numConnected = 0;
        int connectedIndex = -1;

        for (int i = 0; i < m_hostList.size(); i++)
        {
            IHostEx host = m_hostList.get(i);

            // Count the connected hosts
            if (host.isConnected())
            {
                connectedIndex = i;
                numConnected++;
            }
        }

        // If exactly one host is connected, then select it and return normally (the dialog is not displayed)
        // m_forceDisplay - When we want to force the dialog to display
        if (m_forceDisplay == false && numConnected == 1)
        {
            // The dialog is skipped: the only connected host is recorded and 0 is returned, the
            // same value as Window.OK. The table is never built on this path.
            IHostEx selectedHost = m_hostList.get(connectedIndex);
            m_selectedHostURI = selectedHost.getHostURI();
            rc = Window.OK;
        }
        else
        {
            // Shown when no host is connected, when two or more are, or when display is forced.
            rc = super.open();
        }

        return rc;
    }

    /**
     * Get the host list using the getHosts service API
     */
    private void populateHosts()
    {
        // Cleared first so calls from open and after the preferences page don't duplicate entries;
        // on failure the list stays empty.
        m_hostList.clear();
        Set<String> filters = new HashSet<>(1);
        filters.add(m_hostType);


        try
        {
            IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(filters);
            List<IHostEx> hosts = getHostResponse.getHostList();
            if (hosts != null && hosts.size() > 0)
            {
                // Splitting keeps the service's order within each group while putting connected
                // hosts first; populateControls and the row indices depend on this order.
                List<IHostEx> connectedHosts = new ArrayList<>();
                List<IHostEx> unConnectedHosts = new ArrayList<>();

                for (IHostEx zosHost : hosts)
                {
                    if (zosHost.isConnected())
                    {
                        connectedHosts.add(zosHost);
                    }
                    else
                    {
                        unConnectedHosts.add(zosHost);
                    }
                }

                m_hostList.addAll(connectedHosts);
                m_hostList.addAll(unConnectedHosts);
            }
        }
        catch (HostServicesException ex)
        {
            // A failed query is only logged at debug level; the dialog then opens with an empty
            // table, since no host counts as connected.
            m_logger.debug(ex.getMessage());
        }
    }

    @Override
    protected void okPressed()
    {
        // An empty selection keeps the dialog open with an error message instead of closing it.
        if (!m_tableViewer.getSelection().isEmpty())
        {
            // The table is SINGLE-selection, so there is at most one item. Its data is the IHostEx
            // supplied from m_hostList.
            TableItem[] selection = m_tableViewer.getTable().getSelection();
            IHostEx selectedHost = (IHostEx) selection[0].getData();
            m_selectedHostURI = selectedHost.getHostURI();

            super.okPressed();
        }
        else
        {
            setErrorMessage(HostExplorerMessages.host_selection_dialog_no_selection);
        }
    }

    /**
     * Get the selected host.
     */
    public IHostEx getSelectedHost()
    {
        // Resolves the stored URI through the host manager again; returns null when that lookup
        // throws.
        try
        {
            return HostManagerEx.getInstance().getHost(m_selectedHostURI);
        }
        catch (HostServicesException e)
        {
            return null;
        }
    }

    /**
     * <p>
     * Description: The Host Label/Icon Provider
     * </p>
     */
    private class HostLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
         */
        @Override
        public Image getColumnImage(Object element, int columnIndex)
        {
            Image image = null;
            // Elements are always IHostEx, because the viewer input is m_hostList.
            IHostEx host = (IHostEx)element;

            if (columnIndex == COLUMN_NAME)
            {
                // Connection state appears as an icon in the name column only; the status column
                // gets no image.
                image = HostExplorerUtilities.getImageForType(host.getType(), host.isConnected());
            }

            return image;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
         */
        @Override
        public String getColumnText(Object element, int columnIndex)
        {
            String text = null;
            IHostEx host = (IHostEx)element;

            switch (columnIndex)
            {
                case COLUMN_NAME:
                    text = host.getHostDisplayName();
                    break;

                case COLUMN_STATUS:
                    if (host.isConnected())
                    {
                        text = HostExplorerMessages.text_connected;
                    }
                    else
                    {
                        text = HostExplorerMessages.text_not_connected;
                    }
                    break;

            }

            // Null for any column index other than name or status.
            return text;
        }
    }

    /**
     * Set the current host URI.
     *
     * @param hostURI   The current host URI.
     */
    public void setCurrentHostURI(IHostURI hostURI)
    {
        // Used only to preselect a host when the table is populated, so it must be set before the
        // dialog opens.
        m_currentHostURI = hostURI;
    }

    /**
     * Configure the host connections in HIT Explorer preferences and re-populate
     * the host list.
     */
    private void configureHostConnections()
    {
        // Snapshot taken before the preferences page can change the hosts. Membership is tested
        // with IHostEx equals/hashCode to spot new hosts afterwards.
        HashSet<IHostEx> beforeSet = new HashSet<>(m_hostList);

        // Open the HostExplorer Preference page
        HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.HOSTCONNECTIONS, HostServicesPreferencesAction.HOSTCONNECTIONS);
        prefAction.run();

        // On cancel the list and table are left unchanged.
        if (prefAction.getReturnCode() == Window.OK)
        {
            // refresh the host list and the table
            populateHosts();
            // The viewer input is the same m_hostList object, so a refresh picks up the reloaded
            // contents.
            m_tableViewer.refresh();

            // select a newly created host if possible
            selectConfiguredHost(beforeSet);
        }
    }

    /**
     * If there is only one host in the table after the HostExplorer preference page is closed, it is probably
     * the host configured in the preference dialog.  Select the host in the table.  If there are 2 or more
     * hosts in the table, select the first one that was not in the table before the preference page was shown.
     * 
     * @param beforeSet The host set before the user displayed the Host Explorer Preference Page
     */
    private void selectConfiguredHost(HashSet<IHostEx> beforeSet)
    {
        int tableCount = m_table.getItemCount();

        // A lone host is selected even if it existed before the preferences page was shown.
        if (tableCount == 1)
        {
            m_table.select(0);
            enableOkButton();
        }
        else if (tableCount > 1)
        {
            // Find the new item in the table.  There could be multiple hosts if the default filter is used.
            TableItem[] tableItems = m_table.getItems();

            for (int i = 0; i < tableItems.length; i++)
            {
                TableItem item = tableItems[i];
                Object hostObj = item.getData();

                // Selects the first row that is absent from the snapshot. If no host is new, the
                // selection is left as it was.
                if (beforeSet.contains(hostObj) == false)
                {
                    // just select the first item in the table that is not in the list sent using beforeSet
                    m_table.select(i);
                    enableOkButton();
                    break;
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see ElnetecTitleAreaDialog#createButtonsForButtonBar(Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // The OK button exists only after the superclass creates it, so enabling must follow this
        // call.
        super.createButtonsForButtonBar(parent);

        enableOkButton();
    }

    /**
     * Enables/Disables the OK button based upon the number of hosts selected.
     */
    private void enableOkButton()
    {
        Button okButton = getButton(IDialogConstants.OK_ID);
        // With SINGLE selection the count is 0 or 1.
        boolean enabled = (m_table.getSelectionCount() > 0);
        okButton.setEnabled(enabled);
    }
}
