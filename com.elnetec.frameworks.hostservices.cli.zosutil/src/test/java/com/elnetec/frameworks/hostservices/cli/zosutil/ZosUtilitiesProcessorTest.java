/*
 * Runs the JCL options of ZosUtilitiesProcessor against a host built as files under a temporary
 * folder, which the system property hostservices.stub.root points at. createSystem writes the
 * host's users and JCL members, process parses options with OptionProcessorZozutil and connects
 * through HCIConnectionUtils, and jobs counts submitted jobs as folders under the host's jes
 * directory.
 */
package com.elnetec.frameworks.hostservices.cli.zosutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;

/**
 * JCL submission of ZosUtilitiesCli behind its licence check (the host refuses the licence, so the
 * application ends with status 8 before this point): the connected system is handed to the
 * processor as a licensed run does, and the jobs run on the JES stand-in.
 */
class ZosUtilitiesProcessorTest {

	/**
	 * A JOB statement line; each member below puts it before one EXEC step.
	 */
	private static final String JOB = "//USER1A   JOB (ACCT),'TEST',CLASS=A\n";

	@TempDir
	Path m_root;
	private Path m_host;

	@BeforeEach
	void createSystem() throws IOException {
		// Named from the host and port that process passes, localhost and 16196.
		m_host = m_root.resolve("localhost_16196");
		// USER1 with password secret1, the -id and -pass values in process.
		write(m_host.resolve("users.properties"), "USER1=secret1");
		write(m_host.resolve("datasets/USER1.JCL/BR14"), JOB + "//STEP1    EXEC PGM=IEFBR14\n");
		write(m_host.resolve("datasets/USER1.JCL/NOPGM"), JOB + "//STEP1    EXEC PGM=NOSUCHPG\n");
		System.setProperty("hostservices.stub.root", m_root.toString());
	}

	@AfterEach
	void disconnect() {
		HCIConnectionUtils.disconnect(null);
	}

	@Test
	void submissionStopsAtTheFirstJobAboveMaxcc() throws Exception {
		// The lowercase first name must be submitted like USER1.JCL(BR14); two job folders mean
		// the run stopped after the NOPGM job, which is above -maxcc 8, without submitting the
		// third, and the result is 4.
		assertEquals(4, process("-jcldsns", "user1.jcl(br14),USER1.JCL(NOPGM),USER1.JCL(BR14)", "-maxcc", "8"));
		assertEquals(2, jobs());
	}

	@Test
	void aJobThatCannotBeSubmittedFailsTheRun() throws Exception {
		// A missing member fails the run with 4 before any job is submitted, including the BR14
		// after it.
		assertEquals(4, process("-jcldsns", "USER1.JCL(NOSUCH),USER1.JCL(BR14)"));
		Path noJobStatement = write(m_root.resolve("step.jcl"), "//STEP1    EXEC PGM=IEFBR14\n");
		// A JCL file without a JOB statement also gives 4 and submits nothing.
		assertEquals(4, process("-jcl", noJobStatement.toString()));
		assertEquals(0, jobs());
	}

	@Test
	void jclFileIsSubmittedInsteadOfDataSets() throws Exception {
		Path jcl = write(m_root.resolve("job.jcl"), JOB + "//STEP1    EXEC PGM=IEFBR14\n");
		// With both -jcl and -jcldsns given, one job is expected, so only the file is submitted.
		assertEquals(0, process("-jcl", jcl.toString(), "-jcldsns", "USER1.JCL(NOPGM)"));
		assertEquals(1, jobs());
	}

	@Test
	void jclIsRequiredAndNamesAreChecked() throws Exception {
		assertEquals(Messages.msg_zos_jcl_null,
				assertThrows(IllegalArgumentException.class, () -> process("-maxcc", "4")).getMessage());
		// Unbalanced parentheses in a member name are refused.
		assertThrows(IllegalArgumentException.class, () -> process("-jcldsns", "USER1.JCL(A(B)"));
		assertEquals(0, jobs());
	}

	private int process(String... jclArgs) throws Exception {
		// Connection and credential options shared by every run; the JCL options are appended
		// after them.
		String[] common = { "-host", "localhost", "-port", "16196", "-code", "1047", "-id", "USER1", "-pass", "secret1" };
		String[] args = new String[common.length + jclArgs.length];
		System.arraycopy(common, 0, args, 0, common.length);
		System.arraycopy(jclArgs, 0, args, common.length, jclArgs.length);
		OptionProcessorZozutil options = new OptionProcessorZozutil(args);
		options.parseArgs();
		CliConnectionArguments connection = new CliConnectionArguments(options);
		// The current time keeps connection names distinct between calls.
		connection.setConnectionName("cliConnection-" + System.currentTimeMillis());
		return new ZosUtilitiesProcessor(1, 1).processJclOptions(
				HCIConnectionUtils.connect(new CliAuthenticationArguments(options), connection), options);
	}

	private int jobs() {
		File[] jobs = m_host.resolve("jes").toFile().listFiles(File::isDirectory);
		// listFiles gives null when jes does not exist yet, which counts as no jobs.
		return jobs == null ? 0 : jobs.length;
	}

	private static Path write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		// Parent folders are created first; the written path is returned so callers can pass it as
		// -jcl.
		return Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
