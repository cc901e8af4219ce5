/*
 * Stand-in for the zAdviser client library (usage events): the workbench product.
 */
package com.elnetec.zadviser.topaz.api.events;

import com.elnetec.zadviser.api.events.IZAdviserProductInfo;

/**
 * The workbench product that its usage events report under.
 */
public enum TopazProductInfo implements IZAdviserProductInfo {

	TOPAZ_WORKBENCH("TOPAZWB", "KB"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String m_productName;
	private final String m_productCode;

	private TopazProductInfo(String productName, String productCode) {
		m_productName = productName;
		m_productCode = productCode;
	}

	@Override
	public String getProductName() {
		return m_productName;
	}

	@Override
	public String getProductCode() {
		return m_productCode;
	}

	/**
	 * @return the running product's version (the system property <code>eclipse.buildId</code>), or
	 *         empty when it is not known
	 */
	@Override
	public String getProductRelease() {
		return System.getProperty("eclipse.buildId", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
