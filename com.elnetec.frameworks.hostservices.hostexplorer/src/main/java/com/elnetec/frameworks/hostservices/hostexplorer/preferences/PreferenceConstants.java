package com.elnetec.frameworks.hostservices.hostexplorer.preferences;

/**
 * Constants used in the preference store.
 */
public class PreferenceConstants
{
   /**
    * This is the preference constant that corresponds to whether or not migrated
    * datasets will be retrieved or not.
    */
   public static final String P_DISPLAY_MIGRATED_DATASETS   = "displayMigratedDatasets";
   /**
    * The stored key is "displayHiddenFile", in the singular. Saved preferences are found by these
    * exact strings, so changing any key loses values already stored.
    */
   public static final String P_DISPLAY_HIDDEN_FILES        = "displayHiddenFile";
   /**
    * This is a preference constant which holds the value for opening a dataset from the tree.  whether the dataset should be
    * edit or be browsed by default or not.
    */
   public static final String P_DEFAULT_DATASET_OPEN_ACTION = "defaultDatasetOpenAction";
   /**
    * This is one of the possible constants used for the default dataset open action. It determines if a dataset that is double clicked on
    * should be opened for editing or for read only viewing.  In this case, the dataset will be opened up for viewing.
    */
   public static final String VALUE_DEFAULT_DATASET_OPEN_ACTION_BROWSE = "Browse";
   /**
    * This is one of the possible constants used for the default dataset open action. It determines if a dataset that is double clicked on
    * should be opened for editing or for read only viewing.  In this case, the dataset will be opened up for editing.
    */
   public static final String VALUE_DEFAULT_DATASET_OPEN_ACTION_EDIT   = "Edit";
   /**
    * Edit is the default open action. Stored values must equal one of the two
    * VALUE_DEFAULT_DATASET_OPEN_ACTION constants, so renaming their strings breaks settings
    * already saved.
    */
   public static final String DEFAULT_DATASET_OPEN_ACTION              = VALUE_DEFAULT_DATASET_OPEN_ACTION_EDIT;
   /**
    * This is the preference constant that corresponds to whether the HostExplorerView and the ContentsView are linked or not.
    */
   public static final String P_LINK_HOSTEXPLORER_VIEW_WITH_CONTENTS_VIEW = "linkHostExplorerViewWithContentsView";
   /**
    * This is a preference constant which holds the value for converting backslashes to yen symbols when editing a host dataset.
    */
   public static final String P_CONVERT_BACKSLASHES_TO_YEN_SYMBOLS = "convertBackslashesToYenSymbols";
   /**
    * This is a preference constant which holds the value for translating Hebrew letters when editing a host dataset.
    */
   public static final String P_TRANSLATE_HEBREW = "translateHebrew";
   /**
    * This is a preference constant which determines if the left-to-right mark is inserted in the contents of a dataset when
    * translating Hebrew letters.
    */
   public static final String P_INSERT_LEFT_TO_RIGHT_MARKS = "insertLeftToRightMarks";
}
