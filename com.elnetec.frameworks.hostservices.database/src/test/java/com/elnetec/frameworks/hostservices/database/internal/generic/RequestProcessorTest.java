/*
 * Opens the DB2 request processor on a file-based H2 database in DB2 mode, reads its schemas once,
 * then shuts the database down and deletes its files so that later calls must reopen it and fail.
 * The processor's URL carries IFEXISTS=TRUE, so H2 cannot quietly create an empty database in
 * place of the deleted one.
 */
package com.elnetec.frameworks.hostservices.database.internal.generic;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.frameworks.hostservices.core.jaxbGen.config.DatabaseConnection;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.database.internal.udb.UDBFactory;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DB2 request processor on an H2 database in DB2 mode.
 */
class RequestProcessorTest {

	@TempDir
	Path m_dir;

	@Test
	void tableOperationFailsWithTheCauseWhenTheDatabaseCannotBeReopened() throws Exception {
		String url = "jdbc:h2:" + m_dir.resolve("sample") + ";MODE=DB2";
		// This first plain connection has no IFEXISTS, so it creates the database file and the HR
		// schema that the processor's URL later requires.
		try (Connection h2 = DriverManager.getConnection(url, "sa", "")) {
			h2.createStatement().execute("CREATE SCHEMA HR");
		}
		DatabaseConnection dbConnection = new DatabaseConnection();
		// With IFEXISTS=TRUE, H2 refuses to open a database whose files are missing, which is what
		// makes the reopen fail once the files are gone.
		dbConnection.setURL(url + ";IFEXISTS=TRUE");
		dbConnection.setDriver("org.h2.Driver");
		dbConnection.setType("UDB");
		dbConnection.setSocketTimeout(30);
		dbConnection.setQueryTimeout(30);
		RequestProcessor processor = new RequestProcessor(new UDBFactory("UDB"));
		// The password is passed in AES-encrypted form; the plain value is the empty password the
		// sa user was given when the database was created.
		processor.openConnection(dbConnection, "sa", CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).encrypt(""));
		// This first call must succeed, so the connection is known to work before the database is
		// removed.
		processor.getSchemas();

		// the database goes away: the open connection no longer answers and reopening it fails
		try (Connection h2 = DriverManager.getConnection(url, "sa", ""); Statement stmt = h2.createStatement()) {
			// SHUTDOWN closes the database for every connection to it, including the one the
			// processor holds.
			stmt.execute("SHUTDOWN");
		}
		// The files are deleted only after the shutdown, so none of them is still held open.
		for (File file : m_dir.toFile().listFiles()) {
			file.delete();
		}
		// the reopen's own SQLException, not a NullPointerException on the missing connection
		assertThrows(SQLException.class, () -> processor.getSchemas());
		// A table-level call must report the same kind of failure as the schema listing.
		assertThrows(SQLException.class, () -> processor.getTableColumnProperties("HR", "EMP"));
	}
}
