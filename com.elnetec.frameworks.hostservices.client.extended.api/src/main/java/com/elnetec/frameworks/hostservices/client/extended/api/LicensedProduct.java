package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.java.utilities.AssertionUtilities;

/**
 * All product licenses that use LicenseManager must be registered here. The text
 * is a description for the user, and the tag is what the Eclipse
 * Server (CES) uses to identify our products.
 * 
 */
public enum LicensedProduct {

	/* Topaz Workbench (for file editing and Workbench Server) when accessing HostServices Server */
	CW_TOPAZ_WORKBENCH("hostservices_licensed_product_topaz_workbench", "anyMF"), //$NON-NLS-1$ //$NON-NLS-2$

	/* Topaz Base */
	CW_TOPAZ_BASE("hostservices_licensed_product_topaz_base", null), //$NON-NLS-1$

	/* Car for Topaz Enterprise Data */
	CW_ENTERPRISE_DATA("hostservices_licensed_product_enterprise_data", "cw-eprise"), //$NON-NLS-1$ //$NON-NLS-2$

	/* Car for Topaz Program Analysis */
	CW_PROGRAM_ANALYSIS("hostservices_licensed_product_program_analysis",  //$NON-NLS-1$
			"licT-program"), //$NON-NLS-1$

	/* Car for Topaz Total Test */
		CW_TOTAL_TEST("hostservices_licensed_product_total_test", "licT-totltest"); //$NON-NLS-1$ //$NON-NLS-2$

	/* license key */
	private String licenseTag;

	/* description key */
	private String descriptionKey;

	/**
	 * Constructor
	 * @param descriptionKey description of license
	 * @param licenseTag     tag as stored in certificate
	 */
	LicensedProduct(String descriptionKey, String licenseTag) {
		this.descriptionKey = descriptionKey;
		// May be null. One constant is declared with a null tag.
		this.licenseTag = licenseTag;
	}

	/**
	 * Get Description
	 * @return the description of licence
	 */
	public String getDescription() {
		// Looked up through the message catalog on every call rather than stored.
		return HostServicesMessages.getInstance().getLocalizedMessage(
				this.descriptionKey);
	}

	/**
	 * Get the value in the certificate
	 * @return the value of the license tag in the certificate
	 */
	public String getLicenseTag() {
		// Returns null for the constant declared with a null tag.
		return this.licenseTag;
	}

	/**
	 * 
	 * @param productId product tag as stored in certificate
	 * @return the LicensedProduct enumeration for the product tag
	 */
	public static LicensedProduct getLicensedProduct(String productId) {
		AssertionUtilities.assertParameterNotEmpty(productId, "productId"); //$NON-NLS-1$

		LicensedProduct product = null;
		// The match ignores case and the first constant in declaration order wins, so tags must
		// stay unique ignoring case. equalsIgnoreCase(null) is false, so the constant with a null
		// tag is never returned here.
		for (LicensedProduct enumValue : LicensedProduct.values()) {
			// ensure the value returned is the license tag contained in the CAR
			if (productId.equalsIgnoreCase(enumValue.getLicenseTag())) {
				product = enumValue;
				break;
			}
		}
		// Null when no tag matches, so callers must check before use.
		return product;
	}
	
}
