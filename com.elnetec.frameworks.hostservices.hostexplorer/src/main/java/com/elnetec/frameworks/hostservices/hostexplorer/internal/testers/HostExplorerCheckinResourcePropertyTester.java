package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.sourcemanagers.SourceManagerStatus;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine the source manager and type of resource.
 */
public class HostExplorerCheckinResourcePropertyTester extends PropertyTester {
	/**
	 * Checks the specified receiver object to determine that the Checkin option
	 * should be available or not.
	 * 
	 * @param receiver
	 *        the receiver object
	 * @param property
	 *        the property object; not used
	 * @param args
	 *        the arguments; not used
	 * @param expectedValue
	 *        the expected value of the property; not used
	 * @return true if the property is testPassed; otherwise, false
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean testPassed = false;
		if (receiver != null) {
			IStructuredSelection selection = (IStructuredSelection) receiver;
			if (selection.size() == 1) {
				Object node = selection.getFirstElement();
				if (node instanceof HostServiceHostResourceNode) {
					HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
					String resourceType = null;
					SourceManagerStatus smstatus = new SourceManagerStatus();
					String sourcemanager = smstatus.getStatus(resourceNode);

					// A source manager status of "none", in any case, disables checkin regardless
					// of the resource type or availability.
					if (sourcemanager.equalsIgnoreCase("none")) {
						testPassed = false;
					}
					else {
						resourceType = resourceNode.getHostResource().getType();
						// Only available PDS members and load modules qualify. The constant is the
						// receiver of equalsIgnoreCase, so a null type yields false.
						if (("PDSMEMBER".equalsIgnoreCase(resourceType) || "LOADMOD"
								.equalsIgnoreCase(resourceType)) && resourceNode.isAvailable()) {
							testPassed = true;
						}
					}
				}
			}

		}

		return testPassed;
	}

}
