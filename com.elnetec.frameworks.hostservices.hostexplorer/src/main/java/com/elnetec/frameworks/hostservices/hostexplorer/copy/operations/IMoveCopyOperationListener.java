package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import org.eclipse.core.runtime.IStatus;

/**
 * Receives the status of each node as it changes, and the final outcome of a run.
 */
public interface IMoveCopyOperationListener
{
	/**
	 * Called when a node status changes during processing.
	 * @param info
	 */
	void nodeChanged(ActionResourceNode info);
	
	/**
	 * Called when the copying process is completed.
	 * @param info
	 */
	void copyComplete(IStatus info);
}
