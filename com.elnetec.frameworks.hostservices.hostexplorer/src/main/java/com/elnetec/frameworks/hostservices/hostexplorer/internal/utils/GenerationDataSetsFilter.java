package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos.GenerationDataGroupExImpl;
import com.elnetec.frameworks.hostservices.common.utilities.HostExplorerTreeFilterString;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A filter class for Generation Data Sets.
 */
public class GenerationDataSetsFilter extends ViewerFilter
{
	private static final String PERIOD = ".";
	private static final String ASTERISK = "*";
	
	/*
	 * Overridden methods from ViewerFilter
	 */

	/**
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Anything that is not a generation data set, or is not under a filter node, stays
		// visible.
		boolean shouldDisplay = true;

		if (element instanceof HostServiceHostResourceNode)
		{
			HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)element;
			IHostResourceEx resource = resourceNode.getHostResource();
			
			// Only filter generation data sets
			String extendedType = resource.getProperty("ResourceExtType");
			// "H" marks a generation data set; every other resource type passes through unchanged.
			if (StringUtils.equals("H", extendedType))
			{
				HostExplorerTreeNode parentNode = null;
				HostServiceFilterNode filterNode = null;
				if (parentElement instanceof TreePath)
				{
					TreePath parentTreePath = (TreePath)parentElement;
					// The last segment is the direct parent and is cast as a tree node without a
					// check; the filter node can sit higher up the path.
					parentNode = (HostExplorerTreeNode)parentTreePath.getLastSegment();
					filterNode = getFilterNode(parentTreePath);
				}

				if (filterNode != null && parentNode != null)
				{
					// If the parent's wrapped resource is a generation data group, then call isMatch to see if we actually want to show this generation data set
					if (parentNode.getHostResource() instanceof GenerationDataGroupExImpl)
					{
						// Under a generation data group, visibility depends only on the relative
						// generation number in the filter.
						shouldDisplay = isMatch(filterNode, resource);
					}
					
					// If the parent is the filter node and there is no generation data sets filter string, we know we have to
					// filter out any results for generation data set
					else if (parentNode.equals(filterNode) && !filterNode.getFilterString().isGdsFilter())
					{
						IHostEx host = parentNode.getHost();
						// On hosts without generation data group support the data set stays
						// visible.
						if (host instanceof IZOSHostEx && HostServicesVersion.isGenerationDataGroupsSupported(((IZOSHostEx)host).getCSSAPIVersion()))
						{
							// We also know that do NOT want to show GenerationDataSets if the filter we are filtering on is longer
							// than the generation data group we are looking at because that means we dug deeper to view if the data
							// set has any generations
							String gdgName = resource.getProperty("GdgName");
							String filter = filterNode.getFilterString().getEntireFilter();
							// A filter such as A.B, shorter than the group name A.B.GDG, fails
							// this test and hides the data set.
							if (StringUtils.startsWithIgnoreCase(filter, gdgName))
							{
								// Example with group A.B.GDG: filter A.B.GDG.X leaves suffix X and
								// is shown; filter A.B.GDG or A.B.GDG.* leaves an empty or
								// asterisk suffix and is hidden.
								String filterSuffix = StringUtils.removeStartIgnoreCase(filter, gdgName);
								filterSuffix = StringUtils.removeStart(filterSuffix, PERIOD);
								
								// If the filterSuffix is not empty and the first character is not "*", then we can proceed because a
								// filter that starts with "*" means we actually added this node on explicitly
								shouldDisplay = StringUtils.isNotEmpty(filterSuffix) && !StringUtils.startsWith(filterSuffix, ASTERISK);
							}
							else
							{
								// If they don't start with the same segment (including the last segment of the gdg name)
								// then we shouldn't show it
								shouldDisplay = false;
							}
						}
					}
				}
			}
		}

		return shouldDisplay;
	}

	private HostServiceFilterNode getFilterNode(TreePath treePath)
	{
		// Scans from the root, so the outermost filter node wins when several are on the path;
		// returns null when none is present.
		for (int i = 0; i < treePath.getSegmentCount(); i++)
		{
			Object segment = treePath.getSegment(i);
			if (segment instanceof HostServiceFilterNode)
			{
				return (HostServiceFilterNode)segment;
			}
		}
		
		return null;
		
	}

	/*
	 * Other methods for this class
	 */

	/**
	 * Determine if the specified generation belongs in the generation data group. This is done
	 * by looking at the filter, specified by the user or by default, and the generation data group as a whole.
	 * @param filterNode The filter (specified by a user or by default) that holds information applied to a generation data set
	 * @param generation The generation data set to compare to the filter
	 * @return true if the generation should be viewable in this filter group; false otherwise.
	 */
	public boolean isMatch(HostServiceFilterNode filterNode, IHostResourceEx generation)
	{
		boolean isMatch = true;

		HostExplorerTreeFilterString filterString = filterNode.getFilterString();
		if (filterString.isGdsFilter())
		{
			// Get the filtered relative number
			int filterRelativeNumber = NumberUtils.toInt(filterString.getGdsSegment(), 1);
			// Get the actual relative number of the generation
			int generationRelativeNumber = NumberUtils.toInt(generation.getProperty("GdsRelativeNumber"), 1);

			// Both numbers must be present, differ from 1 and be equal: filter -2 matches
			// generation -2 only. A filter that is not a generation data set filter matches every
			// generation.
			if (filterRelativeNumber == 1 || generationRelativeNumber == 1 || filterRelativeNumber != generationRelativeNumber)
			{
				isMatch = false;
			}
		}

		return isMatch;
	}
}
