package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Creates a PropertyTester that will be able to determine what state a menu-item should be in.
 * 
 */
public class DefineGdgPropertyTester extends PropertyTester
{
	
	/**
	 * Passes when a single category node of a z/OS host that supports
	 * generation data groups is selected.
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 *      java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue)
	{
	    boolean testPassed = false;

		if (receiver instanceof IStructuredSelection)
		{
			IStructuredSelection selection = (IStructuredSelection) receiver;

			// We only handle one item at a time.
			if (selection.size() == 1)
			{
				// if the selected node is a HostServiceCategoryNode, if
				// the host is a IZOSHostEx (which it will be) then we
				// create the appropriate menu(s).

				Object node = selection.getFirstElement();
				// Defining happens on a category node, not on a resource, so the host comes from
				// the category.
				if (node instanceof HostServiceCategoryNode)
				{
					HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) node;
					IHostEx host = categoryNode.getHost();
					// Non-z/OS hosts fail because only z/OS hosts report a CSS API version.
					if (host instanceof IZOSHostEx)
					{
					    IZOSHostEx zosHost = (IZOSHostEx) host;
					    // The menu item is enabled only when the host's CSS API version supports
					    // generation data groups.
					    testPassed = HostServicesVersion.isGenerationDataGroupsSupported(zosHost.getCSSAPIVersion());
					}			
				}
			}
		}
		
		return testPassed;
	}

}
