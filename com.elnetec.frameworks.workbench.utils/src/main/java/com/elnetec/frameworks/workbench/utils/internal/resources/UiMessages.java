/*
 * Supplies the localized texts for the container selection control and the location selection
 * dialog as public static String fields. The static initializer hands BUNDLE_NAME and this class
 * to NLS, which fills each field from the properties entry whose key matches the field name, so
 * the fields hold their texts once the class is loaded.
 */
package com.elnetec.frameworks.workbench.utils.internal.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * UI Resource Bundle
 * 
 *
 */
public class UiMessages extends ElnetecNLS
{
	// Constants
	
		// The name of UiMessages properties file
		private static final String BUNDLE_NAME = "com.elnetec.frameworks.workbench.utils.internal.resources.UiMessages"; //$NON-NLS-1$
		
	// Static Fields
		
		public static String container_selection_control_browse_button_label;

		public static String container_selection_control_label;	
		
		public static String container_selection_control_label_no_specification;
		
		public static String container_selection_control_location_label;
		
		public static String container_selection_control_new_folder_button_label;
		
		/**
		 * Field names are the property keys, so renaming a field means renaming its key in the
		 * properties file too.
		 */
		public static String container_selection_control_new_folder_dialog_error_already_exists;
		
		public static String container_selection_control_new_folder_dialog_message;
		
		public static String container_selection_control_new_folder_dialog_title;
		
		public static String location_selection_dialog_shell_title;

		public static String location_selection_dialog_title;
	
		public static String location_selection_dialog_message;
	
	// Initialization
	
	static
	{
		// Runs once at class load, before any field can be read.
		NLS.initializeMessages(BUNDLE_NAME, UiMessages.class);
	
	} // end static
	
	
	// Constructors
	
	/**
	 * Constructor marked private to prevent instantiation.
	 */ 
	private UiMessages() 
	{
	
	} // end constructor
	
} // end UiMessages
