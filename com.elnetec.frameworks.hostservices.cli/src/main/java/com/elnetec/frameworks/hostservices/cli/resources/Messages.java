/*
 * Holds the localized text of the command-line tool: option descriptions, input prompts, and log
 * and error messages for the general host-download, code coverage and z/OS utility commands. Each
 * public static String field is filled once from a properties bundle when the class is first used,
 * so callers just read a field. Some texts contain numbered placeholders that callers fill through
 * ElnetecNLS.bind, as FileUtils does. Other texts go unchanged into a logger call or an exception,
 * as in HCIConnectionUtils.
 */
package com.elnetec.frameworks.hostservices.cli.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * Inherits from ElnetecNLS, so bind calls written against that class can format the text held
 * here. Instances carry no state, because every field is static.
 */
public class Messages extends ElnetecNLS
{
	/**
	 * Base name of the properties resource, in dot form. NLS turns it into the path of a
	 * messages.properties file in the resources package and looks for locale variants of that file
	 * next to it. If this value or the file location changes, no field gets its text.
	 */
	private static final String BUNDLE_NAME = "com.elnetec.frameworks.hostservices.cli.resources.messages"; //$NON-NLS-1$

	// Messages about command line arguments
	//
	public static String certificate_desc;
	/**
	 * Each field name must match a key in the bundle exactly, including case. Fields stay public,
	 * static and non-final because NLS assigns them by reflection. Renaming a field without
	 * renaming its key leaves that field with placeholder text instead of the real message.
	 */
	public static String certificate_alias_desc;
	public static String code_desc;
	public static String data_desc;
	public static String ddioOverrides_desc;
	public static String ext_desc;
	public static String filter_desc;
	public static String help_desc;
	public static String host_desc;
	public static String ispw_server_config_desc;
	public static String ispw_server_stream_desc;
	public static String ispw_server_app_desc;
	public static String ispw_server_level_desc;
	public static String ispw_server_download_includes;
	public static String ispw_server_download_with_compile_only;
	public static String ispw_level_option_desc;
	public static String ispw_container_name_desc;
	public static String ispw_container_type_desc;
	public static String ispw_component_type_desc;
	public static String ispw_filter_files_desc;
	public static String ispw_filter_folders_desc;
	public static String ispw_folder_name_desc;
	public static String ispw_server_keep_in_sync;
	public static String keystore_desc;
	public static String keystore_password_desc;
	public static String migrated_type_desc;
	public static String password_desc;
	/**
	 * The prompt texts sit among the option descriptions. They are shown when asking for input
	 * rather than when describing an option.
	 */
	public static String password_prompt;
	public static String certificate_prompt;
	public static String port_desc;
	public static String protocol_desc;
	public static String repos_desc;
	public static String scm_desc;
	public static String seq_type_desc;
	public static String sources_desc;
	public static String system_desc;
	public static String target_folder_desc;
	public static String test_desc;
	public static String timeout_desc;
	public static String username_desc;
	public static String vsam_type_desc;

	// Caveclipse log messages
	//

	public static String msg_absolute_path;
	/**
	 * The msg_ texts are used as log and exception messages. A text that takes arguments must keep
	 * its placeholders in step with its callers. For example, FileUtils binds
	 * msg_create_dir_failed and msg_deleted_file to one argument each, an absolute path.
	 */
	public static String msg_add_member_coverage;
	public static String msg_all_args_found;
	public static String msg_all_args_missing;
	public static String msg_application_failed;
	public static String msg_cc_diagnostics;
	public static String msg_certificate_null;
	public static String msg_certificate_alias_null;
	public static String msg_codepage_null;
	public static String msg_create_dir_failed;
	public static String msg_create_dir_success;
	public static String msg_create_target_dir_failed;
	public static String msg_credentials_type_invalid;
	public static String msg_deleted_file;
	public static String msg_download_count;
	public static String msg_download_failed;
	public static String msg_downloading_ispw_file;
	public static String msg_downloading_endevor_member;
	public static String msg_downloading_pds_member;
	public static String msg_elapsed_time;
	public static String msg_endevor_api_rc_reason;
	public static String msg_endevor_filter_invalid;
	public static String msg_endevor_list_elem_failed;
	public static String msg_ext_null;
	public static String msg_file_already_downloaded;
	public static String msg_file_already_downloaded_from_higher_stage;
	public static String msg_file_bad_type;
	public static String msg_filtered_components_not_found;
	public static String msg_filtered_folders_empty;
	public static String msg_filtered_folders_not_found;
	public static String msg_filter_null;
	public static String msg_hci_add_connection_failed;
	/**
	 * HCIConnectionUtils.disconnect logs msg_hci_remove_config_failed together with the caught
	 * EccException, with no bind step. Any placeholder in this text would therefore appear
	 * literally.
	 */
	public static String msg_hci_remove_config_failed;
	public static String msg_hci_disconnect_failed;
	public static String msg_hci_system_not_found;
	public static String msg_hci_system_not_found_host_port;
	public static String msg_host_null;
	public static String msg_host_services_cli_started;
	public static String msg_host_services_cli_status;
	public static String msg_host_services_cli_stopped;
	public static String msg_ispw_container_name_null;
	public static String msg_ispw_container_type_null;
	public static String msg_ispw_container_name_invalid;
	public static String msg_ispw_deleting;
	public static String msg_ispw_marked_for_deletion;
	public static String msg_ispw_error_component_not_found;
	public static String msg_ispw_error_component_transport;
	public static String msg_ispw_error_component_type;
	public static String msg_ispw_error_download_file;
	public static String msg_ispw_filter_name_null;
	public static String msg_ispw_filter_type_null;
	public static String msg_ispw_level_option_null;
	public static String msg_ispw_no_component_for_closed_set;
	public static String msg_ispw_no_changes;
	public static String msg_ispw_server_app_null;
	public static String msg_ispw_server_config_null;
	public static String msg_ispw_server_level_null;
	public static String msg_ispw_server_stream_null;
	public static String msg_ispw_unable_component_type;
	public static String msg_job_timeout;
	public static String msg_keystore_null;
	/**
	 * HCIConnectionUtils.connect throws msg_login_failed as the Exception message, with no
	 * arguments bound, when connect on the system returns anything other than 0.
	 */
	public static String msg_login_failed;
	public static String msg_certificate_alias_not_found;
	public static String msg_missing_credentials;
	public static String msg_no_source_dir_error;
	public static String msg_no_source_file_found;
	public static String msg_no_source_line_origin;
	public static String msg_parse_args_error;
	public static String msg_password_null;
	public static String msg_pds_empty;
	public static String msg_pds_filter_failed;
	public static String msg_pds_filter_invalid;
	public static String msg_port_null;
	public static String msg_program_analysis_license_required;
	public static String msg_rc_reason_code;
	public static String msg_recall_failed;
	public static String msg_recalling_dataset;
	public static String msg_scm_null;
	public static String msg_sources_error;
	public static String msg_sources_null;
	public static String msg_source_found;
	public static String msg_source_files_found;
	public static String msg_source_no_match;
	public static String msg_source_parm_not_directory;
	public static String msg_source_text_not_found;
	public static String msg_summary_pgms_processed;
	public static String msg_summary_members_created_xml;
	public static String msg_summary_pgms_no_ddio;
	public static String msg_summary_members_no_matching_source;
	public static String msg_summary_members_no_source_line_origin;
	public static String msg_target_folder_null;
	public static String msg_topaz_license_required;
	public static String msg_total_downloaded_files;
	public static String msg_total_downloaded_lines;
	public static String msg_total_downloaded_members;
	public static String msg_total_processing_time;
	public static String msg_unknown_scm;
	public static String msg_username_null;
	public static String msg_endevor_invalid_connection_limit;
	public static String msg_endevor_connection_reset;
	
	// Code Coverage Services messages
	//
	public static String msg_code_coverage_cli_started;
	/**
	 * Code coverage texts include per-file line count mismatches, repository access and the saving
	 * of coverage and source output.
	 */
	public static String msg_code_coverage_cli_status;
	public static String msg_code_coverage_cli_stopped;
	public static String msg_code_coverage_services_error;
	public static String msg_downloaded_source_dirs;
	public static String msg_error_saving_code_coverage;
	public static String msg_error_saving_source_file;
	public static String msg_file_extra_lines;
	public static String msg_file_io_exception;
	public static String msg_file_line_mismatch;
	public static String msg_file_missing_lines;
	public static String msg_found_program_source;
	public static String msg_no_programs_found_in_repository;
	public static String msg_procedure_division_not_found;
	public static String msg_processing_program;
	public static String msg_repository_null;
	public static String msg_repository_opened;
	public static String msg_saved_code_coverage;
	public static String msg_system_null;
	public static String msg_test_null;
	
	// zOS Utilities messages
	//
	public static String msg_zos_utilities_cli_started;
	public static String msg_zos_utilities_cli_status;
	public static String msg_zos_utilities_cli_stopped;
	/**
	 * These three describe the options whose names are held in Constants as ZOS_UTILITIES_MAXCC,
	 * ZOS_UTILITIES_JCL_DSN and ZOS_UTILITIES_JCL_STRING.
	 */
	public static String zos_utilities_maxcc_desc;
	public static String zos_utilities_jcl_dsn_desc;
	public static String zos_utilities_jcl_desc;
	
	// zOS utilities messages
	//
	public static String msg_zos_jcl_null;
	/**
	 * Validation texts for the z/OS utility input: missing JCL, a max condition code that is out
	 * of range or not numeric, and a bad dataset name.
	 */
	public static String msg_zos_maxcc_invalid;
	public static String msg_zos_maxcc_not_numeric;
	public static String msg_zos_invalid_dsn;

	
	/**
	 * Runs once, when the class is initialized. Because the first read of any field triggers that
	 * initialization, callers never see the fields before loading has been attempted.
	 */
	static
	{
		// Matches the bundle's keys to the fields declared above and assigns the text for the
		// current locale. A field with no matching key receives a placeholder text naming the
		// missing key rather than staying null.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class cannot be instantiated; the text is reached only through its static
	 * fields.
	 */
	private Messages()
	{
	}
}
