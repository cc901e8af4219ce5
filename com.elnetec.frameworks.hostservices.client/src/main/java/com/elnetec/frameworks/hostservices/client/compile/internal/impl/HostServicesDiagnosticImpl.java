/*
 * Adapts one generated compile diagnostic to the client API interface. It converts the generated
 * string fields to ints when read, and passes the text fields through.
 */
package com.elnetec.frameworks.hostservices.client.compile.internal.impl;

import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesDiagnostic;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDiagnostic;

public class HostServicesDiagnosticImpl implements IHostServicesDiagnostic {
	private HostServicesDiagnostic m_diagnostic;

	public HostServicesDiagnosticImpl(HostServicesDiagnostic diagnostic) {
		m_diagnostic = diagnostic;
	}

	/**
	 * Integer.parseInt throws NumberFormatException if the string is null or not a decimal
	 * integer. For example, "12" gives 12 but "" throws. The three numeric getters below behave
	 * the same way.
	 */
	@Override
	public int getListingLineNumber() {
		return Integer.parseInt(m_diagnostic.getListingline());
	}

	@Override
	public int getListingFileNumber() {
		return Integer.parseInt(m_diagnostic.getListingfile());
	}

	@Override
	public int getJesLineNumber() {
		return Integer.parseInt(m_diagnostic.getJesline());
	}

	@Override
	public int getRecord() {
		return Integer.parseInt(m_diagnostic.getRecord());
	}

	@Override
	public String getSourceDatasetName() {
		return m_diagnostic.getSrcdsn();
	}

	@Override
	public String getSourceMemberName() {
		return m_diagnostic.getSrcmem();
	}

	@Override
	public String getSeverity() {
		return m_diagnostic.getSeverity();
	}

	@Override
	public String getMessage() {
		return m_diagnostic.getMessage();
	}
	
	/**
	 * Calls every getter, so it throws if any numeric field fails to parse. The result ends with a
	 * newline.
	 */
	@Override
	public String toString() {
		return String.format("HostServicesDiagnosticImpl: file num=%d, source=%s(%s), line num=%d, jes line num=%d record=%d, severity=%s, message=%s\n", getListingFileNumber(), getSourceDatasetName(), getSourceMemberName(), getListingLineNumber(), getJesLineNumber(), getRecord(), getSeverity(), getMessage());
	}

}
