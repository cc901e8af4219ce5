/*
 * Orders ActionResourceNode rows of a move/copy results table by the column currently chosen for
 * sorting, identified by its localized title. The results column compares status severity and
 * counts a missing status as 0. The source column collates names, and the target column collates
 * the new name when one is set and the name otherwise. The constructor installs the default-locale
 * collator, and an SWT.DOWN sort direction reverses every result.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.TableComparator;

import java.text.Collator;
import java.text.RuleBasedCollator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public class CopyTableComparator extends TableComparator
{
    /**
     * The sort column is found by string equality with getSortColumnName(), so header titles must
     * match these message strings exactly.
     */
    private String m_resultsColumnName = HostExplorerMessages.move_copy_dialog_results_column_title; 
    private String m_sourceColumnName = HostExplorerMessages.move_copy_dialog_source_column_title; 
    private String m_targetColumnName = HostExplorerMessages.move_copy_dialog_target_column_title; 
    
    public CopyTableComparator()
    {
        super();
        // Collator.getInstance() uses the default locale, and the cast requires it to return a
        // RuleBasedCollator.
        setRuleBasedCollator((RuleBasedCollator)Collator.getInstance());
    }

    @Override
    public int compare(Viewer viewer, Object arg1, Object arg2)
    {
        int rc = 0;
        String value1 = null;
        String value2 = null;
        String sortColumnName = getSortColumnName();

        // If either object is not an ActionResourceNode, or the column matches none of the three
        // titles, rc stays 0 and the pair compares as equal.
        if(arg1 instanceof ActionResourceNode && arg2 instanceof ActionResourceNode)
        {
            ActionResourceNode element1 = (ActionResourceNode)arg1;
            ActionResourceNode element2 = (ActionResourceNode)arg2;
           
            if (sortColumnName.equals(m_resultsColumnName))
            {
                // A missing status counts as severity 0. A status-less node against an
                // IStatus.ERROR node (severity 4) compares 0 to 4, which is negative, so in
                // ascending order the status-less node comes first.
                Integer iValue1 = 0;
                if(element1.getStatus() != null)
                    iValue1 = element1.getStatus().getSeverity();
                
                Integer iValue2 = 0;
                if(element2.getStatus()  != null)
                    iValue2 = element2.getStatus().getSeverity();
                rc = iValue1.compareTo(iValue2);
            }
            else if (sortColumnName.equals(m_sourceColumnName))
            {
                value1 = element1.getName();
                value2 = element2.getName();
                rc = m_ruleBasedCollator.compare(value1, value2);
            }
            else if (sortColumnName.equals(m_targetColumnName))
            {
                value1 = element1.getName();
                // A node whose new name is "A.C" sorts as "A.C" in this column; a node with no new
                // name sorts under its original name.
                if(element1.getNewName() != null)
                    value1 = element1.getNewName();
                value2 = element2.getName();
                if(element2.getNewName() != null)
                    value2 = element2.getNewName();
                rc = m_ruleBasedCollator.compare(value1, value2);
            }            
        }

        // Descending order negates the result, turning 1 into -1; every other direction keeps the
        // ascending result.
        if (getSortDirection() == SWT.DOWN)
        {
            rc *= -1;
        }

        return rc;
    }
}
