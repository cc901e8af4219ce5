/*
 * Pairs a product id string with an int count of available licenses.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.structures;

public interface IAvailableLicenseInfo {
	public String getProductId();
	public int getLicenseCount();
}
