package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.configuration.api.HostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesUtilities;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnection;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.UserConnectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.HciConnLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class is the field editor for the host connections table. It uses a
 * table viewer to display the connections.
 */
public class ConnectionsTableEditor extends FieldEditor
{
  /**
   * Logger for this class
   */
  private static final HostServicesLogger logger = new HostServicesLogger(ConnectionsTableEditor.class);
  /**
   * Host column name
   */
  private static final String HOST_COLUMN_NAME = HostExplorerMessages.preference_host_connections_host;
  /**
   * Port column name
   */
  private static final String PORT_COLUMN_NAME = HostExplorerMessages.preference_host_connections_port;
  /**
   * Description column name
   */
  private static final String DESCRIPTION_COLUMN_NAME = HostExplorerMessages.preference_host_connections_description;
  /**
   * Group column name
   */
  private static final String GROUP_COLUMN_NAME = HostExplorerMessages.preference_host_connections_group;
  /**
   * Protocol column name
   */
  private static final String PROTOCOL_COLUMN_NAME = HostExplorerMessages.preference_host_connections_protocol;

  /**
   * Composite to contain the table and list of buttons
   */
  private Composite m_comp;
  /**
   * The table viewer for the connections
   */
  private TableViewer m_tableViewer;
  /**
   * The table to hold the host connections
   */
  private Table m_table;
  /**
   * Composite to hold all the buttons - these are on the right of the table.
   */
  private Composite m_buttonComp;
  /**
   * The add button
   */
  private Button m_addButton;
  /**
   * The edit button
   */
  private Button m_editButton;
  /**
   * The remove button
   */
  private Button m_removeButton;
  /**
   * The users button
   */
  private Button m_usersButton;
  /**
   * Our local selection adapter - receives events if any of the buttons
   * are clicked and performs the appropriate action
   */
  private SelectionAdapter m_selectionAdapter;
  /**
   * The original host connections as set when we loaded.
   */
  private List<IHCIConnection> m_originalConnections;
  /**
   * The current host connection connections as displayed by the user
   */
  private List<IHCIConnection> m_currentConnections;
  /**
   * URI of the server
   */
  private IServerURI m_serverURI;
  /**
   * Flag to indicate if any data was updated so we know if the original
   * connections have to be restored on cancel or not.
   */
  private boolean m_isDirty = false;
  /**
   * Flag to indicate if the user can perform actions
   */
  private boolean canPerformAction = false;
  /**
   * Flag to indicate if CES sync has been executed
   */
  private boolean m_cesSyncExecuted;

  /**
   * Constructor to use if the editor will run stand alone
   * 
   * @param name
   *          field name
   * @param label
   *          text that describes the field
   * @param parent
   *          composite to place the field on
   */
  public ConnectionsTableEditor(String name, String label, Composite parent)
  {
    // The stand-alone editor talks to the internal server, so the users button is not added here;
    // addUsersButton() would skip it for an internal URI anyway.
    m_serverURI = HostServicesCoreUtilities.getInternalServerURI();
    // m_serverURI must be set before createControl(), because building the buttons reads it to
    // decide whether Add is enabled.
    init(name, label);
    createControl(parent);
  }

  /**
   * Constructor that takes a URI - for host configuration that runs on a server
   * 
   * @param serverURI
   *          URI of the server
   * @param name
   *          field name
   * @param label
   *          text that describes the field
   * @param parent
   *          composite to place the field on
   */
  public ConnectionsTableEditor(IServerURI serverURI, String name, String label, Composite parent)
  {
    m_serverURI = serverURI;
    init(name, label);
    createControl(parent);
    // This has to come after createControl(), which creates m_buttonComp and m_selectionAdapter;
    // without them addUsersButton() adds nothing.
    addUsersButton();
  }

  /**
   * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
   */
  @Override
  protected void adjustForNumColumns(int numColumns)
  {
    ((GridData) m_comp.getLayoutData()).horizontalSpan = numColumns;
  }

  /**
   * @see org.eclipse.jface.preference.FieldEditor#doFillIntoGrid(org.eclipse.swt.widgets.Composite,
   *      int)
   */
  @Override
  protected void doFillIntoGrid(Composite parent, int numColumns)
  {

    GridData compGData = new GridData(SWT.FILL, SWT.FILL, true, true);
    compGData.horizontalSpan = numColumns;
    // Two grid columns: the table container on the left and the button column on the right, in the
    // order created below.
    GridLayout compGLayout = new GridLayout(2, false);
    compGLayout.marginHeight = 0;
    compGLayout.marginWidth = 0;
    m_comp = SWTFactory.createComposite(parent, compGData, compGLayout);
    createTable(m_comp, numColumns);
    createButtons(m_comp);

  }

  /**
   * Create the table
   * 
   * @param parent
   *          composite to parent the table
   * @param numColumns
   *          the number of grid columns; the table spans all but one of them
   */
  private void createTable(Composite parent, int numColumns)
  {
    // table container
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    Composite container = SWTFactory.createComposite(parent, gridData, null);

    // the table
    m_table = new Table(container, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
    m_table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, numColumns - 1, 1));
    m_table.setLinesVisible(true);
    m_table.setHeaderVisible(true);
    // Any row selection change re-evaluates which buttons are enabled.
    m_table.addSelectionListener(new SelectionAdapter()
      {
        /**
         * Actions to perform when a user selection has been made.
         * 
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        @Override
        public void widgetSelected(SelectionEvent e)
        {
          selectionChanged();
        }
      });

    // The container's TableColumnLayout sizes the columns from the weights below as the container
    // resizes.
    TableColumnLayout tableColumnLayout = new TableColumnLayout();
    container.setLayout(tableColumnLayout);

    String[] columnNames = new String[] { GROUP_COLUMN_NAME, DESCRIPTION_COLUMN_NAME, HOST_COLUMN_NAME, PORT_COLUMN_NAME,
        PROTOCOL_COLUMN_NAME };
    // The weights add up to 100, so each is roughly a percentage of the table width, e.g. Group
    // gets 17 and Port 8. They must stay in the same order as columnNames.
    int[] columnWeights = new int[] { 17, 30, 25, 8, 20 };
    // All minimum widths are zero.
    int[] columnMinWidths = new int[5];

    // add the columns and weight them accordingly
    for (int i = 0; i < columnNames.length; i++)
    {
      TableColumn column = new TableColumn(m_table, SWT.LEFT);
      column.setMoveable(false);
      column.setText(columnNames[i]);
      // The column index i is what the sorter receives, so the sorter's column numbering follows
      // columnNames.
      column.addSelectionListener(getSelectionAdapter(column, i));
      tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeights[i], columnMinWidths[i]));
    }

    // the table viewer
    m_tableViewer = new TableViewer(m_table);
    // The column selection adapters cast getComparator() to HciConnectionViewerSorter. Setting a
    // different sorter or comparator here would make a header click throw ClassCastException.
    m_tableViewer.setSorter(new HciConnectionViewerSorter());
    m_tableViewer.setLabelProvider(new HciConnLabelProvider());
    m_tableViewer.setContentProvider(new ArrayContentProvider());

    // empty input until we load
    m_currentConnections = new ArrayList<IHCIConnection>();
    // ArrayContentProvider shows this list object itself, so adds and removes on
    // m_currentConnections appear after refresh(). The list is never reassigned afterwards;
    // update() clears it in place so the viewer keeps the same input.
    m_tableViewer.setInput(m_currentConnections);

  }

  /**
   * Returns a SelectionAdapter to handle the sorting of table columns
   * 
   * @param column
   *          the TableColumn being evaluated
   * @param index
   *          the index of the column in the table
   * @return the SelectionAdapter to apply to the TableColumn
   */
  private SelectionAdapter getSelectionAdapter(final TableColumn column, final int index)
  {
    SelectionAdapter selectionAdapter = new SelectionAdapter()
      {
        /**
         * Handles sorting in each column
         * 
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        @Override
        public void widgetSelected(SelectionEvent e)
        {
          HciConnectionViewerSorter sorter = (HciConnectionViewerSorter) m_tableViewer.getComparator();
          // The sort column is set on the sorter first, and the direction is read from it
          // afterwards, so the header arrow matches the sorter's state.
          sorter.setSortColumn(index);
          m_tableViewer.getTable().setSortDirection(sorter.getSortDirection());
          m_tableViewer.getTable().setSortColumn(column);
          // refresh() re-sorts the rows with the new column.
          m_tableViewer.refresh();
        }
      };
    return selectionAdapter;
  }

  /**
   * Create the add, edit, and remove buttons
   * 
   * @param parent
   *          composite to hold the buttons
   */
  private void createButtons(Composite parent)
  {
    GridData buttonsGData = new GridData(SWT.CENTER, SWT.TOP, false, false);
    GridLayout buttonsGLayout = new GridLayout();
    buttonsGLayout.marginHeight = 0;
    buttonsGLayout.marginWidth = 0;
    m_buttonComp = SWTFactory.createComposite(parent, buttonsGData, buttonsGLayout);

    m_selectionAdapter = new SelectionAdapter()
      {
        /**
         * Area where we take action on the modification of the list
         * 
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        @Override
        public void widgetSelected(SelectionEvent event)
        {
          // this should be the index of the selected row
          int selectionIndex = m_table.getSelectionIndex();
          // When canPerformAction() is false no branch runs, but the refresh and
          // selectionChanged() at the end still do.
          if (event.widget.equals(m_addButton) && canPerformAction())
          {
            // get current creating/editing connections so we dont duplicate
            // names
            HashSet<String> connectionIPNames = getConnectionIPNames();
            HashSet<String> connectionDescriptions = getConnectionDescriptions();
            // A null connection opens the dialog for a new entry. The existing IP names and
            // descriptions are passed so the dialog can reject duplicates.
            HCIConnectionPropertiesDialog dialog = new HCIConnectionPropertiesDialog(m_serverURI, null, connectionIPNames, connectionDescriptions);
            if (dialog.open() == Window.OK)
            {
              try
              {
                IHCIConnection newConnection = dialog.getSelectedConnection();
                // database update
                HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(m_serverURI, newConnection);
                m_currentConnections.add(newConnection);

                m_isDirty = true;

              }
              catch (Exception e)
              {
                MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                    ElnetecImages.HOSTEXPLORER_ICON);
              }

            }

          }
          else if (event.widget.equals(m_editButton) && canPerformAction())
          {
            // grab the connection for the row to be edited
            IHCIConnection selectedConnection = (IHCIConnection) m_tableViewer.getElementAt(selectionIndex);
            // get current creating/editing connections so we dont duplicate
            // names
            HashSet<String> connectionIPNames = getConnectionIPNames();
            // The edited connection's own description is left out of this set, so keeping an
            // unchanged description does not count as a duplicate.
            HashSet<String> connectionDescriptions = getConnectionDescriptions(selectedConnection);
            HCIConnectionPropertiesDialog dialog = new HCIConnectionPropertiesDialog(m_serverURI, selectedConnection, connectionIPNames, connectionDescriptions);
            // display the connection's properties dialog
            if (dialog.open() == Window.OK)
            {
              IHCIConnection updatedConnection = dialog.getSelectedConnection();
              if (updatedConnection != null)
              {
                // database update
                if (selectedConnection.getConnectionIPName().equalsIgnoreCase(updatedConnection.getConnectionIPName()))
                {
                  try
                  {
                    // ipName wasn't updated so we can use the update method
                    HostConfigurationManager.getHCIConfigurationProvider().updateHCIConnection(m_serverURI, updatedConnection);
                    // This replaces the entry in place, found by the selected connection's IP name
                    // and port, so its position in the list is kept.
                    updateConnection(selectedConnection, updatedConnection);
                    m_isDirty = true;
                    // Host properties are updated after the configuration and list change, so the
                    // new description is copied to the matching host.
                    updateHostProperties(updatedConnection);
                  }
                  catch (Exception e)
                  {
                    MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                        ElnetecImages.HOSTEXPLORER_ICON);
                  }
                }
                else
                {
                  try
                  {
                    // ipName was updated so we can use a remove/create
                    HostConfigurationManager.getHCIConfigurationProvider().removeHCIConnection(m_serverURI, selectedConnection);
                    m_currentConnections.remove(selectedConnection);
                    m_isDirty = true;
                    HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(m_serverURI, updatedConnection);
                    m_currentConnections.add(updatedConnection);
                    updateHostProperties(updatedConnection);
                  }
                  catch (Exception e)
                  {
                    MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                        ElnetecImages.HOSTEXPLORER_ICON);
                  }
                }

              }

            }

          }
          else if (event.widget.equals(m_removeButton) && canPerformAction())
          {
            IHCIConnection selectedConnection = (IHCIConnection) m_tableViewer.getElementAt(selectionIndex);
            String connectionName = selectedConnection.getConnectionName();
            // check the connection being removed is not in use
            if (HostServicesUtilities.isConnectionInUse(m_serverURI, selectedConnection))
            {
              // connection can't be removed as it is currently in use
              if (!m_serverURI.isInternalURI())
              {
                MessageDialogs.getInstance().showMessage(
                    HostExplorerMessages.bind(HostExplorerMessages.host_connection_remove_inuse, selectedConnection.getConnectionName()),
                    HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
              }
              else
              {
                MessageDialogs.getInstance().showMessage(
                    HostExplorerMessages.bind(HostExplorerMessages.host_connection_remove_logoff, selectedConnection.getConnectionName()),
                    HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
              }
              // Returning here skips the refresh and selectionChanged() at the end of the handler.
              return;
            }
            // display a warning the connection is about to be removed
            String removeWarning = HostExplorerMessages.bind(HostExplorerMessages.configuration_remove_warning, connectionName);
            // Nothing is removed unless the user confirms.
            boolean continueFlag = MessageDialogs.getInstance()
                .showQuestion(removeWarning, HostExplorerMessages.configuration_remove_title, ElnetecImages.HOSTEXPLORER_ICON);

            if (continueFlag)
            {
              try
              {
                // database delete
                HostConfigurationManager.getHCIConfigurationProvider().removeHCIConnection(m_serverURI, selectedConnection);
                m_currentConnections.remove(selectedConnection);
                m_isDirty = true;
              }
              catch (Exception e)
              {
                MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                    ElnetecImages.HOSTEXPLORER_ICON);
              }
            }
          }
          else if (event.widget.equals(m_usersButton) && canPerformAction())
          {
            IHCIConnection selectedConnection = (IHCIConnection) m_tableViewer.getElementAt(selectionIndex);
            List<HostServicesActiveConnection> activeUsers = HostServicesUtilities.getConnectionActiveUsers(m_serverURI, selectedConnection);

            // A null list and an empty list are treated alike and both show the "no active users"
            // message.
            if (activeUsers != null && !activeUsers.isEmpty())
            {
              UserConnectionDialog userDialog = new UserConnectionDialog(selectedConnection, activeUsers);
              userDialog.open();
            }
            else
            {
              MessageDialogs.getInstance().showMessage(
                  HostExplorerMessages.bind(HostExplorerMessages.user_connection_no_active, selectedConnection.getConnectionName()),
                  HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
          }
          // Every branch ends with a refresh so list changes show and the rows are sorted again.
          // selectionChanged() follows because a removed row leaves no selection.
          m_tableViewer.refresh();

          selectionChanged();

        }
      };

    // add button
    GridData addGData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    m_addButton = SWTFactory.createPushButton(m_buttonComp, addGData, HostExplorerMessages.preference_host_connections_add);
    m_addButton.addSelectionListener(m_selectionAdapter);
    // see if the Add button needs to be enabled/disabled
    setAddButtonState();

    // edit button
    GridData editGData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    m_editButton = SWTFactory.createPushButton(m_buttonComp, editGData, HostExplorerMessages.preference_host_connections_edit);
    // Edit and Remove start disabled until a row is selected.
    m_editButton.setEnabled(false);
    m_editButton.addSelectionListener(m_selectionAdapter);

    // remove button
    GridData removeGData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    m_removeButton = SWTFactory.createPushButton(m_buttonComp, removeGData, HostExplorerMessages.preference_host_connections_remove);
    m_removeButton.setEnabled(false);
    m_removeButton.addSelectionListener(m_selectionAdapter);

  }

  /**
   * Add the users button to the button composite if needed
   */
  private void addUsersButton()
  {
    // if the button composite isn't null and its not disposed we can add the
    // users button
    if (m_buttonComp != null && !m_buttonComp.isDisposed())
    {
      // The users button exists only for a non-internal server URI, and only after createButtons()
      // has created the shared selection adapter. Otherwise the field is null, and
      // selectionChanged() skips it.
      if (m_serverURI != null && !m_serverURI.isInternalURI() && m_selectionAdapter != null)
      {
        if (m_usersButton == null || m_usersButton.isDisposed())
        {
          // users button
          GridData usersGData = new GridData(SWT.FILL, SWT.CENTER, true, false);
          m_usersButton = SWTFactory.createPushButton(m_buttonComp, usersGData, HostExplorerMessages.label_users);
          m_usersButton.setEnabled(false);
          m_usersButton.addSelectionListener(m_selectionAdapter);
        }
      }
      else
      {
        // users button not needed
        if (m_usersButton != null && !m_usersButton.isDisposed())
        {
          m_usersButton.dispose();
        }
        m_usersButton = null;
      }
    }
  }

  /**
   * Method that handles a selection change for the table
   */
  private void selectionChanged()
  {
    boolean isItemSelected = false;
    // With no server URI the row-based buttons always stay disabled.
    if (m_serverURI != null)
    {
      isItemSelected = m_table.getSelectionIndex() >= 0;
    }
    m_removeButton.setEnabled(isItemSelected);
    m_editButton.setEnabled(isItemSelected);
    if (m_usersButton != null)
    {
      // if we have the users button enable it
      m_usersButton.setEnabled(isItemSelected);
    }
  }

  /**
   * @see org.eclipse.jface.preference.FieldEditor#doLoad()
   */
  @Override
  protected void doLoad()
  {
    // original connections is a list containing all connections that are not a
    // cloned connection. i.e. we are only interested in the main connections
    m_originalConnections = new ArrayList<IHCIConnection>();
    // m_currentConnections is appended to here, not cleared. update() clears it before calling
    // load(). If retrieval fails, an error is shown and m_originalConnections stays empty.
    if (m_serverURI != null)
    {
      try
      {
        // retrieve all host connections that are configured
        IHCIConnectionList connections = HostConfigurationManager.getHCIConfigurationProvider().retrieveAllHCIConnections(m_serverURI);
        if (connections != null)
        {
          IHCIConnection[] connectionList = connections.getHCIConnectionList();

          if (connectionList != null && connectionList.length != 0)
          {

            m_originalConnections = new ArrayList<IHCIConnection>();
            // looping through all available connections to create two
            // connection lists one to hold the original connections and one to
            // hold the current connections
            for (int idx = 0; idx < connectionList.length; idx++)
            {
              IHCIConnection connection = connectionList[idx];
              // Cloned connections are kept out of both lists, so they are never shown, edited or
              // restored on cancel.
              if (!connection.isCloned())
              {
                m_originalConnections.add(connection);
                m_currentConnections.add(connection);
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
            ElnetecImages.HOSTEXPLORER_ICON);
      }
    }
    // doLoad() can run before the controls exist or after they are disposed, so the viewer is
    // refreshed only while its table is alive.
    if (m_tableViewer != null)
    {
      Table table = m_tableViewer.getTable();
      if (table!=null && !table.isDisposed())
      {
        m_tableViewer.refresh();
      }
    }
  }

  /**
   * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
   */
  @Override
  protected void doLoadDefault()
  {
    // DO NOTHING
  }

  /**
   * @see org.eclipse.jface.preference.FieldEditor#doStore()
   */
  @Override
  protected void doStore()
  {
    // all database modification is done by the buttons in the dialog
    HostExplorer.publishHostListUpdatedEvent(m_currentConnections);
  }

  /**
   * Restores the original connections if any changes were made
   */
  public void doCancel()
  {
    // After a CES sync the current list is published instead of rolled back.
    if (m_cesSyncExecuted)
    {
      // update UI with current list
      HostExplorer.publishHostListUpdatedEvent(m_currentConnections);
    }
    else if (m_isDirty && m_serverURI != null)
    {
      // remove everything
      TableItem[] tableItems = m_table.getItems();
      for (TableItem tableItem : tableItems)
      {
        Object obj = tableItem.getData();
        if (obj instanceof IHCIConnection)
        {
          try
          {
            IHCIConnection connection = (IHCIConnection) obj;

            HostConfigurationManager.getHCIConfigurationProvider().removeHCIConnection(m_serverURI, connection);
          }
          catch (Exception e)
          {
            MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                ElnetecImages.HOSTEXPLORER_ICON);
          }
        }
      }
      // restore what we had originally
      if (m_originalConnections != null)
      {
        for (IHCIConnection connection : m_originalConnections)
        {
          try
          {
            HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(m_serverURI, connection);
            // Recreated connections also get their description copied back to the matching host.
            updateHostProperties(connection);
          }
          catch (Exception e)
          {
            MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                ElnetecImages.HOSTEXPLORER_ICON);
          }
        }
      }
    }
    // Clearing the flag makes a second cancel do nothing.
    m_isDirty = false;

  }

  /**
   * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
   */
  public int getNumberOfControls()
  {
    // Two controls: the table container and the button column.
    return 2;
  }

  /**
   * Method that goes through the current connections list and retrieves all the
   * IP names that are in the list
   * 
   * @return a HashSet<String> containing all the host IP of the current
   *         connection list
   */
  private HashSet<String> getConnectionIPNames()
  {
    HashSet<String> connectionIPNames = new HashSet<String>(m_currentConnections.size());
    for (IHCIConnection connection : m_currentConnections)
    {
      // This set includes the IP name of a connection being edited.
      connectionIPNames.add(connection.getConnectionIPName());
    }
    return connectionIPNames;
  }

  /**
   * Method that goes through the current connections list and retrieves all the
   * descriptions that are in the list
   * 
   * @return a HashSet<String> containing all the descriptions of the current
   *         connection list
   */
  private HashSet<String> getConnectionDescriptions()
  {
    HashSet<String> descriptions = new HashSet<String>(m_currentConnections.size());
    for (IHCIConnection connection : m_currentConnections)
    {
      // the empty string is not valid so we don't add it
      if (!connection.getDescription().trim().isEmpty())
      {
        descriptions.add(connection.getDescription());
      }
    }
    return descriptions;
  }

  /**
   * Method that goes through the current connections list and retrieves all the
   * descriptions that are in the list excluding the description of the
   * connection being edited. This is used when we launch the edit dialog. If we
   * have the same valid description already in use, we can re-use it.
   * 
   * @param connectionToEdit
   * @return a HashSet<String> containing all the descriptions of the current
   *         connection list
   */
  private HashSet<String> getConnectionDescriptions(IHCIConnection connectionToEdit)
  {
    HashSet<String> descriptions = new HashSet<String>(m_currentConnections.size());
    for (IHCIConnection connection : m_currentConnections)
    {
      if (!isSameConnection(connection, connectionToEdit))
      {
        // the empty string is not valid so we don't add it
        if (!connection.getDescription().trim().isEmpty())
        {
          descriptions.add(connection.getDescription());
        }
      }
    }
    return descriptions;
  }

  /**
   * Compare 2 connections to determine if they are the same
   * 
   * @param connection1
   *          the first connection to compare
   * @param connection2
   *          the second connection to compare
   * @return true if both connections are the same based on host, port, and
   *         description
   */
  private boolean isSameConnection(IHCIConnection connection1, IHCIConnection connection2)
  {
    boolean isSame = false;

    if (connection1.getHost() == connection2.getHost() && connection1.getPort() == connection2.getPort()
        && connection1.getDescription() == connection2.getDescription())
    {

      isSame = true;
    }

    return isSame;
  }

  /**
   * Method to determine if actions can be performed on the host connections
   * list - only users logged in as server admin can perform actions.
   * 
   * @return true if actions can be performed
   */
  private boolean canPerformAction()
  {
    // Only a true result is cached. A false result is checked again on each call, so a later admin
    // login is picked up.
    if (!canPerformAction && m_serverURI != null)
    {
      canPerformAction = HostExplorerUtilities.hasLoggedInAsServerAdmin(m_serverURI);
    }
    return canPerformAction;

  }

  /**
   * Sets the URI we are using for an instance of the editor
   * 
   * @param newServerURI
   *          the URI for the instance
   */
  public void setServerURI(IServerURI newServerURI)
  {
    // This does not reload. update(IServerURI) sets the URI and reloads.
    m_serverURI = newServerURI;
  }

  /**
   * Sets a new server URI and reloads the editor
   * 
   * @param newServerURI
   */
  public void update(IServerURI newServerURI)
  {
    setServerURI(newServerURI);
    update();
  }

  /**
   * Reloads the connections and refreshes the button states
   */
  public void update()
  {
    // The CES flag is reset so a later cancel rolls back again. The list is cleared because
    // doLoad() appends to it.
    m_cesSyncExecuted = false;
    m_currentConnections.clear();
    load();
    // Button states are recomputed after the load, because the URI may have changed.
    setAddButtonState();
    addUsersButton();
    selectionChanged();
    if (m_buttonComp != null && !m_buttonComp.isDisposed())
    {
      m_buttonComp.update();
    }
  }

  /**
   * Method that determines if the Add button should be enabled/disabled
   */
  private void setAddButtonState()
  {
    if (m_addButton != null && !m_addButton.isDisposed())
    {
      if (m_serverURI == null)
      {
        m_addButton.setEnabled(false);
      }
      else
      {
        m_addButton.setEnabled(true);
      }
    }
  }

  /**
   * Method to update the host properties of the host based on the updated
   * connection properties.
   * 
   * @param updatedConnection
   *          the updated connection
   */
  protected void updateHostProperties(IHCIConnection updatedConnection)
  {
    String connectionIP = updatedConnection.getConnectionIPName();

    List<IZOSHostEx> hostList = null;
    try
    {
      // If the host list cannot be retrieved, the loop runs over an empty list and no host is
      // changed.
      IHostResponseEx getHostResponse = HostManagerEx.getInstance().getZOSHosts();
      hostList = getHostResponse.getZOSHostList();
    }
    catch (HostServicesException e)
    {
      hostList = new ArrayList<IZOSHostEx>();
    }

    for (IZOSHostEx hostEx : hostList)
    {
      String hostConnectionIP = null;
      try
      {
        Properties properties = hostEx.retrieveProperties();
        hostConnectionIP = properties.getProperty("HostConnectionIP", null);
        // The host's stored value is resolved with getIPAddress() before the comparison.
        hostConnectionIP = HostServicesCommonUtilities.getInstance().getIPAddress(hostConnectionIP);
      }
      catch (HostServicesException hse)
      {
        // After a property read fails, hostConnectionIP stays null, equalsIgnoreCase() returns
        // false, and that host is skipped.
        MessageDialogs.getInstance().showException(logger, hse, HostExplorerMessages.host_explorer_dialog_title,
            ElnetecImages.HOSTEXPLORER_ICON);
      }

      if (connectionIP.equalsIgnoreCase(hostConnectionIP))
      {
        hostEx.setPropertiesUpdatedOn();
        hostEx.setProperty("HostDescription", updatedConnection.getDescription());
        // Only the first matching host is updated.
        break;
      }
    }

  }

  /**
   * Method to indicate if CES sync has been executed
   * 
   * @param cesSyncExecuted
   *          true if CES synch has been executed
   */
  public void setCesSyncExecuted(boolean cesSyncExecuted)
  {
    this.m_cesSyncExecuted = cesSyncExecuted;
  }

  /**
   * Find the selectedConnection and replace it with the updatedConnection
   * 
   * @param selectedConnection
   *          selected connection
   * @param updatedConnection
   *          updated connection
   */
  private void updateConnection(IHCIConnection selectedConnection, IHCIConnection updatedConnection)
  {
    for (int i = 0; i < m_currentConnections.size(); i++)
    {
      IHCIConnection con = m_currentConnections.get(i);
      // The IP name is compared case-sensitively here, together with the port. Only the first
      // match is replaced; if nothing matches, the list is unchanged.
      if ((con.getConnectionIPName().equals(selectedConnection.getConnectionIPName())) && (con.getPort() == selectedConnection.getPort()))
      {
        m_currentConnections.set(i, updatedConnection);
        break;
      }
    }
  }
}
