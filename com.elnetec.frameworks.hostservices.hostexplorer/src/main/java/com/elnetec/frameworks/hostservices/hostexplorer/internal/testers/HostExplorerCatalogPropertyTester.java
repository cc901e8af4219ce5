package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if a data set is catalog-able.
 */
public class HostExplorerCatalogPropertyTester extends PropertyTester {
	/**
	 * Checks the specified receiver object to determine if a data set is
	 * catalog-able.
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
		boolean testPassed = false;
		if (receiver == null) {
			return testPassed;
		}

		IStructuredSelection selection = (IStructuredSelection) receiver;
		if (selection.size() == 1) {
			Object node = selection.getFirstElement();
			if (node instanceof HostServiceCategoryNode) {
				HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) node;
				String hostType = categoryNode.getHost().getType();
				String categoryType = categoryNode.getType();
				IHostResourceEx hostResource = categoryNode.getHostResource();
				// A resource that is not cached or is an alias is rejected before the type checks.
				// A node with no host resource skips this check and is judged only by host and
				// category type.
				if (hostResource != null && (!hostResource.hasCachedHostResource() || hostResource.isAlias())){
					testPassed = false;
				}
				else if (hostType.equalsIgnoreCase("zos")
						&& categoryType.equalsIgnoreCase("categoryZOSFiles")) {
					testPassed = true;
				}
			}
		}

		return testPassed;
	}
}
