/*
 * Decides whether the DDIO lock menu applies. Every selected element must be a resource node of
 * type "DDIOMEMBER" (ignoring case) whose "DDIOMemberLockState" property is not exactly "Manual".
 * Any other element, or an empty selection, fails the test.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the DDIO lock menu
 * 
 */
@SuppressWarnings("unchecked") // selection.toList() has no generic type
public class HostExplorerDDIOLockPropertyTester extends PropertyTester {

	@SuppressWarnings("unused")
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		if (receiver != null)
		{
			IStructuredSelection selection = (IStructuredSelection)receiver;
			if ( selection.size() > 0 )
			{
				// Starts as true and is cleared at the first element that fails, after which the
				// loop stops, so the result is true only if all elements pass.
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
							// A missing state counts as lockable, and the comparison is
							// case-sensitive, so "manual" does not block it; e.g. states [null,
							// "Manual"] give false at the second member.
							if((ddioLockState != null) && ddioLockState.equals("Manual")) //$NON-NLS-1$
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
