package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the show contents action enablement.
 * 
 *
 */
public class HostExplorerShowContentsPropertyTester extends PropertyTester {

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
		if (receiver != null) {
			// Check to see if only one selection exists
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			// Show contents applies only to a single selected element.
			if (selectionList.size() == 1) {
				Object obj = selectionList.getFirstElement();
				if (obj instanceof HostExplorerTreeNode) {
					HostExplorerTreeNode selection = (HostExplorerTreeNode) obj;
					// Any single tree node qualifies if it reports itself expandable, regardless
					// of its node type. Objects that are not tree nodes fail.
					if (selection.isExpandable()) {
						testPassed = true;
					}
				}
			}
		}
		return testPassed;
	}
}
