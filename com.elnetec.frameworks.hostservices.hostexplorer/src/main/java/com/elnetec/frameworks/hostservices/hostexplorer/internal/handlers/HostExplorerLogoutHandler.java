/*
 * Logs out of a host. execute closes the host behind the first selected host node through HostUI
 * and restores the explorer selection. It then clears the node's subtree, removing each descendant
 * resource node from HostExplorerManager before resetting the host node and flagging it for
 * refresh. InactivityLogout closes a host by URI with the inactivity close type and leaves the
 * tree alone.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.ui.HostUI;
import com.elnetec.frameworks.hostservices.client.ui.IHostUI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerLogoutHandler extends AbstractHandler {
    
	private static HostServicesLogger logger = new HostServicesLogger(HostExplorerLogoutHandler.class);
    public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.logoutCommand"; //$NON-NLS-1$
    
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
		
		if (selection != null) {
			final Object obj = selection.getFirstElement();
			if (obj instanceof HostServiceHostNode) {
				HostServiceHostNode treeNode = (HostServiceHostNode)obj;
					try {
						// If closeHost throws, the error is only logged and the steps below are
						// skipped, so the tree keeps its nodes.
						HostUI.getInstance().closeHost(treeNode.getHostURI(), IHostUI.HOST_CLOSE_TYPE_NORMAL_UI);
						// The stored explorer selection is cleared and then set back to the
						// selection that triggered the logout.
						HostExplorer.setHostExplorerTreeSelection(null);
						if (selection != null) {
								HostExplorer.setHostExplorerTreeSelection(selection);
						}
						// This call must come before resetChildren, because it walks the node's
						// current children to find what to delete.
						removeChildrenFromTree(treeNode);
						treeNode.resetChildren();
						treeNode.setNeedsRefresh(true);
						
					} catch (HostServicesException e) {
						logger.error(e.getMessage());
					}
			}
		}
		return null;
	}
	
	/*
	 * Recursively removes the descendant resource nodes of the given node
	 * from the host explorer manager and resets their children.
	 */
    public void removeChildrenFromTree(IHostExplorerTreeNode treeNode) {
        // A node with no children ends the recursion.
        if (treeNode.getNumberChildren() != 0) {
        	List<IHostExplorerTreeNode> children = treeNode.getChildren();
	        if (children != null) {
	        	HostExplorerManager hostExplorerManager = HostExplorerManager.getManager();
	    		for (IHostExplorerTreeNode child : children) {
	    			// The traversal is depth-first: a child's own descendants are removed before
	    			// the child itself is deleted from the manager.
	    			removeChildrenFromTree(child);
	    			IHostResourceEx hostResourceEx = child.getHostResource();
	    			// The manager's node is found through the child's host resource rather than
	    			// taken from the tree directly.
	    			HostServiceHostResourceNode resourceNode = hostExplorerManager.getHostResourceNode(hostResourceEx);
	    			hostExplorerManager.deleteHostResourceNode(resourceNode);
	    			child.resetChildren();
	    		}
	        }
        }
    }
    
	/*
	 * Logs out of the system specified by hostURI because of inactivity.
	 */
	public static void InactivityLogout(IHostURI hostURI) {
		{
			try {
				HostUI.getInstance().closeHost(hostURI, IHostUI.HOST_CLOSE_TYPE_INACTIVITY);
			} catch (HostServicesException e) {
				// A failure is only logged; the method returns normally either way.
				logger.error(e.getMessage());
			}
		}
	}
}
