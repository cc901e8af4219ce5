/*
 * Labels rows in a results table built from ActionResourceNode and PropertiesNode elements. Column
 * 0 is left to the inherited provider. Column 1 turns a resource type string into a message label,
 * or shows a property value. Column 2 shows the action's status text. Any other column, or an
 * element type not handled in column 1 or 2, gives null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.PropertiesNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

/**
 * This class is a label provider for the results of a delete dataset operation.
 */
public class DeleteResultsTableLabelProvider extends ResultsTableLabelProvider
{
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        String text = null;

        switch (columnIndex)
        {
            case 0:
            {
                text = super.getColumnText(element, columnIndex);

                break;
            }
            case 1:
            {
                if (element instanceof ActionResourceNode)
                {
                    ActionResourceNode node = (ActionResourceNode)element;
                    String type = node.getType();
                    // The first test is a case-sensitive substring match, so any type containing
                    // that text takes this branch. The later tests compare the whole string and
                    // ignore case, so "pdsmember" matches the PDSMEMBER branch. A type that
                    // matches none of them is shown as it is, and a null type throws.
                    if (type.contains("VSAM"))
                    {
                        text = HostExplorerMessages.label_vsam;
                    }
                    else if (type.equalsIgnoreCase("DDIO"))
                    {
                        text = HostExplorerMessages.label_ddio;
                    }
                    else if (type.equalsIgnoreCase("PDS"))
                    {
                        text = HostExplorerMessages.label_pds;
                    }
                    else if (type.equalsIgnoreCase("PDSMEMBER"))
                    {
                        text = HostExplorerMessages.label_pds_member;
                    }                    
                    else if (type.equalsIgnoreCase("MIGR"))
                    {
                        text = HostExplorerMessages.label_migrated;
                    }                    
                    else
                    {
                        text = type;
                    }
                }
                else if (element instanceof PropertiesNode)
                {
                    PropertiesNode node = (PropertiesNode)element;
                    // For properties rows, column 1 shows the property value.
                    text = node.getPropertyValue();
                }

                break;
            }
            case 2:
            {
                if (element instanceof ActionResourceNode)
                {
                    ActionResourceNode node = (ActionResourceNode)element;
                    // PropertiesNode rows have no status, so their column 2 stays null.
                    text = node.getStatusText();
                }

                break;
            }
            
            default:
            {
                break;
            }
        }

        return text;
    }
}
