/*
 * Decides whether the selected resources can be opened in an editor. Every element must be a
 * resource node that is editable and available, and whose resource is cached, not a local file
 * resource and not an alias. An empty selection fails the test.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to open the editor menu. 
 */
@SuppressWarnings("unchecked") // selection.toList() has no generic type
public class HostExplorerEditResourcePropertyTester extends PropertyTester {

	@SuppressWarnings("unused")
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		// The instanceof test also covers null, and any other receiver type simply returns false
		// instead of failing a cast.
		if (receiver instanceof IStructuredSelection)
		{
			IStructuredSelection selection = (IStructuredSelection)receiver;
			if ( selection.size() > 0 )
			{
				testPassed = true;
				for ( Object selectionObj : selection.toList() )
				{
					if( selectionObj instanceof HostServiceHostResourceNode )
					{
						HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)selectionObj;
						IHostResourceEx hostResource = resourceNode.getHostResource();
						// stop at the first resource that cannot be edited
						if(!(hostResource.hasCachedHostResource() &&
								!HostExplorerIDE.isLocalFileResource(hostResource) &&
								resourceNode.isEditable() &&
								resourceNode.isAvailable() &&
								!hostResource.isAlias()) )
						{
							testPassed = false;
							break;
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
