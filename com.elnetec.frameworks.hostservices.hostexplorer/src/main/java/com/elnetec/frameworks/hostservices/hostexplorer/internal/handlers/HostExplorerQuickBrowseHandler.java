package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.QuickBrowseDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles the "Quick Browse" command for host explorer.
 */
@SuppressWarnings("restriction")
public class HostExplorerQuickBrowseHandler extends AbstractHandler
{
	/** Command ID */
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.quickBrowseCommand"; //$NON-NLS-1$

    public void quickBrowse(IHostURI hostURI)
    {
		// Prompt the user to enter the name of the resource to quick browse
		QuickBrowseDialog dialog = new QuickBrowseDialog(hostURI);
		// The dialog is created before it is opened. The return value of open is not checked, so
		// any follow-up has to happen inside the dialog.
		dialog.create();
     	dialog.open();
    }

    /**
     * Executes the command
     * @param event the event
     * @return always returns null
     * @throws ExecutionException 
     */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Is the selected element a category node?
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		if (selection != null)
		{
			// Only the first selected element is used.
			Object obj = selection.getFirstElement();
			if (obj instanceof HostServiceCategoryNode)
			{
				HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)obj;
				// The type comparison ignores case. Every other category type does nothing and
				// shows no message.
				if (categoryNode.getType().equalsIgnoreCase("categoryZOSFiles")) //$NON-NLS-1$
				{
					// Quick Browse allowed on category Datasets only
					this.quickBrowse(categoryNode.getHost().getHostURI());
				}
			}
		}
			
        return null;
	}
}
