/*
 * Stand-in for the mainframe client library's (CSS) ExtTrace: the answer of starting, stopping or
 * capturing the extended trace of the host's transaction programs.
 */
package com.elnetec.ecc.css.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of an extended trace request: return code, reason and (on capture) the journals
 * written.
 */
public class ExtTrace {

	private final int m_returnCode;
	private final String m_reasonCode;
	private final List<String> m_journals;

	public ExtTrace(int returnCode, String reasonCode, List<String> journals) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
		m_journals = journals == null ? new ArrayList<String>() : journals;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	public List<String> getJournals() {
		return m_journals;
	}
}
