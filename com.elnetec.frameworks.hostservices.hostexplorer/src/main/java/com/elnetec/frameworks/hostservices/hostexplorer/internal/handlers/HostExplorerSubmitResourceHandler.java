/*
 * Submits the single host resource taken from the current selection as a JCL job. The resource is
 * wrapped in a SubmitExecutionThread, a usage event naming the resource's host is sent, and the
 * thread is run through the shared request executor. The status that comes back, if any, is shown
 * in a results dialog.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Class for processing Submission of JCL to z/OS.
 */
public class HostExplorerSubmitResourceHandler extends AbstractHandler
{
   public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.submitCommand"; //$NON-NLS-1$


   @Override
   public Object execute(ExecutionEvent event) throws ExecutionException
   {
      // get the selection from the view to figure out what to operate on
      if (HandlerUtil.getCurrentSelection(event) instanceof IStructuredSelection)
      {
         IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);

         IHostResourceEx selectedResource;
         selectedResource = HostExplorerUtilities.getHostResource(selection);

         if (selectedResource != null)
            executeSubmitRequest(selectedResource);
      }

      return null;
   }

   private void executeSubmitRequest(IHostResourceEx hostResource)
   {
      final String monitorText = HostExplorerMessages.bind(HostExplorerMessages.submit_progress_dialog_msg, hostResource.getName());
      // The false flag marks this as a plain submit, so the thread skips the compile linkage
      // request and registers no compile.
      SubmitExecutionThread thread = new SubmitExecutionThread(hostResource, monitorText, false);

      IHostEx host = hostResource.getHost();
      ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_SUBMIT)
            .setLparAndUserFromHost(host).send();

      // The results dialog appears only when the executor returns a status; a null status means
      // there is nothing to show.
      IStatus status = HostExplorerInternalUtilities.executeRequest(thread);
      if (status != null)
         MessageDialogs.getInstance().showStatus(HostExplorerMessages.submit_results_dialog_title, status, ElnetecImages.HOSTEXPLORER_ICON);
   }
}
