/*
 * Loads a zFS file whose type is not on the provider's text list and expects its bytes back
 * unchanged. The test logs on to a folder tree holding one object file and loads it read-only
 * through MainframeZFSCommandProvider.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The zFS provider translates only the file types of its list, matched as whole entries.
 */
public class MainframeZFSTextTypeTest
{
	/**
	 * A fresh directory for the test method.
	 */
	@TempDir
	Path root;

	@Test
	void fileWhoseTypeIsOnlyPartOfAListedTypeIsReadAsBytes() throws Exception
	{
		Path system = Files.createDirectories(root.resolve("localhost_16199"));
		Files.writeString(system.resolve("users.properties"), "USER1=secret\n");
		// Includes bytes that no text translation keeps intact, so any conversion shows up as a
		// mismatch.
		byte[] bytes = { 0x7f, 'E', 'L', 'F', (byte) 0xff, 0x00, '\n' };
		Files.write(Files.createDirectories(system.resolve("zfs/u/user1")).resolve("main.o"), bytes); // "o" is part of "profile"
		// Set before open, so the providers find this folder rather than one left over from
		// another test class.
		System.setProperty("hostservices.stub.root", root.toString());
		IHostURI host = HostURI.createInstanceForHCIHost("localhost", 16199);
		Properties logon = new Properties();
		logon.setProperty("HostUserName", "USER1");
		logon.setProperty("HostAuthenticationString", CryptoFactory.getInstance(1).encrypt("secret"));
		String token = new MainframeHostProvider().open(host, "machine1", logon);

		// Loaded read-only with empty parameters, so no lock is taken.
		HostServicesResourceData data = new MainframeZFSCommandProvider().loadResourceData(host, "ZFSFiles", token,
				HostResourceURI.createInstance("zfs:///u/user1/main.o"), new HostServicesLoadResourceDataParms(true, new Properties()));

		try (InputStream in = HostServicesJAXBUtilities.getInstance().getResourceDataObject(data.getHostServicesFileData()))
		{
			// Byte-for-byte equality shows that no translation took place.
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
