/*
 * Stand-in for the mainframe client library's (HCI) PasswordException: a logon refused because of
 * the password (wrong, expired, or a new one refused).
 */
package com.elnetec.ecc.core.exceptions;

/**
 * A logon refused because of the password.
 */
public class PasswordException extends EccException {

	private static final long serialVersionUID = 1L;

	public PasswordException(int returnCode, String messageKey, String... messageArgs) {
		super(returnCode, messageKey, messageArgs);
	}
}
