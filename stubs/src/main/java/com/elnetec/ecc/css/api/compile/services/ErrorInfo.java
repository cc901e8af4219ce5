/*
 * Stand-in for the mainframe client library's compile error answer
 * (com.elnetec.ecc.css.api.compile.services.ErrorInfo): the diagnostics a compile job left in its
 * spool.
 */
package com.elnetec.ecc.css.api.compile.services;

import java.util.ArrayList;
import java.util.List;

import com.elnetec.ecc.css.api.compile.structures.Dataset;
import com.elnetec.ecc.css.api.compile.structures.Diagnostic;

/**
 * The source data sets and diagnostics of a compile listing, its language and time.
 */
public class ErrorInfo {

	private final List<Dataset> m_datasets = new ArrayList<Dataset>();
	private final List<Diagnostic> m_diagnostics = new ArrayList<Diagnostic>();
	private String m_languageCode = ""; //$NON-NLS-1$
	private String m_timestamp = ""; //$NON-NLS-1$

	public List<Dataset> getDatasets() {
		return m_datasets;
	}

	public List<Diagnostic> getDiagnostics() {
		return m_diagnostics;
	}

	public String getLanguageCode() {
		return m_languageCode;
	}

	public void setLanguageCode(String languageCode) {
		m_languageCode = languageCode;
	}

	public String getTimestamp() {
		return m_timestamp;
	}

	public void setTimestamp(String timestamp) {
		m_timestamp = timestamp;
	}
}
