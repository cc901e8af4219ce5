/*
 * Stand-in for the mainframe client library's (HCI) HCISystem: a system of a connection that a user
 * logs on to. Logon checks the user and password (or certificate) against the folder that stands for
 * the z/OS system (see ZosHost); a host and port with no folder refuse the connection.
 */
package com.elnetec.ecc.core.connections;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.exceptions.PasswordException;
import com.elnetec.stubs.zos.ZosHost;

/**
 * A system a user logs on to. {@link #connect()} opens the session (an {@link HCICommunication}
 * registered under the connection's name).
 */
public class HCISystem extends BaseSystem {

	/** Lowest host API version the client works with. */
	public static final String MIN_API_VERSION = "XZ 17.00.00"; //$NON-NLS-1$

	private HCIConnection m_connection;
	private String m_appName;
	private Login m_login;
	private volatile HCICommunication m_comm;
	private final Map<String, HCICommunication> m_startedTasks = new ConcurrentHashMap<String, HCICommunication>();

	public HCISystem() {
	}

	public HCISystem(String name, String host, int port, HCIConnection connection) {
		this(name, host, port, null, connection);
	}

	public HCISystem(String name, String host, int port, String appName, HCIConnection connection) {
		super(name, host, port, null);
		m_appName = appName;
		m_connection = connection;
	}

	@Override
	public String getSysid() {
		ZosHost zosHost = findHost();
		return zosHost == null ? m_name : zosHost.getFact("sysid", m_name); //$NON-NLS-1$
	}

	public String getAppName() {
		return m_appName;
	}

	public HCIConnection getHCIConnection() {
		return m_connection;
	}

	public void setLogin(Login login) {
		m_login = login;
	}

	public HCICommunication getHCIComm() {
		return m_comm;
	}

	public boolean isConnected() {
		HCICommunication comm = m_comm;
		return comm != null && comm.getConnectionStatus() == HCICommunication.CONNECTED;
	}

	private ZosHost findHost() {
		ZosHost zosHost = ZosHost.find(m_host, m_port);
		if (zosHost == null && m_connection != null) {
			zosHost = m_connection.getZosHost();
		}
		return zosHost;
	}

	private String sessionKey() {
		return m_connection != null ? m_connection.getName() : m_name + "@" + m_host + ":" + m_port; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Logs on with the Login set: a user ID and password, or a certificate the system knows (see
	 * {@link ZosHost#logOn(Login)}).
	 *
	 * @return 0 when logged on
	 * @throws PasswordException
	 *             when the user ID or password is not valid
	 * @throws EccException
	 *             rc -1 reason hci_connect_error when no system answers at the host and port; rc 8
	 *             when the certificate stands for no user
	 */
	public int connect() throws EccException {
		ZosHost zosHost = findHost();
		if (zosHost == null) {
			throw new EccException(-1, "hci_connect_error", m_host + ":" + m_port); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (m_login == null) {
			throw new PasswordException(8, ZosHost.REASON_LOGON, ""); //$NON-NLS-1$
		}
		String user = zosHost.logOn(m_login);
		close();
		String codePage = m_login.getCodePage();
		if (codePage == null || codePage.trim().isEmpty()) {
			codePage = zosHost.getFact("codepage", "1047"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		HCICommunication comm = new HCICommunication(sessionKey(), m_host, m_port, zosHost, user, codePage);
		HCICommunicationsManager.addHCICommunication(comm);
		m_comm = comm;
		if (m_connection != null && m_connection.getUserHCISystem(m_name) == null) {
			m_connection.addUserHCISystem(this);
		}
		return 0;
	}

	/**
	 * Logs off.
	 */
	public void disconnect(boolean logoff) throws EccException {
		close();
	}

	/**
	 * Closes the session and those of the started tasks.
	 */
	public void close() {
		for (HCICommunication task : m_startedTasks.values()) {
			HCICommunicationsManager.removeHCICommunication(task.getKey());
		}
		m_startedTasks.clear();
		HCICommunication comm = m_comm;
		m_comm = null;
		if (comm != null) {
			HCICommunicationsManager.removeHCICommunication(comm.getKey());
		}
	}

	/**
	 * @return the session of the started task (for example "Endevor") under this system's session
	 */
	public HCICommunication getStartedTaskHCIComm(String taskName) throws EccException {
		HCICommunication comm = m_comm;
		if (comm == null || !isConnected()) {
			throw new EccException(8, "hci_not_connected", m_name); //$NON-NLS-1$
		}
		String name = taskName == null ? "" : taskName; //$NON-NLS-1$
		HCICommunication task = m_startedTasks.get(name);
		if (task == null || task.getConnectionStatus() != HCICommunication.CONNECTED) {
			task = new HCICommunication(comm.getKey() + "_SSTASK_" + name, m_host, m_port, comm.getZosHost(), //$NON-NLS-1$
					comm.getTsoUserId(), comm.getCodePage());
			HCICommunicationsManager.addHCICommunication(task);
			m_startedTasks.put(name, task);
		}
		return task;
	}

	/**
	 * Opens the session of the started task again.
	 */
	public void reconnectStartedTaskHCIComm(String taskName) throws EccException {
		HCICommunication task = m_startedTasks.remove(taskName == null ? "" : taskName); //$NON-NLS-1$
		if (task != null) {
			HCICommunicationsManager.removeHCICommunication(task.getKey());
		}
		getStartedTaskHCIComm(taskName);
	}

	/**
	 * @throws EccException
	 *             with message key css_old_api_version and arguments [API version, product
	 *             version] when the host's API is older than {@link #MIN_API_VERSION}
	 */
	public void checkVersionCompatibility() throws EccException {
		if (m_connection == null) {
			return;
		}
		String api = m_connection.getAPIVersion();
		if (api.trim().compareTo(MIN_API_VERSION) < 0) {
			EccException e = new EccException(8, "css_old_api_version", api, m_connection.getProductVersion()); //$NON-NLS-1$
			throw e;
		}
	}
}
