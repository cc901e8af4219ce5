package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Creates a PropertyTester that will be able to determine what state a
 * menu-item should be in.
 * 
 */
public class DeleteGdgPropertyTester extends PropertyTester
{

	/**
	 * Passes when a single GDG resource on a z/OS host that supports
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
	    
	    if (receiver != null)
	    {
	        IStructuredSelection selection = (IStructuredSelection)receiver;
	        
	        // We only handle one item at a time.
	        if (selection.size() == 1)
	        {
                // if the selected node is a HostServiceHostResourceNode, if
                // the host resource is is GDG and the host is a IZOSHostEx (which it will be) then we
                // create the appropriate menu(s).

                Object selectionObj = selection.getFirstElement();
                // Only resource nodes can be deleted; filter and category nodes fail.
                if (selectionObj instanceof HostServiceHostResourceNode)
                {
                    HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) selectionObj;
                    IHostResourceEx hostResource = resourceNode.getHostResource();
                    // Both checks are needed: the resource must be a GDG, and the host must be
                    // z/OS to supply the CSS API version.
                    if (hostResource instanceof IGenerationDataGroupEx && hostResource.getHost() instanceof IZOSHostEx)
                    {
                        // The host is read from the resource rather than the node, matching the
                        // instanceof check above.
                        String cssAPIVersion = ((IZOSHostEx)hostResource.getHost()).getCSSAPIVersion();
                        testPassed = HostServicesVersion.isGenerationDataGroupsSupported(cssAPIVersion);
                    }
                }	            
	            
	        }
	    }

		return testPassed;
	}

}
