/*
 * Opens an Endevor sign-in dialog for the first selected tree node. The node's host is looked up
 * by URI through HostManagerEx and connected. Only when that succeeds is SourceManagerStatus asked
 * which source manager the node belongs to. For categoryEndevor, a resource node gets
 * EndevorSigninDialog followed by a success message, and any other tree node gets
 * EndevorListSigninDialog with the host URI. Without a connection, a no-connection message is
 * shown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.EndevorListSigninDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.EndevorSigninDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.sourcemanagers.SourceManagerStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerListSigninHandler extends AbstractHandler
{
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerListSigninHandler.class);
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.listSigninCommand"; //$NON-NLS-1$
	
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		final IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
		
		if (selection != null)
		{
			IHostURI hostURI = null;
			// When the first element is not a HostExplorerTreeNode, this stays false and the
			// no-connection message is shown.
			boolean hostConnected = false;
			final Object obj = selection.getFirstElement();
			if (obj instanceof HostExplorerTreeNode) {
				HostExplorerTreeNode treeNode = (HostExplorerTreeNode)obj;
				hostURI = treeNode.getHostURI();
		            try { 
			            // Any exception from the lookup or from connect is swallowed and counts as
			            // not connected, so the user only sees the no-connection message.
			            IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
			            hostConnected = host.connect();
		            } catch (Exception e) {
		            	hostConnected = false;
		            }
			}
			if (hostConnected) {
				try {
					SourceManagerStatus smStatus = new SourceManagerStatus();
					
					// The comparison is case-insensitive; any other source manager name ends the
					// command with no dialog or message.
					String sourceManager = smStatus.getStatus(obj);
						
					if (sourceManager.equalsIgnoreCase("categoryEndevor")) {
						if (obj instanceof HostServiceHostResourceNode) {
						    EndevorSigninDialog dialog = new EndevorSigninDialog();
						    dialog.setResource(obj);
						    dialog.open();
						    if (dialog.isSuccessful()) {
	                    		MessageDialogs.getInstance().showMessage(HostExplorerMessages.endevor_signin_successful, HostExplorerMessages.endevor_signin_title, ElnetecImages.HOSTEXPLORER_ICON);
							}
						} else {
						    EndevorListSigninDialog dialog = new EndevorListSigninDialog();
						    dialog.setResource(obj);
						    // hostURI was taken from the node above; setHostURI is skipped when
						    // the node returned null.
						    if (hostURI != null) {
							    dialog.setHostURI(hostURI);
						    }
						    // The list dialog's outcome is not checked, so no success message
						    // follows it.
						    dialog.open();
						}
					}
				} catch (Exception e) {
                    // Exceptions from the status check or from either dialog are shown under the
                    // sign-in title.
                    MessageDialogs.getInstance().showException(logger,  e, HostExplorerMessages.endevor_signin_title, ElnetecImages.HOSTEXPLORER_ICON);
				}			
			} else {
                MessageDialogs.getInstance().showMessage(HostExplorerMessages.no_connection, HostExplorerMessages.endevor_signin_title, ElnetecImages.HOSTEXPLORER_ICON);
			}
		}
		return null;
	}
}
