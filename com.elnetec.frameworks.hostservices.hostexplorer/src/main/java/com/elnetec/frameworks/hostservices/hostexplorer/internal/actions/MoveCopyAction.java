/*
 * Opens a move/copy dialog for a list of resource URIs and a target node. run resolves each URI to
 * a resource node through HostExplorerManager and drops those that do not resolve. It then obtains
 * a dialog from HostExplorerUtilities for the current action type. The action type is static and
 * shared by every instance, so setActionType affects all later runs and defaults to copy.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.actions;

import com.elnetec.frameworks.hostservices.client.ui.SelectionAction;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.ArrayList;

public class MoveCopyAction extends SelectionAction
{
	/* CLASS VARIABLES */

	private static IHostExplorerMoveCopyDialog.ActionType m_actionType = IHostExplorerMoveCopyDialog.ActionType.COPY_ACTION;

	/* INSTANCE VARIABLES */

	protected String[] m_fromUriList;
	protected IHostExplorerTreeNode m_toResource;


	/**
	 * Both values may be null, as PasteAction passes, as long as they are assigned before run is
	 * called.
	 */
	public MoveCopyAction(String[] fromUriList, IHostExplorerTreeNode toResource)
	{
		m_fromUriList = fromUriList;
		m_toResource = toResource;
	}	// MoveCopyAction


	public void run()
	{
		// generate the from resource list
		ArrayList<IHostExplorerTreeNode> fromList = new ArrayList<IHostExplorerTreeNode>(m_fromUriList.length);
		// A URI that does not resolve to a node is skipped silently, so the dialog may receive
		// fewer sources than URIs, or none.
		for (String uriStr : m_fromUriList)
		{
			HostServiceHostResourceNode resourceNode = HostExplorerManager.getManager().getHostResourceNode(uriStr);
			if (resourceNode != null)
				fromList.add(resourceNode);
		}
		
		// get the command
		IHostExplorerMoveCopyDialog moveCopyDialog = HostExplorerUtilities.getMoveCopyDialog(fromList, m_toResource, m_actionType);
		// With a target, the dialog opens only when isValidPaste accepts it. Without a target, the
		// dialog opens unconditionally.
		if (m_toResource != null)
		{
			if (moveCopyDialog.isValidPaste())
				moveCopyDialog.open();
		}
		else
			moveCopyDialog.open();
	} // run


	/**
	 * Changes the mode for every instance until the next call.
	 */
	public static void setActionType(IHostExplorerMoveCopyDialog.ActionType actionType)
	{
		m_actionType = actionType;
	} // setActionType

} // MoveCopyAction
