/*
 * Handles the catalog command on a category node. After connecting to the node's host, it asks the
 * user for a dataset name and volume serial. It then catalogs that dataset on the volume through
 * an execution thread, refreshes cached state and shows the result. The thread turns the host
 * response into an IStatus, and performCatalog reads the status that executeRequest returns. A
 * null status means nothing is refreshed or shown. Otherwise the dataset's properties are marked
 * updated, and on an OK status the matching z/OS file filter nodes under the host are refreshed.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.CatalogResourceDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerExecutionThread;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.net.URISyntaxException;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerCatalogResourceHandler
  extends AbstractHandler
{
  private static final HostServicesLogger m_logger = new HostServicesLogger(HostExplorerCatalogResourceHandler.class);
  public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.catalogCommand";
  
  public HostExplorerCatalogResourceHandler() {}
  
  public Object execute(ExecutionEvent event)
    throws ExecutionException
  {
    IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
    if (selection != null)
    {
      Object obj = selection.getFirstElement();
      // Only a category node as the first selected element starts the flow. A failed host lookup
      // or connection ends it silently, without opening the dialog.
      if ((obj instanceof HostServiceCategoryNode))
      {
        HostServiceCategoryNode hostCategory = (HostServiceCategoryNode)obj;
        IHostURI hostURI = hostCategory.getHostURI();
        boolean hostConnected = false;
        try
        {
          IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
          hostConnected = host.connect();
        }
        catch (HostServicesException e)
        {
          hostConnected = false;
        }
        if (hostConnected)
        {
          // The dialog is only created here; performCatalog opens it.
          CatalogResourceDialog dialog = new CatalogResourceDialog(hostURI);
          performCatalog(hostCategory, hostURI, dialog);
        }
      }
    }
    return null;
  }
  
  /**
   * Runs the catalog request for one dataset. The constructor resolves the dataset token up front,
   * and run leaves its outcome in the m_status it inherits.
   */
  private static class CatalogExecutionThread
    extends HostExplorerExecutionThread
  {
    /**
     * This field is set once in the constructor. It is null when the URI or the token could not be
     * created.
     */
    private IHostResourceToken m_hostResourceToken;
    private final String m_volumeSerial;
    
    public CatalogExecutionThread(IHostURI hostURI, String providerName, String datasetName, String volumeSerial, String monitorText)
    {
      super(monitorText);
      m_volumeSerial = volumeSerial;
      try
      {
        IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" + datasetName);
        m_hostResourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(hostURI, hostResourceURI, 
          providerName);
      }
      catch (HostServicesException e)
      {
        m_hostResourceToken = null;
      }
      catch (URISyntaxException e)
      {
        m_hostResourceToken = null;
      }
    }
    
    public void run()
    {
      try
      {
        IHostServicesResponse response = null;
        IHostResourceEx hostResource = 
          HostResourceManagerEx.getInstance().getHostResource(m_hostResourceToken, false);
        // Only dataset resources are cataloged. For any other resource, response stays null and
        // this run does not set m_status.
        if ((hostResource instanceof IDatasetResourceEx))
        {
          IDatasetResourceEx dataset = (IDatasetResourceEx)hostResource;
          response = dataset.catalog(m_volumeSerial);
        }
        if (response != null)
        {
          String message = response.getMessage();
          int type = response.getType();
          // Only TYPE_ERROR maps to an ERROR status; every other response type becomes OK. Both
          // carry the host's message text.
          if (type == IHostServicesResponse.TYPE_ERROR) {
            m_status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, message, null);
          } else {
            m_status = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.OK, message, null);
          }
        }
      }
      catch (HostServicesException e)
      {
        // A host service failure is shown directly from the thread and leaves m_status as it was.
        // Any other exception becomes an ERROR status that carries the exception.
        MessageDialogs.getInstance().showHostServicesException(HostExplorerCatalogResourceHandler.m_logger, e, 
          HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      }
      catch (Exception e)
      {
        m_status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, e.toString(), e);
      }
    }
  }
  
  private void performCatalog(HostServiceCategoryNode hostCategoryNode, IHostURI hostURI, CatalogResourceDialog dialog)
  {
    // If the dialog is cancelled or closed, the command ends without sending a request.
    int result = dialog.open();
    if (result == Window.OK)
    {
      String resourceName = dialog.getResourceName();
      String volumeSerial = dialog.getVolumeSerial();
      
      String monitorText = 
        HostExplorerMessages.bind(HostExplorerMessages.catalog_progress_dialog_msg, resourceName);
      
      CatalogExecutionThread thread = new CatalogExecutionThread(hostURI, hostCategoryNode.getProviderName(), resourceName, 
        volumeSerial, monitorText);
      
      // A null status skips all refreshing and the result dialog.
      IStatus status = HostExplorerInternalUtilities.executeRequest(thread);
      if (status != null)
      {
        // This runs for both OK and ERROR statuses, so the dataset's cached properties are marked
        // updated even after a failed catalog.
        refreshCatalogedDataset(hostURI, resourceName);
        
        refreshFilters(hostCategoryNode, resourceName, status);
        
        MessageDialogs.getInstance().showStatus(HostExplorerMessages.catalog_results_dialog_title, status, 
          ElnetecImages.HOSTEXPLORER_ICON);
      }
    }
  }
  
  /**
   * Looks the dataset up by name on the host and, if a resource comes back, marks its properties
   * as updated. A HostServicesException is swallowed, so a lookup failure here never stops the
   * result from being shown.
   */
  private void refreshCatalogedDataset(IHostURI hostURI, String datasetName)
  {
    try
    {
      IHostResourceToken resourceToken = HostResourceToken.createHostResourceTokenForDataset(hostURI, datasetName);
      
      IHostResourceEx resource = HostResourceManagerEx.getInstance().getHostResource(resourceToken, false);
      if (resource != null) {
        resource.setPropertiesUpdatedOn();
      }
    }
    catch (HostServicesException e) {}
  }
  
  /**
   * Only an OK status causes a refresh. The category's parent is cast to a host node, and each
   * categoryZOSFiles filter that matchesFilter accepts for the dataset name is refreshed with
   * true.
   */
  private void refreshFilters(HostServiceCategoryNode hostCategoryNode, String datasetName, IStatus status)
  {
    if (status.isOK())
    {
      HostServiceHostNode hostNode = (HostServiceHostNode)hostCategoryNode.getParent();
      List<IHostExplorerTreeNode> filterNodes = hostNode.getFilters("categoryZOSFiles");
      for (IHostExplorerTreeNode filterNode : filterNodes) {
        if (HostExplorer.matchesFilter(datasetName, filterNode)) {
          filterNode.refresh(true);
        }
      }
    }
  }
}
