/*
 * Reads the boolean stored under its key and returns it as "true" or "false", tagged with the
 * "boolean" type name.
 */
package com.elnetec.frameworks.importexport.utils;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceBoolean extends PreferenceObject {
	public PreferenceBoolean(String key) {
		super(key);
	}

	@Override
	public String getData(IPreferenceStore prefStore) {
		return Boolean.toString(prefStore.getBoolean(getKey()));
	}

	@Override
	public String getDataType() {
		return PreferenceObject.PREFERENCE_BOOLEAN;
	}
}
