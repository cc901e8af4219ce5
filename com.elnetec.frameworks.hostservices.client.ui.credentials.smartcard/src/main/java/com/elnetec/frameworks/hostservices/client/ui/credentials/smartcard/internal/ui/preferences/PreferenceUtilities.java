package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.ui.preferences;

import com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.SmartcardActivator;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Utility methods to retrieve information from the Smartcard preferences.
 */
public class PreferenceUtilities
{
	/**
	 * Enforces non-instantiability.
	 */
	private PreferenceUtilities() {}
	
	/**
	 * Gets the value for a String preference
	 * 
	 * @param perferenceName
	 *            name of preference
	 * @param defaultValue
	 *            default value for preference
	 * @return value of preference
	 */
	public static String getPreferenceString(String perferenceName, String defaultValue)
	{
		String preferenceValue = null;
		IPreferenceStore store = SmartcardActivator.getDefault().getPreferenceStore();
		if (store != null)
		{
			preferenceValue = store.getString(perferenceName);
		}

		// Falls back to defaultValue only when no store is available or the store itself yields
		// null. Any value the store returns, including its own default, is kept.
		if (preferenceValue == null)
		{
			preferenceValue = defaultValue;
		}

		return preferenceValue;
	}	
}
