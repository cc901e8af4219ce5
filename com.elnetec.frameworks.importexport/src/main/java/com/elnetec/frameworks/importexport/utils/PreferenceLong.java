/*
 * Reads the long stored under its key and returns its decimal text, so 7L becomes "7", tagged
 * "long".
 */
package com.elnetec.frameworks.importexport.utils;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceLong extends PreferenceObject {
	public PreferenceLong(String key) {
		super(key);
	}

	@Override
	public String getData(IPreferenceStore prefStore) {
		return Long.toString(prefStore.getLong(getKey()));
	}

	@Override
	public String getDataType() {
		return PreferenceObject.PREFERENCE_LONG;
	}
}
