package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.preferences;

import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509UtilityAttributes;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Util class to get x509 properties from the plug-in preference
 *
 */
public final class X509PreferenceValues
{
    /** Scoped preference store */
    private static ScopedPreferenceStore preferenceStore = null;

    /**
     * The preference plugin ID
     */
    public static final String PREFERENCE_PLUGIN_ID = "com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard"; //$NON-NLS-1$

    /** constructor */
    private X509PreferenceValues()
    {
    }

    /**
     * @return the X509 utility attributes
     */
    public static X509UtilityAttributes getX509UtilityAttributes()
    {
        // Every value is read from the preference store at call time, so preference changes take
        // effect on the next call without a restart.
        return new X509UtilityAttributes(
                                         getSecurityProvider(),
                                         getKeystoreType(),
                                         getCodePage(),
                                         useOID(),
                                         getIbmObjectIdentifier(),
                                         getX509SubjectIdentifier());
    }

    /**
     * @return the code page to use for decoding
     */
    public static String getCodePage()
    {
        // The default code page is used only when the store returns null for the key.
        return getPreferenceString(PreferenceConstants.SMARTCARD_PREFERENCE_CODEPAGE, getDefaultCodePage());
    }

    /**
     * @return the default Security Provider
     */
    public static String getDefaultSecurityProvider()
    {
        return "SunMSCAPI"; //$NON-NLS-1$
    }

    /**
     * @return the default Key Store Type
     */
    public static String getDefaultKeystoreType()
    {
        return "Windows-MY"; //$NON-NLS-1$
    }

    /**
     * @return the default IBM Object Identifier
     */
    public static String getDefaultObjectIdentifier()
    {
        return "1.3.18.0.2.18.1"; //$NON-NLS-1$
    }

    /**
     * @return the default code Page
     */
    public static String getDefaultCodePage()
    {
        return "1047"; //$NON-NLS-1$
    }

    /**
     * @return the default flag for using OID or native platform (CAC cards)
     */
    public static boolean getDefaultUseOID()
    {
        // With the default false, useOID() returns false unless the stored value is "true".
        return false;
    }

    /**
     * Checks the preference store for a value, if not found uses the default value.<br>
     * <br>
     * <b>Note:</b>CAC cards only work on MAC and Windows so the default is SunMSCAPI.
     * @return IBM Object Identifier
     */
    public static String getIbmObjectIdentifier()
    {
        // The fallback here is the default security provider, not getDefaultObjectIdentifier().
        return getPreferenceString(PreferenceConstants.SMARTCARD_PREFERENCE_OBJECT_IDENTIFIER,
                                   getDefaultSecurityProvider());
    }

    /**
     * Checks the preference store for a value, if not found uses the default value.
     * @return keystore type
     */
    public static String getKeystoreType()
    {
        return getPreferenceString(PreferenceConstants.SMARTCARD_PREFERENCE_KEYSTORE_TYPE, getDefaultKeystoreType());
    }

    /**
     * @return the Preference store for this plugin.
     */
    private static IPreferenceStore getPreferenceStore()
    {
        // The store is created on first use and then reused for every later lookup in this class.
        if (preferenceStore == null)
        {
            preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PREFERENCE_PLUGIN_ID);
        }
        return preferenceStore;
    }

    /**
     * @param perferenceName name of preference
     * @param defaultValue default value to return if preference is not set
     * @return the preference value
     */
    private static String getPreferenceString(String perferenceName, String defaultValue)
    {
        String preferenceValue = null;

        // The default is applied only when the store returns null, so a stored value, even an
        // empty one, is returned unchanged.
        preferenceValue = getPreferenceStore().getString(perferenceName);
        if (preferenceValue == null)
        {
            preferenceValue = defaultValue;
        }

        return preferenceValue;
    }

    /**
     * Checks the preference store for a value, if not found uses the default value.
     * @return Security Provider value
     */
    public static String getSecurityProvider()
    {
        return getPreferenceString(PreferenceConstants.SMARTCARD_PREFERENCE_SECURITY_PROVIDER,
                                   getDefaultSecurityProvider());
    }

    /**
     * Checks the preference store for a value, if not sets default
     * @return OID or native platform flag for using the card
     */
    public static boolean useOID()
    {
        // The boolean default goes through the string lookup, so both stored and default values
        // are parsed the same way.
        String defaultValue = Boolean.toString(getDefaultUseOID());
        String propValue = getPreferenceString(PreferenceConstants.SMARTCARD_PREFERENCE_USE_OID,
                                               defaultValue);
        // Only "true", in any letter case, gives true; any other stored text, including an empty
        // string, gives false.
        return Boolean.parseBoolean(propValue);
    }

    /**
     * Checks the preference store for a value, if not found uses the default value.
     * @return X509 Object Identifier
     */
    public static String getX509SubjectIdentifier()
    {
        // This default is a literal here; no getDefault method exposes it.
        return getPreferenceString(PreferenceConstants.SMARTCARD_PREFERENCE_OBJECT_IDENTIFIER_X509,
                                   "2.5.29.14"); //$NON-NLS-1$
    }
}
