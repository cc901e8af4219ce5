/*
 * Stand-in for the mainframe client library's (CSS) Cease: the request and answer of ending a task that holds a resource.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The request and answer of ending a task that holds a resource.
 */
public class Cease extends ServiceBase {

	private String m_taskID;
	private String m_tcbAddress;
	private String m_tpID;

	public String getTaskID() {
		return m_taskID;
	}

	public void setTaskID(String taskID) {
		m_taskID = taskID;
	}

	public String getTcbAddress() {
		return m_tcbAddress;
	}

	public void setTcbAddress(String tcbAddress) {
		m_tcbAddress = tcbAddress;
	}

	public String getTpID() {
		return m_tpID;
	}

	public void setTpID(String tpID) {
		m_tpID = tpID;
	}
}
