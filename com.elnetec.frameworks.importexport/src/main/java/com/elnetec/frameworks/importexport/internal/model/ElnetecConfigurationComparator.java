package com.elnetec.frameworks.importexport.internal.model;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 *
 * Class that compares one Tree Item with another.
 *
 *
 */
public class ElnetecConfigurationComparator extends ViewerComparator
{
    /**
     * Sorts using the node name. Note: this uses String.CASE_INSENSITIVE_ORDER which is locale
     * insensitive so it would not sort properly for other languages that have accented or umlaut
     * characters.
     */
    public int compare(Viewer viewer, Object obj1, Object obj2)
    {
        // Both casts fail with ClassCastException for elements that are not tree nodes. A node
        // built without information has a null name, and CASE_INSENSITIVE_ORDER throws
        // NullPointerException on a null name.
        ElnetecConfigurationTreeNode node1 = (ElnetecConfigurationTreeNode)obj1;
        ElnetecConfigurationTreeNode node2 = (ElnetecConfigurationTreeNode)obj2;
        return String.CASE_INSENSITIVE_ORDER.compare(node1.getName(), node2.getName());
    }

    /**
     * Returns true, meaning parent changes can be inserted in the proper order.
     * 
     * @see ViewerComparator#isSorterProperty(Object, String)
     */
    public boolean isSorterProperty(Object element, String property)
    {
        // Every property counts as affecting the order, so the viewer re-sorts after any label
        // update.
        return true;
    }
}
