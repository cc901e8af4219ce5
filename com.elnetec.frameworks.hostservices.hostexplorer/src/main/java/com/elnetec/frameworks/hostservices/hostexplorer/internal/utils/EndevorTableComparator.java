/*
 * Orders rows of an element table by the current sort column, using the resource properties
 * fetched through the inherited getResourceProperties. Column names match the localized labels
 * exactly. The name, version, level and owner columns compare text through the inherited
 * ruleBasedCollator, size compares parsed statement counts, and the generated and changed columns
 * go through TimeUtilities.compareDate. The result is negated when the sort direction is SWT.DOWN,
 * and an unmatched column leaves every pair equal.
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
 * Comparator for CA Endevor table/file viewer.
 *
 */
public class EndevorTableComparator extends LazyLoadingTableComparator
{
	private static final String COLUMN_NAME_SIZE = HostExplorerMessages.label_size;
	private static final String COLUMN_NAME_GENERATED = HostExplorerMessages.label_generated;
	private static final String COLUMN_NAME_CHANGED = HostExplorerMessages.label_changed;
	private static final String COLUMN_NAME_VERSION = HostExplorerMessages.label_version;
	private static final String COLUMN_NAME_LEVEL = HostExplorerMessages.label_level;
	private static final String COLUMN_NAME_OWNER = HostExplorerMessages.label_endevor_owner;
	
	/**
	 * Constructor.
	 */
	public EndevorTableComparator()
	{
		super();
	}

	@Override
	public int compare(Viewer viewer, Object element1, Object element2)
	{
		int rc = 0;
		
		// Both elements must be HostServiceHostResourceNode instances, or the casts throw
		// ClassCastException.
		HostServiceHostResourceNode node1 = (HostServiceHostResourceNode)element1;
		HostServiceHostResourceNode node2 = (HostServiceHostResourceNode)element2;
		
		Properties res1Props = getResourceProperties(node1.getHostResource());
		Properties res2Props = getResourceProperties(node2.getHostResource());
		
		String sortColumnName = getSortColumnName();
		
		if (sortColumnName.equals(BASE_COLUMN_NAME))
		{
			// The name column sorts by the member property, not by the node's name. A missing
			// member sorts as an empty string.
			String name1 = res1Props.getProperty("member", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String name2 = res2Props.getProperty("member", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(name1, name2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_SIZE))
		{
			// A missing statement count defaults to -1, sorting before any real count in ascending
			// order; non-numeric text makes parseInt throw NumberFormatException. Example: 120 and
			// 45 give 75, which SWT.DOWN flips to -75.
			int size1 = Integer.parseInt(res1Props.getProperty(
				"statements", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
			int size2 = Integer.parseInt(res2Props.getProperty(
				"statements", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
			rc = size1 - size2;
		}
		else if (sortColumnName.equals(COLUMN_NAME_GENERATED))
		{
			// These date properties have no default, so a missing one passes null to
			// TimeUtilities.compareDate.
			String dateStr1 = res1Props.getProperty("generatedate"); //$NON-NLS-1$
			String dateStr2 = res2Props.getProperty("generatedate"); //$NON-NLS-1$
			
			rc = TimeUtilities.compareDate(dateStr1, dateStr2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_CHANGED))
		{
			String dateStr1 = res1Props.getProperty("memberdate"); //$NON-NLS-1$
			String dateStr2 = res2Props.getProperty("memberdate"); //$NON-NLS-1$
			rc = TimeUtilities.compareDate(dateStr1, dateStr2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_VERSION))
		{
			// Version and level are compared as text, not parsed, so "-1" for a missing value and
			// any digit strings are ordered by collation character by character rather than by
			// numeric value.
			String version1 = res1Props.getProperty("vv", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
			String version2 = res2Props.getProperty("vv", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(version1, version2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_LEVEL))
		{
			String level1 = res1Props.getProperty("ll", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
			String level2 = res2Props.getProperty("ll", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(level1, level2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_OWNER))
		{
			// The owner column sorts by the signout property, with a missing value treated as an
			// empty string.
			String userID1 = res1Props.getProperty(
				"signout", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String userID2 = res2Props.getProperty(
				"signout", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(userID1, userID2);
		}
		
		if (getSortDirection() == SWT.DOWN)
		{
			// invert return value to match direction
			rc = rc * -1;
		}
		
		return rc;
	}
}
