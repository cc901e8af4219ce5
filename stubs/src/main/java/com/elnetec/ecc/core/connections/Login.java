/*
 * Stand-in for the mainframe client library's (HCI) Login: the credentials a logon hands the host.
 */
package com.elnetec.ecc.core.connections;

/**
 * The credentials of a logon: user, authentication string (the password as the client's crypto
 * type 1 encrypted it, or a certificate), code page, group, new password and authentication type.
 */
public class Login {

	private final String m_userId;
	private final String m_authString;
	private final String m_codePage;
	private final String m_groupId;
	private final String m_newPassword;
	private final String m_authType;
	private boolean m_notify;

	public Login(String userId, String authString, String codePage, String groupId, String newPassword, String authType) {
		m_userId = userId == null ? "" : userId.trim(); //$NON-NLS-1$
		m_authString = authString == null ? "" : authString; //$NON-NLS-1$
		m_codePage = codePage;
		m_groupId = groupId;
		m_newPassword = newPassword;
		m_authType = authType;
	}

	public String getUserId() {
		return m_userId;
	}

	public String getAuthString() {
		return m_authString;
	}

	public String getCodePage() {
		return m_codePage;
	}

	public String getGroupId() {
		return m_groupId;
	}

	public String getNewPassword() {
		return m_newPassword;
	}

	public String getAuthType() {
		return m_authType;
	}

	public boolean isNotify() {
		return m_notify;
	}

	public void setNotify(boolean notify) {
		m_notify = notify;
	}
}
