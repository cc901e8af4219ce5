/*
 * Clears the copybook cache in the project of each cache manager. For each existing project,
 * clearCache removes the copybook persistence property through ProjectUtilities, which is handed a
 * list of resources. Each resource in that list is deleted from the project unless it is open in
 * an editor. The project's copybook extensions and custom members are then cleared. The open
 * editors are read from the active workbench page. deleteResourceIfNotOpen removes each matched
 * editor reference from that shared list.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.copybooks.utils;

import com.elnetec.frameworks.hostservices.client.internal.cache.CacheManagerExtensionPoint;
import com.elnetec.frameworks.hostservices.client.internal.cache.ICacheManager;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Copybooks;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Provides utility methods for working with CopyBooks
 */
public class CopybooksUtilities {

	/**
	 * The persistence property key that clearCache passes to ProjectUtilities for every cache
	 * project.
	 */
	public static final String PERSIST_FOR_COPYBOOKS = "syncForCopybook";
	
	private CopybooksUtilities() {}
	
    /**
     * Clears the copybooks cache.
     * 
     * @throws CoreException
     */
    public static void clearCache() throws CoreException {
        List<IResource> updatedResources = new ArrayList<>();
        
        for (ICacheManager cacheManager : CacheManagerExtensionPoint.getCacheManagers()) {
            IProject project = cacheManager.getCacheProject();
            // A cache project that does not exist is skipped entirely, including the clearing of
            // its copybook extensions and members.
            if (project.exists()) {
                ProjectUtilities.removePersistFileProperties(project, PERSIST_FOR_COPYBOOKS, updatedResources);
                
                // Get all open editors
                List<IEditorReference> openEditors = new ArrayList<IEditorReference>();
                IWorkbenchWindow workbenchWindow = GuiUtils.getActiveWorkbenchWindow();
                // With no active window or page the editor list stays empty, so every resource in
                // the list is passed on for deletion.
                if (workbenchWindow != null) {
                    IWorkbenchPage activePage = workbenchWindow.getActivePage();
                    if (activePage != null) {
                        Collections.addAll(openEditors, activePage.getEditorReferences());
                    }
                }
                
                for (IResource resource : updatedResources) {
                    deleteResourceIfNotOpen(resource, project, openEditors);
                }
                
                Copybooks.clearCopybookExtensions(project);
                Copybooks.clearCustomCopybookMembers(project);
            }
        }
    }

    /**
     * Deletes the resource from the cache project unless it is open in an editor.
     * 
     * @param resource
     * @param cacheProject
     * @param openEditors
     */
    private static void deleteResourceIfNotOpen(IResource resource, IProject cacheProject, List<IEditorReference> openEditors) {
        boolean isOpened = false;
        for (IEditorReference editorRef : openEditors) {
            IEditorPart editorPart = editorRef.getEditor(false);
            // getEditor(false) does not restore the editor, so an editor that was never restored
            // gives null and does not count as showing the file.
            if (editorPart == null) {
                continue;
            }
            
            IEditorInput editorInput = editorPart.getEditorInput();
            if (editorInput instanceof FileEditorInput) {
                FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
                IFile editorFile = fileEditorInput.getFile();
                if (editorFile.equals(resource)) {
                    isOpened = true;
                    // The loop breaks right after this removal, so iteration does not continue
                    // over the changed list.
                    openEditors.remove(editorRef);
                    break;
                }
            }
        }
        // A file shown in a FileEditorInput editor is kept, and only the others reach
        // deleteIfNotPersisting.
        if (!isOpened) {
            ProjectUtilities.deleteIfNotPersisting(cacheProject, resource, false);
        }
    }
}
