package com.elnetec.frameworks.hostservices.ces;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class CesUtilities {

    /**
     * The localized SHORT pattern takes the default locale when this class loads, so a later
     * locale change does not affect it.
     */
    private static final DateTimeFormatter SYNC_DATE_FORMATTER = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT);

    /**
     * Gets CES preference store
     * 
     * @return IPreferenceStore
     */
    public static IPreferenceStore getCesPreferenceStore() {
        // Each call builds a new store, so values set on it persist only after that store's
        // save().
        return new ScopedPreferenceStore(InstanceScope.INSTANCE, CESConstants.CES_UI_PLUGIN_ID);
    }

    /**
     * Gets Host Explorer preference store
     * 
     * @return IPreferenceStore
     */
    public static IPreferenceStore getHostExplorerPreferenceStore() {
        return new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.elnetec.frameworks.hostservices.hostexplorer");
    }

    /**
     * Gets time of last user sync from CES, formatted in the developer's current region settings
     * 
     * @return Formatted string of time of latest CES user sync, or an empty string if no sync was recorded
     */
    public static String getFormattedLastCesSyncDate() {
        String lastSyncDateText = "";
        // An unset key reads as 0.
        long lastSyncTimeLong = getCesPreferenceStore().getLong(CESConstants.PREFERENCE_CES_SYNC_LAST_USERSYNC);
        LocalDateTime lastSyncDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastSyncTimeLong), ZoneId.systemDefault());
        // 0 means never synced and gives an empty string.
        if (lastSyncTimeLong != 0) {
            lastSyncDateText = SYNC_DATE_FORMATTER.format(ZonedDateTime.of(lastSyncDateTime, ZoneId.systemDefault()));
        }
        return lastSyncDateText;
    }
}
