/*
 * Supplies the new-file step for AbstractNewFilesystemResourceHandler. addResource opens
 * NewFileDialog on the folder node and, on OK, opens the newly created file in an editor.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.NewFileDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerNewFileHandler extends AbstractNewFilesystemResourceHandler
{
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.newFileCommand"; //$NON-NLS-1$
	
	public HostExplorerNewFileHandler()
	{
		// Sets the inherited logger so that messages are logged under this class.
		m_logger = new HostServicesLogger(HostExplorerNewFileHandler.class);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void addResource(HostExplorerTreeNode folderNode, ExecutionEvent event)
	{
		NewFileDialog dialog = new NewFileDialog(folderNode);
		if (dialog.open() == Window.OK)
		{
			// open the newly created file in an editor
			for (IHostExplorerTreeNode child : folderNode.getChildren())
			{
				// The new file is found by an exact, case-sensitive name match among the folder's
				// children; if nothing matches, no editor opens.
				if (child.getName().equals(dialog.getNewResourceName()))
				{
					IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
					// The matching child is cast to a resource node, so it must be one.
					HostExplorerIDE.openHostResource((HostServiceHostResourceNode)child, false, page);
					// Stops at the first match, so only one editor opens.
					break;
				}
			}
		}
	}
}
