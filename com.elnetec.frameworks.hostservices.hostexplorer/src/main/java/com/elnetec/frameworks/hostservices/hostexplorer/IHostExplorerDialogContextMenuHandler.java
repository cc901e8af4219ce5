package com.elnetec.frameworks.hostservices.hostexplorer;

import java.util.List;

import org.eclipse.jface.action.IMenuManager;

/**
 * Host Explorer Dialog context menu interface.  When implemented by a plugin, this method
 * will be called when the user right-clicks to inject their own context menus.
 */
public interface IHostExplorerDialogContextMenuHandler
{
	/**
	 * Method called when context menu is requested while a Host Explorer Dialog is open.  Populates the plugin's context menu with the
	 * specified action and selected node(s).
	 * @param menuManager The temporary context menu manager. The calling plugin should add their contributions to this instance.
	 * @param selectedNodes The List of IHostExplorerTreeNode objects for the selected nodes.
	 */
    public void addMenuItem(IMenuManager menuManager, List<IHostExplorerTreeNode> selectedNodes);
}
