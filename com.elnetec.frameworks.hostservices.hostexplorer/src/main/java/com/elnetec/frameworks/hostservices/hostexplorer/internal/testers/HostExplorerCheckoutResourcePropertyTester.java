package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if the resource is of type 'endevormember'.
 */
public class HostExplorerCheckoutResourcePropertyTester extends PropertyTester {
	/**
	 * Checks the specified receiver object to determine if the File can be
	 * checkedout .<br>
	 * The File type must be endevormember
	 * 
	 * @param receiver
	 *        the receiver object; an implementation of
	 *        IStructuredSelection.class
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
		// Only a selection of exactly one element is considered.
		if (selection.size() == 1) {
			Object node = selection.getFirstElement();
			if (node instanceof HostServiceHostResourceNode) {

				HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
				String resourceType = resourceNode.getHostResource().getType();
				// Only the resource type is checked, ignoring case. Availability and source
				// manager status are not consulted here.
				if (resourceType.equalsIgnoreCase("endevormember")) {
					testPassed = true;
				}
			}
		}
		return testPassed;
	}

}
