/*
 * Opens rename dialogs for the selected Host Explorer nodes, one dialog per host. execute
 * repeatedly takes the host URI of the first remaining node, gathers every remaining node on that
 * host, wraps each one for the dialog, and removes that group from the list, until no nodes are
 * left. A usage event naming the host is sent for each dialog that is not cancelled.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.RenameResourceDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Rename host resources
 */
public class HostExplorerRenameResourcesHandler extends AbstractHandler {

    /** 
     * The command identifier associated with this handler.
     */
    public final static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.renameResourceCommand"; //$NON-NLS-1$

    /**
     * {@inheritDoc}
     */
    public Object execute(final ExecutionEvent event) throws ExecutionException {
    	IStructuredSelection structSel = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);

        if (null != structSel) {
            // The selection is copied into a new list, so removing groups from it leaves the
            // selection itself unchanged.
            List<Object> selectedResourceList = new ArrayList<Object>(structSel.toList());
            List<IHostExplorerTreeNode> filteredSelectedList = new ArrayList<IHostExplorerTreeNode>(selectedResourceList.size());
            List<ActionResourceNode> actionResourceList = new ArrayList<ActionResourceNode>(selectedResourceList.size());

            while (selectedResourceList.size() > 0) {
                // Both work lists are reused for every pass, so they are cleared before the next
                // host is gathered.
                filteredSelectedList.clear();
                actionResourceList.clear();

                // The first remaining node chooses the host for this pass. It matches its own host
                // URI, so each pass removes at least that node. For example, with nodes A and C on
                // one host and B on another, the first pass handles A and C and the second handles
                // B.
                IHostURI hostURIKey = ((IHostExplorerTreeNode) selectedResourceList.get(0)).getHost().getHostURI();
                for (Object object : selectedResourceList) {
                    IHostExplorerTreeNode selectedNode = (IHostExplorerTreeNode) object;

                    if (hostURIKey.equals(selectedNode.getHost().getHostURI())) {
                        filteredSelectedList.add(selectedNode);
                        ActionResourceNode actionNode = new ActionResourceNode(selectedNode);
                        actionResourceList.add(actionNode);
                    }
                }
                // removeAll takes out every node gathered on this pass, so nodes on other hosts
                // stay for later passes.
                selectedResourceList.removeAll(filteredSelectedList);

                if (!actionResourceList.isEmpty()) {
                    IHostEx host = filteredSelectedList.get(0).getHost();
                    RenameResourceDialog dlg = new RenameResourceDialog(host.getHostURI(), actionResourceList);
                    dlg.open();
                    // Any return code other than CANCEL counts as a completed rename for the usage
                    // event, which takes the LPAR and user from the host.
                    if (dlg.getReturnCode() != Window.CANCEL) {
                        ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_RENAME).setLparAndUserFromHost(host).send();
                    }
                }
            }
        }

        return null;
    }
}
