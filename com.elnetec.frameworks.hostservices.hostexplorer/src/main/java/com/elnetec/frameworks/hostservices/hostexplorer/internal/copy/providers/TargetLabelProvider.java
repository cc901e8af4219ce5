/*
 * Labels the target column of a move/copy dialog. Each row shows the icon for its resource type
 * and the node's new name, or its fully qualified name when no new name is set. The tooltip is
 * built from the dialog's target host, looked up at hover time, together with the new name.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.providers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.CopyInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.AbstractMainframeMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class TargetLabelProvider extends ColumnLabelProvider {
	/**
	 * The dialog is asked for its target host on every tooltip request, so tooltips follow
	 * whatever target is currently chosen.
	 */
	private AbstractMainframeMoveCopyDialog m_viewer;
	
	public TargetLabelProvider(AbstractMainframeMoveCopyDialog viewer)
	{
		m_viewer = viewer;
	}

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
		if (element instanceof ActionResourceNode)
		{
			ActionResourceNode actionNode = (ActionResourceNode) element;
			// A null new name means the node keeps its source name; for example, an unrenamed node
			// shows the same text as in the source column.
			text = actionNode.getNewName();
			if (text == null)
			{
				text = actionNode.getFullyQualifiedName();
			}
		}
		return text;
	}

	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}

	@Override
	public String getToolTipText(Object element)
	{
		String text = null;
		// With no target host chosen, no tooltip is shown.
		IHostURI hostURI = m_viewer.getTargetHostURI();
		if (hostURI != null)
		{
			try
			{
				IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
				ActionResourceNode node = (ActionResourceNode) element;
				// Unlike getText, this uses getNewName with no fallback to the fully qualified
				// name.
				text = CopyInternalUtilities.buildSourceTargetTooltip(host.getHostDisplayName(), node.getNewName());
			}
			catch (HostServicesException e)
			{
				// ignore
			}
		}
		return text;
	}

}
