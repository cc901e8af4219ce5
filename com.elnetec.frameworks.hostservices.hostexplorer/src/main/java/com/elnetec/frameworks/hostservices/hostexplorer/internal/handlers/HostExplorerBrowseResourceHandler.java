/*
 * Handles the browse command for every selected host resource node, not just the first. Each
 * resource is first passed to callCompatibleOpenHandler in BROWSE mode. If no handler consumes it,
 * one of two things happens. When isEditorDescriptorUsedInOpenHandlers is false, the resource is
 * opened through HostExplorerIDE in the active page. Otherwise an open-handler failure is
 * reported. Errors are shown per resource inside the loop, so one failing node does not stop the
 * rest.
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

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerBrowseResourceHandler
  extends AbstractHandler
{
  private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerBrowseResourceHandler.class);
  public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.browseResourceCommand";
  
  public HostExplorerBrowseResourceHandler() {}
  
  public Object execute(ExecutionEvent event)
    throws ExecutionException
  {
    IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
    if (selection != null)
    {
      // Elements that are not resource nodes are skipped silently.
      Iterator<?> iter = selection.toList().iterator();
      while (iter.hasNext())
      {
        Object obj = iter.next();
        if ((obj instanceof HostServiceHostResourceNode))
        {
          HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)obj;
          IHostResourceEx hostResource = resourceNode.getHostResource();
          // The -1 is passed unchanged to the open-handler call. A true result means the request
          // was taken, and nothing more is done for this resource.
          boolean eventConsumed = HostExplorerUtilities.callCompatibleOpenHandler(hostResource, 
            IOpenActionHandler.OpenMode.BROWSE, -1);
          

          if (!eventConsumed)
          {
            // The default open runs only when this check reports false; otherwise the error branch
            // below is taken.
            if (!HostExplorerUtilities.isEditorDescriptorUsedInOpenHandlers(hostResource))
            {
              try
              {
                IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
                IWorkbenchPage page = window.getActivePage();
                
                // Any exception here, including one caused by a missing active window or page, is
                // shown as an unexpected-exception message. The loop then moves on to the next
                // element.
                HostExplorerIDE.openHostResource(resourceNode, true, page);
              }
              catch (Exception e)
              {
                MessageDialogs.getInstance().showException(logger, "hostservices_editor_msg_unexpected_exception", 
                  null, e, 
                  HostExplorerMessages.host_explorer_dialog_title, 
                  ElnetecImages.HOSTEXPLORER_ICON);
              }
            }
            else
            {
              // The string goes to showError with null as the third argument, in the same form as
              // the string passed to showException above.
              String message = "hostservices_editor_msg_openhandlers_failure";
              MessageDialogs.getInstance().showError(
                logger, 
                message, 
                null, 
                HostExplorerMessages.host_explorer_dialog_title, 
                ElnetecImages.HOSTEXPLORER_ICON);
            }
          }
        }
      }
    }
    return null;
  }
}
