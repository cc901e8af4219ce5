/*
 * Describes what ActionResourceNode reads from an action's source: its host resource, host, name
 * and type, its parent as a node, its children, and the underlying object.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.model;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.List;

public interface IActionResourceNodeSource {
	public IHostResourceEx getHostResource();
	public IHostEx getHost();
	public String getName();
	public String getType();
	public ActionResourceNode getParentAsActionResourceNode();
	public List<Object> getChildren();
	public Object resolveSource();

}
