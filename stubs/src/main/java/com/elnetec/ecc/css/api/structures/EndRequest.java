/*
 * Stand-in for the mainframe client library's Endevor request (EndRequest): the location of the
 * elements a command acts on.
 */
package com.elnetec.ecc.css.api.structures;

/**
 * The elements an Endevor command acts on: environment, system, subsystem, type, stage and
 * element; "*" (or a name ending in "*") selects many.
 */
public class EndRequest {

	private String m_endEnv = "*"; //$NON-NLS-1$
	private String m_endSystem = "*"; //$NON-NLS-1$
	private String m_endSubsys = "*"; //$NON-NLS-1$
	private String m_endType = "*"; //$NON-NLS-1$
	private String m_endStage = "*"; //$NON-NLS-1$
	private String m_endMember = "*"; //$NON-NLS-1$

	public String getEndEnv() {
		return m_endEnv;
	}

	public void setEndEnv(String endEnv) {
		m_endEnv = endEnv;
	}

	public String getEndSystem() {
		return m_endSystem;
	}

	public void setEndSystem(String endSystem) {
		m_endSystem = endSystem;
	}

	public String getEndSubsys() {
		return m_endSubsys;
	}

	public void setEndSubsys(String endSubsys) {
		m_endSubsys = endSubsys;
	}

	public String getEndType() {
		return m_endType;
	}

	public void setEndType(String endType) {
		m_endType = endType;
	}

	public String getEndStage() {
		return m_endStage;
	}

	public void setEndStage(String endStage) {
		m_endStage = endStage;
	}

	public String getEndMember() {
		return m_endMember;
	}

	public void setEndMember(String endMember) {
		m_endMember = endMember;
	}
}
