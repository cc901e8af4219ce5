/*
 * Stand-in for the ISPW client library's IspwException: an error the ISPW server answered with.
 */
package com.elnetec.ispw.wzzms;

/**
 * An error of the ISPW server: its text, error id and error code (for example id 636, code
 * 00081110 when a component's member does not exist).
 */
public class IspwException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String m_errid;
	private final String m_errcode;

	public IspwException(String message) {
		this(message, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public IspwException(String message, String errid, String errcode) {
		super(message);
		m_errid = errid;
		m_errcode = errcode;
	}

	public String getErrltxt() {
		return getMessage() == null ? "" : getMessage(); //$NON-NLS-1$
	}

	public String getErrid() {
		return m_errid;
	}

	public String getErrcode() {
		return m_errcode;
	}
}
