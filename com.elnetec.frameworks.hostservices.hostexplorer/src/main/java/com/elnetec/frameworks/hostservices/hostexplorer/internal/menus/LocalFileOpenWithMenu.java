package com.elnetec.frameworks.hostservices.hostexplorer.internal.menus;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IOpenActionHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.FileStoreEditorInput;

/**
 * DDS Component
 * Title: LocalFileOpenWithMenu
 * Description:
 *  Allows opening of local file system file resources whereas
 *  {@link HostExplorerOpenWithMenuContributionItem} is used
 *  for remote file resources.
 */
public final class LocalFileOpenWithMenu extends HostExplorerOpenWithMenuContributionItem
{	
	private static final HostServicesLogger logger = new HostServicesLogger(LocalFileOpenWithMenu.class);
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.LocalFileOpenWithMenu";

	/**
	 * Constructor.
	 * 
	 * @param hostResourceNode the Host Resource node for which this menu will be displayed.
	 */
	public LocalFileOpenWithMenu(HostServiceHostResourceNode hostResourceNode)
	{
		super(ID, hostResourceNode);
	}

	/**
	 * Constructor.
	 * 
	 * @param hostResource the Host Resource for which this menu will be displayed.
	 */
	public LocalFileOpenWithMenu(IHostResourceEx hostResource)
	{
		super(ID, hostResource);
	}
	
	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.menus.HostExplorerOpenWithMenuContributionItem#getFilename()
	 */
	@Override
	protected String getFilename()
	{
		// For local files the plain name is the registry lookup key. fill calls this only after
		// isModelElementAvailable, so m_hostResource is non-null.
		return m_hostResource.getName();
	}

	/**
	 * Util method that allows the opening of an editor.
	 * @param descriptor the editor descriptor to use to open the host resource.
	 */
	protected void openEditor(IEditorDescriptor descriptor)
	{
		try
		{
			IWorkbenchPage activePage = GuiUtils.getActiveWorkbenchWindow().getActivePage();
			if (HostExplorerIDE.isLocalFileResource(m_hostResource))
			{
				// Compatible open handlers get the first chance. If one consumes the event,
				// nothing else happens and no default editor is stored.
				boolean eventConsumed = HostExplorerUtilities.callCompatibleOpenHandler(m_hostResource, IOpenActionHandler.OpenMode.EDIT, -1);
				if (!eventConsumed)
				{
					// The editor belongs to an open handler, yet no handler took the event. An
					// error is shown instead of opening the file directly.
					if (HostExplorerUtilities.isEditorDescriptorUsedInOpenHandlers(descriptor))
					{
						MessageDialogs.getInstance().showError(logger,
							"hostservices_editor_msg_openhandlers_failure", null,
							HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
						return;
					}
					IFileStore fileStore = EFS.getLocalFileSystem().getStore(m_hostResource.getHostResourceURI().getURI());
					if (fileStore != null)
					{
						FileStoreEditorInput fileStoreEditorInput = new FileStoreEditorInput(fileStore);
						// External editors open through the internal WorkbenchPage call in the
						// base class. Other editors use the public openEditor, and the result is
						// checked for an out-of-memory editor part.
						if (descriptor.isOpenExternal())
						{
							openEditorFromDescriptor(activePage, fileStoreEditorInput, descriptor);
						}
						else
						{
							IEditorPart openedEditorPart = activePage.openEditor(fileStoreEditorInput, descriptor.getId());
							HostExplorerIDE.checkForOutOfMemoryErrorEditorPart(openedEditorPart);
						}
						// store editor id as default editor for this HostResourceURI
						HostExplorerIDE.setDefaultEditor(m_hostResource.getHostResourceURI().toString(), descriptor.getId());
					}
				}
			}
			else
			{
				// A non-local resource only produces a log warning. Nothing opens and no dialog is
				// shown.
				logger.warn("The LocalFileOpenWithMenu contribution item should only " +
					"be used for local file system file resources.");
			}
		}
		catch (PartInitException ex)
		{
			// This catch must stay ahead of the general Exception catch, because PartInitException
			// is a subclass of Exception.
			MessageDialogs.getInstance().showException(logger,"hostservices_editor_msg_initilization_exception",null,
				ex, HostExplorerMessages.host_explorer_dialog_title,ElnetecImages.HOSTEXPLORER_ICON);
		}
		catch (Exception ex)
		{
			MessageDialogs.getInstance().showException(logger,"hostservices_editor_msg_unexpected_exception",null,
				ex, HostExplorerMessages.host_explorer_dialog_title,ElnetecImages.HOSTEXPLORER_ICON);		
		}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError is an Error, so the Exception catch above never receives it.
			HostExplorerIDE.showOutOfMemoryErrorDialog();
		}
	}
	
	/**
	 * Method called when a menu item associated with an OpenActionExtension
	 * is selected.
	 * @param descriptor the descriptor for the editor to open.
	 */
	protected void openCompatibleEditor(IEditorDescriptor descriptor)
	{
		// Same as openEditor for local files
		openEditor(descriptor);
	}
}
