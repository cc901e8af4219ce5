/*
 * Stand-in for the mainframe client library's Endevor element (EndElement): an element a command
 * answered with.
 */
package com.elnetec.ecc.css.api.structures;

/**
 * An Endevor element: its location, version (VV) and level (LL), the date (yyyyMMdd) and time
 * (HHmmssSS) it last changed, its number of statements, the user it is signed out to, when it was
 * last generated and, from a display, its text. A location list fills only the location.
 */
public class EndElement {

	private final String m_endEnv;
	private final String m_endSystem;
	private final String m_endSubsys;
	private final String m_endType;
	private final String m_endStage;
	private final String m_endMember;
	private final String m_endVV;
	private final String m_endLL;
	private final String m_endMemdate;
	private final String m_endMemtime;
	private final String m_endStatements;
	private final String m_dataInput;
	private final String m_signout;
	private final String m_generated;

	public EndElement(String env, String system, String subsys, String type, String stage, String member, String vv,
			String ll, String memdate, String memtime, String statements, String dataInput, String signout, String generated) {
		m_endEnv = env;
		m_endSystem = system;
		m_endSubsys = subsys;
		m_endType = type;
		m_endStage = stage;
		m_endMember = member;
		m_endVV = vv;
		m_endLL = ll;
		m_endMemdate = memdate;
		m_endMemtime = memtime;
		m_endStatements = statements;
		m_dataInput = dataInput;
		m_signout = signout;
		m_generated = generated;
	}

	public String getEndEnv() {
		return m_endEnv;
	}

	public String getEndSystem() {
		return m_endSystem;
	}

	public String getEndSubsys() {
		return m_endSubsys;
	}

	public String getEndType() {
		return m_endType;
	}

	public String getEndStage() {
		return m_endStage;
	}

	public String getEndMember() {
		return m_endMember;
	}

	public String getEndVV() {
		return m_endVV;
	}

	public String getEndLL() {
		return m_endLL;
	}

	public String getEndMemdate() {
		return m_endMemdate;
	}

	public String getEndMemtime() {
		return m_endMemtime;
	}

	/**
	 * @return the number of statements
	 */
	public String getEndStatements() {
		return m_endStatements;
	}

	/**
	 * @return the element's text, or null when the command did not read it
	 */
	public String getDataInput() {
		return m_dataInput;
	}

	/**
	 * @return the user the element is signed out to ("" when it is signed in)
	 */
	public String getEndSignout() {
		return m_signout;
	}

	/**
	 * @return when the element was last generated (yyyyMMddHHmmss), or null
	 */
	public String getEndGenerated() {
		return m_generated;
	}
}
