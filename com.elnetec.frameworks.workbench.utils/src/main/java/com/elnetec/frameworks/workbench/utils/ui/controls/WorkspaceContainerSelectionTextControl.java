package com.elnetec.frameworks.workbench.utils.ui.controls;

import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.internal.resources.UiMessages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.controls.listeners.IWorkspaceContainerChangedListener;
import com.elnetec.frameworks.workbench.utils.ui.controls.listeners.WorkspaceContainerChangedEvent;
import com.elnetec.frameworks.workbench.utils.ui.dialogs.WorkspaceContainerSelectionDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * <p>This class is used as a workspace container selection control.  It provides the means to display a workspace container
 * selection (as a text field) and workspace container browse button, and present a workspace container selection dialog if the
 * workspace container browse button is pushed.</p>
 *
 */
public class WorkspaceContainerSelectionTextControl extends Composite {

    private Label workspaceContainerLabel;
    private Text workspaceContainerText;
    private Button workspaceContainerBrowseButton;
    private IContainer selectedWorkspaceContainer;
    private List<ViewerFilter> workspaceContainerViewerFilterList;
    private List<IWorkspaceContainerChangedListener> workspaceContainerChangedListeners;
    private SelectionAdapter selectionListener = new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            if (e.widget.equals(workspaceContainerBrowseButton)) {
                handleBrowse();
            }
        }
    };
    private ModifyListener modifyListener = new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
            if (e.widget.equals(workspaceContainerText)) {
                WorkspaceContainerChangedEvent wcce = new WorkspaceContainerChangedEvent(e, WorkspaceContainerSelectionTextControl.this, workspaceContainerText.getText());
                // The selected container follows typed text as well as the browse dialog. Every
                // change rebuilds it from the text, then notifies listeners.
                selectedWorkspaceContainer = wcce.getWorkspaceContainer();
                if (workspaceContainerChangedListeners != null) {
                    workspaceContainerChangedListeners.forEach(listener -> listener.workspaceContainerChanged(wcce));
                }
            }
        }
    };

    /**
     * Constructor.  Creates a new container selection control within the provided parent, and adds the text control and browse button
     * to the container.
     *
     * @param parent the parent container.
     * @param initialWorkspaceContainer the initial workspace container (used to initialize the container selection text field to the
     * initial workspace container path), else null if no initialization is required.
     */
    public WorkspaceContainerSelectionTextControl(Composite parent, IContainer initialWorkspaceContainer) {

        super(parent, SWT.NONE);

        this.selectedWorkspaceContainer = initialWorkspaceContainer;

        // Three columns: label, stretching text, browse button.
        GridLayout gridLayout = new GridLayout(3, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        this.setLayout(gridLayout);

        workspaceContainerLabel = SWTFactory.createLabel(this,
                UiMessages.container_selection_control_location_label);
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        workspaceContainerText = SWTFactory.createText(this, gridData, false);
        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        workspaceContainerBrowseButton = SWTFactory.createPushButton(this, gridData,
                UiMessages.container_selection_control_browse_button_label);

        layout();
        initialize();
    }

    /**
     * Initialize the container by initializing the text control (if required), and attaching the modify and selection listeners.
     */
    protected void initialize() {
        // Listeners are attached before the initial setText, so that setText recomputes
        // selectedWorkspaceContainer from the text. Listeners that callers add after construction
        // do not see this first event.
        workspaceContainerText.addModifyListener(modifyListener);
        workspaceContainerBrowseButton.addSelectionListener(selectionListener);

        if (selectedWorkspaceContainer != null) {
            // Shown workspace-relative: a full path /proj/src becomes proj/src.
            workspaceContainerText.setText(selectedWorkspaceContainer.getFullPath().makeRelative().toString());
        }
    }

    /**
     * Sets the layout data of the receiver and lays out the parent composite.
     */
    @Override
    public void setLayoutData(Object layoutData) {
        checkWidget();
        super.setLayoutData(layoutData);
        // Laying out the parent makes the new layout data take effect at once.
        this.getParent().layout();
    }

    /**
     * Launch the workspace container selection dialog.
     */
    private void handleBrowse() {

        WorkspaceContainerSelectionDialog dialog =
                new WorkspaceContainerSelectionDialog(UiMessages.location_selection_dialog_shell_title,
                        ElnetecImages.getInstance().getImage("IMG_TOPAZ_WORKBENCH_ICON"),
                        UiMessages.location_selection_dialog_title,
                        UiMessages.location_selection_dialog_message);

        // If the receiver currently contains a valid selection then set that in the
        // selected resource field of the dialog.
        if (selectedWorkspaceContainer != null) {
        	// Preselects the current container so the dialog opens on it.
        	dialog.setSelection(new StructuredSelection(selectedWorkspaceContainer));
        }

        // Filters are added to each new dialog on every browse, and none can be removed.
        if (workspaceContainerViewerFilterList != null) {
        	for (ViewerFilter viewerFilter : workspaceContainerViewerFilterList) {
        		dialog.addViewerFilter(viewerFilter);
        	}
        }

        if (dialog.open() == Window.OK) {
        	IContainer localSelectedWorkspaceContainer = dialog.getSelectedWorkspaceContainer();
        	if (localSelectedWorkspaceContainer != null) {
        		// Setting the text fires the modify listener, which updates the selection and
        		// notifies listeners. Cancelling or a null selection leaves everything unchanged.
        		workspaceContainerText.setText(localSelectedWorkspaceContainer.getFullPath().makeRelative().toString());
        	}
        }
    }

	public Label getWorkspaceContainerLabel() {
		return workspaceContainerLabel;
	}

	public Text getWorkspaceContainerText() {
		return workspaceContainerText;
	}

	public Button getWorkspaceContainerBrowseButton() {
		return workspaceContainerBrowseButton;
	}

	public void addWorkspaceContainerChangedListener(IWorkspaceContainerChangedListener listener) {
		checkWidget();
		// Created on first add; removal and notification allow the list to still be null.
		// Duplicates are kept, so a listener added twice is notified twice.
		if (workspaceContainerChangedListeners == null) {
			workspaceContainerChangedListeners = new ArrayList<IWorkspaceContainerChangedListener>();
		}
		workspaceContainerChangedListeners.add(listener);
	}

	public void removeWorkspaceContainerChangedListener(IWorkspaceContainerChangedListener listener) {
		checkWidget();
		if (workspaceContainerChangedListeners != null) {
			workspaceContainerChangedListeners.remove(listener);
		}
	}

	public void addViewerFilter(ViewerFilter viewerFilter) {
		checkWidget();
		// Null filters are ignored.
		if (viewerFilter != null) {
			if (workspaceContainerViewerFilterList == null) {
				workspaceContainerViewerFilterList = new ArrayList<ViewerFilter>();
			}
			workspaceContainerViewerFilterList.add(viewerFilter);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Children are set explicitly so they also show the disabled state.
		workspaceContainerLabel.setEnabled(enabled);
		workspaceContainerText.setEnabled(enabled);
		workspaceContainerBrowseButton.setEnabled(enabled);

	}
}
