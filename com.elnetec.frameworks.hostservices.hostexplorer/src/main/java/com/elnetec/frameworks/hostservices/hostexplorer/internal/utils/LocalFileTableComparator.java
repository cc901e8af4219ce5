/*
 * Orders host resource nodes in a lazily loaded local-file table by the current sort column.
 * compare reads each node's resource properties through the inherited getResourceProperties and
 * picks a rule by matching the sort column name against the name, size, type and date-modified
 * labels. It then flips the sign when the inherited sort direction is SWT.DOWN.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.LazyLoadingTableComparator;

import java.util.Properties;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * Local file properties comparator
 */
public class LocalFileTableComparator extends LazyLoadingTableComparator
{
    /**
     * Column keys are the localized header labels, so getSortColumnName must return exactly this
     * text for a column to be recognised; any other column leaves rc at 0 and the order unchanged.
     */
    private static final String COLUMN_NAME_SIZE           = HostExplorerMessages.label_sizekb;
    private static final String COLUMN_NAME_TYPE           = HostExplorerMessages.label_type;
    private static final String COLUMN_NAME_DATE_MODIFIED  = HostExplorerMessages.label_datemodified;

    @Override
    public int compare(Viewer viewer, Object element1, Object element2)
    {
        int rc = 0;
        HostServiceHostResourceNode node1 = (HostServiceHostResourceNode) element1;
        HostServiceHostResourceNode node2 = (HostServiceHostResourceNode) element2;
        Properties res1Props = getResourceProperties(node1.getHostResource());
        Properties res2Props = getResourceProperties(node2.getHostResource());
        String sortColumnName = getSortColumnName();
        if (sortColumnName.equals(LazyLoadingTableComparator.BASE_COLUMN_NAME))
        {   // if sorting in name column
            String name1 = node1.getName();
            String name2 = node2.getName();
            rc = this.ruleBasedCollator.compare(name1, name2);
        }
        else if (sortColumnName.equals(COLUMN_NAME_SIZE))
        {   // if sorting in Size column
            // A missing CurrentSize becomes -1, so such nodes sort ahead of any file with a size;
            // a present but non-numeric value makes parseInt throw.
            int size1 = Integer.parseInt(res1Props.getProperty("CurrentSize", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
            int size2 = Integer.parseInt(res2Props.getProperty("CurrentSize", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
            // The sign of the difference sets the order: sizes 10 and 3 give 7, which puts the
            // first node after the second.
            rc = size1 - size2;
        }
        else if (sortColumnName.equals(COLUMN_NAME_TYPE))
        {   // if sorting in Type column
            String type1 = res1Props.getProperty("ResourceType", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String type2 = res2Props.getProperty("ResourceType", ""); //$NON-NLS-1$ //$NON-NLS-2$
            rc = this.ruleBasedCollator.compare(type1, type2);
        }
        else if (sortColumnName.equals(COLUMN_NAME_DATE_MODIFIED))
        {   // if sorting in Date-Modified column
            // No default is given here, so a node without this property passes null to the time
            // comparison.
            String modifiedDate1 = res1Props.getProperty("LastModifiedWithTimestamp"); //$NON-NLS-1$
            String modifiedDate2 = res2Props.getProperty("LastModifiedWithTimestamp"); //$NON-NLS-1$
            rc = TimeUtilities.compareDateTimeUsingDefaultLocale(modifiedDate1, modifiedDate2);
        }
        // Negating after the column rule lets each rule serve both directions, so 7 becomes -7
        // when sorting descending.
        if (getSortDirection() == SWT.DOWN)
        {
            rc = rc * -1;
        }
        return rc;
    }
}
