/*
 * Decides whether cut, copy, drag and drop are available for ZFS resources, working on the
 * m_selection held by the abstract tester, so setSelection must run before any of the can methods.
 * Copy, cut and drag share one rule: the selection must convert to a non-empty list of resource
 * nodes that are all of type ZFSFile or ZFSDirectory. Drop needs exactly one destination, either a
 * resource node that is not a ZFS file or a filter node with a short name and no wildcard. It then
 * refuses the drop if any dragged URI resolves to that destination node.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.exceptions.UnexpectedClassException;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;

import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for determining if cut/copy (allows paste) operations are available for ZFS resources
 * 
 */
public class ZFSClipboardTester extends AbstractHostExplorerClipboardTester
{

    /**
     * Copy is allowed if the selection contains only ZFS files and directories.
     */
    @Override
    public boolean canCopy()
    {
        boolean canCopy = true;

        List<HostServiceHostResourceNode> resourceNodeList = null;
        try
        {
            // A selection the conversion rejects raises UnexpectedClassException, which is caught
            // below so a mixed selection yields false rather than an error.
            resourceNodeList = GuiUtils.convertUISelectionToList(m_selection, HostServiceHostResourceNode.class);
            canCopy = !resourceNodeList.isEmpty();
        }
        catch (UnexpectedClassException e)
        {
            canCopy = false;
        }
        if (canCopy)
        {
            // The list is non-null here because canCopy can only still be true when the conversion
            // succeeded.
            Iterator iterator = resourceNodeList.iterator();
            while (iterator.hasNext())
            {
                HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) iterator.next();
                IHostResourceEx hostResource = resourceNode.getHostResource();
                String resType = hostResource.getType();
                // A single node of another type, for example a PDS, makes the whole selection
                // uncopyable; the comparison ignores case.
                if (!resType.equalsIgnoreCase("ZFSFile") && !resType.equalsIgnoreCase("ZFSDirectory")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    canCopy = false;
                    break;
                }
            }
        }

        return canCopy;
    }

    @Override
    public boolean canCut()
    {
        // Cut and drag reuse the copy rule, so they are always enabled or disabled together.
        return canCopy();
    }

    @Override
    public boolean canDrag()
    {
        return canCopy();
    }

    @Override
    public boolean canDrop(Object sourceResourceUris)
    {
        boolean testPassed = false;
        // The drag payload must be a String array of resource URIs, and the selection must hold
        // exactly one drop destination; anything else returns false.
        if (m_selection.size() == 1 && sourceResourceUris instanceof String[])
        {
            Object destinationObj = m_selection.getFirstElement();
            if (destinationObj instanceof HostServiceHostResourceNode)
            {
                HostServiceHostResourceNode destinationHostResourceNode = (HostServiceHostResourceNode) destinationObj;
                // A file cannot receive dropped resources, so only directories and other resource
                // types go on to the source check.
                if ("ZFSFile".equalsIgnoreCase(destinationHostResourceNode.getType())) //$NON-NLS-1$ 
                {
                    testPassed = false;
                }
                else
                {
                    testPassed = validateSourceResources(destinationHostResourceNode, (String[]) sourceResourceUris);
                }
            }
            else if (destinationObj instanceof HostServiceFilterNode)
            {
                HostServiceFilterNode destinationFilterNode = (HostServiceFilterNode) destinationObj;
                // A filter name containing an asterisk or longer than three characters is refused.
                // For example, "ab" continues to the source check, while "abcd" is refused.
                if (destinationFilterNode.getName().contains("*") || destinationFilterNode.getName().length() > 3) //$NON-NLS-1$
                {
                    testPassed = false;
                }
                else
                {
                    testPassed = validateSourceResources(destinationFilterNode, (String[]) sourceResourceUris);
                }
            }
        }
        // Destinations that are neither resource nodes nor filter nodes leave the result false.
        return testPassed;
    }

    private boolean validateSourceResources(IHostExplorerTreeNode destinationNode, String[] sourceResourceUris)
    {
        boolean areValid = true;
        // no source resource may be the destination itself
        HostExplorerManager hostExplorerManager = HostExplorerManager.getManager();
        // Each URI is resolved through the manager and compared to the destination by identity, so
        // a dropped node landing on itself fails. An empty URI array leaves the result true.
        for (String sourceResourceUri : sourceResourceUris)
        {
            HostServiceHostResourceNode sourceHostResourceNode = hostExplorerManager.getHostResourceNode(sourceResourceUri);
            areValid = areValid && sourceHostResourceNode != destinationNode;
        }
        return areValid;
    }
}
