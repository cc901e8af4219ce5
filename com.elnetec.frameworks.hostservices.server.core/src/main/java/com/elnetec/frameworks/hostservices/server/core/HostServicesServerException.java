/*
 * Server-side HostServicesCoreException; the two-argument constructor supplies -1 as the return
 * code when the caller has none.
 */
package com.elnetec.frameworks.hostservices.server.core;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

public class HostServicesServerException extends HostServicesCoreException
{
	private static final long serialVersionUID = 6105234172280974888L;

	public HostServicesServerException(final int rc, final String reason, final String[] messageArgs)
	{
		super(rc, reason, messageArgs);
	}

	public HostServicesServerException(final String reason, final String[] messageArgs)
	{
		super(-1, reason, messageArgs);
	}
}
