package com.elnetec.frameworks.workbench.utils.ui.controls.listeners;

import java.util.EventListener;

/**
 * Receives a WorkspaceContainerChangedEvent each time the control's path text changes, whether
 * typed or set from the tree.
 */
public interface IWorkspaceContainerChangedListener extends EventListener {

	/**
	 * Sent by the <code>WorkspaceContainerSelectionViewerControl</code> instance whenever the notification is required, 
	 * due to a change to the Workspace directory in which the container resides.
	 * 
	 * @param event <code>WorkspaceContainerChangedEvent</code> that corresponds to the event details.
	 */
	public void workspaceContainerChanged(WorkspaceContainerChangedEvent event);

}
