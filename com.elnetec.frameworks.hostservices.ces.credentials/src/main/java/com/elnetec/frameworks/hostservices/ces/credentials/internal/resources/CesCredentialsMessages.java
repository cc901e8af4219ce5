package com.elnetec.frameworks.hostservices.ces.credentials.internal.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * Locale sensitive messages and labels are localized using this class and its associated properties file.
 * 
 */
public class CesCredentialsMessages extends ElnetecNLS {
    /**
     * This must match the base name of the properties file next to this class, or no message is
     * loaded.
     */
    private static final String MESSAGE_BUNDLE_NAME = "com.elnetec.frameworks.hostservices.ces.credentials.internal.resources.CesCredentialsMessages";

    // general messages
    public static String credentials_manager_process_exception;
    public static String credentials_manager_create_exception;
    public static String credentials_manager_no_provider;

    // descriptions for authentication types
    public static String credentials_none_authentication_type_descr;
    /**
     * NLS assigns fields by name, so each field needs a key with the same name in the properties
     * file. A missing key leaves a placeholder message.
     */
    public static String credentials_x509_authentication_type_descr;
    public static String credentials_kerberos_authentication_type_descr;
    public static String credentials_internal_authentication_type_descr;
    public static String credentials_ldap_authentication_type_descr;
    public static String credentials_unknown_authentication_type_descr;

    /*
     * Initialize the message bundle
     */
    static {
        // This runs when the class is first loaded, so the fields are filled before
        // CesAuthenticationType constants read their descriptions.
        NLS.initializeMessages(MESSAGE_BUNDLE_NAME, CesCredentialsMessages.class);
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private CesCredentialsMessages() {
    }
}
