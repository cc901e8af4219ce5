/*
 * Stand-in for the ISPW client library's Program: one entry of the changed-programs list.
 */
package com.elnetec.ispw.wzzms.model;

import java.util.Objects;

/**
 * A program of the changed-programs list; equal to another with the same values.
 */
public class Program {

	private String m_stream;
	private String m_application;
	private String m_level;
	private String m_programLanguage;
	private String m_programName;
	private boolean m_isImpact;

	public void setStream(String stream) {
		m_stream = stream;
	}

	public void setApplication(String application) {
		m_application = application;
	}

	public void setLevel(String level) {
		m_level = level;
	}

	public void setProgramLanguage(String programLanguage) {
		m_programLanguage = programLanguage;
	}

	public void setProgramName(String programName) {
		m_programName = programName;
	}

	public void setIsImpact(boolean isImpact) {
		m_isImpact = isImpact;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Program)) {
			return false;
		}
		Program program = (Program) other;
		return Objects.equals(m_stream, program.m_stream) && Objects.equals(m_application, program.m_application)
				&& Objects.equals(m_level, program.m_level) && Objects.equals(m_programLanguage, program.m_programLanguage)
				&& Objects.equals(m_programName, program.m_programName) && m_isImpact == program.m_isImpact;
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_stream, m_application, m_level, m_programLanguage, m_programName, Boolean.valueOf(m_isImpact));
	}

	/**
	 * @return the program as a JSON object
	 */
	@Override
	public String toString() {
		return "{\"programName\":" + quote(m_programName) + ",\"programLanguage\":" + quote(m_programLanguage) //$NON-NLS-1$ //$NON-NLS-2$
				+ ",\"isImpact\":" + m_isImpact + ",\"application\":" + quote(m_application) //$NON-NLS-1$ //$NON-NLS-2$
				+ ",\"stream\":" + quote(m_stream) + ",\"level\":" + quote(m_level) + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String quote(String value) {
		if (value == null) {
			return "null"; //$NON-NLS-1$
		}
		StringBuilder text = new StringBuilder("\""); //$NON-NLS-1$
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				text.append('\\').append(c);
			} else if (c < ' ') {
				text.append(String.format("\\u%04x", Integer.valueOf(c))); //$NON-NLS-1$
			} else {
				text.append(c);
			}
		}
		return text.append('"').toString();
	}
}
