/*
 * Gives the icon and cell texts for rows of HostServiceHostResourceNode. Column 0 shows an icon
 * chosen by the resource type and the resource name. Columns 1 to 4 each show one property read
 * from the resource. Any other element type fails on the cast.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.Properties;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class is a label provider for the contents of a dataset (PDS) node in the Contents View.
 */
public class DatasetContentsLabelProvider extends LabelProvider implements ITableLabelProvider
{
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = null;
        
        if (columnIndex == 0)
        {
            HostServiceHostResourceNode node = (HostServiceHostResourceNode)element;
            String type = node.getHostResource().getType();
            image = HostExplorerUtilities.getImageForType(type, false);
        }
        
        return image;
    }




    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        String text = null;

        HostServiceHostResourceNode node = (HostServiceHostResourceNode)element;
        IHostResourceEx hostResource = node.getHostResource();
        Properties properties = null;

        // The properties are requested for every cell, including column 0, which needs only the
        // name.
        try
        {
            properties = hostResource.retrieveProperties(false);
        }
        catch (HostServicesException e)
        {
            // Suppress exception and return null so that blank cell is displayed
        }

        if (columnIndex == 0)
        {
            text = hostResource.getName();
        }
        else if (properties != null)
        {
            // The case numbers must match the order of the table's columns. A missing key, or any
            // column index above 4, returns null.
            switch (columnIndex)
            {
                case 1:
                {
                    text = properties.getProperty("DSOrg");
                    break;
                }
                case 2:
                {
                    text = properties.getProperty("BlockSize");
                    break;
                }
                case 3:
                {
                    text = properties.getProperty("LogicalRecordLength");
                    break;
                }
                case 4:
                {
                    text = properties.getProperty("RecordFormat");
                    break;
                }

                default:
                    break;
            }
        }

        return text;
    }
}
