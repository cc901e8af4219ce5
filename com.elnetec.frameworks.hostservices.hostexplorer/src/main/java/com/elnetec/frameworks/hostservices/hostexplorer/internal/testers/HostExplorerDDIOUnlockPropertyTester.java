/*
 * Decides whether the DDIO un-lock menu applies. Every selected element must be a resource node of
 * type "DDIOMEMBER" (ignoring case) that has a non-empty "DDIOMemberLockState" property. An empty
 * selection, or any other element, fails the test.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the DDIO un-lock menu
 * 
 */
@SuppressWarnings("unchecked") // selection.toList() has no generic type
public class HostExplorerDDIOUnlockPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		if (receiver != null)
		{
			IStructuredSelection selection = (IStructuredSelection)receiver;
			if ( selection.size() > 0 )
			{
				// Starts as true and is cleared at the first failing element, so one member
				// without a lock state makes the whole selection fail.
				testPassed = true;
				for ( Object selectionObj : selection.toList() )
				{
					if( selectionObj instanceof HostServiceHostResourceNode )
					{
						HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)selectionObj;
						IHostResourceEx hostResource = resourceNode.getHostResource();
						String resourceType = hostResource.getType();
						if(!resourceType.equalsIgnoreCase("DDIOMEMBER"))
						{
							testPassed = false;
							break;
						}
						else
						{
							String ddioLockState = hostResource.getProperty("DDIOMemberLockState", null); //$NON-NLS-1$
							// Any non-empty value passes; e.g. state "Manual" passes here while
							// the lock tester rejects it, and a missing or "" state fails here.
							if((ddioLockState == null) || ddioLockState.length()==0 )
							{
								testPassed = false;
								break;
							}
						}
					}
					else
					{
						testPassed = false;
						break;
					}
				}
			}
		}
		return testPassed;
	}

}
