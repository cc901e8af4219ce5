/*
 * Reads the double stored under its key and turns it into text with Double.toString, so 1.5
 * becomes "1.5", tagged "double".
 */
package com.elnetec.frameworks.importexport.utils;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceDouble extends PreferenceObject {
	public PreferenceDouble(String key) {
		super(key);
	}

	@Override
	public String getData(IPreferenceStore prefStore) {
		return Double.toString(prefStore.getDouble(getKey()));
	}

	@Override
	public String getDataType() {
		return PreferenceObject.PREFERENCE_DOUBLE;
	}
}
