/*
 * Holds the titles, labels and messages shown by the import and export dialogs as public static
 * strings. Eclipse NLS fills them from the usermessages bundle in the same package when the class
 * first loads.
 */
package com.elnetec.frameworks.importexport.internal.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

public class ElnetecImportExportMessages extends ElnetecNLS
{
	/**
	 * Base name of the properties file; it must stay in step with the file's location and name in
	 * the package.
	 */
	private static final String BUNDLE_NAME2 = "com.elnetec.frameworks.importexport.internal.resources.usermessages";

	/**
	 * NLS binds values by field name, so each field name, including its exact spelling, must match
	 * a key in the bundle. Renaming a field without renaming its key breaks the lookup for that
	 * field.
	 */
	public static String title_exported_direcotry_name;
	
	public static String msg_select_directory_to_export;
	public static String title_export_elnetec_config_settings;
	public static String msg_export_elnetec_config_settings_to_local_file_system;
	public static String lbl_export_all;
	public static String lbl_choose_specific_export_settings;
	public static String lbl_to_directory;
	public static String lbl_overwrite_files_without_warning;
	
	public static String title_directory_to_import_from;
	public static String msg_select_directory_to_import;
	public static String title_import_elnetec_config_settings;
	public static String msg_import_elnetec_config_settings_from_local_file_system;
	public static String lbl_from_directory;
	public static String lbl_import_all;
	public static String lbl_choose_specific_import_settings;
	public static String lbl_config_settings;
	public static String lbl_description;
	public static String lbl_select_all;
	public static String lbl_deselect_all;
	public static String lbl_browse;
	
	public static String msg_overwrite_file;
	public static String msg_import_finished;
	public static String msg_export_finished;
	public static String msg_import_no_data_imported;
	public static String msg_import_success_list;
	public static String msg_import_fail_list;
	public static String msg_cannot_overwrite_file;
	public static String msg_export_error;
	public static String msg_export_problems;
	public static String msg_export_write_access_denied;
	
	public static String title_elnetec_config_settings;
	public static String title_import_export;
	public static String title_import_export_error;
	public static String title_import_export_warning;
	public static String title_import_configuration_error;
	public static String title_export_configuration_error;
	public static String title_import_export_configuration_error;
	public static String title_export_process;


	/**
	 * Kept in the static initializer so every field is assigned before any caller can read one.
	 */
	static
	{
		// load message values from bundle file
		NLS.initializeMessages(BUNDLE_NAME2, ElnetecImportExportMessages.class);
	}
	
	/**
	 * Private because the class is used only through its static fields.
	 */
	private ElnetecImportExportMessages()
	{
	}
}
