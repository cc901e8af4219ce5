package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Creates a PropertyTester that will be able to determine what state a menu-item should be in.
 */
public class AllocateGdsPropertyTester extends PropertyTester
{

    /**
     * Passes when a single GDG resource on a z/OS host that supports generation data groups
     * is selected.
     * 
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String,
     *      java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        boolean testPassed = false;

        // Anything other than a structured selection fails the test.
        if (receiver instanceof IStructuredSelection)
        {
            IStructuredSelection selection = (IStructuredSelection) receiver;
            
            // We only handle one item at a time.
            if (selection.size() == 1)
            {
                // if the selected node is a HostServiceHostResourceNode, if
                // the host resource is is GDG and the host is a IZOSHostEx (which it will be) then we
                // create the appropriate menu(s).

                Object node = selection.getFirstElement();
                
                if (node instanceof HostServiceHostResourceNode)
                {
                    HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;
                    IHostResourceEx hostResource = resourceNode.getHostResource();
                    // The resource must be a generation data group, and its host must be a z/OS
                    // host to supply the CSS API version.
                    if (hostResource instanceof IGenerationDataGroupEx && hostResource.getHost() instanceof IZOSHostEx)
                    {
                        IZOSHostEx zosHost = (IZOSHostEx) hostResource.getHost();
                        // Availability depends on the host's CSS API version, not on the resource
                        // itself.
                        testPassed = HostServicesVersion.isGenerationDataGroupsSupported(zosHost.getCSSAPIVersion());
                    }
                }
            }
        }

        return testPassed;
    }

}
