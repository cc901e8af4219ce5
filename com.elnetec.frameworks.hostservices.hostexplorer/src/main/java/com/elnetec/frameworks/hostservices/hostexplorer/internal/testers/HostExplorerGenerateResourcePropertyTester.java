/*
 * Shows the generate menu only for a single selected resource node whose resource type is
 * "endevormember", compared ignoring case.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the IDE Endevor generate menu. 
 */
public class HostExplorerGenerateResourcePropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		if (receiver != null)
		{
			// A non-null receiver that is not an IStructuredSelection throws ClassCastException
			// here.
			IStructuredSelection selection = (IStructuredSelection)receiver;
			// A selection of several elements fails, so generation is offered for one element at a
			// time.
			if ( selection.size() == 1 )
			{
				Object element = selection.getFirstElement();
				if( element instanceof HostServiceHostResourceNode )
				{
					HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)element;
					String resourceType = resourceNode.getHostResource().getType();
					// e.g. type "EndevorMember" passes here, while "endevor" or "SEQ" do not.
					if ( resourceType.equalsIgnoreCase( "endevormember" ) )
					{
						testPassed = true;
					}
				}
			}
		}
		return testPassed;
	}

}
