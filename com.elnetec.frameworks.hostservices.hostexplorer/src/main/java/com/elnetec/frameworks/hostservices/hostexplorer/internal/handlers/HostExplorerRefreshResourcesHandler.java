/*
 * Reloads the selected Host Explorer tree nodes. For each selected node, refresh first asks the
 * host again for the resources of a resource node that sits under a filter in the z/OS files
 * category, and then asks the node to refresh itself. After all nodes have been handled, the
 * properties view is refreshed. execute passes each element of the current selection through
 * refresh and logs any exception that stops it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Refresh host resources
 */
public class HostExplorerRefreshResourcesHandler extends AbstractHandler {
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerRefreshResourcesHandler.class);

    /** 
	 * The command identifier associated with this handler.
	 */
	public final static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.refreshResourcesCommand";
	

    /**
     * This does the work of a single node.
     * @param node The node upon which to act.
     */
    public static void refresh(final IHostExplorerTreeNode node) {
        // Only a resource node whose parent is a filter node, and whose grandparent has the type
        // categoryZOSFiles, asks the host again. The lookup uses the host URI, the provider name
        // and the resource name.
        IHostExplorerTreeNode originalParentNode = node.getParent();
        if (node instanceof HostServiceHostResourceNode) {
            if (originalParentNode instanceof HostServiceFilterNode 
                    && originalParentNode.getParent().getType().equals("categoryZOSFiles")) {
                IHostResourceEx hostResourceEx = node.getHostResource();
                try {
                    IHostEx host = hostResourceEx.getHost();
                    HostResourceManagerEx.getInstance().getHostResources(host.getHostURI(),
                        hostResourceEx.getProviderName(), hostResourceEx.getName());
                } catch (HostServicesException e) {
                    // A host services failure is shown in a dialog, but the node is still
                    // refreshed afterwards.
                    MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title,
                            ElnetecImages.HOSTEXPLORER_ICON);
                }
            }
        }

        // Every node reaches this call, including nodes that did not go through the host lookup.
        node.refresh(true);
    }

    /**
     * Executes the command.
     * @param event The event involved.
     * @return Always returns null.
     */
	public Object execute(ExecutionEvent event) throws ExecutionException {		
        try {
            // A null selection skips the loop and the properties view refresh.
            IStructuredSelection structSel = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
    
            if (null != structSel) {
                HostExplorerTreeNode rootSelectedNode = null;
                Iterator<?> siter = structSel.iterator();
                while (siter.hasNext()) {
                    if (rootSelectedNode == null) {
                        // The first element is cast to the concrete node class and the rest to the
                        // interface; both paths go through the same refresh.
                        rootSelectedNode = (HostExplorerTreeNode) siter.next();
                    
                        refresh(rootSelectedNode);
                    } else {
                        IHostExplorerTreeNode selectedNode = (IHostExplorerTreeNode) siter.next();
    
                        refresh(selectedNode);
                    }
                }
                // The properties view is refreshed once, after the last node.
                HostExplorer.refreshPropertiesView();
            }
        } catch (Exception ex) {
            // An exception, such as a failed cast, ends the loop. Nodes after it are not
            // refreshed, and the properties view is not updated.
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }
}
