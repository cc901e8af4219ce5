/*
 * Opens the Host Explorer perspective by id, through either the JFace action path (run) or the
 * command-handler path (execute). The handler methods for enablement, listeners and disposal are
 * empty, so there is no handler state to maintain or release.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler2;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.action.Action;

/**
 * Opens the Host Explorer perspective, either as an action or as a command handler.
 */
public class ShowHostExplorerPerspectiveAction extends Action implements IHandler2 {
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		
		HostExplorer.openPerspective("com.elnetec.frameworks.hostservices.hostexplorer.perspectives.HostExplorerPerspective"); //$NON-NLS-1$
		
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Same perspective id as run; the handler result is null because the command produces no
		// value.
		HostExplorer.openPerspective("com.elnetec.frameworks.hostservices.hostexplorer.perspectives.HostExplorerPerspective"); //$NON-NLS-1$
		return null;
	}

	/**
	 * Enablement is not computed from the evaluation context, so enablement comes only from the
	 * inherited action state.
	 */
	@Override
	public void setEnabled(Object evaluationContext) {
		
	}

	/**
	 * No listeners are kept, so no handler-change events are ever sent.
	 */
	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
		
	}

}
