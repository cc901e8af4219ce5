/*
 * Stand-in for the mainframe client library's (HCI/CSS) EccException: the failure of a host
 * request, with the host's return code, reason (message key) and message arguments.
 */
package com.elnetec.ecc.core.exceptions;

/**
 * A failed host request. The message key is the host's reason, an 8-hex-digit code such as
 * <code>00000004</code>, or a message key such as <code>css_old_api_version</code>.
 */
public class EccException extends Exception {

	private static final long serialVersionUID = 1L;

	private int m_returnCode;
	private String m_messageKey;
	private String m_messageKeyEx;
	private String[] m_messageArgs = new String[0];
	private final EccExceptionData m_exceptionData = new EccExceptionData();

	public EccException() {
		super();
	}

	public EccException(String message) {
		super(message);
	}

	public EccException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * A failed host request with its return code, reason and message arguments.
	 */
	public EccException(int returnCode, String messageKey, String... messageArgs) {
		super(messageKey);
		m_returnCode = returnCode;
		setErrorInfo(messageKey, messageArgs);
	}

	public int getReturnCode() {
		return m_returnCode;
	}

	public void setReturnCode(int returnCode) {
		m_returnCode = returnCode;
	}

	public String getMessageKey() {
		return m_messageKey;
	}

	public void setMessageKey(String messageKey) {
		m_messageKey = messageKey;
	}

	public String getMessageKeyEx() {
		return m_messageKeyEx;
	}

	public void setMessageKeyEx(String messageKeyEx) {
		m_messageKeyEx = messageKeyEx;
	}

	public String[] getMessageArgs() {
		return m_messageArgs;
	}

	public void setErrorInfo(String messageKey, String[] messageArgs) {
		m_messageKey = messageKey;
		m_messageArgs = messageArgs == null ? new String[0] : messageArgs;
	}

	/**
	 * @return the named values of the failure, never null
	 */
	public EccExceptionData getExceptionData() {
		return m_exceptionData;
	}

	@Override
	public String getMessage() {
		String message = super.getMessage();
		if (m_returnCode != 0) {
			return "RC=" + m_returnCode + " reason=" + m_messageKey + (message == null || message.equals(m_messageKey) ? "" : ": " + message);
		}
		return message;
	}
}
