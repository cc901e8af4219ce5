/*
 * Shows the source manager list signin menus for a single selected node. The node must first have
 * a source manager status other than "none" (ignoring case) from SourceManagerStatus. It then
 * passes only if it is a category node of type "categoryEndevor", a resource node of type
 * "endevormember", or a filter node of type "filterEndevor". These three comparisons are
 * case-sensitive.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.sourcemanagers.SourceManagerStatus;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the source manager list signin menus.
 */
public class HostExplorerListSigninPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		if (receiver != null)
		{
			IStructuredSelection selection = (IStructuredSelection)receiver;
			if ( selection.size() == 1 )
			{
				Object node = selection.getFirstElement();
				// A new SourceManagerStatus is built on every evaluation, and its status string is
				// used only for the "none" check, not to choose the node branch.
				SourceManagerStatus smstatus = new SourceManagerStatus();
				String sourcemanager = smstatus.getStatus(node);
				if (!sourcemanager.equalsIgnoreCase("none")) { //$NON-NLS-1$            	
	                if( node instanceof HostServiceCategoryNode )
	                {
                		HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)node;
	                	if (categoryNode.getType().equals("categoryEndevor"))
	                	{

	                		testPassed = true;
	                	}
	                } 
	                else if( node instanceof HostServiceHostResourceNode )
	                {
	                	HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)node;
	                	String resourceType = resourceNode.getHostResource().getType();
	                	// Exact match, so a resource typed "EndevorMember" fails here although the
	                	// generate tester accepts it.
	                	if (resourceType.equals("endevormember"))
	                	{
	                		testPassed = true;
	                	}
	                }
	                else if( node instanceof HostServiceFilterNode )
	                {
	                	HostServiceFilterNode filterNode = (HostServiceFilterNode)node;
	                	if ( filterNode.getType().equals("filterEndevor"))
	                	{
	                		testPassed = true;
	                	}
	                }
				}
			}
		}
		// Still false for any other node kind, for a "none" status, or for multi-selection.
		return testPassed;
	}

}
