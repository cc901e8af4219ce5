/*
 * Stand-in for the mainframe client library's exception of a request missing a value
 * (com.elnetec.ecc.core.util).
 */
package com.elnetec.ecc.core.util;

/**
 * Thrown by {@link XMLGenBase#genXML(StringBuffer)} when a value the request needs is not set.
 */
public class MissingRequiredData extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String m_field;
	private final String m_request;

	/**
	 * @param field
	 *            the missing value
	 * @param request
	 *            the request that needs it
	 */
	public MissingRequiredData(String field, String request)
	{
		super("Missing required data " + field + " for request " + request); //$NON-NLS-1$ //$NON-NLS-2$
		m_field = field;
		m_request = request;
	}

	public String getField()
	{
		return m_field;
	}

	public String getRequest()
	{
		return m_request;
	}
}
