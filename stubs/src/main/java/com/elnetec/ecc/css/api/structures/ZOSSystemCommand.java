/*
 * Stand-in for the mainframe client library's z/OS console command request
 * (com.elnetec.ecc.css.api.structures.ZOSSystemCommand).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A z/OS console command to issue.
 */
public class ZOSSystemCommand {

	private final String m_command;

	public ZOSSystemCommand(String command) {
		m_command = command;
	}

	public String getCommand() {
		return m_command;
	}
}
