/*
 * Exports and imports seven JES explorer preference keys from the Host Explorer UI plug-in's
 * preference store. The protected overrides supply the base class with the key list, the store,
 * the current settings version and error logging. handleImportOfPreviousVersions upgrades the
 * store after an import of settings with an older version number. Version 1 data gets the
 * programmer-name and time columns added to the shown job column list. Data older than version 3
 * has its DD column lists reset to defaults. Data older than version 4 has its threshold and
 * job-limit prompt flags reset.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.importExport;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.importexport.AbstractPreferenceStoreImportExport;
import com.elnetec.frameworks.importexport.utils.PreferenceObject;
import com.elnetec.frameworks.importexport.utils.PreferenceString;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

public class JESExplorerSettingsImportExport extends AbstractPreferenceStoreImportExport
{
    /**
     * The <code>HostServicesLogger</code> for the JESExplorerSettingsImportExport class.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(JESExplorerSettingsImportExport.class);

    /**
     * Version 2 of the JESExplorer settings.
     */
    private static final int JESEXPLORER_SETTINGS_V2 = 2;

    /**
     * Version 3 of the JESExplorer settings.
     */
    private static final int JESEXPLORER_SETTINGS_V3 = 3;

    /**
     * Version 4 of the JESExplorer settings.
     */
    private static final int JESEXPLORER_SETTINGS_V4 = 4;

    /**
     * Current version number of the JESExplorer settings.
     */
    private static final int JESEXPLORER_SETTINGS_CURRENT_VERSION = JESEXPLORER_SETTINGS_V4;

    /**
     * Handles the import of JESExplorer settings exported using a previous version of
     * Host Explorer.
     *
     * @param importedVersion    the version number of the previous version
     * @param absoluteFilePath   the absolute path of the file
     */
    @Override
    protected void handleImportOfPreviousVersions(int importedVersion, String absoluteFilePath)
    {
        IPreferenceStore store = getPreferenceStore();
        // The three checks are separate ifs, not else-ifs, so older data passes through every
        // later upgrade step too: importedVersion 1 runs all three blocks, while 3 runs only the
        // last.
        if (importedVersion < JESEXPLORER_SETTINGS_V2) {
            String shownJobColumns = store.getString("shownJesJobColumns"); //$NON-NLS-1$
            String newShownJobColumns = addShownJobColumns(shownJobColumns);
            // putValue stores the new list without firing a property change event. The write
            // happens only when the rewritten list differs, ignoring letter case.
            if (!newShownJobColumns.equalsIgnoreCase(shownJobColumns)) {
                store.putValue("shownJesJobColumns", newShownJobColumns); //$NON-NLS-1$
            }
        }

        if (importedVersion < JESEXPLORER_SETTINGS_V3) {
            // Data older than version 3 keeps none of its DD column lists; both fall back to the
            // store defaults.
            store.setToDefault("availableJesDDColumns"); //$NON-NLS-1$
            store.setToDefault("shownJesDDColumns"); //$NON-NLS-1$
        }

        if (importedVersion < JESEXPLORER_SETTINGS_V4) {
            // The threshold switch and the job-limit prompt flag go back to their defaults, but
            // jesThresholdValue keeps its imported value.
            store.setToDefault("jesThresholdEnabled"); //$NON-NLS-1$
            store.setToDefault("showJesJobLimitPrompt"); //$NON-NLS-1$
        }
    }

    /**
     * Inserts the programmer-name column into a comma-separated list: right after the job ID label
     * if present, else before the owner label, else at the end. Then it appends each missing
     * submit, start and end time label. Example: "JobId,Owner" becomes
     * "JobId,Programmer,Owner,Submit,Start,End".
     */
    private String addShownJobColumns(String curShownJobColumns)
    {
        String newShownJobColumns = curShownJobColumns;
        String comma = ","; //$NON-NLS-1$
        if (newShownJobColumns.contains(HostExplorerMessages.jes_label_column_jobid)) {
            // String.replace rewrites every occurrence of the job ID label, not just the first.
            newShownJobColumns = newShownJobColumns.replace(HostExplorerMessages.jes_label_column_jobid,
                HostExplorerMessages.jes_label_column_jobid + comma + HostExplorerMessages.jes_label_column_programmer_name);
        }
        else if (newShownJobColumns.contains(HostExplorerMessages.jes_label_column_owner)) {
            newShownJobColumns = newShownJobColumns.replace(HostExplorerMessages.jes_label_column_owner,
                HostExplorerMessages.jes_label_column_programmer_name + comma + HostExplorerMessages.jes_label_column_owner);
        }
        else {
            newShownJobColumns += comma + HostExplorerMessages.jes_label_column_programmer_name;
        }

        // contains is a substring test, so a label that appears inside another label counts as
        // already shown and is not appended.
        if (!newShownJobColumns.contains(HostExplorerMessages.jes_label_column_submit_time)) {
            newShownJobColumns += comma + HostExplorerMessages.jes_label_column_submit_time;
        }
        if (!newShownJobColumns.contains(HostExplorerMessages.jes_label_column_start_time)) {
            newShownJobColumns += comma + HostExplorerMessages.jes_label_column_start_time;
        }
        if (!newShownJobColumns.contains(HostExplorerMessages.jes_label_column_end_time)) {
            newShownJobColumns += comma + HostExplorerMessages.jes_label_column_end_time;
        }
        return newShownJobColumns;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getVersion()
    {
        // Saved with exported data. handleImportOfPreviousVersions compares against it, so raising
        // it calls for a new version constant and a matching upgrade step there.
        return JESEXPLORER_SETTINGS_CURRENT_VERSION;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    protected List<PreferenceObject> getPreferenceObjects()
    {
        // These key names must match the ones handleImportOfPreviousVersions reads and resets, or
        // the upgrade steps act on keys that were never imported.
        List<PreferenceObject> preferenceObjects = new ArrayList<PreferenceObject>();
        preferenceObjects.add(new PreferenceString("availableJesJobColumns")); //$NON-NLS-1$
        preferenceObjects.add(new PreferenceString("shownJesJobColumns")); //$NON-NLS-1$
        preferenceObjects.add(new PreferenceString("availableJesDDColumns")); //$NON-NLS-1$
        preferenceObjects.add(new PreferenceString("shownJesDDColumns")); //$NON-NLS-1$
        preferenceObjects.add(new PreferenceString("jesThresholdEnabled")); //$NON-NLS-1$
        preferenceObjects.add(new PreferenceString("jesThresholdValue")); //$NON-NLS-1$
        preferenceObjects.add(new PreferenceString("showJesJobLimitPrompt")); //$NON-NLS-1$
        return preferenceObjects;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    protected IPreferenceStore getPreferenceStore()
    {
        // The same store is read for export, written on import and rewritten by the upgrade steps
        // above.
        return HostExplorerUIActivator.getDefault().getPreferenceStore();
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    protected void logImportException(Exception exception)
    {
        logger.error("An error occurred importing JESExplorer settings.", exception);
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    protected void logExportException(Exception exception)
    {
        logger.error("An error occurred exporting JESExplorer settings.", exception);
    }

}
