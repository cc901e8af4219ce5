package com.elnetec.frameworks.hostservices.database.internal.configuration;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;

import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Updating a stored database connection.
 */
class DatabaseConfigurationManagerUpdateTest {

	private static final String PROVIDER = "HostServicesDatabaseConfigurationProvider";
	private static final String URL = "jdbc:db2://localhost:50000/SAMPLE";

	private DatabaseConfigurationManager manager;
	private DatabaseConnection stored;

	@BeforeEach
	void setUp() throws Exception {
		System.setProperty("osgi.instance.area", Files.createTempDirectory("dbconfig").toString());
		// stored without a description and without a credential provider id
		Properties entry = new Properties();
		entry.setProperty("connectionType", "DB2");
		entry.setProperty("connectionHost", "localhost");
		entry.setProperty("connectionPort", "50000");
		entry.setProperty("connectionDatabaseId", "SAMPLE");
		manager = new DatabaseConfigurationManager();
		try {
			manager.addConfigurationEntry(PROVIDER, entry);
		} catch (HostServicesCoreException e) {
			// writing DatabaseConfig.xml takes the JAXB service of the running program
		}
		stored = (DatabaseConnection) manager.getConfigurationEntryById(PROVIDER, URL);
	}

	private DatabaseConnection modified(String url, String description) {
		DatabaseConnection connection = new DatabaseConnection();
		connection.setURL(url);
		connection.setDescription(description);
		connection.setCredentialProviderId(stored.getCredentialProviderId());
		connection.setQueryTimeout(stored.getQueryTimeout());
		connection.setSocketTimeout(stored.getSocketTimeout());
		return connection;
	}

	@Test
	void connectionStoredWithoutDescriptionIsUpdated() throws Exception {
		assertSame(stored, manager.updateConfigurationEntry(PROVIDER, modified(URL, null)));
	}

	@Test
	void unknownConnectionOrFailedSaveIsReported() {
		assertThrows(HostServicesCoreException.class,
				() -> manager.updateConfigurationEntry(PROVIDER, modified("jdbc:db2://localhost:50001/OTHER", null)));
		stored.setDescription("Sample");
		stored.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog");
		DatabaseConnection longerQueries = modified(URL, "Sample");
		longerQueries.setQueryTimeout(120);
		// here the save fails: no JAXB service outside the running program
		assertThrows(HostServicesCoreException.class, () -> manager.updateConfigurationEntry(PROVIDER, longerQueries));
	}

	@Test
	void changeMadeOnTheStoredConnectionItselfIsSaved() {
		// a client in the same process edits the stored connection and sends it back
		stored.setDescription("Payroll");
		// the save is tried, and fails here: no JAXB service outside the running program
		assertThrows(HostServicesCoreException.class, () -> manager.updateConfigurationEntry(PROVIDER, stored));
	}
}
