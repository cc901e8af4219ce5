/*
 * Declares string keys that name host-services client messages; each value is the key used to look
 * up a message, not the message text itself. Interface fields are implicitly public, static and
 * final, so code can read them by qualified name or unqualified from an implementing class. As
 * compile-time constants, their values are copied into the code that uses them, so changing a
 * value means recompiling that code. Most values are the constant name in lower case, but several
 * differ, so only the value should be relied on where keys are matched to text.
 */
package com.elnetec.frameworks.hostservices.common.messaging;

/**
 * Topaz API message key constants
 */
public interface ITopazAPIMessageConstants
{
	/**
	 * Adjacent keys can differ by a single segment, such as zos in the next key, so callers must
	 * pick the exact constant; a near-miss key names a different entry.
	 */
	public static final String HOSTSERVICES_CLIENT_API_HOST_NOT_FOUND = "hostservices_client_api_host_not_found";
	public static final String HOSTSERVICES_CLIENT_API_ZOS_HOST_NOT_FOUND = "hostservices_client_api_zos_host_not_found";
	public static final String HOSTSERVICES_CLIENT_API_HOST_NOT_REACHABLE = "hostservices_client_api_host_not_reachable";
	public static final String HOSTSERVICES_CLIENT_API_DATASET_NOT_FOUND = "hostservices_client_api_dataset_not_found";
	public static final String HOSTSERVICES_CLIENT_API_MEMBER_NOT_FOUND = "hostservices_client_api_member_not_found";
	/**
	 * Neither the name nor the value of this key has the client_api segment that the surrounding
	 * keys carry, so a search by that prefix will not find it.
	 */
	public static final String HOSTSERVICES_MEMBER_ALREADY_EXISTS = "hostservices_member_already_exists";
	/**
	 * The value leaves out the second client segment that the constant name has and reads
	 * hostservices_client_api_exception_factory_creation_error, so deriving keys from constant
	 * names would not match it.
	 */
	public static final String HOSTSERVICES_CLIENT_API_CLIENT_EXCEPTION_FACTORY_CREATION_ERROR = "hostservices_client_api_exception_factory_creation_error";
	public static final String HOSTSERVICES_CLIENT_API_INVALID_HOST_INSTANCE = "hostservices_client_api_invalid_host_instance";
	public static final String HOSTSERVICES_CLIENT_API_INVALID_HOSTRESOURCE_INSTANCE = "hostservices_client_api_invalid_hostresource_instance";
	public static final String HOSTSERVICES_CLIENT_API_INVALID_HOSTCONNECTION_INSTANCE = "hostservices_client_api_invalid_hostconnection_instance";
	public static final String HOSTSERVICES_CLIENT_API_INVALID_CREDENTIALS_INSTANCE = "hostservices_client_api_invalid_credentials_instance";
	/**
	 * The value ends in invalid_hostconnection_no_host, without the instance segment in the name.
	 * This keeps it distinct from the key two lines up, whose value ends in
	 * invalid_hostconnection_instance.
	 */
	public static final String HOSTSERVICES_CLIENT_API_INVALID_HOSTCONNECTION_INSTANCE_NO_HOST = "hostservices_client_api_invalid_hostconnection_no_host";
	public static final String HOSTSERVICES_CLIENT_API_HOSTCONNECTION_NOT_VALID = "hostservices_client_api_hostconnection_not_valid";
	public static final String HOSTSERVICES_CLIENT_API_TYPE_NOT_SUPPORTED_FOR_READING_DATA = "hostservices_client_api_type_not_supported_for_reading_data";
	public static final String HOSTSERVICES_CLIENT_API_TYPE_NOT_SUPPORTED_FOR_WRITING_DATA = "hostservices_client_api_type_not_supported_for_writing_data";
	/**
	 * In these three values, the characteristics word comes before invalid_dataset, which is not
	 * the order used in the constant names; the value is what has to match.
	 */
	public static final String HOSTSERVICES_CLIENT_API_INVALID_SEQUENTIAL_CHARACTERISTICS_DATASET = "hostservices_client_api_sequential_characteristics_invalid_dataset";
	public static final String HOSTSERVICES_CLIENT_API_INVALID_PARTITIONED_CHARACTERISTICS_DATASET = "hostservices_client_api_partitioned_characteristics_invalid_dataset";
	public static final String HOSTSERVICES_CLIENT_API_INVALID_VSAMCLUSTER_CHARACTERISTICS_DATASET = "hostservices_client_api_vsamcluster_characteristics_invalid_dataset";
	public static final String HOSTSERVICES_CLIENT_API_UI_USER_NOT_CONNECTED = "hostservices_client_api_ui_user_not_connected";
	/**
	 * Each MISSING_..._INSTANCE key belongs to one operation, named by its middle segment as
	 * written, for example alocds or dsinfo. A new operation needs its own key with a value no
	 * other key uses.
	 */
	public static final String HOSTSERVICES_CLIENT_API_MISSING_ALOCDS_INSTANCE = "hostservices_client_api_missing_alocds_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DEFINE_INSTANCE = "hostservices_client_api_missing_define_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DELETEDS_INSTANCE = "hostservices_client_api_missing_deleteds_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DELETEDS_RESULTS_INSTANCE = "hostservices_client_api_missing_deleteds_results_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DSINFO_INSTANCE = "hostservices_client_api_missing_dsinfo_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_JOBLIST_INSTANCE = "hostservices_client_api_missing_joblist_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DDLIST_INSTANCE = "hostservices_client_api_missing_ddlist_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_SUBMIT_INSTANCE = "hostservices_client_api_missing_submit_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_SPOOL_INSTANCE = "hostservices_client_api_missing_spool_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_JOBLIST_SPOOL_INSTANCE = "hostservices_client_api_missing_joblist_spool_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DDLIST_SPOOL_INSTANCE = "hostservices_client_api_missing_ddlist_spool_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_SPOOL_VIEW_SPOOL_INSTANCE = "hostservices_client_api_missing_spool_view_spool_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_SPOOL_VIEW_OUTPUT = "hostservices_client_api_missing_spool_view_output";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_LISTPDS_INSTANCE = "hostservices_client_api_missing_listpds_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_LISTDS_INSTANCE = "hostservices_client_api_missing_listds_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_BROWSE_INSTANCE = "hostservices_client_api_missing_browse_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_SAVEAS_INSTANCE = "hostservices_client_api_missing_saveas_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DELETEMEM_INSTANCE = "hostservices_client_api_missing_deletemem_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_DELETEMEM_RESULTS_INSTANCE = "hostservices_client_api_missing_deletemem_results_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_RELEASE_INSTANCE = "hostservices_client_api_missing_release_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_SAVE_INSTANCE = "hostservices_client_api_missing_save_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_VERIFYDS_INSTANCE = "hostservices_client_api_missing_verifyds_instance";
	/**
	 * This key reports an invalid response rather than a missing instance, and sits beside the
	 * verifyds missing-instance key just above.
	 */
	public static final String HOSTSERVICES_CLIENT_API_INVALID_VERIFYDS_RESPONSE = "hostservices_client_api_invalid_verifyds_response";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_HDELETE_INSTANCE = "hostservices_client_api_missing_hdelete_instance";
	public static final String HOSTSERVICES_CLIENT_API_MISSING_RENAMEPDS_INSTANCE = "hostservices_client_api_missing_renamepds_instance";
	
	/**
	 * Keys from here on cover individual failure cases rather than missing per-operation
	 * instances.
	 */
	public static final String HOSTSERVICES_CLIENT_API_INDEX_COMPONENT_NOT_FOUND = "hostservices_client_api_index_component_not_found";
	public static final String HOSTSERVICES_CLIENT_API_NO_VALID_LICENSE = "hostservices_client_api_no_valid_license";
	public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_NOT_EXECUTING_EXCEPTION = "hostservices_client_api_user_program_not_executing_exception";
	public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_EXECUTION_EXCEPTION = "hostservices_client_api_user_program_execution_exception";
	public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH_EXCEPTION = "hostservices_client_api_user_program_launch_exception";
		/**
		 * These launch keys are indented further than the rest, which has no effect on the
		 * compiled constants; they are ordinary members of the interface like every other field.
		 */
		public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH = "hostservices_client_api_user_program_launch";
		public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH_UNKNOWN = "hostservices_client_api_user_program_launch_unknown";
		/**
		 * UNKNOWN2 is a separate entry from UNKNOWN above, with its own value, so each needs its
		 * own message text wherever keys are resolved.
		 */
		public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH_UNKNOWN2 = "hostservices_client_api_user_program_launch_unknown2"; 
		public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH_ABEND = "hostservices_client_api_user_program_launch_abend"; 
		
		public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH_NOT_FOUND = "hostservices_client_api_user_program_launch_not_found"; 
		
		/**
		 * NOT_FOUND2 likewise has a value distinct from NOT_FOUND two lines up, so the two are
		 * never interchangeable.
		 */
		public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH_NOT_FOUND2 = "hostservices_client_api_user_program_launch_not_found2";
		public static final String HOSTSERVICES_CLIENT_API_USER_PROGRAM_LAUNCH_JCL_ERROR = "hostservices_client_api_user_program_launch_jcl_error"; 
	
	/**
	 * These two keys cover operations or environments that are not supported, as distinct from
	 * failures during an operation.
	 */
	public static final String HOSTSERVICES_CLIENT_API_HOSTCONNECTION_NOTIFICATION_NOT_SUPPORTED = "hostservices_client_api_hostconnection_notification_not_supported";
	public static final String HOSTSERVICES_CLIENT_API_ENVIRONMENT_NOT_SUPPORTED = "hostservices_client_api_environment_not_supported";
	
	/**
	 * These two values put a dot after client_api where the other keys use an underscore, so they
	 * must be written with the dot wherever they are defined or looked up.
	 */
	public static final String HOSTSERVICES_CLIENT_API_LOGFILE_NAME_NULL_ERROR = "hostservices_client_api.logfile_name_null_error";
	public static final String HOSTSERVICES_CLIENT_API_LOGFILE_NAME_LENGTH_ERROR = "hostservices_client_api.logfile_name_length_error";
	public static final String HOSTSERVICES_CLIENT_API_LOGICAL_RECORD_LENGTH_EXCEEDED = "hostservices_client_api_logical_record_length_exceeded";
	public static final String HOSTSERVICES_CLIENT_API_UNMAPPALE_CHARACTER_ERROR = "hostservices_client_api_unmappale_character_error";
	
	public static final String HOSTSERVICES_CLIENT_API_ALIAS_NOT_SUPPORTED = "hostservices_client_api_alias_not_supported";
	/**
	 * DATASET_OPERATION_ERROR is followed by LISTDS and LISTPDS keys, and MEMBER_OPERATION_ERROR
	 * further down by DELETE, CREATE and RELEASE keys, so each error key sits with keys of the
	 * same prefix.
	 */
	public static final String HOSTSERVICES_CLIENT_API_DATASET_OPERATION_ERROR = "hostservices_client_api_dataset_operation_error";
	public static final String HOSTSERVICES_CLIENT_API_DATASET_OPERATION_LISTDS = "hostservices_client_api_dataset_operation_listds";
	public static final String HOSTSERVICES_CLIENT_API_DATASET_OPERATION_LISTPDS = "hostservices_client_api_dataset_operation_listpds";
	public static final String HOSTSERVICES_CLIENT_API_MEMBER_OPERATION_ERROR = "hostservices_client_api_member_operation_error";	
	public static final String HOSTSERVICES_CLIENT_API_MEMBER_OPERATION_DELETE = "hostservices_client_api_member_operation_delete";
	public static final String HOSTSERVICES_CLIENT_API_MEMBER_OPERATION_CREATE = "hostservices_client_api_member_operation_create";
	public static final String HOSTSERVICES_CLIENT_API_MEMBER_OPERATION_RELEASE = "hostservices_client_api_member_operation_release";
	public static final String HOSTSERVICES_CLIENT_API_WRITER_INVALID = "hostservices_client_api_writer_invalid";
	
	/**
	 * The existence and not-found keys for GDG and for data sets have separate values, so a caller
	 * must choose according to the kind of resource involved.
	 */
	public static final String HOSTSERVICES_CLIENT_API_GDG_EXISTS = "hostservices_client_api_gdg_exists";
	public static final String HOSTSERVICES_CLIENT_API_GDG_NOT_FOUND = "hostservices_client_api_gdg_not_found";
	public static final String HOSTSERVICES_CLIENT_API_DATASET_EXISTS = "hostservices_client_api_dataset_exists";
	
	/**
	 * The two allocate-parameter keys differ only in sequential versus partitioned, matching the
	 * naming of the sequential and partitioned characteristics keys above.
	 */
	public static final String HOSTSERVICES_CLIENT_API_ALLOCATE_PARAMETERS_NOT_SEQUENTIAL = "hostservices_client_api_allocate_parameters_not_sequential";
	public static final String HOSTSERVICES_CLIENT_API_ALLOCATE_PARAMETERS_NOT_PARTITIONED = "hostservices_client_api_allocate_parameters_not_partitioned";
	
	/**
	 * This GDG key is for the not-supported case and is separate from the GDG exists and not-found
	 * keys above.
	 */
	public static final String HOSTSERVICES_CLIENT_API_GDG_NOT_SUPPORTED_EXCEPTION = "hostservices_client_api_gdg_not_supported_exception";
	
	
	/**
	 * Field order in the interface carries no meaning, so a new key can go anywhere, provided its
	 * value is not already used by another key.
	 */
	public static final String HOSTSERVICES_CLIENT_API_MISSING_TSO_RESPONSE = "hostservices_client_api_missing_tso_response";
	
}
