package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs.actions;

import org.eclipse.jface.action.Action;

/**
 * An action in the JES view's drop down menu that navigates the user to
 * the {@link OpenJesSearchDialog}.
 *
 */
public class JesOpenRequestDialogAction extends Action
{
    private OpenJesRequestAction openJesRequestAction;

    /**
     * Create an action that navigates the user to the Open JES Search Dialog.
     * 
     * @param openJesRequestAction
     *            The {@link OpenJesRequestAction} that launches the
     *            OpenJesSearchRequestDialog from the pull down menu.
     * @param actionName
     *            The action name that is displayed in the drop down menu.
     */
    JesOpenRequestDialogAction(OpenJesRequestAction openJesRequestAction,
            String actionName)
    {
        setText(actionName);
        
        this.openJesRequestAction = openJesRequestAction;
    }

    @Override
    public void run()
    {
        // Delegates to the owning pull-down action, so the dialog opens against that action's
        // current jesView, which run() or a newly opened view may have replaced.
        openJesRequestAction.openJesSearchRequest();
    }
}
