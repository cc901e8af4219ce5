package com.elnetec.frameworks.hostservices.hostexplorer.copy;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IMoveCopyTab;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.IMoveCopyStrategy;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.DatasetAllocationHandlerFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.IDatasetAllocationHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Utilities used for copy and move operations
 *	 
 */
public class CopyUtilities {
  private final static HostServicesLogger logger = new HostServicesLogger(CopyUtilities.class);

  private static final String COPYTABCONTRIBUTIONS_EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.copyTabContribution"; //$NON-NLS-1$
  /**
   * Created lazily under the class lock in getInstance. All the working methods are static, so the
   * instance holds no state.
   */
  private static CopyUtilities m_Instance;
  /**
   * Filled on the first call to getCopyTabContributions and reused afterwards, so extensions
   * registered later are not picked up.
   */
  private static List<IConfigurationElement> m_copyTabContributions = null;
  
  /**
   * Get the singleton instance of this class
   * 
   * @return CopyUtilities singleton instance
   */
  public synchronized static CopyUtilities getInstance(){
    if (m_Instance == null){
      m_Instance = new CopyUtilities();
    }
    return m_Instance;
  }
  
  private CopyUtilities (){
  }
  
  /**
   * Remove newline characters from the provided string and replace with " "
   * 
   * @param message String to operate on
   * @return String The string with new line characters removed.
   */
  public static String stripNewLineChars(String message){
    String emptyStr = " "; //$NON-NLS-1$
    // The platform delimiter is replaced before a bare "\n", so a multi-character delimiter
    // becomes one space rather than several; any lone "\n" left is then replaced. A null message
    // gives an empty string.
    return StringUtils.defaultString(message).replace(HostServicesCoreConstants.LINE_DELIMITER, emptyStr).replace("\n", emptyStr);//$NON-NLS-1$
  }
  
  /**
   * Create host resource token from given parameters
   * 
   * @param resourceScheme Resource URI scheme
   * @param resourceName Resource name
   * @param parentHostURI Parent resource's host URI
   * @param providerName Provider name to use for the created host resource token
   * 
   * @return created host resource token
   * 
   * @throws HostServicesException 
   * @throws URISyntaxException
   */
  public static IHostResourceToken createHostResourceToken (String resourceScheme, String resourceName, IHostURI parentHostURI, String providerName) throws HostServicesException, URISyntaxException{
    // The scheme and name are joined with no separator, so resourceScheme must already end with
    // whatever separator the URI needs.
    IHostResourceURI hostResourceURI = HostResourceURI.createInstance(resourceScheme+resourceName);
    return HostResourceManagerEx.getInstance().createHostResourceToken(parentHostURI, hostResourceURI, providerName);
  }
  
  /**
   * Restore the host resource for given ActionResourceNode node
   * 
   * @param resourceToRestore node whose host resource is restored
   * 
   * @return the restored host resource, which is also set on the node; null if the node has no host resource properties
   * 
   * @throws HostServicesException 
   * @throws URISyntaxException
   */
  public static IHostResourceEx restoreHostResource (ActionResourceNode resourceToRestore) throws HostServicesException, URISyntaxException{
    IHostResourceEx hostResourceToRestore = null;
    
    Properties node_Properties = resourceToRestore.getHostResourceProperties();
    if(node_Properties != null) {
      // A missing key gives null, and that null is passed straight to the URI factories.
      String strHostURI = node_Properties.getProperty("HostURI"); //$NON-NLS-1$
      String strHostResourceURI= node_Properties.getProperty("ResourceURI"); //$NON-NLS-1$
      
      IHostURI hostURI = HostURI.createInstance(strHostURI);
      IHostResourceURI hostResourceURI= HostResourceURI.createInstance(strHostResourceURI);
      
      // The provider name is fixed here, unlike createHostResourceToken, which takes it as a
      // parameter.
      IHostResourceToken hostResourceToken = HostResourceToken.createHostResourceToken(hostURI, hostResourceURI, "HostServicesMainframeCommandProvider"); //$NON-NLS-1$
      hostResourceToRestore = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken,true);
            
      // The node is updated in place as well as the resource being returned.
      resourceToRestore.setHostResource(hostResourceToRestore);
    }
    
    return hostResourceToRestore;
  }
  
  /**
   * Use DatasetAllocationHandlerFactory to create an allocation handler appropriate to the source resource type and allocate the dataset
   * 
   * @param srcHostResource Source host resource which will be used to allocate a target host resource
   * @param targetHostResourceToken Token which will be used to construct a target host resource
   * @param useSMSParameters Bool if true use SMS parameters for allocation
   * @param volSerial Volume serial to allocate the host resource on
   * 
   * @throws HostServicesException 
   */
  public static void allocateDataset(IHostResourceEx srcHostResource, IHostResourceToken targetHostResourceToken, boolean useSMSParameters, String volSerial) throws HostServicesException{
    // The handler is chosen from the source's type, so the target is allocated to match the
    // source's kind.
    IDatasetAllocationHandler allocationHandler = DatasetAllocationHandlerFactory.createAllocationHandler(srcHostResource.getType());

    allocationHandler.allocateDataset(srcHostResource, targetHostResourceToken, useSMSParameters, volSerial);
  }
  
  /**
   * Delete the dataset using the targetHostResourceToken
   * 
   * @param targetHostResourceToken Handle to a resource to delete
   * @param providerName Name of the provider which should process this delete
   * 
   * @throws HostServicesException 
   */
  public static void deleteDataset(IHostResourceToken targetHostResourceToken, String providerName) throws HostServicesException{
    // The single token is wrapped in a list for the batch delete call. The host URI comes from the
    // token itself.
    List<IHostResourceToken> resourcesToDeleteAndReallocate = new ArrayList<IHostResourceToken>();
    resourcesToDeleteAndReallocate.add(targetHostResourceToken);
    HostResourceManagerEx.getInstance().deleteResources(targetHostResourceToken.getHostURI(), providerName, resourcesToDeleteAndReallocate);
  }
  
  /**
   * Retrieve the registered copy strategy with the provided id.
   * 
   * @param id Strategy id attribute in a com.elnetec.frameworks.hostservices.hostexplorer.copyTabContribution extension point
   * 
   * @return IMoveCopyStrategy an instance of the registered strategy, null if not found
   */
  public static IMoveCopyStrategy getCopyStrategy(String id){
    IMoveCopyStrategy strategy = null;
    
    try {
      // The cache is filled on first use if it does not exist yet.
      if (getCopyTabContributions() != null){
        
        List<IConfigurationElement> configElements = getCopyTabContributions();
        
        for (IConfigurationElement configElement : configElements){
          // Get all children of the contribution
          for (final IConfigurationElement childElement : configElement.getChildren("strategy")) { //$NON-NLS-1$
            
            // For a strategy element with no id attribute, getAttribute returns null and the
            // equals call below throws NullPointerException.
            String strategyId = childElement.getAttribute("id"); //$NON-NLS-1$
            
            // If this is the strategy we are looking for
            if (strategyId.equals(id)){
              strategy = (IMoveCopyStrategy) childElement.createExecutableExtension("class"); //$NON-NLS-1$
              // The break leaves only the inner loop. Later contributions are still scanned, so a
              // later strategy with the same id replaces the earlier instance.
              break;
            }            
          }
        }      
      }
    } 
    catch (CoreException e) {
      // Only the extension point and id are logged, not the exception, and null is returned.
      logger.error("Unable to create class for "+ CopyUtilities.COPYTABCONTRIBUTIONS_EXTENSIONPOINT_NAME + ".  strategy id=" + id); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return strategy;
  }
  
  /**
   * Creates an instance of each registered copy tab contribution.
   * 
   * @return the list of IMoveCopyTabs created so far
   */
  public static List<IMoveCopyTab> getCopyTabs() {
    List<IMoveCopyTab> copyTabList = new ArrayList<IMoveCopyTab>();
    
    List<IConfigurationElement> configElements = getCopyTabContributions();
    
    for (IConfigurationElement element : configElements){
      try {
        // Each call creates new tab instances. A contribution that fails is logged and skipped,
        // and the remaining tabs are still created.
        IMoveCopyTab tab = (IMoveCopyTab) element.createExecutableExtension("class"); //$NON-NLS-1$
                
        copyTabList.add(tab);
      }
      catch (CoreException e) {
        logger.error("Unable to create class for "+ CopyUtilities.COPYTABCONTRIBUTIONS_EXTENSIONPOINT_NAME); //$NON-NLS-1$
      }
    }
    return copyTabList;
  }

  /**
   * Create a list of the configuration elements for the registered copy tab contributions.
   * 
   * @return List<IConfigurationElement> list of configuration elements for the registered copy tab contributions.
   */
  private static List<IConfigurationElement> getCopyTabContributions() {
    if (m_copyTabContributions == null) {
      // The list is assigned before loading. If loading fails, the empty or partial list stays
      // cached and is never reloaded.
      m_copyTabContributions = new ArrayList<IConfigurationElement>();

      try {
        // Get all extensions for the given extension point
        IExtension[] extensions = HostServicesCoreUtilities.getExtensions(CopyUtilities.COPYTABCONTRIBUTIONS_EXTENSIONPOINT_NAME);

        for (final IExtension extension : extensions) {
          // Get all elements in each of these extensions
          IConfigurationElement[] configElements = extension.getConfigurationElements();

          if (configElements != null) {
            // Keep the elements for later use
            m_copyTabContributions.addAll(Arrays.asList(configElements));
          }
        }
      }
      catch (HostServicesProviderException e) {
        logger.error("Problem retrieving extension information for an extension in " + CopyUtilities.COPYTABCONTRIBUTIONS_EXTENSIONPOINT_NAME);  //$NON-NLS-1$
      }
    }
    
    return m_copyTabContributions;
  }  
}
