/*
 * Displays the host services event history as a sortable, multi-select table inside a workbench
 * view. createPartControl builds the viewer, actions, toolbar, context menu and columns, then
 * copies the history singleton's events into m_events, which is the viewer input and is refilled
 * in place on refresh or clear. The shown columns come from the "eventHistoryShownColumns"
 * preference. The view listens to the preference store, rebuilds its columns when that key
 * changes, and stops listening in dispose. Double-click or Open routes the first selected event by
 * topic to the event handler, and the compile item requests compile information for notify events.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.events;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.BidiHashMap;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.handlers.GetCompileInfoHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ColumnChooser;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.HostServicesEventHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.HostServicesEventHistory;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.JesMessageParser;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.hostservices.hostexplorer.views.PersistableColumnMetadata;
import com.elnetec.frameworks.hostservices.hostexplorer.views.PersistableTableView;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Shows the events recorded in the host services event history.
 */
public class EventHistoryView extends PersistableTableView implements IPropertyChangeListener
{
	private final static HostServicesLogger logger = new HostServicesLogger(EventHistoryView.class);

	public final static String ID = "com.elnetec.frameworks.hostservices.hostexplorer.views.events.EventHistoryView";

	private TableViewer m_tableViewer;
	private Table m_table;

	private Action m_refreshAction;
	private Action m_openAction;
	private Action m_preferencesAction;
	private Action m_chooseColumnAction;
	private Action m_clearAction;
	private ActionContributionItem m_showCompileDiagnosticsContributionItem;

	private EventHistoryViewComparator m_eventHistoryViewComparator;

	/**
	 * Viewer input; created on the first load and afterwards cleared and refilled, so the same
	 * list instance stays the input.
	 */
	private List<HostServicesEvent> m_events = null;

	/**
	 * Column keys with their default widths, in preference order; cleared at the start of each
	 * setupEventTable.
	 */
	private final List<ColumnInfo> m_columnList = new ArrayList<ColumnInfo>();
	/**
	 * Held so that createColumnSelectionListener hands the same instance to every column.
	 */
	private SelectionAdapter m_columnSelListener;
	private IDoubleClickListener m_tableDblClkListener;
	/**
	 * Maps each internal column key such as "Date" to its localized header text.
	 * updateTableColumns and the column chooser translate through it, while getColumnText matches
	 * headers back against the localized strings.
	 */
	private final BidiHashMap<String, String> m_columnNameMap = new BidiHashMap<String, String>();

	/**
	 * Internal column key and its initial pixel width.
	 */
	private class ColumnInfo
	{
		public String m_name;
		public int m_size;

		public ColumnInfo(String name, int size)
		{
			m_name = name;
			m_size = size;
		}
	}

	/**
	 * Order matters here. The table must exist before actions, menus and columns are built. The
	 * comparator is attached before events load, and restoreTableState runs only after the columns
	 * exist.
	 */
	public void createPartControl(Composite parent)
	{
		m_tableViewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		m_tableViewer.setContentProvider(new ArrayContentProvider());

		m_tableViewer.addDoubleClickListener(createDoubleClickListener());

		// Hash lookup maps elements to rows by equals/hashCode, so shown events need stable hash
		// codes.
		m_tableViewer.setUseHashlookup(true);

		m_table = m_tableViewer.getTable();

		createActions();
		createToolbar();
		createContextMenu();
		setupEventTable();

		m_eventHistoryViewComparator = new EventHistoryViewComparator();

		// Sort the table with the comparator
		m_tableViewer.setComparator(m_eventHistoryViewComparator);
		m_eventHistoryViewComparator.setTableViewer(m_tableViewer);

		// Set up to know when the persisted column preference changes.
		HostExplorerUIActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);

		loadEvents();

		restoreTableState(m_table);

		m_tableViewer.refresh();
	}

	public void setFocus()
	{

	}

	/**
	 * Reloads from the history singleton; the Refresh action also calls this.
	 */
	public void refresh()
	{
		loadEvents();
	}

	/**
	 * Copies the history into m_events instead of using that list directly, so the viewer only
	 * sees history changes on the next load. Any failure is logged and reported in a dialog, and
	 * m_events keeps whatever was copied before the failure.
	 */
	private void loadEvents()
	{
		try
		{
			// Clearing in place keeps the list that the viewer may already hold as its input.
			if (m_events != null)
			{
				m_events.clear();
			} else
			{
				m_events = new ArrayList<HostServicesEvent>();
			}

			List<HostServicesEvent> eventList = HostServicesEventHistory.getInstance().getEventHistory();
			for (HostServicesEvent hsEvent : eventList)
			{
				m_events.add(hsEvent);
			}

			m_tableViewer.setInput(m_events);
			// Passing true also refreshes the labels of rows that already exist.
			m_tableViewer.refresh(true);
		} catch (Exception ex)
		{
			logger.error("An exception occurred loading events from the events history file.", ex);
			MessageDialogs.getInstance().showException(HostExplorerMessages.eventhistoryview_event_load_error, ex,
					HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
	}

	/**
	 * Create the <code>Action</code>s in the application
	 */
	private void createActions()
	{
		ElnetecImages cpwrImages = ElnetecImages.getInstance();
		HostExplorerImages heImages = HostExplorerImages.getInstance();

		m_openAction = new Action(HostExplorerMessages.eventhistoryview_action_open) {
			@Override
			public void run()
			{
				HostServicesEvent hsEvent = getFirstSelectedHostServicesEvent();
				if (hsEvent != null)
				{
					processSeletedEvent(hsEvent);
				}
			}
		};
		// Open has no icon and is only added to the context menu, when the first selected element
		// is an event.
		initializeAction(m_openAction, null, null, true);
		
		// Wrapped in a contribution item so setContextMenuEnablement can toggle its visibility
		// rather than its enablement.
		Action action = new Action(HostExplorerMessages.eventhistoryview_action_show_compile_messages)
		{
			@Override
			public void run()
			{
				HostServicesEvent hsEvent = getFirstSelectedHostServicesEvent();
				if (hsEvent != null)
				{
					getCompileInfo(hsEvent);
				}
			}
		};
		
		ImageDescriptor enabledImgDesc = heImages.getImageDescriptor("IMGDESC_JES_GET_COMPILE_INFO"); //$NON-NLS-1$
		
		initializeAction(action, enabledImgDesc, null, true);
		
		m_showCompileDiagnosticsContributionItem = new ActionContributionItem(action);

		m_refreshAction = new Action(HostExplorerMessages.eventhistoryview_action_refresh) {
			@Override
			public void run()
			{
				refresh();
			}
		};
		enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_REFRESH"); //$NON-NLS-1$
		ImageDescriptor disabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_REFRESH_DISABLED"); //$NON-NLS-1$
		initializeAction(m_refreshAction, enabledImgDesc, disabledImgDesc, true);

		m_preferencesAction = new Action(HostExplorerMessages.eventhistoryview_action_preferences) {
			@Override
			public void run()
			{
				// Open the Host Services page in the Preferences.
				HostServicesPreferencesAction preferencesAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.NOTIFICATION, HostServicesPreferencesAction.NOTIFICATION);
				preferencesAction.run();
			}
		};
		initializeAction(m_preferencesAction, null, null, true);

		m_chooseColumnAction = new Action(HostExplorerMessages.columnchooser_action) {
			@Override
			public void run()
			{
				ColumnChooser colChooser = new ColumnChooser(HostExplorerMessages.eventhistory_columnchooser_title, null,
						HostExplorerMessages.eventhistory_columnchooser_customize_msg);
				// Passes both preference keys and the key-to-header map; a change to the
				// shown-columns key is then handled by propertyChange.
				colChooser.setPreferenceInfo(HostExplorerUIActivator.getDefault().getPreferenceStore(), "eventHistoryAvailableColumns", "eventHistoryShownColumns",
						m_columnNameMap);
				colChooser.open();
			}
		};
		enabledImgDesc = cpwrImages.getImageDescriptor("IMGDESC_COLUMN_CHOOSER"); //$NON-NLS-1$
		initializeAction(m_chooseColumnAction, enabledImgDesc, null, true);

		m_clearAction = new Action(HostExplorerMessages.eventhistoryview_action_clear) {
			@Override
			public void run()
			{
				// The stored history is cleared first, so the reload that follows shows an empty
				// table.
				HostServicesEventHistory.getInstance().clearEventHistory();
				loadEvents();
			}
		};
		enabledImgDesc = heImages.getImageDescriptor("IMGDESC_CLEAR_HISTORY"); //$NON-NLS-1$
		initializeAction(m_clearAction, enabledImgDesc, null, true);
	}

	/**
	 * Initialize the appearance and state of the given action
	 * 
	 * @param action
	 *            action to be initialized
	 * @param enabledImageDesc
	 *            icon to be associated with given action, may be <code>null</code>
	 * @param disabledImageDesc
	 *            icon shown when the action is disabled, may be <code>null</code>
	 * @param enablement
	 *            indicates whether the given action should initially be enabled
	 */
	private void initializeAction(Action action, ImageDescriptor enabledImageDesc, ImageDescriptor disabledImageDesc,
			boolean enablement)
	{
		// The tooltip repeats the action's label text.
		action.setToolTipText(action.getText());
		if (enabledImageDesc != null)
		{
			action.setImageDescriptor(enabledImageDesc);
		}
		if (disabledImageDesc != null)
		{
			action.setDisabledImageDescriptor(disabledImageDesc);
		}
		action.setEnabled(enablement);
	}

	private void createToolbar()
	{
		IToolBarManager menuMgr = getViewSite().getActionBars().getToolBarManager();

		menuMgr.add(m_refreshAction);
		menuMgr.add(m_clearAction);
		menuMgr.add(new Separator());
		menuMgr.add(m_chooseColumnAction);
	}

	private void createContextMenu()
	{
		// Create menu manager.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// Each time the menu opens it is emptied and rebuilt by fillContextMenu, so its items can
		// depend on the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr)
			{
				fillContextMenu(mgr);
			}
		});

		// Create menu.
		Menu menu = menuMgr.createContextMenu(m_tableViewer.getControl());
		m_tableViewer.getControl().setMenu(menu);

		// Register menu for extension.
		getSite().registerContextMenu(menuMgr, m_tableViewer);
	}

	private void fillContextMenu(IMenuManager menuMgr)
	{
		IStructuredSelection selection = (IStructuredSelection) m_tableViewer.getSelection();
		// Event-specific items appear only when the first selected element is an event; with an
		// empty selection getFirstElement is null and only the general actions are shown.
		if (selection != null && selection.getFirstElement() instanceof HostServicesEvent)
		{
			menuMgr.add(m_openAction);
			menuMgr.add(m_showCompileDiagnosticsContributionItem);
			menuMgr.add(new Separator());
		}

		menuMgr.add(m_refreshAction);
		menuMgr.add(m_clearAction);
		menuMgr.add(new Separator());
		menuMgr.add(m_chooseColumnAction);
		menuMgr.add(m_preferencesAction);
	}

	/**
	 * Set the columns of the table to the columns read from the persisted preference, and set the default widths for the columns
	 */
	private void setupEventTable()
	{
		// Clearing first lets propertyChange call this method again without duplicating entries;
		// the map puts simply overwrite the existing keys.
		m_columnList.clear();

		m_columnNameMap.put("Date", HostExplorerMessages.eventhistoryview_column_name_eventdate); //$NON-NLS-1$
		m_columnNameMap.put("Source", HostExplorerMessages.eventhistoryview_column_name_eventtopic); //$NON-NLS-1$
		m_columnNameMap.put("Topic", HostExplorerMessages.eventhistoryview_column_name_eventuser); //$NON-NLS-1$
		m_columnNameMap.put("Host", HostExplorerMessages.eventhistoryview_column_name_eventhost); //$NON-NLS-1$
		m_columnNameMap.put("Description", HostExplorerMessages.eventhistoryview_column_name_eventdescription); //$NON-NLS-1$

		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		// Without a store, all five columns are shown in default order. Otherwise the preference
		// string decides, and createColumnInfo drops any names it does not recognize.
		if (store == null)
		{
			String[] columnNameArray = { "Date", "Source", "Topic", "Host", "Description" };
			createColumnInfo(columnNameArray);
		} else
		{
			String shownColumns = store.getString("eventHistoryShownColumns");
			String[] columnsToShow = HostServicesCommonUtilities.createStringArray(shownColumns);
			createColumnInfo(columnsToShow);
		}

		updateTableColumns();

		m_table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				setContextMenuEnablement(m_table.getSelection());
			}
		});

		// Set the header and lines visible
		m_table.setHeaderVisible(true);
		m_table.setLinesVisible(true);

		m_tableViewer.setLabelProvider(new EventHistoryLabelProvider(m_table));
	}

	/**
	 * Shows the compile diagnostics item only when a single compile job event is selected.
	 */
	protected void setContextMenuEnablement(TableItem[] selectedTableItems)
	{
		boolean isCompileJob = false;
		
		// Visible only when exactly one row is selected and that row is an event whose description
		// starts with the localized compile-job prefix; no selection or several rows hide it.
		if ((selectedTableItems.length == 1) && (selectedTableItems[0].getData() instanceof HostServicesEvent))
		{
			HostServicesEvent hsEvent = (HostServicesEvent)selectedTableItems[0].getData();
			String description = (String) hsEvent.getProperty("EVENT_DESCRIPTION");
			if (description != null)
			{
				if (description.startsWith(HostExplorerMessages.event_description_compile_job_prefix))
				{
					isCompileJob = true;
				}
			}
		}
		m_showCompileDiagnosticsContributionItem.setVisible(isCompileJob);
	}

	/**
	 * Create column info based on the preference value that should show the columns. This value is set using the column chooser
	 * dialog.
	 */
	private void createColumnInfo(String[] columnsNames)
	{
		// Names are matched without regard to case and stored in canonical form. Unknown names are
		// ignored, and a repeated name yields a repeated entry.
		for (String columnName : columnsNames)
		{
			if (columnName.equalsIgnoreCase("Date"))
			{
				m_columnList.add(new ColumnInfo("Date", 150));
			} else if (columnName.equalsIgnoreCase("Source"))
			{
				m_columnList.add(new ColumnInfo("Source", 120));
			} else if (columnName.equalsIgnoreCase("Topic"))
			{
				m_columnList.add(new ColumnInfo("Topic", 80));
			} else if (columnName.equalsIgnoreCase("Host"))
			{
				m_columnList.add(new ColumnInfo("Host", 200));
			} else if (columnName.equalsIgnoreCase("Description"))
			{
				m_columnList.add(new ColumnInfo("Description", 500));
			}
		}
	}

	/**
	 * Update the <code>Table</code>'s columns to match the list initialized with column information read from the preferences
	 */
	private void updateTableColumns()
	{
		// Existing columns are kept rather than recreated, in three passes: add the missing
		// columns, dispose the unlisted ones, then reorder. Columns are identified by their
		// displayed header text.
		List<String> oldColumns = new ArrayList<String>();
		for (TableColumn tableColumn : m_table.getColumns())
		{
			oldColumns.add(tableColumn.getText());
		}

		// Add new columns in the order read from preferences
		for (ColumnInfo colInfo : m_columnList)
		{
			String columnName = m_columnNameMap.get(colInfo.m_name);
			// Only columns not already present are created, so the default width applies to new
			// columns only.
			if (!oldColumns.contains(columnName))
			{
				TableColumn column = new TableColumn(m_table, SWT.NONE);
				column.setAlignment(SWT.LEFT);
				column.setText(columnName);
				// Attaches the internal, untranslated key to the column alongside its localized
				// header.
				column.setData(new PersistableColumnMetadata(colInfo.m_name));
				column.setWidth(colInfo.m_size);
				column.setMoveable(false);
				column.setResizable(true);

				column.addSelectionListener(createColumnSelectionListener());
			}
		}

		// Remove no longer needed columns.
		boolean columnFound;
		for (TableColumn tableColumn : m_table.getColumns())
		{
			columnFound = false;

			for (ColumnInfo colInf : m_columnList)
			{
				// This pass compares headers without regard to case, while the add pass relies on
				// an exact contains check.
				if (tableColumn.getText().equalsIgnoreCase(m_columnNameMap.get(colInf.m_name)))
				{
					columnFound = true;
					break;
				}
			}

			if (!columnFound)
			{
				tableColumn.dispose();
			}
		}

		// Update column order
		int index = 0;
		// The array is sized to the column count after removals, and each listed column
		// contributes its current index in list order. Example: table columns Date, Host,
		// Description with list order Host, Date, Description give ordering {1, 0, 2}.
		int[] ordering = new int[m_table.getColumnCount()];
		for (ColumnInfo colInf : m_columnList)
		{
			int order = getColumnOrder(m_columnNameMap.get(colInf.m_name));

			if (order >= 0)
			{
				ordering[index++] = order;
			}
		}
		m_table.setColumnOrder(ordering);
	}

	/**
	 * Returns the index of the column whose header equals the name exactly, or the column count if
	 * nothing matches. Any result not below m_columnList's size becomes -1, which
	 * updateTableColumns skips. Example: with 3 columns, 3 list entries and no match, the loop
	 * ends at 3, which turns into -1.
	 */
	private int getColumnOrder(String columnName)
	{
		int order = 0;

		for (int i = 0; m_table.getColumnCount() > i; i++)
		{
			if (columnName.equals(m_table.getColumn(i).getText()))
			{
				order = i;
				break;
			}
			order++;
		}

		if (order >= m_columnList.size())
		{
			order = -1;
		}

		return order;
	}

	private SelectionAdapter createColumnSelectionListener()
	{
		// Created lazily once and reused for every column.
		if (m_columnSelListener == null)
		{
			m_columnSelListener = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event)
				{
					// Header clicks are ignored until the comparator has been assigned; otherwise
					// the clicked column is passed to the comparator to sort by.
					if (m_eventHistoryViewComparator != null)
					{
						TableColumn column = (TableColumn) event.widget;
						m_eventHistoryViewComparator.sortColumn(column);
					}
				}
			};
		}
		return m_columnSelListener;
	}

	private IDoubleClickListener createDoubleClickListener()
	{
		// A new listener is built on each call; createPartControl adds it once.
		m_tableDblClkListener = new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event)
			{
				// If double click isn't on an entry, just return
				ISelection eventselection = event.getSelection();
				if (eventselection instanceof IStructuredSelection)
				{
					IStructuredSelection selection = (IStructuredSelection) eventselection;
					Object obj = selection.getFirstElement();
					if (obj instanceof HostServicesEvent)
					{
						processSeletedEvent((HostServicesEvent) obj);
					}
				}
			}
		};
		return m_tableDblClkListener;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		// Only the shown-columns key is acted on. The disposed check covers notifications that
		// arrive after the table is gone.
		if (event.getProperty().equals("eventHistoryShownColumns"))
		{
			if (!m_table.isDisposed())
			{
				setupEventTable();

				// Setting the same input again makes the viewer rebuild its rows against the new
				// column set.
				m_tableViewer.setInput(m_events);
			}
		}
	}

	/**
	 * Dispatches by topic: notify events open their job message in an editor, and copy-completion
	 * events reopen the copy dialog with their Properties payload. Any other topic, a null message
	 * or non-Properties data does nothing.
	 */
	private void processSeletedEvent(HostServicesEvent hsEvent)
	{
		// Handle the event that is selected.
		if ("HCI_NOTIFY_EVENT".equals(hsEvent.getTopic()))
		{
			String haspMessage = getEventMessage(hsEvent);
			if (haspMessage != null)
			{
				HostServicesEventHandler.getInstance().showJobInEditor(hsEvent, haspMessage);
			}
		} else if ("COPY_COMPLETION_EVENT".equals(hsEvent.getTopic()))
		{
			Object eventData = hsEvent.getProperty("COPY_DATA");
			if (eventData instanceof Properties)
			{
				HostServicesEventHandler.getInstance().showCopyDialog(hsEvent, (Properties) eventData);
			}
		}
	}

	/**
	 * A label provide for the event history table that generates the appropriate label text based on the value found in the
	 * HostServicesEvent event instance that is associated with the current row data.
	 */
	private class EventHistoryLabelProvider extends ColumnLabelProvider implements ITableLabelProvider
	{
		private final Table m_table;

		public EventHistoryLabelProvider(Table table)
		{
			m_table = table;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		/**
		 * Picks the value by comparing the header of the column at columnIndex with the localized
		 * column names, so headers have to stay equal to those messages. Unmatched columns and
		 * non-event elements yield null.
		 */
		@Override
		public String getColumnText(Object element, int columnIndex)
		{
			String text = null;
			if (element instanceof HostServicesEvent)
			{
				HostServicesEvent hsEvent = (HostServicesEvent) element;
				String colName = m_table.getColumn(columnIndex).getText();

				if (colName.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventtopic))
				{
					text = hsEvent.getTopic();
				}
				else if (colName.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventdate))
				{
					Date eventDate = hsEvent.getDate();
					if (eventDate != null)
					{
						// Short date with long time, in the default locale.
						text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(eventDate);
					}
				}
				else if (colName.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventhost))
				{
					IHostURI hostURI = hsEvent.getHostURI();
					if (hostURI != null)
					{
						IHostEx hostEx = null;
						// A failed lookup falls back to the URI's IP address authority, the same
						// as an unknown host.
						try {
							hostEx = HostManagerEx.getInstance().getHost(hostURI);
						} catch (HostServicesException e) {
							hostEx = null;
						}

						if (hostEx != null)
						{
							text = hostEx.getHostDisplayName();
						} else
						{
							text = hostURI.getIPAddressAuthority();
						}
					}
				}
				else if (colName.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventuser))
				{
					text = hsEvent.getUserID();
				}
				else if (colName.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventdescription))
				{
					// When there is no description, falls back to the event data, using the string
					// itself or toString() of any other non-null object.
					text = (String) hsEvent.getProperty("EVENT_DESCRIPTION");
					if (text == null)
					{
						Object dataObj = hsEvent.getProperty("EVENT_DATA");
						if (dataObj instanceof String)
						{
							text = (String) dataObj;
						}
						else if (dataObj != null)
						{
							text = dataObj.toString();
						}
					}
				}
			}
			return text;
		}
	}

	/**
	 * Returns null when the selection is empty or its first element is not an event; with several
	 * rows selected, only the first is used.
	 */
	private HostServicesEvent getFirstSelectedHostServicesEvent()
	{
		HostServicesEvent hsEvent = null;

		ISelection selection = m_tableViewer.getSelection();
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object firstElement = structuredSelection.getFirstElement();
			if (firstElement instanceof HostServicesEvent)
			{
				hsEvent = (HostServicesEvent)firstElement;
			}
		}

		return hsEvent;
	}
	
	/**
	 * Only notify events whose message parses as a compile job send a request, using the event's
	 * host URI and the parsed job name and id. Any exception is logged without showing a dialog.
	 */
	protected void getCompileInfo(HostServicesEvent hsEvent)
	{
		// Handle the event that is selected.
		if ("HCI_NOTIFY_EVENT".equals(hsEvent.getTopic()))
		{
			String haspMessage = getEventMessage(hsEvent);
			if (haspMessage != null)
			{
				try
				{
					JesMessageParser parser = new JesMessageParser(haspMessage);
					if (parser.isCompile())
					{
						IHostURI eventHostURI = hsEvent.getHostURI();
						GetCompileInfoHandler.getCompileInfo(eventHostURI, parser.getJobName(), parser.getJobID());
					}
				}
				catch (Exception e)
				{
					logger.error("An exception occurred getting compile information for the selected event.", e);
				}
			}
		}
	}
	
	/**
	 * Prefers the description property, then EVENT_DATA as a String or as the first element of a
	 * List; any other data type gives null.
	 */
	private String getEventMessage(HostServicesEvent hsEvent)
	{
		String haspMessage = (String) hsEvent.getProperty("EVENT_DESCRIPTION");
		if (haspMessage == null)
		{
			Object eventData = hsEvent.getProperty("EVENT_DATA");
			if (eventData instanceof String)
			{
				haspMessage = (String)eventData;
			}
			else if (eventData instanceof List)
			{
				@SuppressWarnings("unchecked")
				List<String> msgList = (List<String>)eventData;
				haspMessage = msgList.get(0);
			}
		}
		return haspMessage;
	}
	
	@Override
	public void dispose()
	{
		// Pairs with the addPropertyChangeListener in createPartControl, so the store stops
		// notifying this view once it is disposed.
		HostExplorerUIActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		super.dispose();
	}

	/**
	 * Saves the table state only when the part being closed is this view itself.
	 */
	public void partClosed(IWorkbenchPart part)
	{
		if (part == this)
		{
			saveTableState(m_table);
		}
	}
}
