/*
 * Callbacks fired when a child is added or removed, or when the object changes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

public interface IDeltaListener
{
	public void childAdded(DeltaEvent event);

	public void childRemoved(DeltaEvent event);

	public void changed(DeltaEvent event);
}
