/*
 * Holds the z/OS file system's localized message texts in public static fields, which the static
 * initializer fills from a properties bundle when the class is first loaded.
 */
package com.elnetec.frameworks.hostservices.zosfilesystem.internal.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

public class ZosFileSystemMessages extends ElnetecNLS {

	/**
	 * Eclipse NLS resolves this base name to a properties file and assigns each key's text to the
	 * static field of the same name.
	 */
	private static final String BUNDLE_NAME = "com.elnetec.frameworks.hostservices.zosfilesystem.internal.resources.ZosFileSystemMessages"; //$NON-NLS-1$

	private ZosFileSystemMessages() {
		// do not instantiate
	}

	/**
	 * Field names must match the bundle keys exactly, because initialization maps keys to fields
	 * by name.
	 */
	public static String host_not_found;
	public static String host_not_connected;
	public static String exception_caching_local_file;
	public static String exception_creating_input_stream;
	public static String exception_creating_output_stream;
	public static String exception_changing_to_read_only;
	public static String exception_changing_to_writable;
	public static String resource_locked_in_another_editor;
	public static String resource_contains_binary_data;
	public static String resource_translation_failed;
	public static String resource_out_of_sync;

	static {
		// initialize resource bundle messages
		NLS.initializeMessages(BUNDLE_NAME, ZosFileSystemMessages.class);
	}

}
