/*
 * Starts a copy-to-host operation for the selected explorer resources. Each selected resource node
 * is turned into its node map key from the explorer manager, and the array of keys is passed to a
 * MoveCopyAction. The action type comes from getActionType and is set statically on MoveCopyAction
 * before the action is built, so a subclass can override getActionType to reuse this flow with
 * another type. Exceptions are logged, not rethrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.MoveCopyAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to execute Host Explorer copy resources command
 * 
 */
public class HostExplorerCopyToHostHandler extends AbstractHandler {

	static private HostServicesLogger logger = new HostServicesLogger(HostExplorerCopyToHostHandler.class);

	public static final String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.copyToHostCommand"; //$NON-NLS-1$
	
	public Object execute(ExecutionEvent event) throws ExecutionException {

		logger.debug("HostExplorerCopyToHostHandler execute");
		
		try {
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);

			if( selection != null ) {
				int index = 0;
				// The array is sized to the whole selection, not only to the resource nodes in it.
				String[] uriList = new String[selection.size()];
	
				HostExplorerManager hsManager = HostExplorerManager.getManager();
								
				// get list of selected resources and iterate
				Object[] items = selection.toArray();
				for( Object item : items ) {
					// Items that are not resource nodes leave their slot null.
					if (item instanceof HostServiceHostResourceNode) {
						HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) item;
						IHostResourceEx resource = resourceNode.getHostResource();	
						uriList[index] = hsManager.getNodeMapKey(resource);
					}
	
					// The index advances for every item, so slot i always matches selection item
					// i. For example, the selection [node, other, node] fills slots 0 and 2 and
					// leaves slot 1 null.
					index++;
				}
	
				// setActionType is static, so it is called before the action is created and run
				// for that setting to reach this run.
				MoveCopyAction.setActionType(getActionType());
	
				// The key array is passed with a null second argument.
				MoveCopyAction action = new MoveCopyAction(uriList, null);
				action.run();
			}
		} catch( Exception e ) {
			logger.error("An exception occurred copying to host." , e);
		}

		return null; // return value gets ignored, so null is appropriate
		
	}
	
	/**
	 * The type set for the move/copy dialog, which subclasses may override.
	 */
	protected IHostExplorerMoveCopyDialog.ActionType getActionType() {
		return IHostExplorerMoveCopyDialog.ActionType.COPY_TO_HOST_ACTION;
	}
}
