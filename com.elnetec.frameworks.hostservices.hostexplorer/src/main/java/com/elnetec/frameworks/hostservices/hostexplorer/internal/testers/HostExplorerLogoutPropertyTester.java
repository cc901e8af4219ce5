/*
 * Decides whether logout is enabled. It returns true only when exactly one host node is selected
 * and its host is connected; a "filesystem" host also needs a URI host name that differs from the
 * local host name given by the common utilities.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the logout action enablement.
 * 
 *
 */
public class HostExplorerLogoutPropertyTester extends PropertyTester {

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
		// The receiver is cast to IStructuredSelection, so any other non-null receiver makes the
		// cast throw instead of returning false.
		if (receiver != null) {
			// Check to see if only one selection exists
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			if (selectionList.size() == 1) {
				Object selection = selectionList.getFirstElement();
				if (selection instanceof HostServiceHostNode) {
					HostServiceHostNode hostNodeServiceNode = (HostServiceHostNode) selection;
					IHostEx host = hostNodeServiceNode.getHost();
					// The null check comes first, so isConnected is never called on a missing
					// host.
					if (host != null && host.isConnected()){
						String hostType = host.getType();

						if (hostType.equalsIgnoreCase("filesystem")) { //$NON-NLS-1$
							String hostname = host.getHostURI().getHost();
							// The comparison uses case-sensitive equals, so names that differ only
							// in letter case count as remote and enable logout.
							if (!hostname.equals(HostServicesCommonUtilities.getInstance().getLocalHostName()))
								testPassed = true;
						}
						else
							testPassed = true;
					}
				}
			}
		}
		return testPassed;
	}
}
