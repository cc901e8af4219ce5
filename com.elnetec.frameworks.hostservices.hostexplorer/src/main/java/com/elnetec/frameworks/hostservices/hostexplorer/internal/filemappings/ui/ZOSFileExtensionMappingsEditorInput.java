package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the z/OS file extension mappings editor. The editor loads its model itself, so all
 * inputs are equal and the workbench brings an open mappings editor to the front instead of
 * opening a second one.
 */
public class ZOSFileExtensionMappingsEditorInput implements IEditorInput
{
	@Override
	public boolean exists()
	{
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return HostExplorerMessages.zosfileextensionmapping_editor_partname;
	}

	@Override
	public IPersistableElement getPersistable()
	{
		return null;
	}

	@Override
	public String getToolTipText()
	{
		return getName();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ZOSFileExtensionMappingsEditorInput;
	}

	@Override
	public int hashCode()
	{
		return ZOSFileExtensionMappingsEditorInput.class.hashCode();
	}
}
