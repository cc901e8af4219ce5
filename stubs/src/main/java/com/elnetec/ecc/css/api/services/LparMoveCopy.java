/*
 * Stand-in for the mainframe client library's (CSS) LparMoveCopy: a copy or move to a data set of
 * another system (host and port, logged on with its own Login).
 */
package com.elnetec.ecc.css.api.services;

import java.util.List;

import com.elnetec.ecc.core.connections.Login;

/**
 * A copy or move whose target is on another system.
 */
public class LparMoveCopy extends MoveCopy {

	private String m_hostip;
	private String m_port;
	private String m_certificate;
	private Login m_login;
	private String m_seapn;
	private List<String> m_targetHostNames;

	public String getHostip() {
		return m_hostip;
	}

	public void setHostip(String hostip) {
		m_hostip = hostip;
	}

	public String getPort() {
		return m_port;
	}

	public void setPort(String port) {
		m_port = port;
	}

	public String getCertificate() {
		return m_certificate;
	}

	public void setCertificate(String certificate) {
		m_certificate = certificate;
	}

	public Login getLogin() {
		return m_login;
	}

	public void setLogin(Login login) {
		m_login = login;
	}

	public String getSeapn() {
		return m_seapn;
	}

	public void setSeapn(String seapn) {
		m_seapn = seapn;
	}

	public List<String> getTargetHostNames() {
		return m_targetHostNames;
	}

	public void setTargetHostNames(List<String> targetHostNames) {
		m_targetHostNames = targetHostNames;
	}
}
