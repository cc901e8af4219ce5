/*
 * Shows, for host explorer tree nodes, the file name in column 0 and a path taken from the
 * resource URI in column 1; both columns carry the same file icon. Each element is resolved
 * through the HostExplorerManager singleton to its HostServiceHostResourceNode, which supplies the
 * name, the type and the URI. Listener registration does nothing, and isLabelProperty always
 * answers false, so property-based updates never trigger relabelling. Elements that are not
 * IHostExplorerTreeNode get blank cells.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class implements an ITableLabelProvider.  It displays the file name and path
 * of host explorer nodes.
 */
public class FileNameProvider implements ITableLabelProvider
{
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    @Override
    public void addListener(ILabelProviderListener listener)
    {

    }
    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    @Override
    public void dispose()
    {
        
    }
    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.
     * lang.Object, int)
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = null;
        
        // The icon is always looked up for the fixed type "File", whatever the element's actual
        // type is.
        if (columnIndex == 0 || columnIndex == 1)
        {
            String type = "File";
            image = HostExplorerUtilities.getImageForType(type, false);
        }
        
        return image;
    }

    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
     * int)
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        String returnData = null;
        String sourceFileName = null;
        String path = null;

        if (element instanceof IHostExplorerTreeNode)
        {
            IHostExplorerTreeNode node = (IHostExplorerTreeNode)element;
            // The lookup assumes the manager holds a resource node for this resource; a null
            // result would throw on the next line.
            HostServiceHostResourceNode hostResourceNode = HostExplorerManager.getManager().getHostResourceNode(node.getHostResource());

            sourceFileName = hostResourceNode.getHostResource().getFileName();

            // The path depends on both the resource type and the URI text, and for types other
            // than File and ZFSFile it comes back null.
            path = getFilePath(hostResourceNode.getType(), hostResourceNode.getHostResourceToken().getHostResourceURI().toString());
        }

        // If the element is not a tree node, both values are still null here, so both columns are
        // blank.
        switch (columnIndex)
        {
            case 0:
            {
                returnData = sourceFileName;
                break;
            }
            case 1:
            {
                returnData = path;
                break;
            }
            
            default:
            {
                break;
            }
        }

        return returnData;
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java
     * .lang.Object, java.lang.String)
     */
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        // Returning false tells the viewer that no property change affects labels, so update calls
        // with properties do not relabel the rows.
        return false;
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    @Override
    public void removeListener(ILabelProviderListener listener)
    {

    }
    
    
    /**
     * Returns the file path taken from the source resource URI.
     * @param sourceFileType File or ZFSFile
     * @param sourceResourceUri the source resource URI
     * @return the file path, or null for other file types
     */
    private String getFilePath(String sourceFileType, String sourceResourceUri)
    {
        String path = null;
        
        if (sourceFileType.equals("File"))
        {
            path = StringUtils.substringAfter(sourceResourceUri, "file:/");
        }
        
        if (sourceFileType.equals("ZFSFile"))
        {
            path = StringUtils.substringAfter(sourceResourceUri, "zfs:///");
        }      
        
        return path;
    }
}
