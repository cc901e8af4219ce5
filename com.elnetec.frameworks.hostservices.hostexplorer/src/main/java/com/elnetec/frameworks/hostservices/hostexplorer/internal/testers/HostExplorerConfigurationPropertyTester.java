package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Passes only for a selection of exactly one HostServiceServerNode; property, args and
 * expectedValue are ignored.
 */
public class HostExplorerConfigurationPropertyTester extends PropertyTester {

	/**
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

		// Passes only for a single selected HostServiceServerNode
		boolean testPassed = false;
		if (receiver != null) {
			IStructuredSelection selection = (IStructuredSelection) receiver;
			if (selection.size() == 1) {
				Object node = selection.getFirstElement();

				if (node instanceof HostServiceServerNode) {
					testPassed = true;
				}
			}
		}

		return testPassed;
	}

}
