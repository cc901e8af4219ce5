/*
 * Upgrades the stored JES preferences: below version 1 it stores the job limit as explicitly
 * enabled, then writes the current version on every call so later runs skip that step.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;

import org.eclipse.jface.preference.IPreferenceStore;

public class JesPreferenceMigrator
{
	public void migratePreferences()
	{
		IPreferenceStore prefStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
		
		// Migrate to version 1 and set jes prefs version to 1
		int jesPrefsVersion = prefStore.getInt(PreferenceConstantsInternal.P_JES_VERSION);
		// getInt gives 0 for a key that was never stored, so a workspace with no version key takes
		// this branch once.
		if (jesPrefsVersion < 1) {
			prefStore.setValue(PreferenceConstantsInternal.P_JES_LIMIT_ENABLED, true);
		}
		prefStore.setValue(PreferenceConstantsInternal.P_JES_VERSION, PreferenceConstantsInternal.JES_PREFS_VERSION);
	}
}
