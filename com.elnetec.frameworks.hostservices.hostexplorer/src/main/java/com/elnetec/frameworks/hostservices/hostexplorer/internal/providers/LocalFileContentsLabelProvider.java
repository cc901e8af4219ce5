/*
 * Supplies the image and text for each cell of a table of local file resources, one
 * HostServiceHostResourceNode per row. Column 0 shows the resource's type image and name. Columns
 * 1 to 3 show size, type and last-modified values read from the resource's properties, which are
 * fetched again on each getColumnText call for those columns.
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
 * Label provider for Local File Contents table. Sets the images for the columns
 * depending on what the individual items are (directory or file) and the
 * appropriate text is set for all columns.
 * 
 */
public class LocalFileContentsLabelProvider extends LabelProvider implements ITableLabelProvider
{

    private static final String DIRECTORY_LABEL = "File Folder";
    
	/**
	 * Only column 0 gets an image. The element is cast without a type check, so every row element
	 * must be a HostServiceHostResourceNode.
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		Image image = null;
		if (columnIndex == 0)
		{
			HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
			final String resType = resourceNode.getHostResource().getType();
			image = HostExplorerUtilities.getImageForType(resType,false);
		}
		return image;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		String text = null;
		HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
		IHostResourceEx resource = resourceNode.getHostResource();
		// The name comes straight from the resource, so column 0 skips the property fetch.
		if (columnIndex == 0)
		{
			text = resource.getName();
		}
		else
		{
			Properties properties = null;
			// If the fetch fails, properties stays null and columns 1 to 3 return null.
			try
			{
				properties = resource.retrieveProperties(false);
			}
			catch (HostServicesException e)
			{
				// Do nothing if we can't get them!
			}
			if(properties != null)
			{
				switch (columnIndex)
				{
					case 1:
						text = properties.getProperty("CurrentSize");
						if (text != null)
						{
							// Divides the size by 1024 and rounds any remainder up. For example,
							// 1500 leaves remainder 476 and quotient 1, shown as 2; 2048 gives
							// exactly 2; 0 stays 0. The text must be a whole number apart from
							// surrounding whitespace, or parseLong throws.
							long val = Long.parseLong(text.trim());
							long remainder = val % 1024;
							val /= 1024;
							// Need to round up!
							if (remainder > 0)
							{
								val++;
							}
							text = Long.toString(val);
						}
						break;
					case 2:
						text = properties.getProperty("ResourceType");
                        // matches needs the whole string to equal Directory, so any other type
                        // text is shown as it is.
                        if (text != null && text.matches("Directory"))
                        {
                            text = DIRECTORY_LABEL;
                        }
						break;
					case 3:
						text = properties.getProperty("LastModifiedWithTimestamp");
						break;
				}
			}
		}
		return text;
	}
}
