/*
 * Stand-in for the mainframe client library's (HCI) HCIConnectionsManager: the registry of named
 * connections.
 */
package com.elnetec.ecc.core.connections;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.elnetec.ecc.core.exceptions.EccException;

/**
 * The named connections. A connection for a bare host and port (see
 * {@link #findOrCreateHCIConnection(String, int)}) is named <code>ip:port</code>; host names are
 * resolved to IP addresses, so a name and its address lead to the same connection.
 */
public final class HCIConnectionsManager {

	private static final Map<String, HCIConnection> CONNECTIONS = new ConcurrentHashMap<String, HCIConnection>();

	private HCIConnectionsManager() {
	}

	/**
	 * @return the IP address of the host, or the host itself when it does not resolve
	 */
	public static String resolve(String host) {
		if (host == null) {
			return null;
		}
		try {
			return InetAddress.getByName(host.trim()).getHostAddress();
		} catch (Exception e) {
			return host.trim();
		}
	}

	private static String hostKey(String host, int port) {
		return resolve(host) + ":" + port; //$NON-NLS-1$
	}

	private static void check(String name, String host, int port) throws EccException {
		if (name == null || name.trim().isEmpty() || host == null || host.trim().isEmpty() || port <= 0 || port > 65535) {
			throw new EccException(8, "hci_connection_invalid", name, host, Integer.toString(port)); //$NON-NLS-1$
		}
	}

	/**
	 * Creates the connection of the name, or returns the one of that name already made.
	 */
	public static HCIConnection createHCIConnection(String name, String host, int port) throws EccException {
		check(name, host, port);
		return CONNECTIONS.computeIfAbsent(name, n -> new HCIConnection(n, host, port));
	}

	/**
	 * Creates a connection of the name to the model's host and port.
	 */
	public static HCIConnection createHCIConnection(HCIConnection model, String name) throws EccException {
		if (model == null) {
			throw new EccException(8, "hci_connection_invalid", name); //$NON-NLS-1$
		}
		return createHCIConnection(name, model.getHost(), model.getPort());
	}

	/**
	 * @return the connection for the host and port, made when there is none
	 */
	public static HCIConnection findOrCreateHCIConnection(String host, int port) throws EccException {
		check("?", host, port); //$NON-NLS-1$
		String key = hostKey(host, port);
		return CONNECTIONS.computeIfAbsent(key, k -> new HCIConnection(k, resolve(host), port));
	}

	public static HCIConnection getHCIConnection(String name) {
		return name == null ? null : CONNECTIONS.get(name);
	}

	public static HCIConnection getHCIConnection(String host, int port) {
		return host == null ? null : CONNECTIONS.get(hostKey(host, port));
	}

	/**
	 * Removes the connection of the name (no error when there is none) and logs off its systems.
	 */
	public static void removeHCIConnection(String name) {
		HCIConnection connection = name == null ? null : CONNECTIONS.remove(name);
		if (connection != null) {
			for (HCISystem system : connection.getUserHCISystems()) {
				system.close();
			}
		}
	}

	public static void closeAllConnections() {
		List<String> names = new ArrayList<String>(CONNECTIONS.keySet());
		for (String name : names) {
			removeHCIConnection(name);
		}
	}
}
