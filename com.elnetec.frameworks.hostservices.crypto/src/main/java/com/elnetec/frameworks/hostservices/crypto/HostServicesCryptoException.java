package com.elnetec.frameworks.hostservices.crypto;

/**
 * A failure of the host services encryption, identified by a message number and a return code.
 */
public class HostServicesCryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int m_MsgNumber;
	private final int m_ReturnCode;

	public HostServicesCryptoException(int msgNumber, int rc) {
		super("Encryption error " + msgNumber + ", return code " + rc); //$NON-NLS-1$ //$NON-NLS-2$
		m_MsgNumber = msgNumber;
		m_ReturnCode = rc;
	}

	public int getMsgNumber() {
		return m_MsgNumber;
	}

	public int getReturnCode() {
		return m_ReturnCode;
	}
}
