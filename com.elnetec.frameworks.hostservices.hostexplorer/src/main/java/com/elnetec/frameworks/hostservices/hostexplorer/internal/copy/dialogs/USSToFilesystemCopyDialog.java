package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 
 * <p>
 * This class provides capabilities for a USS copy dialog. (handles USS to File System).
 * </p>
 * 
 */
@SuppressWarnings("nls")
public class USSToFilesystemCopyDialog extends AbstractEncodingCopyDialog
{
	/**
	 * This copy dialog supports the following copy types
	 */
	public static final int RESOURCE_TO_RESOURCE = 1;

	@Override
	protected int getPasteType()
	{
		// The value stays -1 unless the source host is z/OS. In that case the replace and new-name
		// options below stay untouched.
		int pasteType = INVALID_MOVE_COPY;
		// Only the first source node decides the type. An empty list makes get(0) throw
		// IndexOutOfBoundsException.
		IHostExplorerTreeNode fromResource = (IHostExplorerTreeNode) sourceActionResourceNodeList.get(0).getData().resolveSource();
		if (fromResource.getHost() instanceof IZOSHostEx)
		{
			pasteType = RESOURCE_TO_RESOURCE;
		}
		
		return pasteType;
	}
	
 	/**
	 * Provides the initialization for the dialog settings according to the source and destination objects.
	 * 
	 * @param sourceNodeList
	 * @param destinationNode
	 * @param actionType
	 */
	@Override
	public void initializeDialogSettings(List<IHostExplorerTreeNode> sourceNodeList,
		                                 IHostExplorerTreeNode destinationNode,
		                                 IHostExplorerMoveCopyDialog.ActionType actionType)
	{
		// getPasteType, called below, reads the inherited source list.
		super.initializeDialogSettings(sourceNodeList, destinationNode, actionType);
		
		//Setting the destination label name
        m_destLabelName = destinationNode.getName();
		boolean fromIsSingleResource = false;
		//Check If Source list has single item
	    if (sourceNodeList.size() == 1)
	    {
	    	fromIsSingleResource = true;
	    }
		
		if (getPasteType() == RESOURCE_TO_RESOURCE)
		{
			//Enable the replace Checkbox
			m_replaceEnabled = true;		
			//Enable the new name field when a single resource is pasted to a directory, a drive
			//or a drive filter without wildcards
			if ((fromIsSingleResource) && 
				("Directory".equals(destinationNode.getType()) || "ZFSDirectory".equals(destinationNode.getType()) ||
				 "Drive".equals(destinationNode.getType()) ||
				 ("filterDrive".equals(destinationNode.getType()) && !destinationNode.getName().contains("*") &&
				  destinationNode.getName().length() <= 3)))
			{
				m_newResourceNameEnabled = true;
			}
		}	
	}
	
	/**
	 * Provides the string that represents the existing resource type (files or folders).
	 * 
	 * @return String
	 */
	@Override
	protected String getExistingResourceText()
	{
		return HostExplorerMessages.files_folders;
	}
	
	/**
	 * Provides the string that represents the new resource type (file or folder).
	 * 
	 * @return String
	 */
	@Override
	protected String getNewResourceText()
	{
		return HostExplorerMessages.file_folder;
	}
	
	/**
	 * Determines whether the given string representing a new file name we want to use as the new resource name is valid.
	 * 
	 * @param hostURI
	 *                 host URI
	 * @param resourceName
	 *                     name of the new resource
	 * @return true is the given string name is valid otherwise false
	 */
	@Override
	protected boolean isResourceNameValid(IHostURI hostURI,
		                                  String resourceName) throws HostServicesException
	{
		// The host's OS name selects which file specification rules apply to the new name.
		String operatingSystem = HostManagerEx.getInstance().getHost(hostURI).getOSName();
		return HostExplorerUtilities.isValidFileSpecification(resourceName, operatingSystem);
	}
	
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
	}
}
