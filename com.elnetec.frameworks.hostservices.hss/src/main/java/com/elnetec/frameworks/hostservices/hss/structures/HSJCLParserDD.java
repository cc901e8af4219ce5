/*
 * Fills one DD entry of a parsed job from the ddname, dsname and dsnametype tags, trimming each
 * value; any other tag is ignored.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserDD;

/**
 *
 * Jclparse command response parser of DD component of job
 */
public class HSJCLParserDD extends HostServicesJCLParserDD implements XMLParseBase 
{	
	public void accept(String name, Object obj)
	{
		if (name.equals("ddname"))
		{
			setDdName(obj.toString().trim());
		}
		else if (name.equals("dsname"))
		{
			setDsName(obj.toString().trim());
		}
		else if (name.equals("dsnametype"))
		{
			setDsNameType(obj.toString().trim());
		}
		
	}
}
