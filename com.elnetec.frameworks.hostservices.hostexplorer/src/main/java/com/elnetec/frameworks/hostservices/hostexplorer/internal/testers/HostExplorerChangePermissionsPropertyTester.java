package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if the permissions of a UNIX resource can be modified.
 */
public class HostExplorerChangePermissionsPropertyTester extends PropertyTester {
	/**
	 * Checks the specified receiver object to determine if a UNIX resource
	 * attributes can be modified.
	 * <p>
	 * The selection must be an IStructuredSelection instance with exactly 1
	 * element.
	 * <p>
	 * The element must be an available HostServiceHostResourceNode instance
	 * and the resource type must resolve to ZFSFile or ZFSDirectory.
	 * 
	 * @param receiver
	 *        An IStructuredSelection, whose elements must contain
	 *        HostServiceHostResourceNode instances.
	 * @param property
	 *        the property object; not used.
	 * @param args
	 *        the arguments; not used.
	 * @param expectedValue
	 *        the expected value of the property; not used.
	 * @return true if the selected resource is an available file or directory
	 *         in the UNIX file system.
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		if (receiver instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) receiver;
			// Exactly one element is required; empty and multi-element selections yield false.
			if (selection.size() == 1) {
				testPassed = isValid(selection.getFirstElement());
			}
		}

		return testPassed;
	}

	/**
	 * True only for an available HostServiceHostResourceNode whose resource type is ZFSDirectory
	 * or ZFSFile.
	 */
	private boolean isValid(Object node) {
		boolean isValid = false;
		if (node instanceof HostServiceHostResourceNode) {
			HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
			// Unavailable resources are rejected before the resource type is read.
			if (resourceNode.isAvailable()) {
				String resourceType = resourceNode.getHostResource().getType();
				// Only UNIX file system files and directories qualify, and the comparison ignores
				// case.
				if (resourceType.equalsIgnoreCase("ZFSDirectory")
						|| resourceType.equalsIgnoreCase("ZFSFile")) {
					isValid = true;
				}
			}
		}

		return isValid;
	}
}
