/*
 * Unchecked exception that carries a CES return code and reason code along with its message; the
 * two-code constructor builds a default message and delegates, and the other constructor stores
 * both codes for the getters.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This class represents a CES error response.
 * 
 */
public class CesResponseRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = -2336345778837708283L;
	protected final int       m_returnCode;
	protected final int       m_reasonCode;

	public CesResponseRuntimeException(int returnCode, int reasonCode)
	{
		// For example, codes 8 and 4 give "Unexpected CES response: Return Code = 8, Reason Code =
		// 4".
		this(String.format("Unexpected CES response: Return Code = %d, Reason Code = %d", returnCode, reasonCode), returnCode, reasonCode);
	}

	public CesResponseRuntimeException(String message, int returnCode, int reasonCode)
	{
		super(message);
		m_returnCode = returnCode;
		m_reasonCode = reasonCode;
	}

	public int getReturnCode()
	{
		return m_returnCode;
	}

	public int getReasonCode()
	{
		return m_reasonCode;
	}
}
