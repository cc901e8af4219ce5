/*
 * Lets an editor check whether save-as is allowed and then carry it out.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.ui.IEditorPart;

public interface ISaveAsRequest {

	public abstract boolean executeSaveAsRequest(IEditorPart editor);

	public abstract boolean isSaveAsAllowed(IEditorPart editor);
	
}
