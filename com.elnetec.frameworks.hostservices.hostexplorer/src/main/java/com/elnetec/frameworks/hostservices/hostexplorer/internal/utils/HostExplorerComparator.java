package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.EBCDICCollator;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.text.ParseException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreePathViewerSorter;
import org.eclipse.jface.viewers.Viewer;

public class HostExplorerComparator extends TreePathViewerSorter
{
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerComparator.class);
	
	/*
	 * Viewer property to be used for sorting
	 */
	public final static String SORT_PROPERTY_NAME = "name";

	private EBCDICCollator ebcdicCollator;

	/**
	 * Default Constructor.
	 */
	public HostExplorerComparator()
	{
		try
		{
			ebcdicCollator = new EBCDICCollator();
		}
		catch (ParseException e)
		{
			logger.error(e.getMessage());
		}
	}

	/*
	 * Overridden methods from TreePathViewerSorter
	 */

	@Override
	public int compare(Viewer viewer, Object obj1, Object obj2)
	{
		IHostExplorerTreeNode node1 = (IHostExplorerTreeNode) obj1;
		IHostExplorerTreeNode node2 = (IHostExplorerTreeNode) obj2;
		
		// If this is a z/OS resource check to see if it is inside a DDIO dataset
		if (node1 instanceof HostServiceHostResourceNode && node1.getHost().getType().equals("zos"))	
		{
			if (!(node1.getType().equals("DDIOMEMBER")))
			{
				// Check to see if we have a GDG data set. If so, sort with resource property.
				if (StringUtils.equals("H", node1.getHostResource().getExtendedType()) &&
					StringUtils.equals("H", node2.getHostResource().getExtendedType()))
				{
					// Missing or unparsable numbers become Integer.MIN_VALUE so they sort after
					// every real generation.
					int gdsRelativeNumber1 = NumberUtils.toInt(node1.getHostResource().getProperty("GdsRelativeNumber"), Integer.MIN_VALUE);
					int gdsRelativeNumber2 = NumberUtils.toInt(node2.getHostResource().getProperty("GdsRelativeNumber"), Integer.MIN_VALUE);

					// The arguments are swapped to sort in descending order, for example 0, -1,
					// -2.
					return Integer.compare(gdsRelativeNumber2, gdsRelativeNumber1);
				}
					        
				return ebcdicCollator.compare(node1.getName(), node2.getName());
			}
			else
			{
				// Sort by DDIO index number in the editor
				try 
				{
					int listingNum1 = Integer.parseInt(node1.getHostResource().retrieveProperties(false).getProperty("DDIOMemberNumber"));
					int listingNum2 = Integer.parseInt(node2.getHostResource().retrieveProperties(false).getProperty("DDIOMemberNumber"));
					
					// Descending by DDIO member number. If retrieving properties fails, the error
					// is logged and the comparison below is used instead.
					return listingNum2 - listingNum1;
				} 
				catch (HostServicesException e) 
				{
					logger.error(e.getMessage(), e);
				}
			}
		}
		// Only the types are compared here, so entries of the same type fall through to the
		// name order below.
		if (node1.getType().equals("File") && !node1.getType().equalsIgnoreCase(node2.getType()))
		{
			// Always sort case insensitive for type so all folders come
			// first, and all files second
			return String.CASE_INSENSITIVE_ORDER.compare(node1.getType(), node2.getType());
		}

		String node1Name = node1.getName();
		String node2Name = node2.getName();

		if (node1Name == null || node2Name == null)
		{
			// A missing name on either side makes the pair compare as equal.
			return 0;
		}
		else
		{
			String node1Type = node1.getType();
			String node2Type = node2.getType();

			if (node1Type.equals("File") || node1Type.equals("Directory"))
			{
				/**
				 * Sort case insensitive by type, then by name.
				 */
				return String.CASE_INSENSITIVE_ORDER.compare(node1Type + node1Name, node2Type + node2Name);
			}
			else
			{
				return String.CASE_INSENSITIVE_ORDER.compare(node1Name, node2Name);
			}
		}
			 
	}


	@Override
	public boolean isSorterProperty(Object element, String property)
	{
		// Only a change to the "name" property, matched in any case, requires the viewer to
		// re-sort.
		return StringUtils.equalsIgnoreCase(property, SORT_PROPERTY_NAME);
	}

	@Override
	public int compare(Viewer viewer, TreePath parentPath, Object obj1, Object obj2)
	{
		IHostExplorerTreeNode node1 = (IHostExplorerTreeNode)obj1;
		IHostExplorerTreeNode node2 = (IHostExplorerTreeNode)obj2;

		// Make special cases for generation data sets for proper sorting. Only apply this behavior when the parent node is a filter node
		if (node1 instanceof HostServiceHostResourceNode && node1.getHost().getType().equals("zos") &&
			StringUtils.equals("H", node1.getHostResource().getExtendedType()) &&
			StringUtils.equals("H", node2.getHostResource().getExtendedType()))
		{
			// Directly under a filter node, generation data sets sort by name in EBCDIC order
			// instead of by relative number.
			if (parentPath.getLastSegment() instanceof HostServiceFilterNode)
			{
				return ebcdicCollator.compare(node1.getName(), node2.getName());
			}
		}
		
		// Default behavior
		return compare(viewer, obj1, obj2);
	}
}
