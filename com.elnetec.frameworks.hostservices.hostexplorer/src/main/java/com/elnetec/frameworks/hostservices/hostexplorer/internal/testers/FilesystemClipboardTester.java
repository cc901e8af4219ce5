/*
 * Decides which clipboard and drag-and-drop actions the host explorer allows for file-system
 * resources. Copy, cut and drag share one rule: a non-empty selection made only of resource nodes
 * whose type is File or Directory. Drops and pastes need a single selected target, either a
 * non-file resource node or a filter node without a wildcard. They pass only when
 * validateSourceResources accepts every source URI.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.file.IFileResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.exceptions.UnexpectedClassException;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;

import java.util.List;

public class FilesystemClipboardTester extends AbstractHostExplorerClipboardTester
{
    
    @Override
    public boolean canCopy()
    {
        boolean canCopy = true;
        List<HostServiceHostResourceNode> resourceNodeList = null;
        
        try
        {
            // Any selected element that is not a resource node raises UnexpectedClassException,
            // which turns the answer to false instead of failing; an empty list is also refused.
            resourceNodeList = GuiUtils.convertUISelectionToList(m_selection, HostServiceHostResourceNode.class);
            canCopy = !resourceNodeList.isEmpty();
        }
        catch (UnexpectedClassException e)
        {
            canCopy = false;
        }
        
        if (canCopy)
        {
            for (HostServiceHostResourceNode resourceNode : resourceNodeList)
            {
                IHostResourceEx hostResource = resourceNode.getHostResource();
                String resType = hostResource.getType();
                
                // The type compare ignores case, so "file" and "DIRECTORY" both pass; the first
                // other type, such as a data set, ends the loop with false.
                if (!(resType.equalsIgnoreCase("File") || resType.equalsIgnoreCase("Directory")))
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
        
        // Only one target is accepted, and the source must be an array of resource URI strings;
        // anything else, including null, leaves the test false.
        if (m_selection.size() == 1 && sourceResourceUris instanceof String[])
        {
        	Object destinationObj = m_selection.getFirstElement();

        	if (destinationObj instanceof HostServiceHostResourceNode)
        	{
	            // drop is not allowed on a file
        		HostServiceHostResourceNode destinationHostResourceNode = (HostServiceHostResourceNode)destinationObj;
        		
        		// The node's own type is compared ignoring case, so any non-file node, including a
        		// directory, goes on to source validation.
        		if (!"File".equalsIgnoreCase(destinationHostResourceNode.getType()))
        		{
        			testPassed = validateSourceResources(destinationHostResourceNode, (String[])sourceResourceUris);
        		}

        	}
        	else if (destinationObj instanceof HostServiceFilterNode)
        	{
        		HostServiceFilterNode destinationFilterNode = (HostServiceFilterNode) destinationObj;
        		
        		// A filter node accepts drops only when its name has no "*":
        		// "abc" and "abcd" pass, "a*" does not.
        		if (!(destinationFilterNode.getName().contains("*")))
        		{
        			testPassed = validateSourceResources(destinationFilterNode, (String[])sourceResourceUris);
        		}
        	}
        	
        }

        return testPassed;
    }
    
    private boolean validateSourceResources(IHostExplorerTreeNode destinationNode, String[] sourceResourceUris)
    {

    	// Starts true, so an empty URI array validates; each check below only narrows the result.
    	boolean areValid = true;
		HostExplorerManager hostExplorerManager = HostExplorerManager.getManager();
		IHostEx sourceHost = null;
		
        for (String sourceResourceUri : sourceResourceUris)
        {
            // Each URI is resolved through the shared manager; a URI with no node in the explorer
            // model makes the whole drop invalid.
            HostServiceHostResourceNode sourceHostResourceNode = hostExplorerManager.getHostResourceNode(sourceResourceUri);
            
			if (sourceHostResourceNode != null)
			{
				// The first resource, we determine what hosts are valid
                if (sourceHost == null) 
                {
                	sourceHost = sourceHostResourceNode.getHost();
                	// The first resolved source fixes the host for the rest; a host that is
                	// neither a file-system host nor a z/OS host fails at once.
                	areValid = sourceHost instanceof IFileSystemHostEx || sourceHost instanceof IZOSHostEx;
                }
                // Any other resources, the host has to match 
				else
				{
					// Host matching uses equals, while the source-versus-destination check below
					// compares node identity.
					areValid = sourceHost.equals(sourceHostResourceNode.getHost());
				}
                
                IHostResourceEx sourceHostResource = sourceHostResourceNode.getHostResource();
                
                // z/OS hosts
				if (sourceHost instanceof IZOSHostEx)
                {
					// only supports files, sequential and partitioned data sets and members
					areValid = areValid && (sourceHostResource instanceof ISequentialDatasetEx ||
                			               sourceHostResource instanceof IPartitionedDatasetEx || 
                			               sourceHostResource instanceof IPartitionedDatasetMemberEx ||
                			               sourceHostResource instanceof IFileResourceEx);
                }
	            
				// source != destination
				areValid = areValid && sourceHostResourceNode != destinationNode;
			}
			else
			{
				areValid = false;
			}

			if (!areValid)
			{
				// Stops at the first failing URI, so later URIs are never looked up; for example,
				// sources on hosts A, B and A stop at B.
				break;
			}
        }

    	
    	return areValid;
    }
}
