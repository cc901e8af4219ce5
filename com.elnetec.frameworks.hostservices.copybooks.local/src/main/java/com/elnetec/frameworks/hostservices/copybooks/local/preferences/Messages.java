/*
 * Fills the public static string fields with localized texts from the messages bundle, matched by
 * field name, the first time the class is loaded.
 */
package com.elnetec.frameworks.hostservices.copybooks.local.preferences;

import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.elnetec.frameworks.hostservices.copybooks.local.preferences.messages"; //$NON-NLS-1$
    /**
     * Loaded eagerly; getBundle throws MissingResourceException if the bundle cannot be found.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    public static String hostCodePageLabel;
    public static String dialogShelltitle;
    public static String dialogTitle;
    public static String dialogDescription;

    private Messages()
    {}

    static
    {
        // initialize the message fields
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
