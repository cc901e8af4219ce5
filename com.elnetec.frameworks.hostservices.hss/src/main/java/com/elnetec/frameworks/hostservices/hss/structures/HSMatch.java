package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMatch;

/**
 * The HSMatch class is a container for information about search matches.
 * 
 */

public class HSMatch extends HostServicesMatch implements XMLParseBase
{
	/**
	 * Parsed element
	 */
	@Override
	public void accept(String name, Object obj)
	{
		// Writes the inherited fields directly. "line" and "hits" must be integer text or
		// NumberFormatException is thrown, and other names are ignored.
		if (name.equals("line"))
		{
			lineNumber = Integer.parseInt(obj.toString());
		}
		else if (name.equals("data"))
		{
			data = obj.toString();
		}
		else if (name.equals("hits"))
		{
			hits = Integer.parseInt(obj.toString());
		}
	}

}
