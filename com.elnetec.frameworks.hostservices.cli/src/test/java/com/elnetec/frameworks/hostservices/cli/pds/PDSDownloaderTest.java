/*
 * Tests PDS member download from a dataset catalog in a JUnit temporary folder. Each partitioned
 * dataset is a folder with one file per member, and USER1.DATA is a plain file. The setup points
 * hostservices.stub.root at the catalog. download() builds the options for a given -filter,
 * connects through HCIConnectionUtils and hands the connected system to PDSDownloader.doDownload.
 * The tests check file names with the -ext extension, member content, host modification times,
 * removal of stale files, and that a bad filter stops the whole run.
 */
package com.elnetec.frameworks.hostservices.cli.pds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.OptionProcessorHs;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;

/**
 * Source download from PDS members (-scm pds) behind the licence check: HostServicesCLI connects,
 * the host refuses the licence (see EndevorLicenceTest), so this starts where a licensed run goes on,
 * with the connected system handed to the downloader.
 */
class PDSDownloaderTest {

	/**
	 * Fixed time in milliseconds set on member HELLO; the downloaded HELLO.cbl must carry the same
	 * last-modified time.
	 */
	private static final long CHANGED = 1600000000000L;

	/**
	 * Injected by JUnit for each test and deleted afterwards, so catalogs never leak between
	 * tests.
	 */
	@TempDir
	Path m_root;
	private File m_target;

	@BeforeEach
	void createCatalog() throws IOException {
		Path datasets = m_root.resolve("localhost_16196/datasets");
		// User and password match the -id and -pass in download().
		write(m_root.resolve("localhost_16196/users.properties"), "USER1=secret1");
		write(datasets.resolve("USER1.COBOL/HELLO"), "       DISPLAY 'HELLO'.\n");
		write(datasets.resolve("USER1.COBOL/ADDUP"), "       ADD 1 TO TOTAL.\n");
		// A plain file rather than a folder; USER1.* matches it, yet nothing for it may appear in
		// the target.
		write(datasets.resolve("USER1.DATA"), "not a PDS\n");
		Files.setLastModifiedTime(datasets.resolve("USER1.COBOL/HELLO"), FileTime.fromMillis(CHANGED));
		m_target = m_root.resolve("target").toFile();
		System.setProperty("hostservices.stub.root", m_root.toString());
	}

	@AfterEach
	void disconnect() {
		HCIConnectionUtils.disconnect(null);
	}

	@Test
	void membersArriveWithHostTimesAndRemovedOnesGo() throws Exception {
		// A member file the host no longer has; the download must delete it.
		File stale = new File(m_target, "USER1.COBOL/GONE.cbl");
		write(stale.toPath(), "gone");

		// A run that downloads without error returns 0.
		assertEquals(0, download("USER1.*"));

		File folder = new File(m_target, "USER1.COBOL");
		String[] names = folder.list();
		Arrays.sort(names);
		assertEquals(Arrays.asList("ADDUP.cbl", "HELLO.cbl"), Arrays.asList(names));
		// Trailing whitespace is stripped before comparing, so trailing blanks or line ends added
		// on download do not fail the test.
		assertEquals("       DISPLAY 'HELLO'.", new String(Files.readAllBytes(new File(folder, "HELLO.cbl").toPath()),
				StandardCharsets.UTF_8).replaceAll("\\s+$", ""));
		assertEquals(CHANGED, new File(folder, "HELLO.cbl").lastModified());
		assertFalse(stale.exists());
		assertFalse(new File(m_target, "USER1.DATA").exists());
	}

	@Test
	void oneInvalidFilterStopsTheRun() {
		// 1BAD.* is rejected with IllegalArgumentException. Even the valid USER1.COBOL gets no
		// folder, so validation of all filters happens before any member is written.
		assertThrows(IllegalArgumentException.class, () -> download("USER1.COBOL,1BAD.*"));
		assertFalse(new File(m_target, "USER1.COBOL").exists());
	}

	private int download(String filter) throws Exception {
		OptionProcessorHs options = new OptionProcessorHs(new String[] { "-host", "localhost", "-port", "16196", "-code",
				"1047", "-id", "USER1", "-pass", "secret1", "-targetFolder", m_target.getPath(), "-scm", "pds", "-filter",
				filter, "-ext", "cbl" });
		options.parseArgs();
		options.validateArgs();
		CliConnectionArguments connection = new CliConnectionArguments(options);
		connection.setConnectionName("cliConnection-" + System.currentTimeMillis());
		// The connection is made here, before the downloader runs, which then works on the
		// connected system it receives.
		HCISystem system = HCIConnectionUtils.connect(new CliAuthenticationArguments(options), connection);
		m_target.mkdirs();
		return new PDSDownloader().doDownload(system, options, m_target);
	}

	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
