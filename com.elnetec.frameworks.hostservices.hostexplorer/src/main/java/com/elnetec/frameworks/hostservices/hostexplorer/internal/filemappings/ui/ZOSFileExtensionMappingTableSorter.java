/*
 * Orders the rows of the mapping tree by the chosen column, comparing only nodes of the same kind.
 * setColumn keeps the sort state: choosing the current column again flips the direction, and
 * choosing a new one switches to it in descending order. compare reads that state and compares
 * patterns in column 0, file extensions in column 1 and priorities in column 2. Category nodes are
 * always ordered by display name through handleSortingOfCategoryNodes, whatever the column or
 * direction. Pairs of different kinds compare as equal.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributorItem;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * 
 * Class to sort the column in the mapping editor table.
 *
 */
public class ZOSFileExtensionMappingTableSorter extends ViewerSorter
{

	/**
	 * Constant to indicate ascending sort direction.
	 */
	private static final int ASCENDING = 0;

	/**
	 * Constant to indicate descending sort direction.
	 */
	private static final int DESCENDING = 1;

	/**
	 * The current column index to sort.
	 */
	private int currentColumnIndex = 0;
	
	/**
	 * The direction of the sort (ascending / descending).
	 */
	private int direction;

	/**
	 * Constructor for ZOSFileExtensionMappingTableSorter.
	 */
	public ZOSFileExtensionMappingTableSorter()
	{
		// Starts on column 0 in ascending order.
		super();
		currentColumnIndex = 0;
		direction = ASCENDING;
	}
	
	/**
	 * Using the column index passed in to perform the sort.
	 * @param column  the column index to use when performing the sort. 
	 */
	public void setColumn(int column) 
	{
		if (currentColumnIndex == column) 
		{
			// 1 - direction swaps 0 and 1: ASCENDING (0) becomes DESCENDING (1), and back.
			direction = 1 - direction;
		}
		else
		{
			currentColumnIndex = column;
			// A newly chosen column starts descending. For example, from the initial column 0
			// ascending, setColumn(2) gives column 2 descending, and a second setColumn(2) gives
			// ascending.
			direction = DESCENDING;
		}
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public int compare(Viewer viewer, Object e1, Object e2)
    {
    	// The casts expect every element to be a FileMappingNode; any other element throws
    	// ClassCastException.
    	FileMappingNode node1 = (FileMappingNode)e1;
    	FileMappingNode node2 = (FileMappingNode)e2;
    	int result = 0;
    	switch(currentColumnIndex) 
    	{
        	case 0:
        		if (node1 instanceof ParentFileMappingEntryNode)
        		{
        			if (node2 instanceof ParentFileMappingEntryNode)
        			{
        				// String.compareTo is case-sensitive, so "ABC" sorts before "abc".
        				result = ((ParentFileMappingEntryNode)node1).getPattern().compareTo(((ParentFileMappingEntryNode)node2).getPattern());
        			}
        		}
        		else if (node1 instanceof ChildFileMappingEntryNode)
        		{
        			if (node2 instanceof ChildFileMappingEntryNode)
        			{
        				result = ((ChildFileMappingEntryNode)node1).getPattern().compareTo(((ChildFileMappingEntryNode)node2).getPattern());
        			}
        		}
        		else if (node1 instanceof FileMappingCategoryNode)
        		{
        			if (node2 instanceof FileMappingCategoryNode)
        			{
        				// Returning here skips the direction flip at the end, so categories stay
        				// in ascending display-name order in both directions.
        				return handleSortingOfCategoryNodes((FileMappingCategoryNode)node1, (FileMappingCategoryNode)node2);
        			}
        		}
        		// Nodes of different kinds leave result at 0 and are treated as equal.
        		break;
        		
        	case 1:
        		if (node1 instanceof ParentFileMappingEntryNode)
        		{
        			if (node2 instanceof ParentFileMappingEntryNode)
        			{
        				result = ((ParentFileMappingEntryNode)node1).getFileExtension().compareTo(((ParentFileMappingEntryNode)node2).getFileExtension());
        			}
        		}
        		else if (node1 instanceof ChildFileMappingEntryNode)
        		{
        			if (node2 instanceof ChildFileMappingEntryNode)
        			{
        				result = ((ChildFileMappingEntryNode)node1).getFileExtension().compareTo(((ChildFileMappingEntryNode)node2).getFileExtension());
        			}
        		}
        		else if (node1 instanceof FileMappingCategoryNode)
        		{
        			if (node2 instanceof FileMappingCategoryNode)
        			{
        				return handleSortingOfCategoryNodes((FileMappingCategoryNode)node1, (FileMappingCategoryNode)node2);
        			}
        		}
        		break;
        		
           	case 2:
        		if (node1 instanceof ParentFileMappingEntryNode)
        		{
        			if (node2 instanceof ParentFileMappingEntryNode)
        			{
        				// Three-way numeric compare. For example, priorities 1 and 3 give -1, and
        				// descending flips it to 1, so priority 3 comes first.
        				int priority1 = ((ParentFileMappingEntryNode)node1).getPriority();
        				int priority2 = ((ParentFileMappingEntryNode)node2).getPriority();
        				if (priority1 < priority2)
        				{
        					result = -1;
        				}
        				else if (priority1 == priority2)
        				{
        					result = 0;
        				}
        				else
        				{
        					result = 1;
        				}
        			}
        		}
        		else if (node1 instanceof ChildFileMappingEntryNode)
        		{
        			if (node2 instanceof ChildFileMappingEntryNode)
        			{
        				int priority1 = ((ChildFileMappingEntryNode)node1).getPriority();
        				int priority2 = ((ChildFileMappingEntryNode)node2).getPriority();
        				if (priority1 < priority2)
        				{
        					result = -1;
        				}
        				else if (priority1 == priority2)
        				{
        					result = 0;
        				}
        				else
        				{
        					result = 1;
        				}
        			}
        		}
        		else if (node1 instanceof FileMappingCategoryNode)
        		{
        			if (node2 instanceof FileMappingCategoryNode)
        			{
        				return handleSortingOfCategoryNodes((FileMappingCategoryNode)node1, (FileMappingCategoryNode)node2);
        			}
        		}
        		break;
        		
           	// An unknown column index treats every pair as equal.
           	default:
           		result = 0;
    	}
    	
    	// Only a non-zero result is negated, so equal rows stay equal in both directions.
    	if (direction == DESCENDING && result != 0) 
    	{
    		result = -result;
    	}
    	
    	return result;
    }
    
    private int handleSortingOfCategoryNodes(FileMappingCategoryNode node1, FileMappingCategoryNode node2)
    {
    	int result = 0;
    	
		// Compare the display names of the categories, ignoring case.
		IZOSFileMappingCategoryContributorItem item1 = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributorItem(node1.getCategoryType());
		// If either category has no contributor item, result stays 0 and the two categories are
		// treated as equal.
		if (item1 != null)
		{
			String s1 = item1.getDisplayName();
			IZOSFileMappingCategoryContributorItem item2 = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributorItem(node2.getCategoryType());
			if (item2 != null)
			{
				String s2 = item2.getDisplayName();
				// Ignores case, so "Cobol" and "cobol" compare as equal.
				result = s1.compareToIgnoreCase(s2);
			}
		}
		return result;
    }
}
