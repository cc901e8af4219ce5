/*
 * Gives cell texts for a table of IHCIConnection elements: group, description, host, port and
 * protocol. Each column is placed at the number given by a public constant, so the table setup can
 * use the same constants and keep positions aligned. No images are supplied. An element that is
 * not a connection, or an unknown column index, gives null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider that provides texts for a table of HCI connections.
 */
public class HciConnLabelProvider extends LabelProvider implements ITableLabelProvider
{
    /** Group column number. */
    public static final int GROUP_COLUMN_NUMBER = 0;

    /** Description column number. */
    public static final int DESCRIPTION_COLUMN_NUMBER = 1;
    
    /** Host column number. */
    public static final int HOST_COLUMN_NUMBER = 2;
    
    /** Port column number. */
    public static final int PORT_COLUMN_NUMBER = 3;
    
    /** Protocol column number. */
    public static final int PROTOCOL_COLUMN_NUMBER = 4;




    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        return null;
    }




    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        String text = null;
        
        if (element instanceof IHCIConnection)
        {
            IHCIConnection connection = (IHCIConnection)element;

            switch (columnIndex)
            {
                case GROUP_COLUMN_NUMBER:
                {
                    text = connection.getGroupName();
                    
                    // isEmpty is true for both null and "", so connections without a group show
                    // the ungrouped label.
                    if (StringUtils.isEmpty(text))
                    {
                        text = HostExplorerMessages.preference_host_connections_group_ungrouped;
                    }

                    break;
                }
                case DESCRIPTION_COLUMN_NUMBER:
                {
                    text = connection.getDescription();

                    break;
                }
                case HOST_COLUMN_NUMBER:
                {
                    text = connection.getHost();

                    break;
                }                
                case PORT_COLUMN_NUMBER:
                {
                    // The port is an int, so this cell is never null; for example, 8080 becomes
                    // "8080".
                    int port = connection.getPort();
                    text = String.valueOf(port);

                    break;
                }
                case PROTOCOL_COLUMN_NUMBER:
                {
                    text = connection.getProtocol();
                    
                    // The comparison starts from the literal and ignores case, so a null protocol
                    // does not throw and stays null. "NONE" or "none" is shown as the localised
                    // label instead.
                    if ("none".equalsIgnoreCase(text))
                    {
                        text = HostExplorerMessages.host_connection_dialog_secureconnection_none;
                    }
                    
                    break;
                }
            
                default:
                {
                    break;
                }
            }
        }

        return text;
    }
}
