/*
 * Exposes the import/export error texts as public static strings, filled from the
 * usererrormessages bundle when the class loads; callers read them directly or format them through
 * bind.
 */
package com.elnetec.frameworks.importexport.internal.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

public class ElnetecImportExportErrorMessages extends ElnetecNLS
{
	private static final String BUNDLE_NAME2 = "com.elnetec.frameworks.importexport.internal.resources.usererrormessages";

	public static String msg_must_be_a_root_node;
	public static String msg_duplicate_node;
	public static String msg_extention_point_not_found;
	public static String msg_extension_not_found;
	public static String msg_missing_parameter;
	public static String msg_extension_registry_not_found;

	/**
	 * Runs once when the class loads, before any field can be read; NLS assigns each public static
	 * String field from the bundle key with the same name.
	 */
	static
	{
		// load message values from bundle file
		NLS.initializeMessages(BUNDLE_NAME2, ElnetecImportExportErrorMessages.class);
	}
	
	private ElnetecImportExportErrorMessages()
	{
	}
}
