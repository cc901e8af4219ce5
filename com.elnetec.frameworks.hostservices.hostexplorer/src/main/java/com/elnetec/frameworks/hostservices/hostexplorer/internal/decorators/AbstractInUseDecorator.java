package com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators;

import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Abstract class used to decorate items that are in use.
 */
public abstract class AbstractInUseDecorator implements ILightweightLabelDecorator
{
    /**
     * Abstract method to determine if the input object is "in use".
     * 
     * @param element object to test
     * @return true when the element is in use
     */
    protected abstract boolean isInUse(Object element);

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(java. lang.Object,
     * org.eclipse.jface.viewers.IDecoration)
     */
    public void decorate(Object element, IDecoration decoration)
    {
        if (element instanceof IStructuredSelection)
        {
            element = ((IStructuredSelection) element).getFirstElement();
        }

        if (isInUse(element))
        {
            decoration.addOverlay(ElnetecImages.getInstance().getImageDescriptor(ElnetecImages.IMGDESC_IN_USE_DECORATOR));
        }
    }

    public void addListener(ILabelProviderListener listener)
    {
        // do nothing
    }

    public void dispose()
    {
        // do nothing
    }

    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
        // do nothing
    }
}
