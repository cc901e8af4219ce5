package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.Properties;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for LoadLib Contents Table. The first column gets an image
 * depending on the type of elements being displayed. Each column gets text
 * depending on the type of elements being displayed.
 * 
 */
public class LoadModContentsLabelProvider extends LabelProvider implements ITableLabelProvider
{

	/**
	 * Only column 0 has an image, and only for resource nodes.
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		Image image = null;
		if (columnIndex == 0)
		{
			if (element instanceof HostServiceHostResourceNode)
			{
				HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
				final String resType = resourceNode.getHostResource().getType();
				image = HostExplorerUtilities.getImageForType(resType,false);
			}
		}
		return image;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		String text = null;
		if (element instanceof HostServiceHostResourceNode)
		{
			HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
			IHostResourceEx resource = resourceNode.getHostResource();
			Properties properties = null;
			try
			{
				// Properties are fetched again for every cell, including column 0, which does not
				// use them. On failure they stay null.
				properties = resource.retrieveProperties(false);
			}
			catch (HostServicesException e)
			{
				// Do nothing if we can't get them!
			}

			// With no properties, columns 1 to 4 give null. Indexes above 4 and elements that are
			// not resource nodes always give null.
			switch (columnIndex)
			{
				case 0:
					text = resource.getName();
					break;
				case 1:
					// Command completion date
					if(properties != null)
					{
						text = properties.getProperty("sectionCompDate");
					}
					break;
				case 2:
					// Command completion time
					if(properties != null)
					{
						text = properties.getProperty("sectionCompTime");
					}
					break;
				case 3:
					// Command completion return code
					if(properties != null)
					{
						text = properties.getProperty("sectionCompRc");
					}
					break;
				case 4:
					// Language
					if(properties != null)
					{
						text = properties.getProperty("sectionLanguage");
				    }
					break;
			}
		}
		return text;
	}
}
