/*
 * Modal find-and-replace dialog that rewrites the pending new names of a list of resources in
 * place. The OK button is enabled only while the find field has text, and the dialog checks this
 * each time that field changes and again once the button bar exists. On OK, every occurrence of
 * the find text in each node's new name is replaced, and the dialog then closes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.List;

import org.apache.commons.lang.StringUtils;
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
 * Dialog that replaces a text in the new names of multiple resources at once.
 */
public class RenameAllDialog extends ElnetecTitleAreaDialog
{
	private Text m_findText;
	private Text m_replaceWithText;
	private Button m_okButton;
	private List<ActionResourceNode> m_resources;

	/**
	 * Uses the active shell of the current display, so it must be built on the UI thread. The list
	 * is kept as passed, so the renames show up in the caller's own nodes.
	 */
	public RenameAllDialog(List<ActionResourceNode> resources)
	{
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.move_copy_rename_all_dialog_title, ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NEW_DOCUMENT"));
		setHelpAvailable(false);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		m_resources = resources;
	}

	protected Composite createDialogControls(Composite parent)
	{
		setTitle(HostExplorerMessages.move_copy_rename_all_dialog_title);
		setMessage(HostExplorerMessages.move_copy_rename_all_dialog_final_all_resources_matching_mask_message);
	
		GridLayout gridLayout = new GridLayout(2, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		SWTFactory.createLabel(parentComp, HostExplorerMessages.move_copy_rename_all_dialog_find_label);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		m_findText = SWTFactory.createText(parentComp, gridData, true, 44);
		m_findText.addModifyListener(new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// Re-checks the OK state on every keystroke in the find field.
				enableButtons();				
			}	
		});

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		SWTFactory.createLabel(parentComp, HostExplorerMessages.move_copy_rename_all_dialog_replace_with_label);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		m_replaceWithText = SWTFactory.createText(parentComp, gridData, true, 44);

		// The button bar is created after the dialog area, so m_okButton is still null here and
		// this call does nothing; createContents makes the real first check.
		enableButtons();

		return parentComp;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		m_okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed()
	{
		if (isValid())
		{
			String findValue = m_findText.getText();
			String replaceWithValue = m_replaceWithText.getText();
			
			// StringUtils.replace is case-sensitive and replaces every occurrence. For example,
			// "A.OLD.OLD" with find "OLD" and replace "NEW" becomes "A.NEW.NEW", and an empty
			// replace text deletes the matches.
			for (ActionResourceNode node : m_resources)
			{
				String value = StringUtils.replace(node.getNewName(), findValue, replaceWithValue);
				node.setNewName(value);
			}

		}

		super.okPressed();
	}

	private boolean isValid()
	{
		return true;
	}

	@Override
	protected Control createContents(Composite parent)
	{
		// Once super has built both the dialog area and the button bar, the OK button exists and
		// can start disabled when the find field is empty.
		Control ctrl = super.createContents(parent);
		enableButtons();
		return ctrl;
	}

	private void enableButtons()
	{
		if (m_okButton != null)
		{
			// An empty find field disables OK, so okPressed never runs with an empty search
			// string.
			m_okButton.setEnabled(!m_findText.getText().isEmpty());

		}
	}

}
