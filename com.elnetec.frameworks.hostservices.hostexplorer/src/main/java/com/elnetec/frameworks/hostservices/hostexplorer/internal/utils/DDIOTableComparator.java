/*
 * Orders rows of a DDIO member table for a JFace viewer by whichever column is the current sort
 * column. compare casts both elements to HostServiceHostResourceNode and reads each node's
 * resource properties through the inherited getResourceProperties. It then picks a branch by
 * matching the sort column name against message labels: text columns go through the inherited
 * ruleBasedCollator, number and size parse integers, and both compile columns share one timestamp
 * comparison. The result is negated when the inherited sort direction is SWT.DOWN.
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
 * Table comparator for display DDIO table.
 *
 */
public class DDIOTableComparator extends LazyLoadingTableComparator
{
	/**
	 * Column labels come from localized messages, and compare matches the sort column name against
	 * them with exact equals, so a sort column name selects a branch only if it equals one of
	 * these strings exactly.
	 */
	private static final String COLUMN_NAME_NUMBER = HostExplorerMessages.label_number;
	private static final String COLUMN_NAME_COMP_DATE = HostExplorerMessages.label_compiledate;
	private static final String COLUMN_NAME_COMP_TIME = HostExplorerMessages.label_compiletime;
	private static final String COLUMN_NAME_RC = HostExplorerMessages.label_returncode;
	private static final String COLUMN_NAME_SIZE = HostExplorerMessages.label_size;
	private static final String COLUMN_NAME_LANG = HostExplorerMessages.label_language;
	private static final String COLUMN_NAME_LOCK_STATE = HostExplorerMessages.label_lockstate;
	private static final String COLUMN_NAME_STATUS = HostExplorerMessages.label_status;
	
	/**
	 * Constructor.
	 */
	public DDIOTableComparator()
	{
		// The superclass receives the number column and SWT.DOWN; compare negates results when
		// getSortDirection is SWT.DOWN, so that direction puts larger member numbers first.
		super(COLUMN_NAME_NUMBER, SWT.DOWN);
	}

	@Override
	public int compare(Viewer viewer, Object element1, Object element2)
	{
		int rc = 0;
		
		// Both elements must be HostServiceHostResourceNode instances; any other element type
		// throws ClassCastException here.
		HostServiceHostResourceNode node1 = (HostServiceHostResourceNode)element1;
		HostServiceHostResourceNode node2 = (HostServiceHostResourceNode)element2;
		
		Properties res1Props = getResourceProperties(node1.getHostResource());
		Properties res2Props = getResourceProperties(node2.getHostResource());
		
		String sortColumnName = getSortColumnName();
		
		if (sortColumnName.equals(BASE_COLUMN_NAME))
		{
			String name1 = node1.getName();
			String name2 = node2.getName();
			rc = ruleBasedCollator.compare(name1, name2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_NUMBER))
		{
			// A missing member number defaults to -1, so it sorts below any non-negative number
			// before the direction flip; a non-numeric value makes parseInt throw
			// NumberFormatException. Example: 3 and 7 give -4, which the SWT.DOWN flip turns into
			// 4, placing 7 first.
			int num1 = Integer.parseInt(res1Props.getProperty(
				"DDIOMemberNumber", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
			int num2 = Integer.parseInt(res2Props.getProperty(
				"DDIOMemberNumber", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
			rc = num1 - num2;
		}
		else if (sortColumnName.equals(COLUMN_NAME_COMP_DATE))
		{
			// The date and time columns both compare the combined date and time, so sorting by
			// either one yields the same order.
			rc = compareCompileDateTime(res1Props, res2Props);
		}
		else if (sortColumnName.equals(COLUMN_NAME_COMP_TIME))
		{
			rc = compareCompileDateTime(res1Props, res2Props);
		}
		else if (sortColumnName.equals(COLUMN_NAME_RC))
		{
			String rc1 = res1Props.getProperty(
				"DDIOMemberRC", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String rc2 = res2Props.getProperty(
				"DDIOMemberRC", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(rc1, rc2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_SIZE))
		{
			// Same defaulting as the number column: a missing size becomes -1.
			int size1 = Integer.parseInt(res1Props.getProperty(
				"DDIOMemberSize(k)", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
			int size2 = Integer.parseInt(res2Props.getProperty(
				"DDIOMemberSize(k)", "-1")); //$NON-NLS-1$ //$NON-NLS-2$
			rc = size1 - size2;
		}
		else if (sortColumnName.equals(COLUMN_NAME_LANG))
		{
			String language1 = res1Props.getProperty(
				"DDIOMemberLanguage", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String language2 = res2Props.getProperty(
				"DDIOMemberLanguage", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(language1, language2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_LOCK_STATE))
		{
			String lockState1 = res1Props.getProperty(
				"DDIOMemberLockState", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String lockState2 = res2Props.getProperty(
				"DDIOMemberLockState", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(lockState1, lockState2);
		}
		else if (sortColumnName.equals(COLUMN_NAME_STATUS))
		{
			String status1 = res1Props.getProperty(
				"DDIOMemberStatus", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String status2 = res2Props.getProperty(
				"DDIOMemberStatus", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(status1, status2);
		}
		
		// A column name matching no branch leaves rc at 0, and negating 0 keeps it 0, so all rows
		// compare as equal.
		if (getSortDirection() == SWT.DOWN)
		{
			// invert return value to match direction
			rc = rc * -1;
		}
		
		return rc;
	}
	
	private int compareCompileDateTime(Properties res1Props, Properties res2Props)
	{
		String date1 = res1Props.getProperty(
			"DDIOMemberCompDate", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String date2 = res2Props.getProperty(
			"DDIOMemberCompDate", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String time1 = res1Props.getProperty(
			"DDIOMemberCompTime", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String time2 = res2Props.getProperty(
			"DDIOMemberCompTime", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		// For the pattern below to fit the joined string, the date part needs to match "dd MMM
		// yyyy" and the formatted time "HH:mm:ss"; formatTime comes from the superclass.
		time1 = formatTime(time1);
		time2 = formatTime(time2);
		
		String dateTime1 = date1 + " " + time1; //$NON-NLS-1$
		String dateTime2 = date2 + " " + time2; //$NON-NLS-1$
		
		// Missing date or time properties default to empty strings, so the joined text can be just
		// one part plus a space; how such text compares depends on TimeUtilities.compareDateTime.
		int rc = TimeUtilities.compareDateTime(dateTime1, dateTime2,
			"dd MMM yyyy HH:mm:ss"); //$NON-NLS-1$
		
		return rc;
	}
}
