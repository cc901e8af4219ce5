package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Node that maintains a list of host node objects.
 */
public class ServerNode {
	private HostServiceServerNode serverNode;
	private final List<HostNode> hosts = new ArrayList<HostNode>();

	/**
	 * Constructor.
	 * @param serverNode
	 */
	public ServerNode(HostServiceServerNode serverNode) {
		setServerNode(serverNode);
	}

	/**
	 * Adds the specified host node to this object.
	 * @param host  the host node to add.
	 */
	public void add(HostNode host) {
		// A null host is ignored. Duplicates are not checked, so the same host added twice is
		// listed twice. The back-reference is set on every add.
		if (host != null) {
			hosts.add(host);
			host.setParentServerNode(this);
		}
	}

	/**
	 * Indicates if this object has a child hosts.
	 * @return
	 */
	public boolean hasChildren() {
		if (hosts.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns a list containing the host node children.
	 * @return a list containing the host node children.
	 */
	public List<HostNode> getHosts() {
		// This is the live list, not a copy; hosts added through it do not get their parent server
		// node set.
		return hosts;
	}

	/**
	 * Returns the host service server node.
	 * @return the host service server node.
	 */
	public HostServiceServerNode getServerNode() {
		return serverNode;
	}

	/**
	 * Sets the host service server node.
	 * @param serverNode
	 */
	public void setServerNode(HostServiceServerNode serverNode) {
		this.serverNode = serverNode;
	}
}
