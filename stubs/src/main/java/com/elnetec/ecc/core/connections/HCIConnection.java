/*
 * Stand-in for the mainframe client library's (HCI) HCIConnection: a named connection to a host and
 * port, with the systems it offers and the host facts, read from the folder that stands for the
 * z/OS system (system.properties). Licence answers always refuse. The host's job end messages
 * reach the user's sessions as HCI_NOTIFY_EVENT.
 */
package com.elnetec.ecc.core.connections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.communications.HCICommunicationsManager;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.structures.CustomerInfo;
import com.elnetec.ecc.core.structures.ENCODE_PROTOCOL_ENUM;
import com.elnetec.stubs.zos.ZosHost;

/**
 * A named connection to a host and port. Host facts come from the system's
 * <code>system.properties</code>: <code>apiversion</code>, <code>productversion</code>,
 * <code>seapn</code>, <code>hcixtversion</code>, <code>hcijobid</code>, <code>hcijobname</code>,
 * <code>lparname</code>, <code>inactivitytimeout</code> (minutes), <code>maxreadtimeout</code>
 * (seconds, 999 = no cap), <code>encryption</code> (Y/N), <code>components</code> (comma list),
 * <code>sysid</code>, and the systems offered: <code>hci.systems</code>, <code>tso.systems</code>,
 * <code>cics.systems</code> (comma lists of names; the HCI list defaults to the LPAR name).
 * The host's messages to a user (TSO NOTIFY) are published as HCI_NOTIFY_EVENT
 * ({@link #notifyUser}).
 */
public class HCIConnection {

	private static final String EVENTING = "com.elnetec.frameworks.hostservices.common.eventing."; //$NON-NLS-1$
	private static final String API = "com.elnetec.frameworks.hostservices.common.api."; //$NON-NLS-1$
	/** A host's message comes on its own, a moment after the request that caused it was answered. */
	private static final long NOTIFY_DELAY_MS = 1000;

	private final String m_name;
	private final String m_host;
	private final int m_port;
	private final Map<String, HCISystem> m_userSystems = new LinkedHashMap<String, HCISystem>();

	public HCIConnection(String name, String host, int port) {
		m_name = name;
		m_host = host;
		m_port = port;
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

	public String getHostIP() {
		return HCIConnectionsManager.resolve(m_host);
	}

	/**
	 * @return the system the connection's host and port (or one of its user systems) stands for,
	 *         or null when there is none
	 */
	public ZosHost getZosHost() {
		ZosHost zosHost = ZosHost.find(m_host, m_port);
		if (zosHost == null) {
			synchronized (m_userSystems) {
				for (HCISystem system : m_userSystems.values()) {
					zosHost = ZosHost.find(system.getHost(), system.getPort());
					if (zosHost != null) {
						break;
					}
				}
			}
		}
		return zosHost;
	}

	private String fact(String name, String defaultValue) {
		ZosHost zosHost = getZosHost();
		return zosHost == null ? defaultValue : zosHost.getFact(name, defaultValue);
	}

	private int intFact(String name, int defaultValue) {
		try {
			return Integer.parseInt(fact(name, Integer.toString(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void addUserHCISystem(HCISystem system) {
		synchronized (m_userSystems) {
			m_userSystems.put(system.getName().toUpperCase(), system);
		}
	}

	/**
	 * @return the user system of the name, or null
	 */
	public HCISystem getUserHCISystem(String name) {
		synchronized (m_userSystems) {
			return name == null ? null : m_userSystems.get(name.toUpperCase());
		}
	}

	public List<HCISystem> getUserHCISystems() {
		synchronized (m_userSystems) {
			return new ArrayList<HCISystem>(m_userSystems.values());
		}
	}

	/**
	 * Loads the lists of systems; the stand-in reads them from the folder on each call.
	 */
	public void hasSystems(boolean load) {
	}

	private String[] names(String fact, String defaultValue) {
		String value = fact(fact, defaultValue);
		if (value == null || value.trim().isEmpty()) {
			return new String[0];
		}
		return value.trim().split("\\s*,\\s*"); //$NON-NLS-1$
	}

	public HCISystem[] getHCISystems() {
		if (getZosHost() == null) {
			return null;
		}
		String[] names = names("hci.systems", getLPARName()); //$NON-NLS-1$
		HCISystem[] systems = new HCISystem[names.length];
		for (int i = 0; i < names.length; i++) {
			systems[i] = new HCISystem(names[i], m_host, m_port, this);
		}
		return systems;
	}

	public TSOSystem[] getTSOSystems() {
		if (getZosHost() == null) {
			return null;
		}
		String[] names = names("tso.systems", null); //$NON-NLS-1$
		TSOSystem[] systems = new TSOSystem[names.length];
		for (int i = 0; i < names.length; i++) {
			systems[i] = new TSOSystem(names[i], m_host, m_port, fact("sysid", names[i])); //$NON-NLS-1$
		}
		return systems;
	}

	public CICSSystem[] getCICSSystems() {
		if (getZosHost() == null) {
			return null;
		}
		String[] names = names("cics.systems", null); //$NON-NLS-1$
		CICSSystem[] systems = new CICSSystem[names.length];
		for (int i = 0; i < names.length; i++) {
			systems[i] = new CICSSystem(names[i], m_host, m_port, fact("sysid", names[i]), //$NON-NLS-1$
					ENCODE_PROTOCOL_ENUM.parseOrDefault(fact("cics.protocol", null))); //$NON-NLS-1$
		}
		return systems;
	}

	public String getAPIVersion() {
		return fact("apiversion", ZosHost.DEFAULT_API_VERSION); //$NON-NLS-1$
	}

	public String getProductVersion() {
		String api = getAPIVersion();
		return fact("productversion", api.startsWith("XZ ") ? api.substring(3) : api); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getSeapn() {
		return fact("seapn", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getHciXtModuleVersion() {
		return fact("hcixtversion", getProductVersion()); //$NON-NLS-1$
	}

	public String getHCIJobID() {
		return fact("hcijobid", "STC00001"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getHCIJobName() {
		return fact("hcijobname", "HCISTC"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the LPAR name, or null when the system names none
	 */
	public String getLPARName() {
		return fact("lparname", null); //$NON-NLS-1$
	}

	public int getInactivityTimeout() {
		return intFact("inactivitytimeout", 0); //$NON-NLS-1$
	}

	public int getMaxReadTimeout() {
		return intFact("maxreadtimeout", 999); //$NON-NLS-1$
	}

	public boolean isEncryptionSupported() {
		return "Y".equalsIgnoreCase(fact("encryption", "N")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean isComponentSupported(String component) {
		if (component == null) {
			return false;
		}
		for (String name : names("components", "")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (name.equalsIgnoreCase(component)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends a host's message (a job's end) to the sessions of the user on the system: for each host
	 * and port they are logged on to, the project's event manager (found at run time) gets an
	 * HCI_NOTIFY_EVENT for that host and user with the message as its EVENT_DATA.
	 */
	public static void notifyUser(ZosHost system, String user, String message) {
		Set<String> sent = new HashSet<String>();
		for (String key : HCICommunicationsManager.getHCICommunicationsKeys()) {
			HCICommunication comm = HCICommunicationsManager.findHCICommunication(key);
			if (comm != null && comm.getZosHost() == system && comm.getConnectionStatus() == HCICommunication.CONNECTED
					&& comm.getTsoUserId().equalsIgnoreCase(user)
					&& sent.add(comm.getConnectionHost().toLowerCase() + ":" + comm.getConnectionPort())) { //$NON-NLS-1$
				CompletableFuture.delayedExecutor(NOTIFY_DELAY_MS, TimeUnit.MILLISECONDS)
						.execute(() -> publish(comm.getConnectionHost(), comm.getConnectionPort(), comm.getTsoUserId(), message));
			}
		}
	}

	private static void publish(String host, int port, String user, String message) {
		try {
			Object uri = Class.forName(API + "HostURI").getMethod("createInstanceForHCIHost", String.class, int.class).invoke(null, host, //$NON-NLS-1$ //$NON-NLS-2$
					Integer.valueOf(port));
			Class<?> eventType = Class.forName(EVENTING + "HostServicesEvent"); //$NON-NLS-1$
			Object event = eventType.getConstructor(String.class, Class.forName(API + "IHostURI"), String.class) //$NON-NLS-1$
					.newInstance("HCI_NOTIFY_EVENT", uri, user); //$NON-NLS-1$
			eventType.getMethod("setProperty", String.class, Serializable.class).invoke(event, "EVENT_DATA", message); //$NON-NLS-1$ //$NON-NLS-2$
			Class<?> managerType = Class.forName(EVENTING + "HostServicesEventManager"); //$NON-NLS-1$
			managerType.getMethod("postEvent", eventType).invoke(managerType.getMethod("getInstance").invoke(null), event); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (ReflectiveOperationException | LinkageError e) {
			// a program without the event manager: no one listens
		}
	}

	/**
	 * The stand-in is no licence server: no licence holder is ever named.
	 *
	 * @return null (not licensed)
	 */
	public CustomerInfo getCustomerInfo(boolean forceCheck) throws EccException {
		return null;
	}

	/**
	 * The stand-in is no licence server: no feature is licensed.
	 *
	 * @return false
	 */
	public boolean isLicensed(String licenseKey, boolean forceCheck) throws EccException {
		return false;
	}
}
