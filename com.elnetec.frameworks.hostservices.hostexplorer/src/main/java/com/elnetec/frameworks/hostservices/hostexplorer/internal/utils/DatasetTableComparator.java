/*
 * Orders rows of a data set table by the current sort column, reading each node's resource
 * properties through the inherited getResourceProperties. Column names match the localized labels
 * case-insensitively. Name, organization and record format compare as text through the inherited
 * ruleBasedCollator, while block size and logical record length compare as integers. Missing
 * properties default to "?", and the result is negated when the sort direction is SWT.DOWN.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.LazyLoadingTableComparator;

import java.util.Properties;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

/**
 * Table comparator for display host file table.
 *
 */
public class DatasetTableComparator extends LazyLoadingTableComparator
{
	private static final String COLUMN_NAME_ORG = HostExplorerMessages.label_organization;
	private static final String COLUMN_NAME_BLKSZE = HostExplorerMessages.label_blocksize;
	private static final String COLUMN_NAME_LRECL = HostExplorerMessages.label_lrecl;
	private static final String COLUMN_NAME_RECFMT = HostExplorerMessages.label_recfm;
	
	/**
	 * Placeholder returned for absent properties; the numeric columns turn it into -1 before
	 * comparing.
	 */
	private static final String UNKNOWN_VALUE = "?";
	
	/**
	 * Constructor.
	 */
	public DatasetTableComparator()
	{
		// Passes no initial sort column or direction, leaving both to the superclass defaults.
		super();
	}

	@Override
	public int compare(Viewer viewer, Object element1, Object element2)
	{
		int rc = 0;
		
		HostServiceHostResourceNode node1 = (HostServiceHostResourceNode)element1;
		HostServiceHostResourceNode node2 = (HostServiceHostResourceNode)element2;
		
		Properties res1Props = getResourceProperties(node1.getHostResource());
		Properties res2Props = getResourceProperties(node2.getHostResource());
		
		String sortColumnName = getSortColumnName();
		
		if (sortColumnName.equalsIgnoreCase(BASE_COLUMN_NAME))
		{
			String name1 = node1.getName();
			String name2 = node2.getName();
			rc = ruleBasedCollator.compare(name1, name2);
		}
		else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_ORG))
		{
			String org1 = res1Props.getProperty(
				"DSOrg", UNKNOWN_VALUE); //$NON-NLS-1$
			String org2 = res2Props.getProperty(
				"DSOrg", UNKNOWN_VALUE); //$NON-NLS-1$
			rc = ruleBasedCollator.compare(org1, org2);
		}
		else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_BLKSZE))
		{
			String blkSize1Str = res1Props.getProperty(
				"BlockSize", UNKNOWN_VALUE); //$NON-NLS-1$
			String blkSize2Str = res2Props.getProperty(
				"BlockSize", UNKNOWN_VALUE); //$NON-NLS-1$
			int blkSize1;
			int blkSize2;
			// Mapping "?" to -1 keeps unknown block sizes below every real size in ascending order
			// and avoids calling parseInt on "?"; any other non-numeric value still throws
			// NumberFormatException. Example: "?" against 800 gives -801, so unknown comes first
			// ascending and last under SWT.DOWN.
			if (blkSize1Str.equals(UNKNOWN_VALUE))
			{
				blkSize1 = -1;
			}
			else
			{
				blkSize1 = Integer.parseInt(blkSize1Str);
			}
			
			if (blkSize2Str.equals(UNKNOWN_VALUE))
			{
				blkSize2 = -1;
			}
			else
			{
				blkSize2 = Integer.parseInt(blkSize2Str);
			}
			
			rc = blkSize1 - blkSize2;
		}
		else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_LRECL))
		{
			String lRecL1Str = res1Props.getProperty(
				"LogicalRecordLength", UNKNOWN_VALUE); //$NON-NLS-1$
			String lRecL2Str = res2Props.getProperty(
				"LogicalRecordLength", UNKNOWN_VALUE); //$NON-NLS-1$
			
			int lRecL1;
			int lRecL2;
			// Same rule as block size: unknown lengths become -1, so "?" against 80 gives -81.
			if (lRecL1Str.equals(UNKNOWN_VALUE))
			{
				lRecL1 = -1;
			}
			else
			{
				lRecL1 = Integer.parseInt(lRecL1Str);
			}
			
			if (lRecL2Str.equals(UNKNOWN_VALUE))
			{
				lRecL2 = -1;
			}
			else
			{
				lRecL2 = Integer.parseInt(lRecL2Str);
			}
			
			rc = lRecL1 - lRecL2;
		}
		else if (sortColumnName.equalsIgnoreCase(COLUMN_NAME_RECFMT))
		{
			// Record formats compare as text, with "?" standing for a missing format.
			String recFM1 = res1Props.getProperty(
					"RecordFormat", UNKNOWN_VALUE); //$NON-NLS-1$
				String recFM2 = res2Props.getProperty(
					"RecordFormat", UNKNOWN_VALUE); //$NON-NLS-1$
				rc = ruleBasedCollator.compare(recFM1, recFM2);
		}
		
		// An unmatched column leaves rc at 0, so all rows compare equal.
		if (getSortDirection() == SWT.DOWN)
		{
			// invert return value to match direction
			rc = rc * -1;
		}
		
		return rc;
	}
}
