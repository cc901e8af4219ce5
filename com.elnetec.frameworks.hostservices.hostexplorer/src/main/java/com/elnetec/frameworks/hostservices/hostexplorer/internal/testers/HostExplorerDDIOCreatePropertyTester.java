/*
 * Decides whether the DDIO create menu applies. It passes only for a single selected category node
 * whose host type is "zos" and whose node type is "categoryZOSFiles", both compared ignoring case.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the IDE DDIO create menu.
 * 
 */
public class HostExplorerDDIOCreatePropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		boolean testPassed = false;
		if (receiver != null)
		{
			// The receiver must be an IStructuredSelection; any other non-null object makes this
			// cast throw ClassCastException.
			IStructuredSelection selection = (IStructuredSelection)receiver;
			// A selection of several elements is rejected, so two matching category nodes still
			// give false.
			if ( selection.size() == 1 )
			{
				Object lastSelection = selection.getFirstElement();
                if( lastSelection instanceof HostServiceCategoryNode )
                {
                	HostServiceCategoryNode node = (HostServiceCategoryNode)lastSelection;
                	String hostType = node.getHost().getType();
                	String nodeType = node.getType();
                	if(hostType.equalsIgnoreCase("zos") && 
                			nodeType.equalsIgnoreCase("categoryZOSFiles"))
                			testPassed = true;
                }
			}
		}
		return testPassed;
	}

}
