package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.Calendar;
import java.util.List;

/**
 * Rules callers rely on. The customer getters return blank, not null, when the value is missing.
 * getLicenseDate and getLicenseExpirationDate return null when no certificate is found.
 * daysBeforeLicenseExpires returns -1 for an unlicensed product. A checkout from getLicense or
 * getWorkbenchLicense stays open until releaseLicense or releaseAllLicenses is called on the same
 * client. LicensedProduct values are obtained through LicensedProduct.getLicensedProduct.
 */
public interface ILicenseManager {
    /**
     * Versioned apart from the "1.0" constants of the host manager interfaces.
     */
    public static final String VERSION = "3.0.0"; //$NON-NLS-1$
    
	/**
	 *
	 * @return The customer name from the license certificate. If not found,
	 * blank is returned.
	 */
	public String getCustomerName();
	
	/**
	 *
	 * @return The customer number from the license certificate. If not found,
	 * blank is returned.
	 */
	public String getCustomerNumber();
	
	/**
	 *
	 * @return The customer Site Id from the license certificate. If not found,
	 * blank is returned. If the customer site id is '0' (zero), 
	 * this method may return the site Id in the extended authentication properties. 
	 */
	public String getCustomerSiteId();
	
	/** 
	 * Get the creation date from the license certificate
	 *  
	 *  @return A {@link Calendar} object representing the license creation date from 
	 *  the certificate. If no certificate was found, this method returns null.
	 *  If the certificate date is still valid, but was originally issued after the expiration
	 *  of a previous license, this date will not be more than 1 year from the current date.
	 */
	public Calendar getLicenseDate(LicensedProduct ptf);
		
	/** 
	 * Get the expiration date from the license certificate
	 *  
	 *  @return A {@link Calendar} object representing the current expiration date from 
	 *  the certificate. If no certificate was found, this method returns null.  
	 *  Be aware that the need to actually renew a license shortly after obtaining a new certificate
	 *  may be required if an older version of the certificate is also being stored in an override
	 *  configuration file (topaz.properties).
	 */
	public Calendar getLicenseExpirationDate(LicensedProduct ptf);

	/** 
	 * Test if the product identified is licensed for use. 
	 * @param ptf the product to be tested.
	 * Use {@link LicensedProduct#getLicensedProduct(String)} to get the value.
	 * @return  <code>true</code> if the product is licensed.
     *           <code>false</code> otherwise.
	 */
	public boolean isLicensed(LicensedProduct ptf);

	/** 
	 * Return expiration message slowly starting out 90 days prior to expiration and count down to
	 *  the 30 days prior, we are safe to 30 days prior, then warn like crazy for the last month of the license
	 * @param ptf the product to be tested.
	 * Use {@link LicensedProduct#getLicensedProduct(String)} to get the value.  
	 *  Return value is total number of days before the license certificate expires.  If the product is
	 *  not licensed, -1 is returned
	 */
	public int daysBeforeLicenseExpires(LicensedProduct ptf);

	/** 
	 * Returns true when the system is approaching license expiration and the intervals for
	 *  countdown should begin.  This function does not take the expiration date into account.
	 * @param ptf the product to be tested.
	 * Use {@link LicensedProduct#getLicensedProduct(String)} to get the value.  
	 *  Return value is true/false.  True means start countdown.  
	 */
	public boolean isLicenseExpirationCountDownRequired(LicensedProduct ptf);


	/** 
	 * Check if this application is holding any licenses. 
	 * @return true if this application is holding one or more
	 * licenses, false otherwise.
	 */
	public boolean haveAnyLicenses();

	/**
	 * Releases all of the licenses being held from the server (if any...)
	 */
	public void releaseAllLicenses( );
	
    /**
     * Releases a commuter checkout of any open server-side checkouts (if any...)
     */
    public void releaseLicense( LicensedProduct _ptf);

	/**
     * Releases a commuter checkout of any open server-side checkouts (if any...)
     * @param _ptf - the LicensedProduct to release
     */
    public void releaseLicenseQuiet( LicensedProduct _ptf);

	/**
	 * Will do a checkout to the license server for the workbench.  The license client will continue to keep this one license open
	 * until you call releaseLicense() or releaseAllLicenses() on the same client object
	 * @param defaultHost for the sends that will be coming from this product
	 * @return true if checkout succeeded
	 */
	public boolean getWorkbenchLicense(IHostURI defaultHost);
	
	/**
	 * Will do a checkout to the license server for the specified product.  The license client will continue to keep this one license open
	 * until you call releaseLicense() or releaseAllLicenses() on the same client object
	 * @param _ptf the product to get a license checked out for
	 * @param _userId the user id that will show up in the concurrent checkout server for the workbench checkout
	 * @return true if checkout succeeded
	 */
    public boolean getLicense(LicensedProduct _ptf, String _userId);

    /**
	 * Check to see if the current license has expired.
	 * @param _ptf the product to check
        * @return      <code>true</code> if the license has expired.
     *             <code>false</code> if the license is still valid.
     */

	public boolean isLicenseExpired(LicensedProduct _ptf);
	
	/**
	 * This is a list of products that can be used to return licenses using 
	 * the {@link #releaseLicense(LicensedProduct)} API.
	 * @return <code>List</code> of License Manager managed products.  
	 */
    public List<LicensedProduct> getProductsRequiringLicenses();
	
	/**
	 * Used to determine if the user has a license for a given product.
	 * 
	 * @param product the product to check
	 * @return true if the user has a license for the given product
	 */
	public boolean haveLicense(LicensedProduct product);
	
	/**
	 * Used to determine if this Associated version work with CES checkouts.
	 * 
	 * @return true client associated version is compatible with CES checkouts
	 */
	public boolean isAssociatedCesCompatible();
}
