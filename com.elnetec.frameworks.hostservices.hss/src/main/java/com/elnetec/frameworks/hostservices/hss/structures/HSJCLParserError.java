/*
 * Stores the parser return code and message from the parserRC and parsermsg tags. The code is
 * parsed without trimming, so padded or non-numeric text throws NumberFormatException.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParserError;

/**
 *
 * Jclparse command response parser of parser error
 */
public class HSJCLParserError extends HostServicesJCLParserError implements XMLParseBase 
{	
	public void accept(String name, Object obj)
	{
		if (name.equals("parserRC"))
		{
			setParserReturnCode(Integer.parseInt(obj.toString()));
		}
		if (name.equals("parsermsg"))
		{
			setParserMessage(obj.toString().trim());
		}
		
	}
}
