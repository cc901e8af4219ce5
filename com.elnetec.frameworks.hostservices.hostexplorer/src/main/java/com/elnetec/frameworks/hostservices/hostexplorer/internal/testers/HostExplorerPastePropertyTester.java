/*
 * Hands paste enablement to whichever clipboard tester HostExplorerInternalUtilities returns for
 * the current selection, and reports that tester's canPaste answer.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the paste action enablement.
 * 
 *
 */
public class HostExplorerPastePropertyTester extends PropertyTester {

	/**
	 * 
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 *      java.lang.String, java.lang.Object[], java.lang.Object)
	 * 
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		if (receiver != null) {
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			IHostExplorerClipboardTester tester = HostExplorerInternalUtilities.getClipboardTester(selectionList);
			// When no tester matches the selection, paste stays disabled instead of failing.
			if (tester != null) {
				testPassed = tester.canPaste();
			}
		}
		return testPassed;
	}
	
}
