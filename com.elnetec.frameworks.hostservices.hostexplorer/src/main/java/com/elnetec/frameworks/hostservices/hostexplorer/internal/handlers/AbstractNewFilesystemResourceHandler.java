package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class creates a new resource (directory or file) on the file
 * system of a host. 
 */
public abstract class AbstractNewFilesystemResourceHandler extends AbstractHandler {
	
	/* Logger */
	protected static HostServicesLogger m_logger =
	new HostServicesLogger(AbstractNewFilesystemResourceHandler.class);
	

	/**
	 * Prompt the user for the resource name and create a new (empty) file system
	 * resource on the specified host with the resource name provided by the user.
	 * 
	 * @param node - The host node whose context menu choice is used to select the
	 * host on which the resource will be created.
	 *  
	 * @param event - Event that triggered the command execution.
	 */
	protected abstract void addResource(HostExplorerTreeNode node, ExecutionEvent event);
	
	/**
	 * Execute creating a new resource by calling the receiver's addResource method.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Only the first selected element is used, and only when it is a host resource node or a
		// filter node. Anything else does nothing.
		m_logger.debug("AbstractNewFilesystemResourceHandler execute");
		
		try {
			// This cast assumes the current selection is structured. If it is not, the
			// ClassCastException is caught and logged below.
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
			
			if (selection != null) {
				Object obj = selection.getFirstElement();
				// An empty selection gives a null first element, which fails both instanceof
				// checks, so no resource is added.
				if (obj instanceof HostServiceHostResourceNode 
						|| obj instanceof HostServiceFilterNode)
				{
					HostExplorerTreeNode node = (HostExplorerTreeNode) obj;
					this.addResource(node, event);
				}
			}
		}
		catch (Exception ex) {
			// Any exception from addResource is logged here instead of propagated, so the command
			// framework never sees the failure.
			m_logger.error("An exception occurred adding a resource.",ex);
		}
				
		return null; 
	}
}
