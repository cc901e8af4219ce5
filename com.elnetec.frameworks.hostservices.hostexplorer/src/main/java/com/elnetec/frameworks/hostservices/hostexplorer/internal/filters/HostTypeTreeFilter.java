package com.elnetec.frameworks.hostservices.hostexplorer.internal.filters;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;

import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/** Viewer filter that keeps tree (element) nodes whose host has a type in a specified set of host types.  This filter always keeps top level HostServiceServerNode's
 */
public class HostTypeTreeFilter extends ViewerFilter
{
	/**
	 * Held by reference, so later changes to the caller's set change what this filter keeps.
	 */
	private Set<String> m_SelectedHostTypes = null;
	private boolean m_IncludeHostChildren = false;
	
	/** The host nodes whose type that is in the specified set of host types will be included in the filtering.
	 * Note: any top level servers will always be included (immune) from being filtered out
	 * @param selectedHostTypes - Set of selected host types
	 */
	public HostTypeTreeFilter(Set<String> selectedHostTypes)
	{
		this(selectedHostTypes, false);
	}
	
	/** The host nodes whose type that is in the specified set of host types will be included in the filtering.
	 * Note: any top level servers will always be included (immune) from being filtered out
	 * @param selectedHostTypes - Set of selected host types
	 * @param includeHostChildren - set to true if this host node's children (if any) should be included in the filtering process
	 * (if false, the filtering only applies to top level host nodes.)
	 */
	public HostTypeTreeFilter(Set<String> selectedHostTypes, boolean includeHostChildren)
	{
		if(selectedHostTypes == null)
		{
			throw new IllegalArgumentException("A HostTypeTreeFilter's selectedHostTypes set parameter cannot be null."); //$NON-NLS-1$
		}
		m_SelectedHostTypes = selectedHostTypes;
		m_IncludeHostChildren= includeHostChildren;
	}
	
	/** Returns true if the elements filtered also include elements that are children of a top level node.
	 * By default false where only top level nodes are filtered.
	 * @return true if children of top level nodes are filtered as well
	 */
	public boolean includeHostChildren()
	{
		return m_IncludeHostChildren;
	}

	/** 
	 * @param includeHostChildren sets if the elements filtered also include elements that are children of a top level node.
	 */
	public void setIncludeHostChildren(boolean includeHostChildren)
	{
		m_IncludeHostChildren = includeHostChildren;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Elements that are not IHostExplorerTreeNode are never kept.
		boolean result = false;
		if(element instanceof IHostExplorerTreeNode)
		{
			// Server nodes are kept whatever the selected types, so host nodes beneath them remain
			// reachable.
			if(element instanceof HostServiceServerNode)
			{
				result = true;
			}
			else if(m_IncludeHostChildren)
			{
				IHostExplorerTreeNode node = (IHostExplorerTreeNode)element;
				// With children included, any node, host nodes too, is kept only when its host
				// type is in the set. A node with no host is hidden.
				if (node.getHost()!=null)
				{
					if(m_SelectedHostTypes.contains(node.getHost().getType()))
					{
						result = true;
					}
				}
			}
			else if(element instanceof HostServiceHostNode)
			{
				HostServiceHostNode hostNode = (HostServiceHostNode)element;
				if(m_SelectedHostTypes.contains(hostNode.getHost().getType()))
				{
					result = true;
				}
			}
			else
			{
				result = true;
			}
		}
		return result;
	}
}
