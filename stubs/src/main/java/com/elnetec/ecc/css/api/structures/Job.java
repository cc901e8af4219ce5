/*
 * Stand-in for the mainframe client library's JES job (com.elnetec.ecc.css.api.structures.Job).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A job on the JES queue as a job list gives it.
 */
public class Job {

	private final String m_name;
	private final String m_id;
	private final String m_phase;
	private final String m_rc;
	private final String m_endDate;
	private final String m_endTime;

	public Job(String name, String id, String phase, String rc, String endDate, String endTime) {
		m_name = name;
		m_id = id;
		m_phase = phase;
		m_rc = rc;
		m_endDate = endDate;
		m_endTime = endTime;
	}

	public String getName() {
		return m_name;
	}

	public String getID() {
		return m_id;
	}

	/**
	 * @return the job's phase as a number: 2 on the input queue, 10 executing, 20 on the output
	 *         queue
	 */
	public String getPhase() {
		return m_phase;
	}

	/**
	 * @return how the job ended ("CC 0004", "ABEND S806", "JCL ERROR", "CANCELED"), "" while it
	 *         has not
	 */
	public String getRC() {
		return m_rc;
	}

	public String getEndDate() {
		return m_endDate;
	}

	public String getEndTime() {
		return m_endTime;
	}
}
