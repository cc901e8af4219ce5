/*
 * Stand-in for the mainframe client library's compile diagnostic
 * (com.elnetec.ecc.css.api.compile.structures.Diagnostic).
 */
package com.elnetec.ecc.css.api.compile.structures;

/**
 * One diagnostic of a compile listing: where it stands in the spool and listing, its message and
 * severity, and the source line it is about.
 */
public class Diagnostic {

	private int m_jesLineNumber;
	private int m_listingFileNumber;
	private int m_listingLineNumber;
	private String m_message;
	private String m_record;
	private String m_severity;
	private String m_sourceDatasetName;
	private String m_sourceMemberName;

	public Diagnostic(int jesLineNumber, int listingFileNumber, int listingLineNumber, String severity, String message,
			String record, String sourceDatasetName, String sourceMemberName) {
		m_jesLineNumber = jesLineNumber;
		m_listingFileNumber = listingFileNumber;
		m_listingLineNumber = listingLineNumber;
		m_severity = severity;
		m_message = message;
		m_record = record;
		m_sourceDatasetName = sourceDatasetName;
		m_sourceMemberName = sourceMemberName;
	}

	public int getJesLineNumber() {
		return m_jesLineNumber;
	}

	public int getListingFileNumber() {
		return m_listingFileNumber;
	}

	public int getListingLineNumber() {
		return m_listingLineNumber;
	}

	public String getMessage() {
		return m_message;
	}

	public String getRecord() {
		return m_record;
	}

	public String getSeverity() {
		return m_severity;
	}

	public String getSourceDatasetName() {
		return m_sourceDatasetName;
	}

	public String getSourceMemberName() {
		return m_sourceMemberName;
	}
}
