package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if a resource is browse-able.
 */
public class HostExplorerBrowseResourcePropertyTester extends PropertyTester {

	/**
	 * Test if the specified HostServiceHostResourceNode instance(s) are
	 * browse-able or not.
	 * <p>
	 * A HostServiceHostResourceNode instance is browse-able if the following
	 * conditions are met:
	 * <ul>
	 * <li>The HostServiceHostResourceNode instance does not point to a local
	 * file resource;</li>
	 * <li>The HostServiceHostResourceNode instance is available; and</li>
	 * <li>The HostServiceHostResourceNode instance reports itself as
	 * browse-able.</li>
	 * </ul>
	 * 
	 * @param receiver
	 *        An IStructuredSelection instance
	 * @param property
	 *        the property to test
	 * @param args
	 *        additional arguments to evaluate the property; not used.
	 * @param expectedValue
	 *        the expected value of the property; not used.
	 * @return true if the specified HostServiceHostResourceNode instance is
	 *         browse-able, false otherwise
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		// Any receiver that is not an IStructuredSelection, including null, yields false.
		if (receiver instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) receiver;
			if (selection.size() > 0) {
				testPassed = true;
			} else {
				// We require selection in order to enable this feature!
				return testPassed;
			}

			// Every selected element must pass. One non-resource node or one failing resource
			// disables browsing for the whole selection.
			for (Object node : selection.toList()) {
				if (!(node instanceof HostServiceHostResourceNode)) {
					// We're only supporting the use on
					// HostServiceHostResourceNode instances
					testPassed = false;
					break;
				}

				HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;

				// Local file resources are excluded even when they report themselves as
				// browse-able and available.
				if (HostExplorerIDE.isLocalFileResource(resourceNode.getHostResource()) || !resourceNode.isBrowseable()
						|| !resourceNode.isAvailable()) {
					testPassed = false;
					break;
				}
			}
		}

		return testPassed;
	}

}
