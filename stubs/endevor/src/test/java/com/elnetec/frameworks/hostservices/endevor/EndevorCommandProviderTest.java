package com.elnetec.frameworks.hostservices.endevor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.mainframe.internal.providers.MainframeHostProvider;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Endevor jobs of the Host Explorer through the provider, against the stand-in's folder for a
 * z/OS system: filter, display, check-out, sign-in list, check-in, generate and their errors.
 */
public class EndevorCommandProviderTest
{
	@TempDir
	Path root;

	private static void write(Path file, String... lines) throws Exception
	{
		Files.createDirectories(file.getParent());
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	private static Properties props(String... pairs)
	{
		Properties p = new Properties();
		for (int i = 0; i < pairs.length; i += 2)
		{
			p.setProperty(pairs[i], pairs[i + 1]);
		}
		return p;
	}

	private static List<String> names(List<HostServicesResource> resources)
	{
		return resources.stream().map(r -> r.getResourceProperties().getProperty("ResourceName")).collect(Collectors.toList());
	}

	@Test
	void elementsAreListedOpenedCheckedOutAndBackInAndGenerated() throws Exception
	{
		Path sys = root.resolve("localhost_16198");
		write(sys.resolve("users.properties"), "USER1=secret1");
		write(sys.resolve("endevor/DEV/SAMPLE/SUB1/COBOL/1/HELLO"), "       DISPLAY 'HELLO'.");
		write(sys.resolve("endevor/DEV/SAMPLE/SUB1/COBOL/1/ADDUP"), "       ADD 1 TO N.");
		write(sys.resolve("datasets/USER1.WORK/ADDUP"), "       ADD 2 TO N.");
		System.setProperty("hostservices.stub.root", root.toString());
		IHostURI host = HostURI.createInstance("hci://localhost:16198/ZOS1");
		Properties logon = props("HostUserName", "USER1", "HostCodepage", "1047", "HostAuthenticationString",
				CryptoFactory.getInstance(1).encrypt("secret1"));
		String token = new MainframeHostProvider().open(host, "machine", logon);
		EndevorCommandProvider provider = new EndevorCommandProvider();
		EndevorCommandProvider.Command command = new EndevorCommandProvider.Command();

		assertEquals(Arrays.asList("ADDUP (01.00)", "HELLO (01.00)"),
				names(provider.listResources(host, "EndevorFiles", token, "$ROOT$", "DEV.SAMPLE.SUB1.COBOL.1.*", new Properties())));
		assertEquals(Arrays.asList("DEV,SAMPLE,,COBOL,"), names(provider.listResources(host, "EndevorFiles", token, "", "",
				props("EndevorCommand", "listtyp", "environment", "DEV", "system", "SAMPLE"))));
		HostServicesResource none = provider.listResources(host, "EndevorFiles", token, "$ROOT$", "DEV.SAMPLE.SUB1.COBOL.1.NOSUCH", null).get(0);
		assertEquals("0004", none.getResourceProperties().getProperty("apiRC"));

		HostServicesResourceData data = provider.loadResourceDataByProperty(host, EndevorCommandProvider.NAME, token,
				HostResourceURI.createInstance("endv:///DEV/SAMPLE/SUB1/COBOL/1/HELLO"), props("EndevorCommand", "display"));
		try (InputStream in = data.getHostServicesFileData().getContent().getInputStream())
		{
			assertEquals("       DISPLAY 'HELLO'.", new String(in.readAllBytes(), StandardCharsets.UTF_8).stripTrailing());
		}
		assertThrows(HostServicesCoreException.class, () -> provider.loadResourceDataByProperty(host, EndevorCommandProvider.NAME, token,
				HostResourceURI.createInstance("endv:///DEV/SAMPLE/SUB1/COBOL/1/NOSUCH"), props("EndevorCommand", "display")));

		Properties location = props("environment", "DEV", "system", "SAMPLE", "subsystem", "SUB1", "type", "COBOL", "member", "HELLO", "outdsn",
				"USER1.WORK");
		Properties checkin = props("EndevorCommand", "addmem", "override", "N", "updtif", "N");
		checkin.putAll(location);
		checkin.setProperty("member", "ADDUP");
		assertEquals("IMGR010E ELEMENT ADDUP IS NOT SIGNED OUT TO USER1", result(command, host, token, checkin, "apiMSG"));
		checkin.setProperty("member", "HELLO");

		Properties checkout = props("EndevorCommand", "retrieve", "stage", "1", "signout", "N", "replace", "N", "tomember", "");
		checkout.putAll(location);
		assertEquals("USER1", result(command, host, token, checkout, "signout"));
		Path member = sys.resolve("datasets/USER1.WORK/HELLO");
		assertEquals(Arrays.asList("       DISPLAY 'HELLO'."), Files.readAllLines(member));
		assertEquals(Arrays.asList("DEV,SAMPLE,SUB1,COBOL,1,HELLO,01,00,USER1"), names(provider.listResources(host, "EndevorFiles", token, "", "",
				props("EndevorCommand", "listsignin", "userid", "*"))));

		write(member, "       DISPLAY 'HELLO AGAIN'.");
		assertEquals("01", result(command, host, token, checkin, "ll"));
		assertEquals(Arrays.asList("       DISPLAY 'HELLO AGAIN'."), Files.readAllLines(sys.resolve("endevor/DEV/SAMPLE/SUB1/COBOL/1/HELLO")));

		Properties generate = props("EndevorCommand", "genmembr", "stage", "1", "processor", "", "override", "N");
		generate.putAll(location);
		assertEquals("IMGR103I ELEMENT HELLO GENERATED WITH THE DEFAULT PROCESSOR", result(command, host, token, generate, "apiMSG"));
	}

	private static String result(EndevorCommandProvider.Command command, IHostURI host, String token, Properties properties, String name)
			throws Exception
	{
		HostServicesResource resource = (HostServicesResource) command.execute(host, EndevorCommandProvider.NAME, token, properties).getAny();
		return resource.getResourceProperties().getProperty(name);
	}
}
