package com.elnetec.frameworks.hostservices.database.internal.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;

import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Adding a database connection as the client's configuration provider asks for it.
 */
class DatabaseConfigurationManagerTest {

	@Test
	void connectionAddedWithoutTimeoutsTakesTheDefaults() throws Exception {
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
			manager.addConfigurationEntry("HostServicesDatabaseConfigurationProvider", entry);
		} catch (HostServicesCoreException e) {
			// writing DatabaseConfig.xml takes the JAXB service of the running program
		}
		DatabaseConnection connection = (DatabaseConnection) manager
				.getConfigurationEntryById("HostServicesDatabaseConfigurationProvider", "jdbc:db2://localhost:50000/SAMPLE");

		assertEquals("jdbc:db2://localhost:50000/SAMPLE", connection.getURL());
		assertEquals(90, connection.getQueryTimeout());
		assertEquals(300, connection.getSocketTimeout());
	}
}
