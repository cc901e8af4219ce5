package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.LazyLoadingTableComparator;

import java.util.Properties;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * Data set properties comparator
 */
public class PDSTableComparator extends LazyLoadingTableComparator
{
    private static final String COLUMN_NAME_SIZE        = HostExplorerMessages.label_size;
    private static final String COLUMN_NAME_CREATED     = HostExplorerMessages.label_created;
    private static final String COLUMN_NAME_CHANGED     = HostExplorerMessages.label_changed;
    private static final String COLUMN_NAME_ID          = HostExplorerMessages.label_ID;
    private static final String COLUMN_NAME_INIT        = HostExplorerMessages.label_init;
    private static final String COLUMN_NAME_MOD         = HostExplorerMessages.label_mod;
    private static final String COLUMN_NAME_VVMM        = HostExplorerMessages.label_VVMM;

    @Override
    public int compare(Viewer viewer, Object element1, Object element2)
    {
        int rc = 0;
        HostServiceHostResourceNode node1 = (HostServiceHostResourceNode) element1;
        HostServiceHostResourceNode node2 = (HostServiceHostResourceNode) element2;
        // Empty properties let each column use its default value instead of null checks.
        Properties res1Props = getResourceProperties(node1.getHostResource());
        Properties res2Props = getResourceProperties(node2.getHostResource());
        String sortColumnName = getSortColumnName();
        if (sortColumnName.equals(LazyLoadingTableComparator.BASE_COLUMN_NAME))
        {   // if sorting in Member column
            String name1 = node1.getName();
            String name2 = node2.getName();
            rc = this.ruleBasedCollator.compare(name1, name2);
        }
        else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_SIZE))
        {   // if sorting in Size column
            // A missing or empty CurrentSize counts as -1, so such members sort before real sizes
            // in ascending order.
            int size1 = getIntegerPropertyValue(res1Props, "CurrentSize", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
            int size2 = getIntegerPropertyValue(res2Props, "CurrentSize", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
            rc = size1 - size2;
        }
        else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_CREATED))
        {   // if sorting in Created column
            // Missing dates are passed on as null to the date comparison.
            String creationDate1 = res1Props.getProperty("CreationDate"); //$NON-NLS-1$
            String creationDate2 = res2Props.getProperty("CreationDate"); //$NON-NLS-1$
            rc = TimeUtilities.compareDate(creationDate1, creationDate2);
        }
        else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_CHANGED))
        {   // if sorting in Changed column
            String changedDate1 = res1Props.getProperty("LastChangedDate"); //$NON-NLS-1$
            String changedDate2 = res2Props.getProperty("LastChangedDate"); //$NON-NLS-1$
            rc = TimeUtilities.compareDateTime(changedDate1, changedDate2);
        }
        else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_ID))
        {   // if sorting in ID column
            // A missing user ID compares as an empty string.
            String userID1 = res1Props.getProperty("UserID", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String userID2 = res2Props.getProperty("UserID", ""); //$NON-NLS-1$ //$NON-NLS-2$
            rc = this.ruleBasedCollator.compare(userID1, userID2);
        }
        else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_INIT))
        {   // if sorting in Initial Size column
            int size1 = getIntegerPropertyValue(res1Props, "InitialSize", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
            int size2 = getIntegerPropertyValue(res2Props, "InitialSize", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
            rc = size1 - size2;
        }
        else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_MOD))
        {   // if sorting in Mod column
            int mod1 = getIntegerPropertyValue(res1Props, "ModificationNumber", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
            int mod2 = getIntegerPropertyValue(res2Props, "ModificationNumber", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
            rc = mod1 - mod2;
        }
        else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_VVMM))
        {   // if sorting in VVMM column
            String versionLevel1 = res1Props.getProperty("VersionLevel", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String modLevel1 = res1Props.getProperty("ModificationLevel", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String versionLevel2 = res2Props.getProperty("VersionLevel", ""); //$NON-NLS-1$ //$NON-NLS-2$
            String modLevel2 = res2Props.getProperty("ModificationLevel", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // Joined as text and compared with the collator, not as numbers. For example, "1"+"10"
            // gives "110", which sorts before "2"+"01", which gives "201", so the field widths
            // decide the order.
            String vvMM1 = versionLevel1 + modLevel1;
            String vvMM2 = versionLevel2 + modLevel2;
            rc = this.ruleBasedCollator.compare(vvMM1, vvMM2);
        }

        if (getSortDirection() == SWT.DOWN)
        {
            // Negating the ascending result reverses the order; only the sign of rc matters.
            rc = rc * -1;
        }
        return rc;
    }

    /**
     * Parses an integer property value from the properties.  If the property value
     * is not there or is empty then the default value is parsed instead.
     * @param properties the properties 
     * @param propertyName the name of the property
     * @param propertyDefault the default value
     * @return the integer property value
     */
    private int getIntegerPropertyValue(Properties properties, String propertyName, String propertyDefault) {
        // getProperty returns the default only when the key is absent. A stored empty string would
        // reach parseInt, so the check below handles that case too.
        String size = properties.getProperty(propertyName, propertyDefault);
        if (size == null || size.isEmpty()) {
            size = propertyDefault;
        }
        // A non-numeric stored value makes parseInt throw NumberFormatException out of compare.
        return Integer.parseInt(size);
    }     
}
