/*
 * Enables the Allocate handler only when the receiver is a selection of exactly one
 * HostServiceCategoryNode whose type is "categoryZOSFiles"; the host itself is not examined.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * PropertyTester implementation for the Allocate handler.
 */
public class HostExplorerAllocatePropertyTester extends PropertyTester
{
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        boolean testPassed = false;
        // The instanceof check turns a null or non-selection receiver into false instead of a
        // ClassCastException.
        if (receiver instanceof IStructuredSelection)
        {
            IStructuredSelection selection = (IStructuredSelection)receiver;
            if (selection.size() == 1)
            {
                Object element = selection.getFirstElement();
                if (element instanceof HostServiceCategoryNode)
                {
                    HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)element;
                    // The match is case-sensitive, so a type of "categoryzosfiles" leaves the test
                    // false.
                    if (categoryNode.getType().equals("categoryZOSFiles"))
                    {
                        testPassed = true;
                    }
                }
            }
        }
        return testPassed;
    }
}
