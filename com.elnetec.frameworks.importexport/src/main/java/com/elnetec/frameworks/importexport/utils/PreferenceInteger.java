/*
 * Reads the int stored under its key and returns its decimal text, so 42 becomes "42", tagged with
 * the "int" type name.
 */
package com.elnetec.frameworks.importexport.utils;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInteger extends PreferenceObject {
	public PreferenceInteger(String key) {
		super(key);
	}

	@Override
	public String getData(IPreferenceStore prefStore) {
		return Integer.toString(prefStore.getInt(getKey()));
	}

	@Override
	public String getDataType() {
		return PreferenceObject.PREFERENCE_INT;
	}
}
