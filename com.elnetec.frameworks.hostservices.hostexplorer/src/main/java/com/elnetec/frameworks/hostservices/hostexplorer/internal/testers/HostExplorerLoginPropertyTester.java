/*
 * Shows the login menu for a single selected host node whose host exists and is not connected.
 * Hosts of type "filesystem" (ignoring case) pass only when their URI host name differs from the
 * local host name; every other host type passes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the IDE login menu.
 */
public class HostExplorerLoginPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		if (receiver != null)
		{
			IStructuredSelection selection = (IStructuredSelection)receiver;
			if ( selection.size() == 1 )
			{
				Object lastSelection = selection.getFirstElement();
				if( lastSelection instanceof HostServiceHostNode )
				{
					HostServiceHostNode hostNode = (HostServiceHostNode)lastSelection;
					IHostEx host = hostNode.getHost();
					// A connected host fails at once, whatever its type.
					if (host != null && !host.isConnected())
					{
						String hostType = host.getType();
						
						if (hostType.equalsIgnoreCase("filesystem")) {
							
							String hostName = host.getHostURI().getHost();
		                	// Exact, case-sensitive comparison: a filesystem host whose URI host
		                	// equals the local host name fails, while any other name, even one
		                	// differing only in case, passes.
		                	if (!hostName.equals(HostServicesCommonUtilities.getInstance().getLocalHostName()))
		                		testPassed = true;
						}
						else {
							testPassed = true;
						}
					}
				}
			}
		}
		return testPassed;
	}

}
