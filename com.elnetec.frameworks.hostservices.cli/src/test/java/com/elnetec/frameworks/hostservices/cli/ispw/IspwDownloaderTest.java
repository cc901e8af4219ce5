/*
 * Tests the ISPW downloader by building a host inventory in a temporary folder tree and running
 * the same parse, validate and download path the command line uses. The setup points the system
 * property hostservices.stub.root at that tree and writes users, component types, the level path,
 * component files per level and container lists under localhost_<PORT>/ispw. Tests may add more
 * files before calling download(), which joins the connection arguments with the test's own -scm
 * arguments. It then calls doDownloadC for ispwc and doDownload for any other scm type. The
 * expected results come only from the files written here.
 */
package com.elnetec.frameworks.hostservices.cli.ispw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.OptionProcessorHs;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;
import com.elnetec.ispw.wzzms.IspwException;

/**
 * Source download from ISPW (-scm ispw and -scm ispwc) as HostServicesCLI runs it, against the
 * ISPW stand-in's inventory in a mainframe folder.
 */
class IspwDownloaderTest {

	/**
	 * The inventory folder is named localhost_ plus this port, and download() passes the same host
	 * and port, so the two change together.
	 */
	private static final int PORT = 16196;

	/**
	 * Fresh temporary root for each test; holds the host inventory, the target folder and the
	 * workspace folder.
	 */
	private Path m_root;
	/**
	 * Download destination under the root; download() creates it before each run.
	 */
	private File m_target;
	/**
	 * Workspace folder, passed through the osgi.instance.area property.
	 */
	private File m_workspace;

	@BeforeEach
	void createInventory() throws IOException {
		m_root = Files.createTempDirectory("ispw");
		Path host = m_root.resolve("localhost_" + PORT);
		// The only user known to the host; its name and password match the -id and -pass in
		// download().
		write(host.resolve("users.properties"), "TESTUSER=secret");
		Path ispw = host.resolve("ispw");
		// Each line names a component type and the extension its downloads get, as the
		// expectations show: TPROG01.COB becomes TPROG01.cbl and CPYA.COPY becomes CPYA.cpy.
		write(ispw.resolve("types"), "COB cbl T PDS\nCOPY cpy T PDS");
		// Level path from lowest to highest; the tests rely on PROD lying above DEV1, while QA1
		// holds no components.
		write(ispw.resolve("PLAY/PLAY/levels"), "DEV1 QA1 PROD");
		write(ispw.resolve("PLAY/PLAY/PROD/TPROG01.COB"), "       PROCEDURE DIVISION.\n       COPY CPYA.\n");
		write(ispw.resolve("PLAY/PLAY/PROD/TPROG02.COB"), "       DISPLAY 'PROD TWO'.\n");
		write(ispw.resolve("PLAY/PLAY/PROD/CPYA.COPY"), "       01 A PIC X.\n");
		// DEV1 has its own TPROG01 and adds TPROG03; PROD supplies TPROG01, TPROG02 and CPYA.
		write(ispw.resolve("PLAY/PLAY/DEV1/TPROG01.COB"), "       DISPLAY 'DEV ONE'.\n");
		write(ispw.resolve("PLAY/PLAY/DEV1/TPROG03.COB"), "       DISPLAY 'DEV THREE'.\n");
		// Assignment container PLAY000001 lists its components as stream/application/level/file
		// paths.
		write(ispw.resolve("containers/A/PLAY000001"), "PLAY/PLAY/DEV1/TPROG01.COB\nPLAY/PLAY/DEV1/TPROG03.COB\n");
		m_target = m_root.resolve("target").toFile();
		m_workspace = m_root.resolve("TopazCliWkspc").toFile();
		m_workspace.mkdirs();
		// Both properties are read when download() runs, so they are set here before any test
		// body.
		System.setProperty("hostservices.stub.root", m_root.toString());
		System.setProperty("osgi.instance.area", m_workspace.getPath());
	}

	@AfterEach
	void disconnect() {
		// Runs after every test, failing ones included, so the connection opened by download()
		// does not carry into the next test.
		HCIConnectionUtils.disconnect(null);
	}

	@Test
	void levelDownloadKeepsTargetInSync() throws Exception {
		// A file already in the target that the host does not have; after the download it must be
		// gone.
		File stale = new File(m_target, "PLAY/MF_Source/OLD.cbl");
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), "gone".getBytes(StandardCharsets.UTF_8));

		// With level option 1 at DEV1 the result holds DEV1 and the levels above it. TPROG01
		// exists in DEV1 and PROD, and DEV1's copy wins ('DEV ONE'). TPROG02 and CPYA come from
		// PROD.
		download("-scm", "ispw", "-ispwServerStream", "PLAY", "-ispwServerApp", "PLAY", "-ispwServerLevel", "DEV1",
				"-ispwLevelOption", "1");

		File source = new File(m_target, "PLAY/MF_Source");
		assertEquals(Arrays.asList("CPYA.cpy", "TPROG01.cbl", "TPROG02.cbl", "TPROG03.cbl"), sorted(source.list()));
		assertEquals("       DISPLAY 'DEV ONE'.\n", read(new File(source, "TPROG01.cbl")));
		assertEquals("       DISPLAY 'PROD TWO'.\n", read(new File(source, "TPROG02.cbl")));
		assertFalse(stale.exists());
		// changedPrograms.json lands in the root next to the target folder and must name TPROG03,
		// which exists only in DEV1.
		assertTrue(read(new File(m_root.toFile(), "changedPrograms.json")).contains("TPROG03"));
	}

	@Test
	void compileOnlyComponentComesFromTheLevelAbove() throws Exception {
		Path level = m_root.resolve("localhost_" + PORT + "/ispw/PLAY/PLAY/DEV1");
		write(level.resolve("TPROG02.COB"), "       DISPLAY 'COMPILE ONLY'.\n");
		write(level.resolve("TPROG02.COB.attributes"), "action=C");
		write(level.resolve("TPROG04.COB"), "       DISPLAY 'NOWHERE ABOVE'.\n");
		write(level.resolve("TPROG04.COB.attributes"), "action=C");

		// Level option 0 keeps DEV1's own components, so PROD's CPYA is left out. Compile-only
		// TPROG02 is taken from PROD ('PROD TWO') and not from DEV1. Compile-only TPROG04 has no
		// copy above DEV1 and is not downloaded.
		download("-scm", "ispw", "-ispwServerStream", "PLAY", "-ispwServerApp", "PLAY", "-ispwServerLevel", "DEV1",
				"-ispwLevelOption", "0", "-ispwDownloadWithCompileOnly", "true");

		File source = new File(m_target, "PLAY/MF_Source");
		assertEquals(Arrays.asList("TPROG01.cbl", "TPROG02.cbl", "TPROG03.cbl"), sorted(source.list()));
		assertEquals("       DISPLAY 'PROD TWO'.\n", read(new File(source, "TPROG02.cbl")));
	}

	@Test
	void unknownStreamFails() {
		// The stream NOSUCH has no folder in the inventory, and the download raises IspwException
		// instead of returning.
		assertThrows(IspwException.class, () -> download("-scm", "ispw", "-ispwServerStream", "NOSUCH", "-ispwServerApp",
				"PLAY", "-ispwServerLevel", "DEV1", "-ispwLevelOption", "0"));
	}

	@Test
	void assignmentDownload() throws Exception {
		// Downloads only the two DEV1 components listed in container PLAY000001; TPROG03 keeps its
		// DEV1 content.
		download("-scm", "ispwc", "-ispwContainerName", "PLAY000001", "-ispwContainerType", "ASSIGNMENT");

		File source = new File(m_target, "PLAY/MF_Source");
		assertEquals(Arrays.asList("TPROG01.cbl", "TPROG03.cbl"), sorted(source.list()));
		assertEquals("       DISPLAY 'DEV THREE'.\n", read(new File(source, "TPROG03.cbl")));
	}

	@Test
	void setDownloadKeepsAuditAndTaskComponents() throws Exception {
		// Set containers live under containers/S. One line is marked audit and one is unmarked,
		// and both components are expected in the result.
		write(m_root.resolve("localhost_" + PORT + "/ispw/containers/S/SET1"),
				"audit PLAY/PLAY/DEV1/TPROG01.COB\nPLAY/PLAY/PROD/TPROG02.COB\n");

		download("-scm", "ispwc", "-ispwContainerName", "SET1", "-ispwContainerType", "SET");

		assertEquals(Arrays.asList("TPROG01.cbl", "TPROG02.cbl"), sorted(new File(m_target, "PLAY/MF_Source").list()));
	}

	@Test
	void filteredTypeWithNoComponentsIsReported() throws Exception {
		// Collects the downloader's log events in memory so the test can read its error messages.
		ListAppender<ILoggingEvent> log = new ListAppender<ILoggingEvent>();
		log.start();
		((Logger) LoggerFactory.getLogger(IspwDownloader.class)).addAppender(log);

		// COB has components at DEV1 and JCL has none, so exactly one ERROR message, the one for
		// JCL, is expected.
		download("-scm", "ispw", "-ispwServerStream", "PLAY", "-ispwServerApp", "PLAY", "-ispwServerLevel", "DEV1",
				"-ispwLevelOption", "1", "-ispwFilterFiles", "true", "-ispwComponentType", "COB,JCL");

		assertEquals(Arrays.asList("No components found for JCL."), log.list.stream()
				.filter(e -> e.getLevel() == Level.ERROR).map(ILoggingEvent::getFormattedMessage).collect(Collectors.toList()));
	}

	@Test
	void unknownSetFails() {
		// S999999 has no file under containers/S, and the download raises IspwException.
		assertThrows(IspwException.class,
				() -> download("-scm", "ispwc", "-ispwContainerName", "S999999", "-ispwContainerType", "SET"));
	}

	private void download(String... scmArgs) throws Exception {
		String[] common = { "-host", "localhost", "-port", String.valueOf(PORT), "-code", "1047", "-id", "TESTUSER", "-pass",
				"secret", "-targetFolder", m_target.getPath() };
		// copyOf pads the common arguments with nulls to the full length; arraycopy then fills
		// that tail with the test's arguments.
		String[] args = Arrays.copyOf(common, common.length + scmArgs.length);
		System.arraycopy(scmArgs, 0, args, common.length, scmArgs.length);
		OptionProcessorHs options = new OptionProcessorHs(args);
		// parseArgs runs before validateArgs, in the same order as a command-line run.
		options.parseArgs();
		options.validateArgs();
		CliConnectionArguments connection = new CliConnectionArguments(options);
		// The name includes the current time in milliseconds, so runs within one JVM use different
		// names unless they fall in the same millisecond.
		connection.setConnectionName("cliConnection-" + System.currentTimeMillis());
		m_target.mkdirs();
		IspwDownloader downloader = new IspwDownloader();
		if ("ispwc".equals(options.getScmType())) {
			downloader.doDownloadC(options, new CliAuthenticationArguments(options), connection, m_target);
		} else {
			downloader.doDownload(options, new CliAuthenticationArguments(options), connection, m_target);
		}
	}

	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * File.list gives names in no fixed order, so they are sorted in place before the lists are
	 * compared.
	 */
	private static java.util.List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
