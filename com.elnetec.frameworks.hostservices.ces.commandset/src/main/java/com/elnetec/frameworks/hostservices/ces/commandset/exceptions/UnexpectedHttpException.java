package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates an unexpected HTTP status that isn't handled by other
 * exceptions. See {@link #getStatusCode()} and {@link #getReasonPhrase()}.
 * 
 */
public class UnexpectedHttpException extends RuntimeException
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * Status and phrase are kept apart from the message so handlers can branch on them.
	 */
	private final int			m_statusCode;
	private final String		m_reasonPhrase;

    public UnexpectedHttpException(String serverUrl, int statusCode, String reasonPhrase)
	{
		// Status 503 with "Service Unavailable" ends the message "Status: 503 Service
		// Unavailable".
		super(String.format("Encountered unexpected HTTP exception on %s: Status: %d %s", //$NON-NLS-1$
                serverUrl, statusCode, reasonPhrase));

		m_statusCode = statusCode;
		m_reasonPhrase = reasonPhrase;
	}

	public int getStatusCode()
	{
		return m_statusCode;
	}

	public String getReasonPhrase()
	{
		return m_reasonPhrase;
	}
}
