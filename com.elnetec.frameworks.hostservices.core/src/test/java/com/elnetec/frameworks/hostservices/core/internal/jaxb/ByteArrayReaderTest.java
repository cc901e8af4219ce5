/*
 * Checks ByteArrayReader: single and array reads agree on a 0xFF byte, and skip counts and end of
 * data are reported right.
 */
package com.elnetec.frameworks.hostservices.core.internal.jaxb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Reads and skips of ByteArrayReader.
 */
public class ByteArrayReaderTest
{
	@Test
	void singleReadOfHighByteMatchesArrayReadAndIsNotEndOfData() throws Exception
	{
		byte[] data = { 'A', (byte) 0xFF, 'B' };
		ByteArrayReader reader = new ByteArrayReader(data);
		char[] chars = new char[3];
		assertEquals(3, reader.read(chars, 0, 3));

		reader = new ByteArrayReader(data);
		for (char expected : chars)
		{
			// A char never equals -1, so this fails if the single read returns end of data for
			// 0xFF instead of the char the array read gave.
			assertEquals(expected, reader.read());
		}
	}

	@Test
	void skipToTheEndOfTheData() throws Exception
	{
		ByteArrayReader reader = new ByteArrayReader("0123456789".getBytes("US-ASCII"));
		assertEquals(9, reader.skip(9));
		assertEquals('9', reader.read());

		reader = new ByteArrayReader("0123456789".getBytes("US-ASCII"));
		// All 10 bytes are skipped, so both read forms must now return -1.
		assertEquals(10, reader.skip(10));
		assertEquals(-1, reader.read(new char[1], 0, 1));
		assertEquals(-1, reader.read());
	}
}
