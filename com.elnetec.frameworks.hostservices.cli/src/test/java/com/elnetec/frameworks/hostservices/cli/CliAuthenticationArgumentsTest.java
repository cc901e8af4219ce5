package com.elnetec.frameworks.hostservices.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.smartcard.core.utilities.X509CertificateUtilities;
import com.elnetec.stubs.smartcard.SmartcardProvider;

/**
 * The certificate of the smart card (-keystore Windows-MY), the card being a PKCS12 file made here
 * with keytool and served by the provider that the stubs bundle registers.
 */
class CliAuthenticationArgumentsTest {

	@Test
	void certificateFromTheCard(@TempDir Path dir) throws Exception {
		String card = dir.resolve("card.p12").toString();
		assertEquals(0, new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "user1", "-keyalg", "RSA", "-dname", "CN=USER1", "-keystore", card, "-storetype", "PKCS12", "-storepass",
				"secret1").inheritIO().start().waitFor());
		System.setProperty("hostservices.stub.smartcard", card);
		System.setProperty("hostservices.stub.smartcard.pin", "secret1");
		Security.addProvider(new SmartcardProvider());
		OptionProcessorHs options = new OptionProcessorHs(("-host localhost -port 16196 -code 1047 -keystore Windows-MY "
				+ "-certificateAlias user1 -targetFolder out -scm ispwc -ispwContainerName PLAY000001 -ispwContainerType 0").split(" "));
		options.parseArgs();

		CliAuthenticationArguments auth = new CliAuthenticationArguments(options);

		KeyStore file = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(card)) {
			file.load(in, "secret1".toCharArray());
		}
		assertEquals(AuthenticationType.SMARTCARD, auth.getAuthType());
		assertEquals(Base64.getEncoder().encodeToString(file.getCertificate("user1").getEncoded()), auth.getAuthenticationString());
		// the workbench's PIN check: the card gives its key without a password and signs with it
		assertTrue(X509CertificateUtilities.getInstance().validatePin(auth.getAuthKeystore(), "user1"));
	}
}
