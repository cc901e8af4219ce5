/*
 * Stand-in for the mainframe client library's (CSS) CSSXMLParserInfo: parser information for the
 * XML answers of the host's CSS services.
 */
package com.elnetec.ecc.core.util;

import java.util.ResourceBundle;

/**
 * Parser information for the answers of the CSS services.
 */
public class CSSXMLParserInfo extends CWXMLParserInfo {

	public CSSXMLParserInfo(ResourceBundle classes) {
		super(classes);
	}

	public CSSXMLParserInfo(ResourceBundle classes, byte[] dtd) {
		super(classes, dtd);
	}
}
