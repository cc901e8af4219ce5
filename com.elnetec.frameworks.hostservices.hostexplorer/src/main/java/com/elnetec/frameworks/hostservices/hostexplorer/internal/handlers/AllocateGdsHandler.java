package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.AllocateDatasetWizard;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardDialog;

import java.util.Properties;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the command handler for the Allocate GDS command. 
 */
public class AllocateGdsHandler extends AbstractHandler {
  
	/** The ID of the command that triggers a request to allocate a GDS. **/
    public static final String COMMAND_ID =
        "com.elnetec.frameworks.hostservices.hostexplorer.commands.allocateGdsCommand"; //$NON-NLS-1$
	
	/**
	 * Allocate a GDS on the host of the selected host resource, using the
	 * selected resource's name as the base data set name.
	 * @throws ExecutionException 
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
	 	
		// Retrieve the selected host resource (if there is one).
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		// A null selection, or a first element that is not a host resource node, makes this
		// command a no-op.
		if (selection != null) {
			Object obj = selection.getFirstElement();
			if (obj instanceof HostServiceHostResourceNode) {
				// Allocate a GDS for the selected data set.
				HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) obj;
				IHostURI hostURI = hostResourceNode.getHostURI();

				// Verify that the host is connected.
				boolean hostConnected = false;
				try {
					// The host must connect before the wizard opens. A lookup or connect failure
					// is treated as "not connected".
					IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
					hostConnected = host.connect();
				}
				catch (HostServicesException ex) {
				    hostConnected = false;
				}
				
				// When the host is not connected, the wizard is skipped with no message to the
				// user.
				if (hostConnected) {
                    // Pass the selected resource's name to the wizard as the base data set name.
                    Properties allocateGdsProperties = new Properties();
                    // The selected resource's name becomes the BaseDatasetName property. A null
                    // name would make Properties.put throw NullPointerException.
                    allocateGdsProperties.put("BaseDatasetName",hostResourceNode.getHostResource().getName()); //$NON-NLS-1$
                    
					// Launch the Allocate Dataset wizard.
					AllocateDatasetWizard wizard = 
						new AllocateDatasetWizard(hostURI, hostResourceNode.getProviderName(), allocateGdsProperties);
					WizardDialog wizardDialog = 
						new ElnetecWizardDialog(
							HandlerUtil.getActiveShell(event), wizard);
					// The help button is hidden on this dialog.
					wizardDialog.setHelpAvailable(false);
					// open blocks until the wizard is finished or cancelled.
					wizardDialog.open();
				}
			}
		}		
		
		return null; 
	}		
}
