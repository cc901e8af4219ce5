package com.elnetec.frameworks.hostservices.ces.commandset.exceptions;

import java.io.IOException;

/**
 * This class indicates that an I/O error has occurred on the CES.
 * 
 */
public class CesIoException extends IOException
{
	private static final long serialVersionUID = -1923358824606930256L;

	public CesIoException(String description)
	{
		// A description of "timeout" gives "An IO exception has occurred on the CES: timeout".
		super(String.format("An IO exception has occurred on the CES: %s", description));
	}
}
