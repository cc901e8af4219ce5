/*
 * Shows the get job list menu only when exactly one element is selected, it is a host node with a
 * host attached, and that host's type is "zos", ignoring case. Everything else, including
 * multi-selection, fails.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the IDE get job list menu.
 */
public class HostExplorerGetJobListPropertyTester extends PropertyTester {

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
					// A host node with no host yields false rather than a NullPointerException on
					// getType.
					if (host != null) {
						String hostType = host.getType();
						// e.g. "ZOS" or "zOS" both pass.
						if (hostType.equalsIgnoreCase("zos"))
							testPassed = true;
					}
				}
			}
		}
		return testPassed;
	}

}
