/*
 * Holds localized error message strings for diagnostics capture, filled from a resource bundle
 * when the class loads.
 */
package com.elnetec.frameworks.workbench.diagnostic.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends ElnetecNLS {
    
    private static final String BUNDLE_NAME = "com.elnetec.frameworks.workbench.diagnostics.resources.messages"; //$NON-NLS-1$

    public static String error_catpuring_preference_diagnostics;
    public static String error_catpuring_log_diagnostics;
    public static String error_catpuring_misc_diagnostics;
    
    static {
        // NLS fills each public static String field with the bundle value whose key matches the
        // field's name.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    private Messages() {}
}
