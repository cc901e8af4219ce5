/*
 * Stand-in for the mainframe client library's (HCI) ICommandSet: a named set of host requests
 * kept per host communication.
 */
package com.elnetec.ecc.core.commandsets;

import com.elnetec.ecc.core.communications.HCICommunication;

/**
 * A named set of host requests over one host communication.
 */
public interface ICommandSet {

	/**
	 * @return the name the command set is registered under in its communication
	 */
	String getName();

	/**
	 * @return the communication the requests go over
	 */
	HCICommunication getHCIComm();
}
