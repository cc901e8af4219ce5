/*
 * Eclipse command handler that takes the first element of the current structured selection and,
 * when it is a HostServiceHostResourceNode, passes it to HostExplorerInternalUtilities.deleteGdg;
 * any other selection is ignored.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteGdgHandler extends AbstractHandler
{
    /**
     * This handler's command ID.
     */
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.deleteGdgCommand"; //$NON-NLS-1$

    /**
     * The constructor.
     */
    public DeleteGdgHandler()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);
        // A missing selection makes the command do nothing, and only the first element is read, so
        // a multi-selection deletes at most one GDG.
        if (selection != null)
        {
            Object selectionObj = selection.getFirstElement();
            if (selectionObj instanceof HostServiceHostResourceNode)
            {
                HostExplorerInternalUtilities.deleteGdg((HostServiceHostResourceNode)selectionObj);
            }
        }
        
        // The handler returns null whether or not anything was deleted.
        return null;
    }
}
