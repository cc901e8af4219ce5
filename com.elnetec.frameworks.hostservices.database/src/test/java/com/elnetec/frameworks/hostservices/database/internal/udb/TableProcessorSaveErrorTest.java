/*
 * Browses HR.EMP through UDBTableProcessor on a fresh in-memory H2 database in DB2 mode, wrapped
 * as a DB2 LUW connection. It then hands the processor a row set left on its insert row and checks
 * the message type of the response. The save must answer with a response rather than throw.
 */
package com.elnetec.frameworks.hostservices.database.internal.udb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.database.cachedrowset.impl.CachedRowSetImpl;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A save that the row set refuses without a database error.
 */
class TableProcessorSaveErrorTest {

	private Connection connection;
	private final UDBTableProcessor processor = new UDBTableProcessor();

	@BeforeEach
	void setUp() throws Exception {
		// System.nanoTime makes the database name unique, so each test starts with its own
		// in-memory database holding exactly one row.
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:udbsave" + System.nanoTime() + ";MODE=DB2;OLD_INFORMATION_SCHEMA=TRUE", "sa", "");
		try (Statement stmt = h2.createStatement()) {
			stmt.execute("CREATE SCHEMA HR");
			stmt.execute("CREATE TABLE HR.EMP (ID INT PRIMARY KEY, NAME VARCHAR(20))");
			stmt.execute("INSERT INTO HR.EMP VALUES (1, 'ADA')");
		}
		connection = new ConnectionWrapper(h2, DatabaseConstants.DBMS_TYPE.DB2_LUW);
		// With auto-commit off, the processor's writes are not committed automatically as each
		// statement runs.
		connection.setAutoCommit(false);
	}

	@AfterEach
	void tearDown() throws Exception {
		connection.close();
	}

	@Test
	void rowSetLeftOnItsInsertRowIsAnsweredWithAnError() throws Exception {
		Properties props = new Properties();
		props.setProperty("OPERATION", "SELECT");
		props.setProperty("SQL_DATA", "SELECT * FROM HR.EMP");
		// getTableData returns the rows as serialized bytes; getResourceDataObject turns them back
		// into a CachedRowSetImpl, as a client receiving them would.
		CachedRowSetImpl rows = (CachedRowSetImpl) HostServicesJAXBUtilities.getInstance().getResourceDataObject(
				processor.getTableData(connection, "HR", "EMP", new HostServicesLoadResourceDataParms(true, props)).getHostServicesByteData());
		// The cursor stays on the insert row because insertRow is never called, so the row set is
		// in this state when saveResourceData receives it.
		rows.moveToInsertRow();
		// the row set refuses to write while on its insert row: an error (type 12), not a NullPointerException
		assertEquals(12, processor.saveResourceData(connection, "HR", "EMP", new HostServicesSaveResourceData(rows), new Properties())
				.getResponse().getMsgType());
	}
}
