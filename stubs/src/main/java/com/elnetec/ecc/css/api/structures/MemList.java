/*
 * Stand-in for the mainframe client library's (CSS) MemList: a copybook found (or not) in a library.
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A member looked for in a library: its name, whether it was found (return code, reason) and its
 * statistics.
 */
public class MemList {

	private final String m_pdsMem;
	private final int m_rc;
	private final String m_reason;
	private final Statistics m_statistics;

	public MemList(String pdsMem, int rc, String reason, Statistics statistics) {
		m_pdsMem = pdsMem;
		m_rc = rc;
		m_reason = reason;
		m_statistics = statistics;
	}

	public String getPDSMem() {
		return m_pdsMem;
	}

	public int getRc() {
		return m_rc;
	}

	public String getReason() {
		return m_reason;
	}

	public Statistics getStatistics() {
		return m_statistics;
	}
}
