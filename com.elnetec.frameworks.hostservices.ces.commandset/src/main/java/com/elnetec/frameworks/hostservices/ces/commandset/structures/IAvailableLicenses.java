/*
 * Customer fields plus per-product license entries and an availability check by product id.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.structures;

import java.util.List;

public interface IAvailableLicenses extends ICustomerInfo {

	public List<IAvailableLicenseInfo> getAvailableLicenses();
	
	public boolean hasAvailableLicense(String productId);
}
