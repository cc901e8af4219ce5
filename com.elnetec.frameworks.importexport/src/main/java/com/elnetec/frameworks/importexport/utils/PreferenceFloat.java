/*
 * Reads the float stored under its key and turns it into text with Float.toString, so 2.0f becomes
 * "2.0", tagged "float".
 */
package com.elnetec.frameworks.importexport.utils;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceFloat extends PreferenceObject {
	public PreferenceFloat(String key) {
		super(key);
	}

	@Override
	public String getData(IPreferenceStore prefStore) {
		return Float.toString(prefStore.getFloat(getKey()));
	}

	@Override
	public String getDataType() {
		return PreferenceObject.PREFERENCE_FLOAT;
	}
}
