/*
 * Collects a new definition name and a template choice, then builds a new file mapping definition
 * as a copy of the chosen template. createDialogControls fills the template combo with the ids of
 * the definitions passed to the constructor, keeps each node as combo data under its id, and
 * preselects the one whose id is "DEFAULT". On OK, buttonPressed checks the name with a validator
 * built from the same list, requires a template, and stores the copy. The caller reads it through
 * getFileMappingDefinitionNode after the dialog closes. Any other button leaves the result null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileExtensionMappingUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that allows for the creation of new file mapping definition.
 */
public class NewZOSFileExtensionMappingDefinitionDialog extends ElnetecTitleAreaDialog 
{
	/**
	 * Result of the dialog; reset to null at the start of every button press, so it is non-null
	 * only after an OK press that passed both checks.
	 */
	private FileMappingDefinitionNode  fileMappingDefinitionNode;
	/**
	 * Existing definitions; used both to fill the template combo and to build the name validator.
	 * A null or empty list leaves the combo with no items.
	 */
	private final List<FileMappingDefinitionNode> currentMappingDefintions;
	private Text txtDefinitionName;
	private Combo cboCurrentDefintions;

	/**
	 * Constructor.
	 * @param currentMappingDefintions  List pass in with the current mapping definitions.
	 */
	public NewZOSFileExtensionMappingDefinitionDialog(List<FileMappingDefinitionNode> currentMappingDefintions) 
	{
		// Display.getCurrent() returns null off the UI thread, so the dialog must be constructed
		// on the UI thread.
		super(Display.getCurrent().getActiveShell(),
				HostExplorerMessages.zosfileextensionmapping_newmappingdefinitiondialog_shell_title, 
				ElnetecImages.HOSTEXPLORER_ICON);
		setHelpAvailable(false);
		this.currentMappingDefintions = currentMappingDefintions;
	}

    protected Composite createDialogControls(Composite parent) 
    {
		setTitle(HostExplorerMessages.zosfileextensionmapping_newmappingdefinitiondialog_title);
		setMessage(HostExplorerMessages.zosfileextensionmapping_newmappingdefinitiondialog_message);
		
		// A one-column outer composite wraps a two-column grid, so each label sits to the left of
		// its control.
		Composite parentComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));
		
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginTop = 5;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite container = SWTFactory.createComposite(parentComp, gridData, gridLayout);
		
		// Create the definition name control.
		SWTFactory.createLabel(container, HostExplorerMessages.zosfileextensionmapping_newmappingdefinitiondialog_label_name);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		txtDefinitionName = SWTFactory.createText(null, container, gridData, false);
		
		// Create the template combo box control.
		SWTFactory.createLabel(container, HostExplorerMessages.zosfileextensionmapping_newmappingdefinitiondialog_label_template);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		cboCurrentDefintions = SWTFactory.createCombo(container, gridData);
		// With no definitions, the combo text starts blank, and the template check in
		// buttonPressed then rejects OK.
		if (currentMappingDefintions !=  null && currentMappingDefintions.size() > 0)
		{
			int index = 0;
			for(FileMappingDefinitionNode definitionNode : currentMappingDefintions)
			{	
				cboCurrentDefintions.add(definitionNode.getId());
				// Stores the node under its id so buttonPressed can find the chosen template from
				// the combo text; a repeated id overwrites the earlier node's data while both ids
				// stay listed.
				cboCurrentDefintions.setData(definitionNode.getId(), definitionNode);
				
				// If no definition has this id, nothing is selected and the combo text starts
				// blank; if several do, the last one stays selected.
				if (definitionNode.getId().equals("DEFAULT"))  //$NON-NLS-1$
				{
					// index grows in step with the add calls, so it is the position of the item
					// just added.
					cboCurrentDefintions.select(index);		
				}	
				index++;
			}
		}
		
		return parentComp;
	}

	/**
	 * Utility method that will set focus and select the text contents in the text control.
	 * @param txt  the text control to set focus and highlight.
	 */
	private void highlightAndFocus(Text txt)
	{
		// Selecting from 0 to the text length highlights the whole name, so the user can retype it
		// at once after an error.
		int start = 0;
		int end = txt.getText().length();
		txt.setSelection(start, end);
		txt.setFocus();
	}

	protected void buttonPressed(int buttonId) 
	{
		// Cleared first so that Cancel, or a failed check, never leaves a result from an earlier
		// press.
		setFileMappingDefinitionNode(null);
		
		if (buttonId == Dialog.OK) 
		{
			// Built on every press from the current list; IInputValidator returns null for valid
			// text and an error message otherwise.
			IInputValidator validator = ZOSFileExtensionMappingUtil.createMappingDefinitionIdValidator(currentMappingDefintions);
			
			String message = validator.isValid(txtDefinitionName.getText());
			if (message != null) 
			{
				highlightAndFocus(txtDefinitionName);
				setErrorMessage(message);
				// Returning before super.buttonPressed keeps the dialog open so the user can
				// correct the name.
				return;
			}
			
			// trim makes whitespace-only text count as no template.
			if (cboCurrentDefintions.getText().trim().length() == 0) 
			{
				cboCurrentDefintions.setFocus();
				setErrorMessage(HostExplorerMessages.zosfileextensionmapping_newmappingdefinitiondialog_error_message_template_required);
				return;
			}
			
			String definitionName = txtDefinitionName.getText();
			// Looks up the node stored under the combo text; text that matches no added id yields
			// null here.
			FileMappingDefinitionNode srcFileMappingDefinitionNode = (FileMappingDefinitionNode)cboCurrentDefintions.getData(cboCurrentDefintions.getText());
			FileMappingDefinitionNode newDefinitionNode = ZOSFileExtensionMappingUtil.createCopy(definitionName, srcFileMappingDefinitionNode);
			setFileMappingDefinitionNode(newDefinitionNode);
		}
		
		// For the standard OK and Cancel ids, the JFace superclass calls okPressed or
		// cancelPressed, which closes the dialog.
		super.buttonPressed(buttonId);
	}
	
	private void setFileMappingDefinitionNode(FileMappingDefinitionNode fileMappingDefinitionNode) 
	{
		this.fileMappingDefinitionNode = fileMappingDefinitionNode;
	}

	/**
	 * Return the file mapping definition node.
	 * @return  null if cancel / escape was chosen.
	 */
	public FileMappingDefinitionNode getFileMappingDefinitionNode()
	{
		// Null after Cancel, escape, or a press that failed validation.
		return fileMappingDefinitionNode;
	}
}
