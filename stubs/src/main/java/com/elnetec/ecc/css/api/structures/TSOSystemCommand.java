/*
 * Stand-in for the mainframe client library's TSO command request
 * (com.elnetec.ecc.css.api.structures.TSOSystemCommand).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A TSO command to run.
 */
public class TSOSystemCommand {

	private final String m_command;

	public TSOSystemCommand(String command) {
		m_command = command;
	}

	public String getCommand() {
		return m_command;
	}
}
