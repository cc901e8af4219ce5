/*
 * Exports and imports the general Host Explorer settings by filling in the hooks of
 * AbstractPreferenceStoreImportExport. The hooks give a format version, the list of preference
 * keys with their value types, the Host Explorer preference store, and error logging for both
 * directions. The same store also holds the hyperlink keys, which are handled by a separate class
 * with a key list that shares no entries with this one.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.importExport;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.importexport.AbstractPreferenceStoreImportExport;
import com.elnetec.frameworks.importexport.utils.PreferenceBoolean;
import com.elnetec.frameworks.importexport.utils.PreferenceInteger;
import com.elnetec.frameworks.importexport.utils.PreferenceObject;
import com.elnetec.frameworks.importexport.utils.PreferenceString;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Contains routines which are used to import and export 
 * the Host Explorer preference store settings (General Settings).
 * 
 */
public class GeneralSettingsImportExport extends
		AbstractPreferenceStoreImportExport {
	
	private static final HostServicesLogger logger = new HostServicesLogger(GeneralSettingsImportExport.class);
	
	/**
	 * Returned by getVersion as the version of this settings format.
	 */
	private static final int PREFERENCES_VERSION = 1;

	@Override
	protected int getVersion() {
		return PREFERENCES_VERSION;
	}

	/**
	 * Only the keys listed here are handed to the import/export base. Each key is wrapped in the
	 * PreferenceString, PreferenceBoolean or PreferenceInteger type that matches how it is stored,
	 * so a key added here must use the type under which the store holds it. A new list is built on
	 * each call.
	 */
	@Override
	protected List<PreferenceObject> getPreferenceObjects() {
		List<PreferenceObject> preferenceObjects = new ArrayList<PreferenceObject>();
		preferenceObjects.add(new PreferenceString("defaultDatasetOpenAction")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("showWarningWhenEditingWithNonElnetecEditor")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("showWarningWhenBrowsingBinaryData")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("displayMigratedDatasets")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("displayHiddenFile")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("convertBackslashesToYenSymbols")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("translateHebrew")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("insertLeftToRightMarks")); //$NON-NLS-1$
		// The two hostprefs keys are full dotted names, unlike the short names used elsewhere in
		// this list.
		preferenceObjects.add(new PreferenceString("com.elnetec.hostprefs.hostfilter")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("com.elnetec.hostprefs.uri")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("compileAutoCollect")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("compileMinReturnCode")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("autoCollectLink")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("manualCollectLink")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("compileActivateProblemsView")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("showCompileRequirementsDialog")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("showCompileSourceNotFoundDialog")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("consoleOpenOnStandardOut")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("consoleOpenOnErrorOut")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("notifyOnJobCompletion")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("jobCompletionInPopup")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceBoolean("jobCompletionInHistory")); //$NON-NLS-1$
		// The integer entries cover the event call port, popup timing and fade steps, and the
		// history size.
		preferenceObjects.add(new PreferenceInteger("eventsCallPort")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceInteger("eventPopupDialogDisplayTime")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceInteger("eventPopupDialogFadeTime")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceInteger("eventPopupDialogFadeInSteps")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceInteger("eventPopupDialogFadeOutSteps")); //$NON-NLS-1$
		// The popup colors are exported as strings, not as a color type.
		preferenceObjects.add(new PreferenceString("eventPopupDialogTitleColor")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("eventPopupDialogTextColor")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("eventPopupDialogTopColor")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("eventPopupDialogBottomColor")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceString("eventPopupDialogBorderColor")); //$NON-NLS-1$
		preferenceObjects.add(new PreferenceInteger("eventHistoryNumToSave")); //$NON-NLS-1$
		return preferenceObjects;
	}

	@Override
	protected IPreferenceStore getPreferenceStore() {
		// This is the same plug-in store that the hyperlink settings read, so the two exports
		// cover different keys of one store.
		return HostExplorerUIActivator.getDefault().getPreferenceStore();
	}
	
	@Override
	protected void logImportException(Exception exception){
		// Import and export failures are logged at error level, unlike the debug-level logging in
		// the filter import/export.
		logger.error("An error occurred importing general settings.", exception); //$NON-NLS-1$
	}
	
	@Override
	protected void logExportException(Exception exception){
		logger.error("An error occurred exporting general settings.", exception); //$NON-NLS-1$
	}

}
