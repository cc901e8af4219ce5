/*
 * Error dialog that shows the system error icon beside a message and keeps the plug-in and details
 * text for the expandable details area of the parent class.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class APIErrorDetailsDialog extends AbstractDetailsDialog 
{

    /**
     * use {@link #APIErrorDetailsDialog(Plugin, String, String, String, Image)} instead
     * 
     * @param plugin
     * @param message
     * @param details
     */
    @Deprecated
    public APIErrorDetailsDialog(Plugin plugin, String message, String details) 
    {
        // Uses the bundle's Bundle-Name header as the title and the host explorer icon as the
        // shell image.
        this( plugin, message, details, plugin.getBundle().getHeaders().get("Bundle-Name"), 
              ElnetecImages.HOSTEXPLORER_ICON );
    }     
    
    
    /**
     * @param plugin
     * @param message
     * @param details
     */
    public APIErrorDetailsDialog(Plugin plugin, String message, String details, String title, Image shellImage) 
    {
        // Display.getCurrent() returns null off the UI thread, so this constructor must run on the
        // UI thread.
        super( Display.getCurrent().getActiveShell(), title, Display.getCurrent().getSystemImage(SWT.ICON_ERROR), message, shellImage );
    
        // Set after super, because the parent constructor resets m_plugin and m_details to null.
        m_plugin = plugin;
        m_details = details;
    }
    
}
