/*
 * Command handler that passes the whole current structured selection to
 * HostExplorerInternalUtilities.deleteFilters.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the handler for removing filters.
 * 
 */
public class HostExplorerRemoveFilterHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.removeFilterCommand"; //$NON-NLS-1$

    public Object execute(ExecutionEvent event) throws ExecutionException {

        IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);

        // Any non-null selection is passed on whole, even one holding other kinds of elements.
        if ((selection != null)) {
            HostExplorerInternalUtilities.deleteFilters(selection);
        }

        // The command produces no result, so execute returns null.
        return null;
    }

}
