/*
 * Submits a compile for the host resource found in the current selection. execute first lets
 * showCompileRequirements decide whether to go on, then sends a usage event for the resource's
 * host. It then runs a SubmitExecutionThread through the shared request executor and shows
 * whatever status comes back in a results dialog.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.SubmitExecutionThread;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class SubmitCompileResourceHandler extends AbstractHandler 
{
	////////////////////////////////////////////////////////////
	// Attributes
	////////////////////////////////////////////////////////////
	
	public final static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.submitCompileResource";

	////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        
        // A true result from showCompileRequirements stops the command here, so nothing is
        // submitted.
        if(selection != null && !HostServicesProgramCompileManager.showCompileRequirements())
        {
			IHostResourceEx selectedResource = HostExplorerUtilities.getHostResource(selection);

			// When the selection yields no host resource, no event is sent and nothing is
			// submitted.
			if(selectedResource != null)
			{
				IHostEx host = selectedResource.getHost();
				// send a user request
				ZAdviserEventBuilder.getDefault(TopazEventType.HOSTEXP_SUBMIT_COMPILE)
						.setLparAndUserFromHost(host).send();
				
				executeSubmitCompileRequest(selectedResource);
			}
        }
        return null;
	}

	/**
	 * Execute the submit compile request
	 * 
	 * @param hostResource
	 */
	private void executeSubmitCompileRequest(IHostResourceEx hostResource)
	{		
		// The resource name is bound into the progress text, so a resource named PAYROLL appears
		// by name in the progress dialog message.
		String monitorText = HostExplorerMessages.bind(HostExplorerMessages.submit_compile_progress_dialog_msg, 
                hostResource.getName());
		
		SubmitExecutionThread runnable = new SubmitExecutionThread(hostResource, monitorText, true);
		IStatus status = HostExplorerInternalUtilities.executeRequest(runnable);

		// A null status from executeRequest means no results dialog is shown. Any non-null status
		// is displayed whatever its severity.
		if(status != null)
			MessageDialogs.getInstance().showStatus(HostExplorerMessages.submit_compile_results_dialog_title, 
					status, ElnetecImages.HOSTEXPLORER_ICON);
	}
}
