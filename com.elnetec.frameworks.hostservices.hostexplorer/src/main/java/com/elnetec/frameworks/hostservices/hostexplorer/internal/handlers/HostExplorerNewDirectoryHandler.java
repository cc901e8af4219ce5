/*
 * Supplies the new-directory step for AbstractNewFilesystemResourceHandler: addResource opens
 * NewDirectoryDialog for the given folder node.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.NewDirectoryDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;

import org.eclipse.core.commands.ExecutionEvent;

public class HostExplorerNewDirectoryHandler extends AbstractNewFilesystemResourceHandler
{
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.newDirectoryCommand"; //$NON-NLS-1$
	
	public HostExplorerNewDirectoryHandler()
	{
		// Sets the inherited logger so that messages are logged under this class.
		m_logger = new HostServicesLogger(HostExplorerNewDirectoryHandler.class);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void addResource(HostExplorerTreeNode folderNode, ExecutionEvent event)
	{
		// The dialog's return code is not used here, unlike the new-file handler, which opens the
		// created file on OK.
		NewDirectoryDialog dialog = new NewDirectoryDialog(folderNode);
		dialog.open();
	}
}
