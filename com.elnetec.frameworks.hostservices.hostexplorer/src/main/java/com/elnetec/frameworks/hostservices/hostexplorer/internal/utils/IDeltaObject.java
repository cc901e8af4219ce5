/*
 * A named object that keeps a set of delta listeners and reports child additions, removals and
 * changes to them through its notify methods.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

public interface IDeltaObject
{
	public void setName(String name);

	public String getName();

	public void addDeltaListener(IDeltaListener listener);

	public void removeDeltaListener(IDeltaListener listener);

	public void notifyChildAdded(Object child);

	public void notifyChildRemoved(Object child);

	public void notifyChanged(boolean refresh);
}
