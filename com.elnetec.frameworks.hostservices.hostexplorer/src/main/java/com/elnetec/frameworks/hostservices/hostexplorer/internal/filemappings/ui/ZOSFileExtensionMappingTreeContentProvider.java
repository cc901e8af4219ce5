/*
 * Supplies the tree structure for the mapping viewer. A List input gives the definitions as roots;
 * each definition yields its categories, each category its parent entries, and each parent entry
 * its child mappings. getChildren and hasChildren follow the same three levels, and every other
 * element is a leaf. getParent relies on each node's own parent link.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the tree viewer that is used for managing the zOS file extension mappings.
 *
 */
public class ZOSFileExtensionMappingTreeContentProvider implements ITreeContentProvider 
{
	public void inputChanged(Viewer v, Object oldInput, Object newInput) 
	{
	}
	
	public void dispose() 
	{
	}
	
	public Object[] getElements(Object parent) 
	{
		// The unchecked cast assumes the list holds definitions; toArray into a
		// FileMappingDefinitionNode array throws ArrayStoreException for any other element.
		if (parent instanceof List)
		{
			List<FileMappingDefinitionNode> list = (List<FileMappingDefinitionNode>)parent;
			return list.toArray(new FileMappingDefinitionNode[list.size()]);
		}
		// Any other input is treated as a node whose children become the roots.
		return getChildren(parent);
	}
	
	public Object getParent(Object child) 
	{
		if (child instanceof FileMappingNode)
		{
			return ((FileMappingNode)child).getParent();
		}
		// Elements that are not model nodes report no parent.
		return null;
	}
	
	public Object[] getChildren(Object parent) 
	{
		if (parent instanceof FileMappingDefinitionNode)
		{
			return ((FileMappingDefinitionNode)parent).getCategories();	
		}
		else if (parent instanceof FileMappingCategoryNode)
		{
			return ((FileMappingCategoryNode)parent).getParentFileMappingEntries();
		}
		else if (parent instanceof ParentFileMappingEntryNode)
		{
			return ((ParentFileMappingEntryNode)parent).getChildMappings();
		}
		// An empty array, never null, for leaves and unknown elements.
		return new Object[0];
	}
	
	public boolean hasChildren(Object parent) 
	{
		if (parent instanceof FileMappingDefinitionNode)
		{
			return ((FileMappingDefinitionNode)parent).hasCategoryEntries();	
		}
		else if (parent instanceof FileMappingCategoryNode)
		{
			return ((FileMappingCategoryNode)parent).hasMappingEntries();
		}
		else if (parent instanceof ParentFileMappingEntryNode)
		{
			return ((ParentFileMappingEntryNode)parent).hasChildMappings();
		}
		return false;
	}

}
