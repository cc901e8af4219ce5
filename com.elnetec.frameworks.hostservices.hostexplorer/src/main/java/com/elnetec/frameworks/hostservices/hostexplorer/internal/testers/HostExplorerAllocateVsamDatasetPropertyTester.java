package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Tests to determine if a Vsam data set is allocate-able.
 */
public class HostExplorerAllocateVsamDatasetPropertyTester extends PropertyTester {
	/**
	 * Checks the specified receiver object to determine if a Vsam data set is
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
		boolean testPassed = false;
		if (receiver instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) receiver;
			if (selection.size() == 1) {
				Object node = selection.getFirstElement();
				if (node instanceof HostServiceCategoryNode) {
					HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) node;
					IHostEx host = categoryNode.getHost();
					// The CSS API version is read through IZOSHostEx, so a host of any other type
					// leaves the result false.
					if (host instanceof IZOSHostEx) {
						IZOSHostEx zosHost = (IZOSHostEx) host;
						String apiVersion = zosHost.getCSSAPIVersion();
						// Enablement depends on the API version the host reports, not on the
						// category type. Any category node on a z/OS host with a supporting
						// version passes.
						testPassed = HostServicesVersion.isVSAMAllocationSupported(apiVersion);
					}
				}
			}
		}
		return testPassed;
	}
}
