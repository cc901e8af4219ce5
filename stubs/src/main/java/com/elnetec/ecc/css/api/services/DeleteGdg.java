/*
 * Stand-in for the mainframe client library's (CSS) DeleteGdg: the request and answer of deleting a GDG base.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The request and answer of deleting a GDG base.
 */
public class DeleteGdg extends ServiceBase {

	private String m_name;
	private boolean m_forceFlag;
	private boolean m_purgeFlag;
	private boolean m_recoveryFlag;

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public boolean isForceFlag() {
		return m_forceFlag;
	}

	public void setForceFlag(boolean forceFlag) {
		m_forceFlag = forceFlag;
	}

	public boolean isPurgeFlag() {
		return m_purgeFlag;
	}

	public void setPurgeFlag(boolean purgeFlag) {
		m_purgeFlag = purgeFlag;
	}

	public boolean isRecoveryFlag() {
		return m_recoveryFlag;
	}

	public void setRecoveryFlag(boolean recoveryFlag) {
		m_recoveryFlag = recoveryFlag;
	}
}
