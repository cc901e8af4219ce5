package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.SaveUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IEditorPart;

/**
 * This class is responsible for the Save As action enablement.
 * It does not depend on the selection, but on the editor part it is given.
 * 
 *
 */
public class HostExplorerResourceSaveAsPropertyTester extends PropertyTester {


	/**
	 * 
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 *      java.lang.String, java.lang.Object[], java.lang.Object)
	 * 
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean testPassed = false;
		// The receiver here is an editor part, not a selection. Any other receiver, including
		// null, returns false, and SaveUtils decides for editor parts.
		if (receiver instanceof IEditorPart) {
			IEditorPart editorPart = (IEditorPart) receiver;
			testPassed = SaveUtils.isSaveAsAllowed(editorPart);
		}
		return testPassed;
	}
}
