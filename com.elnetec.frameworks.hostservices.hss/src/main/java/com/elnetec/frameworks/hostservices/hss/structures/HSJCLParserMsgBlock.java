/*
 * Stores the parser error from a parsererror tag when the parsed object is a
 * HostServicesJCLParserError. A later parsererror replaces an earlier one, and other tags or types
 * are ignored.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserError;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserMsgBlock;

/**
 *
 * Jclparse command response parser of message block
 */
public class HSJCLParserMsgBlock extends HostServicesJCLParserMsgBlock implements XMLParseBase 
{	
	public void accept(String name, Object obj)
	{
		if (name.equals("parsererror"))
		{
			if (obj instanceof HostServicesJCLParserError)
			{
				HostServicesJCLParserError parserError = (HostServicesJCLParserError)obj;
				
				setHostServicesJCLParserError(parserError);
			}
		}
	}
}
