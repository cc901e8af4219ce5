/*
 * Stand-in for the mainframe client library's (CSS) MaintLevel: the answer of asking the host its maintenance level (raw XML).
 */
package com.elnetec.ecc.css.api.services;

/**
 * The answer of asking the host its maintenance level (raw XML).
 */
public class MaintLevel extends ServiceBase {

	private String m_rawXml;

	public String getRawXml() {
		return m_rawXml;
	}

	public void setRawXml(String rawXml) {
		m_rawXml = rawXml;
	}
}
