package com.elnetec.frameworks.hostservices.hostexplorer.internal.views;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerDialogContextMenuHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;

/**
 * Implements the {@code IHostExplorerDialogContextMenuHandler} interface that
 * can be used to contribute a context menu item to an {@code AbstractExplorerDialog}
 * that extends the {@code AbstractExplorerDialog} class in HostEXplorer. 
 * <p>
 * This class is used to demonstrate how this can be done.
 */
public class TestHostServicesDialogContextMenuHandler implements IHostExplorerDialogContextMenuHandler
{
	/** Test Action (Single Item) */
	private Action m_TestActionSingle;
	/** Test Action (Multiple Items) */
	private Action m_TestActionMultiple;

	/** The selected tree nodes */
	private List<IHostExplorerTreeNode> m_SelectedNodes;

	/**
	 * Both actions are built once and reused. Because m_SelectedNodes is replaced on every call,
	 * the actions always act on the nodes from the latest menu request.
	 */
	@SuppressWarnings("synthetic-access")
	@Override
    public void addMenuItem(IMenuManager manager, List<IHostExplorerTreeNode> selectedNodes)
	{
		// Save the selected nodes
		m_SelectedNodes = selectedNodes;

		// Create the single item context menu, if required
		if (m_TestActionSingle == null)
		{
			m_TestActionSingle = new Action("Single Item Action", 
					                         ElnetecImages.getInstance().getImageDescriptor("IMGDESC_FILTER"))
			{
				@Override
				public void run()
				{
					// An absent or empty selection makes the action do nothing.
					if (m_SelectedNodes != null && !m_SelectedNodes.isEmpty())
					{
						IHostExplorerTreeNode selectedNode = m_SelectedNodes.get(0);
						
						// For nodes that are neither host nor host resource, type stays null, and
						// concatenation prints it as "null".
						String type = null;
						
						if (selectedNode.isTreeNodeHost())
						{
							type = "Host Node";
						}
						else if (selectedNode.isTreeNodeHostResource())
						{
							type = "HostResource Node";
						}
						
						String message = "You selected a '" + type + "' with name: " + selectedNode.getName();
						
						MessageDialogs.getInstance().showMessage(message, "HostExplorerDialog",ElnetecImages.HOSTEXPLORER_ICON);
					}
				}
			};
		}
		
		// Create the mulitple item context menu, if required
		if (m_TestActionMultiple == null)
		{
			m_TestActionMultiple = new Action("Multiple Item Action", 
					                         ElnetecImages.getInstance().getImageDescriptor("IMGDESC_FILTER"))
			{
				@SuppressWarnings({ "synthetic-access", "boxing"})
				@Override
				public void run()
				{
					if (m_SelectedNodes != null && !m_SelectedNodes.isEmpty())
					{
						// Iterate and find out the number of each type
						int selectedHostNodes = 0;
						int selectedCategoryNodes = 0;;
						int selectedFilterNodes = 0;;
						int selectedHostResourceNodes = 0;;
						int otherNodes = 0;;
						
						for (IHostExplorerTreeNode selectedNode : m_SelectedNodes)
						{
							// The checks run in this order and each node is counted once, under
							// the first kind it matches. Unmatched nodes count as other.
							if (selectedNode.isTreeNodeHost())
							{
								selectedHostNodes++;
							}
							else if (selectedNode.isTreeNodeHostCategory())
							{
								selectedCategoryNodes++;
								
							} else if (selectedNode.isTreeNodeFilter())
							{
								selectedFilterNodes++;
							}
							else if (selectedNode.isTreeNodeHostResource())
							{
								selectedHostResourceNodes++;
							}
							else
							{
								otherNodes++;
							}
						}
						
						// With 2 hosts and 1 filter selected, the dialog lists 2, 0, 1, 0 and 0 on
						// separate CRLF-terminated lines.
						String message = "You selected:" +  "\r\n\r\n" +
						                  selectedHostNodes + " Host Nodes\r\n" + 
						                  selectedCategoryNodes + " HostCategory Nodes\r\n" +
						                  selectedFilterNodes + " Filter Nodes\r\n" +
						                  selectedHostResourceNodes + " HostResource Nodes\r\n" +
						                  otherNodes + " Other Nodes";
						MessageDialogs.getInstance().showMessage(message, "HostExplorerDialog",ElnetecImages.HOSTEXPLORER_ICON);
					}
				}
			};
		}

		// Set the menu item that is to be added
		if (selectedNodes.size() == 1) 
		{
			// Exactly one node gets the single action. Zero or several get the multiple action,
			// which does nothing when the list is empty.
			manager.add(m_TestActionSingle);
		}
		else
		{
			manager.add(m_TestActionMultiple);
		}
	}
}
