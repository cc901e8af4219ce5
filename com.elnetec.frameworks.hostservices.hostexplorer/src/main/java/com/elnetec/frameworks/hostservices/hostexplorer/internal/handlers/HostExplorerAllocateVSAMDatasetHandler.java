/*
 * Handles the command that starts a new VSAM allocation from a host category node. It looks up and
 * connects to the node's host, and only when connect succeeds does it open the VSAM wizard for
 * that host URI and provider, with no prefilled property model.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.AllocateVSAMDatasetWizard;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerAllocateVSAMDatasetHandler
  extends AbstractHandler
{
  public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.allocateVSAMDatasetCommand";
  
  public HostExplorerAllocateVSAMDatasetHandler() {}
  
  public Object execute(ExecutionEvent event)
    throws ExecutionException
  {
    IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
    if (selection != null)
    {
      Object obj = selection.getFirstElement();
      // Only the first selected element counts, and only when it is a category node; anything else
      // makes the command a no-op.
      if ((obj instanceof HostServiceCategoryNode))
      {
        HostServiceCategoryNode hostCategory = (HostServiceCategoryNode)obj;
        IHostURI hostURI = hostCategory.getHostURI();
        boolean hostConnected = false;
        IHostEx host = null;
        try
        {
          host = HostManagerEx.getInstance().getHost(hostURI);
          hostConnected = host.connect();
        }
        catch (HostServicesException e)
        {
          // A failed lookup or connection is treated the same as connect returning false. The
          // wizard is not opened and no message is shown.
          hostConnected = false;
        }
        if (hostConnected)
        {
          // This uses the two-argument wizard constructor, whereas the allocate-like handler also
          // passes a copied property model.
          WizardDialog wizardDialog = new ElnetecWizardDialog(HandlerUtil.getActiveShell(event), 
            new AllocateVSAMDatasetWizard(hostURI, hostCategory.getProviderName()));
          wizardDialog.setHelpAvailable(false);
          wizardDialog.open();
        }
      }
    }
    return null;
  }
}
