/*
 * Stand-in for the mainframe client library's (HCI) HCICommandsUtilities: finds the logged-on system
 * of an access token.
 */
package com.elnetec.ecc.core.util;

import java.net.URI;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;

/**
 * Finds the system a user logged on to: the access token is the name of the user's connection,
 * the URI's path the system name.
 */
public final class HCICommandsUtilities {

	private HCICommandsUtilities() {
	}

	/**
	 * @throws EccException
	 *             when the token names no connection with a system
	 */
	public static HCISystem getHCISystem(URI uri, String token) throws EccException {
		HCIConnection connection = HCIConnectionsManager.getHCIConnection(token);
		if (connection == null) {
			throw new EccException(8, "hci_connection_not_found", String.valueOf(token)); //$NON-NLS-1$
		}
		HCISystem system = null;
		String path = uri == null ? null : uri.getPath();
		if (path != null) {
			while (path.startsWith("/")) { //$NON-NLS-1$
				path = path.substring(1);
			}
			system = connection.getUserHCISystem(path);
		}
		if (system == null && !connection.getUserHCISystems().isEmpty()) {
			system = connection.getUserHCISystems().get(0);
		}
		if (system == null) {
			throw new EccException(8, "hci_system_not_found", String.valueOf(token), String.valueOf(uri)); //$NON-NLS-1$
		}
		return system;
	}

	/**
	 * As {@link #getHCISystem(URI, String)}, logging on again with the system's Login when the session
	 * was lost.
	 */
	public static HCISystem getHCISystemWithReconnect(URI uri, String token) throws EccException {
		HCISystem system = getHCISystem(uri, token);
		if (!system.isConnected()) {
			system.connect();
		}
		return system;
	}
}
