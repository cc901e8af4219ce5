/*
 * Orders JobElement rows by the current sort column, which by default is submit time in descending
 * order. Text columns go through the default-locale collator. The return code is compared as a
 * number when both values are all digits, and counts and CPU figures use numeric comparisons. The
 * three time columns are compared by TimeUtilities with the pattern "yyyy MMM dd HH:mm:ss". The
 * result's sign is flipped when the direction held by TableComparator is SWT.DOWN.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.client.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.TableComparator;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JobElement;

import java.text.Collator;
import java.text.RuleBasedCollator;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public class JobTableComparator extends TableComparator
{
    
	/**
	 * sorts by job sub time descending by default
	 */
	public JobTableComparator()
    {
    	// Sorts by submit time in descending (SWT.DOWN) order.
    	this(HostExplorerMessages.jes_label_column_submit_time, SWT.DOWN);
    }
    
    /**
     * constructor with params
     * @param columnName
     * @param sortDirection
     */
    public JobTableComparator(String columnName, int sortDirection)
   {
		super(columnName, sortDirection);
		// Installs the collator used by the text branches; the cast fails if the default-locale
		// Collator is not rule based.
		setRuleBasedCollator((RuleBasedCollator) Collator.getInstance());
   }

   public int compare(Viewer viewer, Object element1, Object element2)
   {
		// Stays 0 when either element is not a JobElement or the column matches no label, so those
		// pairs compare as equal.
		int rc = 0;
	
		String value1 = null;
		String value2 = null;
	
		String sortColumnName = getSortColumnName();
	
		if ((element1 instanceof JobElement) && (element2 instanceof JobElement))
		{
	
			JobElement jobElement1 = (JobElement) element1;
			JobElement jobElement2 = (JobElement) element2;
	
			// The sort column name must equal a column label exactly, including case.
			if (sortColumnName.equals(HostExplorerMessages.jes_label_column_jobname))
			{
				value1 = jobElement1.getJobName();
				value2 = jobElement2.getJobName();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_jobid))
			{
				value1 = jobElement1.getJobID();
				value2 = jobElement2.getJobID();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_programmer_name))
			{
				value1 = jobElement1.getProgrammerName();
				value2 = jobElement2.getProgrammerName();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_owner))
			{
				value1 = jobElement1.getOwner();
				value2 = jobElement2.getOwner();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_rc))
			{
				
				value1 = jobElement1.getReturnCode();
				value2 = jobElement2.getReturnCode();
	
				// Both codes must be non-empty (isNumeric alone accepts "") and all digits; "4"
				// and "12" then give -8, so 4 sorts before 12, whereas the collator would put "12"
				// first.
				if ((StringUtils.isNotEmpty(value1)) && (StringUtils.isNumeric(value1))
						&& (StringUtils.isNotEmpty(value2)) && (StringUtils.isNumeric(value2)))
				{
					int intValue1 = Integer.parseInt(value1);
					int intValue2 = Integer.parseInt(value2);
	
					rc = intValue1 - intValue2;
				}
				else
				{
					// Runs when either code is empty or has a non-digit character, ordering both
					// as text.
					rc = m_ruleBasedCollator.compare(value1, value2);
				}
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_description))
			{
				value1 = jobElement1.getDescription();
				value2 = jobElement2.getDescription();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_jobclass))
			{
				value1 = jobElement1.getJobClass();
				value2 = jobElement2.getJobClass();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_position))
			{
				int pos1 = jobElement1.getPosition();
				int pos2 = jobElement2.getPosition();
	
				// Difference of positions; positions 3 and 7 give -4, so 3 sorts first when
				// ascending.
				rc = pos1 - pos2;
			} 
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_cputime))
			{
				double pos1 = jobElement1.getCpuTime();
				double pos2 = jobElement2.getCpuTime();
	
				// Double.compare returns only the sign of the order, so fractional differences
				// such as 0.25 are not lost by truncating to an int.
				rc = Double.compare(pos1, pos2);
			} 
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_excpcnt))
			{
				long pos1 = jobElement1.getExcpCount();
				long pos2 = jobElement2.getExcpCount();
	
				// Long.compare keeps a long difference from being narrowed into the int result.
				rc = Long.compare(pos1, pos2);
			} 
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_cpupercent))
			{
				double pos1 = jobElement1.getCpuPercent();
				double pos2 = jobElement2.getCpuPercent();
	
				rc = Double.compare(pos1, pos2);
			} 
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_executionsystem))
			{
				value1 = jobElement1.getExecutionSystem();
				value2 = jobElement2.getExecutionSystem();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_status))
			{
				value1 = jobElement1.getStatus();
				value2 = jobElement2.getStatus();
	
				rc = m_ruleBasedCollator.compare(value1, value2);
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_submit_time))
			{
				value1 = jobElement1.getSubmitTime();
				value2 = jobElement2.getSubmitTime();
	
				// Both submit-time strings are passed with the pattern they are expected to
				// follow, and TimeUtilities supplies the order.
				rc = TimeUtilities.compareDateTime(value1, value2, "yyyy MMM dd HH:mm:ss");
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_start_time))
			{
				value1 = jobElement1.getStartTime();
				value2 = jobElement2.getStartTime();
	
				rc = TimeUtilities.compareDateTime(value1, value2, "yyyy MMM dd HH:mm:ss");
			}
			else if (sortColumnName
					.equals(HostExplorerMessages.jes_label_column_end_time))
			{
				value1 = jobElement1.getEndTime();
				value2 = jobElement2.getEndTime();
	
				rc = TimeUtilities.compareDateTime(value1, value2, "yyyy MMM dd HH:mm:ss");
			}
		}
	
		// if the the sort mode is DESC, then invert the compare result value
		if (getSortDirection() == SWT.DOWN)
		{
			// Negation reverses the order, so a result of -1 becomes 1 and the default submit-time
			// order is descending.
			rc *= -1;
		}
	
		return rc;
	}
}
