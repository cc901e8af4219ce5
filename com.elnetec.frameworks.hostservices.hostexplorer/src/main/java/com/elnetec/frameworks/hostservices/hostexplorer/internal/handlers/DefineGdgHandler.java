package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.gdg.DefineGdgWizard;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the command handler for the Define GDG command (invoked 
 * on a selected host category node). 
 */
public class DefineGdgHandler extends AbstractHandler {

	/** The ID of the command that triggers a request to create a new GDG. **/
    public static final String COMMAND_ID =
        "com.elnetec.frameworks.hostservices.hostexplorer.commands.defineGdgCommand"; //$NON-NLS-1$
	
	/**
	 * Define a GDG on the active host. 
	 * @throws ExecutionException 
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
	 	
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		if (selection != null) {
			Object obj = selection.getFirstElement();
			// Only a host category node as the first selected element starts the wizard. Anything
			// else, or an empty selection, does nothing.
			if (obj instanceof HostServiceCategoryNode) {
				
				// Define a new GDG for the currently selected host.
				HostServiceCategoryNode hostCategory = (HostServiceCategoryNode) obj;
				IHostURI hostURI = hostCategory.getHostURI();

				// Verify that the host is connected.
				boolean hostConnected = false;
				IHostEx host;
				// A lookup or connect failure is treated as "not connected".
				try {
					host = HostManagerEx.getInstance().getHost(hostURI);
					hostConnected = host.connect();
				}
				catch (HostServicesException ex) {
				    hostConnected = false;
				}
				
				// If the host did not connect, the wizard is not shown and the user gets no
				// message.
				if (hostConnected) {
					// Launch the Define GDG wizard.
					DefineGdgWizard wizard = 
						new DefineGdgWizard(hostURI, hostCategory.getProviderName());
					
					WizardDialog wizardDialog = 
						new ElnetecWizardDialog(
							HandlerUtil.getActiveShell(event), wizard);
					// The help button is hidden, and open blocks until the wizard is finished or
					// cancelled.
					wizardDialog.setHelpAvailable(false);
					wizardDialog.open();
				}
			}
		}		
		
		return null; 
	}
}
