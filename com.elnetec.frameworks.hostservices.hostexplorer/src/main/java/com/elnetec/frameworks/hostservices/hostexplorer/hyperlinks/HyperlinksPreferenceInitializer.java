package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initializes the default values for the Elnetec Hyperlink preferences.
 */
public class HyperlinksPreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * Only registers default values; values the user has stored are left as they are.
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		
		initializeDefaultElnetecHyperlinkPreferences(store);	
	}	

	/**
	 * Initializes the default preference values for the Elnetec Hyperlinks preferences
	 * @param store IPreferenceStore
	 */
	private static void initializeDefaultElnetecHyperlinkPreferences(IPreferenceStore store) {
		// A null store registers nothing.
		if (store != null) {
			store.setDefault(HyperlinksPreferenceConstants.P_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION, HyperlinksPreferenceConstants.VALUE_DEFAULT_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION);												
			store.setDefault(HyperlinksPreferenceConstants.P_HYPERLINK_FILE_EXTENSION_LIST, HyperlinksPreferenceConstants.VALUE_DEFAULT_HYPERLINK_FILE_EXTENSION_LIST);			
		}
	}

	/**
	 * Restores the default preference values for the Elnetec Hyperlinks preference store
	 */
	public static void restoreDefaultElnetecHyperlinkPreferences() {
		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
		
		if (store != null) {
			// setToDefault drops the stored values, so reads fall back to the defaults registered
			// in initializeDefaultElnetecHyperlinkPreferences.
			store.setToDefault(HyperlinksPreferenceConstants.P_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION);						
			store.setToDefault(HyperlinksPreferenceConstants.P_HYPERLINK_FILE_EXTENSION_LIST);			
		}
	}	
}
