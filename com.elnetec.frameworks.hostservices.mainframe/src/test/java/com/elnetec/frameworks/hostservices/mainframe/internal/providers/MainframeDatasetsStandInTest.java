/*
 * Runs the mainframe host and command providers against a JUnit temp folder that models one z/OS
 * system: users.properties holds user=password lines, a folder under datasets is listed as a PDS
 * whose files are its members, and a plain file such as USER2.DATA is listed as a data set of its
 * own. logOn signs in once as USER2, and most tests reuse that token through the shared static
 * provider. The tests therefore share both the session and the files on disk, and JUnit does not
 * fix their order, so each test picks names or filters that keep its changes out of the others'
 * results.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesPasswordException;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logon and data-set jobs of the mainframe providers against the stand-in's folder for a z/OS
 * system.
 */
public class MainframeDatasetsStandInTest
{
	/**
	 * The field is static, so JUnit creates one folder for the whole class and every test sees the
	 * same files.
	 */
	@TempDir
	static Path root;
	/**
	 * Folder of the system; its name pairs the host and port that hostURI uses.
	 */
	static Path sys;
	static IHostURI hostURI;
	/**
	 * Session of USER2 from logOn; tests needing a second session open their own.
	 */
	static String token;
	static final MainframeCommandProvider provider = new MainframeCommandProvider();

	@BeforeAll
	static void logOn() throws Exception
	{
		sys = root.resolve("localhost_16197");
		// Only the password-change test uses USER3, so changing that password leaves USER2's
		// secret valid for every other logon.
		write(sys.resolve("users.properties"), "USER2=secret", "USER3=old");
		// PROGA has two lines, which is the CurrentSize of 2 the listing test expects for the
		// first member.
		write(sys.resolve("datasets/USER2.COBOL/PROGA"), "       IDENTIFICATION DIVISION.", "       PROGRAM-ID. PROGA.");
		write(sys.resolve("datasets/USER2.COBOL/PROGB"), "       PROGRAM-ID. PROGB.");
		write(sys.resolve("datasets/USER2.DATA"), "RECORD 1");
		// OTHER.DATA lies outside the USER2 filter, so the listing test checks that the filter
		// leaves it out.
		write(sys.resolve("datasets/OTHER.DATA"), "X");
		// Set before the first open, which is the first provider call of the class.
		System.setProperty("hostservices.stub.root", root.toString());
		hostURI = HostURI.createInstance("hci://localhost:16197/ZOS1");
		token = new MainframeHostProvider().open(hostURI, "machine2", logon("secret"));
	}

	private static Properties logon(String password) throws Exception
	{
		return logon("USER2", password);
	}

	private static Properties logon(String user, String password) throws Exception
	{
		Properties logon = new Properties();
		logon.setProperty("HostUserName", user);
		// The password goes in encrypted with CryptoFactory instance 1, the same way the
		// password-change test encrypts the new one.
		logon.setProperty("HostAuthenticationString", CryptoFactory.getInstance(1).encrypt(password));
		logon.setProperty("HostCodepage", "1047");
		return logon;
	}

	private static void write(Path file, String... lines) throws Exception
	{
		// Missing parents are made first, so writing a member such as datasets/USER2.COBOL/PROGA
		// also creates its data set folder.
		Files.createDirectories(file.getParent());
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	private static List<String> names(List<HostServicesResource> resources)
	{
		return resources.stream().map(r -> HostServicesObjectFactory.getHostServicesStringProperty(r, "ResourceName"))
				.collect(Collectors.toList());
	}

	private static InputStream text(String text)
	{
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Loads a resource through the ZOSFiles service with the shared token and decodes its content
	 * as UTF-8. lockKey is a one-element array used as an out parameter: it receives the lock key
	 * of this load, which a later save must present. When readOnly is false, the data is loaded
	 * for update.
	 */
	private static String read(String uri, boolean readOnly, String[] lockKey) throws Exception
	{
		HostServicesResourceData data = provider.loadResourceData(hostURI, "ZOSFiles", token, HostResourceURI.createInstance(uri),
				new HostServicesLoadResourceDataParms(readOnly, null));
		lockKey[0] = data.getHostServicesFileData().getLockkey();
		try (InputStream in = data.getHostServicesFileData().getContent().getInputStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void wrongPasswordAndHostWithoutSystemAreRefused() throws Exception
	{
		// The second open uses the right password on port 16999, which has no folder under root.
		// It must fail, but not with the password exception, so a missing system and a bad
		// password stay distinct failures.
		assertThrows(HostServicesPasswordException.class, () -> new MainframeHostProvider().open(hostURI, "machine3", logon("wrong")));
		IHostURI nowhere = HostURI.createInstance("hci://localhost:16999/ZOS1");
		HostServicesCoreException e = assertThrows(HostServicesCoreException.class,
				() -> new MainframeHostProvider().open(nowhere, "machine3", logon("secret")));
		assertFalse(e instanceof HostServicesPasswordException);
	}

	@Test
	void newPasswordGivenAtLogonReplacesTheOld() throws Exception
	{
		Properties change = logon("USER3", "old");
		change.setProperty("HostNewUserPassword", CryptoFactory.getInstance(1).encrypt("new"));
		new MainframeHostProvider().open(hostURI, "machine5", change);
		// After the change, the old password is refused and the new one is accepted, each on a
		// fresh open.
		assertThrows(HostServicesPasswordException.class, () -> new MainframeHostProvider().open(hostURI, "machine6", logon("USER3", "old")));
		new MainframeHostProvider().open(hostURI, "machine6", logon("USER3", "new"));
	}

	@Test
	void listsDatasetsByFilterAndMembersWithStatistics() throws Exception
	{
		// USER2.** matches both the PDS and the plain data set but not OTHER.DATA; the expected
		// list also fixes their order.
		List<HostServicesResource> datasets = provider.listResources(hostURI, "ZOSFiles", token, "$ROOT$", "USER2.**", null);
		assertEquals(Arrays.asList("USER2.COBOL", "USER2.DATA"), names(datasets));
		assertEquals("PDS", HostServicesObjectFactory.getHostServicesStringProperty(datasets.get(0), "ResourceType"));
		// The PROG* filter keeps out the TEXT member that another test may have added to
		// USER2.COBOL.
		List<HostServicesResource> members = provider.listResources(hostURI, "ZOSFiles", token, "$ROOT$", "USER2.COBOL(PROG*)", null);
		assertEquals(Arrays.asList("PROGA", "PROGB"), names(members));
		assertEquals("2", HostServicesObjectFactory.getHostServicesStringProperty(members.get(0), "CurrentSize"));
	}

	@Test
	void memberIsEditedUnderItsLockAndSaved() throws Exception
	{
		String[] lockKey = new String[1];
		// Loading for update under the first token holds PROGB and fills lockKey.
		assertTrue(read("file:///USER2.COBOL(PROGB)", false, lockKey).startsWith("       PROGRAM-ID. PROGB."));
		String second = new MainframeHostProvider().open(hostURI, "machine4", logon("secret"));
		// While the first session holds PROGB, a second session asking for it for update is
		// refused with return code 452, and the exception names USER2 as the owner.
		HostServicesCoreException inUse = assertThrows(HostServicesCoreException.class, () -> provider.loadResourceData(hostURI, "ZOSFiles",
				second, HostResourceURI.createInstance("file:///USER2.COBOL(PROGB)"), new HostServicesLoadResourceDataParms(false, null)));
		assertEquals(452, inUse.getReturnCode());
		assertEquals("USER2", ((HostServicesEnqOwnerList) inUse.getExceptionData().getObject("enqownerlist")).getHostServicesEnqOwner().get(0).getUserID());
		// The save presents the key from the load, and the content on disk afterwards shows the
		// save went through.
		provider.saveResourceData(hostURI, "ZOSFiles", token, HostResourceURI.createInstance("file:///USER2.COBOL(PROGB)"),
				new HostServicesSaveResourceData("data", text("       PROGRAM-ID. NEWB.\n       STOP RUN.\n"), lockKey[0]), true, null);
		assertEquals(Arrays.asList("       PROGRAM-ID. NEWB.", "       STOP RUN."), Files.readAllLines(sys.resolve("datasets/USER2.COBOL/PROGB")));
		// The first session can load PROGB for update again after its save.
		assertTrue(read("file:///USER2.COBOL(PROGB)", false, new String[1]).contains("STOP RUN."));
		// A save from the second session with key 0000, which no load issued, is refused with
		// return code 624; this call passes one more boolean than the save above.
		HostServicesCoreException mismatch = assertThrows(HostServicesCoreException.class, () -> provider.saveResourceData(hostURI, "ZOSFiles",
				second, HostResourceURI.createInstance("file:///USER2.COBOL(PROGB)"), new HostServicesSaveResourceData("data", text("X\n"), "0000"), true,
				null, false));
		assertEquals(624, mismatch.getReturnCode());
	}

	@Test
	void textGivenAsStringIsSavedAsNewMember() throws Exception
	{
		// Content is given as a String rather than a stream, and the member TEXT does not exist
		// beforehand.
		provider.saveResourceDataAs(hostURI, "ZOSFiles", token, HostResourceURI.createInstance("file:///USER2.COBOL(TEXT)"),
				new HostServicesSaveResourceData("data", "LINE 1\nLINE 2\n"), new Properties());
		assertEquals(Arrays.asList("LINE 1", "LINE 2"), Files.readAllLines(sys.resolve("datasets/USER2.COBOL/TEXT")));
	}

	@Test
	void datasetIsAllocatedAndDeleted() throws Exception
	{
		// Allocation attributes for a PDS with fixed-block records of 80 bytes and 5 directory
		// blocks.
		Properties attributes = new Properties();
		attributes.setProperty("userdsn", "USER2.NEW.PDS");
		attributes.setProperty("dstype", "PDS");
		attributes.setProperty("recfm", "FB");
		attributes.setProperty("lrecl", "80");
		attributes.setProperty("dirblks", "5");
		provider.createResource(hostURI, "ZOSFiles", token, HostResourceURI.createInstance("file:///USER2.NEW.PDS"), attributes);
		// An allocated PDS shows up as a folder, like USER2.COBOL.
		assertTrue(Files.isDirectory(sys.resolve("datasets/USER2.NEW.PDS")));
		assertEquals(Arrays.asList("USER2.NEW.PDS"), names(provider.listResources(hostURI, "ZOSFiles", token, "$ROOT$", "USER2.NEW.*", null)));
		HostServicesResourceAction delete = new HostServicesResourceAction();
		delete.setResourceuri("file:///USER2.NEW.PDS");
		delete.setResourcename("USER2.NEW.PDS");
		delete.setResourcetype("PDS");
		// The action names the same URI, name and type the listing reported, and deleting it
		// removes the folder.
		provider.deleteResources(hostURI, "ZOSFiles", token, Collections.singletonList(delete));
		assertFalse(Files.exists(sys.resolve("datasets/USER2.NEW.PDS")));
		// The data set is cleaned up again, so the USER2.** listing elsewhere does not depend on
		// this test's order.
		assertEquals(0, provider.listResources(hostURI, "ZOSFiles", token, "$ROOT$", "USER2.NEW.*", null).size());
	}

	@Test
	void missingDatasetIsReportedAsNotFound()
	{
		// USER2.NONE has no file under datasets, and a read-only load of it fails with return code
		// 440.
		HostServicesCoreException e = assertThrows(HostServicesCoreException.class,
				() -> read("file:///USER2.NONE", true, new String[1]));
		assertEquals(440, e.getReturnCode());
	}
}
