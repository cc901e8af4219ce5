/*
 * Runs a toolbar or menu action that opens a quick browse dialog for a host. The constructor sets
 * the action's id, label, tooltip and icon, and keeps the composite whose tree selection `run`
 * later reads. `run` looks only at the first selected element; it opens a `QuickBrowseDialog` on
 * that element's host URI only when the element is a category node of type "categoryZOSFiles".
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs.QuickBrowseDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Implements the File Browser Dialog action for a Host in the Host Explorer view
 */
public class QuickBrowseDialogAction extends Action implements ActionFactory.IWorkbenchAction
{
	/** Dialog Action Id */
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.actions.TestHostServicesDialogAction";

	/** The host explorer composite */
	private final HostExplorerComposite	m_HostExplorerComposite;

	/**
	 * The composite must not be null, because `run` reads its tree viewer on every call.
	 */
	@SuppressWarnings("synthetic-access")
	public QuickBrowseDialogAction(HostExplorerComposite hostExplorerComposite)
	{
		setId(ID);
		setText(HostExplorerMessages.title_quick_browse);
		setToolTipText(HostExplorerMessages.text_quick_browse_tool_tip);
		setImageDescriptor(ElnetecImages.getInstance().
						   getImageDescriptor("IMGDESC_BROWSE"));

		// Set the host explorer composite
		m_HostExplorerComposite = hostExplorerComposite;
	}

	/**
	 * Disposes this action
	 */
	public void dispose()
	{
		// Nothing to do
	}

	/**
	 * Run the Quick Browse Dialog
	 */
	@SuppressWarnings({ "synthetic-access", "boxing" })
	@Override
	public void run()
	{
		// Peel off the selection
		IStructuredSelection selection = (IStructuredSelection) m_HostExplorerComposite.getTreeViewer().getSelection();
		// An empty selection yields null here, which fails the instanceof test below, so nothing
		// opens.
		Object obj = selection.getFirstElement();

		IHostEx node = null;
		if (obj instanceof HostServiceCategoryNode)
		{
			HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) obj;
			// The type match ignores case; any other category type leaves node null and the action
			// does nothing.
			if (categoryNode.getType().equalsIgnoreCase("categoryZOSFiles") )
			{
				node = categoryNode.getHost();
			}
		}

		if (node != null)
		{
			QuickBrowseDialog dialog = new QuickBrowseDialog(node.getHostURI());
			dialog.create();
			dialog.open();
		}
		
	}
}
