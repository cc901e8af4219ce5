/*
 * Holds localized message texts as public static fields, which a static initializer fills from a
 * properties bundle when the class first loads.
 */
package com.elnetec.frameworks.hostservices.javax.smartcard.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * Shared message texts read as static fields by SmartcardJavax and the smartcard dialogs,
 * filled from the SmartcardJavaxMessages bundle.
 */
public class SmartcardJavaxMessageConstants extends
		ElnetecNLS {
	/**
	 * Base name of the properties resource to load; it must match the bundle's package path and
	 * file name.
	 */
	private static final String BUNDLE_NAME = "com.elnetec.frameworks.hostservices.javax.smartcard.resources.SmartcardJavaxMessages"; //$NON-NLS-1$

	/**
	 * Each field name must equal a key in the bundle, because NLS binds keys to fields by name.
	 */
	public static String smartcard_workbench_error;
	public static String smartcard_workbench;
	public static String insert_smartcard_dialog_msg_insertion_error;
	public static String insert_smartcard_dialog_msg_canceled;
	public static String insert_smartcard_dialog_msg_insert_card;
	public static String insert_smartcard_dialog_msg_state_error;
	public static String insert_smartcard_dialog_msg_cancel_button;
	public static String smartcard_utilities_insertion_error;

	static {
		// Runs once at class load, so the fields are set before any caller reads them.
		NLS.initializeMessages(BUNDLE_NAME, SmartcardJavaxMessageConstants.class);
	}
}
