package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.UserCancelledException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.PreferredEditorSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.ResourceOpenerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Symbol;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SymbolLocatorUtil;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class provides utility methods for locating and opening DSN and
 * z/OS Unix hyperlinks in text editors.
 * 
 */
public class ElnetecHyperlinkUtilities
{
   /**
    * These IDs are compared in doCommand. The "with" variants open the preferred-editor dialog
    * instead of opening the hyperlink directly.
    */
   public static final String BROWSE_COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkBrowseCommand"; //$NON-NLS-1$
   public static final String EDIT_COMMAND_ID  = "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkEditCommand"; //$NON-NLS-1$
   public static final String BROWSE_WITH_COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkBrowseWithCommand"; //$NON-NLS-1$
   public static final String EDIT_WITH_COMMAND_ID  = "com.elnetec.frameworks.hostservices.hostexplorer.commands.addHyperlinkEditWithCommand"; //$NON-NLS-1$

   /**
    * This method looks in the editor to locate a symbol (or word) that is under
    * the cursor position and determines if it is valid hyperlink text.
    * 
    * @param editorPart
    *           The IEditorPart to search for valid hyperlink text
    * @return The validated text, if none is found an empty string is returned
    */
   public static String getValidHyperlinkSyntax(IEditorPart editorPart)
   {
      // Only the caret offset of a text selection is used. Any other editor or selection type
      // gives "", and so does an editor whose selection provider is null.
      String hyperlinkText = ""; //$NON-NLS-1$
      if (editorPart != null && (editorPart instanceof ITextEditor))
      {
         ITextEditor textEditor = (ITextEditor) editorPart;
         IDocument document = textEditor.getDocumentProvider().getDocument(editorPart.getEditorInput());
         ISelectionProvider selectionProvider = textEditor.getSelectionProvider();
         if (selectionProvider != null)
         {
            ISelection selection = selectionProvider.getSelection();
            if (selection != null && (selection instanceof ITextSelection))
            {
               ITextSelection textSelection = (ITextSelection) selection;
               int offset = textSelection.getOffset();
               String text = SymbolLocatorUtil.getHyperlinkText(document, offset);
               if (!text.isEmpty())
               {
                  hyperlinkText = text;
               } 
            }
         }
      }
      return hyperlinkText;
   }
   
   /**
    * This method looks in the editor to locate a symbolic DSN (or word) under the 
    * cursor position and determines if it is a valid ZOS DSN.
    * 
    * @param editorPart
    *           The IEditorPart to search for symbolic DSN
    * @return The symbolic DSN, if no DSN found an empty string
    */
   public static String getValidZOSDatasetHyperlinkSyntax(IEditorPart editorPart)
   {
      // Same flow as getValidHyperlinkSyntax, but the text must look like a z/OS dataset name.
      String hyperlinkText = ""; //$NON-NLS-1$
      if (editorPart != null && (editorPart instanceof ITextEditor))
      {
         ITextEditor textEditor = (ITextEditor) editorPart;
         IDocument document = textEditor.getDocumentProvider().getDocument(editorPart.getEditorInput());
         ISelectionProvider selectionProvider = textEditor.getSelectionProvider();
         if (selectionProvider != null)
         {
            ISelection selection = selectionProvider.getSelection();
            if (selection != null && (selection instanceof ITextSelection))
            {
               ITextSelection textSelection = (ITextSelection) selection;
               int offset = textSelection.getOffset();
               // Validate ZOS DSN syntax
               String text = SymbolLocatorUtil.getZOSDatasetHyperlinkText(document, offset);
               if (!text.isEmpty())
               {
                  hyperlinkText = text;
               }
            }
         }
      }
      return hyperlinkText;
   }

   /**
    * This method looks in the editor to locate a symbolic ZOSUnix Path (or word) under the 
    * cursor position and determines if it is a valid ZOSUnix path.
    * 
    * @param editorPart
    *           The IEditorPart to search
    * @return The Unix path, if no path found an empty string
    */
   public static String getValidZOSUnixHyperlinkSyntax(IEditorPart editorPart)
   {
      // Same flow as getValidHyperlinkSyntax, but the text must look like a z/OS Unix path.
      String hyperlinkText = ""; //$NON-NLS-1$
      if (editorPart != null && (editorPart instanceof ITextEditor))
      {
         ITextEditor textEditor = (ITextEditor) editorPart;
         IDocument document = textEditor.getDocumentProvider().getDocument(editorPart.getEditorInput());
         ISelectionProvider selectionProvider = textEditor.getSelectionProvider();
         if (selectionProvider != null)
         {
            ISelection selection = selectionProvider.getSelection();
            if (selection != null && (selection instanceof ITextSelection))
            {
               ITextSelection textSelection = (ITextSelection) selection;
               int offset = textSelection.getOffset();
               // Validate ZOS Unix path syntax
               String text = SymbolLocatorUtil.getZOSUnixHyperlinkText(document, offset);
               if (!text.isEmpty())
               {
                  hyperlinkText = text;
               }
            }
         }
      }
      return hyperlinkText;
   }
   
   /**
    * This method will create an IHyperlink object for the symbol located under
    * the cursor position in the editor.
    * 
    * @param editorPart
    *           The IEditorPart that is used to locate a symbol 
    * @param browse
    *           TRUE to create an IHyperlink for browse, FALSE to create an IHyperlink for edit
    * @return The IHyperlink, if no valid symbol is found then null is returned
    */
   private static IHyperlink createHyperlink(IEditorPart editorPart, boolean browse)
   {
      IHyperlink hyperlink = null;
      if (editorPart != null && (editorPart instanceof ITextEditor))
      {
         ITextEditor textEditor = (ITextEditor) editorPart;
         IDocument document = textEditor.getDocumentProvider().getDocument(editorPart.getEditorInput());
         ISelectionProvider selectionProvider = textEditor.getSelectionProvider();
         if (selectionProvider != null)
         {
            ISelection selection = selectionProvider.getSelection();
            if (selection != null && (selection instanceof ITextSelection))
            {
               ITextSelection textSelection = (ITextSelection) selection;
               int offset = textSelection.getOffset();
               // Only the caret offset is used; the length of any selected text is ignored.
               Symbol symbol = SymbolLocatorUtil.locateSymbol(document, offset);
               hyperlink = createHyperlink(symbol, browse);
            }
         }
      }
      return hyperlink;
   }

   /**
    * This method will validate the syntax of the symbol associated with the
    * passed Symbol, and then create an appropriate hyperlink for it. A
    * valid symbol is either an ZOS DSN or an ZOS Unix Path. If method could 
    * not create a hyperlink then a null is returned.
    * 
    * @param symbol
    *           The Symbol containing the name to be validated
    * @param browse
    *           TRUE to create an IHyperlink for browse, FALSE to create an IHyperlink for edit
    * @return The IHyperlink, if the symbol is not recognized as either a DSN or
    *         Unix path, then null is returned
    */
   private static IHyperlink createHyperlink(Symbol symbol, boolean browse)
   {
      IHyperlink returnHyperlink = null;
      if (symbol != null)
      {
         IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
         if (window != null)
         {
            // Determine if selection is Unix Hyperlink
            ZosUNIXHyperlinkPatternFinder unixPatternFinder = new ZosUNIXHyperlinkPatternFinder();
            HyperlinkRegion region = unixPatternFinder.getHyperlinkRegion(symbol);
            if (region != null)
            {
               returnHyperlink = new UNIXHyperlink(region, region.getText(), browse);
            }
            else
            {
               // Determine if selection is DSN Hyperlink
               DSNHyperlinkPatternFinder dsnPatternFinder = new DSNHyperlinkPatternFinder();
               region = dsnPatternFinder.getHyperlinkRegion(symbol);
               if (region != null)
                  returnHyperlink = new DSNHyperlink(region, region.getText(), browse);
            }
         }
      }
      return returnHyperlink;
   }

   /**
    * This method will return an IHostResourceEx object that represents the
    * DSN or UNIX path that was specified by the hyperlinkText parameter.
    * 
    * @param hyperlinkText
    *           The ZOS resource name or path to be opened, can be either a
    *           DSN or a Unix path.
    * @param editorPart
    *           The active editorPart
    * @param host
    *           The associated IHostEx object
    * @return The IHostResourceEx object or NULL if one could not be located
    * @throws UserCancelledException
    * @throws HostServicesException
    */
   private static IHostResourceEx getHostResource(String hyperlinkText, IEditorPart editorPart, IHostEx host) 
      throws UserCancelledException, HostServicesException
   {
      IHostResourceEx hostResource = null;      
      AssociatedHostLookup associatedHostLookup = AssociatedHostLookup.getInstance();
      // Look up the associated host if none passed
      if (host == null)
         host = associatedHostLookup.getAssociatedHost(editorPart);
      
      if (host != null)
      {
         IHostURI hostURI = host.getHostURI();
         if (!hyperlinkText.isEmpty())
         {
            boolean process = true;
            String prefix = "file:///"; //$NON-NLS-1$
            if (hyperlinkText.startsWith("/")) //$NON-NLS-1$
               prefix = "zfs://"; //$NON-NLS-1$
            else
            {
               // Upper-casing happens before the filter check, so the host only ever sees the
               // upper-case form of a dataset name.
               hyperlinkText = hyperlinkText.toUpperCase(Locale.ROOT);               
               // Verify filter against the host
               if (!HostExplorerUtilities.isValidZOSFilter(hostURI, hyperlinkText))
                 process = false;
            }               
            if (process)
            {
               // A malformed URI, or any host error other than 232 or 348, leaves hostResource
               // null, so callers treat it exactly like a resource that was not found.
               try
               {
                  IHostResourceURI resourceURI = HostResourceURI.createInstance(prefix+hyperlinkText);
                  IHostResourceToken token = HostResourceManagerEx.getInstance().createHostResourceToken(hostURI, resourceURI);
                  hostResource = HostResourceManagerEx.getInstance().getHostResource(token, false);
               }
               catch (URISyntaxException urie)
               {
               }
               catch( UserCancelledException uexU )
               {
                  throw uexU;
               }
               catch (HostServicesException hse)
               {
                  // Only these two codes reach the caller: 232 ends the lookup with an error
                  // dialog, and 348 sends it on to the member-versus-parent checks.
                  int rc = hse.getReturnCode();
                  // 232: no authority, 348: PDS member not found
                  if (rc == 232 || rc == 348)
                  {
                     throw hse;
                  }
               }
            }
         }
      }
      return hostResource;
   }

   /**
    * Returns the host associated with the editor, or null if the lookup was cancelled.
    */
   public static IHostEx getHost(IEditorPart editorPart)
   {
      // A cancelled lookup is folded into null, so callers cannot tell a cancel apart from "no
      // host".
      IHostEx host;
      try
      {
         host = AssociatedHostLookup.getInstance().getAssociatedHost(editorPart);
      }
      catch( UserCancelledException uexU )
      {
         host = null;
      }
      return host;
   }
   
   /**
    * Opens the preferred-editor dialog for the resolved resource. Nothing is shown when no
    * resource can be resolved.
    */
   public static void openHyperlinkWith(IEditorPart editorPart, IHostResourceEx hostResource, boolean browse)
   {
      IHostResourceEx resourceToUse = getHostResourceMemberToUse(hostResource, editorPart);
      if (resourceToUse != null)
      {
         PreferredEditorSelectionDialog dialog = new PreferredEditorSelectionDialog(resourceToUse, browse);
         // The dialog is created before it is opened, so hasPreferredEditors can be asked first. A
         // VSAM dataset with no preferred editors gets a message, and the created dialog is closed
         // without ever being opened.
         dialog.create();
         
         /*
          * If the resource to use is a VSAM dataset and there are no preferred editors
          * for it defined then we need to inform the user of that and close the dialog.
          */
         if (resourceToUse instanceof IVSAMDatasetEx)
         {
            if (dialog.hasPreferredEditors() == true)
            {
               dialog.open();
            }
            else
            {               
               MessageDialogs.getInstance().showMessage(HostExplorerMessages.no_editors_available_vsam, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);                  
               dialog.close();
            }
         }
         else
            dialog.open();
      }
   }
   
   /**
    * Builds a hyperlink from the symbol at the caret and opens it only if a host resource can be
    * found for its text. An ExecutionException from the lookup means nothing is opened.
    */
   public static void openHyperlink(IEditorPart editorPart, boolean browse)
   {
      IHyperlink hyperlink = createHyperlink(editorPart, browse);
      if (hyperlink != null)
      {
         try
         {
            IHostResourceEx hostResource = getAssociatedHostResourceForLink(editorPart, hyperlink.getHyperlinkText());
            if (hostResource != null)
               hyperlink.open();
         }
         catch( ExecutionException exU )
         {
         }
      }
   }
   
   /**
    * Returns the host resource for the hyperlink text, or null if none was
    * found or the user cancelled.
    */
   public static IHostResourceEx getAssociatedHostResourceForLink(IEditorPart editorPart, String hyperlinkText) throws ExecutionException
   {
      IHostResourceEx hostResource = null;
      try
      {
         hostResource = getAssociatedHostResourceForLink(editorPart, hyperlinkText, null);
      }
      catch (UserCancelledException uce)
      {
         // Cancel is reported as null, with no message shown.
         hostResource = null; // ... no icons displayed at this time of cancellation.
      }
      return hostResource;
   }

   /**
    * Looks up the host resource for the hyperlink text, offering to switch
    * to another host when it cannot be found.
    */
   private static IHostResourceEx getAssociatedHostResourceForLink(IEditorPart editorPart, String hyperlinkText, IHostEx host)
                                                                                                      throws ExecutionException, UserCancelledException
   {
      IHostResourceEx hostResource = null;
      // Set after a cancel or after an error has been shown, so the fallback below neither
      // searches again nor asks about another host.
      boolean cancelled = false;
      try
      {
         // Check if the hyperlinkText will create a valid resource
         hostResource = getHostResource(hyperlinkText, editorPart, host);
      }
      catch( UserCancelledException uce )
      {
         cancelled = true;
      }
      catch( HostServicesException hse )
      {
         int rc = hse.getReturnCode();
         // 348: PDS member not found
         if (rc != 348)
         {
            // 232: no authority
            if (rc == 232)
            {
               String message = ElnetecNLS.bind(HostExplorerMessages.quickbrowse_no_authority, hyperlinkText);
               MessageDialogs.getInstance().showError(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
               cancelled = true;
            }
            else
            {
               String message = hse.getMessage();
               MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
               cancelled = true;
            }
         }
      }
      // Reached only when nothing was found and nothing was reported. Any path from here may ask
      // the user to choose another host.
      if (hostResource == null && !cancelled)
      { // if the hyperlinkText is a member, and a resource (member) was not 
         // found then we need to check if members parent is a PDS
         if (DatasetUtilities.isMember(hyperlinkText))
         {
            // Get the dataset name
            String dataset = DatasetUtilities.getDataset(hyperlinkText);
            // now validate that the dataset portion is a valid resource
            IHostResourceEx datasetResource = getAssociatedHostResourceForLink(editorPart, dataset, host);
            if (datasetResource != null)
            {
               // The parent exists but the member does not. A migrated parent means the member
               // cannot be judged here, so no further prompt follows.
               if (!ResourceOpenerUtilities.checkIfMigrated(datasetResource, hyperlinkText))
               {
                  /*
                   * we didn't find the member in the upper PDS, and the PDS it resides in was 
                   * not migrated, so prompt the user to re-highlight
                   */
                  if (datasetResource instanceof IPartitionedDatasetEx)
                  {
                     // The member is missing from a PDS that is present and not migrated, so it
                     // may exist on another host.
                     hostResource = findResourceOnAnotherHost(editorPart, hyperlinkText, host);
                  }
                  
                  else
                  { // Not a PDS, we will never successfully highlight the member
                     String message = HostExplorerMessages.bind(HostExplorerMessages.quickbrowse_unsupported_dataset, hyperlinkText);
                     MessageDialogs.getInstance().showError(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                  }
               }
            }
            else
            { 
               // the upper dataset was not found, set up for a re-highlight     
               hostResource = findResourceOnAnotherHost(editorPart, hyperlinkText, host);
            }
         }
         else
         {
            // prompt the user to re-highlight
            hostResource = findResourceOnAnotherHost(editorPart, hyperlinkText, host);
         }
      }
      return hostResource;
   }

   /**
    * Asks the user whether to select another host and, if so, looks for the
    * resource there. Throws UserCancelledException if the user declines.
    */
   private static IHostResourceEx findResourceOnAnotherHost(IEditorPart editorPart, String resourceName, IHostEx host)
                                                                                                      throws ExecutionException, UserCancelledException
   {
      IHostResourceEx hostResource = null;
      AssociatedHostLookup associatedHostLookup = AssociatedHostLookup.getInstance();
      // Looked up only when the caller passed no host. A null host here means no prompt and a null
      // result.
      if (host == null)
      {
         host = associatedHostLookup.getAssociatedHost(editorPart, false);
      }

      if (host != null)
      {
         String message = HostExplorerMessages.bind(HostExplorerMessages.hostservices_hyperlink_invalid_selected_host, host.getHostDisplayName(), resourceName);
         boolean setHost = MessageDialogs.getInstance().showQuestion(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
         // Declining throws rather than returning null. This stops the caller's search, and the
         // public getAssociatedHostResourceForLink turns it into null.
         if (!setHost)
         {
            String messageArgs[] = { "" }; //$NON-NLS-1$
            UserCancelledException exception = new UserCancelledException("hostservices_user_cancelled", messageArgs); //$NON-NLS-1$
            throw exception;
         }
         else
         {
            // After the user accepts, a fresh host is chosen. A null choice ends the search with a
            // null result.
            host = associatedHostLookup.selectAssociatedHost(editorPart);
            if (host != null)
            {
               // we have a host, look for the resource again, not using any initial host associations.
               hostResource = getAssociatedHostResourceForLink(editorPart, resourceName, host);
            }
         }
      }
      return hostResource;
   }
   
   /**
    * Resolves the resource that the "with" dialog should open, or returns null after any needed
    * message. A member is used only if its parent is found and not migrated. Sequential, VSAM and
    * Unix files are used if not migrated. Any other resource with several children asks the user
    * to pick one, with exactly one child uses that child, and with none reports it as empty unless
    * it is migrated.
    */
   private static IHostResourceEx getHostResourceMemberToUse(IHostResourceEx hostResource, IEditorPart editorPart)
   {
      IHostResourceEx resourceToUse = null;      
      AssociatedHostLookup associatedHostLookup = AssociatedHostLookup.getInstance();
      IHostEx hsHost;
      try
      {
         hsHost = associatedHostLookup.getAssociatedHost(editorPart, false);
      }
      catch( UserCancelledException uexU )
      {
         hsHost = null;
      }
      
      if (hsHost != null)
      {
         if (hostResource != null)
         {
            if (hostResource instanceof IPartitionedDatasetMemberEx)
            {
               IPartitionedDatasetMemberEx member = (IPartitionedDatasetMemberEx) hostResource;
               String datasetName = member.getDatasetName();
               IHostResourceEx dataset;
               try
               {
                  // The member's own object is not enough; the parent dataset is fetched on the
                  // same host so that its migration state can be checked.
                  dataset = getHostResource(datasetName, editorPart, hsHost);
               }
               catch( UserCancelledException uexU )
               {
                  dataset = null;
               }
               catch( HostServicesException hse )
               {
                  int rc = hse.getReturnCode();
                  // 232: no authority
                  if (rc == 232)
                  {
                     String message = HostExplorerMessages.hostservices_hyperlink_msg_invalid;
                     MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                  }
                  else
                  {
                     String message = hse.getMessage();
                     MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                  }
                  dataset = null;
               }
               if (dataset != null)
               {
                  if (!ResourceOpenerUtilities.checkIfMigrated(dataset))
                  {
                     resourceToUse = hostResource;
                  }                     
               }
            }
            else if (hostResource instanceof ISequentialDatasetEx ||
                     hostResource instanceof IVSAMDatasetEx ||
                     hostResource instanceof IFileResourceEx)
            { // Sequential, VSAM, and Unix files can be opened directly 
               if (!ResourceOpenerUtilities.checkIfMigrated(hostResource))
               {
                  resourceToUse = hostResource;
               }
            }
            else
            {
               String text = hostResource.getName();
               try
               {
                  List<IHostResourceEx> members = hostResource.getChildResources();
                  // With more than one member the user picks from a list; that selection may
                  // itself return null.
                  if (members.size() > 1)
                  {
                     // Give user option to select member using the list  
                     resourceToUse = HostExplorerUtilities.selectResourceNoOpen(hsHost, text);
                  }
                  else if (members.size() == 1)
                  {
                     resourceToUse = members.get(0);
                  }
                  else // no members in PDS
                  {
                     // We need to check if this is a migrated dataset before displaying a message indicating it is empty
                     if (ResourceOpenerUtilities.checkIfMigrated(hostResource))
                     {
                        // the error message was already displayed
                     }
                     else
                     {
                        String message = HostExplorerMessages.bind(HostExplorerMessages.hostservices_hyperlink_empty_dataset, text);
                        MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                     }
                  }
               }
               catch( HostServicesException hse )
               {
                  int rc = hse.getReturnCode();
                  // 232: no authority
                  if (rc == 232)
                  {
                     String message = ElnetecNLS.bind(HostExplorerMessages.quickbrowse_no_authority, text);
                     MessageDialogs.getInstance().showError(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                  }
                  else
                  {
                     String message = HostExplorerMessages.hostservices_hyperlink_msg_invalid;
                     MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                  }
                  resourceToUse = null;
               }
            }
         }
         else
         {
            String message = HostExplorerMessages.hostservices_hyperlink_msg_invalid;
            MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
         }
      }
      return resourceToUse;
   }

   /**
    * Entry point for the four hyperlink commands. Invalid text under the caret shows a message,
    * and a failed lookup shows nothing further here.
    */
   public static void openHyperlink( IEditorPart editorPart, String commandId ) throws ExecutionException
   {
      // First pull the hyperlinkText from the active editor
      String hyperlinkText = getValidHyperlinkSyntax(editorPart);
      
      // Check if the hyperlinkText returned was valid syntax 
      if (hyperlinkText.isEmpty())
      {
         String message = HostExplorerMessages.hostservices_hyperlink_msg_invalid;
         MessageDialogs.getInstance().showMessage(message, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
      }
      else // valid syntax
      {
         IHostResourceEx hostResource = getAssociatedHostResourceForLink(editorPart, hyperlinkText);
         // For the browse and edit IDs this first lookup only gates the command: doCommand
         // rebuilds the hyperlink from the caret and looks it up again. Only the "with" IDs use
         // hostResource directly.
         if (hostResource != null)
            doCommand(commandId, editorPart, hostResource);
      }
   }

   /**
    * Dispatches on the command IDs defined above. An unknown ID does nothing.
    */
   private static void doCommand(String commandID, IEditorPart editorPart, IHostResourceEx hostResource) throws ExecutionException
   {
      if (commandID.equals(ElnetecHyperlinkUtilities.BROWSE_COMMAND_ID))
         openHyperlink(editorPart, true);
      else if (commandID.equals(ElnetecHyperlinkUtilities.EDIT_COMMAND_ID))
         openHyperlink(editorPart, false);
      else if (commandID.equals(BROWSE_WITH_COMMAND_ID))
         openHyperlinkWith(editorPart, hostResource, true);
      else if (commandID.equals(EDIT_WITH_COMMAND_ID))
         openHyperlinkWith(editorPart, hostResource, false);
   }

   /**
    * Report if hyperlinks should be detected for the current editor
    * 
    * @param editorPart
    *           Current Editor part
    * @return True if hyperlinks should be detected; False if hyperlinks should not be detected
    */
   public static boolean shouldDetectHyperlinks(IEditorPart editorPart)
   {
      boolean shouldDetectHyperlinks = true;

      String fileExtensionInEditor = getFileExtensionInEditor(editorPart);
      // No extension, for example a non-file input or a name without a dot, always allows
      // detection.
      if (fileExtensionInEditor != null && !fileExtensionInEditor.isEmpty())
      {
         shouldDetectHyperlinks = shouldDetectHyperlinks(fileExtensionInEditor);
      }
      return shouldDetectHyperlinks;
   }

   
   /**
    * Report if hyperlinks should be detected for the given file extension
    * 
    * @param fileExtensionInEditor
    *           File extension of the current editor
    * @return True if hyperlinks should be detected; False if hyperlinks should not be detected
    */
   public static boolean shouldDetectHyperlinks(String fileExtensionInEditor)
   {
      boolean shouldDetectHyperlinks = true;
      
      IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
      boolean displayHyperlinksPerFileExtension = store.getBoolean("displayHyperlinksPerFileExtension"); //$NON-NLS-1$
      if (displayHyperlinksPerFileExtension)
      {
         String cdFileExtensionStr = store.getString("hyperlinkFileExtensionList"); //$NON-NLS-1$
         List<String> fileExtensionPreferenceList = HostServicesCommonUtilities.createStringList(cdFileExtensionStr);
         // The editor's extension is lower-cased before matching, so entries in the preference
         // list must be lower case to match. With the per-extension preference off, every
         // extension is allowed.
         shouldDetectHyperlinks = fileExtensionPreferenceList.contains(fileExtensionInEditor.toLowerCase());
      }
      return shouldDetectHyperlinks;
   }
   
   /**
    * Returns the file extension for the open editor. File Input and File Store Input editors
    * are currently supported.
    * 
    * @param editor
    *           Current Editor Part
    * @return File extension for the open editor zFile or IFile; null otherwise
    */
   public static String getFileExtensionInEditor(IEditorPart editor)
   {
      String fileExtensionInEditor = null;
      if (editor != null)
      {
         IEditorInput editorInput = editor.getEditorInput();
         if (editorInput instanceof FileEditorInput)
         {
            FileEditorInput input = (FileEditorInput) editorInput;
            IFile file = input.getFile();
            fileExtensionInEditor = file.getFileExtension();
         }
         else if (editorInput instanceof FileStoreEditorInput)
         {
            FileStoreEditorInput input = (FileStoreEditorInput) editorInput;
            // The URI path goes through File and IPath only to extract the extension, for example
            // "/tmp/a.cbl" gives "cbl". Inputs other than the two handled here give null.
            File file = new File(input.getURI().getPath());
            IPath location = Path.fromOSString(file.getAbsolutePath());
            fileExtensionInEditor = location.getFileExtension();
         }
      }
      return fileExtensionInEditor;
   }

   /**
    * Utility method used to check if hyperlinks should be displayed.
    * 
    * @return true if hyperlinks activated by user or false if both hyperlink
    *         flags are set to false
    */
   public static boolean isHyperlinkEnabled()
   {
      boolean enabled = false;
      IEditorPart part = GuiUtils.getActiveEditor();
      if (part != null)
      {
         // Check DSN hyperlinks enabled
         String hyperlinkDSNText = getValidZOSDatasetHyperlinkSyntax(part);
         // DSN text takes precedence. The Unix flag is consulted only when no dataset name is
         // found under the caret, and with neither kind of text the result stays false.
         if (!hyperlinkDSNText.isEmpty()) // Verify a selected name is a possible Symbolic DSN
         {
            enabled = HostExplorerUtilities.areDSNHyperlinksEnabled();
         }
         else // Check Unix hyperlinks enabled
         {
            String hyperlinkUNIXText = getValidZOSUnixHyperlinkSyntax(part);
            if (!hyperlinkUNIXText.isEmpty())
            {
               enabled = HostExplorerUtilities.areZosUnixHyperlinksEnabled();
            }
         }
      }
      return enabled;
   }
}
