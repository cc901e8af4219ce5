/*
 * Checks the configuration manager on both sides of a save. An entry added without timeouts is
 * kept with defaults and built into a JDBC URL even when writing the file fails. When the file on
 * disk did not fully load, adding an entry must fail and leave the file byte for byte as it was.
 */
package com.elnetec.frameworks.hostservices.database.internal.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.internal.jaxb.HostServicesJAXB;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Adding a database connection as the client's configuration provider asks for it.
 */
class DatabaseConfigurationManagerTest {

	@Test
	void connectionAddedWithoutTimeoutsTakesTheDefaults() throws Exception {
		// Points the workspace at a fresh temporary directory so no earlier DatabaseConfig.xml is
		// found.
		System.setProperty("osgi.instance.area", Files.createTempDirectory("dbconfig").toString());
		// the properties IDatabaseConfigurationProvider.createDatabaseConnection (7 arguments) sends
		Properties entry = new Properties();
		entry.setProperty("connectionType", "DB2");
		entry.setProperty("connectionHost", "localhost");
		entry.setProperty("connectionPort", "50000");
		entry.setProperty("connectionDatabaseId", "SAMPLE");
		entry.setProperty("connectionDescription", "Sample");
		entry.setProperty("connectionCredentialProviderId", "HostExplorer.CredentialProvider.UserNamePasswordDialog");

		DatabaseConfigurationManager manager = new DatabaseConfigurationManager();
		try {
			// Writing may fail here; the entry is checked below, so it must already be held in
			// memory by then.
			manager.addConfigurationEntry("HostServicesDatabaseConfigurationProvider", entry);
		} catch (HostServicesCoreException e) {
			// writing DatabaseConfig.xml takes the JAXB service of the running program
		}
		DatabaseConnection connection = (DatabaseConnection) manager
				.getConfigurationEntryById("HostServicesDatabaseConfigurationProvider", "jdbc:db2://localhost:50000/SAMPLE");

		// The URL is built from type, host, port and database id, and is also the id the entry is
		// looked up by.
		assertEquals("jdbc:db2://localhost:50000/SAMPLE", connection.getURL());
		// Neither timeout property was given, so both values come from defaults.
		assertEquals(90, connection.getQueryTimeout());
		assertEquals(300, connection.getSocketTimeout());
	}

	@Test
	void fileWhoseConnectionsDidNotAllLoadIsNotOverwritten() throws Exception {
		Path workspace = Files.createTempDirectory("dbconfig");
		System.setProperty("osgi.instance.area", workspace.toString());
		// The manager is expected to read and write HostServices/DatabaseConfig.xml under the
		// workspace.
		Path file = Files.createDirectories(workspace.resolve("HostServices")).resolve("DatabaseConfig.xml");
		Properties entry = new Properties();
		entry.setProperty("connectionType", "DB2");
		entry.setProperty("connectionHost", "localhost");
		entry.setProperty("connectionPort", "50002");
		// The new entry uses port 50002 and database NEW, which none of the three files holds.
		entry.setProperty("connectionDatabaseId", "NEW");
		// with the JAXB service of the running program the file is read and written
		Field jaxb = HostServicesProviderFactory.class.getDeclaredField("m_HostServicesJAXB");
		jaxb.setAccessible(true);
		jaxb.set(null, new HostServicesJAXB());
		try {
			// a connection without its location, a credential provider id that does not decrypt, and a file cut short
			for (String xml : new String[] {
					"<DatabaseConnectionList><DatabaseConnection type=\"DB2\" queryTimeout=\"90\" socketTimeout=\"300\">"
							+ "<Location>SAMPLE</Location><Host>localhost</Host><Port>50000</Port></DatabaseConnection>"
							+ "<DatabaseConnection type=\"DB2\"><Host>localhost</Host><Port>50001</Port></DatabaseConnection></DatabaseConnectionList>",
					"<DatabaseConnectionList><DatabaseConnection type=\"DB2\" credentialProviderId=\"zz\" queryTimeout=\"90\" socketTimeout=\"300\">"
							+ "<Location>SAMPLE</Location><Host>localhost</Host><Port>50000</Port></DatabaseConnection></DatabaseConnectionList>",
					"<DatabaseConnectionList><DatabaseConnection type=\"DB2\"><Location>SAMPLE</Location>" }) {
				Files.writeString(file, xml);
				// A new manager per file, so nothing loaded from the previous file carries over.
				DatabaseConfigurationManager manager = new DatabaseConfigurationManager();
				assertThrows(HostServicesCoreException.class,
						() -> manager.addConfigurationEntry("HostServicesDatabaseConfigurationProvider", entry));
				assertEquals(xml, Files.readString(file));
			}
		} finally {
			jaxb.set(null, null);
		}
	}
}
