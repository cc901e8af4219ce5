/*
 * Adapts the shared new-filesystem-resource dialog for files. It supplies the title, the document
 * icon, the label and resource texts, and the type name "File".
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

public class NewFileDialog extends AbstractNewFilesystemResourceDialog
{
	public NewFileDialog(HostExplorerTreeNode folderNode)
	{
		super(folderNode, HostExplorerMessages.new_file_dialog_title,
			ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NEW_DOCUMENT")); //$NON-NLS-1$

		// Assigns a logger named after this subclass.
		logger = new HostServicesLogger(NewFileDialog.class);
	}

	@Override
	protected String getResourceNameLabel()
	{
		return HostExplorerMessages.new_file_dialog_label_file_name;
	}

	@Override
	protected String getResourceText()
	{
		return HostExplorerMessages.new_file_dialog_resource_text;
	}

	@Override
	protected String getResourceType()
	{
		// A fixed type name that is not translated, unlike the label texts.
		return "File"; //$NON-NLS-1$
	}
}
