package com.elnetec.frameworks.importexport.internal.model;

import com.elnetec.frameworks.importexport.ImportExportInformation;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * 
 * Label provider class for the Configuration Import/Export trees.
 * 
 * 
 */
public class ElnetecConfigurationTreeLabelProvider extends LabelProvider
{

    /**
     * Get the label of the node to be displayed.
     * 
     * @see LabelProvider#getText(Object)
     */
    public String getText(Object obj)
    {
        // Fallback label for any element that is not a tree node.
        String text = "Unknown"; //$NON-NLS-1$
        if (obj instanceof ElnetecConfigurationTreeNode)
        {
            ElnetecConfigurationTreeNode node = (ElnetecConfigurationTreeNode)obj;
            ImportExportInformation data = node.getImportExportInformation();
            
            // The information's name wins. A node without information has a null name, because the
            // constructor sets the name only from the information, so the label is then null.
            if (data != null)
            {
                text = data.getName();
            }
            else
            {
                text = node.getName();
            }
        }

        return text;
    }
}
