package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IResourceTypeToggleListener;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IStatusChangedListener;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.StatusEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Base for composites that pick a host resource, hold the current selection and status, and report
 * changes of both to their listeners.
 */
public abstract class AbstractResourceSelectionComposite extends Composite implements ISelectionProvider, IResourceTypeToggleListener {
	private IHostEx host;

	private ISelection selection;

	private IStatus status;

	/**
	 * Both listener lists stay null until the first add, so every use checks for null.
	 */
	private List<ISelectionChangedListener> selectionChangedListenerList;

	private List<IStatusChangedListener> statusChangedListenerList;
	
	/*
	 * API to be implemented by derived classes
	 */
	public abstract String getId();

	public abstract void initialize();
	
	protected abstract void createContents();
	
	protected abstract String getCommandProviderType();
		
	protected abstract void handleHostChanged();
	
	protected abstract boolean isSelectionValid();
	/**
	 * Creates the resource selection composite.
	 * 
	 * @param parent parent of this resource selection composite
	 */
	protected AbstractResourceSelectionComposite(Composite parent) {
		super(parent, SWT.NONE);
	}

	/**
	 * Adds an ISelectionChangedListener to this composite.
	 * 
	 * @param listener listener that will be added
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		checkWidget();

		if (selectionChangedListenerList == null) {
			selectionChangedListenerList = new ArrayList<>();
		}
		selectionChangedListenerList.add(listener);
	}

	/**
	 * Removes the ISelectionChangedListener with the given listener.
	 * 
	 * @param listener listener the listener that will be removed
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		checkWidget();

		if (selectionChangedListenerList != null) {
			selectionChangedListenerList.remove(listener);
		}
	}

	/**
	 * Adds an IStatusChangedListener to this composite.
	 * 
	 * @param listener listener that will be added
	 */
	public void addStatusChangedListener(IStatusChangedListener listener) {
		checkWidget();

		if (statusChangedListenerList == null) {
			statusChangedListenerList = new ArrayList<>();
		}
		statusChangedListenerList.add(listener);
	}

	/**
	 * Removes the IStatusChangedListener with the given listener.
	 * 
	 * @param listener listener the listener that will be removed
	 */
	public void removeStatusChangedListener(IStatusChangedListener listener) {
		checkWidget();

		if (statusChangedListenerList != null) {
			statusChangedListenerList.remove(listener);
		}
	}

	/**
	 * Gets the host value for this control.
	 * 
	 * @return the host value
	 */
	public IHostEx getHost() {
		return this.host;
	}

	/**
	 * Sets the host value for this control.
	 * 
	 * @param host the host to use
	 */
	public void setHost(IHostEx host) {
		checkWidget();

		// Null cannot clear a set host, and an equal host is ignored. While no host is set, any
		// call, even setHost(null), fires handleHostChanged.
		if ((host != null && !host.equals(this.host)) || this.host == null) {
			this.host = host;
			handleHostChanged();
		}
	}

	/**
	 * Gets the current selection.
	 * 
	 * @return the current selection
	 */
	public ISelection getSelection() {
		// Returns null until setSelection has been called.
		return this.selection;
	}

	/**
	 * Sets the current selection.
	 * 
	 * @param selection the selection to use
	 */
	public void setSelection(ISelection selection) {
		checkWidget();

		// Listeners are notified on every call, even when the new selection equals the old one.
		this.selection = selection;
		
		if (selectionChangedListenerList != null) {
			SelectionChangedEvent event = new SelectionChangedEvent(this, this.selection);
			// Listeners added or removed inside a callback are not safe here, since forEach on
			// ArrayList fails fast.
			selectionChangedListenerList.forEach(listener -> listener.selectionChanged(event));
		}
	}

	/**
	 * Gets the current status.
	 * 
	 * @return the current status
	 */
	public IStatus getStatus() {
		// Returns null until a subclass has set a status.
		return this.status;
	}

	/**
	 * Sets the current status.
	 * 
	 * @param status the status to use
	 */
	protected void setStatus(IStatus status) {
		checkWidget();

		// Stored before notifying, so a listener calling getStatus sees the new value.
		this.status = status;

		if (statusChangedListenerList != null) {
			StatusEvent statusEvent = new StatusEvent(this, status);
			statusChangedListenerList.forEach(listener -> listener.statusChanged(statusEvent));
		}
	}

	/**
	 * Sets the current status.
	 * 
	 * @param severity the status severity
	 * @param message the status message
	 */
	protected void setStatus(int severity, String message) {
		// The status is tagged with this fixed plug-in id.
		setStatus(new Status(severity, "com.elnetec.frameworks.hostservices.hostexplorer", message));
	}	
}
