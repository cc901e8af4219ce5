/*
 * Stand-in for the mainframe client library's (CSS) DSList: a library of a concatenation and the
 * copybooks looked for in it.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.ArrayList;
import java.util.List;

/**
 * A library of a concatenation (whether it is there: return code, reason) and the members looked
 * for in it.
 */
public class DSList {

	private final String m_dsName;
	private final int m_rc;
	private final String m_reason;
	private final List<MemList> m_memLists = new ArrayList<MemList>();

	public DSList(String dsName, int rc, String reason) {
		m_dsName = dsName;
		m_rc = rc;
		m_reason = reason;
	}

	public String getDSName() {
		return m_dsName;
	}

	public int getRc() {
		return m_rc;
	}

	public String getReason() {
		return m_reason;
	}

	public List<MemList> getMemLists() {
		return m_memLists;
	}
}
