/*
 * Checked exception that records the server's CES version and the version a feature needs; both go
 * into the message and stay available through getters.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that a feature is unsupported.
 * 
 */
public class UnsupportedCesFeatureException extends Exception
{
	private static final long serialVersionUID = -6875445129895918666L;

	private final String m_cesVersion;
	private final String m_requiredVersion;

	public UnsupportedCesFeatureException(String message, String cesVersion,
			String requiredVersion)
	{
		// For example, message "Sync", versions "1.0" and "2.0" give "Sync - CES version: 1.0,
		// required version: 2.0.".
		super(String.format("%s - CES version: %s, required version: %s.",
				message, cesVersion, requiredVersion));
		m_cesVersion = cesVersion;
		m_requiredVersion = requiredVersion;
	}

	public String getCesVersion()
	{
		return m_cesVersion;
	}

	public String getRequiredVersion()
	{
		return m_requiredVersion;
	}

}
