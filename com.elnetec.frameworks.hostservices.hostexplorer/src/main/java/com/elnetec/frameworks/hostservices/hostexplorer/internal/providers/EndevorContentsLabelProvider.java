/*
 * Gives icons and cell texts for rows of HostServiceHostResourceNode, where every text column, the
 * first included, comes from the resource's properties. Column 0 shows an icon chosen by the
 * resource type. Columns 0 to 6 each read one fixed property key. Any other element type fails on
 * the cast.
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
 * This class is a label provider for the contents of an Endevor filter node in the Contents View.
 */
public class EndevorContentsLabelProvider extends LabelProvider implements ITableLabelProvider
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
        
        try
        {
            // The properties are fetched again for every cell, so each cell costs one
            // retrieveProperties call.
            properties = hostResource.retrieveProperties(false);
        }
        catch (HostServicesException e)
        {
            // Suppress exception and return null so that blank cell is displayed
        }
        
        if (properties != null)
        {
            // Column 0 reads the "member" key instead of the resource name. The case numbers must
            // match the order of the table's columns, and any index above 6 gives null.
            switch (columnIndex)
            {
                case 0:
                {
                    text = properties.getProperty("member");
                    break;
                }
                case 1:
                {
                    text = properties.getProperty("statements");
                    break;
                }
                case 2:
                {
                    text = properties.getProperty("generatedate");
                    break;
                }
                case 3:
                {
                    text = properties.getProperty("memberdate");
                    break;
                }
                case 4:
                {
                    text = properties.getProperty("vv");
                    break;
                }
                case 5:
                {
                    text = properties.getProperty("ll");
                    break;
                }
                case 6:
                {
                    text = properties.getProperty("signout");
                    break;
                }

                default:
                    break;
            }
        }
        
        return text;
    }
}
