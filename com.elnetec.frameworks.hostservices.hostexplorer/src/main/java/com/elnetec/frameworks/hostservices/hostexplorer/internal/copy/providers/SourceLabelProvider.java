/*
 * Labels the source column of a copy table. The icon is chosen by the node's resource type, the
 * text is its fully qualified name, and the tooltip combines the host display name with that name.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.CopyInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.PropertiesNode;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SourceLabelProvider extends ColumnLabelProvider
{
	
	public void addListener(ILabelProviderListener listener)
	{

	}

	public Image getImage(Object element)
	{
		Image image = null;
		if (element instanceof ActionResourceNode)
		{
			String resType = ((ActionResourceNode)element).getType();
			image = HostExplorerUtilities.getImageForType(resType, false);
		}
		return image;
	}

	public String getText(Object element)
	{
		String text = null;
		// Only ActionResourceNode elements get text, so the inner test always takes its first
		// branch, and any other element gets null.
		if (element instanceof ActionResourceNode)
		{
			if (element instanceof ActionResourceNode)
			{
				ActionResourceNode actionNode = (ActionResourceNode) element;
				text = actionNode.getFullyQualifiedName();
			}
			else if (element instanceof PropertiesNode)
			{
				PropertiesNode propNode = (PropertiesNode) element;
				text = propNode.getPropertyName();
			}
		}
		return text;
	}

	public boolean isLabelProperty(Object element, String property)
	{
		// Returning false means property changes never trigger a relabel; the viewer must be
		// refreshed.
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}

	@Override
	public String getToolTipText(Object element)
	{
		// The cast requires every element to be an ActionResourceNode.
		ActionResourceNode node = (ActionResourceNode) element;
		return CopyInternalUtilities.buildSourceTargetTooltip(node.getHostDisplayName(), node.getFullyQualifiedName());
	}

}
