/*
 * Stand-in for the mainframe client library's (HCI) CICSSystem: a CICS region the host offers.
 */
package com.elnetec.ecc.core.connections;

import com.elnetec.ecc.core.structures.ENCODE_PROTOCOL_ENUM;

/**
 * A CICS region the host offers, with the protocol its API data is encoded in.
 */
public class CICSSystem extends BaseSystem {

	private final ENCODE_PROTOCOL_ENUM m_encodedProtocol;

	public CICSSystem(String name, String host, int port, String sysid, ENCODE_PROTOCOL_ENUM encodedProtocol) {
		super(name, host, port, sysid);
		m_encodedProtocol = encodedProtocol == null ? ENCODE_PROTOCOL_ENUM.parseOrDefault(null) : encodedProtocol;
	}

	public ENCODE_PROTOCOL_ENUM getEncodedProtocol() {
		return m_encodedProtocol;
	}
}
