/*
 * Stand-in support for the mainframe client library's DDIO member answers (DDIODelete, DDIOLock,
 * DDIOUnlock): what the three have in common.
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Results;

/**
 * The return and reason code of a change to DDIO members and one result a member, named by the
 * member's number.
 */
public class DDIOMemberChange {

	private final int m_returnCode;
	private final String m_reasonCode;
	private final ArrayList<Results> m_results;

	protected DDIOMemberChange(int returnCode, String reasonCode, ArrayList<Results> results) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
		m_results = results;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	public ArrayList<Results> getResults() {
		return m_results;
	}
}
