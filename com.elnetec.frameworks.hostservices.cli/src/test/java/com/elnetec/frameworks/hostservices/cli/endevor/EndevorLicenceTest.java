/*
 * Checks that a connection to a host built under a temporary folder succeeds while
 * HCIConnectionUtils.checkLicense returns false for PROGRAM_ANALYSIS_LICENSE_KEY, with options
 * parsed and validated for an -scm endevor run.
 */
package com.elnetec.frameworks.hostservices.cli.endevor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.OptionProcessorHs;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;

/**
 * The Endevor download (-scm endevor) runs behind the program analysis licence: HostServicesCLI
 * connects, then asks the host for the licence, and the host refuses it.
 */
class EndevorLicenceTest {

	@AfterEach
	void disconnect() {
		// Called with null after each test, since each test connects again.
		HCIConnectionUtils.disconnect(null);
	}

	@Test
	void downloadIsRefusedWithoutLicence() throws Exception {
		// Made with Files.createTempDirectory and not removed after the test.
		Path root = Files.createTempDirectory("endevor");
		Path host = Files.createDirectories(root.resolve("localhost_16196"));
		// TESTUSER with password secret, the -id and -pass values below.
		Files.write(host.resolve("users.properties"), "TESTUSER=secret".getBytes(StandardCharsets.UTF_8));
		Files.createDirectories(host.resolve("endevor/DEV/PAY/PSUB/COBOL/1"));
		Files.write(host.resolve("endevor/DEV/PAY/PSUB/COBOL/1/PROG1"), "x".getBytes(StandardCharsets.UTF_8));
		System.setProperty("hostservices.stub.root", root.toString());
		OptionProcessorHs options = new OptionProcessorHs(new String[] { "-host", "localhost", "-port", "16196", "-code",
				"1047", "-id", "TESTUSER", "-pass", "secret", "-targetFolder", root.resolve("target").toString(), "-scm",
				"endevor", "-filter", "DEV.PAY.PSUB.COBOL.1.*", "-ext", "cbl" });
		options.parseArgs();
		// The options must parse and validate, so the refusal comes from the licence and not from
		// the command line.
		options.validateArgs();
		CliConnectionArguments connection = new CliConnectionArguments(options);
		connection.setConnectionName("cliConnection-" + System.currentTimeMillis());

		// Connecting must succeed, so the false below is the licence answer and not a failed
		// connection.
		assertNotNull(HCIConnectionUtils.connect(new CliAuthenticationArguments(options), connection));
		assertFalse(HCIConnectionUtils.checkLicense(HCIConnectionUtils.PROGRAM_ANALYSIS_LICENSE_KEY));
	}
}
