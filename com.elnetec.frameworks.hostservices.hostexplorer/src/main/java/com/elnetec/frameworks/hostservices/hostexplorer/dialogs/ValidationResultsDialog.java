package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerDatasetRecallHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerDatasetRecallHandlerEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.IHostExplorerDatasetRecallHandlerListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Shows resource names with their validation messages and closes with SWT.RETRY, SWT.IGNORE or
 * SWT.CANCEL as the return code. When a host is given, migrated rows can be recalled in place, and
 * their status column follows the recall events.
 */
public class ValidationResultsDialog extends ElnetecTitleAreaDialog implements IHostExplorerDatasetRecallHandlerListener
{
	private Table m_table;
	private Button m_cancelButton;
    
    private Button m_retryButton;
	private boolean m_enableRetry = true;	// default -to enabled = true
	
	private Button m_ignoreButton;
	
	private Button m_recallButton;
    
    private String m_title;
    private String m_message;
	
	/* These are the warning messages that are found and need to be presented.  The String that is the key
	 * is the resource name, and the String that is referenced by the key is user facing message that needs to be displayed
	 */
	private final Map<String,String> m_tableInputMap;
	/**
	 * Null means no recall host, and the Recall All button then stays disabled.
	 */
	private IHostURI m_recallHostUri = null;
	private String m_ignoreButtonLabel;
    
    private class ButtonSelectionAdapter extends SelectionAdapter
    {
        @Override
		public void widgetSelected(SelectionEvent e) 
        {
        	// Stays -1 if the event came from a widget other than these three buttons, and the
        	// dialog still closes with that code.
        	int buttonType = -1;            
            Button buttonPressed = (Button)e.widget;
            // Return codes are the SWT constants, not the IDialogConstants ids the buttons were
            // created with, so callers must compare against SWT.RETRY, SWT.IGNORE and SWT.CANCEL.
            if (buttonPressed.equals(m_cancelButton))
            	buttonType = SWT.CANCEL;
            else	// Retry button
            	if (buttonPressed.equals(m_retryButton))
            	buttonType = SWT.RETRY;
            else	// Ignore button
            	if (buttonPressed.equals(m_ignoreButton))
            	buttonType = SWT.IGNORE;
            
            actionPressed(buttonType);
        }
    }
    
    /**
     * Applies one recall status event to the table. It runs on the UI thread because it touches
     * widgets.
     */
    private class RecallStatusRunnable implements Runnable
    {
    	private HostExplorerDatasetRecallHandlerEvent m_recallEvent;
    	
		public RecallStatusRunnable(HostExplorerDatasetRecallHandlerEvent recallEvent)
    	{
    		m_recallEvent = recallEvent;
    	}

		@Override
		public void run()
		{
			// The dialog may already be closed when a late status event arrives.
			if(m_table.isDisposed())
				return;
			// Find table item to update
			String resourceName = m_recallEvent.getResource().getFileName();
			TableItem tableItems[] = m_table.getItems();
			TableItem eventRow = null;
			for(TableItem row : tableItems)
			{
				// Rows are matched on the resource name in column 0, and only the first row with
				// that exact name is updated.
				if(resourceName.equals(row.getText(0)))
				{
					eventRow = row;
					break;
				}
			}
			
			// Update Recall Column
			HostExplorerDatasetRecallHandler.RECALL_STATUS status = m_recallEvent.getStatus();
			// An event for a name not in the table changes no row, but the table is still redrawn
			// and the Recall button re-checked.
			if(eventRow != null)
			{
				switch (status)
				{
					// Scheduled and running both show the same recalling text.
					case SCHEDULED:
					case RUNNING:
						eventRow.setText(1, HostExplorerMessages.text_recalling);
						break;
					case DONE:
						eventRow.setText(1, HostExplorerMessages.text_recalled);
						break;
					case ERROR:
						eventRow.setText(1, HostExplorerMessages.resource_validation_review_recall_status_error);
						break;
					default:
						break;
				}
			}

			// Redraw table
			m_table.redraw();
			m_table.update();
			// A row whose status moved away from migrated no longer counts, so the button turns
			// off once nothing is left to recall.
			enableRecall();
		}
    }
    
    /**
	 * Recall button selection adapter that recalls the migrated resources listed in the table
	 */
	private class RecallSelectionAdapter extends SelectionAdapter
	{
		private final IHostURI m_hostUri;
		private final Composite m_parentComposite;
		private final ValidationResultsDialog m_recallEventListener;

		public RecallSelectionAdapter(IHostURI hostUri, Composite parentComposite, ValidationResultsDialog recallEventListener)
		{
			m_hostUri = hostUri;
			m_parentComposite = parentComposite;
			m_recallEventListener = recallEventListener;
		}

		@Override
		public void widgetSelected(SelectionEvent recallEvent)
		{
			// With no host the click does nothing.
			if(m_hostUri != null)
            {
				List<IHostResourceEx> recallList = new ArrayList<IHostResourceEx>();
				Map<String, IHostResourceToken> recallMap = new HashMap<String, IHostResourceToken>();
				
				// handle the table rows
				TableItem[] rows = m_table.getItems();
				// Only rows whose status reads as migrated are collected. A row that fails is
				// marked with the error status and skipped, and the remaining rows are still
				// handled.
				for(TableItem row : rows)
				{
					handleTableRow(row, recallList, recallMap);
				}
				
				// Call Recall Handler
				if(!recallList.isEmpty())
				{
					// No handler is created when nothing was collected. The listener is added
					// before execute so status events raised during the run reach this dialog.
					HostExplorerDatasetRecallHandler recallHandler = 
							new HostExplorerDatasetRecallHandler(recallList, m_hostUri);
					recallHandler.addListener(m_recallEventListener);
					
					recallHandler.execute();
				}
				
				// repaint the view
				m_parentComposite.redraw();
				m_parentComposite.update();
            }
		}

		/**
		 * Adds the row's resource to the recall list when its status text equals
		 * verifyds_msg_migrated, ignoring case.
		 */
		private void handleTableRow(TableItem row, List<IHostResourceEx> recallList, Map<String, IHostResourceToken> recallMap)
        {
			if(HostExplorerMessages.verifyds_msg_migrated.equalsIgnoreCase(row.getText(1)))
			{
				try
				{
					IHostResourceToken hostResourceToken = 
							HostResourceManagerEx.getInstance().createHostResourceToken(m_hostUri, 
									HostResourceURI.createInstance("file:///" + row.getText(0)), "ZOSFiles");
					
					recallMap.put(row.getText(0), hostResourceToken);
					recallList.add(HostResourceManagerEx.getInstance().getHostResource(hostResourceToken, false));
				}
				catch (URISyntaxException uriSyntaxException)
				{
					// The error status no longer matches the migrated text, so this row is not
					// tried again on a later click.
					row.setText(1, HostExplorerMessages.resource_validation_review_recall_status_error);
					Console.getInstance().showError(uriSyntaxException.getLocalizedMessage());
				}
				catch (HostServicesException hostServicesException)
				{
					row.setText(1, HostExplorerMessages.resource_validation_review_recall_status_error);
					Console.getInstance().showError(hostServicesException.getLocalizedMessage());
				}
			}
        }
	}
	
	/**
	 * Dialog will contain a table with two columns (Resource name, validation message)  
	 * 
	 * @param tableInputMap	The map keyed with the name of the resource and value of the validation failure
	 * message.
	 * @param theHostUri	Host used to recall migrated resources.
	 */
	public ValidationResultsDialog(Map<String,String> tableInputMap, IHostURI theHostUri)
	{
		this(tableInputMap, HostExplorerMessages.resource_validation_review_title_failed, 
				HostExplorerMessages.resource_validation_review_title, 
				HostExplorerMessages.resource_validation_review_msg_failed);
		// Must follow the delegated constructor, which sets the host to null.
		m_recallHostUri = theHostUri;
	}
	
	/**
	 * Constructor for instance of validation dialog with user-supplied parameters 
	 * for title area title and message, dialog shell title, and supplied input map
	 * 
	 * @param tableInputMap	The map keyed with the name of the resource that experienced the problem  
	 * @param shellTitle	Title for dialog's 'shell'.  
	 * @param title	Title for title area.
	 * @param message	Message to display in title area.
	 * @param theHostUri	Host used to recall migrated resources.
	 **/
	public ValidationResultsDialog(Map<String, String> tableInputMap, String shellTitle, String title, String message, IHostURI theHostUri)
	{
		this(tableInputMap, shellTitle, title, message);
		// Must follow the delegated constructor, which sets the host to null.
		m_recallHostUri = theHostUri;
	}
	
	/**
	 * Dialog will contain a table with two columns (Resource name, validation message)  
	 * 
	 * @param tableInputMap The map keyed with the name of the resource and value of the validation failure
	 * message.
	 */
	public ValidationResultsDialog(Map<String,String> tableInputMap) 
	{
		this (tableInputMap, 
				HostExplorerMessages.resource_validation_review_title_failed, 
				HostExplorerMessages.resource_validation_review_title, 
				HostExplorerMessages.resource_validation_review_msg_failed);
	}

	/**
	 * Constructor for instance of validation dialog with user-supplied parameters for title area title, message and shell title
	 * 
	 * @param tableInputMap	The map keyed with the name of the resource that experienced the problem  
	 * @param shellTitle	Title for dialog's 'shell'.  
	 * @param title	Title for title area.
	 * @param message	Message to display in title area.
	 */
	public ValidationResultsDialog(Map<String,String> tableInputMap, String shellTitle, String title, String message)
	{
		// Display.getCurrent() is null off the UI thread, so the dialog must be constructed on the
		// UI thread. Its parent is whichever shell is active at that moment.
		super(Display.getCurrent().getActiveShell(), shellTitle, Display.getCurrent().getSystemImage(SWT.ICON_WARNING));
		setHelpAvailable(false);
		m_tableInputMap = tableInputMap;
		m_ignoreButtonLabel = IDialogConstants.IGNORE_LABEL;
        m_title = title;
        m_message = message;
        
        // no recall button
        m_recallHostUri = null;
	}
	
	/**
	 * Builds a one-column grid holding the results table, the right-aligned Recall All button,
	 * then a separator. Subclasses append their controls below these.
	 */
	protected Composite createDialogControls(Composite parent) 
	{
		// Set title
        setTitle(m_title);
        setMessage(m_message);
        
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, true);
        Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);


		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);
		// TableColumnLayout sizes the columns, so the container holds only the table.
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableContainer.setLayout(tableColumnLayout);

		m_table = new Table(tableContainer, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.NO_SCROLL);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_table.setLayoutData(gridData);
		m_table.setHeaderVisible(true);
		m_table.setLinesVisible(true);

		String[] columnNames = {HostExplorerMessages.label_resource, HostExplorerMessages.label_status};
		// Both columns get equal weight, and each is at least 100 horizontal dialog units wide.
		int columnWeight = 50;
		int minColumnWidth = convertHorizontalDLUsToPixels(100);
		for(int i = 0; i < columnNames.length; i++)
		{
			TableColumn column = new TableColumn(m_table, SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(false);
			column.setText(columnNames[i]);
			tableColumnLayout.setColumnData(column, new ColumnWeightData(columnWeight, minColumnWidth));
		}

		// Rows must exist before enableRecall runs, because it scans them.
		setTableData();
		
		// place the recall button to the right
		gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		m_recallButton = SWTFactory.createButton(parentComp, gridData, HostExplorerMessages.cmd_label_recall_all, SWT.PUSH);
		m_recallButton.addSelectionListener(createRecallButtonAction(parentComp));
		// m_recallButton must be created before this call, since enableRecall uses it.
		enableRecall();
		
        // create a separator
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        Label separatorLabel = new Label(parentComp, SWT.SEPARATOR | SWT.HORIZONTAL);
        separatorLabel.setLayoutData(gridData);
		
		// Sizes the resource column to fit its names once the rows are in.
		m_table.getColumn(0).pack();
		
		return parentComp;
	}

	/**
	 * Subclasses may override this to give the Recall button a different action.
	 */
	protected SelectionAdapter createRecallButtonAction(Composite parentComp)
	{
		return new RecallSelectionAdapter(m_recallHostUri, parentComp, this);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
		SelectionAdapter selListener = new ButtonSelectionAdapter();
		
		// Retry and Ignore are not default buttons; Cancel is.
		m_retryButton = createButton(parent, IDialogConstants.RETRY_ID, IDialogConstants.RETRY_LABEL, false);
		m_retryButton.addSelectionListener(selListener);
		m_retryButton.setEnabled(m_enableRetry);

		// The label set through setIgnoreButtonLabel is read only here.
		m_ignoreButton = createButton(parent, IDialogConstants.IGNORE_ID, m_ignoreButtonLabel, false);
		m_ignoreButton.addSelectionListener(selListener);

		m_cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
		m_cancelButton.addSelectionListener(selListener);
	}
	
	/**
	 * The code is stored before closing so open() returns it.
	 */
	private void actionPressed(int returnCode)
	{
		setReturnCode(returnCode);
		super.close();
	}
	
	private void setTableData()
	{
		// Row order follows the map's key iteration. Column 0 holds the key, which recall matching
		// relies on.
		for(String resource : m_tableInputMap.keySet())
		{
			TableItem item = new TableItem(m_table, SWT.NONE);
			item.setText(new String[]{resource, m_tableInputMap.get(resource)});
		}
	}
	
	/**
	 * Enables Recall All only when a host is set and at least one row's status equals
	 * msg_verifyds_migrated, ignoring case. Otherwise the button is disabled.
	 */
	private void enableRecall()
	{
		// default = disabled
		m_recallButton.setEnabled(false);
		
		// check for Recall button rules - host has been set in advance
        if(m_recallHostUri != null)
        {
			// check the table rows
			TableItem[] rows = m_table.getItems();
			for(TableItem row : rows)
			{
				if(row.getText(1).equalsIgnoreCase(HostExplorerMessages.msg_verifyds_migrated))
				{
					// found one - enable and exit
					m_recallButton.setEnabled(true);
					break;
				}
			}
        }
	}

	/**
	 * Sets the text for the ignore button.
	 * 
	 * @param label The label for the ignore button.
	 */
	public void setIgnoreButtonLabel(String label)
	{
		// Takes effect only if called before the button bar is created, that is before the dialog
		// opens.
		m_ignoreButtonLabel = label;
	}

	// Updates the table on the UI thread when a recall status changes
	@Override
	public void recallStatusChanged(HostExplorerDatasetRecallHandlerEvent recallEvent)
	{
		// syncExec blocks the calling thread until the table update finishes on the UI thread.
		Display.getDefault().syncExec(new RecallStatusRunnable(recallEvent));
	}
}
