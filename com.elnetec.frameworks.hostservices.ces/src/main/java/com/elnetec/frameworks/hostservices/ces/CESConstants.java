package com.elnetec.frameworks.hostservices.ces;

/**
 * Each PREFERENCE_ value names a persisted preference entry, so changing a value leaves entries
 * saved under the old name unread. CES_UI_PLUGIN_ID is also the qualifier of the store that
 * CesUtilities.getCesPreferenceStore returns. PREFERENCE_CES_SYNC_LAST_USERSYNC holds epoch
 * milliseconds, and CesUtilities reads a stored 0 as no sync recorded. For example, 86400000 is
 * one day after the Epoch.
 */
public class CESConstants {
    
    /**
     * Cloud Enablement Services UI Plugin 
     */
    public static final String CES_UI_PLUGIN_ID = "com.elnetec.frameworks.hostservices.ces.ui";

    /**
     * CES Preference Page ID
     */
    public static final String CES_PREF_PAGE_ID = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.CESServerPreferencePage";

    /**
     * System Property referencing the CES Server url.
     */
    public static final String STARTUP_SYSTEM_PROPERTY_CES_URL = "ces.url"; 

    /**
     * Indicates a placeholder for {@link #STARTUP_SYSTEM_PROPERTY_CES_URL} replacement.
     */
    public static final String STARTUP_SYSTEM_PROPERTY_CES_URL_PLACEHOLDER = "$CES_URL$"; 

    /**
     * CES Services URI
     */
    public static final String PREFERENCE_CES_SERVICES_PROVIDER_URI = "hostservices.ceservices.provider.uri";

    /**
     * CES Services saved default URI
     */
    public static final String PREFERENCE_CES_SERVICES_SAVED_DEFAULT_PROVIDER_URI = "hostservices.ceservices.saved.default.provider.uri";

    /**
     * constant for storing the preference that can disable the certificate validation.
     */
    public static final String PREFERENCE_CES_DISABLE_CERTIFICATE_VALIDATION = "hostservices.ces.disable.certificate.validation";
    
    /**
     * Constant for storing the preference that holds boolean indicating whether user has already been notified
     * that a CES sync is initiated on first time.
     */
    public static final String PREFERENCE_CES_SYNC_INITIAL_NOTIFICATION_SHOWN = "hostservices.ces.sync.initial.notification.shown";

    /**
     * Constant for storing the preference that holds boolean indicating whether CES sync notifications are disabled
     */
    public static final String PREFERENCE_CES_SYNC_DISABLE_SYNC_NOTIFICATIONS = "hostservices.ces.sync.disable.sync.notifications";
    
    /**
     * Holds names of last selected groups from CES sync dialog
     */
    public static final String PREFERENCE_CES_SYNC_SELECTED_GROUPS = "hostservices.ces.sync.selected.groups";

    /**
     * Holds last time that a sync was done in milliseconds, since January 1, 1970 (i.e. Epoch Time)
     */
    public static final String PREFERENCE_CES_SYNC_LAST_USERSYNC = "hostservices.ces.sync.last.usersync";
    
    /**
     * Whether to use the cloud server for licensing
     */
    public static final String PREFERENCE_USE_CES_CLOUD_FOR_LICENSING = "hostservices.ces.cloud.licensing";

    /**
     * CES Services Save Credentials flag
     */
    public static final String PREFERENCE_CES_SERVICES_SAVE_CREDENTIALS = "hostservices.ceservices.save.credentials";

    /**
     * CES Services Authentication Type flag
     */
    public static final String PREFERENCE_CES_SERVICES_PROVIDER_AUTHENTICATION_TYPE = "hostservices.ceservices.provider.authentication_type";

}
