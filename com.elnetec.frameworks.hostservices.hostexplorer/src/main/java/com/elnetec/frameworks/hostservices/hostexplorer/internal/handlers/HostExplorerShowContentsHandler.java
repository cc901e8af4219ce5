/*
 * Handles the show-contents command for a Host Explorer tree node. The static update method
 * records a usage event for the node's host, then either redisplays the node in the contents view
 * or refreshes it, and for an activating style brings the view to the front. execute passes the
 * first selected node with the activate style, while other callers can pass a style of zero to
 * refresh the view without showing it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.statushandlers.StatusManager;

/**
* Shows contents of a node in {@link com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView}
*/
public class HostExplorerShowContentsHandler extends AbstractHandler
{
   public static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.showContentsCommand";

   /**
    * A style of zero only refreshes the view, and only when the given node is already the focused
    * one; any non-zero style replaces what the view shows. The usage event is sent only when the
    * contents view already exists.
    */
   public static void updateContentsView(final IHostExplorerTreeNode node, final int style)
   {
      try
      {
         ContentsView contentsView = HostExplorerInternalUtilities.getContentsView();
         if (contentsView != null)
         {
            IHostEx host = node.getHost();
            ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_SHOWCONTENTS)
                  .setLparAndUserFromHost(host).send();

            IHostExplorerTreeNode selectedResourceNode = contentsView.getFocusedNode();

            if (selectedResourceNode == null || style != 0)
            {
               contentsView.displayContentsOfNode(node, true);
            }
            else
            {
               if (selectedResourceNode == node)
                  contentsView.refresh();
            }
         }
         
         // Only the activate style opens or raises the view, and this runs even when no contents
         // view existed above, so showView can create it. A failure to create the view is logged
         // and shown by the catch below.
         if (style == IWorkbenchPage.VIEW_ACTIVATE)
         {
            IWorkbenchWindow activeWindow = GuiUtils.getActiveWorkbenchWindow();
            IWorkbenchPage activePage = activeWindow.getActivePage();
            activePage.showView("com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView", null, style);
         }
      }
      catch (PartInitException e)
      {
         StatusManager.getManager().handle(e.getStatus(), StatusManager.LOG | StatusManager.SHOW);
      }
   }

   @Override
   public Object execute(ExecutionEvent event) throws ExecutionException
   {
      IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
      IHostExplorerTreeNode node = (IHostExplorerTreeNode)selection.getFirstElement();

      updateContentsView(node, IWorkbenchPage.VIEW_ACTIVATE);
      return null;
   }
}
