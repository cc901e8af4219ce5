/*
 * Checks that starting the logging setup with a configuration file and an instance area derives
 * the log folder from the instance area and makes logback write there. The test sets the three
 * system properties before the start, so their values, not any earlier state, decide the result.
 */
package com.elnetec.frameworks.logging.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class LogbackStarterTest {

	@TempDir
	Path temp;

	/** A given configuration file and a workspace: log.data.path becomes workspace/logs and logback writes there. */
	@Test
	void startSetsLogDataPathAndConfiguresLogback() throws Exception {
		// The test never creates ws, so the log file read below exists only if the start or
		// logback creates the folders.
		File workspace = temp.resolve("ws").toFile();
		File config = temp.resolve("logback.xml").toFile();
		try (InputStream in = getClass().getResourceAsStream("/logback.xml")) {
			Files.copy(in, config.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Given as a file: URI string, while the expected data path below is a plain absolute
		// path, so the start has to convert between the two.
		System.setProperty(Constants.PROPERTY_OSGI_INSTANCE_AREA, workspace.toURI().toString());
		System.setProperty(Constants.LOG_FILE_NAME_KEY, config.getAbsolutePath());
		// Cleared so that a value left in the JVM by another test can't pass for the derived one.
		System.clearProperty(Constants.LOG_DATA_PATH_KEY);

		// No plugin is passed, so the test relies on the system properties alone.
		new LogbackStarter(null).start();

		File logs = new File(workspace, "logs");
		assertEquals(logs.getAbsolutePath(), System.getProperty(Constants.LOG_DATA_PATH_KEY));
		// Logged after the start, so the text reaches the file only if logback now uses the copied
		// configuration.
		LoggerFactory.getLogger("com.elnetec.test").info("started");
		File log = new File(logs, "elnetec.log");
		assertTrue(Files.readString(log.toPath()).contains("started"));
	}
}
