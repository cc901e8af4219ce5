package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SaveUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Save the resource of the active editor to a local file.
 */
public class HostExplorerResourceSaveAsHandler extends AbstractHandler {

	/**
	 * Save As the editor's resource to a local file
	 * @param event The event containing the information to handle.
	 * @return Always returns null.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Without an active editor the command does nothing.
		final IEditorPart editorPart = HandlerUtil.getActiveEditor(event);
		if (null != editorPart) {
		    // Editors accepted by this check go straight to their own doSaveAs. SaveUtils and the
		    // local host node refresh are skipped for them.
		    if (EditorUtilities.isEditorAElnetecSuppliedEditor(editorPart)) {
                editorPart.doSaveAs();
		    	return null;
		    }

			/*
			 * Give an available Save As handler the chance to process the save first. If it did not
			 * handle it, fall back to the editor's own doSaveAs() and then refresh the local host node.
			 */

			boolean saveAsHandled = SaveUtils.executeSaveAs(editorPart, new NullProgressMonitor());
            // false means no registered handler took the save. The local host node is refreshed
            // only on this fallback path.
            if (saveAsHandled == false) {
                editorPart.doSaveAs();
                SaveUtils.refreshLocalHostNode();
            }
		}

		return null;
	}
}
