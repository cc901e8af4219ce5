package com.elnetec.frameworks.hostservices.database.internal.udb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;

import java.sql.Connection;
import java.sql.DriverManager;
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
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:udb" + System.nanoTime() + ";MODE=DB2;OLD_INFORMATION_SCHEMA=TRUE", "sa", "");
		try (Statement stmt = h2.createStatement()) {
			stmt.execute("CREATE SCHEMA HR");
			stmt.execute("CREATE TABLE HR.EMP (ID INT PRIMARY KEY, NAME VARCHAR(20))");
			stmt.execute("CREATE TABLE HR.DEPT (ID INT PRIMARY KEY, TITLE VARCHAR(20))");
			stmt.execute("CREATE VIEW HR.ONEV AS SELECT 1 AS ONE");
			stmt.execute("INSERT INTO HR.EMP VALUES (1, 'ADA'), (2, 'BOB')");
		}
		connection = new ConnectionWrapper(h2, DatabaseConstants.DBMS_TYPE.DB2_LUW);
		connection.setAutoCommit(false);
	}

	@AfterEach
	void tearDown() throws Exception {
		connection.close();
	}

	private HostServicesResourceData select(String sql) throws Exception {
		Properties props = new Properties();
		props.setProperty("OPERATION", "SELECT");
		props.setProperty("SQL_DATA", sql);
		return processor.getTableData(connection, "HR", "EMP", new HostServicesLoadResourceDataParms(true, props));
	}

	@Test
	void browseRunsOnlyASelectOfTheSessionTable() throws Exception {
		HostServicesResourceData data = select("SELECT * FROM HR.EMP");
		assertNull(data.getResponse());
		assertNotNull(data.getHostServicesByteData());

		HostServicesResourceData other = select("SELECT * FROM HR.DEPT");
		assertNotNull(other.getResponse());
		assertNull(other.getHostServicesByteData());

		assertThrows(SQLException.class, () -> select("UPDATE HR.EMP SET NAME = 'X'"));
	}

	@Test
	void deletingASchemaDropsItsTablesAndViewsByName() throws Exception {
		assertTrue(processor.deleteSchema(connection, "HR"));
		assertEquals(0, processor.getTableNames(connection, "HR").size());
	}
}
