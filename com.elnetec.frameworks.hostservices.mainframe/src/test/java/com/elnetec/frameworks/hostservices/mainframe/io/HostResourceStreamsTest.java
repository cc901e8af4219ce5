/*
 * Writes and reads a sequential data set through HostResourceExStreamWriter and
 * HostResourceReader, backed by a file in the folder tree under hostservices.stub.root. The client
 * host, credentials and data set are dynamic proxies built by answering, so the streams take their
 * token, code page, record format and LRECL from fixed maps. A session opened directly with
 * MainframeHostProvider supplies the token. The later writers show that a refused write, whether
 * for record length or for code page, leaves the file as it was.
 */
package com.elnetec.frameworks.hostservices.mainframe.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.mainframe.internal.providers.MainframeHostProvider;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stream API on a sequential data set of the stand-in: the writer saves what it is given on
 * close, under a lock, and refuses a record longer than the LRECL or a character the code page
 * cannot map; the reader reads it back.
 */
public class HostResourceStreamsTest
{
	/**
	 * A fresh directory for the test method.
	 */
	@TempDir
	Path root;

	/** A client object answering the named calls with the given values. */
	static <T> T answering(Class<T> type, Map<String, Object> answers)
	{
		// The key is the method name, plus a colon and the first argument when there is one; for
		// example, getProperty("RecordFormat") looks up getProperty:RecordFormat, and any call not
		// in the map returns null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answers.get(method.getName() + (args == null ? "" : ":" + args[0]))));
	}

	@Test
	void datasetIsWrittenAndReadBack() throws Exception
	{
		Path system = root.resolve("localhost_16199");
		// The old content OLD is replaced rather than appended to, as the check after close shows.
		Path data = Files.writeString(Files.createDirectories(system.resolve("datasets")).resolve("USER1.STREAM"), "OLD\n");
		Files.writeString(system.resolve("users.properties"), "USER1=secret\n");
		System.setProperty("hostservices.stub.root", root.toString());
		IHostURI hostURI = HostURI.createInstanceForHCIHost("localhost", 16199);
		Properties logon = new Properties();
		logon.setProperty("HostUserName", "USER1");
		logon.setProperty("HostAuthenticationString", CryptoFactory.getInstance(1).encrypt("secret"));
		String token = new MainframeHostProvider().open(hostURI, "machine1", logon);

		// Code page 1047 is what the streams use to translate text.
		IHostCredentials credentials = answering(IHostCredentials.class, Map.of("getCodePage", "1047"));
		IHostEx host = answering(IHostEx.class, Map.of("getUserAccessToken", token, "getHostCredentials", credentials, "getName", "localhost",
				"getHostURI", hostURI));
		// Fixed-block records with LRECL 10 set the limit that the too-long write runs into.
		ISequentialDatasetEx dataset = answering(ISequentialDatasetEx.class, Map.of("getName", "USER1.STREAM", "getFullyQualifiedName", "USER1.STREAM",
				"getHost", host, "getHostURI", hostURI, "getProperty:RecordFormat", "FB", "getProperty:LogicalRecordLength", "10"));

		HostResourceExStreamWriter writer = new HostResourceExStreamWriter(dataset, false);
		char[] text = "FIRST\nSECOND\n".toCharArray();
		writer.write(text, 0, text.length);
		// close does the save; the file then holds one line for each newline-ended record.
		writer.close();
		assertEquals(List.of("FIRST", "SECOND"), Files.readAllLines(data));
		try (Reader reader = new HostResourceReader(dataset, false))
		{
			char[] buffer = new char[100];
			// trim drops the trailing newline and any blanks the reader returns.
			assertEquals("FIRST\nSECOND", new String(buffer, 0, reader.read(buffer, 0, 100)).trim());
		}

		HostResourceExStreamWriter tooLong = new HostResourceExStreamWriter(dataset, false);
		// ELEVEN CHAR is 11 characters, one over LRECL 10, so write throws before any close.
		char[] longRecord = "ELEVEN CHAR".toCharArray();
		IOException refused = assertThrows(IOException.class, () -> tooLong.write(longRecord, 0, longRecord.length));
		// The IOException wraps the core exception, whose reason names the exceeded record length.
		assertEquals("hostservices_client_api_logical_record_length_exceeded", ((HostServicesCoreException) refused.getCause()).getReason());
		// The file still holds the two records written earlier.
		assertEquals(List.of("FIRST", "SECOND"), Files.readAllLines(data));

		// A buffer the code page cannot map leaves the writer invalid too: close saves nothing.
		HostResourceExStreamWriter unmappable = new HostResourceExStreamWriter(dataset, false);
		char[] good = "THIRD\n".toCharArray();
		// THIRD is a valid record, yet it never reaches the file.
		unmappable.write(good, 0, good.length);
		char[] bad = "X\u6C49\n".toCharArray();
		// This time the core exception is thrown directly, not wrapped in an IOException as for
		// the record length.
		assertThrows(HostServicesCoreException.class, () -> unmappable.write(bad, 0, bad.length));
		// close fails instead of saving the buffered THIRD.
		assertThrows(IOException.class, unmappable::close);
		assertEquals(List.of("FIRST", "SECOND"), Files.readAllLines(data));
	}
}
