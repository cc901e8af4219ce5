package com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.internal.utilities.HostResourceManagerUtilities;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.compare.MainframeCompareInput;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.DataFilePathUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IOpenActionHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SaveUtils;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ErrorEditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.ITextEditorExtension;
import org.eclipse.ui.views.properties.PropertySheet;

/**
 * The {@link IPartListener2} listener that is registered in every workbench
 * window after the HostExplorer plugin starts.
 */
public class HostExplorerPartListener implements IPartListener2
{
    /**
     * Nothing in this file reads the two expiring-message limits; the constructor only keeps them
     * in range.
     */
    private static final HostServicesLogger m_logger = new HostServicesLogger(HostExplorerPartListener.class);

    private static final String FORWARD_SLASH = "/"; //$NON-NLS-1$

    private static final String SYSTEMPROPERTY_MAX_EXPIRING_MESSAGES = "hostservices.max.expiring.messages"; //$NON-NLS-1$
    
    /**
     * This qualified name is used as a "tool tip" property of an editor: when
     * an editor is associated with an ISPW objects file, this tool tip string 
     * will show version:level:set: instead of the ISPW file's location
     */
    public static final QualifiedName EDITOR_TOOLTIP = new QualifiedName("com.elnetec.ispw.core",  //$NON-NLS-1$
    										"ispwEditorToolTip"); //$NON-NLS-1$
    private static int MIN_EXPIRING_MESSAGES = 10;
    private static int MAX_EXPIRING_MESSAGES = 100;
    private final ArrayList<IEditorPart> editorPartsOpened = new ArrayList<IEditorPart>();
    
    public HostExplorerPartListener()
    {
        // The limits are static, so each listener built (one per window) reads the property again.
        // A non-numeric value is ignored and the current limit is kept. A value below
        // the minimum is raised to it, so "5" becomes 10.
        String strMaxMessages = System.getProperty(SYSTEMPROPERTY_MAX_EXPIRING_MESSAGES);
        if (strMaxMessages != null && !strMaxMessages.isEmpty()) {
            try {
                MAX_EXPIRING_MESSAGES = Integer.parseInt(strMaxMessages);
            } catch (NumberFormatException e) {
                // Invalid value: keep the current limit
            }
            if (MAX_EXPIRING_MESSAGES < MIN_EXPIRING_MESSAGES) 
                MAX_EXPIRING_MESSAGES = MIN_EXPIRING_MESSAGES;
        }
        
    }
    
    /**
     * @see org.eclipse.ui.IPartListener2#partActivated(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partActivated(IWorkbenchPartReference partRef)
    {
        // getPart(false) does not restore a part that is not yet created; it returns null, and
        // null fails both instanceof tests.
        IWorkbenchPart part = partRef.getPart(false);
        if (part instanceof PropertySheet)
        {
            activatedPropertySheet();
        }
        if (part instanceof IEditorPart)
        {
            activatedEditorPart(part);
        }
    }

    private void activatedEditorPart(IWorkbenchPart part)
	{
    	IEditorPart editorPart = (IEditorPart)part;
    	// The file comes from the editor input. For z/OS file system files the title bar is left
    	// alone.
    	IFile iFile = EditorUtilities.getFile(editorPart);
	
		if (!ZosFileSystemUtilities.isZosFileSystemFile(iFile)){
			// Clear the content description so that the title section of the editor will
	        // not show old information
	        EditorUtilities.setContentDescription(part, "");
	        
	        // Sets the editor part content information in the editor title bar
	        EditorUtilities.setEditorContentInfo(editorPart);
		}
	}

	private void activatedPropertySheet()
    {
        // When the "Properties" view is activated, we want to display the data for the
        // host object that is currently selected in the "Host Explorer" view.
        IStructuredSelection selection = HostExplorerUtilities.getHostExplorerTreeSelection();
        // If Host Explorer has nothing selected, or the first element is not a tree node, the
        // Properties view is not refreshed.
        if (selection != null)
        {
            Object object = selection.getFirstElement();
            if (object instanceof IHostExplorerTreeNode)
            {
                HostExplorer.refreshPropertiesView();
            }
        }
    }

    /**
     * @see org.eclipse.ui.IPartListener2#partBroughtToTop(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partBroughtToTop(IWorkbenchPartReference partRef)
    {
    }

    /**
     * @see org.eclipse.ui.IPartListener2#partDeactivated(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partDeactivated(IWorkbenchPartReference partRef)
    {
    }

    /**
     * @see org.eclipse.ui.IPartListener2#partHidden(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partHidden(IWorkbenchPartReference partRef)
    {
    }

    /**
     * @see org.eclipse.ui.IPartListener2#partInputChanged(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partInputChanged(IWorkbenchPartReference partRef)
    {
    }

    /**
     * @see org.eclipse.ui.IPartListener2#partOpened(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partOpened(IWorkbenchPartReference partRef)
    {
        IWorkbenchPart part = partRef.getPart(false);
        if (part instanceof IEditorPart)
        {
        	// ErrorEditorPart is what the workbench shows when an editor fails to open. It has no
        	// usable host file, so it is skipped.
        	if (!(part instanceof ErrorEditorPart)) 
        	{
                IEditorPart editorPart = (IEditorPart) part;
                String editorId = editorPart.getEditorSite().getId();

                IFile editorFile = EditorUtilities.getFile(editorPart);
                
                // Only non-z/OS files are tracked in editorPartsOpened. partClosed counts editors
                // for the same file from that list.
                if (editorFile != null && !ZosFileSystemUtilities.isZosFileSystemFile(editorFile)){
                	// This must run before clearUsersExpectedOpenMode, because it and
                	// checkForPersistedWarningMessage both read the expected open mode.
                	checkBrowseEditMode(editorPart);
                	
                	editorPartsOpened.add(editorPart);
                    
                	// If the file has a persisted warning message, we show the warning to the user.
                	checkForPersistedWarningMessage(editorPart);
                    
                	handleNonElnetecEditorWarning(editorPart);
                	
                	// The expected mode applies to one open only. It is cleared once every step
                	// that reads it has run.
                	HostExplorerIDE.clearUsersExpectedOpenMode(editorPart);
                	
                	EditorUtilities.sendZadviserEditorEvent(editorPart.getEditorInput(), editorId);
               }
            }
        }
    }

    /**
     * This only acts when the user asked for EDIT, the file is read-only and it carries the
     * persist property. It then clears read-only and switches the open editor to edit mode. A
     * CoreException is logged and the editor stays in browse mode.
     */
    private void checkBrowseEditMode(IEditorPart editorPart) {
        	IFile editorFile = EditorUtilities.getFile(editorPart);
        	IOpenActionHandler.OpenMode expectedOpenMode = HostExplorerIDE.getUsersExpectedOpenMode(editorFile);
        	
        	if(expectedOpenMode == IOpenActionHandler.OpenMode.EDIT && editorFile.isReadOnly()){
        		try {
        			if(ProjectUtilities.hasPersistFileProperty(editorFile)){

        				// return if switching to edit is not allowed for this input
                        if(!HostExplorerUtilities.isSwitchToEditAllowed(editorPart.getEditorInput()))
                        	return;
        				    				
        				ResourceAttributes attributes = new ResourceAttributes();
        				attributes.setReadOnly(false);
        				editorFile.setResourceAttributes(attributes);
        				EditorUtilities.switchToEdit(editorPart, editorFile);
        			}
        		} catch (CoreException e) {
        			m_logger.error("Exception while trying to edit resource.", e); //$NON-NLS-1$
        		}
        	}
	}
    
    /**
     * Called when switching from Browse to Edit mode on an editor
     * part to determine if switching is allowed. Editing a file
     * that contains binary characters is not allowed.
     */
	public static void allowSwitchToEditForProject(IEditorPart editorPart){
		// The check runs only for accessible projects with the named nature. For other projects no
		// switch-to-edit setting is recorded. A CoreException is ignored and leaves any earlier
		// setting unchanged.
		try{
			IProject project = EditorUtilities.getProject(editorPart);
			if(project != null && project.isAccessible() && 
			   project.hasNature("com.elnetec.ecc.core.natures.elnetecNature")){ //$NON-NLS-1$
		
				IFile file = EditorUtilities.getFile(editorPart);

				// Per the variable name, this selects the first binary character it finds, so the
				// user sees where it is.
				boolean binaryFound = EditorUtilities.selectFirstBinaryCharacter(file, editorPart, editorPart.getEditorSite().getId());
				if(binaryFound){
					String[] msgArgs = {editorPart.getTitle(),"\uFFFD"}; //$NON-NLS-1$
					String txtMessage = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_resource_contains_binary_edit_warning2", //$NON-NLS-1$
							msgArgs);
					MessageDialogs.getInstance().showMessage(txtMessage,
							HostExplorerMessages.open_resource_message_dialog_title,
							ElnetecImages.HOSTEXPLORER_ICON);
				}
				// The recorded flag is the opposite of binaryFound: no binary characters means
				// switching to edit is allowed.
				HostExplorerUtilities.setSwitchToEditAllowed(file, (!binaryFound) );
			}

		}catch (CoreException e){
			// do nothing
		}
	}

	private void handleNonElnetecEditorWarning(IEditorPart editorPart)
	{		
    	// Editable editors bound to a host resource get the warning at once. Read-only,
    	// non-Elnetec editors on a "zos" host instead get a listener that warns when the text
    	// changes.
    	if(!(editorPart instanceof ErrorEditorPart)){
    		IFile editorFile = EditorUtilities.getFile(editorPart);
    		IHostResourceEx hostResource = EditorUtilities.getHostResource(editorFile);
    		
    		if(isEditable(editorPart) && hostResource != null) 
    		{
    			HostExplorerUtilities.warnWhenNotUsingElnetecSuppliedEditor(editorPart);
    		}
    		else if(hostResource != null && hostResource.getHost().getType().equals("zos") && //$NON-NLS-1$
    				!EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart) )
    		{
    			// Get the ITextOperationTarget (not to be confused with ITextOperationTargetExtension).
    			// If it is an ITextViewer, add a text listener so we can warn the user that the content
    			// has changed when it was opened.
    			ITextOperationTarget target = editorPart.getAdapter(ITextOperationTarget.class);
    			if(target instanceof ITextViewer)
    			{
    				ITextViewer textViewer = (ITextViewer) target;
                    // The cast requires the editor input to be a FileEditorInput.
                    textViewer.addTextListener(new TextChangeWarningListener(editorPart,
    						(FileEditorInput)editorPart.getEditorInput(), hostResource));
    			}
    		}
    	}		
	}
	
	public static boolean isEditable(IEditorPart editorPart)
	{
		boolean editorIsEditable = true;
		// ITextEditorExtension is tested first, so its read-only state wins for editors that are
		// also ITextEditor. Any editor that is neither counts as not editable.
		if (editorPart instanceof ITextEditorExtension)
			editorIsEditable = ((ITextEditorExtension) editorPart).isEditorInputReadOnly() ? false : true;
		else if (editorPart instanceof ITextEditor)
			editorIsEditable = ((ITextEditor) editorPart).isEditable();
		else 
			editorIsEditable = false; // Will cause the [Browsing] sign to automatically be added at the end of the bound text
		return editorIsEditable;
	}

	/**
     * Returns whether the user must be asked how to proceed with closing an
     * editor whose file had a save error.
     */
	private boolean isCloseQuestionNeeded(IEditorPart editorPart, IFile iFile){
		boolean askCloseQuestion = false;
		// The question is asked only after a save error, and only for editors that are not
		// Elnetec-supplied.
		if(SaveUtils.isSaveError(iFile)){
			if (!EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart))
				askCloseQuestion = true;
		}
		return askCloseQuestion;
	}

	/**
     * @see org.eclipse.ui.IPartListener2#partVisible(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partVisible(IWorkbenchPartReference partRef)
    {
    }

    /**
     * @see org.eclipse.ui.IPartListener2#partClosed(org.eclipse.ui.IWorkbenchPartReference)
     */
    public void partClosed(IWorkbenchPartReference partRef)
    {
    	IFile iFile = null;
    	boolean closeQuestionAsked = false;
    	// 9 is neither 0 nor 1, the two answers tested below. While no question is asked, no
    	// answer-specific branch applies.
    	int closeDecision = 9;
    	long lastModifiedTimestamp = 0;
    	boolean error = false;
    	
    	IWorkbenchPart part = partRef.getPart(false);
        if (part instanceof IEditorPart)
        {
            IEditorPart editorPart = (IEditorPart) part;
            iFile = EditorUtilities.getFile(editorPart);

            if (HostExplorerUtilities.isFileAssociatedWithHostResource(iFile) && 
            	HostExplorerUtilities.isHostServicesFile(iFile))
            {            	
                   if(!ZosFileSystemUtilities.isZosFileSystemFile(iFile)){
                   
                	try
                	{  
                		// File.lastModified returns 0 if the local file is missing or cannot be
                		// read.
                		lastModifiedTimestamp = new File(iFile.getLocation()
                				.toOSString()).lastModified();

                		long createdTime = 0;
                		String createdTimeText = EditorUtilities.getIFilePersistentProperty(iFile, "CreatedTime"); //$NON-NLS-1$

                		try
                		{
                			// A missing property gives null, and Long.parseLong(null) also throws
                			// NumberFormatException, so createdTime stays 0.
                			createdTime = Long.parseLong(createdTimeText);
                		}
                		catch (NumberFormatException e)
                		{
                			// Missing or invalid time stamp: keep 0
                		}

                		if(isCloseQuestionNeeded(editorPart, iFile)){
                			String message = HostExplorerMessages.bind(HostExplorerMessages.hostservices_host_resource_editor_closed_with_error, iFile.getName() );
                			closeDecision = MessageDialogs.getInstance().showSaveDecision(message,
                					HostExplorerMessages.host_explorer_dialog_title,
                					ElnetecImages.HOSTEXPLORER_ICON);
                			closeQuestionAsked = true;
                		}

						if (SaveUtils.isSaveNecessary(iFile, editorPart, createdTime,
								lastModifiedTimestamp, closeDecision, closeQuestionAsked))
						{
							// The result is treated as a failure flag. True keeps the lock and the
							// file, and leads to the editor being reopened.
							error = SaveUtils.save(editorPart);
						}
                	}
                	catch (Exception e)
                	{
                		String[] args = { editorPart.getTitle() };
                		Console.getInstance().showException(
                				m_logger, "hostservices_close_editor_exception", args, e); //$NON-NLS-1$
                	}
                	finally
                	{
                		// The lock and local file are kept when the save failed, when another
                		// tracked editor shows the same file, or when the user answered 1.
                		if(error || checkIfMultipleEditorsForSameFile(iFile) 
                				|| (closeQuestionAsked && closeQuestionAsked && closeDecision == 1))
                		{
                			// Keep the lock and the file
                		}
                        else
                        {
                        	// Release the lock
                        	release(iFile);

                        	//release it from the open in editor map now
                        	IHostResourceEx hostResource = EditorUtilities.getHostResourceFromEditor(editorPart);
                        	HostResourceManagerUtilities.setIsOpenedInEditor(hostResource, false);
                        	HostExplorerIDE.OpenEditorMatch editorMatch = HostExplorerIDE.findOpenEditorMatchInAllWindows(hostResource);

                        	// The local copy is deleted only when no window still has an editor on
                        	// this resource. If the remaining editor is a compare input, the file
                        	// is made read-only instead.
                        	if (editorMatch == null) // don't physically delete it if same resource is opened in same or another window
                        	{
                        		HostServicesFileRepositoryFacade.deleteIfNotPersisting(iFile);
                        	}
                        	else
                        	{
                        		try
                        		{
                        			IEditorInput editorInput = editorMatch.editorReference.getEditorInput();
                        			if (editorInput instanceof MainframeCompareInput)
                        			{
                        				ResourceAttributes attribs = new ResourceAttributes();
                        				attribs.setReadOnly(true);
                        				iFile.setResourceAttributes(attribs);
                        			}
                        		}
                        		catch (CoreException e) 
                        		{
                        			String[] args = { editorPart.getTitle() };
                        			Console.getInstance().showException(m_logger, "hostservices_close_editor_exception", //$NON-NLS-1$
                        					args, e);
                        		}                        		
                        	}
                        }
                    	// Resetting closeQuestionAsked makes the reopen branch below apply after
                    	// any save error, whatever the user answered.
                    	if(error) {
                    		//HostExporer editor is opened, set the error message as a session property
                    		if(!EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart)){
                    			EditorUtilities.setIFileSessionProperty(iFile, "saveerror", "true"); //$NON-NLS-1$ //$NON-NLS-2$
                    		}
                    		// no need to check for close file reply since error occurs
                    		closeQuestionAsked = false;
                    	}
                	}
				}
                       
            }
            else{            	
            	// These files are not bound to a host resource. A compare editor's temporary files
            	// are deleted, unless its first file belongs to the z/OS file system; only the
            	// first file is checked.
            	IEditorInput editorInput = editorPart.getEditorInput();
                if (editorInput instanceof MainframeCompareInput)
				{
					MainframeCompareInput mfCompareInput = (MainframeCompareInput) editorInput;
					
					List<IFile> files = mfCompareInput.getFiles();
					if (files != null && !files.isEmpty()){
						IFile aFile = files.get(0);
            			if (!ZosFileSystemUtilities.isZosFileSystemFile(aFile)) //files from zos_file system shall not be deleted
            				mfCompareInput.deleteFiles();
            		}
				}
            }
            
            // JES files are deleted only when there was no save error and either no question was
            // asked or the answer was 0. Any other answer, or a save error, reopens the editor on
            // the file.
            if (!error && (!closeQuestionAsked || (closeQuestionAsked && closeDecision == 0)))
            {
            	EditorUtilities.deleteJESFileInHostExplorerProject(editorPart,partRef);//delete JES files in host explorer project. 
            }
            else if (iFile != null && (!closeQuestionAsked || (closeQuestionAsked && closeDecision != 0)))
            {
            	EditorUtilities.reopenEditor(editorPart, iFile);
            }
            // The removal must come after checkIfMultipleEditorsForSameFile. The closing editor is
            // still in the list there, so a count above 1 means another editor remains.
            editorPartsOpened.remove(editorPart); //remove editor from list
        }
    }

    /**
     * A null file does nothing. The resource comes from the file's "HostResource" session
     * property. If the property holds no host resource, nothing is released.
     */
    private void release(final IFile file)
	{
		if (file != null)
		{
			IHostResourceEx hostResource = null;
			String resourceName = null;
			try
			{
				Object obj = EditorUtilities.getIFileSessionProperty(file, "HostResource"); //$NON-NLS-1$
				if (obj instanceof IHostResourceEx)
				{
					hostResource = (IHostResourceEx)obj;
					
					// We cache the name in case we get an exception and need to display it in the message box
					resourceName = hostResource.getName();
					// The finally block clears the opened-resource cache entry, keyed by host
					// address URI and resource URI, even when releasing throws.
					release(hostResource);
				}
			}
			catch (Exception e)
			{
				if (resourceName != null)
				{
					String[] args = { resourceName };
					Console.getInstance().showException(
							m_logger, "hostservices_release_lock_with_name_exception", args, e); //$NON-NLS-1$
				}
				else
				{
					Console.getInstance().showException(
							m_logger, "hostservices_release_lock_exception", null, e); //$NON-NLS-1$
				}
			}
			finally
			{
				if (hostResource != null)
				{
					HostExplorerIDE.setOpenedHostResourceCacheMapping(
							hostResource.getHost().getHostURI().getIPAddressURIAsString(),
							hostResource.getHostResourceURI().toString(), null);
				}
			}
		}
	}
    
    private void release(final IHostResourceEx hostResource)
	{
		// Resources that are not locked, or whose lock belongs to the z/OS file system, are left
		// alone. BusyIndicator runs the release synchronously with a busy cursor.
		if (hostResource.isLocked() && !hostResource.isLockedByZosFileSystem())
		{
			BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), 
					new Runnable()
					{
						public void run()
						{
							try
							{
								// Release the lock
								hostResource.releaseResourceData();
							}
							catch (HostServicesException e)
							{
								// Return codes 624 and 604 are not reported to the user
								if (e.getReturnCode() != 624 &&
										e.getReturnCode() != 604)
								{
									MessageDialogs.getInstance().showHostServicesException(m_logger, e,
											HostExplorerMessages.host_explorer_dialog_title,
											ElnetecImages.HOSTEXPLORER_ICON);
								}
							}
						}
					});
		}
	}
    
	/**
	 * This sets the normal content description on the editors of host resources
	 * (host explorer editors).
	 */
	private static void setContentDescription(IEditorPart editorPart, String fileName, 
			String locationName,
			boolean bReadOnly)
	{
		// This string should show up in the xpediter editor, so let's not override anything
		if (".com.elnetec.xpediter".equalsIgnoreCase(locationName)) //$NON-NLS-1$
			return;
		// locationName may be null. The xpediter location keeps whatever description is
		// already set.
		String tabToolTip = null;
		
		// for ispw objects, we designate the location as
		// version:level:set:
		if (locationName != null && locationName.contains("Version:")){ //$NON-NLS-1$
			String[] msgArgs = { fileName, locationName };
			if (bReadOnly)
				tabToolTip = HostExplorerMessages.bind(HostExplorerMessages.editor_tabtooltip_browsing_ispw, msgArgs);
			else 
				tabToolTip = HostExplorerMessages.bind(HostExplorerMessages.editor_tabtooltip_editing_ispw, msgArgs);
		}
		else 
		{
			// This is not an ISPW file
			String[] msgArgs = { fileName, locationName };
			if (bReadOnly)
				tabToolTip = HostExplorerMessages.bind(HostExplorerMessages.editor_tabtooltip_browsing, msgArgs);
			else 
				tabToolTip = HostExplorerMessages.bind(HostExplorerMessages.editor_tabtooltip_editing, msgArgs);
		}
		EditorUtilities.setContentDescription(editorPart, tabToolTip);	
	}

	/**
	 * This sets the editor content info for a local file - a file that was
	 * uploaded from the mainframe, but since lost its association with a host
	 * resource. This information is displayed in the "title portion" of the
	 * editor
	 * 
	 * @param hostResource
	 * @param editorPart
	 */
	public static void setEditorContentInfoForLocalFile(
			IHostResourceEx hostResource, IEditorPart editorPart,
			boolean editorIsEditable)
	{
		if (EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart)
				&& hostResource != null)
		{
			IHostEx host = hostResource.getHost();
			if (host != null)
			{
				// One leading slash is stripped from the system name and the path, so "/SYS1"
				// becomes "SYS1".
				String system = host.getHostDisplayName();
				if (system != null && system.startsWith(FORWARD_SLASH))
					system = system.substring(1);

				IHostResourceURI hostResourceURI = hostResource.getHostResourceURI();
				if (hostResourceURI != null)
				{
					String dsn = hostResourceURI.getPath();
					if (dsn != null)
					{
						if (dsn.startsWith(FORWARD_SLASH))
						{
							dsn = dsn.substring(1);
						}

						File file = new File(hostResourceURI.getURI());
						// The title shows browsing if either the local file cannot be written or
						// the editor is not editable.
						boolean bReadOnly = (!file.canWrite()) || (!editorIsEditable);
						setContentDescription(editorPart, dsn, system, bReadOnly);
					}
				}
			}
		}
	}
    
	/**
	 * This sets the "bound" contents information for the editor title bar. The
	 * term "bound" implies that the editor's contents are associated with a
	 * host resource.
	 * 
	 * @param hostResource
	 * @param file
	 * @param editorPart
	 */
	public static void setEditorContentInfoForHostResource(
			IHostResourceEx hostResource, IFile file, IEditorPart editorPart,
			boolean editorIsEditable)
	{
		if (EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart)
				&& hostResource != null && file != null)
		{
			IHostEx host = hostResource.getHost();
			if (host != null)
			{
				String system = host.getHostDisplayName();
				if (system != null && system.startsWith(FORWARD_SLASH))
					system = system.substring(1);
				String fullName = hostResource.getFullyQualifiedName();
				
				// Read-only here means the workspace file is read-only or the editor is not
				// editable.
				boolean bReadOnly = (file!=null && file.isReadOnly()) || (!editorIsEditable);
				setContentDescription(editorPart, fullName, system, bReadOnly);
			}
		}
	}

	/**
	 * This sets the "bound" contents information for the editor title bar. The
	 * term "bound" implies that the editor's contents are associated with a
	 * host resource. In this case, the source of the contents is an IFile
	 * object in a project, not a host resource.
	 * 
	 * @param file
	 * @param editorPart
	 */
	public static void setEditorContentInfoForProjectResource(IFile file, IEditorPart editorPart, boolean editorIsEditable)
	{
		if (EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart) 
				&& file != null)
		{
			String parentLocation;
			// the 'IFile.getParent()' function sometimes returns a temporary folder for
			// ISPW editors...as a result we store our own custom property for this purpose.
			if(EditorUtilities.hasIspwProjectNature(file.getProject())){
				try {
					// The stored ISPW tooltip is used as is. Only the parent-path fallback has its
					// leading slash stripped, so "/proj/src" becomes "proj/src".
					parentLocation = file.getPersistentProperty(EDITOR_TOOLTIP);
					if(parentLocation == null){//get parent location of the IFile
						parentLocation = file.getParent().getFullPath().toString();
						if (parentLocation.startsWith(FORWARD_SLASH))
							parentLocation = parentLocation.substring(1);
					}
				} catch (CoreException e) {//something went horribly wrong..just get the parent location
					// On a CoreException the parent path is used with its leading slash kept.
					parentLocation = file.getParent().getFullPath().toString();
				}
			}
			else {//get parent location of the IFile
				parentLocation = file.getParent().getFullPath().toString();
				if (parentLocation.startsWith(FORWARD_SLASH))
					parentLocation = parentLocation.substring(1);
			}

			boolean bReadOnly = file.isReadOnly() || (!editorIsEditable);
			// Reserved-name encoding is undone so the title shows the readable file name.
			setContentDescription(editorPart, DataFilePathUtils.decodeReservedNames(file.getName()), parentLocation, bReadOnly);
		}
	}
    
	/**
	 * This method checks whether we have more than 1 editor opened for the same file.
	 * @param openedIFile
	 * @return true if more than one opened editor shows the given file
	 */
	private boolean checkIfMultipleEditorsForSameFile(IFile openedIFile){
		int openedEditorsForSameFileCount = 0;
		
		// Only FileEditorInput editors whose files still exist are counted. Paths are
		// regex-escaped, so matches() acts as an exact full-path comparison.
		for (IEditorPart editorPart : editorPartsOpened) {
			IEditorInput editorInput = editorPart.getEditorInput();
			if (editorInput instanceof FileEditorInput) {
				FileEditorInput fileEditorInput = (FileEditorInput)editorInput;
				IFile iFile = fileEditorInput.getFile();
				if(iFile.exists() ){
					if(iFile.getProjectRelativePath() != null){
						String fileName = iFile.getFullPath().toString();
						fileName = HostServicesCommonUtilities.getInstance().escapeRegExSpecialChars(fileName);//check for special characters like '$','/' 
								
						if (openedIFile.getFullPath().toString().matches(fileName))
							openedEditorsForSameFileCount++;
					}
				}
			}
		}//end for loop
		if(openedEditorsForSameFileCount > 1)
			return true;
		
		return false;
	}//method end
	
	private void checkForPersistedWarningMessage(IEditorPart editorPart) {
		// If the persisted file has a warning message persisted to it, show it.
		IFile editorFile = EditorUtilities.getFile(editorPart);
		
		// Only files with the persist property can carry a warning. The user's expected open mode
		// is passed along, so this must run before the mode is cleared.
		if(ProjectUtilities.hasPersistFileProperty(editorFile)){
			
			IOpenActionHandler.OpenMode expectedOpenMode = HostExplorerIDE.getUsersExpectedOpenMode(editorFile);
			HostExplorerUtilities.showPersistedWarningMessage(editorFile, expectedOpenMode);
		}
	}
}
