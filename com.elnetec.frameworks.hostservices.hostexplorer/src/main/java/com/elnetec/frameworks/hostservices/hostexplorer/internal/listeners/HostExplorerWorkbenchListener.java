package com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Before shutdown, saves each host services editor in the active page and closes it once saved; a
 * declined save vetoes a shutdown that is not forced.
 */
public class HostExplorerWorkbenchListener implements IWorkbenchListener
{
	/**
	 * Has no implementation.
	 */
	@Override
	public void postShutdown(IWorkbench workbench)
	{
	}

	/**
	 * Saves and closes the open host services editors before shutdown.
	 * Returns false if a save was not done and the shutdown is not forced.
	 */
	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced)
	{
		boolean continueShutdown = true;
		
		// Only the active window's active page is examined; editors in other windows or pages are
		// not saved here.
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		
		if(window != null)
		{
			IWorkbenchPage p = window.getActivePage();
			if(p !=null)
			{
				IEditorReference[] editorRefs = p.getEditorReferences();
				for(IEditorReference editorRef : editorRefs)
				{
					IEditorPart editorPart = editorRef.getEditor(false);

					// There may be an IEditorPart that was never opened on the screen,
					// and hence its not instantiated.
					if(editorPart != null)
					{
						IFile file = EditorUtilities.getFile(editorPart);

						if(HostExplorerUtilities.isHostServicesFile(file))
						{
							// Save the editor to the host
							//
							// If a user hit cancel while saving the file to the host
							// during a preShutdown(), we __do not__ want the system to
							// shutdown.  Set continueShutdown = false to prevent
							// the system from shutting down.
							//
							// Note that a user can elect to get stuck in an infite save
							// loop by always canceling when he needs to save a file to
							// the host when shutting down the system.
							
							boolean saved = p.saveEditor(editorPart, true);
							if(saved)
							{
								// Closed without another prompt because the save just succeeded.
								p.closeEditor(editorPart, false);
							}
							else
							{
								if(forced == false)
								{
									continueShutdown = false;
									// Stops at the first unsaved editor, leaving the remaining
									// editors open. When forced, the loop continues with the next
									// editor instead.
									break;
								}
	
								// If -force was specified, it doesn't matter. We will
								// shutdown the system regardless.
							}
						}
					}
				}
			}
		}
		
		return continueShutdown;
	}

}
