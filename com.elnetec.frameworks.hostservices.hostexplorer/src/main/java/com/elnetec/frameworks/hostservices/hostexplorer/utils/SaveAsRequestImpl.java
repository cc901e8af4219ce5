/*
 * Implements ISaveAsRequest by delegating to SaveUtils. Save-as runs with a NullProgressMonitor,
 * so it reports no progress to the caller.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IEditorPart;

/**
 * The implementation for the {@link ISaveAsRequest}
 * 
 *
 */
public class SaveAsRequestImpl implements ISaveAsRequest {

    @Override
    public boolean executeSaveAsRequest(IEditorPart editorPart) {
        return SaveUtils.executeSaveAs(editorPart, new NullProgressMonitor());
    }

    @Override
    public boolean isSaveAsAllowed(IEditorPart editorPart) {
        return SaveUtils.isSaveAsAllowed(editorPart);
    }
}
