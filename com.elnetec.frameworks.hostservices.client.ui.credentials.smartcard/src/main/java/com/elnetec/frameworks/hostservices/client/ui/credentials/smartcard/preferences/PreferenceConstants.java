package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.preferences;

/** Class to hold preference page constants
 *
 */
public final class PreferenceConstants
{
    /** Preference for Security Provider  */
    public static final String SMARTCARD_PREFERENCE_SECURITY_PROVIDER = "HostServicesSmartcardSecurityProvider";  //$NON-NLS-1$

    /** Preference for Key Store Type  */
    public static final String SMARTCARD_PREFERENCE_KEYSTORE_TYPE     = "HostServicesSmartcardKeystoreType";      //$NON-NLS-1$

    /** Preference for IBM Object Identifier  */
    public static final String SMARTCARD_PREFERENCE_OBJECT_IDENTIFIER = "HostServicesSmartcardObjectIdentifier";              //$NON-NLS-1$

    /** Preference for X509 Object Identifier  */
    public static final String SMARTCARD_PREFERENCE_OBJECT_IDENTIFIER_X509 = "HostServicesSmartcardObjectIdentifierX509";     //$NON-NLS-1$

    /** Preference for Code Page  */
    public static final String SMARTCARD_PREFERENCE_CODEPAGE          = "HostServicesSmartcardCodePage";          //$NON-NLS-1$

    /** Preference to use OID  */
    public static final String SMARTCARD_PREFERENCE_USE_OID           = "HostServicesSmartcardUseOID";          //$NON-NLS-1$

    /** hide the constructor */
    private PreferenceConstants()
    {
    }
}
