/*
 * Supplies the text and images for a three-column results table whose rows are ActionResourceNode
 * or PropertiesNode elements. Columns 0 and 1 both show the resource name with its type icon, or
 * the property name; column 2 shows the status text or the property value. For resource rows,
 * column 2 also gets a status icon picked by matching words in the status text. Status icons are
 * created on first use, cached in statusImages and disposed by this provider in dispose, so the
 * viewer must call dispose when done and callers must not dispose those images themselves.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.PropertiesNode;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class USSResultsTableLabelProvider implements ITableLabelProvider
{
	/**
	 * Constructs a new instance of this object
	 */
	public USSResultsTableLabelProvider()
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
		// Only images created by getStatusImage are in this map; type icons from
		// HostExplorerUtilities are not released here.
		for (Image img : statusImages.values())
		{
			img.dispose();
		}
		// Clearing the map makes a later getStatusImage call create a new image instead of
		// returning one that is already disposed.
		statusImages.clear();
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
		// Both name columns get the type icon because getColumnText gives them the same text.
		if (element instanceof ActionResourceNode && (columnIndex == 0 || columnIndex == 1))
		{
			String resType = ((ActionResourceNode) element).getType();
			image = HostExplorerUtilities.getImageForType(resType, false);
		}
		// The checks run in order, so a status containing both "Success" and "Skipped" gets the
		// success icon. Any other non-null text, even an empty one, gets the warning icon, and a
		// null status leaves the image null. Example: "Skipped: exists" maps to IMGDESC_SKIPPED.
		if (element instanceof ActionResourceNode && columnIndex == 2)
		{
			String result = ((ActionResourceNode) element).getStatusText();
			if ( result != null )
			{
				if ( result.contains("Success") ) //$NON-NLS-1$
				{
					image = getStatusImage("IMGDESC_SUCCESS"); //$NON-NLS-1$
				}
				else if ( result.contains("Skipped") ) //$NON-NLS-1$
				{
					image = getStatusImage("IMGDESC_SKIPPED"); //$NON-NLS-1$
				}
				else
				{
					image = getStatusImage("IMGDESC_JES_STATUS_WARNING"); //$NON-NLS-1$
				}
			}
		}
		return image;
	}

	/**
	 * @see ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object element, int columnIndex)
	{
		String text = null;
		switch (columnIndex)
		{
			// Case 1 falls through to case 0, so both columns show identical text.
			case 1:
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
						// If retrieveProperties throws, the plain name is used and properties
						// stays null, so the formatting below is skipped.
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
							// Example: name "ABC" with member number "12" gives "ABC (12)". If the
							// property is absent, getProperty returns null and the result is "ABC
							// (null)".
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
			case 2:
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
		// Any other element type, or a column index outside 0 to 2, yields null.
		return text;
	}

	//This is used for a format for naming a ddio member resource: MemberName (member number)
	private static final String DDIO_MEMBER_FORMAT = "%s (%s)"; //$NON-NLS-1$

	/**
	 * Keyed by image descriptor key; the Image values belong to this provider.
	 */
	private final Map<String, Image> statusImages = new HashMap<String, Image>();

	/**
	 * Creates the image from the HostExplorerImages descriptor on the first request for a key and
	 * returns the same instance after that, until dispose clears the cache.
	 */
	private Image getStatusImage(String key)
	{
		Image img = statusImages.get(key);
		if (img == null)
		{
			img = HostExplorerImages.getInstance().getImageDescriptor(key).createImage();
			statusImages.put(key, img);
		}
		return img;
	}
}
