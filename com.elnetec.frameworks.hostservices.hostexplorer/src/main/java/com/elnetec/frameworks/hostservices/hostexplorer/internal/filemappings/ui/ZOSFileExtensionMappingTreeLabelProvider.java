/*
 * Supplies the text and icon of each tree cell, chosen by the node kind and the column index.
 * Column 0 shows an icon with the definition id, the category display name or the entry pattern.
 * Columns 1 and 2 show an entry's file extension and priority. Cells with no value get null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributorItem;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the tree viewer that is used to manage the zOS file extension mapping.
 *
 */
public class ZOSFileExtensionMappingTreeLabelProvider extends LabelProvider implements ITableLabelProvider
{
	 /*
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex) 
    {
    	Image image = null;
    	// Only column 0 carries an image; every other column returns null.
    	if (columnIndex != 0)
    	{
    		return image;
    	}
		if (element instanceof FileMappingDefinitionNode)
		{
	    	// Definitions and categories share the same image type, so only their tree level tells
	    	// them apart.
	    	image = HostExplorerUtilities.getImageForType("Directory", false); //$NON-NLS-1$
		}
    	else if (element instanceof FileMappingCategoryNode)
    	{
    		image = HostExplorerUtilities.getImageForType("Directory", false); //$NON-NLS-1$
    	}
    	else if (element instanceof ParentFileMappingEntryNode)
    	{
    		// Parent entries get the "DDIO" image type and child entries get "File", which sets
    		// the two entry levels apart visually.
    		image = HostExplorerUtilities.getImageForType("DDIO", false); //$NON-NLS-1$
    	}
    	else if (element instanceof ChildFileMappingEntryNode)
    	{
    		image = HostExplorerUtilities.getImageForType("File", false); //$NON-NLS-1$
    	}

    	return image;
    }

    /*
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object element, int columnIndex) 
    {
    	if (columnIndex == 0)
    	{
	    	if (element instanceof FileMappingDefinitionNode)
	    	{
	    		return ((FileMappingDefinitionNode)element).getId();
	    	}
	    	else if (element instanceof FileMappingCategoryNode)
	    	{
	    		IZOSFileMappingCategoryContributorItem item = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributorItem(((FileMappingCategoryNode)element).getCategoryType());
	    		// A category whose type has no contributor item falls through to the final null,
	    		// so its name cell shows no text.
	    		if (item != null)
	    		{
	    			return item.getDisplayName();
	    		}
	    	}
	    	else if (element instanceof FileMappingEntryNode)
	    	{
	    		// Parent and child entries both reach the pattern through the shared
	    		// FileMappingEntryNode type.
	    		return ((FileMappingEntryNode)element).getPattern();
	    	}
    	}
    	else if (columnIndex == 1)
    	{
    		if (element instanceof FileMappingEntryNode)
    		{
    			return ((FileMappingEntryNode)element).getFileExtension();
    		}
    	}
    	else if (columnIndex == 2)
    	{
	    	if (element instanceof FileMappingEntryNode)
	    	{
	    		// String.valueOf turns the int priority into text; for example, 1 becomes "1".
	    		return String.valueOf(((FileMappingEntryNode)element).getPriority());
	    	}
    	}
    	// Reached for cells with no value, such as a definition or a category in columns 1 and 2.
    	return null;
    }
}
