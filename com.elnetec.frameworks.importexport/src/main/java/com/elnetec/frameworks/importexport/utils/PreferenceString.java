/*
 * Returns the string stored under its key unchanged, tagged with the "string" type name, with no
 * conversion as the numeric subclasses need.
 */
package com.elnetec.frameworks.importexport.utils;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceString extends PreferenceObject {
	public PreferenceString(String key) {
		super(key);
	}

	@Override
	public String getData(IPreferenceStore prefStore) {
		return prefStore.getString(getKey());
	}

	@Override
	public String getDataType() {
		return PreferenceObject.PREFERENCE_STRING;
	}
}
