/*
 * Stand-in for the ISPW client library's ProgramList: the changed-programs list, written as JSON.
 */
package com.elnetec.ispw.wzzms.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of changed programs. {@link #toString()} gives it as JSON:
 * <code>{"programs":[{"programName":..,"programLanguage":..,"isImpact":..,"application":..,"stream":..,"level":..}]}</code>.
 */
public class ProgramList {

	private List<Program> m_programs;

	/**
	 * @return the programs, or null when none was added
	 */
	public List<Program> getPrograms() {
		return m_programs;
	}

	public void addProgram(Program program) {
		if (m_programs == null) {
			m_programs = new ArrayList<Program>();
		}
		m_programs.add(program);
	}

	@Override
	public String toString() {
		StringBuilder json = new StringBuilder("{\"programs\":["); //$NON-NLS-1$
		if (m_programs != null) {
			for (int i = 0; i < m_programs.size(); i++) {
				json.append(i == 0 ? "" : ",").append(m_programs.get(i)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return json.append("]}").toString(); //$NON-NLS-1$
	}
}
