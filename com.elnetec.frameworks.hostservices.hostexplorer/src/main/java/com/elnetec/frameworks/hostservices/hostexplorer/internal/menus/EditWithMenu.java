package com.elnetec.frameworks.hostservices.hostexplorer.internal.menus;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners.OpenActionMenuListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.OpenActionExtension;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorDescriptor;

/**
 * DDS Component
 * Title: 'EditWithMenu' Contributions
 * Description:
 *  This class is responsible for providing the 'Edit With' menu
 *  integration for Host Explorer.
 */
public final class EditWithMenu extends HostExplorerOpenWithMenuContributionItem
{
	/**
	 * Contribution id handed to ContributionItem through the superclass constructor.
	 */
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.EditWithMenu";

	/**
	 * Constructor.
	 * 
	 * @param hostResourceNode the Host Resource node for which this menu will be displayed.
	 */
	public EditWithMenu(HostServiceHostResourceNode hostResourceNode)
	{
		super(ID, hostResourceNode);
	}

	/**
	 * Constructor.
	 * 
	 * @param hostResource the Host Resource for which this menu will be displayed.
	 */
	public EditWithMenu(IHostResourceEx hostResource)
	{
		super(ID, hostResource);
	}

	/**
	 * Util method that allows the opening of an editor.
	 * @param descriptor the editor descriptor to use to open the host resource.
	 */
	protected void openEditor(IEditorDescriptor descriptor)
	{
		// When no member resolves, nothing is opened and no message is shown.
		IHostResourceEx hostResourceToOpen = HostExplorerUtilities.getHostResourceMember(m_hostResource);

		if (hostResourceToOpen != null)
		{	
			// The false flag here, against true in BrowseWithMenu, is the only difference between
			// the two menus' open calls.
			HostExplorerIDE.openHostResource(
				hostResourceToOpen, 
				false,
				GuiUtils.getActiveWorkbenchWindow().getActivePage(), 
				m_hostResourceNode,
				descriptor);
		}
	}
	
	/**
	 * Method called when a menu item associated with an OpenActionExtension
	 * is selected.
	 * @param descriptor the descriptor for the editor to open.
	 */
	protected void openCompatibleEditor(IEditorDescriptor descriptor)
	{
		IHostResourceEx hostResourceToOpen = HostExplorerUtilities.getHostResourceMember(m_hostResource);

		if (hostResourceToOpen != null)
		{
			// Same as openEditor, but through the openHostResource overload with the trailing true
			// flag, used for compatible editors.
			HostExplorerIDE.openHostResource(
				hostResourceToOpen, 
				false,
				GuiUtils.getActiveWorkbenchWindow().getActivePage(), 
				m_hostResourceNode,
				descriptor, true);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.AbstractOpenWithMenuContributionItem#createHandlerMenuItem(org.eclipse.swt.widgets.Menu, org.eclipse.ui.IEditorDescriptor, com.elnetec.frameworks.hostservices.hostexplorer.utils.OpenActionExtension)
	 */
	@Override
	protected final boolean createHandlerMenuItem(Menu menu, IEditorDescriptor descriptor,
		OpenActionExtension openActionExtension)
	{
		// create menu item for opening the editor
		final MenuItem menuItem = new MenuItem(menu, SWT.RADIO);
		menuItem.setText(descriptor.getLabel());
		menuItem.setImage(getImage(descriptor));
		// Handler items never start checked, even when their editor was the last one used.
		menuItem.setSelection(false); // always unselected
		// The false flag matches the one passed to openHostResource in this class.
		Listener listener = new OpenActionMenuListener(menuItem, m_hostResource, openActionExtension, false);
		menuItem.addListener(SWT.Selection, listener);
		return true;
	}
}
