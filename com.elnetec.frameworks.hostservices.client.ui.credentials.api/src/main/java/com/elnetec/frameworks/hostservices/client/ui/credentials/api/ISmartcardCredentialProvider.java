package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

/**
 * This provider provides for obtaining credentials from a smartcard.<br>
 * The returned credentials from this provider can be used to obtain host connections to any host.
 */
public interface ISmartcardCredentialProvider extends IHostServicesCredentialProvider {
	/**
	 * The name of the Java security provider used for the smartcard.<br>
	 * Example:sun.security.pkcs11.sunpkcs11 
	 */
	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_SECURITY_PROVIDER = "SmartcardSecurityProvider"; //$NON-NLS-1$
	
	/**
	 * Property name for the KeyStore type. Changing any of these strings changes the key that
	 * callers must put in their properties.
	 */
	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_KEYSTORE_TYPE = "SmartcardKeyStoreType"; //$NON-NLS-1$
	
	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_KEYSTORE_PATH = "SmartcardKeyStorePath"; //$NON-NLS-1$
	
	/**
	 * Key under which the keystore password travels as a plain property value.
	 */
	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_KEYSTORE_PASSWORD = "SmartcardKeyStorePassword"; //$NON-NLS-1$
	
	/**
	 * When using OID in an alias, this will be the unique name e.g. OFCARDUUID:0123456789abcdef_RSA
	 */
	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_OBJECT_IDENTIFIER = "SmartcardObjectIdentifier"; //$NON-NLS-1$

	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_CODE_PAGE = "SmartcardCodePage"; //$NON-NLS-1$

	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_HOST_NAME = "SmartcardHostName"; //$NON-NLS-1$

	/**
	 * Key for the flag selecting lookup by object identifier; it goes with
	 * SMARTCARD_OBJECT_IDENTIFIER and the key entry alias on IHostCredentialsCertificate.
	 */
	public static final String CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_USE_OID = "SmartcardUseOID"; //$NON-NLS-1$

	/**
	 * This retrieves the credentials stored in the properties registered with the provider.
	 * 
	 * @return
	 */
	public IHostCredentials getCredentials();

}
