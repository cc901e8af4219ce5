/*
 * Connects the host of the first selected host node through HostManagerEx.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExplorerLoginHandler extends AbstractHandler
{
	public static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.loginCommand";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		final IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getCurrentSelection(event);
		
		if (selection != null)
		{
			// The first selected element must be a HostServiceHostNode; otherwise the cast throws
			// ClassCastException. An empty selection yields null, which then fails at getHostURI.
			HostServiceHostNode hostNode = (HostServiceHostNode) selection.getFirstElement();
			
			try {
				IHostEx host = HostManagerEx.getInstance().getHost(hostNode.getHostURI());
				// The result of connect is not checked; a HostServicesException is reported
				// to the command framework as an ExecutionException.
				host.connect();
			} catch (HostServicesException e) {
				// The original exception is kept as the cause so its stack trace is not lost.
				throw new ExecutionException(e.getMessage(), e);
			}
		}
		return null;
	}
}
