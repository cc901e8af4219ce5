/*
 * Drives the mainframe providers the way the server core dispatches them. setUp loads the
 * plugin.xml files of three bundles into a new extension registry, makes it the default, and asks
 * the local command factory for providers by interface. It also builds the folder tree for one
 * host, with users, a sequential data set, two PDS folders and zFS files, and points both that
 * root and the HCI configuration file into the temporary directory. Each test that logs on closes
 * its own session, so tests share files but not tokens.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.api.ServerURI;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMoveCopy;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceActionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnectionList;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.server.core.internal.HostServicesCommandProviderFactoryLocal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mainframe jobs as the server core dispatches them: through the local command factory and the
 * provider registry, read from the plugin.xml files of core, server.core and this part, to the mainframe
 * providers, against the stand-in's folder for a z/OS system.
 */
public class MainframeProvidersTest
{
	/**
	 * Used as both master and user token of the registry, and passed again with each
	 * addContribution.
	 */
	private static final Object TOKEN = new Object();
	@TempDir
	static Path root;
	/**
	 * Kept so tests can check the files that copy operations write.
	 */
	static Path datasets;
	/**
	 * Created when the class loads; providers are requested from it only after setUp has installed
	 * the registry.
	 */
	static HostServicesCommandProviderFactoryLocal factory = new HostServicesCommandProviderFactoryLocal();
	static IServerURI server;
	static IHostServicesCommands commands;
	static IHostURI host;

	@BeforeAll
	static void setUp() throws Exception
	{
		// Port 16198 matches the host URI created at the end of setUp.
		Path system = root.resolve("localhost_16198");
		datasets = Files.createDirectories(system.resolve("datasets"));
		// Two accounts; the tests log on only as USER1.
		Files.writeString(system.resolve("users.properties"), "USER1=secret\nUSER2=other\n");
		// A sequential data set is a plain file, while a PDS is a folder with one file per member,
		// as USER1.CNTL below.
		Files.write(datasets.resolve("USER1.DATA"), List.of("LINE ONE", "LINE TWO"));
		Files.createDirectories(datasets.resolve("USER1.CNTL"));
		Files.write(datasets.resolve("USER1.CNTL").resolve("JOB1"), List.of("//JOB1 JOB", "//S1 EXEC PGM=IEFBR14"));
		Files.createDirectories(datasets.resolve("USER1.COPY"));
		Files.createDirectories(system.resolve("zfs/u/user1"));
		Files.writeString(system.resolve("zfs/u/user1/notes.txt"), "first\n");
		Path dated = Files.writeString(system.resolve("zfs/u/user1/dated.txt"), "x\n");
		// The fixed times set here, in the system time zone, are what the zFS listing test expects
		// back.
		Files.setLastModifiedTime(dated, FileTime.from(LocalDateTime.of(2020, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault()).toInstant()));
		// Set through the attribute view, because Files has no direct setter for the last access
		// time.
		Files.setAttribute(dated, "lastAccessTime", FileTime.from(LocalDateTime.of(2021, 6, 7, 8, 9, 10).atZone(ZoneId.systemDefault()).toInstant()));
		System.setProperty("hostservices.stub.root", root.toString());
		// The configuration provider reads and writes this file, and the last test inspects it.
		System.setProperty("hostservices.hci.configuration", root.resolve("hciconfiguration.properties").toString());

		// A new registry rather than a platform one, so it holds only the contributions added
		// below.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, TOKEN);
		// Every plugin.xml on the test class path is found, but only URLs that contain one of the
		// three bundle names are added.
		Enumeration<URL> pluginFiles = MainframeProvidersTest.class.getClassLoader().getResources("plugin.xml");
		while (pluginFiles.hasMoreElements())
		{
			URL url = pluginFiles.nextElement();
			String path = url.toString();
			for (String part : new String[] { "com.elnetec.frameworks.hostservices.core",
					"com.elnetec.frameworks.hostservices.server.core", "com.elnetec.frameworks.hostservices.mainframe" })
			{
				if (path.contains(part))
				{
					try (InputStream in = url.openStream())
					{
						// The bundle name becomes the contributor of its extensions; false keeps
						// the contribution from being persisted.
						registry.addContribution(in, ContributorFactorySimple.createContributor(part), false, path, null, TOKEN);
					}
				}
			}
		}
		// Made the default so that the factory's provider lookups see this registry.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		server = ServerURI.createInstance("http://localhost:48080");
		// The generic command interface, which the registry resolves to the mainframe providers.
		commands = factory.getCommandProviderInstance(server, IHostServicesCommands.class);
		host = HostURI.createInstanceForHCIHost("localhost", 16198);
	}

	/**
	 * Opens a new session for the given account and returns its token; the caller must close it.
	 */
	static String logOn(String user, String password) throws Exception
	{
		Properties props = new Properties();
		props.setProperty("HostUserName", user);
		props.setProperty("HostAuthenticationString", CryptoFactory.getInstance(1).encrypt(password));
		return commands.open(host, "machine1", props);
	}

	/**
	 * readOnly false asks for editable data, which carries the lock key that the save test needs.
	 */
	static HostServicesResourceData load(String token, String providerKey, String uri, boolean readOnly) throws Exception
	{
		Properties parms = new Properties();
		return commands.loadResourceData(host, providerKey, token, HostResourceURI.createInstance(uri), new HostServicesLoadResourceDataParms(readOnly, parms));
	}

	/**
	 * Decodes the returned file data as UTF-8 and closes the stream after reading it.
	 */
	static String text(HostServicesResourceData data) throws Exception
	{
		try (InputStream in = HostServicesJAXBUtilities.getInstance().getResourceDataObject(data.getHostServicesFileData()))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * One entry of a move or copy list; its URI is the name under the file scheme.
	 */
	static HostServicesResourceAction action(String name, String type)
	{
		HostServicesResourceAction action = new HostServicesResourceAction();
		action.setResourcename(name);
		action.setResourcetype(type);
		action.setResourceuri("file:///" + name);
		return action;
	}

	@Test
	void everyProviderIsReachedThroughTheRegistry() throws Exception
	{
		String token = logOn("USER1", "secret");
		// The token prefix carries the account and the machine name given to open.
		assertTrue(token.startsWith("HOSTSERVICES-MAINFRAME_USER1_machine1_("), token);

		// Data sets under the $ROOT$ parent, filtered by USER1.*, come back in name order: CNTL,
		// COPY, DATA.
		List<String> names = commands.listResources(host, "ZOSFiles", token, "$ROOT$", "USER1.*", null).stream()
				.map(r -> HostServicesObjectFactory.getHostServicesStringProperty(r, "ResourceName")).collect(Collectors.toList());
		assertEquals(List.of("USER1.CNTL", "USER1.COPY", "USER1.DATA"), names);
		// The zFS provider answers under its full registry key as well as under the short ZFSFiles
		// key used elsewhere.
		assertEquals("first\n", text(load(token, "HostServicesMainframeZFSCommandProvider", "zfs:///u/user1/notes.txt", true)));

		IHostServicesCommandProviderJES jes = factory.getCommandProviderInstance(server, IHostServicesCommandProviderJES.class);
		List<String> submitted = jes.submitJob(host, token, "file:///USER1.CNTL(JOB1)").getMsgArgs().getArg();
		// The job is found again by the id in argument 1 of the submit message.
		assertEquals("JOB1", jes.getJobList(host, token, "JOB1", null, submitted.get(1), "", false, true, true).getHostServicesJob().get(0).getJobName());

		// generic commands reach their handlers by the ids in plugin.xml, in any case
		Properties command = new Properties();
		command.setProperty("command", "D T");
		commands.processResourceCommand(host, "ZOSFiles", token, "zoscommand", command);
		// A positive command id written back shows that the handler ran.
		assertTrue(Integer.parseInt(command.getProperty("CMDID")) > 0);

		commands.close(host, token);
		// After close the token is no longer accepted, so the load must fail.
		assertThrows(HostServicesCoreException.class, () -> load(token, "ZOSFiles", "file:///USER1.DATA", true));
	}

	@Test
	void testConnectionPingsAndAnswersNotLicensed() throws Exception
	{
		String token = logOn("USER1", "secret");
		// Test level 1 answers with the ping reason.
		assertEquals("hostservices_testhost_ping_successful", commands.testHostConnection(host, "HostServicesMainframeHostProvider", 1).getMessage().getMsgReason());
		// Test level 3 answers with the no-license reason.
		assertEquals("hostservices_testhost_nolicense", commands.testHostConnection(host, "HostServicesMainframeHostProvider", 3).getMessage().getMsgReason());
		commands.close(host, token);
	}

	@Test
	void namesAreValidatedUnderTheDefaultProviderKey() throws Exception
	{
		// the allocate wizards and the DDIO dialog ask under the key "default"; only missing names come back
		String token = logOn("USER1", "secret");
		// USER1.DATA has a file under datasets, so only USER1.NEW comes back as a property key.
		Properties missing = commands.validateDatasets(host, "default", token, new ArrayList<String>(List.of("USER1.DATA", "USER1.NEW")));
		assertEquals(Set.of("USER1.NEW"), missing.stringPropertyNames());
		commands.close(host, token);
	}

	@Test
	void memberIsCopiedToAnotherPds() throws Exception
	{
		String token = logOn("USER1", "secret");
		HostServicesMoveCopy copy = new HostServicesMoveCopy();
		copy.setFromparenturi("file:///USER1.CNTL");
		copy.setToresourceuri("file:///USER1.COPY");
		copy.setFromResourceType("PDSMEMBER");
		copy.setHostServicesResourceActionList(new HostServicesResourceActionList());
		copy.getHostServicesResourceActionList().getHostServicesResourceAction().add(action("JOB1", "PDSMEMBER"));
		// Source and target use the same host and token, so the copy stays within one system.
		assertTrue(commands.moveCopyResources(host, "ZOSFiles", token, host, token, copy));
		// The member's lines arrive unchanged in the target PDS folder.
		assertEquals(List.of("//JOB1 JOB", "//S1 EXEC PGM=IEFBR14"), Files.readAllLines(datasets.resolve("USER1.COPY/JOB1")));
		// The source member still exists after the operation.
		assertTrue(Files.exists(datasets.resolve("USER1.CNTL/JOB1")));
		commands.close(host, token);
	}

	@Test
	void zfsFileIsListedWithItsTimesAndSavedUnderItsLock() throws Exception
	{
		String token = logOn("USER1", "secret");
		HostServicesResource dated = commands.listResources(host, "ZFSFiles", token, "zfs:///u/user1", "", null).stream()
				.filter(r -> "dated.txt".equals(HostServicesObjectFactory.getHostServicesStringProperty(r, "ResourceName"))).findFirst().get();
		// Times are formatted as year-month-day hour:minute:second in the system time zone,
		// matching what setUp set.
		assertEquals("2020-01-02 03:04:05", HostServicesObjectFactory.getHostServicesStringProperty(dated, "ZFSModifiedTime"));
		assertEquals("2021-06-07 08:09:10", HostServicesObjectFactory.getHostServicesStringProperty(dated, "ZFSAccessedTime"));
		HostServicesResourceData edit = load(token, "ZFSFiles", "zfs:///u/user1/notes.txt", false);
		String lockKey = edit.getHostServicesFileData().getLockkey();
		// Saving with the lock key from the editable load above replaces the file's content.
		commands.saveResourceData(host, "ZFSFiles", token, HostResourceURI.createInstance("zfs:///u/user1/notes.txt"),
				new HostServicesSaveResourceData("data", new ByteArrayInputStream("second\n".getBytes(StandardCharsets.UTF_8)), lockKey), true, null);
		assertEquals("second\n", text(load(token, "ZFSFiles", "zfs:///u/user1/notes.txt", true)));
		// Encoding IBM-1047 is stored and read back as the bare number 1047 in ZFSCcsid.
		commands.changeEncoding(host, "ZFSFiles", token, HostResourceURI.createInstance("zfs:///u/user1/notes.txt"), "IBM-1047");
		assertEquals("1047", commands.retrieveResourceProperties(host, "ZFSFiles", token, HostResourceURI.createInstance("zfs:///u/user1/notes.txt")).getProperty("ZFSCcsid"));
		commands.close(host, token);
	}

	@Test
	void configuredConnectionIsListedAsHostAndRemoved() throws Exception
	{
		IHostServicesConfigurationProvider config = factory.getCommandProviderInstance(server, IHostServicesConfigurationProvider.class);
		String provider = IHostServicesConfigurationProvider.PROVIDERNAME_MAINFRAME;
		MainframeConnection connection = new MainframeConnection();
		connection.setHost("localhost");
		connection.setPort(16198);
		connection.setDescription("test system");
		// Adding writes the connection into the configuration file named in setUp, which is
		// checked below.
		config.addConfigurationEntry(provider, connection);
		List<MainframeConnection> listed = ((MainframeConnectionList) config.getConfigurationEntries(provider)).getMainframeConnection();
		assertEquals(List.of("localhost:16198 test system"), listed.stream().map(c -> c.getHost() + ":" + c.getPort() + " " + c.getDescription()).collect(Collectors.toList()));
		assertTrue(Files.readString(root.resolve("hciconfiguration.properties")).contains("16198"));
		// The configured connection also shows up as a host of type zos when getHosts filters by
		// host type.
		assertEquals(List.of("localhost:16198 zos"), commands.getHosts(true, new String[] { "FILTER-HOSTTYPE:zos" }).stream().map(h -> h.getHostname() + " " + h.getHosttype()).collect(Collectors.toList()));
		config.removeConfigurationEntry(provider, connection);
		// The list is empty after removal, which holds only while no other test adds connections.
		assertEquals(0, ((MainframeConnectionList) config.getConfigurationEntries(provider)).getMainframeConnection().size());
	}
}
