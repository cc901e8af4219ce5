package com.elnetec.frameworks.hostservices.hostexplorer.internal.ide;

import com.elnetec.frameworks.hostservices.client.DataSetMigratedException;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ILoadModuleSectionResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IMemberResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.utilities.HostResourceManagerUtilities;
import com.elnetec.frameworks.hostservices.client.repository.RepositoryProjectUtil;
import com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonConstants;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesHashMap;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.common.utilities.MemoryUtils;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.editors.IElnetecEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.editors.IHostResourceEditorInput;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.compare.MainframeCompareInput;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui.ZOSFileExtensionMappingsEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui.ZOSFileExtensionMappingsEditorInput;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IOpenActionHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.mainframe.io.HostResourceExMetaData;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.ErrorEditorPart;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/** 
 * Utilities to deal with the Eclipse scenario where host resources are cached
 * into the IDE before presentation.
 */
public final class HostExplorerIDE {
	
	/**
	 * Only static members are used, so no instance can be created.
	 */
	private HostExplorerIDE() {}
	
	private static final String UNEXPECTED_EXCEPTION_MSG_ID = "hostservices_editor_msg_unexpected_exception"; //$NON-NLS-1$
		
	private static final HostServicesLogger logger = 
		new HostServicesLogger(HostExplorerIDE.class);
	
	/** Session property key used for saving the originating host resource tree node in a file handle. */
	public static final String LOCAL_NAME_ORIGINATING_HOST_RESOURCE_TREE_NODE = "OriginatingHostResourceTreeNode"; //$NON-NLS-1$

	public static final String LOCAL_NAME_SAVE_AS = "SaveAs"; //$NON-NLS-1$


	/** Key used to store "Browse" or "Edit" mode for a data set as a session property. */
	private static final String USER_EXPECTED_OPEN_MODE = "userExpectedOpenMode"; //$NON-NLS-1$

	private static final String PROBLEMS_VIEW_CLASS_NAME = 
		"org.eclipse.ui.internal.views.markers.ProblemsView"; //$NON-NLS-1$

	/**
	 * Keyed by the full host resource URI string. This class only adds entries, and a later open
	 * of the same URI reuses the editor recorded here before any descriptor passed in.
	 */
	private static HashMap<String, String> editorIdCache = new HashMap<String, String>();

	/**
	 * Maps a host and resource URI pair to the project-relative path of the last opened copy. It
	 * is filled only for PDS members, DDIO members, sequential data sets and Endevor members
	 * opened with a resource node. A null path removes an entry.
	 */
	private static HashMap<OpenedHostResourceCacheKey, IPath> openedHostResourceCache = 
		new HashMap<OpenedHostResourceCacheKey, IPath>();
	
	/**
	 * Find the appropriate editor id for the supplied file.
	 * Look in the workspace file repository for the file use the file name to 
	 * lookup the proposed editor.
	 * 
	 * @param resourcePath      - the project relative path.
	 * @return String           - the editor id. May be null if the file is not in the repository.
	 * @throws IllegalArgumentException if resource path is null.
	 */
	public static final String findEditorId(IPath resourcePath) throws IllegalArgumentException {
		
		if(resourcePath == null){
			throw new IllegalArgumentException(HostExplorerMessages.null_resource_path_argument_exception);
		}
		
		String editorId = null;
		
		// makes use of resource path to find the actual repository file
		IFile iFile = HostServicesFileRepositoryFacade.getRepositoryFile(resourcePath);
		if(iFile != null){

			// fetch editor descriptor using the file name 
			IEditorDescriptor editorDescriptor = findProposedEditorId(iFile.getName());
			if(editorDescriptor != null){
				editorId = editorDescriptor.getId();
			}
			else {// null editor descriptor use the text editor
				// When the file name maps to no editor, this fixed text editor id is used, so the
				// result is null only when the repository has no such file.
				editorId = "com.elnetec.topaz.editors.TextEditor"; //$NON-NLS-1$
			}

		}
		return editorId;
	}
	
	/**
	 * Find the appropriate editor descriptor for the supplied file.
	 * Use the file name to lookup the proposed editor.
	 * 
	 * @param filename- raw file name, no project relative path.
	 * @return IEditorDescriptor - the editor descriptor. May be null, caller needs to handle this.
	 * @throws IllegalArgumentException if file is null.
	 */
	public static final IEditorDescriptor findProposedEditorId(String filename) throws IllegalArgumentException {
		return HostExplorerUtilities.findProposedEditorId(filename);
	}

	/**
	 * Find the first opened editor part associated with the supplied resource path.
	 * Assume the file is in the workspace file repository.
	 * 
	 * Note: Currently this is only looking at the current perspective.
	 * 
	 * @param activePage         - the workbench page.
	 * @param resourcePath       - the project relative resource path.
	 * @return IEditorPart       - the opened editor part. May be null.
	 */
	public static final IEditorPart findOpenedEditorPart(IWorkbenchPage activePage, IPath resourcePath) {

		IEditorPart result = null;

		if (activePage != null && resourcePath != null) {
			IEditorReference[] editorRefs = activePage.getEditorReferences();
			for (IEditorReference editorRef : editorRefs) {
				// getEditor(false) does not restore editors that were never activated. Those
				// editors are skipped by this search and by the other searches here.
				IEditorPart editorPart = editorRef.getEditor(false);
				if (editorPart != null) {
					IEditorInput editorInput = editorPart.getEditorInput();
					// default implementation is to treat all inputs as IFile based files that may be modified.
					if (editorInput instanceof FileEditorInput) {
						FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
						IFile iFile = fileEditorInput.getFile();
						if (iFile.exists()) {
							IPath projRelPath = iFile.getProjectRelativePath();
							if(projRelPath!=null){
								// Paths are compared as OS strings, so the match depends on the
								// platform's separator and case.
								if (resourcePath.toOSString().equals(projRelPath.toOSString())) {
									result = editorPart;
									break;
								}
							}
						}
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Find the first opened editor part associated with the supplied editor title.
	 * 
	 * Note: Currently this is only looking at the current perspective.
	 * 
	 * @param title         - the title of the editor.
	 * @return IEditorPart       - the opened editor part. May be null.
	 */
	public static final IEditorPart findOpenedEditorPartByTitle(String title) {

		IEditorPart result = null;

		IWorkbenchPage activePage = WorkbenchUiUtils.getActivePage();
		if(activePage != null) {
			IEditorReference[] editorRefs = activePage.getEditorReferences();
			for (IEditorReference editorRef : editorRefs) {
				IEditorPart editorPart = editorRef.getEditor(false);
				if (editorPart != null) {
					// This is an exact, case-sensitive title match, and the first matching editor
					// wins.
					if(editorPart.getTitle().equals(title)) {
						result = editorPart;
						break;
					}

				}
			}

		}

		return result;
	}
	
	/**
	 * Find the first opened editor part associated with the supplied resource uri.
	 * 
	 * @param activePage- the workbench page.
	 * @param resourceURI- the resource uri.
	 * @return IEditorPart       - the opened editor part. May be null.
	 */
	public static final IEditorPart findOpenedEditorPartByURI(IWorkbenchPage activePage, 
			IHostResourceURI resourceURI) {

		if ((activePage != null) && (resourceURI != null)) {
			IEditorReference[] editorRefs = activePage.getEditorReferences();
			for (IEditorReference editorRef : editorRefs) {
				IEditorPart editorPart = editorRef.getEditor(false);
				if (editorPart != null) {
					IEditorInput editorInput = editorPart.getEditorInput();
					if (editorInput instanceof IURIEditorInput) {
						IURIEditorInput uriEditorInput = (IURIEditorInput) editorInput;
						try {
							// Any URI editor input is parsed as a host resource URI. Inputs that
							// fail to parse are logged and skipped.
							IHostResourceURI editorURI = 
								HostResourceURI.createInstance(uriEditorInput.getURI());
							if(resourceURI.equals(editorURI)) {
								return editorPart;
							}
						} catch (URISyntaxException e) {
							logger.error("An exception occurred locating open editor part by URI. Exception:" + e.getMessage()); //$NON-NLS-1$
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Is the host resource associated with the current resource node opened in an editor?
	 *
	 * @param resourceNode      - the resource node
	 * @return boolean	        - true if the associated resource is opened, false otherwise.
	 */
	public static final boolean isHostResourceAssociatedWithAnOpenedEditor(HostServiceHostResourceNode resourceNode){
		
		boolean result = false;
		
		if(resourceNode != null){
			OpenEditorMatch match = findOpenEditorMatch(WorkbenchUiUtils.getActivePage(), resourceNode.getHostResource());// active workbench page.
			if(match != null){ // we have an open editor reference, that is editted.
				
				IEditorPart editorPart = match.editorReference.getEditor(false);
				if (editorPart != null) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Is the host resource associated with the current resource node a local file opened in an editor?
	 *
	 * @param resourceNode      - the resource node
	 * @return boolean	        - true if the associated resource is opened, false otherwise.
	 */
	public static final boolean 
	isLocalFileHostResourceAndAssociatedWithAnOpenedEditor(HostServiceHostResourceNode resourceNode){
		
		boolean isAssociated = false;
		
		if(resourceNode != null){
			IHostResourceEx hostResource = resourceNode.getHostResource();
			if(isLocalFileResource(hostResource)) {
				IEditorPart editorPart = findOpenedEditorPartByURI(WorkbenchUiUtils.getActivePage(), 
						hostResource.getHostResourceURI());
				if(editorPart != null){
					isAssociated = true;
				}
			}
		}
		
		return isAssociated;
	}
	/**
	 * Open the host resource node with either a browse or edit open mode.
	 * @param resourceNode - the host resource node.
	 * @param readOnly - true if open mode is browse, false if edit.
	 * @param activePage - the workbench page to open the resource in.
	 * @throws IllegalArgumentException resource node in null.
	 */
	public static final void openHostResource(
			HostServiceHostResourceNode resourceNode,
			boolean readOnly, 
			IWorkbenchPage activePage) throws IllegalArgumentException {
		
		if(resourceNode == null){
			throw new IllegalArgumentException(HostExplorerMessages.null_resource_node_argument_exception);
		}
		// Get the host resource from the resourceNode
		IHostResourceEx hostResource = resourceNode.getHostResource();
		
		// Use opened resource node to open host resource
		openHostResource(hostResource, readOnly, activePage, resourceNode);
		
	}
	/**
	 * Open Host Resource
	 * @param hostResource The host resource
	 * @param readOnly If the file should be opened in read-only mode.  (If cursor should start on First Binary Character).
	 * @param activePage The active page that the host resource should  be opened on. 
	 * @param resourceNode The resource node (optional, can pass in null to use
	 * 					   the host resource's default resource node)
	 */
	public static final void openHostResource(IHostResourceEx hostResource,
			boolean readOnly, 
			IWorkbenchPage activePage,
			HostServiceHostResourceNode resourceNode) throws IllegalArgumentException {
		
		openHostResource(hostResource, readOnly, activePage, resourceNode, null);
	
	}
	/**
	 * Open Host Resource
	 * @param hostResource The host resource
	 * @param readOnly If the file should be opened in read-only mode.  (If cursor should start on First Binary Character).
	 * @param activePage The active page that the host resource should  be opened on. 
	 * @param resourceNode The resource node (optional, can pass in null to use
	 * 					   the host resource's default resource node)
	 * @param descriptor The IEditorDescriptor of which editor to open the file in (null for default editor)
	 */
	public static final IEditorPart openHostResource(IHostResourceEx hostResource,
			boolean readOnly, 
			IWorkbenchPage activePage,
			HostServiceHostResourceNode resourceNode,
			IEditorDescriptor descriptor) throws IllegalArgumentException {

		return openHostResource(hostResource, readOnly, activePage, resourceNode, descriptor, false);
	}
	
	/**
	 * Open Host Resource
	 * @param hostResource The host resource
	 * @param readOnly If the file should be opened in read-only mode.  (If cursor should start on First Binary Character).
	 * @param activePage The active page that the host resource should  be opened on. 
	 * @param resourceNode The resource node (optional, can pass in null to use
	 * 					   the host resource's default resource node)
	 * @param descriptor The IEditorDescriptor of which editor to open the file in (null for default editor)
	 * @param useCompatible Instruct if in addition to extension point open handlers - compatible open handlers are used
	 */
	public static final IEditorPart openHostResource(IHostResourceEx hostResource,
			boolean readOnly, 
			IWorkbenchPage activePage,
			HostServiceHostResourceNode resourceNode,
			IEditorDescriptor descriptor, boolean useCompatible) {
		
		IEditorPart openedEditorPart = null;
		boolean binaryDataFound = false;

		if(hostResource == null){
			throw new IllegalArgumentException(HostExplorerMessages.null_host_resource_argument_exception);
		}
		if(activePage == null){
			throw new IllegalArgumentException(HostExplorerMessages.null_active_page_argument_exception);
		}
		
		// A null node is replaced by the first node that holds the resource. That node may not be
		// the one the user selected.
		if(resourceNode == null){
			// Use the first host resource node that holds the host resource, which may not be
			// the originating host resource node.
			resourceNode = HostExplorerManager.getManager().getHostResourceNode(hostResource);
		}

		IOpenActionHandler.OpenMode mode = IOpenActionHandler.OpenMode.BROWSE;
		if (!readOnly)
			mode = IOpenActionHandler.OpenMode.EDIT;
		
		// Let the open handlers handle the resource first
		boolean handled = false;
		String id = null;
		if(descriptor != null) {
			id = descriptor.getId();
		}
		// Open handlers are consulted only when a descriptor with a non-empty id is given. If a
		// handler accepts the resource, nothing below runs and null is returned.
		if(id != null && ! id.isEmpty()) {
			// Send the selected editor id, if only one to the handlers
			if(useCompatible)
				handled = HostExplorerUtilities.callCompatibleOpenHandler(hostResource, id, mode, -1);
			else
				handled = HostExplorerUtilities.callOpenHandlerForExtension(hostResource, id, mode, -1);
		}
		if(!handled) {
			
			// If the editor is used in an open handler, it cannot be used in the host explorer
			if(HostExplorerUtilities.isEditorDescriptorUsedInOpenHandlers(descriptor)){
	            String message = "hostservices_editor_msg_openhandlers_failure"; //$NON-NLS-1$
	            MessageDialogs.getInstance().showError(logger, message, null, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				return openedEditorPart;
			}
			
			boolean alreadyLocal = false;
			IFile ifile = null;
			
			String resourceType = hostResource.getType();
			
			// DB2 tables are never opened by this method, and no message is shown.
			if(resourceType.equalsIgnoreCase("db2table")) { //$NON-NLS-1$
				return openedEditorPart;
			}
			
			// Containers cannot be opened as files. Load modules are the exception because they
			// can be opened even though they have children.
			if (hostResource.canHaveChildren() && !"LOADMOD".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
				String message = "hostservices_editor_msg_failure"; //$NON-NLS-1$
				MessageDialogs.getInstance().showError(logger, message, null, 
						HostExplorerMessages.host_explorer_dialog_title, 
						ElnetecImages.HOSTEXPLORER_ICON);
				return openedEditorPart;
			}
	
			boolean retry = true;
			// The loop runs more than once only when an enqueue problem sets retry back to true in
			// the HostServicesException handler. Every other path, including each early return,
			// leaves after one pass.
			while(retry) {
				
				// Flag will be set to true if we actually opened the editor
				boolean isActuallyOpened = false;

				// Set flag to signify editor is open or getting ready to get opened.
				HostResourceManagerUtilities.setIsOpenedInEditor(hostResource, true);
				
				try {
					
					// Cleared first so that any exception, or a normal pass, ends the loop unless
					// a handler below asks for another attempt.
					retry = false;
					
					// local file resources are opened directly from the local file system
					if(isLocalFileResource(hostResource)){
	
						IFileStore fileStore = EFS.getLocalFileSystem().getStore(hostResource.getHostResourceURI().getURI());
						if(fileStore != null){
							String resourceURI = hostResource.getHostResourceURI().toString();

							String editorId = getDefaultEditor(resourceURI);

							// if editorId is null, try using the editor associated with the file resource name
							if (editorId == null) {
								String filename = fileStore.fetchInfo().getName();
								IEditorDescriptor editorDesc = HostExplorerIDE.findProposedEditorId(filename);
								editorId = editorDesc != null ? editorDesc.getId() 
										: IElnetecEditor.TOPAZ_TEXT_EDITOR_ID;
							}
							
							openedEditorPart = activePage.openEditor(new FileStoreEditorInput(fileStore), editorId);
							isActuallyOpened= true;
							
							HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(openedEditorPart);
							
							setDefaultEditor(resourceURI, editorId);
						}
						return openedEditorPart;
					}
					
					// Find the first match of the open editor reference associated with the host resource
					OpenEditorMatch openEditorMatch = findOpenEditorMatch(activePage, hostResource);
					if(openEditorMatch != null){ // we have an open editor reference, that is editted.
						
						openedEditorPart = (IEditorPart)openEditorMatch.editorReference.getPart(false);
						isActuallyOpened = true;
						activePage.activate(openedEditorPart); // make sure it's activated before we return.
						return openedEditorPart;
					}
		
					// this could be one of three possibilities:
					// 1) file was persisted locally, but was not being edited.
					// 2) file was persisted locally, and is being edited.
					// 3) file was not persisted locally and not being edited, but it is cached.
					IPath resourcePathToDelete = null;
					IPath resourcePath = RepositoryProjectUtil.getProjectRelativeDataFilePath(hostResource);
					// A project file means the resource was downloaded to the workspace before.
					// Otherwise the cache of opened resources may still point to an earlier copy
					// under a different path.
					if(HostServicesFileRepositoryFacade.isInProject(resourcePath)){ // file is persisted locally, meaning that it was, or is now being edited.
						resourcePathToDelete = resourcePath;
					}
					else { // file was not persisted locally and not being edited, but it could be cached.
						resourcePathToDelete = HostExplorerIDE.getOpenedHostResourceCacheMapping(hostResource.getHost().getHostURI().getIPAddressURIAsString(), hostResource.getHostResourceURI().toString());
					}
					
					if(resourcePathToDelete != null) {
						ifile = HostServicesFileRepositoryFacade.findRepositoryFile(resourcePathToDelete);
						if(ifile != null){
		
							// If the file is not persisted locally, then look to see if it's being edited. 
							if(!ProjectUtilities.hasPersistFileProperty(ifile)){
								// Find the first match of the open editor reference associated with the host resource for all open windows
								OpenEditorMatch matchAll = findOpenEditorMatchInAllWindows(hostResource);
								if(matchAll == null) {
									// Not opened anywhere; delete the cached file so it is downloaded again.
									HostServicesFileRepositoryFacade.delete(ifile);
								} else {
									// Marking the resource opened keeps the finally block from
									// clearing the open flag while another window still edits this
									// file.
									isActuallyOpened = true;
									IEditorInput editorInput = matchAll.editorReference.getEditorInput();
									// A compare editor holds its own copy, so the workspace file
									// is deleted and downloaded again even though an editor is
									// open.
									if (editorInput instanceof MainframeCompareInput) {
										// Opened in a compare editor; delete the workspace file so it
										// is copied again from the mainframe.
										HostServicesFileRepositoryFacade.delete(ifile);
									}
								}

								
							}
							else { // we do have a persisted local file, but were not currently editing it. So just use it.
								// A persisted file is reused as is and is not downloaded again,
								// but its session properties are set again below.
								alreadyLocal = true;
							}
						}
					}
					
					String resourceURI = hostResource.getHostResourceURI().toString();
					// This throws IllegalStateException when no editor id can be found. The
					// generic Exception handler reports it, and nothing is opened.
					String editorId = getEditorId(descriptor, resourcePath, resourceURI);
					
					// Check if we should open it as read only, when the descriptor
					// or the editor found for the editor id is external.

					if(!readOnly) {// in edit mode need to see if file can be edited.
						// If we're dealing with a pseudo host resource, check the external
						// editing flag, otherwise, treat it like a data set
						if(!"ZFSFile".equals(resourceType)) { //$NON-NLS-1$
							// If a descriptor was specified, and is external open, force a browse
							if(descriptor != null && descriptor.isOpenExternal()) {
								readOnly = true;
							// Check the external editor flag as well
							} else {
								IEditorRegistry editorRegistry = 
										PlatformUI.getWorkbench().getEditorRegistry();
								IEditorDescriptor editorDescriptor = editorRegistry.findEditor(editorId);

								if (editorDescriptor != null){					
									if(editorDescriptor.isOpenExternal()){
										readOnly = true;
									}
								}
							}
						} else {// must be a pseudo file.  If external file else can't edit
							if(descriptor == null) {
								IEditorRegistry editorRegistry = 
									PlatformUI.getWorkbench().getEditorRegistry();
								IEditorDescriptor editorDescriptor = editorRegistry.findEditor(editorId);

								if (editorDescriptor == null || editorDescriptor.isOpenExternal()) {
									readOnly = true;
								}
							} else {
								if(descriptor.isOpenExternal()) {
									readOnly = true;
								}
							}
						}
					}
					
					// if already exists, don't recopy - just use the file.
					if(!alreadyLocal){
						// check for large file size if we are dealing with a sequential file
						if(checkFileSize(hostResource)) {
							MemoryUtils.logMemoryStats(logger, "openHostResource - before program download.");
							// fetch the data from the host by way of the api
							IHostResourceDataEx resourceData = busyLoadResourceData(activePage.getWorkbenchWindow(), 
									hostResource, readOnly);
		
							File dataFile = resourceData.getFileData();
							if(dataFile != null){
								if(checkPdsMemberSize(hostResource, dataFile)) {
									ifile = setFileProperties(hostResource, readOnly, resourceNode, resourcePath, dataFile);
									// see if response has anything worth displaying, if so show message dialog
									IHostServicesResponse response = resourceData.getResponse();
									if(response != null){
										// In edit mode, response messages are always shown. In
										// browse mode they are shown only while the user has not
										// suppressed them.
										displayResourceWarning(response, readOnly);
									}
									setSwitchToEditAllowedProperty(ifile, response, resourceType);
			
									// check for binary data warning response so the first binary character
									// can be selected once the editor gets opened in edit mode.
									binaryDataFound = ZosFileSystemUtilities.hasBinaryDataWarning(response);
								}
								else {
									// When the user declines a large member, the lock is released
									// and the downloaded file is deleted.
									releaseResource(hostResource, dataFile);
								}
							}
						}
					} else { // was already local, so just need to set the attributes in the 
						// workspace file repository
						EditorUtilities.setIFileSessionProperty(ifile, "HostResource", hostResource); //$NON-NLS-1$
						HostExplorerIDE.setUsersExpectedOpenMode(ifile, readOnly);
						setHostResourceNodeProperty(ifile, resourceNode);
						HostExplorerUtilities.refreshProject();
					}		
						
					if (ifile != null) {
	
						if (descriptor != null) {
							editorId = descriptor.getId();
						}
						if (editorId == null) {
							editorId = HostExplorerIDE.findEditorId(resourcePath);
						}
						IEditorInput input = new FileEditorInput(ifile);
						boolean allowOverrideEditor = true;
						// DDIO members and load module sections keep the editor chosen here. For
						// other resources, IDE.overrideDefaultEditorAssociation may replace the
						// descriptor and its id.
						if ((hostResource instanceof IDDIODatasetMemberEx)
								|| (hostResource instanceof ILoadModuleSectionResourceEx)) {
							allowOverrideEditor = false;
						}
						if (allowOverrideEditor) {
							descriptor = IDE.overrideDefaultEditorAssociation(input, null, descriptor);
							if (descriptor != null) {
								editorId = descriptor.getId();
							}
						}
						// External editors other than the generic system editor are launched
						// through the internal WorkbenchPage API. In that case no editor part is
						// returned and the open flag is cleared in finally.
						if (descriptor != null && descriptor.isOpenExternal() && 
								!"org.eclipse.ui.systemExternalEditor".equals(descriptor.getId())) {// not for the generic system editor //$NON-NLS-1$
							((WorkbenchPage) activePage).openEditorFromDescriptor(input, descriptor, true, null);
						} else { 
							openedEditorPart = activePage.openEditor(input, editorId);
							isActuallyOpened = true;
							HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(openedEditorPart);
							// The first binary character is selected only in edit mode, and at
							// most once per open.
							if (binaryDataFound && ! readOnly) {
								binaryDataFound = false;
								EditorUtilities.selectFirstBinaryCharacter(
									ifile, openedEditorPart, editorId);
							}
							setDefaultEditor(resourceURI, editorId);
							// The chosen editor is stored both in this class's URI cache and as
							// the workspace file's default, so a later open by either route picks
							// the same editor.
							IDE.setDefaultEditor(ifile, editorId);
						}
						
						// see if we need to set the opened host resource mapping
						if(resourceNode != null){
							// Only these types record a mapping, and only when a resource node is
							// known. That mapping is what lets a later open find the cached copy
							// through getOpenedHostResourceCacheMapping.
							if (resourceType.equalsIgnoreCase("PDSMEMBER") ||  //$NON-NLS-1$
									resourceType.equalsIgnoreCase("DDIOMEMBER") || //$NON-NLS-1$
									resourceType.equalsIgnoreCase("SEQ") || //$NON-NLS-1$
									resourceType.equalsIgnoreCase("endevormember")){ //$NON-NLS-1$
								setOpenedHostResourceCacheMapping(hostResource.getHost().getHostURI().getIPAddressURIAsString(), 
										resourceURI, resourcePath);
							}
						}
					}					
				} catch (DataSetMigratedException e) {

					HostExplorerUtilities.checkMigratedAndUpdateAsNecessary(hostResource, resourceNode, e);
					
					// Ask the user whether the migrated data set should be recalled
					if(resourceNode != null && !resourceNode.isRecalling()){
						String datasetName = getDatasetName(resourceNode);
						String message;
						if(HostExplorerUtilities.hasSharedDataset(resourceNode)) {
							message = ElnetecNLS.bind(HostExplorerMessages.recall_shared_dataset_question_message, 
									datasetName);
						} else {
							message = ElnetecNLS.bind(HostExplorerMessages.recall_dataset_question_message, 
									datasetName);
						}
						boolean answer = MessageDialogs.getInstance().showQuestion(message, HostExplorerMessages.recall_dataset_question_title, ElnetecImages.HOSTEXPLORER_ICON);
						if(answer){
							// Call the host.recallResources method
							IHostEx host = resourceNode.getHost();
							List<IHostResourceEx> recallList = new ArrayList<IHostResourceEx>();
							try {
								// For a member, the containing data set is recalled, not the
								// member itself.
								recallList.add(getDataset(resourceNode));
								HostResourceManagerEx.getInstance().recallResources(host.getHostURI(), recallList, null);
								
							} catch(HostServicesException hse) {
								Console.getInstance().showError(logger, hse.getLocalizedMessage());
								
							}
							
						}
					} else {
						MessageDialogs.getInstance().showHostServicesException(logger, e, 
								HostExplorerMessages.host_explorer_dialog_title, 
								ElnetecImages.HOSTEXPLORER_ICON);
					}
				} catch (HostServicesException e) {
					// The "java.io.IOException" text is searched for in the message to decide
					// whether to suggest a full local disk. Such errors skip enqueue handling and
					// are never retried.
					if(e.getMessage().contains("java.io.IOException")) { //$NON-NLS-1$
						MessageDialogs.getInstance().showWarning(
							e.getMessage() + "\n\n" + HostExplorerMessages.possible_local_disk_full, 
							HostExplorerMessages.host_explorer_dialog_title, 
							ElnetecImages.HOSTEXPLORER_ICON);
					} else {
						// A true result means the user agreed to release the enqueue and the
						// release succeeded, so the same mode is tried again.
						retry = showHostServicesException((IZOSHostEx)hostResource.getHost(), e);
						if(!retry){
							// an enqueue may be held; retry in readonly mode.
							readOnly = true;
							retry = checkExceptionForEnqueHeld(e);
						}
	
						checkExceptionForJavaHeapSpace(hostResource.getHost().getHostURI(), e);
					}
				} catch (PartInitException e) {
					MessageDialogs.getInstance().showException(logger, 
							"hostservices_editor_msg_initilization_exception", //$NON-NLS-1$
							null, 
							e, HostExplorerMessages.host_explorer_dialog_title,
							ElnetecImages.HOSTEXPLORER_ICON);
				} catch (Exception e) {
					MessageDialogs.getInstance().showException(logger, 
							UNEXPECTED_EXCEPTION_MSG_ID, null, 
							e, HostExplorerMessages.host_explorer_dialog_title,
							ElnetecImages.HOSTEXPLORER_ICON);
				} catch(OutOfMemoryError e) {
					showOutOfMemoryErrorDialog();
				}
				finally {
					// This also runs for the early returns inside the try. The flag stays set only
					// when an editor was opened, an existing one was reused, or the file was found
					// open in another window.
					if(! isActuallyOpened)
						HostResourceManagerUtilities.setIsOpenedInEditor(hostResource, false);
				}
			}
		}
		return openedEditorPart;
	}

	/**
	 * Release a resource that was downloaded to the local file system.
	 * This is typically done because the resource should not be opened, such
	 * as when the file size is too large.
	 * @param hostResource - the host resource.
	 * @param dataFile - the file to be deleted.
	 * @throws HostServicesException - when the resource cannot be released from the mainframe.
	 * @throws IOException - when the file cannot be deleted from the local file system.
	 */
	private static void releaseResource(IHostResourceEx hostResource,
			File dataFile) throws HostServicesException, IOException {
		if(hostResource.isLocked()){
			hostResource.releaseResourceData();
		}
		if (!dataFile.canWrite()){
			dataFile.setWritable(true);
		}
		Files.deleteIfExists(Paths.get(dataFile.toURI()));
	}

	/**
	 *  Set all persisted properties for local file repository.
	 * @param hostResource - the host resource.
	 * @param readOnly - true if resource will be opened in browse mode, false if edit mode.
	 * @param resourceNode - the originating resource node.
	 * @param resourcePath - the project relative path for the local resource.
	 * @param dataFile - the file that was downloaded locally.
	 * @return the workspace repository file.
	 * @throws CoreException - when one of the file properties cannot be set.
	 */
	private static IFile setFileProperties(IHostResourceEx hostResource,
			boolean readOnly, 
			HostServiceHostResourceNode resourceNode,
			IPath resourcePath, 
			File dataFile) throws CoreException {
		IFile ifile;
		// get the workspace file repository resource
		ifile = HostServicesFileRepositoryFacade.findRepositoryFile(resourcePath);			

		// set all of the file property files BEFORE refreshing local
		HostExplorerIDE.setFileProperties(ifile, hostResource,
				dataFile, resourceNode);

		// Set the session property for the open mode.
		HostExplorerIDE.setUsersExpectedOpenMode(ifile, readOnly);
		
		if(logger.isDebugEnabled()){
			// For example, 3,145,728 bytes / 1024 gives 3,072 KB. Integer division drops any
			// remainder.
			long lengthKb = dataFile.length() / 1024;
			logger.debug(String.format("openHostResource - %s file size= %,dKB", dataFile.getName(), lengthKb)); //$NON-NLS-1$
		}
		return ifile;
	}

	/**
	 * Check size of PDS member, ask the user before opening a large one.
	 * 
	 * @param hostResource - the host resource.
	 * @param dataFile - the file that was downloaded locally.
	 * @return - true if we should continue opening, false if not.
	 */
	private static boolean checkPdsMemberSize(IHostResourceEx hostResource, File dataFile) {

		boolean allowOpen = true; // assume can open in editor.
		
		if ("PDSMEMBER".equalsIgnoreCase(hostResource.getType())) { //$NON-NLS-1$
			
			// Integer division rounds down, so a prompt needs at least 101 whole MiB. 105,906,176
			// bytes / 1,048,576 = 101 gives a prompt, while 105,000,000 bytes gives 100 and no
			// prompt.
			long mbUnits = dataFile.length() / HostServicesCommonConstants.MB;

			logger.debug(String.format("checkPdsMemberSize - fileSize(%s MB)", mbUnits)); //$NON-NLS-1$

			// The check runs after the member has already been downloaded. If the user declines,
			// the caller releases the lock and deletes the downloaded file.
			if (mbUnits > 100) {
				allowOpen = MessageDialogs.getInstance().showWarningQuestion(
						HostExplorerMessages.large_file_warning, 
						HostExplorerMessages.host_explorer_dialog_title, 
						ElnetecImages.HOSTEXPLORER_ICON);
			}
		}

		return allowOpen;
	}
	
	/**
	 * Check size of sequential data set, ask the user before opening a large one.
	 * 
	 * @param hostResource - the host resource.
	 * @return - true if we should continue opening, false if not.
	 * @throws HostServicesException - when one of the file properties cannot be obtained.
	 */
	private static boolean checkFileSize(IHostResourceEx hostResource) throws HostServicesException {

		boolean allowOpen = true; // assume can open in editor.
		
		if ("SEQ".equalsIgnoreCase(hostResource.getType())) { //$NON-NLS-1$
			
			String unitType = hostResource.getProperty("AllocationType"); //$NON-NLS-1$
			
			// Force a fetch when the attributes are not yet available
			if(StringUtils.isEmpty(unitType)) {
				hostResource.retrieveProperties(true);
				unitType = hostResource.getProperty("AllocationType"); //$NON-NLS-1$
			}
			
			String usedUnits = hostResource.getProperty("UsedUnits"); //$NON-NLS-1$
			
			// Long.valueOf throws NumberFormatException when UsedUnits is missing or not numeric.
			// In openHostResource that exception reaches the generic Exception handler, and the
			// download does not happen.
			long mbUnits = 
					MemoryUtils.calculateMegabytes(Long.valueOf(usedUnits), unitType);
	
			logger.debug(String.format("checkFileSize - fileSize(%s MB)", mbUnits)); //$NON-NLS-1$
	
			// Unlike checkPdsMemberSize, this check runs before the download and uses the host's
			// used-unit count rather than a local file length.
			if (mbUnits > 100) {
				allowOpen = MessageDialogs.getInstance().showWarningQuestion(
						HostExplorerMessages.large_file_warning, 
						HostExplorerMessages.host_explorer_dialog_title, 
						ElnetecImages.HOSTEXPLORER_ICON);
			}
		}

		return allowOpen;
	}
	/**
	 * Check HostServicesException for any enqueue warning
	 * 
	 * @param hostServicesException - hostServicesException
	 * @return true if enqueue held, false otherwise
	 */
	private static boolean checkExceptionForEnqueHeld(HostServicesException hostServicesException) {
		
		// Presence of the enqueue owner list alone counts as an enqueue being held, even when the
		// list is empty.
		boolean isEnqueueHeld = false;
		HostServicesEnqOwnerList jaxbEnqOwners  = null;
		Object data = hostServicesException.getData();
		if(data instanceof HostServicesHashMap) {
			HostServicesHashMap map = (HostServicesHashMap) data;
			jaxbEnqOwners = (HostServicesEnqOwnerList) map.getObject("enqownerlist"); //$NON-NLS-1$
			if(jaxbEnqOwners != null) {
				isEnqueueHeld = true;
			}
		} 
		
		return isEnqueueHeld;
	}

	/**
	 * Show the HostServices Exception that was encountered while attempting to load this
	 * host Resource Data
	 * 
	 * @param host - the z/OS host.
	 * @param hostServicesException - hostServicesException
	 * @return true if the enqueue was released and the load should be retried, false otherwise
	 */
	public static boolean showHostServicesException(IZOSHostEx host, HostServicesException hostServicesException) {
		boolean retry = false;
		HostServicesEnqOwnerList jaxbEnqOwners  = null;
		List<HostServicesEnqOwner> hsEnqOwnerList = null;
		String tcbAddress = null;
		
		Object data = hostServicesException.getData();
		if(data instanceof HostServicesHashMap) {
			HostServicesHashMap map = (HostServicesHashMap) data;
			jaxbEnqOwners = (HostServicesEnqOwnerList) map.getObject("enqownerlist"); //$NON-NLS-1$
			if(jaxbEnqOwners != null) {
				hsEnqOwnerList = jaxbEnqOwners.getHostServicesEnqOwner();
			}
		
		}
		if(hsEnqOwnerList != null && !hsEnqOwnerList.isEmpty()) {
			// Only the first owner's TCB address is offered for release.
			tcbAddress = hsEnqOwnerList.get(0).getTcbAddress();
		
			if(tcbAddress != null) {
				Shell shell = 
						PlatformUI.getWorkbench().getDisplay().getActiveShell();
				
				StringBuilder releaseEnqueueMsg = new StringBuilder(hostServicesException.getLocalizedMessage());
				releaseEnqueueMsg.append("\n\n"); //$NON-NLS-1$
				releaseEnqueueMsg.append(HostExplorerMessages.releaseEnqueueQuestion);
						
				// retry becomes true only if the user agrees and releaseEnqueues reports success.
				// Declining, or a failed release, returns false.
				boolean enqueueAnswer = 
						MessageDialogs.getInstance().showQuestion(releaseEnqueueMsg.toString(), shell);
				if(enqueueAnswer) {
					if(HostExplorerUtilities.releaseEnqueues(tcbAddress, host)) {
						retry = true;
					}
				}
				
			} else {
				// alert the user that there is some sort of enqueue held
				MessageDialogs.getInstance().showHostServicesExceptionWithEnqueue(logger, hostServicesException, 
						jaxbEnqOwners, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			}
		} else {
			MessageDialogs.getInstance().showHostServicesException(logger, hostServicesException, 
					HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
		
		return retry;
	}
	
	
	/**
	 * Compute the editor id
	 * 
	 * @param descriptor - editor descriptor, may be null.
	 * @param resourcePath - the project relative resource path, if available. may be null.
	 * @param resourceURI - the host URI.
	 * @return editorId - never null.
	 * @throws IllegalStateException if no editor id can be found.
	 */
	private static String getEditorId(IEditorDescriptor descriptor, IPath resourcePath, String resourceURI) {
		// The order of precedence is the cached editor for this URI, then the descriptor passed
		// in, then the editor found from the repository file name.
		String editorId = getDefaultEditor(resourceURI);
		
		if (editorId == null) {
			if(descriptor != null) {
				editorId = descriptor.getId();
			}
			if (editorId == null) {
				editorId = HostExplorerIDE.findEditorId(resourcePath);
			}
		}
		if(editorId == null) {
			throw new IllegalStateException(String.format("Unable to find editor ID for resourceURI: %s, resourcePath: %s, descriptor: %s.", //$NON-NLS-1$
					resourceURI, resourcePath, descriptor));
		}
		return editorId;
	}

	/**
	 * Display a resource warning or information message.
	 * @param response - the response object, possibly containing the warning/information.
	 * @param readOnly - true if the resource is opened browse, false if opened edit.
	 */
	private static void displayResourceWarning(IHostServicesResponse response, boolean readOnly) {
		if(!readOnly){
			MessageDialogs.getInstance().showHostServicesResponseMessage(response,
					HostExplorerMessages.open_resource_message_dialog_title, 
					ElnetecImages.HOSTEXPLORER_ICON);
		}
		else {
			String message = response.getMessage();
			// Give user option to suppress the binary data warning message
			IPreferenceStore preferenceStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
			boolean doDisplay = false;
			// An unset preference counts as "show". The stored value is the inverse of the toggle,
			// so ticking "don't show again" stores false.
			if(! preferenceStore.contains("showWarningWhenBrowsingBinaryData")){ //$NON-NLS-1$
				doDisplay = true;
			}
			else {
				doDisplay = preferenceStore.getBoolean(
						"showWarningWhenBrowsingBinaryData"); //$NON-NLS-1$
			}
			
			if(doDisplay) {
				MessageDialogWithToggle toggleDialog = new MessageDialogWithToggle(
						Display.getCurrent().getActiveShell(),
						HostExplorerMessages.open_resource_message_dialog_title, 
						ElnetecImages.HOSTEXPLORER_ICON, 
						message, 
						MessageDialog.INFORMATION, new String[]{IDialogConstants.OK_LABEL},
						0,
						HostExplorerMessages.message_dont_show_me_this_again, 
						false);
				toggleDialog.open();
	            // Save the toggle state in the preference store
				preferenceStore.setValue("showWarningWhenBrowsingBinaryData",  //$NON-NLS-1$
						!toggleDialog.getToggleState());
			}
		}
	}

	/**
	 * Extract dataset if exists.
	 * @param hostResourceNode
	 * @return IHostResourceEx
	 * @throws HostServicesException 
	 */
	private static IHostResourceEx getDataset(HostServiceHostResourceNode hostResourceNode) throws HostServicesException {
		IHostResourceEx dataset;
		if (hostResourceNode.getHostResource() instanceof IMemberResourceEx){
			IMemberResourceEx member = (IMemberResourceEx) hostResourceNode.getHostResource();
			IHostEx host = member.getHost();
			member.getDatasetName();
			
			dataset = ((IZOSHostEx) host).getDataset(member.getDatasetName());
		} else {
			dataset = hostResourceNode.getHostResource();
		}
		return dataset;
	}

	/**
	 * Extract dataset name if exists.
	 * @param resourceNode
	 * @return String
	 */
	private static String getDatasetName(HostServiceHostResourceNode resourceNode) {
		String datasetName = null;
		IHostResourceEx hostResource = resourceNode.getHostResource();
		if (hostResource instanceof IMemberResourceEx){
			datasetName = ((IMemberResourceEx) hostResource).getDatasetName();
		} else {
			datasetName = resourceNode.getName();
		}
		return datasetName;
	}

	/**
	 * 
	 * @param openedEditorPart a text editor part
	 * @param line zero based line number to select within the text editor part
	 * @throws BadLocationException if the line number is invalid
	 */
	public static void selectAndReveal(IEditorPart openedEditorPart, int line) throws BadLocationException {
		// getAdapter returns null for editors that are not text editors, and the method then does
		// nothing.
		ITextEditor textEditorPart = openedEditorPart.getAdapter(ITextEditor.class);
		if (textEditorPart != null) {
			IDocument document= textEditorPart.getDocumentProvider().getDocument(textEditorPart.getEditorInput());
			// The line is zero-based. getLineOffset throws BadLocationException when it is past
			// the last line.
			int offset= document.getLineOffset(line);
			textEditorPart.selectAndReveal(offset, 0);
		}
	}

	/**
	 *  Set all persisted properties for local file repository.
	 * @param ifile - the file to set the properties on
	 * @param hostResource - the host resource.
	 * @param dataFile - the file that was downloaded locally.
	 * @param resourceNode - the originating resource node.
	 * @throws CoreException - when one of the file properties cannot be set.
	 */
	public static void setFileProperties(IFile ifile, 
			IHostResourceEx hostResource,
			File dataFile, 
			HostServiceHostResourceNode resourceNode) throws CoreException {
		ifile.setPersistentProperty(ProjectUtilities.createPropertyKey("IsHostResource"), String.valueOf(true)); //$NON-NLS-1$
		
		// CreatedTime holds the downloaded file's modification time in milliseconds, as a decimal
		// string.
		EditorUtilities.setIFilePersistentProperty(ifile, "CreatedTime",  //$NON-NLS-1$
				String.valueOf(dataFile.lastModified()));
		
		// Set the HostResource property, available also as a session property.
		EditorUtilities.setIFileSessionProperty(ifile, "HostResource", hostResource); //$NON-NLS-1$

		// A null node leaves any earlier originating-node property unchanged, because null is
		// never written.
		setHostResourceNodeProperty(ifile, resourceNode);

		// save other host related file properties
		setHostProperties(ifile, hostResource);
		
		// Add the synchronization to date property
		if(ProjectUtilities.hasPersistFileProperty(ifile)){ 
			// SyncToDate is written only for persisted files, and it copies the host's
			// LastChangedDate as it stands at download time.
			String lastChangedDate = hostResource.getProperty("LastChangedDate"); //$NON-NLS-1$
			ifile.setPersistentProperty(ProjectUtilities.createPropertyKey("SyncToDate"),  //$NON-NLS-1$
					lastChangedDate);
		}
		
	}
	
	/**
	 * Set the host resource node as a session property of the workspace repository file.
	 * @param ifile - the workspace repository file.
	 * @param resourceNode - the host resource node.
	 */
	private static void setHostResourceNodeProperty(IFile ifile, HostServiceHostResourceNode resourceNode) {
		// Set the Originating Host Resource Node, if this is available.
		if(resourceNode != null)
			EditorUtilities.setIFileSessionProperty(ifile, HostExplorerIDE.LOCAL_NAME_ORIGINATING_HOST_RESOURCE_TREE_NODE, resourceNode);
		
		return;
	}

	/**
	 *  Set local file repository properties.
	 * @param ifile - the workspace repository file.
	 * @param hostResource - the host resource.
	 * @throws CoreException - when one of the file properties cannot be set.
	 */
	private static void setHostProperties(IFile ifile, IHostResourceEx hostResource) throws CoreException {

		ifile.setPersistentProperty(ProjectUtilities.createPropertyKey("HostResourceURI"),  //$NON-NLS-1$
				hostResource.getHostResourceURI().getHostResourceURIAsString());
					
		ifile.setPersistentProperty(ProjectUtilities.createPropertyKey("HostURI"),  //$NON-NLS-1$
				hostResource.getHost().getHostURI().getHostNameURIAsString());
			
		ifile.setPersistentProperty(ProjectUtilities.createPropertyKey("ProviderName"),  //$NON-NLS-1$
				hostResource.getProviderName());
		
		HostExplorerIDE.setLastChangedDateProperty(ifile, hostResource);
	}
	
	/**
	 * Set the last changed date property on this resource.
	 * 
	 * @param ifile - the resource file.
	 * @param hostResource - the host resource.
	 * @throws CoreException - when the property cannot be set.
	 */
	public static void setLastChangedDateProperty(IFile ifile, 
			IHostResourceEx hostResource) throws CoreException {
		ifile.setPersistentProperty(ProjectUtilities.createPropertyKey("LastChangedDate"),  //$NON-NLS-1$
				hostResource.getProperty("LastChangedDate")); //$NON-NLS-1$
	}

	/**
	 *  Load the resource data while showing a busy indicator.
	 *  Host resource metadata is passed to the provider, except for endevor members.
	 * 
	 * @param window - The Host Services Workbench window to be used to obtain the correct workbench display handle.
	 * @param hostResource - The host resource whose resource data is to be obtained.
	 * @param readOnly - true if resource will be opened in browse mode, false if in edit mode.
	 *
	 * @throws HostServicesException 
	 */

	public static final IHostResourceDataEx 
	busyLoadResourceData(IWorkbenchWindow window, IHostResourceEx hostResource,	boolean readOnly) throws HostServicesException {
			
		Properties properties = new Properties();
		
		// Endevor members are loaded without the serialized metadata, so their provider receives
		// empty properties.
		if(!hostResource.getType()
				.equalsIgnoreCase("endevormember")) { //$NON-NLS-1$
			// serialize the HostResourceMetaData into the Properties object
			HostResourceExMetaData metadata = new HostResourceExMetaData(hostResource);
			metadata.writeTo(properties);
		}
		return busyLoadResourceData(window, hostResource, readOnly, properties);
	
	}
	
	/**
	 * Load the resource data while showing a busy indicator.
	 * 
	 * @param window - The Host Services Workbench window to be used to obtain the correct workbench display handle.
	 * @param hostResource - The host resource whose resource data is to be obtained.
	 * @param readOnly - true if resource will be opened in browse mode, false if in edit mode.
	 * @param providerParmObject - provider specific input parameter block.
	 * 
	 * @return IHostResourceDataEx loadedHostResourceData
	 * @throws HostServicesException
	 * 
	 */
	public static final IHostResourceDataEx 
	busyLoadResourceData(IWorkbenchWindow window, IHostResourceEx hostResource, 
			boolean readOnly, Object providerParmObject) throws HostServicesException {
		
		// This overload always forces an attribute refresh from the host.
		return busyLoadResourceData(window, hostResource, readOnly, providerParmObject, true);
	}

	/**
	 * Load the resource data while showing a busy indicator.
	 * 
	 * @param window - The Host Services Workbench window to be used to obtain the correct workbench display handle.
	 * @param hostResource - The host resource whose resource data is to be obtained.
	 * @param readOnly - true if resource will be opened in browse mode, false if in edit mode.
	 * @param providerParmObject - provider specific input parameter block.
	 * @param forceRefresh - if true will force refresh of the attributes from host,
	 * 						 otherwise use cached attributes.
	 * 
	 * @return IHostResourceDataEx loadedHostResourceData
	 * @throws HostServicesException
	 * 
	 */
	@SuppressWarnings("restriction")
	public static final IHostResourceDataEx 
	busyLoadResourceData(IWorkbenchWindow window, IHostResourceEx hostResource, 
			boolean readOnly, Object providerParmObject, boolean forceRefresh) throws HostServicesException {

		Display display = null;
		// With no window, a null display is passed to BusyIndicator.
		if(window != null) {
			display = window.getShell().getDisplay();
		}
		// One-element arrays let the lambda hand a result and an exception back to the enclosing
		// method, because captured locals must be effectively final.
		final IHostResourceDataEx[] resourceData = new IHostResourceDataEx[1];
		final HostServicesException[] exception = new HostServicesException[1];
		// showWhile runs the lambda synchronously on the calling thread with a busy cursor. The
		// checked exception cannot leave the lambda, so it is captured and rethrown after the
		// indicator is gone.
		BusyIndicator.showWhile(display, () -> {
			try {
				// Attributes are fetched before the data is loaded, so a forceRefresh of true adds
				// a host round trip before every download.
				hostResource.retrieveProperties(forceRefresh);
				resourceData[0] =  hostResource.loadResourceData(readOnly, providerParmObject);
			} catch (HostServicesException ex) {
				exception[0] = ex;
			}
		});			

		if (exception[0] != null) {
			throw exception[0];
		}

		return resourceData[0];
	}
	
	/**
	 *  Get the resource lock while showing a busy indicator.
	 * 
	 * @param window - The Host Services Workbench window to be used to obtain the correct workbench display handle.
	 * @param hostResource - The host resource whose resource lock is to be obtained.
	 *
	 * @throws HostServicesException 
	 */

	public static final IHostServicesResponse 
	busyLockResource(IWorkbenchWindow window, IHostResourceEx hostResource) throws HostServicesException {
			
		Display display = null;
		if(window != null) {
			display = window.getShell().getDisplay();
		}
		final IHostServicesResponse[] response = new IHostServicesResponse[1];
		final HostServicesException[] exception = new HostServicesException[1];
		BusyIndicator.showWhile(display, () -> {
			try {
				response[0] = hostResource.getLock();
			} catch (HostServicesException e) {
				exception[0] = e;
			}
		});
		
		if (exception[0] != null) {
			throw exception[0];
		}

		return response[0];
	}
	
	/**
	 * Get the cached default editor ID.
	 * 
	 * @param resourceURI            - the resourceURI.
	 * @return String                - the default editor. May be null.
	 */
	public static final String getDefaultEditor(String resourceURI){

		String editorID = null;
		
		if (resourceURI != null) {
			editorID = editorIdCache.get(resourceURI);
		}
		
		return editorID;
	}
	
	/**
	 * Set the cached default editor ID.
	 * 
	 * @param resourceURI            - the resourceURI.
	 * @param editorID	             - the editor ID.
	 */
	public static final void setDefaultEditor(String resourceURI, String editorID){
		// Null keys or values are ignored, so an existing entry is never cleared through this
		// method.
		if (resourceURI != null && editorID != null) {
			editorIdCache.put(resourceURI, editorID);
		}
	}

	/**
	 * Generate the resource URI the host resource would have under a new name.
	 * 
	 * @param hostResource - the affected host resource.
	 * @param newResourceName - the new resource name.
	 * @param newDatasetName - the data set name.
	 * 
	 *  @return the new resource URI, or null for unsupported resource types
	 *  
	 * @throws IllegalArgumentException if hostResource or newResourceName is null
	 */
	public static final String generateNewResourceURI(IHostResourceEx hostResource, 
			String newResourceName, String newDatasetName) throws IllegalArgumentException {

		if(hostResource == null){
			throw new IllegalArgumentException(HostExplorerMessages.null_host_resource_argument_exception);
		}
		
		if(newResourceName == null){
			throw new IllegalArgumentException(HostExplorerMessages.null_new_resource_name_argument_exception);
		}
		
		// Any type other than "File" or "PDSMEMBER" returns null.
		String resourceURI = null;
		
		String resourceType = hostResource.getType();
		if ("File".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
			resourceURI = hostResource.getHostResourceURI().toString();
			String hostResourceName = hostResource.getName();
			int len = hostResourceName.length();
			// This assumes the URI ends with the resource name. For "…/dir/old.txt" and the name
			// "old.txt" (7 characters), the last 7 characters are cut, leaving "…/dir/", and then
			// "new.txt" is appended.
			resourceURI = 
				resourceURI.substring(0, resourceURI.length() - len);
			resourceURI = resourceURI + newResourceName;
			
		} else if ("PDSMEMBER".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
			StringBuilder newMemberName = new StringBuilder("("); //$NON-NLS-1$
			newMemberName.append(newResourceName);
			newMemberName.append(")"); //$NON-NLS-1$
			
			resourceURI = hostResource.getHostResourceURI().toString();
			
			// replace the old member name with new member name
			Pattern pattern = Pattern.compile("\\((.+)\\)"); //$NON-NLS-1$
			Matcher  matcher = pattern.matcher(resourceURI);
			// quoteReplacement stops "$" or "\" in a member name from being read as a group
			// reference.
			resourceURI = matcher.replaceAll(Matcher.quoteReplacement(newMemberName.toString()));
			
			// replace the old dataset name with new dataset name
			if (newDatasetName != null) {
				pattern = Pattern.compile("(?<=file:///)(.*?)(?=\\()"); //$NON-NLS-1$
				matcher = pattern.matcher(resourceURI);
				resourceURI = matcher.replaceAll(Matcher.quoteReplacement(newDatasetName));
			}
			

		}
		return resourceURI;

	}
	
	/**
	 * If resourcePath is null then remove the OpenedHostResourceCache for the target host and resourceURI.
	 * Otherwise set the OpenedHostResourceCache mapping for the target host,  resourceURI and resourcePath.
	 * 
	 * NOTE: This is a very simple cache that is not managed.  This causes the cache to grow beyond limit.
	 * 
	 * @param hostURI            - the hostURI.
	 * @param resourceURI        - the resourceURI.
	 * @param resourcePath       - the resource path (can be null to remove mapping).
	 */
	public static final void setOpenedHostResourceCacheMapping(String hostURI, String resourceURI, IPath resourcePath){
		
		if((hostURI != null) && (resourceURI != null)){
			
			OpenedHostResourceCacheKey key = new OpenedHostResourceCacheKey(hostURI, resourceURI);
			
			if(resourcePath == null){// remove mapping
				
				// Removing a key that has no entry does nothing.
				openedHostResourceCache.remove(key);
				
			}
			else
				openedHostResourceCache.put(key, resourcePath);
		}
	}

	/**
	 * Get the resource path associated with the hostURI, resource URI mapping.
	 * 
	 * @param hostURI            - the hostURI.
	 * @param resourceURI        - the resourceURI.
	 * @return IPath             - the resource path. May be null.
	 */
	public static final IPath getOpenedHostResourceCacheMapping(String hostURI, String resourceURI){
		
		IPath result = null;
		
		if((hostURI != null) && (resourceURI != null)) {
			
			OpenedHostResourceCacheKey key = new OpenedHostResourceCacheKey(hostURI, resourceURI);
			
			result = openedHostResourceCache.get(key);
		}
		
		return result;
	}
	
	/**
	 * @param resourceNode the HostServiceHostResourceNode to evaluate
	 * @return true if resourceNode is not null, not remote, and the host resource type is the
	 * 		same as file.
	 */
	public final static boolean isLocalFileResource(HostServiceHostResourceNode resourceNode){
		
		boolean result = false;
		
		if(resourceNode != null){
			result = isLocalFileResource(resourceNode.getHostResource());
		}
		
		return result;
	}
	
	/**
	 * @param hostResource The resource to check
	 * @return true if hostResource is not null, not remote, and the host resource type is the
	 * 		same as file. Otherwise false.
	 */
	public final static boolean isLocalFileResource(IHostResourceEx hostResource){
		
		boolean result = false;
		
		if(hostResource != null){
			IHostEx host = hostResource.getHost();
			if(host != null){
				String hostType = host.getType();
				if("filesystem".equalsIgnoreCase(hostType)){ //$NON-NLS-1$
					String hostName = host.getHostURI().getHost();
					// All three conditions must hold: a "filesystem" host, a host name equal to
					// the local machine's name, and a resource type of "File".
					if(hostName.equals(HostServicesCommonUtilities.getInstance().getLocalHostName())){
						result = "File".equalsIgnoreCase(hostResource.getType()); //$NON-NLS-1$
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Show the out of memory error dialog here.
	 */
	public static final void showOutOfMemoryErrorDialog() {
		
		// Any failure while reporting is swallowed so the dialog can never raise a new error from
		// inside an error handler.
		try {
			String errorMessage = HostExplorerMessages.out_of_memory_error_dialog_message;
			
			logger.error(errorMessage);
			
			Console.getInstance().showError(errorMessage);
			
			MessageDialog dialog =  new MessageDialog(
					Display.getCurrent().getActiveShell(), 
					HostExplorerMessages.out_of_memory_error_dialog_title, 
					ElnetecImages.HOSTEXPLORER_ICON, 
					errorMessage, MessageDialog.ERROR, 
					new String[]{IDialogConstants.OK_LABEL}, 0);
			
			dialog.open();
		} catch(Exception e1){
			//ignore
		}
	}
	
	/**
	 * Show the read timeout error dialog here.
	 */
	public static final void showReadTimeoutDialog() {
		
		// Any failure while reporting is swallowed, as in the out-of-memory dialog.
		try {
			String errorMessage = HostExplorerMessages.read_timeout_error_dialog_message;
			
			logger.error(errorMessage);
			
			Console.getInstance().showError(errorMessage);
			
			MessageDialog dialog =  new MessageDialog(
					Display.getCurrent().getActiveShell(), 
					HostExplorerMessages.read_timeout_error_dialog_title, 
					ElnetecImages.HOSTEXPLORER_ICON, 
					errorMessage, MessageDialog.ERROR, 
					new String[]{IDialogConstants.OK_LABEL}, 0);
			
			dialog.open();
		} catch(Exception e1){
			//ignore
		}
	}
	/**
	 * Both fields must be non-null, because equals and hashCode dereference them. The setter and
	 * getter of the cache build keys only after checking both strings for null.
	 */
	private static class OpenedHostResourceCacheKey {
		private final String hostURI;
		private final String resourceURI;
		
		public OpenedHostResourceCacheKey(String hostURI, String resourceURI) {
			this.hostURI = hostURI;
			this.resourceURI = resourceURI;
		}
		
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof OpenedHostResourceCacheKey) {
				OpenedHostResourceCacheKey key = (OpenedHostResourceCacheKey)obj;
				if(this.hostURI.equals(key.hostURI)) {
					if(this.resourceURI.equals(key.resourceURI))
						return true;
				}
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			int hash = 7;
			// For example, with hostURI hash 2 and resourceURI hash 3: 7*31+2 = 219, then 219*31+3
			// = 6792.
			hash = 31 * hash + hostURI.hashCode();
			hash = 31 * hash + resourceURI.hashCode();
			return hash;
		}
	}
	
	/**
	 * A non-null value identifies the match.
	 */
	public final static class OpenEditorMatch {
		public IEditorReference editorReference = null;
		public IHostResourceEx hostResource = null;
		
		private OpenEditorMatch(IEditorReference editorReference, IHostResourceEx hostResource) {
			this.editorReference = editorReference;
			this.hostResource = hostResource;
		}
	}
	
	/**
	 * Determine if an open editor match exists for the host resource.
	 *  
	 * @param page               - the workbench page.
	 * @param hostResource       - the host resource.
	 * @return OpenEditorMatch   - the match. May be null.
	 */
	public final static OpenEditorMatch findOpenEditorMatch(IWorkbenchPage page, IHostResourceEx hostResource) {
		
		OpenEditorMatch result = null;

		// Local file resources are found through findOpenedEditorPartByURI instead. This search
		// sees only file editor inputs on the given page.
		if(page == null || hostResource == null || HostExplorerIDE.isLocalFileResource(hostResource)) {// nothing to do.
			return result;
		}

		IEditorInput editorInput = null;
		IEditorPart editorPart = null;
		IHostResourceEx editorHostResource = null;
		IHostResourceURI hostResourceURI = hostResource.getHostResourceURI();
		
		IEditorReference[] editorRefs = page.getEditorReferences();
		for (IEditorReference editorRef : editorRefs) {
			
			editorPart = editorRef.getEditor(false);
			
			if (editorPart != null) {
				editorInput = editorPart.getEditorInput();
				
				// default implementation is to treat all inputs as IFile based files that may be modified.
				if (editorInput instanceof FileEditorInput) { 
					
					FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
					
					// extract the source host resource
					editorHostResource = EditorUtilities.obtainHostResource(fileEditorInput);

					// Host URI and resource URI must both match. The match carries the editor's
					// own resource instance, not the one passed in.
					if(editorHostResource != null 
							&& hostResource.getHost().getHostURI().equals(editorHostResource.getHost().getHostURI())
							&& hostResourceURI.equals(editorHostResource.getHostResourceURI())){
						
						result = new OpenEditorMatch(editorRef, editorHostResource);
						return result;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Check all workbench windows for the presence of an opened editor based on the host resource.
	 * 
	 * @param hostResource - the host resource to search for.
	 * @return OpenEditorMatch - the open editor match. May be null if no open editor match exists.
	 */
	public static OpenEditorMatch findOpenEditorMatchInAllWindows(IHostResourceEx hostResource) {
		
		OpenEditorMatch result = null;
		
		// Unlike findOpenEditorMatch, this search covers every window and also host resource
		// editor inputs, which can hold several resources.
		if(hostResource != null && !HostExplorerIDE.isLocalFileResource(hostResource)) {

			List<IEditorReference> editorRefs = WorkbenchUiUtils.getWorkbenchEditorReferences();
			for(IEditorReference editorRef : editorRefs){
				
				result = resourceIsEditted(hostResource, editorRef);
				
				if (result != null) // done
					break;
			}
		}

		return result;
	}

	/**
	 * Is this host resource already opened in a file editor?
	 *  
	 * @param hostResource - the host resource.
	 * @param editorRef - the workbench editor reference.
	 * @return OpenEditorMatch - the open editor match. May be null if no open editor match exists.
	 */
	private static OpenEditorMatch resourceIsEditted(IHostResourceEx hostResource,
			IEditorReference editorRef) {

		OpenEditorMatch result = null;

		IEditorPart editorPart = editorRef.getEditor(false);
		
		if (editorPart != null) {
			
			IEditorInput editorInput = editorPart.getEditorInput();
			
			// if it's a HostResourceEditorInput then we can walk through the list of input host resources
			// looking for a match.  
			if(editorInput instanceof IHostResourceEditorInput){
				
				result = checkHostResourceEditorInput(hostResource, editorRef, 
						(IHostResourceEditorInput)editorInput);
			}
			// default implementation is to treat all inputs as IFile based files that may be modified.
			else if (editorInput instanceof FileEditorInput) { 
				
				result = checkFileEditorInput(hostResource, editorRef, 
						(FileEditorInput)editorInput);
			}
			else {
				result = null;
			}
		} 
		return result;
	}
	/**
	 * Check if we have a file based editor input with a matching host resource.
	 * 
	 * @param hostResource - the host resource to match.
	 * @param editorRef - the editor reference.
	 * @param fileEditorInput - the file based editor input.
	 */
	private static OpenEditorMatch checkFileEditorInput(IHostResourceEx hostResource,
			IEditorReference editorRef, FileEditorInput fileEditorInput) {
		
		OpenEditorMatch result = null;
		
		// extract the source host resource
		IHostResourceEx editorHostResource = 
			EditorUtilities.obtainHostResource(fileEditorInput);

		if(editorHostResource != null && HostExplorerIDE.isHostResourceMatch(hostResource, editorHostResource)){
			result = new OpenEditorMatch(editorRef, editorHostResource);
		}
		return result;
	}

	/**
	 * Check if we have a host resource based editor input with a matching host resource.
	 * 
	 * @param hostResource - the host resource to match.
	 * @param editorRef - the editor reference.
	 * @param editorInput - the host resource editor input.
	 */
	private static OpenEditorMatch checkHostResourceEditorInput(IHostResourceEx hostResource,
			IEditorReference editorRef, IHostResourceEditorInput editorInput) {
		
		OpenEditorMatch result = null;
		
		List<IHostResourceEx> hostResources = editorInput.getHostResources();

		for(IHostResourceEx editorResource : hostResources){
			
			// Matching is on host URI and resource URI, so two resources with the same name on
			// different hosts never match.
			if(HostExplorerIDE.isHostResourceMatch(hostResource, editorResource)){// found a match
				result = new OpenEditorMatch(editorRef, editorResource);
				break;
			}
		}

		return result;
	}

	/**
	 * Are two host resources the same host resource?
	 * 
	 * @param res1 - the first host resource.
	 * @param res2 - the second host resource.
	 */
	private static boolean isHostResourceMatch(IHostResourceEx res1, 
			IHostResourceEx res2) {

		// notice we are comparing the host resource uri, not the name.
		if(res1.getHost().getHostURI().equals(res2.getHost().getHostURI()) 
				&& res1.getHostResourceURI().equals(res2.getHostResourceURI())) 
				return true;
		
		return false;
	}
	
	/**
	 * Check to see if the supplied editor part is a generic editor error part with a OOM exception.
	 * 
	 * @param editorPart - the editor part.
	 * @throws OutOfMemoryError - when editor is the generic editor error part with an exception status of OOM.
	 */
	public static final void checkForOutOfMemoryErrorEditorPart(IEditorPart editorPart) throws OutOfMemoryError {
		
		IStatus errorStatus = null;
		
		if(editorPart instanceof ErrorEditorPart) {

			try {
				// ErrorEditorPart keeps its status in a private field named "error", so the field
				// is read by reflection. If the field is absent or cannot be read, the exception
				// is only logged, errorStatus stays null and nothing is thrown.
				final Field field  = editorPart.getClass().getDeclaredField("error");
				// Making the field accessible is done inside doPrivileged so it runs with this
				// code's own permissions when a security manager is active.
				AccessController.doPrivileged(new PrivilegedAction<Void>() {	
					@Override
					public Void run() {
						field.setAccessible(true);
						return null;
					}
				});
				errorStatus = (IStatus) field.get(editorPart);
			} catch (Exception e) {
				logger.error("Exception in HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(...).", e); //$NON-NLS-1$
			}
		} 
		
		// the status may hold an exception, so if we find the out of memory exception here.
		if(errorStatus != null) {
			Throwable t = errorStatus.getException();
			if(t instanceof OutOfMemoryError) {
				// A fresh OutOfMemoryError is thrown so that callers' catch(OutOfMemoryError)
				// blocks show the out-of-memory dialog. The original status and its stack trace
				// are not attached to it.
				throw new OutOfMemoryError();
			}
		}
	}
	
	/**
	 * @param activePage - the active workbench page.
	 */
	public final static void openZOSFileExtensionMappingEditor(IWorkbenchPage activePage) {
		ZOSFileExtensionMappingsEditorInput editorInput = new ZOSFileExtensionMappingsEditorInput();
		try {
			activePage.openEditor(editorInput, "elnetec.zosFileExtensionMappings.editor"); //$NON-NLS-1$
		} 
		catch(Exception e){
	         MessageDialogs.getInstance().showException(logger, 
	        		UNEXPECTED_EXCEPTION_MSG_ID, null, 
	        		e, HostExplorerMessages.host_explorer_dialog_title, 
					ElnetecImages.HOSTEXPLORER_ICON);
		}
	}
	
	/**
	 * Find an opened ZOSFileExtensionMappingsEditor from the workbench page.
	 *  
	 * @param activePage - the active or current workbench page.
	 * @return ZOSFileExtensionMappingsEditor - return null if no ZOSFileExtensionMappingsEditor editor exists.
	 */
	public static final ZOSFileExtensionMappingsEditor findOpenedZOSFileExtensionMappingsEditor(IWorkbenchPage activePage){
		
		ZOSFileExtensionMappingsEditor zosFileExtensionMappingsEditor = null;
		
		// activePage must not be null. Only the first mappings editor found is returned.
		IEditorReference[] editorRefs = activePage.getEditorReferences();
		for (IEditorReference editorRef : editorRefs) {
			IEditorPart editor = editorRef.getEditor(false);
			if(editor instanceof ZOSFileExtensionMappingsEditor){
				zosFileExtensionMappingsEditor = (ZOSFileExtensionMappingsEditor) editor;
				break;
			}
		}
		return zosFileExtensionMappingsEditor;
	}

	
	/**
	 *  Save the ZOSFileExtensionMappingsEditor while showing a busy indicator.
	 * 
	 * @param editor - The active ZOSFileExtensionMappingsEditor with the user's pending file mapping command changes.
	 *
	 * @throws Exception
	 */

	public static final void 
	busyCursorWhileEditorSave(ZOSFileExtensionMappingsEditor editor) throws Exception {
			
		final Exception[] exception = new Exception[1];
		// Any exception from doSave is rethrown after the busy cursor has been removed.
		BusyIndicator.showWhile(Display.getCurrent(), () -> {
			try {
				editor.doSave(new NullProgressMonitor());
			} catch (Exception e) {
				exception[0] = e;
			}
		});

		if (exception[0] != null) {
			throw exception[0];
		}
	}

	/**
	 * Check for Java Heap Space errors on localhost.
	 * If that's the case then give the user an option to exit to give java more
	 * heap.
	 * 
	 * @param 	hostURI-		Host URI
	 * @param 	exception- 	the exception
	 */
	public static void checkExceptionForJavaHeapSpace(IHostURI hostURI, Exception exception) {
		IHostEx host = null;
		try {
			host = HostManagerEx.getInstance().getHost(hostURI); 
			if (host != null && exception.getMessage().contains("Java heap space") && 
					"http://localhost".equals(host.getServerURI().toString())) { //$NON-NLS-1$

				if(MessageDialogs.getInstance().
						showConfirm(HostExplorerMessages.editor_viewjobspool_msg_outofmemory_exit_question, 
								HostExplorerMessages.host_explorer_dialog_title, 
								ElnetecImages.HOSTEXPLORER_ICON)){
					disconnectAndShutDown(host);
				}
			}
		} catch (HostServicesException e) {
			// ignore. Just looking to see if we're the localhost.
		}
	}
	
	/**
	 * Shut down host explorer.
	 * 
	 * @param host - the host to disconnect.
	 */
	private static void disconnectAndShutDown(IHostEx host) {
		try {
			// A failed disconnect is ignored so the workbench still closes.
			host.disconnect();
		} catch (HostServicesException e) {
			// ignore.
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.close();
	}

	/**
	 *  Reload an editor's contents from the mainframe.
	 *  
	 * @param editor - The active editor with the user's pending changes.
	 * @param hostResource - The hostResourceEx to sync into the editor.
	 * @param activePage - the active workbench page.
	 * @param reloadResource - Always reload the resource if true (bypass lock check)
	 * @param forceRefresh - Force the refresh of the resource's attributes from the host.
	 */
	public static void reloadEditor(IEditorPart editor, IHostResourceEx hostResource, 
									IWorkbenchPage activePage, boolean reloadResource,
									boolean forceRefresh){
		IFile ifile = null;
		Properties providerParamObject = new Properties();
		
		String resourceType = hostResource.getType();
		// DB2 tables, containers, local files and editors outside a Host Services project are left
		// untouched.
		if(resourceType.equalsIgnoreCase("db2table")){ //$NON-NLS-1$
			return;
		}
		
		IProject project = EditorUtilities.getProject(editor);

		if (hostResource.canHaveChildren() || isLocalFileResource(hostResource)){
			return;
		}
		if(!HostExplorerUtilities.isHostServicesProject(project)){
			return;
		} 

		try {	
			
			// Find the resourcePath for the host resource.
			IPath resourcePath = null;
			AbstractProjectNature projectNature = ProjectUtilities.getProjectNature(project);
			if(projectNature != null){

				// With a project nature, the repository path keeps the extension of the file
				// already shown in the editor.
				Path path = new Path(EditorUtilities.getPath(editor));
				resourcePath = projectNature.getProjectRelativeDataFilePath(hostResource, path.getFileExtension());
			} else {
				resourcePath = RepositoryProjectUtil.getProjectRelativeDataFilePath(hostResource);
			}

			if(resourcePath != null) {
				
				ifile = ProjectUtilities.findRepositoryFile(project, resourcePath);
				
				if (ifile != null) {
					
					boolean readOnly = ifile.isReadOnly();
					Object provParamObj = null;
					
					// On a host that supports locks, and without a forced reload, only the lock is
					// taken and the editor contents are not downloaded again.
					if (!reloadResource && isResourceLockSupported(hostResource)) {
						busyLockResource(
								activePage.getWorkbenchWindow(),
								hostResource);
					}
					else {
						
						// The provider receives the project so it can place the data into that
						// project rather than the default repository.
						providerParamObject.put("ProjectObject", project);
						provParamObj = providerParamObject;
				 
						IHostResourceDataEx resourceData = 
								busyLoadResourceData(activePage.getWorkbenchWindow(), hostResource, 
										readOnly, provParamObj, forceRefresh);

						File dataFile = resourceData.getFileData();
						if (dataFile != null) {
							// get the workspace file repository resource
							ifile = ProjectUtilities.findRepositoryFile(project, resourcePath);			
							HostExplorerIDE.setFileProperties(
									ifile, hostResource, dataFile, null);
							
							IHostServicesResponse response = resourceData.getResponse();
							HostExplorerUtilities.persistResponseData(ifile, response);
							setSwitchToEditAllowedProperty(ifile, response, resourceType);
						}
					}
				}
			}
			if (ifile != null) {
				HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(editor);
			} else {
				// Can't find the local file.
				MessageDialogs.getInstance().showError(
						HostExplorerMessages.sync_to_mainframe_cannot_find_local_file, 
						HostExplorerMessages.host_explorer_dialog_title, 
						ElnetecImages.HOSTEXPLORER_ICON);
			}
		} catch (Exception ex) {
			MessageDialogs.getInstance().showException(logger, 
					UNEXPECTED_EXCEPTION_MSG_ID, null, 
					ex,
					HostExplorerMessages.host_explorer_dialog_title, 
					ElnetecImages.HOSTEXPLORER_ICON);
        } catch(OutOfMemoryError e) {
        	showOutOfMemoryErrorDialog();
        }
	}


	/**
	 * Is the supplied resource opened in an editor of the active page?
	 * 
	 * @param resource - the IResource to check
	 * @return true if it is opened, false otherwise.
	 */
	public final static boolean isResourceOpenInEditor(final IResource resource){

		final boolean[] result = new boolean[1];
		
		// syncExec runs the check on the UI thread, so this method can be called from any thread.
		// The array carries the result out of the lambda.
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			IWorkbenchPage page = WorkbenchUiUtils.getActiveWorkbenchWindow().getActivePage();

			if (page == null || resource == null) { // no current page, nothing to do.
				return;
			}

			// iterate over editor references, see if we have a match.
			IEditorReference[] editorRefs = page.getEditorReferences();
			for (IEditorReference editorRef : editorRefs) {
				IEditorPart editorPart = editorRef.getEditor(false);
				if (editorPart != null) {
					IEditorInput editorInput = editorPart.getEditorInput();
					if (editorInput instanceof FileEditorInput) {
						FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
						if (resource.equals(fileEditorInput.getFile())) {
							result[0] = true;
							return;
						}
					}
				}
			}
		});
		return result[0];
	}
	
	/**
	 * Switch opened mainframe resource to edit.
	 * 
	 * @param editor - the editor
	 * @param hostResource - the resource
	 * @param activePage - the active workbench page.
	 * @param reloadResource - Always reload the resource if true (bypass lock check)
	 * 
	 * @return true if file is successfully loaded into the editor, false otherwise.
	 */
	public static boolean switchEditorToEdit(IEditorPart editor, 
			IHostResourceEx hostResource, IWorkbenchPage activePage, boolean reloadResource) {

		boolean successful = false; // assume we failed, let's see if we successfully downloaded into the file.
		IFile ifile = null;
		try {

			ifile = EditorUtilities.getFile(editor);
			if (ifile != null) {

				IProject project = EditorUtilities.getProject(editor);

				IHostServicesResponse response = null;
				if (!reloadResource && isResourceLockSupported(hostResource)) {

					response = busyLockResource(activePage.getWorkbenchWindow(), 
							hostResource);
					// Success is assumed when getLock returns without an exception. The lock
					// response is still shown and persisted below.
					successful = true; // assume we were able to lock it.
				} else {

					Properties providerParmObject = new Properties();

					// pass the project to the provider
					providerParmObject.put("ProjectObject", project); //$NON-NLS-1$
					IHostResourceDataEx resourceData = busyLoadResourceData(activePage.getWorkbenchWindow(), 
							hostResource, false, providerParmObject);

					File dataFile = resourceData.getFileData();
					if (dataFile != null) {
						successful = true; // successfully downloaded resource from host
						// set all of the file property files BEFORE refreshing local
						HostExplorerIDE.setFileProperties(ifile, hostResource, dataFile, null);
						if (reloadResource) {
							// The file is refreshed only on a full reload, because the lock-only
							// path did not change the file on disk.
							ifile.refreshLocal(IResource.DEPTH_ZERO, null);
						}
						response = resourceData.getResponse();
					}
				}
				
				// see if response has anything worth displaying, if so show message dialog
				if(response != null) {
					MessageDialogs.getInstance().showHostServicesResponseMessage(response,
							HostExplorerMessages.edit_resource_message_dialog_title, 
							ElnetecImages.HOSTEXPLORER_ICON);
				}

				// A null response is passed on when no lock was taken and nothing was downloaded.
				HostExplorerUtilities.persistResponseData(ifile, response);
				setSwitchToEditAllowedProperty(ifile, response, hostResource.getType());

			}

			HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(editor);
		} catch (Exception ex) {
			MessageDialogs.getInstance().showException(logger, 
					"hostservices_getlock_unexpected_exception", null, ex,// override default message with our own //$NON-NLS-1$
							HostExplorerMessages.host_explorer_dialog_title, 
							ElnetecImages.HOSTEXPLORER_ICON);
		} catch(OutOfMemoryError e) {
			showOutOfMemoryErrorDialog();
		}
		
		// Editor content info is refreshed only after a lock was taken or data was downloaded.
		if(successful) {
			EditorUtilities.refreshEditorContentInfo(editor);
		}
		
		return successful;
	}
	
	/**
	 * Is resource lock supported by the host of the host resource?
	 * 
	 * @param hostResource - the host resource.
	 * @return true if the host is a z/OS host whose API version supports resource locks, false otherwise.
	 */
	private static boolean isResourceLockSupported(IHostResourceEx hostResource) {

		boolean isCompatibleApi = false;

		IHostEx host = hostResource.getHost();
		if (host instanceof IZOSHostEx) {
			IZOSHostEx zosHost = (IZOSHostEx) host;
			String apiVersion = zosHost.getCSSAPIVersion();
			
			// The host's API version decides, and non-z/OS hosts never support locks.
			isCompatibleApi = HostServicesVersion.isResourceLockSupported(apiVersion);
		}

		return isCompatibleApi;
	}

	/**
	 * Set the user's expected open mode for the currently opened file.
	 * @param ifile - the workbench file.
	 * @param readOnly - true if resource is opened browse mode, false if in edit mode.
	 */
	public static void setUsersExpectedOpenMode(IFile ifile, boolean readOnly) {
		IOpenActionHandler.OpenMode expectedOpenMode;
		if(readOnly){
			expectedOpenMode = IOpenActionHandler.OpenMode.BROWSE;
		}
		else {
			expectedOpenMode = IOpenActionHandler.OpenMode.EDIT;
		}
		EditorUtilities.setIFileSessionProperty(ifile, USER_EXPECTED_OPEN_MODE, 
				expectedOpenMode);
	}

	/**
	 * 
	 * Retrieve the current users expected open mode, either browse or edit.
	 * 
	 * 1. If the user's expected open mode session property is set, it is returned.
	 * 2. Otherwise, if the request comes from the problems view and the file has the persist
	 *    file property, the host explorer default data set open action decides.
	 * 3. Otherwise a read-only file is opened in browse mode.
	 * 
	 * If the user's open mode cannot be determined then default to 'edit'.
	 * 
	 * @param file - the resource file
	 * 
	 * @return IOpenActionHandlers.OpenMode the current users expected open mode.
	 * 
	 */
	public static IOpenActionHandler.OpenMode getUsersExpectedOpenMode(IFile file) {
		
		// Edit is the default. It applies when no session property is set and neither the
		// problems-view rule nor the read-only check chooses browse.
		IOpenActionHandler.OpenMode expectedOpenMode = IOpenActionHandler.OpenMode.EDIT;// default so we know it has been set
		
		if(file == null){
			throw new IllegalArgumentException("file cannot be null");
		}
		Object obj = EditorUtilities.getIFileSessionProperty(file, USER_EXPECTED_OPEN_MODE);
		
		if(obj != null){
			expectedOpenMode = (IOpenActionHandler.OpenMode) obj;
		}
		else {// remotely downloaded and from problems view?
			boolean isFromProblemsView = false;
			IWorkbenchPart activePart = WorkbenchUiUtils.getActivePart();
			if(activePart != null){
				//Get the class object...
				@SuppressWarnings("rawtypes")
				Class partClass = activePart.getClass();
				//Check part name for matches...
				if (partClass.getName().equals(PROBLEMS_VIEW_CLASS_NAME)) {
					isFromProblemsView = true;
				}
			}

			// The preference applies only when the request comes from the problems view and the
			// file is persisted. In all other cases only the file's read-only flag decides.
			if(!isFromProblemsView || ! ProjectUtilities.hasPersistFileProperty(file)){
				if(file.isReadOnly()){
					expectedOpenMode = IOpenActionHandler.OpenMode.BROWSE;
				}
			} else {
				// use the host explorer preference for dataset open default.
				if("Browse".equalsIgnoreCase(HostExplorer.getDefaultDatasetOpenAction())){ //$NON-NLS-1$
					expectedOpenMode = IOpenActionHandler.OpenMode.BROWSE;
				}
			}
		}
		
		return expectedOpenMode;
	}

	/**
	 * Clear out the previous session property that flags whether to open a file in browse or edit mode.
	 * 
	 * @param editorPart - the editor part
	 */
	public static void clearUsersExpectedOpenMode(IEditorPart editorPart) {
		IFile file = EditorUtilities.getFile(editorPart);
		if(file != null){
			EditorUtilities.setIFileSessionProperty(file, USER_EXPECTED_OPEN_MODE, null);
		}
	}

	/**
	 * Set whether or not the resource can be switched to edit.
	 * (False in binaryDataWarning, failedTranslationWarning,
	 * DDIO Member and endevor Member cases)
	 * 
	 * @param ifile - the resource file
	 * @param response - the host services response indicating what happened while loading the resource
	 * @param resourceType - the resource type
	 */
	public static void setSwitchToEditAllowedProperty(IFile ifile, IHostServicesResponse response, String resourceType) {
		// Binary or translation warnings always block switching to edit. Otherwise only DDIO
		// members and Endevor members are blocked.
		if (ZosFileSystemUtilities.hasBinaryDataWarning(response)
				|| ZosFileSystemUtilities.hasFailedTranslationWarning(response)) {
			HostExplorerUtilities.setSwitchToEditAllowed(ifile, false);
		} else {
			HostExplorerUtilities.setSwitchToEditAllowed(ifile, 
					!"DDIOMEMBER".equalsIgnoreCase(resourceType) //$NON-NLS-1$
					&& !"endevormember".equalsIgnoreCase(resourceType)); //$NON-NLS-1$
		}
	}
}
