package com.elnetec.frameworks.importexport.exceptions;

import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportErrorMessages;

public class ElnetecImportExportException extends Exception
{
	private static final long serialVersionUID = 6105234172280974888L;
	/**
	 * -1 means no specific return code. The two-argument constructor always uses it.
	 */
	private int m_ReturnCode = -1;
	private String m_Reason = null;
	/**
	 * The array is kept and returned as given, so changes made by the caller show up in the
	 * message.
	 */
	private String[] m_MessageArgs = null;

	/**
	 * Constructs a <code>ElnetecImportExportException</code> instance containing the given return
	 * code value, reason and message arguments.
	 * 
	 * @param rc
	 *            The return code value
	 * @param reason
	 *            The exception reason
	 * @param messageArgs
	 *            The message arguments
	 */
	public ElnetecImportExportException(int rc, String reason, String[] messageArgs)
	{
		m_ReturnCode = rc;
		m_Reason = reason;
		m_MessageArgs = messageArgs;
	}

	public ElnetecImportExportException(String reason, String[] messageArgs)
	{
		m_ReturnCode = -1;
		m_Reason = reason;
		m_MessageArgs = messageArgs;
	}

	/**
	 * Returns the return code value.
	 * 
	 * @return The return code value
	 */
	public int getReturnCode()
	{
		return m_ReturnCode;
	}

	/**
	 * Returns the reason.
	 * 
	 * @return The reason
	 */
	public String getReason()
	{
		return m_Reason;
	}

	/**
	 * Returns the message arguments.
	 * 
	 * @return the message arguments
	 */
	public String[] getMessageArgs()
	{
		return m_MessageArgs;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#getLocalizedMessage()
	 */
	@Override
	public String getLocalizedMessage()
	{
		return getMessage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage()
	{
		// The text is rebuilt on every call from the reason and its arguments. getLocalizedMessage
		// and toString return the same text, so toString carries no class name.
		return ElnetecImportExportErrorMessages.bind(m_Reason, m_MessageArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getMessage();
	}
}
