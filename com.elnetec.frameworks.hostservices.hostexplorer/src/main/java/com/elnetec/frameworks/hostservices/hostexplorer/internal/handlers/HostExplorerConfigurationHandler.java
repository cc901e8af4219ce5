/*
 * Opens the host connections preferences page when the first selected element in the explorer is a
 * server node. Any other selection does nothing, and any exception is logged rather than passed on
 * to the command framework.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles the configuration custom KeyBinding event
 *
 */
public class HostExplorerConfigurationHandler extends AbstractHandler {

	private static HostServicesLogger logger = new HostServicesLogger(HostExplorerConfigurationHandler.class);
	
	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.configureCommand"; //$NON-NLS-1$
	
	/**
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		logger.debug("HostExplorerConfigurationHandler execute");
		
		try {
			// The cast is inside the try block, so a selection that is not structured is caught
			// and logged like any other failure.
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
			if( selection != null ) {
				// Only the first element decides the outcome, whatever else is selected.
				Object obj = selection.getFirstElement();
				if( obj instanceof HostServiceServerNode ) {
					// Open preferences page for configuration
					HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.HOSTCONNECTIONS, HostServicesPreferencesAction.HOSTCONNECTIONS);
					prefAction.run();
				}
			}
		} catch( Exception ex ) {
			logger.error("An exception occurred processing configuration event" , ex);
		}
				
		// Null is returned in every case.
		return null;
	}
	
}
