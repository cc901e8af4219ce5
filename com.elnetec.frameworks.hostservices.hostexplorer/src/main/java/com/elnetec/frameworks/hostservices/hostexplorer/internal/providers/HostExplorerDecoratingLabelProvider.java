package com.elnetec.frameworks.hostservices.hostexplorer.internal.providers;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * This is a implementation of the DecoratingLabelProvider that can be used
 * to provide label texts and images with respect to Host Explorer.
 */
public class HostExplorerDecoratingLabelProvider extends DecoratingLabelProvider
{
    /**
     * Creates an instance of HostExplorerDecoratingLabelProvider.
     */
    public HostExplorerDecoratingLabelProvider()
    {
        // Wraps the tree label provider with the workbench decorator, so a running workbench is
        // needed at construction.
        this(new HostExplorerTreeLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
    }
    
    

    /**
     * Creates an instance of HostExplorerDecoratingLabelProvider using the provided 
     * labelProvider and labelDecorator.
     * 
     * @param
     *      labelProvider The label provider.
     * @param
     *      labelDecorator The label decorator.
     */
    public HostExplorerDecoratingLabelProvider(ILabelProvider labelProvider, ILabelDecorator labelDecorator)
    {
        super(labelProvider, labelDecorator);
    }




    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.DecoratingLabelProvider#getImage(java.lang.Object)
     */
    @Override
    public Image getImage(Object element)
    {
        Image image = getLabelProvider().getImage(element);
        // The base image is decorated again on every call.
        Image decoratedImage = getLabelDecorator().decorateImage(image, element);
        return decoratedImage != null ? decoratedImage : image;
    }
    
    
    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.DecoratingLabelProvider#getText(java.lang.Object)
     */
    @Override
    public String getText(Object element)
    {
        // Text is returned undecorated; only the image receives decorations.
        return getLabelProvider().getText(element);
    }
}
