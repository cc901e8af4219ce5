/*
 * Handles the allocate-like command on a selected host resource node. It reads the resource's
 * properties and copies them into a new Properties model, passing each value through the
 * URI-decoding helper. It then opens an allocation wizard prefilled from that model. VSAM subtypes
 * and IAM types get the VSAM wizard; all other resources get the standard dataset wizard. For the
 * standard wizard, a PDSEVersion of "2" first asks the user whether to go on. Host service
 * failures go through a migration check before they are reported, and every path returns null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.AllocateDatasetWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.AllocateVSAMDatasetWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardDialog;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerAllocateDatasetLikeHandler
  extends AbstractHandler
{
  private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerAllocateDatasetLikeHandler.class);
  public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.allocateDatasetLikeCommand";
  
  public HostExplorerAllocateDatasetLikeHandler() {}
  
  public Object execute(ExecutionEvent event)
    throws ExecutionException
  {
    IStructuredSelection selection = 
      (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
    if (selection != null)
    {
      // Only the first selected element is used, so other nodes in a multi-selection are ignored.
      // If the first element is not a resource node, the command does nothing.
      IHostExplorerTreeNode node = (IHostExplorerTreeNode)selection.getFirstElement();
      if ((node instanceof HostServiceHostResourceNode))
      {
        HostServiceHostResourceNode resNode = (HostServiceHostResourceNode)node;
        IHostResourceEx hostResource = resNode.getHostResource();
        try
        {
          // These defaults apply when the properties have no PDSEVersion or ResourceName entry.
          // Version "1" skips the confirmation question below, and the name is used only in that
          // question's text.
          String datasetVersion = "1";
          String datasetName = "";
          
          // If no properties come back, no wizard is built and the method returns null.
          Properties hostResourceProperties = hostResource.retrieveProperties(true);
          if (hostResourceProperties != null) {
            Properties modelProperties = new Properties();
            Enumeration<?> properyNames = hostResourceProperties.propertyNames();
            while (properyNames.hasMoreElements())
            {
              String name = (String)properyNames.nextElement();
              String value = hostResourceProperties.getProperty(name);
              // The name and version are taken from the raw property value, before
              // fromURIencodingToSpecialChar runs. They therefore hold the text exactly as the
              // resource returned it.
              if (StringUtils.equals(name, "ResourceName")) {
                datasetName = value;
              } else if (StringUtils.equals(name, "PDSEVersion")) {
                datasetVersion = value;
              }
              value = HostServicesCoreUtilities.fromURIencodingToSpecialChar(value);
              // Properties rejects null values, so a property whose converted value is null is
              // left out of the model instead of raising a NullPointerException.
              if (value != null) {
                modelProperties.put(name, value);
              }
            }
            Dialog dialog = null;
            boolean continueAllocation = true;
            // Either test is enough, so a resource of type IAM gets the VSAM wizard whatever its
            // subtype. The VSAM branch never asks the version question, so continueAllocation
            // stays true there.
            if (("VSAM".equalsIgnoreCase(hostResource.getSubType())) || 
              ("IAM".equalsIgnoreCase(hostResource.getType()))) {
              dialog = 
                new ElnetecWizardDialog(
                HandlerUtil.getActiveShell(event), 
                new AllocateVSAMDatasetWizard(hostResource.getHost().getHostURI(), hostResource.getProviderName(), 
                modelProperties));
              ((WizardDialog)dialog).setHelpAvailable(false);
            } else {
              AllocateDatasetWizard wizard = new AllocateDatasetWizard(hostResource.getHost().getHostURI(), 
                hostResource.getProviderName(), modelProperties);
              dialog = new ElnetecWizardDialog(HandlerUtil.getActiveShell(event), wizard);
              ((WizardDialog)dialog).setHelpAvailable(false);
              // Example: for a dataset whose PDSEVersion property is "2", the warning is bound
              // with its ResourceName. If the user answers no, continueAllocation becomes false
              // and the dialog built above is never opened.
              if (datasetVersion.equals("2"))
              {
                String question = 
                  ElnetecNLS.bind(HostExplorerMessages.allocatelike_version2_warning_dialog_message, 
                  datasetName);
                continueAllocation = 
                  MessageDialogs.getInstance().showQuestion(question, HostExplorerMessages.host_explorer_dialog_title, 
                  ElnetecImages.HOSTEXPLORER_ICON);
              }
            }
            if (continueAllocation) {
              dialog.open();
            }
          }
          return null;
        }
        catch (HostServicesException e)
        {
          // The resource, node and exception go to the migration check first; the failure is
          // reported afterwards. Execution then falls through to the final return null.
          HostExplorerUtilities.checkMigratedAndUpdateAsNecessary(hostResource, node, e);
          
          MessageDialogs.getInstance().showHostServicesException(logger, e, 
            HostExplorerMessages.host_explorer_dialog_title, 
            ElnetecImages.HOSTEXPLORER_ICON);
        }
        catch (Exception e)
        {
          // Any other failure, such as one thrown while building the wizard or opening the dialog,
          // is only reported.
          MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
        }
      }
    }
    return null;
  }
}
