/*
 * Copies the current explorer selection to the clipboard through ClipboardCopyAction. The
 * selection is handed to the action as it is, and any exception is logged rather than rethrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ClipboardCopyAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to execute Host Explorer copy resources commands
 * 
 */
public class HostExplorerCopyResourcesHandler extends AbstractHandler {

	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.copyResourceCommand"; //$NON-NLS-1$
	
	private static HostServicesLogger m_logger = new HostServicesLogger( HostExplorerCopyResourcesHandler.class );

	public Object execute(ExecutionEvent event) throws ExecutionException {
		m_logger.debug("HostExplorerCopyResourceHandler execute");

		try {
			// No null check is made here, so whatever selection the event carries, null included,
			// goes straight to the action.
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
			ClipboardCopyAction copyAction = new ClipboardCopyAction();
			copyAction.setSelection(selection);
			copyAction.run();
		} catch (Exception ex) {
			// Failures from the cast or from the action are caught here and logged, and execute
			// still returns null.
			m_logger.error("An exception occurred copying resource. " , ex);
		}

		return null;
	}
}
