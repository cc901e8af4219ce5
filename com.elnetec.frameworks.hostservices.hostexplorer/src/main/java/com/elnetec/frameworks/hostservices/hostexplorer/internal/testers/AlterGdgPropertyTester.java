package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Creates a PropertyTester that will be able to determine what state a menu-item should be in.
 * This is used for the Alter Generation Data Group option of the HostExplorer View
 */
public class AlterGdgPropertyTester extends PropertyTester
{

    /**
     * Passes when a single GDG resource is selected.
     * 
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String,
     *      java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        boolean testPassed = false;
        
     
        if (receiver != null)
        {
            IStructuredSelection selection = (IStructuredSelection) receiver;

            // We only handle one item at a time.
            if (selection.size() == 1)
            {
                // if the selected node is a HostServiceHostResourceNode, we create the
                // appropriate menu(s).
                Object node = selection.getFirstElement();
                // Other node types, such as category or filter nodes, fail the test.
                if (node instanceof HostServiceHostResourceNode)
                {
                    IHostResourceEx resource = ((HostServiceHostResourceNode) node).getHostResource();
                    String resourceType = resource.getType();
                    
                    // The GDG is identified by its type string, matched case-insensitively; unlike
                    // delete and allocate, there is no host version check here.
                    if (resourceType.equalsIgnoreCase("GDG"))
                    {
                        testPassed = true;
                    }
                }
            }
        }

        return testPassed;
    }

}
