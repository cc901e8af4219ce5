package com.elnetec.frameworks.compuwarepreferences;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized String Surrogates for Elnetec Preferences Dialog items 
 *
 */
public class ElnetecPreferenceMessages extends ElnetecNLS {
	
    /**
     * NLS loads the properties bundle at this path. Each public static String below is filled from
     * the key of the same name.
     */
    private static final String BUNDLE_NAME = "com.elnetec.frameworks.compuwarepreferences.ElnetecPreferenceMessages";//$NON-NLS-1$

    /**
     * Renaming a field needs the matching bundle key renamed too.
     */
    public static String elnetec_page_title;
	
    public static String reset_button_label;
	
    public static String reset_version_incompatibility_label;
	
    static {
    	// initialize resource bundle
    	NLS.initializeMessages(BUNDLE_NAME, ElnetecPreferenceMessages.class);
    }
	
    private ElnetecPreferenceMessages() {
        //Prevent instantiation of class with only static methods
    	//or fields
    }
}
