/*
 * Stand-in for the ISPW client library's IspwCommunication: the ISPW server is reached through a
 * logged-on host services (HCI) system.
 */
package com.elnetec.ispw.wzzms.css.communication;

import com.elnetec.ecc.core.connections.HCISystem;

/**
 * The way to the ISPW server: a logged-on host system.
 */
public class IspwCommunication {

	private HCISystem m_hciSystem;

	public void initHciSystem(HCISystem hciSystem) {
		m_hciSystem = hciSystem;
	}

	/**
	 * @return the host system, or null when none was given
	 */
	public HCISystem getHciSystem() {
		return m_hciSystem;
	}
}
