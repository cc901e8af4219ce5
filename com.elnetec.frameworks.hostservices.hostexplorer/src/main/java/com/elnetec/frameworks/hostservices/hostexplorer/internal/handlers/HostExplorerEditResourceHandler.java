/*
 * Opens each selected host resource node for editing. For every node, registered open handlers get
 * the first chance through HostExplorerUtilities in EDIT mode. If none consumes the request, the
 * resource is opened in a workbench editor through HostExplorerIDE, unless some open handler uses
 * an editor descriptor for it; in that case an error dialog is shown instead. Failures are
 * reported per element through MessageDialogs, so one failing node does not stop the others.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IOpenActionHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to open resources for editing.
 */
public class HostExplorerEditResourceHandler extends AbstractHandler
{
	/**
	 * Static logger handed to the dialogs, so failures are reported under this class.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerEditResourceHandler.class);
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.editResourceCommand"; //$NON-NLS-1$
		
	/** {@inheritDoc} */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// The command expects a structured selection; for any other kind the cast throws
		// ClassCastException.
		final IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
		
		if (selection != null)
		{
			List<?> selections = selection.toList();
			Iterator<?> iterator = selections.iterator();
			
			// Every selected element is processed in turn, and elements that are not resource
			// nodes are skipped without any message.
			while (iterator.hasNext())
			{
				Object obj = iterator.next();
				
				if (obj instanceof HostServiceHostResourceNode)
				{
					HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) obj;
					IHostResourceEx hostResource = resourceNode.getHostResource();
					// call the open handlers for this resource
					boolean consumed = HostExplorerUtilities.callCompatibleOpenHandler(hostResource, IOpenActionHandler.OpenMode.EDIT, -1);
					// When an open handler consumes the request, it has fully dealt with the
					// resource, so nothing more happens for this element.
					if (consumed == false)
					{
						// no open handler consumed the event; open the resource directly unless an open handler uses an editor descriptor for it
						boolean binaryDSN = HostExplorerUtilities.isEditorDescriptorUsedInOpenHandlers(hostResource);
						if (binaryDSN == false)
						{
							try
							{
								// The page is fetched inside the try. Any exception raised here or
								// while opening therefore ends in the exception dialog, and the
								// loop moves on to the next element.
								IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
								HostExplorerIDE.openHostResource(resourceNode, false, page);
							}
							catch (Exception ex)
							{
								String errmsg = "hostservices_editor_msg_unexpected_exception";
								MessageDialogs.getInstance().showException(
									logger,
									errmsg,
									null, 
									ex,
									HostExplorerMessages.host_explorer_dialog_title,
									ElnetecImages.HOSTEXPLORER_ICON);
							}
						}
						else
						{
							// This branch runs when no open handler consumed the request but one
							// of them uses an editor descriptor for this resource, so the resource
							// is not opened directly.
							String message = "hostservices_editor_msg_openhandlers_failure";
							MessageDialogs.getInstance().showError(logger, message, null, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
						}
					}
					
				}
			}
			
		}
		
		// Returns null on every path; the command framework does not use a handler's return value.
		return null;
	}
}
