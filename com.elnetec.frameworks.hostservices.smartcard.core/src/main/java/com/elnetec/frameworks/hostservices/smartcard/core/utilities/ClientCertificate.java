package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

import java.security.cert.X509Certificate;

/**
 * An X.509 certificate of a keystore with the alias of its key entry.
 */
public class ClientCertificate {

	private final X509Certificate m_Certificate;
	private final String m_KeyEntryAlias;

	public ClientCertificate(X509Certificate certificate, String keyEntryAlias) {
		m_Certificate = certificate;
		m_KeyEntryAlias = keyEntryAlias;
	}

	public X509Certificate getCertificate() {
		return m_Certificate;
	}

	public String getKeyEntryAlias() {
		return m_KeyEntryAlias;
	}
}
