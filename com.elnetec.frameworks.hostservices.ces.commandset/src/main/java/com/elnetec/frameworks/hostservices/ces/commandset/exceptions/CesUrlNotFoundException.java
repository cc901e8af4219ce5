package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

/**
 * This exception indicates that the CES server URL has never been set (and is
 * thus unknown).
 * 
 */
public class CesUrlNotFoundException extends Exception
{
	/**
	 * No constructor is declared, so the default one leaves the message null.
	 */
	private static final long serialVersionUID = 8376334530722671415L;
}
