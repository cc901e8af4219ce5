/*
 * Stand-in for the mainframe client library's JES spool answer (com.elnetec.ecc.css.api.Spool):
 * a job's status, spool lines, compile errors or a job list.
 */
package com.elnetec.ecc.css.api;

import java.io.File;

import com.elnetec.ecc.css.api.compile.services.ErrorInfo;
import com.elnetec.ecc.css.api.services.JobList;

/**
 * The answer of a JES request: return and reason code, and what the request asked for (the job's
 * status text, a file of spool lines, the compile errors or the list of jobs).
 */
public class Spool {

	private final int m_returnCode;
	private final String m_reasonCode;
	private String m_jobInfo;
	private File m_file;
	private ErrorInfo m_errorInfo;
	private JobList m_jobList;

	public Spool(int returnCode, String reasonCode) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	/**
	 * @return the job's status: ON INPUT QUEUE, EXECUTING or ON OUTPUT QUEUE
	 */
	public String getJobInfo() {
		return m_jobInfo;
	}

	public void setJobInfo(String jobInfo) {
		m_jobInfo = jobInfo;
	}

	/**
	 * @return the file holding the spool lines asked for
	 */
	public File getTemporaryDataFile() {
		return m_file;
	}

	public void setTemporaryDataFile(File file) {
		m_file = file;
	}

	public ErrorInfo getErrorInfo() {
		return m_errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		m_errorInfo = errorInfo;
	}

	/**
	 * @return the jobs found, never null on an answer to a job list request
	 */
	public JobList getJobList() {
		return m_jobList;
	}

	public void setJobList(JobList jobList) {
		m_jobList = jobList;
	}
}
