/*
 * Supplies the import/export base class with what it needs to save and restore smartcard settings:
 * a settings version number, the two preference keys to carry (code page as a string, use-OID as a
 * boolean), the store they live in, and error-logging hooks for failed imports and exports. The
 * store comes from the smartcard activator, so the keys read here are the same ones the preference
 * page and PreferenceInitializer use.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.ui.exportimport;

import com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.SmartcardActivator;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.importexport.AbstractPreferenceStoreImportExport;
import com.elnetec.frameworks.importexport.utils.PreferenceBoolean;
import com.elnetec.frameworks.importexport.utils.PreferenceObject;
import com.elnetec.frameworks.importexport.utils.PreferenceString;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class provides support for exporting/importing Smartcard settings.
 *
 */
public class SmartcardSettingsImportExport extends AbstractPreferenceStoreImportExport
{
	/** For logging */
	private static HostServicesLogger m_logger = new HostServicesLogger(SmartcardSettingsImportExport.class);

	/**
	 * Returned by getVersion. It is kept as the single constant for the settings layout this class
	 * produces.
	 */
	private static final int PREFERENCES_VERSION = 1;
	
	/** {@inheritDoc} */
	@Override
	protected int getVersion()
	{
		return PREFERENCES_VERSION;
	}

	/** {@inheritDoc} */
	@Override
	protected List<PreferenceObject> getPreferenceObjects()
	{
		// Only the code page and use-OID keys are carried. Security provider, keystore type and
		// the two object identifiers are left out.
		List<PreferenceObject> preferenceObjects = new ArrayList<PreferenceObject>();
		// The preference types must match how the keys are stored: the code page is a string and
		// use-OID is a boolean, as PreferenceInitializer sets their defaults.
		preferenceObjects.add(new PreferenceString("HostServicesSmartcardCodePage"));
		preferenceObjects.add(new PreferenceBoolean("HostServicesSmartcardUseOID"));
		return preferenceObjects;
	}

	/** {@inheritDoc} */
	@Override
	protected IPreferenceStore getPreferenceStore()
	{
		// getDefault is set only between the activator's start and stop. The store is created
		// lazily on the first call and reused after that.
		return SmartcardActivator.getDefault().getPreferenceStore();
	}

	protected void logImportException(Exception exception)
	{
		m_logger.error("An error occurred importing X.509 Certificates settings.", exception);
	}

	protected void logExportException(Exception exception)
	{
		m_logger.error("An error occurred exporting X.509 Certificates settings.", exception);
	}
}
