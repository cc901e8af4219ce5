/*
 * Base dialog that lists the results of an action on host resources in a two-column table and lets
 * a subclass run that action from its default button. The constructor stores the table input and
 * calls initializeDialogSettings, which reads the input's first element to fill the target name,
 * the first column header and the resource type; createDialogControls later builds the table from
 * those fields. Selecting a row runs handleEvent, which stores the row's name in m_name and, when
 * a details button exists, loads the enqueue owner list from the row's response data. The details
 * button is enabled only when that list holds more than one owner, and detailPressed opens an
 * EnqueueDetailDialog for it, from the button or a double-click.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxb.HostServicesServerResponseData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.ResultsTableLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public abstract class ActionResourceDialog
	extends ElnetecTitleAreaDialog
	implements Listener
{
	/**
	 * Used only when initializeDialogSettings reports a caught exception.
	 */
	private static HostServicesLogger  m_logger = new HostServicesLogger(ActionResourceDialog.class);
	
	/**
	 * Button id of the action button and a return code that cancelPressed keeps; it differs from
	 * the JFace OK (0) and Cancel (1) ids.
	 */
	protected static final int ACTION = 2;

	protected Table       		m_table;
	protected TableViewer 		m_tableViewer;
	protected Button      		m_actionButton;
	protected Object      		m_tableInput;
	protected String      		m_actionTypeName;
	protected String      		m_actionTargetName;
	/**
	 * Set only when the input's first element is an ActionResourceNode; otherwise it stays at its
	 * default when the first column is created.
	 */
	protected String            sourceColumnHeader;
	/**
	 * Stays null unless the first element's source resolves to a HostServiceHostResourceNode with
	 * a non-null host resource.
	 */
	protected String			m_actionResourceType;
	protected boolean           m_withDetailButton = false;
	protected Button            m_detailButton;
	/**
	 * Refreshed on each selection when a details button exists; null when the row has no owner
	 * list or an empty one, which makes detailPressed do nothing.
	 */
	protected HostServicesEnqOwnerList m_jaxbEnqOwners;
	/**
	 * Suffix passed to the detail dialog: "." when no ActionResourceNode is selected, otherwise ":
	 * " followed by the node's name.
	 */
	protected String            m_name;
	
	
	/**
	 * Delegates with a null target name, which initializeDialogSettings replaces with the default
	 * resources label when the input's first element is an ActionResourceNode.
	 */
	protected ActionResourceDialog(Object tableInput,
						           String actionTypeName,
						           String shellTitle,
						           ImageDescriptor shellImageDescriptor)
	{
		this(tableInput,
			 actionTypeName,
			 null,
			 shellTitle,
			 shellImageDescriptor);
	}
	
	protected ActionResourceDialog(Object tableInput,
					               String actionTypeName,
					               String actionTargetName,
					               String shellTitle,
					               ImageDescriptor shellImageDescriptor)
	{
		this(tableInput, actionTypeName, actionTargetName, false, shellTitle, shellImageDescriptor);
	}
	
	/**
	 * Must run on the SWT UI thread, because Display.getCurrent() returns null elsewhere and the
	 * parent shell lookup would fail.
	 */
	protected ActionResourceDialog(Object tableInput,
			   					   String actionTypeName,
			   					   String actionTargetName,
			   					   boolean withDetailButton,
			   					   String shellTitle,
			   					   ImageDescriptor shellImageDescriptor)
	{
		super(Display.getCurrent().getActiveShell(),
			  shellTitle,
			  shellImageDescriptor);
			
		setHelpAvailable(false);
		
		m_tableInput = tableInput;
		m_actionTypeName = actionTypeName;
		m_actionResourceType = null;
		m_actionTargetName = actionTargetName;
		m_withDetailButton = withDetailButton;
		
		// Runs after the fields are assigned because it reads m_tableInput and m_actionTargetName;
		// no control exists yet, so it only sets fields that createDialogControls reads later.
		initializeDialogSettings();
	}

	/**
	 * Selection listener registered on the table in createDialogControls; it reads only the first
	 * selected row.
	 */
	public void handleEvent(Event e)
	{
	    ActionResourceNode resourceNode = null;
	    // Reset before the selection check so a name from an earlier row is not kept when nothing
	    // usable is selected.
	    m_name = ".";
		TableItem[] selection = m_table.getSelection();
		if (selection.length > 0) {
	        Object selectionData = selection[0].getData();
	        if (selectionData instanceof ActionResourceNode) {
	            resourceNode = (ActionResourceNode) selectionData;
	        }
	        if (resourceNode != null) {
	           m_name = ": "+resourceNode.getName();
	        }
		}
		
	    if (m_withDetailButton) {
	        // Disabled first and re-enabled only for two or more owners: a row with one owner
	        // leaves it disabled, a row with three enables it.
	        m_detailButton.setEnabled(false);
	        m_jaxbEnqOwners = getEnqueue();
	        if (m_jaxbEnqOwners != null && !m_jaxbEnqOwners.getHostServicesEnqOwner().isEmpty()) {
	            List<HostServicesEnqOwner> hsEnqOwnerList = m_jaxbEnqOwners.getHostServicesEnqOwner();
	            // if more than one owner display, widget enabled
	            if (hsEnqOwnerList.size() != 1)
	                m_detailButton.setEnabled(true);
	        } else {
	            // An empty list is stored as null so that detailPressed skips opening the dialog.
	            m_jaxbEnqOwners = null;
	        }
	    }
	}
	
	/**
	 * Runs actionPressed on the UI thread with a busy cursor shown until it returns.
	 */
	private void performActionPressed()
	{
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			public void run() {
				ActionResourceDialog.this.actionPressed();
			}
		});
	}
	
	/**
	 * Subclasses perform the action here; it is reached from the action button through
	 * performActionPressed.
	 */
	protected abstract void actionPressed();
	
	/**
	 * A return code already set to ACTION is kept, so closing after the action reports ACTION
	 * rather than CANCEL.
	 */
	protected void cancelPressed()
	{
		if (getReturnCode() != ACTION) {
				setReturnCode(CANCEL);
		}
		
		close();
	}

	/**
	 * Buttons are added in order: the optional details button, the default action button, then
	 * Cancel.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		if (m_withDetailButton) {
			String detailsButtonText = HostExplorerMessages.details+"...";
			// Starts disabled; handleEvent enables it once a row with several owners is selected.
			m_detailButton = createButton(parent, IDialogConstants.DETAILS_ID, detailsButtonText, false);
			m_detailButton.setEnabled(false);
			SelectionAdapter detailButtonListener = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e){
						detailPressed();
						m_detailButton.setEnabled(true);
	     			}
	     	};
	     	m_detailButton.addSelectionListener(detailButtonListener);
		}
		
		// The action button's listener calls performActionPressed directly.
		m_actionButton = createButton(parent, ACTION, m_actionTypeName, true);
		SelectionListener selListener = new SelectionAdapter() {
			public void widgetSelected (SelectionEvent e) {
				performActionPressed();
			}
		};
		m_actionButton.addSelectionListener(selListener);
		
		// Using the CANCEL id lets the dialog route this button to cancelPressed above.
		createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Returns the owner list stored in the first selected row's response data map under the class
	 * name of HostServicesEnqOwnerList; it yields null when nothing is selected, the row is not an
	 * ActionResourceNode, the response data has another type, or the map lacks that key.
	 */
	protected HostServicesEnqOwnerList getEnqueue() {
	    HostServicesEnqOwnerList jaxbEnqOwnersLocal = null;

	    TableItem[] selection = m_table.getSelection();
	    if (selection.length > 0) {
	        Object selectionData = selection[0].getData();
	        if (selectionData instanceof ActionResourceNode) {
	            ActionResourceNode resourceNode = (ActionResourceNode) selectionData;
	            Object resourceNodeData = resourceNode.getResponseData();
	            if (resourceNodeData instanceof HostServicesServerResponseData) {
	                HostServicesServerResponseData respData = (HostServicesServerResponseData)resourceNodeData;
	                jaxbEnqOwnersLocal = (HostServicesEnqOwnerList)respData.getMap().get(HostServicesEnqOwnerList.class.getName());
	            }
	        }
	    }
	    return jaxbEnqOwnersLocal;
	}
	
	protected Composite createDialogControls(Composite parent)
	{
		setTitle(m_actionTypeName+" "+m_actionTargetName);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		GridLayout gridLayout = new GridLayout(1, true);
		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite tableContainer = SWTFactory.createComposite(parentComp, gridData, null);
		
		// TableColumnLayout sizes the columns from their weights, so the table sits in its own
		// container.
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableContainer.setLayout(tableColumnLayout);
		
		m_table = new Table(tableContainer, SWT.FULL_SELECTION | SWT.BORDER | SWT.NO_SCROLL);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        m_table.setLayoutData(gridData);

        m_table.setHeaderVisible(true);
        m_table.setLinesVisible(true);
        
        // add a listener to the table
        m_table.addListener(SWT.Selection, this);

        String[] columnNames = {sourceColumnHeader,
        		                HostExplorerMessages.actionresource_label_results};
        // Extra width is split 20 to 80 between the two columns, and minimum widths of 100 and 300
        // dialog units are converted to pixels per column.
        int[] columnWeights = {20, 80};
		int[] columnMinWidths = {100, 300};

		for (int i = 0; i < columnNames.length; i++) {
			
			TableColumn column = new TableColumn(m_table, SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(false);
			column.setText(columnNames[i]);
			
	        tableColumnLayout.setColumnData(column,
	        		new ColumnWeightData(columnWeights[i], convertHorizontalDLUsToPixels(columnMinWidths[i])));
		}
        
        
        m_tableViewer = new TableViewer(m_table);
        
        // ArrayContentProvider turns each element of an array or collection input into a row whose
        // item data is that element, which is what handleEvent and getEnqueue read back.
        m_tableViewer.setContentProvider(new ArrayContentProvider());
        m_tableViewer.setLabelProvider(new ResultsTableLabelProvider());
        
        m_tableViewer.setInput(m_tableInput);
        
        m_tableViewer.addDoubleClickListener(new IDoubleClickListener()
            {
                public void doubleClick(DoubleClickEvent event) {
                	// Double-click opens details only in dialogs built with a details button, and
                	// detailPressed still needs an owner list from the selection.
                	if (m_withDetailButton)
                		detailPressed();
                }
            });
        
        // Set the size of the first column
        m_table.getColumn(0).pack();
        
		return (parentComp);
	}
	
	/**
	 * Only a List input is inspected, and only its first element; an empty list makes get(0)
	 * throw, which the catch below reports.
	 */
	protected void initializeDialogSettings()
	{
		try {			
			if (m_tableInput instanceof List<?>) {
				
				List<?> objList = (List<?>)m_tableInput;
				Object obj = objList.get(0);
				
				if (obj instanceof ActionResourceNode) {
					
					ActionResourceNode actionNode = (ActionResourceNode)obj;
					
					// Only the next statement depends on this check; the column header below is
					// set for every ActionResourceNode input.
					if ((m_actionTargetName == null) ||
						(m_actionTargetName.length() == 0))
						m_actionTargetName = HostExplorerMessages.actionresource_label_resources;
						
						sourceColumnHeader = HostExplorerMessages.actionresource_label_resource;
				
					Object actionData = actionNode.getData().resolveSource();
					if (actionData instanceof HostServiceHostResourceNode)
					{	
						HostServiceHostResourceNode treeNode = (HostServiceHostResourceNode)actionData;
						IHostResourceEx	hostResource =	treeNode.getHostResource();

						if (hostResource != null)
							m_actionResourceType = hostResource.getType();
					}
			  }
			}
		} catch (Exception e) {
					String[] msgArgs = new String[1];
					msgArgs[0] = m_actionTypeName;
					// The exception is shown in a dialog carrying this dialog's shell title and
					// image; construction then continues with whatever fields were already set.
					MessageDialogs.getInstance().showException(m_logger, e, getShellTitle(), getShellImage());
				}
	}
	
	protected void detailPressed() {
	    if (m_jaxbEnqOwners != null) {
	        EnqueueDetailDialog dialog = new EnqueueDetailDialog(m_jaxbEnqOwners, m_name);
	        dialog.open();
	    }
	}

	/**
	 * Shows the failure text as a warning in the title area, not through the error message slot.
	 */
	protected void setErrorMessage() {
        setMessage(HostExplorerMessages.actionresource_msg_results_failure, IMessageProvider.WARNING);
    }
    
    /**
     * Shows the success text as a plain title-area message.
     */
    protected void setSuccessMessage() {
        setMessage(HostExplorerMessages.actionresource_msg_results_success);
    }
	
}
