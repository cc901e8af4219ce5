/*
 * A delete action that runs one of two commands through the active window's handler service. The
 * command depends on which property tester accepts the current selection. Deleting a resource
 * takes precedence over removing a filter, and if neither tester passes, nothing happens. Any
 * exception from the command is shown in an error dialog that names the action being attempted.
 * getPropertyTesters hands both testers to the SelectionAction base.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.client.ui.SelectionAction;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.HostExplorerDeleteResourcePropertyTester;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.testers.HostExplorerRemoveFilterPropertyTester;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.IHandlerService;

public class DeleteAction extends SelectionAction
{
    /* CLASS VARIABLES */

    private static HostServicesLogger logger = new HostServicesLogger (DeleteAction.class);
    /**
     * The command executed when the delete-resource tester accepts the selection.
     */
    private static final String DELETE_COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.deleteResourceCommand"; //$NON-NLS-1$
    /**
     * The fallback command used when only the remove-filter tester accepts the selection.
     */
    private static final String REMOVE_FILTER_COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.removeFilterCommand"; //$NON-NLS-1$
    
    public void run()
    {
		IWorkbenchWindow workbenchWindow = GuiUtils.getActiveWorkbenchWindow();

		// Without an active window there is no handler service, so the action silently does
		// nothing.
		if (workbenchWindow != null)
		{
			// Defaults to the resource wording. It is replaced before the filter command runs, so
			// the error text names the action that actually failed.
			String actionName = HostExplorerMessages.delete_resource;

	        IHandlerService handlerService = workbenchWindow.getService(IHandlerService.class);
			try
			{
		           // The delete test is checked first. A selection both testers accept is
		           // therefore always handled as a resource delete.
		           if (isDeleteEnabled())
				    {
		               handlerService.executeCommand(DELETE_COMMAND_ID, null);
		           }
		           else if (isRemoveFilterEnabled())
		           {
		               actionName = HostExplorerMessages.delete_filter;
		               handlerService.executeCommand(REMOVE_FILTER_COMMAND_ID, null);
		           }
		        }
			catch (Exception exception)
			{
				// The order of this array fills the delete_exception message: action name first,
				// then the exception's localized text.
				String argument[] = {actionName, exception.getLocalizedMessage()};
				MessageDialogs.getInstance().showError(logger, "delete_exception", argument, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON); //$NON-NLS-1$
			}
		}	// NULL != workbenchWindow
    }	// run
    
    protected PropertyTester[] getPropertyTesters()
    {
    	// Returns fresh instances of the same two testers that isDeleteEnabled and
    	// isRemoveFilterEnabled use.
    	return new PropertyTester [] { new HostExplorerDeleteResourcePropertyTester(), new HostExplorerRemoveFilterPropertyTester() };
    }

    private boolean isDeleteEnabled()
    {
        PropertyTester tester = new HostExplorerDeleteResourcePropertyTester();
        // Tests only the receiver, m_selection. The property name, arguments and expected value
        // are all passed as null.
        return tester.test(m_selection, null, null, null);
    }

    private boolean isRemoveFilterEnabled()
    {
        PropertyTester tester = new HostExplorerRemoveFilterPropertyTester();
        // Same call shape as isDeleteEnabled, using the remove-filter tester.
        return tester.test(m_selection,  null, null, null);
    }
} // DeleteAction
