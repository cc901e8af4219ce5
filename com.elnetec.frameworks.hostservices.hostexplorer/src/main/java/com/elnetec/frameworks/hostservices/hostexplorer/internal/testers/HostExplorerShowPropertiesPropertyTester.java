/*
 * Enables show properties for exactly one selected node. Host nodes always pass. Filter nodes pass
 * when their filter's properties are not empty. Resource nodes pass unless their type is "MIGR" in
 * any letter case. Other node types, empty selections and multiple selections return false.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the show properties action enablement.
 * 
 *
 */
public class HostExplorerShowPropertiesPropertyTester extends PropertyTester {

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
			// Properties are shown for a single node only, so two selected host nodes already
			// return false.
			if (selectionList.size() == 1) {
				Object selection = selectionList.getFirstElement();
				if (selection instanceof HostServiceHostNode) {
					// host node properties always enabled
					testPassed = true;
				} else if (selection instanceof HostServiceFilterNode) {
					HostServiceFilterNode filterNode = (HostServiceFilterNode) selection;
					IHostFilter hostFilter = filterNode.getFilter();
					// A filter whose properties are empty has nothing to show, so the action stays
					// disabled.
					if (!hostFilter.isPropertiesEmpty()) {
						testPassed = true;
					}
				} else if (selection instanceof HostServiceHostResourceNode) {
					HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) selection;
					IHostResourceEx hostResource = hostResourceNode.getHostResource();
					String resourceType = hostResource.getType();
					// The comparison ignores case, so "migr" is excluded as well, while any other
					// type, including an empty one, enables the action.
					if (!resourceType.equalsIgnoreCase("MIGR")) { //$NON-NLS-1$
						testPassed = true;
					}
				}
			}
		}
		return testPassed;
	}
}
