/*
 * Enables going to an already opened editor for a single selected resource node. It asks
 * HostExplorerIDE whether the node's host resource, or its local file resource, is associated with
 * an opened editor, and passes if either is.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * For a single selected resource, determine if that resource has already
 * been opened in IDE editor
 * 
 */
public class HostExplorerGotoOpenedEditorPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        
        boolean testPassed = false;
        if (receiver != null)
        {
            IStructuredSelection selection = (IStructuredSelection)receiver;
            // With more than one selected element the test fails, even if each has an opened
            // editor.
            if ( selection.size() == 1 )
            {
                Object lastSelection = selection.getFirstElement();
                if( lastSelection instanceof HostServiceHostResourceNode )
                {
                    HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)lastSelection;
                	
                	// check for opened editor based on resource information
                	testPassed = HostExplorerIDE.isHostResourceAssociatedWithAnOpenedEditor(resourceNode) ||
                				HostExplorerIDE.isLocalFileHostResourceAndAssociatedWithAnOpenedEditor(resourceNode);
                }
            }
        }
        return testPassed;
	}
}
