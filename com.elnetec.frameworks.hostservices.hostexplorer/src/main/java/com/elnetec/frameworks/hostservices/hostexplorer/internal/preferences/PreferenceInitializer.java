/*
 * Registers default values for each host explorer preference group when the platform calls
 * initializeDefaultPreferences, and offers restore methods that reset the same groups. All groups
 * share the plug-in's single preference store, and each group method does nothing when the store
 * is null. Beyond plain defaults, it upgrades saved JES job column lists, takes the
 * link-with-contents default from a workspace property, and sets popup color defaults
 * asynchronously on the display thread, falling back to fixed RGB strings. setToDefault drops the
 * stored value, so after a restore, readers see whatever default was registered here.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.util.List;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * Kept as a string because the limit value key is registered through the String overload of
	 * setDefault.
	 */
	private static final String DEFAULT_JOB_LIMIT = "500";
			
	/**
	 * These fallback colors use the same "r, g, b" form that setPreferenceToSystemColor builds
	 * from an SWT RGB.
	 */
	private static final String RGB_BLACK = "0, 0, 0";
	private static final String RGB_WHITE = "255, 255, 255";

    public void initializeDefaultPreferences() {

		IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();

		// Host & Host Service preference store
		initializeDefaultHostExplorerPreferences(store);
		initializeDefaultHostServicesPreferences(store);
		initializeDefaultJESPreferences(store);
		initializeNotificationPreferences(store);
		initializeDefaultElnetecConsolePreferences(store);
		initializeDefaultElnetecCompilePreferences(store);
	}

	/**
     * Initialize the default Host Explorer preferences
     * @param store - the preference store to init the preferences on
     */
    private static void initializeDefaultHostExplorerPreferences(IPreferenceStore store) {
      if (store != null) {
        store.setDefault("displayMigratedDatasets", true);
        store.setDefault("displayHiddenFile", true);
 		store.setDefault(PreferenceConstantsInternal.P_SHOW_WARNING_WHEN_EDITING_WITH_NON_ELNETEC_EDITOR, true);
		store.setDefault(PreferenceConstantsInternal.P_SHOW_WARNING_WHEN_BROWSING_BINARY_DATA, true);
        store.setDefault("defaultDatasetOpenAction", "Edit");
        // This default depends on a workspace root property, so it can differ between workspaces;
        // see getDefaultLinkWithContentsViewValue.
        store.setDefault("linkHostExplorerViewWithContentsView", getDefaultLinkWithContentsViewValue());
        store.setDefault("translateHebrew", true);
        store.setDefault("insertLeftToRightMarks", true);
      }
    }

	/**
     * Restore the Host Explorer preference store preferences to their default values.
     * @param store - the preference store to restore
     * @see AbstractPreferenceInitializer#initializeDefaultPreferences()
     * @see IPreferenceStore#setToDefault
     */
    public static void restoreDefaultHostExplorerPreferences(IPreferenceStore store) {
        // Each setToDefault removes the user's stored value, so reads fall back to the defaults
        // registered in initializeDefaultHostExplorerPreferences.
        if (store != null) {
            store.setToDefault("displayMigratedDatasets");
            store.setToDefault("displayHiddenFile");
    		store.setToDefault(PreferenceConstantsInternal.P_SHOW_WARNING_WHEN_EDITING_WITH_NON_ELNETEC_EDITOR);
			store.setToDefault(PreferenceConstantsInternal.P_SHOW_WARNING_WHEN_BROWSING_BINARY_DATA);
            store.setToDefault("defaultDatasetOpenAction");
            store.setToDefault("translateHebrew");
            store.setToDefault("insertLeftToRightMarks");
        }
    }

	/**
     * Initialize the default Host Services preferences
     * @param store - the preference store to init the preferences on
     */
    private static void initializeDefaultHostServicesPreferences(IPreferenceStore store) {
      if (store != null) {
        store.setDefault(PreferenceConstantsInternal.P_HOST_SERVICE_PROVIDER_URI, "");
        // The filter default comes from the filter preference page rather than from a constant in
        // this package.
        store.setDefault(PreferenceConstantsInternal.P_HOST_FILTER, HostFiltersPreferencePage.getDefaultFilters());
        store.setDefault(PreferenceConstantsInternal.P_CONNECTION_TIMEOUT, PreferenceConstantsInternal.DEFAULT_HOST_CONNECTION_TIMEOUT);
      }
    }

	/**
     * Restore the Host Services preference store preferences to their default values.
     * @param store - the preference store to restore
     * @see AbstractPreferenceInitializer#initializeDefaultPreferences()
     * @see IPreferenceStore#setToDefault
     */
    public static void restoreDefaultHostServicesPreferences(IPreferenceStore store) {
        if (store != null) {
           store.setToDefault(PreferenceConstantsInternal.P_HOST_SERVICE_PROVIDER_URI);
           store.setToDefault(PreferenceConstantsInternal.P_HOST_FILTER);
           store.setToDefault(PreferenceConstantsInternal.P_CONNECTION_TIMEOUT);
        }
    }

	/**
     * Initialize the default JES preferences
     * @param store - the preference store to init the preferences on
     */
    private static void initializeDefaultJESPreferences(IPreferenceStore store) {
      if (store != null) {
        // These calls only register defaults; the migrator separately stores true for the limit
        // flag when it upgrades from version 0.
        store.setDefault(PreferenceConstantsInternal.P_JES_LIMIT_ENABLED, true);
        store.setDefault(PreferenceConstantsInternal.P_SHOW_JES_JOB_LIMIT_PROMPT, true);
        store.setDefault(PreferenceConstantsInternal.P_JES_LIMIT_VALUE, DEFAULT_JOB_LIMIT);

        // Job Columns
        String[] defaultAvailableJobColumnsArray = new String[] {"End Time",
        										"Start Time",
        										"Status",
        										"System",
        										"EXCP Count",
        										"System CPU Percent",
        										"System CPU Time"};

        // Each column array is packed into a single string before storing and is read back later
        // with createStringList or createStringArray.
        String defaultAvailableJobColumnsStr = HostServicesCommonUtilities.createCDString(defaultAvailableJobColumnsArray);
        // The default available list already contains the EXCP and CPU names, so a user who never
        // saved column settings never triggers the upgrade below.
        store.setDefault(PreferenceConstantsInternal.P_JES_AVAILABLE_JOB_COLUMNS, defaultAvailableJobColumnsStr);

        String[] defaultSelectedJobColumnsArray = new String[] {"Job Name",
        								   "Job ID",
        								   "Owner",
        								   "Description",
        								   "Return Code",
        								   "Job Class",
        								   "Programmer Name",
        								   "Submit Time",
        								   "Position"};
        String defaultSelectedJobColumnsStr = HostServicesCommonUtilities.createCDString(defaultSelectedJobColumnsArray);
        store.setDefault(PreferenceConstantsInternal.P_JES_SELECTED_JOB_COLUMNS, defaultSelectedJobColumnsStr);

        // Datadef columns
        String[] defaultAvailableDdColumnsArray = new String[] {"Destination",
				"Output Class"};
		String defaultAvailableDdColumnsStr = HostServicesCommonUtilities.createCDString(defaultAvailableDdColumnsArray);
		store.setDefault(PreferenceConstantsInternal.P_JES_AVAILABLE_DD_COLUMNS, defaultAvailableDdColumnsStr);

	    String[] defaultSelectedDdColumnsArray = new String[] {"DD Name",
	    							   "Records",
	    							   "Step Name",
	    							   "DSID"};
	    String defaultSelectedDdColumnsStr = HostServicesCommonUtilities.createCDString(defaultSelectedDdColumnsArray);
	    store.setDefault(PreferenceConstantsInternal.P_JES_SELECTED_DD_COLUMNS, defaultSelectedDdColumnsStr);
        
        // Add the EXCP count and CPU columns to the available job columns if neither list has any of them yet
        String availableColumns = store.getString(PreferenceConstantsInternal.P_JES_AVAILABLE_JOB_COLUMNS);
        // getString returns the stored value when one exists and otherwise the default just
        // registered, which is why these column defaults must be set before this check.
        String selectedColumns = store.getString(PreferenceConstantsInternal.P_JES_SELECTED_JOB_COLUMNS);
        // Example: the stored available list holds End Time and Status, and the stored selected
        // list holds Job Name and Owner. One is non-empty and neither has an EXCP or CPU name, so
        // all three are appended. If either list already has System CPU Time, or both are empty,
        // nothing is written.
        if ((availableColumns.length() > 0 || selectedColumns.length() > 0) && (! columnsInList(availableColumns)) && (! columnsInList(selectedColumns))) {
        	// Only the available list is extended; the selected list is left as the user saved it.
        	List<String> columns = HostServicesCommonUtilities.createStringList(availableColumns);
        	columns.add("EXCP Count");
        	columns.add("System CPU Percent");
        	columns.add("System CPU Time");
			String newColumns = HostServicesCommonUtilities.createCDString(columns);
			// setValue stores a user value, so the next start finds the names already present and
			// skips this block.
			store.setValue(PreferenceConstantsInternal.P_JES_AVAILABLE_JOB_COLUMNS, newColumns);
        }
      }
    }

	/**
	 * Returns true at the first of the three names found in the packed list; an empty string
	 * yields false without being parsed.
	 */
	private static boolean columnsInList(String columns) {
		boolean found = false;
		if (columns.length() > 0) {
			String[] columnsAsArray = HostServicesCommonUtilities.createStringArray(columns);
			for (String column : columnsAsArray) {
				if ("EXCP Count".equals(column) || 
						"System CPU Percent".equals(column) || 
						"System CPU Time".equals(column)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}    

	/**
     * Restore the JES preference store preferences to their default values.
     * @param store - the preference store to restore
     * @see AbstractPreferenceInitializer#initializeDefaultPreferences()
     * @see IPreferenceStore#setToDefault
     */
    public static void restoreDefaultJESPreferences(IPreferenceStore store) {
        // Resetting drops any saved job lists, including ones extended by the upgrade in
        // initializeDefaultJESPreferences; the default lists already contain those columns.
        if (store != null) {
           store.setToDefault(PreferenceConstantsInternal.P_JES_LIMIT_ENABLED);
           store.setToDefault(PreferenceConstantsInternal.P_SHOW_JES_JOB_LIMIT_PROMPT);
           store.setToDefault(PreferenceConstantsInternal.P_JES_LIMIT_VALUE);

           // Job columns
           store.setToDefault(PreferenceConstantsInternal.P_JES_AVAILABLE_JOB_COLUMNS);
           store.setToDefault(PreferenceConstantsInternal.P_JES_SELECTED_JOB_COLUMNS);

           // Datadef columns
           store.setToDefault(PreferenceConstantsInternal.P_JES_AVAILABLE_DD_COLUMNS);
           store.setToDefault(PreferenceConstantsInternal.P_JES_SELECTED_DD_COLUMNS);
        }
    }


	/**
     * Initialize the default Notification preferences
     * @param store - the preference store to init the preferences on
     */
    private static void initializeNotificationPreferences(IPreferenceStore store) {
      if (store != null) {

	 	store.setDefault(PreferenceConstantsInternal.P_NOTIFY_ON_JOB_COMPLETION, true);

		// Port, timing and step defaults go through the int overload, so readers must use getInt
		// for these keys.
		store.setDefault(PreferenceConstantsInternal.P_EVENTS_CALLPORT, PreferenceConstantsInternal.DEFAULT_NOTIFICATION_PORT);

		store.setDefault(PreferenceConstantsInternal.P_JOB_COMPLETION_IN_POPUP, true);
		store.setDefault(PreferenceConstantsInternal.P_JOB_COMPLETION_IN_HISTORY, true);

		store.setDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_DISPLAY_TIME,PreferenceConstantsInternal.DEFAULT_DISPLAY_TIME_SECS);
		store.setDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADE_TIME,PreferenceConstantsInternal.DEFAULT_FADE_TIMER_MILLISECONDS);
		store.setDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADEIN_STEPS,PreferenceConstantsInternal.DEFAULT_FADEIN_STEPS);
		store.setDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADEOUT_STEPS,PreferenceConstantsInternal.DEFAULT_FADEOUT_STEPS);

		// The theme picks which SWT system color and which fallback string each popup color key
		// receives.
		if (WorkbenchUiUtils.isDarkTheme() == true){
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TITLE_COLOR, SWT.COLOR_WHITE, RGB_WHITE);
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TEXT_COLOR, SWT.COLOR_WHITE, RGB_WHITE);
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TOP_COLOR, SWT.COLOR_BLACK, RGB_BLACK);
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BOTTOM_COLOR, SWT.COLOR_BLACK, RGB_BLACK);
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BORDER_COLOR, SWT.COLOR_WHITE, RGB_WHITE);
		} else {
			// Each call passes an SWT color constant plus a literal fallback string that is used
			// only if that color cannot be obtained.
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TITLE_COLOR, SWT.COLOR_WIDGET_DARK_SHADOW, "113, 111, 100");
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TEXT_COLOR, SWT.COLOR_WIDGET_DARK_SHADOW, "113, 111, 100");
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TOP_COLOR, SWT.COLOR_LIST_BACKGROUND, RGB_WHITE);
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BOTTOM_COLOR, SWT.COLOR_LIST_BACKGROUND, RGB_WHITE);
			setPreferenceToSystemColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BORDER_COLOR, SWT.COLOR_TITLE_BACKGROUND, "0, 84, 227");
		}


		// The event history size is an int default, and both column lists are packed the same way
		// as the JES columns.
		store.setDefault(PreferenceConstantsInternal.P_EVENTHISTORY_NUM_EVENTS_TO_SAVE,PreferenceConstantsInternal.DEFAULT_NUM_EVENTS_TO_SAVE);

        String[] availableColumnNameArray = new String[] {"Source", "Topic"};
        store.setDefault(PreferenceConstantsInternal.P_EVENTHISTORY_AVAILABLE_COLUMNS, HostServicesCommonUtilities.createCDString(availableColumnNameArray));

        String[] columnNamestoShowArray = new String[] {"Date", "Host", "Description"};
        store.setDefault(PreferenceConstantsInternal.P_EVENTHISTORY_SHOWN_COLUMNS, HostServicesCommonUtilities.createCDString(columnNamestoShowArray));		

      }
    }


	/**
     * Restore the Notification preference store preferences to their default values.
     * @param store - the preference store to restore
     * @see AbstractPreferenceInitializer#initializeDefaultPreferences()
     * @see IPreferenceStore#setToDefault
     */
	public static void restoreDefaultNotificationPreferences(IPreferenceStore store){

        if (store != null) {

 			store.setToDefault(PreferenceConstantsInternal.P_NOTIFY_ON_JOB_COMPLETION);
 			store.setToDefault(PreferenceConstantsInternal.P_JOB_COMPLETION_IN_POPUP);
 			store.setToDefault(PreferenceConstantsInternal.P_JOB_COMPLETION_IN_HISTORY);

			store.setToDefault(PreferenceConstantsInternal.P_EVENTS_CALLPORT);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_DISPLAY_TIME);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADE_TIME);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADEIN_STEPS);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADEOUT_STEPS);

			// Colors reset to whatever default setPreferenceToSystemColor registered, which
			// depends on the theme at initialization.
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TITLE_COLOR);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TEXT_COLOR);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TOP_COLOR);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BOTTOM_COLOR);
			store.setToDefault(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BORDER_COLOR);
		 
			store.setToDefault(PreferenceConstantsInternal.P_EVENTHISTORY_NUM_EVENTS_TO_SAVE);
			store.setToDefault(PreferenceConstantsInternal.P_EVENTHISTORY_AVAILABLE_COLUMNS);
			store.setToDefault(PreferenceConstantsInternal.P_EVENTHISTORY_SHOWN_COLUMNS);
			
       }
	}

	/**
	 * Sets the preference default to the given system color, asynchronously on the display thread,
	 * falling back to the given RGB string when no display is available or the color cannot be read.
	 */
	private static void setPreferenceToSystemColor(final IPreferenceStore store, final String preferenceName, final int code, final String strDefaultColor) {
		
		// This prefers the display bound to the calling thread and otherwise uses
		// Display.getDefault.
		final Display display = (Display.getCurrent() != null) ? Display.getCurrent() : Display.getDefault();
		
		// When the store is null, neither branch writes anything, because both check it again.
		if ((display != null) && (store != null))
		{
			Display activeDisplay = display;
			// asyncExec queues the color lookup on the display thread. The default therefore
			// appears only once that thread runs the task, not when this method returns.
			activeDisplay.asyncExec(()->{	    
	    		try 
	    		{
			        RGB rgbColor = activeDisplay.getSystemColor(code).getRGB();
               		// RGB.toString gives "RGB {r, g, b}", and stripping the prefix and closing
               		// brace leaves "r, g, b". For example, "RGB {255, 255, 255}" becomes "255,
               		// 255, 255", the same form as the fallback strings.
               		String strRGBColor = rgbColor.toString();
               		strRGBColor = strRGBColor.replace("RGB {", "");
               		strRGBColor = strRGBColor.replace("}", "");
           			store.setDefault(preferenceName, strRGBColor);
			    } 
	    		catch (Exception e) 
	    		{
					// A null or empty fallback string leaves the key with no default registered by
					// this method.
					if ((store != null) && (strDefaultColor != null) && (strDefaultColor.length() != 0)) 
					{
						store.setDefault(preferenceName, strDefaultColor);
					}
	    		}
			});			
		}
		else
		{
			if ((store != null) && (strDefaultColor != null) && (strDefaultColor.length() != 0)) 
			{
				store.setDefault(preferenceName, strDefaultColor);
			}
		}
	}

	/**
     * Initialize the default Console preferences
     * @param store - the preference store to init the preferences on
     */
    private static void initializeDefaultElnetecConsolePreferences(IPreferenceStore store) {
      if (store != null) {
        store.setDefault(PreferenceConstantsInternal.P_CONSOLE_SHOW_ON_STANDARD_OUT, PreferenceConstantsInternal.DEFAULT_CONSOLE_SHOW_ON_STANDARD_OUT);
        store.setDefault(PreferenceConstantsInternal.P_CONSOLE_SHOW_ON_ERROR_OUT, PreferenceConstantsInternal.DEFAULT_CONSOLE_SHOW_ON_ERROR_OUT);
      }
    }

	/**
     * Restore the Console preference store preferences to their default values.
     * @see AbstractPreferenceInitializer#initializeDefaultPreferences()
     * @see IPreferenceStore#setToDefault
     */
    public static void restoreDefaultElnetecConsolePreferences() {
        // Unlike the other restore methods, this one and the compile restore fetch the plug-in
        // store themselves instead of taking it as a parameter.
        IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
        if (store != null) {
			store.setToDefault(PreferenceConstantsInternal.P_CONSOLE_SHOW_ON_STANDARD_OUT);
			store.setToDefault(PreferenceConstantsInternal.P_CONSOLE_SHOW_ON_ERROR_OUT);
        }
    }

	/**
     * Initialize the default Compile preferences
     * @param store - the preference store to init the preferences on
     */
    private static void initializeDefaultElnetecCompilePreferences(IPreferenceStore store) {
      if (store != null) {
        store.setDefault(PreferenceConstantsInternal.P_COMPILE_ACTIVATE_PROBLEMS_VIEW, PreferenceConstantsInternal.DEFAULT_COMPILE_ACTIVATE_PROBLEMS_VIEW);
        store.setDefault(PreferenceConstantsInternal.P_COMPILE_AUTO_COLLECT, PreferenceConstantsInternal.DEFAULT_COMPILE_AUTO_COLLECT);
        // The severity threshold default is the one-letter string "E".
        store.setDefault(PreferenceConstantsInternal.P_COMPILE_SEVERITY_THRESHOLD, PreferenceConstantsInternal.DEFAULT_COMPILE_MIN_RETURN_CODE);
        // The link defaults use the VALUE_COMPILE_LINK strings: "source" for automatic collection
        // and "listing" for manual.
        store.setDefault(PreferenceConstantsInternal.P_COMPILE_AUTO_COLLECT_LINK, PreferenceConstantsInternal.DEFAULT_COMPILE_AUTO_COLLECT_LINK);
        store.setDefault(PreferenceConstantsInternal.P_COMPILE_MANUAL_COLLECT_LINK, PreferenceConstantsInternal.DEFAULT_COMPILE_MANUAL_COLLECT_LINK);
        store.setDefault(PreferenceConstantsInternal.P_SHOW_COMPILE_REQUIREMENTS_DIALOG, PreferenceConstantsInternal.DEFAULT_SHOW_COMPILE_REQUIREMENTS_DIALOG);
        store.setDefault(PreferenceConstantsInternal.P_SHOW_COMPILE_SOURCE_NOT_FOUND_DIALOG, PreferenceConstantsInternal.DEFAULT_SHOW_COMPILE_SOURCE_NOT_FOUND_DIALOG);
      }
    }

	/**
     * Restore the compile preference store preferences to their default values.
     * @see AbstractPreferenceInitializer#initializeDefaultPreferences()
     * @see IPreferenceStore#setToDefault
     */
    public static void restoreDefaultElnetecCompilePreferences() {
        IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
        if (store != null) 
		{
			store.setToDefault(PreferenceConstantsInternal.P_COMPILE_ACTIVATE_PROBLEMS_VIEW);
			store.setToDefault(PreferenceConstantsInternal.P_COMPILE_AUTO_COLLECT);
			store.setToDefault(PreferenceConstantsInternal.P_COMPILE_SEVERITY_THRESHOLD);
			store.setToDefault(PreferenceConstantsInternal.P_COMPILE_AUTO_COLLECT_LINK);
			store.setToDefault(PreferenceConstantsInternal.P_COMPILE_MANUAL_COLLECT_LINK);
			store.setToDefault(PreferenceConstantsInternal.P_SHOW_COMPILE_REQUIREMENTS_DIALOG);
			store.setToDefault(PreferenceConstantsInternal.P_SHOW_COMPILE_SOURCE_NOT_FOUND_DIALOG);
        }
    }

	private static boolean getDefaultLinkWithContentsViewValue() {
		boolean value = true;
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		try {
			QualifiedName propertyKey = new QualifiedName("com.elnetec.frameworks.hostservices.hostexplorer", "linkWithContentsView");
			// getPersistentProperty returns null when the property was never set, which leaves the
			// default at true.
			String propValue = workspaceRoot.getPersistentProperty(propertyKey);
			// parseBoolean is true only for "true" in any letter case, so a stored value such as
			// "yes" yields false.
			if (propValue != null) value = Boolean.parseBoolean(workspaceRoot.getPersistentProperty(propertyKey));
		} catch (CoreException e) {
			// do nothing - leave it true
		}
		// A CoreException from reading the property also ends here with true.
		return value;
	}
  
}
