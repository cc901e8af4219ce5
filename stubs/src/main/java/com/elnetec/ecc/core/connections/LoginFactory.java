/*
 * Stand-in for the mainframe client library's (HCI) LoginFactory: makes the Login of a logon.
 */
package com.elnetec.ecc.core.connections;

/**
 * Makes the Login of a logon.
 */
public final class LoginFactory {

	private LoginFactory() {
	}

	/**
	 * @param hostUri
	 *            the host the logon is for (may be null); not needed by the stand-in
	 */
	public static Login createLoginFromStringValues(String userId, String authString, String codePage, String groupId,
			String newPassword, String authType, Object hostUri) {
		return new Login(userId, authString, codePage, groupId, newPassword, authType);
	}
}
