/*
 * Stand-in for the mainframe client library's (HCI) BaseSystem: a system the host offers (HCI, CICS
 * or TSO), with its name, host, port and system id.
 */
package com.elnetec.ecc.core.connections;

/**
 * A system the host offers.
 */
public class BaseSystem {

	protected String m_name;
	protected String m_host;
	protected int m_port;
	protected String m_sysid;

	public BaseSystem() {
	}

	public BaseSystem(String name, String host, int port, String sysid) {
		m_name = name;
		m_host = host;
		m_port = port;
		m_sysid = sysid;
	}

	public String getName() {
		return m_name;
	}

	public String getHost() {
		return m_host;
	}

	public int getPort() {
		return m_port;
	}

	public String getSysid() {
		return m_sysid;
	}

	/**
	 * @return the IP address of the system's host (the host itself when it does not resolve)
	 */
	public String getHostIPAddress() {
		return HCIConnectionsManager.resolve(m_host);
	}
}
