/*
 * Cuts the current explorer selection through ClipboardCutAction, following the same pattern as
 * the copy handler. The selection goes to the action unchecked, and any exception is logged rather
 * than rethrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ClipboardCutAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles cut custom KeyBinding event
 *
 */
public class HostExplorerCutResourcesHandler extends AbstractHandler {
	
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.cutResourceCommand"; //$NON-NLS-1$
	
	private static HostServicesLogger logger = new HostServicesLogger( HostExplorerCutResourcesHandler.class );
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		logger.debug("HostExplorerCutResourceHandler execute");

		try {
			// No null check is made here, so the selection from the event, null included, is given
			// to the action unchanged.
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
			ClipboardCutAction cutAction = new ClipboardCutAction();
			cutAction.setSelection(selection);
			cutAction.run();
		} catch (Exception ex) {
			// Failures from the cast or from the action are logged here, and execute still returns
			// null.
			logger.error("An exception occurred cutting resource. " , ex);
		}

		return null;
	}

}
