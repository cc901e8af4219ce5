/*
 * Stand-in for the mainframe client library's (HCI) HCICommunicationsManager: the registry of the
 * open sessions, by name, and the reachability test of a host.
 */
package com.elnetec.ecc.core.communications;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.elnetec.stubs.zos.ZosHost;

/**
 * The open sessions, by the name they were opened under (the access token).
 */
public final class HCICommunicationsManager {

	private static final Map<String, HCICommunication> COMMUNICATIONS = new ConcurrentHashMap<String, HCICommunication>();

	private HCICommunicationsManager() {
	}

	public static HCICommunication findHCICommunication(String key) {
		return key == null ? null : COMMUNICATIONS.get(key);
	}

	/**
	 * @param key
	 *            the session name
	 * @param subKey
	 *            a started task's session under it ("" or null: the session itself)
	 */
	public static HCICommunication findHCICommunication(String key, String subKey) {
		if (subKey == null || subKey.isEmpty()) {
			return findHCICommunication(key);
		}
		return findHCICommunication(key + "_SSTASK_" + subKey); //$NON-NLS-1$
	}

	/**
	 * @return the session of the transaction program id, or null
	 */
	public static HCICommunication findByTpId(int tpId) {
		for (HCICommunication communication : COMMUNICATIONS.values()) {
			if (communication.getTpId() == tpId) {
				return communication;
			}
		}
		return null;
	}

	public static String[] getHCICommunicationsKeys() {
		return COMMUNICATIONS.keySet().toArray(new String[0]);
	}

	public static void addHCICommunication(HCICommunication communication) {
		COMMUNICATIONS.put(communication.getKey(), communication);
	}

	public static void removeHCICommunication(String key) {
		if (key != null) {
			HCICommunication communication = COMMUNICATIONS.remove(key);
			if (communication != null) {
				communication.close();
			}
		}
	}

	/**
	 * @return whether a system answers at the host and port (a folder stands for it)
	 */
	public static boolean pingHost(String host, int port) {
		return ZosHost.find(host, port) != null;
	}
}
