/*
 * Uncatalogs the selected Host Explorer nodes by grouping them per host and opening one uncatalog
 * dialog for each host, passing that host's URI and the nodes wrapped as action nodes. A copy of
 * the selection is consumed group by group until it is empty.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.UncatalogResourceDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerUncatalogResourcesHandler extends AbstractHandler
{
   public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.uncatalogCommand"; //$NON-NLS-1$

   @Override
   public Object execute(final ExecutionEvent event) throws ExecutionException
   {
      final IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);

      if (selection != null)
      {
         @SuppressWarnings("rawtypes")
		final List resourceList = new ArrayList(selection.toList());
         final List<IHostExplorerTreeNode> removeList = new ArrayList<IHostExplorerTreeNode>(resourceList.size());
         final List<ActionResourceNode> actionNodeList = new ArrayList<ActionResourceNode>(resourceList.size());

         // group the selected nodes by host and open one dialog per host
         while (!resourceList.isEmpty())
         {
            removeList.clear();
            actionNodeList.clear();

            // The first remaining node sets the host for this pass. For example, nodes A1, B1 and
            // A2 on hosts A and B give one dialog for A1 and A2, then one for B1.
            final IHostURI hostURI = ((IHostExplorerTreeNode)resourceList.get(0)).getHost().getHostURI();

            for (Object obj : resourceList)
            {
               IHostExplorerTreeNode node = (IHostExplorerTreeNode)obj;

               if (hostURI.equals(node.getHost().getHostURI()))
               {
                  removeList.add(node);
                  actionNodeList.add(new ActionResourceNode(node));
               }
            }

            // Removing the grouped nodes guarantees progress, because the first node always
            // matches its own host URI, so the loop ends after one pass per distinct host.
            resourceList.removeAll(removeList);

            if (!actionNodeList.isEmpty())
            {
               final IHostEx host = removeList.get(0).getHost();
               final UncatalogResourceDialog dialog = new UncatalogResourceDialog(host.getHostURI(), actionNodeList);
               dialog.open();
            }
         }
      }
      return null;
   }
}
