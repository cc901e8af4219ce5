/*
 * Builds a private Eclipse extension registry from the core and server core plugin.xml files plus
 * testproviders.xml, installs it as the default registry, and gets an IHostServicesCommands from
 * the local factory. The tests then drive host commands through that object and check what the
 * nested host provider, command provider, handler and configuration provider return. setUp must
 * run first, because the default registry provider is set before the factory call. All tests share
 * the static commands and hostURI, and closedTokens, which TestHostProvider.close fills.
 */
package com.elnetec.frameworks.hostservices.server.core.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.api.ServerURI;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResponse;
import com.elnetec.frameworks.hostservices.server.core.HostProvider;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;
import com.elnetec.frameworks.hostservices.server.core.HostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.server.core.ICommandProviderHandler;
import com.elnetec.frameworks.hostservices.server.core.internal.HostServicesCommandProviderFactoryLocal;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Host commands going from the local command factory through the provider registry (read from
 * plugin.xml contributions) to the providers and command handlers, and back.
 */
public class HostServicesServerUtilitiesTest
{
	/**
	 * Package-visible so the nested TestHostProvider can append to it; it is never cleared, so
	 * tokens build up across tests.
	 */
	static final List<String> closedTokens = new ArrayList<String>();
	/**
	 * Passed as both master and user token to createRegistry and again to each addContribution;
	 * the registry accepts contributions only with a matching token.
	 */
	private static final Object TOKEN = new Object();
	private static IHostServicesCommands commands;
	private static IHostURI hostURI;

	@BeforeAll
	static void setUp() throws Exception
	{
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, TOKEN);
		// getResources returns every plugin.xml on the class path; only those whose URL contains
		// one of the two bundle names below are added.
		Enumeration<URL> pluginFiles = HostServicesServerUtilitiesTest.class.getClassLoader().getResources("plugin.xml");
		while (pluginFiles.hasMoreElements())
		{
			URL url = pluginFiles.nextElement();
			String path = url.toString();
			for (String part : new String[] { "com.elnetec.frameworks.hostservices.core", "com.elnetec.frameworks.hostservices.server.core" })
			{
				if (path.contains(part))
				{
					try (InputStream in = url.openStream())
					{
						// The matching bundle name becomes the contributor and the URL text the
						// contribution name; false means the contribution is not persisted.
						registry.addContribution(in, ContributorFactorySimple.createContributor(part), false, path, null, TOKEN);
					}
				}
			}
		}
		// Adds the test's own contributions under the contributor "test.providers"; the file is
		// read from the class path root.
		try (InputStream in = HostServicesServerUtilitiesTest.class.getResourceAsStream("/testproviders.xml"))
		{
			registry.addContribution(in, ContributorFactorySimple.createContributor("test.providers"), false, "test", null, TOKEN);
		}
		// After this, RegistryFactory.getRegistry() returns the registry built above; it must
		// happen before the factory below is used.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		IServerURI serverURI = ServerURI.createInstance("http://localhost:48080");
		commands = new HostServicesCommandProviderFactoryLocal().getCommandProviderInstance(serverURI, IHostServicesCommands.class);
		hostURI = HostURI.createInstanceForHCIHost("localhost", 16196);
	}

	@Test
	void commandReachesProviderByTypeAndByName() throws Exception
	{
		Properties openProps = new Properties();
		openProps.setProperty("HostUserName", "USER1");
		String token = commands.open(hostURI, "machine1", openProps);
		// The user and machine names follow the prefix, joined by underscores and followed by
		// "_("; the rest varies, so only this prefix is checked.
		assertTrue(token.startsWith("HOSTSERVICES-TEST_USER1_machine1_("), token);

		// The key "ZOSFiles" and the key "TestCommandProvider" are both expected to reach
		// TestCommandProvider, which puts the start location it received into the resource's
		// properties.
		Vector<HostServicesResource> byType = commands.listResources(hostURI, "ZOSFiles", token, "USER1.DATA", "*", null);
		Vector<HostServicesResource> byName = commands.listResources(hostURI, "TestCommandProvider", token, "USER1.CNTL", "*", null);
		assertEquals("USER1.DATA", byType.get(0).getResourceProperties().getProperty("startLocation"));
		assertEquals("USER1.CNTL", byName.get(0).getResourceProperties().getProperty("startLocation"));

		// The token is handed to TestHostProvider.close, which records it in closedTokens.
		commands.close(hostURI, token);
		assertTrue(closedTokens.contains(token));
	}

	@Test
	void genericCommandReachesItsHandler() throws Exception
	{
		// The literal "token" was never returned by open, yet the call is expected to succeed;
		// EchoHandler returns the parameter "hello" as job status.
		HostServicesResponse response = commands.processResourceCommand(hostURI, "ZOSFiles", "token", "Echo", "hello");
		assertEquals("hello", response.getJobStatus());

		HostServicesCoreException ex = assertThrows(HostServicesCoreException.class,
				() -> commands.processResourceCommand(hostURI, "ZOSFiles", "token", "nosuchcommand", null));
		// A command name with no handler is refused with this reason instead of returning a
		// response.
		assertEquals("hostservices_command_notsupported", ex.getReason());
	}

	@Test
	void unknownProviderOrHostIsRefused() throws Exception
	{
		// An unknown provider key is refused with the same reason as an unknown host type below.
		HostServicesCoreException ex = assertThrows(HostServicesCoreException.class,
				() -> commands.listResources(hostURI, "NoSuchProvider", "token", "A", "*", null));
		assertEquals("hostservices_commandprovider_error", ex.getReason());

		IHostURI databaseHost = HostURI.createInstance("jdbc:db2://localhost:50000/SAMPLE");
		ex = assertThrows(HostServicesCoreException.class, () -> commands.open(databaseHost, "machine1", new Properties()));
		assertEquals("hostservices_commandprovider_error", ex.getReason());
		// The message is checked so the refusal reads as a provider error, not a plain lookup
		// failure.
		assertFalse(ex.getMessage().contains("not found"), ex.getMessage());
	}

	@Test
	void configurationCommandReachesProviderAndFactoryRefusesOtherTypes() throws Exception
	{
		IServerURI serverURI = ServerURI.createInstance("http://localhost:48080");
		HostServicesCommandProviderFactoryLocal factory = new HostServicesCommandProviderFactoryLocal();
		// The same factory also serves the configuration interface; the node name comes back
		// inside the text that TestConfigurationProvider builds.
		IHostServicesConfigurationProvider config = factory.getCommandProviderInstance(serverURI, IHostServicesConfigurationProvider.class);
		assertEquals("entries of TestConfigurationProvider", config.getConfigurationEntries("TestConfigurationProvider"));

		HostServicesCoreException ex = assertThrows(HostServicesCoreException.class,
				() -> factory.getCommandProviderInstance(serverURI, String.class));
		// Any type other than the served interfaces, here String, is refused with
		// hostservices_invalid_object.
		assertEquals("hostservices_invalid_object", ex.getReason());
		assertFalse(ex.getMessage().contains("not found"), ex.getMessage());
	}

	@Test
	void localFileSystemHostListsFoldersAndFiles(@TempDir Path dir) throws Exception
	{
		// Tree used below: a one-byte a.txt, a hidden .hidden, and a directory sub holding b.cbl.
		Files.writeString(dir.resolve("a.txt"), "A");
		Files.writeString(dir.resolve(".hidden"), "H");
		Files.createDirectory(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub").resolve("b.cbl"), "B");
		IHostURI fileHost = HostURI.createInstanceForFileSystemHost("localhost");
		String token = commands.open(fileHost, "machine1", new Properties());
		// For the file system host, the "ALL" host properties report the LocalFiles provider as
		// enabled.
		assertEquals("enabled", commands.retrieveHostProperties(fileHost, "ALL", token).getProperty("LocalFiles"));

		Properties noHidden = new Properties();
		noHidden.setProperty("showHidden", "false");
		// With showHidden false, .hidden is left out; the expected order is a.txt (size "1", from
		// its one byte) then sub, whose size is null.
		Vector<HostServicesResource> folder = commands.listResources(fileHost, "LocalFiles", token, dir.toString(), dir.toString(), noHidden);
		assertEquals(List.of("a.txt File 1", "sub Directory null"), folder.stream().map(r -> r.getResourceProperties())
				.map(p -> p.getProperty("ResourceName") + " " + p.getProperty("ResourceType") + " " + p.getProperty("CurrentSize")).toList());

		// The ResourceURI of a listed folder can be passed back as a start location; with a null
		// filter it lists the folder's child.
		String subURI = folder.get(1).getResourceProperties().getProperty("ResourceURI");
		Vector<HostServicesResource> children = commands.listResources(fileHost, "LocalFiles", token, subURI, null, null);
		assertEquals(dir.resolve("sub").resolve("b.cbl").toUri(), new URI(children.get(0).getResourceProperties().getProperty("ResourceURI")));
		String pattern = dir.resolve("*.TXT").toString();
		// The upper-case pattern "*.TXT" is expected to match a.txt, and only it, so matching
		// ignores case here.
		assertEquals(1, commands.listResources(fileHost, "LocalFiles", token, pattern, pattern, null).size());
		// The key "WINFiles" with the same token reaches the same local files and reports sub as a
		// Directory.
		assertEquals("Directory", commands.getResource(fileHost, "WINFiles", token, HostResourceURI.createInstance(subURI), null)
				.getResourceProperties().getProperty("ResourceType"));

		commands.close(fileHost, token);
		HostServicesCoreException ex = assertThrows(HostServicesCoreException.class,
				() -> commands.listResources(fileHost, "LocalFiles", token, dir.toString(), dir.toString(), null));
		// After close the token no longer works: listing with it is refused with
		// hostservices_accesstoken_notvalid.
		assertEquals("hostservices_accesstoken_notvalid", ex.getReason());
	}

	/** Host provider of the test: hands out access tokens and records closed ones. */
	public static class TestHostProvider extends HostProvider
	{
		@Override
		public String open(IHostURI uri, String machineName, Object openParms)
		{
			// openParms must be a Properties, or the cast throws ClassCastException; HostUserName,
			// or null when absent, becomes the user part of the token.
			return HostServicesServerUtilities.generateAccessToken("HOSTSERVICES-TEST", ((Properties) openParms).getProperty("HostUserName"), machineName);
		}

		@Override
		public void close(IHostURI uri, Object closeProperties)
		{
			// closeProperties is cast to String; the first test shows that it is the access token.
			closedTokens.add((String) closeProperties);
		}
	}

	/** Command provider of the test: lists one resource named after the start location. */
	public static class TestCommandProvider extends HostServicesCommandProvider
	{
		@Override
		public Vector<HostServicesResource> listResources(IHostURI uri, String key, String token, String startLocation, String filter, Object parms)
		{
			HostServicesResource resource = new HostServicesResource();
			Properties props = new Properties();
			props.setProperty("startLocation", startLocation);
			resource.setResourceProperties(props);
			Vector<HostServicesResource> list = new Vector<HostServicesResource>();
			list.add(resource);
			return list;
		}

		@Override
		protected void addCommandHandlers()
		{
			// Uses the provider's own name as the key for its handler entries.
			addCommandHandlerEntries("TestCommandProvider");
		}
	}

	/** Handler of the generic command "echo": answers the parameter as job status. */
	public static class EchoHandler implements ICommandProviderHandler
	{
		@Override
		public HostServicesResponse execute(IHostURI uri, String providerKey, String token, Object parms)
		{
			HostServicesResponse response = new HostServicesResponse();
			// parms must be a String, or the cast throws ClassCastException.
			response.setJobStatus((String) parms);
			return response;
		}
	}

	/** Configuration provider of the test. */
	public static class TestConfigurationProvider extends HostServicesConfigurationProvider
	{
		@Override
		public Object getConfigurationEntries(String nodeName)
		{
			// Returns text, not real entries, so a test can see which node name arrived.
			return "entries of " + nodeName;
		}

		/**
		 * No test here calls this or the overrides that follow.
		 */
		@Override
		public Object addConfigurationEntry(String nodeName, Object props)
		{
			return null;
		}

		@Override
		public Object removeConfigurationEntry(String nodeName, Object props)
		{
			return null;
		}

		@Override
		public Object[] getConnectionList()
		{
			return new Object[0];
		}
	}
}
