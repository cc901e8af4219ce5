package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/* ************************************************************************************
 * Class to control the Move/Copy dialog for file system entities.
 * ************************************************************************************
 */
public class FilesystemMoveCopyDialog extends AbstractMoveCopyDialog
{
	public static final int RESOURCE_TO_RESOURCE	= 1;

	
	/**
	 * Get a value which identifies the kind of operation (paste)
	 */
	@Override
	protected int getPasteType()
	{
		// Only the first source node decides the type, so the source list must not be empty. -1
		// means the source is not on a file system host, and no extra controls are enabled.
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
		// Counts as single only with exactly one node. Several nodes never get append or rename.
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
			// Replace is offered for every file system to file system paste. Append is offered
			// only for a single file pasted onto a file.
			m_replaceEnabled = true;

			// from type is  a single file
			if (fromIsSingleResource)
			{
				// destination is a single file
				if ("File".equals( toResource.getType() ) && 
					"File".equals( nodesToBePasted.get(0).getType() ))
				{
					// and we know that we are appending enabled
					// must go together
					m_appendEnabled = true;
					
					// we have replace or append to dir so we HAVE to replace or append.
					m_forceReplaceOrAppendSelection = true;
					
					// by default - append
					m_appendSelected = true;
				}				
				
				// the show new resource name when rename is selected on a directory,
				// drive or file system filter (of directory or drive).
				if ("Directory".equals( toResource.getType() ) ||
					"Drive".equals( toResource.getType() ) ||
					("filterDrive".equals( toResource.getType() ) && !toResource.getName().contains("*")))
				{
					// A filterDrive target qualifies only without a wildcard. "C:\" and "C:\temp"
					// pass; "C:\*" does not.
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
	
	/**
	 * Creates a Text box for the new resource name
	 */
	@Override
	protected void createNewResourceNameTextBox(Composite newResourceNameComp)
	{
		// create the data set name text box
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		 // A plain single-line text box with the default style.
		 m_resourceNameTextBox = SWTFactory.createText(newResourceNameComp, gridData, false);		
	}

	/*
	 * Note we will only be here if a single file is selected as source
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.AbstractMoveCopyDialog#isResourceNameValid(com.elnetec.frameworks.hostservices.common.api.IHostURI, java.lang.String)
	 */
	@Override
	protected boolean isResourceNameValid(IHostURI hostURI, String resourceName) throws HostServicesException
	{		
		// Validity depends on the operating system name of the target host. A failed host lookup
		// propagates as HostServicesException.
		String operatingSystem = HostManagerEx.getInstance().getHost(hostURI).getOSName();
		
		// valid file spec
		return HostExplorerUtilities.isValidFileSpecification(resourceName, operatingSystem);
	}

	/*
	 * Overridden - no encoding group is shown for file system copies.
	 * 
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.AbstractMoveCopyDialog#createEncodingGroup(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createEncodingGroup(Composite parent)
	{}

}
