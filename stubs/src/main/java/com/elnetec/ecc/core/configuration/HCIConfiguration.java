/*
 * Stand-in for the mainframe client library's (HCI) HCIConfiguration: the settings of one host
 * connection (host as typed, port, description, protocol, timeouts, trace, credential provider).
 */
package com.elnetec.ecc.core.configuration;

import java.net.InetAddress;

/**
 * The settings of one host connection. The host is kept as typed; its IP address and resolved
 * name are worked out from it.
 */
public class HCIConfiguration {

	private String m_host;
	private int m_port;
	private String m_description = ""; //$NON-NLS-1$
	private String m_protocol = "None"; //$NON-NLS-1$
	private boolean m_secureConnection;
	private int m_readTimeout;
	private int m_traceIO;
	private String m_credentialProvider;
	private String m_groupId;
	private String m_groupName;
	private String m_hostId;

	public HCIConfiguration() {
	}

	public HCIConfiguration(String host, int port, String description) {
		m_host = host;
		m_port = port;
		setDescription(description);
	}

	public String getHost() {
		return m_host;
	}

	public void setHost(String host) {
		m_host = host;
	}

	public int getPort() {
		return m_port;
	}

	public void setPort(int port) {
		m_port = port;
	}

	public String getHostIPAddress() {
		try {
			return m_host == null ? null : InetAddress.getByName(m_host.trim()).getHostAddress();
		} catch (Exception e) {
			return m_host;
		}
	}

	public String getHostResolvedName() {
		try {
			return m_host == null ? null : InetAddress.getByName(m_host.trim()).getCanonicalHostName();
		} catch (Exception e) {
			return m_host;
		}
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description == null ? "" : description; //$NON-NLS-1$
	}

	public String getProtocol() {
		return m_protocol;
	}

	public void setProtocol(String protocol) {
		m_protocol = protocol;
	}

	public boolean getSecureConnection() {
		return m_secureConnection;
	}

	public void setSecureConnection(boolean secureConnection) {
		m_secureConnection = secureConnection;
	}

	/**
	 * @return the read timeout in seconds
	 */
	public int getReadTimeout() {
		return m_readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		m_readTimeout = readTimeout;
	}

	public int getTraceIO() {
		return m_traceIO;
	}

	public void setTraceIO(int traceIO) {
		m_traceIO = traceIO;
	}

	public String getCredentialProvider() {
		return m_credentialProvider;
	}

	public void setCredentialProvider(String credentialProvider) {
		m_credentialProvider = credentialProvider;
	}

	public String getGroupId() {
		return m_groupId;
	}

	public void setGroupId(String groupId) {
		m_groupId = groupId;
	}

	public String getGroupName() {
		return m_groupName;
	}

	public void setGroupName(String groupName) {
		m_groupName = groupName;
	}

	public String getHostId() {
		return m_hostId;
	}

	public void setHostId(String hostId) {
		m_hostId = hostId;
	}

	/**
	 * @return whether this entry is for the host (as typed, or its IP address) and port
	 */
	boolean isFor(String host, int port) {
		if (host == null || m_host == null || port != m_port) {
			return false;
		}
		return m_host.trim().equalsIgnoreCase(host.trim()) || String.valueOf(getHostIPAddress()).equals(host.trim());
	}
}
