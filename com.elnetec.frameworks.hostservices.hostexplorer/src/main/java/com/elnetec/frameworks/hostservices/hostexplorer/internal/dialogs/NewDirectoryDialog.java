/*
 * Adapts the shared new-filesystem-resource dialog for directories. It supplies the title, the
 * icon, the label and resource texts, and the type name "Directory" through the base class's
 * overridable methods.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

public class NewDirectoryDialog extends AbstractNewFilesystemResourceDialog
{
	public NewDirectoryDialog(HostExplorerTreeNode parentNode)
	{
		super(parentNode, HostExplorerMessages.new_directory_dialog_title,
			ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NEW_DIRECTORY")); //$NON-NLS-1$

		// Assigns a logger named after this subclass.
		logger = new HostServicesLogger(NewDirectoryDialog.class);
	}

	@Override
	protected String getResourceNameLabel()
	{
		return HostExplorerMessages.new_directory_dialog_label_directory_name;
	}

	@Override
	protected String getResourceText()
	{
		return HostExplorerMessages.new_directory_dialog_resource_text;
	}

	@Override
	protected String getResourceType()
	{
		// A fixed type name that is not translated, unlike the label texts.
		return "Directory"; //$NON-NLS-1$
	}
}
