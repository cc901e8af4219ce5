/*
 * Stand-in for the mainframe client library's (CSS) Dsn: a data set of a list, with its type and
 * record attributes.
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A data set of a list. The type is six characters, blank-padded: <code>PDS   </code>,
 * <code>SEQ   </code>, <code>MIGR  </code>, <code>VSAM  </code>, <code>GDG   </code>.
 */
public class Dsn {

	private final String m_name;
	private final String m_type;
	private final String m_recordFormat;
	private final String m_logicalRecordLength;
	private final String m_blockSize;

	public Dsn(String name, String type, String recordFormat, String logicalRecordLength, String blockSize) {
		m_name = name;
		m_type = String.format("%-6s", type); //$NON-NLS-1$
		m_recordFormat = recordFormat == null ? "" : recordFormat; //$NON-NLS-1$
		m_logicalRecordLength = logicalRecordLength == null ? "" : logicalRecordLength; //$NON-NLS-1$
		m_blockSize = blockSize == null ? "" : blockSize; //$NON-NLS-1$
	}

	public String getName() {
		return m_name;
	}

	public String getType() {
		return m_type;
	}

	public String getRecordFormat() {
		return m_recordFormat;
	}

	public String getLogicalRecordLength() {
		return m_logicalRecordLength;
	}

	public String getBlockSize() {
		return m_blockSize;
	}
}
