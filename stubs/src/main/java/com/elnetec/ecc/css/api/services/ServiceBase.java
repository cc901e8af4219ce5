/*
 * Stand-in support for the mainframe client library's (CSS) service requests: the return code and
 * reason every answer carries.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The return code (0 = done) and reason (8 hex digits) of an answer.
 */
public class ServiceBase {

	private int m_returnCode;
	private String m_reasonCode = "00000000"; //$NON-NLS-1$

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	public void setResult(int returnCode, String reasonCode) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode == null ? "00000000" : reasonCode; //$NON-NLS-1$
	}
}
