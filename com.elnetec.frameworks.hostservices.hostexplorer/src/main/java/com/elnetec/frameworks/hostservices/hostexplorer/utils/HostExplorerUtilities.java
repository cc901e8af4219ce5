/*
 * Holds static helpers that the host explorer UI calls to validate names, find hosts, open or
 * submit host resources and manage their local workspace copies. Contributions to several
 * extension points (images, host categories, move/copy dialogs, editor closers, open-action
 * handlers) are read from the platform registry, and some are cached in static fields on first
 * use. JCL submission passes editor text through a job-card check, then a host lookup or selection
 * dialog, then a JES submit inside a busy indicator. Local copies of host resources are reused or
 * downloaded again by comparing persistent sync dates with the remote change date. Reason codes
 * from the download response are persisted on the file so later opens can warn again. Many helpers
 * create SWT or workbench objects and expect to run on the UI thread.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.DataSetMigratedException;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.UserCancelledException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IMemberResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobStatusEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISubmitResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.client.internal.cache.CacheManagerExtensionPoint;
import com.elnetec.frameworks.hostservices.client.repository.RepositoryProjectUtil;
import com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IUserIdPasswordDialogCredentialProvider;
import com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.preferences.X509PreferenceValues;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.client.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.common.utilities.TopazWorkbenchVersion;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.common.utilities.ZfsNameValidator;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreConstants;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.CompileManagerExtensionPoint;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.DatasetTypeToggleToolBar;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.copybooks.utils.CopybooksUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.DatasetResourceSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.HostSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ServerAdminLoginDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.SimpleFileViewerDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ZOSResourceSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.editors.IEditorCloser;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.ElnetecHyperlinkUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.DSNHyperlink;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.DSNHyperlinkPatternFinder;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.UNIXHyperlink;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.ZosUNIXHyperlinkPatternFinder;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerTransfer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.HostExplorerView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.OpenJESEditorAction;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.DDElement;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESElement;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JobElement;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.ClipboardManager;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.EditorRegistry;
import org.eclipse.ui.internal.registry.FileEditorMapping;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * This is a repository of Host Explorer utilities.
 * 
 */
@SuppressWarnings({ "restriction", "deprecation" })
public class HostExplorerUtilities
{
  // Logger shared by every helper here, including the nested runnable, so all messages carry this
  // class as their source.
  private static final HostServicesLogger  logger                               = new HostServicesLogger(HostExplorerUtilities.class);

  // Product id compared with the running platform product, or with the eclipse.product system
  // property when no product is found.
  private static final String TOPAZ_PRODUCT_ID                                  = "com.elnetec.frameworks.workbench.product";

  // Preference qualifier under which the text editors keep hyperlink settings; all hyperlink
  // enablement, tooltip and state-mask lookups read from it.
  private static final String              ECLIPSE_EDITORS_QUALIFIER          = "org.eclipse.ui.editors";      //$NON-NLS-1$

  // Extension point whose elements map a resource type attribute to expanded and unexpanded image
  // paths.
  private static final String              IMAGEFORTYPE_EXTENSIONPOINT_NAME   = "com.elnetec.frameworks.hostservices.hostexplorer.ImageForType"; //$NON-NLS-1$

  // Extension point whose elements carry a hosttype attribute; getHostCategories keeps those whose
  // hosttype matches, ignoring case.
  private static final String              HOSTCATEGORY_EXTENSIONPOINT_NAME   = "com.elnetec.frameworks.hostservices.hostexplorer.HostExplorerHostCategory"; //$NON-NLS-1$
  // Extension point matched by source and destination host types and command provider names to
  // create copy, move or copy-to dialogs.
  private static final String              MOVECOPYDIALOG_EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostexplorer.MoveCopyDialog"; //$NON-NLS-1$
  // Extension point whose class attribute must create an IEditorCloser; each closer reports the
  // editors open for a host.
  private static final String              EDITORCLOSER_EXTENSIONPOINT_NAME   = "com.elnetec.frameworks.hostservices.hostexplorer.EditorCloser"; //$NON-NLS-1$

  // Property value that makes canSubmit first require compile-diagnostics support from the
  // editor's host before checking for a job card.
  private static final String              CAN_SUBMIT_COMPILE_PROPERTY        = "canSubmitCompileJCL";         //$NON-NLS-1$
  // Persistent file property key holding "true" or "false"; a stored value overrides the default
  // that isSwitchToEditAllowed derives from whether the file lives in the z/OS file system.
  @Deprecated
  public static final String               ALLOW_SWITCH_TO_EDIT               = "AllowEditing";                  //$NON-NLS-1$

  // Extension point whose elements are wrapped in OpenActionExtension and cached in
  // m_openActionExtensions.
  private static final String              OPENACTION_EXTENSIONPOINT_NAME     = "com.elnetec.frameworks.hostservices.hostexplorer.HostExplorerOpenActionHandler"; //$NON-NLS-1$

  // Bundle id whose presence is taken as the sign that the base features are installed.
  private static final String              BUNDLE_CES                         = "com.elnetec.frameworks.hostservices.ces"; //$NON-NLS-1$

  // Used as StringTokenizer delimiters, so any one of these characters anywhere in a name makes
  // the Windows check fail.
  public static final String               INVALID_WINDOWS_CHARS              = "\\/:*?\"<>|";                //$NON-NLS-1$
  // Longest name accepted by the Windows check; a 259-character name passes and a 260-character
  // one fails.
  private static final int                 MAX_WINDOWS_FILE_SIZE              = 259;

  // One or more word characters; editor-mapping extensions such as "tar.gz" or "*" do not match
  // and are left out of getAllFileExtensions.
  public static final String               VALID_FILE_EXTENSION_CHARS         = "[\\w]+";             //$NON-NLS-1$

  // Backslash, slash and NUL are rejected in Linux names by the Linux check.
  private static final String              INVALID_LINUX_CHARS                = "\\/\0";              //$NON-NLS-1$
  // Longest name accepted by the Linux check; 256 characters fail.
  private static final int                 MAX_LINUX_FILE_SIZE                = 255;

  // Only slash and NUL are rejected in UNIX names, so a backslash is allowed there.
  private static final String              INVALID_UNIX_CHARS                 = "/\0";                //$NON-NLS-1$
  // Longest name accepted by the UNIX check; 257 characters fail.
  private static final int                 MAX_UNIX_FILE_SIZE                 = 256;

  // Seven-character message id at the start of an API message that sends the message through
  // completion-code lookup.
  private static final String ENDEVOR_SYSTEM_COMPLETION_CODE = "C1G0140"; //$NON-NLS-1$ 
  // Tag searched for in the API message; everything after its five characters is taken as the
  // completion code.
  private static final String ZOS_COMPLETION_CODE_TAG = "CODE="; //$NON-NLS-1$
  
  // Cache of configuration elements keyed by lower-cased type, filled on the first getImageForType
  // call and reused afterwards.
  private static Map<String, IConfigurationElement> m_imageForTypeMap             = null;
  // Created on the first getTypeAttributes call and shared by every later call.
  private static TypeAttributesList        m_typeAttributes                    = null;
  // Null until getOpenActionExtensions builds it, and set back to null if the registry lookup
  // fails so that the next call retries.
  private static List<OpenActionExtension> m_openActionExtensions              = null;

  // Positions of the job name and job id in a title split on underscores, as checkJobStatus reads
  // them.
  public static final int TITLEJOBNAME_INDEX = 0;
  public static final int TITLEJOBID_INDEX = 1;

  // These hold the last node passed to resetMigratedDatasetProperties and its viewer.
  private static TreeViewer m_treeViewer;
  private static IHostExplorerTreeNode m_resourceNode;
  
  // Persistent file property name; shouldIgnoreResource reports true for a file on which it is
  // persisted.
  public static final String HOST_EXPLORER_DONT_HANDLE_RESOURCE            = "hostExplorerDontHandleResource";  //$NON-NLS-1$
  
  // Persistent file property keys written by persistResponseData and read back by
  // showPersistedWarningMessage; each message argument uses the argument prefix followed by its
  // index, counting from 0.
  private static final String PERSISTED_REASON_CODE = "persistedReasonCode"; //$NON-NLS-1$
  private static final String PERSISTED_MESSAGE_ARG = "persistedMessageArg"; //$NON-NLS-1$
  
  // Nature ids that isHostServicesProject accepts; the offline id is also tested on its own by
  // isOfflineProjectResource.
  public static final String OFFLINE_PROJECT_NATURE_ID = "com.elnetec.ecc.core.natures.offlineProjectNature"; //$NON-NLS-1$
  public static final String ONLINE_PROJECT_NATURE_ID = "com.elnetec.ecc.core.natures.onlineProjectNature"; //$NON-NLS-1$
  public static final String HE_PROJECT_NATURE_ID = "com.elnetec.hostexplorer.project.nature"; //$NON-NLS-1$

  // Forwards to HostServicesCommonUtilities with no extra handling.
  @Deprecated
  public static String createCDString(String strs[])
  {
    return HostServicesCommonUtilities.createCDString(strs);
    
  }

  /**
   * Create a string array from a delimited string.
   * 
   * @param cdStr A delimited string.
   * @return the string array.
   */
  @Deprecated
  public static String[] createStringArray(String cdStr)
  {
    // Forwards to HostServicesCommonUtilities, so splitting rules and delimiter are defined there.
    return HostServicesCommonUtilities.createStringArray(cdStr);
  }

  /**
   * Create a string list from a delimited string.
   * 
   * @param cdStr A delimited string.
   * @return the string list
   */
  @Deprecated
  public static List<String> createStringList(String cdStr)
  {
    // Forwards to HostServicesCommonUtilities, so splitting rules and delimiter are defined there.
    return HostServicesCommonUtilities.createStringList(cdStr);
    
  }

  /**
   * This method returns the image contributed for a type through the
   * ImageForType extension point.
   * 
   * @param type
   *          The type to find an image for
   * @param bGetExpanded
   *          true to get an image when the icon is expanded, false otherwise
   * @return Image for type, or null if no image is contributed for the type
   */
  public static Image getImageForType(String type, boolean bGetExpanded)
  {
    // Lookup uses the lower-cased type, so "PDS" and "pds" find the same contribution, but the
    // image key keeps the caller's case, e.g. "PDS_expandedImage". The image is declared in
    // HostExplorerImages under that key, with the contributing bundle id and path, before being
    // fetched. A registry failure returns null; because the map is assigned before the registry is
    // read, such a failure leaves it empty and later calls return null without reading the
    // registry again.
    try
    {
      // Map not yet built. Go find all of the extension point contributions
      // and build the map.
      if (m_imageForTypeMap == null)
      {
        m_imageForTypeMap = new HashMap<String, IConfigurationElement>();

        IExtension[] extensions = HostServicesCoreUtilities.getExtensions(IMAGEFORTYPE_EXTENSIONPOINT_NAME);

        for (IExtension extension : extensions)
        {
          IConfigurationElement[] configElements = extension.getConfigurationElements();
          if (configElements == null)
          {
            continue;
          }

          for (IConfigurationElement configElement : configElements)
          {
            String configType = configElement.getAttribute("type"); //$NON-NLS-1$
            // Keys are lower-cased so any case of the type finds the element; a later contribution
            // for the same type replaces an earlier one in the HashMap.
            m_imageForTypeMap.put(configType.toLowerCase(), configElement);
          }
        }
      }

      // Either the map already existed with the image contained in it or it was
      // built from the extension point. Try to find the image in the map that
      // matches the type.
      IConfigurationElement configElement = m_imageForTypeMap.get(type.toLowerCase());
      // No contribution for this type, so no image is declared.
      if (configElement == null)
      {
        return null;
      }

      String imageKey;
      String imagePath;
      if (bGetExpanded)
      {
        imageKey = type + "_expandedImage"; //$NON-NLS-1$
        imagePath = configElement.getAttribute("expandedImage"); //$NON-NLS-1$
      }
      else
      {
        imageKey = type + "_unexpandedImage"; //$NON-NLS-1$
        imagePath = configElement.getAttribute("unexpandedImage"); //$NON-NLS-1$
      }

      // The contributing bundle's name tells HostExplorerImages which bundle the relative image
      // path belongs to.
      String pluginID = configElement.getContributor().getName();

      HostExplorerImages heImages = HostExplorerImages.getInstance();
      heImages.declareImage(imageKey, pluginID, imagePath, true);

      return heImages.getImage(imageKey);
    }
    catch (HostServicesProviderException exc)
    {
      return null;
    }
  }
  
  /**
   * This method returns a list of configuration elements that are associated
   * with the host type of interest.
   * 
   * @param hostType
   *          The host type
   * @return List<IConfigurationElement>
   */
  public static List<IConfigurationElement> getHostCategories(String hostType)
  {
    // Scans every extension of the host-category point on each call, with no caching. A null
    // hostType throws inside the try and yields an empty list, while a null hosttype attribute
    // simply never matches. Any exception is logged and the elements collected so far are
    // returned.
    List<IConfigurationElement> hostCategories = new ArrayList<IConfigurationElement>();
    try
    {
      IExtension[] extensions = HostServicesCoreUtilities.getExtensions(HOSTCATEGORY_EXTENSIONPOINT_NAME);
      for (IExtension extension : extensions)
      {
        IConfigurationElement[] configElements = extension.getConfigurationElements();
        if (configElements == null)
        {
          continue;
        }
        for (IConfigurationElement configElement : configElements)
        {
          String configHostType = configElement.getAttribute("hosttype"); //$NON-NLS-1$
          if (hostType.equalsIgnoreCase(configHostType))
          {
            hostCategories.add(configElement);
          }
        }
      }
    }
    catch (Exception e)
    {
      logger.error("Error getting extension information for extension point: " //$NON-NLS-1$
          + HOSTCATEGORY_EXTENSIONPOINT_NAME);
    }
    return hostCategories;
  }
  
  /**
   * This method returns a list of editor closers that are associated with the extension.
   * @return List<IEditorCloser>
   */
  public static List<IEditorCloser> getEditorClosers()
  {
    // A new object is created from each element's class attribute on every call; created objects
    // that are not IEditorCloser are dropped. An exception from any element stops the scan and
    // returns only the closers created before it.
    List<IEditorCloser> editorClosers = new ArrayList<IEditorCloser>();
    try
    {
      IExtension[] extensions = HostServicesCoreUtilities.getExtensions(EDITORCLOSER_EXTENSIONPOINT_NAME);
      for (IExtension extension : extensions)
      {
        IConfigurationElement[] configElements = extension.getConfigurationElements();
        if (configElements == null)
        {
          continue;
        }
        for (IConfigurationElement configElement : configElements)
        {
          Object extensionClass = configElement.createExecutableExtension("class");
          if (extensionClass instanceof IEditorCloser)
          {
            editorClosers.add((IEditorCloser)extensionClass);
          }
        }
      }
    }
    catch (Exception e)
    {
      logger.error("Error getting extension information for extension point: " //$NON-NLS-1$
          + EDITORCLOSER_EXTENSIONPOINT_NAME);
    }
    return editorClosers;
  }
  
  /**
   * gets the array of editor references
   * 
   * @param activePage
   *            - active page
   * 
   * @return IEditorReference array
   */
  public static IEditorReference[] getOpenedEditorRefs(IWorkbenchPage activePage, IHostEx host)
  {
    // Concatenates the references every closer reports for the page and host, in closer order,
    // without removing duplicates. The result array is assigned only after all closers have
    // answered, so an exception from any closer returns an empty array rather than a partial one.
    IEditorReference[] openedEditorRefs = new IEditorReference[0];
    try
    {      
      List<IEditorCloser> editorClosers = getEditorClosers();
      List<IEditorReference> editorRefs = new ArrayList<IEditorReference>();
      for (IEditorCloser editorCloser : editorClosers)
      {
        IEditorReference[] editorReferences = editorCloser.getOpenedEditorRefs(activePage, host);
        for (IEditorReference editorReference : editorReferences)
        {
          editorRefs.add(editorReference);
        }
      }
      openedEditorRefs = editorRefs.toArray(new IEditorReference[editorRefs.size()]);
    }
    catch (Exception e)
    {
      logger.error("Error getting editor references", e); //$NON-NLS-1$
    }
    return openedEditorRefs;
  }
  
  /**
   * This method returns a IHostExplorerMoveCopyDialog.
   * 
   * @param sourceNodeList
   *          <List> IHostExplorerTreeNode
   * 
   * @param destinationNode
   *          IHostExplorerTreeNode may be null in certain single source instances.
   * 
   * @param actionType
   *          ActionType represents the action taken for the specific function requested.
   *          
   * @return IHostExplorerMoveCopyDialog will return the associated Move/Copy dialog
   *  for the specific action.  It is possible that the dialog may be null.
   */
  public static IHostExplorerMoveCopyDialog getMoveCopyDialog(List<IHostExplorerTreeNode> sourceNodeList, IHostExplorerTreeNode destinationNode, IHostExplorerMoveCopyDialog.ActionType actionType)
  {
    // Source host type and provider name come from the first node, so the list must not be empty.
    // The loop never breaks: every matching element creates and initializes a dialog, and the last
    // match is the one returned; each element that does not match logs an error. Returns null when
    // nothing matches or the registry lookup fails.
    IHostExplorerMoveCopyDialog moveCopyDialog = null;
    
    String sourceHostType = sourceNodeList.get(0).getHost().getType();
    
    // Node provider types such as "ZOSFiles" are mapped to command provider names before being
    // compared with the element attributes.
    String sourceCommandProviderName = providerTypeToName((sourceNodeList.get(0).getProviderName()));
    String destinationHostType = null;
    String destinationCommandProviderName = null;
    
    // With no destination both destination values stay null, and StringUtils.equalsIgnoreCase
    // treats two nulls as equal, so a copy or move then matches only elements without destination
    // attributes. A host or category destination switches the action to copy-to-host, which
    // compares the source side only.
    if (destinationNode != null)
    {
      destinationHostType = destinationNode.getHost().getType();
      destinationCommandProviderName = providerTypeToName(destinationNode.getProviderName());
      if (destinationNode instanceof HostServiceHostNode || destinationNode instanceof HostServiceCategoryNode)
      {
        actionType = IHostExplorerMoveCopyDialog.ActionType.COPY_TO_HOST_ACTION;
      }
    }
 
    try
    {
      IExtension[] extensions = HostServicesCoreUtilities.getExtensions(MOVECOPYDIALOG_EXTENSIONPOINT_NAME);
      for (IExtension extension : extensions)
      {
        IConfigurationElement[] configElements = extension.getConfigurationElements();
        if (configElements != null)
        {
          for (IConfigurationElement configElement : configElements)
          {
            String configSourceHostType = configElement.getAttribute("sourceHostType"); //$NON-NLS-1$
            String configSourceCommandProviderName = configElement.getAttribute("sourceCommandProviderName"); //$NON-NLS-1$
            String configSourceCommandProviderType = configElement.getAttribute("sourceCommandProviderType"); //$NON-NLS-1$
            
            String configDestinationHostType = configElement.getAttribute("destinationHostType"); //$NON-NLS-1$
            String configDestinationCommandProviderName = configElement.getAttribute("destinationCommandProviderName"); //$NON-NLS-1$
            String configDestinationCommandProviderType = configElement.getAttribute("destinationCommandProviderType"); //$NON-NLS-1$
            
            switch ( actionType )
            {
              case COPY_ACTION:
              case MOVE_ACTION:
                if (StringUtils.equalsIgnoreCase(sourceHostType, configSourceHostType) &&
                    StringUtils.equalsIgnoreCase(sourceCommandProviderName, configSourceCommandProviderName) &&
                    StringUtils.equalsIgnoreCase(destinationHostType, configDestinationHostType) &&
                    StringUtils.equalsIgnoreCase(destinationCommandProviderName, configDestinationCommandProviderName))
                {
                  try
                  {
                    // The "copyDialog" attribute names the class to create; an object that is not
                    // an IHostExplorerMoveCopyDialog is ignored without logging and leaves any
                    // earlier match in place.
                    Object configCopyDialog = configElement.createExecutableExtension("copyDialog"); //$NON-NLS-1$
                    if (configCopyDialog instanceof IHostExplorerMoveCopyDialog)
                    {
                      moveCopyDialog = (IHostExplorerMoveCopyDialog) configCopyDialog;
                      moveCopyDialog.initializeDialogSettings(sourceNodeList, destinationNode, actionType);
                    }
                  }
                  catch (CoreException e)
                  {
                    logger.error("Unable to create 'Copy' dialog for extension point" //$NON-NLS-1$
                                 + MOVECOPYDIALOG_EXTENSIONPOINT_NAME
                                 + ". sourceHostType=" + configSourceHostType //$NON-NLS-1$
                                 + ", destinationHostType=" + configDestinationHostType); //$NON-NLS-1$
                  }
                }
                else
                {
                  logger.error("Copy/Move Action no match for source and target to the configuration elements!"); //$NON-NLS-1$
                }
                break;
              case COPY_TO_HOST_ACTION:
                if (StringUtils.equalsIgnoreCase(sourceHostType, configSourceHostType) &&
                    StringUtils.equalsIgnoreCase(sourceCommandProviderName, configSourceCommandProviderName))
                {
                  try
                  {
                    // Copy-to-host uses the separate "copyToDialog" attribute, so one element can
                    // supply both kinds of dialog.
                    Object configCopyToDialog = configElement.createExecutableExtension("copyToDialog"); //$NON-NLS-1$
                    if (configCopyToDialog instanceof IHostExplorerMoveCopyDialog)
                    {
                      moveCopyDialog = (IHostExplorerMoveCopyDialog) configCopyToDialog;
                      moveCopyDialog.initializeDialogSettings(sourceNodeList, destinationNode, actionType);
                    }
                  }
                  catch (CoreException e)
                  {
                    logger.error("Unable to create 'Copy To' dialog for extension point com.elnetec.frameworks.hostservices.hostexplorer.MoveCopyDialog." + " sourceHostType=" + configSourceHostType //$NON-NLS-1$ //$NON-NLS-2$
                                 + ", destinationHostType=" + configDestinationHostType); //$NON-NLS-1$
                  }
                }
                else
                {
                  logger.error("Copy to Host Action no match for source and target to the configuration elements!"); //$NON-NLS-1$
                }
                break;
              default:
                logger.error("No valid action type."); //$NON-NLS-1$
                break;
            }  //end of switch( actionType )
          }  //end of for (IConfigurationElement configElement : configElements)
        }
        else
        {
          logger.error("No config elements!"); //$NON-NLS-1$
        }
      }
    }
    catch (Exception e)
    {
      logger.error("Error getting extension information for extension point: " //$NON-NLS-1$
          + MOVECOPYDIALOG_EXTENSIONPOINT_NAME);
    }
    
    return moveCopyDialog;
  } 

  /*
   * Maps a provider type to the name of its command provider.
   */
  private static String providerTypeToName(String providerString)
  {
    // Several provider types share one command provider name, e.g. "WINFiles" and "LinuxFiles"
    // both give the file-system provider. Unknown types are returned unchanged. A null argument
    // throws NullPointerException, as a switch on a null String does.
    String providerName =providerString;
    switch (providerString)
    {
    case "ZFSFiles":
      providerName = "HostServicesMainframeZFSCommandProvider";
      break;
    case "ZOSFiles":
      providerName = "HostServicesMainframeCommandProvider";
      break;
    case "jdbcdatabase":
    case "database":
      providerName = "HostServicesDatabaseCommandProvider";
      break;
    case "LocalFiles":
    case "WINFiles":
    case "LinuxFiles":
      providerName = "HostServicesFileSystemCommandProvider";
      break;
    case "JESAccess":
      providerName = "HostServicesMainframeCommandProviderJES";
      break;
    case "EndevorFiles":
      providerName = "HostServicesEndevorCommandProvider";
      break;
    default:
      //do nothing
    }
    return providerName;
  }

  // True when the bundle named by BUNDLE_CES exists in the running platform.
  public static boolean topazBaseFeaturesInstalled()
  {    
    return HostServicesCoreUtilities.bundleExist(BUNDLE_CES);
  }

  /**
   * Validates the name of a file or folder for an operating system.
   * @param filename The file name to validate.
   * @param operatingSystem The name of the operating system that will keep the file.
   * @return true if the file name is valid, false otherwise.
   */
  public static boolean isValidFileSpecification(String filename, String operatingSystem)
  {
    
    // The system name is lower-cased and tested by substring in this order: windows, unix, linux,
    // then z/OS or OS/390, which go through ZfsNameValidator. A name such as "Windows Server"
    // therefore uses the Windows rules. Any other system name yields false, and a null system name
    // throws NullPointerException.
    boolean isValid = false;
    String os = operatingSystem.toLowerCase();
    
    if (os.contains("windows")) { //$NON-NLS-1$
      isValid = isValidWindowsFileSpecification(filename);
    }
    else if (os.contains("unix")) { //$NON-NLS-1$
      isValid = isValidUnixFileSpecification(filename);
    }                
    else if (os.contains("linux")) { //$NON-NLS-1$
      isValid = isValidLinuxFileSpecification(filename);
    }                
    else if (os.contains("z/os") || os.contains("os/390")) //$NON-NLS-1$ //$NON-NLS-2$
    {
      // Only the ZFS_NAME_GOOD result counts as valid; every other validation result leaves the
      // name rejected.
      ZfsNameValidator validator = new ZfsNameValidator(filename);
      switch (validator.getValidationResult())
      {
      case ZFS_NAME_GOOD:
        isValid = true;
        break;
      default:
        break;
      }
    } 
    
    return isValid;
  }

  // Rejects forbidden characters, a leading or trailing space or period, names over 259 characters
  // and reserved device names. A null or empty name already fails in doesNotContainChars, which
  // keeps the charAt calls below from running on an empty string.
  public static boolean isValidWindowsFileSpecification( String file )
  {
    boolean isValid = doesNotContainChars(file, INVALID_WINDOWS_CHARS);

    if (isValid) {
      // the file name must not start with a space or a period
      switch (file.charAt(0))
      {
        case 0x20:  // space
        case 0x2E:  // period  
          isValid = false;
          break;
        default :
          break;
      }
      // the file name must not end with a space or a period
      switch (file.charAt(file.length()-1))
      {
        case 0x20:  // space
        case 0x2E:  // period  
          isValid = false;
          break;
        default :
          break;
      }
      
      // Length is checked on the whole name, extension included.
      if (file.length() > MAX_WINDOWS_FILE_SIZE) {
        isValid = false;
      }
      
      // the file name must not be one of these reserved device names
      String temp = file.toUpperCase();
      // A reserved name alone or followed by one extension is rejected, so "CON" and "con.txt"
      // (upper-cased to "CON.TXT") fail while "CON.a.b", with two periods, passes. "CONSOLE"
      // passes because startsWith needs the period right after the device name.
      if (
          charCount(temp, '.') < 2 &&
          (
              temp.compareToIgnoreCase("CON") == 0 ||
              temp.startsWith("CON.") ||

              temp.compareToIgnoreCase("PRN") == 0 ||
              temp.startsWith("PRN.") ||
              
              temp.compareToIgnoreCase("AUX") == 0 ||
              temp.startsWith("AUX.") ||
              
              temp.compareToIgnoreCase("NUL") == 0 ||
              temp.startsWith("NUL.") ||
              
              temp.compareToIgnoreCase("COM1") == 0 ||
              temp.startsWith("COM1.") ||
              
              temp.compareToIgnoreCase("COM2") == 0 ||
              temp.startsWith("COM2.") ||
              
              temp.compareToIgnoreCase("COM3") == 0 ||
              temp.startsWith("COM3.") ||
              
              temp.compareToIgnoreCase("COM4") == 0 ||
              temp.startsWith("COM4.") ||
              
              temp.compareToIgnoreCase("COM5") == 0 ||
              temp.startsWith("COM5.") ||
              
              temp.compareToIgnoreCase("COM6") == 0 ||
              temp.startsWith("COM6.") ||
              
              temp.compareToIgnoreCase("COM7") == 0 ||
              temp.startsWith("COM7.") ||
              
              temp.compareToIgnoreCase("COM8") == 0 ||
              temp.startsWith("COM8.") ||
              
              temp.compareToIgnoreCase("COM9") == 0 ||
              temp.startsWith("COM9.") ||       

              temp.compareToIgnoreCase("LPT1") == 0 ||
              temp.startsWith("LPT1.") ||
              
              temp.compareToIgnoreCase("LPT2") == 0 ||
              temp.startsWith("LPT2.") ||
              
              temp.compareToIgnoreCase("LPT3") == 0 ||
              temp.startsWith("LPT3.") ||
              
              temp.compareToIgnoreCase("LPT4") == 0 ||
              temp.startsWith("LPT4.") ||
              
              temp.compareToIgnoreCase("LPT5") == 0 ||
              temp.startsWith("LPT5.") ||
              
              temp.compareToIgnoreCase("LPT6") == 0 ||
              temp.startsWith("LPT6.") ||
              
              temp.compareToIgnoreCase("LPT7") == 0 ||
              temp.startsWith("LPT7.") ||
              
              temp.compareToIgnoreCase("LPT8") == 0 ||
              temp.startsWith("LPT8.") ||
              
              temp.compareToIgnoreCase("LPT9") == 0 ||
              temp.startsWith("LPT9.")
          )

      ) {
        isValid = false;
      }

    }

    return isValid;
  }
  
  // Rejects slash or NUL, names longer than 256 characters, and the exact names ".", ".." and "~";
  // upper-casing leaves those three names unchanged, so they are matched as written.
  public static boolean isValidUnixFileSpecification( String file )
  {
    boolean isValid = doesNotContainChars(file, INVALID_UNIX_CHARS);

    if (isValid) {
      if (file.length() > MAX_UNIX_FILE_SIZE) {
        isValid = false;
      }
      
      // the file name must not be one of these reserved names
      String temp = file.toUpperCase();
      if (
          temp.compareToIgnoreCase(".") == 0 ||
          temp.compareToIgnoreCase("..") == 0 ||
          temp.compareToIgnoreCase("~") == 0  
      ) {
        isValid = false;
      }

    }

    return isValid;
  }
  
  // Same checks as the UNIX version except for a 255-character limit and a rejected backslash; "~"
  // is allowed here.
  public static boolean isValidLinuxFileSpecification( String file )
  {
    boolean isValid = doesNotContainChars(file, INVALID_LINUX_CHARS);

    if (isValid) {
      if (file.length() > MAX_LINUX_FILE_SIZE) {
        isValid = false;
      }
      
      // the file name must not be one of these reserved names
      String temp = file.toUpperCase();
      if (
          temp.compareToIgnoreCase(".") == 0 ||
          temp.compareToIgnoreCase("..") == 0
      ) {
        isValid = false;
      }

    }

    return isValid;
  }
  
  /** 
   * This method will determine whether or not the supplied parameter is a valid dataset filter.
   * @param hostURI
   * @param filter
   * @return <code>true</code> if the supplied string is a valid dataset filter; <code>false</code>
   * otherwise.
   */
  public static boolean isValidZOSFilter(IHostURI hostURI, String filter)
  {
    // The host is fetched only for its code page, which the validator uses when checking the
    // filter; an unknown host also leaves the code page null.
    IZOSHostEx host = null;
    String codePage = null;
    try
    {
      host = HostManagerEx.getInstance().getZOSHost(hostURI);
      if(host != null)
      {
        codePage = host.getCodePage();
      }
    }
    catch (HostServicesException e)
    {
      // we do nothing and let ZOSNameValidator use default code page
      codePage = null;
    }
    return ZOSNameValidator.getInstance().isValidDatasetFilter(filter, codePage);
  }

  /*
   * Determine if the text contains none of the specified characters.
   */
  public static boolean doesNotContainChars(String text, String chars)
  {
    // Check if string is null or empty
    if (text == null || chars == null || text.length() == 0 || chars.length() == 0)
    {
      // Null or empty text or character set counts as failing, so every file-name check rejects an
      // empty name.
      return false; //what did you want me to do with a null something?
    }

    // Every given character is a delimiter, and the first token equals the whole text only when no
    // delimiter occurs anywhere: for "a:b" with ":" the first token is "a", and for ":b" it is
    // "b", so both give false.
    StringTokenizer st = new StringTokenizer(text, chars);
    if (!st.hasMoreTokens()) return false; //the text consists only of the specified chars
    return(text.equals(st.nextToken()));
  }

  /*
   * Determine how many times a particular character occurs
   * in a string.
   */  
  private static int charCount(String text, char testChar)
  {
    // Counts exact character matches only; the Windows check passes an upper-cased name and a
    // period, so "CON.TXT" gives 1.
    int count = 0;
    for (int i = 0; i < text.length(); i++)
    {
      if (text.charAt(i) == testChar)
      {
        count++;
      }
    }
    return count;
  }

  // The null message means no question is asked; output goes straight to display with the default
  // title and no image.
  public static void displayGeneratedOutput(String jobName, String jobID, String jesDD, String dsID, IHostURI hostURI,
      boolean displayInEditor)
  {
    displayGeneratedOutput(null, jobName, jobID, jesDD, dsID, hostURI, displayInEditor,
        HostExplorerMessages.elnetec, null);
  }

  // Always displays in an editor, with the default title and no image.
  @Deprecated
  public static void displayGeneratedOutput(String message, String jobName, String jobID, String jesDD, String dsID,
      IHostURI hostURI)
  {
    displayGeneratedOutput(message, jobName, jobID, jesDD, dsID, hostURI, true);
  }

  // Uses the default title and no image; a non-null message is shown as a question before any
  // output.
  @Deprecated
  public static void displayGeneratedOutput(String message, String jobName, String jobID, String jesDD, String dsID,
      IHostURI hostURI, boolean displayInEditor)
  {
    displayGeneratedOutput(message, jobName, jobID, jesDD, dsID, hostURI, displayInEditor,
        HostExplorerMessages.elnetec, null);
  }

  // syncExec runs the runnable on the UI thread and makes the caller wait until it finishes, so
  // this may be called from a background job.
  public static void displayGeneratedOutput(String message, String jobName, String jobID, String jesDD, String dsID,
      IHostURI hostURI, boolean displayInEditor, String title, Image image)
  {    
    Runnable displayOutput = new DisplayGeneratedOutputRunnable(message, jobName, jobID,
        jesDD, dsID, hostURI, displayInEditor, title, image, null);
        
    PlatformUI.getWorkbench().getDisplay().syncExec(displayOutput);
  }  

  // Same flow as the method above, but when both a message and a help link are present the
  // question dialog carries the link and a troubleshooting text.
  public static void displayXpediterGeneratedOutput(String message, String jobName, String jobID, String jesDD, String dsID,
      IHostURI hostURI, boolean displayInEditor, String title, Image image, String helpLink)
  {
    DisplayGeneratedOutputRunnable displayOutput = new DisplayGeneratedOutputRunnable(message, jobName, jobID,
        jesDD, dsID, hostURI, displayInEditor, title, image, helpLink);
    PlatformUI.getWorkbench().getDisplay().syncExec(displayOutput);

  }
 
  // Carries the output request to the UI thread. run asks the optional question, fetches spool
  // data for one DD or for the whole job, turns the local file into a file store and shows it in
  // an editor or a viewer dialog.
  private static final class DisplayGeneratedOutputRunnable implements Runnable
  {
    /**
     * Question text; null means no question is asked and the output is shown directly.
     */
    private final String m_message;
    private final String m_jobName;
    private final String m_jobID;
    /**
     * DD name; when non-null only that DD's spool data is fetched, otherwise the whole job's
     * spool.
     */
    private final String m_jesDD;
    /**
     * Data set id of the DD, used only together with the DD name.
     */
    private final String m_dsID;
    private final IHostURI m_hostURI;
    /**
     * True opens the spool file in the editor chosen for .jes names when a page is active;
     * otherwise SimpleFileViewerDialog shows it.
     */
    private final boolean m_displayInEditor;
    private final String m_title;
    private final Image m_image;
    /**
     * When set along with a message, the question dialog shows this link instead of the plain
     * question.
     */
    private final String m_helpLink;

    private DisplayGeneratedOutputRunnable(String message, String jobName, String jobID, String jesDD, String dsID,
        IHostURI hostURI, boolean displayInEditor, String title, Image image, String helpLink)
    {
      m_message = message;
      m_jobName = jobName;
      m_jobID = jobID;
      m_jesDD = jesDD;
      m_dsID = dsID;
      m_hostURI = hostURI;
      m_displayInEditor = displayInEditor;
      m_title = title;
      m_image = image;
      m_helpLink = helpLink;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
      // Output is displayed unless a question was asked and answered no.
      boolean displayJobOutput = true;
      if (m_message != null && m_helpLink != null)
      {
        String dialogText = m_message;
        // The troubleshooting text and the view-output question are passed as a separate argument,
        // so the message is not extended here as it is in the branch below.
        displayJobOutput = MessageDialogs.getInstance().showErrorQuestionWithLink(dialogText, m_title, HostExplorerMessages.troubleshooting_xpediter + HostExplorerMessages.utilites_view_output_question,
            m_helpLink, m_image);
      } else if (m_message != null)
      {
        String dialogText = m_message + HostExplorerMessages.utilites_view_output_question;
        displayJobOutput = MessageDialogs.getInstance().showQuestion(dialogText, m_title, m_image);
      }

      if (displayJobOutput)
      {
        DDElement ddElement = null;
        JESElement jesElement = null;
        JobElement jobElement = null;

        if (m_jesDD != null)
        {
          ddElement = new DDElement();
          ddElement.setDDName(m_jesDD);
          ddElement.setDSID(m_dsID);
          ddElement.setHostURI(m_hostURI);
          ddElement.setJobName(m_jobName);
          ddElement.setJobID(m_jobID);
          jesElement = ddElement;
        }
        else
        {
          jobElement = new JobElement();
          jobElement.setJobName(m_jobName);
          jobElement.setJobID(m_jobID);
          jobElement.setHostURI(m_hostURI);
          jesElement = jobElement;
        } // if (m_jesDD != null)

        IFileStore ifs = null;
        File dataFile = null;
        try
        {
          if (jesElement instanceof DDElement)
          {
            // getSpoolData(false) returns the local file for the spool data; a failure is reported
            // on the console and leaves dataFile null, which skips the editor step.
            dataFile = ddElement.getSpoolData(false);
          }
          else
          {// JobElement
            dataFile = jobElement.getSpoolData(false);
          }
        }
        catch (Exception e)
        {
          Console.getInstance().showException(logger, "hostservices_utilites_view_exception", null, e); //$NON-NLS-1$
        } // try

        if (dataFile != null)
        {
          try
          {
            // The File is turned into a host resource URI so its path can address a store in the
            // local EFS file system.
            IHostResourceURI dataFileURI = HostResourceURI.createInstance(dataFile.toURI());
            Path path = new Path(dataFileURI.getPath());
            ifs = EFS.getLocalFileSystem().getStore(path);
          } catch (URISyntaxException e)
          {              
            Console.getInstance().showException(logger, "hostservices_utilites_view_exception", null, e); //$NON-NLS-1$
          } // try
        } // if (dataFile != null)

        try
        {
          IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
          // Nothing is shown when no store could be built or no workbench window is active.
          if(ifs != null && window != null)
          {
            openEditor(ifs, dataFile, window);
          } // if(ifs != null && window != null)
        } catch (Exception e)
        {
          Console.getInstance().showException(logger, "hostservices_utilites_view_exception", null, e); //$NON-NLS-1$
        } // try
      } // if (displayJobOutput)
    } // public void run()

    /**
     * Editors open only when requested and a page is active; otherwise the viewer dialog gets the
     * raw File.
     */
    private final void openEditor(IFileStore ifs, File dataFile, IWorkbenchWindow window) throws PartInitException
    {
      IEditorInput input;
      IWorkbenchPage activePage = window.getActivePage();
      String preferredEditorID = null;
      if(m_displayInEditor && activePage != null)
      {
        try
        {
          // The name "xxx.jes" only serves to find the editor associated with the .jes extension.
          IEditorDescriptor editorDescriptor = HostExplorerIDE.findProposedEditorId("xxx.jes"); //$NON-NLS-1$
          preferredEditorID = editorDescriptor.getId();
          if(preferredEditorID == null)
          {
            // Falls back to the bundled text editor id when the proposed descriptor has no id.
            preferredEditorID = "com.elnetec.topaz.editors.TextEditor"; //$NON-NLS-1$
          }
          input = new FileStoreEditorInput(ifs);
          activePage.openEditor(input, preferredEditorID);
        } catch (PartInitException e)
        {
          throw e;
        }
      } else
      {
        SimpleFileViewerDialog.open(dataFile, m_image);
      }
    }
  }
  
  /**
   * Gets the local file system host.
   *
   * @return local file system host
   */
  public static final IHostEx getLocalFileSystemIHost()
  {
    // Lists hosts of the "filesystem" type and returns the first whose URI host name equals the
    // local host name; a failed listing or no match gives null.
    IHostEx localHost = null;
    Set<String> filters = new HashSet<String>();
    filters.add("filesystem"); //$NON-NLS-1$
    List<IHostEx> hostList = null;
    try
    {
      IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(filters);
      hostList = getHostResponse.getHostList();
    }
    catch (HostServicesException e)
    {
      //do nothing
    }
    if (hostList != null)
    {
      for (IHostEx host : hostList)
      {
        String hostName = host.getHostURI().getHost();
        if (hostName.equals(HostServicesCommonUtilities.getInstance().getLocalHostName()))
        {
          localHost = host;
          break;
        }
      }
    }
    return localHost;
  }
  
  /**
   * Processes an Endevor API Error. An exception is thrown when no message
   * can be determined for the error.
   *
   * @param iHostResource            the i Host dataset resource with error attributes
   * @return the message describing the error
   * @throws HostServicesException the HostServicesException when no message can be determined
   */
  public static String processEndevorAPIError(IHostResourceEx iHostResource) throws HostServicesException
  {  
    // Lookup order: the key "END" plus the cssreturncode property (default "0000", so "0012" looks
    // up "END0012"); then, if that is empty and apiMSG has at least 7 characters, its first 7
    // characters as a message id, with return code, reason and full API message appended. A null
    // apiMSG uses "END9999". If every lookup is empty, a HostServicesException with return code
    // 1788 and the API message is thrown.
    final String apiMSG = iHostResource.getProperty("apiMSG",""); //$NON-NLS-1$ //$NON-NLS-2$
    final int rc = 1788;
        
    String cssRC = iHostResource.getProperty("cssreturncode","0000"); //$NON-NLS-1$ //$NON-NLS-2$
    String cssLookup = "END" + cssRC; //$NON-NLS-1$
    String message = HostServicesMessages.getInstance().getLocalizedMessage(cssLookup,null,false);
    
    if (StringUtils.isEmpty(message) && apiMSG != null && apiMSG.length() >= 7)
    {
      String msgLookup = apiMSG.substring(0, 7);
      // defaultString turns a missing message into "" so the completion-code step and the equals
      // below never see null.
      message = StringUtils.defaultString(HostServicesMessages.getInstance().getLocalizedMessage(msgLookup, null, false));
      
      //Process a System Completion Code
      message = processEndevorSystemCompletionCodes(message, msgLookup, apiMSG);
      
      // The blank-line separator is added only when a message was found; otherwise the result
      // starts with the return-code lines.
      if (!message.equals(""))
      {
        message = message.concat("\n\n"); //$NON-NLS-1$
      }      
      
      message = message.concat( 
          HostServicesMessages.getInstance().getLocalizedMessage("endevor_rc") + ": " + iHostResource.getProperty("apiRC") + '\n' +  //$NON-NLS-1$ //$NON-NLS-2$
          HostServicesMessages.getInstance().getLocalizedMessage("endevor_reason") + ": " + iHostResource.getProperty("apiRSN") + '\n' + //$NON-NLS-1$ //$NON-NLS-2$
          HostServicesMessages.getInstance().getLocalizedMessage("endevor_api_message") + ": " + iHostResource.getProperty("apiMSG")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (apiMSG == null)
    {
      String msgLookup = "END9999"; //$NON-NLS-1$
      message = HostServicesMessages.getInstance().getLocalizedMessage(msgLookup,null,false);
    }
    if (StringUtils.isEmpty(message))
    {
      HostServicesException ex = HostServicesException.createInstance(rc, apiMSG, null);
      throw ex;
    }
    return message;
  }

  // Only the completion-code message id is handled; other ids return the message unchanged. For an
  // API message ending "CODE=X123", the code "X123" is looked up as "MFX123"; a found text
  // replaces the message, otherwise the raw code is appended to it. Everything after the tag is
  // taken, including any text following the code.
  private static String processEndevorSystemCompletionCodes(String message, String msgLookup, String apiMsg)
  {
    if (msgLookup.equals(ENDEVOR_SYSTEM_COMPLETION_CODE))
    {
      int returnLoc = apiMsg.indexOf(ZOS_COMPLETION_CODE_TAG);
      
      if (returnLoc >= 0)
      {  
        String messageRC = apiMsg.substring(returnLoc + 5);
        
        String rcLookup = "MF" + messageRC; //$NON-NLS-1$
        String newMessage = HostServicesMessages.getInstance().getLocalizedMessage(rcLookup,null,false);

        if (newMessage != null && !newMessage.equals("")) //$NON-NLS-1$
        {
          message = newMessage;
        }
        else
        {
          message = message + apiMsg.substring(returnLoc + 5);
        }
      }
    }
    
    return message;
  }

  /**
   * Searches in the specified IWorkbenchPage for an open editor
   * that is visiting the specified IHostURI.
   *
   * @param activePage            the active page
   * @param hostURI            the host URI
   */
  public static IEditorReference[] findOpenedEditorsByHost(IWorkbenchPage activePage, IHostURI hostURI)
  {
    // Only editors already instantiated are inspected, since getEditor(false) does not restore
    // dormant ones, and only FileEditorInput editors whose file holds an IHostResourceEx in its
    // "HostResource" session property. A null page or URI returns an empty array, never null.
    List<IEditorReference> list = new ArrayList<IEditorReference>();

    if (activePage == null || hostURI == null) { return list.toArray(new IEditorReference[list.size()]); }

    IEditorReference[] editorRefs = activePage.getEditorReferences();

    for (IEditorReference editorRef : editorRefs)
    {
      IEditorPart editorPart = editorRef.getEditor(false);

      if (editorPart != null)
      {
        IEditorInput editorInput = editorPart.getEditorInput();

        if (editorInput instanceof FileEditorInput)
        {
          FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
          IFile file = fileEditorInput.getFile();

          if (file != null)
          {
            Object sessionProperty = EditorUtilities.getIFileSessionProperty(file, "HostResource"); // $NON-NLS-1$

            if (sessionProperty instanceof IHostResourceEx)
            {
              IHostResourceEx hostResource = (IHostResourceEx) sessionProperty;

              if (hostURI.equals(hostResource.getHost().getHostURI()))
              {
                list.add(editorRef);
              }
            }
          }
        }
      }
    }

    return list.toArray(new IEditorReference[list.size()]);
  }
  
  // True only when the lines, split on the core line delimiter, pass the job-card check; no error
  // dialog is shown.
  public static boolean editorContainsJCL(String editorContents)
  {
    boolean bEditorContainsJCL = false;

    if (editorContents == null || editorContents.length() == 0) { return false; }
    
    String[] jclLines = editorContents.split(HostServicesCoreConstants.LINE_DELIMITER);

    if (checkIfJJCL(jclLines, false))
    {
      bEditorContainsJCL = true;
    }    
    
    return bEditorContainsJCL;    
  }
  
  // A null document gives false; lines are split on "\n" alone before the job-card check.
  public static boolean editorContainsJCL(IDocument document)
  {
    boolean bEditorContainsJCL = false;
    String jcl = null;

    if (document != null)
    {
      jcl = document.get();
      if (jcl == null || jcl.length() == 0) { return false; }
      String[] jclLines = jcl.split("\n");
      // The JCL will be considered valid if the first card is a job card:
      if (checkIfJJCL(jclLines, false))
      {
        bEditorContainsJCL = true;
      }
    }
    
    return bEditorContainsJCL;    
  }
  
  /**************************************************************************
  *  can Submit JCL?
  **************************************************************************/
  public static boolean canSubmit(IEditorPart editorPart, String property)
  {
    // For the compile property the host must first support compile diagnostics; any other property
    // skips that test. The editor must then adapt to AbstractTextEditor and its document must
    // start with a job card. Any exception while reading the document gives false.
    boolean compatible = true;
    boolean testPassed = false;
    
    if(property.compareTo(CAN_SUBMIT_COMPILE_PROPERTY) == 0)
    {
      compatible = isSubmitCompileSupported(editorPart);
    }

    if(compatible)
    {// Determine if the first card is a jcl card.
     // The JCL will be considered valid if the first card is a job card:
      try
      {
        AbstractTextEditor part = editorPart.getAdapter(AbstractTextEditor.class);
        if (part != null)
        {
          IDocument document = part.getDocumentProvider().getDocument(part.getEditorInput());
          testPassed = HostExplorerUtilities.editorContainsJCL(document);
        } // if (part != null)        
      } catch (Exception e)
      {
        testPassed = false;
      }
    }

    return testPassed;
  }
  
  // When showCompileRequirements returns true for a compile, nothing is submitted. Without a JES
  // service an error dialog is shown. The host comes from the editor, or from a z/OS selection
  // dialog when the editor has none; a disconnected host is connected, and a failed connect ends
  // the submit silently. The document lines pass through getJCLToSubmit, which may empty them,
  // before submitJCL.
  public static void submitEditorJCL(IEditorPart editorPart, IDocument document, boolean isCompile)
  {
    // For a compile, the compile requirements are shown first and may stop the submit.
    boolean canSubmit = true;
    if(isCompile)
    {
      if(HostServicesProgramCompileManager.showCompileRequirements())
      {
        canSubmit = false;
      }
    }
    
    if(canSubmit)
    {      
      IJESManagerEx jesServices = null;
      try
      {
        jesServices = JESManagerEx.getInstance();
      }
      catch (HostServicesException e)
      {
        logger.error("Unable to locate Host Services JES service."); // $NON-NLS-1$               
      }  
      
      if(jesServices == null)        
      {
        MessageDialogs.getInstance().showError(logger, "hostservices_message_submit_nojes_services", null, //$NON-NLS-1$
            HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);   
      }  
      else
      {
        /**********************************************************************
         *  connect if necessary; prompt if more than one
         *********************************************************************/
        IHostEx host = getHostFromEditor(editorPart);
        if (host == null) {
          // Show a dialog and let the user specify a host
          HostSelectionDialog       dialog = new HostSelectionDialog("zos", true, HostExplorerMessages.host_selection_dialog_submitjcl); //$NON-NLS-1$
          // A cancelled dialog leaves host null, which ends the submit without a message.
          if (dialog.open() == Window.OK) {
            host = dialog.getSelectedHost();
          }
        }
        if (host != null && !host.isConnected()) {
          try {
            host.connect();
          } catch (HostServicesException exc) {
            // do nothing
          }
        }
        
        // Connection is tested again because connect may have failed quietly.
        if(host != null && host.isConnected())
        {
          ArrayList<String> jcl = getJCLToSubmit(document);
          submitJCL(jcl, jesServices, host.getHostURI(), isCompile);
        }
      }
    }
  }
  
  // Each entry of the executing-job list is used as a regular expression that the whole title must
  // match, so entries containing "." or "*" match broadly.
  public static boolean isJobExecuting(String title)
  {
   ArrayList<String> executingJobList = OpenJESEditorAction.getExecutingJobList(); 
   for(int i = 0; i < executingJobList.size(); i++)
   {
     if(title.matches(executingJobList.get(i)))
     {
       return true;
     }
   }
   return false;
  }
  
  // Returns the list that isJobExecuting also reads from OpenJESEditorAction.
  public static ArrayList<String> getExecutionJobList()
  {
    return OpenJESEditorAction.getExecutingJobList();
  }
  
  // The title is split on "_" into job name and job id, e.g. "PAYROLL_JOB01234" gives PAYROLL and
  // JOB01234, so titles must contain an underscore. True only when the JES status for that job on
  // the host equals 3; a missing JES service, empty title, no active window or page, or a lookup
  // failure give false.
  public static boolean checkJobStatus(String titleBar, IHostURI hostURI)
  {
    IJESManagerEx jesServices = null;
    boolean isOutputComplete = false;
    try
    {
      jesServices = JESManagerEx.getInstance();
    }
    catch (HostServicesException e)
    {
      logger.error("Unable to locate Host Services JES service."); // $NON-NLS-1$
      return false;               
    }
      
    if( titleBar.length() > 0 )
    {
      IWorkbenchWindow activeWindow = GuiUtils.getActiveWorkbenchWindow();
      if (activeWindow != null)
      {
        IWorkbenchPage activePage = activeWindow.getActivePage();
        if (activePage != null)
        {            
          String[] titleInfo = titleBar.split("_");
          String jobName, jobID;
          jobName = titleInfo[TITLEJOBNAME_INDEX]; jobID = titleInfo[TITLEJOBID_INDEX];
          try
          {
            IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
            IJobStatusEx jobStatus = jesServices.getJobStatus(host, jobName, jobID);
            int messageJobStatus = jobStatus.getJobStatus();
            // 3 is the job output status
            if( messageJobStatus != 3 )
            {
              isOutputComplete = false;
            }  
            else
            {
              isOutputComplete = true;
            } // if( messageJobStatus != 3 )
          } catch (HostServicesException e)
          {
            isOutputComplete = false;
          } // try                                                                        
        } // if (activePage != null)
      } // if (activeWindow != null)          
    } // if( titleBar.length() > 0 )
    return isOutputComplete;
  }

  // Closes every instantiated editor on the active page whose file equals the given one. The
  // "TemporarySwitch" persistent property is set only for the duration of the close and removed
  // after it. Dirty editors are closed with save requested. A CoreException stops the scan and is
  // logged at debug level.
  public static void closeEditor(IFile file)
  {
    IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
    if ( window != null )
    {
      IWorkbenchPage activePage = window.getActivePage();
      if ( activePage != null )
      {
        try
        {
          IEditorReference[] openEditors = activePage.getEditorReferences();
          for ( IEditorReference editorRef : openEditors )
          {
            IEditorPart editorPart = editorRef.getEditor(false);
            if ( editorPart == null )
            {
              continue;
            }
            IEditorInput editorInput = editorPart.getEditorInput();
            // FileEditorInput implements IFileEditorInput and FileStoreEditorInput implements
            // IURIEditorInput, so one of the two branches below applies to every input that passes
            // this test.
            if (!(editorInput instanceof FileEditorInput)
                  && !(editorInput instanceof FileStoreEditorInput) )
            {
              continue;
            }
            IFile editorFile = null;
            if (editorInput instanceof IFileEditorInput) {
              IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
              editorFile = fileEditorInput.getFile();
            } else if (editorInput instanceof IURIEditorInput) {
              IURIEditorInput uriEditorInput = (IURIEditorInput) editorInput;
              String strPath = uriEditorInput.getURI().getPath();
              editorFile = HostServicesFileRepositoryFacade.getIFile(strPath);
            }
            // URI inputs are mapped back to a workspace file through the repository facade before
            // being compared.
            if ( editorFile.equals(file) )
            {
              ProjectUtilities.addPersistFileProperty(file, "TemporarySwitch"); //$NON-NLS-1$
              activePage.closeEditor( editorPart, editorPart.isDirty() );
              ProjectUtilities.removePersistFileProperty(file, "TemporarySwitch"); //$NON-NLS-1$
            }
          }
        }
        catch ( CoreException e )
        {
          logger.debug( e.getLocalizedMessage() );
        }
      }
    }
  }

  // The only instance method here. Opens the file in the editor proposed for .jes names, falling
  // back to the text editor id, and checks the part for an out-of-memory error. With a host, the
  // file gets it as its "Host" session property, which getHostFromFile reads, and its on-disk
  // modification time as the "CreatedTime" persistent property. Returns null without a window or
  // page, or when opening fails.
  public IEditorPart openJESEditor(IFile file, IHostEx host)
  {
    IEditorPart openedEditorPart = null;
    
    IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
    if ( window != null )
    {
      IWorkbenchPage activePage = window.getActivePage();
      if ( activePage != null )
      {
        try
        {
          IEditorDescriptor editorDescriptor = HostExplorerIDE.findProposedEditorId( "xxx.jes" ); //$NON-NLS-1$
          String preferredEditorID = editorDescriptor.getId();
          if (preferredEditorID == null)
          {
            preferredEditorID = "com.elnetec.topaz.editors.TextEditor"; //$NON-NLS-1$
          }

          IEditorInput input = new FileEditorInput( file );
          openedEditorPart = activePage.openEditor( input, preferredEditorID);
          HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(openedEditorPart);
          if (host != null)
          {
            EditorUtilities.setIFileSessionProperty(file, "Host", host); //$NON-NLS-1$
            EditorUtilities.setIFilePersistentProperty(file, "CreatedTime",  //$NON-NLS-1$
                String.valueOf(new File(file.getLocation().toOSString()).lastModified()));
          }
        }
        catch ( CoreException e )
        {
          MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
        }
        catch ( OutOfMemoryError e )
        {
          HostExplorerIDE.showOutOfMemoryErrorDialog();
        }
      }
    }
    
    return openedEditorPart;
  }
    
  /**************************************************************************
   *  service used to submit JCL and check requirements OK?
   **************************************************************************/
  public static boolean isSubmitCompileSupported(IEditorPart editorPart)
  {
    // False for aliases and for non-z/OS hosts; otherwise the host's CSS API version decides
    // whether compile diagnostics are supported.
    boolean isSubmitCompileSupported = false;
    
      if(!isAlias(editorPart))
      {
        IHostEx host = getHostFromEditor(editorPart);
        if (host instanceof IZOSHostEx)
        {
          IZOSHostEx zosHost = (IZOSHostEx) host;
          String apiVersion = zosHost.getCSSAPIVersion();
          isSubmitCompileSupported = HostServicesVersion.isCompileDiagnosticsAPISupported(apiVersion);
        }
      }

    return isSubmitCompileSupported;
  }
  
  /**************************************************************************
   * Thrown when the editor's host is missing or not connected
   **************************************************************************/
  private static class HostNotFoundException extends Exception
  {
    private static final long serialVersionUID = 5013088721715662748L;

    /**
     * One fixed message covers both the missing-host and the disconnected case.
     */
    private HostNotFoundException()
    {
      super("Host was not found, or is not connected."); //$NON-NLS-1$
    }
  }
  // Returns the editor's z/OS host only when it exists and is connected; no connection attempt is
  // made.
  public static IHostEx getConnectedHost(IEditorPart editorPart) throws HostNotFoundException
  {
    IHostEx host = getHostFromEditor(editorPart);
    if(host == null)
    {
      throw new HostNotFoundException();
    }
    else if( host.isConnected() == false )
    {
      throw new HostNotFoundException();
    }
    return host;
  }
  
  /**************************************************************************
   * Get the host from editor
   **************************************************************************/

  public static IHostEx getHostFromEditor(IEditorPart editorPart)
  {
    // The editor's file is resolved through EditorUtilities and passed to getHostFromFile; a null
    // editor gives null.
    IHostEx host = null;
    if (editorPart != null)
    {
      IFile file = EditorUtilities.getFile(editorPart.getEditorInput());
      host = getHostFromFile(file);
    }
    return host;
  }

  // Lookup order: the host of the "HostResource" session resource, then the "Host" session
  // property, then the host stored for the project. Only a host of type "zos" is returned; other
  // types, null or inaccessible files and any exception give null.
  public static IHostEx getHostFromFile(IFile file)
  {
    IHostEx host = null;
    if (file != null && file.isAccessible())
    {
      try
      {
        Object obj = null;
        Object resource = EditorUtilities.getIFileSessionProperty(file, "HostResource"); //$NON-NLS-1$
        if (resource instanceof IHostResourceEx)
        {
          IHostResourceEx hostResource = (IHostResourceEx) resource;
          obj = hostResource.getHost();
        }
        else
        {
          obj = EditorUtilities.getIFileSessionProperty(file, "Host"); //$NON-NLS-1$
        }

        if (obj == null)
        {
          obj = getProjectHost(file.getProject());
        }

        if (obj instanceof IHostEx)
        {
          host = (IHostEx) obj;
          if (!"zos".equals(host.getType())) //$NON-NLS-1$
          {
            host = null;
          }
        }
      }
      catch (Exception e)
      {
        logger.error(e);
        host = null;
      }
    }
    return host;
  }
  
  public static String getCodePageFromEditor(IEditorPart editorPart)
  {
    String codePage = null;
    if (editorPart != null)
    {
      codePage = getCodePage(editorPart.getEditorInput());
    }

    return codePage;
  }
  // Only FileEditorInput supplies a workspace file here; other inputs have no code page.
  public static String getCodePage(IEditorInput editorInput)
  {
    String codePage = null;
    if(editorInput instanceof FileEditorInput)
    {
      FileEditorInput fei = (FileEditorInput)editorInput;
      return getCodePage(fei.getFile());
    }
    
    return codePage;
  }
  
  /**************************************************************************
   * Get the code page for a file
   **************************************************************************/
  public static String getCodePage(IFile resourceFile)
  {
    // Order: the file's "hostCodePage" property; then the z/OS host of the file's host resource,
    // replaced for a zFS file by its ZFSCcsid unless blank or 65535; then, for a project with the
    // local copybooks nature, the stored project code page translated through the code page table,
    // whose row with a matching first column (ignoring case) gives the second column. Otherwise
    // null; a CoreException is logged at debug level.
    String codePage = null;
    
    try
    {
      if (resourceFile != null && resourceFile.exists())
      {
        codePage = ResourcePropertyManager.getStringProperty(resourceFile, "hostCodePage"); //$NON-NLS-1$
      }
      if (codePage == null)
      {
        IHostResourceEx hostResource = EditorUtilities.getHostResource(resourceFile);
        if (hostResource != null)
        {
          IHostEx host = hostResource.getHost();
          if (host instanceof IZOSHostEx)
          {
            IZOSHostEx zosHost = (IZOSHostEx) host;
            codePage = zosHost.getCodePage();
            String resourceType = hostResource.getType();
            if ("ZFSFile".equals(resourceType)) //$NON-NLS-1$
            {
              String ccsidStr = hostResource.getProperty("ZFSCcsid"); //$NON-NLS-1$
              if (StringUtils.isNotBlank(ccsidStr) && !StringUtils.equals(ccsidStr, "65535")) //$NON-NLS-1$
              {
                codePage = ccsidStr;
              }
            }
          }
        } //end of if (hostResource != null)
        else
        {
          if (resourceFile != null)
          {
            IProject project = resourceFile.getProject();
            IProjectNature nature;          
            // getNature returns null when the project lacks this nature and throws CoreException
            // for a closed project, which the outer catch logs.
            nature = project.getNature("com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature"); //$NON-NLS-1$
            if (nature != null)
            {              
              Map<QualifiedName, String> props = project.getPersistentProperties();
              String propscp = props.get(new QualifiedName("com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature", "Elnetec.LocalProjectCodePage_" + project.getName())); //$NON-NLS-1$ //$NON-NLS-2$
              if (propscp != null)
              {              
                try
                {
                  String[][] codePageTable = CodePageManager.getInstance().obtainCodePageTable();
                  for (int i = 0; i < codePageTable.length; i++)
                  {
                    String cpValue = codePageTable[i][0];
                    if (cpValue.equalsIgnoreCase(propscp))
                    {
    
                      return codePageTable[i][1];
                    }
                  }
                }
                catch (HostServicesCoreException e)
                {         
                  logger.error(e);
                }
              }
            }
          }
        } //end of else ( hostResource == null)
      }
    }
    catch (CoreException e)
    {
      logger.debug("An error occurred attempting to get the code page from an editor.", e); //$NON-NLS-1$
    }

    return codePage;
  }
  
  private static boolean checkIfJJCL(String[] jclLines, boolean bDisplayErrors)
  {
    if (jclLines == null || jclLines.length == 0 || !jclLines[0].startsWith("//"))  //To eliminate pdf or other unformatted file, the line should start with '//'. //$NON-NLS-1$ 
    {
      if (bDisplayErrors)
      {
        MessageDialogs.getInstance().showError(logger, "hostservices_message_submit_contents_notjcl", null, //$NON-NLS-1$
            HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);                               
      }  
       return false; 
    } 
    
    try
    {
      // Check to see if the first occurance of // not // followed by * is a job card.
      int idx;
      // Empty body: the loop only advances idx past comment cards.
      for (idx = 0; idx < jclLines.length && jclLines[idx].startsWith("//*"); idx++); //$NON-NLS-1$
      
      
      if (idx >= jclLines.length || !jclLines[idx].startsWith("//")) //$NON-NLS-1$
      {
        if (bDisplayErrors)
        {
          MessageDialogs.getInstance().showError(logger, "hostservices_message_submit_nojob_card", null, //$NON-NLS-1$
              HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);                                 
        }  
        return false;
      }
      
      //
      // Check that a name of 1 to 8 characters after "//" is followed by blanks and "JOB "
      //
      int posn = jclLines[idx].indexOf(" "); //$NON-NLS-1$
      // The first blank sits at index 2 plus the name length, so index 2 means no name and
      // anything past 10 means more than 8 characters; "//MYJOB JOB (A)" has its blank at 7.
      if (posn == -1 || posn == 2 || posn >10)
      {
        if (bDisplayErrors)
        {
          MessageDialogs.getInstance().showError(logger, "hostservices_message_submit_nojob_card", null, //$NON-NLS-1$
              HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);                                 
        }  
        return false;
      }
      
      // Stops at the first non-blank or three characters before the end, which keeps four
      // characters available for the keyword test.
      while (jclLines[idx].charAt(posn) == ' ' && posn < jclLines[idx].length()-3) //Find the white spaces between the name and "JOB" //$NON-NLS-1$
      {
        posn ++;
      }
      
      // A card ending right after "JOB" is rejected here: "//MYJOB JOB" has length 11, the scan
      // stops at 8, and 8 equals 11-3.
      if (posn >= jclLines[idx].length()-3) //no "JOB" in string
      {
        if (bDisplayErrors)
        {
          MessageDialogs.getInstance().showError(logger, "hostservices_message_submit_nojob_card", null, //$NON-NLS-1$
              HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);                                 
        }  
        return false;
      }
      
      // The keyword must be followed by a blank, so "JOBX" is not taken as a job statement.
      if (jclLines[idx].substring(posn, posn+4).equals("JOB "))  //if the next non white space character followed by "JOB" //$NON-NLS-1$
      {
        return true;
      }
      else 
      {
        if(bDisplayErrors)
        {
          MessageDialogs.getInstance().showError(logger, "hostservices_message_submit_nojob_card", null, //$NON-NLS-1$
              HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);                                 
        }  
        return false;
      }
    }
    catch (Exception exc)
    {      
      return false;
    }
  }

  // Copies each document line without its delimiter, then empties the list when the lines fail the
  // job-card check, with the reason shown. An empty result tells submitJCL to stop; a
  // BadLocationException or other failure shows an error and empties the list too.
  private static ArrayList<String> getJCLToSubmit( IDocument doc )
  {
    int numLines = doc.getNumberOfLines();      
    ArrayList<String> jclToSubmit = new ArrayList<String>(numLines);

    try 
    {    
      for (int i = 0; i < numLines; i++)
      {
        String delimiter = doc.getLineDelimiter(i);
        int lineLength = doc.getLineLength(i);
        if (delimiter != null)
        {
          lineLength -= delimiter.length();
        }
        int offset = doc.getLineOffset(i);
        String lineText = doc.get(offset, lineLength);
        jclToSubmit.add(lineText);
      } // for (int i = 0; i < numLines; i++)
      
      String[] jclLines = jclToSubmit.toArray(new String[jclToSubmit.size()]);

      // The JCL will be considered valid if the first card is a job card:
      if (!checkIfJJCL(jclLines, true))
      {
        jclToSubmit.clear();
      }
    } catch (Exception ex)
    {
      MessageDialogs.getInstance().showException(logger, "hostservices_message_submit_jcl_exception", null, ex,  //$NON-NLS-1$
              HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      
      jclToSubmit.clear();
    }
    
    return jclToSubmit;
  }
  
  public static void submitJCL(final ArrayList<String> jcl, final IJESManagerEx jesServices, final IHostURI hostURI, final boolean isCompile)
  {
    if(hostURI != null && hostURI.isSchemeOfType("hci://")) //$NON-NLS-1$
    {
      // The display comes from the active window's shell, so an active workbench window must
      // exist.
      final Display display = GuiUtils.getActiveWorkbenchWindow().getShell().getDisplay();
      
      BusyIndicator.showWhile(display, new Runnable() 
      {
        public void run() 
        {
          try
          {   
            if(jcl.isEmpty())
            {
              return; 
            }
            
            boolean userCanceled = false;

            String linkTo = null;
            if(isCompile)
            {
              // A null linkage ends the submit without any message.
              linkTo = HostServicesProgramCompileManager.getInstance().getSubmitCompileLinkage();
              if(linkTo == null)
              {
                userCanceled = true;
              } // if(linkTo == null)
            }
            
            if(userCanceled)
            {
              return;
            }
            
            try
            {
              IStatus status = null;
              IHostEx host = HostManagerEx.getInstance().getHost(hostURI);

              if(isCompile)
              {
                ZAdviserEventBuilder
                   .getDefault(TopazEventType.HOSTEXP_SUBMIT_COMPILE)
                   .setLparAndUserFromHost(host)
                   .send();
              }
              else
              {
                ZAdviserEventBuilder
                   .getDefault(TopazEventType.HOSTEXP_SUBMIT)
                   .setLparAndUserFromHost(host)
                   .send(); 
              }
              // The response supplies the job name and id used both for the status message and for
              // compile tracking.
              ISubmitResponseEx submitData = jesServices.submitJCL(host, jcl);
              String[] msgArgs = new String[] { submitData.getJobName(), submitData.getJobID() };
              String message = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_submitjob", msgArgs); //$NON-NLS-1$
              status = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.OK, message, null); //$NON-NLS-1$
            
              if(isCompile)
              {
                String jobName = submitData.getJobName();
                String jobID = submitData.getJobID();
                HostServicesProgramCompileManager
                  .getInstance()
                  .addCompile(jobName, jobID, hostURI, linkTo);
              }
              
              if(status != null)
              { 
                if(isCompile)
                {
                  MessageDialogs.getInstance().showStatus(HostExplorerMessages.submit_compile_results_dialog_title, status, ElnetecImages.HOSTEXPLORER_ICON);
                }
                else
                {
                  MessageDialogs.getInstance().showStatus(HostExplorerMessages.submit_results_dialog_title, status, ElnetecImages.HOSTEXPLORER_ICON);
                }
              }
            }
            catch (HostServicesException e)
            {
              MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
          }
          catch(Exception e)
          {
            MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
          }
        }
      }); // BusyIndicator.showWhile(display, new Runnable()
    } // if(hostURI != null && hostURI.isSchemeOfType("hci://"))
    else
    {
      MessageDialogs.getInstance().showError(logger, "hostservices_host_message_unsupported_service", null, //$NON-NLS-1$
          HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);       
    }
  }
  
  /**************************************************************************
   *  Issue warning about binary files.
   **************************************************************************/
  public static void showFilesContainBinaryWarning( ArrayList<IFile> files )
  {
    // Each file is logged to the console with a backslash-joined path of project, parent folder
    // when it differs from the project, and file name, decoded through DataFilePathUtils. One
    // dialog then names the project of the first file. Null or empty lists do nothing.
    if( files == null || files.isEmpty() )
    {
      return;
    }
    String projectName = files.get(0).getProject().getName();
    for (IFile file : files)
    {
      String path = projectName;
      String parentName = file.getParent().getName();
    	if (!projectName.equals(parentName))
    		path = path + "\\" + DataFilePathUtils.decodeReservedNames(parentName); //$NON-NLS-1$
      path = path + "\\" + DataFilePathUtils.decodeReservedNames(file.getName()); //$NON-NLS-1$
      // The second argument is the Unicode replacement character, shown as part of the message.
      String args[] = {path, "\uFFFD"};                             //$NON-NLS-1$
      Console.getInstance().showError( logger, "hostservices_resource_contains_binary", args );
    }
    String[] args = {projectName, "\uFFFD"}; //$NON-NLS-1$
    MessageDialogs.getInstance().showMessage(logger,
        HostExplorerMessages.bind(HostExplorerMessages.message_files_contain_binary, args),
        HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
  }
  
  /**************************************************************************
   *  Issue warning about persisted warning message during a translation when
   *  the file is not re-opened from the persisted file.
   **************************************************************************/
  public static void showPersistedWarningMessage(IFile file, IOpenActionHandler.OpenMode expectedOpenMode)
  {
    // Reads the reason code and the arguments stored by persistResponseData, stopping at the first
    // missing index. The code is swapped between its browse and edit forms to match the mode being
    // opened, e.g. "hostservices_resource_contains_binary" becomes its "_edit_warning" form for
    // EDIT. Nothing is shown when no reason code was stored.
    String responseReasonCode = EditorUtilities.getIFilePersistentProperty(file, PERSISTED_REASON_CODE);
    if (responseReasonCode != null)
    {
      int index = 0;
      String arg = EditorUtilities.getIFilePersistentProperty(file, PERSISTED_MESSAGE_ARG + index++);
      List<String> args = new ArrayList<String>();
      while (arg != null)
      {
        args.add(arg);
        arg = EditorUtilities.getIFilePersistentProperty(file, PERSISTED_MESSAGE_ARG + index++);
      }
        
      if (expectedOpenMode == IOpenActionHandler.OpenMode.EDIT)
      {
        if (responseReasonCode.equals("hostservices_resource_contains_binary")) //$NON-NLS-1$
        {
          responseReasonCode = "hostservices_resource_contains_binary_edit_warning"; //$NON-NLS-1$
        }
        else if (responseReasonCode.equals("hostservices_resource_translation_failed")) //$NON-NLS-1$
        {
          responseReasonCode = "hostservices_resource_translation_failed_edit_warning"; //$NON-NLS-1$
        }
      }
      else
      {
        if (responseReasonCode.equals("hostservices_resource_contains_binary_edit_warning")) //$NON-NLS-1$
        {
          responseReasonCode = "hostservices_resource_contains_binary"; //$NON-NLS-1$
        }
        else if (responseReasonCode.equals("hostservices_resource_translation_failed_edit_warning")) //$NON-NLS-1$
        {
          responseReasonCode = "hostservices_resource_translation_failed"; //$NON-NLS-1$
        }
      }

      MessageDialogs.getInstance().showMessage(logger, responseReasonCode, args.toArray(new String[args.size()]),
                HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
    }
  }

  /**************************************************************************
   *  Issue warning about statistics turned off
   **************************************************************************/
  public static void showFilesStatsOffWarning( ArrayList<IFile> files )
  {
    // Builds the same paths as the binary warning but writes console messages only, with no
    // summary dialog.
    if( files == null || files.isEmpty() )
    {
      return;
    }
    String projectName = files.get(0).getProject().getName();
    for (IFile file : files)
    {
      String path = projectName;
      String parentName = file.getParent().getName();
      if (!projectName.equals(parentName))
        path = path + "\\" + DataFilePathUtils.decodeReservedNames(parentName); //$NON-NLS-1$
      path = path + "\\" + DataFilePathUtils.decodeReservedNames(file.getName()); //$NON-NLS-1$
      String args[] = {path};
      Console.getInstance().showError( logger, "hostservices_resource_stats_off", args ); //$NON-NLS-1$
    }
  }

  /**************************************************************************
   *  is the editor one provided by Topaz Workbench?
   **************************************************************************/
  public final static boolean isElnetecOwnedEditor(String editorId)
  {
    // Test against the known Topaz Workbench editor ids:
    if ( "com.elnetec.topaz.editors.AssemblerEditor".equals(editorId) //$NON-NLS-1$
          || "com.elnetec.topaz.editors.CEditor".equals(editorId) //$NON-NLS-1$
          || "com.elnetec.topaz.editors.COBOLEditor".equals(editorId) //$NON-NLS-1$
          || "com.elnetec.topaz.editors.JCLEditor".equals(editorId) //$NON-NLS-1$
          || "com.elnetec.topaz.editors.PLIEditor".equals(editorId) //$NON-NLS-1$
          || "com.elnetec.topaz.editors.REXXEditor".equals(editorId) //$NON-NLS-1$
          || "com.elnetec.topaz.editors.TextEditor".equals(editorId) ) //$NON-NLS-1$
    {
      // Exact, case-sensitive match against the seven bundled editor ids; any other id gives
      // false.
      return true;
    }

    return false;
  }

  
  /**************************************************************************
   *  Set gridData
   **************************************************************************/
  public static void setMinimumWidth(GridData gridData, Object widget, int chars)
  {
    // Only Combo and Text widgets are measured; others leave widthHint unchanged. The hint is
    // chars times the widest advance among character codes 0 to 126, so 10 chars at a widest
    // advance of 9 pixels gives 90. The GC is disposed once the scan ends.
    GC gc = null;
    
    if(widget instanceof org.eclipse.swt.widgets.Combo)
    {
      gc = new GC((org.eclipse.swt.widgets.Combo)widget);
    }
    else if(widget instanceof org.eclipse.swt.widgets.Text)
    {
      gc = new GC((org.eclipse.swt.widgets.Text)widget);
    }
    
    if(gc != null)
    {
      char chr;
      int xAdvance;
      int high = 0;
      for (int i = 0; i < 127; i++)
      {
        chr = (char) i;
        xAdvance = gc.getAdvanceWidth(chr);
        if (xAdvance > high)
        {
          high = xAdvance;
        }
      }
      gc.dispose();
      gridData.widthHint = chars * high;      
    }
  }  

  /**************************************************************************
   *  Compute size in pixels
   **************************************************************************/
  public static int getSizeInPixels(Object widget)
  {
    // Sums the advance width of each character of the widget's current text, e.g. three characters
    // of 7, 7 and 9 pixels give 23. Widgets other than Combo and Text give 0.
    int pixels = 0;
    GC gc = null;
    String string;
    int charpixels;
    
    string = "";   //$NON-NLS-1$
    
    if(widget instanceof Combo)
    {
      gc = new GC((org.eclipse.swt.widgets.Combo)widget);
      string = ((Combo)widget).getText();
    }
    else if(widget instanceof org.eclipse.swt.widgets.Text)
    {
      gc = new GC((org.eclipse.swt.widgets.Text)widget);
      string = ((Text)widget).getText();
    }
    
    if(gc != null)
    {
      char[] array = string.toCharArray();
      
      for (int i = 0; i < array.length; i++)
      {
        charpixels = gc.getAdvanceWidth(array[i]);
        pixels += charpixels;
      }
      gc.dispose();
      
      return pixels;
    }
    
    return pixels;
  } 
  
  // ".data" starts with a period, so the first branch always runs and "data" is returned.
  public static final String getDefaultFileExtension()
  {
    if (".data".startsWith(".")) //$NON-NLS-1$ //$NON-NLS-2$
    {
      return ".data".substring(1); //$NON-NLS-1$
    }
    return ".data"; //$NON-NLS-1$
  }

  /**************************************************************************
   *  Resets the migrated dataset properties when the exception reports
   *  a migrated data set
   **************************************************************************/
  public static void checkMigratedAndUpdateAsNecessary(IHostResourceEx resource, IHostExplorerTreeNode node,
      HostServicesException e)
  {
    // Acts only on DataSetMigratedException. A missing node is looked up from the resource. For a
    // leaf whose parent is a resource node, the parent is the one reset, so the container loses
    // its children. A member whose dataset name differs from its parent's name is left alone.
    if (!(e instanceof DataSetMigratedException)) { return; }

    if (node == null)
    {
      node = HostExplorerManager.getManager().getHostResourceNode(resource);
    }
    
    IHostExplorerTreeNode modNode = node;
    
    if (node instanceof HostServiceHostResourceNode)
    {
      IHostExplorerTreeNode parentNode = HostExplorer.getParent(node);
      
      if (!((HostServiceHostResourceNode) node).isExpandable()
            && parentNode instanceof HostServiceHostResourceNode)
      {
        modNode = parentNode;
      }
      
      if (!hasSharedDataset((HostServiceHostResourceNode) node))
      {
        resetMigratedDatasetProperties(modNode);
      }
    }
  }

  /**************************************************************************
   *  Checks the response and the resource for a migrated data set and
   *  updates the resource and the response as appropriate
   **************************************************************************/
  public static void determineIfMigratedAndUpdateAsNecessary(IHostServicesResponse response, IHostExplorerTreeNode resourceNode)
  {
    // For a leaf, the parent node is probed and reset. If the response reason is not 02780000, the
    // container's children are fetched, and a HostServicesException with that reason resets the
    // node and is copied into the response. If the response already has that reason, the node is
    // reset directly. Shared-dataset members never trigger a reset.
    if (resourceNode instanceof HostServiceHostResourceNode)
    {
      IHostExplorerTreeNode treeNode;

      IHostResourceEx resource;
      HostServiceHostResourceNode modNode;
      
      treeNode = resourceNode;
      
      if (!((HostServiceHostResourceNode) resourceNode).getHostResource().canHaveChildren())
      {
        treeNode = HostExplorer.getParent(resourceNode);
      }

      boolean hasSharedDataset = HostExplorerUtilities
          .hasSharedDataset((HostServiceHostResourceNode) resourceNode);
      
      if (!response.getReasonCode().equals("02780000")) //$NON-NLS-1$
      {
        if (treeNode instanceof HostServiceHostResourceNode)
        {
          modNode = (HostServiceHostResourceNode) treeNode;

          resource = modNode.getHostResource();

          try
          {
            resource.getChildResources();
          }
          catch (HostServicesException e)
          {
            if (e.getReason().equals("02780000")) //$NON-NLS-1$
            {
              if (!hasSharedDataset)
              {
                HostExplorerUtilities.resetMigratedDatasetProperties(modNode);
              }
              response.setMessage(IHostServicesResponse.TYPE_EXCEPTION, e.getReturnCode(),
                  e.getReason(), e.getReasonEx(), e.getMessageArgs());
            }
          }
        }
      }
      else if (!hasSharedDataset)
      {
        HostExplorerUtilities.resetMigratedDatasetProperties(treeNode);
      }
    }
  }

  /**************************************************************************
   *  Clears out members and properties for an expandable migrated resource.
   **************************************************************************/
  public static void resetMigratedDatasetProperties(IHostExplorerTreeNode treeNode) 
  {
    // treeNode must be a HostServiceHostResourceNode, or the cast throws ClassCastException. The
    // resource is marked with type MIGR, no children, unknown block size and record format, and no
    // API version. The collapse is queued for the UI thread while resetChildren and update run at
    // once on the caller's thread, so the node is already emptied when the collapse happens.
    IHostResourceEx resource;

    // treeNode must be a HostServiceHostResourceNode because of the cast below. The node and the
    // viewer are kept in static fields, and the anonymous runnable collapses treeNode itself.
    m_resourceNode = treeNode;
    resource = ((HostServiceHostResourceNode) m_resourceNode).getHostResource();

    resource.setProperty("ResourceType", "MIGR");
    resource.setProperty("ResourceCanHaveChildren", "false"); //$NON-NLS-1$
    resource.setProperty("BlockSize", "?");
    resource.setProperty("RecordFormat", "?");
    resource.setProperty("HostCSSAPIVersion", null);

    HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    if (view != null)
    {
      m_treeViewer = view.getComposite().getTreeViewer();
      
      if (m_treeViewer != null)
      {
        Runnable runnable = new Runnable()
        {   
          public void run() 
          {
            m_treeViewer.setExpandedState(treeNode, false);
          }
        }; // Runnable runnable = new Runnable()

        // asyncExec calls run on the UI thread, and Thread.run delegates to the wrapped runnable,
        // so the Thread object only serves as a Runnable here and no thread is started.
        Thread dispMsgThread = new Thread(runnable);
        dispMsgThread.setPriority(Thread.MAX_PRIORITY);
        PlatformUI.getWorkbench().getDisplay().asyncExec(dispMsgThread);        
      } // if (m_treeViewer != null)  
    } // if (view != null)    

    ((HostServiceHostResourceNode) m_resourceNode).resetChildren();
    ((HostServiceHostResourceNode) m_resourceNode).update();
  }

  /**
   * Gets credential properties for the associated host.
   * 
   * @param credentialProvider
   *            the credential provider
   * @param hostURI
   *            the host URI
   * @param hostSystem
   *            the host system
   * @return credential provider properties
   */
  public static Properties getCredentialProviderPropertiesForHost(
      IHostServicesCredentialProvider credentialProvider, IHostURI hostURI, IHostSystem hostSystem)
  {
    // Only the smart card provider gets properties; every other provider returns null. Code page
    // order: the code page manager's entry for the host, then the X509 preference, then its
    // default. SmartcardCodePage is set only for a non-empty code page, so the returned Properties
    // may be empty.
    Properties credentialProviderProps = null;

    if (credentialProvider.getProviderId().equalsIgnoreCase(
        "HostExplorer.CredentialProvider.SmartCard")) //$NON-NLS-1$
    {
      credentialProviderProps = new Properties();

      String scCodePage = null;
      ICodePageManager codePageManager = null;
      try
      {
        codePageManager = CodePageManager.getInstance();
      } catch (HostServicesCoreException e)
      {
        // Nothing to do
      }
      if (codePageManager != null && hostURI != null)
      {
        scCodePage = codePageManager.retrieveCodePage(hostURI);
      }
      if (scCodePage == null)
      {
        credentialProviderProps = new Properties();
        scCodePage = X509PreferenceValues.getCodePage();
        if (scCodePage == null)
        {
          scCodePage = X509PreferenceValues.getDefaultCodePage();
        }
      }
      if (scCodePage != null && scCodePage.length() != 0)
      {
        credentialProviderProps.setProperty("SmartcardCodePage", //$NON-NLS-1$
            scCodePage);
      }
    }

    return credentialProviderProps;
  }

  // Returns the user id/password provider only when it supports a dialog; otherwise throws a core
  // exception with a fixed explanation.
  public static IUserIdPasswordDialogCredentialProvider getLoginDialogCredentialProvider()
      throws HostServicesCoreException
  {
    IHostServicesCredentialsManager credentialsManager = HostServicesCredentialsManager
        .getInstance();

    if (credentialsManager != null)
    {
      IHostServicesCredentialProvider credentialProvider = credentialsManager.getUserIdPasswordCredentialProvider();
      if (credentialProvider instanceof IUserIdPasswordDialogCredentialProvider)
      {
        return (IUserIdPasswordDialogCredentialProvider) credentialProvider;
      }
    }

    String msgArgs[] = new String[1];
    msgArgs[0] = "Unable to locate Login Credential provider"; //$NON-NLS-1$
    throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_exception", //$NON-NLS-1$
        msgArgs);
  }

  // Files in the z/OS file system always count; others need their "IsHostResource" persistent
  // property to read "true", ignoring case, via Boolean.valueOf. A missing property or a
  // CoreException gives false.
  public static final boolean isFileAssociatedWithHostResource(IFile file)
  {
    boolean result = false;
    if (file != null)
    {
      if (ZosFileSystemUtilities.isZosFileSystemFile(file))
      {
        result = true;
      } else
      {
        try
        {
          final String isHostResource = file.getPersistentProperty(ProjectUtilities
              .createPropertyKey("IsHostResource")); //$NON-NLS-1$
          result = Boolean.valueOf(isHostResource);
        } catch (CoreException e)
        {
          result = false;
        }
      }
    }
    return result;
  }

  // True when the file's project carries one of the three accepted natures; a null file gives
  // false.
  public static boolean isHostServicesFile(IFile file)
  {
    boolean result = false;
    if (file != null)
    {
      result = isHostServicesProject(file.getProject());
    }
    return result;
  }

  /**
   * Gets the file for a given editor part. Use EditorUtilities instead.
   * 
   * @param editorPart
   *            the editor part
   * @return file for the editor part or null if the no file for this editor can be determined.
   */
  @Deprecated
  public static IFile getEditorFile(IEditorPart editorPart)
  {
    return EditorUtilities.getFile(editorPart);
  }

  // Stores the flag as "true" or "false" for isSwitchToEditAllowed to read back.
  public static void setSwitchToEditAllowed(IFile file, boolean allowSwitchToEdit)
  {
    EditorUtilities.setIFilePersistentProperty(file, ALLOW_SWITCH_TO_EDIT, Boolean.toString(allowSwitchToEdit));
  }

  // Inputs without a resolvable existing file are never switchable.
  public static boolean isSwitchToEditAllowed(IEditorInput editorInput)
  {
    boolean allowSwitchToEdit = false;
    IFile file = EditorUtilities.getFile(editorInput);
    if (file != null && file.exists())
    {
      allowSwitchToEdit = isSwitchToEditAllowed(file);
    }
    return allowSwitchToEdit;
  }

  // Defaults to allowed for z/OS file-system files and not for others; a stored value wins either
  // way, and any value other than "true" (ignoring case) means false.
  public static boolean isSwitchToEditAllowed(IFile file)
  {
    // Preset allow-ability depending on file's origination:
    boolean allowSwitchToEdit = ZosFileSystemUtilities.isZosFileSystemFile(file);

    String allowSwitchToEditValue = EditorUtilities.getIFilePersistentProperty(file, ALLOW_SWITCH_TO_EDIT);
    if (allowSwitchToEditValue != null)
    {
      allowSwitchToEdit = Boolean.valueOf(allowSwitchToEditValue);
    }
    return allowSwitchToEdit;
  }

  // Plain substring test on the URI path for the host explorer folder marker.
  public static boolean isInHostExplorerProject(IURIEditorInput editorInput)
  {
    boolean isInProject = false;
    if (editorInput != null)
    {
      String filePath = editorInput.getURI().getPath();
      if (filePath.contains(".com.elnetec.hostexplorer")) //$NON-NLS-1$
      {
        isInProject = true;
      }
    }

    return isInProject;
  }

  // Compares the id of the nature reported by ProjectUtilities, ignoring case, with the three
  // accepted ids; a project without such a nature gives false.
  public static boolean isHostServicesProject(IProject project)
  {
    boolean isHostServicesProject = false;
    
    AbstractProjectNature projNature = ProjectUtilities.getProjectNature(project);
    if(projNature != null)
    {
      String natureID = projNature.getId();
      if(natureID.equalsIgnoreCase(HE_PROJECT_NATURE_ID) || natureID.equalsIgnoreCase(ONLINE_PROJECT_NATURE_ID)
          || natureID.equalsIgnoreCase(OFFLINE_PROJECT_NATURE_ID))
      {
        isHostServicesProject = true;
      }
    }
    
    return isHostServicesProject;
  }
  
  // A CoreException from hasNature, as for a closed project, gives false.
  public static boolean isOfflineProjectResource(IResource resource)
  {
    boolean offlineProject = false;
    IProject project = resource.getProject();
    
    if (project != null)
    {
      try
      {
        offlineProject = project.hasNature(OFFLINE_PROJECT_NATURE_ID);
      }
      catch (CoreException e)
      {
        // do nothing.
      }
    }
    
    return offlineProject;
  }

  // True when the URI path contains the dotted marker tested below, or when a FileEditorInput's
  // file has no raw location, which Eclipse reports when it cannot give the file a local
  // file-system path.
  public static boolean isInElnetecProject(IURIEditorInput editorInput)
  {
    boolean isInProject = false;
    if (editorInput != null)
    {
      String filePath = editorInput.getURI().getPath();
      if (filePath.contains(".com.elnetec.")) //$NON-NLS-1$
      {
        isInProject = true;
      }
      else if (editorInput instanceof FileEditorInput)
      {
        FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
        IFile iFile = fileEditorInput.getFile();
        IPath iPath = iFile.getRawLocation();
        if (iPath == null)
        {
          isInProject = true;
        }
      }
    }

    return isInProject;
  }

  // The host list comes from getOrDefinedHosts, which may ask the user to define a host. When some
  // z/OS host is connected and a URI is given, that host is looked up. If none was found, or
  // showDialogWhenOneHostConnected is set, a single host is connected directly and several produce
  // a selection dialog. The chosen host is connected again and returned only when that succeeds
  // and it is an IZOSHostEx; otherwise null.
  public static IZOSHostEx connectToZOSHost(IHostURI hostURI, boolean showDialogWhenOneHostConnected)
  {
    IZOSHostEx selectedZOSHost = null;
    IHostEx selectedHost = null;
    
    boolean isConnected = false;
    final String zosHostType = "zos"; //$NON-NLS-1$
    List<IHostEx> zosHostList = getOrDefinedHosts(zosHostType);
    
    if (zosHostList.size() > 0)
    {       
      boolean anyZOSHostConnected = false;
      for (IHostEx zosHost: zosHostList)
      {
        if (zosHost.isConnected())
        {
          anyZOSHostConnected = true;
          break;
        }
      }
      
      if (anyZOSHostConnected && hostURI != null)
      {
        try
        {
          // look up the specified z/OS host
          selectedHost = HostManagerEx.getInstance().getZOSHost(hostURI);
        }
        catch (HostServicesException he)
        {
          selectedHost = null;
        }
      }
      else
      {
        selectedHost = null;
      }

      if (selectedHost == null || showDialogWhenOneHostConnected)
      {
        // With exactly one host the flag does not bring up a dialog; that host is simply
        // connected.
        if(zosHostList.size() == 1)
        {
          selectedHost = zosHostList.get(0);
          
          try
          { 
            isConnected = selectedHost.connect();
            if (!isConnected)
            {
              selectedHost = null;
            }
          }
          catch (HostServicesException he)
          {
            selectedHost = null;
          }
        }
        
        // The dialog preselects the looked-up host only when it is connected; cancelling gives
        // null.
        if (zosHostList.size() > 1)
        {
          selectedHost = showHostSelectionDialog(zosHostType, showDialogWhenOneHostConnected, selectedHost);
        }
        
      }
      
      if (selectedHost != null && selectedHost instanceof IZOSHostEx)
      {
        selectedZOSHost = (IZOSHostEx)selectedHost;
        try
        {
          isConnected = selectedZOSHost.connect();
          if (!isConnected)
          {
            selectedZOSHost = null;
          }
        }
        catch(HostServicesException he)
        {
          selectedZOSHost = null;
        }
      }
    }
    
    return selectedZOSHost;
    
  }
  
  // Lists hosts of the given type, or of every type for a null filter. When none exist the user is
  // asked to define one, the host-connection preferences open on yes, and the list is fetched
  // again whatever the answer. Never returns null.
  private static List<IHostEx> getOrDefinedHosts(String hostTypeFilter)
  {
    Set<String> hostTypeFilterSet = new HashSet<String>(1);
    if(hostTypeFilter != null)
    {
      hostTypeFilterSet.add(hostTypeFilter);
    }
    
    List<IHostEx> hostList = null;
    try
    {
      IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(hostTypeFilterSet);
      hostList = getHostResponse.getHostList();
    }
    catch (HostServicesException e)
    {
      //do nothing
    }
    
    if (hostList == null || hostList.size() == 0)
    {
      boolean defineHost = MessageDialogs.getInstance().showQuestion(HostExplorerMessages.message_define_new_host,
          HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      if (defineHost)
      {
        HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.ALL, HostServicesPreferencesAction.HOSTCONNECTIONS);
        prefAction.run();
      }
      try
      {
        IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(hostTypeFilterSet);
        hostList = getHostResponse.getHostList();
      }
      catch (HostServicesException e)
      {
        //do nothing
      }
    }
    
    if (hostList == null) {
      hostList = new ArrayList<IHostEx>(0);
    }
    
    return hostList;
  }
  
  // Returns the listed host whose URI equals desiredHostURI; otherwise, or with no URI, a forced
  // selection dialog lets the user choose. No hosts, or a cancelled dialog, give null.
  public static IHostEx selectHost(IHostURI desiredHostURI, String hostTypeFilter)
  {
    Set<String> hostTypeFilterSet = new HashSet<String>(1);
    if(hostTypeFilter != null)
    {
      hostTypeFilterSet.add(hostTypeFilter);
    }
    
    IHostEx selectedHost = null;
    
    List<IHostEx> hostList = getOrDefinedHosts(hostTypeFilter);
    
    if (hostList.size() > 0)
    {
      if (desiredHostURI != null)
      {
        // verify the specified host is still in the list
        for (IHostEx host : hostList)
        {
          IHostURI hostURI = host.getHostURI();
          if (hostURI.equals(desiredHostURI))
          {
            selectedHost = host;
            break;
          }
        } // for (IHostEx host : hostList)
      } // if (desiredHostURI != null)
      
      if (selectedHost == null)
      {
        selectedHost = showHostSelectionDialog(hostTypeFilter, true, null);
      }
    }
    
    return selectedHost;

  }

  // The given host is preselected only when it is connected; a cancelled dialog returns null.
  public static IHostEx showHostSelectionDialog(String hostTypeFilter, boolean forceDiplay, IHostEx selectedHost)
  {
    IHostEx userSelectedHost = null;
    HostSelectionDialog       dialog = new HostSelectionDialog(hostTypeFilter, forceDiplay);

    if (selectedHost != null && selectedHost.isConnected())
    {
      dialog.setCurrentHostURI(selectedHost.getHostURI());
    }
    
    if (dialog.open() == Window.OK)
    {
      userSelectedHost = dialog.getSelectedHost();
    }
    
    return userSelectedHost;
  }

  // Normalizes the leading period of the mapped extension: "jcl" with includePeriod gives ".jcl",
  // and ".jcl" without it gives "jcl". Null or empty extensions are returned unchanged.
  public static String getFileExtension(IHostResourceEx hostResource, boolean includePeriod)
  {
    // Get the file extension
    String extension = getTypeAttributes().getFileExtensionForHostResource(hostResource);
    if (extension != null && !extension.isEmpty())
    {
      if (includePeriod)
      {
        if (!extension.isEmpty() && extension.charAt(0) != '.')
        {
          extension = new StringBuilder().append('.').append(extension).toString();
        }
      } else
      {
        if (extension.startsWith("."))
        {
          extension = extension.substring(1);
        }
      }
    }
    return extension;
  }

  // Resources with no matching type attribute are not editable.
  public static boolean isResourceEditable(IHostResourceEx hostResource)
  {
    // determine if a host resource should be opened in edit mode or not.
    TypeAttributes typeAttribute = getTypeAttributes().getTypeAttributeForHostResource(hostResource);
    boolean editable = false;

    if (typeAttribute != null)
    {
      editable = typeAttribute.isEditable();
    }

    return editable;
  }

  // Aliases are never browsable whatever their type attribute says, and no attribute means not
  // browsable.
  public static boolean isResourceBrowsable(IHostResourceEx hostResource)
  {
    // determine if a host resource can be opened in browse mode or not.
    TypeAttributes typeAttribute = getTypeAttributes().getTypeAttributeForHostResource(hostResource);
    boolean browsable = false;

    if (typeAttribute != null)
    {
      browsable = typeAttribute.isBrowsable();
    }

    if (browsable && hostResource.isAlias())
    {
      browsable = false;
    }
    return browsable;
  }

  // Built once from every element of the open-action point; elements whose wrapper throws
  // CoreException are logged and skipped. When the registry lookup itself fails the cache is set
  // back to null and null is returned, so callers must handle null, and the next call retries.
  public static List<OpenActionExtension> getOpenActionExtensions()
  {
    // Building list of open action handlers
    if (m_openActionExtensions == null)
    {
      m_openActionExtensions = new ArrayList<OpenActionExtension>();

      try
      {
        IExtension[] extensions = HostServicesCoreUtilities.getExtensions(OPENACTION_EXTENSIONPOINT_NAME);
        for (IExtension extension : extensions)
        {
          IConfigurationElement[] configElements = extension.getConfigurationElements();
          if (configElements == null)
          {
            continue;
          }
          for (IConfigurationElement configElement : configElements)
          {
            try
            {
              OpenActionExtension openActionExtension = new OpenActionExtension(configElement);
              m_openActionExtensions.add(openActionExtension);
            } catch (CoreException e)
            {
              logger.error("Problem retrieving extension information for an extension in "
                  + OPENACTION_EXTENSIONPOINT_NAME);
            }
          }
        }
      } catch (HostServicesProviderException e)
      {
        logger.error("Error retrieving the extension information for " + OPENACTION_EXTENSIONPOINT_NAME);
        m_openActionExtensions = null;
      }
    }

    return m_openActionExtensions;
  }

  // Created on first use and shared by every later call.
  public static TypeAttributesList getTypeAttributes()
  {
    if (m_typeAttributes == null)
    {
      m_typeAttributes = new TypeAttributesList();
    }
    return m_typeAttributes;
  }
  
  // Registry extensions are lower-cased, trimmed and kept only if made of word characters;
  // type-attribute extensions lose one leading period. Duplicates are skipped by exact match, so
  // "JCL" from a type attribute and "jcl" from the registry both appear. The list is sorted in
  // natural String order, upper case before lower.
  public static List<String> getAllFileExtensions()
  {
    // Get all extensions represented by file extension mappings and/or type
    // attributes and return a sorted, non-duplicated list
    TypeAttributesList attributeTypes = getTypeAttributes();
    List<String> extensions = new ArrayList<String>();

    // First get list from mapped extensions for which we have editors
    IFileEditorMapping[] mappings = PlatformUI.getWorkbench().getEditorRegistry().getFileEditorMappings();
    for (IFileEditorMapping m : mappings)
    {
      String extension = m.getExtension().toLowerCase().trim();
      if (Pattern.matches(VALID_FILE_EXTENSION_CHARS, extension))
      {
        extensions.add(extension);
      }
    } 
    
    // Now merge in the type attribute list:
    for (TypeAttributes typeAttribute : attributeTypes)
    {
      String extension = typeAttribute.getExtension();
      if (extension == null || extension.isEmpty())
      {
        // A missing or empty extension stands for ".data", which the next step trims to "data".
        extension = ".data"; //$NON-NLS-1$
      }
      // A lone "." is kept, since removing it would leave an empty extension.
      if( (extension.startsWith(".")) && extension.length() > 1) //$NON-NLS-1$
      {
        extension = extension.substring(1);
      }
      
      if (!extensions.contains(extension))
      {
        extensions.add(extension);
      }
    }
    
    Collections.sort(extensions);
    return extensions;
}

  // Returns the first extension whose editor id equals id exactly and which can handle the
  // resource; null when none does or the list could not be built.
  public static OpenActionExtension getOpenHandler(String id, IHostResourceEx hostResource)
  {
    OpenActionExtension handler = null;
    List<OpenActionExtension> openActionExtensions = getOpenActionExtensions();
    if (openActionExtensions != null)
    {
      for (OpenActionExtension extension : openActionExtensions)
      {
        if (extension != null)
        {
          String extensionId = extension.getEditorId();
          if (extensionId != null && extensionId.equals(id) && extension.canHandle(hostResource))
          {
            handler = extension;
            break;
          }
        }
      }
    }
    return handler;
  }

  // Every extension receives the event, even after one reports handling it; the result is true if
  // any did.
  public static boolean callOpenHandlers(IHostResourceEx hostResource, IOpenActionHandler.OpenMode mode, int lineNumber)
  {
    boolean eventConsumed = false;
    if (hostResource != null)
    {
      List<OpenActionExtension> extensions = getOpenActionExtensions();
      if (extensions != null)
      {
        for (OpenActionExtension extension : extensions)
        {
          boolean eventHandled = extension.handleByExtension(hostResource, mode, lineNumber);
          if (eventHandled)
          {
            eventConsumed = true;
          }
        }
      }
    }
    return eventConsumed;
  }

  // Stops at the first extension that reports handling the resource for the given id.
  public static boolean callOpenHandlerForExtension(IHostResourceEx hostResource, String id, IOpenActionHandler.OpenMode mode,
      int lineNumber)
  {
    boolean eventConsumed = false;
    if (hostResource != null)
    {
      List<OpenActionExtension> extensions = getOpenActionExtensions();
      if (extensions != null)
      {
        for (OpenActionExtension extension : extensions)
        {
          eventConsumed = extension.handleByExtension(hostResource, id, mode, lineNumber);
          if (eventConsumed)
          {
            break;
          }
        }
      }
    }
    return eventConsumed;
  }

  // The editor id comes from the editor proposed for the resource's name plus extension, e.g.
  // "MEMBER1.jcl"; no proposed editor gives false.
  public static boolean callCompatibleOpenHandler(IHostResourceEx hostResource, IOpenActionHandler.OpenMode mode, int lineNumber)
  {
    boolean eventConsumed = false;
    if (hostResource != null)
    {
      String fileName = getFileNameAndExtension(hostResource);
      IEditorDescriptor descriptor = HostExplorerIDE.findProposedEditorId(fileName);
      if (descriptor != null)
      {
        String id = descriptor.getId();
        eventConsumed = callCompatibleOpenHandler(hostResource, id, mode, lineNumber);
      }
    }
    return eventConsumed;
  }

  // Uses extension.handle rather than the handleByExtension call of the id-specific variant above,
  // and a null resource is passed on to the extensions.
  public static boolean callCompatibleOpenHandler(IHostResourceEx hostResource, String id, IOpenActionHandler.OpenMode mode,
      int lineNumber)
  {
    boolean eventConsumed = false;
    // Send host resource and the mode id argument to each open handler extension that can handle
    // the argument values. If a handler reports that it handled event, abort loop and return
    // true. Otherwise return false.
    List<OpenActionExtension> extensions = getOpenActionExtensions();
    if (extensions != null)
    {
      for (OpenActionExtension extension : extensions)
      {
        eventConsumed = extension.handle(hostResource, id, mode, lineNumber);
        if (eventConsumed)
        {
          break;
        }
      }
    }
    return eventConsumed;
  }

  /**************************************************************************
   *  Is any handles available that depend on the selected descriptor
   **************************************************************************/
  public static boolean isEditorDescriptorUsedInOpenHandlers(IHostResourceEx hostResource)
  {
    // Finds the editor proposed for the resource's name and extension and asks whether any open
    // handler targets it; a null resource or no proposal gives false.
    boolean present = false;
    if (hostResource != null)
    {
      String fileName = getFileNameAndExtension(hostResource);
      IEditorDescriptor descriptor = HostExplorerIDE.findProposedEditorId(fileName);
      if (descriptor != null)
      {
        present = isEditorDescriptorUsedInOpenHandlers(descriptor);
      }
    }
    return present;
  }

  // True when some open-action extension's editor id equals the descriptor's id; a null descriptor
  // or an unavailable list gives false.
  public static boolean isEditorDescriptorUsedInOpenHandlers(IEditorDescriptor descriptor)
  {
    boolean present = false;
    if (descriptor != null)
    {
      String editorId = descriptor.getId();
      List<OpenActionExtension> extensions = getOpenActionExtensions();
      if (extensions != null)
      {
        for (OpenActionExtension extension : extensions)
        {
          if (editorId.equals(extension.getEditorId()))
          {
            present = true;
            break;
          }
        }
      }
    }
    return present;
  }

  /**
   * Gets the persistent host resource file.
   * 
   * @param project
   *            the project
   * @param hostResource
   *            the host resource
   * @return the persistent host resource file
   */
  public static final IFile getPersistentHostResourceFile(IProject project, IHostResourceEx hostResource)
      throws IllegalArgumentException
  {
    // Uses no provider parm object; the remaining defaults come from the next overload.
    return getPersistentHostResourceFile(project, hostResource, null);
  }

  /**
   * Gets the persistent host resource file.
   * 
   * @param project
   *            the project
   * @param hostResource
   *            the host resource
   * @param providerParmObject
   *            the provider parm object
   * @return the persistent host resource file
   */
  public static final IFile getPersistentHostResourceFile(IProject project, IHostResourceEx hostResource,
      Object providerParmObject) throws IllegalArgumentException
  {
    // Requests a forced refresh whenever a download happens.
    return getPersistentHostResourceFile(project, hostResource, providerParmObject, true);
  }

  /**
   * Gets the persistent host resource file.
   * 
   * @param project
   *            the project
   * @param hostResource
   *            the host resource
   * @param providerParmObject
   *            the provider parm object
   * @param forceRefresh
   *            the force refresh flag
   * @return the persistent host resource file
   */
  public static final IFile getPersistentHostResourceFile(IProject project, IHostResourceEx hostResource,
      Object providerParmObject, boolean forceRefresh) throws IllegalArgumentException
  {
    // Keeps any existing up-to-date copy without re-checking the remote properties.
    return getPersistentHostResourceFile(project, hostResource, providerParmObject, forceRefresh, false);
  }

  /**
   * Gets the persistent host resource file and optionally refreshes it
   * from the specified host resource if necessary.
   * 
   * @param project
   *            the project
   * @param hostResource
   *            the host resource
   * @param providerParmObject
   *            the provider parm object
   * @param forceRefresh
   *            the force refresh flag
   * @param forceRefreshIfOlder
   *            the force refresh flag only if the local file differs from the remote file
   * @return the persistent host resource file
   */
  public static final IFile getPersistentHostResourceFile(IProject project, IHostResourceEx hostResource,
      Object providerParmObject, boolean forceRefresh, boolean forceRefreshIfOlder) throws IllegalArgumentException
  {
    // Reuses an existing local copy when it is current and downloads otherwise. Null arguments
    // throw IllegalArgumentException; table resources and resources that can have children return
    // null. Failures are shown to the user and whatever file was found so far is returned,
    // possibly null.
    IFile ifile = null;
    boolean readOnly = true;

    if (project == null) { throw new IllegalArgumentException(
        HostExplorerMessages.null_project_argument_exception); }

    if (hostResource == null) { throw new IllegalArgumentException(
        HostExplorerMessages.null_host_resource_argument_exception); }

    final String resourceType = hostResource.getType();

    if (resourceType.equalsIgnoreCase("db2table") //$NON-NLS-1$
        || hostResource.canHaveChildren()) {
      return null;
    }

    // Locate an existing copy of the resource in the project
    try
    {
      IPath existingResourcePath = null;
      IPath resourcePath = null;

      // A Properties parm object may carry "extensionOverride", which changes the data file name
      // used in the project.
      String extensionOverride = getFileExtensionFromProviderParmObject(providerParmObject);

      AbstractProjectNature projectNature = ProjectUtilities.getProjectNature(project);
      if (projectNature != null)
      {
        resourcePath = projectNature.getProjectRelativeDataFilePath(hostResource, extensionOverride);
      }
      else
      {
        resourcePath = RepositoryProjectUtil.getProjectRelativeDataFilePath(hostResource, extensionOverride);
      }
      
      // A path outside the project may still be known as an opened cached copy, keyed by the
      // host's IP address URI and the resource URI.
      if (ProjectUtilities.isInProject(project, resourcePath))
      {
        existingResourcePath = resourcePath;
      }
      else
      {
        existingResourcePath = HostExplorerIDE.getOpenedHostResourceCacheMapping(hostResource.getHost().getHostURI().getIPAddressURIAsString(),
                                  hostResource.getHostResourceURI().toString());
      }
      
      if (existingResourcePath != null)
      {
        ifile = ProjectUtilities.findRepositoryFile(project, existingResourcePath);
      }
        
      // If resource file for current extension exists in workspace, check date property/time stamp:
      if (ifile != null)
      {
        // Updating properties should ultimately be implicitly a request to update cache data
        if (forceRefreshIfOlder)
        {
          // Refreshes the remote properties first so that LastChangedDate is current for the
          // comparison below.
          hostResource.retrieveProperties(true);
        }

        final String lastChangedDate = hostResource
            .getProperty("LastChangedDate"); //$NON-NLS-1$

        if (lastChangedDate != null)
        {
          final String downloadChangeDate = ifile.getPersistentProperty(ProjectUtilities
              .createPropertyKey("SyncToDate")); //$NON-NLS-1$

          // The local copy is kept when its SyncToDate compares at or after the remote change
          // date. If forceRefreshIfOlder is set and the file's own LastChangedDate differs from
          // the remote one, the resource data is released but the same file is still returned. An
          // empty or missing remote date leads to a new download.
          if (!lastChangedDate.isEmpty()
              && TimeUtilities.compareDateTime(downloadChangeDate, lastChangedDate,
                  "yyyy MMM dd HH:mm:ss") >= 0) //$NON-NLS-1$
          {
            // Get last modification date of local file:
            final String fileLastChangedDate = ifile
                .getPersistentProperty(ProjectUtilities
                    .createPropertyKey("LastChangedDate")); //$NON-NLS-1$

            // If the local copy differs from the remote, release it:
            if (forceRefreshIfOlder && TimeUtilities.compareDateTime(fileLastChangedDate, lastChangedDate,
                "yyyy MMM dd HH:mm:ss") != 0) //$NON-NLS-1$
            {
              // Remove lock key to force re-read if resource is in use
              hostResource.releaseResourceData();
              readOnly = ifile.isReadOnly();
            }
          } 
          else
          {
            // The copy is out of date: a held lock is released, the file's read-only state is
            // carried into the download, and the file is dropped so it is fetched again.
            if (hostResource.isLocked())
            {
              hostResource.releaseResourceData();
            }
            readOnly = ifile.isReadOnly();
            ifile = null; // mimic setting hostResource that was just
                          // re-acquired:
          }
        }
        else
        {
          ifile = null; // mimic setting hostResource that was just re-acquired
        }
      }

      // Before downloading, the project is added to the parm Properties under "ProjectObject",
      // creating them when the caller passed null. readOnly is true unless an existing copy's
      // state was read above.
      if (ifile == null)
      {
        // A new version will need to be downloaded:
        providerParmObject = addCommandProviderData("ProjectObject", providerParmObject, project); //$NON-NLS-1$

        IHostResourceDataEx resourceData = HostExplorerIDE.busyLoadResourceData(GuiUtils.getActiveWorkbenchWindow(), hostResource, readOnly, providerParmObject, forceRefresh);
        final File dataFile = resourceData.getFileData();
        if (dataFile != null)
        {
          // The file is looked up again at the project-relative path after the download, then
          // stamped with the resource's properties, the response reason code and arguments, and
          // the switch-to-edit flag.
          ifile = ProjectUtilities.findRepositoryFile(project, resourcePath);

          HostExplorerIDE.setFileProperties(ifile, hostResource, dataFile, null);

          IHostServicesResponse response = resourceData.getResponse();

          persistResponseData(ifile, response);

          HostExplorerIDE.setSwitchToEditAllowedProperty(ifile, response, resourceType);
        }
      } 
      else
      {
        // Set session key for editor lock logic with file on disk
        EditorUtilities.setIFileSessionProperty(ifile, "HostResource", hostResource); //$NON-NLS-1$
      } 
    }
    catch (HostServicesException e)
    {
      // The exception text is inspected: an IOException points to a full local disk, heap
      // exhaustion goes to the heap check, and everything else gets the standard dialog.
      if (e.getMessage().contains("java.io.IOException")) { //$NON-NLS-1$
        MessageDialogs.getInstance().showWarning(e.getMessage() + "\n\n" + //$NON-NLS-1$
            HostExplorerMessages.possible_local_disk_full, 
            HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      } else if (e.getMessage().contains("Java heap space")) {  //$NON-NLS-1$
        HostExplorerIDE.checkExceptionForJavaHeapSpace(hostResource.getHost().getHostURI(), e);          
      } else {
        MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      }
    }
    catch (PartInitException ex)
    {
      MessageDialogs.getInstance().showException(logger, "hostservices_editor_msg_initilization_exception", null, ex, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON); 
    }
    catch (Exception ex)
    {
      MessageDialogs.getInstance().showException(logger, "hostservices_editor_msg_unexpected_exception", null, ex, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
    }
    catch (OutOfMemoryError e) 
    {
      HostExplorerIDE.showOutOfMemoryErrorDialog();
    }  

    return ifile;
  }

  // Only a Properties object can carry an override; any other object, or null, yields null.
  private static String getFileExtensionFromProviderParmObject(Object providerParmObject)
  {
    String fileExtension = null;

    if (providerParmObject instanceof Properties)
    {
      Properties props = (Properties) providerParmObject;
      fileExtension = props.getProperty("extensionOverride", null); //$NON-NLS-1$
    }

    return fileExtension;
  }

  // Arguments are stored as persistedMessageArg0, 1 and so on, and the slot after the last is
  // cleared, so reading stops there even if an older response stored more. For ["A","B"], Arg0=A,
  // Arg1=B and Arg2 is cleared. A null response clears the reason code and Arg0.
  public static void persistResponseData(IFile ifile, IHostServicesResponse response)
  {
    if (response != null)
    {
      EditorUtilities.setIFilePersistentProperty(ifile, PERSISTED_REASON_CODE, response.getReasonCode());

      // persist dynamic message variables as well:
      String[] msgArgs = response.getMessageArgs();
      int index = 0;
      for (String msgArg : msgArgs)
      {
        EditorUtilities.setIFilePersistentProperty(ifile, PERSISTED_MESSAGE_ARG + index++, msgArg);
      }
      EditorUtilities.setIFilePersistentProperty(ifile, PERSISTED_MESSAGE_ARG + index, null);
    }
    else
    {
      EditorUtilities.setIFilePersistentProperty(ifile, PERSISTED_REASON_CODE, null);
      EditorUtilities.setIFilePersistentProperty(ifile, PERSISTED_MESSAGE_ARG + "0", null);
    }
  }
  
  // Name "MEMBER1" with mapped extension ".cbl" gives "MEMBER1.cbl"; without an extension the bare
  // name is returned.
  public static String getFileNameAndExtension(IHostResourceEx hostResource)
  {
    String extension = getFileExtension(hostResource, true);
    String fileName = hostResource.getName();
    if (extension != null && !extension.isEmpty())
    {
      fileName = fileName + extension;
    }
    return fileName;
  }

  public static final IEditorPart openHostResource(IHostResourceEx hostResource, boolean readOnly, IWorkbenchPage activePage, IEditorDescriptor descriptor)
      throws IllegalArgumentException
  {
    return HostExplorerIDE.openHostResource(hostResource, readOnly, activePage, null, descriptor);
  }

  /**
   * Finds the proposed editor id.
   * 
   * @param filename
   *            the filename
   * @return the proposed editor id
   * @throws IllegalArgumentException
   *             if the file name is null
   */
  public static final IEditorDescriptor findProposedEditorId(String filename) throws IllegalArgumentException
  {
    // With several registered editors the registry's default wins; with one, that one is used.
    // With none, the system external editor is taken when the platform has one for the name,
    // otherwise the text editor id is looked up, and findEditor returns null when that editor is
    // not installed.
    if (filename == null) { throw new IllegalArgumentException(
        HostExplorerMessages.null_file_name_argument_exception); }

    IEditorDescriptor editorDescriptor = null;
    IEditorRegistry editorRegistry = PlatformUI.getWorkbench().getEditorRegistry();
    IEditorDescriptor[] editors = editorRegistry.getEditors(filename); 

    if (editors.length > 1)
    {
      editorDescriptor = editorRegistry.getDefaultEditor(filename);
    }
    else if (editors.length == 1)
    {
      editorDescriptor = editors[0];
    }

    if (editorDescriptor == null)
    {
      if (editorRegistry.isSystemExternalEditorAvailable(filename))
      {
        editorDescriptor = editorRegistry.findEditor(IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID);
      } else
      {
        editorDescriptor = editorRegistry.findEditor("com.elnetec.topaz.editors.TextEditor"); //$NON-NLS-1$
      }
    }

    return editorDescriptor;
  }

  /**
   * Gets the Topaz Workbench version
   * @return the Topaz Workbench version
   */
  @Deprecated
  public static String getTopazWorkbenchVersion()
  {
    return TopazWorkbenchVersion.getVersion();
  }

  // The refresh-hosts system property is set before the refreshes; the tree and properties view
  // are refreshed only when the view is open.
  public static void refreshAfterConnectionChange()
  {
    System.setProperty("elnetec.hostservices.refresh.hosts", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    HostExplorerManager.getManager().refreshLocalFileSystemHostNode();
    HostExplorerView hostExplorerView = HostExplorerInternalUtilities.getHostExplorerView();
    HostExplorer.refreshHostExplorer();
    // Cannot refresh properties view if we do not have a host explorer view
    if (hostExplorerView != null)
    {
      hostExplorerView.refreshTree();
      HostExplorer.refreshPropertiesView();
    }
  }

  // Internal server URIs need no login. Otherwise a prior logon is reused; without one the admin
  // login dialog opens and the logon state is read again after OK. An exception keeps the last
  // value assigned, which starts as true.
  public static boolean hasLoggedInAsServerAdmin(IServerURI serverURI)
  {
    boolean hasLoggedInAsServerAdmin = true;
    if (!serverURI.isInternalURI())
    {
      try
      {
        ServerAdminLoginDialog adminDialog = new ServerAdminLoginDialog(serverURI);
        hasLoggedInAsServerAdmin = ServerAdminLoginDialog.hasLoggedOn();

        if (!hasLoggedInAsServerAdmin)
        {
          if (adminDialog.open() == Window.OK)
          {
            hasLoggedInAsServerAdmin = ServerAdminLoginDialog.hasLoggedOn();
          }
        }
      } 
      catch (Exception exception)
      {
        // For now, do nothing
      }
    }
    return hasLoggedInAsServerAdmin;
  }

  // The text's length is used as the requested length.
  public static int calculateTextSize(Font font, String data, int minimum)
  {
    return calculateTextSize(font, data.length(), minimum);
  }

  /*
   * Computes the width in pixels of a text box for the given number of characters,
   * limited by the width of the active workbench window.
   */
  public static int calculateTextSize(Font font, int length)
  {
    // Minimum equals length here, so the plain width is returned unless it exceeds the window
    // width.
    return calculateTextSize(font, length, length);
  }

  // Creates a throwaway Shell and Text to read the font's average character width, so it must run
  // on the UI thread with an active workbench window. Width is minimum times the average; if
  // length needs more and still fits the window, 5% is added; if it exceeds the window width, 90%
  // of that width is used. Average 7, minimum 10, length 20, window 1000 gives 147; length 200
  // gives 900.
  public static int calculateTextSize(Font font, int length, int minimum)
  {
    final Display display = Display.getCurrent();
    Shell shell = new Shell(display);
    try
    {
    Text text = new Text(shell, SWT.NONE);
    text.setFont(font);
    text.setText(" "); //$NON-NLS-1$

    // Calculate the size the minimum argument will occupy.

    int textSize = minimum * getFontMetrics(text).getAverageCharWidth();

    // get bounds of the active workbench window
    final Rectangle screen = GuiUtils.getActiveWorkbenchWindow().getShell().getBounds();

    // Determine if length argument occupies more area than minimum
    int calcSize = length * getFontMetrics(text).getAverageCharWidth();
    if (calcSize > textSize && calcSize < screen.width)
    {
      // length size is larger
      textSize = (int) Math.round(calcSize * 1.05);
    } else if (calcSize > screen.width)
    {
      // shorten textSize
      textSize = (int) Math.round(screen.width * 0.90);
    }

    return textSize;
    }
    finally
    {
      // Disposing the shell also disposes the temporary Text, on every path out of the
      // calculation.
      shell.dispose();
    }
  }

  /*
   * This gets the required font metrics parameters from the font.
   */
  private static FontMetrics getFontMetrics(Text text)
  {
    // The GC is created only to read the font metrics and is disposed right after reading them.
    GC gc = new GC(text);
    FontMetrics fm = gc.getFontMetrics();
    gc.dispose();
    return fm;
  }

  // The width hint becomes the control's preferred width when given the pixel size computed for
  // chars characters.
  public static void setWidthHint(GridData gridData, Control control, int chars)
  {
    Point wSize = control.computeSize(HostExplorerUtilities.calculateTextSize(control.getFont(), chars), SWT.DEFAULT);
    gridData.widthHint = wSize.x;
  }

  /**
   * This method determines if dsn hyperlink have been enabled.
   * 
   * @return <code>true</code> if dsn hyperlinks are enabled; <code>false</code> otherwise.
   */
  public static boolean areDSNHyperlinksEnabled()
  {
    // Enabled only when the global hyperlink preference is on and the detector's own key does not
    // hold "true"; a "true" value under the detector id marks it as turned off.
    boolean enabled = true;
    boolean hyperlinkEnabled = Platform.getPreferencesService().getBoolean(ECLIPSE_EDITORS_QUALIFIER,
                                  AbstractTextEditor.PREFERENCE_HYPERLINKS_ENABLED, false, null);
    final String key = "com.elnetec.frameworks.hostservices.hostexplorer.editors.ElnetecDSNHyperlinkDetector"; //$NON-NLS-1$
    String buffer = Platform.getPreferencesService().getString(ECLIPSE_EDITORS_QUALIFIER, key, 
                                                                               Boolean.FALSE.toString(), null);
    if (buffer.equalsIgnoreCase(Boolean.TRUE.toString()))
    {
      enabled = false;
    }
    
    if (!hyperlinkEnabled || !enabled)
    {
      enabled = false;
    }
    
    return enabled;
  }
  
  /**
   * This method determines if unix hyperlink have been enabled.
   * 
   * @return <code>true</code> if unix hyperlinks are enabled; <code>false</code> otherwise.
   */
  public static boolean areZosUnixHyperlinksEnabled()
  {
    // Same rule as the DSN check, applied to the z/OS UNIX detector's key.
    boolean enabled = true;
    boolean hyperlinkEnabled = Platform.getPreferencesService().getBoolean(ECLIPSE_EDITORS_QUALIFIER,
                                  AbstractTextEditor.PREFERENCE_HYPERLINKS_ENABLED, false, null);
    final String key = "com.elnetec.frameworks.hostservices.hostexplorer.editors.ElnetecZosUnixHyperlinkDetector"; //$NON-NLS-1$
    String buffer = Platform.getPreferencesService().getString(ECLIPSE_EDITORS_QUALIFIER, key, 
                                                                               Boolean.FALSE.toString(), null);
    if (buffer.equalsIgnoreCase(Boolean.TRUE.toString()))
    {
      enabled = false;
    }
    
    if (!hyperlinkEnabled || !enabled)
    {
      enabled = false;
    }    
    return enabled;
  }  
  
  /**
   * Tests if Hyperlinks tool tips is enabled and returns.  
   * 
   * @return <code>true</code> if Hyperlinks tool tips is enabled; <code>false</code> otherwise.
   */
  public static boolean areHyperlinkTooltipsEnabled()
  {
    // The stored value is inverted: "true" under this key turns tooltips off, and a missing key
    // defaults to "false", so tooltips are on by default.
    final String key = "com.elnetec.frameworks.hostservices.hostexplorer.editors.TooltipHyperlinkDetector"; //$NON-NLS-1$
    String buffer = Platform.getPreferencesService().getString(ECLIPSE_EDITORS_QUALIFIER, key, 
                                                                           Boolean.FALSE.toString(), null);
    return !Boolean.parseBoolean(buffer);
  }   
  
  /**
   * Tests if DSN Hyperlinks tool tips is enabled and returns. 
   *
   * @return <code>true</code> if DSN Hyperlinks tool tips are enabled; <code>false</code> otherwise.
   */
  public static boolean showDSNHyperlinkTooltips()
  {
    // All three must hold: DSN hyperlinks enabled, tooltips enabled and a modifier mask above 0.
    boolean enabled = areDSNHyperlinksEnabled();
    int specialKey = getDSNHyperlinkSpecialKey();
    boolean showTooltip = areHyperlinkTooltipsEnabled();

    if (showTooltip && enabled && specialKey > 0)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Tests if Unix Hyperlinks tool tips is enabled and returns. 
   *
   * @return <code>true</code> if Unix Hyperlinks tool tips are enabled; <code>false</code> otherwise.
   */
  public static boolean showZosUnixHyperlinkTooltips()
  {
    // All three must hold: UNIX hyperlinks enabled, tooltips enabled and a modifier mask above 0.
    boolean enabled = areZosUnixHyperlinksEnabled();
    int specialKey = getZosUnixHyperlinkSpecialKey();
    boolean showTooltip = areHyperlinkTooltipsEnabled();

    if (showTooltip && enabled && specialKey > 0)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Gets the special key associated with displaying a DSN Hyperlink as a tooltip.
   * 
   * @return the special key
   */
  public static int getDSNHyperlinkSpecialKey()
  {
    // The stored state mask must be an integer string; a missing key gives 0, and non-numeric text
    // throws NumberFormatException.
    final String key = "com.elnetec.frameworks.hostservices.hostexplorer.editors.ElnetecDSNHyperlinkDetector_stateMask"; //$NON-NLS-1$
    String buffer = Platform.getPreferencesService().getString(ECLIPSE_EDITORS_QUALIFIER, key, 
                                                                         "0", null); //$NON-NLS-1$
    return Integer.parseInt(buffer);
  }
  
  /**
   * Gets the special key associated with displaying a Unix Hyperlink as a tooltip.
   * 
   * @return the special key
   */
  public static int getZosUnixHyperlinkSpecialKey()
  {    
    // Same parsing rule as the DSN mask: missing gives 0, non-numeric text throws
    // NumberFormatException.
    final String key = "com.elnetec.frameworks.hostservices.hostexplorer.editors.ElnetecZosUnixHyperlinkDetector_stateMask"; //$NON-NLS-1$
    String buffer = Platform.getPreferencesService().getString(ECLIPSE_EDITORS_QUALIFIER, key, 
                                                                         "0", null); //$NON-NLS-1$
    return Integer.parseInt(buffer);
  }
  
  /**
   * Checks if is default dataset open mode read only.
   * 
   * @return <code>true</code>, if is default dataset open mode read only
   */
  public static boolean isDefaultDatasetOpenModeReadOnly()
  {
    // Compares the default open action with "Browse", ignoring case.
    return "Browse".equalsIgnoreCase(HostExplorer.getDefaultDatasetOpenAction()); //$NON-NLS-1$
  }
  
  /**
   * Opens a host resource based on the provided name.
   *
   * @param name the name
   * @param hsHostURI the HostServices host URI
   * @param readOnly whether or not to open read-only
   */
  public static void openResource(String name, IHostURI hsHostURI, boolean readOnly) 
  {
    // Failures are reported in dialogs and no result is returned to the caller.
    try
    {
      openResource(name, hsHostURI, readOnly, false);
    } 
    catch (UserCancelledException e)
    {
      /* When not in interactive mode, UserCancelledException will never be thrown - ignore. */
    }
  }

  /**
   * Opens a host resource based on the provided name.
   *
   * @param name the name
   * @param hsHostURI the HostServices host URI
   * @param readOnly whether or not to open read-only   
   * @param suppressMessages boolean whether or not to suppress warning messages
   * @throws UserCancelledException thrown when user cancels operation
   * @return true if resource was opened successfully, false otherwise
   */
  public static boolean openResource(String name, IHostURI hsHostURI, boolean readOnly, boolean suppressMessages) throws UserCancelledException 
  {
    boolean opened = false;    
    
    try
    {
      String prefix = "file:///"; //$NON-NLS-1$
      if(name.startsWith("/")) //$NON-NLS-1$
      {
        prefix = "zfs://"; //$NON-NLS-1$
      }
      IHostResourceURI resourceURI = HostResourceURI.createInstance(prefix + name);
      IHostResourceToken token = HostResourceManagerEx.getInstance().createHostResourceToken(hsHostURI, resourceURI);
      IHostResourceEx hostResource = HostResourceManagerEx.getInstance().getHostResource(token, false);
      if(hostResource != null)
      {
        try
        {
          IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
          IWorkbenchPage activePage = window.getActivePage();
          // This one resource type is opened read-only whatever the caller asked.
          if(hostResource.getType().equalsIgnoreCase("endevormember")) //$NON-NLS-1$
          {
            readOnly = true;
          }
          HostExplorerIDE.openHostResource(hostResource, readOnly, activePage, null);
          opened = true;
        } 
        catch (Exception e)
        {
          if (!suppressMessages)
          {
            MessageDialogs.getInstance().showException(logger, "hostservices_editor_msg_unexpected_exception", null, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
          }
        }
      }
      else
      {
        if (!suppressMessages)
        {
          String message = HostExplorerMessages.hostservices_hyperlink_msg_invalid;
          MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title,
                                                    ElnetecImages.HOSTEXPLORER_ICON);
        }
      }
    }
    catch (UserCancelledException e) 
    {
      throw e;
    } 
    catch (HostServicesException e)
    {
      if (!suppressMessages)
      {
        MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      }
    }
    catch (Exception e)
    {
      if (!suppressMessages)
      {
        MessageDialogs.getInstance().showException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      }
    }

    return opened;
  }
  
  /**
   * Determines if the specified name matches the patterns for a UNIX path.
   *
   * @param symbol the object being tested
   * @return true if the name matches the patterns for a UNIX path, false otherwise
   */
  public static boolean isValidUnixPath(String symbol)
  {
    // Needs a leading "/" followed by something other than a second "/": "/u/x" passes, while "/"
    // and "//x" fail.
    boolean valid = false;
 
    if (symbol.startsWith("/") && symbol.length()>1 && symbol.charAt(1) != '/') //$NON-NLS-1$
    {
      valid = true;
    } 
    
    return valid;
  }
  
  /**
   * Attempts to open the provided host resource.  If the host resource is
   * a container, a selection dialog will be shown to allow the user to 
   * select an appropriate resource for opening.
   *
   * @param hsHost the HostServices host
   * @param hostResource the host resource
   * @param name the resource name
   * @param browse whether or not to open in browse or edit mode
   * @return 1 if opened or handled, 0 if the selection was cancelled, a negative
   * code if the resource can't be opened
   * @throws HostServicesException the HostServicesException
   */
  public static int openResource(IHostEx hsHost, IHostResourceEx hostResource, String name, boolean browse) throws HostServicesException 
  {
    // Open handlers get the first chance. Members and sequential datasets open by name; DDIO gives
    // -2 and VSAM -3. Containers are listed: with more than one member, PDS and LIBRARY types show
    // a member dialog (0 on cancel) and other types give -2; a single member opens as
    // name(member); an empty partitioned dataset gives -1; anything else gives -2. 1 means opened
    // or handled.
    int opened = 1;

    final IOpenActionHandler.OpenMode mode = browse ? IOpenActionHandler.OpenMode.BROWSE : IOpenActionHandler.OpenMode.EDIT;

    boolean eventConsumed = callCompatibleOpenHandler(hostResource, mode, -1);

    if (!eventConsumed)
    {
      if (hostResource instanceof IPartitionedDatasetMemberEx ||
          hostResource instanceof ISequentialDatasetEx)
      {
        // browse is passed on as the read-only flag of the name-based open.
        openResource(name, hsHost.getHostURI(), browse);
      }
      else if (hostResource instanceof IDDIODatasetEx || hostResource instanceof IVSAMDatasetEx)
      {
        String type = hostResource.getType();

        if (type.equals("DDIO")) //$NON-NLS-1$
        {
          // DDIO datasets can't be opened
          opened = -2;
        }
        else
        {
          opened = -3;  // VSAM datasets can't be opened
        }
      }
      else
      {
        List<IHostResourceEx> members = hostResource.getChildResources();
        if (members.size() > 1)
        {
          if (hostResource.getType().equalsIgnoreCase("PDS") || //$NON-NLS-1$
              hostResource.getType().equalsIgnoreCase("LIBRARY")) //$NON-NLS-1$
          {
            // The dialog opens the chosen member itself; only a null result, meaning cancel,
            // changes the return code.
            IHostResourceEx member = selectResource(hsHost, name, browse, true);
            if (member == null) // cancelled
            {
              opened = 0;
            }
          }
          else
          {
            // other containers can't be opened
            opened = -2;
          }
        } // Found more than one
        else if (members.size() == 1)
        {
          IHostResourceEx member = members.get(0);
          // Container "MY.SRC" with sole member "A1" opens "MY.SRC(A1)".
          String memberName = name + "(" + member.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
          openResource(memberName, hsHost.getHostURI(), browse);
        } // Only one member in container
        else if (hostResource instanceof IPartitionedDatasetEx && members.size() == 0)
        {
          // PDS has no members
          opened = -1;
        }
        else
        {
          opened = -2;
        }
      }
    }

    return opened;
  }
  
  /**
   * Selects a host resource for a given host and filter without opening it.
   *
   * @param host the z host
   * @param filter the filter
   * @return the resource, or null if the operation was cancelled
   */
  public static IHostResourceEx selectResourceNoOpen(IHostEx host, String filter)
  {
    // Shows the same member dialog as selectResource but opens nothing.
    return selectResource(host, filter, false, false);
  }
  
  /**
   * Selects a host resource for a given host and filter.
   *
   * @param host the z host
   * @param filter the filter
   * @param browse whether or not to open in browse or edit mode
   * @param open whether or not to open the selected resource
   * @return the resource, or null if the operation was cancelled
   */
  public static IHostResourceEx selectResource(IHostEx host, String filter, boolean browse, boolean open)
  {
    // host must be an IZOSHostEx, since it is cast for the dialog. The dialog lists PDS and DDIO
    // datasets matching the filter and requires a member; several may be chosen but only the first
    // is used. With open set, that member is opened as dataset(member) in the requested mode.
    // Cancel or an empty selection gives null.
    IHostResourceEx hostResource = null;
    
    int styles = DatasetTypeToggleToolBar.PDS | DatasetTypeToggleToolBar.DDIO;
    
    List<IZOSHostEx> hosts = new ArrayList<IZOSHostEx>();
    hosts.add((IZOSHostEx) host);
    DatasetResourceSelectionDialog dialog = new DatasetResourceSelectionDialog(hosts, styles);
    dialog.setHostConfigurationAllowed(true);
    dialog.setParentResourceFilter(filter);
    dialog.setMultiSelectResourcesEnabled(true);
    dialog.setChildResourceSelectionEnabled(true);
    dialog.setChildResourceSelectionRequired(true);
    
    if (dialog.open() == Window.OK) 
    {
      List<IHostResourceEx> members = dialog.getSelectedResources();
      if (!members.isEmpty())
      {
        IHostResourceEx member = members.get(0);
        // Selected members are cast to dataset resources to supply the dataset name for the open.
        IDatasetResourceEx dataset = (IDatasetResourceEx) member;
        if (open)
        {
          String name = dataset.getDatasetName() + "(" + member.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
          openResource(name, host.getHostURI(), browse);
        }
        hostResource = member;
      } // if (!members.isEmpty())
    } // if (dialog.open() == Window.OK)
    
    return hostResource;
  }

  /**
   * Opens a host resource based on the provided name.
   *
   * @param resourceName the name
   */  
  public static void openHyperlink(String resourceName)
  {
    // The read-only mode follows the default dataset open action. A link opens only when an editor
    // is active and the link text resolves to a host resource for that editor; execution errors
    // are ignored.
    boolean readOnly = "Browse".equalsIgnoreCase(HostExplorer.getDefaultDatasetOpenAction()); //$NON-NLS-1$

    IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
    
    if(window != null)
    {
      IEditorPart editorPart = window.getActivePage().getActiveEditor();
      
      if(editorPart != null)
      {
        IHyperlink hyperlink = createHyperlink(resourceName, readOnly);
        if (hyperlink != null)
        {
          try
          {
            if (ElnetecHyperlinkUtilities.getAssociatedHostResourceForLink(editorPart, hyperlink.getHyperlinkText()) != null)
            {
              hyperlink.open();
            } // if (ElnetecHyperlinkUtilities.getAssociatedHostResourceForLink(editorPart, hyperlink.getHyperlinkText()) != null)
          } catch (ExecutionException e)
          {
            // do nothing
          } // try
        } // if (hyperlink != null)        
      } // if(editorPart != null)
    } // if(window != null)
  }
  
  /**
   * Create a dsn or unix hyperlink.
   * 
   * @param resourceName the resource name
   * @param browse
   * @return hyperlink, null if non-valid hyperlink
   */
  public static IHyperlink createHyperlink(String resourceName, boolean browse)
  {
    // UNIX path patterns are tried before dataset-name patterns, so text matching both becomes a
    // UNIX link. A null name, no active window or no match gives null.
    IHyperlink returnHyperlink = null;
    
    if( resourceName != null )
    {
      IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
      
      if(window != null)
      {
        ZosUNIXHyperlinkPatternFinder unixPatternFinder = new ZosUNIXHyperlinkPatternFinder();
        DSNHyperlinkPatternFinder dsnPatternFinder = new DSNHyperlinkPatternFinder();        
        
        if(unixPatternFinder.isValidExpression(resourceName)){
          returnHyperlink = new UNIXHyperlink(resourceName, browse);
        } else if(dsnPatternFinder.isValidExpression(resourceName)){
          returnHyperlink = new DSNHyperlink(resourceName, browse);
        } // if(unixPatternFinder.isValidExpression(resourceName))

      } // if(window != null)
    } // if( resourceName != null )
             
    return returnHyperlink;  
  }  
  
  /**
   * Gets the host resource associated with the provided editor part. Use EditorUtilities instead.
   * 
   * @param editorPart
   *            the editor part
   * @return the host resource or null is either the host resource can't be located or the resource
   */
  @Deprecated
  public static IHostResourceEx getHostResourceFromEditor(IEditorPart editorPart)
  {
    return EditorUtilities.getHostResourceFromEditor(editorPart);
  }

  /**
   * Gets the host resource associated with the provided editor input. Use EditorUtilities instead.
   * 
   * @param editorInput
   *            the editor input
   * @return the host resource or null is either the host resource can't be located or the resource
   */
  @Deprecated
  public static IHostResourceEx getHostResourceFromEditor(IEditorInput editorInput)
  {
    return EditorUtilities.getHostResourceFromEditor(editorInput);
  }

  /**
   * Removes the lock of the <b> host resource </b> held in the session
   * property of the file for each opened editor
   * 
   */
  public static void removeLockKeyForOpenEditors()
  {
    // Walks the editors of the active window's page, or of the first window when none is active,
    // and removes the lock of every host resource held in a file's "HostResource" session
    // property. The first HostServicesException stops the walk and is logged.
    try
    {
      PlatformUI.getWorkbench().getWorkbenchWindows();
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

      /**
       * If there is no active window, the first available window is used
       * to get all the open editors.
       */
      if (window == null)
      {
        IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
        window = windows[0];
      }

      if (window != null)
      {
        IWorkbenchPage activePage = window.getActivePage();

        if (activePage != null)
        {
          IEditorReference[] editorRefs = activePage.getEditorReferences();

          for (IEditorReference editorRef : editorRefs)
          {
            IEditorPart editorPart = editorRef.getEditor(false);

            if (editorPart != null)
            {
              IEditorInput editorInput = editorPart.getEditorInput();
              if (editorInput instanceof FileEditorInput)
              {
                FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
                IFile file = fileEditorInput.getFile();

                if (file != null)
                {
                  Object sessionProperty = EditorUtilities.getIFileSessionProperty(file, "HostResource"); //$NON-NLS-1$
                  if (sessionProperty instanceof IHostResourceEx)
                  {
                    IHostResourceEx hostResource = (IHostResourceEx) sessionProperty;
                    hostResource.removeLock();
                  }
                }
              }
            }
          }
        }
      }
    } catch (HostServicesException exc)
    {
      logger.error("Error invalidating the lock key for the open editors."); // $NON-NLS-1$
    }
  }

  /**
   * Re-acquires the locks of locked <b> host resources </b> held in the session
   * property of the file for each opened editor of the host
   * 
   */
  public static void getLockForReleasedEnqueues(IEditorPart currentEditorPart, IHostEx host)
  {

    // Editors come from the registered editor closers for the host, not from the page directly.
    // For each locked host resource the lock is removed and then requested again, in that order.
    // The window is taken from the given editor's site, so currentEditorPart must not be null. The
    // first HostServicesException stops the loop.
    try
    {
      IWorkbenchWindow window = currentEditorPart.getSite().getWorkbenchWindow();

      IWorkbenchPage wbPage = window.getActivePage();
      IEditorReference[] editorRefs = getOpenedEditorRefs(wbPage, host);
      for (IEditorReference editorRef : editorRefs)
      {
        IEditorPart editorPart = editorRef.getEditor(false);

        if (editorPart != null)
        {
          IEditorInput editorInput = editorPart.getEditorInput();
          if (editorInput instanceof FileEditorInput)
          {
            FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
            IFile file = fileEditorInput.getFile();

            if (file != null)
            {
              Object sessionProperty = EditorUtilities.getIFileSessionProperty(file, "HostResource"); //$NON-NLS-1$
              if (sessionProperty instanceof IHostResourceEx)
              {
                IHostResourceEx hostResource = (IHostResourceEx) sessionProperty;
                if (hostResource.isLocked())
                {
                  hostResource.removeLock();
                  hostResource.getLock();
                }
              }
            }
          }
        }
      }
    } catch (HostServicesException exc)
    {
      logger.error("getLockForReleasedEnqueues failed: " + exc.getMessage()); // $NON-NLS-1$
    }
  }
  
  /**
   * Clean up cached resources, including:
   *     - old compiles
   *     - copybooks cache
   */
  public static boolean cleanUpCachedResources()
  {
    // Nothing is done when no resources are persisted. Otherwise, after confirmation, old compiles
    // and the copybook cache are wiped; a refusal or a CoreException leaves the result false.
    boolean isCacheClean = !CacheManagerExtensionPoint.hasPersistedResources();
    
    if(!isCacheClean)
    {
      if(MessageDialogs.getInstance().showConfirm(HostExplorerMessages.zosassigntodefinitiondialog_warning_deleting_resources, 
                                                  HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON))
      {
        try
        {          
          CompileManagerExtensionPoint.wipeOldCompiles();
          CopybooksUtilities.clearCache();          
          isCacheClean = true;
        }
        catch (CoreException e)
        {
          HostExplorerUtilities.logger.warn("Could not clean up cached resources");
        }
      }
    } // if(!isCacheClean)
    
    return isCacheClean;
  }  
  
  /**
   * Select member for a dataset that is a partitioned or a sequential
   * dataset.
   * @param hostResource the host resource
   * @return IHostResourceEx hostResourceMember
   */
  public static IHostResourceEx getHostResourceMember(IHostResourceEx hostResource)
  {
    // For a partitioned dataset, no members shows a message and gives null, one member is
    // returned, and several open a member dialog seeded with the dataset name. Members, other
    // datasets and files return themselves; other types give null. A HostServicesException while
    // listing gives null.
    IHostResourceEx hostResourceMember = null;
    if (hostResource instanceof IPartitionedDatasetEx)
    {
      IPartitionedDatasetEx dataset = (IPartitionedDatasetEx) hostResource;
      try
      {
        List<IHostResourceEx> children = dataset.getChildResources();
        if (children.size() == 0)
        {
          String emptyString = HostExplorerMessages.bind(HostExplorerMessages.hostservices_hyperlink_empty_dataset, hostResource.getName());
          MessageDialogs.getInstance().showMessage(emptyString, HostExplorerMessages.host_explorer_dialog_title,
                                                        ElnetecImages.HOSTEXPLORER_ICON);
        }
        else if (children.size() == 1)
        {
          hostResourceMember = children.get(0);
        }
        else
        {
          IHostEx host = hostResource.getHost();
          int styles = ZOSResourceSelectionDialog.PDS;
          List<IHostEx> hosts = new ArrayList<IHostEx>();
          hosts.add(host);
          String name = hostResource.getName();
          ZOSResourceSelectionDialog dialog = new ZOSResourceSelectionDialog(hosts, false, styles, true, true, true);
          dialog.setInitialDatasetFilter(name);
          if (dialog.open() == Window.OK)
          {
            List<IHostResourceEx> members = dialog.getSelectedResources();
            if (members.size() > 0)
            {
              hostResourceMember = members.get(0);
            }
          }
        }
      } catch (HostServicesException e)
      {
        // Do Nothing
      }
    }
    else if ((hostResource instanceof IMemberResourceEx) || (hostResource instanceof IDatasetResourceEx) || (hostResource instanceof IFileResourceEx))
    {
      hostResourceMember = hostResource;
    }
    
    return hostResourceMember;
  }
  
  // Opens in the active page of the active window with the given editor; a null resource or
  // descriptor does nothing.
  public static void openCompatibleEditor(IHostResourceEx resource, boolean readOnly,
      IEditorDescriptor descriptor)
  {
    if (resource != null && descriptor != null)
    {
      HostExplorerIDE.openHostResource(resource, readOnly, GuiUtils.getActiveWorkbenchWindow().getActivePage(), null,
          descriptor, true);
    }
  }
  
  // Only inputs adapting to a file resource yield a project; folders and projects themselves give
  // null.
  public static IProject getProject(IEditorInput editorInput)
  {
    IProject project = null;
    if(editorInput != null)
    {
      IResource projectResource = editorInput.getAdapter(IResource.class);
  
      if(projectResource != null && projectResource.getType() == IResource.FILE)
      {
        project = projectResource.getProject();
      }
    }
    
    return project;
  }    
  
  public static IHostEx getProjectHost(IProject project)
  {
    IHostEx host = null;
    
    if(project != null && project.isAccessible())
    {
      try
      {
        String hostUriString = getHostUriString(project);
        IHostURI hostUri = HostURI.createInstance(hostUriString);
        host = HostManagerEx.getInstance().getHost(hostUri);
      } catch (HostServicesException | CoreException | URISyntaxException e)
      {
        host = null;
      }
    }
    
    return host;
  }
  
  public static String getHostUriString(IResource resource) throws CoreException
  {
    String strHostURI = null;
    
    if (resource instanceof IFile)
    {
      URI locationUri = resource.getLocationURI();
      if ("zosfs".equals(locationUri.getScheme()) && locationUri.getHost() != null) //$NON-NLS-1$
      {
        strHostURI = String.format("hci://%s:%d", locationUri.getHost(), locationUri.getPort()); //$NON-NLS-1$
        strHostURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(strHostURI);
      }
    }
    else if (resource != null){
      strHostURI = ResourcePropertyManager.getStringProperty(resource, "hciURI"); //$NON-NLS-1$
      if (strHostURI != null)
      {
        strHostURI = StringUtils.removeEndIgnoreCase(strHostURI, "/HCI"); //$NON-NLS-1$
      }
    }
    
    return strHostURI;
  }
  
  // Null when the Host Explorer view is not open.
  public static IStructuredSelection getHostExplorerTreeSelection()
  {
    IStructuredSelection selection = null;
    HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    
    if(view != null)
    {
      selection = (IStructuredSelection) view.getComposite().getTreeViewer().getSelection();
    }
    
    return selection;
  }
  
  // Only non-local, non-alias PDSMEMBER resources whose mapped extension is JCL, ignoring case,
  // count.
  public static boolean isJclResource(IHostResourceEx hostResource)
  {
    boolean isJcl = false;
    
    if (hostResource != null && !HostExplorerIDE.isLocalFileResource(hostResource))
    {
      String type = hostResource.getType();
      boolean isAlias = HostExplorerUtilities.isAlias(hostResource);
            
      if (StringUtils.equalsIgnoreCase(type, "PDSMEMBER") && !isAlias) //$NON-NLS-1$
      {
        String extension = getFileExtension(hostResource, false);

        isJcl = StringUtils.equalsIgnoreCase(extension, "JCL"); //$NON-NLS-1$
      }
    }
    
    return isJcl;
  }
  
  // The selection comes from the Host Explorer tree or the contents view, chosen by the active
  // part's id; any other part gives null.
  public static IStructuredSelection getListSelection()
  {
    IStructuredSelection selection = null;
    
    IWorkbenchWindow activeWindow = GuiUtils.getActiveWorkbenchWindow();
    if(activeWindow != null)
    {
      IWorkbenchPage activePage = activeWindow.getActivePage(); 

      if(activePage != null)
      {
         IWorkbenchPart activeView = activePage.getActivePart();
         
         if(activeView != null)
         {
           String activeViewID = activeView.getSite().getId();
           
           if(activeViewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView")) //$NON-NLS-1$
           {
             selection = HostExplorer.getHostExplorerTreeSelection();
           }
           else if(activeViewID.equals("com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView")) //$NON-NLS-1$
           {
             selection = HostExplorer.getContentsViewSelection();
           }
         }
      }
    }
    return selection;
  }

  // Only a selection of exactly one resource node yields a resource.
  public static IHostResourceEx getSelectedHostResource()
  {
    IHostResourceEx hostResource = null;
    IStructuredSelection selection = getListSelection();
    
    if(selection != null && selection.size() == 1)
    {
      Object element = selection.getFirstElement();
      
      if(element instanceof HostServiceHostResourceNode)
      {
        HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
        hostResource = resourceNode.getHostResource();
      }
    }
    
    return hostResource;
  }
  
  // Tree nodes give their own resource; workspace resources are resolved through getHostResource,
  // with failures logged and null returned.
  public static IHostResourceEx getSelectedHostResource(Object element)
  {
    IHostResourceEx hostResource = null;

    if (element != null)
    {
      if (element instanceof HostServiceHostResourceNode)
      {
        HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
        hostResource = resourceNode.getHostResource();
      }
      else if( element instanceof IResource)
      {
        IResource resource = (IResource) element;
        try
        {
          hostResource = getHostResource(resource);
        } catch (CoreException | URISyntaxException | HostServicesException e)
        {
          logger.error("Failed to retrieve Host Resource information.", e); //$NON-NLS-1$
        }  
      }
    }

    return hostResource;
  }
  
  // The editor of the match found by HostExplorerIDE is returned without restoring it if dormant,
  // so a dormant match gives null.
  public static IEditorPart getOpenEditorForHostResource(IHostResourceEx hostResource)
  {
    IEditorPart editorPart = null;
    
    IWorkbenchPage activePage = GuiUtils.getActivePage();
    if(activePage != null && hostResource != null)
    {
      final HostExplorerIDE.OpenEditorMatch match = HostExplorerIDE.findOpenEditorMatch(activePage, hostResource);
      if(match != null)
      {
        editorPart = match.editorReference.getEditor(false);
      }
    }
    
    return editorPart;
  }
  
  // Compares each instantiated editor's adapted IResource; with several matches the last in page
  // order is returned.
  public static IEditorPart getOpenEditorForResource(IResource resource)
  {
    IEditorPart editorPart = null;

    IWorkbenchPage activePage = GuiUtils.getActivePage();
    if(activePage != null && resource != null)
    {
      IEditorReference[] editorRefs = activePage.getEditorReferences();
      for (IEditorReference editorRef : editorRefs)
      {
        IEditorPart tempEditorPart = editorRef.getEditor(false);
        if (tempEditorPart != null)
        {
          IEditorInput editorInput = tempEditorPart.getEditorInput();
          if (editorInput != null)
          {
            IResource editorResource = editorInput.getAdapter(IResource.class);
            if (resource.equals(editorResource))
            {
              editorPart = tempEditorPart;
            }
          }
        }
      }
    }
    return editorPart;
  }
  
  public static List<IHostExplorerTreeNode> getClipboardSelections()
  {
    final Clipboard clipboard = ClipboardManager.getClipboard();
    // Each string of the Host Explorer transfer (as ClipboardCopyAction writes it) is a resource
    // node key. Strings with no node are dropped, and the list is never null.
    final String[] fromUriList = (String[]) clipboard.getContents(HostExplorerTransfer.getInstance());
    ArrayList<IHostExplorerTreeNode> fromList = null;
    
    if(fromUriList != null)
    {
      fromList = new ArrayList<IHostExplorerTreeNode>(fromUriList.length);
      for(String uriStr : fromUriList)
      {
        HostServiceHostResourceNode resourceNode = HostExplorerManager.getManager().getHostResourceNode(uriStr);
        if(resourceNode != null)
        {
          fromList.add(resourceNode);
        }
      }
    }
    else
    {
      fromList = new ArrayList<IHostExplorerTreeNode>();
    }
    
    return fromList;
  }

  // Refreshes the project returned by the repository facade.
  public static void refreshProject()
  {
    ProjectUtilities.refreshProject(HostServicesFileRepositoryFacade.getProject());
  }
  
  
  /**
   * Should be called before an open to the specified editor.
   * The specified editor is warned to the user if it is not a Topaz Workbench supplied
   * editor. 
   *
   */
  public static void warnWhenNotUsingElnetecSuppliedEditor(IEditorPart editorPart)
  {
    // Editors not among the bundled ones raise a warning while the preference key is true; the
    // dialog receives the same store and key for its do-not-show option.
    if(!EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart))
    {
      IPreferenceStore prefStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
      String prefKey =  "showWarningWhenEditingWithNonElnetecEditor"; //$NON-NLS-1$
      boolean showWarning = prefStore.getBoolean(prefKey);
      if(showWarning)
      {
        MessageDialogs.getInstance().showWarningWithDoNotDisplayAgain(HostExplorerMessages.editors_non_elnetec_warning,
            HostExplorerMessages.explorer_label_hostexplorer_warning,
            ElnetecImages.HOSTEXPLORER_ICON, prefStore, prefKey);
      }
    }
  }
  
  // Null becomes a new Properties with the key set. A Properties object gets the key added in
  // place, replacing any earlier value. Any other object is returned unchanged and without the
  // key.
  private static Object addCommandProviderData(String key, Object providerParmObject, Object object)
  {
    if (providerParmObject == null)
    {
      providerParmObject = new Properties();
    }

    if (providerParmObject instanceof Properties)
    {
      Properties props = (Properties) providerParmObject;
      props.put(key, object);
    }

    return providerParmObject;
  }
  
  // A CoreException is logged as a warning and the file is then not ignored.
  public static boolean shouldIgnoreResource(IFile file)
  {
    boolean ignore = false;

    String property = HOST_EXPLORER_DONT_HANDLE_RESOURCE;
    try
    {
      if(ProjectUtilities.isPersistingFor(file, property))
      {
        ignore = true;
      }
    } 
    catch (CoreException e)
    {
      final String message = "Unable to verify whether resource " + file.getName() + //$NON-NLS-1$
          "has persistent property '" + property + "'."; //$NON-NLS-1$ //$NON-NLS-2$
      ignore = false;
      logger.warn(message);
    }

    return ignore;
  }
  
  public static boolean isAlias(final IHostResourceEx hostResource)
  {
    boolean isAlias = false;
    
    if (hostResource != null)
    {
      try
      {
        if(("X".equalsIgnoreCase(hostResource.getExtendedType()))) //$NON-NLS-1$
        {
          isAlias = true;
        }
        else if (hostResource instanceof IPartitionedDatasetMemberEx)
        {
            IPartitionedDatasetMemberEx partionedDatasetMemberEx = (IPartitionedDatasetMemberEx)hostResource;
            String datasetName = partionedDatasetMemberEx.getDatasetName();
            IHostResourceEx datasetResource = HostResourceManagerEx.getInstance().getHostResource(
                HostResourceManagerEx.getInstance().createHostResourceToken(hostResource.getHostURI(), 
                    HostResourceURI.createInstance("file:///" + datasetName)),false); //$NON-NLS-1$
            if(("X".equalsIgnoreCase(datasetResource.getExtendedType()))) //$NON-NLS-1$
            {
              isAlias = true;
            }    
        }
      } 
      catch (HostServicesException hsException)
      {
        Console.getInstance().showException(logger, hsException);
      } catch (URISyntaxException uriSyntaxException)
      {
        Console.getInstance().showException(logger, uriSyntaxException);
      }
      
    }   
    return isAlias;
  }
  
  // Reads the "HostResourceURI" session property of the editor's existing file and uses the
  // resource's own alias flag; any exception is logged and gives false.
  public static boolean isAlias(IEditorPart editorPart)
  {
    boolean isAlias = false;
    if (editorPart != null)
    {
      final IFile file = EditorUtilities.getFile(editorPart.getEditorInput());
      if (file != null && file.exists())
      {
        try
        {
          Object resource = EditorUtilities.getIFileSessionProperty(file, "HostResourceURI"); //$NON-NLS-1$
          if (resource instanceof IHostResourceEx)
          {
            IHostResourceEx hostResource = (IHostResourceEx) resource;
            isAlias = hostResource.isAlias();
          }
        }
        catch (Exception e)
        {
          logger.error(e);
        }
      }
    }
    return isAlias;
  }
  
  // A member shown under a parent whose name differs from its dataset name is shared, e.g. a
  // member of "USER.SRC" under a node named "USER.FILTER". Non-members and nodes without a parent
  // give false.
  public static boolean hasSharedDataset(HostServiceHostResourceNode hostResourceNode)
  {
    boolean hasSharedDataset = false;
    
    IHostExplorerTreeNode parent = HostExplorer.getParent(hostResourceNode);
    IHostResourceEx hostResource = hostResourceNode.getHostResource();
    
    if (hostResource instanceof IMemberResourceEx && parent != null)
    {
      String datasetName = ((IMemberResourceEx) hostResource).getDatasetName();
      hasSharedDataset = !(datasetName.equalsIgnoreCase(parent.getName()));
    }
    
    return hasSharedDataset;
  }
  
  // Uses the "tcbaddress" entry, when present, as the TCB address to release; without it nothing
  // is released.
  public static boolean releaseEnqueues(HostServicesHashMap dataMap, IZOSHostEx host)
  {
    final String TCBADDRESS_KEY = "tcbaddress"; //$NON-NLS-1$
    boolean enqueuesReleased = false;
    
    if (dataMap.hasObject(TCBADDRESS_KEY)) 
    {
      String tcbAddress = dataMap.getObject(TCBADDRESS_KEY).toString(); 
      enqueuesReleased = releaseEnqueues(tcbAddress, host);
    }
    
    return enqueuesReleased;
  }
  
  // Ceases the TCB with the host's user access token; a failure is logged at debug level and gives
  // false, as does a null address.
  public static boolean releaseEnqueues(String tcbAddress, IZOSHostEx host)
  {
    boolean enqueuesReleased = false;
    
    if (tcbAddress != null)
    {
      try
      {
        host.ceaseTcb(host.getUserAccessToken(), tcbAddress);
        enqueuesReleased = true;
      }
      catch (HostServicesException exc)
      {
        logger.debug("releaseEnqueues failed: " + exc.getMessage()); // $NON-NLS-1$
      }
    }
    
    return enqueuesReleased;
  }
  
  public static String getHostResourceUriString(IResource resource)
  {
    String hostResourceUri = null;

    if (resource instanceof IFile)
    {
      URI locationUri = resource.getLocationURI();
      String path = locationUri.getPath();
      String[] pathSegments = path.split("/"); //$NON-NLS-1$
      if (pathSegments.length == 3)
      {
        hostResourceUri = String.format("file:///%s(%s)", pathSegments[1], pathSegments[2]);  //$NON-NLS-1$ 
      }
      else if (pathSegments.length == 2)
      {
        hostResourceUri = String.format("file:///%s", pathSegments[1]);  //$NON-NLS-1$ 
      }
      hostResourceUri = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(hostResourceUri);
    }

    return hostResourceUri;
  }
  
  public static IHostResourceToken createHostResourceToken(String resourceScheme, String datasetName, String memberName, 
      IHostURI hostURI, String commandProvider) throws HostServicesException, URISyntaxException
  {
    String strHostResourceURI = resourceScheme + datasetName;
    
    if( memberName != null)
    {
      strHostResourceURI += "(" + memberName + ")";  //$NON-NLS-1$//$NON-NLS-2$
    }
    IHostResourceURI resourceURI = HostResourceURI.createInstance(strHostResourceURI);
    return HostResourceManagerEx.getInstance().createHostResourceToken(hostURI, resourceURI, commandProvider);
  }
  
  // The file's dataset URI and the project's host URI build a token for the mainframe command
  // provider, and the resource is fetched through it. DatasetUtilities splits the resource name
  // into dataset and member parts. Files without a mappable path give null.
  public static IHostResourceEx getHostResource(IResource resource) throws CoreException, URISyntaxException, HostServicesException
  {
    IHostResourceEx hostResource = null;
    
    String strHostResourceURI = getHostResourceUriString(resource);
    if (strHostResourceURI != null)
    {
      IHostResourceURI hostResourceURI = HostResourceURI.createInstance(strHostResourceURI);
      String strProjectHostURI = HostExplorerUtilities.getHostUriString(resource.getProject());
      IHostURI projectHostURI = HostURI.createInstance(strProjectHostURI);
      
      String resourceName = hostResourceURI.getResourceName();
      
      String[] nameParts = DatasetUtilities.splitDatasetName(resourceName);
      
      IHostResourceToken hostResourceToken = HostExplorerUtilities.createHostResourceToken(
          "file:///", nameParts[0], nameParts[1], projectHostURI, "HostServicesMainframeCommandProvider"); //$NON-NLS-1$ //$NON-NLS-2$
      hostResource = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken, false);
    }

    return hostResource;
  }
  
  // Only the first element is examined; resource nodes give their resource, files are resolved
  // through getHostResource with failures logged, and anything else gives null.
  public static IHostResourceEx getHostResource(IStructuredSelection selection)
  {
    IHostResourceEx selectedResource = null;

    Object firstElement = selection.getFirstElement();
    if (firstElement instanceof HostServiceHostResourceNode)
    {
      HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) firstElement;
      selectedResource = resourceNode.getHostResource();
    }
    else if (firstElement instanceof IFile)
    {
      final IFile file = (IFile) firstElement;
      try
      {
        selectedResource = getHostResource(file);
      } catch (CoreException | URISyntaxException | HostServicesException e)
      {
        logger.error(String.format(
            "Failed to retrieve IHostResourceEx from IFile '%s'.", file.getFullPath()), e); //$NON-NLS-1$
      }
    }

    return selectedResource;
  }
  
  /**
   * 
   * @param filter
   *          string - name of the resource
   * @param homeDir
   *          string - home directory of the user associated with the resource location
   * @return the expanded filter
   */
  public static String expandZfsFilter(String filter, String homeDir)
  {
    // Trims the filter, null becoming "", and replaces one leading "~" with homeDir, so "~/src"
    // with "/u/dev" gives "/u/dev/src". replaceFirst reads homeDir as a replacement string, in
    // which "$" and "\" have special meaning.
    String newFilter = StringUtils.trimToEmpty(filter);
    if (newFilter.startsWith("~"))
    {
      newFilter = newFilter.replaceFirst("~", homeDir);
    }
    return newFilter;
  }
  
  // Compares the platform product id with the constant; with no product, the eclipse.product
  // system property is compared instead.
  public static boolean runningInTopazWorkbench()    
  {
    boolean runningInTopaz = false;
    
    IProduct product = Platform.getProduct();
    
    if (product != null)
    {
      runningInTopaz = TOPAZ_PRODUCT_ID.equals(product.getId());
    }
    else
    {
      // if it does not find a product in the platform
      // possible that this function is called from a "test environment"
      runningInTopaz = TOPAZ_PRODUCT_ID.equals(System.getProperty("eclipse.product", StringUtils.EMPTY));
    }
    return runningInTopaz;
  }
  
  // Takes the current mappings now, then writes them back and saves them later on the UI thread;
  // off the UI thread the default display is used.
  public static final void saveFileAssociations() {
    
    final EditorRegistry editorRegistry = (EditorRegistry)WorkbenchPlugin.getDefault().getEditorRegistry();
      
    final FileEditorMapping[] fileEditorMappings = (FileEditorMapping[])editorRegistry.getFileEditorMappings();
    final Display display = Display.getCurrent() == null ? Display.getDefault() : Display.getCurrent();
    if(display != null) {
      display.asyncExec( () -> {
          editorRegistry.setFileEditorMappings(fileEditorMappings);
          editorRegistry.saveAssociations();
      });
    }
    
  }

    /**
     * Sets the persistent boolean flag to be true or false
     * @param qName - the name of the persistent flag
     * @param flag
     */
    public static void setPersistentBooleanFlag(QualifiedName qName, boolean flag) {
        // Stores "true" or "false" on the workspace root; a CoreException is logged.
        try {
            ResourcesPlugin.getWorkspace().getRoot().setPersistentProperty(qName, BooleanUtils.toStringTrueFalse(flag));
        } catch (CoreException e) {
            logger.error(e);
        }
    }

    /**
     * Gets the persistent boolean flag.
     * 
     * @param qName - the name of the persistent flag
     * 
     * @return true, if the persistent flag is set to "true"; false otherwise.
     */
    public static boolean getPersistentBooleanFlag(QualifiedName qName) {
        // A missing property gives false; otherwise BooleanUtils.toBoolean accepts values such as
        // "true", "yes" or "on", ignoring case.
        boolean flag = false;
        try {
            String property = ResourcesPlugin.getWorkspace().getRoot().getPersistentProperty(qName);
            if (property != null) {
                flag = BooleanUtils.toBoolean(property);
            }
        } catch (CoreException e) {
            logger.error(e);
        }

        return flag;
    }

}
