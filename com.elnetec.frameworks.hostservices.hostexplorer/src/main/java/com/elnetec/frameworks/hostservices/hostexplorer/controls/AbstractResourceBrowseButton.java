package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IResourceSelectionListener;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.ResourceSelectionEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.java.utilities.AssertionUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Browse button labelled from HostExplorerMessages; subclasses call
 * notifyResourceSelectionListeners once resources are picked.
 */
public abstract class AbstractResourceBrowseButton extends AbstractResourceActionButton {

	/**
	 * Listeners are notified in the order they were added, and the same listener may be added
	 * twice.
	 */
	protected List<IResourceSelectionListener> resourceSelectionListenerList = new ArrayList<IResourceSelectionListener>();

	/**
	 * Creates an abstract resource browse button control.
	 * 
	 * @param parent parent of this browse button
	 */
	protected AbstractResourceBrowseButton(Composite parent) {
		super(parent, HostExplorerMessages.cmd_label_browse);
	}

	/**
	 * Notifies ResourceSelectionListener listeners that selection has occurred.
	 * 
	 * @param selectedResources the set of selected resources
	 */
	protected void notifyResourceSelectionListeners(List<IHostResourceEx> selectedResources) {
		// One event instance is shared by all listeners.
		ResourceSelectionEvent event = new ResourceSelectionEvent(this, selectedResources);
		// Adding or removing a listener from inside a callback makes this loop throw
		// ConcurrentModificationException.
		for (IResourceSelectionListener listener : resourceSelectionListenerList) {
			listener.resourcesSelected(event);
		}
	}

	/**
	 * Adds the listener to the collection of listeners who will be notified when the user changes the receiver's selection.
	 * 
	 * @param listener the listener that will be added
	 */
	public void addResourceSelectionListener(IResourceSelectionListener listener) {
		checkWidget();
		AssertionUtilities.assertParameterNotNull(listener, "listener");
		resourceSelectionListenerList.add(listener);
	}

	/**
	 * Removes the listener from the collection of listeners who will be notified when the user changes the receiver's selection.
	 * 
	 * @param listener the listener that will be removed
	 */
	public void removeResourceSelectionListener(IResourceSelectionListener listener) {
		checkWidget();
		AssertionUtilities.assertParameterNotNull(listener, "listener");
		// Only the first registration is removed; a listener added twice is still notified once.
		resourceSelectionListenerList.remove(listener);
	}
}
