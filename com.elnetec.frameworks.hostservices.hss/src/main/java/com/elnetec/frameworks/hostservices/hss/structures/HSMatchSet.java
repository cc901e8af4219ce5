package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMatchSet;

import java.util.ArrayList;

/**
 * The HSMatchSet class is a container for information about search match sets.
 * 
 */

public class HSMatchSet extends HostServicesMatchSet implements XMLParseBase
{
	/**
	 * Parsed element
	 */
	@Override
	public void accept(String name, Object obj)
	{
		if (name.equals("pdsmem"))
		{
			memberName = obj.toString();
		}
		else if (name.equals("match"))
		{
			// The object for "match" must be an HSMatch or the cast throws. The inherited list is
			// created on the first match.
			HSMatch match = (HSMatch)obj;
			if (hostServicesMatch == null)
			{
				hostServicesMatch = new ArrayList<>();
			}
			hostServicesMatch.add(match);
		}
	}

}
