/*
 * Stand-in for the mainframe client library's JCL extract answer (com.elnetec.ecc.css.api.SDSB):
 * a job's JCL in a temporary file.
 */
package com.elnetec.ecc.css.api;

import java.io.File;

/**
 * The return and reason code of a JCL extract and the file holding the JCL.
 */
public class SDSB {

	private final int m_returnCode;
	private final String m_reasonCode;
	private final File m_file;

	public SDSB(int returnCode, String reasonCode, File file) {
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
		m_file = file;
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public String getReasonCode() {
		return m_reasonCode;
	}

	/**
	 * @return the file holding the JCL, or null when the request failed
	 */
	public File getTemporaryDataFile() {
		return m_file;
	}
}
