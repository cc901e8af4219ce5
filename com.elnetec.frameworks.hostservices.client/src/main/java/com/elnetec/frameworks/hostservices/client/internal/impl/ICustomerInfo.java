/*
 * Declares the package-private contract for a locally tracked customer record: customer name,
 * number and site ID shared by all products, plus license dates and status queries that each take
 * a LicensedProduct, so dates and checks are kept per product. haveAnyLicenses, haveLicense and
 * whatLicensed answer across products instead of for one.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;

import java.util.Calendar;
import java.util.Set;

/**
 * This helps to track a customer record locally
 * 
 */
interface ICustomerInfo {
	String getCustomerName();

	String getCustomerNumber();

	String getCustomerSiteId();

	Calendar getLicenseDate(LicensedProduct licensedProduct);

	Calendar getLicenseExpirationDate(LicensedProduct licensedProduct);
	
	boolean isLicensed(LicensedProduct licensedProduct);

	boolean isLicenseCheckRequired(LicensedProduct licensedProduct);

	/**
	 * Sets the customer fields and both license dates, passed as long values, for one product in a
	 * single call and reports the outcome as a boolean.
	 */
	boolean updateCustomerInfo(LicensedProduct licensedProduct,
			String customerName, String customerNumber, String customerSiteId,
			long licenseDate, long licenseExpirationDate);

	boolean isLicenseExpired(LicensedProduct licensedProduct);

	int daysBeforeLicenseExpires(LicensedProduct licensedProduct);

	boolean isLicenseExpirationCountDownRequired(LicensedProduct licensedProduct);

	boolean isCustomerInfoValid(LicensedProduct licensedProduct);

	void clearLicenseDates(LicensedProduct licensedProduct);

	boolean haveAnyLicenses();

	boolean haveLicense(LicensedProduct productToCheckFor);

	Set<String> whatLicensed();
}
