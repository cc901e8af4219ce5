/*
 * Stand-in for the mainframe client library's (CSS) EnqOwner: who holds a resource (a data set or
 * member) in use.
 */
package com.elnetec.ecc.css.api.structures;

/**
 * Who holds a resource in use: the job (for a user of the host services, the HCI job), the user,
 * the system and the TCB.
 */
public class EnqOwner {

	private final String m_jobName;
	private final String m_userID;
	private final String m_systemID;
	private final String m_tcbAddress;

	public EnqOwner(String jobName, String userID, String systemID, String tcbAddress) {
		m_jobName = jobName == null ? "" : jobName; //$NON-NLS-1$
		m_userID = userID == null ? "" : userID; //$NON-NLS-1$
		m_systemID = systemID == null ? "" : systemID; //$NON-NLS-1$
		m_tcbAddress = tcbAddress == null ? "" : tcbAddress; //$NON-NLS-1$
	}

	public String getJobName() {
		return m_jobName;
	}

	public String getUserID() {
		return m_userID;
	}

	public boolean isUserIDAvailable() {
		return !m_userID.isEmpty();
	}

	/**
	 * @return the user, or the job name when the user is not known
	 */
	public String getFallbackUserID() {
		return isUserIDAvailable() ? m_userID : m_jobName;
	}

	public String getSystemID() {
		return m_systemID;
	}

	public String getTcbAddress() {
		return m_tcbAddress;
	}
}
