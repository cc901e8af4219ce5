/*
 * Label provider for the Contents View table that wraps another label provider and an optional
 * decorator. It calls the wrapped provider's per-column methods when that provider is an
 * ITableLabelProvider and its plain getText/getImage otherwise. Only column 0 gets an image, which
 * is decorated when a decorator is set.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * ContentsViewTableLabelProvider
 *
 */
public class ContentsViewTableLabelProvider extends DecoratingLabelProvider implements ITableLabelProvider 
{

	public ContentsViewTableLabelProvider(ILabelProvider provider, ILabelDecorator decorator) 
	{
		super(provider, decorator);
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) 
	{
		// Every column other than 0 gets a null image.
		Image image = null;
		if ( columnIndex == 0 )
		{
			ILabelProvider labelProvider = getLabelProvider();
			if ( labelProvider instanceof ITableLabelProvider )
			{
				ITableLabelProvider tableLabelProvider = (ITableLabelProvider) labelProvider;
				
				image = tableLabelProvider.getColumnImage(element, columnIndex);
			}
			else
			{
				image = labelProvider.getImage(element);
			}
			
			if ( getLabelDecorator() != null )
			{
			   // A null result from the decorator means "no change", so the undecorated image is
			   // kept.
			   Image decoratedImage = getLabelDecorator().decorateImage(image, element);
			   if ( decoratedImage != null )
			   {
			      return decoratedImage;
			   }
			}
		}
		return image;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) 
	{
		String text = null;
		
		ILabelProvider labelProvider = getLabelProvider();
		if ( labelProvider instanceof ITableLabelProvider )
		{
			ITableLabelProvider tableLabelProvider = (ITableLabelProvider) labelProvider;
			
			text = tableLabelProvider.getColumnText(element, columnIndex);
		}
		else
		{
			// With a plain label provider, every column shows the same text.
			text = labelProvider.getText(element);
		}
		
		return text;
	}
}
