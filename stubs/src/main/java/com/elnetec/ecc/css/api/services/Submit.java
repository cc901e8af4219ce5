/*
 * Stand-in for the mainframe client library's JES submit answer
 * (com.elnetec.ecc.css.api.services.Submit).
 */
package com.elnetec.ecc.css.api.services;

/**
 * The answer of a submit: return and reason code, and the name and id JES gave the job.
 */
public class Submit {

	private final int m_returnCode;
	private final String m_reasonCode;
	private final String m_jobName;
	private final String m_jobID;

	public Submit(int returnCode, String reasonCode, String jobName, String jobID) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
		m_jobName = jobName;
		m_jobID = jobID;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	public String getJobName() {
		return m_jobName;
	}

	public String getJobID() {
		return m_jobID;
	}
}
