/*
 * Saves editor contents back to host resources, through plain saves, save-as under a new name, and
 * checks that text encodes into the host code page and fits the record length. save and doSave
 * upload the editor's local work file through the host resource's saveResourceData, retrying on
 * selected host return codes. executeSaveAs shows a dialog and hands off to
 * executeHostResourceSaveAs, which either overwrites the original or creates a new resource and
 * reopens it in a fresh editor. The flows share state through session properties on the IFile
 * ("HostResource", "SaveAs", "saveaserror", "allowsave", "saveerror"), so a running save-as makes
 * save skip its upload, and a failed save-as makes the next save ask first. validateDataOnSave and
 * validateDataOnCommit work out the code page and record length, then pass each line to the nested
 * SaveValidator, which throws a coded exception on the first bad line.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IMemberResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.repository.RepositoryProjectUtil;
import com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.editors.IElnetecEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.SaveResourceAsDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.mainframe.io.HostResourceExMetaData;
import com.elnetec.frameworks.hostservices.resources.api.IResourceAttributeProvider;
import com.elnetec.frameworks.hostservices.resources.api.ResourceApiExtensionManager;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.java.utilities.BidirectionalTextTranslatorBase;
import com.elnetec.java.utilities.EbcdicConverter;
import com.elnetec.java.utilities.ICUCommonUtils;
import com.elnetec.java.utilities.SafeByteBuffer;
import com.elnetec.java.utilities.SafeCharBuffer;
import com.elnetec.java.utilities.exceptions.InvalidShiftPlaceholderException;
import com.elnetec.java.utilities.exceptions.UnsupportedCharsetException;
import com.ibm.icu.charset.CharsetEncoderICU;

import java.io.CharConversionException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.BufferOverflowException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public final class SaveUtils
{			
	/**
	 * Shared by every method here to log host failures and debug details from doSave.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(SaveUtils.class);
	private static final String FORWARD_SLASH			= "/"; //$NON-NLS-1$
	/**
	 * Result of the latest save or doSave, where true means an error. Being static, it holds one
	 * value for all editors. save resets it to false before each run, and doSave writes it from
	 * inside the BusyIndicator runnable that save starts.
	 */
	private static boolean error = false;
	
	private SaveUtils()
	{	// a utility class is not supposed to have a public or default constructor
	}
	
	 /**
     * Indicates whether save-as for a host resource
     * corresponding to a code editor instance is supported or not.
     * @param editorPart editor being acted on
     * @return boolean (true if the save-as on the resource is supported, false otherwise)
     */
    public static final boolean isSaveAsAllowed(final IEditorPart editorPart)
    {   
    	// Starts false, so z/OS file system files fall straight through and never get save-as.
    	boolean isSaveAsAllowed = false;
    	IFile file = EditorUtilities.getFile(editorPart);
    	IEditorInput editorInput = editorPart.getEditorInput();
    	// save-as is not offered for z/OS file system files
        if (!ZosFileSystemUtilities.isZosFileSystemFile(file)) {
        	// A file tied to a host resource is judged by the resource type. Any other file is
        	// judged by whether its editor input maps to an existing workspace file.
        	if(HostExplorerUtilities.isFileAssociatedWithHostResource(file) && HostExplorerUtilities.isHostServicesFile(file)) {
        		isSaveAsAllowed = checkHostExplorerResource(file);
        	} else {
        		isSaveAsAllowed = checkLocalResource(editorInput);
        	}
        }
        
        return isSaveAsAllowed;
    }
    
	
    
	private static boolean checkLocalResource(IEditorInput editorInput) {
		boolean isSaveAsAllowed = false;
		// Only URI-based inputs are considered. The adapter must resolve to an existing resource
		// of type FILE, so a folder, a missing file or an input with no workspace resource gives
		// false.
		if (editorInput instanceof IURIEditorInput) {
			IResource resource = editorInput.getAdapter(IResource.class);
	    	if ((resource != null) && (resource.exists()) && (resource.getType() == IResource.FILE)) {
	    		isSaveAsAllowed = true;
	    	}
		}
		return isSaveAsAllowed;
	}
	
	
	/**
	 * Save as is allowed when the host resource attached to the file
	 * is of one of the following types:
	 *        - Partitioned dataset member 
	 *        - File
	 * @param file
	 * @return boolean
	 */
	private static boolean checkHostExplorerResource(IFile file) {
		boolean isSaveAsAllowed = false;
		// The host resource lives in the "HostResource" session property. If it is absent or of
		// another type, save-as stays disallowed.
		Object obj = EditorUtilities.getIFileSessionProperty(file, "HostResource"); //$NON-NLS-1$
		if(obj instanceof IHostResourceEx) {
			IHostResourceEx hostResource = (IHostResourceEx)obj; 
			String resourceType = hostResource.getType();
			// The match ignores case, so "pdsmember" or "FILE" also qualify. Every other type,
			// sequential datasets included, returns false.
			isSaveAsAllowed = "PDSMEMBER".equalsIgnoreCase(resourceType)  //$NON-NLS-1$
							||
							  "File".equalsIgnoreCase(resourceType);  //$NON-NLS-1$
		}
    	
		return isSaveAsAllowed;
	}
	
	
    /**
     * Shows the save-as dialog for the host resource of the editor and saves it under the new name.
     * @param  editorPart editor to act on
     * @param  progressMonitor progressMonitor to use
     * @return true if the editor's file belongs to a host resource
     */ 
    public static final boolean executeSaveAs(final IEditorPart editorPart,  
    		                                  final IProgressMonitor progressMonitor)    	   	    			
    {
        boolean handled = false;
        IFile iFile = EditorUtilities.getFile(editorPart);
        if (HostExplorerUtilities.isFileAssociatedWithHostResource(iFile) && HostExplorerUtilities.isHostServicesFile(iFile)) {
        	// Set as soon as the file is a host services file, even if the property is missing or
        	// the dialog is cancelled. A true result tells the caller the request was taken care
        	// of here.
        	handled = true;
	        Object obj = EditorUtilities.getIFileSessionProperty(iFile, "HostResource"); //$NON-NLS-1$
			if(obj instanceof IHostResourceEx) {
				IHostResourceEx hostResource = (IHostResourceEx)obj;
				SaveResourceAsDialog dialog = new SaveResourceAsDialog(hostResource);
			    int dialogReturnCode = dialog.open();
			    if (dialogReturnCode == Window.OK) {
			    	String newResourceName = dialog.getNewHostResourceName();
			    	String newDatasetName = dialog.getNewHostDatasetName();
			    	
			    	// Marks the file as in a save-as. isSaveAsFlow reads this flag, and save skips
			    	// its host upload while it is true. executeHostResourceSaveAs sets it back to
			    	// false on the same-location path and on failure.
			    	EditorUtilities.setIFileSessionProperty(iFile, "SaveAs", Boolean.TRUE); //$NON-NLS-1$
			    	HostServiceHostResourceNode originatingNode = null;
			    	// The tree node the file was opened from is copied onto the new file later, so
			    	// the new file keeps its link to the explorer node.
			    	Object treeNode = EditorUtilities.getIFileSessionProperty(iFile, "OriginatingHostResourceTreeNode"); //$NON-NLS-1$
			    	if (treeNode instanceof HostServiceHostResourceNode) {
			    		originatingNode = ((HostServiceHostResourceNode)treeNode);
			    	}
			    	executeHostResourceSaveAs(editorPart, progressMonitor, hostResource, newResourceName, newDatasetName, iFile, originatingNode);
			    } 
			}
        }
        return handled; 
    }
	
	/**
     * Call saveResourceDataAs() to populate the target dataset.
     * @param  editorPart editor to act on
     * @param  progressMonitor progressMonitor to use
     */ 
    private static final void executeHostResourceSaveAs(IEditorPart editorPart, IProgressMonitor progressMonitor, IHostResourceEx hostResource,
    		String newResourceName, String newDatasetName, IFile iFile, HostServiceHostResourceNode originatingNode)  {

    	// Cleared only when a path runs to the end of the inner try. A missing work file or any
    	// exception leaves it true, and the finally block then restores the error state.
    	boolean saveAsError = true;
    	// Read before updateIFile saves the editor, so a later failure knows whether there were
    	// unsaved changes to mark dirty again.
    	boolean enteredDirty = EditorUtilities.isDirty(editorPart);
    	File localFile = null;
    	File temporaryFile = null;
    	// Clears any error recorded by an earlier save-as on this file before this attempt starts.
    	EditorUtilities.setIFileSessionProperty(iFile, "saveaserror", "false");   //$NON-NLS-1$ //$NON-NLS-2$
        try {
        	// A null URI means the new name could not be turned into a host resource URI. The else
        	// branch then reports the name in an error dialog.
        	String newResourceURI = HostExplorerIDE.generateNewResourceURI(hostResource, newResourceName, newDatasetName);
        	if (newResourceURI != null)
        	{	
				IHostResourceEx newHostResource = null;
				// Becomes false only when the new file is opened writable, so the new editor keeps
				// the new resource's data. In every other case the finally block releases it.
				boolean releaseNewResource = true;

				try {
					// The local work file backs the upload. If it does not exist, nothing is saved
					// and saveAsError stays true.
					localFile = new File(iFile.getLocation().toOSString());
					if (localFile != null && localFile.exists()) {				
					
						IWorkbenchWindow window = editorPart.getSite().getWorkbenchWindow();

			        	//check if the saveAs location is the same as the original location. If it's not then let the 
			        	//backend complete the saveAs process using the saveAs resource API. If it is then 
			        	//set the dirty flag to false and call the api to copy the temp project r/w work file to the
						//host.
			        	if (newResourceName.equals(hostResource.getName()) && localFile.getPath().contains("\\" + newDatasetName + "\\")) {                   
			        		// Same location is detected when the resource name is unchanged and
			        		// the new dataset name appears as a backslash-delimited folder in the
			        		// local path, e.g. a path containing \MY.DATA\ with the same member
			        		// name.
			        		String message = HostExplorerMessages.bind(HostExplorerMessages.saveas_name_the_same, newResourceName);
			            	boolean replaceOriginal = MessageDialogs.getInstance().showQuestion(message,
			        				                   HostExplorerMessages.save_resource_as_dialog_shell_title, ElnetecImages.HOSTEXPLORER_ICON);
			        		// If the user declines, the original is left untouched. saveAsError
			        		// still ends false after the if, so no error state is recorded.
			        		if (replaceOriginal) {
			        			//save the d/a of the script to the temp file so that the host file can later be updated with what is in the temp file
			        			updateIFile(editorPart, progressMonitor);

			        			// Writes the work file back to the original resource and passes
			        			// the file's read-only flag through.
			        			hostResource.saveResourceData(localFile, iFile.isReadOnly());
			        			saveAsError = false;
			        			EditorUtilities.setDirty(false, editorPart);
			        		}
			        		EditorUtilities.setIFileSessionProperty(iFile, "SaveAs", Boolean.FALSE); //$NON-NLS-1$
			        	} else {
                            IPath newResourcePath = null;

                            // if the file was opened with a persistent lock, we will keep the lock on the original file
                            // save the current document text to a temporary file
			        		if (ProjectUtilities.hasPersistFileProperty(iFile) && editorPart instanceof ITextEditor) {
			        			ITextEditor textEditor = (ITextEditor) editorPart;
								IDocument doc = textEditor.getDocumentProvider().getDocument(editorPart.getEditorInput());
								String docText = doc.get();
								
								// A millisecond timestamp as prefix plus the original file name as
								// suffix names the temporary file, which File.createTempFile
								// places in the default temp directory.
								String tempFileName = String.valueOf(System.currentTimeMillis());
			        			temporaryFile = File.createTempFile(tempFileName, localFile.getName());
			        			// The live document text is written as UTF-8 and localFile is
			        			// pointed at this copy. The upload then sends the current editor
			        			// text while the locked work file is left as it is. The finally
			        			// block deletes the copy.
			        			Writer fw = new OutputStreamWriter(new FileOutputStream(temporaryFile), StandardCharsets.UTF_8);
			        			fw.write(docText);
			        			fw.close();
			        			localFile = temporaryFile;
			        		} else {
								//save the d/a of the script to the temp file so that the host file can later be updated with what is in the temp file
								updateIFile(editorPart, progressMonitor);
			        		}
							// Runs the upload under a busy cursor. A HostServicesException raised
							// inside is rethrown here and handled by the first catch below.
							newHostResource = busySaveResourceDataAs(window, hostResource, localFile, newResourceURI, newResourceName);

							// associate the new file with the file system
							IProject project = EditorUtilities.getProject(editorPart);
							// If the project has a nature, the nature maps the new resource to a
							// project-relative data path. Otherwise the repository helper computes
							// the path.
							AbstractProjectNature projectNature = ProjectUtilities.getProjectNature(project);
							if(projectNature != null) {
								newResourcePath = projectNature.getProjectRelativeDataFilePath(newHostResource);
							} else {
								newResourcePath = RepositoryProjectUtil.getProjectRelativeDataFilePath(newHostResource);
							}
							// If the new file is not found in the project, the old editor stays
							// open on the original, the new resource's data is released, and
							// save-as still counts as successful.
							IFile newFile = ProjectUtilities.findRepositoryFile(project, newResourcePath);
							
							if (newFile != null) {
							     // Copies onto the new file the properties that mark an IFile as a
							     // host resource: the resource itself, CreatedTime taken from its
							     // current modification time, and the IsHostResource flag. Later
							     // saves and isSaveNecessary then treat it like a file opened from
							     // the host.
							     EditorUtilities.setIFileSessionProperty(newFile, "HostResource", newHostResource); //$NON-NLS-1$
							     EditorUtilities.setIFilePersistentProperty(newFile, "CreatedTime", String.valueOf(new File(newFile.getLocation().toOSString()).lastModified())); //$NON-NLS-1$
							     newFile.setPersistentProperty(ProjectUtilities.createPropertyKey("IsHostResource"), String.valueOf(true)); //$NON-NLS-1$
							     if (originatingNode != null) {
								     EditorUtilities.setIFileSessionProperty(newFile, "OriginatingHostResourceTreeNode", originatingNode); //$NON-NLS-1$						    	 
							     }
							     
							     // For a member, the parent dataset node in the explorer is
							     // refreshed so the new member shows up.
							     if (newHostResource instanceof IMemberResourceEx) {
							    	 refreshParentNode((IMemberResourceEx)newHostResource);
							     }
							     

							     IWorkbenchPage activePage = window.getActivePage();
							     
								//close the old editor tab and open the new one...
								activePage.closeEditor(editorPart, false);
								String editorId = editorPart.getEditorSite().getId();
								
								//open the new resource in a tab with the same type as the old tab
								IEditorPart openedEditorPart = activePage.openEditor(new FileEditorInput(newFile), editorId);
								HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(openedEditorPart);
								
								if (!newFile.isReadOnly()) {
								    releaseNewResource = false;
								}

								// Set default editor in map
								HostExplorerIDE.setDefaultEditor(newResourceURI, editorId);

								// set up the host resource cache mapping
								HostExplorerIDE.setOpenedHostResourceCacheMapping(newHostResource.getHost()
									.getHostURI().getIPAddressURIAsString(), newHostResource.getHostResourceURI()
									.toString(), newResourcePath);
							}
						}
						saveAsError = false;
					}
				} catch (HostServicesException e) {
					logger.error("A HostServicesException has occurred while trying to execute the 'Save As' logic.", e); //$NON-NLS-1$
					MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				} catch (Exception e) {
					MessageDialogs.getInstance().showException(logger, HostExplorerMessages.hostservices_resource_save_as_exception, null, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				} catch (OutOfMemoryError e) {
					HostExplorerIDE.showOutOfMemoryErrorDialog();
				} finally {
					// Releases the new resource's data unless a writable editor took it over. A
					// failed release is ignored so that the remaining cleanup still runs.
					if(newHostResource != null && releaseNewResource){
						try{
							newHostResource.releaseResourceData();
						} catch(HostServicesException e) {
							//ignore
						}
					}

					// On failure the SaveAs flag is cleared so that normal saves work again. If
					// the editor had unsaved changes, the error and the target name are recorded
					// for isSaveAfterSaveAsError, and the editor is marked dirty again.
					if (saveAsError) {
						EditorUtilities.setIFileSessionProperty(iFile, "SaveAs", Boolean.FALSE); //$NON-NLS-1$
						if (enteredDirty) {
							EditorUtilities.setIFileSessionProperty(iFile, "saveaserror", "true"); //$NON-NLS-1$ //$NON-NLS-2$
							EditorUtilities.setIFileSessionProperty(iFile, "saveaserrorfilename", newResourceName); //$NON-NLS-1$
							EditorUtilities.setDirty(true, editorPart);
						}
					}
					// The temporary copy is removed whatever the outcome. Any exception from the
					// delete is swallowed.
					if (temporaryFile != null) {
						try {
							temporaryFile.delete();
						} catch (Exception e) {
						}
					}

				}

			} else {
				String[] args = {newResourceName};
				// The message key is passed as a string, with the rejected new name as its only
				// argument.
				MessageDialogs.getInstance().showError(logger, "hostservices_resource_generate_uri_exception", args, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// Catches whatever is thrown outside the inner try, such as a failure while generating
			// the new URI.
			MessageDialogs.getInstance().showException(logger, HostExplorerMessages.hostservices_resource_save_editor_exception, null, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
	}

	/**
	 * Looks only under the host's "categoryZOSFiles" filters for a dataset node whose name matches
	 * the member's dataset, ignoring case. It refreshes the first match and returns, so the same
	 * dataset listed under a second filter is not refreshed.
	 */
	private static void refreshParentNode(IMemberResourceEx memberResource) {
		String parentDatasetName = memberResource.getDatasetName();
		HostServiceHostNode host = HostExplorerManager.getManager().getHostNode(memberResource.getHostURI());
		List<IHostExplorerTreeNode> filterNodes = host.getFilters("categoryZOSFiles"); //$NON-NLS-1$
		for (IHostExplorerTreeNode filter : filterNodes ) {
			List<IHostExplorerTreeNode> datasets = getDatasetNodes(filter);
	    	for (IHostExplorerTreeNode dataSetChildNode : datasets ) {
	    		String datasetName = dataSetChildNode.getName();
	    		if (parentDatasetName.equalsIgnoreCase(datasetName)) {
	    			dataSetChildNode.refresh(true);
	    			return;
	    		}
	    	}
		}
	}
	
    /**
     * Returns the list of children for a node
     * @param filterNode
     * @return List of dataset children nodes for a filter
     */
    private static List<IHostExplorerTreeNode> getDatasetNodes(IHostExplorerTreeNode filterNode)
    {
		// Children are fetched only when the node reports at least one. A null result becomes an
		// empty list, so callers can loop without null checks.
		List<IHostExplorerTreeNode> datasetNodes = null;
		if (filterNode.getNumberChildren() > 0)
	        datasetNodes = filterNode.getChildren();
		if (datasetNodes == null)
    		datasetNodes = new ArrayList<>();
		return datasetNodes;
    }

	/**
	 * Saves the data to the temporary r/w workfile.
	 * 
	 * @param editorPart		editor 
	 * @param progressMonitor	progress monitor
	 */
	private static void updateIFile(IEditorPart editorPart, IProgressMonitor progressMonitor) {
		// Saves only when the editor is dirty, so a clean editor does not write its file or run
		// its save logic again.
		if (editorPart.isDirty()) {
			editorPart.doSave(progressMonitor);	
		}
	}
	
	private static final IHostResourceEx busySaveResourceDataAs(IWorkbenchWindow window, 
			final IHostResourceEx srcHostResource, 	final File resourceFile, final String newResourceURI, final String newResourceName)
			throws HostServicesException
	{
		// One-element arrays let the anonymous Runnable hand back its result and exception,
		// because captured locals must be effectively final. BusyIndicator.showWhile runs the
		// runnable on the calling thread before returning, so both slots are filled when it
		// returns.
		final IHostResourceEx[] hostResource = new IHostResourceEx[1];
		final HostServicesException[] exception = new HostServicesException[1];

		BusyIndicator.showWhile(window.getShell().getDisplay(),	new Runnable() {
			public void run() {
				try {
					hostResource[0] = srcHostResource.saveResourceDataAs(resourceFile, newResourceURI, newResourceName);
					
				} catch (HostServicesException e) {  
					exception[0] = e;
				}
			}
		});
		// Rethrows outside the runnable, because Runnable.run cannot declare the checked
		// exception, and the caller needs it.
		if (exception[0] != null) {
			throw exception[0];
		}		
		return hostResource[0];
	}
	
	public static final void refreshLocalHostNode() {
		// Delegates to the explorer manager, which refreshes its local file system host node.
		HostExplorerManager.getManager().refreshLocalFileSystemHostNode();
	}
	
	/**
	 * This method will check the data in the IFile and make sure it is valid for committing. This will also check to see if it 
	 * is binary data and, if so, make sure it is valid for transfer.
	 * @param file the IFile containing the data to be checked.
	 * @param hostResource the host resource associated with the IFile..
	 * @throws HostServicesCoreException some data was invalid. Details are in the exception message.
	 * @throws UnsupportedCharsetException the charset of the host resource was unsupported.
	 */	
    public static final void validateDataOnCommit(IFile file, IHostResourceEx hostResource) throws HostServicesCoreException, UnsupportedCharsetException {
    	// The code page stays null unless the host is a z/OS host, and a null code page skips
    	// validation entirely.
    	String codePage = null;
    	int recordLength = hostResource.getRecordLength();
    	String resourceType = hostResource.getType();
		// On commit, binary transfer depends on the host API version and the dataset metadata. The
		// save path instead asks the resource's attribute provider.
		boolean usesBinaryTransfer = commitUsesBinaryTransfer( hostResource);
		
    	IHostEx host = hostResource.getHost();
		if (host instanceof IZOSHostEx) {
			IZOSHostEx zosHost = (IZOSHostEx)host;
			codePage = zosHost.getCodePage();
			// For a ZFSFile, a non-blank ZFSCcsid property other than 65535 replaces the host code
			// page. Record length becomes Integer.MAX_VALUE, so the length check can never fail.
			if ("ZFSFile".equals(resourceType)){ //$NON-NLS-1$
				String ccsid = hostResource.getProperty("ZFSCcsid");
				if (StringUtils.isNotBlank(ccsid) && !StringUtils.equals("65535", ccsid)){
					codePage = ccsid;
				}
				recordLength = Integer.MAX_VALUE;
			} else {
				// A member that reports no record length (-1) takes its dataset's. With no dataset
				// it stays -1, and the check at the end skips validation.
				if (recordLength == -1 && hostResource instanceof IPartitionedDatasetMemberEx) {
					IPartitionedDatasetMemberEx member = (IPartitionedDatasetMemberEx) hostResource;
					IDatasetResourceEx dataset = member.getDataset();
		            if (dataset != null) {
		            	recordLength = dataset.getRecordLength();
		            }
				}
			}
		}
		
		// Validation needs a non-blank code page and a record length of 0 or more. For example, a
		// member whose dataset has record length 80 checks each line against 80 encoded bytes.
		if (StringUtils.isNotBlank(codePage) && recordLength > -1) {
			SaveValidator validator = new SaveValidator();
			validator.doValidationOnCommit(file, codePage, recordLength, usesBinaryTransfer);
		}
    }
    
    /**
     * Validates the editor's data against the code page and record length of its host resource.
     * @param textEditor
     * @throws HostServicesException 
     * @throws UnsupportedCharsetException 
     */
    public static final void validateDataOnSave(ITextEditor textEditor) throws HostServicesException, UnsupportedCharsetException {
		IFile resourceFile = null;
    	IEditorInput editorInput = textEditor.getEditorInput();
		// Only FileEditorInput editors are checked. Any other input returns without validation.
		if (editorInput instanceof FileEditorInput) {                    
			FileEditorInput fileEditorInput = (FileEditorInput)editorInput;
        	try {
        		resourceFile = fileEditorInput.getFile();
        		// Saving is allowed by default before validation. The value becomes "false" only
        		// when validation fails, and doSave reads it as a String through
        		// Boolean.parseBoolean.
        		EditorUtilities.setIFileSessionProperty(resourceFile, "allowsave", "true"); //$NON-NLS-1$ //$NON-NLS-2$

        		String codePage = null;
        		int recordLength = -1;
        		boolean usesBinaryTransfer = false;
        		IHostResourceEx hostResource = EditorUtilities.getHostResource(resourceFile);
				// With a host resource, the values come from it and its host, as in
				// validateDataOnCommit. Without one, they come from properties stored on the file,
				// and record length defaults to -1.
				if (hostResource != null) {
	        		recordLength = hostResource.getRecordLength();
	        		String resourceType = hostResource.getType();
	        		
	        		usesBinaryTransfer = saveUsesBinaryTransfer(resourceFile, resourceType);
	        		
	    			IHostEx host = hostResource.getHost();
	    			if (host instanceof IZOSHostEx) {
	    				IZOSHostEx zosHost = (IZOSHostEx)host;
	    				codePage = zosHost.getCodePage();
	    				if ("ZFSFile".equals(resourceType)){ //$NON-NLS-1$
	    					String ccsid = hostResource.getProperty("ZFSCcsid");
	    					if (StringUtils.isNotBlank(ccsid) && !StringUtils.equals("65535", ccsid)){
	    						codePage = ccsid;
	    					}
	    					recordLength = Integer.MAX_VALUE;
	    				} else {
	    					if (recordLength == -1 && hostResource instanceof IPartitionedDatasetMemberEx) {
	    						IPartitionedDatasetMemberEx member = (IPartitionedDatasetMemberEx) hostResource;
	    						IDatasetResourceEx dataset = member.getDataset();
	    			            if (dataset != null) {
	    			            	recordLength = dataset.getRecordLength();
	    			            }
	    					}
	    				}
	    			}
				} else {
					// Properties saved on the file stand in for the resource. If hostCodePage is
					// blank or recordLength is missing, validation is skipped.
					codePage = ResourcePropertyManager.getStringProperty(resourceFile, "hostCodePage"); //$NON-NLS-1$
					recordLength = ResourcePropertyManager.getIntProperty(resourceFile, "recordLength", -1); //$NON-NLS-1$
	        		String resourceType = ResourcePropertyManager.getStringProperty(resourceFile, "resourceType"); //$NON-NLS-1$
	        		
	        		usesBinaryTransfer = saveUsesBinaryTransfer(resourceFile, resourceType);
				}
				
				if (StringUtils.isNotBlank(codePage) && recordLength > -1) {
					SaveValidator validator = new SaveValidator();
					validator.doValidationOnSave(textEditor, codePage, recordLength, usesBinaryTransfer);
				}
				
        	} catch (CoreException e) {
				//a file must have been open for this to be called so just ignore this error.
        	} catch (HostServicesCoreException e) {
        		// Marks the file as not saveable, so doSave skips the upload for framework
        		// editors. The failure is then rethrown wrapped as a HostServicesException.
        		EditorUtilities.setIFileSessionProperty(resourceFile, "allowsave", "false"); //$NON-NLS-1$ //$NON-NLS-2$
        		throw HostServicesException.createInstance(e);
			}
		}		
    }
    
    /**
     * True when the resource's registered attribute provider supports binary download, or when the
     * type is ZFSFile. A null resource gives false.
     */
    private static boolean saveUsesBinaryTransfer(IResource resource, String resourceType)
    {
		boolean willUseBinaryTransfer = false;
		if (resource != null) {
			IResourceAttributeProvider provider = ResourceApiExtensionManager.getInstance().getAttributeProvider(resource);
			if (provider != null) {
				willUseBinaryTransfer = provider.resourceSupportsBinaryDownload(resource);
			}
			
			// USS files will always use binary transfer
			if (!willUseBinaryTransfer) {
				willUseBinaryTransfer = "ZFSFile".equals(resourceType); //$NON-NLS-1$
			}
		}
    	return willUseBinaryTransfer;
    }
    
    /**
     * Only sequential datasets and PDS members on a z/OS host qualify. Even then, the host's CSS
     * API version must support binary transfer and the metadata must allow it.
     */
    private static boolean commitUsesBinaryTransfer(IHostResourceEx hostResource)
    {
		boolean willUseBinaryTransfer = false;
		if (hostResource instanceof ISequentialDatasetEx || hostResource instanceof IPartitionedDatasetMemberEx) {
			IHostEx host = hostResource.getHost();
			if (host instanceof IZOSHostEx) {
				IZOSHostEx zosHost = (IZOSHostEx)host;
				String cssApiVersion = zosHost.getCSSAPIVersion();
				DataSetMetaData dataSetMetadata = new HostResourceExMetaData(hostResource);
				willUseBinaryTransfer = (HostServicesVersion.isBinaryTransferSupported(cssApiVersion) && dataSetMetadata.canUseBinaryTransfer());
			}
		}
    	return willUseBinaryTransfer;
    }
    
    /**
     * Validates that data in the specified document contains characters that
     * can be correctly encoded in the specified code page.  If the document contains 
     * a character that cannot be encoded, a exception is thrown.
     */
    private static class SaveValidator
    {
    	/**
    	 * Formats dataset and member names as dataset(member) for commit error messages.
    	 */
    	private static final String FILE_LOCATION_FORMAT = "%s(%s)";

    	/**
    	 * Created anew for each validation run from the target code page, with fallback mappings
    	 * enabled.
    	 */
    	private CharsetEncoderICU encoder;	
    	private String codePage;
    	private int recordLength;
    	private boolean usesBinaryTransfer;
    	/**
    	 * Set by validateBytes to the index within the line of the first unmappable character, so
    	 * the save path can select just that character.
    	 */
    	private int selectionStrOffset;
    	/**
    	 * Set to the offending byte in xHH form just before a CharConversionException is thrown,
    	 * for use in the message.
    	 */
    	private String binaryDataInHexForm;
    	/**
    	 * True for double-byte code pages. It turns on placeholder handling and lets two control
    	 * bytes through the binary-byte check.
    	 */
    	private boolean isDBCSValidation;
    	
    	/**
    	 * Stores the settings used by validateBytes, then checks the document line by line in
    	 * order. The first failing line is selected in the editor and a coded exception is thrown,
    	 * so later lines are not checked.
    	 */
    	public void doValidationOnSave(ITextEditor textEditor, String codePage, int recordLength, boolean usesBinaryTransfer) throws HostServicesCoreException, UnsupportedCharsetException
		{		      				      
    		this.codePage = codePage;
    		this.recordLength = recordLength;
    		this.usesBinaryTransfer = usesBinaryTransfer;
    		this.isDBCSValidation = ICUCommonUtils.isDoubleByteCodePage(codePage);
    		
    		Charset ebcdicCharset = ICUCommonUtils.getIbmCharset(codePage);
    		encoder = (CharsetEncoderICU) ebcdicCharset.newEncoder();
    		encoder.setFallbackUsed(true);

    		IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());      
    		int currentLine = 0;
    		int numberOfLines = document.getNumberOfLines();
    		for (int i = 0; i < numberOfLines; i++)
    		{          
    			// currentLine is the 1-based number shown in messages, while i is the 0-based
    			// document line.
    			currentLine++;
    			IRegion lineInfo = null;
    			String lineText = null;
    			try {
	    			// The text leaves out the line delimiter, so delimiters are neither encoded
	    			// nor counted against the record length. A BadLocationException leaves
	    			// lineText null, and the line is skipped.
	    			lineInfo = document.getLineInformation(i);
	    			lineText = document.get(lineInfo.getOffset(), lineInfo.getLength());
    			} catch (BadLocationException e) {
    				// just continue trying to validate each line.
    			}
    			
    			if (lineText != null) {
	    			try {
	    				validateBytes(lineText);
	    			} catch (CharacterCodingException e) {
	    				// Selects just the unmappable character: the line offset plus its index in
	    				// the line.
	    				textEditor.selectAndReveal(lineInfo.getOffset() + selectionStrOffset, 1);
	    				String[] args = {textEditor.getTitle(), String.valueOf(currentLine), codePage, "saved"};
	    				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_savedata", args); //$NON-NLS-1$
	    			} catch (InvalidShiftPlaceholderException e) {
	    				// Placeholder errors select the whole line, since no single character
	    				// position is recorded for them.
	    				textEditor.selectAndReveal(lineInfo.getOffset(), lineInfo.getLength());
	    				String[] args = {textEditor.getTitle(), String.valueOf(currentLine), "saved"};
	    				throw HostServicesCoreUtilities.createHostServicesCoreException(1, "hostservices_invalid_placeholders", args); //$NON-NLS-1$
					} catch (BufferOverflowException e) {
						// For a line that is too long, the caret is placed at the end of the line
						// with nothing selected.
						textEditor.selectAndReveal(lineInfo.getOffset() + lineInfo.getLength(), 0);
	    				String[] args = {textEditor.getTitle(), String.valueOf(currentLine), String.valueOf(recordLength), "saved"};
	    				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_record_length", args); //$NON-NLS-1$
					} catch (CharConversionException e) {
						// Disallowed bytes select the whole line, and the message carries the byte
						// in hex.
						textEditor.selectAndReveal(lineInfo.getOffset(), lineInfo.getLength());
	    				String[] args = {textEditor.getTitle(), binaryDataInHexForm, String.valueOf(currentLine), "saved"};
	    				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_binarydata", args); //$NON-NLS-1$
					}
    			}
    		}		      		
		}

    	/**
    	 * Checks the file on disk rather than the editor document and reads it as UTF-8. Errors
    	 * name the resource as dataset(member) instead of selecting text.
    	 */
    	public void doValidationOnCommit(IFile file, String codePage, int recordLength, boolean usesBinaryTransfer) throws HostServicesCoreException, UnsupportedCharsetException
		{		      				      
    		this.codePage = codePage;
    		this.recordLength = recordLength;
    		this.usesBinaryTransfer = usesBinaryTransfer;
    		this.isDBCSValidation = ICUCommonUtils.isDoubleByteCodePage(codePage);
    		
    		Charset ebcdicCharset = ICUCommonUtils.getIbmCharset(codePage);
    		encoder = (CharsetEncoderICU) ebcdicCharset.newEncoder();
    		encoder.setFallbackUsed(true);

    		File sourceFile = new File(file.getLocation().toOSString());
    		int currentLine = 0;
    		// try-with-resources closes the Scanner whichever exception ends the block.
    		try (Scanner input = new Scanner(sourceFile, "UTF-8")){
    			// get the line text
    			String lineText = null;
    			
    			try {
	    			// hasNext looks for a further token, so trailing lines holding only whitespace
	    			// are not read. nextLine returns each line without its terminator.
	    			while (input.hasNext()) {
	    				currentLine++;
	    				lineText = input.nextLine();
	
	    				if (lineText != null) {
	    					validateBytes(lineText);
	    				}
	    			}	      		
		    	} catch (CharacterCodingException e) {
	    			String datasetName = DataFilePathUtils.getParentDataSetName(file);
	    			String memberName = DataFilePathUtils.getHostResourceName(file);
	    			String fileLocation = String.format(FILE_LOCATION_FORMAT, datasetName, memberName );
					String[] args = {fileLocation, String.valueOf(currentLine), codePage, "committed"};
					throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_savedata", args); //$NON-NLS-1$
				} catch (InvalidShiftPlaceholderException e) {
		   			String datasetName = DataFilePathUtils.getParentDataSetName(file);
	    			String memberName = DataFilePathUtils.getHostResourceName(file);
	    			String fileLocation = String.format(FILE_LOCATION_FORMAT, datasetName, memberName );
					String[] args = {fileLocation, String.valueOf(currentLine), "committed"};
					throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_placeholders", args); //$NON-NLS-1$
	  			} catch (BufferOverflowException e) {
		   			String datasetName = DataFilePathUtils.getParentDataSetName(file);
	    			String memberName = DataFilePathUtils.getHostResourceName(file);
	    			String fileLocation = String.format(FILE_LOCATION_FORMAT, datasetName, memberName );
					String[] args = {fileLocation, String.valueOf(currentLine), String.valueOf(recordLength), "committed"};
					throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_record_length", args); //$NON-NLS-1$
	  			} catch (CharConversionException e) {
		   			String datasetName = DataFilePathUtils.getParentDataSetName(file);
	    			String memberName = DataFilePathUtils.getHostResourceName(file);
	    			String fileLocation = String.format(FILE_LOCATION_FORMAT, datasetName, memberName );
					String[] args = {fileLocation, binaryDataInHexForm, String.valueOf(currentLine), "committed"};
					throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_binarydata", args); //$NON-NLS-1$
				}      			
            } catch (FileNotFoundException e) {
            	// may be acceptable if commit and local copy has aged off.
            }
		}

		
		/**
		 * Encodes one line into the target code page and throws a different exception for each
		 * failure kind: unmappable character, bad placeholder, record overflow or disallowed byte.
		 */
		private final void validateBytes(String utfData) throws CharacterCodingException, InvalidShiftPlaceholderException, CharConversionException {
			// Left-to-right marks are tolerated only for code pages that the bidirectional
			// translator applies to.
			boolean allowLeftToRightMarks = BidirectionalTextTranslatorBase.shouldTranslate(codePage);
			SafeCharBuffer utfCharBuffer = SafeCharBuffer.wrap(utfData);
			
			int maxBytesPerChar = ICUCommonUtils.getMaxBytesPerChar(encoder, false);
			// Sized for the worst case of every char taking the maximum bytes, plus one. For
			// example, a 10-char line in a code page with at most 2 bytes per char gets a 21-byte
			// buffer.
			int outputBufferLength = utfCharBuffer.length() * maxBytesPerChar + 1;
	        SafeByteBuffer outputByteBuffer = SafeByteBuffer.allocate(outputBufferLength);

	        CoderResult result;
	        // Encoding stops at each unmappable result. The code takes the char just before the
	        // buffer position as the culprit, handles it, and encodes the rest until a pass ends
	        // without an unmappable result.
	        do
	        {
	        	result = encoder.encode(utfCharBuffer.getCharBuffer(), outputByteBuffer.getByteBuffer(), true);
	            if (result.isUnmappable()) {
	            	int unmappableCharPosition = utfCharBuffer.position()-1;
	            	char unmappableChar = utfCharBuffer.get(utfCharBuffer.position()-1);
	            	String unmappableStr = String.valueOf(unmappableChar);
	            	if (isDBCSValidation && unmappableStr.equals("\u00bb")) {
	            		encoder.flush(outputByteBuffer.getByteBuffer());
	            		EbcdicConverter.handleUnmappableShiftOutPlaceholder(utfCharBuffer, unmappableCharPosition, outputByteBuffer, codePage);
	            		encoder.reset();
	            	} else if (isDBCSValidation && unmappableStr.equals("\u00ab")) {
	            		encoder.flush(outputByteBuffer.getByteBuffer());
	            		EbcdicConverter.handleUnmappableShiftInPlaceholder(utfCharBuffer, unmappableCharPosition, outputByteBuffer, codePage, false);
	            		encoder.reset();
	            	} else if (allowLeftToRightMarks && BidirectionalTextTranslatorBase.LEFT_TO_RIGHT_MARK_STR.equals(unmappableStr)) {
	            		encoder.flush(outputByteBuffer.getByteBuffer());
	            		encoder.reset();
	            	} else if (usesBinaryTransfer && EbcdicConverter.utfValueCanBeUnmapped(unmappableChar)) {
	            		continue;
	            	} else {
	            		// Any other unmappable char records its index for selection and fails the
	            		// line.
	            		selectionStrOffset = utfCharBuffer.position()-1;
	                    throw new CharacterCodingException();
	            	}
	            }
	        }
	        while (result.isUnmappable());
	        
	        // Flush and reset leave the encoder ready for the next line. The buffer position then
	        // equals the number of bytes produced.
	        encoder.flush(outputByteBuffer.getByteBuffer());
	        encoder.reset();
	        
	        byte[] bytesWithReplacement = new byte[outputByteBuffer.position()];
	        outputByteBuffer.rewind();
	        outputByteBuffer.get(bytesWithReplacement);
	        
	        // check to see if the characters will fit in the record length
        	int dataLength = bytesWithReplacement.length;
        	// Trailing spaces past the record length are not counted. With record length 80, 83
        	// bytes ending in three 0x40 bytes count as 80 and pass, while 83 bytes ending in two
        	// count as 81 and overflow. The loop stops at the record length, so spaces within the
        	// first recordLength bytes never count.
        	if (dataLength > recordLength){
        		// ignore trailing EBCDIC spaces as they can get trimmed.
				int numTrailingSpaces = 0;
				for (int index = bytesWithReplacement.length; index > recordLength && bytesWithReplacement[index-1] == 0x40; index--) {
					numTrailingSpaces++;
				}
				if (dataLength - numTrailingSpaces > recordLength){
	                throw new BufferOverflowException();
				}
        	}
 
	        // Text transfer rejects bytes 0x00 to 0x3F. Java bytes are signed, so 0x80 and up are
	        // negative and fall outside this range. In double-byte code pages, 0x0E and 0x0F are
	        // let through.
	        if (!usesBinaryTransfer) {
		        for (int i = 0; i < bytesWithReplacement.length; i++) {
		        	byte currentByte = bytesWithReplacement[i];
		        	if (currentByte >= 0x00 && currentByte <= 0x3F) {
		        		if (!isDBCSValidation || (currentByte != 0x0E && currentByte != 0x0F)) {
		        			// Binary less than 0x40 is illegal in text file.
			        		binaryDataInHexForm = SaveUtils.byteToHexString(currentByte);
			        		throw new CharConversionException();
		        		}
		        	}
		        }
			}
		}
		
    }
    
    /**
     * Masks with 0xff so negative bytes become 0 to 255, then pads to two digits.
     * Integer.toHexString gives lowercase, so (byte)-1 yields "xff" and 26 yields "x1a".
     */
    public static String byteToHexString(byte binaryData) {
    	int i = (int)binaryData;
    	i &= 0xff;
        String hexString = Integer.toHexString(i);
        while (hexString.length() < 2) {
        	hexString = "0" + hexString;
        }
        // add the x so that the hex byte is expressed as xHH
        // for example, "x1A" or "x05".
        hexString = "x" + hexString;
        return hexString;
      }
    
    /**
     * Returns true on error. During a save-as (SaveAs property true), nothing happens and false is
     * returned, as it is for a non-FileEditorInput. Otherwise isSaveable may prompt the user, and
     * doSave runs under a busy cursor without releasing the lock.
     */
    public static boolean save(final IEditorPart editorPart){
    	
    	error = false;
    	IEditorInput editorInput = editorPart.getEditorInput();

		if (editorInput instanceof FileEditorInput) {
			FileEditorInput fEditorInput = (FileEditorInput) editorInput;

			if (!SaveUtils.isSaveAsFlow(fEditorInput)) {
				boolean doSave = SaveUtils.isSaveable(fEditorInput);
				if (doSave) {
					BusyIndicator.showWhile(PlatformUI.getWorkbench()
							.getDisplay(), new Runnable() {
						public void run() {
							// The runnable runs before showWhile returns, so error holds doSave's
							// result when save returns.
							error = doSave(editorPart, false);
						}
					});
				} else {
					error = true;
				}
			}
	    }
		return error;
	}

    /**
     * First asks about the inactivity timeout if that flag is set. If the user goes on, a host
     * resource must still hold its lock, or an error is shown and false is returned. A file
     * without a host resource is saveable once the first check passes.
     */
    private static boolean isSaveable(FileEditorInput fEditorInput){
    	boolean isSaveable = false;
		IFile iFile =  fEditorInput.getFile();
		isSaveable = wasFileOpenDuringInactivityTimeout(fEditorInput.getFile());
		if (isSaveable) {
			Object obj = EditorUtilities.getIFileSessionProperty(iFile, "HostResource"); //$NON-NLS-1$
			if(obj instanceof IHostResourceEx) {
				IHostResourceEx hostResource = (IHostResourceEx)obj;
				isSaveable = hostResource.isLocked();
				if (!isSaveable) {
					MessageDialogs.getInstance().showError(HostExplorerMessages.host_resource_save_no_lock, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				}
			}
		}
		return isSaveable;
    }
    
	/**
	 * True only when the SaveAs session property is Boolean.TRUE. A missing value or a value of
	 * another type gives false.
	 */
	private static boolean isSaveAsFlow(FileEditorInput editorInput) {
		boolean result = false;
		if (editorInput != null) {
			IFile iFile = editorInput.getFile();
			if (iFile != null) {
				Object boolSaveAs = EditorUtilities.getIFileSessionProperty(
						iFile, "SaveAs");
				if (boolSaveAs instanceof Boolean) {
					result = ((Boolean) boolSaveAs).booleanValue();
				}
			}

		}
		return result;
	}
	
	/**
	 * Uploads the editor's local file to its host resource and returns the shared error flag,
	 * where true means failure. releaseLock is passed to the backend, and the upload repeats only
	 * when a handler sets retry back to 0.
	 */
	public static boolean doSave(IEditorPart editorPart, boolean releaseLock) {
	   	boolean saveOK = true;
    	boolean retryLockKey = false;

	   	IHostResourceEx hostResource = null;
   		//Check if this is a host resource file
    	IEditorInput editorInput = editorPart.getEditorInput();
        if (editorInput != null) {
           	IFile iFile = ((FileEditorInput) editorInput).getFile();
           	// See if we're supposed to allow the editor to be saved.
        	boolean allowSave = true;
        	// allowsave may be a Boolean or a String such as the "true"/"false" set by
        	// validateDataOnSave. A missing value means saving is allowed.
        	Object allowOrPreventSave = EditorUtilities.getIFileSessionProperty(iFile, "allowsave");
        	if (allowOrPreventSave != null && allowOrPreventSave instanceof Boolean) {
        		allowSave = ((Boolean)allowOrPreventSave).booleanValue();
        	} else if (allowOrPreventSave instanceof String) {
        		allowSave = Boolean.parseBoolean((String)allowOrPreventSave);
        	}
        	// Editors that fail the supplied-editor check are saved even when allowsave is false.
        	// For editors that pass it, false sets error and skips the upload.
        	if (iFile != null && (allowSave || !EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart))) {

        		
        	    // After a failed save-as on a dirty editor, the user must confirm saving over the
        	    // original. Declining skips the upload and leaves error as it was.
        	    if (isSaveAsError(iFile)) {
        	    	saveOK = isSaveAfterSaveAsError(iFile);
        	    } 
        	    
        	    if (saveOK) { 
		       	    File file = new File(iFile.getLocation().toOSString());
		        	IProject project = iFile.getProject();

	        	
		        	//Prepare parm object to pass to saveResourceData() in the backend.
		        	Properties providerParmObject = new Properties();
		        	providerParmObject.put("ProjectObject", project);
		        	
		        	//HostServices uses the ccsid property to identify the codepage of a file/host resource
		        	//If the ccsid property is not set, then the 'default' codepage for the host will be used.
		        	String codePage = HostExplorerUtilities.getCodePageFromEditor(editorPart);
		        	providerParmObject.put("ZFSCcsid", codePage);
		
	
		        	// The loop runs once unless a handler sets retry back to 0. For example, a 604
		        	// whose enqueues are released gets the lock again and repeats the upload. For
		        	// other codes, the value returned by showRetry decides.
		        	int retry = 0;
		        	while (retry == 0)
		            {
		            	retry++;
		                if (file != null) {
				           HostServiceHostResourceNode resourceNode = null;
			               try
			               {	
								Object obj = EditorUtilities.getIFileSessionProperty(iFile, "HostResource"); //$NON-NLS-1$
								if(obj instanceof IHostResourceEx) {
									hostResource = (IHostResourceEx) obj;								
									
									//Preserve the ccsid property setting from the cache metadata json file
									IHostResourceToken token = hostResource.getHostResourceToken(); 
									// The cache entry for the resource token supplies the original
									// ccsid, so saving keeps the encoding recorded when the file
									// was cached.
									ICachedHostResource cachedResource = HostResourceCacheManager.getInstance().getCachedHostResource(token);
									String originalCcsId = cachedResource.getProperty("ZFSCcsid");
									if (originalCcsId != null)
										providerParmObject.put("ZFSCcsid", originalCcsId);

									//Provide the metadata if available ...
									HostResourceExMetaData metadata = new HostResourceExMetaData(hostResource);
									metadata.writeTo(providerParmObject);
							
									
									// retryLockKey is false on the first pass and true after a 624
									// response, so a repeated upload passes the other lock flag.
									hostResource.saveResourceData(file, releaseLock, providerParmObject, retryLockKey);
									
									// CreatedTime becomes the file's modification time after
									// upload, so isSaveNecessary sees no newer change until the
									// file is edited again.
									EditorUtilities.setIFilePersistentProperty(iFile, "CreatedTime", String.valueOf(file.lastModified()));
									
									error = false;
								
									// Refreshing properties and the explorer node is best effort:
									// a failure is only logged, and the save still counts as done.
									// The host's LastChangedDate is stored as both LastChangedDate
									// and SyncToDate.
									try {
										hostResource.retrieveProperties(true);
										resourceNode = HostExplorerManager.getManager().getHostResourceNode(hostResource);
										if (resourceNode != null) {
											resourceNode.update();
										}
										String lastChangedDate = hostResource.getProperty("LastChangedDate");
										iFile.setPersistentProperty(ProjectUtilities.createPropertyKey("LastChangedDate"), lastChangedDate);
										iFile.setPersistentProperty(ProjectUtilities.createPropertyKey("SyncToDate"), lastChangedDate);
									} catch (HostServicesException ex) {
										// ignore, we just won't get the node updated if we fail here
										logger.debug("doSave" + " - " + ex.getMessage());
									}
								}
			               }
			               catch (HostServicesException ex)
			               {
			            	   // The return code picks the handling: 604 tries to release
			            	   // enqueues, 624 asks whether to retry and sets retryLockKey, 652
			            	   // and -2 show a message with no retry, and any other code asks
			            	   // through showRetry.
			            	   error = true;
			            	   //If we had an error on the save operation and have enqueues in our exception,
			            	   //see if we can release the enqueues.
			           		   if (ex.getReturnCode() == 604) {
				       				IZOSHostEx host = (IZOSHostEx) hostResource.getHost();
				       				if (HostExplorerUtilities.releaseEnqueues(ex.getExceptionData(), host)) {
				       					//If the enqueue is release, try to grab the lock again and retry the save operation
				       					HostExplorerUtilities.getLockForReleasedEnqueues(editorPart, host);
				       					retry = 0; 
				       				} else {
				       					retry = MessageDialogs.getInstance().showRetry(logger, HostExplorerMessages.host_resource_save_retry_warning, ex,
				       							HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
				       				}
			           		   } else if (ex.getReturnCode() == 624) {
			           			   boolean doRetry = MessageDialogs.getInstance().showConfirm(HostExplorerMessages.host_resource_HCI_recycled,
	        							HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			           			   if (doRetry) {
			       					 retry = 0; // retry the save
			           			   }
			           			   retryLockKey = true;
			           		   } else if (ex.getReturnCode() == 652){
			           			   MessageDialogs.getInstance().showException(logger, HostExplorerMessages.host_resource_save_failed_do_save_as + '\n',
			           					   ex, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			           		   } else if (ex.getReturnCode() == -2) {
			       					// This is a case where encoding of the data failed so no retry is recommended.
			       					MessageDialogs.getInstance().showException(logger, HostExplorerMessages.host_resource_save_encode_error, ex,
							   					HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
								} else {
			       					retry = MessageDialogs.getInstance().showRetry(logger, HostExplorerMessages.host_resource_save_retry_warning, ex,
			       							HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
			           		   }
	       				   }
	       				   catch (Exception e) {
	       					// Any other exception ends the loop because retry becomes 2. allowsave
	       					// is reset to "true" so it does not block a later save.
	       					error = true;
	       					MessageDialogs.getInstance().showException(logger, HostExplorerMessages.hostservices_host_resource_save_logic_exception, null, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
	       					// Don't retry
	       					retry++;
	       					EditorUtilities.setIFileSessionProperty(iFile, "allowsave", "true");
	       				} finally {
			       			// On error the editor stays dirty and saveerror is recorded for
			       			// isSaveError. CreatedTime "0" is older than any real modification
			       			// time, so a later isSaveNecessary reports that a save is needed.
			       			if (error) {
			       				EditorUtilities.setIFileSessionProperty(iFile, "saveerror", "true");
			       				EditorUtilities.setDirty(true, editorPart);
			       				EditorUtilities.setIFilePersistentProperty(iFile, "CreatedTime", "0");
			       			}
	            	   }
		       		   // After each pass, the explorer node found for the resource is marked for
		       		   // refresh and then refreshed.
		       		   if (resourceNode != null) {
		       			   resourceNode.setNeedsRefresh(true);
		       			   resourceNode.refresh(false);
		       		   }
		            }
		        }
        	} else {
        		error = true;
        	} 
        } 
       }
       return error;
   }
	
	
	/**
	 * Returns true unless the file carries OpenDuringInactivityTimeout=TRUE and the user declines
	 * the question. Answering yes clears the flag, so the question is not asked again for this
	 * file.
	 */
	private static boolean wasFileOpenDuringInactivityTimeout(IFile iFile)
	{
		boolean continueSave = true;
		boolean openedAfterInactivity = false;
		if (iFile != null) {
			Object propObject = EditorUtilities.getIFileSessionProperty(iFile, "OpenDuringInactivityTimeout");
			if (propObject instanceof Boolean) {
				openedAfterInactivity = ((Boolean)propObject).booleanValue();
			}
		}
		
		if (openedAfterInactivity) {			
			IHostResourceEx hostResource = null;
			Object propObject = EditorUtilities.getIFileSessionProperty(iFile, "HostResource");
			if (propObject instanceof IHostResourceEx) {
				hostResource = (IHostResourceEx)propObject;
			}
			
			
			// Get the filename
			String datasetText = null;
			
			// Try to get the server name
			String hostDisplayName = null;
			if (hostResource != null)
			{
				IHostEx host = hostResource.getHost();
				if (host != null)
				{
					hostDisplayName = host.getHostDisplayName();
					// Strips one leading slash for display, so "/HOSTA" becomes "HOSTA". The
					// resource path below gets the same treatment.
					if(hostDisplayName != null && hostDisplayName.startsWith(FORWARD_SLASH) )
					{
						hostDisplayName = hostDisplayName.substring(1);
					}	

				    IHostResourceURI hostResourceURI = hostResource.getHostResourceURI();
				    if (hostResourceURI != null)
					{
						datasetText = hostResourceURI.getPath();
						if(datasetText != null && datasetText.startsWith(FORWARD_SLASH) )
						{
							datasetText = datasetText.substring(1);
						}	
					}								
				}
			}
		
			String msgText = null;
			String msgArgs[] = null;
			// Without a resource path, a generic message without file or host names is used.
			if (datasetText != null)
			{
				msgArgs = new String[] { datasetText, hostDisplayName };
				msgText = HostExplorerMessages.bind(HostExplorerMessages.inactivity_save, msgArgs);
			}
			else
			{
				msgText = HostExplorerMessages.inactivity_save_nofile;
			}
			
			
			continueSave = MessageDialogs.getInstance().showQuestion(msgText, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            if (continueSave) {
            	EditorUtilities.setIFileSessionProperty(iFile, "OpenDuringInactivityTimeout", Boolean.FALSE);
            }
		}
		
		return continueSave;
	}
	
	public static boolean isSaveAfterSaveAsError(IFile iFile){
		
		// Shows the file name and the target name stored by the failed save-as. The user's answer
		// decides whether the save goes ahead.
		String msgArgs[] = new String[] { iFile.getName(), (String)EditorUtilities.getIFileSessionProperty(iFile, "saveaserrorfilename") };
		
		return MessageDialogs.getInstance().showQuestion(
				HostExplorerMessages.bind(HostExplorerMessages.hostservices_save_after_saveas_error, msgArgs),
				HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
	    
	}
	

    public static boolean isSaveAsError(IFile iFile){
    	
    	// saveaserror is stored as the String "true" or "false". A missing or empty value gives
    	// false, and the match ignores case.
    	boolean saveAsError = false;
    	Object saveErrorProperty = null;
		saveErrorProperty = EditorUtilities.getIFileSessionProperty(iFile,"saveaserror");
	    if (saveErrorProperty != null && !((String)saveErrorProperty).isEmpty()) {
	           saveAsError = ((String)saveErrorProperty).equalsIgnoreCase("true");
	    }

	    return saveAsError;
    }

    
    public static boolean isSaveError(IFile iFile){
    	
    	// Reads saveerror, which doSave sets to "true" after a failed upload. A missing value
    	// gives false.
    	boolean saveError = false;
    	Object saveErrorProperty = null;
		saveErrorProperty = EditorUtilities.getIFileSessionProperty(iFile,"saveerror");
	    if (saveErrorProperty != null) {
	           saveError = ((String)saveErrorProperty).equalsIgnoreCase("true");
	    }
	    return saveError;
    }

    /**
	 * Indicates if a save of the R/W file is necessary, e.g. decides whether a file should be saved or not
	 * on an auto close or sync/mgr close or any other auto close event. 
	 * @param iFile				r/w file that should be saved
	 * @param editorPart		corresponding editor
	 * @param createdTime		the timestamp extracted for 'CreatedTime' IFile's persistent property
	 * @param lastModifiedTimestamp	timestamp of current lastModifiedTime
	 * @return	true if r/w file should be saved, false otherwise 
	 */
    
    public static boolean isSaveNecessary(IFile iFile, IEditorPart editorPart, long createdTime, long lastModifiedTimestamp) {
    	// Delegates with closeQuestionAsked false, so only the two timestamps decide, and the
    	// closeDecision of 1 is never read.
    	return isSaveNecessary(iFile, editorPart, createdTime, lastModifiedTimestamp, 1, false);
    }

    public static boolean isSaveNecessary(IFile iFile, IEditorPart editorPart, long createdTime, long lastModifiedTimestamp, int closeDecision, boolean closeQuestionAsked) {
		boolean save = false;
		// When the close question was asked, only decision 2 saves, while 0, 1 and any other value
		// give false. Otherwise a save is needed when the work file changed after CreatedTime. For
		// example, created 1000 and modified 1500 gives true, and equal times give false.
		if (closeQuestionAsked) {
			// If the user was asked whether to close the given resource
			switch (closeDecision){
			case 0:
			case 1:
				save = false;
				break;
			case 2:
				save = true;
				break;
			}			
		} else {
			if (createdTime < lastModifiedTimestamp)
				save = true;
		}
   	    return save;
	}
    	
    /**
     * This method will determine if the editor should save to the host.  Some editors may handle the saving of themselves.
     * @param editorPart
     * @return true if the editor's content should be saved to the host
     */
    public static boolean canSaveToHost(IEditorPart editorPart) {
    	boolean canSaveToHost = true;
    	
    	// Editors that pass the supplied-editor check decide for themselves through canSaveToHost.
    	// Every other editor saves to the host.
    	if (EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart)) {
			IElnetecEditor codeEditor = (IElnetecEditor) editorPart;
			canSaveToHost = codeEditor.canSaveToHost();
    	}
    	
    	return canSaveToHost;
    }
}
