/*
 * Asks for the name under which the current JES search parameters are saved. createDialogControls
 * lays out a label and a text field in a two-column container. On OK, buttonPressed checks the
 * text and stores it, and the caller reads it through getSavedRequestNameText after the dialog
 * closes. The result is null when the dialog was closed by any button other than OK.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog which allows users to save search parameters for JES
 *
 */
public class SaveJesSearchDialog extends ElnetecTitleAreaDialog
{
	/**
	 * Appended to the label text to form the field label.
	 */
	protected final String COLON = ":"; //$NON-NLS-1$

	private Text savedRequestName;

	/**
	 * Kept so that the required-name error message can name the field.
	 */
	private String resourceLabelText;
	/**
	 * Result read by the caller; it is non-null only after OK was pressed with a non-empty name.
	 */
	private String savedRequestNameText;

	/**
	 * Uses the active shell of the current display as parent, so the dialog must be created on the
	 * UI thread, where Display.getCurrent is not null.
	 */
	public SaveJesSearchDialog()
	{
		this(Display.getCurrent().getActiveShell(), HostExplorerMessages.save_resource_as_dialog_shell_title, ElnetecImages.HOSTEXPLORER_ICON);
	}

	
	/**
	 * Lets subclasses supply their own parent shell, title and image.
	 */
	protected SaveJesSearchDialog(Shell parentShell, String shellTitle, Image shellImage)
	{
		super(parentShell, shellTitle, shellImage);	
	}

	
	@Override
	protected Composite createDialogControls(Composite parent)
	{
		final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
		toolkit.adapt(parent);
		parent.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				toolkit.dispose();
			}
		});

    	//set the title bar text and message
    	setTitle(HostExplorerMessages.jes_save_search_request_dialog_title);
        setMessage(HostExplorerMessages.jes_save_search_request_dialog_message);     	
	    
		// Starts with three columns; after the container is created, its layout is set to two, one
		// column for the label and one for the text.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginTop = 5;
		gridLayout.marginWidth = 10;
                
		GridData gridData = new GridData(GridData.FILL, SWT.FILL, true, false);
        gridData.heightHint = 175;

               
        resourceLabelText = HostExplorerMessages.jes_label_save_request_name;
                
        // Container group
        gridData = new GridData(GridData.FILL, GridData.CENTER, true, false);
        Composite saveAsContainer = SWTFactory.createComposite(parent, gridData, gridLayout);

		GridLayout gridLayout2 = (GridLayout) saveAsContainer.getLayout();
		gridLayout2.marginRight = 5;
		gridLayout2.marginLeft = 5;               
		gridLayout2.marginWidth = 0;               
		gridLayout2.horizontalSpacing = 0;
		gridLayout2.numColumns = 2;

        GridData saveAsContainerGD = new GridData(SWT.FILL, SWT.FILL, false, false,1, 1);
		saveAsContainerGD.minimumHeight = 100;

		saveAsContainerGD.heightHint = 60; 
		saveAsContainer.setLayoutData(saveAsContainerGD);  
        toolkit.adapt(saveAsContainer);
                
        // Name
        Label saveAsLabel = SWTFactory.createLabel(saveAsContainer, resourceLabelText + COLON);
        saveAsLabel.setBackground(saveAsContainer.getBackground());

        // The layout data given at creation is replaced just below by one that stretches the field
        // across its column, indented 5 pixels from the label.
        savedRequestName = SWTFactory.createText(null, saveAsContainer, gridData, false);
        GridData gdSavedRequestName;
        gdSavedRequestName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);               

        gdSavedRequestName.horizontalIndent = 5;
        savedRequestName.setLayoutData(gdSavedRequestName);
		return saveAsContainer;
	}
	
	/**
	 * Title text for a group, which subclasses can override.
	 */
	protected String getGroupTitle()
	{
		return HostExplorerMessages.jes_save_search_request_group_title;
	}
	
	@Override
	protected void buttonPressed(int buttonId)
	{
		// Cleared on every press, so Cancel yields null.
		setSavedRequestName(null);
                
        if (buttonId == IDialogConstants.OK_ID)
        {
            // An empty name keeps the dialog open, puts the caret at the start of the field, and
            // shows an error that names the field through resourceLabelText.
            if(savedRequestName != null && savedRequestName.getText().length() == 0)
            {
            	savedRequestName.setSelection(0);
                savedRequestName.setFocus();
                setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.save_resource_as_dialog_errorMessage_resourceNameRequired,
                            resourceLabelText));
                return;
            }
            else if (savedRequestName != null && !isNameValid(savedRequestName.getText())) 
            {
					savedRequestName.setSelection(0, savedRequestName.getText().length());
					savedRequestName.setFocus();
                return;
            }

            if(savedRequestName != null)
            {
            	setSavedRequestName(savedRequestName.getText());
            }
        }

        // Reached only with an accepted name or a button other than OK; the superclass then
        // handles the press.
        super.buttonPressed(buttonId);
	}
	
	private boolean isNameValid(String text) {
		return (text != null && text.isEmpty() == false);
	}
	
	private void setSavedRequestName(String name)
	{
		savedRequestNameText = name;
	}


	public String getSavedRequestNameText() 
	{
		return savedRequestNameText;
	}


}
