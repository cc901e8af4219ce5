/*
 * Stand-in for the mainframe client library's Endevor results (EndResults): what an Endevor API
 * call answered.
 */
package com.elnetec.ecc.css.api.structures;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the Endevor API: its return code (e.g. "0004"), reason code and message (the first
 * word is the message id, e.g. IMGR...W for a warning) and the elements.
 */
public class EndResults {

	private final List<Object> m_objects = new ArrayList<Object>();
	private final String m_endRC;
	private final String m_endRSN;
	private final String m_endMsg;

	public EndResults(String endRC, String endRSN, String endMsg) {
		m_endRC = endRC;
		m_endRSN = endRSN;
		m_endMsg = endMsg;
	}

	/**
	 * @return the elements ({@link EndElement})
	 */
	public List<Object> getObjects() {
		return m_objects;
	}

	public String getEndRC() {
		return m_endRC;
	}

	public String getEndRSN() {
		return m_endRSN;
	}

	public String getEndMsg() {
		return m_endMsg;
	}
}
