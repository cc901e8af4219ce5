/*
 * Lists the names of saved JES search requests, lets the user delete them, and reports which name
 * to open and whether to open it in a new view. createDialogControls builds the list and the
 * Delete button and fills the list from JesRequestManager. The list's selection listener and
 * createButtonsForButtonBar keep Delete, OK and the new-view button enabled only while an entry is
 * selected. buttonPressed records the first selected name and the new-view flag, and callers read
 * them through getOpenRequestName and isOpenInNewView after the dialog closes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model.JesRequestManager;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog which lets Job explorer users select previously created search requests for opening.
 * 
 */
public class OpenJesSearchDialog extends ElnetecTitleAreaDialog
{
	/**
	 * ID of the extra open-in-new-view button; buttonPressed branches on it, so it must differ
	 * from the IDs of the standard buttons.
	 */
	private static final int NEW_VIEW_BUTTON_ID = 1025;

	private ListViewer listViewer;
	private org.eclipse.swt.widgets.List requestsList;
	/**
	 * Supplies the saved names when the list is filled; the Delete handler creates its own
	 * manager.
	 */
	private JesRequestManager m_jesRequestManager = new JesRequestManager();
	private String m_openRequestName;       
	private boolean openInNewView;
	private Button deleteButton;

    public OpenJesSearchDialog(){
    	super(Display.getCurrent().getActiveShell(), HostExplorerMessages.jes_open_resource_as_dialog_shell_title, ElnetecImages.HOSTEXPLORER_ICON);     
	}
    
    
    private void init()
    {       
    	// Names are added in the order the manager returns them.
    	java.util.List<String> requests = m_jesRequestManager.getSavedSearchRequests();
    	for (String name : requests)
    	{
    		listViewer.add(name);
    	}		
    }
    
	private void updateButtonState()
	{
		// All three buttons share one state: enabled exactly when at least one list entry is
		// selected.
		boolean state = requestsList.getSelectionCount() > 0;
			this.deleteButton.setEnabled(state);
		getButton(OK).setEnabled(state);
		getButton(NEW_VIEW_BUTTON_ID).setEnabled(state);
	}
	
	@Override
	protected Composite createDialogControls(Composite parent)
	{
		// The toolkit is disposed together with the parent composite, so its resources last as
		// long as the dialog area.
		final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
		toolkit.adapt(parent);
		parent.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				toolkit.dispose();
			}
		});
		
		GridLayout gridLayoutS1 = (GridLayout) parent.getLayout();		
		gridLayoutS1.marginTop = 5;
	
    	//set the title bar text and message
    	setTitle(HostExplorerMessages.jes_save_search_request_dialog_title);
        setMessage(HostExplorerMessages.jes_save_search_request_dialog_message);
        
        // main container
        GridData grpGridData = new GridData(SWT.FILL, SWT.FILL, true, true);       
	    GridLayout glGrpLayout = new GridLayout(2, false);	   	    	    
	    Composite grpSavedRequests = SWTFactory.createComposite(parent, grpGridData, glGrpLayout);	    
	    toolkit.adapt(grpSavedRequests);	    
		
		GridLayout grpSavedReqLayout = (GridLayout) grpSavedRequests.getLayout();
		grpSavedReqLayout.marginRight = 5;
		grpSavedReqLayout.marginLeft = 5;		
		grpSavedReqLayout.marginWidth = 0;

	    // requests list label
	    Label requestsListLabel = SWTFactory.createLabel(grpSavedRequests, HostExplorerMessages.jes_open_search_request_group_title);	    
	    requestsListLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
	    requestsListLabel.setBackground(grpSavedRequests.getBackground());
		
		listViewer = new ListViewer(grpSavedRequests,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);	// list of saved requests	
		requestsList = listViewer.getList();
		requestsList.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e){
				updateButtonState();
			}
			@Override
			public void widgetSelected(SelectionEvent e){
				updateButtonState();
			}
		});
		GridData requestsListGD = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);		
        requestsListGD.heightHint = 120; // fix height for list

		requestsList.setLayoutData(requestsListGD);	
				

        // Button group
        GridLayout gridLayout = new GridLayout(3, false);

		gridLayout.marginTop = 5;
		gridLayout.marginWidth = 10;                

		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
        gridData.heightHint = 175;

		// Delete removes each selected name from storage and from the list, then re-evaluates the
		// buttons against the changed selection.
		deleteButton = new Button(grpSavedRequests, SWT.NONE);

		deleteButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				JesRequestManager jmgr = new JesRequestManager();
				for (String name : getRequestListSelections())
				{
					jmgr.deleteSearchRequest(name);
					listViewer.remove(name);
				}
				updateButtonState();
			}
		});

		deleteButton.setText(HostExplorerMessages.jes_open_request_delete_button);

		setDeleteButtonLayoutData(deleteButton);

		// These calls replace the save-request title and message set earlier, so this dialog shows
		// the open-request texts.
		setTitle(HostExplorerMessages.jes_open_search_request_dialog_title);
        setMessage(HostExplorerMessages.jes_open_search_request_dialog_message);
		
		// Called last, once listViewer exists.
		init();
		return grpSavedRequests;
	}
	
	private void setDeleteButtonLayoutData(Button button)
	{
		GridData data = new GridData(256, 128, false, false);
		
		// The width is the larger of the standard dialog button width and the width the text
		// needs; for example, 75 px standard against 90 px needed gives 90 px.
		int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		data.widthHint = Math.max(widthHint, minSize.x);
		button.setLayoutData(data);
	}

	private String[] getRequestListSelections()
	{
		return requestsList.getSelection();
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		// Reset on every press, so Cancel or any other button leaves no name or new-view flag from
		// an earlier press.
		setOpenRequestName(null);
		setOpenInNewView(false);
                
        if (buttonId == IDialogConstants.OK_ID || buttonId == NEW_VIEW_BUTTON_ID){
        	String[] selects = getRequestListSelections();
        	// Only the first selected name is kept, even when several are selected.
        	if (selects != null && selects.length > 0){
        		setOpenRequestName(selects[0]);
        	}
        }
			
		if (buttonId == NEW_VIEW_BUTTON_ID)
		{	
			setOpenInNewView(true);
			// okPressed closes the dialog with the OK code, so callers cannot tell the two open
			// buttons apart by return code and must check isOpenInNewView.
			okPressed();
		}
		else
		{
			super.buttonPressed(buttonId);
		}
	}


	private void setOpenInNewView(boolean openInNewView)
	{
		this.openInNewView = openInNewView;
	}


	public boolean isOpenInNewView()
	{
		return openInNewView;
	}


	private void setOpenRequestName(String openRequestName)
	{
		m_openRequestName = openRequestName;
	}


	public String getOpenRequestName()
	{
		return m_openRequestName;
	}


    // Overrides	

    @Override
	protected void createButtonsForButtonBar(Composite parent){
		
    	// Created before the standard buttons, so it comes first in the bar; updateButtonState has
    	// to run after super, because it reads the OK button that super creates.
    	createButton(parent, NEW_VIEW_BUTTON_ID, HostExplorerMessages.jes_open_request_in_new_view, true);
		super.createButtonsForButtonBar(parent);	
		updateButtonState();
	}

}
