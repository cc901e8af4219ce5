/*
 * Stand-in for the mainframe client library's JES command answer (com.elnetec.ecc.css.api.Command):
 * the result of a cancel, purge, hold or release.
 */
package com.elnetec.ecc.css.api;

/**
 * The return and reason code of a JES command.
 */
public class Command {

	private final int m_returnCode;
	private final String m_reasonCode;

	public Command(int returnCode, String reasonCode) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}
}
