/*
 * Loads localized smartcard dialog, preference and error text into public static String fields,
 * and translates certificate OIDs into readable usage text. The static block runs when the class
 * is first loaded and fills every field from the message bundle through Eclipse NLS.
 * getUsageString builds the OID-to-text map from those loaded fields on its first call and reuses
 * it afterwards. An OID without a map entry is returned unchanged.
 */
package com.elnetec.frameworks.hostservices.smartcard.core.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class SmartcardMessageConstants extends ElnetecNLS
{
	/**
	 * Base name of the properties bundle that NLS resolves; it must match the bundle's package and
	 * file name.
	 */
	private static final String MESSAGE_BUNDLE_NAME = "com.elnetec.frameworks.hostservices.smartcard.core.resources.SmartcardMessages"; //$NON-NLS-1$
	
	/**
	 * NLS assigns these fields by reflection, matching each field name to a key in the bundle, so
	 * renaming a field also requires renaming its key.
	 */
	public static String smartcard_workbench_warning;
	public static String list_cardreaders_dialog_title;
	public static String list_cardreaders_dialog_message;
	public static String list_certificate_dialog_title;
	public static String list_certificate_dialog_message;
	public static String smartcard_utilities_noreaders_detected;
	public static String smartcard_utilities_noreader_selected;
	public static String x509certificate_utilities_keystore_load_exception;
	public static String smartcard_credentials_exception;
	public static String smartcard_credentials_nooid;
	public static String smartcard_credentials_no_privatekey;
	public static String smartcard_credentials_nooid_reinsert;
	public static String smartcard_credentials_logon_error;
	public static String smartcard_credentials_alias_logon_error;
	public static String smartcard_credentials_no_securityprovider;
	public static String smartcard_credentials_user_cancel;
	public static String smartcard_credentials_insert;
	public static String smartcard_credentials_reinsert;
	public static String smartcard_preference_label_securityprovider;
	public static String smartcard_preference_label_keystore;
	public static String smartcard_preference_label_objectidentifier_ibm;
	public static String smartcard_preference_label_objectidentifier_x509;
	public static String smartcard_preference_label_use_oid;
	public static String smartcard_preference_label_codepage;
	public static String smartcard_preference_title_smartcard;
	public static String smartcard_preference_description_smartcard_setting;
	public static String smartcard_preference_code_page_text;
	/**
	 * Each usage field name is a dotted OID with the dots replaced by underscores;
	 * initializeUsageMap pairs it with the dotted form as the lookup key.
	 */
	public static String usage_1_3_6_1_5_5_7_3_1;
    public static String usage_1_3_6_1_5_5_7_3_2;
	public static String usage_1_3_6_1_5_5_7_3_3;
	public static String usage_1_3_6_1_5_5_7_3_4;
	public static String usage_1_3_6_1_5_5_7_3_5;
	public static String usage_1_3_6_1_5_5_7_3_6;
	public static String usage_1_3_6_1_5_5_7_3_7;
	public static String usage_1_3_6_1_5_5_7_3_8;
	public static String usage_1_3_6_1_5_5_7_3_9;
	public static String usage_1_3_6_1_5_5_7_3_10;
	public static String usage_1_3_6_1_5_5_7_3_11;
	public static String usage_1_3_6_1_5_5_7_3_12;
	public static String usage_1_3_6_1_5_5_7_3_13;
	public static String usage_1_3_6_1_5_5_7_3_14;
	public static String usage_1_3_6_1_5_5_7_3_15;
	public static String usage_1_3_6_1_5_5_7_3_16;
	public static String usage_1_3_6_1_5_5_7_3_17;
	public static String usage_1_3_6_1_5_5_7_3_19;
	public static String usage_1_3_6_1_5_5_7_3_20;
	public static String usage_1_3_6_1_5_5_7_3_21;
	public static String usage_1_3_6_1_5_5_7_3_22;
	public static String usage_1_3_6_1_5_5_7_3_23;
	public static String usage_1_3_6_1_5_5_7_3_24;
	public static String usage_1_3_6_1_5_5_7_3_25;
	public static String usage_1_3_6_1_5_5_7_3_26;
	public static String usage_1_3_6_1_5_5_7_3_27;
	public static String usage_1_3_6_1_5_5_7_3_28;
	public static String usage_1_3_6_1_5_5_7_3_29;
	public static String usage_1_3_6_1_4_1_311_20_2_2;
	
	/**
	 * Lookup cache from dotted OID string to text; it stays empty until the first getUsageString
	 * call.
	 */
	private static Map<String, String> usageMap = new HashMap<String, String>();
	
	/**
	 * Runs once at class load, so the message fields are filled before any caller can reach
	 * getUsageString and copy them into usageMap.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(MESSAGE_BUNDLE_NAME, SmartcardMessageConstants.class);
	}

	/**
	 * Private so the class serves only as a holder of static members.
	 */
	private SmartcardMessageConstants()
	{
	}
	
	/**
	 * Returns the localized text for a dotted OID, or the OID string itself when it has no entry.
	 */
	public static String getUsageString(String oid)
	{
		String usage = oid;
		// An empty map marks the first call; once filled it holds 29 entries and is never filled
		// again.
		if (usageMap.isEmpty())
		{
			initializeUsageMap();
		}
		
		// For example "1.3.6.1.5.5.7.3.2" returns the value of usage_1_3_6_1_5_5_7_3_2, while
		// "1.3.6.1.5.5.7.3.18" has no entry and comes back unchanged.
		if (usageMap.containsKey(oid))
		{
			usage = usageMap.get(oid);
		}
		return usage;
	}
	
	/**
	 * Copies the current field values into the map, so it relies on the static block having loaded
	 * them. Adding an OID takes a new field, a matching bundle key and a put here.
	 */
	private static void initializeUsageMap()
	{
		usageMap.put("1.3.6.1.5.5.7.3.1", usage_1_3_6_1_5_5_7_3_1);
		usageMap.put("1.3.6.1.5.5.7.3.2", usage_1_3_6_1_5_5_7_3_2);
		usageMap.put("1.3.6.1.5.5.7.3.3", usage_1_3_6_1_5_5_7_3_3);
		usageMap.put("1.3.6.1.5.5.7.3.4", usage_1_3_6_1_5_5_7_3_4);
		usageMap.put("1.3.6.1.5.5.7.3.5", usage_1_3_6_1_5_5_7_3_5);
		usageMap.put("1.3.6.1.5.5.7.3.6", usage_1_3_6_1_5_5_7_3_6);
		usageMap.put("1.3.6.1.5.5.7.3.7", usage_1_3_6_1_5_5_7_3_7);
		usageMap.put("1.3.6.1.5.5.7.3.8", usage_1_3_6_1_5_5_7_3_8);
		usageMap.put("1.3.6.1.5.5.7.3.9", usage_1_3_6_1_5_5_7_3_9);
		usageMap.put("1.3.6.1.5.5.7.3.10", usage_1_3_6_1_5_5_7_3_10);
		usageMap.put("1.3.6.1.5.5.7.3.11", usage_1_3_6_1_5_5_7_3_11);
		usageMap.put("1.3.6.1.5.5.7.3.12", usage_1_3_6_1_5_5_7_3_12);
		usageMap.put("1.3.6.1.5.5.7.3.13", usage_1_3_6_1_5_5_7_3_13);
		usageMap.put("1.3.6.1.5.5.7.3.14", usage_1_3_6_1_5_5_7_3_14);
		usageMap.put("1.3.6.1.5.5.7.3.15", usage_1_3_6_1_5_5_7_3_15);
		usageMap.put("1.3.6.1.5.5.7.3.16", usage_1_3_6_1_5_5_7_3_16);
		usageMap.put("1.3.6.1.5.5.7.3.17", usage_1_3_6_1_5_5_7_3_17);
		usageMap.put("1.3.6.1.5.5.7.3.19", usage_1_3_6_1_5_5_7_3_19);
		usageMap.put("1.3.6.1.5.5.7.3.20", usage_1_3_6_1_5_5_7_3_20);
		usageMap.put("1.3.6.1.5.5.7.3.21", usage_1_3_6_1_5_5_7_3_21);
		usageMap.put("1.3.6.1.5.5.7.3.22", usage_1_3_6_1_5_5_7_3_22);
		usageMap.put("1.3.6.1.5.5.7.3.23", usage_1_3_6_1_5_5_7_3_23);
		usageMap.put("1.3.6.1.5.5.7.3.24", usage_1_3_6_1_5_5_7_3_24);
		usageMap.put("1.3.6.1.5.5.7.3.25", usage_1_3_6_1_5_5_7_3_25);
		usageMap.put("1.3.6.1.5.5.7.3.26", usage_1_3_6_1_5_5_7_3_26);
		usageMap.put("1.3.6.1.5.5.7.3.27", usage_1_3_6_1_5_5_7_3_27);
		usageMap.put("1.3.6.1.5.5.7.3.28", usage_1_3_6_1_5_5_7_3_28);
		usageMap.put("1.3.6.1.5.5.7.3.29", usage_1_3_6_1_5_5_7_3_29);
		usageMap.put("1.3.6.1.4.1.311.20.2.2", usage_1_3_6_1_4_1_311_20_2_2);
	}
}
