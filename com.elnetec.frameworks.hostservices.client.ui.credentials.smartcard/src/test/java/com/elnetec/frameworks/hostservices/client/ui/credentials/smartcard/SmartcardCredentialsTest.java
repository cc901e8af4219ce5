/*
 * Tests the smartcard credential provider with a PKCS12 file from the test resources. setUp runs
 * once: it turns off the card-inserted check, registers BouncyCastle and binds a credentials
 * manager implementation. cardProperties gives the provider the keystore, password, OID choice and
 * code page. The single test asks for credentials of hostb and checks the result. It then saves
 * them and expects the same object back.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.elnetec.frameworks.hostservices.client.ui.credentials.HostServicesCredentialsManagerImpl;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentialsCertificate;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509CertificateUtilities;

import java.io.File;
import java.security.Security;
import java.util.Properties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * card.p12 (password secret12) holds "mapped", whose certificate maps HOSTA to USERA and HOSTB to
 * USERB, and "plain". Like a card's provider, BouncyCastle serves both the keystore (BCPKCS12) and
 * the signature of the PIN check. The card reader is not asked
 * (hostservices.certificate.check_cardinserted=false).
 */
class SmartcardCredentialsTest {

	/**
	 * Runs once before all tests, so the property and the security provider are in place before
	 * any credentials are requested.
	 */
	@BeforeAll
	static void setUp() {
		System.setProperty("hostservices.certificate.check_cardinserted", "false");
		Security.addProvider(new BouncyCastleProvider());
		// The anonymous subclass exists only for its initializer, which binds the manager
		// implementation; the instance itself is discarded.
		new HostServicesCredentialsManager() {
			{
				bindAPIService(new HostServicesCredentialsManagerImpl());
			}
		};
	}

	/**
	 * useOid is passed through as the string value of SmartcardUseOID.
	 */
	private static Properties cardProperties(String useOid) throws Exception {
		Properties props = new Properties();
		props.setProperty("SmartcardSecurityProvider", "BC");
		props.setProperty("SmartcardKeyStoreType", "BCPKCS12");
		// new File(URI) needs a file: URL, so this works only while card.p12 is a plain file on
		// the class path and not inside a jar.
		props.setProperty("SmartcardKeyStorePath", new File(SmartcardCredentialsTest.class.getResource("/card.p12").toURI()).getPath());
		props.setProperty("SmartcardKeyStorePassword", "secret12");
		props.setProperty("SmartcardUseOID", useOid);
		// With SmartcardUseOID true, the certificate is chosen by this object identifier.
		props.setProperty("SmartcardObjectIdentifier", "1.3.18.0.2.18.1");
		props.setProperty("SmartcardCodePage", "1140");
		return props;
	}

	@Test
	void certificateChosenByOidGivesTheMappedUserOfTheHost() throws Exception {
		// The host name is lower case while the mapping names HOSTB, and the expected USERB shows
		// the match ignores case.
		IHostURI host = HostURI.createInstanceForHCIHost("hostb", 16196);
		SmartcardCredentials provider = new SmartcardCredentials();
		// The same URI serves as both the credentials URI and the host URI.
		IHostCredentials credentials = provider.getCredentials(host, host, cardProperties("true"));

		assertEquals("USERB", credentials.getUserID());
		assertEquals(AuthenticationType.SMARTCARD, credentials.getAuthenticationType());
		assertEquals("mapped", ((IHostCredentialsCertificate) credentials).getKeyEntryAlias());
		assertEquals("1140", credentials.getCodePage());
		// the authentication string is the certificate, Base64 encoded
		assertEquals(((IHostCredentialsCertificate) credentials).getCertificate(),
				X509CertificateUtilities.getInstance().getX509Certificate(credentials.getAuthenticationString()));

		// After saving, the next request for the same host returns the saved object itself and not
		// a new one.
		provider.saveCredentials(credentials);
		assertSame(credentials, provider.getCredentials(host, host, cardProperties("true")));
	}
}
