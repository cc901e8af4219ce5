package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining if a resource can be copied or not.
 * 
 */
public class HostExplorerCopyPropertyTester extends PropertyTester {

	/**
	 * Passes only when the receiver is non-null and the selection has a clipboard tester that
	 * reports canCopy. A non-null receiver must be an IStructuredSelection, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		if (receiver != null)
		{
			IStructuredSelection selection = (IStructuredSelection)receiver;
			IHostExplorerClipboardTester clipboardTester = HostExplorerInternalUtilities.getClipboardTester(selection);

			// if no clipboard tester then test fails
			if (clipboardTester != null)
			{
				testPassed = clipboardTester.canCopy();
			}
		}
		return testPassed;
	}
}
