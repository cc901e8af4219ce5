package com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.LockDecoratorModel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Image;

/**
 * Abstract class used to decorate locked items.
 */
public abstract class AbstractLockDecorator implements ILightweightLabelDecorator
{
    /**
     * Abstract method to determine if the input object is "locked".
     * 
     * @param element object to determine if it is "locked"
     * @return LockDecoratorModel populated with boolean indicating if the element is "locked" and
     *         which image to draw to indicate the "lock" state.
     */
    protected abstract LockDecoratorModel isLocked(Object element);

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(java. lang.Object,
     * org.eclipse.jface.viewers.IDecoration)
     */
    public void decorate(Object element, IDecoration decoration)
    {
        // When a structured selection is passed in, decorate its first element.
        if (element instanceof IStructuredSelection)
        {
            IStructuredSelection selection = (IStructuredSelection) element;
            // An empty selection yields a null first element, so isLocked must accept null.
            element = selection.getFirstElement();
        }

        // isLocked must never return null because the result is dereferenced right away.
        LockDecoratorModel information = isLocked(element);

        // A model marked locked but carrying no image draws no overlay, so "locked" alone does not
        // decorate.
        if (information.isLocked)
        {
            Image image = information.getLockImage();

            if (image != null)
            {
                // Lightweight decorators add overlays through IDecoration. This class neither
                // creates nor disposes the image here; that stays with the subclass.
                decoration.addOverlay(ImageDescriptor.createFromImage(image));
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse
     * .jface.viewers.ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener)
    {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    public void dispose()
    {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java. lang.Object,
     * java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property)
    {
        // Returning false means a change to a label property never triggers re-decoration. Lock
        // state is only picked up when the viewer refreshes the element.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse
     * .jface.viewers.ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener)
    {
        // do nothing
    }
}
