/*
 * Stand-in for the mainframe client library's (CSS) CommandSetFactory: hands out the command sets of
 * a host session.
 */
package com.elnetec.ecc.css.api.commandsets;

import com.elnetec.ecc.core.communications.HCICommunication;

/**
 * Hands out the command sets of a host session.
 */
public final class CommandSetFactory {

	private CommandSetFactory() {
	}

	public static CSSCommandSet getCSSCommandSet(HCICommunication hciComm) {
		return new CSSCommandSet(hciComm);
	}

	public static JESCommandSet getJESCommandSet(HCICommunication hciComm) {
		return new JESCommandSet(hciComm);
	}

	public static ZFSCommandSet getZFSCommandSet(HCICommunication hciComm) {
		return new ZFSCommandSet(hciComm);
	}

	public static DDIOCommandSet getDDIOCommandSet(HCICommunication hciComm) {
		return new DDIOCommandSet(hciComm);
	}

	public static ENDEVORCommandSet getENDEVORCommandSet(HCICommunication hciComm) {
		return new ENDEVORCommandSet(hciComm);
	}
}
