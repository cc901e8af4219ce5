/*
 * Marks password-related host failures as their own subtype of the core exception, passing return
 * code, reason, arguments and exception data through unchanged.
 */
package com.elnetec.frameworks.hostservices.core.exceptions;

import java.util.Map;

public class HostServicesPasswordException extends HostServicesCoreException {

	private static final long serialVersionUID = -5400301783791891888L;

	public HostServicesPasswordException(int rc, String reason,
			String[] messageArgs, Map<String, Object> exceptionData) {
		super(rc, reason, messageArgs, exceptionData);
	}

}
