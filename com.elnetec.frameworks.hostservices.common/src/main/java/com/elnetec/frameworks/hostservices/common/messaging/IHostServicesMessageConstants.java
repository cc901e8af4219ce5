/*
 * Gathers four numeric severity levels and several hundred string message IDs under one interface,
 * so host services code can name a user message by a field instead of a literal. Every field here
 * is implicitly public, static and final, and each is set from a literal, so the compiler copies
 * the value into each class that reads it; a changed value reaches those classes only when they
 * are recompiled. The string value, not the field name, is what any lookup compares, and several
 * values differ from their field names or are shared by two fields. The severities rise in value
 * from informational to exception and overlap as bit patterns.
 */
package com.elnetec.frameworks.hostservices.common.messaging;

/**
 * Defines the constants and keys used by the hostservices messages plugin
 * for messages to the user.
 */
public interface IHostServicesMessageConstants
{
	/** HostServices message severities */
	public static final int HOSTSERVICESMESSAGE_INFORMATIONAL = 0x00000000;
	/**
	 * The severities are not consecutive: INFORMATIONAL is 0, WARNING is 4 (0x04), ERROR is 12
	 * (0x0C, which is 0x08 | 0x04) and EXCEPTION is 16 (0x10). Their values rise with severity, so
	 * a test such as severity >= HOSTSERVICESMESSAGE_WARNING accepts WARNING, ERROR and EXCEPTION
	 * and rejects INFORMATIONAL. Used as bit masks they overlap: 12 & 4 is 4, so a check for the
	 * WARNING bit is also true for ERROR. EXCEPTION shares no bit with the others, and
	 * INFORMATIONAL, being 0, gives 0 under any mask.
	 */
	public static final int HOSTSERVICESMESSAGE_WARNING = 0x00000004;
	public static final int HOSTSERVICESMESSAGE_ERROR = 0x0000000C;
	public static final int HOSTSERVICESMESSAGE_EXCEPTION = 0x00000010;

	/** HostServices message IDs */
	public static final String HOSTSERVICES_UNEXPECTEDOBJECT_ERROR = "hostservices_unexpectedobject_error"; //$NON-NLS-1$
	/**
	 * Each message ID is a plain String, and Java compares such keys character by character, case
	 * included, so the value must match its message text entry exactly. The trailing //$NON-NLS-1$
	 * marker tells Eclipse's externalized-string check that the first literal on the line is a
	 * key, not text to translate.
	 */
	public static final String HOSTSERVICES_XMLTOJAVA_EXCEPTION = "hostservices_xmltojava_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TESTCONNECTION_EXCEPTION = "hostservices_testconnection_exception"; //$NON-NLS-1$
	/**
	 * Success and failure of the connection test have separate keys here. No constant links a key
	 * to one of the numeric severities above, so the severity is chosen apart from the key.
	 */
	public static final String HOSTSERVICES_TESTCONNECTION_SUCCESSFUL = "hostservices_testconnection_successful"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LISTHOSTS_EXCEPTION = "hostservices_listhosts_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_OPEN_EXCEPTION = "hostservices_open_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_OPENURI_EXCEPTION = "hostservices_openuri_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CHECK_VERSION_COMPATIBILITY_EXCEPTION = "hostservices_check_version_compatibility_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TP_TRACE_EXCEPTION = "hostservices_tp_trace_exception"; //$NON-NLS-1$
	/**
	 * The _1 suffix is the only difference between this value and the one above it, which makes
	 * the two distinct keys that can carry different text.
	 */
	public static final String HOSTSERVICES_TP_TRACE_EXCEPTION_1 = "hostservices_tp_trace_exception_1"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TP_EXT_TRACE_EXCEPTION = "hostservices_tp_ext_trace_exception"; //$NON-NLS-1$
	/**
	 * As with the plain trace pair, _1 separates this key from the extended trace exception key
	 * above it.
	 */
	public static final String HOSTSERVICES_TP_EXT_TRACE_EXCEPTION_1 = "hostservices_tp_ext_trace_exception_1"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CLOSE_EXCEPTION = "hostservices_close_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LISTRESOURCES_EXCEPTION = "hostservices_listresources_exception"; //$NON-NLS-1$
	/**
	 * The ERROR and EXCEPTION keys for deletion are different strings. The first says hostresource
	 * in the singular and the second hostresources in the plural, and each spelling is part of its
	 * own key.
	 */
	public static final String HOSTSERVICES_DELETEHOSTRESOURCE_ERROR = "hostservices_deletehostresource_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_DELETEHOSTRESOURCES_EXCEPTION = "hostservices_deletehostresources_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LOCKUNLOCKHOSTRESOURCES_ERROR = "hostservices_lockunlockhostresources_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LOCKUNLOCKHOSTRESOURCES_EXCEPTION = "hostservices_lockunlockhostresources_exception"; //$NON-NLS-1$
	/**
	 * This key, like the rename and delete keys below it, is built from an operation name followed
	 * by invalidretlist_error. Here the operation is lockunlockresource, in the singular, while
	 * the other two use hostresources in the plural.
	 */
	public static final String HOSTSERVICES_LOCKUNLOCKRESOURCE_INVALIDRETLIST_ERROR = "hostservices_lockunlockresource_invalidretlist_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RENAMEHOSTRESOURCE_ERROR = "hostservices_renamehostresource_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RENAMEHOSTRESOURCES_EXCEPTION = "hostservices_renamehostresources_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RENAMEHOSTRESOURCES_INVALIDRETLIST_ERROR = "hostservices_renamehostresources_invalidretlist_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_DELETEHOSTRESOURCES_INVALIDRETLIST_ERROR = "hostservices_deletehostresources_invalidretlist_error"; //$NON-NLS-1$
	/**
	 * The singular uncataloghostresource error key and the plural uncataloghostresources exception
	 * key below it are separate entries, matching the delete and rename pairs above.
	 */
	public static final String HOSTSERVICES_UNCATALOGHOSTRESOURCE_ERROR = "hostservices_uncataloghostresource_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_UNCATALOGHOSTRESOURCES_EXCEPTION = "hostservices_uncataloghostresources_exception"; //$NON-NLS-1$

	// Explorer View
	public static final String COPY_PASTE_SUCCESS = "copy_paste_success"; //$NON-NLS-1$
	/**
	 * The explorer view keys from here on have no hostservices_ prefix. They stay distinct only
	 * because no other value in this interface uses the same text.
	 */
	public static final String COPY_PASTE_FAILED = "copy_paste_failed"; //$NON-NLS-1$
	public static final String COPY_OPERATION_CANCELLED = "copy_operation_cancelled"; //$NON-NLS-1$
	public static final String MOVECOPY_EXCEPTION = "movecopy_exception"; //$NON-NLS-1$
	/**
	 * The cross-host move/copy exception has its own key, apart from the general
	 * MOVECOPY_EXCEPTION above it.
	 */
	public static final String MOVECOPY_CROSS_HOSTS_EXCEPTION = "movecopy_cross_hosts_exception"; //$NON-NLS-1$
	public static final String MOVECOPY_SUCCESS = "movecopy_success"; //$NON-NLS-1$
	/**
	 * The source and destination keys have no prefix either. Each names one condition: not found,
	 * not readable, already exists or not writable.
	 */
	public static final String SOURCE_NOT_FOUND = "source_not_found"; //$NON-NLS-1$
	public static final String DESTINATION_NOT_FOUND = "destination_not_found"; //$NON-NLS-1$
	public static final String SOURCE_NOT_READABLE = "source_not_readable"; //$NON-NLS-1$
	public static final String DESTINATION_ALREADY_EXISTS = "destination_already_exists"; //$NON-NLS-1$
	public static final String DESTINATION_NOT_WRITABLE = "destination_not_writable"; //$NON-NLS-1$
	/**
	 * This key returns to the hostservices_ prefix, even though it sits after the unprefixed
	 * explorer view keys.
	 */
	public static final String HOSTSERVICES_GETDSINFO_EXCEPTION = "hostservices_getdsinfo_exception"; //$NON-NLS-1$
	
	public static final String HOSTSERVICES_LOADRESOURCEDATA_EXCEPTION = "hostservices_loadresourcedata_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RETRIEVEHOSTPROPERTIES_EXCEPTION = "hostservices_retrievehostproperties_exception"; //$NON-NLS-1$
	/**
	 * The edit-warning key and its 2 variant differ only in that trailing digit. The key on the
	 * line after them, without edit_warning, is a third separate entry.
	 */
	public static final String HOSTSERVICES_RESOURCE_CONTAINS_BINARY_EDIT_WARNING = "hostservices_resource_contains_binary_edit_warning"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_CONTAINS_BINARY_EDIT_WARNING2 = "hostservices_resource_contains_binary_edit_warning2"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_CONTAINS_BINARY = "hostservices_resource_contains_binary"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_STATS_OFF = "hostservices_resource_stats_off"; //$NON-NLS-1$
	/**
	 * The translation failure keys follow the same pattern as the binary ones above: one key with
	 * edit_warning and one without.
	 */
	public static final String HOSTSERVICES_RESOURCE_TRANSLATION_FAILED_EDIT_WARNING = "hostservices_resource_translation_failed_edit_warning"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_TRANSLATION_FAILED = "hostservices_resource_translation_failed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_LOCKED = "hostservices_resource_locked"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_ALREADYEXISTS = "hostservices_resource_alreadyexists"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_CREATED = "hostservices_resource_created"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_NODATA = "hostservices_resource_nodata"; //$NON-NLS-1$
	/**
	 * This value and savedButNotReleased two lines below contain capital letters, unlike most of
	 * their neighbours. A lookup that lowercases keys would not find them.
	 */
	public static final String HOSTSERVICES_RESOURCE_NOTSAVED = "hostservices_resource_notSaved"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_SAVED = "hostservices_resource_saved"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_SAVEDBUTNOTRELEASED = "hostservices_resource_savedButNotReleased"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_EXISTS = "hostservices_resource_exists"; //$NON-NLS-1$
	/**
	 * The plain resource-exists key and its _exception variant are separate entries.
	 */
	public static final String HOSTSERVICES_RESOURCE_EXISTS_EXCEPTION = "hostservices_resource_exists_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_SAVERESOURCEDATA_EXCEPTION = "hostservices_saveresourcedata_exception"; //$NON-NLS-1$
	/**
	 * The field name reads SAVEREBINARYDATA, but the value is
	 * hostservices_savebinarydata_exception. Code that builds keys from field names would not
	 * reach this entry.
	 */
	public static final String HOSTSERVICES_SAVEREBINARYDATA_EXCEPTION = "hostservices_savebinarydata_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COPY_WINDOWS_FILE_WITH_NO_EXTENSION = "hostservices_copy_windows_file_with_no_extension"; //$NON-NLS-1$
	/**
	 * The value keeps the spelling unmappale and has no hostservices_ prefix. The key is that
	 * text, character for character.
	 */
	public static final String UNMAPPALE_CHARACTER_ERROR = "unmappale_character_error"; //$NON-NLS-1$
	/**
	 * The capital L in notLocked is part of this key. It is a separate entry from the plain
	 * save-data exception key above.
	 */
	public static final String HOSTSERVICES_SAVERESOURCEDATA_EXCEPTION_NOTLOCKED = "hostservices_saveresourcedata_exception_notLocked"; //$NON-NLS-1$
	public static final String HOSTSERVICES_SAVERESOURCEDATA_MAINFRAME_EXCEPTION = "hostservices_saveresourcedata_mainframe_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RELEASERESOURCEDATA_EXCEPTION = "hostservices_releaseresourcedata_exception"; //$NON-NLS-1$

	/**
	 * The file and directory creation failures are two separate keys.
	 */
	public static final String HOSTSERVICES_RESOURCE_FILE_CANNOT_BE_CREATED = "hostservices_resource_file_cannot_be_created"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_DIRECTORY_CANNOT_BE_CREATED = "hostservices_resource_directory_cannot_be_created"; //$NON-NLS-1$
	/**
	 * Permission and encoding changes each have a success key followed by an exception key. That
	 * makes four entries in total.
	 */
	public static final String HOSTSERVICES_PERMISSIONS_CHANGED = "hostservices_permissions_changed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CHANGE_PERMISSIONS_EXCEPTION = "hostservices_change_permissions_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_ENCODING_CHANGED = "hostservices_encoding_changed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CHANGE_ENCODING_EXCEPTION = "hostservices_change_encoding_exception"; //$NON-NLS-1$

	/**
	 * The getlock keys separate a resource that is already locked from a lock attempt that throws.
	 */
	public static final String HOSTSERVICES_GETLOCK_LOCKED = "hostservices_getlock_locked"; //$NON-NLS-1$
	public static final String HOSTSERVICES_GETLOCK_EXCEPTION = "hostservices_getlock_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_DELETERESOURCE_EXCEPTION = "hostservices_deleteresource_exception"; //$NON-NLS-1$
	/**
	 * The singular deleteresource keys here are separate from the hostresources deletion keys near
	 * the top, even though the suffixes match.
	 */
	public static final String HOSTSERVICES_DELETERESOURCE_INVALIDRETLIST_ERROR = "hostservices_deleteresource_invalidretlist_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RENAMERESOURCE_EXCEPTION = "hostservices_renameresource_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RENAMERESOURCE_INVALIDRETLIST_ERROR = "hostservices_renameresource_invalidretlist_error"; //$NON-NLS-1$
	/**
	 * The user message and config message keys are general entries. Their names tie them to no
	 * specific operation.
	 */
	public static final String HOSTSERVICES_USERMESSAGE = "hostservices_usermessage"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIGMESSAGE = "hostservices_configmessage"; //$NON-NLS-1$
	/**
	 * The incompatibility message and its details are stored under two keys, so each can be looked
	 * up on its own.
	 */
	public static final String HOSTSERVICES_INCOMPATIBLE_CSS_API_MESSAGE = "hostservices_incompatible_css_api_message"; //$NON-NLS-1$
	public static final String HOSTSERVICES_INCOMPATIBLE_CSS_API_DETAILS = "hostservices_incompatible_css_api_details"; //$NON-NLS-1$
	// Resource menu messages
	public static final String HOSTSERVICES_CREATERESOURCE_EXCEPTION = "hostservices_createresource_exception"; //$NON-NLS-1$
	/**
	 * The invalid resource type key comes just after the create exception key but is not tied to
	 * it in code.
	 */
	public static final String HOSTSERVICES_INVALID_RESOURCE_TYPE = "hostservices_invalid_resource_type"; //$NON-NLS-1$
	/**
	 * The field names start with HOSTSERVICES_, but the values for path length and name checks
	 * start with unix_. The value is what any lookup sees.
	 */
	public static final String HOSTSERVICES_RESOURCE_PATH_TOO_LONG = "unix_path_too_long"; //$NON-NLS-1$
	public static final String HOSTSERVICES_UNIX_NAME_INVALID_CHARACTERS = "unix_name_invalid_characters"; //$NON-NLS-1$
	public static final String HOSTSERVICES_UNIX_NAME_RESERVED = "unix_name_reserved"; //$NON-NLS-1$
	public static final String HOSTSERVICES_UNIX_NAME_TOO_LONG = "unix_name_too_long"; //$NON-NLS-1$
	/**
	 * Recall has a general exception key plus separate keys for failures while the host is opened
	 * and while it is closed. Compress, below, follows the same three-key layout.
	 */
	public static final String HOSTSERVICES_RECALLRESOURCE_EXCEPTION = "hostservices_recallresource_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RECALL_HOSTOPEN_EXCEPTION = "hostservices_recall_hostopen_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RECALL_HOSTCLOSE_EXCEPTION = "hostservices_recall_hostclose_exception"; //$NON-NLS-1$
	/**
	 * These compress keys mirror the recall trio: a general exception, a host-open failure and a
	 * host-close failure.
	 */
	public static final String HOSTSERVICES_COMPRESSRESOURCE_EXCEPTION = "hostservices_compressresource_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMPRESS_HOSTOPEN_EXCEPTION = "hostservices_compress_hostopen_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMPRESS_HOSTCLOSE_EXCEPTION = "hostservices_compress_hostclose_exception"; //$NON-NLS-1$
	/**
	 * Catalog and uncatalog resource exceptions are separate keys here.
	 */
	public static final String HOSTSERVICES_CATALOGRESOURCE_EXCEPTION = "hostservices_catalogresource_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_UNCATALOGRESOURCE_EXCEPTION = "hostservices_uncatalogresource_exception"; //$NON-NLS-1$
	/**
	 * The field name has no _EXCEPTION suffix, but its value ends in _exception.
	 */
	public static final String HOSTSERVICES_SEARCHRESOURCE = "hostservices_searchresource_exception"; //$NON-NLS-1$
	/**
	 * Both link list values drop the hostservices_ prefix. The UNSUPPORTED field maps to
	 * linklist_search_unsupported.
	 */
	public static final String HOSTSERVICES_LINKLIST_SEARCH_EXCEPTION = "linklist_search_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LINKLIST_UNSUPPORTED = "linklist_search_unsupported"; //$NON-NLS-1$
	
	/**
	 * As with SEARCHRESOURCE, the field name lacks the _exception ending that its value carries.
	 */
	public static final String HOSTSERVICES_ZOSCOMMANDRESOURCE = "hostservices_zoscommandresource_exception"; //$NON-NLS-1$
	// TSO
	public static final String HOSTSERVICES_TSOCOMMANDRESOURCE = "hostservices_tsocommandresource_exception"; //$NON-NLS-1$
	// viewtsocommands Need to pass an additional value (return code). <String>: %1
	public static final String HOSTSERVICES_TSOCOMMANDRESOURCE_EXTENDED = "hostservices_tsocommandresource_exception_extended"; //$NON-NLS-1$
	// Switch strace and stackTrace on or off
	public static final String HOSTSERVICES_SETTRACEIO = "hostservices_settraceio_exception"; //$NON-NLS-1$
	/**
	 * The field name runs HOSTSERVICES straight into PROCESSRESOURCECOMMAND with no underscore,
	 * and the value joins processresourcecommand into one word. That keeps it distinct from the
	 * underscored process_resource_command keys further down.
	 */
	public static final String HOSTSERVICESPROCESSRESOURCECOMMAND_EXCEPTION = "hostservices_processresourcecommand_exception"; //$NON-NLS-1$
	/**
	 * This key repeats the process-resource-command stem and adds missingcommand. It is a separate
	 * entry for a command that is absent.
	 */
	public static final String HOSTSERVICESPROCESSRESOURCECOMMAND_MISSINGCOMMAND_EXCEPTION =
					"hostservices_processresourcecommand_missingcommand_exception"; //$NON-NLS-1$
	// Host Services Connection Handler
	public static final String HOSTSERVICES_NOHOSTS = "hostservices_nohosts"; //$NON-NLS-1$
	
	/** Host Services JES2/JES3 View Handler */
	public static final String HOSTSERVICES_JES_MESSAGE_VIEW_OUTPUT_EXCEPTION = "hostservices_jes_message_view_output_exception"; //$NON-NLS-1$
	
	// Host Services Adapter
	public static final String HOSTSERVICES_JAXB_UNMARSHALEXCEPTION = "hostservices_jaxb_unmarshalexception"; //$NON-NLS-1$
	/**
	 * The value is spelled argumentbexception, exactly as the field name is, and a lookup must use
	 * that spelling.
	 */
	public static final String HOSTSERVICES_JAXB_ARGUMENTBEXCEPTION = "hostservices_jaxb_argumentbexception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_JAXB_MARSHALEXCEPTION = "hostservices_jaxb_marshalexception"; //$NON-NLS-1$
	/**
	 * The context error key uses _contexterror, while its neighbours use the exception suffix.
	 */
	public static final String HOSTSERVICES_JAXB_CONTEXTERROR = "hostservices_jaxb_contexterror"; //$NON-NLS-1$
	
	// Plugin Providers
	public static final String HOSTSERVICES_PROVIDER_NOEXTENTIONREGISTRY = "hostservices_provider_noextensionregistry"; //$NON-NLS-1$
	/**
	 * The field names spell EXTENTION, but both values spell extension. Matching is done on the
	 * values.
	 */
	public static final String HOSTSERVICES_PROVIDER_NOEXTENTIONPOINT = "hostservices_provider_noextensionpoint"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PROVIDER_NOPROVIDERS = "hostservices_provider_noproviders"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PROVIDER_INVALIDPROVIDERS = "hostservices_provider_invalidproviders"; //$NON-NLS-1$
	/**
	 * The provider ERROR1 and ERROR2 keys differ only in their final digit.
	 */
	public static final String HOSTSERVICES_PROVIDER_ERROR1 = "hostservices_provider_error1"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PROVIDER_ERROR2 = "hostservices_provider_error2"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PROVIDER_EXCEPTION = "hostservices_provider_exception"; //$NON-NLS-1$
	/**
	 * The provider class exception key is separate from the general provider exception key on the
	 * line above it.
	 */
	public static final String HOSTSERVICES_PROVIDER_CLASS_EXCEPTION = "hostservices_provider_class_exception"; //$NON-NLS-1$
	
	// Proxy Service
	public static final String HOSTSERVICES_PROXYSERVICE_ERROR = "hostservices_proxyservice_error"; //$NON-NLS-1$
	/**
	 * The proxy, binding and message services each have an _error key and an _exception key, so
	 * each service has two entries.
	 */
	public static final String HOSTSERVICES_PROXYSERVICE_EXCEPTION = "hostservices_proxyservice_exception"; //$NON-NLS-1$
	
	// JAXB Service
	public static final String HOSTSERVICES_JAXBSERVICE_ERROR = "hostservices_jaxbservice_error"; //$NON-NLS-1$
	/**
	 * This service follows the same error/exception pairing as the proxy service above it.
	 */
	public static final String HOSTSERVICES_JAXBSERVICE_EXCEPTION = "hostservices_jaxbservice_exception"; //$NON-NLS-1$
	
	// Message Service
	public static final String HOSTSERVICES_MESSAGESERVICE_ERROR = "hostservices_messageservice_error"; //$NON-NLS-1$
	/**
	 * The message service keys close out the run of error/exception pairs.
	 */
	public static final String HOSTSERVICES_MESSAGESERVICE_EXCEPTION = "hostservices_messageservice_exception"; //$NON-NLS-1$
	
	/** Web Client */
	public static final String HOSTSERVICES_WEBCLIENT_ERROR = "hostservices_webclient_error"; //$NON-NLS-1$
	/**
	 * The command-not-supported key sits under the web client heading but is not tied to the web
	 * client error key in code.
	 */
	public static final String HOSTSERVICES_COMMAND_NOTSUPPORTED = "hostservices_command_notsupported"; //$NON-NLS-1$
	/** Host Providers */
	public static final String HOSTSERVICES_HOSTPROVIDERS_ERROR = "hostservices_hostproviders_error"; //$NON-NLS-1$
	/** Command Providers */
	public static final String HOSTSERVICES_COMMANDPROVIDER_ERROR = "hostservices_commandprovider_error"; //$NON-NLS-1$
	/** HostURI messages */
	public static final String HOSTSERVICES_HOSTPROVIDER_URISYNTAX_ERROR = "hostservices_hostprovider_urisyntax_error"; //$NON-NLS-1$
	/**
	 * HOSTSERVICES appears twice in the field name, but the value is
	 * hostservices_hosturisyntax_error with the prefix once. This value differs from the host
	 * provider URI syntax key above it.
	 */
	public static final String HOSTSERVICES_HOSTSERVICES_HOSTURISYNTAX_ERROR = "hostservices_hosturisyntax_error"; //$NON-NLS-1$
	/** HCI Messages */
	public static final String HOSTSERVICES_HCILOCATE_ERROR = "hostservices_hcilocate_error"; //$NON-NLS-1$
	/**
	 * The locate and find failures have separate keys.
	 */
	public static final String HOSTSERVICES_HCIFIND_ERROR = "hostservices_hcifind_error"; //$NON-NLS-1$
	/**
	 * The server-command success key sits between two failure keys. Its outcome is shown only by
	 * its name.
	 */
	public static final String HOSTSERVICES_SERVERCOMMAND_SUCCESSFUL = "hostservices_servercommand_successful"; //$NON-NLS-1$
	public static final String HOSTSERVICES_HCICONNECT_ERROR = "hostservices_hciconnect_error"; //$NON-NLS-1$
	/**
	 * Several open-user keys appear: URI, connect error, connect exception and a plain user error.
	 * Each is a separate entry.
	 */
	public static final String HOSTSERVICES_OPENCREATE_EXCEPTION = "hostservices_opencreate_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_OPENUSERURI_EXCEPTION = "hostservices_openuseruri_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_OPENUSERCONNECT_ERROR = "hostservices_openuserconnect_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_OPENUSERCONNECT_EXCEPTION = "hostservices_openuserconnect_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_OPENUSER_ERROR = "hostservices_openuser_error"; //$NON-NLS-1$
	/**
	 * The disconnect and remove-connection exceptions have their own keys.
	 */
	public static final String HOSTSERVICES_DISCONNECT_EXCEPTION = "hostservices_disconnect_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_REMOVECONNECT_EXCEPTION = "hostservices_removeconnect_exception"; //$NON-NLS-1$
	
	/**
	 * The server-side list and load keys use the _server_exception ending, which sets them apart
	 * from the plainer keys above.
	 */
	public static final String HOSTSERVICES_LISTRESOURCES_SERVER_EXCEPTION = "hostservices_listresources_server_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LISTRESOURCEDATA_SERVER_EXCEPTION = "hostservices_listresourcedata_server_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LOADRESOURCEMETADATA_SERVER_EXCEPTION = "hostservices_loadresourcemetadata_server_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LISTRESOURCEMETADATA_SERVER_EXCEPTION = "hostservices_listresourcemetadata_server_exception"; //$NON-NLS-1$
	/**
	 * The field name reads METTDATA, but the value reads metadata. Only the value is matched.
	 */
	public static final String HOSTSERVICES_GETRESOURCEMETTDATA_SERVER_EXCEPTION = "hostservices_getresourcemetadata_server_exception"; //$NON-NLS-1$
	/**
	 * The server-side XML processing key is distinct from the unprefixed processxml_exception key
	 * further down.
	 */
	public static final String HOSTSERVICES_PROCESSXML_SERVER_EXCEPTION = "hostservices_processxml_server_exception"; //$NON-NLS-1$
	/**
	 * The URI, schema and table syntax keys end in error, syntaxerror and syntaxexception. Each
	 * ending is part of its key.
	 */
	public static final String HOSTSERVICES_URI_DBSUPPORTERROR = "hostservices_uri_dbsupporterror"; //$NON-NLS-1$
	public static final String HOSTSERVICES_SCHEMA_SYNTAXERROR = "hostservices_schema_syntaxerror"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TABLE_SYNTAXEXCEPTION = "hostservices_table_syntaxexception"; //$NON-NLS-1$
	/**
	 * The cease-process key and its _exception variant are separate entries.
	 */
	public static final String HOSTSERVICES_CEASEPROCESS = "hostservices_ceaseprocess"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CEASEPROCESS_EXCEPTION = "hostservices_ceaseprocess_exception"; //$NON-NLS-1$
	/**
	 * Deletion has separate keys for a resource deleted and one deleted on the host.
	 */
	public static final String HOSTSERVICES_RESOURCE_DELETED = "hostservices_resource_deleted"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_DELETED_ON_HOST = "hostservices_resource_deleted_on_host"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCEDELETE_ERROR = "hostservices_resourcedelete_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCEDELETE_EXCEPTION = "hostservices_resourcedelete_exception"; //$NON-NLS-1$

	/**
	 * The locked-in-another-editor warning stands alone. It is not one of the resourcelock
	 * error/exception pair below it.
	 */
	public static final String HOSTSERVICES_RESOURCE_LOCKED_IN_ANOTHER_EDITOR_WARNING = "hostservices_resource_locked_in_another_editor_warning"; //$NON-NLS-1$
	
	public static final String HOSTSERVICES_RESOURCELOCK_ERROR = "hostservices_resourcelock_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCELOCK_EXCEPTION = "hostservices_resourcelock_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_RENAMED = "hostservices_resource_renamed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCERENAMEEXISTS_ERROR = "hostservices_resourcerenameexists_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCERENAME_ERROR = "hostservices_resourcerename_error"; //$NON-NLS-1$
	/**
	 * The value ends in excetpion, spelled that way, and a lookup must use the same spelling.
	 */
	public static final String HOSTSERVICES_RESOURCERENAME_EXCEPTION = "hostservices_resourcerename_excetpion"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCERECALL_EXCEPTION = "hostservices_resourcerecall_exception"; //$NON-NLS-1$
	/**
	 * Recall, compress and catalog each have an exception key and a past-tense key, which makes
	 * two entries per operation.
	 */
	public static final String HOSTSERVICES_RESOURCERECALLED = "hostservices_resourcerecalled"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCECOMPRESS_EXCEPTION = "hostservices_resourcecompress_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCECOMPRESSED = "hostservices_resourcecompressed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCECATALOG_EXCEPTION = "hostservices_resourcecatalog_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCECATALOGED = "hostservices_resourcecataloged"; //$NON-NLS-1$
	
	/**
	 * The value is hostservices_vsamcreatehandler_msg_create_error, with vsamcreatehandler as one
	 * word, unlike the field name's underscored form.
	 */
	public static final String HOSTSERVICES_VSAM_CREATE_HANDLER_MSG_CREATE_ERROR = "hostservices_vsamcreatehandler_msg_create_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_DATASETALLOCATE_EXCEPTION = "hostservices_datasetallocate_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_DATASETALLOCATED = "hostservices_datasetallocated"; //$NON-NLS-1$
	public static final String HOSTSERVICES_GDGBASEDEFINE_EXCEPTION = "hostservices_gdgbasedefine_exception"; //$NON-NLS-1$
	/**
	 * The exception keys spell gdgbase, but the defined and altered values spell dgdbase. Each key
	 * is matched as written.
	 */
	public static final String HOSTSERVICES_GDGBASEDEFINED = "hostservices_dgdbasedefined"; //$NON-NLS-1$
	public static final String HOSTSERVICES_GDGBASEALTER_EXCEPTION = "hostservices_gdgbasealter_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_GDGBASEALTERED = "hostservices_dgdbasealtered"; //$NON-NLS-1$
	/**
	 * The browse-section, create and created keys for this operation are three separate entries.
	 */
	public static final String HOSTSERVICES_DDIOBROWSE_SECTION_EXCEPTION = "hostservices_ddiobrowse_section_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_DDIOCREATE_EXCEPTION = "hostservices_ddiocreate_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_DDIOCREATED = "hostservices_ddiocreated"; //$NON-NLS-1$
	/**
	 * The uncatalog keys here, resourceuncatalog_exception and resourceuncataloged, are apart from
	 * the uncatalogresource and uncataloghostresource keys above.
	 */
	public static final String HOSTSERVICES_RESOURCEUNCATALOG_EXCEPTION = "hostservices_resourceuncatalog_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCEUNCATALOGED = "hostservices_resourceuncataloged"; //$NON-NLS-1$
	// HostServices
	public static final String HOSTSERVICES_RESOURCE_UNLOCKED = "hostservices_resource_unlocked"; //$NON-NLS-1$
	/**
	 * The unlock keys follow the lock pattern: an unlocked key, an error key and an exception key.
	 */
	public static final String HOSTSERVICES_RESOURCEUNLOCK_ERROR = "hostservices_resourceunlock_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCEUNLOCK_EXCEPTION = "hostservices_resourceunlock_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCEGENERATE_EXCEPTION = "hostservices_resourcegenerate_exception"; //$NON-NLS-1$
	/**
	 * This value also ends in excetpion. The double space before the equals sign has no effect.
	 */
	public static final String HOSTSERVICES_METADATA_EXCEPTION  = "hostservices_metadata_excetpion"; //$NON-NLS-1$
	/**
	 * The unsupported-resource metadata key is distinct from the metadata exception key above.
	 */
	public static final String HOSTSERVICES_METADATA_UNSUPPORTED_RESOURCE  = "hostservices_metadata_unsupported_resource"; //$NON-NLS-1$
	
	// HostServices JCL
	public static final String HOSTSERVICES_GETJOBLIST_EXCEPTION = "hostservices_getjoblist_exception"; //$NON-NLS-1$
	/**
	 * The job list and DD list keys are separate exceptions.
	 */
	public static final String HOSTSERVICES_GETDDLIST_EXCEPTION = "hostservices_getddlist_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_JOBSTATUS_EXCEPTION = "hostservices_jobstatus_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PURGEJOB_EXCEPTION = "hostservices_purgejob_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CANCELJOB_EXCEPTION = "hostservices_canceljob_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_HOLDJOB_EXCEPTION = "hostservices_holdjob_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RELEASEJOB_EXCEPTION = "hostservices_releasejob_exception"; //$NON-NLS-1$
	/**
	 * SUBMITJCL_EXCEPTION, SUBMITJOB_EXCEPTION and SUBMITJOB are three keys. The last has no
	 * exception suffix, just as JOBSTATUS below stands apart from JOBSTATUS_EXCEPTION.
	 */
	public static final String HOSTSERVICES_SUBMITJCL_EXCEPTION = "hostservices_submitjcl_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_SUBMITJOB_EXCEPTION = "hostservices_submitjob_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_SUBMITJOB = "hostservices_submitjob"; //$NON-NLS-1$
	public static final String HOSTSERVICES_JOBSTATUS = "hostservices_jobstatus"; //$NON-NLS-1$
	public static final String HOSTSERVICES_VIEWJOBSPOOL_EXCEPTION = "hostservices_viewjobspool_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_VIEWJOBSPOOLDD_EXCEPTION = "hostservices_viewjobspooldd_exception"; //$NON-NLS-1$
	/**
	 * Viewing job spool and extracting JCL each have an exception key and a translation_failed
	 * key.
	 */
	public static final String HOSTSERVICES_VIEWJOBSPOOL_TRANSLATION_FAILED = "hostservices_viewjobspool_translation_failed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_EXTRACTJCL_EXCEPTION = "hostservices_extractjcl_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_EXTRACTJCL_TRANSLATION_FAILED = "hostservices_extractjcl_translation_failed"; //$NON-NLS-1$
	/**
	 * The resubmit key is separate from the submit keys above.
	 */
	public static final String HOSTSERVICES_RESUBMITJOB_EXCEPTION = "hostservices_resubmitjob_exception"; //$NON-NLS-1$
	
	// endevor
	public static final String HOSTSERVICES_CLIENTDATA_ERROR_ENDEVOR_COMMAND = "hostservices_clientdata_error_Endevor_command"; //$NON-NLS-1$
	/**
	 * The client-data error key above this line has a capital letter in its value. This client
	 * command exception key and the command exception key after it are all lowercase and distinct
	 * from it.
	 */
	public static final String HOSTSERVICES_CLIENT_ENDEVOR_COMMAND_EXCEPTION = "hostservices_client_endevor_command_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_ENDEVORCOMMAND_EXCEPTION = "hostservices_endevorcommand_exception"; //$NON-NLS-1$
	/**
	 * HOSTSERVICES_WEB_PROCESS_RESOURCES_EXCEPTION further down holds this same value. Both fields
	 * therefore resolve to one message, and changing either value splits them apart.
	 */
	public static final String HOSTSERVICES_PROCESS_RESOURCES_EXCEPTION = "hostservices_process_resources_exception"; //$NON-NLS-1$
	
	/**
	 * The short and full compile-info keys are separate, so each can carry its own text.
	 */
	public static final String HOSTSERVICES_GETCOMPILEINFO_SHORT_EXCEPTION = "hostservices_getcompileinfo_short_exception"; //$NON-NLS-1$		
	public static final String HOSTSERVICES_GETCOMPILEINFO_EXCEPTION = "hostservices_getcompileinfo_exception"; //$NON-NLS-1$
	
	public static final String HOSTSERVICES_CONFIGURATION_NOT_DEFINED = "hostservices_configuration_not_defined"; //$NON-NLS-1$		
	/**
	 * The trailing period is part of this key, so a lookup of hostservices_exception without the
	 * period is a different key.
	 */
	public static final String HOSTSERVICES_EXCEPTION = "hostservices_exception."; //$NON-NLS-1$
	public static final String HOSTSERVICES_VERIFYDS_EXCEPTION = "hostservices_verifyds_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_ISPFIMPORT_EXCEPTION = "hostservices_ispfimport_exception"; //$NON-NLS-1$
	/**
	 * The tab spacing around the equals sign has no effect on the value.
	 */
	public static final String	HOSTSERVICES_UNEXPECTED_EXCEPTION	=	"hostservices_unexpected_exception"; //$NON-NLS-1$
	
	/**
	 * The URI syntax key and the bare exception key have no prefix.
	 */
	public static final String URI_SYNTAXERROR = "uri_syntaxerror"; //$NON-NLS-1$
	public static final String EXCEPTION = "exception"; //$NON-NLS-1$
	
	/**
	 * processxml_exception is a separate key from hostservices_processxml_server_exception above.
	 */
	public static final String PROCESSXML_EXCEPTION = "processxml_exception"; //$NON-NLS-1$
	
	/**
	 * The test-host keys cover ping success and failure, license, no license, no host, exception,
	 * invalid and invalid URI. Each has its own entry.
	 */
	public static final String HOSTSERVICES_TESTHOST_PING_SUCCESSFUL = "hostservices_testhost_ping_successful"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TESTHOST_PING_FAILED = "hostservices_testhost_ping_failed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TESTHOST_LICENSE_SUCCESSFUL = "hostservices_testhost_license_successful"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TESTHOST_NOLICENSE = "hostservices_testhost_nolicense"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TESTHOST_NOHOST = "hostservices_testhost_nohost"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TESTHOST_EXCEPTION = "hostservices_testhost_exception"; //$NON-NLS-1$
	/**
	 * The field names spell INVAVLID, but both values spell invalid.
	 */
	public static final String HOSTSERVICES_TESTHOST_INVAVLID = "hostservices_testhost_invalid"; //$NON-NLS-1$
	public static final String HOSTSERVICES_TESTHOST_INVAVLID_URI = "hostservices_testhost_invalid_uri"; //$NON-NLS-1$
	/**
	 * The license exception and the customer-info save exception are separate keys.
	 */
	public static final String HOSTSERVICES_LICENSE_EXCEPTION = "hostservices_license_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CUSTINFOSAVE_EXCEPTION = "hostservices_custinfosave_exception"; //$NON-NLS-1$
	
	/**
	 * The value adds message_submit to the key, so it is
	 * hostservices_message_submit_contents_notjcl rather than a lowercase copy of the field name.
	 */
	public static final String HOSTSERVICES_CONTENTS_NOTJCL = "hostservices_message_submit_contents_notjcl"; //$NON-NLS-1$
	public static final String HOSTSERVICES_FILTER_MSG_INVALID = "hostservices_filter_msg_invalid"; //$NON-NLS-1$
	/**
	 * The fully qualified name key is separate from the filter key above it.
	 */
	public static final String HOSTSERVICES_FULLY_QUALIFIED_DSN_REQUIRED = "hostservices_fully_qualified_dsn_required"; //$NON-NLS-1$
	
	/**
	 * The missing host URI exception has its own key, separate from the null host URI key further
	 * down.
	 */
	public static final String HOSTSERVICES_NOHOSTURI_EXCEPTION = "hostservices_nohosturi_exception"; //$NON-NLS-1$
	
	/**
	 * The get-resource exception key is separate from the list and load resource keys.
	 */
	public static final String HOSTSERVICES_GETRESOURCE_EXCEPTION = "hostservices_getresource_exception"; //$NON-NLS-1$
	
	/** Triggered when project update event is received */
	public static final String HOSTSERVICES_PROJECT_UPDATE_EXCEPTION = "hostservices_project_update_exception"; //$NON-NLS-1$
	
	/**
	 * The case-insensitive directories key stands on its own.
	 */
	public static final String HOSTSERVICES_CASE_INSENSITIVE_DIRECTORIES = "hostservices_case_insensitive_directories"; //$NON-NLS-1$

	// Host resource, member or data set does not exist
	public static final String HOSTSERVICES_HOSTRESOURCE_DOESNOT_EXIST = "hostservices_hostresource_doesnot_exist"; //$NON-NLS-1$	
	/**
	 * The field names start with HOSTSERVICE_, without the S, but the values start with
	 * hostservices_.
	 */
	public static final String HOSTSERVICE_HOST_MEMBER_DOESNOT_EXIST = "hostservices_host_member_doesnot_exist"; //$NON-NLS-1$	
	public static final String HOSTSERVICE_HOST_DATASET_DOESNOT_EXIST = "hostservices_host_dataset_doesnot_exist"; //$NON-NLS-1$	
	/**
	 * Removal from a project and addition to a project are two keys.
	 */
	public static final String HOSTSERVICES_PROJECT_RESOURCE_REMOVED = "hostservices_project_resource_removed"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PROJECT_RESOURCE_ADDED = "hostservices_project_resource_added"; //$NON-NLS-1$
	
	/**
	 * The unsupported API key is distinct from the incompatible API message and details keys
	 * above.
	 */
	public static final String HOSTSERVICES_CSS_API_UNSUPPORTED = "hostservices_css_api_unsupported"; //$NON-NLS-1$
	
	// Default text for unmappable dialog
	public static final String BINARY_TRANSFER = "binary_transfer"; //$NON-NLS-1$
	/**
	 * Like BINARY_TRANSFER, these two values have no prefix.
	 */
	public static final String COMMITTED = "committed"; //$NON-NLS-1$
	public static final String SAVED = "saved"; //$NON-NLS-1$
	
	/**
	 * The invalid save data, placeholders, record length and binary data keys are four separate
	 * entries.
	 */
	public static final String HOSTSERVICES_INVALID_SAVEDATA = "hostservices_invalid_savedata"; //$NON-NLS-1$
	public static final String HOSTSERVICES_INVALID_PLACEHOLDERS = "hostservices_invalid_placeholders"; //$NON-NLS-1$
	public static final String HOSTSERVICES_INVALID_RECORD_LENGTH = "hostservices_invalid_record_length"; //$NON-NLS-1$
	public static final String HOSTSERVICES_INVALID_BINARYDATA = "hostservices_invalid_binarydata"; //$NON-NLS-1$
	
	// Configuration exceptions
	public static final String HOSTSERVICES_CONFIG_CREATE_INVALIDOBJECT = "hostservices_config_create_invalidobject"; //$NON-NLS-1$
	/**
	 * The create, remove and update invalid-object keys differ only in the operation word.
	 */
	public static final String HOSTSERVICES_CONFIG_REMOVE_INVALIDOBJECT = "hostservices_config_remove_invalidobject"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_UPDATE_INVALIDOBJECT = "hostservices_config_update_invalidobject"; //$NON-NLS-1$
	/**
	 * Each required or invalid field for a new configuration has its own key: database type, host,
	 * SID, database, location, duplicate database and invalid config.
	 */
	public static final String HOSTSERVICES_CONFIG_CREATE_DBTYPE_REQUIRED = "hostservices_config_create_dbtype_required"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_CREATE_DBTYPE_INVALID = "hostservices_config_create_dbtype_invalid"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_CREATE_HOST_REQUIRED = "hostservices_config_create_host_required"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_CREATE_SID_REQUIRED = "hostservices_config_create_sid_required"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_CREATE_DATABASE_REQUIRED = "hostservices_config_create_database_required"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_CREATE_LOCATION_REQUIRED = "hostservices_config_create_location_required"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_CREATE_DUPLICATE_DATABASE = "hostservices_config_create_duplicate_database"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_CREATE_CONFIG_INVALID = "hostservices_config_create_config_invalid"; //$NON-NLS-1$
	/**
	 * SAVE_ERROR and SAVE_ERROR1 differ only in their final digit.
	 */
	public static final String HOSTSERVICES_CONFIG_SAVE_ERROR = "hostservices_config_save_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_SAVE_ERROR1 = "hostservices_config_save_error1"; //$NON-NLS-1$
	/**
	 * The connection and connection property keys separately cover an existing connection, an
	 * existing property, a null property, a missing property and a duplicate property.
	 */
	public static final String HOSTSERVICES_CONFIG_DBCONNECTION_EXISTS_ERROR = "hostservices_config_dbconnection_exists_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_DBCONNECTION_PROPERTY_EXISTS_ERROR = "hostservices_config_dbconnection_property_exists_error"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_DBCONNECTION_PROPERTY_NULL = "hostservices_config_dbconnection_property_null"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_DBCONNECTION_PROPERTY_MISSING = "hostservices_config_dbconnection_property_missing"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_DBCONNECTION_PROPERTY_DUPLICATE = "hostservices_config_dbconnection_property_duplicate"; //$NON-NLS-1$
	public static final String HOSTSERVICES_CONFIG_EXCEPTION = "hostservices_config_exception"; //$NON-NLS-1$
	/**
	 * The invalid return object key is distinct from the general config exception key above it.
	 */
	public static final String HOSTSERVICES_CONFIG_INVALID_RETURNOBJ = "hostservices_config_invalid_returnobj"; //$NON-NLS-1$
	
	// more exceptions
	public static final String HOSTSERVICES_DATABASE_CONNECTION_NOT_FOUND = "hostservices_database_connection_not_found"; //$NON-NLS-1$
	/**
	 * The invalid URL key for configurations sits under a separate heading from the config keys
	 * above.
	 */
	public static final String HOSTSERVICES_CONFIG_INVALID_URL = "hostservices_config_invalid_url"; //$NON-NLS-1$

	// for database 
	public static final String HOSTSERVICES_END_OF_DATA_REACHED = "hostservices_end_of_data_reached"; //$NON-NLS-1$
	/**
	 * The field name says LT_ZERO, but the value ends in lt_0.
	 */
	public static final String HOSTSERVICES_READ_AHEAD_LT_ZERO = "hostservices_read_ahead_lt_0"; //$NON-NLS-1$
	/**
	 * The stream-closed key stands beside the end-of-data and read-ahead keys.
	 */
	public static final String HOSTSERVICES_STREAM_CLOSED = "hostservices_stream_closed"; //$NON-NLS-1$
	
	// UNL options
	public static final String HOSTSERVICES_RETRIEVEPROPERTIES_EXCEPTION = "hostservices_retrieveproperties_exception"; //$NON-NLS-1$
	
	/**
	 * The no-host event has a question key and a plain key. Parse errors have a third key.
	 */
	public static final String HOSTSERVICES_EVENT_NO_HOST_QUESTION = "hostservices_event_no_host_question"; //$NON-NLS-1$
	public static final String HOSTSERVICES_EVENT_NO_HOST = "hostservices_event_no_host"; //$NON-NLS-1$
	public static final String HOSTSERVICES_EVENT_PARSE_ERROR = "hostservices_event_parse_error"; //$NON-NLS-1$
	
	/** Invalid interface in upgrade service */
	public static final String HOSTSERVICES_INVALID_INTERFACE_UPGRADESERVER = "hostservices_invalid_interface_upgradeserver"; //$NON-NLS-1$
	
	/**
	 * The upgrade client key and the general interface exception key follow the upgrade server key
	 * above.
	 */
	public static final String HOSTSERVICES_INVALID_INTERFACE_UPGRADECLIENT = "hostservices_invalid_interface_upgradeclient"; //$NON-NLS-1$
	public static final String HOSTSERVICES_INVALID_INTERFACE_EXCEPTION = "hostservices_invalid_interface_exception"; //$NON-NLS-1$
	
	// http proxy (HCI)
	public static final String HOSTSERVICES_WEBCLIENT_PROXY_URISYNTAX_ERROR = "hostservices_webclient_proxy_urisyntax_error"; //$NON-NLS-1$
	/**
	 * The create and class-not-found keys for the proxy share the webclient_proxy stem with the
	 * URI syntax key above.
	 */
	public static final String HOSTSERVICES_WEBCLIENT_PROXY_CREATE_EXCEPTION = "hostservices_webclient_proxy_create_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_WEBCLIENT_PROXY_CLASSNOTFOUND = "hostservices_webclient_proxy_classnotfound"; //$NON-NLS-1$
	
	/**
	 * The request exception key is general and not tied to an operation by name.
	 */
	public static final String HOSTSERVICES_REQUEST_EXCEPTION = "hostservices_request_exception"; //$NON-NLS-1$
	
	//UNL options
	public static final String HOSTSERVICES_GETCATEGORIES_EXCEPTION = "hostservices_getcategories_exception"; //$NON-NLS-1$

	//UNL Categories	
	public static final String HOSTSERVICES_WEB_GETCATEGORIES_EXCEPTION= "hostservices_web_getcategories_exception"; //$NON-NLS-1$
	//UNL Systems 
	public static final String HOSTSERVICES_WEB_GETSYSTEMS_EXCEPTION= "hostservices_web_getsystems_exception"; //$NON-NLS-1$
	//UNL Creation 
	public static final String HOSTSERVICES_WEB_CREATERESOURCE_EXCEPTION= "hostservices_web_createresource_exception"; //$NON-NLS-1$
	//UNL DDIO created creation 
	public static final String HOSTSERVICES_WEB_CREATEDDIODATASETS_EXCEPTION= "hostservices_web_createddiodatasets_exception"; //$NON-NLS-1$
	//UNL xml for properties
	public static final String HOSTSERVICES_RESOURCE_PROPERTIES_EXCEPTION= "hostservices_resource_properties_exception"; //$NON-NLS-1$
	//UNL validate data sets
	public static final String HOSTSERVICES_WEB_VALIDATEDATASETS_EXCETPION= "hostservices_web_validatedatasets_exception"; //$NON-NLS-1$
	//UNL process resources
	public static final String HOSTSERVICES_WEB_PROCESS_RESOURCES_EXCEPTION = "hostservices_process_resources_exception"; //$NON-NLS-1$

	//UNL Save Properties 
	public static final String HOSTSERVICES_WEB_CHANGEPERMISSIONS_EXCEPTION = "hostservices_web_changepermissions_exception"; //$NON-NLS-1$

	//UNL ResourceExists
	public static final String HOSTSERVICES_WEB_RESOURCEEXISTS_EXCEPTION = "hostservices_web_resourceexists_exception"; //$NON-NLS-1$

	//UNL ChangeEncoding
	public static final String HOSTSERVICES_WEB_CHANGEENCODING_EXCEPTION = "hostservices_web_changeencoding_exception"; //$NON-NLS-1$
	
	// Exceptions
	public static final String HOSTSERVICES_INVALID_SERVER_URI = "hostservices_invalid_server_uri"; //$NON-NLS-1$
	/**
	 * Null server, host, host resource and host system URIs each have their own key, apart from
	 * the invalid server URI key above.
	 */
	public static final String HOSTSERVICES_NULL_SERVER_URI = "hostservices_null_server_uri"; //$NON-NLS-1$
	public static final String HOSTSERVICES_NULL_HOST_URI = "hostservices_null_host_uri"; //$NON-NLS-1$
	public static final String HOSTSERVICES_NULL_HOSTRESOURCE_URI = "hostservices_null_hostresource_uri"; //$NON-NLS-1$
	public static final String HOSTSERVICES_NULL_HOSTSYSTEM_URI = "hostservices_null_hostsystem_uri"; //$NON-NLS-1$
	
	//Applications preferences column names
	public static final String HOSTSERVICES_COMMAND_LABEL = "hostservices_command_label"; //$NON-NLS-1$
	/**
	 * The command and dialog labels are keys for column names, not for error messages.
	 */
	public static final String HOSTSERVICES_DIALOG_LABEL = "hostservices_dialog_label"; //$NON-NLS-1$
	
	// Token time message
	public static final String HOSTSERVICES_TOKETIME_INVALID = "hostservices_tokentime_invalid"; //$NON-NLS-1$
	
	// Resource Recall messages for display in the scheduling
	public static final String HOSTSERVICES_RESOURCE_RECALL_JOBTITLE = "hostservices_resource_recall_jobtitle"; //$NON-NLS-1$
	/**
	 * The recall job title, task title, scheduled, invalid host and invalid PDSM keys are separate
	 * from the recall exception keys higher up.
	 */
	public static final String HOSTSERVICES_RESOURCE_RECALL_TASKTITLE = "hostservices_resource_recall_tasktitle"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_RECALL_SCHEDULED = "hostservices_resource_recall_scheduled"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_RECALL_INVALID_HOST = "hostservices_resource_recall_invalid_host"; //$NON-NLS-1$
	public static final String HOSTSERVICES_RESOURCE_RECALL_INVALID_PDSM = "hostservices_resource_recall_invalid_pdsm"; //$NON-NLS-1$
	
	// Host Credential labels for codepage manipulation
	public static final String HOSTESERVICES_CREDENTIALS_LABEL_CODEPAGE = "hostservices_credentials_label_codepage"; //$NON-NLS-1$
	/**
	 * The field names begin with HOSTESERVICES, but both values begin with hostservices_. The
	 * default code page value is default_code_page, with underscores.
	 */
	public static final String HOSTESERVICES_DEFAULT_CODEPAGE_TEXT = "hostservices_default_code_page_text"; //$NON-NLS-1$
	
	// hostServices API messages
	public static final String HOSTSERVICES_API_INSTANCE_EXCEPTION = "hostServices_api_instance_exception"; //$NON-NLS-1$
	/**
	 * Both API instance values start with hostServices, with a capital S. That is part of each
	 * key.
	 */
	public static final String HOSTSERVICES_API_INSTANCE_NOTDEFINED = "hostServices_api_instance_notdefined"; //$NON-NLS-1$

	// Inactivity messages
	public static final String HOSTSERVICES_INACTIVITY_TITLE = "hostservices_inactivity_title"; //$NON-NLS-1$
	/**
	 * The inactivity title, disconnect and disconnect exception keys are three separate entries.
	 */
	public static final String HOSTSERVICES_INACTIVITY_DISCONNECT = "hostservices_inactivity_disconnect"; //$NON-NLS-1$
	public static final String HOSTSERVICES_INACTIVITY_DISCONNECT_EXCEPTION = "hostservices_inactivity_disconnect_exception"; //$NON-NLS-1$

	// Login and connection messages
	public static final String HOSTSERVICES_LOGIN_REQUIRED = "hostservices_login_required"; //$NON-NLS-1$
	/**
	 * The unreachable-connection key is separate from the login-required key on the line above it.
	 */
	public static final String HOSTSERVICES_CONNECTION_UNREACHABLE = "hostservices_connection_unreachable"; //$NON-NLS-1$

	/**
	 * This API error key is lowercase and follows the hostservices_ pattern.
	 */
	public static final String HOSTSERVICES_ENDEVOR_API_ERROR = "hostservices_endevor_api_error";

	/** HostServices message IDs */
	public static final String HOSTSERVICES_UNCATALOGRESOURCE_INVALIDRETLIST_ERROR = "hostservices_uncatalogresource_invalidretlist_error";
	// Invalid object passed to Save method
	public static final String HOSTSERVICES_INVALID_OBJECT= "hostservices_invalid_object";
	
	/**
	 * The value starts with hostServices, with a capital S, so this key differs from the lowercase
	 * spelling.
	 */
	public static final String HOSTSERVICES_INVALID_OR_MISSING_PARAMETER = "hostServices_invalid_or_missing_parameter";
	
	// Message to identify the host that will be used in error reporting
	public static final String HOSTSERVICES_NO_HOST_FOR_RESOURCE = "hostservices_no_host_for_resource";

	/**
	 * This value, hostservices_process_resource_command_exception, uses underscores between words.
	 * It is a different key from hostservices_processresourcecommand_exception above, even though
	 * the field names are close.
	 */
	public static final String HOSTSERVICES_PROCESS_RESOURCE_COMMAND_EXCEPTION = "hostservices_process_resource_command_exception"; //$NON-NLS-1$ 
	/** Job title for background job to get endevor commands */
	public static final String HOSTSERVICES_PROCESS_RESOURCE_COMMAND_JOBTITLE = "hostservices_process_resource_command_jobtitle"; //$NON-NLS-1$ 
	/** Task title for background job to get endevor commands */
	public static final String HOSTSERVICES_PROCESS_RESOURCE_COMMAND_TASKTITLE = "hostservices_process_resource_command_tasktitle"; //$NON-NLS-1$ 
	/** "Scheduling get commands job..."  */
	public static final String HOSTSERVICES_PROCESS_RESOURCE_COMMAND_SCHEDULED = "hostservices_process_resource_command_scheduled"; //$NON-NLS-1$ 
	/**
	 * The host-open exception for processing resources is separate from the command exception and
	 * title keys above.
	 */
	public static final String HOSTSERVICES_PROCESS_RESOURCE_HOSTOPEN_EXCEPTION = "hostservices_process_resource_hostopen_exception"; //$NON-NLS-1$
	/**
	 *  Message when no cached host is available
	 */
	public static final String HOSTSERVICES_NO_CACHED_HOST_EXCEPTION = "hostservices_no_cached_host_exception";
	/**
	 *  Message when no cached host resource is available
	 */
	public static final String HOSTSERVICES_NO_CACHED_HOSTRESOURCE_EXCEPTION = "hostservices_no_cached_hostresource_exception";

	/**
	 * These four keys have no prefix. Two of them, the questions on close, are separate entries.
	 */
	public static final String SAVE_WILL_FAIL_ON_CLOSE_QUESTION = "save_will_fail_on_close_question";
	public static final String SAVE_MODIFIED_CLOSE_QUESTION = "save_modified_close_question";
	public static final String SAVELABEL = "save_label";
	public static final String SHOW_IN_FOLDER = "show_in_folder";
	
	/**
	 * The missing host resource property key is separate from the argument validation keys below.
	 */
	public static final String HOSTSERVICES_MISSING_HOSTRESOURCE_PROPERTY = "hostservices_missing_hostresource_property";

	/**
	 * These three values have no prefix and are distinct keys. Their meaning is shown only by
	 * their names.
	 */
	public static final String ENDEVOR_RC = "endevor_rc"; 
	public static final String ENDEVOR_REASON = "endevor_reason"; 
	public static final String ENDEVOR_API_MESSAGE = "endevor_api_message"; 
	/**
	 * Locating copybooks has a plain and a web exception key, plus a downloaded key two lines
	 * below.
	 */
	public static final String HOSTSERVICES_LOCATE_COPYBOOKS_EXCEPTION = "hostservices_locate_copybooks_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_WEB_LOCATE_COPYBOOKS_EXCEPTION= "hostservices_web_locate_copybooks_exception"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COPYBOOK_DOWNLOADED = "hostservices_copybook_downloaded"; //$NON-NLS-1$
	/**
	 * The value is hostservices_editor_msg_openhandlers_failure, which includes editor_msg, unlike
	 * the field name.
	 */
	public static final String HOSTSERVICES_OPENHANDLERS_FAILURE = "hostservices_editor_msg_openhandlers_failure"; //$NON-NLS-1$

	/**
	 * The invalid token key and the two all-arguments keys, one for empty and one for false, are
	 * separate entries.
	 */
	public static final String HOSTSERVICES_CONNECTION_TOKEN_NOT_VALID = "hostservices_connection_token_not_valid";
	public static final String HOSTSERVICES_ALL_ARGUMENTS_EMPTY = "hostservices_all_arguments_empty";
	public static final String HOSTSERVICES_ALL_ARGUMENTS_FALSE = "hostservices_all_arguments_false";
	
	// Argument validation
	public static final String HOSTSERVICES_ARGUMENT_NULL = "hostservices_argument_null";
	/**
	 * Each argument check has its own key: null, empty, length, range, instance, data set name and
	 * filter, member name and filter, URI syntax, and source equal to target.
	 */
	public static final String HOSTSERVICES_ARGUMENT_EMPTY = "hostservices_argument_empty";
	public static final String HOSTSERVICES_ARGUMENT_INVALID_LENGTH = "hostservices_argument_invalid_length";
	public static final String HOSTSERVICES_ARGUMENT_INVALID_RANGE = "hostservices_argument_invalid_range";
	public static final String HOSTSERVICES_ARGUMENT_ILLEGAL_INSTANCE = "hostservices_argument_illegal_instance";
	public static final String HOSTSERVICES_ARGUMENT_INVALID_DATASET_NAME = "hostservices_argument_invalid_dataset_name";
	public static final String HOSTSERVICES_ARGUMENT_INVALID_DATASET_FILTER = "hostservices_argument_invalid_dataset_filter";
	public static final String HOSTSERVICES_ARGUMENT_INVALID_MEMBER_NAME = "hostservices_argument_invalid_member_name";
	public static final String HOSTSERVICES_ARGUMENT_INVALID_MEMBER_FILTER = "hostservices_argument_invalid_member_filter";
	public static final String HOSTSERVICES_ARGUMENT_INVALID_URI_SYNTAX = "hostservices_argument_invalid_uri_syntax";
	public static final String HOSTSERVICES_ARGUMENT_SOURCE_AND_TARGET_SAME = "hostservices_argument_source_and_target_same";
	/**
	 * The database-not-supported key follows the argument keys but does not share their argument
	 * prefix.
	 */
	public static final String HOSTSERVICES_DATABASE_NOT_SUPPORTED = "hostservices_database_not_supported";

	// Licensing error prompts.
	public final static String LICENSEMANAGER_CHECKOUT_ERROR = "licensemanager_checkout_error";
	/**
	 * The license manager keys use a licensemanager_ prefix instead of hostservices_. They cover
	 * checkout, release, availability, access, missing or unsupported licensing, unknown host,
	 * I/O, timeout, URL and SSL failures.
	 */
	public final static String LICENSEMANAGER_RELEASE_ERROR = "licensemanager_release_error";
	public final static String LICENSEMANAGER_RETRIEVE_AVAILABLE_ERROR = "licensemanager_retrieve_available_error";
	public final static String LICENSEMANAGER_CES_ACCESSABLE_ERROR = "licensemanager_ces_accessable_error";
	public final static String LICENSEMANAGER_NOT_LICENSED = "licensemanager_not_licensed";
	public final static String LICENSEMANAGER_NO_AVAILABLE_LICENSES = "licensemanager_no_available_licenses";
	public final static String LICENSEMANAGER_UNKNOWN_HOST = "licensemanager_unknown_host";
	public final static String LICENSEMANAGER_IO_EXCEPTION = "licensemanager_io_exception";
	public final static String LICENSEMANAGER_TIMEOUT_EXCEPTION = "licensemanager_timeout_exception";
	public final static String LICENSEMANAGER_EXCEPTION = "licensemanager_exception";
	public final static String LICENSEMANAGER_CES_URL_NOT_FOUND = "licensemanager_ces_url_not_found";
	public final static String LICENSEMANAGER_NO_LICENSES = "licensemanager_no_licenses";
	public final static String LICENSEMANAGER_LICENSING_NOT_SUPPORTED = "licensemanager_licensing_not_supported";
	public final static String LICENSEMANAGER_SSL_EXCEPTION = "licensemanager_ssl_exception";
	
	/*
	 * License Error Dialog
	 */
	//Description is a string of comma delimited feature ids divided by a plus ('+')
	public static final String HOSTSERVICES_LICENSEERRORDIALOG_REQUIRED_FEATURE = "hostservices_licenseerrordialog_required_feature";
	//Description is a string of comma delimited feature ids divided by a plus ('+')
	public static final String HOSTSERVICES_LICENSEERRORDIALOG_REQUIRED_NO_FEATURE = "hostservices_licenseerrordialog_required_no_feature";
	/**
	 * The details and preferences selection keys and the two button labels belong to the license
	 * error dialog, alongside the two feature keys above.
	 */
	public static final String HOSTSERVICES_LICENSEERRORDIALOG_SELECT_DETAILS = "hostservices_licenseerrordialog_select_details";
	public static final String HOSTSERVICES_LICENSEERRORDIALOG_SELECT_PREFERENCES = "hostservices_licenseerrordialog_select_preferences";
	public static final String HOSTSERVICES_LICENSEERRORDIALOG_BUTTON_TRY_AGAIN = "hostservices_licenseerrordialog_button_try_again";
	public static final String HOSTSERVICES_LICENSEERRORDIALOG_BUTTON_PREFERENCES = "hostservices_licenseerrordialog_button_preferences";
	/**
	 * The response detail keys separate a plain detail from an HTTP detail and from prompts to
	 * specify or verify a URL.
	 */
	public static final String HOSTSERVICES_LICENSEMANAGER_RESPONSE_DETAIL = "hostservices_licensemanager_response_detail";
	public static final String HOSTSERVICES_LICENSEMANAGER_RESPONSE_HTTP_DETAIL = "hostservices_licensemanager_response_http_detail";
	public static final String HOSTSERVICES_LICENSEMANAGER_RESPONSE_SPECIFY_URL = "hostservices_licensemanager_response_specify_url";
	public static final String HOSTSERVICES_LICENSEMANAGER_RESPONSE_VERIFY_PREFERENCE_URL = "hostservices_licensemanager_response_verify_preference_url";
	/**
	 * The license status keys from here to the not-licensed-feature entry are separate entries:
	 * expired, licensed, no customer info, no license info, error, not licensed, and not licensed
	 * for a feature.
	 */
	public static final String HOSTSERVICES_LICENSEMANAGER_TOPAZ_LICENSE_EXPIRED = "hostservices_licensemanager_topaz_license_expired";
	public static final String HOSTSERVICES_LICENSEMANAGER_TOPAZ_LICENSED = "hostservices_licensemanager_topaz_licensed";
	public static final String HOSTSERVICES_LICENSEMANAGER_TOPAZ_NO_CUSTOMERINFO = "hostservices_licensemanager_topaz_no_customerinfo";
	public static final String HOSTSERVICES_LICENSEMANAGER_TOPAZ_NO_LICENSE_INFO = "hostservices_licensemanager_topaz_no_license_info";
	public static final String HOSTSERVICES_LICENSEMANAGER_TOPAZ_LICENSE_ERROR = "hostservices_licensemanager_topaz_license_error";
	public static final String HOSTSERVICES_LICENSEMANAGER_TOPAZ_NOT_LICENSED = "hostservices_licensemanager_topaz_not_licensed";
	public static final String HOSTSERVICES_LICENSEMANAGER_TOPAZ_NOT_LICENSED_FEATURE = "hostservices_licensemanager_topaz_not_licensed_feature";
	
	/**
	 * The SQL parse error and no-session-table keys are separate database entries.
	 */
	public static final String HOSTSERVICES_DATABASE_SQL_PARSE_ERROR  ="hostservices_database_sql_parse_error";
	public static final String HOSTSERVICES_DATABASE_SQL_NO_SESSION_TABLE  ="hostservices_database_sql_no_session_table";
	
	/**
	 * Connection timeout and query timeout have different keys. The user-cancelled key between
	 * them and the no-data key are not tied to the database by name.
	 */
	public static final String HOSTSERVICES_DATABASE_CONNECTION_TIMEOUT    ="hostservices_database_connection_timeout";
	public static final String HOSTSERVICES_DATABASE_QUERY_TIMEOUT    ="hostservices_database_query_timeout";
	public static final String HOSTSERVICES_USER_CANCELLED = "hostservices_user_cancelled";
	public static final String HOSTSERVICES_DATABASE_NO_DATA_STATUS  ="hostservices_database_no_data_status";
	
	// JCL Parser messages
	public static final String HOSTSERVICES_PARSERJCL_SUCCESS = "hostservices_parsejcl_success"; //$NON-NLS-1$
	/**
	 * The field names say PARSERJCL, but the values say parsejcl.
	 */
	public static final String HOSTSERVICES_PARSERJCL_PARMSERROR_DATASET = "hostservices_parsejcl_parmserror_dataset"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PARSERJCL_PARMSERROR_MEMBER = "hostservices_parsejcl_parmserror_member"; //$NON-NLS-1$
	public static final String HOSTSERVICES_PARSERJCL_EXCEPTION = "hostservices_parsejcl_exception"; //$NON-NLS-1$
	/**
	 * The value drops parsejcl altogether and ends in exceptionn, with a doubled n, so it does not
	 * follow its neighbours' pattern.
	 */
	public static final String HOSTSERVICES_PARSERJCL_DATASET_TYPE_EXCEPTION = "hostservices_dataset_type_exceptionn"; //$NON-NLS-1$
	
	// License checker descriptions for products.
	public static final String HOSTSERVICES_LICENSED_PRODUCT_TOPAZ_WORKBENCH = "hostservices_licensed_product_topaz_workbench"; //$NON-NLS-1$
	/**
	 * The licensed product description keys are separate entries, one for each product named in
	 * the field.
	 */
	public static final String HOSTSERVICES_LICENSED_PRODUCT_TOPAZ_BASE = "hostservices_licensed_product_topaz_base"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LICENSED_PRODUCT_ENTERPRISE_DATA = "hostservices_licensed_product_enterprise_data"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LICENSED_PRODUCT_PROGRAM_ANALYSIS = "hostservices_licensed_product_program_analysis"; //$NON-NLS-1$
	/**
	 * The directory access denied key sits among the licensed product keys but shares only the
	 * hostservices_ prefix with them.
	 */
	public static final String HOSTSERVICES_WINDOWS_DIRECTORY_ACCESS_DENIED = "hostservices_windows_directory_access_denied"; //$NON-NLS-1$
	public static final String HOSTSERVICES_LICENSED_PRODUCT_TOTAL_TEST = "hostservices_licensed_product_total_test"; //$NON-NLS-1$
	
	/**
	 * The value is loadmodule_section_format, with no hostservices_ prefix, unlike the field name.
	 */
	public static final String HOSTSERVICES_LOAD_MODULE_SECTION_FORMAT = "loadmodule_section_format"; //$NON-NLS-1$
	
	/**
	 * The invalid HTTP protocol and no HTTP response keys are separate. The key after them is used
	 * while retrieving content.
	 */
	public static final String HOSTSERVICES_INVALID_HTTP_PROTOCOL = "hostservices_invalid_http_protocol";				//$NON-NLS-1$
	public static final String HOSTSERVICES_NO_HTTP_RESPONSE = "hostservices_no_http_response"; 						//$NON-NLS-1$
	public static final String HOSTSERVICES_RETRIEVING_CONTENT_FOR = "hostservices_retrieving_content_for";			//$NON-NLS-1$
	/**
	 * The two large-count warnings separate data set members from items in general.
	 */
	public static final String HOSTSERVICES_WARNING_HUGE_NUMBER_DATASET_MEMBERS = "hostservices_warning_huge_number_dataset_members"; //$NON-NLS-1$
	public static final String HOSTSERVICES_WARNING_HUGE_NUMBER_ITEMS = "hostservices_warning_huge_number_items"; //$NON-NLS-1$
}
