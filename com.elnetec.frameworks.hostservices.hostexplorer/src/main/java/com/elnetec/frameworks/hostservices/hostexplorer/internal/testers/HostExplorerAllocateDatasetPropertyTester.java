package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if a data set is allocate-able.
 */
public class HostExplorerAllocateDatasetPropertyTester extends PropertyTester {
	/**
	 * Checks the specified receiver object to determine if a data set is
	 * allocate-able.
	 * 
	 * @param receiver
	 *        the receiver object
	 * @param property
	 *        the property object
	 * @param args
	 *        the arguments
	 * @param expectedValue
	 *        the expected value of the property
	 * @return true if the property is testPassed; otherwise, false
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Starts false, so every path that does not reach the type checks reports the data set as
		// not allocate-able.
		boolean testPassed = false;
		if (receiver == null) {
			return testPassed;
		}

		IStructuredSelection selection = (IStructuredSelection) receiver;
		// Only a single selection qualifies; an empty or multi-element selection leaves the result
		// false.
		if (selection.size() == 1) {
			Object node = selection.getFirstElement();
			if (node instanceof HostServiceCategoryNode) {
				HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) node;
				String hostType = categoryNode.getHost().getType();
				String categoryType = categoryNode.getType();
				// Both the host type and the category type are compared ignoring case. A files
				// category under a host that is not "zos" is rejected even when the category type
				// matches.
				if (hostType.equalsIgnoreCase("zos")
						&& categoryType.equalsIgnoreCase("categoryZOSFiles")) {
					testPassed = true;
				}
			}
		}

		return testPassed;
	}
}
