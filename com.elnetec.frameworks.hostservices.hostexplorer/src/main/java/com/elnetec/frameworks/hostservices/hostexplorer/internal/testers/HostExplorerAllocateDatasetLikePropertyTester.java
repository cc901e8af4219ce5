/*
 * Enables an allocate-like action when exactly one existing data set can serve as the model. PDS
 * and SEQ resources qualify when their host resource is cached and they are not aliases. VSAM and
 * IAM resources that are not aliases qualify only on a z/OS host whose CSS API version supports
 * allocating that kind. Any other selection or type leaves the test false.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Creates a PropertyTester that will be able to determine what state a menu-item should be in.
 * 
 */
public class HostExplorerAllocateDatasetLikePropertyTester extends PropertyTester
{

	 /**
     * Passes when a single PDS, sequential, VSAM or IAM resource that can be used as a
     * model for an allocation is selected.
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
            // The cast is unchecked: any non-null receiver is treated as a structured selection.
            IStructuredSelection selection = (IStructuredSelection)receiver;
            
            // We only handle one item at a time.
            if (selection.size() == 1)
            {
                // if the selected node is a HostServiceHostResourceNode, we create the
                // appropriate menu(s).
                Object node = selection.getFirstElement();
                if (node instanceof HostServiceHostResourceNode)
                {
                    IHostResourceEx resource = ((HostServiceHostResourceNode)node).getHostResource();
                    
                    String resourceType = resource.getType();               
                    
                    
                    // Type matching ignores case; a PDS or SEQ resource is decided here and never
                    // reaches the VSAM or IAM branch, even if its subtype is VSAM.
                    if ((resourceType.equalsIgnoreCase("PDS") ||
                            resourceType.equalsIgnoreCase("SEQ")))
                    {
                    	// For example, a cached, non-alias SEQ passes, while an alias SEQ or one
                    	// with no cached resource fails.
                    	if (resource.hasCachedHostResource() && !resource.isAlias())
                    		testPassed = true;
                    	else
                    		testPassed = false;
                    }
                    else if (("VSAM".equalsIgnoreCase(resource.getSubType()) ||
                    		"IAM".equalsIgnoreCase(resource.getType())) && !resource.isAlias())
                    {
                        // VSAM is recognized by subtype and IAM by type; a host that is not a z/OS
                        // host leaves the result false.
                        IHostEx host = resource.getHost();
                        
                        if (host instanceof IZOSHostEx)
                        {
                            IZOSHostEx zosHost = (IZOSHostEx) host;
                            String apiVersion = zosHost.getCSSAPIVersion();
                            
                            // When a resource matches both, the VSAM subtype wins, so the VSAM
                            // version check is used.
                            if ("VSAM".equalsIgnoreCase(resource.getSubType()))
                            {
                            	testPassed = HostServicesVersion.isVSAMAllocationSupported(apiVersion);
                            }
                            else
                            {
                            	testPassed = HostServicesVersion.isIamAllocationSupported(apiVersion);
                            }
                            
                        }
                    }
                    
                }
            }
        }

        return testPassed;
    }

}
