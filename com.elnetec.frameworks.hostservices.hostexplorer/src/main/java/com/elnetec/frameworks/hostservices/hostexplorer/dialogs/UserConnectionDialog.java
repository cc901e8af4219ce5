package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnection;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
    Dialog that displays the users connected through a connection
 */
public class UserConnectionDialog extends ElnetecDialog
{
    // This variable have input connection to display on label
    private Object                            m_connectionObject;

    // List of users connected with input connection
    private List<HostServicesActiveConnection> m_conneciontList;

    // Table control to display details
    private Table                             m_detailTable                    = null;

    /**
        Constructor

        @param connection - The connection whose users are shown
        @param conneciontList - The list of user connections
     */
    public UserConnectionDialog(Object connection, List<HostServicesActiveConnection> conneciontList)
    {
        super(Display.getCurrent().getActiveShell(), HostExplorerMessages.user_connection_title,
                        ElnetecImages.HOSTEXPLORER_ICON);
        m_connectionObject = connection;
        m_conneciontList = conneciontList;
    }

    /**
        Creates the controls that display the label and the table of user connections.

        @param parent - The parent composite which holds this set of controls.

        @return The newly created composite object.
     */
    @Override
    protected Composite createDialogControls(Composite parent)
    {
        // Create the control group box.
        Composite detailComp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        detailComp.setLayout(layout);
        detailComp.setLayoutData(gridData);

        // Title label of list
        Label tableLabel = new Label(detailComp, SWT.NONE);
        String connectionName = null;
        if (m_connectionObject instanceof IHCIConnection)
        {
            IHCIConnection connection = (IHCIConnection) m_connectionObject;
            connectionName = connection.getConnectionName();
        }
        else
        {
            IDatabaseConnection connection = (IDatabaseConnection) m_connectionObject;
            connectionName = connection.getURL();
        }

        tableLabel.setText(HostExplorerMessages.bind(HostExplorerMessages.user_connection_text, connectionName));

        // Create the composite for the table.
        Composite tableComposite = new Composite(detailComp, SWT.NONE);
        tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        final TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableComposite.setLayout(tableColumnLayout);
        
        // Create the table.
        m_detailTable = new Table(tableComposite, SWT.FULL_SELECTION | SWT.BORDER);
        m_detailTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_detailTable.setHeaderVisible(true);
        m_detailTable.setLinesVisible(true);

        // Define the table columns.
        String[] columnNames = null;
        if (m_connectionObject instanceof IHCIConnection)
        {
            columnNames = new String[] { HostExplorerMessages.user_connection_username,
                HostExplorerMessages.user_connection_machinename,
                    HostExplorerMessages.user_connection_logintime, HostExplorerMessages.user_connection_lastactivity };
        }
        else
        {
            columnNames = new String[] { HostExplorerMessages.user_connection_username,
                    HostExplorerMessages.user_connection_machinename, HostExplorerMessages.user_connection_logintime };
        }
        final int[] columnWeights = { 25, 25, 25, 25 };
        final int[] columnMinWidths = { 25, 25, 25, 25 };
        for (int i = 0; i < columnNames.length; i++)
        {
            final TableColumn column = new TableColumn(m_detailTable, SWT.LEFT);
            column.setMoveable(false);
            column.setResizable(true);
            column.setText(columnNames[i]);
            tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], columnMinWidths[i]));
        }
        
        populateTable();

        return detailComp;
    }

    /**
        Creates the ok button in the button bar of this dialog
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent)
    {
        // Create the 'OK' button for accepting the dialog entries.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
    }

    /**
        Overridden method handler for the initial dialog size.

        @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
     */
    @Override
    protected Point getInitialSize()
    {
        return new Point(600, 305);
    }

    /**
        Populates the table control with the list of user connections.
     */
    private void populateTable()
    {
        if (m_conneciontList == null || m_conneciontList.isEmpty())
        {
            return;
        }

        for (HostServicesActiveConnection activeConnection : m_conneciontList)
        {
            final TableItem tableItem = new TableItem(m_detailTable, SWT.NONE);
            String loginTime = "";
            if (activeConnection.getLoginTime() != 0)
            {
                Date date = new Date(activeConnection.getLoginTime());
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                loginTime = df.format(date);
            }
            String lastActivity = "";
            if (activeConnection.getLastActivity() != 0)
            {
                Date date = new Date(activeConnection.getLastActivity());
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                lastActivity = df.format(date);
            }
            if (m_connectionObject instanceof IHCIConnection)
            {
                tableItem.setText(new String[] { activeConnection.getUserName(), activeConnection.getMachineName(),
                    loginTime, lastActivity });
            }
            else
            {
                tableItem.setText(new String[] { activeConnection.getUserName(), activeConnection.getMachineName(),
                        loginTime });

            }
        }
    }
}
