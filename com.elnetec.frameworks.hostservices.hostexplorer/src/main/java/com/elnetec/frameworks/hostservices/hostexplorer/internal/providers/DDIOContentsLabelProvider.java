/*
 * Supplies the icon and cell texts for a table whose rows are HostServiceHostResourceNode objects.
 * Column 0 shows an icon chosen by the resource type, together with the resource name. Columns 1
 * to 8 each read one fixed key from the resource's properties. Every element is cast to
 * HostServiceHostResourceNode, so any other row type fails with ClassCastException.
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
 * This class is a label provider for the contents of a DDIO dataset node in the Contents View.
 */
public class DDIOContentsLabelProvider extends LabelProvider implements ITableLabelProvider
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

        // Properties are fetched for every cell, including column 0, which uses only the name.
        HostServiceHostResourceNode node = (HostServiceHostResourceNode)element;
        IHostResourceEx hostResource = node.getHostResource();
        Properties properties = null;

        try
        {
            // If HostServicesException is thrown, properties stays null. Columns 1 and above then
            // return null and show blank, while column 0 still shows the name.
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
            // The case numbers fix which property each column shows, so they must match the order
            // in which the table's columns are created. A key missing from the properties, or a
            // column index above 8, yields null.
            switch (columnIndex)
            {
                case 1:
                {
                    text = properties.getProperty("DDIOMemberNumber");
                    break;
                }
                case 2:
                {
                    text = properties.getProperty("DDIOMemberCompDate");
                    break;
                }
                case 3:
                {
                    text = properties.getProperty("DDIOMemberCompTime");
                    break;
                }
                case 4:
                {
                    text = properties.getProperty("DDIOMemberRC");
                    break;
                }
                case 5:
                {
                    text = properties.getProperty("DDIOMemberSize(k)");
                    break;
                }
                case 6:
                {
                    text = properties.getProperty("DDIOMemberLanguage");
                    break;
                }
                case 7:
                {
                    text = properties.getProperty("DDIOMemberLockState");
                    break;
                }
                case 8:
                {
                    text = properties.getProperty("DDIOMemberStatus");
                    break;
                }

                default:
                    break;
            }
        }

        return text;
    }
}
