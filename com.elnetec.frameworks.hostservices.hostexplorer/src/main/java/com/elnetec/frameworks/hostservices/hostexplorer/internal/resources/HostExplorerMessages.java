/*
 * Supplies localized text as public static String fields that the Eclipse NLS loader fills in one
 * pass when the class is initialized. The static block at the end calls NLS.initializeMessages
 * with the usermessages bundle name and this class. The loader then assigns each bundle key's
 * value, by reflection, to the declared field with the same name. Callers never create an
 * instance; they read the fields directly, and the first such read triggers the load. Adding a
 * message means declaring a field here and adding a key with the identical name to the bundle.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The load in the static block names HostExplorerMessages.class, and the NLS loader walks the
 * fields declared on the class it is given. So only the fields written in this body receive bundle
 * values from that call, whatever the superclass declares. The class has to stay public and the
 * fields public so that the loader, and code in other packages, can reach them.
 */
public class HostExplorerMessages extends ElnetecNLS {
   /**
    * Dotted bundle name that the NLS loader turns into a resource path by replacing dots with
    * slashes and appending .properties, so the text lives in usermessages.properties in this
    * class's package. The loader only assigns public static non-final fields, and this one is
    * private, static and final, so it is never treated as a message. The trailing marker tells the
    * Eclipse string-externalization check not to flag this literal as text needing translation.
    */
   private static final String BUNDLE_NAME2 = "com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.usermessages"; //$NON-NLS-1$

   /**
    * Every field from here down to the static block follows one contract: its value is the bundle
    * entry whose key equals the field name exactly, case included. For example, this field is
    * filled from the key explorer_label_hostexplorer. If the bundle has no such key, the loader
    * stores a placeholder string naming the key and bundle rather than leaving null. An absent
    * entry therefore shows up as odd text wherever the field is displayed, not as a
    * NullPointerException.
    */
   public static String explorer_label_hostexplorer;
   public static String explorer_label_hostexplorer_error;
   public static String explorer_label_hostexplorer_warning;
   public static String explorer_label_hostexplorer_preferences;
   public static String explorer_label_hostexplorer_refresh;
   /**
    * The loader does no formatting: text is stored exactly as read from the bundle. If a value
    * contains {0}-style argument markers, they stay in the field until display code binds
    * arguments, for instance through NLS.bind, so reading the field raw shows the markers
    * literally.
    */
   public static String explorer_msg_hostexplorer_selection_specific;
   public static String explorer_msg_hostexplorer_selection_generic;
   public static String explorer_msg_hostexplorer_openerror;
   public static String explorer_msg_hostexplorer_openperspectiveerror;
   public static String explorer_label_hostexplorer_openzosfileextensionmappingeditor;
   /**
    * The cmd_label_ fields mix lowercase and camel-case suffixes, such as
    * cmd_label_addFilesToProject beside cmd_label_browse. Key matching is case-sensitive, so the
    * bundle key must use the same capitals. A key written cmd_label_addfilestoproject would not
    * match, and this field would keep the placeholder.
    */
   public static String cmd_label_addFilesToProject;
   public static String cmd_label_addFilter;
   public static String cmd_label_allocate;
   public static String cmd_label_allocateDataset;
   public static String cmd_label_allocateGds;
   public static String cmd_label_allocateVSAMDataset;
   public static String cmd_label_alter;
   /**
    * Declaration order has no effect on loading, because the loader maps each bundle key to a
    * field by name. This field fills correctly wherever it sits in the list, and moving fields
    * between groups for readability changes nothing at run time.
    */
   public static String cmd_label_elnetecSourceListing;
   public static String cmd_label_allocateCodeCoverageRepository;
   public static String cmd_label_allocateDatasetLike;
   public static String cmd_label_assignFileExtension;
   public static String cmd_label_browse;
   public static String cmd_label_catalog;
   public static String cmd_label_checkin;
   public static String cmd_label_checkout;
   public static String cmd_label_compress;
   public static String cmd_label_configure;
   public static String cmd_label_copy;
   public static String cmd_label_copy_to_host;
   public static String cmd_label_createListingDatasets;
   public static String cmd_label_cut;
   public static String cmd_label_delete;
   public static String cmd_label_edit;
   public static String cmd_label_editFilter;
   public static String cmd_label_generate;
   public static String cmd_label_openJesExplorer;
   public static String cmd_label_lock;
   public static String cmd_label_login;
   public static String cmd_label_logout;
   public static String cmd_label_newFile;
   public static String cmd_label_newFolder;
   public static String cmd_label_newMember;
   public static String cmd_label_paste;
   public static String cmd_label_permissions;
   public static String cmd_label_postprocessorCompile;
   public static String cmd_label_preprocessorCompile;
   public static String cmd_label_properties;
   public static String cmd_label_quickBrowse;
   public static String cmd_label_recall;
   /**
    * cmd_label_recall_all is a key of its own, not something derived from cmd_label_recall. Each
    * is filled separately, so editing the bundle text of one never changes the other, and each
    * needs its own translated entry.
    */
   public static String cmd_label_recall_all;
   public static String cmd_label_refresh;
   public static String cmd_label_removeFilter;
   public static String cmd_label_removeDataset;
   public static String cmd_label_removeMember;
   public static String cmd_label_rename;
   public static String cmd_label_saveas;
   public static String cmd_label_showContents;
   public static String cmd_label_signin;
   public static String cmd_label_submit;
   public static String cmd_label_submit_compile;
   public static String cmd_label_uncatalog;
   public static String cmd_label_unlock;
   public static String cmd_label_zosFileExtensionMappingEditor;
   public static String cmd_label_view;
   
   /**
    * Fields declared without initializers start as null and get their values only when class
    * initialization reaches the static block. Reading a non-final static field forces that
    * initialization first, and these fields are not final, so the compiler cannot inline them as
    * constants. A caller reading this field from outside therefore gets the loaded text, not null.
    */
   public static String label_elnetec;
   public static String label_hosts;
   public static String label_browse;
   public static String label_hosts_defined_on;
   public static String label_configuration;
   public static String label_done;
   /**
    * label_RC carries an uppercase segment, so the bundle key must read label_RC exactly. The
    * lookup compares names case-sensitively and would not pair label_rc with this field.
    */
   public static String label_RC;
   public static String label_reason;
   public static String label_resource;
   public static String label_import;
   public static String label_apply;
   public static String label_close;
   public static String label_next;
   /**
    * label_xoptions_dataset_name here and label_xoptions_data_set_name further down are two
    * distinct fields with two distinct keys. They hold the same text only if the bundle gives both
    * keys the same value. Editing one key's text leaves the other field unchanged.
    */
   public static String label_xoptions_dataset_name;
   public static String label_steplib_dataset_names;
   public static String label_job_statement;
   public static String label_job_statement_information;
   public static String label_required_fields;
   public static String label_main;
   public static String label_common_settings;
   public static String label_edit_jcl;
   public static String label_submit;
   public static String label_compiler_listing;
   public static String label_language;
   public static String label_ddio_source_listing_file;
   public static String label_language_processor_options_dataset;
   public static String label_enhanced_tso_find;
   public static String label_language_type;
   public static String label_compiler_library;
   public static String label_description;
   /**
    * The _1 and _2 suffixes make two separate keys, and the loader treats each field on its own.
    * If the bundle holds the _1 key but not the _2 key, the first field gets its text and the
    * second gets the placeholder.
    */
   public static String label_cics_translator_library_1;
   public static String label_cics_translator_library_2;
   public static String label_linkedit_syslib;
   public static String label_le_library;
   public static String label_compiler_sysmsgs;
   public static String label_db2_precompile_library_1;
   public static String label_db2_precompile_library_2;
   public static String label_runtime_library;
   public static String label_yes;
   public static String label_no;
   public static String label_cut;
   public static String label_copy;
   public static String label_paste;
   public static String label_cancel;
   public static String label_db2_precompile_libraries;
   public static String label_compile_profiles;
   public static String label_hold_queue_sysout_class;
   public static String label_xoptions_data_set_name;
   public static String label_max_blocksize_for_load_libraries;
   public static String label_max_blocksize;
   public static String label_work_dataset_defaults;
   public static String label_storage_class;
   public static String label_unit;
   public static String label_allow_mixed_case;
   public static String label_new;
   public static String label_duplicate;
   public static String label_delete;
   public static String label_name;
   public static String label_organization;
   public static String label_blocksize;
   public static String label_lrecl;
   public static String label_recfm;
   /**
    * label_name_2 does not continue label_name or depend on it. Both are ordinary fields with
    * their own keys, and the digit is just part of the name the bundle must match.
    */
   public static String label_name_2;
   public static String label_size;
   public static String label_created;
   public static String label_changed;
   public static String label_ID;
   public static String label_init;
   public static String label_mod;
   public static String label_VVMM;
   public static String label_libraries;
   public static String label_program_source;
   public static String label_dataset;
   public static String label_dataset_information;
   public static String label_datasets;
   public static String label_databases;
   public static String label_member;
   public static String label_db2;
   public static String label_cics;
   public static String label_compile;
   public static String label_link_edit;
   public static String label_include_db2_precompile_step;
   public static String label_include_db2_coprocessor;
   public static String label_options;
   public static String label_dbrm_library;
   public static String label_disposition;
   public static String label_select;
   public static String label_syslib_datasets;
   public static String label_include_cics_translator_step;
   public static String label_include_cics_integrated_translator;
   public static String label_include_compile_step;
   public static String label_include_default_compile_options;
   public static String label_object_library;
   public static String label_include_link_edit_step;
   public static String label_load_library;
   public static String label_syslin;
   public static String label_ok;
   public static String label_compile_profile;
   public static String label_version;
   public static String label_level;
   public static String label_versionlevel;
   public static String label_signin;
   public static String label_owner;
   public static String label_system;
   public static String label_subsystem;
   public static String label_result;
   public static String label_environment;
   public static String label_stage;
   public static String label_type;
   public static String label_url;
   public static String label_locate;
   public static String label_link_with_contents_view;
   public static String label_connection;
   public static String label_status;
   public static String label_pds;
   public static String label_pds_member;
   public static String label_sequential;
   public static String label_ddio;
   public static String label_vsam;
   public static String label_unknown;
   public static String label_migrated;
   public static String label_add_with_arrow;
   public static String label_add_all_with_arrow;
   public static String label_remove_with_arrow;
   public static String label_remove;
   public static String label_remove_all_with_arrow;
   public static String label_move_up;
   public static String label_move_down;
   public static String label_other;
   public static String label_list;
   public static String label_editor_cursor_position;
   public static String label_editor_cursor_error;
   public static String label_destination;
   public static String label_delete_and_replace_existing_directories;
   public static String label_select_all;
   public static String label_deselect_all;
   public static String label_users;
   public static String label_iam;
   public static String label_restore_defaults;
   public static String label_lockstate;
   public static String label_number;
   public static String label_compiledate;
   public static String label_compiletime;
   public static String label_returncode;
   public static String label_generated;
   public static String label_sizekb;
   public static String label_datemodified;
   public static String label_endevor_owner;
   public static String label_dataset_filter;
   public static String label_member_filter;
   public static String label_search;
   public static String label_gdg;
   public static String label_read;
   public static String label_write;
   public static String label_execute;
   public static String label_permissions_owner;
   public static String label_permissions_group;
   public static String label_permissions_others;

   /**
    * If the bundle file lists the same key twice, the loader assigns the field once per occurrence
    * while reading the file top to bottom. The later line's text is the one that stays, and no
    * error is raised, so a duplicated key changes text without any warning.
    */
   public static String title_add;
   public static String title_add_datasets;
   public static String title_add_filter;
   public static String title_browse;
   public static String title_datasets;
   public static String title_delete;
   public static String title_delete_gdg;
   public static String title_edit;
   public static String title_edit_dataset;
   public static String title_lock;
   public static String title_login;
   public static String title_members;
   public static String title_name;
   public static String title_refresh;
   public static String title_remove;
   public static String title_remove_all;
   public static String title_rename;
   public static String title_rename_all;
   public static String title_uncatalog;
   public static String title_unlock;
   public static String title_preprocessor_compile_libraries;
   public static String title_preprocessor_compile_common_settings;
   public static String title_postprocessor_compile_common_settings;
   public static String title_language_preprocessor_compile_facility;
   public static String title_language_postprocessor_compile_facility;
   /**
    * The numbered title fields are read independently, so any joining of the _1 and _2 texts into
    * one title is done by whatever code displays them. This class only holds them as two unrelated
    * strings.
    */
   public static String title_create_postprocessor_compile_jcl_1;
   public static String title_create_postprocessor_compile_jcl_2;
   public static String title_error;
   public static String title_discard_changes;
   public static String title_save_changes;
   public static String title_dataset_selection;
   public static String title_metadata_selection;
   public static String title_schemas;
   public static String title_tables;
   public static String title_configure_language_libraries;
   public static String title_confirm_compile_profile_deletion;
   public static String title_preprocessor_jcl;
   public static String title_postprocessor_jcl;
   public static String title_cics_translator_libraries;
   public static String title_compile_profile_selection;
   public static String title_db2_coprocessor_information;
   public static String title_cics_integrated_translator_information;
   public static String title_quick_browse;
   public static String title_elnetec_console;
   public static String title_hostservices_webserver_config;
   public static String title_export;
   public static String title_export_to_directory;
   public static String title_export_problems;
   public static String title_view_resource;
   public static String title_dataset_id;
   public static String title_queue;
   public static String title_record_count;
   public static String title_open_system_logs;
   /**
    * title_permissions_dialog and permissions_dialog_shell_title, declared near the end, are
    * separate keys even though their words overlap. Changing the text of one does not affect the
    * other.
    */
   public static String title_permissions_dialog;

   /**
    * When the default locale has its own bundle file, the loader tries the most specific variant
    * first, for example a _de_CH file, then a _de file, then the base file. A field already filled
    * from a more specific file is not overwritten by a more general one. So a key absent from a
    * translated file falls back to the base file's text for that field alone.
    */
   public static String message_endevor_connection;
   public static String message_error_occurred;
   public static String message_error_validating_hosts_for_move_copy;
   public static String message_preprocessor_compile_unsaved_changes;
   public static String message_postprocessor_compile_unsaved_changes;
   public static String message_preprocessor_compile_common_settings_unsaved_changes;
   public static String message_postprocessor_compile_common_settings_unsaved_changes;
   public static String message_configure_site_supported_languages;
   public static String message_confirm_delete_compile_profile;
   public static String message_missing_compile_info;
   public static String message_configure_common_settings;
   public static String message_select_language;
   public static String message_supply_compiler_listing;
   public static String message_supply_ddio_listing;
   public static String message_cannot_generate_jcl;
   public static String message_preprocessor_compile_dialog_already_open;
   public static String message_sql_compile_option_required;
   public static String message_cics_compile_option_required;
   /**
    * The bundle key must carry exactly this field's spelling,
    * message_cmpile_profile_already_exists. Changing the spelling on only one side, field or key,
    * breaks the pairing, and the field shows the placeholder instead of the text.
    */
   public static String message_cmpile_profile_already_exists;
   public static String message_name_and_source_and_language_required;
   public static String message_name_exists_and_source_and_language_required;
   public static String message_source_and_language_required;
   public static String message_name_and_ddio_required;
   public static String message_name_exists_and_ddio_required;
   public static String message_ddio_required;
   public static String message_name_load_library_and_disposition_required;
   public static String message_name_exists_and_load_library_and_disposition_required;
   public static String message_load_library_and_disposition_required;
   public static String message_compile_profile_unsaved_changes;
   public static String message_compile_profile_unsaved_changes_cannot_be_saved;
   /**
    * The two reason fields are separate entries. Whether one, both or neither appears alongside
    * message_compile_profile_unsaved_changes is decided outside this class, which only supplies
    * the three strings.
    */
   public static String message_compile_profile_unsaved_changes_reason_1;
   public static String message_compile_profile_unsaved_changes_reason_2;
   public static String message_dataset_selection_dialog_no_hosts;
   /**
    * Singular and plural forms, such as the _search_dataset and _search_datasets fields, are
    * separate keys. This class does no counting, so choosing which one fits a given number of
    * items happens wherever the text is used.
    */
   public static String message_dataset_selection_dialog_search_dataset;
   public static String message_dataset_selection_dialog_search_datasets;
   public static String message_dataset_selection_dialog_search_dataset_or_member;
   public static String message_dataset_selection_dialog_search_datasets_or_members;
   public static String message_dataset_selection_dialog_search_member;
   public static String message_dataset_selection_dialog_search_members;
   public static String message_dataset_selection_dialog_no_datasets_match_filter;
   public static String message_dataset_selection_dialog_no_datasets_match_toggle_settings;
   public static String message_dataset_selection_dialog_no_datasets_toggle_settings;
   public static String message_schema_selection_dialog_no_schemas_match_filter;
   public static String message_schema_selection_dialog_no_schemas_match_toggle_settings;
   public static String message_metadata_selection_dialog_search_metadata;
   public static String message_metadata_selection_dialog_no_hosts;
   public static String message_files_contain_binary;
   public static String message_no_filter_matches_found;
   public static String message_dont_show_me_this_again;
   public static String message_select_export_directory;
   public static String message_invalid_directory;
   public static String message_create_directory_question;
   public static String message_create_directory_error;
   public static String message_no_projects_selected_for_export;
   public static String message_no_destination_directory_specified_for_export;
   public static String message_overwrite_existing_directory_question;
   public static String message_no_credential_provider_defined;
   public static String message_file_modification_validator_some_read_only;
   public static String message_file_modification_validator_file_is_read_only;
   public static String message_select_system_logs_open;
   public static String message_invalid_move_destination;
   public static String login_passticket_credential_provider;
   public static String message_move_failed;
   public static String message_specify_gdg_delete_options;

   /**
    * A bundle key with no matching field is skipped by the loader; it creates no fields. Adding
    * text for another language entry in the numbered scheme therefore needs both a new field here
    * and the new keys in the bundle.
    */
   public static String text_cobol_1;
   public static String text_cobol_2;
   public static String text_assembler_1;
   public static String text_assembler_2;
   public static String text_pli_1;
   public static String text_pli_2;
   public static String text_c_1;
   public static String text_c_2;
   public static String text_compile_profile_description_1;
   public static String text_compile_profile_description_2;
   public static String text_profile_new_tool_tip;
   public static String text_profile_duplicate_tool_tip;
   public static String text_profile_delete_tool_tip;
   /**
    * Five numbered instruction fields, _1 through _5, each filled from its own key. Adding a sixth
    * means declaring text_compile_profile_instructions_6 here, since the loader only fills names
    * that already exist as fields.
    */
   public static String text_compile_profile_instructions_1;
   public static String text_compile_profile_instructions_2;
   public static String text_compile_profile_instructions_3;
   public static String text_compile_profile_instructions_4;
   public static String text_compile_profile_instructions_5;
   public static String text_example_link_edit_parms;
   public static String text_example_entry_statement;
   public static String text_jobcard_filler;
   public static String text_compile_profile_marker;
   public static String text_db2_precompile_step;
   public static String text_cics_command_language_translation;
   public static String text_input_dataset;
   public static String text_elnetec_dds;
   public static String text_link_edit_step;
   public static String text_link_edit_output_dataset;
   public static String text_compile_step;
   public static String text_quick_browse_tool_tip;
   public static String text_properties_retrieved;
   public static String text_dataset_example;
   public static String text_recalled;
   public static String text_recalling;
   public static String text_compressing;
   public static String text_connected;
   public static String text_not_connected;
   /**
    * examples and the examples_ fields that follow are top-level names with no group prefix. The
    * loader pairs them with bundle keys examples, examples_single_dataset and so on, exactly as
    * written.
    */
   public static String examples;
   public static String examples_single_dataset;
   public static String examples_single_qualifier_wildcard;
   public static String examples_mult_qualifier_wildcard;
   public static String examples_single_char_wildcard;
   public static String examples_member_qualifier;
   
   /**
    * Class initialization runs once per class loader under the JVM's initialization lock. If two
    * threads touch these fields at the same moment, one runs the static block and the other waits
    * for it to finish, and both then see the loaded values.
    */
   public static String preferences_msg_hostexplorer_settings;
   public static String preferences_label_presentation;
   public static String preferences_label_display_migrated_datasets;
   public static String preferences_label_editing;
   public static String preferences_label_show_non_elnetec_editor_warning;
   public static String preferences_label_browsing;
   public static String preferences_label_show_binary_data_browsing_warning;
   public static String preferences_label_convert_backslashes_to_yen;
   public static String preferences_label_default_dataset_open_action;
   public static String preferences_label_browse_on_dataset_open;
   public static String preferences_label_edit_on_dataset_open;
   public static String preferences_label_bidirectional_text;
   public static String preferences_label_translate_hebrew;
   public static String preferences_label_insert_left_to_right_marks;
   public static String preferences_label_note;
   public static String preferences_label_bidirectional_text_restart_required;
   public static String preferences_msg_hostservices_config;
   public static String preferences_msg_hostservices_url_error;
   public static String preferences_label_hostservices_hostfilters;
   public static String preferences_label_hostservices_testconnection;
   public static String preferences_msg_hostservices_check_hostfilters;
   public static String preferences_msg_hostservices_hostfilters_select_one;
   public static String preferences_msg_hostservices_no_web;
   
   public static String preferences_msg_hyperlinks;
   public static String preferences_label_file_extensions;
   public static String preferences_label_display_hyperlinks_per_file_extension;
   public static String preferences_msg_period_detected;
   public static String preferences_msg_duplicate_detected;
   public static String preferences_msg_invalid_character_detected;
   /**
    * This field uses the longer preferences_message_ prefix while its neighbours use
    * preferences_msg_. The bundle key must follow the field as written, because prefixes are just
    * part of the name and no pattern is applied.
    */
   public static String preferences_message_valid_integer_value;

   public static String preferences_msg_hostservices_jes_display_limit;
   public static String preferences_label_hostservices_jes_display_limit;
   public static String preferences_label_hostservices_jes_limit_jobs;
   public static String preferences_label_hostservices_jes_display_limit_prompt;
   public static String preferences_label_hostservices_jes_performance_note;
   public static String preferences_label_hostservices_jes_group_columns;
   public static String preferences_label_hostservices_jes_jobcolumns;
   public static String preferences_label_hostservices_jes_ddcolumns;
   
   /**
    * actionresource_label_propertryname and actionresource_label_propertryvalue must appear in the
    * bundle with exactly these letters. Renaming them in code alone leaves both fields holding the
    * placeholder.
    */
   public static String actionresource_label_type;
   public static String actionresource_label_results;
   public static String actionresource_label_resources;
   public static String actionresource_label_resource;
   public static String actionresource_label_propertryname;
   public static String actionresource_label_propertryvalue;
   public static String actionresource_msg_results_success;
   public static String actionresource_msg_results_failure;
   public static String actionresource_msg_return_code_reason_code;
   
   public static String alter_gdg_wizard_title;
   public static String alter_gdg_wizard_description;
   public static String alter_gdg_msg_generic_fail;
   
   /**
    * Prefixes such as define_gdg_wizard_ and define_gdg_msg_ are naming only, with no scoping. All
    * fields share one bundle and one namespace, so two groups cannot reuse the same key name
    * without sharing one field and one text.
    */
   public static String define_gdg_wizard_title;
   public static String define_gdg_wizard_description;
   public static String define_gdg_wizard_gdg_name;
   public static String define_gdg_wizard_owner;
   public static String define_gdg_wizard_limit_options;
   public static String define_gdg_wizard_max_limit_of_generations;
   public static String define_gdg_wizard_empty_processing;
   public static String define_gdg_wizard_remove_oldest_generation;
   public static String define_gdg_wizard_remove_all_generations;
   public static String define_gdg_wizard_scratch_option;
   public static String define_gdg_wizard_override_expiration_date_option;
   public static String define_gdg_wizard_dataset_allocation_ordering;
   public static String define_gdg_wizard_fifo_ordering;
   public static String define_gdg_wizard_lifo_ordering;
   public static String define_gdg_msg_gdg_name_omitted;
   public static String define_gdg_msg_gdg_name_invalid;
   public static String define_gdg_msg_max_limit_of_generations_omitted;
   public static String define_gdg_msg_max_limit_of_generations_invalid;
   public static String define_gdg_msg_generic_fail;

   public static String delete_gdg_dialog_gdg_name;
   public static String delete_gdg_dialog_num_generations;
   public static String delete_gdg_dialog_options;
   public static String delete_gdg_dialog_force_option;
   public static String delete_gdg_dialog_purge_option;
   public static String delete_gdg_dialog_recovery_option;
   
   /**
    * Values are read once per class initialization. Editing the bundle while the program runs does
    * not change these fields; new wording appears only after the class is loaded again, typically
    * on restart.
    */
   public static String allocate_dialog_title;
   public static String allocate_dialog_msg_blksize_invalid;
   public static String allocate_dialog_msg_reclen_invalid;
   public static String allocate_dialog_msg_reclen_omitted;
   public static String allocate_dialog_msg_dataset_name_invalid;
   public static String allocate_dialog_msg_dataset_name_omitted;
   public static String allocate_dialog_msg_expdate_invalid;
   public static String allocate_dialog_msg_record_format_omitted;
   public static String allocate_dialog_msg_set_title;
   public static String allocate_dialog_msg_set_message;
   public static String allocate_dialog_msg_space_omitted;
   public static String allocate_dialog_msg_new_dsn_must_be_specified;
   public static String allocate_dialog_msg_initialize_error;
   public static String allocate_dialog_msg_blksize_notequal_to_reclen;
   public static String allocate_dialog_msg_blksize_gt_zero;
   /**
    * allocate_dialog_msg_mininum_reclen is matched letter for letter, so the bundle key needs the
    * same spelling for the text to load.
    */
   public static String allocate_dialog_msg_mininum_reclen;
   public static String allocate_dialog_msg_generic_fail;
   /**
    * msg_required is a short generic name in the shared namespace. Any other field wanting the
    * same key would collide with it, since the class cannot declare two fields named msg_required.
    */
   public static String msg_required;

   public static String allocate_msg_change_dsn_names;
   public static String allocate_msg_dsns_unique;
   public static String ddio_allocate_msg_sddsn_name_omitted;
   public static String ddio_allocate_msg_sddsn_name_invalid;
   public static String ddio_allocate_msg_sdprimary_omitted;
   public static String ddio_allocate_msg_sdprimary_invalid;
   public static String ddio_allocate_msg_dbdsn_name_omitted;
   public static String ddio_allocate_msg_dbdsn_name_invalid;
   public static String ddio_allocate_msg_dbprimary_omitted;
   public static String ddio_allocate_msg_dbprimary_invalid;
   public static String ddio_allocate_msg_db_member_count_invalid;
   public static String ds_allocate_msg_dsn_name_omitted;
   public static String ds_allocate_msg_dsn_name_invalid;
   public static String ds_allocate_msg_gdg_name_does_not_exist;
   public static String ds_allocate_msg_primary_omitted;
   public static String ds_allocate_msg_primary_invalid;
   public static String ds_allocate_msg_secondary_omitted;
   public static String ds_allocate_msg_secondary_invalid;
   public static String ds_allocate_msg_dir_blocks_invalid;
   public static String ds_allocate_msg_dir_blocks_omitted;
   public static String ds_allocate_msg_record_length_omitted;
   public static String ds_allocate_msg_key_label_dsn_name_omitted;
   public static String ds_allocate_descr_rec_formats;

   /**
    * The unit fields from allocate_data_tracks to allocate_data_megabytes hold one string each.
    * Their order here says nothing about the order in which a list of them is built or shown; that
    * comes from the code that reads them.
    */
   public static String allocate_data_tracks;
   public static String allocate_data_cylinders;
   public static String allocate_data_records;
   public static String allocate_data_blocks;
   public static String allocate_data_kilobytes;
   public static String allocate_data_megabytes;
   public static String allocate_data_record_format_f;
   /**
    * This field's key is allocate_data_record_fa, without the _format_ segment its neighbours
    * carry. The bundle entry must follow this field name, not the pattern of the fields around it.
    */
   public static String allocate_data_record_fa;
   public static String allocate_data_record_format_fb;
   public static String allocate_data_record_format_fba;
   public static String allocate_data_record_format_fbm;
   public static String allocate_data_record_format_fbs;
   public static String allocate_data_record_format_fm;
   public static String allocate_data_record_format_v;
   public static String allocate_data_record_format_va;
   public static String allocate_data_record_format_vm;
   public static String allocate_data_record_format_u;
   public static String allocate_data_record_format_ua;
   public static String allocate_data_record_format_um;

   public static String host_selection_wizard_page_title;
   public static String host_selection_wizard_page_description;
   public static String host_selection_wizard_page_description_no_hosts_configured;

   /**
    * The loader builds its name-to-field table from every declared field in one reflective scan.
    * The size of these long groups therefore adds only to the one-time cost at class
    * initialization, while each later read is a plain static field access.
    */
   public static String vsam_allocate_wizard_title;
   public static String vsam_allocate_basic_wizard_page_title;
   public static String vsam_allocate_basic_wizard_page_description;
   public static String vsam_allocate_ext_wizard_page_title;
   public static String vsam_allocate_ext_wizard_page_description;

   public static String vsam_allocate_data_recovery;
   public static String vsam_allocate_data_speed;
   public static String vsam_allocate_label_dataset_type;
   public static String vsam_allocate_label_allocate_like;
   public static String vsam_allocate_label_restore_defaults;
   public static String vsam_allocate_label_cluster_name;
   public static String vsam_allocate_label_data_name;
   public static String vsam_allocate_label_index_name;
   public static String vsam_allocate_label_name_consistency;
   public static String vsam_allocate_label_cluster_data_space;
   public static String vsam_allocate_label_units;
   public static String vsam_allocate_label_primary;
   public static String vsam_allocate_label_secondary;
   public static String vsam_allocate_label_index_space;
   public static String vsam_allocate_label_allocation_options;
   public static String vsam_allocate_label_average_record_size;
   public static String vsam_allocate_label_maximum_record_size;
   public static String vsam_allocate_label_key_length;
   public static String vsam_allocate_label_key_offset;
   public static String vsam_allocate_label_data_ci_size;
   public static String vsam_allocate_label_idx_ci_size;
   public static String vsam_allocate_label_ci_free_space;
   public static String vsam_allocate_label_ca_free_space;
   public static String vsam_allocate_label_region_share_option;
   public static String vsam_allocate_label_system_share_option;
   public static String vsam_allocate_label_load_option;
   public static String vsam_allocate_label_buffer_space;
   public static String vsam_allocate_label_reusable;
   public static String vsam_allocate_label_erase_on_delete;
   public static String vsam_allocate_label_write_check;
   public static String vsam_allocate_label_spanned_records;
   public static String vsam_allocate_label_set_expiration;
   public static String vsam_allocate_label_set_encrypt_dataset;
   public static String vsam_allocate_label_encrypt_key_label;

   /**
    * The descr fields are plain strings like the labels. Nothing here links
    * vsam_allocate_descr_region_share_option to vsam_allocate_label_region_share_option except the
    * similar names.
    */
   public static String vsam_allocate_descr_region_share_option;
   public static String vsam_allocate_descr_system_share_option;

   public static String vsam_allocate_label_volumes;
   public static String vsam_allocate_label_data;
   public static String vsam_allocate_label_index;
   public static String vsam_allocate_label_system_managed_storage;
   public static String vsam_allocate_label_management_class;
   public static String vsam_allocate_label_storage_class;
   public static String vsam_allocate_label_data_class;
   public static String vsam_allocate_label_owner;
   public static String vsam_allocate_label_current_user;
   public static String vsam_allocate_label_specify_user;
   public static String vsam_allocate_label_iam;
   public static String vsam_allocate_descr_iam;

   /**
    * Most inputs in this block have an _omitted field and an _invalid field, for example
    * vsam_allocate_msg_primary_omitted and vsam_allocate_msg_primary_invalid. They are independent
    * keys, and some inputs have only one of the two: vsam_allocate_msg_buf_space_invalid has no
    * _omitted partner.
    */
   public static String vsam_allocate_msg_cluster_name_omitted;
   public static String vsam_allocate_msg_cluster_name_invalid;
   public static String vsam_allocate_msg_management_class_invalid;
   public static String vsam_allocate_msg_data_class_invalid;
   public static String vsam_allocate_msg_storage_class_invalid;
   public static String vsam_allocate_msg_data_name_omitted;
   public static String vsam_allocate_msg_data_name_invalid;
   public static String vsam_allocate_msg_index_name_omitted;
   public static String vsam_allocate_msg_index_name_invalid;
   public static String vsam_allocate_msg_key_length_omitted;
   public static String vsam_allocate_msg_key_offset_omitted;
   public static String vsam_allocate_msg_buf_space_invalid;
   public static String vsam_allocate_msg_units_omitted ;
   public static String vsam_allocate_msg_primary_omitted ;
   public static String vsam_allocate_msg_primary_invalid;
   public static String vsam_allocate_msg_secondary_omitted ;
   public static String vsam_allocate_msg_secondary_invalid;
   public static String vsam_allocate_msg_idx_primary_omitted ;
   public static String vsam_allocate_msg_idx_primary_invalid ;
   public static String vsam_allocate_msg_idx_secondary_omitted ;
   public static String vsam_allocate_msg_idx_secondary_invalid ;
   public static String vsam_allocate_msg_avg_rec_sz_invalid;
   public static String vsam_allocate_msg_avg_rec_sz_invalid_for_linear;
   public static String vsam_allocate_msg_avg_rec_sz_exceeds_max_rec_sz;
   public static String vsam_allocate_msg_max_rec_sz_invalid;
   public static String vsam_allocate_msg_max_rec_sz_invalid_for_linear;
   public static String vsam_allocate_msg_key_offset_invalid;
   public static String vsam_allocate_msg_key_length_invalid;
   public static String vsam_allocate_msg_key_length_exceeds_max_rec_sz;
   public static String vsam_allocate_msg_data_ci_size_invalid;
   public static String vsam_allocate_msg_idx_ci_size_invalid;
   public static String vsam_allocate_msg_free_ci_invalid ;
   public static String vsam_allocate_msg_free_ca_invalid;
   public static String vsam_allocate_msg_exp_dt_invalid;
   public static String vsam_allocate_msg_exp_dt_in_past;
   public static String vsam_allocate_msg_max_rec_sz_omitted;
   public static String vsam_allocate_msg_avg_rec_sz_omitted;
   public static String vsam_allocate_msg_ownerid_omitted;
   public static String vsam_allocate_msg_key_label_dsn_name_omitted;
   public static String vsam_allocate_msg_host_login_fail ;
   public static String vsam_allocate_msg_host_invalid;
   public static String vsam_allocate_msg_host_incompatible_version;
   public static String vsam_allocate_msg_hcidateconversion_error;
   
   /**
    * catalog_dialog_msg_resource_name_error1 and error2 put the digit straight after the word,
    * without the underscore used by the _1 style elsewhere. The bundle keys must match that form
    * exactly.
    */
   public static String catalog_dialog_msg_enter_data;
   public static String catalog_dialog_msg_resource_name_error1;
   public static String catalog_dialog_msg_resource_name_error2;
   public static String catalog_dialog_msg_volser_error;
   public static String catalog_dialog_label_resource_name;
   public static String catalog_dialog_label_volser;
   public static String catalog_dialog_shell;
   public static String catalog_dialog_title;
   
   public static String uncatalogresources_dialog_msg_review;

   public static String dialog_label_repository_name;
   public static String dialog_label_repository_location;
   public static String dialog_label_repository_attributes;
   public static String dialog_label_block_size;
   public static String dialog_label_data_class;
   public static String dialog_label_dataset_attributes;
   public static String dialog_label_dataset_location;
   public static String dialog_label_dataset_name;
   public static String dialog_label_dataset_type;
   public static String dialog_label_db_allocation;
   public static String dialog_label_directory_blocks;
   public static String dialog_label_encryption;
   public static String dialog_label_encrypt_key_label;
   public static String dialog_label_expiration_date;
   /**
    * The bundle key must be spelled exactly dialog_label_mangement_class for this field to receive
    * its text.
    */
   public static String dialog_label_mangement_class;
   public static String dialog_label_number_members;
   public static String dialog_label_opt_sms_parameters;
   public static String dialog_label_primary_quantity;
   public static String dialog_label_record_format;
   public static String dialog_label_record_length;
   public static String dialog_label_sd_allocation;
   public static String dialog_label_secondary_quantity;
   public static String dialog_label_set_encrypt_dataset;
   public static String dialog_label_set_expiration_date;
   public static String dialog_label_sms_parameters;
   public static String dialog_label_space_units;
   public static String dialog_label_space_units_database;
   public static String dialog_label_storage_class;
   public static String dialog_label_unit;
   public static String dialog_label_volume;
   public static String defined_in;

   /**
    * The ddiocreatedialog_ fields follow the prefix without separators inside it. Key matching
    * compares the whole name, so an entry written ddio_create_dialog_msg_db_invalid would not
    * reach this field.
    */
   public static String ddiocreatedialog_msg_db_invalid;
   public static String ddiocreatedialog_msg_db_omitted;
   public static String ddiocreatedialog_msg_sd_invalid;
   public static String ddiocreatedialog_msg_sd_omitted;
   public static String ddiocreatedialog_msg_sddb_unique;
   public static String ddiocreatedialog_msg_set_message;
   public static String ddiocreatedialog_msg_set_text;
   public static String ddiocreatedialog_msg_set_title;
   public static String ddiocreatedialog_msg_description;
   public static String ddiocreatedialog_msg_dataset_exists;
   
   /**
    * Each review field in these one-line groups is a stand-alone key: ddiolock, ddiounlock,
    * deleteresources and uncatalogresources each have their own. The similar wording in the names
    * implies no shared text.
    */
   public static String ddiolock_dialog_msg_review;
   
   public static String ddiounlock_dialog_msg_review;
   
   public static String deleteresources_dialog_msg_review;
   
   public static String renameresources_dialog_msg_rename;
   public static String renameresources_dialog_label_newname;
   public static String renameresources_msg_invalid_dataset_name;
   public static String renameresources_msg_invalid_member_name;
   public static String renameresources_msg_unsupported_os;
   public static String renameresources_msg_invalid_name;
   /**
    * renameresources_msg_path_length_exceeeded is looked up letter for letter, so the bundle key
    * has to repeat the same three e's.
    */
   public static String renameresources_msg_path_length_exceeeded;
   public static String renameresources_msg_name_has_invalid_chars;
   public static String renameresources_msg_file_length_exceeded;
   public static String renameresources_msg_filename_is_reserved;
   
   public static String request_compile_info_dialog_title;
   public static String request_compile_info_dialog_label_link_to;
   public static String request_compile_info_dialog_label_link_to_source;
   public static String request_compile_info_dialog_label_link_to_listing;
   public static String request_compile_info_dialog_message_select_proc_step;
   public static String request_compile_info_dialog_message_validate_okay;
   
   /**
    * filter_msg_delete, filter_msg_delete_single and filter_msg_delete_multiple are three separate
    * entries. This class holds all of them and does not pick among them.
    */
   public static String filter_label_filter;
   public static String filter_msg_specify_filter;
   public static String filter_shell_title;
   public static String filter_title_edit_filter;
   public static String filter_title_add_filter;
   public static String filter_msg_already_exists;
   public static String filter_msg_overwrite_question;
   public static String filter_msg_overwrite_question_with_host_and_category;
   public static String filter_msg_delete_single;
   public static String filter_msg_delete_multiple;
   public static String filter_msg_delete;
   
   public static String endevor_filter ;
   public static String endevor_filter_env_filter ;
   public static String endevor_filter_sys_filter ;
   public static String endevor_filter_sub_filter ;
   public static String endevor_filter_typ_filter ;
   public static String endevor_filter_stg_filter ;
   public static String endevor_filter_mem_filter ;
   public static String endevor_filter_vv_filter ;
   public static String endevor_filter_ll_filter ;
   public static String endevor_filter_touserid_filter ;
   public static String endevor_filter_msg_invalid_filter;
   public static String endevor_filter_env_filter_character_invalid ;
   public static String endevor_filter_sys_filter_character_invalid ;
   public static String endevor_filter_sub_filter_character_invalid ;
   public static String endevor_filter_typ_filter_character_invalid ;
   public static String endevor_filter_stg_filter_character_invalid ;
   public static String endevor_filter_member_filter_character_invalid ;
   public static String endevor_filter_msg_new_filter;
   public static String endevor_filter_title_edit_filter ;
   public static String endevor_filter_title_new_filter;
  
   public static String endevor_checkout_location;
   public static String endevor_signin_element;
   public static String endevor_generate_element;
   public static String endevor_checkin_title;  
   public static String endevor_checkout_title;
   public static String endevor_signin_title;
   public static String endevor_signin_element_title;
   public static String endevor_shell_title;
   public static String endevor_signin_elements_title;
   public static String endevor_invalid_dataset_target;
   public static String endevor_invalid_dataset_resource;
   public static String endevor_location;
   public static String endevor_options;
   public static String endevor_checkin_options;
   public static String endevor_checkout_title_msg;
   public static String endevor_checkin_title_msg;
   public static String endevor_signin_title_msg ;
   public static String endevor_generate_title_msg;
   public static String endevor_generate_title;
   public static String endevor_todataset;
   public static String endevor_PDSMEMBER;
   public static String endevor_CCID  ;
   public static String endevor_comments;
   public static String endevor_replace;
   public static String endevor_signout;
   public static String endevor_signout_element;
   public static String endevor_override;
   public static String endevor_owner;
   public static String endevor_updtif;
   public static String endevor_delete;
   public static String endevor_generate;
   public static String endevor_generate_user_default;
   public static String endevor_userid;
   public static String endevor_checkout_specify_error;
   public static String endevor_checkout_dsn_required_error;
   public static String endevor_checkout_failed;
   public static String endevor_checkin_failed;
   public static String endevor_signin_failed ;
   public static String endevor_generate_failed;
   public static String endevor_checkout_successful;
   public static String endevor_checkin_successful;
   public static String endevor_signin_successful;
   public static String endevor_generate_successful;
   public static String endevor_listsignins_msg;
   public static String endevor_no_signins ;
   public static String endevor_signins ;
   public static String endevor_environment_must_be_specified;
   public static String endevor_system_must_be_specified;
   public static String endevor_subsystem_must_be_specified;
   public static String endevor_type_must_be_specified;
   public static String endevor_stage_must_be_specified;
   public static String endevor_msg_invalid_environment_filter;
   public static String endevor_msg_invalid_system_filter;
   public static String endevor_msg_invalid_subsystem_filter;
   public static String endevor_msg_invalid_type_filter;
   public static String endevor_msg_invalid_stage_filter;
   public static String endevor_msg_invalid_member_name;
   public static String endevor_no_valid_environment_found;
   public static String endevor_no_valid_system_found;
   public static String endevor_no_valid_subsystem_found;
   public static String endevor_no_valid_type_found;
   public static String endevor_no_valid_stage_found;
   public static String endevor_enviroment_changed_verify_correct_ok;
   public static String endevor_system_changed_verify_correct_ok;
   public static String endevor_reason;
   public static String endevor_check_msg;
   public static String  endevor_element;
   public static String endevor_processor;
   public static String endevor_generate_options;
   public static String endevor_signin_options;
   
   /**
    * Like every field, should_not_happen holds whatever text the bundle gives the key of the same
    * name. Its name sets nothing about when the text is used.
    */
   public static String should_not_happen;

   public static String host_explorer_dialog_message_default;
   public static String host_explorer_dialog_title;
   public static String host_filters_dialog_title;
   public static String web_server_dialog_title;
   public static String jes_explorer_dialog_title;
   public static String login_management_dialog_title;
   public static String dataset_dialog_message_one_dataset_per_line;
   public static String dataset_dialog_message_one_dataset_member_per_line;
   public static String dataset_dialog_message_edit_displayed_dataset;
   public static String dataset_dialog_message_no_datasets;
   /**
    * dataset_dialog_message_datset_exists must be matched by a bundle key with this exact
    * spelling.
    */
   public static String dataset_dialog_message_datset_exists;
   public static String dataset_dialog_message_duplicate_datasets;
   
   /**
    * jobowner_label_prefix and jobowner_label_prefix1 are different keys. The trailing 1 is part
    * of the name, not an index, so the loader fills them separately.
    */
   public static String jobowner_dialog_shell_title;
   public static String jobowner_label_owner;
   public static String jobowner_msg_owner_missing;
   public static String jobowner_label_setowner;
   public static String jobowner_msg_enterowner;
   public static String jobowner_label_prefix;
   public static String jobowner_label_prefix1;
   
   public static String login_dialog_msg_new_passwords_mismatch;
   public static String login_dialog_label_userid;
   public static String login_dialog_label_password;
   public static String login_dialog_label_new_password;
   public static String login_dialog_label_confirm_new_password;
   
   public static String logout_dialog_msg_sure;
   public static String logout_dialog_title;
   
   public static String editors_non_elnetec_warning;
   public static String editors_open_msg;
   public static String editors_open_action_logging_out;
   public static String editors_open_action_removing_connection;
   public static String editors_save_without_validation_question_title;
   public static String editors_save_without_validation_question_message;
   public static String editors_save_without_validation_before_closing_question_message;

   public static String offline_project_btn_label;
   public static String online_project_btn_label;
   public static String project_type;
   
   public static String recallresource_msg_recall;
   public static String recallresource_label_runforeground;
   public static String recallresource_label_runbackground;
   
   public static String recall_dataset_question_title;
   public static String recall_dataset_question_message;
   public static String recall_shared_dataset_question_message;
   public static String recall_dataset_handler_error_title;
   
   /**
    * Each operation in these blocks has a _progress_dialog_msg field and a _results_dialog_title
    * field; catalog, compress, properties, recall, submit and submit_compile all follow this. The
    * pair is filled independently, so under locale fallback a translated file that covers only one
    * of the two shows them in different languages.
    */
   public static String catalog_progress_dialog_msg;
   public static String catalog_results_dialog_title;    
   
   public static String compress_progress_dialog_msg;
   public static String compress_results_dialog_title;    
   
   public static String editor_viewjobspool_msg_outofmemory_exit_question;
   public static String possible_local_disk_full;
   
   public static String quickbrowse_dialog_title;
   public static String quickbrowse_dialog_label_dataset_name;
   public static String quickbrowse_dialog_msg_dataset_name;
   public static String quickbrowse_msg_invalid_dataset_member;
   public static String quickbrowse_msg_editor_error;
   public static String quickbrowse_msg_invalid_dataset_type;
   public static String quickbrowse_msg_not_found;
   public static String quickbrowse_msg_cannot_browse_pds;
   public static String quickbrowse_msg_recall_error;
   public static String quickbrowse_msg_empty_dataset;
   public static String quickbrowse_msg_bad_host;
   public static String quickbrowse_msg_operation_cancelled;
   public static String quickbrowse_msg_dataset_not_recalled;
   public static String quickbrowse_msg_dataset_recalled;
   public static String quickbrowse_no_authority;
   public static String quickbrowse_unsupported_dataset;
   public static String quickbrowse_could_not_open;

   /**
    * Fields named configuration_exception_ are loaded the same way as every other. Nothing in this
    * class ties them to an exception type; they are strings that callers may pass wherever text is
    * needed.
    */
   public static String configuration_exception_connection_not_found;
   public static String configuration_exception_duplicate_connection_name;
   public static String configuration_exception_duplicate_property_name;
   public static String configuration_exception_invalid_connection_name;
   public static String configuration_exception_invalid_property_name;
   public static String configuration_exception_mainframe_connection_cannot_be_null;
   public static String configuration_exception_mainframe_connection_invalid_host_name;
   public static String configuration_exception_mainframe_connection_invalid_port;
   public static String configuration_exception_mainframe_connection_invalid_port_format;
   public static String configuration_exception_property_not_found;
   public static String configuration_exception_unexpected;
   public static String configuration_exception_web_server_cannot_be_null;

   public static String configuration_view_mainframe_block_connection_string;
   public static String configuration_view_mainframe_block_description;
   public static String configuration_view_mainframe_block_dialog_message_add_error;
   public static String configuration_view_mainframe_block_dialog_message_update_error;
   public static String configuration_view_mainframe_block_dialog_message_remove;
   public static String configuration_view_mainframe_block_dialog_message_remove_error;
   public static String configuration_view_mainframe_block_dialog_title_removeConfirm;
   public static String configuration_view_mainframe_block_dialog_title_removeError;
   public static String configuration_view_mainframe_block_label_btnAdd;
   public static String configuration_view_mainframe_block_label_btnRemove;
   public static String configuration_view_mainframe_block_label_menuAdd;
   public static String configuration_view_mainframe_block_label_menuRemove;
   public static String configuration_view_mainframe_section_title;
   
   /**
    * These long names are still ordinary identifiers with no length limit that matters here. The
    * bundle key must repeat every segment, including the camel-case parts such as
    * errorMessage_connectionNameRequired.
    */
   public static String configuration_view_new_mainframe_connection_dialog_errorMessage_connectionNameRequired;
   public static String configuration_view_new_mainframe_connection_dialog_errorMessage_connectionNameInvalid;
   public static String configuration_view_new_mainframe_connection_dialog_errorMessage_hostRequired;
   public static String configuration_view_new_mainframe_connection_dialog_errorMessage_portRequired;
   public static String configuration_view_new_mainframe_connection_dialog_lblConnectionName;
   public static String configuration_view_new_mainframe_connection_dialog_lblHost;
   public static String configuration_view_new_mainframe_connection_dialog_lblPort;
   public static String configuration_view_new_mainframe_connection_dialog_message;
   public static String configuration_view_new_mainframe_connection_dialog_shell_title;
   public static String configuration_view_new_mainframe_connection_dialog_title;
   
   public static String properties_progress_dialog_msg;
   public static String properties_results_dialog_title;
   
   public static String recall_progress_dialog_msg;
   public static String recall_results_dialog_title;    
   
   public static String submit_progress_dialog_msg;
   public static String submit_results_dialog_title;    
   
   public static String submit_compile_progress_dialog_msg;
   public static String submit_compile_results_dialog_title;    

   /**
    * The verifyds_msg_ fields here and the msg_verifyds_ fields further down are separate keys.
    * The two groups are not aliases, and msg_verifyds_ also has _member_not_found and
    * _undetermined entries with no verifyds_msg_ counterpart.
    */
   public static String verifyds_msg_not_found;
   public static String verifyds_msg_no_access;
   public static String verifyds_msg_migrated;
   public static String verifyds_msg_invalid;

   public static String jes_msg_purge_request_invalid;
   public static String jes_msg_cancel_request_invalid;
   public static String jes_msg_release_request_invalid;
   public static String jes_msg_hold_request_invalid;
   public static String jes_msg_ddList_result;
   public static String jes_msg_ddList_noddsfound;
   public static String jes_msg_jobList_count;
   public static String jes_msg_jobList_count_filtered;
   public static String jes_msg_jobList_nojobsfound;
   public static String jes_msg_jobList_requesting;
   public static String jes_msg_hit_enter;
   public static String jes_msg_cmd_purge_single;
   public static String jes_msg_cmd_purge_multi;
   public static String jes_msg_cmd_release_multi;
   public static String jes_msg_cmd_hold_single;
   public static String jes_msg_cmd_hold_multi;
   public static String jes_msg_cmd_release_single;
   public static String jes_msg_cmd_cancel_single;
   public static String jes_msg_cmd_cancel_multi;
   public static String jes_msg_job_cancelled;
   public static String jes_msg_job_purged;
   public static String jes_msg_job_submitted;
   public static String jes_msg_job_released;
   public static String jes_msg_job_hold;
   public static String jes_msg_search;
   public static String jes_msg_search_on_host;
   public static String jes_msg_select_a_job;
   public static String jes_msg_connection_failed;
   public static String jes_msg_prefix_or_owner_must_be_specified;
   public static String jes_msg_retrieving_spoolrecords_with_count;
   public static String jes_msg_retrieving_spoolrecords;   
	/**
	 * These two fields are indented with tabs rather than spaces, and sit inside the jes_msg_
	 * group despite their message_ prefix. Neither the indentation nor the position matters to the
	 * loader.
	 */
	public static String message_host_not_connected;
	public static String message_define_new_host;   

   public static String jes_label_print ;
   public static String jes_label_execute;
   public static String jes_label_execution_input;
   public static String jes_label_started_tasks;
   public static String jes_label_tso_users;
   public static String jes_label_batch;
   public static String jes_label_prefix;
   public static String jes_label_owner;
   public static String jes_label_column_jobname ;
   public static String jes_label_column_jobid;
   public static String jes_label_column_programmer_name;
   public static String jes_label_column_owner;
   public static String jes_label_column_rc;
   public static String jes_label_column_jobclass;
   public static String jes_label_column_description ;
   public static String jes_label_column_position;
   public static String jes_label_column_status;
   public static String jes_label_column_executionsystem;
   public static String jes_label_column_submit_time;
   public static String jes_label_column_start_time;
   public static String jes_label_column_end_time;
   public static String jes_label_column_phase ;
   public static String jes_label_column_ddname;
   public static String jes_label_column_stepname;
   public static String jes_label_column_procstep;
   public static String jes_label_column_dsid ;
   public static String jes_label_column_highest_severity;
   public static String jes_label_column_outputclass;
   public static String jes_label_column_destination ;
   public static String jes_label_column_records;
   public static String jes_label_column_excpcnt;
   public static String jes_label_column_cputime ;
   public static String jes_label_column_cpupercent;
   public static String jes_label_action_connect ;
   public static String jes_label_action_console;
   public static String jes_label_action_open_active_syslog ;
   public static String jes_label_action_open_syslogs;
   public static String jes_label_action_purge ;
   public static String jes_label_action_cancel;
   public static String jes_label_action_cancel_dump;
   public static String jes_label_action_expand ;
   public static String jes_label_action_open;
   public static String jes_label_action_back;
   public static String jes_label_action_refresh;
   public static String jes_label_action_hold;
   public static String jes_label_action_release_exec;
   public static String jes_label_action_release_print;
   /**
    * cmd_label_preferences sits among the jes_label_ fields but belongs with the other cmd_label_
    * names only by naming. The loader pairs it with its key whatever its position.
    */
   public static String cmd_label_preferences;   
   public static String jes_label_action_extractjcl ;
   public static String jes_label_action_resubmitjob;
   public static String jes_label_purge_title ;
   public static String jes_label_cancel_title;
   public static String jes_label_release_title ;
   public static String jes_label_hold_title;
   public static String jes_message_threshold_title ;
   public static String jes_message_threshold;
   public static String jes_label_action_getcompileinfo ;
   public static String jes_label_queues_all ;
   public static String jes_label_queues_filtered;
   public static String jes_label_search;
   /**
    * The jes_desc_ fields hold one string per status description. Any mapping from a status value
    * to one of these fields is done outside this class, which only exposes the texts.
    */
   public static String jes_desc_awaiting_out ;
   public static String jes_desc_hold;
   public static String jes_desc_awaiting_exec ;
   public static String jes_desc_awaiting_resource;
   public static String jes_desc_awaiting_hardcopy ;
   public static String jes_desc_awaiting_wxmit;
   public static String jes_desc_active_out ;
   public static String jes_desc_active_executing;
   public static String jes_desc_normal ;
   public static String jes_desc_warnings;
   public static String jes_desc_errors ;
   public static String jes_desc_cc;
   public static String jes_desc_jclerr ;
   public static String jes_desc_cancel;
   public static String jes_desc_abended ;
   public static String jes_desc_jcl_convert;
   public static String jes_desc_securityerr ;
   public static String jes_desc_memerr;
   public static String jes_desc_cmdIssued_purge ;
   public static String jes_desc_cmdIssued_cancel;
   public static String jes_desc_cmdIssued_release ;
   public static String jes_desc_cmdIssued_hold;
   public static String jes_desc_transition_phase;
   
   public static String save_zos_file_extension_mappings_dialog_title;
   public static String save_zos_file_extension_mappings_dialog_message;
   public static String save_zos_file_extension_mappings_editor_action_tooltip;
   public static String zosassigntodefinitiondialog_btn_assign;
   public static String zosassigntodefinitiondialog_col_mapping_pattern;
   public static String zosassigntodefinitiondialog_col_results;
   public static String zosassigntodefinitiondialog_dialog_message;
   public static String zosassigntodefinitiondialog_dialog_title;
   public static String zosassigntodefinitiondialog_error_message_file_extension_invalid_format;
   public static String zosassigntodefinitiondialog_error_message_file_extension_required;
   public static String zosassigntodefinitiondialog_error_message_template_required;
   public static String zosassigntodefinitiondialog_lbl_file_extension;
   public static String zosassigntodefinitiondialog_lbl_replace;
   public static String zosassigntodefinitiondialog_lbl_template;
   public static String zosassigntodefinitiondialog_shell_title;
   public static String zosassigntodefinitiondialog_status_text_assigned;
   public static String zosassigntodefinitiondialog_status_text_parent_rejected;
   public static String zosassigntodefinitiondialog_status_text_child_rejected;
   public static String zosassigntodefinitiondialog_warning_deleting_resources;
   public static String zosassigntodefinitiondialog_success_message;
   public static String zosassigntodefinitiondialog_success_message_with_rejections;
   /**
    * Parent and child variants, such as _edit_parent and _edit_child, are distinct keys. The class
    * offers no lookup by kind, so code that chooses between them must name the field it wants
    * directly.
    */
   public static String zosfileextensionmappingdialog_dialog_message_edit_parent;
   public static String zosfileextensionmappingdialog_dialog_message_edit_child;
   public static String zosfileextensionmappingdialog_dialog_message_new_parent;
   public static String zosfileextensionmappingdialog_dialog_message_new_child;
   public static String zosfileextensionmappingdialog_dialog_title_parent;
   public static String zosfileextensionmappingdialog_dialog_title_child;
   public static String zosfileextensionmappingdialog_error_message_file_extension_invalid_format;
   public static String zosfileextensionmappingdialog_error_message_file_extension_required;
   public static String zosfileextensionmappingdialog_error_message_mapping_pattern_invalid_format_parent;
   public static String zosfileextensionmappingdialog_error_message_mapping_pattern_invalid_format_child;
   public static String zosfileextensionmappingdialog_error_message_mapping_pattern_required;
   public static String zosfileextensionmappingdialog_error_message_priority_invalid_format;
   public static String zosfileextensionmappingdialog_error_message_priority_required;
   public static String zosfileextensionmappingdialog_lbl_file_extension;
   public static String zosfileextensionmappingdialog_lbl_mapping_pattern;
   public static String zosfileextensionmappingdialog_lbl_priority;
   public static String zosfileextensionmappingdialog_shell_title_add_parent;
   public static String zosfileextensionmappingdialog_shell_title_add_child;
   public static String zosfileextensionmappingdialog_shell_title_edit_parent;
   public static String zosfileextensionmappingdialog_shell_title_edit_child;
   public static String zosfileextensionmapping_editor_partname;   
   public static String zosfileextensionmapping_zoshostmasterblock_help_tooltip;
   public static String zosfileextensionmapping_zoshostmasterblock_refresh_tooltip;
   public static String zosfileextensionmapping_zoshostmasterblock_section_title;
   public static String zosfileextensionmapping_zoshostmasterblock_section_description;
   public static String zosfileextensionmapping_zoshostmappingdefinitionbindingsformpage_title;
   public static String zosfileextensionmapping_zoshostmappingdefinitionbindingsformpage_form_title;
   public static String zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_section_title;
   public static String zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_section_description;
   public static String zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_label_hosturi;
   public static String zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_label_definition;
   public static String zosfileextensionmapping_newmappingdefinitiondialog_shell_title;
   public static String zosfileextensionmapping_newmappingdefinitiondialog_title;
   public static String zosfileextensionmapping_newmappingdefinitiondialog_message;
   public static String zosfileextensionmapping_newmappingdefinitiondialog_label_name;
   public static String zosfileextensionmapping_newmappingdefinitiondialog_label_template;
   public static String zosfileextensionmapping_newmappingdefinitiondialog_error_message_template_required;
   public static String zosfileextensionmapping_error_message_definition_name_required;
   public static String zosfileextensionmapping_error_message_definition_name_invalid_format;
   public static String zosfileextensionmapping_error_message_definition_name_already_exists;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_copydefinition;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_edit;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_newdefinition;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_button_remove;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_collapse_all_tooltip;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_column_file_extension;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_column_mapping_pattern;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_column_priority;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_add;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_copy;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_copydefinition;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_cut;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_edit;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_newdefinition;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_paste;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_remove;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_renamedefinition;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_contextmenu_resetdefinition;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_copydefinitiondialog_title;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_copydefinitiondialog_message;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_copydefinitiondialog_initialvalue;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_expand_all_tooltip;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_form_title;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_help_tooltip;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_label_copy;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_label_drag_behaviour;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_refresh_tooltip;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_renamedefinitiondialog_title;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_renamedefinitiondialog_message;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_section_description;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_section_title;
   public static String zosfileextensionmapping_zosfileextensionmappingdefinitionformpage_title;
   /**
    * These names put camel-case words in the middle, such as AddEditOperationUIConfigurer and
    * dialogMessageSubstitutionForChild. The bundle key must reproduce each capital letter for the
    * pairing to hold.
    */
   public static String zosfilemappingAddEditOperationUIConfigurer_zosfiles_dialogMessageSubstitutionForChild;
   public static String zosfilemappingAddEditOperationUIConfigurer_zosfiles_dialogMessageSubstitutionForParent;
   public static String zosfilemappingAddEditOperationUIConfigurer_zosfiles_titledTextSubstitutionForChild;
   public static String zosfilemappingAddEditOperationUIConfigurer_zosfiles_titledTextSubstitutionForParent;
   public static String zosfilemappingAddEditOperationUIConfigurer_zosfiles_invalidMappingPatternFormatSubstitutionForChild;
   public static String zosfilemappingAddEditOperationUIConfigurer_zosfiles_invalidMappingPatternFormatSubstitutionForParent;
   public static String zosfilemappingAssignmentOperationUIConfigurer_zosfiles_rejectedErrorMessageSubstitutionForChild;
   public static String zosfilemappingAssignmentOperationUIConfigurer_zosfiles_rejectedErrorMessageSubstitutionForParent;
   public static String zosfilemappingAddEditOperationUIConfigurer_endevor_dialogMessageSubstitutionForChild;
   public static String zosfilemappingAddEditOperationUIConfigurer_endevor_dialogMessageSubstitutionForParent;
   public static String zosfilemappingAddEditOperationUIConfigurer_endevor_titledTextSubstitutionForChild;
   public static String zosfilemappingAddEditOperationUIConfigurer_endevor_titledTextSubstitutionForParent;
   public static String zosfilemappingAddEditOperationUIConfigurer_endevor_invalidMappingPatternFormatSubstitutionForChild;
   public static String zosfilemappingAddEditOperationUIConfigurer_endevor_invalidMappingPatternFormatSubstitutionForParent;
   public static String zosfilemappingAssignmentOperationUIConfigurer_endevor_rejectedErrorMessageSubstitutionForChild;
   public static String zosfilemappingAssignmentOperationUIConfigurer_endevor_rejectedErrorMessageSubstitutionForParent;
   
   public static String open_with_contribution_menu_editor_selection_dialog_message;
   public static String open_with_contribution_menu_label_other;
   
   /**
    * The _FILE and _PDSMEMBER suffixes are uppercase, and the bundle keys must be uppercase in the
    * same places.
    */
   public static String save_resource_as_dialog_errorMessage_resourceNameInvalid_FILE;
   public static String save_resource_as_dialog_errorMessage_resourceNameInvalid_PDSMEMBER;
   public static String save_resource_as_dialog_errorMessage_fileTypeNotSupported;
   public static String save_resource_as_dialog_errorMessage_resourceNameRequired;
   public static String save_resource_as_dialog_message;
   public static String save_resource_as_dialog_shell_title;
   public static String save_resource_as_dialog_title;

   /**
    * The command_contribution_ fields come in _label and _tooltip forms. Each is independent, and
    * some labels have no tooltip partner here, such as command_contribution_openWithMenu_label.
    */
   public static String command_contribution_openResource_label;
   public static String command_contribution_openResource_tooltip;
   public static String command_contribution_openWithMenu_label;
   public static String command_contribution_browseResource_label;
   public static String command_contribution_browseWithMenu_label;
   public static String command_contribution_browseResource_tooltip;
   public static String command_contribution_browseWithEllipseMenu_label;
   public static String command_contribution_browseWithEllipseMenu_tooltip;
   public static String command_contribution_editResource_label;
   public static String command_contribution_editResource_tooltip;
   public static String command_contribution_editWithEllipseMenu_label;
   public static String command_contribution_editWithEllipseMenu_tooltip;
   public static String command_contribution_editWithMenu_label;
   public static String command_contribution_gotoResource_label;
   public static String command_contribution_gotoResource_tooltip;
   public static String command_contribution_hyperlinkMenu_label;
   public static String command_contribution_hyperlinkMenu_tooltip;
   
   public static String msg_verifyds_member_not_found;
   public static String msg_verifyds_not_found;
   public static String msg_verifyds_no_access;
   public static String msg_verifyds_migrated;
   public static String msg_verifyds_invalid;
   public static String msg_verifyds_undetermined;

   public static String iam_move_copy_feature;
   public static String move_copy_feature;
   public static String move_copy_vsam_license_message;
   public static String move_copy_proceed_prompt;
   public static String move_copy_confirm_prompt;
   public static String move_copy_error_msg;
   public static String move_copy_not_performed;
   public static String move_copy_review_results;
   public static String move_copy_configure_action;
   /**
    * move, move_camelcase and move_lowercase are three keys with three texts. Any relation in
    * casing between them exists only if the bundle writes it that way, because the class
    * transforms nothing.
    */
   public static String move;
   public static String move_camelcase;
   public static String move_lowercase;
   public static String move_button;
   public static String moved;
   public static String movedAs;
   public static String moving;
   public static String copy;
   public static String copy_to_folder;
   public static String copy_from;
   public static String result;
   public static String replace_existing;
   /**
    * A field name may start with a capital letter, as Unrecognized_File_Extensions does. The
    * loader treats it like any other, and the bundle key needs the same capitals.
    */
   public static String Unrecognized_File_Extensions;
   public static String Unrecognized_File_Extensions_TableTitle;
   public static String Unrecognized_File_Extensions_Message;
   public static String rename_as;
   public static String target_file_encoding;
   public static String inherited_from_workspace;
   public static String copy_camelcase;
   public static String copy_lowercase;
   public static String copy_button;
   public static String copied;
   public static String copiedAs;
   public static String copying;
   public static String processing;
   public static String canceled;
   public static String canceling;
   public static String success;
   public static String failed;
   public static String skipped;
   public static String invalid;
   public static String edit_command;
   public static String move_command;
   public static String copy_command;
   public static String unrecognizefile_command;
   public static String pause_command;
   public static String continue_command;
   public static String host_target;
   public static String host_camelcase;
   public static String source_lowercase;
   public static String target_lowercase;
   public static String move_copy_dialog_results_column_title;
   public static String move_copy_dialog_source_column_title;
   public static String move_copy_dialog_target_column_title;
   public static String move_copy_dialog_results_button_label;
   public static String move_copy_dialog_remove_button_label;
   public static String move_copy_dialog_rename_button_label;
   public static String move_copy_dialog_rename_all_button_label;
   public static String move_copy_dialog_options_label;
   public static String move_copy_dialog_no_resources_identified_for_copy_message;
   public static String move_copy_dialog_cross_host_requires_topaz_license;
   public static String move_copy_dialog_select_or_configure_a_host_message;
   public static String move_copy_dialog_dup_target_rename_target_error;
   public static String move_copy_dialog_dup_target_change_host_or_rename_target_error;
   public static String move_copy_dialog_exclude_successes_for_copy_message;
   public static String move_copy_dialog_on_edit_question;
   public static String move_copy_rename_dialog_title;
   public static String move_copy_rename_dialog_specify_target_name_message;
   public static String move_copy_rename_dialog_invalid_name_error_message;
   public static String move_copy_dialog_one_or_more_failed_to_copy_error_message;
   public static String move_copy_rename_all_dialog_title;
   public static String move_copy_rename_all_dialog_final_all_resources_matching_mask_message;
   public static String move_copy_rename_all_dialog_find_label;
   public static String move_copy_rename_all_dialog_replace_with_label;
   public static String move_copy_details_dialog_title;
   public static String move_copy_details_dialog_details_displayed_below_message;
   public static String move_copy_details_dialog_source_group_label;
   public static String move_copy_details_dialog_host_name_label;
   public static String move_copy_details_dialog_dataset_name_label;
   public static String move_copy_details_dialog_target_group_label;
   public static String move_copy_details_dialog_results_label;
   public static String host_target_move_copy_dialog_host_selection_label;
   public static String host_target_move_copy_dialog_run_in_background_label;
   public static String host_target_move_copy_dialog_options_section_title;
   public static String host_target_move_copy_dialog_if_target_exists_option_text;
   public static String host_target_move_copy_dialog_copy_data_option_label;
   public static String host_target_move_copy_dialog_seq_and_vsam_option_text;
   public static String host_target_move_copy_dialog_overwrite_option_label;
   public static String host_target_move_copy_dialog_append_option_label;
   public static String host_target_move_copy_dialog_pds_members_option_text;
   public static String host_target_move_copy_dialog_replace_like_members_option_label;
   public static String host_target_move_copy_dialog_force_option_label;
   public static String host_target_move_copy_dialog_delete_allocate_option_label;
   public static String host_target_move_copy_dialog_use_sms_parameters_option_label;
   public static String host_target_move_copy_dialog_skip_option_label;
   public static String host_target_move_copy_dialog_prompt_before_copy_option_label;
   public static String host_target_move_copy_dialog_invalid_prompt_option_for_run_in_background_message;
   public static String dataset_target_move_copy_dialog_host_selection_label;
   public static String dataset_target_move_copy_dialog_overwrite_option_label;
   public static String dataset_target_move_copy_dialog_append_option_label;
   public static String dataset_target_move_copy_dialog_replace_like_members_option_label;
   public static String move_copy_strategy_general_error_message;
   public static String move_copy_delete_failed;
   public static String move_copy_delete_failed_1;
   public static String move_copy_delete_failed_user;
   public static String move_copy_delete_failed_job;
   public static String move_copy_delete_failed_workbenchjob;
   public static String move_copy_operation_successful;
   public static String copy_operation_failed;
   public static String move_copy_hostresource_error;
   public static String move_copy_event_description;
   public static String move_copy_event_popup_title;
   public static String move_copy_event_popup_link;
   public static String move_copy_event_popup_message;
   public static String move_copy_success_summary;
   public static String move_copy_failed_summary;
   public static String move_copy_skipped_summary;
   public static String move_copy_summary_target_host_label;
   public static String to_label;
   public static String details;
   public static String operation_group;
   public static String rename_group;
   public static String replace;
   public static String append;
   public static String new_resource_name;
   public static String member;
   public static String file_folder;
   public static String existing_resource_group;
   public static String members;
   public static String files_folders;
   public static String dataset;
   public static String done;
   public static String move_copy;
   public static String move_copy_not_selected;
   public static String move_copy_specify_new_resource_name;
   public static String move_copy_invalid_resource_name;
   public static String delete_resource;
   public static String delete_filter;
   public static String invalid_operation;
   public static String host_target_move_copy_dialog_copy;
   public static String move_copy_dialog_copy_in_progress_title;
   public static String host_target_move_copy_dialog_copy_in_progress_title;
   public static String move_copy_dialog_edit_message;
   public static String move_copy_dialog_copy_in_progress_message;
   public static String move_copy_dialog_pause_message;
   public static String move_copy_dialog_completion_title;
   public static String move_copy_dialog_copy_title;
   public static String host_target_move_copy_dialog_move;
   public static String move_copy_dialog_move_title;
   public static String move_copy_dialog_configure_action_message;
   public static String move_copy_dialog_criteria_results;
   public static String action_existing_target_dialog_title;
   public static String action_existing_target_dialog_title_area_title;
   public static String action_existing_target_dialog_title_area_message;
   public static String action_existing_target_dialog_dataset_name_label;
   public static String action_existing_target_dialog_host_name_label;
   public static String action_existing_target_dialog_apply_to_all;
   /**
    * move_copy_results_skipped and move_copy_results_skipped_canceled are separate keys. The
    * longer name does not extend or inherit text from the shorter.
    */
   public static String move_copy_results_skipped;
   public static String move_copy_results_skipped_canceled;
   public static String move_copy_dialog_unable_to_remove_successes_message;
   public static String move_copy_dialog_exit_while_running_message;
   public static String move_copy_dialog_allocation_options_label;
   public static String move_copy_dialog_source_dataset_does_not_exist_error;
   public static String move_copy_dialog_target_dataset_does_not_exist_error;
   public static String move_copy_existing_dataset_dialog_cancel_message;
   public static String move_copy_dialog_source_host_connection_error;
   public static String move_copy_rename_member_dialog_title;
   public static String move_copy_rename_member_dialog_title_area_title;
   public static String move_copy_rename_member_dialog_message;
   public static String move_copy_rename_member_dialog_label_new_member;
   public static String move_copy_rename_member_dialog_member_name_invalid_message;
   public static String move_copy_operation_conflict_with_continue_option_canceled_message;
   public static String move_copy_specify_volume_dialog_title;
   public static String move_copy_specify_volume_dialog_title_area_title;
   public static String move_copy_specify_volume_dialog_message;
   public static String move_copy_specify_volume_dialog_label_host;
   public static String move_copy_specify_volume_dialog_label_volume;
   /**
    * The pad fields come as singular and plural pairs, null and nulls, space and spaces, plus a
    * single char field. Choosing a form by count happens outside this class.
    */
   public static String move_copy_pad_null;
   public static String move_copy_pad_nulls;
   public static String move_copy_pad_space;
   public static String move_copy_pad_spaces;
   public static String move_copy_pad_char;
   public static String move_copy_invalid_padding_message;

   public static String open_resource_message_dialog_title;
   public static String edit_resource_message_dialog_title;

   public static String hostfilters_label_reset;
   public static String hostfilters_label_save;
   public static String hostfilters_label_check_hostfilters;
   public static String no_local_hosts;
   public static String no_remote_hosts;
   public static String utilites_view_output_question;
   public static String troubleshooting_xpediter;

   /**
    * new_member_dialog_ and new_resource_dialog_ fields with similar suffixes, such as
    * _msg_set_title, are unrelated keys. Changing one group's wording leaves the other as it was.
    */
   public static String new_member_dialog_title;
   public static String new_member_dialog_msg_failed_create;
   public static String new_member_dialog_msg_set_title;
   public static String new_member_dialog_msg_set_message;
   public static String new_member_dialog_label_new_member;
   public static String new_member_dialog_msg_new_member_name_omitted;
   public static String new_member_dialog_msg_new_member_name_invalid;
   public static String new_resource_dialog_msg_set_title;
   public static String new_resource_dialog_msg_set_message;
   public static String new_resource_dialog_msg_new_resource_name_omitted;
   public static String new_resource_dialog_msg_new_resource_name_invalid;
   public static String new_file_dialog_resource_text;
   public static String new_file_dialog_title;
   public static String new_file_dialog_label_file_name;
   public static String new_directory_dialog_resource_text;
   public static String new_directory_dialog_title;
   public static String new_directory_dialog_label_directory_name;

   public static String project_title;
   public static String new_project_title;
   public static String new_project_message;
   public static String project_source_folder;
   public static String project_copybook_folder;
   public static String new_project_no_configured_hosts_warning;
   public static String new_project_host_setting_group;
   public static String host_label;
   public static String configure_host_connections_button_label;
   public static String configure_host_connections_link;
   public static String elnetec;
   public static String copybook_title;
   public static String copybook_folder;
   public static String copybook_project;
   public static String copybook_expandAll;
   public static String copybook_collapseAll;
   public static String select_copybook_list;
   public static String select_copybook_list_message;
   public static String reorder_label_copybook;
   public static String reorder_label_copybook_showorder;
   public static String hci_change_connection_warning;
   public static String host_not_logged_on_msg;
   public static String connection_specification_reason;
   public static String move_project_resources_warning;
   public static String move_project_resources_warning_title;
   public static String delete_online_project_copybook_resources_warning;
   public static String delete_online_project_copybook_resources_warning_title;
   public static String project_already_exists;
   public static String host_connection_not_configured;
   public static String host_connection_not_configured_simple;
   
   public static String compile_date_and_time;
   public static String no_connection;
   public static String preference_host_connections_description;
   public static String preference_host_connections_group;
   public static String preference_host_connections_group_ungrouped;
   public static String preference_host_connections_host;
   public static String preference_host_connections_port;
   public static String preference_host_connections_protocol;
   public static String preference_host_connections_add;
   public static String preference_host_connections_edit;
   public static String preference_host_connections_remove;
   public static String preference_host_connections_removeall;
   public static String host_connection_dialog_title;
   public static String host_connection_dialog_description;
   public static String host_connection_dialog_host;
   public static String host_connection_dialog_port;
   /**
    * The readtimeout fields are four texts for one setting. This class does not validate the
    * setting; it only holds the strings shown around it.
    */
   public static String host_connection_dialog_readtimeout;
   public static String host_connection_dialog_readtimeout_invalid;
   public static String host_connection_dialog_readtimeout_invalid_host_limit;
   public static String host_connection_dialog_readtimeout_setto_host_limit;
   public static String host_connection_dialog_readtimeout_not_numeric;
   public static String host_connection_dialog_secureconnection;
   public static String host_connection_dialog_secureconnection_none;
   public static String host_connection_dialog_traceio;
   public static String host_connection_dialog_advanced;
   public static String host_connection_dialog_name_error;
   public static String host_connection_dialog_host_error;
   public static String host_connection_dialog_port_error;
   public static String host_connection_dialog_port_invalid;
   public static String host_connection_dialog_duplicate;
   public static String host_connection_dialog_duplicate_description;
   public static String host_connection_dialog_duplicate_server;
   public static String host_connection_dialog_title_newconnection;
   public static String host_connection_dialog_title_editconnection;
   public static String host_connection_dialog_msg_newconnection;
   public static String host_connection_dialog_msg_editconnection;
   public static String host_connection_dialog_warn_editconnection;
   /**
    * This field is named host_conncetion_dialog_verify_error, unlike its host_connection_dialog_
    * neighbours. The bundle key has to use this spelling for the field to be filled.
    */
   public static String host_conncetion_dialog_verify_error;
   public static String host_connection_dialog_connect_error;
   public static String host_connection_dialog_continue;
   public static String host_connection_dialog_host_invalid;
   public static String host_connection_error_status;
   public static String host_connection_remove_warning;
   public static String host_connection_remove_inuse;
   public static String host_connection_remove_logoff;

   public static String host_connection_dialog_title_description;
   public static String host_connection_dialog_remote_hci_connections;
   public static String host_connection_dialog_enterprise_services_link;
   public static String host_selection_dialog_title;
   public static String host_selection_dialog_no_selection;
   public static String host_selection_dialog_defaultmessage;
   public static String host_selection_dialog_joblist;
   public static String host_selection_dialog_submitjcl;
   public static String hostexplorer_dialog_select_server;
   public static String hostexplorer_dialog_select_dataset;
   
   public static String host_license_continue;

   public static String endevor_processor_group_title;
   
   public static String out_of_memory_error_dialog_title;
   public static String out_of_memory_error_dialog_message;
   
   public static String read_timeout_error_dialog_title;
   public static String read_timeout_error_dialog_message;
   
   public static String configuration_remove_title;
   public static String configuration_remove_warning;
   
   /**
    * These wizard-page prefixes are camel-case type-style words followed by an underscore, for
    * example the _message and _title pairs. The underscore and the casing are part of the key.
    */
   public static String exportElnetecMainframeProjectWizardPage_message;
   public static String exportElnetecMainframeProjectWizardPage_title;
   
   public static String selectElnetecMainframeProjectWizardPage_message;
   public static String selectElnetecMainframeProjectWizardPage_title;
   public static String selectElnetecMainframeProjectWizardPage_newProjectButtonText;
   public static String selectElnetecMainframeProjectWizardPage_error_no_folder;
   public static String selectElnetecMainframeProjectWizardPage_error_no_project;
   public static String selectElnetecMainframeProjectWizardPage_error_path_occupied;
   
   public static String selectResourcesToAddWizardPage_description;
   public static String selectResourcesToAddWizardPage_title;
   public static String selectResourcesToAddWizardPage_selectionLabel;
   public static String selectResourcesToAddWizardPage_numberOfSelectionsFeedbackLabel;
   public static String selectResourcesToAddWizardPage_selectAllButtonText;
   public static String selectResourcesToAddWizardPage_deselectAllButtonText;
   public static String selectResourcesToAddWizardPage_collapseAllButtonText;
   public static String selectResourcesToAddWizardPage_expandAllButtonText;
   
   public static String addFilesToElnetecMainframeProjectWizard_windowTitle;
   public static String addFilesToElnetecMainframeProjectWizard_monitorBeginTaskText;
   
   public static String replaceResourceMessageDialog_title;
   public static String replaceResourceMessageDialog_alreadyExistsMessage;

   /**
    * tooManyCopybookMembers is a single camel-case key with no group prefix; it is matched as
    * written.
    */
   public static String tooManyCopybookMembers;
   
   public static String changeFileExtensionWizard_windowTitle;
   public static String changeFileExtensionWizard_monitorBeginTaskText;
   public static String changeFileExtension_operationNotApplicable;
   
   public static String selectResourcesToChangeFileExtensionWizardPage_title;
   public static String selectResourcesToChangeFileExtensionWizardPage_description;
   public static String selectResourcesToChangeFileExtensionWizardPage_selectionLabel;
   public static String selectResourcesToChangeFileExtensionWizardPage_numberOfSelectionsFeedbackLabel;
   public static String selectResourcesToChangeFileExtensionWizardPage_selectAllButtonText;
   public static String selectResourcesToChangeFileExtensionWizardPage_deselectAllButtonText;
   public static String selectResourcesToChangeFileExtensionWizardPage_collapseAllButtonText;
   public static String selectResourcesToChangeFileExtensionWizardPage_expandAllButtonText;
   public static String selectResourcesToChangeFileExtensionWizardPage_fileExtensionsLabel;
   public static String selectResourcesToChangeFileExtensionWizardPage_blankFileExtensionError;
   public static String selectResourcesToChangeFileExtensionWizardPage_requiredFileExtensionError;
   public static String selectResourcesToChangeFileExtensionWizardPage_invalidFileExtensionError;
   
   /**
    * The team_ group is loaded along with every other group in the one initialization. There is no
    * lazy loading per group, so the whole bundle is read the first time any field of the class is
    * touched.
    */
   public static String team_select_new_project_host_text;
   public static String team_resource_delete_error;
   public static String team_controlfile_add_error;
   public static String team_controlfile_remove_error;
   public static String team_controlfile_open_error;
   public static String team_controlfile_read_io_error;
   public static String team_controlfile_write_io_error;
   public static String team_controlfile_close_io_error;
   public static String team_controlfile_generation_error;
   public static String team_controlfile_create_error;
   public static String team_controlfolder_create_error;
   public static String team_comparefile_create_error;
   public static String team_provider_resource_create_error;
   public static String team_monitor_text_compare_download;
   public static String team_monitor_text_adding_to_controlfile;
   public static String team_monitor_text_removing_from_controlfile;
   public static String team_monitor_text_deleting_controlfile;
   public static String team_monitor_text_writing_controlfile;
   public static String team_monitor_text_creating_controlfolder;
   public static String team_monitor_text_creating_controlfile;
   public static String team_monitor_text_creating_comparefile;
   public static String team_monitor_text_getting_parent_hostresource;
   public static String team_monitor_text_replacing_localresource;
   public static String team_monitor_text_committing_localresource;
   public static String team_monitor_text_adding_localresource;
   public static String team_replaced_localresource_console_text;
   public static String team_committed_localresource_console_text;
   public static String team_added_localresource_console_text;
   public static String team_updated_localresource_console_text;
   public static String team_updated_localresource_console_core_exception;
   public static String team_updated_localresource_console_syntax_exception;
   public static String team_dialog_title_error;
   public static String team_dialog_connection_error1;
   public static String team_dialog_connection_error2;
   public static String team_dialog_hostresource_error;
   public static String team_dialog_no_zosfile;
   /**
    * The bundle key must use exactly the spelling team_dialog_delete_localresoure for this field
    * to receive its text.
    */
   public static String team_dialog_delete_localresoure;
   public static String team_dialog_add_zosfile;
   public static String team_compare_local;
   public static String team_compare_zos;
   public static String team_compare_compare;
   public static String team_compare_2_files;
   public static String compare_action_failed;
   
	/**
	 * The team_share_ fields are indented with tabs and one has a trailing space after the
	 * semicolon. Neither affects the field name the loader matches.
	 */
	public static String team_share_title; 
	public static String team_share_errormessage;
	public static String team_share_valid_description;
	public static String team_share_invalid_description;
	public static String team_share_host_group;
	public static String team_share_host_not_connected;
   
   public static String refactoring_saveeditors_dialog_title;
   public static String refactoring_saveeditors_dialog_message;
   public static String refactoring_openeditors_dialog_title;
   public static String refactoring_openeditors_dialog_message;

   public static String project_propertypage_host;
   public static String project_propertypage_system;
   public static String project_propertypage_dataset;
   public static String project_propertypage_member;
   public static String project_propertypage_localpath;
   public static String project_propertypage_state;
   public static String project_propertypage_modified;
   public static String project_propertypage_notmodified;

   public static String project_resource_not_controlled; 
   public static String project_not_elnetec_mainframe_project;
   
   /**
    * The editor_tabtooltip_ fields are plain alternatives; nothing in this class chooses between
    * editing and browsing forms.
    */
   public static String editor_tabtooltip_editing;
   public static String editor_tabtooltip_browsing; 
   public static String editor_tabtooltip_editing_ispw;
   public static String editor_tabtooltip_browsing_ispw;
   public static String editor_tabtooltip_from_host;
   
   /**
    * The workbench_server_ fields include several encrypt_error texts. Only the texts live here;
    * no encryption or validation happens in this class.
    */
   public static String workbench_server_administration;
   public static String workbench_server_configurations;
   public static String workbench_server_config_select_tab;
   public static String workbench_server_admin_authentication;
   public static String workbench_server_admin_enter_userid_password;
   public static String workbench_server_admin_invalid_userid;
   public static String workbench_server_admin_invalid_password;
   public static String workbench_server_admin_newpassword_error;
   public static String workbench_server_admin_userid_encrypt_error;
   public static String workbench_server_admin_password_encrypt_error;
   public static String workbench_server_admin_newpassword_encrypt_error;
   
   public static String preferences_label_hostexplorer_local_definition;
   public static String preferences_label_hostexplorer_server_definition;
   public static String preferences_label_hostexplorer_duplicate_display;
   
   public static String configure_label_local_host_connections;
   public static String configure_label_server_host_connections;
   
   public static String secure_url_message;
   
   public static String server_url_spaces_message;

   /**
    * Many zos_team_ names contain camel-case segments such as newPDSMemberFileWizardPage. Each
    * capital in the field must appear the same way in the key.
    */
   public static String zos_team_zosSynchronizeWizard_pageTitle;
   public static String zos_team_newPDSMemberFileWizard_title;
   public static String zos_team_newPDSMemberFileWizard_openEditorDialogTitle;
   public static String zos_team_newPDSMemberFileWizardPage_title;
   public static String zos_team_newPDSMemberFileWizardPage_Description;
   public static String zos_team_newPDSMemberFileWizardPage_lblParentFolderSelection;
   public static String zos_team_newPDSMemberFileWizardPage_lblMemberName;
   public static String zos_team_newPDSMemberFileWizardPage_datasetFolderRequiredErrorMessage;
   public static String zos_team_newPDSMemberFileWizardPage_elnetecProjectMustBeDefinedErrorMessage;
   public static String zos_team_newPDSMemberFileWizardPage_memberNameStartsEndsWithBlankErrorMessage;
   public static String zos_team_newPDSMemberFileWizardPage_memberNameRequiredErrorMessage;
   public static String zos_team_newPDSMemberFileWizardPage_memberNameInvalidErrorMessage;
   public static String zos_team_newPDSMemberFileWizardPage_memberNameAlreadyExistsErrorMessage;
   public static String zos_team_newPDSMemberFileWizardPage_creationProblemsDialogTitle;
   public static String zos_team_actionErrorDialogTitle;
   public static String zos_team_actionOverwriteZosFileQuestionTitle;
   public static String zos_team_actionOverwriteZosFilesQuestionTitle;
   public static String zos_team_actionOverwriteLocalFileQuestionTitle;
   public static String zos_team_actionOverwriteLocalFilesQuestionTitle;
   public static String zos_team_actionOverwriteLocalFileQuestion;
   public static String zos_team_actionOverwriteLocalFilesQuestion;
   public static String zos_team_actionOverwriteZosFileQuestion;
   public static String zos_team_actionOverwriteZosFilesQuestion;
   public static String zos_team_action_sync_update;
   public static String zos_team_action_sync_overrideAndUpdate;
   public static String zos_team_action_sync_updateTaskName;
   public static String zos_team_action_sync_commit;
   public static String zos_team_action_sync_overrideAndCommit;
   public static String zos_team_action_sync_commitTaskName;
   public static String zos_team_action_sync_markAsMerged;
   public static String zos_team_action_sync_markAsMergedTaskName;
   public static String zos_team_variantResourceFetchTaskName;
   public static String zos_team_updatingSyncStateTaskName;
   public static String zos_team_synchronizingAgainstRemoteVersionTaskName;
   public static String zos_team_actionService_committingTaskName;
   public static String zos_team_actionService_commitErrorMessage;
   public static String zos_team_actionService_updatingTaskName;
   public static String zos_team_actionService_updateErrorMessage;
   public static String zos_team_actionService_markAsMergedTaskName;
   public static String zos_team_actionService_markAsMergedErrorMessage;
   public static String zos_team_actionService_repositoryProviderNotAvailable;
   public static String zos_team_actionService_replaceContentsErrorMessage;
   public static String zos_team_actionService_replaceContentsInUseErrorMessage;
   public static String zos_team_actionService_conflictDetectedErrorMessage;
   public static String zos_team_actionService_conflictDetectedDoOverrideInstead;
   public static String zos_team_actionService_conflictDetectedSinceRemoteFileNotFoundErrorMessage;
   /**
    * These two fields use actionsService, with an s, while the fields around them use
    * actionService. The bundle keys must follow each field exactly, or these two alone receive the
    * placeholder.
    */
   public static String zos_team_actionsService_conflictDetectedSinceRemoteFileChangedMessage;
   public static String zos_team_actionsService_conflictDetectedSinceRemoteExistsMessage;
   public static String zos_team_actionService_conflictDetectedOnIncomingDeletionErrorMessage;
   public static String zos_team_actionService_replaceContentsFromZOSErrorMessage;
   public static String zos_team_actionService_updateContentsErrorMessage;
   public static String zos_team_actionService_overrideAndUpdateErrorMessage;
   public static String zos_team_actionService_conflictDetectedOnOverrideAndUpdateOfOutgoingAdditionErrorMessage;
   public static String zos_team_actionService_refreshHostExplorer;
   public static String saveas_name_the_same;

   /**
    * The notification and event-history fields are filled in the same pass as everything else.
    * Nothing here reads user preferences; the preference labels are just strings.
    */
   public static String job_notification_exception;
   public static String job_notification_title;
   public static String login_job_notification;
   public static String notification_default_title;
   public static String preferences_notification_title;
   public static String preferences_notification_description;
   public static String preferences_notification_dialoggroup;
   public static String preferences_notification_dialogdisplay;
   public static String preferences_notification_dialogfade;
   public static String preferences_notification_dialogfadein;
   public static String preferences_notification_dialogfadeout;
   public static String preferences_notification_servergroup;
   public static String preferences_notification_callback_port;
   public static String preferences_notification_eventsgroup;
   public static String preferences_notification_jobcompletion_popup;
   public static String preferences_notification_jobcompletion_history;
   public static String preferences_notification_title_color;
   public static String preferences_notification_text_color;
   public static String preferences_notification_top_color;
   public static String preferences_notification_bottom_color;
   public static String preferences_notification_border_color;
   public static String preferences_notification_preview;
   public static String preferences_notification_invalid_displaytime;
   public static String preferences_notification_invalid_fadetime;
   public static String preferences_notification_invalid_fadein_step;
   public static String preferences_notification_invalid_fadeout_step;
   public static String preferences_notification_jobnotification;
   public static String preferences_notification_jobnotification_text;
   public static String hostexplorer_events_title;
   public static String eventhistoryview_column_name_eventdate;
   public static String eventhistoryview_column_name_eventtopic;
   public static String eventhistoryview_column_name_eventuser;
   public static String eventhistoryview_column_name_eventhost;
   public static String eventhistoryview_column_name_eventdescription;
   public static String eventhistoryview_event_load_error;
   public static String eventhistoryview_action_open;
   public static String eventhistoryview_action_refresh;
   public static String eventhistoryview_action_preferences;
   public static String eventhistoryview_action_clear;
   public static String eventhistoryview_action_show_compile_messages;
   public static String eventhistoryview_action_show_compile_messages_error;
   public static String preference_page_general_title;
   public static String preference_page_popup_title;
   public static String preference_page_history_title;
   /**
    * preferences_invalid_noitfyport is matched letter for letter, so the bundle key must use this
    * exact spelling.
    */
   public static String preferences_invalid_noitfyport;
   public static String preferences_eventhistory_group_history;
   public static String preferences_eventhistory_num_events_to_save;
   public static String preferences_eventhistory_invalid_num_events_to_save;
   public static String preferences_eventhistory_invalid_numcolumns;
   public static String eventpopup_preview_title;
   public static String eventpopup_preview_text;
   public static String jes_columnchooser_title;
   public static String jes_columnchooser_job_customize_msg;
   public static String jes_columnchooser_dd_customize_msg;
   public static String eventhistory_columnchooser_title;
   public static String eventhistory_columnchooser_customize_msg;
   public static String columnchooser_shell_title;
   public static String columnchooser_action;
   public static String columneditor_label_availablecolumns;
   public static String columneditor_label_showorder;
   public static String version_dialog_title;
   public static String version_dialog_column_suppress;
   public static String version_dialog_column_type;
   public static String version_dialog_column_product;
   public static String version_dialog_column_productversion;
   public static String version_dialog_column_summarymessage;
   public static String version_dialog_label_messages;
   public static String version_dialog_label_details;
   public static String version_dialog_text;
   public static String hostservices_message_informational;
   public static String hostservices_message_warning;
   public static String hostservices_message_error;
   public static String hostservices_message_exception;
   public static String preferences_elnetec_console_settings;
   public static String preferences_elnetec_console_title;
   public static String preferences_elnetec_console_show_on_standard_out;
   public static String preferences_elnetec_console_show_on_error_out;
   public static String preferences_label_auto_collect_group;
   public static String preferences_label_manual_collect_group;
   public static String preferences_compile_settings;
   public static String preferences_compile_title;
   public static String preferences_compile_activate_problems_view;
   public static String preferences_compile_auto_collect;
   public static String preferences_compile_severity_threshold;
   public static String preferences_compile_link;
   public static String preferences_compile_link_to_source;
   public static String preferences_compile_link_to_listing;
   public static String preferences_compile_link_prompt;
   public static String preferences_show_compile_requirements_dialog;
   public static String preferences_show_compile_source_not_found_dialog;
   public static String preferences_label_display_hidden_files;
   public static String general_tab_label;
   public static String credentials_tab_label;
   public static String advanced_tab_label;
   public static String properties_tab_label;
   public static String credentials_tab_label_service_provider;
   public static String credentials_tab_group_options;
   public static String credentials_tab_label_savedcredentials;
   public static String credentials_tab_label_savedcredentials_hostcolumn;
   public static String credentials_tab_label_savedcredentials_useridcolumn;
   public static String credentials_tab_label_savedcredentials_groupidcolumn;
   public static String credentials_tab_label_savedcredentials_codepagecolumn;
   public static String credentials_tab_question_savedcredentials_removeselected;
   public static String credentials_tab_question_savedcredentials_removeall;
   public static String enqueue_table_label;
   public static String enqueue_name;
   public static String enqueue_type;
   public static String enqueue_host_name;
   public static String enqueue_user;
   public static String enqueue_job;
   public static String enqueues_dialog_title;
   public static String enqueues_dialog_text;
   public static String problem_occurred;
   public static String password_change_successful;
   public static String host_connection_edit_provider_message_local;
   public static String host_connection_edit_provider_message_remote;
   public static String user_connection_title;
   public static String user_connection_text;
   public static String user_connection_username;
   public static String user_connection_machinename;
   public static String user_connection_logintime;
   public static String user_connection_lastactivity;
   public static String user_connection_no_active;
   public static String user_connection_requires_smartcard;
   /**
    * Six severity fields, from compile_severity_none through compile_severity_unrecoverable. This
    * class defines no ordering or numeric value for them; any ranking is kept by the code that
    * uses these texts.
    */
   public static String compile_severity_none;
   public static String compile_severity_info;
   public static String compile_severity_warn;
   public static String compile_severity_error;
   public static String compile_severity_severe;
   public static String compile_severity_unrecoverable;
   public static String event_description_compile_job_prefix;
   public static String compile_requirements_dialog_title;
   public static String compile_requirements_dialog_message;
   public static String unable_to_find_source_listing;
   public static String compile_job_no_messages_found;
   public static String compile_job_not_compile_job;
   public static String compile_submitting_and_displaying_diagnostics_help_link;
   public static String compile_job_no_messages_meet_threshold;
   public static String sync_to_mainframe_exception;
   public static String sync_to_mainframe_warning_title;
   public static String sync_to_mainframe_no_host_connection;
   public static String sync_to_mainframe_modified_source;
   public static String sync_to_mainframe_no_statistics;
   public static String sync_to_mainframe_cannot_find_local_file;
   public static String get_compile_info_message_title;
   public static String get_compile_info_error;
   public static String compile_source_not_found_dialog_title;
   public static String compile_source_not_found_dialog_message;
   public static String browse_to_edit_warning_title;
   public static String browse_to_edit_exception;
   public static String host_connection_no_certificate_support;
   public static String host_connection_parse_version_error;
   public static String host_resource_save_retry_warning;
   public static String host_resource_save_encode_error;
   public static String host_resource_save_failed_do_save_as;
   public static String host_resource_save_no_lock;
   public static String host_resource_HCI_recycled;
   public static String host_connection_configuration_manager_error;
   /**
    * Each inactivity message has a _single form and a plain form. The plain ones carry no suffix,
    * so inactivity_task_message and inactivity_task_message_single are distinct keys.
    */
   public static String inactivity_countdown_title;
   public static String inactivity_task_message_single;
   public static String inactivity_subtask_message_single;
   public static String inactivity_cancel_message_single;
   public static String inactivity_task_message;
   public static String inactivity_subtask_message;
   public static String inactivity_cancel_message;
   public static String inactivity_group_title;
   public static String inactivity_disconnected_message;
   public static String inactivity_save;
   public static String inactivity_save_nofile;
   public static String hostservices_resource_save_as_exception;
   public static String hostservices_resource_save_editor_exception;
   public static String hostservices_host_resource_save_logic_exception;
   public static String hostservices_host_resource_editor_closed_with_error;
   public static String hostservices_save_after_saveas_error;
   public static String code_page_title;
   public static String code_page_title_msg;
   public static String file_name;
   public static String code_page;
   public static String codepage_mismatch_dialog_title;
   public static String codepage_mismatch_message;
   public static String codepage_mismatch_question;
   /**
    * job, user and workbenchjob are very short names in the one shared namespace. The class cannot
    * declare a second field named job, and the bundle can hold only one text for that key.
    */
   public static String job;
   public static String user;
   public static String workbenchjob;
   public static String msg_css_api_unsupported;
   public static String hostservices_preference_config_update_exception;
   public static String maximum_block_size_must_be_numeric;
   public static String console_cancel_current_command_tooltip;
   public static String console_error_connecting_to_host;
   /**
    * The tsocommandsconsole_ and zosconsole_ groups have parallel names such as
    * _error_connecting_to_host. They are separate keys and share no text unless the bundle repeats
    * it.
    */
   public static String tsocommandsconsole_title;
   public static String tsocommandsconsole_cli_prompt;
   public static String tsocommandsconsole_error_connecting_to_host;
   public static String tsocommandsconsole_already_connected;
   public static String tsocommandsconsole_connected;
   public static String tsocommandsconsole_executing;
   public static String tsocommandsconsole_recent_commands_title;
   public static String tsocommandsconsole_recent_commands_prompt;
   public static String tsocommandsconsole_recent_commands;
   public static String zosconsole_title;
   public static String zosconsole_license_feature;
   public static String zosconsole_cli_prompt;
   public static String zosconsole_error_connecting_to_host;
   public static String zosconsole_already_connected;
   public static String zosconsole_connected;
   public static String zosconsole_zos_command_not_allowed;
   public static String zosconsole_syslog_shell_text;
   public static String zosconsole_syslog_title;
   public static String zosconsole_syslog_message;
   public static String zosconsole_syslog_prompt;
   public static String zosconsole_recent_commands_shell_text;
   public static String zosconsole_recent_commands_title;
   public static String zosconsole_recent_commands_prompt;
   public static String zosconsole_recent_commands_heading;
   public static String zosconsole_recent_commands_tooltip;
   public static String zosconsole_preference_title;
   public static String zosconsole_preference_subtitle;
   public static String zosconsole_preference_entire_syslog;
   public static String zosconsole_preference_partial_syslog;
   public static String zosconsole_preference_partial_syslog_end;
   public static String zosconsole_preference_prompt;
   public static String click_to_follow_link;
   /**
    * alt_key and ctrl_alt_key are separate texts; neither is built from the other.
    */
   public static String alt_key;
   public static String ctrl_alt_key;
   public static String hostservices_hyperlink_empty_dataset;
   public static String hostservices_hyperlink_empty_recalled_dataset;
   public static String hostservices_hyperlink_msg_invalid;
   public static String hostservices_hyperlink_recall_error;
   public static String hostservices_hyperlink_invalid_selected_host;
   public static String workbench_server_invalid_uri_syntax;
   public static String synchronize_no_projects;
   public static String synchronize_no_connection;
   public static String editor_selection_dialog_title;
   public static String editor_selection_dialog_preferred_editor;
   public static String editor_selection_dialog_other_editor;
   public static String editor_selection_dialog_message;
   public static String editor_selection_dialog_edit_with;
   public static String editor_selection_dialog_browse_with;
   public static String migrated_dataset_title;
   public static String migrated_dataset_message;
   public static String migrated_dataset_question;
   public static String no_editors_available_vsam;
   public static String topaz_license_exception;
   public static String topaz_license_success_dialog_title;
   public static String topaz_license_success_with_date;
   public static String topaz_license_invalid;
   public static String allocatelike_version2_warning_dialog_message;
   public static String get_children_exception;
   /**
    * validate has no prefix and is matched as the bare key validate.
    */
   public static String validate;
   
   //---- File Modification Validator messages begin
   public static String read_only_file_encountered;

   /**
    * file_is_read_only is a separate key from
    * message_file_modification_validator_file_is_read_only declared much earlier. The two fields
    * can hold different texts.
    */
   public static String file_is_read_only;
   
   public static String make_file_writable_message;

   public static String some_files_are_read_only;
   
   public static String yes_dont_ask_again_button;
   
   /**
    * Comment lines between fields, like the begin and end markers around this group, are ignored
    * by the loader. Fields outside the markers load the same way as those inside.
    */
   public static String large_file_warning;
   //---- File Modification Validator messages end
   
   public static String adding_resources_to_online_project;
   /**
    * resource_exist_in_online_project and adding_resources_to_online_project are separate keys,
    * each filled by name.
    */
   public static String resource_exist_in_online_project;
   
   //---- Resource Validation Action Messages begin
   
   public static String resource_validation_review_title;
   
   /**
    * resource_validation_review_title_failed is its own key, not a variant of
    * resource_validation_review_title; both must be present in the bundle to avoid the
    * placeholder.
    */
   public static String resource_validation_review_title_failed;

   public static String resource_validation_review_msg_failed;

   public static String resource_validation_review_recall_status_error;
   
   //---- Resource Validation Action Messages end
   
   public static String label_general_settings;
   /**
    * The label_ fields here continue the naming of the earlier label_ group, but their position
    * after the markers makes no difference to loading.
    */
   public static String label_install_settings;
   public static String label_user_profiles;
   public static String label_user_preferences;
   public static String label_import_options;

   /**
    * The null_*_argument_exception fields hold plain text. Nothing here checks arguments or
    * throws; code that raises such exceptions reads these fields for wording.
    */
   public static String null_resource_path_argument_exception;
   public static String null_file_name_argument_exception;   
   public static String null_editor_part_argument_exception;   
   
   public static String null_resource_node_argument_exception;

   public static String null_host_resource_argument_exception;   
   
   public static String null_active_page_argument_exception;

   public static String null_new_resource_name_argument_exception;   
   
   public static String null_project_argument_exception;

   public static String zos_file_store_cleanup;
   
   /**
    * releaseEnqueueQuestion is a camel-case key, unlike the underscore-separated names around it.
    * The bundle key must match its casing exactly.
    */
   public static String releaseEnqueueQuestion;

   public static String refresh_jes_job;
   
   public static String get_filter_elements;

   /**
    * permissions_dialog_shell_title is separate from title_permissions_dialog declared in the
    * title_ group; editing one does not alter the other.
    */
   public static String permissions_dialog_shell_title;
   
   /**
    * The edit-mode error and job-title fields are independent keys even though they share the
    * switch_to_edit_mode_ prefix.
    */
   public static String switch_to_edit_mode_error_msg;
   
   public static String switch_to_edit_mode_job_title;
   
   public static String err_json_as_html;

   /**
    * The saved-search fields from here on mix label, dialog, group, tooltip and button names under
    * the jes_ prefix. Each is a separate key, and the whole set loads with the rest of the class.
    */
   public static String jes_label_action_open_saved_jes_searches;

   public static String jes_label_action_save_jes_searches;

   public static String jes_save_search_request_dialog_title;

   public static String jes_save_search_request_dialog_message;

   public static String jes_label_save_request_name;

   public static String jes_open_search_request_dialog_title;

   public static String jes_open_search_request_dialog_message;

   public static String jes_open_resource_as_dialog_shell_title;

   public static String jes_save_search_request_group_title;

   public static String jes_open_search_request_group_title;

   public static String jes_open_search_requests_tooltip;

   public static String jes_mru_list_search_requests;

   public static String jes_open_request_in_new_view;

   public static String jes_open_request_delete_button;
   
   /**
    * source_file_encoding, file_encoding_options and label_encoding_file_option are the last
    * message fields before the static block. Any field added later should be declared above the
    * block without an initializer, as these are.
    */
   public static String source_file_encoding;

   public static String file_encoding_options;
   
   public static String label_encoding_file_option;
   
	static {
		// Runs once, at class initialization, after all field declarations above. None of the
		// message fields has an initializer, so nothing runs afterwards to replace what the loader
		// assigns. A field written below this block with an = "..." initializer would be set after
		// the load and overwrite its bundle text.
		NLS.initializeMessages(BUNDLE_NAME2, HostExplorerMessages.class);
	}

	/**
	 * The private constructor stops any instance from being created. All access goes through the
	 * static fields, which belong to the class rather than to an object.
	 */
	private HostExplorerMessages() {}

}
