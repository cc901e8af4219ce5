/*
 * Runs a cached row set over a three-row table (ADA, BOB, CAL ordered by ID). It checks page
 * sizes, moving to the next page, collecting a column, and row numbering while a deleted row is
 * hidden and after it is restored.
 */
package com.elnetec.frameworks.hostservices.database.cachedrowset.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.database.common.DatabaseConstants;
import com.elnetec.frameworks.hostservices.database.common.impl.ConnectionWrapper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The cursor and the pages of the cached row set on an in-memory H2 database in DB2 mode.
 */
class CachedRowSetImplPagingTest {

	private static final String QUERY = "SELECT * FROM HR.EMP ORDER BY ID"; //$NON-NLS-1$

	private Connection connection;

	@BeforeEach
	void setUp() throws Exception {
		// The nanoTime suffix gives each test its own in-memory database, so the schema and rows
		// created here don't collide with another test's.
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:crs" + System.nanoTime() + ";MODE=DB2;OLD_INFORMATION_SCHEMA=TRUE", "sa", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		try (Statement stmt = h2.createStatement()) {
			stmt.execute("CREATE SCHEMA HR"); //$NON-NLS-1$
			stmt.execute("CREATE TABLE HR.EMP (ID INT PRIMARY KEY, NAME VARCHAR(20))"); //$NON-NLS-1$
			stmt.execute("INSERT INTO HR.EMP VALUES (1, 'ADA'), (2, 'BOB'), (3, 'CAL')"); //$NON-NLS-1$
		}
		connection = new ConnectionWrapper(h2, DatabaseConstants.DBMS_TYPE.DB2_LUW);
	}

	@AfterEach
	void tearDown() throws Exception {
		connection.close();
	}

	/**
	 * A null page size leaves the row set's default in place.
	 */
	private CachedRowSetImpl populate(Integer pageSize) throws Exception {
		CachedRowSetImpl rows = new CachedRowSetImpl(connection);
		if (pageSize != null) {
			rows.setPageSize(pageSize);
		}
		rows.setCommand(QUERY);
		// Statement and result set are closed right after populate, so the row set must hold its
		// own copies of the rows.
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(QUERY)) {
			rows.populate(rs);
		}
		return rows;
	}

	@Test
	void defaultPageSizeHoldsEveryRow() throws Exception {
		assertEquals(3, populate(null).size());
	}

	@Test
	void nextPageIsReadFromItsFirstRow() throws Exception {
		// With two rows per page, ADA and BOB make up the first page and nextPage must start at
		// CAL.
		CachedRowSetImpl rows = populate(2);
		rows.next();
		rows.next();
		rows.nextPage();
		assertTrue(rows.next());
		assertEquals("CAL", rows.getString("NAME")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void columnIsCollectedWhileTheCursorIsOnARow() throws Exception {
		CachedRowSetImpl rows = populate(10);
		rows.next();
		assertEquals(List.of("ADA", "BOB", "CAL"), List.copyOf(rows.toCollection("NAME"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	void rowNumbersWithDeletedRowsHidden() throws Exception {
		CachedRowSetImpl rows = populate(10);
		rows.next();
		rows.next();
		// Deletes BOB, the second row; once deleted rows are hidden, CAL counts as row 2, and
		// restoreOriginal brings BOB back so the last row is 3 again.
		rows.deleteRow();
		rows.setShowDeleted(false);
		rows.afterLast();
		assertTrue(rows.previous());
		assertEquals(2, rows.getRow());
		rows.restoreOriginal();
		assertTrue(rows.last());
		assertEquals(3, rows.getRow());
	}
}
