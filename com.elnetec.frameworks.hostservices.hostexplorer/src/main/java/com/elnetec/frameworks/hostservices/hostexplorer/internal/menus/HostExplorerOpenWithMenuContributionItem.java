/*
 * Adapts the generic Open With menu to a single host resource. The two constructors fill
 * m_hostResource, taking it from the node when one is given. The overridden hooks then give the
 * superclass's fill the availability check, the file name, the display name and the last used
 * editor. Extension-backed items are added only for editors not already in the menu, and the
 * proposed default editor goes through a matching open handler when there is one. Subclasses still
 * supply openEditor, openCompatibleEditor and the item that createHandlerMenuItem actually builds.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.menus;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.OpenActionExtension;

import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.PlatformUI;

/**
 * DDS Component
 * Title: HostExplorerOpenWithMenuContributionItem
 * Description:
 *  This class is extended for each of the different 'OpenWith' menus
 *  contributed for the host explorer and its subviews.
 */
public abstract class HostExplorerOpenWithMenuContributionItem extends AbstractOpenWithMenuContributionItem
{
	/**
	 * Stays null when the item is built from a bare resource; subclasses pass it on to the IDE
	 * open calls as given.
	 */
	protected HostServiceHostResourceNode m_hostResourceNode = null;
	protected IHostResourceEx m_hostResource = null;

	public HostExplorerOpenWithMenuContributionItem(String id, HostServiceHostResourceNode hostResourceNode)
	{
		super(id);
		m_hostResourceNode = hostResourceNode;
		// A null node leaves m_hostResource null, so isModelElementAvailable returns false and
		// fill adds nothing to the menu.
		if (m_hostResourceNode != null)
		{
			m_hostResource = m_hostResourceNode.getHostResource();
		}
	}
	
	public HostExplorerOpenWithMenuContributionItem(String id, IHostResourceEx hostResource)
	{
		super(id);
		m_hostResource = hostResource;
		m_hostResourceNode = null;
	}
		
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.AbstractOpenWithMenuContributionItem#getModelElementName()
	 */
	protected String getModelElementName()
	{
		if (m_hostResource != null)
		{
			return m_hostResource.getName();
		}
		else
		{
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.AbstractOpenWithMenuContributionItem#getLastUsedEditorId()
	 */
	protected String getLastUsedEditorId()
	{
		if (m_hostResource != null)
		{
			// The last used editor is keyed by the string form of the resource URI, the same key
			// LocalFileOpenWithMenu stores with setDefaultEditor after a successful open.
			return HostExplorerIDE.getDefaultEditor(m_hostResource.getHostResourceURI().toString());
		}
		else
		{
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.AbstractOpenWithMenuContributionItem#isModelElementAvailable()
	 */
	protected boolean isModelElementAvailable()
	{
		if (m_hostResource != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.AbstractOpenWithMenuContributionItem#createListenerMenuItems(org.eclipse.swt.widgets.Menu, java.util.List)
	 */
	protected boolean createListenerMenuItems(Menu menu, List<String> alreadyMapped)
	{
		boolean addSeparator = false;
		// For each registered OpenActionHandler for which the editor id is not already in the list
		// create a menu item
		List<OpenActionExtension> extensions = HostExplorerUtilities.getOpenActionExtensions();
		for (OpenActionExtension extension : extensions)
		{
			if (extension != null)
			{
				String editorId = extension.getEditorId();
				// The list holds the ids of the proposed, registered and fallback text editor
				// items already added by fill, so an editor shown there gets no second item from
				// an extension.
				if (!alreadyMapped.contains(editorId))
				{
					if (extension.canHandle(m_hostResource))
					{
						IEditorDescriptor descriptor = PlatformUI.getWorkbench().getEditorRegistry().findEditor(editorId);
						// The base createHandlerMenuItem adds nothing and returns false, so a
						// separator is requested only when a subclass override really adds an
						// item.
						if (createHandlerMenuItem(menu, descriptor, extension))
						{
							addSeparator = true;
						}
					}
				}
			}
		}
		return addSeparator;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.AbstractOpenWithMenuContributionItem#createProposedMenuItem(org.eclipse.swt.widgets.Menu, org.eclipse.ui.IEditorDescriptor, java.lang.String)
	 */
	@Override
	protected void createProposedMenuItem(Menu menu, IEditorDescriptor proposedEditorDescriptor,
		String lastUsedEditorId)
	{
		String editorId = proposedEditorDescriptor.getId();
		// if the registered default editor has an open handler associated with it, call
		// createHandlerMenuItem, otherwise call 'createMenuItem' as usual
		OpenActionExtension extension = HostExplorerUtilities.getOpenHandler(editorId, m_hostResource);
		// A handler item ignores lastUsedEditorId, and the subclasses' handler items are always
		// created unselected, so the proposed editor is not preselected in this case.
		if (extension != null)
		{
			createHandlerMenuItem(menu, proposedEditorDescriptor, extension);
		}
		else
		{
			createMenuItem(menu, proposedEditorDescriptor, lastUsedEditorId);
		}
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.AbstractOpenWithMenuContributionItem#getFilename()
	 */
	@Override
	protected String getFilename()
	{
		// LocalFileOpenWithMenu overrides this to use the plain resource name.
		return HostExplorerUtilities.getFileNameAndExtension(m_hostResource);
	}
}
