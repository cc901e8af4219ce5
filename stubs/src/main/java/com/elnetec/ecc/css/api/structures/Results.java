/*
 * Stand-in for the mainframe client library's (CSS) Results: the outcome of a request for one data
 * set or member (delete, rename, copy, verify, ...).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * The outcome for one data set or member: its name (and new name), return code, reason, status
 * text and, when it is in use, its holders.
 */
public class Results {

	private final String m_name;
	private final String m_newName;
	private final int m_returnCode;
	private final String m_reasonCode;
	private final String m_status;
	private final EnqOwners m_enqOwners;

	public Results(String name, String newName, int returnCode, String reasonCode, String status, EnqOwners enqOwners) {
		m_name = name;
		m_newName = newName;
		m_returnCode = returnCode;
		m_reasonCode = reasonCode == null ? "00000000" : reasonCode; //$NON-NLS-1$
		m_status = status == null ? "" : status; //$NON-NLS-1$
		m_enqOwners = enqOwners;
	}

	public String getName() {
		return m_name;
	}

	public String getNewName() {
		return m_newName;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	public String getStatus() {
		return m_status;
	}

	/**
	 * @return the holders when the resource is in use, else null
	 */
	public EnqOwners getEnqOwners() {
		return m_enqOwners;
	}
}
