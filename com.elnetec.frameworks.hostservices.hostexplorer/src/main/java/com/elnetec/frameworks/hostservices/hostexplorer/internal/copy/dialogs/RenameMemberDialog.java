package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.CopyInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * 
 * This dialog will be executed to rename members. It will show a dialog, pre-populated with the current member name.
 * 
 *
 */
@SuppressWarnings("nls")
public class RenameMemberDialog extends ElnetecTitleAreaDialog
{
	private Text         m_newMemberText;
	private Button       m_okButton;
	private String       m_codePage;
	private String       m_datasetName;
	private String       m_newMemberValue;
	
	/**
	 * Constructor 
	 * 
	 * @param hostURI - the host URI
	 * @param datasetName
	 * @param memberName - original member name
	 */
	public RenameMemberDialog(IHostURI hostURI,
			                  String datasetName,
						      String memberName)
	{
		// Display.getCurrent() returns null off the UI thread, so this dialog must be constructed
		// on the SWT UI thread.
		super(Display.getCurrent().getActiveShell(),
			  HostExplorerMessages.move_copy_rename_member_dialog_title,
			  ElnetecImages.getInstance().getImageDescriptor("IMGDESC_DOCUMENT")); //$NON-NLS-1$

		setHelpAvailable(false);
		// The host code page is read once here and then used for every member name validation.
		m_codePage = CopyInternalUtilities.getCodePage(hostURI);
		m_datasetName = datasetName;
		// Holds the original name until OK accepts the input, so getMemberName returns the
		// original name after Cancel.
		m_newMemberValue = memberName;
	}

	/**
	 * Create the dialog's controls.
	 */
	protected Composite createDialogControls(Composite parent)
	{
		setTitle(HostExplorerMessages.move_copy_rename_member_dialog_title_area_title);
		setMessage(HostExplorerMessages.move_copy_rename_member_dialog_message);
		
		GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		
		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		SWTFactory.createLabel(parentComp, HostExplorerMessages.move_copy_details_dialog_dataset_name_label);
		SWTFactory.createLabel(parentComp, m_datasetName);
		
		SWTFactory.createLabel(parentComp, HostExplorerMessages.move_copy_rename_member_dialog_label_new_member);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_newMemberText = SWTFactory.createText(parentComp, gridData, true, 8);
	    m_newMemberText.setFocus();
	    // Every edit updates the OK button and refreshes the error message. The result of
	    // isInputValid is not used here; only its message side effect matters.
	    m_newMemberText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				enableButtons();
				isInputValid();
			}
	    });
				
		return parentComp;
	}

	/**
	 * Create the OK and Cancel buttons.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{    
		m_okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Copy data from this object's variables into the SWT widgets.
	 */
	protected void populateControls()
	{
		// A null member name leaves the field empty, which keeps OK disabled.
		if (null != m_newMemberValue)
		{
			m_newMemberText.setText(m_newMemberValue);
		}
	}
	
	/**
	 * Perform any client-specific logic when the "OK" button is pressed.
	 */
	@Override
	protected void okPressed()
	{
		// Invalid input keeps the dialog open, with the error message set by isInputValid.
		if (isInputValid())
		{
			m_newMemberValue = m_newMemberText.getText().trim();
			super.okPressed();
		}
	}
	
	/**
	 * Determine if the current user input is valid.
	 * @return true if the user-specified member name is empty or valid
	 */
	private boolean isInputValid()
	{
		boolean isValid = true;
		String memberValue = m_newMemberText.getText().trim();
        // Clear any earlier error first so that a corrected name removes the stale message.
        setErrorMessage(null);
        // Input that is empty after trimming counts as valid here. Only a non-empty name is
        // checked against the code page.
        if (memberValue.length() > 0 && !ZOSNameValidator.getInstance().isValidMemberName(memberValue, m_codePage))
        {
        	setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.move_copy_rename_member_dialog_member_name_invalid_message, memberValue));	
        	isValid = false;
        }
		
		return isValid;
	}
	
	/**
	 * Create the dialog contents.
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		Control ctrl = super.createContents(parent);
		// JFace creates m_okButton inside super.createContents, so the initial enabled state can
		// only be set after that call returns.
		enableButtons();
		return ctrl;
	}

	/**
	 * Disable the "OK" button unless we have some/all values specified.
	 */
	private void enableButtons()
	{
		// The modify listener can fire before the button bar exists.
		if (null != m_okButton)
		{
			m_okButton.setEnabled(!m_newMemberText.getText().trim().isEmpty());
		}
	}
	
	/**
	 * Get the user-specified member value.
	 * 
	 * @return the user-specified member value.
	 */
	public String getMemberName()
	{
		return m_newMemberValue;
	}
}
