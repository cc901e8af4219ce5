/*
 * Stand-in for the mainframe client library's DDIO browse answer
 * (com.elnetec.ecc.css.api.services.DDIOBrowse).
 */
package com.elnetec.ecc.css.api.services;

/**
 * The listing a DDIO member holds, one record a line.
 */
public class DDIOBrowse {

	private final int m_returnCode;
	private final String m_reasonCode;
	private final StringBuffer m_data;

	public DDIOBrowse(int returnCode, String reasonCode, StringBuffer data) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
		m_data = data;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	/**
	 * @return the listing, empty when the request failed
	 */
	public StringBuffer getDataInput() {
		return m_data;
	}
}
