/*
 * Opens every host resource node in the current selection in the active workbench page through
 * HostExplorerIDE, one at a time. Selected elements of any other type are skipped. A failure on
 * one node is reported in an exception dialog, and the remaining nodes are still opened.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles the "Open Local File" command for host explorer.
 */
@SuppressWarnings("restriction")
public class HostExplorerOpenLocalFileResourceHandler extends AbstractHandler
{
	/** Logger instance */
	private static HostServicesLogger logger = new HostServicesLogger(HostExplorerOpenLocalFileResourceHandler.class);
	/** Command ID */
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.openLocalFileResourceCommand"; //$NON-NLS-1$


    /**
     * Executes the command
     * @param event the event
     * @return always returns null
     * @throws ExecutionException 
     */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Are the selected resources host resource nodes?
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		// A null selection means nothing is opened and the command just returns.
		if (selection != null)
		{
		    List<?> objList = selection.toList();
		    for (Object obj : objList)
		    {
				// Unlike single-element handlers, this checks each selected element, so a mixed
				// selection opens only its resource nodes.
				if (obj instanceof HostServiceHostResourceNode)
				{
					HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode)obj;
					// The try sits inside the loop so that one failing node does not stop the
					// nodes after it from opening.
					try
		            {
						// Open the host resource
						IWorkbenchWindow  window = HandlerUtil.getActiveWorkbenchWindow( event );
				        // The window and page are looked up again for each node, so every resource
				        // opens in whatever page is active at that point.
				        IWorkbenchPage page = window.getActivePage();

						HostExplorerIDE.openHostResource(hostResourceNode, false, page);
		            }
		            catch( Exception e )
		            {
		            	// Reports the failure under the message key, with no arguments, using the
		            	// host explorer dialog title and icon.
		            	MessageDialogs.getInstance().showException(logger, "hostservices_editor_msg_unexpected_exception", null, e, //$NON-NLS-1$
		            						HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		            }
			    }	
		    }
		}

        // Handlers must return null from execute, whatever happened above.
        return null;
	}	 
}
