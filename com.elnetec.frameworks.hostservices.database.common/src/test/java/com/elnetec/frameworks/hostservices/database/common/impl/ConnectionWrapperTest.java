/*
 * Runs a cross join under a one-second query timeout set on the wrapper and checks that the
 * resulting SQLException is classified as a timeout for DB2. It then checks two other
 * classifications without a database.
 */
package com.elnetec.frameworks.hostservices.database.common.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.utilities.DatabaseUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class ConnectionWrapperTest {

	@Test
	void queryTimeoutEndsTheStatementAndMapsToTheQueryTimeoutCode() throws Exception {
		// Closing the wrapper at the end of the try closes the H2 connection, which drops the
		// in-memory database.
		try (ConnectionWrapper connection = new ConnectionWrapper(
				DriverManager.getConnection("jdbc:h2:mem:timeout;MODE=DB2", "sa", ""), DatabaseConstants.DBMS_TYPE.DB2_LUW)) {
			connection.setQueryTimeout(1);
			try (Statement stmt = connection.createStatement()) {
				// The cross join of two 100000-row ranges has 10^10 pairs, so the statement runs
				// well past the one-second limit.
				SQLException ex = assertThrows(SQLException.class, () -> stmt.executeQuery(
						"SELECT COUNT(*) FROM SYSTEM_RANGE(1, 100000) A, SYSTEM_RANGE(1, 100000) B WHERE A.X + B.X = 7"));
				assertEquals(2, DatabaseUtils.checkTimeoutException(connection.getDbmsType(), ex));
			}
		}
		assertEquals(1, DatabaseUtils.checkTimeoutException(DatabaseConstants.DBMS_TYPE.ORACLE, new SQLException("closed", "08006")));
		assertEquals(0, DatabaseUtils.checkTimeoutException(DatabaseConstants.DBMS_TYPE.SQL_SERVER, new SQLException("syntax", "42000")));
	}
}
