/*
 * Stand-in for the mainframe client library's (HCI) CustomerInfo: the licence holder the host
 * names. The stand-in grants no licence, so none is ever made (HCIConnection.getCustomerInfo
 * returns null).
 */
package com.elnetec.ecc.core.structures;

/**
 * The licence holder the host names.
 */
public class CustomerInfo {

	private final String m_customerName;
	private final String m_customerNumber;
	private final String m_customerSiteId;

	public CustomerInfo(String customerName, String customerNumber, String customerSiteId) {
		m_customerName = customerName;
		m_customerNumber = customerNumber;
		m_customerSiteId = customerSiteId;
	}

	public String getCustomerName() {
		return m_customerName;
	}

	public String getCustomerNumber() {
		return m_customerNumber;
	}

	public String getCustomerSiteId() {
		return m_customerSiteId;
	}
}
