package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.exceptions.UnexpectedClassException;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;

import java.util.List;

/**
 * This class is responsible for determining if cut/copy (allows paste) operations are available for mainframe nodes. During the cut operation, it should check to see if the operation is allowed
 * given the current selection. For example if the selection contains PDS members, all of the members in the selection must have the same PDS parent for the cut etc to be valid.
 * 
 */
public class MainframeClipboardTester extends AbstractHostExplorerClipboardTester
{
    /**
     * {@inheritDoc} (copy is allowed if the selection contains all IHostResourceNode types)
     */
    @Override
    public boolean canCopy()
    {
        List<HostServiceHostResourceNode> resourceNodeList;
        try
        {
            // Copy is refused if the conversion throws UnexpectedClassException or yields an empty
            // list.
            resourceNodeList = GuiUtils.convertUISelectionToList(m_selection, HostServiceHostResourceNode.class);
            return !resourceNodeList.isEmpty();
        }
        catch (UnexpectedClassException e)
        {
            return false;
        }
    }

    /**
     * If the selection contains PDS members, all of the members in the selection must have the same PDS parent for the cut etc to be valid.
     */
    @Override
    public boolean canCut()
    {
        List<HostServiceHostResourceNode> resourceNodeList = null;
        try
        {
            resourceNodeList = GuiUtils.convertUISelectionToList(m_selection, HostServiceHostResourceNode.class);
            if (resourceNodeList.isEmpty())
                return false;
        }
        catch (UnexpectedClassException e)
        {
            return false;
        }
        boolean canCut = true;
        // pdsNode holds the parent of the first PDS member seen, and every later member must have
        // that same parent. Once it is set, any non-member node makes the cut fail.
        HostServiceHostResourceNode pdsNode = null;
        boolean nonMemberSeen = false;
        for (HostServiceHostResourceNode resourceNode : resourceNodeList)
        {
            IHostResourceEx hostResource = resourceNode.getHostResource();
            if ("PDSMEMBER".equalsIgnoreCase(hostResource.getType())) //$NON-NLS-1$
            {
                if (pdsNode == null)
                {
                    // A member whose parent is not a resource node has no PDS to compare against,
                    // and a member after a non-member makes a mixed selection, so the cut is refused.
                    IHostExplorerTreeNode tempNode = resourceNode.getParent();
                    if (tempNode instanceof HostServiceHostResourceNode && !nonMemberSeen)
                        pdsNode = (HostServiceHostResourceNode) resourceNode.getParent();
                    else
                    {
                        canCut = false;
                        break;
                    }
                }
                // can only cut hsm PDSMember nodes if they are online
                if (!resourceNode.getParent().equals(pdsNode) || !resourceNode.isAvailable())
                {
                    // A member fails if its parent differs from the first member's parent or if
                    // the node is not available.
                    canCut = false;
                    break;
                }
            }
            else
            {
                nonMemberSeen = true;
                // If there were PDSMember nodes and then another resourceNode that wasn't a PDSMember then the cut is not allowed
                if (pdsNode != null)
                {
                    // not allowed
                    canCut = false;
                    break;
                }
                // if the resource does not exist or it's an alias or not one of the valid types or it is not available
                if (!hostResource.hasCachedHostResource() || hostResource.isAlias()
                        || !isValidZosSourceTypeForDatasetTarget(hostResource.getType()) || !resourceNode.isAvailable())
                {
                    // not allowed
                    canCut = false;
                    // A non-member must be cached, not an alias, one of the z/OS data set types
                    // and available.
                    break;
                }
            }
        }
        return canCut;
    }

    @Override
    public boolean canDrag()
    {
        // Dragging follows exactly the same rules as cut.
        return canCut();
    }

    @Override
    public boolean canDrop(Object sourceObjs)
    {
        boolean testPassed = false;

        // A drop needs exactly one target node and the sources as a String[] of resource URIs;
        // anything else returns false.
        if (m_selection.size() == 1)
        {
            if (sourceObjs instanceof String[])
            {
                // every source resource and the target resources must succeed
                testPassed = true;
                String[] sourceResourceUris = (String[]) sourceObjs;
                Object destinationObj = m_selection.getFirstElement();
                // Host and category targets accept only PDS, SEQ or AM sources. A URI that does
                // not resolve to a node fails the drop.
                if (destinationObj instanceof HostServiceHostNode || destinationObj instanceof HostServiceCategoryNode)
                {
                    // drop on host or category: target type is zos aggregate:
                    // ( source must be PDS, SEQ or AM)
                    for (String sourceUri : sourceResourceUris)
                    {
                        HostServiceHostResourceNode sourceNode = HostExplorerManager.getManager().getHostResourceNode(sourceUri);
                        if (sourceNode == null || isValidSourceTypeForHostOrCategoryTarget(sourceNode.getType()) == false)
                        {
                            testPassed = false;
                            break;
                        }
                    }
                }
                else if (destinationObj instanceof HostServiceHostResourceNode)
                {
                    HostServiceHostResourceNode destinationHostResourceNode = (HostServiceHostResourceNode) destinationObj;
                    // The loop ends at the first source that fails, so each source is judged
                    // against the same single target.
                    for (int i = 0; i < sourceResourceUris.length && testPassed == true; i++)
                    {
                        String sourceResourceUri = sourceResourceUris[i];
                        // A source is judged by its host type, compared case-insensitively: "zos"
                        // and "filesystem" have their own rules, and any other host type fails. An
                        // unavailable target fails before the source type is checked.
                        HostServiceHostResourceNode sourceNode = HostExplorerManager.getManager().getHostResourceNode(sourceResourceUri);
                        // can't copy onto itself and source can't be null
                        if (sourceNode != null && sourceNode != destinationHostResourceNode)
                        {
                            // if destination is HSM then disallowed
                            if (!destinationHostResourceNode.isAvailable())
                                testPassed = false;
                            else if ("zos".equalsIgnoreCase(sourceNode.getHost().getType())) //$NON-NLS-1$
                                testPassed = canDropFromZos(sourceNode, destinationHostResourceNode, sourceResourceUris);
                            else if ("filesystem".equalsIgnoreCase(sourceNode.getHost().getType())) //$NON-NLS-1$
                                testPassed = canDropFromFilesystem(sourceNode, destinationHostResourceNode, sourceResourceUris.length);
                            else
                                testPassed = false;
                        }
                        else
                        {
                            // The drop fails if a URI does not resolve to a node or if the source
                            // is the target itself.
                            testPassed = false;
                        }
                    }
                }
                else
                    testPassed = false;
            }
        }
        return testPassed;
    }

    /**
     * Determine if the copy operation is legal
     * 
     * @param sourceNode
     *            - source mainframe resource
     * @param targetNode
     *            - target mainframe resource
     * @param sourceResourceUris
     *            - The URIs of the resources being dragged/dropped
     * @return true if the operation is a legal operation
     */
    public boolean canDropFromZos(HostServiceHostResourceNode sourceNode, HostServiceHostResourceNode targetNode, String[] sourceResourceUris)
    {
        // The rules below form an else-if chain, so the first rule that matches decides the
        // result, and each later rule may assume the earlier ones passed. The total URI count is
        // passed in, but only this one source node's type is checked.
        boolean testPassed = true;
        // source and target types must be valid
        if (!isValidZosSourceTypeForDatasetTarget(sourceNode.getType()) || !isValidDatasetTargetTypeZosSource(targetNode.getType()))
        {
            testPassed = false;
        }
        // # of sources can only be > 1 for PDS members & LOADMODs
        else if (sourceResourceUris.length > 1 && !"PDSMEMBER".equalsIgnoreCase(sourceNode.getType()) && !"LOADMOD".equalsIgnoreCase(sourceNode.getType()))//$NON-NLS-1$ //$NON-NLS-2$
        {
            // Example: two SEQ URIs fail here, while two PDSMEMBER or two LOADMOD URIs go on to
            // the next rule.
            testPassed = false;
        }
        // AM data set types can only copy to an AM data set type
        else if (isAMResourceType(targetNode.getType()) && !isAMResourceType(sourceNode.getType())
                || !isAMResourceType(targetNode.getType()) && isAMResourceType(sourceNode.getType()))
        {
            // AM types must be on both sides or on neither: VSAM-K onto IAM passes, and VSAM-K
            // onto SEQ or SEQ onto VSAM-E fails.
            testPassed = false;
        }
        // copying multiple PDS members to their own parent PDS is not allowed
        else if (sourceResourceUris.length > 1 && "PDSMEMBER".equalsIgnoreCase(sourceNode.getType()) && "PDS".equalsIgnoreCase(targetNode.getType()) //$NON-NLS-1$ //$NON-NLS-2$
                && targetNode == sourceNode.getParent())
        {
            // Example: three members of a PDS dropped on that same PDS node fail here. A single
            // member dropped on its own parent is not stopped by this rule.
            testPassed = false;
        }
        // unless the target is a PDS the source can't be multiple PDS members or a PDS
        else if (!"PDS".equalsIgnoreCase(targetNode.getType()) && ((sourceResourceUris.length > 1 && "PDSMEMBER".equalsIgnoreCase(sourceNode.getType())) || //$NON-NLS-1$ //$NON-NLS-2$
                (sourceResourceUris.length == 1 && "PDS".equalsIgnoreCase(sourceNode.getType())))) //$NON-NLS-1$ 
        {
            // Example: one PDS dropped on a SEQ, or two members dropped on a LOADMOD, fails. Both
            // are allowed only when the target is a PDS.
            testPassed = false;
        }
        // cannot have a PDS with no PDS members as the source
        else if ("PDS".equalsIgnoreCase(sourceNode.getType())) //$NON-NLS-1$
        {
            sourceNode.getChildren();
            // getChildren() is called and its result discarded before the child count is read. A
            // count of zero or less refuses the PDS source.
            int count = sourceNode.getNumberChildren();
            if (count <= 0)
                testPassed = false;
        }
        // only a single PDSMEMBER or SEQ is allowed to copy to a PDSMember
        else if ("PDSMEMBER".equalsIgnoreCase(targetNode.getType()) && (sourceResourceUris.length > 1 || //$NON-NLS-1$
                (sourceResourceUris.length == 1 && !"PDSMEMBER".equalsIgnoreCase(sourceNode.getType()) && !"SEQ".equalsIgnoreCase(sourceNode.getType())))) //$NON-NLS-1$ //$NON-NLS-2$
        {
            // Only one PDSMEMBER or SEQ may be dropped on a member: a LOADMOD onto a PDSMEMBER
            // fails, and so do two SEQ URIs.
            testPassed = false;
        }
        return testPassed;
    }

    /**
     * Can the source be dropped on the target
     * 
     * @param sourceNode
     *            - source resource
     * @param targetNode
     *            - target resource
     * @param sourceCount
     *            - number of resources being dropped
     * @return true if the drop operation is valid
     */
    private static boolean canDropFromFilesystem(HostServiceHostResourceNode sourceNode, HostServiceHostResourceNode targetNode,
            int sourceCount)
    {
        boolean testPassed = false;
        // A filesystem source passes if it is a File with a valid file target or a Directory
        // dropped on a PDS; every other combination fails.
        if (isValidFilesystemFileDrop(sourceNode, targetNode, sourceCount) || isValidFilesystemDirectoryDrop(sourceNode, targetNode))
        {
            testPassed = true;
        }

        return testPassed;
    }

    /**
     * Is the source and target valid for the file drag/drop operation
     * 
     * @param sourceNode
     *            - source node
     * @param targetNode
     *            - target node
     * @param sourceCount
     *            - number of sources being dropped
     * @return true if valid operation
     */
    private static boolean isValidFilesystemFileDrop(HostServiceHostResourceNode sourceNode, HostServiceHostResourceNode targetNode, int sourceCount)
    {
        boolean testPassed = false;
        // The type names "File" and "Directory" are compared case-insensitively.
        if ("File".equalsIgnoreCase(sourceNode.getType()) && isValidTargetForFilesystemFile(targetNode.getType(), sourceCount)) //$NON-NLS-1$ 
            testPassed = true;

        return testPassed;
    }

    /**
     * Is the source and target valid for the directory drag/drop operation
     * 
     * @param sourceNode
     *            - source node
     * @param targetNode
     *            - target node
     * @return true if valid operation
     */
    private static boolean isValidFilesystemDirectoryDrop(HostServiceHostResourceNode sourceNode, HostServiceHostResourceNode targetNode)
    {
        boolean testPassed = false;
        if ("Directory".equalsIgnoreCase(sourceNode.getType()) && isValidTargetForFilesystemDirectory(targetNode.getType()))
        {
            testPassed = true;
        }

        return testPassed;
    }

    /**
     * Is the target type valid for a directory drop
     * 
     * @param resourceType
     *            - the type of the target
     * @return true if valid directory target
     */
    private static boolean isValidTargetForFilesystemDirectory(String resourceType)
    {
        return "PDS".equalsIgnoreCase(resourceType); //$NON-NLS-1$
    }

    /**
     * Is the target type valid for the file drop
     * 
     * @param resourceType
     *            - the type of the target
     * @param sourceCount
     *            - the number of sources being dropped
     * @return true if valid file target
     */
    private static boolean isValidTargetForFilesystemFile(String resourceType, int sourceCount)
    {
        // Any number of files may go into a PDS, but only a single file may go into a SEQ or a
        // PDSMEMBER. Example: three files dropped on a SEQ fail.
        if ("PDS".equalsIgnoreCase(resourceType) || (sourceCount == 1 && ("SEQ".equalsIgnoreCase(resourceType) || "PDSMEMBER".equalsIgnoreCase(resourceType)))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            return true;
        else
            return false;
    }

    /**
     * Determine if the source resource type is valid for a mainframe target type.
     * 
     * @param resourceType
     * @return true if the source type is valid with a mainframe target
     */
    private static boolean isValidZosSourceTypeForDatasetTarget(String resourceType)
    {
        // This accepts the same type set as isValidDatasetTargetTypeZosSource; keep both in step
        // if the source and target rules are meant to stay symmetric.
        if ("PDS".equalsIgnoreCase(resourceType) || "PDSMEMBER".equalsIgnoreCase(resourceType) //$NON-NLS-1$ //$NON-NLS-2$
                || "SEQ".equalsIgnoreCase(resourceType) || "LOADMOD".equalsIgnoreCase(resourceType) || isAMResourceType(resourceType)) //$NON-NLS-1$ //$NON-NLS-2$
            return true;
        else
            return false;
    }

    /**
     * Determine if the target resource type is valid for a mainframe source type.
     * 
     * @param resourceType
     * @return true if the target type is valid with a mainframe source
     */
    private static boolean isValidDatasetTargetTypeZosSource(String resourceType)
    {
        if ("PDS".equalsIgnoreCase(resourceType) || "PDSMEMBER".equalsIgnoreCase(resourceType) //$NON-NLS-1$ //$NON-NLS-2$
                || "SEQ".equalsIgnoreCase(resourceType) || "LOADMOD".equalsIgnoreCase(resourceType) || isAMResourceType(resourceType)) //$NON-NLS-1$ //$NON-NLS-2$
            return true;
        else
            return false;
    }

    /**
     * Determine if the source resource type is valid for a mainframe aggregate target type.
     * 
     * @param resourceType
     * @return true if the source type is valid with a mainframe target
     */
    private static boolean isValidSourceTypeForHostOrCategoryTarget(String resourceType)
    {
        // PDSMEMBER and LOADMOD sources are not accepted for host or category targets, unlike
        // dataset targets.
        if ("PDS".equalsIgnoreCase(resourceType) || "SEQ".equalsIgnoreCase(resourceType) //$NON-NLS-1$ //$NON-NLS-2$
                || isAMResourceType(resourceType))
            return true;
        else
            return false;
    }

    /**
     * Determine if the node has an Access Method data set resource type
     * 
     * @param resourceType
     * @return true if the resourceType is an Access Method type; otherwise false
     */
    private static boolean isAMResourceType(String resourceType)
    {
        // A null or unknown type returns false, because equalsIgnoreCase(null) is false.
        if ("VSAM-E".equalsIgnoreCase(resourceType) || "VSAM-K".equalsIgnoreCase(resourceType) || "VSAM-R".equalsIgnoreCase(resourceType) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                || "VSAM-L".equalsIgnoreCase(resourceType) || "IAM".equalsIgnoreCase(resourceType)) //$NON-NLS-1$ //$NON-NLS-2$
            return true;
        else
            return false;
    }
}
