/*
 * Exports and imports the two hyperlink preferences, a string list of file extensions and a
 * boolean flag, through AbstractPreferenceStoreImportExport. Both keys are read from the same Host
 * Explorer preference store as the general settings, but they are not in the general key list, so
 * hyperlinks travel in a file of their own.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.importExport;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.importexport.AbstractPreferenceStoreImportExport;
import com.elnetec.frameworks.importexport.utils.PreferenceBoolean;
import com.elnetec.frameworks.importexport.utils.PreferenceObject;
import com.elnetec.frameworks.importexport.utils.PreferenceString;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Contains routines which are used to import and export 
 * the Hyperlink settings.
 * 
 * Note: We are using a separate file for Hyperlinks, instead of including them
 * in the General Settings.
 * 
 */
public class HyperlinkSettingsImportExport extends AbstractPreferenceStoreImportExport {
	
	private static final HostServicesLogger logger = new HostServicesLogger(HyperlinkSettingsImportExport.class);

	/**
	 * Returned by getVersion as the version of this settings format.
	 */
	private static final int HYPERLINK_SETTINGS_CURRENT_VERSION = 1;

	@Override
	protected void logImportException(Exception exception) {
		logger.error("An error occurred importing Hyperlink settings.", exception); //$NON-NLS-1$
	}

	@Override
	protected void logExportException(Exception exception) {
		logger.error("An error occurred exporting Hyperlink settings.", exception); //$NON-NLS-1$
	}

	@Override
	protected int getVersion() {
		return HYPERLINK_SETTINGS_CURRENT_VERSION;
	}

	/**
	 * Only these two keys are handed to the base; extending the hyperlink export means adding a
	 * typed entry here. A new list is built on each call.
	 */
	@Override
	protected List<PreferenceObject> getPreferenceObjects() {
		List<PreferenceObject> preferenceObjects = new ArrayList<PreferenceObject>();
		preferenceObjects.add(new PreferenceString(
				"hyperlinkFileExtensionList")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean(
				"displayHyperlinksPerFileExtension")); //$NON-NLS-1$
		return preferenceObjects;
	}

	@Override
	protected IPreferenceStore getPreferenceStore() {
		return HostExplorerUIActivator.getDefault().getPreferenceStore();
	}

}
