package com.elnetec.frameworks.hostservices.common.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A date-time that does not fit the pattern sorts before every one that does, as a JES list sorted
 * by end time needs when a job has an end date without a time.
 */
class TimeUtilitiesUnparseableTest {

	private static final String PATTERN = TimeUtilities.DATETIME_FORMAT_YYYY_MMM_DD_HHMMSS;

	@Test
	void unparseableDateTimeSortsFirst() {
		assertEquals(-1, TimeUtilities.compareDateTime("2024 Jan 05", "2024 Jan 05 10:00:00", PATTERN));
		assertEquals(1, TimeUtilities.compareDateTime("2024 Jan 05 10:00:00", "2024 Jan 05", PATTERN));
		assertEquals(0, TimeUtilities.compareDateTime("2024 Jan 05", "2024 Jan 06", PATTERN));
		assertEquals(-1, TimeUtilities.compareDate("05.01.2024", "2024 Jan 05"));
	}
}
