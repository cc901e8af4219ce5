/*
 * Runs the -scm endevor download of EndevorDownloader against a host built as files under a
 * temporary folder, connected through HCIConnectionUtils with options parsed and validated by
 * OptionProcessorHs. The first test checks which elements a four-part filter selects, how they are
 * named and laid out in the target folder, and that the host's change time carries over. The
 * second covers how EndevorFilter fills and limits its parts.
 */
package com.elnetec.frameworks.hostservices.cli.endevor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.OptionProcessorHs;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;

/**
 * Source download from Endevor (-scm endevor) behind the licence check (EndevorLicenceTest shows the
 * refusal): the connected system is handed to the downloader as a licensed run does.
 */
class EndevorDownloaderTest {

	/**
	 * A fixed change time in milliseconds, given to PROG1 on the host.
	 */
	private static final long CHANGED = 1600000000000L;

	@TempDir
	Path m_root;

	@AfterEach
	void disconnect() {
		HCIConnectionUtils.disconnect(null);
	}

	@Test
	void filteredElementsArriveWithHostTimes() throws Exception {
		// Element files sit at environment/system/subsystem/type/stage/member under the host
		// folder.
		Path host = m_root.resolve("localhost_16196");
		write(host.resolve("users.properties"), "USER1=secret1");
		write(host.resolve("endevor/DEV/PAY/PSUB/COBOL/1/PROG1"), "       DISPLAY 'ONE'.\n");
		write(host.resolve("endevor/DEV/PAY/PSUB/COBOL/1/PROG2"), "       DISPLAY 'TWO'.\n");
		// Type COPY, so the COBOL filter must leave it out.
		write(host.resolve("endevor/DEV/PAY/PSUB/COPY/1/CPY1"), "       01 A PIC X.\n");
		Files.setLastModifiedTime(host.resolve("endevor/DEV/PAY/PSUB/COBOL/1/PROG1"), FileTime.fromMillis(CHANGED));
		System.setProperty("hostservices.stub.root", m_root.toString());
		File target = m_root.resolve("target").toFile();
		OptionProcessorHs options = new OptionProcessorHs(new String[] { "-host", "localhost", "-port", "16196", "-code",
				"1047", "-id", "USER1", "-pass", "secret1", "-targetFolder", target.getPath(), "-scm", "endevor", "-filter",
				"DEV.PAY.PSUB.COBOL", "-ext", "cbl" });
		options.parseArgs();
		options.validateArgs();
		CliConnectionArguments connection = new CliConnectionArguments(options);
		connection.setConnectionName("cliConnection-" + System.currentTimeMillis());
		// The target folder is created before the download.
		target.mkdirs();

		assertEquals(0, new EndevorDownloader().doDownload(
				HCIConnectionUtils.connect(new CliAuthenticationArguments(options), connection), options, target));

		File[] folders = target.listFiles();
		assertEquals(1, folders.length);
		// One folder per location, named by its five parts joined with dots, here
		// DEV.PAY.PSUB.COBOL.1.
		assertEquals("DEV.PAY.PSUB.COBOL.1", folders[0].getName());
		String[] names = folders[0].list();
		Arrays.sort(names);
		// Each member gets the -ext value as its extension.
		assertEquals(Arrays.asList("PROG1.cbl", "PROG2.cbl"), Arrays.asList(names));
		assertEquals("       DISPLAY 'ONE'.", new String(Files.readAllBytes(new File(folders[0], "PROG1.cbl").toPath()),
				StandardCharsets.UTF_8).replaceAll("\\s+$", ""));
		// Compared in whole seconds, so 1600000000000 ms gives 1600000000, since file systems may
		// keep times more coarsely.
		assertEquals(CHANGED / 1000, new File(folders[0], "PROG1.cbl").lastModified() / 1000);
	}

	@Test
	void filterPartsDefaultToAllAndAtMostSixAreAllowed() {
		EndevorFilter filter = new EndevorFilter("DEV.PAY");
		// Parts not given become "*", here subsystem, type, stage and member.
		assertEquals(Arrays.asList("DEV", "PAY", "*", "*", "*", "*"), Arrays.asList(filter.getEnvironment(), filter.getSystem(),
				filter.getSubSystem(), filter.getType(), filter.getStage(), filter.getMember()));
		// Seven parts are more than the six allowed.
		assertThrows(IllegalArgumentException.class, () -> new EndevorFilter("DEV.PAY.PSUB.COBOL.1.PROG1.X"));
	}

	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
