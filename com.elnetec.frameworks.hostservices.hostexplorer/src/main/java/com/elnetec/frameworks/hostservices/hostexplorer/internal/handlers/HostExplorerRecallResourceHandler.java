/*
 * Recalls the selected host resources in batches, one server call per host. It first groups the
 * selected resource nodes by host URI into a map. It then sends one usage event for the first
 * node's host, and calls recallResources once for each group. A HostServicesException for one host
 * is shown on the console, and the remaining hosts are still recalled.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles the "Recall" command for host explorer
 */
@SuppressWarnings("restriction")
public class HostExplorerRecallResourceHandler extends AbstractHandler
{
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerRecallResourceHandler.class);
	/** Command ID */
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.recallCommand"; //$NON-NLS-1$
	


    /**
     * Executes the command
     * 
     * @param event
     *            the event
     * @return always returns null
     * @throws ExecutionException
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // The code expects at least one selected element, and every selected element must be a
        // HostServiceHostResourceNode, because each one is used as a node below.
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        if (selection != null)
        {
            // Copied into a mutable list because grouped nodes are removed from it on each pass.
            ArrayList<HostServiceHostResourceNode> selectedList = new ArrayList<HostServiceHostResourceNode>(selection.toList());
            Map<IHostEx, List<IHostResourceEx>> recallMap = new HashMap<IHostEx, List<IHostResourceEx>>();
            // Created once and never cleared, so it keeps the nodes of earlier groups; removing
            // those again has no effect.
            List<HostServiceHostResourceNode> removeList = new ArrayList<HostServiceHostResourceNode>();
            
            // Only one usage event is sent per command, tagged with the first selected node's
            // host, even when several hosts are selected.
            IHostEx hostEx = selectedList.get(0).getHost();
            ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_RECALL).setLparAndUserFromHost(hostEx).send();
            
            //Set up a mapping of hosts to their recalls
            while (selectedList.size() > 0)
            {
                // Each pass takes the host URI of the first remaining node and collects every
                // remaining node with an equal URI, keeping selection order. The loop ends because
                // that first node always matches itself. For example, with A1, B1, A2 on hosts A
                // and B, pass one gathers [A1, A2] and leaves [B1], and pass two gathers [B1].
                List<IHostResourceEx> hostRecallList = new ArrayList<IHostResourceEx>();
                HostServiceHostResourceNode resourceNode = selectedList.get(0);
                IHostEx host = resourceNode.getHost();
                IHostURI hostURI = host.getHostURI();
                for (Object obj : selectedList)
                {
                    // Reuses the variable, so after the loop it no longer holds the node that
                    // chose the URI.
                    resourceNode = (HostServiceHostResourceNode) obj;
                    if (hostURI.equals(resourceNode.getHost().getHostURI()))
                    {
                        hostRecallList.add(resourceNode.getHostResource());
                        removeList.add(resourceNode);
                    }
                }
                // The key is the first node's host object, but grouping is by URI equality, so
                // nodes with different host objects that share a URI land in one group.
                recallMap.put(host, hostRecallList);
                selectedList.removeAll(removeList);
                //Iterate through the rest of selectedList host by host using the same steps
            }
            
            //Go through the recall map, recalling resources one host at a time
            Set<IHostEx> hostSet = recallMap.keySet();
            // Hosts are recalled in HashMap key order, not in selection order.
            for (Object recallHost : hostSet.toArray())
            {
                IHostEx host = (IHostEx) recallHost;
                List<IHostResourceEx> recallList = recallMap.get(host);
                try
                {
                    // One call recalls the whole group for this host.
                    HostResourceManagerEx.getInstance().recallResources(host.getHostURI(), recallList, null);
                }
                catch (HostServicesException ex)
                {
                	// Only HostServicesException is caught here; any other exception ends the loop
                	// and leaves execute.
                	Console.getInstance().showError(logger, ex.getLocalizedMessage());
                }
            }

            // Handlers must return null from execute; this also holds when there is no selection.
            return null;
        }
        return null;
    }

}
