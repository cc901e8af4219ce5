/*
 * Runs an Endevor generate for the first selected resource node. The node's grandparent must be a
 * category node of type categoryEndevor. The member name taken from the node label is passed,
 * together with the node, to EndevorGenerateDialog, and a success message follows when the dialog
 * reports success. Any exception, including a failed cast of the grandparent, is shown in an
 * exception dialog.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.EndevorGenerateDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerGenerateResourceHandler extends AbstractHandler {

    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.generateResourceCommand"; //$NON-NLS-1$
    private static HostServicesLogger logger = new HostServicesLogger(HostExplorerGenerateResourceHandler.class);
    
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
		if (selection != null) {
			// Only the first selected element is used; the rest of a multiple selection is
			// ignored.
			final Object obj = selection.getFirstElement();
			if (obj instanceof HostServiceHostResourceNode) {
                HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)obj;
                try {
                	// Two getParent calls reach the category above the resource's parent. A
                	// grandparent of another type throws ClassCastException, which the catch below
                	// reports.
                	HostServiceCategoryNode cn = (HostServiceCategoryNode)resourceNode.getParent().getParent();
                	if (cn.getType().equalsIgnoreCase("categoryEndevor")) {
                		// The member is the label text before the first space: for example, "PROG1
                		// extra" gives "PROG1". A label with no space is used whole.
                		String[] data = resourceNode.getName().split(" ");
                		String member = data[0];
                        EndevorGenerateDialog dialog = new EndevorGenerateDialog();
                        dialog.setMember(member);
                        dialog.setResource(resourceNode);
                        dialog.open();
                        // isSuccessful is read after open returns; when it is false, no message
                        // appears.
                        if (dialog.isSuccessful()) {
                    		MessageDialogs.getInstance().showMessage(HostExplorerMessages.endevor_generate_successful, HostExplorerMessages.endevor_generate_title, ElnetecImages.HOSTEXPLORER_ICON);
                        }
                	}
                } catch (Exception ex) {
            		MessageDialogs.getInstance().showException(logger, ex, HostExplorerMessages.endevor_generate_title, ElnetecImages.HOSTEXPLORER_ICON);
                }
			}
  		}
		return null;
	}
}
