/*
 * Supplies the image and text for each cell of a table of PDS members, one
 * HostServiceHostResourceNode per row; any other element gets no image and no text. Column 0 shows
 * the member's type image and name. Columns 1 to 7 show values from the resource's properties.
 * Those properties are fetched on every getColumnText call, even for column 0, which does not use
 * them.
 */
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
 * Label provider for PDS Contents Table. The first column gets an image
 * depending on the type of elements being displayed. Each column gets text
 * depending on the type of elements being displayed.
 * 
 */
public class PDSContentsLabelProvider extends LabelProvider implements ITableLabelProvider
{

	/**
	 * Only column 0 carries an image, chosen by the resource type through the shared type-to-image
	 * lookup.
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
			// A failed fetch is caught and ignored: properties stays null, so columns 1 to 7
			// return null text while column 0 still shows the name.
			try
			{
				properties = resource.retrieveProperties(false); 
			}
			catch (HostServicesException e)
			{
				// Do nothing if we can't get them!				
			}

			// A column index outside 0 to 7 matches no case and returns null.
			switch (columnIndex)
			{
				case 0:
					text = resource.getName();
					break;
				case 1:
					// i.e. Size
					if(properties != null) 
					{
						text = properties.getProperty("CurrentSize");
					}
					break;
				case 2:
					if(properties != null)
					{
						text = properties.getProperty("CreationDate");
					}
					break;
				case 3:
					if(properties != null)
					{
						text = properties.getProperty("LastChangedDate");				
					}
					break;
				case 4:
					if(properties != null)
					{
						text = properties.getProperty("UserID");				
					}
					break;
				case 5:
					if(properties != null)
					{
						text = properties.getProperty("InitialSize");
					}
					break;
				case 6:
					if(properties != null)
					{
						text = properties.getProperty("ModificationNumber");	
					}
					break;
				case 7:
					if(properties != null)
					{
					    // Version and modification levels are joined into one value only when both
					    // are present and non-empty. For example, 01 and 03 give 01.03. If either
					    // is missing or empty, the text stays null.
					    String versionLevel = properties.getProperty("VersionLevel");
					    String modLevel = properties.getProperty("ModificationLevel");
					    if(versionLevel != null && !versionLevel.isEmpty() && modLevel != null && !modLevel.isEmpty())
					    {
						    text = versionLevel + "." + modLevel;					    	
					    }
					}
					break;
			}
		}
		return text;
	}
}
