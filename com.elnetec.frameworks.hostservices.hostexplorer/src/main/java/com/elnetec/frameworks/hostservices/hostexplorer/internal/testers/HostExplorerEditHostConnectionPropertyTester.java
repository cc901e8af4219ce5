/*
 * Decides whether the edit-connection menu applies to a selection. The test passes only for one
 * selected host node whose host is reached locally and whose URI scheme is not of the filesystem
 * type. Any other selection, including a null receiver, yields false.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining when to display the edit menu.
 * 
 */
public class HostExplorerEditHostConnectionPropertyTester extends PropertyTester {
	
	public HostExplorerEditHostConnectionPropertyTester() {
		super();
	}
	    
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object value) {
         
        // Starts false so that each failed check along the nested path falls through to the final
        // return as false.
        boolean testPassed = false;
        if (receiver != null)
        {
            // The receiver must be an IStructuredSelection, since the cast is unchecked.
            IStructuredSelection selection = (IStructuredSelection)receiver;
            // Requires exactly one selected element, which must be a HostServiceHostNode with a
            // non-null host.
            if ( selection.size() == 1 )
            {
                Object lastSelection = selection.getFirstElement();
                if( lastSelection instanceof HostServiceHostNode )
                {
                	HostServiceHostNode hostNode = (HostServiceHostNode)lastSelection;
                	IHostEx host = hostNode.getHost();
                	if ( host != null )
                	{
	                	IHostURI hostURI = host.getHostURI();
	                	// Both conditions must hold, so a filesystem-scheme host fails even when
	                	// it is accessed locally.
	                	if (!hostURI.isSchemeOfType("filesystem://")
	                			&& (host.howHostAccessed() == IHostEx.HOST_ACCESS_LOCAL) )
	                	{
	                		testPassed = true;
	                	}
                	}
                }
            }
        }
        return testPassed;
    }
}
