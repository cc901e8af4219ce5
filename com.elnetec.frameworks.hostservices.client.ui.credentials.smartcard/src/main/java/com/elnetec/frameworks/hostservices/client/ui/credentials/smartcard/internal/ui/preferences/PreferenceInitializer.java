package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.ui.preferences;

import com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.SmartcardActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public final class PreferenceInitializer extends AbstractPreferenceInitializer
{

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences()
	{
		// Runs against the activator's instance-scope store, so the bundle must already be started
		// for getDefault to return the activator.
		IPreferenceStore store = SmartcardActivator.getDefault().getPreferenceStore();
		// Every assignment below is a default, not a stored value. A key reads one of these values
		// only while no explicit value has been saved for it.
		if (store != null)
		{
			store.setDefault("HostServicesSmartcardSecurityProvider", "SunMSCAPI");
			store.setDefault("HostServicesSmartcardKeystoreType", "Windows-MY");
			store.setDefault("HostServicesSmartcardObjectIdentifier", "1.3.18.0.2.18.1");
			store.setDefault("HostServicesSmartcardObjectIdentifierX509", "2.5.29.14");
			// The page also uses this code page, "1047", as its fallback value and in its one-row
			// fallback table.
			store.setDefault("HostServicesSmartcardCodePage", "1047");
			store.setDefault("HostServicesSmartcardUseOID", false);
		}
	}

	/**
	 * Restore the default Smartcard preference values
	 */
	public static void restoreDefaultSmartcardPreferences()
	{
		IPreferenceStore store = SmartcardActivator.getDefault().getPreferenceStore();
		if (store != null)
		{
			// setToDefault clears the explicit value, so each key reads the default set in
			// initializeDefaultPreferences again. The key names must match the six keys listed
			// there.
			store.setToDefault("HostServicesSmartcardSecurityProvider");
			store.setToDefault("HostServicesSmartcardKeystoreType");
			store.setToDefault("HostServicesSmartcardObjectIdentifier");
			store.setToDefault("HostServicesSmartcardObjectIdentifierX509");
			store.setToDefault("HostServicesSmartcardCodePage");
			store.setToDefault("HostServicesSmartcardUseOID");
		}
	}
}
