package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.net.URISyntaxException;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class determines if the selected IHostResource is able to have its contents submitted.
 * In order to return true, the single selected resource has to be a cached, non-alias
 * PDS member, sequential data set or load module.
 *
 */
public class HostExplorerSubmitPropertyTester extends PropertyTester
{
    private static final HostServicesLogger m_logger = new HostServicesLogger(HostExplorerSubmitPropertyTester.class);

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        // Only the receiver is examined; property, args and expectedValue are ignored, so every
        // property this tester is registered for gets the same answer.
        return isSelectionValid(receiver);
    }

    /**
     * @param selection
     * @return true if the IHostResource is able to have it contents submitted.
     */
    public boolean isSelectionValid(Object selection)
    {
        boolean isValid = false;
        if (selection instanceof IStructuredSelection)
        {
            IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
            // Exactly one element must be selected; an empty or multi-element selection returns
            // false.
            if (structuredSelection.size() == 1)
            {
                IHostResourceEx hostResource = getHostResource(structuredSelection.getFirstElement());
                // A null resource (unknown node type, disconnected host or failed lookup) or one
                // without a cached host resource is rejected before its type is read.
                if (hostResource != null && hostResource.hasCachedHostResource())
                {
                    String resourceType = hostResource.getType();
                    // Types are compared case-insensitively, and a null type matches none of them.
                    if ("PDSMEMBER".equalsIgnoreCase(resourceType) || "SEQ".equalsIgnoreCase(resourceType) //$NON-NLS-1$ //$NON-NLS-2$
                            || "LOADMOD".equalsIgnoreCase(resourceType)) //$NON-NLS-1$
                    {
                        //If hostResource is SEQ or LOADMOD we are good or if it is a PDSMember, is that member an Alias of another member?
                        if (!hostResource.isAlias())
                            isValid = true;
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * @param selectedElement this may be a HostServiceHostResourceNode or an IFile
     * @return the IHostResourceEx for the selectedElement
     */
    protected IHostResourceEx getHostResource(Object selectedElement)
    {
        IHostResourceEx hostResource = null;
        if (selectedElement instanceof HostServiceHostResourceNode)
        {
            HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) selectedElement;
            hostResource = resourceNode.getHostResource();
        }
        else if (selectedElement instanceof IFile)
        {
            IFile selectedFile = (IFile) selectedElement;
            try
            {
                // For a workspace file the host resource is looked up only when its host is known
                // and connected; otherwise the result stays null and the selection is rejected.
                IHostEx host = getHost(selectedFile);
                if (host != null && host.isConnected())
                    hostResource = HostExplorerUtilities.getHostResource(selectedFile);
            }
            catch (CoreException | URISyntaxException | HostServicesException e)
            {
                // Lookup failures are logged at debug level and yield null, so the tester answers
                // false instead of throwing into the expression framework.
                m_logger.debug(String.format("Unable to get an IHostResourceEx for IFile '%s'. Exception: %s", selectedFile.getFullPath(), e.getMessage())); //$NON-NLS-1$
            }
        }
        return hostResource;
    }

    /**
     * 
     * @param selectedElement
     * @return the IHostEx associated with the IResource.
     */
    private IHostEx getHost(IResource selectedElement)
    {
        IHostEx host = null;
        try
        {
            // A null URI string means the resource has no host, so null is returned without
            // creating a URI.
            String hostUriString = HostExplorerUtilities.getHostUriString(selectedElement);
            if (hostUriString != null)
            {
                IHostURI hostUri = HostURI.createInstance(hostUriString);
                host = HostManagerEx.getInstance().getHost(hostUri);
            }
        }
        catch (CoreException | URISyntaxException | HostServicesException e)
        {
            // Exceptions are logged and swallowed, and null is returned; the caller treats null as
            // "no connected host".
            m_logger.debug(String.format("Unable to get an IHostEx for IResource '%s'.", selectedElement.getName())); //$NON-NLS-1$
        }
        return host;
    }
}
