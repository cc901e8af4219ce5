package com.elnetec.frameworks.hostservices.hss;

import com.elnetec.ecc.core.util.CWXMLParser;
import com.elnetec.ecc.core.util.CWXMLParserInfo;

/**
 * Parser given to each HSS request; it only overrides how response class names are resolved.
 */
public class HSSXMLParser extends CWXMLParser
{
    public HSSXMLParser( CWXMLParserInfo parserInfo )
    {
        super( parserInfo );
    }
    // Resolves classes through the class loader of this class
    protected Class<?> getClass(String type) throws ClassNotFoundException     {
    	return Class.forName(type);
    }
}
