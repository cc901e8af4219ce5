package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/* ************************************************************************************
 * Class to control the Move/Copy dialog for file system entities to USS entities.
 * ************************************************************************************
 */
public class FilesystemToUSSCopyDialog extends AbstractEncodingCopyDialog
{
	public static final int RESOURCE_TO_RESOURCE					= 1;

	/**
	 * Get a value which identifies the kind of operation (paste)
	 */
	@Override
	protected int getPasteType()
	{
		// Only the first source node decides the type, so the source list must not be empty. -1
		// leaves every optional control disabled.
		int pasteType = INVALID_MOVE_COPY;
		
		/*
		 * ok we know we are Filesystem to some other kind - determine
		 * which type
		 */		
		IHostExplorerTreeNode fromResource = (IHostExplorerTreeNode) sourceActionResourceNodeList.get(0).getData().resolveSource();
		
		// Determine from node type
		if (fromResource.getHost() instanceof IFileSystemHostEx)
		{
			pasteType = RESOURCE_TO_RESOURCE;
		}
		
		// return the paste type
		return pasteType;
	}

	/**
	 * Initializes the dialog settings
	 * 
	 * @param nodesToBePasted list of nodes that will be pasted.
	 * @param toResource the to resource.  Cannot be <code>null</code>.
	 * @param actionType the action type.
	 */
	@Override
	public void initializeDialogSettings(
			List<IHostExplorerTreeNode> nodesToBePasted,
			IHostExplorerTreeNode toResource, IHostExplorerMoveCopyDialog.ActionType actionType)
	{
		// init the super class settings.
		super.initializeDialogSettings(nodesToBePasted, toResource, actionType);

		// set the dest label
		m_destLabelName = toResource.getName();	
		
		// determine if we have a single or multiple
		boolean fromIsSingleResource = false;
		if (nodesToBePasted.size() == 1)
		{
			fromIsSingleResource = true;      
		}
		
		/*
		 * Determine what controls are enabled/disabled, hidden/visible by determining the paste type
		 * and respond accordingly
		 */
		if (getPasteType() == RESOURCE_TO_RESOURCE)
		{
			// Replace is enabled for every file system source. This dialog never enables append.
			m_replaceEnabled = true;

			// from type is  a single file
			if (fromIsSingleResource)
			{
				// the show new resource name when rename is selected on a directory,
				// drive or file system filter (of directory or drive).
				if ("ZFSDirectory".equals( toResource.getType() ) ||
					"Drive".equals( toResource.getType() ) ||
					("filterDrive".equals( toResource.getType() ) && !toResource.getName().contains("*") && toResource.getName().length() <= 3))
				{
					// A USS target qualifies by the "ZFSDirectory" type, not "Directory".
					m_newResourceNameEnabled = true;
				}
			}
		}
	}

	/**
	 * Gets the text for an existing resource
	 */
	@Override
	protected String getExistingResourceText() {
		return HostExplorerMessages.files_folders;
	}

	/**
	 * Gets the text for a new resource
	 */
	@Override
	protected String getNewResourceText() {
		return HostExplorerMessages.file_folder;
	}
	
	/*
	 * Note we will only be here if a single file is selected as source
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.AbstractMoveCopyDialog#isResourceNameValid(com.elnetec.frameworks.hostservices.common.api.IHostURI, java.lang.String)
	 */
	@Override
	protected boolean isResourceNameValid(IHostURI hostURI, String resourceName) throws HostServicesException
	{
		
		// The file name is checked against the target host's operating system. A failed lookup
		// throws HostServicesException.
		String operatingSystem = HostManagerEx.getInstance().getHost(hostURI).getOSName();
		
		// valid file spec
		return HostExplorerUtilities.isValidFileSpecification(resourceName, operatingSystem);
	}

	
	/**
	 * Does nothing.
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{}


}
