package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesUtilities;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.common.utilities.ZfsNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The RenameResourceDialog presents a dialog to rename a list of host resources.
 */
@SuppressWarnings({ "deprecation", "restriction" })
public class RenameResourceDialog extends ActionResourceDialog  {
	private static final HostServicesLogger logger = new HostServicesLogger(RenameResourceDialog.class);
	private static final int EDITABLE_COLUMN = 1;
	private static final String WINDOWS = "windows";
	private static final String UNIX = "unix";
	private static final String LINUX = "linux";
	private static final String Z_OS = "z/os";
	private static final String OS_390 = "os/390";
	private static final String ERROR_TYPE_FILE = "file";
	private static final String ERROR_TYPE_DIRECTORY = "directory";

	private TreeMap<String, ActionResourceNode> namesMap;
	// The adapter is kept in a field so it can be removed once the rename has run.
	private SelectionAdapter selectionAdapter;

	// this is the IHostURI associated with the selected resources to be worked on
	private final IHostURI hostURI;

	/**
	 * Constructs an instance of the RenameResourceDialog.
	 * @param pHostURI the IHostURI of the resources
	 * @param tableInput the initial input for the RenameResourceDialog
	 */
	public RenameResourceDialog(IHostURI pHostURI, List<ActionResourceNode> tableInput) {
		super(tableInput, HostExplorerMessages.title_rename, null, true,
				HostExplorerMessages.title_rename, ImageDescriptor.createFromImage(ElnetecImages.HOSTEXPLORER_ICON));
		this.hostURI = pHostURI;
	}

	/**
	 * This method implements actions to be performed when the dialog Rename OK button is pressed.
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.ActionResourceDialog#actionPressed()
	 */
	@Override
	protected void actionPressed() {
		setErrorMessage(null);
		boolean errorOccurred = false;
		this.namesMap.clear();
		// The names are taken from the table rows as typed. Two rows given the same new name
		// share one entry, and the later row wins.
		for (TableItem tableItem : m_table.getItems()) {
			String typedName = tableItem.getText(EDITABLE_COLUMN);
			if (typedName.length() > 0) {
				this.namesMap.put(typedName, (ActionResourceNode) tableItem.getData());
			}
		}
		boolean validateSuccessful = inputIsValid();
		if (validateSuccessful) {
			// handle the renaming
			List<IHostResourceRenameEx> renameList = new ArrayList<IHostResourceRenameEx>();
			// map to reconcile the renamed elements with the responses
			Map<String, TableItem> tableList = new HashMap<String, TableItem>();
			String providerName = null;
			// create the list of host resources to rename
			for (TableItem tableItem : m_table.getItems()) {
				ActionResourceNode actionNode = (ActionResourceNode) tableItem.getData();
				Object actionData = actionNode.getData().resolveSource();
				// The typed name is stored on every row, including rows that are later skipped.
				actionNode.setNewName(tableItem.getText(EDITABLE_COLUMN));
				if (actionData instanceof HostServiceHostResourceNode) {
					HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)actionData;
					IHostResourceEx hostResource = resourceNode.getHostResource();
					if (hostResource != null) {
						IHostResourceRenameEx resourceRename = HostServicesUtilities.createHostResourceRename(hostResource, actionNode.getNewName());
						// Empty names and unchanged names are left out of the request. Such rows
						// get no response, so their status is never set.
						if (resourceRename.getNewName().length() > 0 && !resourceRename.getName().equals(resourceRename.getNewName())) {
							renameList.add(resourceRename);
							// Responses are matched back to rows by URI string. A response whose
							// URI is not in this map is ignored.
							tableList.put(hostResource.getHostResourceURI().toString(), tableItem);
							// assume that these resources are located on the same provider
							if (providerName == null) {
								providerName = hostResource.getProviderName();
							}
						}
					}
				}
			}
			// rename the resources through the API and display the responses in the dialog table
			if (!renameList.isEmpty()) {
                try {
					// A HostServicesException fails the whole batch. No row status is updated, and
					// only the general error message is shown.
					List<IHostServicesResponse> responses = HostResourceManagerEx.getInstance().renameResources(this.hostURI, providerName, renameList);
					if (responses != null) {
						for (IHostServicesResponse response : responses) {
							TableItem tableItem = tableList.get(response.getHostResourceURI().toString());
							if (tableItem != null) {
								ActionResourceNode actionNode = (ActionResourceNode) tableItem.getData();
								actionNode.setResponseData(response.getData());
								int responseType = response.getType();
								// Only types 0 and 4 count as success and refresh the tree. Types
								// 12 and 16 set the error flag. Any other type only shows its
								// message and leaves errorOccurred unchanged.
								if (responseType == IHostServicesResponse.TYPE_INFO || responseType == IHostServicesResponse.TYPE_WARNING) {
									// refresh the affected tree nodes
									Object actionData = actionNode.getData().resolveSource();
									if (actionData instanceof HostServiceHostResourceNode) {
										HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)actionData;
										IGenerationDataGroupEx originalGdg = resourceNode.getHostResource().getGenerationDataGroup();
										IGenerationDataGroupEx newGdg = response.getRenamedHostResource().getGenerationDataGroup();
										IHostExplorerTreeNode parentNode = resourceNode.getParent();
										if (parentNode != null) {
											// The parent is refreshed first. handleRenamingGds
											// skips the original GDG node when it is this same
											// parent, so it is not refreshed twice.
											parentNode.refresh(true);
										}
										if (originalGdg != null) {
											// if renaming a GDG member, refresh the original and new parents if necessary
											handleRenamingGds(originalGdg, newGdg, parentNode);									
										} else if (newGdg != null){
											// the renamed resource became a GDG member
											HostServiceHostResourceNode newGdgNode = HostExplorerManager.getManager().getHostResourceNode(newGdg);
											if (newGdgNode != null){
												newGdgNode.refresh(true);
											}
										}
									}
									actionNode.setStatusText(response.getMessage());
								} else if (responseType == IHostServicesResponse.TYPE_ERROR) {
									// The resolved source must be an IHostExplorerTreeNode, or
									// this cast fails.
									HostExplorerUtilities.determineIfMigratedAndUpdateAsNecessary(response, (IHostExplorerTreeNode)actionNode.getData().resolveSource());
									errorOccurred = true;
									actionNode.setStatusText(response.getMessage());
								} else if (responseType == IHostServicesResponse.TYPE_EXCEPTION){
									HostExplorerUtilities.determineIfMigratedAndUpdateAsNecessary(response, (IHostExplorerTreeNode)actionNode.getData().resolveSource());
									String[] msgArgs = new String[] {String.valueOf(response.getReturnCode()), response.getReasonCode()};
									String detailMsg = ElnetecNLS.bind(HostExplorerMessages.actionresource_msg_return_code_reason_code, msgArgs);
									actionNode.setStatusText(response.getMessage() + "  " + detailMsg); //$NON-NLS-1$
									errorOccurred = true;
								} else {
									actionNode.setStatusText(response.getMessage());
								}
							}
						}
					}
				} catch (HostServicesException e) {
					MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
					errorOccurred = true;
				}
			}
		}
		// After any attempt that passed validation, the dialog becomes a read-only results view.
		// Cancel becomes Done, the action button is disabled, and column 1 shows results.
		if (validateSuccessful) {
			// report to the user the result
			if (errorOccurred) {
				setErrorMessage();   // set error message using the ActionResource default error message
			} else {
				setSuccessMessage();
			}
			getButton(IDialogConstants.CANCEL_ID).setText(HostExplorerMessages.label_done);
			m_actionButton.setEnabled(false);
			m_table.getColumn(EDITABLE_COLUMN).setText(HostExplorerMessages.actionresource_label_results);
			// Removing the adapter stops selection from opening new cell editors over the results.
			m_table.removeSelectionListener(selectionAdapter);
			setReturnCode(ACTION);
			m_tableViewer.refresh();
		}
		this.namesMap.clear();
	}

	/**
	 * Handles when a GDG member is involved in a rename.  Reconciles the renamed items against tree.
	 * @param originalGdg - the original gdg
	 * @param newGdg - the new GDG, may be null
	 * @param parentNode - the parent node
	 */
	private void handleRenamingGds(IGenerationDataGroupEx originalGdg, IGenerationDataGroupEx newGdg, IHostExplorerTreeNode parentNode){
		// refresh the original GDG node unless it is the parent that was already refreshed
		HostServiceHostResourceNode originalGdgNode = HostExplorerManager.getManager().getHostResourceNode(originalGdg);
		// This skips the original GDG when it is the parent that was just refreshed in
		// actionPressed.
		if (originalGdgNode != null && !originalGdgNode.equals(parentNode)){
			originalGdgNode.refresh(true);
		}

		if(newGdg != null){
			// The new GDG needs its own refresh only when the member moved to a different GDG.
			if(!newGdg.equals(originalGdg)){
				HostServiceHostResourceNode newGdgNode = HostExplorerManager.getManager().getHostResourceNode(newGdg);
				if (newGdgNode != null){
					newGdgNode.refresh(true);
				}
			}
		} else if (originalGdgNode != null) {
			// the renamed resource is no longer a GDG member
			Set<HostServiceFilterNode> parentFilters = originalGdgNode.getParentFilters();
			if (parentFilters != null){
				// refresh each parent filter
				Iterator<HostServiceFilterNode> filterParents = parentFilters.iterator();
				while (filterParents.hasNext()){
					HostServiceFilterNode filterNode = filterParents.next();
					filterNode.refresh(true);
				}					
				return;
			}
		}
	}

	/**
	 * This method implements action specific dialog controls.
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.ActionResourceDialog#createDialogControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createDialogControls(Composite parent) {
		Composite dialogComp = super.createDialogControls(parent);
		// modify some table controls
		setMessage(HostExplorerMessages.renameresources_dialog_msg_rename);
		m_table.getColumn(EDITABLE_COLUMN).setText(HostExplorerMessages.renameresources_dialog_label_newname);
		// set up a selection adapter for column 1 to allow user to edit the rename new names
		final TableEditor editor = new TableEditor(m_table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		editor.minimumWidth = 50;
		editor.minimumHeight = 17;

		selectionAdapter = new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				// Clean up any previous editor control
				Control oldEditor = editor.getEditor();
				// Only one editor overlays the table at a time, so any previous one is disposed
				// first.
				if (oldEditor != null) {
                    oldEditor.dispose();
                }

				// Identify the selected item
                TableItem item = (TableItem) e.item;
				if (item == null) {
                    return;
                }

				performTableSelection(editor, item);
			}
		};
		m_table.addSelectionListener(selectionAdapter);
		// select the first item
		TableItem tableItem = m_table.getItem(0);
		performTableSelection(editor, tableItem);
		return dialogComp;
	}

	/**
	 * This method implements dialog specific initialization.
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.ActionResourceDialog#initializeDialogSettings()
	 */
	@Override
	protected void initializeDialogSettings() {
		super.initializeDialogSettings();
		// namesMap must exist before the action button is pressed.
		this.namesMap = new TreeMap<String, ActionResourceNode>();
	}

	private void performTableSelection(final TableEditor editor, final TableItem item) {
		// The limit is 44 characters and upper case by default. PDS members and load modules allow
		// 8. Files and directories allow 256 and ZFS entries 255, both keeping mixed case.
		int maxNumChars = 44;  // default maximum number of characters
		boolean forceUpperCase = true;
		String actionType = "OTHER"; //$NON-NLS-1$
		ActionResourceNode actionNode = (ActionResourceNode) item.getData();
		if (actionNode != null) {
			actionType = actionNode.getType();
		}
		if (actionType.equals("PDSMEMBER") || actionType.equals("LOADMOD")) { //$NON-NLS-1$ //$NON-NLS-2$
			maxNumChars = 8;
		} else if (actionType.equals("File") || actionType.equals("Directory")) { //$NON-NLS-1$ //$NON-NLS-2$
			maxNumChars = 256;
			forceUpperCase = false;
		} else if (actionType.equals("ZFSFile") || actionType.equals("ZFSDirectory")) { //$NON-NLS-1$ //$NON-NLS-2$
			maxNumChars = 255;
			forceUpperCase = false;
		}
		final Text newEditor = SWTFactory.createText(m_table, null, forceUpperCase, maxNumChars);
		String prefillText = item.getText(EDITABLE_COLUMN);
		// If the row has no new name yet, the editor starts with the current name.
		if (StringUtils.isEmpty(prefillText)) {
			ActionResourceNode selectedResource = (ActionResourceNode) item.getData();
			prefillText = selectedResource.getName();
		}
		
		newEditor.setText(prefillText);

		Listener textListener = e -> {
		    final Text text = (Text) editor.getEditor();
		    String newName = text.getText();
		    ActionResourceNode selectedResource = (ActionResourceNode) item.getData();
		    String oldName = selectedResource.getName();
		    if (e.type == SWT.FocusOut) {
		        // user left the Text editor, update the row item with the new name if it was changed
		        if (!newName.equals(oldName)) {
		            item.setText(EDITABLE_COLUMN, newName);
		        }
		        text.dispose();
		    }
		    else if (e.type == SWT.Traverse) {
		        int nextItemIndex = 0;
		        TableItem nextItem = null;
		        TableItem[] items = m_table.getItems();
		        // get the current row index
		        for (int i = 0; i < items.length; i++) {
		            if (item.equals(items[i])) {
		                nextItemIndex = i;
		            }
		        }
		        switch (e.detail) {
		        // user pressed Return key, update the row item with the new name if it was changed
		        case SWT.TRAVERSE_RETURN:
		            if (!newName.equals(oldName)) {
		                item.setText(EDITABLE_COLUMN, newName);
		            }
		            // FALL THROUGH
		        case SWT.TRAVERSE_ESCAPE:
		            // user pressed Escape key, simply remove the Text editor
		            text.dispose();
		            // Cancelling the traversal keeps Return and Escape inside the cell editor
		            // instead of reaching the dialog's default or cancel handling.
		            e.doit = false;
		            break;
		        // user pressed Tab or Shift-Tab, make next row current for editing
		        case SWT.TRAVERSE_TAB_NEXT:
		            // next row to become current for editing
		            nextItemIndex++;
		            if (nextItemIndex == items.length) {
		                nextItemIndex = 0;
		            }
		            nextItem = m_table.getItem(nextItemIndex);
		            performTableSelection(editor, nextItem);
		            e.doit = false;
		            break;
		        case SWT.TRAVERSE_TAB_PREVIOUS:
		            // subtract one to get the previous row
		            nextItemIndex--;
		            // check if the current row is at top so wrap around
		            if (nextItemIndex == -1) {
		                nextItemIndex = items.length - 1;
		            }
		            nextItem = m_table.getItem(nextItemIndex);
		            performTableSelection(editor, nextItem);
		            e.doit = false;
		            break;
		        default:
		            break;
		        }
		    }
		};
		newEditor.addListener(SWT.FocusOut, textListener);
		newEditor.addListener(SWT.Traverse, textListener);

		// Focusing the new Text takes focus from any current editor, whose FocusOut handler then
		// saves and disposes it. Tab navigation relies on this to keep the old row's edit.
		newEditor.setFocus();
		editor.setEditor(newEditor, item, EDITABLE_COLUMN);
	}

	private boolean inputIsValid() {
		boolean isValid = true;
		// use the Workstation file name convention for each OS type
		String operatingSystem = null;
		String codePage = null;
		try {
			IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
			operatingSystem = host.getOSName();
			if (host instanceof IZOSHostEx) {
				IZOSHostEx zosHost = (IZOSHostEx) host;
				codePage = zosHost.getCodePage();
			} else {
				// Non-z/OS hosts get a fixed code page for the dataset and member checks.
				codePage = "1047"; //$NON-NLS-1$
			}
		} catch (HostServicesException e) {
			// "Unknown" matches none of the OS keys, so file and directory names pass isValidName
			// unchecked.
			operatingSystem = "Unknown";
			codePage = null;
		}

		// Validation walks the typed names in sorted order, not the table rows. It checks them all
		// against the single dialog-level m_actionResourceType rather than each row's own type.
		ArrayList<String> newNames = new ArrayList<String>(namesMap.keySet());
		for (String newName : newNames) {
			if (m_actionResourceType.equalsIgnoreCase("PDS")) {
				// check for valid Dataset name
				if (!ZOSNameValidator.getInstance().isValidDatasetName(newName, codePage)) {
					setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_invalid_dataset_name, newName));
					isValid = false;
				}
			} else if (m_actionResourceType.equalsIgnoreCase("PDSMEMBER")) {
				// check for valid member name
				if (!ZOSNameValidator.getInstance().isValidMemberName(newName, codePage)) {
					setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_invalid_member_name, newName));
					isValid = false;
				}
			} else {
				if (m_actionResourceType.equalsIgnoreCase("File") || m_actionResourceType.equalsIgnoreCase("ZFSFile")) {
					String typeForMessage = ERROR_TYPE_FILE;
					if (!isValidName(newName, operatingSystem, typeForMessage)) {
                        isValid = false;
                    }
				} else if (m_actionResourceType.equalsIgnoreCase("Directory") || m_actionResourceType.equalsIgnoreCase("ZFSDirectory")) {
					String typeForMessage = ERROR_TYPE_DIRECTORY;
					if (!isValidName(newName, operatingSystem, typeForMessage)) {
                        isValid = false;
                    }
				}
			}
			// Checking stops at the first bad name, so the error message refers to that name.
			if (!isValid) {
                break;
            }
		}
		return isValid;
	}

	private boolean isValidName(String newName, String operatingSystem, String typeForMessage) {
		boolean isValid = true;
		// The host OS name is lowercased and matched by substring against the lowercase keys. An
		// OS matching none of them accepts any name.
		String opSys = operatingSystem.toLowerCase();
		if ((opSys.contains(WINDOWS) && !HostExplorerUtilities.isValidWindowsFileSpecification(newName))
				|| (opSys.contains(UNIX) && !HostExplorerUtilities.isValidUnixFileSpecification(newName))
				|| (opSys.contains(LINUX) && !HostExplorerUtilities.isValidLinuxFileSpecification(newName))
				) {
			String errMsg = ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_invalid_name, newName, typeForMessage);
			setErrorMessage(errMsg);
			isValid = false;
		} else if (opSys.contains(Z_OS) || opSys.contains(OS_390)) {
			// z/OS and OS/390 names are checked as full zFS paths, not with the workstation rules.
			isValid = validateFullname(newName);
		}
		return isValid;
	}

	private boolean validateFullname(String newName) {
		boolean valid = true;
		// newName always comes from namesMap's keys, so this lookup returns a node.
		ActionResourceNode renameNode = namesMap.get(newName);
		String oldName = renameNode.getName();
		// The parent path is rebuilt by cutting the resource path at the last occurrence of the
		// old name and appending the new name. If the old name is absent or starts the
		// path, only the new name is validated.
		String resourcePath = renameNode.getHostResource().getHostResourceURI().getPath();
		int oldNameIndex = resourcePath.lastIndexOf(oldName);
		String fullName = null;
		if (oldNameIndex > 0) {
			StringBuilder newFullPath = new StringBuilder(resourcePath.substring(0, oldNameIndex));
			newFullPath.append(newName);
			fullName = newFullPath.toString();
		} else {
			fullName = newName;
		}
		ZfsNameValidator validator = new ZfsNameValidator(fullName);
		ZfsNameValidator.ZfsNameFailure validationResult = validator.getValidationResult();
		switch (validationResult) {
		// Good, diminishing returns on trying to expose an exception for this result.
		case ZFS_NAME_GOOD:
			break;
		case ZFS_NAME_PATH_LENGTH_EXCEEDED:
			// The limits reported here are 1024 characters for the full path and 255 for the file
			// name.
			setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_path_length_exceeeded, fullName.length(),
				ZfsNameValidator.ZFS_PATH_LENGTH_LIMIT));
			valid = false;
			break;
		case ZFS_NAME_INVALID_CHARACTERS:
			setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_name_has_invalid_chars, validator.getFilename()));
			valid = false;
			break;
		case ZFS_NAME_TOO_LONG:
			setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_file_length_exceeded,
					validator.getFilename().length(), ZfsNameValidator.MAX_ZFS_FILE_SIZE));
			valid = false;
			break;
		case ZFS_NAME_RESERVED:
			setErrorMessage(ElnetecNLS.bind(HostExplorerMessages.renameresources_msg_filename_is_reserved, validator.getFilename()));
			valid = false;
			break;
		default:
			// Any result not listed is treated as a programming error rather than an invalid name.
			throw new IllegalArgumentException("Internal error ZFS Validator returned an unknown failure.");
		}
		return valid;
	}

}
