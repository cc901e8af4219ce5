/*
 * Stand-in for the mainframe client library's JES job list request and answer
 * (com.elnetec.ecc.css.api.services.JobList).
 */
package com.elnetec.ecc.css.api.services;

import java.util.ArrayList;

import com.elnetec.ecc.css.api.structures.Job;

/**
 * The filter of a job list (owner, job name prefix, job id, queues, limit) and, in the answer,
 * the jobs found.
 */
public class JobList {

	private String m_owner;
	private String m_prefix;
	private String m_jobID;
	private String m_jesLimit;
	private boolean m_execQueueFlag;
	private boolean m_printQueueFlag;
	private boolean m_includeActive;
	private final ArrayList<Job> m_jobs = new ArrayList<Job>();

	public String getOwner() {
		return m_owner;
	}

	/**
	 * @param owner
	 *            the owner's user id; * and % are wildcards, blank means any owner
	 */
	public void setOwner(String owner) {
		m_owner = owner;
	}

	public String getPrefix() {
		return m_prefix;
	}

	/**
	 * @param prefix
	 *            the job name; * and % are wildcards, blank means any name
	 */
	public void setPrefix(String prefix) {
		m_prefix = prefix;
	}

	public String getJobID() {
		return m_jobID;
	}

	public void setJobID(String jobID) {
		m_jobID = jobID;
	}

	public String getJESlimit() {
		return m_jesLimit;
	}

	/**
	 * @param jesLimit
	 *            the most jobs to list; blank or 0 lists all
	 */
	public void setJESlimit(String jesLimit) {
		m_jesLimit = jesLimit;
	}

	public boolean isExecQueueFlag() {
		return m_execQueueFlag;
	}

	/**
	 * @param execQueueFlag
	 *            list the jobs on the input queue and executing
	 */
	public void setExecQueueFlag(boolean execQueueFlag) {
		m_execQueueFlag = execQueueFlag;
	}

	public boolean isPrintQueueFlag() {
		return m_printQueueFlag;
	}

	/**
	 * @param printQueueFlag
	 *            list the jobs on the output queue
	 */
	public void setPrintQueueFlag(boolean printQueueFlag) {
		m_printQueueFlag = printQueueFlag;
	}

	public boolean isIncludeActive() {
		return m_includeActive;
	}

	public void setIncludeActive(boolean includeActive) {
		m_includeActive = includeActive;
	}

	/**
	 * @return the jobs of the answer
	 */
	public ArrayList<Job> getJobs() {
		return m_jobs;
	}
}
