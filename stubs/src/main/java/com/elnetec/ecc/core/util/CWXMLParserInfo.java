/*
 * Stand-in for the mainframe client library's (HCI) CWXMLParserInfo: what the XML answers of the
 * host are parsed with (element name to class name table, optional DTD).
 */
package com.elnetec.ecc.core.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The table mapping XML element names to the names of the classes that receive them, and the
 * DTD of the answers (may be null).
 */
public class CWXMLParserInfo {

	private final ResourceBundle m_classes;
	private final byte[] m_dtd;

	public CWXMLParserInfo(ResourceBundle classes) {
		this(classes, null);
	}

	public CWXMLParserInfo(ResourceBundle classes, byte[] dtd) {
		m_classes = classes;
		m_dtd = dtd;
	}

	/**
	 * @return the name of the class an element becomes, or null when the element is a plain value
	 */
	public String getClassName(String element) {
		if (m_classes == null || element == null) {
			return null;
		}
		try {
			String name = m_classes.getString(element);
			return name == null || name.trim().isEmpty() ? null : name.trim();
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public byte[] getDTD() {
		return m_dtd;
	}
}
