/*
 * Loads the card.p12 key store through the X509CertificateUtilities singleton and checks which
 * certificates carry a given extension OID, which user ID that extension gives for a host name,
 * and that a wrong password fails. Each test loads the key store itself.
 */
package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * card.p12 (password secret12) holds "mapped", whose certificate carries the IBM host-mapping
 * extension HOSTA-USERA, HOSTB-USERB, and "plain" without it.
 */
class X509CertificateUtilitiesTest {

	private static final String IBM_OID = X509UtilityAttributes.X509_SUBJECT_OID_IBM_DEFAULT;

	private final X509CertificateUtilities utilities = X509CertificateUtilities.getInstance();

	private static String keystorePath() throws Exception {
		return new File(X509CertificateUtilitiesTest.class.getResource("/card.p12").toURI()).getPath();
	}

	@Test
	void userIdComesFromTheHostMappingOfTheCertificateChosenByOid() throws Exception {
		KeyStore keyStore = utilities.loadKeyStore(keystorePath(), "secret12");
		// Filtering by the IBM OID leaves only the "mapped" entry.
		List<ClientCertificate> certificates = utilities.getCertificateWithOID(keyStore, IBM_OID, true);
		assertEquals(1, certificates.size());
		ClientCertificate certificate = certificates.get(0);
		assertEquals("mapped", certificate.getKeyEntryAlias());
		// "hostb" matches the mapping's HOSTB, so the host match ignores case.
		assertEquals("USERB", utilities.getUserIdFromOID(certificate, IBM_OID, "hostb"));
		// no host match: the first mapping
		assertEquals("USERA", utilities.getUserIdFromOID(certificate, IBM_OID, "OTHER"));
		// 1.3.6.1.5.5.7.3.2 is the standard extended key usage for TLS client authentication.
		assertEquals(List.of("1.3.6.1.5.5.7.3.2"), utilities.getExtendedKeyUsage(keyStore, certificate.getCertificate()));
	}

	@Test
	void certificatesWithoutTheOidGiveNoUserId() throws Exception {
		KeyStore keyStore = utilities.loadKeyStore(keystorePath(), "secret12");
		// A null OID means no filtering, so both entries are returned; an OID that no certificate
		// carries gives an empty list.
		assertEquals(2, utilities.getCertificateWithOID(keyStore, null, true).size());
		assertEquals(0, utilities.getCertificateWithOID(keyStore, "1.2.3.4", true).size());
		ClientCertificate plain = new ClientCertificate(
				(java.security.cert.X509Certificate) keyStore.getCertificate("plain"), "plain");
		// A certificate without the extension gives null, not an empty string.
		assertNull(utilities.getUserIdFromOID(plain, IBM_OID, "HOSTA"));
	}

	@Test
	void wrongKeystorePasswordIsRefused() throws Exception {
		String path = keystorePath();
		// A wrong password comes out as KeyStoreException, the type this test expects.
		assertThrows(KeyStoreException.class, () -> utilities.loadKeyStore(path, "wrong"));
	}
}
