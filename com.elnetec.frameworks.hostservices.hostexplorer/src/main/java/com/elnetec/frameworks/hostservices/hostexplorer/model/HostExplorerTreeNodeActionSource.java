/*
 * Adapts a host explorer tree node to the action source interface by forwarding each lookup to the
 * wrapped node; ActionResourceNode's tree-node constructor builds one of these.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.model;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;

import java.util.ArrayList;
import java.util.List;

public class HostExplorerTreeNodeActionSource implements
		IActionResourceNodeSource {
	private IHostExplorerTreeNode actionSource = null;
	public HostExplorerTreeNodeActionSource(
			IHostExplorerTreeNode resourceNode ) {
		actionSource = resourceNode;
	}
	public IHostResourceEx getHostResource() {
		return actionSource.getHostResource();
	}

	public String getName() {
		return actionSource.getName();
	}

	public String getType() {
		return actionSource.getType();
	}

	public IHostEx getHost() {
		return actionSource.getHost();
	}

	/**
	 * Creates a new ActionResourceNode on each call, which wraps the parent tree node in a fresh
	 * adapter of this class.
	 */
	public ActionResourceNode getParentAsActionResourceNode() {
		return new ActionResourceNode(actionSource.getParent());
	}

	public List<Object> getChildren() {
		List<Object> nodes = new ArrayList<Object>(); 
		List<IHostExplorerTreeNode> fromNodes = actionSource.getChildren();
		// A null child list from the tree node yields an empty list instead of null.
		if( null != fromNodes) {
			nodes.addAll(fromNodes);
		}
		return nodes;
	}

	/**
	 * Returns the wrapped tree node itself.
	 */
	public Object resolveSource() {
		return actionSource;
	}

}
