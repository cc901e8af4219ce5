package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.NewMemberDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles the "New Member" command for host explorer.
 */
@SuppressWarnings("restriction")
public class HostExplorerNewMemberHandler extends AbstractHandler
{
	/** Logger instance */
	private static HostServicesLogger logger = new HostServicesLogger(HostExplorerNewMemberHandler.class);
	/** Command ID */
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.newMemberCommand"; //$NON-NLS-1$


	 /**
     * The constructor.
     */
    public HostExplorerNewMemberHandler()
    {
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
		// Any failure while adding the member is only logged, so the user gets no dialog, and the
		// command still returns null.
		try
		{					
			// Are the selected resources host resource nodes?
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
			if (selection != null)
			{
				// Only the first selected element is used, even when several nodes are selected.
				Object obj = selection.getFirstElement();
				if (obj instanceof HostServiceHostResourceNode)
				{
					// Get the parent node for the new Member
					HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode)obj;
					// Selections whose first element is not a host resource node are ignored
					// without any message.
					this.addMember(hostResourceNode, event);			    
				}
			}
		}
        catch( Exception e)
        {
        	logger.error("An exception occurred adding a member to a dataset. ", e); //$NON-NLS-1$
        }

        return null;
	}

	/**
	 * Adds member to existing dataset
	 * @param hostResourceNode the parent resource
	 * @param event 
	 */
	private void addMember(HostServiceHostResourceNode hostResourceNode, ExecutionEvent event) 
	{
		 NewMemberDialog dialog = new NewMemberDialog(hostResourceNode);
		 // The children are searched only after OK, so the new member is expected to be among the
		 // parent's children by then.
		 if (dialog.open() == IDialogConstants.OK_ID)
		 {
			 // Find the new member among the parent's children and open it
			List<?> children = hostResourceNode.getChildren();
			Iterator<?> i = children.iterator();
			while(i.hasNext())
			{
				IHostExplorerTreeNode child = (IHostExplorerTreeNode) i.next();
				// The match is an exact, case-sensitive name comparison, so a child whose name
				// differs only in case is not opened.
				if (child.getName().equals(dialog.getNewMemberName()))
				{
					 IWorkbenchWindow  window = HandlerUtil.getActiveWorkbenchWindow( event );
					 IWorkbenchPage page = window.getActivePage();	
					 // The matching child is assumed to be a host resource node; any other node
					 // type would fail this cast.
					 HostExplorerIDE.openHostResource((HostServiceHostResourceNode)child, false, page);
					 // Only the first child with the new name is opened; if no child matches,
					 // nothing is opened.
					 break;
				}
			}					
		}		
	}
}
