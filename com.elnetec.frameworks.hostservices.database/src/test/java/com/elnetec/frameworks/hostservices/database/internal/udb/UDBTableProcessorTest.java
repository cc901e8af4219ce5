/*
 * Runs UDBTableProcessor against a fresh in-memory H2 database in DB2 mode for each test, seeded
 * with HR.EMP (two rows), HR.DEPT and a view, and wrapped as a DB2 LUW connection with auto-commit
 * off. Most tests browse HR.EMP through getTableData, turn the returned bytes back into a
 * CachedRowSetImpl, edit it as a client would and pass it to saveResourceData, then check the
 * table with plain JDBC on the same connection. The other tests cover paging failures, where the
 * audit log is written, and deleting a schema.
 */
package com.elnetec.frameworks.hostservices.database.internal.udb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The DB2 table processor on an in-memory H2 database in DB2 mode.
 */
class UDBTableProcessorTest {

	private Connection connection;
	private final UDBTableProcessor processor = new UDBTableProcessor();

	@BeforeEach
	void setUp() throws Exception {
		// The nanoTime suffix gives each test its own database, so earlier edits or drops never
		// leak into later tests.
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:udb" + System.nanoTime() + ";MODE=DB2;OLD_INFORMATION_SCHEMA=TRUE", "sa", "");
		try (Statement stmt = h2.createStatement()) {
			stmt.execute("CREATE SCHEMA HR");
			stmt.execute("CREATE TABLE HR.EMP (ID INT PRIMARY KEY, NAME VARCHAR(20))");
			stmt.execute("CREATE TABLE HR.DEPT (ID INT PRIMARY KEY, TITLE VARCHAR(20))");
			// The view gives deleteSchema something besides tables to drop.
			stmt.execute("CREATE VIEW HR.ONEV AS SELECT 1 AS ONE");
			stmt.execute("INSERT INTO HR.EMP VALUES (1, 'ADA'), (2, 'BOB')");
		}
		connection = new ConnectionWrapper(h2, DatabaseConstants.DBMS_TYPE.DB2_LUW);
		// Auto-commit is off, so the concurrent-change test has to commit the other user's update
		// explicitly.
		connection.setAutoCommit(false);
	}

	@AfterEach
	void tearDown() throws Exception {
		connection.close();
	}

	/**
	 * The session table is always HR.EMP; only the SQL changes. This lets tests check how
	 * statements on other tables, or statements that are not SELECTs, are handled.
	 */
	private HostServicesResourceData select(String sql) throws Exception {
		Properties props = new Properties();
		props.setProperty("OPERATION", "SELECT");
		props.setProperty("SQL_DATA", sql);
		return processor.getTableData(connection, "HR", "EMP", new HostServicesLoadResourceDataParms(true, props));
	}

	@Test
	void browseRunsOnlyASelectOfTheSessionTable() throws Exception {
		HostServicesResourceData data = select("SELECT * FROM HR.EMP");
		// A SELECT on the session table returns row bytes and no response message.
		assertNull(data.getResponse());
		assertNotNull(data.getHostServicesByteData());

		HostServicesResourceData other = select("SELECT * FROM HR.DEPT");
		// A SELECT on another table is refused with a response message and no data, not with an
		// exception.
		assertNotNull(other.getResponse());
		assertNull(other.getHostServicesByteData());

		assertThrows(SQLException.class, () -> select("UPDATE HR.EMP SET NAME = 'X'"));
	}

	@Test
	void distinctSelectIsNotSortedOnAKeyItDoesNotSelect() throws Exception {
		HostServicesResourceData data = select("SELECT DISTINCT NAME FROM HR.EMP");
		CachedRowSetImpl rows = (CachedRowSetImpl) HostServicesJAXBUtilities.getInstance().getResourceDataObject(data.getHostServicesByteData());
		// The distinct names are ADA and BOB, so exactly 2 rows must come back.
		assertEquals(2, rows.size());
	}

	@Test
	void uncommittedReadsEndWhenAPageFails() throws Exception {
		Properties props = new Properties();
		props.setProperty("OPERATION", "SELECT");
		props.setProperty("SQL_DATA", "SELECT * FROM HR.EMP");
		// UR is set here; the final assertion expects the isolation level to be back at
		// READ_COMMITTED after the failed page.
		props.setProperty("UR", "UR");
		props.setProperty("FDMAXR", "1");
		processor.getTableData(connection, "HR", "EMP", new HostServicesLoadResourceDataParms(true, props));
		// the next page's query fails: the table is gone
		try (Statement stmt = connection.createStatement()) {
			// The table is dropped through the same connection, so the NEXT page's query fails.
			stmt.execute("DROP TABLE HR.EMP");
		}
		Properties page = new Properties();
		page.setProperty("OPERATION", "PAGE");
		page.setProperty("DIRECTION", "NEXT");
		assertThrows(SQLException.class, () -> processor.getTableData(connection, "HR", "EMP", new HostServicesLoadResourceDataParms(true, page)));
		// The isolation level is checked after the failed page to show it was restored on that
		// failure path.
		assertEquals(Connection.TRANSACTION_READ_COMMITTED, connection.getTransactionIsolation());
	}

	private CachedRowSetImpl browseAndRenameFirstRow() throws Exception {
		HostServicesResourceData data = select("SELECT * FROM HR.EMP");
		CachedRowSetImpl rows = (CachedRowSetImpl) HostServicesJAXBUtilities.getInstance().getResourceDataObject(data.getHostServicesByteData());
		rows.first();
		rows.updateString("NAME", "ZED");
		// updateRow changes only the row set; the database still holds ADA until saveResourceData
		// writes it.
		rows.updateRow();
		return rows;
	}

	private String nameOfFirstRow() throws Exception {
		// The read runs on the same connection, so it also sees changes the save has not
		// committed.
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery("SELECT NAME FROM HR.EMP WHERE ID = 1")) {
			rs.next();
			return rs.getString(1);
		}
	}

	@Test
	void editedRowIsSaved() throws Exception {
		processor.saveResourceData(connection, "HR", "EMP", new HostServicesSaveResourceData(browseAndRenameFirstRow()), new Properties());
		assertEquals("ZED", nameOfFirstRow());
	}

	@Test
	void saveDetectsARowChangedByAnotherUser() throws Exception {
		CachedRowSetImpl rows = browseAndRenameFirstRow();
		// another user changes the same row in the meantime
		try (Statement stmt = connection.createStatement()) {
			stmt.executeUpdate("UPDATE HR.EMP SET NAME = 'OTHER' WHERE ID = 1");
			// After the commit, the database holds OTHER, while the row set still carries ADA as
			// the row's original value.
			connection.commit();
		}
		Properties saveParms = new Properties();
		// With CONCURRENT_FORCE set to N, the save must not overwrite a row whose stored value
		// differs from the row set's original.
		saveParms.setProperty("CONCURRENT_FORCE", "N");
		HostServicesResourceData saved = processor.saveResourceData(connection, "HR", "EMP", new HostServicesSaveResourceData(rows), saveParms);
		// the writer reports a changed column with the code 102
		assertEquals(DatabaseConstants.CONCURRENT_DELETE_ERROR, saved.getResponse().getMsgRetCode());
		// The table still holds OTHER, so ZED was not written.
		assertEquals("OTHER", nameOfFirstRow());
	}

	@Test
	void rowInsertedThenDeletedBeforeTheSaveIsNotWritten() throws Exception {
		CachedRowSetImpl rows = (CachedRowSetImpl) HostServicesJAXBUtilities.getInstance().getResourceDataObject(
				select("SELECT * FROM HR.EMP").getHostServicesByteData());
		rows.last();
		rows.moveToInsertRow();
		rows.updateInt("ID", 3);
		rows.updateString("NAME", "CAL");
		rows.insertRow();
		rows.moveToCurrentRow();
		// After moveToCurrentRow, last lands on the inserted row 3, so that row is deleted again
		// before any save.
		rows.last();
		rows.deleteRow();
		// the save ends with its informational status (type 0), not the error 103 of a DELETE
		assertEquals(0, processor.saveResourceData(connection, "HR", "EMP", new HostServicesSaveResourceData(rows), new Properties())
				.getResponse().getMsgType());
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM HR.EMP")) {
			rs.next();
			// Only ADA and BOB remain: row 3 was neither inserted nor deleted in the database.
			assertEquals(2, rs.getInt(1));
		}
	}

	@Test
	void auditLogIsWrittenToTheAuditLogsFolderOfTheWorkspace() throws Exception {
		File workspace = Files.createTempDirectory("ws").toFile();
		// The audit folder is resolved under osgi.instance.area, so the property must be set
		// before the audited SELECT runs.
		System.setProperty("osgi.instance.area", workspace.getPath());
		Properties props = new Properties();
		props.setProperty("OPERATION", "SELECT");
		props.setProperty("SQL_DATA", "SELECT * FROM HR.EMP");
		props.setProperty("AUDIT", "Y");
		processor.getTableData(connection, "HR", "EMP", new HostServicesLoadResourceDataParms(false, props));
		File[] logs = new File(workspace, "HostServices/Database/AuditLogs").listFiles();
		// Exactly one log file must appear under HostServices/Database/AuditLogs in the temporary
		// workspace.
		assertEquals(1, logs.length);
		// a later SELECT of the same table without AUDIT, and a save: the new value is not audited
		processor.saveResourceData(connection, "HR", "EMP", new HostServicesSaveResourceData(browseAndRenameFirstRow()), new Properties());
		// The later SELECT has no AUDIT, so the saved value ZED must not reach the earlier log.
		assertFalse(Files.readString(logs[0].toPath()).contains("ZED"));
	}

	@Test
	void deletingASchemaDropsItsTablesAndViewsByName() throws Exception {
		assertTrue(processor.deleteSchema(connection, "HR"));
		// After deleteSchema returns true, HR lists no table names at all.
		assertEquals(0, processor.getTableNames(connection, "HR").size());
	}
}
