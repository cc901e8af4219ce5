package com.elnetec.frameworks.importexport.internal.model;

import com.elnetec.frameworks.importexport.ImportExportInformation;
import com.elnetec.frameworks.importexport.exceptions.ElnetecImportExportException;
import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportErrorMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Static helpers that build the tree from a flat configuration list and keep checkbox states
 * consistent. The class cannot be instantiated.
 */
public class ElnetecWizardUtilities
{
    /**
     * Parent id that marks a root configuration. It is matched after trimming and ignoring case.
     */
    private static final String ROOT = "root"; //$NON-NLS-1$

    /**
     * Private constructor.
     */
    private ElnetecWizardUtilities()
    {
        // Do nothing.
    }

    /**
     * Method that will find the root configuration objects and remove them from the given list.
     * 
     * @param configurationList
     * @return the root nodes
     * @throws ElnetecImportExportException If an id is duplicated or there is no root node
     */
    public static List<ElnetecConfigurationTreeNode> getConfigurationRootNodes(List<ImportExportInformation> configurationList)
            throws ElnetecImportExportException
    {
        List<ElnetecConfigurationTreeNode> rootList = new ArrayList<ElnetecConfigurationTreeNode>();
        List<String> configurationIDList = new ArrayList<String>();
        List<ImportExportInformation> addedConfigList = new ArrayList<ImportExportInformation>();
        for (ImportExportInformation configuration : configurationList)
        {
            String configID = configuration.getId();
            // IDs are checked across the whole list, not just roots, so any repeated id aborts the
            // build. A second null id counts as a duplicate.
            if (configurationIDList.contains(configID))
            {
                String[] args = { configuration.getContributorName(), configID };
                throw new ElnetecImportExportException(
                        ElnetecImportExportErrorMessages.msg_duplicate_node, args);
            }

            configurationIDList.add(configID);
            // A null parent id throws NullPointerException.
            if (configuration.getParentId().trim().equalsIgnoreCase(ROOT))
            {
                ElnetecConfigurationTreeNode rootNode = new ElnetecConfigurationTreeNode(null, configuration);
                rootList.add(rootNode);
                addedConfigList.add(configuration);
            }
        }

        // At least one root is required, so an empty input list also fails.
        if (rootList.isEmpty())
        {
            throw new ElnetecImportExportException(
                    ElnetecImportExportErrorMessages.msg_must_be_a_root_node, null);
        }
        else
        {
            // The caller's list is changed only on success. It is left holding the non-root
            // configurations that addChildNodes expects.
            configurationList.removeAll(addedConfigList);
        }
        
        return rootList;
    }

    /**
     * Method that will recursively add the children to the nodes.
     * 
     * @param rootNodeList
     * @param configurationList
     */
    public static void addChildNodes(List<ElnetecConfigurationTreeNode> rootNodeList,
            List<ImportExportInformation> configurationList)
    {
        // Builds one tree level per call: it attaches the direct children of the given nodes, then
        // recurses with those children as the next level.
        List<ElnetecConfigurationTreeNode> addedNodeList = new ArrayList<ElnetecConfigurationTreeNode>();
        List<ImportExportInformation> addedConfigList = new ArrayList<ImportExportInformation>();
        boolean addedChildNodes = false;

        for (ElnetecConfigurationTreeNode rootNode : rootNodeList)
        {
            for (ImportExportInformation configuration : configurationList)
            {
                // Matched ignoring case but, unlike the root check, not trimmed. A node with a
                // null ID matches nothing.
                if (configuration.getParentId().equalsIgnoreCase(rootNode.getID()))
                {
                    addedChildNodes = true;
                    ElnetecConfigurationTreeNode childNode = new ElnetecConfigurationTreeNode(rootNode,
                            configuration);
                    rootNode.addChild(childNode);
                    addedNodeList.add(childNode);
                    addedConfigList.add(configuration);
                }
            }

            // Placed configurations are removed after each parent, so none is attached twice.
            if (!addedConfigList.isEmpty())
            {
                configurationList.removeAll(addedConfigList);
                if (configurationList.isEmpty())
                {
                    break;
                }
                else
                {
                    addedConfigList = new ArrayList<ImportExportInformation>();
                }
            }
        }

        // Recursion ends when a level adds nothing. Configurations whose parent id matches no node
        // stay in configurationList.
        if (addedChildNodes && !configurationList.isEmpty())
        {
            addChildNodes(addedNodeList, configurationList);
        }
    }
    
    /**
     * Static method used to check or uncheck all of the configuration elements
     * 
     * @param treeViewer
     *            the CheckboxTreeViewer containing all loaded Topaz configurations
     * @param checkedState
     *            boolean indicating if the elements should be checked or not
     */
    public static void checkTreeElements(CheckboxTreeViewer treeViewer, boolean checkedState)
    {
        // Expanding first makes every parent node appear among the expanded elements. Checking
        // each subtree then reaches the leaves below them.
        treeViewer.expandAll();
        Object[] expandedElements = treeViewer.getExpandedElements();
        for (Object element : expandedElements)
            treeViewer.setSubtreeChecked(element, checkedState);
        // Root elements without children are never expanded, so they are set here as well.
        Object[] rootElements = ((IStructuredContentProvider) treeViewer.getContentProvider())
                .getElements(treeViewer.getInput());
        for (Object element : rootElements)
            treeViewer.setChecked(element, checkedState);
    }
    
    /**
     * Updates the checked state of a parent configuration, based on the selection state of its
     * children configurations.
     * 
     * @param treeViewer
     *            the CheckboxTreeViewer containing all loaded Topaz configurations
     * @param parentNode
     *            the parent of the selected configuration
     */
    public static void updateCheckedState(CheckboxTreeViewer treeViewer,
            ElnetecConfigurationTreeNode parentNode)
    {
        // After this node, every ancestor is recomputed up to the root. Nodes without children are
        // left unchanged but still pass the walk upward.
        if (parentNode != null)
        {
            List<ElnetecConfigurationTreeNode> children = parentNode.getChildren();
            if (children != null && !children.isEmpty())
            {
                // A child that is both checked and grayed counts only as grayed.
                int totalNumChildren = children.size();
                int numChildrenChecked = 0;
                int numChildrenGrayed = 0;

                for (ElnetecConfigurationTreeNode childNode : children)
                {
                    boolean isChecked = treeViewer.getChecked(childNode);
                    boolean isGrayed = treeViewer.getGrayed(childNode);

                    if (isChecked && !isGrayed)
                    {
                        numChildrenChecked++;
                    }
                    else if (isGrayed)
                    {
                        numChildrenGrayed++;
                    }
                }

                // Fully checked only when every child is checked and not grayed. With 3 children,
                // 2 checked and 1 unchecked, the parent is grayed.
                if (totalNumChildren == numChildrenChecked)
                {
                    // Is everything under the parent checked?
                    // select parent, unselect gray
                    treeViewer.setGrayChecked(parentNode, false);
                    treeViewer.setChecked(parentNode, true);
                }
                else if ((numChildrenChecked > 0) || (numChildrenGrayed > 0))
                {
                    // Is anything under the parent checked? gray the parent
                    // unselect parent, select gray
                    treeViewer.setChecked(parentNode, false);
                    treeViewer.setGrayChecked(parentNode, true);
                }
                else
                {
                    // Nothing is selected under the parent
                    // unselect parent, unselect gray
                    treeViewer.setGrayChecked(parentNode, false);
                }
            }

            // Now...recurse up the tree
            updateCheckedState(treeViewer, parentNode.getParent());
        }
    }
    
    /**
     * Static method for adding all user-selected leaf configurations in the
     * ElnetecConfigurationTree to a list.
     * 
     * @param checkedConfigList
     *            the list to which the checked configurations will be added
     * @param treeViewer
     *            the CheckboxTreeViewer containing the configurations
     */
    public static void addCheckedConfigurations( List<ElnetecConfigurationTreeNode> checkedConfigList,
    		CheckboxTreeViewer treeViewer)
    {
        // Checked elements include grayed and fully checked parents. Only nodes with no child list
        // are collected.
        Object[] checkedObjectArray = treeViewer.getCheckedElements();
        for (Object checkedObject : checkedObjectArray)
        {
            // The cast fails if the viewer holds elements of another type.
            ElnetecConfigurationTreeNode checkedNode = (ElnetecConfigurationTreeNode)checkedObject;
            if ((checkedNode.getClass() != null) && (checkedNode.getChildren() == null))
            {
                checkedConfigList.add(checkedNode);
            }
        }
    }
    
    /**
     * Static method for adding all leaf configurations in the provided list to another list. If a
     * configuration has children, its children (and their children, and so on) are examined
     * instead.
     * 
     * @param addToList
     *            the list to which configurations will be added
     * @param examineList
     *            the list of configurations that will be added to the first list
     */
    public static void addAllConfigurations( List<ElnetecConfigurationTreeNode> addToList,
            List<ElnetecConfigurationTreeNode> examineList) 
    {
    	// Depth-first in child order. A node with a non-null but empty child list contributes
    	// nothing.
    	for (ElnetecConfigurationTreeNode treeNode : examineList)
    	{
    		if (treeNode.getChildren() == null)
    		{
    			addToList.add(treeNode);
    		}
    		else
    		{
    			addAllConfigurations(addToList, treeNode.getChildren());
    		}
    	}
    }
}
