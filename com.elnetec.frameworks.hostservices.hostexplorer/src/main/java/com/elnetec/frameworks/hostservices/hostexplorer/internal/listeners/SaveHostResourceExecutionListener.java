package com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SaveUtils;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * After a successful save or save all command, saves the affected editors
 * to the host when necessary and updates their dirty flags.
 */
public class SaveHostResourceExecutionListener implements IExecutionListener
{
	/**
	 * No implementation
	 */
	@Override
	public void notHandled(String commandId, NotHandledException exception)
	{
	}

	/**
	 * No implementation
	 */
	@Override
	public void postExecuteFailure(String commandId, ExecutionException exception)
	{
	}

	/**
	 * No implementation
	 */
	@Override
	public void preExecute(String commandId, ExecutionEvent event)
	{
	}

	/**
	 * Acts only on save and save all; every other command id is ignored.
	 */
	@Override
	public void postExecuteSuccess(String commandId, Object returnValue)
	{
		IFile file = null;

		if(commandId.equals(IWorkbenchCommandConstants.FILE_SAVE) ||
		   commandId.equals(IWorkbenchCommandConstants.FILE_SAVE_ALL))
		{
			IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();

			if(window != null)
			{
				IWorkbenchPage activePage = window.getActivePage();

				if(activePage != null)
				{
					IEditorPart activePart = activePage.getActiveEditor();
					IEditorReference [] editorReferences = activePage.getEditorReferences();

					for(IEditorReference editorReference : editorReferences)
					{
						// Editors never instantiated come back null and are skipped by the check
						// below.
						IEditorPart editorPart = editorReference.getEditor(false);

						// For a plain save only the active editor is processed; save all handles
						// every editor in the page.
						if(IWorkbenchCommandConstants.FILE_SAVE.equals(commandId) && activePart.equals(editorPart) == false)
						{
							// handle a FILE_SAVE command.  Only save the active part.  Do
							// not save the non-active part.
							continue;
						}

						if(editorPart != null && SaveUtils.canSaveToHost(editorPart))
						{
							// Both timestamps stay 0 when the editor has no file, and are passed
							// as is to isSaveNecessary.
							long configurationTimestamp = 0;
							long fileTimestamp = 0;

							file = EditorUtilities.getFile(editorPart);

							if(file != null)
							{
								// If a zOS file system file, the save has already taken place.
								// Just set the dirty flag to false .. no need to actually save this file.

								if(ZosFileSystemUtilities.isZosFileSystemFile(file) ||
									ZosFileSystemUtilities.isIspwFileSystemResource(file))
								{
									// Continue skips the host save and leaves the editor clean.
									EditorUtilities.setDirty(false, editorPart);
									continue;
								}

								// Milliseconds since the epoch; File.lastModified gives 0 when the
								// file does not exist.
								fileTimestamp = new File(file.getLocation().toOSString()).lastModified();
							}

							if(SaveUtils.isSaveNecessary(file, editorPart, configurationTimestamp, fileTimestamp))
							{
								if(HostExplorerUtilities.isFileAssociatedWithHostResource(file) &&
								   HostExplorerUtilities.isHostServicesFile(file))
								{
									// Saves the eclipse managed file
									boolean error = SaveUtils.save(editorPart);
									// The save result is an error flag, so the editor stays dirty
									// after a failed save and is cleared on success.
									EditorUtilities.setDirty(error, editorPart);
								}
								else
								{
									// Not a host services file; only clear the dirty flag if necessary
									setDirtyOffIfNecessary(editorPart);
								}
							}
							else
							{
								// No save necessary.  Clear the dirty flag if necessary.
								setDirtyOffIfNecessary(editorPart);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Null editors and editors not supplied by Elnetec keep their dirty state.
	 */
	private void setDirtyOffIfNecessary(IEditorPart editorPart)
	{
		// The dirty bit is only turned off here for elnetec supplied editors.
		
		if(editorPart != null && EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart))
		{
			EditorUtilities.setDirty(false, editorPart);
		}
	}
}
