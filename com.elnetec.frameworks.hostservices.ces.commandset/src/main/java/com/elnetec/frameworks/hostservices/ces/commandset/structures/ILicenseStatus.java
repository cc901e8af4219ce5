/*
 * Customer fields plus licensed and expiration date-times, each held as a long.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.structures;

public interface ILicenseStatus extends ICustomerInfo {
	public long getLicensedDateTime();
	
	public long getExpirationDateTime();
}
