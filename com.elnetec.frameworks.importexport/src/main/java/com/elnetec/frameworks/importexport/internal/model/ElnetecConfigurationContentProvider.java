package com.elnetec.frameworks.importexport.internal.model;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 * Content provider for the Configuration Import/Export Tree View.
 * 
 * 
 */
public class ElnetecConfigurationContentProvider implements ITreeContentProvider
{

    /**
     * Get all children of a node.
     * 
     * @see ITreeContentProvider#getChildren(Object)
     */
    public Object[] getChildren(Object parent)
    {
        // Stays null for anything that is not a tree node, so the viewer gets null rather than an
        // empty array for such parents.
        Object[] childArray = null;
        if (parent instanceof ElnetecConfigurationTreeNode)
        {
            ElnetecConfigurationTreeNode parentNode = (ElnetecConfigurationTreeNode)parent;
            List<ElnetecConfigurationTreeNode> childList = parentNode.getChildren();

            // A node creates its child list only on its first addChild, so null means no child was
            // ever added. An empty array is returned for it instead of null.
            if (childList != null)
            {
                childArray = childList.toArray();
            }
            else
            {
                childArray = new Object[0];
            }

        }

        return childArray;
    }

    /**
     * Get a node's parent.
     * 
     * @see ITreeContentProvider#getParent(Object)
     */
    public Object getParent(Object element)
    {
        Object parentObj = null;

        if (element instanceof ElnetecConfigurationTreeNode)
        {
            ElnetecConfigurationTreeNode treeNode = (ElnetecConfigurationTreeNode)element;
            parentObj = treeNode.getParent();
        }

        return parentObj;
    }

    /**
     * See if a node has any children.
     * 
     * @see ITreeContentProvider#hasChildren(Object)
     */
    public boolean hasChildren(Object element)
    {
        boolean hasChildren = false;

        if (element instanceof ElnetecConfigurationTreeNode)
        {
            ElnetecConfigurationTreeNode treeNode = (ElnetecConfigurationTreeNode)element;
            List<ElnetecConfigurationTreeNode> childList = treeNode.getChildren();

            if (childList != null)
            {
                // Emptiness is tested as well, so a list that exists but holds no nodes still
                // reports no children.
                hasChildren = !childList.isEmpty();
            }
        }

        return hasChildren;
    }

    /**
     * Get all root level nodes from the list.
     * 
     * @see ITreeContentProvider#getElements(Object)
     */
    public Object[] getElements(Object inputElement)
    {
        Object[] elementArray = null;

        // The input must be the list of root nodes. Any other input, including null, gives an
        // empty tree.
        if (inputElement instanceof List< ? >)
        {
            // Unchecked cast: the element types are not verified here. A list of other types fails
            // later in the comparator or label provider casts.
            List<ElnetecConfigurationTreeNode> rootNodeList = (List<ElnetecConfigurationTreeNode>)inputElement;
            elementArray = rootNodeList.toArray();
        }
        else
        {
            elementArray = new Object[0];
        }

        return elementArray;
    }

    /**
     * Nothing to dispose.
     * 
     * @see ITreeContentProvider#dispose()
     */
    public void dispose()
    {
        // Nothing to do
    }

    /**
     * Input changes need no handling.
     * 
     * @see ITreeContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, Object, Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Do nothing here
    }
}
