/*
 * Handles the delete resource command by passing the whole current structured selection to
 * HostExplorerInternalUtilities.deleteResources.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the handler for deleting resources.
 * 
 */
public class HostExplorerDeleteResourcesHandler extends AbstractHandler {

    /**
     * Public identifier string for this handler's command.
     */
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.deleteResourceCommand"; //$NON-NLS-1$
    
    public Object execute(ExecutionEvent event) throws ExecutionException {

        IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);
        
        // Nothing happens when the selection is null; otherwise every selected element goes to the
        // utility, not just the first.
        if ((selection != null)) {
            HostExplorerInternalUtilities.deleteResources(selection);
        }

        return null;
    }

}
