/*
 * A tree node contract that gives its parent and its children, each child query taking a refresh
 * flag.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

public interface INode
{
	public Object[] getChildren(boolean refresh);

	public Object getParent();

	public boolean hasChildren(boolean refresh);
}
