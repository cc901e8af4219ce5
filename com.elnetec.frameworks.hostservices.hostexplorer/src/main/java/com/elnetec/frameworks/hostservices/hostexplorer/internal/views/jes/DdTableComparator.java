/*
 * Orders DDElement rows by the current sort column, which by default is DSID in ascending order.
 * DD name, step name, DSID, output class and destination go through the default-locale collator.
 * The record count is compared numerically. The sign of the result is flipped when the direction
 * held by TableComparator is SWT.DOWN.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.TableComparator;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.DDElement;

import java.text.Collator;
import java.text.RuleBasedCollator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public class DdTableComparator extends TableComparator
{
    
    /**
     * sorts by DSID ascending by default
     */
    public DdTableComparator()
    {
    	// Sorts by the DSID column in ascending (SWT.UP) order.
    	this(HostExplorerMessages.jes_label_column_dsid, SWT.UP);
    }
    
    /**
     * constructor with params
     * @param columnName
     * @param sortDirection
     */
	public DdTableComparator(String columnName, int sortDirection)
    {
		super(columnName, sortDirection);
		// Installs the collator used by the text branches of compare; the cast fails if the
		// default-locale Collator is not rule based.
		setRuleBasedCollator((RuleBasedCollator) Collator.getInstance());
    }


    public int compare(Viewer viewer, Object element1, Object element2)
    {
		// Stays 0 when either element is not a DDElement or the sort column matches no label, so
		// those pairs compare as equal.
		int rc = 0;

		String value1 = null;
		String value2 = null;

		String sortColumnName = getSortColumnName();

		if ((element1 instanceof DDElement) && (element2 instanceof DDElement))
		{

			DDElement ddElement1 = (DDElement) element1;
			DDElement ddElement2 = (DDElement) element2;

			// The sort column name must equal a column label exactly, including case.
			if (sortColumnName.equals(HostExplorerMessages.jes_label_column_ddname))
			{
				value1 = ddElement1.getDDName();
				value2 = ddElement2.getDDName();

				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_stepname))
			{
				value1 = ddElement1.getStepName();
				value2 = ddElement2.getStepName();

				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName.equals(HostExplorerMessages.jes_label_column_dsid)){
				value1 = ddElement1.getDSID();
				value2 = ddElement2.getDSID();
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName.equals(HostExplorerMessages.jes_label_column_outputclass)){
				value1 = ddElement1.getOutputClass();
				value2 = ddElement2.getOutputClass();
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName.equals(HostExplorerMessages.jes_label_column_destination)){
				value1 = ddElement1.getDestination();
				value2 = ddElement2.getDestination();
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_records))
			{
				int recCount1 = ddElement1.getRecordCount();
				int recCount2 = ddElement2.getRecordCount();

				// The sign of the difference gives the order; for example, 120 and 45 records give
				// 75, so the larger count sorts after the smaller when ascending.
				rc = recCount1 - recCount2;
			}
		}

		// if the the sort mode is DESC, then invert the compare result value
		if (getSortDirection() == SWT.DOWN)
		{
			// Negation reverses the order, so with SWT.DOWN the 120-record DD comes first.
			rc *= -1;
		}

		return rc;
	}
}
