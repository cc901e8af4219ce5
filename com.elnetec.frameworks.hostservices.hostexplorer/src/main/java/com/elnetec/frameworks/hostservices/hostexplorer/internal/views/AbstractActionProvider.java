/*
 * Sets up a JFace Action in one call: one string serves as both label and tooltip, the images are
 * optional, and the enabled state is applied last. The method is protected, so only subclasses and
 * classes in this package can reach it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Base class for action providers
 */
public class AbstractActionProvider
{
    // --------------------------------------------------------------------
	// Protected methods
    // --------------------------------------------------------------------
    protected void initializeAction(Action action, String text, Image enabledImg, Image disabledImg, boolean enablement)
    {
        action.setText(text);
        action.setToolTipText(text);
        
        // A null image skips the setter, so any image descriptor the action already has is kept
        // rather than cleared.
        if (enabledImg != null)
        {
            action.setImageDescriptor(ImageDescriptor.createFromImage(enabledImg));
        }
        
        if (disabledImg != null)
        {
            action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disabledImg));
        }
        
        // Enablement is applied whether or not any image was given.
        action.setEnabled(enablement);
    }
}
