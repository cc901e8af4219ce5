/*
 * Holds the string keys under which the host explorer persists its settings in the preference
 * store, along with the default values and preference page IDs that go with them. The initializer
 * in this package passes these keys and defaults to setDefault and setToDefault. The JES migrator
 * compares the stored version against the number kept here. The key strings themselves are what
 * gets saved, so renaming one leaves existing user values behind under the old name.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

/**
 * Preference names and default settings.
 */
public class PreferenceConstantsInternal {

    public static final String HOST_GROUPID_KEY     = "hostGroupID";
	public static final String HOST_NOTIFY      	= "hostNotify";      //$NON-NLS-1

    /**
     * The provider URI defaults to an empty string in the initializer, while the host filter
     * default comes from the filter preference page.
     */
    public static final String P_HOST_SERVICE_PROVIDER_URI  = "com.elnetec.hostprefs.uri";      //$NON-NLS-1$
    public static final String P_HOST_FILTER                = "com.elnetec.hostprefs.hostfilter";      //$NON-NLS-1$
    public static final String P_HOST_FILTER_WEB            = "com.elnetec.hostprefs.hostfilter.web";      //$NON-NLS-1$
    /**
     * The timeout is stored through the String overload, with DEFAULT_HOST_CONNECTION_TIMEOUT
     * below as its default, so it is not read as a stored int.
     */
    public static final String P_CONNECTION_TIMEOUT         = "connectionTimeout";      //$NON-NLS-1$

    /**
     * Each available/selected column key holds a whole list of column names packed into one string
     * by HostServicesCommonUtilities.
     */
    public static final String P_JES_AVAILABLE_JOB_COLUMNS  = "availableJesJobColumns";     //$NON-NLS-1$
	public static final String P_JES_SELECTED_JOB_COLUMNS   = "shownJesJobColumns";          //$NON-NLS-1$
	/**
	 * The limit flag is registered as a default by the initializer and also written as a real
	 * value by the migrator when the stored version is below 1; the limit value itself is a string
	 * defaulting to "500".
	 */
	public static final String P_JES_LIMIT_ENABLED          = "jesThresholdEnabled";          //$NON-NLS-1$
	public static final String P_JES_LIMIT_VALUE            = "jesThresholdValue";          //$NON-NLS-1$
	public static final String P_SHOW_JES_JOB_LIMIT_PROMPT  = "showJesJobLimitPrompt";          //$NON-NLS-1$
	
	public static final String P_JES_AVAILABLE_DD_COLUMNS   = "availableJesDDColumns";
	public static final String P_JES_SELECTED_DD_COLUMNS    = "shownJesDDColumns";
	public static final String P_JES_VERSION                = "jesPrefsVersion";
	/**
	 * The migrator writes this number back after its version-1 check, so raising it only has an
	 * effect together with a matching new upgrade step there.
	 */
	public final static int JES_PREFS_VERSION				= 1;
	
	public static final String P_HCI_CONNECTIONS_LIST = "hciConnectionsList"; //$NON-NLS-1$
	public static final String P_HCI_CONNECTION_EDITOR_SORT_COLUMN = "hciConnectioneditorSortColumn"; //$NON-NLS-1$
	public static final String P_MRU_SOURCE_LISTING_FILES = "mruSourceListingFiles"; //$NON-NLS-1$
	
	/* This is the preference ID for the Connections sub-page */
    public static final String WORKBENCH_SERVER_HOSTCONNECTIONS_PAGE_ID = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.ServerConnectionsPage"; //$NON-NLS-1$
        
	/* This is the preference ID for the JDBC Drivers preference page in the database component */
	public static final String JDBC_DRIVER_PREFERENCE_PAGE_ID = "com.elnetec.frameworks.hostservices.database.client.ui.jdbcDrivers";

	/* -------------------------------------------------------------------------*/
	/* Preferences (preference keys) and Default Settings                       */
	/* -------------------------------------------------------------------------*/

	public static final String DEFAULT_HOST_CONNECTION_TIMEOUT = "30"; //$NON-NLS-1$
	
	// Pages in the main preference list
	public static final String FILEAID_SERVICES_PAGE_ID = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage"; //$NON-NLS-1$


	// Warning
	public static final String P_SHOW_WARNING_WHEN_EDITING_WITH_NON_ELNETEC_EDITOR = "showWarningWhenEditingWithNonElnetecEditor"; //$NON-NLS-1$
	/**
	 * Both warning flags default to true and are reset together by
	 * restoreDefaultHostExplorerPreferences.
	 */
	public static final String P_SHOW_WARNING_WHEN_BROWSING_BINARY_DATA = "showWarningWhenBrowsingBinaryData"; //$NON-NLS-1$

	// NOTIFICATION (JES Job Monitor)

	public static final String P_EVENTS_CALLPORT                   = "eventsCallPort"; //$NON-NLS-1$

	/**
	 * The display time, fade timer and step counts are stored as ints, with the DEFAULT_ values
	 * below as their defaults.
	 */
	public static final String P_EVENT_POPUP_DIALOG_DISPLAY_TIME  = "eventPopupDialogDisplayTime"; //$NON-NLS-1$
	public static final String P_EVENT_POPUP_DIALOG_FADE_TIME     = "eventPopupDialogFadeTime"; //$NON-NLS-1$
	public static final String P_EVENT_POPUP_DIALOG_FADEIN_STEPS  = "eventPopupDialogFadeInSteps"; //$NON-NLS-1$
	public static final String P_EVENT_POPUP_DIALOG_FADEOUT_STEPS = "eventPopupDialogFadeOutSteps"; //$NON-NLS-1$
	
	/**
	 * The five color keys hold "r, g, b" strings, and the initializer sets their defaults from a
	 * system color or a fallback string chosen by theme.
	 */
	public static final String P_EVENT_POPUP_DIALOG_TITLE_COLOR   = "eventPopupDialogTitleColor"; //$NON-NLS-1$
	public static final String P_EVENT_POPUP_DIALOG_TEXT_COLOR    = "eventPopupDialogTextColor"; //$NON-NLS-1$
	public static final String P_EVENT_POPUP_DIALOG_TOP_COLOR     = "eventPopupDialogTopColor"; //$NON-NLS-1$
	public static final String P_EVENT_POPUP_DIALOG_BOTTOM_COLOR  = "eventPopupDialogBottomColor"; //$NON-NLS-1$
	public static final String P_EVENT_POPUP_DIALOG_BORDER_COLOR  = "eventPopupDialogBorderColor"; //$NON-NLS-1$

	/**
	 * All three job completion flags default to true in the initializer.
	 */
	public static final String P_JOB_COMPLETION_IN_POPUP = "jobCompletionInPopup"; //$NON-NLS-1$
	public static final String P_JOB_COMPLETION_IN_HISTORY = "jobCompletionInHistory"; //$NON-NLS-1$
	public static final String P_NOTIFY_ON_JOB_COMPLETION = "notifyOnJobCompletion"; //$NON-NLS-1$

	public static final String P_EVENTHISTORY_NUM_EVENTS_TO_SAVE = "eventHistoryNumToSave"; //$NON-NLS-1$

	/**
	 * The event history column lists are packed into one string each, the same way as the JES
	 * column keys.
	 */
	public static final String P_EVENTHISTORY_AVAILABLE_COLUMNS = "eventHistoryAvailableColumns"; //$NON-NLS-1$
	public static final String P_EVENTHISTORY_SHOWN_COLUMNS = "eventHistoryShownColumns"; //$NON-NLS-1$

	public static final int	DEFAULT_NUM_EVENTS_TO_SAVE = 100;	
		
	/**
	 * The events call port key defaults to this int through the int overload of setDefault.
	 */
	public static final int    DEFAULT_NOTIFICATION_PORT = 4082;
	public static final int	DEFAULT_DISPLAY_TIME_SECS = 8;
	public static final int	DEFAULT_FADE_TIMER_MILLISECONDS = 80;
	
	public static final int	DEFAULT_FADEIN_STEPS = 8;
	public static final int	DEFAULT_FADEOUT_STEPS = 20;

	// Console
	public static final String P_CONSOLE_SHOW_ON_STANDARD_OUT = "consoleOpenOnStandardOut"; //$NON-NLS-1$
	public static final String P_CONSOLE_SHOW_ON_ERROR_OUT = "consoleOpenOnErrorOut"; //$NON-NLS-1$

	/**
	 * Both console keys default to false in the initializer.
	 */
	public static final boolean DEFAULT_CONSOLE_SHOW_ON_STANDARD_OUT = false;
	public static final boolean DEFAULT_CONSOLE_SHOW_ON_ERROR_OUT = false;
	
	// Compile preferences
	public static final String P_COMPILE_ACTIVATE_PROBLEMS_VIEW = "compileActivateProblemsView"; //$NON-NLS-1$
	public static final boolean DEFAULT_COMPILE_ACTIVATE_PROBLEMS_VIEW = true;
	public static final String P_COMPILE_SEVERITY_THRESHOLD = "compileMinReturnCode"; //$NON-NLS-1$
	/**
	 * String.valueOf('E') is the one-character string "E", registered as the default for
	 * P_COMPILE_SEVERITY_THRESHOLD, whose stored key name is "compileMinReturnCode".
	 */
	public static final String DEFAULT_COMPILE_MIN_RETURN_CODE = String.valueOf('E');
	public static final String P_COMPILE_AUTO_COLLECT = "compileAutoCollect"; //$NON-NLS-1$
	public static final boolean DEFAULT_COMPILE_AUTO_COLLECT = true;
	/**
	 * These three strings are the values the two collect-link keys take: automatic collection
	 * defaults to "source" and manual collection to "listing".
	 */
	public static final String VALUE_COMPILE_LINK_TO_SOURCE = "source"; //$NON-NLS-1$
	public static final String VALUE_COMPILE_LINK_TO_LISTING = "listing"; //$NON-NLS-1$
	public static final String VALUE_COMPILE_LINK_PROMPT = "prompt"; //$NON-NLS-1$
	public static final String P_COMPILE_AUTO_COLLECT_LINK = "autoCollectLink"; //$NON-NLS-1$
	public static final String DEFAULT_COMPILE_AUTO_COLLECT_LINK = VALUE_COMPILE_LINK_TO_SOURCE;
	public static final String P_COMPILE_MANUAL_COLLECT_LINK = "manualCollectLink"; //$NON-NLS-1$
	public static final String DEFAULT_COMPILE_MANUAL_COLLECT_LINK = VALUE_COMPILE_LINK_TO_LISTING;
	/**
	 * Both dialog flags default to true.
	 */
	public static final String P_SHOW_COMPILE_REQUIREMENTS_DIALOG = "showCompileRequirementsDialog"; //$NON-NLS-1$
	public static final boolean DEFAULT_SHOW_COMPILE_REQUIREMENTS_DIALOG = true;
	public static final String P_SHOW_COMPILE_SOURCE_NOT_FOUND_DIALOG = "showCompileSourceNotFoundDialog"; //$NON-NLS-1$
	public static final boolean DEFAULT_SHOW_COMPILE_SOURCE_NOT_FOUND_DIALOG = true;


}
