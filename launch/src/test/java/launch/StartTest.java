/*
 * Each test starts from a fresh copy of the sample folder made before it, runs a start script as a
 * child process with the logon arguments first, and judges it by the exit value and the files left
 * behind. The environment points the scripts at the copied sample and at a workspace in the
 * temporary folder. When an assertion fails, its message shows the tail of the run log shared by
 * all runs of a test.
 */
package launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the installation that the build assembled in target/ headless, through the start scripts,
 * against a copy of the sample mainframe folder (sample/localhost_16196), and checks the programs'
 * results: exit status and the files they wrote.
 */
class StartTest {

	/**
	 * Put ahead of each test's own arguments on every run.
	 */
	private static final String[] LOGON = { "-host", "localhost", "-port", "16196", "-code", "1047", "-id", "USER1",
			"-pass", "secret1" };

	@TempDir
	Path m_dir;
	private Path m_sample;
	private Path m_log;

	@BeforeEach
	void copySample() throws IOException {
		Path from = Paths.get("sample");
		m_sample = m_dir.resolve("sample");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path to = m_sample.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(to);
				} else {
					Files.copy(file, to);
				}
			}
		}
		m_log = m_dir.resolve("run.log");
	}

	@Test
	void ispwDownloadWritesTheLevelAndTheProgramList() throws Exception {
		Path target = m_dir.resolve("download");

		// The exit value must be 0 before the download folder is read; the log tail is built only
		// if an assertion fails.
		assertEquals(0, run("hostservices-cli", "-targetFolder", target.toString(), "-scm", "ispw", "-ispwServerStream",
				"PLAY", "-ispwServerApp", "PLAY", "-ispwServerLevel", "DEV1", "-ispwLevelOption", "1"), this::log);

		File source = target.resolve("PLAY/MF_Source").toFile();
		String[] names = source.list();
		// list gives null when the folder is missing, so this check comes before the sort.
		assertTrue(names != null, this::log);
		// File.list has no set order, so the names are sorted before they are compared.
		Arrays.sort(names);
		assertEquals(Arrays.asList("ADDUP.cbl", "GREETING.cpy", "HELLO.cbl"), Arrays.asList(names));
		assertTrue(read(source.toPath().resolve("ADDUP.cbl")).contains("ADD 2 TO TOTAL"));
		assertTrue(read(m_dir.resolve("workspace/changedPrograms.json")).contains("ADDUP"));
	}

	@Test
	void zosUtilitiesAreRefusedWithoutLicenceAndOnABadCommandLine() throws Exception {
		// Without a licence the run ends with 8, but an unknown option gives 4 even then, so the
		// bad option is caught before the licence matters.
		assertEquals(8, run("zosutil-cli", "-jcldsns", "USER1.JCL(BR14)"), this::log);
		assertEquals(4, run("zosutil-cli", "-jcldsns", "USER1.JCL(BR14)", "-nosuchoption"), this::log);
		// The absent jes folder in the copied sample shows that neither refused run submitted
		// anything to the stub.
		assertFalse(Files.exists(m_sample.resolve("localhost_16196/jes")));
	}

	private int run(String script, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		// The script is looked up in the working directory.
		command.add(new File(script).getAbsolutePath());
		command.addAll(Arrays.asList(LOGON));
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(m_log.toFile());
		builder.environment().put("HOSTSERVICES_STUB_ROOT", m_sample.toString());
		builder.environment().put("HOSTSERVICES_WORKSPACE", m_dir.resolve("workspace").toString());
		// Removed so that a value from the test's own environment can't reach the scripts.
		builder.environment().remove("ALL_ARGS");
		Process process = builder.start();
		if (!process.waitFor(3, TimeUnit.MINUTES)) {
			process.destroyForcibly();
			throw new AssertionError("no exit within 3 minutes\n" + log());
		}
		return process.exitValue();
	}

	private String log() {
		try {
			String log = read(m_log);
			// Keeps only the last 4000 characters: a 10000-character log gives characters 6000 to
			// 9999, and a shorter log comes back whole.
			return log.substring(Math.max(0, log.length() - 4000));
		} catch (IOException e) {
			// A missing or unreadable log becomes the message, so it doesn't hide the assertion
			// that failed.
			return e.toString();
		}
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
