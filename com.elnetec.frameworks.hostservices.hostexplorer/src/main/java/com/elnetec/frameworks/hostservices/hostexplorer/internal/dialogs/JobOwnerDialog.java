/*
 * Shows two text fields, prefix and owner, prefilled from the values given to the constructor, and
 * hands the user's input back through getJobOwner and getJobPrefix. OK accepts the input only if
 * at least one field is non-blank, and it then stores both values trimmed and upper-cased. Cancel
 * sets both values to null, so callers can tell that no choice was made. A form toolkit created
 * along with the dialog styles the controls and is disposed once the dialog really closes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class JobOwnerDialog extends ElnetecTitleAreaDialog {
	
	/**
	 * Built from the current display when the dialog object is created, so the dialog must be
	 * constructed on the UI thread; close disposes it.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private String m_JobPrefix;
	private String m_JobOwner;

	private Text m_OwnerTextBox;
	private Text m_PrefixTextBox;
	
 	/**
 	 * Uses the active shell of the current display as parent; owner and prefix start as null, so
 	 * both fields open empty.
 	 */
 	public JobOwnerDialog()
	{
 		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.jobowner_dialog_shell_title,
 				HostExplorerImages.getInstance().getImage("IMG_JES_ICON")); //$NON-NLS-1$
 		setHelpAvailable(false);
 	}

	/**
	 * The values given here are copied into the text fields when createDialogControls runs; a null
	 * value leaves its field empty.
	 */
	public JobOwnerDialog(String jobOwner, String jobPrefix)
	{
		this();
		m_JobOwner = jobOwner;
		m_JobPrefix = jobPrefix;
	}

    /**
     * Requires a prefix or an owner; stores both in upper case and closes the dialog.
     * Otherwise an error message is shown and the dialog stays open.
     */
    @Override
	protected void okPressed()
    {
		boolean isValid = true;
 		// Trimming before the emptiness check means input of only spaces counts as empty; for
 		// example " ab " is stored as "AB".
 		String ownerText = m_OwnerTextBox.getText().trim().toUpperCase();
 		String prefixText = m_PrefixTextBox.getText().trim().toUpperCase();
 		
 		// The input is rejected only when both fields are blank; one filled field is enough, and
 		// the other is stored as an empty string, not as null.
 		if (((prefixText == null) || (prefixText.length() == 0)) &&
 		    ((ownerText == null) || (ownerText.length() == 0))) {
 			isValid = false;
			setErrorMessage(HostExplorerMessages.jobowner_msg_owner_missing);
 		}

 		if (isValid) {
 			m_JobOwner = ownerText;
 			m_JobPrefix = prefixText;

 			super.okPressed();
 		}
 	}
    
    /**
     * Closes dialog when using the Cancel button.
     * null is the value for no selection made.
     */
    @Override
	protected void cancelPressed()
    {
		m_JobOwner = null;
		m_JobPrefix = null;

		super.cancelPressed();
    }

	protected Composite createDialogControls(Composite parent)
	{
		Composite container;
		Composite parentComp;
		GridLayout gridLayout;
		GridData gridData;

		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		toolkit.adapt(parent, true, false);
		toolkit.paintBordersFor(parent);
			
		setTitle(HostExplorerMessages.jobowner_label_setowner);
		setMessage(HostExplorerMessages.jobowner_msg_enterowner);

		// define layout and content of the parent composite
		parentComp = SWTFactory.createComposite(parent,
			new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));

		gridLayout = new GridLayout(2, false);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true); 

		container = SWTFactory.createComposite(parentComp, gridData, gridLayout);

		SWTFactory.createLabel(toolkit, container, HostExplorerMessages.jobowner_label_prefix1);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_PrefixTextBox = SWTFactory.createText(toolkit, container, gridData, false);

		SWTFactory.createLabel(toolkit, container, HostExplorerMessages.jobowner_label_owner);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_OwnerTextBox = SWTFactory.createText(toolkit, container, gridData, false);

		// Places the caret after the prefilled text instead of selecting the whole text.
		if (m_JobOwner != null) {
            String mask = m_JobOwner;

			m_OwnerTextBox.setText(mask);
			m_OwnerTextBox.setSelection(mask.length());
		} else {
			m_OwnerTextBox.setText(""); //$NON-NLS-1$
		}

		if (m_JobPrefix != null) {
            String mask = m_JobPrefix;

			m_PrefixTextBox.setText(mask);
			m_PrefixTextBox.setSelection(mask.length());
		} else {
			m_PrefixTextBox.setText(""); //$NON-NLS-1$
		}

		return parentComp;
	}

    public String getJobOwner()
    {
    	return m_JobOwner;
    }

    public String getJobPrefix()
    {
    	return m_JobPrefix;
    }

    @Override
	public boolean close()
    {
    	// If the base class refuses to close, the dialog stays up and its controls still use the
    	// toolkit, so the toolkit is disposed only after a real close.
    	boolean closed = super.close();
    	if (closed) {
    		toolkit.dispose();
    	}
    	return closed;
    }
}
