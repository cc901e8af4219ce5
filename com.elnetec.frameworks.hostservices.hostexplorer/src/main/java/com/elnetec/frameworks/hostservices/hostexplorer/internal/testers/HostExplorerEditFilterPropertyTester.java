/*
 * Shows the edit filter menu only when exactly one element is selected and that element is a
 * filter node; the node's contents are not inspected.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the IDE edit filter menu.
 * 
 */
public class HostExplorerEditFilterPropertyTester extends PropertyTester {
	
	public HostExplorerEditFilterPropertyTester() {
		super();
	}
	    
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
         
        boolean testPassed = false;
        if (receiver != null)
        {
            // A non-null receiver that is not an IStructuredSelection throws ClassCastException
            // here.
            IStructuredSelection selection = (IStructuredSelection)receiver;
            // A selection of two filter nodes gives false.
            if ( selection.size() == 1 )
            {
                Object lastSelection = selection.getFirstElement();
                if( lastSelection instanceof HostServiceFilterNode )
                    testPassed = true;
            }
        }
        return testPassed;
    }
}
