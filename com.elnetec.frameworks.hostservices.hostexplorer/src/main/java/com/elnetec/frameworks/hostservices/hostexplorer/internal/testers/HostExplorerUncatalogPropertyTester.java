/*
 * Decides whether uncatalog is offered for a selection: the receiver is treated as an
 * IStructuredSelection, and the test passes only when it is non-empty and every element is a
 * HostServiceHostResourceNode of type PDS or SEQ whose resource is cached and is not an alias. The
 * loop stops at the first element that fails.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

public class HostExplorerUncatalogPropertyTester extends PropertyTester
{

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        boolean testPassed = false;

        if (receiver != null)
        {
            IStructuredSelection selection = (IStructuredSelection) receiver;

            if (selection.size() > 0)
            {
                // Starting at true means a pass over the elements with no failure leaves the test
                // passed; each failing branch sets false and breaks. For example, a cached PDS
                // followed by a PDSMEMBER fails on the second element.
                testPassed = true;
                List resources = selection.toList();
                Iterator iterator = resources.iterator();
                while (iterator.hasNext())
                {
                    Object node = iterator.next();
                    if (node instanceof HostServiceHostResourceNode)
                    {
                        HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
                        String resourceType = resourceNode.getHostResource().getType();
                        IHostResourceEx hostResourceEx = resourceNode.getHostResource();
                        // can only uncatalog PDS or SEQ nodes
                        if (resourceType.equalsIgnoreCase("PDS") || resourceType.equalsIgnoreCase("SEQ")) //$NON-NLS-1$ //$NON-NLS-2$
                        {
                            // uncatalog is not allowed for resources that are not cached or are aliases
                            if (hostResourceEx != null)
                            {
                                // An uncached resource or an alias fails the whole selection, even
                                // when the other selected nodes would qualify.
                                if (!hostResourceEx.hasCachedHostResource() || hostResourceEx.isAlias())
                                {
                                    testPassed = false;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // Types other than PDS or SEQ, such as PDSMEMBER or LOADMOD, are
                            // rejected; the type check ignores case.
                            testPassed = false;
                            break;
                        }
                    }
                    else
                    {
                        // Any element that is not a resource node, for example a host or category
                        // node, fails the selection.
                        testPassed = false;
                        break;
                    }
                }
            }
        }
        // A null receiver or an empty selection never enters the loop, so the result is false.
        return testPassed;
    }
}
