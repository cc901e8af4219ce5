/*
 * Holds localized message strings for the database host services, filled from a properties bundle
 * when the class first loads.
 */
package com.elnetec.frameworks.hostservices.database.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

public class Messages extends ElnetecNLS
{
    // bundle name should contain the package location for the messages resource bundle.
    private static final String BUNDLE_NAME = "com.elnetec.frameworks.hostservices.database.resources.messages";

    /**
     * Each field gets the bundle entry whose key matches its name, so renaming a field needs the
     * same key change.
     */
    public static String TableProcessor_invalidOperation;

    public static String TableProcessor_invalidPageOperation;

    public static String TableProcessor_sessionNotFound;

    public static String TableProcessor_sessionNotInitialized;

    public static String TableProcessor_lobColumnNotFound;

    public static String TableProcessor_invalidLOBType;

    public static String TableProcessor_sqlParseError;

    public static String TableProcessor_nonSelectSQLError;

    public static String ConnectionProcessor_typenotequaltoparams;

    public static String RequestProcessor_connectionFailure;
    
    /**
     * Runs once at class initialization, before any caller can read these fields.
     */
    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
