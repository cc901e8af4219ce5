package com.elnetec.frameworks.hostservices.client.ui.credentials.api;

import java.security.cert.X509Certificate;

/**
 * This is returned when smartcard credentials are obtained by the
 * user.<br><br>
 * To obtain instances of this the {@link ISmartcardCredentialProvider#getCredentials} method should be used.
 */
public interface IHostCredentialsCertificate extends IHostCredentials {

	/**
	 * Sets the Certificate. This should not be called by clients. The certificate should come from a {@link ISmartcardCredentialProvider#getCredentials SmartcardCredentialProvider.getCredentials} call.
	 * @param certificate
	 */
	public void setCertificate(X509Certificate certificate);

	/**
	 * Returns the Certificate obtained through a smartcard.
	 * 
	 * @return
	 */
	public X509Certificate getCertificate();

	/**
	 * Returns the Key entry alias.
	 * This should only be called when using the {@link ISmartcardCredentialProvider#CREDENTIAL_PROVIDER_PROPERTY_SMARTCARD_OBJECT_IDENTIFIER SmartCardProvider.SMARTCARD_OBJECT_IDENTIFIER}
	 * property on a credential.
	 * @return
	 */
	public String getKeyEntryAlias();

	/**
	 * Generally not called by users but used by {@link ISmartcardCredentialProvider} implementations
	 * @param keyEntryAlias
	 */
	public void setKeyEntryAlias(String keyEntryAlias);
	
}
