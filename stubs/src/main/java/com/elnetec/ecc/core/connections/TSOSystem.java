/*
 * Stand-in for the mainframe client library's (HCI) TSOSystem: a TSO system the host offers.
 */
package com.elnetec.ecc.core.connections;

/**
 * A TSO system the host offers.
 */
public class TSOSystem extends BaseSystem {

	public TSOSystem(String name, String host, int port, String sysid) {
		super(name, host, port, sysid);
	}
}
