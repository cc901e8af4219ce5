package com.elnetec.frameworks.workbench.utils.ui.controls;

import com.elnetec.frameworks.workbench.utils.internal.resources.UiMessages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.controls.listeners.IWorkspaceContainerChangedListener;
import com.elnetec.frameworks.workbench.utils.ui.controls.listeners.WorkspaceContainerChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.bidi.StructuredTextTypeHandlerFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.util.BidiUtils;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.part.DrillDownComposite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Composite stacking a label, a path text box, a workspace tree and a New Folder button. The text
 * box is editable only when allowContainerSpecification is true; otherwise it just mirrors the
 * tree selection.
 */
public class WorkspaceContainerSelectionViewerControl extends Composite implements ModifyListener,
		ISelectionChangedListener, IDoubleClickListener, SelectionListener {
	private static final Logger logger = LoggerFactory.getLogger(WorkspaceContainerSelectionViewerControl.class);

	private static final String DEFAULT_CONTAINER_SPECIFICATION_LABEL = UiMessages.container_selection_control_label;
	private static final String DEFAULT_CONTAINER_SELECTION_LABEL = UiMessages.container_selection_control_label_no_specification;

	/**
	 * Represents whether the containerText control allows the user to directly specify the path (<code>true</code>) or not (<code>false</code>)
	 */
	private boolean allowContainerSpecification;

	private Text containerText;

	private CommonViewer commonViewer;

	private Button newFolderButton;

	/**
	 * Used to remember the last selected {IContainer} so it can be used to create a new folder.
	 */
	private IContainer selectedWorkspaceContainer;

	/**
	 * Created on the first add. While it is null, modifyText sends no events.
	 */
	private List<IWorkspaceContainerChangedListener> workspaceContainerChangedListeners;

	/**
	 * Creates a new composite using the default label.
	 * @param parent
	 * @param allowContainerSpecification
	 */
	public WorkspaceContainerSelectionViewerControl(Composite parent, boolean allowContainerSpecification) {
		this(parent, allowContainerSpecification, null);
	}

	/**
	 * Creates a new composite; a <code>null</code> label selects the default label.
	 * @param parent
	 * @param allowContainerSpecification
	 * @param controlLabel
	 */
	public WorkspaceContainerSelectionViewerControl(Composite parent, boolean allowContainerSpecification, String controlLabel) {
		super(parent, SWT.NONE);
		this.allowContainerSpecification = allowContainerSpecification;
		if (controlLabel != null) {
			createContents(controlLabel);
		} else if (allowContainerSpecification) {
			createContents(DEFAULT_CONTAINER_SPECIFICATION_LABEL);
		} else {
			createContents(DEFAULT_CONTAINER_SELECTION_LABEL);
		}
	}

	/**
	 * Internal method responsible for creating the contents (controls) for this composite.
	 * @param controlLabel - representing the label displayed above the controls
	 */
	private void createContents(String controlLabel) {
		// Switch from the default margin setting to 0 pixels
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		setLayout(gridLayout);

		// Label control
		Label label = new Label(this, SWT.WRAP);
		label.setText(controlLabel);
		label.setFont(getFont());

		// Create containerText control
		createContainerText();

		// Create CommonViewer control
		createCommonViewer();

		// Create newFolderButton push button
		createNewFolderButton();

		Dialog.applyDialogFont(this);
	}

	/**
	 * Internal method responsible for creating the containerText text box control.
	 */
	private void createContainerText() {
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		containerText = SWTFactory.createText(this, gridData, false);
		containerText.setFont(getFont());
		// Bidi processing means the displayed text can contain TextProcessor markers. Every read
		// of this text passes through TextProcessor.deprocess before it is turned into a path.
		BidiUtils.applyBidiProcessing(containerText, StructuredTextTypeHandlerFactory.FILE);
		containerText.addModifyListener(this);
		// This also decides which widget setFocus targets and where getSelectedContainerPath reads
		// from.
		containerText.setEnabled(allowContainerSpecification);
	}

	/**
	 * Internal method responsible for creating the commonViewer tree control.
	 */
	private void createCommonViewer() {
		// Create the drill down composite in which to place the tree
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		DrillDownComposite drillDownComp = new DrillDownComposite(this, SWT.BORDER);
		drillDownComp.setLayoutData(gridData);

		// With SWT.SINGLE set, a selection never holds more than one element. Only the first
		// element is ever read.
		commonViewer = new CommonViewer("org.eclipse.ui.navigator.ProjectExplorer", drillDownComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		drillDownComp.setChildTree(commonViewer);

		// Tell the viewer to listen to selection changes so we can update the containerText control
		commonViewer.addSelectionChangedListener(this);
		commonViewer.addDoubleClickListener(this);

		// Specify the Workspace root as the root of the tree
		commonViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
	}

	/**
	 * Internal method responsible for creating the newFolderButton push button control.
	 */
	private void createNewFolderButton() {
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		newFolderButton = 
				SWTFactory.createPushButton(this, gridData, UiMessages.container_selection_control_new_folder_button_label);
		newFolderButton.addSelectionListener(this);
		// Stays disabled until selectionChanged records a container. widgetSelected and
		// NewFolderValidator read selectedWorkspaceContainer without a null check.
		newFolderButton.setEnabled(false);
	}

	/**
	 * Sets the keyboard focus to this control.
	 * @return <code>true</code> if the control got focus, and <code>false</code> if it was unable to.
	 */
	public boolean setFocus() {
		boolean gotFocus;
		if (allowContainerSpecification) {
			gotFocus = containerText.setFocus();
		} else {
			gotFocus = commonViewer.getTree().setFocus();
		}
		return gotFocus;
	}

	/**
	 * Sets the selection to the supplied object.
	 * @param selection
	 */
	public void setSelection(IStructuredSelection selection) {
		// A null selection, or one whose first element is not an IContainer, is ignored. Any
		// further elements are never looked at.
		if ((selection == null) || !(selection.getFirstElement() instanceof IContainer)) {
			return;
		}
		IContainer container = (IContainer) selection.getFirstElement();

		// Prepare the list of items to expand prior to selection
		// Only expand the parent containers
		List<IContainer> itemsToExpand = new ArrayList<IContainer>();
		IContainer parent = container.getParent();
		// Each ancestor is inserted at the head, so the list runs outermost first. For /P/a/b it
		// is [workspace root, P, a]. The container itself is not expanded.
		while (parent != null) {
			itemsToExpand.add(0, parent);
			parent = parent.getParent();
		}

		// Set the items to expand
		commonViewer.setExpandedElements(itemsToExpand.toArray());

		// Set the selection of the object
		commonViewer.setSelection(selection);
	}

	/**
	 * Internal method to get the selected container path.
	 * @return the selected container path from either the text box or viewer; <code>null</code> if nothing is selected (or entered)
	 */
	private IPath getSelectedContainerPath() {
		IPath path = null;

		// With specification allowed, the typed text decides the result even if it differs from
		// the tree selection. Otherwise the remembered tree selection decides it.
		if (allowContainerSpecification) {
			String pathName = containerText.getText();
			if (StringUtils.isNotEmpty(pathName)) {
				// Typed text is relative, for example "P/src", and becomes "/P/src".
				path = new Path(TextProcessor.deprocess(pathName)).makeAbsolute();
			}
		} else if (selectedWorkspaceContainer != null) {
			path = selectedWorkspaceContainer.getFullPath();
		}
		return path;
	}

	/**
	 * Gets the selected workspace container that is represented either in the text box or via the viewer.
	 * @return the {@code IContainer} that is selected; <code>null</code> if nothing is selected (or entered)
	 */
	public IContainer getSelectedContainer() {
		IContainer selectedContainer = null;
		IPath selectedContainerPath = getSelectedContainerPath();
		if (selectedContainerPath != null) {
			// One segment gives a project handle and more segments give a folder handle. Zero
			// segments gives null. The handle is returned whether or not the resource exists.
			if (selectedContainerPath.segmentCount() == 1) {
				String projectName = selectedContainerPath.segment(0);
				selectedContainer = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			} else if (selectedContainerPath.segmentCount() > 1) {
				selectedContainer = ResourcesPlugin.getWorkspace().getRoot().getFolder(selectedContainerPath);
			}
		}
		return selectedContainer;
	}

	/**
	 * Adds the specified directory changed listener <code>IWorkspaceContainerChangedListener</code>.
	 * @param listener - to be added
	 */
	public void addWorkspaceContainerChangedListener(IWorkspaceContainerChangedListener listener) {
		checkWidget();
		if (workspaceContainerChangedListeners == null) {
			workspaceContainerChangedListeners = new ArrayList<IWorkspaceContainerChangedListener>();
		}
		workspaceContainerChangedListeners.add(listener);
	}

	/**
	 * Removes the specified directory changed listener <code>IWorkspaceContainerChangedListener</code>.
	 * @param listener - to be removed
	 */
	public void removeWorkspaceContainerChangedListener(IWorkspaceContainerChangedListener listener) {
		checkWidget();
		if (workspaceContainerChangedListeners != null) {
			workspaceContainerChangedListeners.remove(listener);
		}
	}

	/**
	 * Adds the specified view filter to the view.
	 * @param viewerFilter - to be added
	 */
	public void addViewerFilter(ViewerFilter viewerFilter) {
		checkWidget();
		if (viewerFilter != null) {
			commonViewer.addFilter(viewerFilter);
		}
	}

	/**
	 * Refresh the view.
	 */
	public void refresh() {
		checkWidget();
		if (commonViewer != null) {
			commonViewer.refresh();
		}
	}

	/*
	 * A selection changed event has occurred - remember the selected container and update the containerText control
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// Only a first element that is an IContainer is remembered. Any other element clears the
		// remembered container.
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();

		selectedWorkspaceContainer = selection.getFirstElement() instanceof IContainer
				? (IContainer) selection.getFirstElement() : null;

		// Display the selected container path in the containerText control
		if (selectedWorkspaceContainer == null) {
			containerText.setText(StringUtils.EMPTY);
		} else {
			// The path is shown without its leading slash, so /P/src appears as "P/src". setText
			// fires modifyText, so tree selections also notify the container changed listeners.
			String text = TextProcessor.process(selectedWorkspaceContainer.getFullPath().makeRelative().toString());
			// TODO Should the text be restricted to how much will fit on the display?
			containerText.setText(text);
			containerText.setToolTipText(text);
		}
		// A New Folder needs a parent, so the button tracks whether a container is selected.
		newFolderButton.setEnabled(selectedWorkspaceContainer != null);
	}

	/**
	 * A double click has occurred in the viewer, expand or collapse the currently selected item.
	 */
	public void doubleClick(DoubleClickEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		Object selectedElement = selection.getFirstElement();

		// Only expand or collapse if an element is selected; otherwise ignore
		if (selectedElement != null) {
			// Toggles the element by one level only; deeper levels keep their state.
			if (commonViewer.getExpandedState(selectedElement)) {
				commonViewer.collapseToLevel(selectedElement, 1);
			} else {
				commonViewer.expandToLevel(selectedElement, 1);
			}
		}
	}

	/*
	 * A modify event has occurred from the containerText text control. Notify all the listeners with
	 * all the relevant information in the custom event object.
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		if (workspaceContainerChangedListeners != null) {
			// A single event built from the current text is shared by all listeners. They are
			// called in the order they were added.
			WorkspaceContainerChangedEvent event = new WorkspaceContainerChangedEvent(e, this, containerText.getText());
			workspaceContainerChangedListeners.forEach(
					listener -> listener.workspaceContainerChanged(event)
			);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// no implementation required
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The validator runs as the name is typed. Its message is shown in the dialog, and any
		// message disables OK.
		InputDialog inputDialog =
				new InputDialog(getShell(), UiMessages.container_selection_control_new_folder_dialog_title,
						UiMessages.container_selection_control_new_folder_dialog_message, null, new NewFolderValidator());
		if (inputDialog.open() == InputDialog.OK && StringUtils.isNotEmpty(inputDialog.getValue())) {
			// The button is enabled only when a container is selected, so
			// selectedWorkspaceContainer is non-null here. The name is appended beneath that
			// container.
			IPath newFolderPath = selectedWorkspaceContainer.getFullPath().append(inputDialog.getValue());
			IFolder newFolder = ResourcesPlugin.getWorkspace().getRoot().getFolder(newFolderPath);
			try {
				// On failure the error is only logged. The dialog is already closed and the
				// selection is unchanged.
				newFolder.create(true, true, new NullProgressMonitor());
				refresh();
				// Refreshing first lets the tree show the new folder. Selecting it expands its
				// parents and updates the text box, which notifies listeners.
				setSelection(new StructuredSelection(newFolder));
			} catch (CoreException ce) {
				logger.error("An exception occurred while attempting to create a new folder.", ce);
			}
		}
	}

	/**
	 * Class used to validate the user-specified new folder name.  This will include checks for both validation and possible 
	 * duplicates of folders that already exist.
	 */
	private class NewFolderValidator implements IInputValidator {

		@Override
		public String isValid(String newText) {
			// Empty text produces no error message.
			if (StringUtils.isNotEmpty(newText)) {
				// Checks run in order: name syntax, then the full path, then existence. Only the
				// first failure's message is returned.
				IStatus status = ResourcesPlugin.getWorkspace().validateName(newText, IResource.FOLDER);
				if (!status.isOK()) {
					return status.getMessage();
				}
				IPath newFolderPath = selectedWorkspaceContainer.getFullPath().append(newText);
				status = ResourcesPlugin.getWorkspace().validatePath(newFolderPath.toString(), IResource.FOLDER);
				if (!status.isOK()) {
					return status.getMessage();
				}
				// Duplicates are reported with a relative path, for example "P/src/new".
				if (ResourcesPlugin.getWorkspace().getRoot().getFolder(newFolderPath).exists()) {
					return UiMessages.bind(UiMessages.container_selection_control_new_folder_dialog_error_already_exists, 
							newFolderPath.makeRelative());
				}
			}
			return null;
		}

	}

}
