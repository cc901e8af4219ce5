package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.DatasetDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A Facade for a list of datasets (sequential, PDS, and VSAM). Implements UI
 * for adding, editing, and removing datasets from the list.
 * 
 */
public abstract class AbstractDatasetListUtility extends Composite
{
    /**
     * Appended to the Add and Edit labels because those buttons open a dialog.
     */
    private static final String ELLIPSIS = "..."; //$NON-NLS-1$
    
	private Button m_addButton;
	private Button m_editButton;
	private Button m_removeButton;
	private Button m_removeAllButton;
	private Button m_moveUpButton;
	private Button m_moveDownButton;
	private Button m_validateButton;
	
	private Composite m_buttonComp;
	private SelectionListener m_buttonSelectionListener;
	
	private Table m_datasetTable;
	private TableViewer m_datasetViewer;

	private UpdateListener m_updateListener;
	private ValidateListener m_validateListener;
	
	/**
	 * One Event instance is reused and passed to the update listener after every button action.
	 */
	private final Event m_event;
	
	private GridData m_gridData;
	private GridLayout m_gridLayout;
	
	private final int m_datasetFilterStyle;
	private List<IZOSHostEx> hosts;
	private String m_noHostsMessage;

	// if this is true, we can add new hosts from within the dataset add/edit
	// dialog; it's only applicable for contexts where we know the Eclipse
	// environment is installed and we know the user is defining hosts for the
	// Eclipse workbench
	private final boolean m_allowHostConfig;
	
	private boolean m_allowRemoveAll = false;
	
	// if this is true, we allow moving datasets up/down within the list.
	private final boolean m_allowReordering;
    
    private boolean m_childResourceSelectionEnabled = false;
    private boolean m_childResourceRequired = false;
    
    private boolean isDdioTreatedAsVsam = false;
    private IValidator m_datasetValidator;
    
    /**
     * Sorts dataset names as plain strings. It is installed only when reordering is off, because a
     * sorter would override manual up and down moves.
     */
    private class DatasetListUtilityTableSorter extends ViewerSorter
    {
        private static final int DESCENDING = 1;
        
        // column we're currently sorted on
        private int currentColumnIndex = 0;
        
        // direction we're sorting
        private int direction;

        public DatasetListUtilityTableSorter()
        {
            super();
            this.currentColumnIndex = 0;
            this.direction = 0;
        }

        /**
         * Does the sort. If it's a different column from the previous sort, do
         * an ascending sort. If it's the same column as the last sort, then
         * reverse the sort order.
         */
        public void setColumn(int column)
        {
            // Called with the current column, this toggles direction between 0 and 1. The
            // constructor leaves the column at 0, so the first setColumn(0) sets direction to 1
            // (DESCENDING).
            if (this.currentColumnIndex == column)
            {
                // Same column as last sort; toggle the direction
                this.direction = 1 - this.direction;
            }
            else
            {
                // New column; do an ascending sort
                this.currentColumnIndex = column;
                this.direction = DESCENDING;
            }
        }

        public int compare(Viewer viewer, Object e1, Object e2)
        {
        	String node1 = (String) e1;
        	String node2 = (String) e2;
            int result = node1.compareTo(node2);
            // With direction 1 this returns node1.compareTo(node2), which is natural string order.
            // With direction 0 it returns the negated result. Elements must be Strings or the cast
            // fails.
            return (direction == DESCENDING) ? ((result != 0) ? result
                    : -result) : -result;
        }
    }

    private final List<String> datasetNames = new ArrayList<String>();
    private String m_contextKey = null;

    protected abstract TableViewer createTableViewer(Composite parent);
    
    protected AbstractDatasetListUtility(Composite parent, int datasetFilterStyle)
    {
    	this(parent, datasetFilterStyle, false);
    }
    
    public AbstractDatasetListUtility(Composite parent, int datasetFilterStyle, boolean allowHostConfig)
    {
    	this(parent, datasetFilterStyle, allowHostConfig, true);
    }
	
	public AbstractDatasetListUtility(Composite parent, int datasetFilterStyle, boolean allowHostConfig, boolean allowReordering)
	{
		super(parent, SWT.NONE);

		m_datasetFilterStyle = datasetFilterStyle;
		m_event = new Event();
		m_allowHostConfig = allowHostConfig;
		m_allowReordering = allowReordering;
		
		m_gridLayout = new GridLayout(2, false);
		m_gridLayout.marginHeight = 0;
		m_gridLayout.marginWidth = 0;
		m_gridLayout.horizontalSpacing = 10;
		setLayout(m_gridLayout);

		buildDatasetTable();
		buildButtonComposite();
	}

	/**
	 * Get an appropriate number of pixels to use as a height hint based on 
	 * the number of rows passed in
	 * 
	 * @param table the Table widget
	 * @param rows the number of rows to display
	 * @return an int representing the number of pixels
	 */
	public int getTableHeightHint(Table table, int rows)
	{
	    // Measures with the dialog font when the table still has the default font. This call
	    // changes the table's font as a side effect.
	    if (table.getFont().equals(JFaceResources.getDefaultFont()))
	    {
	        table.setFont(JFaceResources.getDialogFont());
	    }
	    
	    // For example, item height 20 and 5 rows gives 100, plus 4 one-pixel grid lines between
	    // rows, for 104.
	    int result = table.getItemHeight() * rows;
	    
	    if (table.getLinesVisible())
	    {
	        result += (table.getGridLineWidth() * (rows - 1));
	    }
	    
	    return result;
	}
	
    public void setRowsVisibleCount(int rowsVisibleCount)
    {
        // Assumes the table's container has GridData layout data. buildDatasetTable sets it.
        GridData gridData = (GridData) m_datasetTable.getParent().getLayoutData();
        gridData.verticalAlignment = SWT.TOP;
        gridData.grabExcessVerticalSpace = false;
        gridData.heightHint = getTableHeightHint(m_datasetTable,
            rowsVisibleCount);
        m_datasetTable.getParent().setLayoutData(gridData);
        layout();
    }
	
	private void buildDatasetTable()
	{
	    GridData gdTableContainer = new GridData(SWT.FILL, SWT.FILL, true,
            true);
        // One-pixel hints keep the table's preferred size from growing the container. Grab-excess
        // then sizes it to the space that is available.
        gdTableContainer.heightHint = 1;
        gdTableContainer.widthHint = 1;        
        FillLayout glTableContainer = new FillLayout();
        Composite tableContainer = SWTFactory.createComposite(this,
            gdTableContainer, glTableContainer);
	    
	    m_datasetViewer = createTableViewer(tableContainer);
	    m_datasetTable = m_datasetViewer.getTable();
	    m_datasetTable.setLinesVisible(true);
        m_gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		m_datasetTable.setLayoutData(m_gridData);

        TableColumn tableColumn = new TableColumn(m_datasetTable, SWT.NONE);
        tableColumn.setResizable(false);
        
		m_datasetViewer.setLabelProvider(new LabelProvider());
		m_datasetViewer.setContentProvider(new ArrayContentProvider());
        
        // make column as wide as table
        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        // TableColumnLayout must be set on the table's parent. With a single column, a weight of
        // 100 makes that column span the full width.
        m_datasetTable.getParent().setLayout(tableColumnLayout);
        tableColumnLayout.setColumnData(tableColumn, new ColumnWeightData(
            100));
        
		m_datasetTable.addSelectionListener(new SelectionAdapter()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e)
			{
				updateButtons();
			}
		});
		
        // Manual reordering and sorting are mutually exclusive. Only one of the two is set up.
        if (!m_allowReordering)
        {
            DatasetListUtilityTableSorter sorter = new DatasetListUtilityTableSorter();
            m_datasetViewer.setSorter(sorter);
            sorter.setColumn(0);
        }
	}
	
	private void buildButtonComposite()
	{
		m_gridData = new GridData(SWT.LEFT, GridData.FILL, false, true);
		m_gridLayout = new GridLayout();
		m_gridLayout.marginHeight = 0;
		m_gridLayout.marginWidth = 0;
		m_buttonComp = SWTFactory.createComposite(this, m_gridData, m_gridLayout);

		m_buttonSelectionListener = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Read before the action. Each branch may move it, and it is reapplied as the
				// selection at the end.
				int selectionIndex = m_datasetTable.getSelectionIndex();
				
				if (e.widget.equals(m_addButton))
				{
					DatasetDialog dialog = createDatasetDialog(null);
					dialog.setSettingsContext(m_contextKey);
					dialog.setDdioTreatedAsVsam(isDdioTreatedAsVsam);
					dialog.addDSNValidator(m_datasetValidator);
					
					if (dialog.open() == Window.OK)
					{
						List<String> dsnList = dialog.getDSNList();
						for (String dsn : dsnList)
						{
							// After a multi-name add, the selection ends on the last name added.
							selectionIndex = addDataset(dsn);
						}
					}
				}
				else if (e.widget.equals(m_editButton))
				{
					// Edit is enabled only when exactly one row is selected, so selectionIndex is
					// a valid row here.
					String dsn = (String)m_datasetTable.getItem(selectionIndex).getData();
					DatasetDialog dialog = createDatasetDialog(dsn);
					dialog.addDSNValidator(m_datasetValidator);
					
					if (dialog.open() == Window.OK)
					{
						List<String> dsnList = dialog.getDSNList();
						// If the dialog returns zero names or several names, the edited dataset is
						// removed and any returned names are added.
						if (dsnList.size() == 1)
						{
							replaceDataset(dsn, dsnList.get(0), selectionIndex);
						}
						else
						{
							removeDataset(dsn);
							for (String newDsn : dsnList)
							{
								selectionIndex = addDataset(newDsn);
							}
						}
					}
				}
				else if (e.widget.equals(m_removeButton))
				{
					TableItem[] selectedDatasets = m_datasetTable.getSelection();
					for (TableItem item : selectedDatasets)
					{
						String dsn = (String)item.getData();
						removeDataset(dsn);
					}
				}
				else if (e.widget.equals(m_removeAllButton))
				{
					// Clears both the backing list and the table rows so they stay consistent.
					datasetNames.clear();
					m_datasetTable.removeAll();
				}
				else if (e.widget.equals(m_moveUpButton))
				{
					// Move Up is enabled only when selectionIndex > 0, so selectionIndex - 1 is a
					// valid row.
					String moveUpDsn = (String)m_datasetTable.getItem(selectionIndex).getData();
					String moveDownDsn = (String)m_datasetTable.getItem(selectionIndex - 1).getData();
					
					// Swaps the two rows in place by replacing each element at the other's index.
					replaceDataset(moveUpDsn, moveDownDsn, selectionIndex);
					replaceDataset(moveDownDsn, moveUpDsn, selectionIndex - 1);
					
					selectionIndex = selectionIndex - 1;
				}
				else if (e.widget.equals(m_moveDownButton))
				{
					String moveDownDsn = (String)m_datasetTable.getItem(selectionIndex).getData();
					// Move Down is enabled only when the selection is not the last row, so
					// selectionIndex + 1 exists.
					String moveUpDsn = (String)m_datasetTable.getItem(selectionIndex + 1).getData();
					
					replaceDataset(moveUpDsn, moveDownDsn, selectionIndex + 1);
					replaceDataset(moveDownDsn, moveUpDsn, selectionIndex);
					
					selectionIndex = selectionIndex + 1;
				}
				else if (e.widget.equals(m_validateButton) && m_validateListener != null)
				{
					m_validateListener.handleValidate();
				}
				
				// notify update listener if one exists
				if (m_updateListener != null)
				{
					// Fires after every button action, including a cancelled dialog.
					m_updateListener.handleEvent(m_event);
				}
				
				m_datasetTable.setSelection(selectionIndex);
				updateButtons();
			}
		};
		
		m_addButton = createButton(m_buttonComp, HostExplorerMessages.title_add + ELLIPSIS, true);
		m_editButton = createButton(m_buttonComp, HostExplorerMessages.title_edit + ELLIPSIS, false);
		m_removeButton = createButton(m_buttonComp, HostExplorerMessages.title_remove, false);
		
		// m_allowRemoveAll is still false during construction. The Remove All button is added
		// later through setAllowRemoveAll.
		if (m_allowRemoveAll)
		{
			m_removeAllButton = createButton(m_buttonComp, HostExplorerMessages.title_remove_all, false);
		}
		
		if (m_allowReordering)
		{
			createButtonSeparator();
			
			m_moveUpButton = createButton(m_buttonComp, HostExplorerMessages.label_move_up, false);
			m_moveDownButton = createButton(m_buttonComp, HostExplorerMessages.label_move_down, false);
		}
	}
	
	protected DatasetDialog createDatasetDialog(String datasetName)
	{
		DatasetDialog dialog = new DatasetDialog(datasetName);
		
		// With host configuration allowed, hosts are reloaded on every dialog so that hosts added
		// in an earlier dialog appear. Otherwise the list is loaded once and cached. A null
		// response or HostServicesException yields an empty list.
		if (m_allowHostConfig || hosts == null)
		{
			try
			{
				IHostResponseEx getHostResponse = HostManagerEx.getInstance().getZOSHosts();
				if (getHostResponse != null)
				{
					hosts = getHostResponse.getZOSHostList();
				}
				else
				{
					hosts = new ArrayList<IZOSHostEx>();
				}
			}
			catch (HostServicesException e)
			{
				hosts = new ArrayList<IZOSHostEx>();
			}			
		}
		
		dialog.setAllowHostConfig(m_allowHostConfig);
		dialog.setHosts(hosts);
		dialog.setNoHostsMessage(m_noHostsMessage);
        dialog.setChildResourceSelectionEnabled(m_childResourceSelectionEnabled);
        dialog.setChildResourceRequired(m_childResourceRequired);
        dialog.setDatasetFilterStyle(m_datasetFilterStyle);
        // Passes the names currently in the table, in display order.
        dialog.setExistingDatasets(getDatasetList());
		
		return dialog;
	}

	private int addDataset(String dataset)
	{
	    // Don't allow duplicate datasets in the list
		int index = 0;
		// Duplicates are not added again. The existing row index is returned, and handleAdd still
		// runs.
		if (!datasetNames.contains(dataset))
		{
		    datasetNames.add(dataset);
		    
		    m_datasetViewer.add(dataset);
		}
		index = findItem(dataset);

        // Allow clients to do something when datasets are added
		handleAdd(dataset);
		return index;
	}
	
	/**
	 * Callback to perform additional processing when adding datasets; default
	 * implementation is empty.
	 * 
	 * @param element the dataset that was just added
	 */
	protected void handleAdd(Object element)
	{
	}
	
	private void removeDataset(String dataset)
	{
		datasetNames.remove(dataset);
		m_datasetViewer.remove(dataset);
	}
	
	private int replaceDataset(String oldDSN, String newDSN, int index)
	{	
	    // With a sorter, remove and re-add so the new name takes its sorted position. Without one,
	    // replace at the same index, which relies on datasetNames and the table rows being in the
	    // same order.
	    if (m_datasetViewer.getSorter() != null)
	    {
	        removeDataset(oldDSN);
	        addDataset(newDSN);
	    }
	    else
	    {
	        m_datasetViewer.replace(newDSN, index);
	        datasetNames.set(index, newDSN);
	    }
		
		return index;
	}
	
	private int findItem(String dsn)
	{
		// Returns 0 when no row's text matches.
		int index = 0;
		for (int i = 0; i < m_datasetTable.getItemCount(); i++)
		{
			TableItem item = m_datasetTable.getItem(i);
			if (dsn.equals(item.getText()))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Create button for the given parent compoiste with the given text and the 
	 * given enabled state
	 * 
	 * @param parent the Composite
	 * @param text the text
	 * @param enabled the enabled state
	 * @return the button widget
	 */
	private Button createButton(Composite parent, String text, boolean enabled)
	{		
		// Each button gets its own GridData, so m_gridData ends up holding the last button's data.
		m_gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
		Button button = SWTFactory.createPushButton(
				parent, m_gridData, text);
		button.setEnabled(enabled);
		// Every button shares one listener, which branches on the widget that fired the event.
		button.addSelectionListener(m_buttonSelectionListener);
		
		return button;
	}
	
	/**
	 * Update the button based on a datasets selection state
	 */
	private void updateButtons()
	{
		int selectionCount = m_datasetTable.getSelectionCount();
		int selectionIndex = m_datasetTable.getSelectionIndex();
		int datasetCount = m_datasetTable.getItemCount();
		
		boolean editEnablement = false;
		boolean removeEnablement = false;
		boolean moveUpEnablement = false;
		boolean moveDownEnablement = false;
		
		// -1 means nothing is selected, so Edit, Remove and the move buttons all stay disabled.
		if (selectionIndex != -1)
		{
			// user has made a selection; they can remove now
			removeEnablement = true;
			
			if (selectionCount == 1)
			{
				// user has only a single dataset selected; they can edit
				editEnablement = true;
				
				if (datasetCount > 1)
				{
					// they can only move up/down if the selected dataset is not
					// already the first/last item
					if (selectionIndex > 0)
					{
						moveUpEnablement = true;
					}

					if (selectionIndex < datasetCount - 1)
					{
						moveDownEnablement = true;
					}
				}
			}
		}
		
		m_editButton.setEnabled(editEnablement);
		m_removeButton.setEnabled(removeEnablement);
		
		if (m_removeAllButton != null)
		{
			// Remove All and Validate depend only on the table having rows, not on the selection.
			m_removeAllButton.setEnabled(datasetCount > 0);
		}
		
		if (m_validateButton != null)
		{
			m_validateButton.setEnabled(datasetCount > 0);
		}
		
		// The move buttons are created together, so checking one covers both.
		if (m_moveUpButton != null)
		{
			m_moveUpButton.setEnabled(moveUpEnablement);
			m_moveDownButton.setEnabled(moveDownEnablement);
		}
	}

	/**
	 * Add an update listener
	 * 
	 * @param listener the listener
	 */
	public void addUpdateListener(UpdateListener listener)
	{
		// Only one listener is held. A second call replaces the first.
		m_updateListener = listener;
	}
	
	/**
	 * Add a validate listener
	 * 
	 * @param listener the listener
	 */
	public void addValidateListener(ValidateListener listener)
	{
		m_validateListener = listener;
	}

	
	public TableViewer getTableViewer()
	{
	    return m_datasetViewer;
	}
	
	public void setDatasetList(Collection<String> datasetList)
	{
		datasetNames.clear();
		
		for (String dataset : datasetList)
		{
			addDataset(dataset);
		}

		// The viewer's input becomes datasetNames itself, so later table contents follow this
		// list.
		m_datasetViewer.setInput(datasetNames);
        
        updateButtons();
	}
	
    public ArrayList<String> getDatasetList()
	{
        ArrayList<String> datasetList = new ArrayList<String>();
		
		// Built from the table rows, so the order is the displayed order, whether sorted or
		// manually reordered.
		for (TableItem item : m_datasetTable.getItems())
		{
			datasetList.add((String)item.getData());
		}
		
		return datasetList;
	}

	public Table getDatasetTable()
	{
		return m_datasetTable;
	}
	
	public void enableDatasetTable(boolean datasetTableFlag)
	{
		m_datasetTable.setEnabled(datasetTableFlag);
		// Only the table and the Add button change here. The other buttons keep the state set by
		// updateButtons.
		m_addButton.setEnabled(datasetTableFlag);
	}

	/**
	 * @param hosts the hosts to set
	 * @deprecated use setZosHosts instead;
	 */
	@Deprecated
	public void setHosts(List<IHostEx> hosts)
	{
		ArrayList<IZOSHostEx> zosHosts = new ArrayList<IZOSHostEx>();
		for (IHostEx host : hosts)
		{
			if (host instanceof IZOSHostEx)
			{
				zosHosts.add((IZOSHostEx)host);
			}
		}
		
		// If none of the given hosts is z/OS, the previous host list is kept.
		if (!zosHosts.isEmpty())
		{
			this.hosts = zosHosts;
		}
	}
	
	/**
	 * @param hosts the z/OS hosts to set
	 */
	public void setZosHosts(List<IZOSHostEx> hosts)
	{
		this.hosts = hosts;
	}
	
	/**
	 * @param noHostsMessage the noHostsMessage to set
	 */
	public void setNoHostsMessage(String noHostsMessage)
	{
		this.m_noHostsMessage = noHostsMessage;
	}

    /**
     * @param childResourceSelectionEnabled the child resource selection enabled state
     */
    public void setChildResourceSelectionEnabled(boolean childResourceSelectionEnabled)
    {
        m_childResourceSelectionEnabled = childResourceSelectionEnabled;
    }

    /**
     * @param childResourceRequired the childResourceRequired to set
     */
    public void setChildResourceRequired(boolean childResourceRequired)
    {
        this.m_childResourceRequired = childResourceRequired;
    }

	public void setAllowRemoveAll(boolean allowRemoveAll)
	{
		this.m_allowRemoveAll = allowRemoveAll;
		
		if(allowRemoveAll)
		{
			// Created only once. The button is appended at the end of the button column.
			if (m_removeAllButton == null)
			{
				m_removeAllButton = createButton(m_buttonComp, HostExplorerMessages.title_remove_all, false);
			}
		}
		else if (m_removeAllButton != null)
		{
			m_removeAllButton.dispose();
			m_removeAllButton = null;
		}
		
		// Needed so the layout picks up the button that was just created or disposed.
		this.layout(true);
	}

	public void setValidator(IValidator datasetValidator)
	{
		this.m_datasetValidator = datasetValidator; 
	}

	public void setContextKey(String contextKey)
	{
		this.m_contextKey = contextKey;
	}

	public void setDdioTreatedAsVsam(boolean isDdioTreatedAsVsam)
	{
		this.isDdioTreatedAsVsam = isDdioTreatedAsVsam;
	}
	
	public void addValidateButton()
	{
		// Repeated calls do nothing once the button exists.
		if (this.m_validateButton == null)
		{
			createButtonSeparator();
			m_validateButton = createButton(m_buttonComp, HostExplorerMessages.validate, false);
			this.layout(true);
		}
	}
	
    protected void createButtonSeparator()
    {
        GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING
            | GridData.FILL_HORIZONTAL);
        // Four pixels high, which gives a small gap between button groups.
        gridData.heightHint = 4;
        Label label = new Label(m_buttonComp, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.SHADOW_NONE);
        label.setLayoutData(gridData);
    }

	/**
	 * Enables or disablese the ability to add datasets
	 * 
	 * @param enable
	 */
	public void enableAddDatasets(boolean enable)
	{
		this.m_addButton.setEnabled(enable);
	}
}
