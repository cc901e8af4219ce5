/*
 * Stand-in for the mainframe client library's (CSS) Catalog: the request and answer of cataloguing a data set on a volume.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The request and answer of cataloguing a data set on a volume.
 */
public class Catalog extends ServiceBase {

	private String m_DSN;
	private String m_volSer;

	public String getDSN() {
		return m_DSN;
	}

	public void setDSN(String DSN) {
		m_DSN = DSN;
	}

	public String getVolSer() {
		return m_volSer;
	}

	public void setVolSer(String volSer) {
		m_volSer = volSer;
	}
}
