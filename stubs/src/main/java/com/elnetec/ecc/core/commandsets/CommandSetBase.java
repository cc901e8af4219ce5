/*
 * Stand-in for the mainframe client library's (HCI) CommandSetBase: the base of the command sets,
 * holding their name, communication and XML parser information.
 */
package com.elnetec.ecc.core.commandsets;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.util.CWXMLParserInfo;

/**
 * Base of a command set: its name, the communication its requests go over and the information
 * its answers are parsed with.
 */
public class CommandSetBase implements ICommandSet {

	private final String m_name;
	private final HCICommunication m_hciComm;
	private final CWXMLParserInfo m_parserInfo;

	public CommandSetBase(String name, HCICommunication hciComm, CWXMLParserInfo parserInfo) {
		m_name = name;
		m_hciComm = hciComm;
		m_parserInfo = parserInfo;
	}

	@Override
	public String getName() {
		return m_name;
	}

	@Override
	public HCICommunication getHCIComm() {
		return m_hciComm;
	}

	public CWXMLParserInfo getParserInfo() {
		return m_parserInfo;
	}
}
