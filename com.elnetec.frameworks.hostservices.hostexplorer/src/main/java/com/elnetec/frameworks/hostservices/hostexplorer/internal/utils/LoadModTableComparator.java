package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.LazyLoadingTableComparator;

import java.util.Properties;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * Sorts load module rows by name, compile date and time, return code or language. Descending order
 * negates the result.
 */
public class LoadModTableComparator extends LazyLoadingTableComparator
{
	private static final String COLUMN_NAME_COMP_DATE = HostExplorerMessages.label_compiledate;
	private static final String COLUMN_NAME_COMP_TIME = HostExplorerMessages.label_compiletime;
	private static final String COLUMN_NAME_RC = HostExplorerMessages.label_returncode;
	private static final String COLUMN_NAME_LANG = HostExplorerMessages.label_language;

	/**
	 * Compares two resource nodes by the current sort column.
	 */
	public int compare(Viewer viewer, Object element1, Object element2)
	{
		int rc = 0;
		HostServiceHostResourceNode node1 = (HostServiceHostResourceNode) element1;
		HostServiceHostResourceNode node2 = (HostServiceHostResourceNode) element2;

		// retrieve the resource properties
		// With empty properties, every missing value compares as the empty string.
		Properties res1Props = getResourceProperties(node1.getHostResource());
		Properties res2Props = getResourceProperties(node2.getHostResource());
		
		// Get the column that is being sorted on
		String sortColumnName = getSortColumnName();
		if (sortColumnName.equals(BASE_COLUMN_NAME)) {
			String name1 = node1.getName();
			String name2 = node2.getName();
			rc = ruleBasedCollator.compare(name1, name2);
		}
		else if( sortColumnName.equals(COLUMN_NAME_COMP_DATE) ) {
			// The date and time columns share one combined date-time comparison, so sorting on
			// either gives the same order.
			rc = compareCompileDateTime( res1Props, res2Props );
		}
		else if( sortColumnName.equals(COLUMN_NAME_COMP_TIME) ) {
			rc = compareCompileDateTime( res1Props, res2Props );
		}
		else if( sortColumnName.equals(COLUMN_NAME_RC) ) {
			String rc1 = res1Props.getProperty("sectionCompRc", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String rc2 = res2Props.getProperty("sectionCompRc", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// Return codes are compared as numbers when both parse, otherwise as text by the collator.
			rc = compareReturnCodes(rc1, rc2);
		}
		else if( sortColumnName.equals(COLUMN_NAME_LANG) ) {
			String language1 = res1Props.getProperty("sectionLanguage", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String language2 = res2Props.getProperty("sectionLanguage", ""); //$NON-NLS-1$ //$NON-NLS-2$
			rc = ruleBasedCollator.compare(language1, language2);
		}

		// An unknown column leaves rc at 0, so the rows are treated as equal in either direction.
		if (getSortDirection() == SWT.DOWN)
		{
			rc *= -1;
		}

		return rc;
	}

	/**
	 * Compare two return codes numerically, or as text when either is not a number.
	 */
	private int compareReturnCodes(String rc1, String rc2)
	{
		try
		{
			return Long.compare(Long.parseLong(rc1.trim()), Long.parseLong(rc2.trim()));
		}
		catch (NumberFormatException e)
		{
			return ruleBasedCollator.compare(rc1, rc2);
		}
	}

	/**
	 * Compare two objects for the dates and times they were compiled on the host.
	 * 
	 * @param res1Props
	 * @param res2Props
	 * @return sort order
	 */
	private int compareCompileDateTime(Properties res1Props, Properties res2Props) 
	{
		String date1 = res1Props.getProperty("sectionCompDate", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String date2 = res2Props.getProperty("sectionCompDate", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String time1 = res1Props.getProperty("sectionCompTime", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String time2 = res2Props.getProperty("sectionCompTime", ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		// the tool that formats times sets leading zeroes to space characters so reset them to '0'
		time1 = formatTime(time1);
		time2 = formatTime(time2);

		// the uiFormat date string is dd MMM yyyy
		String dateTime1 = date1 + " " + time1; //$NON-NLS-1$
		String dateTime2 = date2 + " " + time2; //$NON-NLS-1$
		
		// Both strings must fit the combined pattern built above from date, space and time.
		int rc = TimeUtilities.compareDateTime(dateTime1, dateTime2, "dd MMM yyyy HH:mm:ss"); //$NON-NLS-1$ 
		
		return rc;
	}
}
