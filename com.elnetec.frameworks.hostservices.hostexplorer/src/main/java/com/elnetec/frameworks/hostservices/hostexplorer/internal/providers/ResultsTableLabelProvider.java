package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.PropertiesNode;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.Properties;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Supplies text and icons for a two-column results table. Column 0 holds the resource or property
 * name and column 1 holds its status or value.
 */
public class ResultsTableLabelProvider implements ITableLabelProvider
{
	/**
	 * Constructs a new instance of this object
	 */
	public ResultsTableLabelProvider()
	{
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#addListener(ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener)
	{
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose()
	{
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(Object, String)
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener)
	{
	}

	/**
	 * @see ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		Image image = null;
		// Only the first column of a resource row gets an icon. Every other cell returns null,
		// which means no image.
		if (element instanceof ActionResourceNode && columnIndex == 0)
		{
			String resType = ((ActionResourceNode) element).getType();
			image = HostExplorerUtilities.getImageForType(resType, false);
		}
		return image;
	}

	/**
	 * @see ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object element, int columnIndex)
	{
		// Stays null for any column other than 0 or 1, and for elements of other types, which
		// leaves the cell blank.
		String text = null;
		switch (columnIndex)
		{
			case 0:
				if (element instanceof ActionResourceNode)
				{
					ActionResourceNode actionNode = (ActionResourceNode) element;
					
					IHostResourceEx hostResource = actionNode.getHostResource();
					//If the resource is a PDS member then we want to use the fully qualified name attribute
					if (hostResource instanceof IPartitionedDatasetMemberEx)
					{
						text = hostResource.getFullyQualifiedName();
					}
					else if (hostResource instanceof IDDIODatasetMemberEx)
					{
						// If the properties cannot be retrieved, the exception is absorbed and
						// the plain member name is shown without its member number.
						Properties properties = null;
						try
						{
							properties = hostResource.retrieveProperties(false);
						}
						catch (HostServicesException e)
						{
							text = actionNode.getName();
						}
						if (properties != null)
						{
							String memNumber = properties.getProperty("DDIOMemberNumber"); //$NON-NLS-1$
							// For example, a member named ABC with member number 12 shows as "ABC
							// (12)". If the number property is absent, it shows as "ABC (null)".
							text = String.format(DDIO_MEMBER_FORMAT, actionNode.getName(), memNumber);
						}
					}
					else
					{
						text = actionNode.getName();
					}
				}
				else if (element instanceof PropertiesNode)
				{
					PropertiesNode propNode = (PropertiesNode) element;
					text = propNode.getPropertyName();
				}
				break;
			case 1:
				if (element instanceof ActionResourceNode)
				{
					ActionResourceNode actionNode = (ActionResourceNode) element;
					text = actionNode.getStatusText();
				}
				else if (element instanceof PropertiesNode)
				{
					PropertiesNode propNode = (PropertiesNode) element;
					text = propNode.getPropertyValue();
				}
				break;
		}
		return text;
	}

	//This is used for a format for naming a ddio member resource: MemberName (member number)
	private static final String DDIO_MEMBER_FORMAT = "%s (%s)"; //$NON-NLS-1$
}
