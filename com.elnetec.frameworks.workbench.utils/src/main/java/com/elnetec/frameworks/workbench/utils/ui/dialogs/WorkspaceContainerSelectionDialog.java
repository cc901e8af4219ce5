package com.elnetec.frameworks.workbench.utils.ui.dialogs;

import com.elnetec.frameworks.workbench.utils.internal.resources.UiMessages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.controls.WorkspaceContainerSelectionViewerControl;
import com.elnetec.frameworks.workbench.utils.ui.controls.listeners.IWorkspaceContainerChangedListener;
import com.elnetec.frameworks.workbench.utils.ui.controls.listeners.WorkspaceContainerChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Dialog for selecting a workspace container. This dialog should be displayed
 * using the <code>open</code> method.
 */
public class WorkspaceContainerSelectionDialog extends ElnetecTitleAreaDialog
{
    private WorkspaceContainerSelectionViewerControl workspaceContainerSelectionControl;
    private List<ViewerFilter> workspaceContainerViewerFilterList;
    private List<IWorkspaceContainerChangedListener> workspaceContainerChangedListeners;

    private String dialogTitle;
    private String dialogMessage;
    private IStructuredSelection initialWorkspaceContainerSelection;
    private IContainer selectedWorkspaceContainer;

    /**
     * Constructs a new instance of <code>WorkspaceContainerSelectionDialog</code>.
     * 
     * @param shellTitle
     *            title of the dialog shell
     * @param shellImage
     *            image of the dialog shell
     * @param dialogTitle
     *            title of the dialog
     * @param dialogMessage
     *            message of the dialog
     */
    public WorkspaceContainerSelectionDialog(String shellTitle, Image shellImage, String dialogTitle,
            String dialogMessage)
    {
        // Must be constructed on the UI thread, because Display.getCurrent() returns null on any
        // other thread and this line would then throw a NullPointerException.
        super(Display.getCurrent().getActiveShell(), shellTitle, shellImage);
        this.dialogTitle = dialogTitle;
        this.dialogMessage = dialogMessage;
    }

    /**
     * 
     * @see com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog#createDialogControls(Composite)
     */
    protected Composite createDialogControls(Composite parent)
    {
        setTitle(dialogTitle);
        setMessage(dialogMessage);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, true);
        Composite mainComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        // create container selection tree
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        workspaceContainerSelectionControl = new WorkspaceContainerSelectionViewerControl(mainComp, true,
                UiMessages.container_selection_control_location_label);
        workspaceContainerSelectionControl.setLayoutData(gridData);
        // This keeps the selected container and the OK button in step with every change the
        // control reports.
        workspaceContainerSelectionControl.addWorkspaceContainerChangedListener(new IWorkspaceContainerChangedListener()
        {
            public void workspaceContainerChanged(WorkspaceContainerChangedEvent event)
            {
                selectedWorkspaceContainer = event.getWorkspaceContainer();
                updateButtonEnablement();
            }
        });
        // The initial selection is read only here, so setSelection must be called before the
        // dialog is opened to take effect. It comes after the listener above, which records it.
        workspaceContainerSelectionControl.setSelection(initialWorkspaceContainerSelection);

        // Listeners registered before the controls exist are only stored, so they are attached to
        // the control here; later ones are attached directly in
        // addWorkspaceContainerChangedListener.
        if (workspaceContainerChangedListeners != null)
        {
            for (IWorkspaceContainerChangedListener listener : workspaceContainerChangedListeners)
            {
                workspaceContainerSelectionControl.addWorkspaceContainerChangedListener(listener);
            }
        }

        // Filters are handed to the control only at this point, so filters added after the
        // controls have been created are stored but never reach the tree.
        if (workspaceContainerViewerFilterList != null)
        {
            for (ViewerFilter viewerFilter : workspaceContainerViewerFilterList)
            {
                workspaceContainerSelectionControl.addViewerFilter(viewerFilter);
            }
        }

        // Focus goes to the tree so keyboard navigation works as soon as the dialog appears.
        workspaceContainerSelectionControl.setFocus();

        return mainComp;
    }

    // enable disable ok button
    private void updateButtonEnablement()
    {
        Button okButton = getButton(IDialogConstants.OK_ID);
        // getButton returns null until the button bar has been created, so a change event that
        // arrives earlier must not touch the button.
        if (okButton != null)
        {
            okButton.setEnabled(selectedWorkspaceContainer != null);
        }
    }

    /**
     * Gets the selected container.
     * 
     * @return an IContainer representing the container selected for this dialog
     */
    public IContainer getSelectedWorkspaceContainer()
    {
        // Returns null until the control reports a change, and keeps the last value after the
        // dialog closes.
        return selectedWorkspaceContainer;
    }

    /**
     * Adds an listener for workspace container selection changes for this dialog.
     * 
     * @param listener
     *            the listener to be added
     */
    public void addWorkspaceContainerChangedListener(IWorkspaceContainerChangedListener listener)
    {
        if (workspaceContainerChangedListeners == null)
        {
            workspaceContainerChangedListeners = new ArrayList<IWorkspaceContainerChangedListener>();
        }

        // Duplicates are not checked, so adding the same listener twice registers it twice.
        workspaceContainerChangedListeners.add(listener);
        // the control only exists once the dialog controls have been created
        if (workspaceContainerSelectionControl != null)
        {
            workspaceContainerSelectionControl.addWorkspaceContainerChangedListener(listener);
        }
    }

    /**
     * Removes an listener for workspace container selection changes for this dialog.
     * 
     * @param listener
     *            the listener to be removed
     */
    public void removeWorkspaceContainerChangedListener(IWorkspaceContainerChangedListener listener)
    {
        if (workspaceContainerChangedListeners != null)
        {
            workspaceContainerChangedListeners.remove(listener);
        }
    }

    /**
     * Adds an ViewerFilter for workspace container selection changes for this dialog.
     * 
     * @param viewerFilter
     *            the viewer filter for viewing the workspace container.
     */
    public void addViewerFilter(ViewerFilter viewerFilter)
    {
        if (workspaceContainerViewerFilterList == null)
        {
            workspaceContainerViewerFilterList = new ArrayList<ViewerFilter>();
        }

        workspaceContainerViewerFilterList.add(viewerFilter);
    }

    /**
     * Sets the initial selection for this dialog.
     */
    public void setSelection(IStructuredSelection workspaceContainerSelection)
    {
        this.initialWorkspaceContainerSelection = workspaceContainerSelection;
    }

    /**
     * Default dialog size.
     * 
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    protected Point getInitialSize()
    {
        // Fixed pixel size of 560 by 450, regardless of the content.
        return new Point(560, 450);
    }
}
