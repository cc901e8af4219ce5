/*
 * Stand-in for the binary content the mainframe client library's (CSS) browse hands back: the
 * records of a data set or member as the host's bytes.
 */
package com.elnetec.ecc.css.api.structures;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The records of a data set or member as the host's bytes (EBCDIC for text).
 */
public class BinaryData {

	private final List<byte[]> m_records;

	public BinaryData(List<byte[]> records) {
		m_records = records == null ? new ArrayList<byte[]>() : records;
	}

	public boolean hasData() {
		return !m_records.isEmpty();
	}

	/**
	 * @return the records, a List of byte[] (what MainframeStreamReader reads)
	 */
	public Object getBlocks() {
		return m_records;
	}

	/**
	 * @return the records one after the other
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] record : m_records) {
			out.write(record, 0, record.length);
		}
		return out.toByteArray();
	}
}
