package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.IHostServicesJAXB;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCustomerInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCustomerProfileInfo;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.UTF8StringConversion;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This is the class that handles the license status and customer info such as name, number, siteid, and license
 * date/time.
 * 
 */
class CustomerInfoImpl implements ICustomerInfo 
{
    private final static HostServicesLogger logger = new HostServicesLogger(CustomerInfoImpl.class);

    // Customer profile file location
    private final static String USER_PROFILE_FILE_NAME       = "Elnetec\\Workbench\\UserProfileInfo.xml";

    // Basic Customer Info file location
    private final static String BASIC_CUSTOMERFILE_NAME      = "Elnetec\\Workbench\\CustomerInfo.xml";
    
    // Old Customer Info file location
    private final static String CUSTOMERFILE_NAME_OLD        = "HostServices\\CustomerInfo.xml";
    
    // This is the version number of older customer information that is used to upgrade the file in case the code changes
    private final static String CUSTOMERFILE_OLD_VERSION    = "001";

    // This is the version number of the current customer information file
    private final static String USER_PROFILE_CUR_VERSION = "004";

    // Number of milliseconds in a day
    private final static int MILLISECONDS_IN_DAY = 1000 * 60 * 60 * 24;   

    // Number of days between license checks
    private final static int DAYS_BETWEEN_LICENSE_CHECK = 1;

    // Number of days that a license is good for
    private final static int DAYS_LICENSE_GOOD = 45;
    
    // "magic String" for name of OSGi bundle that represents the licensing for Topaz Base
    private final static String BUNDLE_CES = "com.elnetec.frameworks.hostservices.ces";

    // These are the old indexes for tokens in the CustomerInfo.XML field
    private static final int WORKBENCH_LICENSEDATE_INDEX     = 0;
    /**
     * These indexes follow the order written by saveBasicCustomerInfoFile: date, name, number,
     * site id.
     */
    private static final int WORKBENCH_CUSTOMERNAME_INDEX    = 1;
    private static final int WORKBENCH_CUSTOMERNUMBER_INDEX  = 2;
    private static final int WORKBENCH_CUSTOMERSITEID_INDEX  = 3;

    /**
     * These keys are stored in existing encrypted profile files. Renaming one makes older files
     * load without that value.
     */
    private static final String PROPERTY_CUSTOMER_NAME = "CUSTOMER_NAME";               //$NON-NLS-1$
    private static final String PROPERTY_CUSTOMER_NUMBER = "CUSTOMER_NUMBER";           //$NON-NLS-1$
    private static final String PROPERTY_CUSTOMER_SITEID = "CUSTOMER_SITEID";           //$NON-NLS-1$

    private static final String PROPERTY_WORKBENCH_LICENSE_DATE = "BASIC_LICENSE_DATE"; //$NON-NLS-1$

    private static final String PROPERTY_TOPAZ_LICENSE_DATE = "EPRISE_OFFLINE_LICENSE_DATE"; //$NON-NLS-1$
    private static final String PROPERTY_TOPAZ_EXPIRATION_DATE = "EPRISE_OFFLINE_EXPIRATION_DATE"; //$NON-NLS-1$


    // The following constants are used to log messages
    private final static int TRACE_MASK_LICENSED                    = 0x0001; // "customer is licensed"                    
    /**
     * Each mask must be a distinct bit, because logMessage records which messages were already
     * logged per product by OR-ing these values.
     */
    private final static int TRACE_MASK_NOT_LICENSED                = 0x0002; // "customer is not licensed             
    private final static int TRACE_MASK_EXPIRE_X_DAYS               = 0x0004; // "number of days license is going to expire
    private final static int TRACE_MASK_LICENSE_EXPIRED             = 0x0008; // "license has expired"                     
    private final static int TRACE_MASK_LICENSE_EXPIRED2            = 0x0010; // "license expired2, do not count down      
    private final static int TRACE_MASK_CURRENT_DATE                = 0x0020; // "current date"                            
    private final static int TRACE_MASK_NEXT_CHECKDATE              = 0x0040; // "next check date"                         
    private final static int TRACE_MASK_DAYS_UNTIL_EXPIRED          = 0x0080; // "days until license expired"              
    private final static int TRACE_MASK_EXPIRATION_DATE             = 0x0100; // "license expiration date"                 
    private final static int TRACE_MASK_COUNT_DOWN_DATE             = 0x0200; // "license expiration count down message"   
                                                                                                               
    
    // Logging message types                                                                                                                                                                                                                                                                                             
    private static final int LOGLEVEL_INFO = 1;
    /**
     * These values select the logger method in logMessage. Any other value logs nothing but still
     * marks the message as shown.
     */
    private static final int LOGLEVEL_WARN = 2;
    private static final int LOGLEVEL_DEBUG = 3;

    // Number of days to count down when license is about to expire
    private static final int DAYS_FOR_COUNTDOWN = 10;    
                                                                                          
    // These are the system properties used to configure customer information in automated functions
    public static final String SYSTEM_PROPERTY_CUSTOMER_NUMBER = "customerinfo.customernumber";
    public static final String SYSTEM_PROPERTY_SITE_ID = "customerinfo.siteid";
    
    // Inidcates if old CustInfo version needs to be upgraded
    private boolean m_bVersionUpGradeRequired = false;

    // Some Global variables
    private String m_CustomerName;
    private String m_CustomerNumber;
    private String m_CustomerSiteId;
    
    /**
     * Per-product license state. Times are epoch milliseconds, and zero means not set. The session
     * flag and message mask live only in memory and are never written by
     * convertForPropertiesString.
     */
    private class LicenseInfo
    {
    	public LicenseInfo()
    	{
    		licenseDate = 0;
    		licenseExpirationDate = 0;
    		licenseNextCheckDate = 0;
    		numDaysForCountDown = 0;
    		hasBeenLicensedThisSession = false;
    		msgDisplayedMask = 0;
    	}
    	
    	/**
    	 * Parses "date,expiration,nextCheck,countdown". Missing trailing fields stay 0, a field
    	 * that does not parse is logged and set to 0, and null data leaves everything 0. For
    	 * example, "1000,2000" gives date 1000, expiration 2000, next check 0 and countdown 0.
    	 */
    	public LicenseInfo(String licenseName, String licenseData)
    	{
    		this();
    		
    		if (licenseData != null)
    		{
    			// There should be between 1 and 4 values separated by comma
    			String[] licenseDates = licenseData.split("\\,"); //$NON-NLS-1$
    			
    			if (licenseDates != null)
    			{
    				if (licenseDates.length >= 1)
    				{
		    			try
		    			{
		    				licenseDate = Long.parseLong(licenseDates[0].trim());
		    			} catch (NumberFormatException ex)
		    			{
		    				logger.error("Invalid " + licenseName + " license millisecond time: " + licenseDates[0]);
		    				licenseDate = 0;
		    			}
    				}
    				if (licenseDates.length >= 2)
    				{
		    			try
		    			{
		    				licenseExpirationDate = Long.parseLong(licenseDates[1].trim());
		    			} catch (NumberFormatException ex)
		    			{
		    				logger.error("Invalid " + licenseName + " license expiration millisecond time: " + licenseDates[1]);
		    				licenseExpirationDate = 0;
		    			}
    				}
    				if (licenseDates.length >= 3)
    				{
		    			try
		    			{
		    				licenseNextCheckDate = Long.parseLong(licenseDates[2].trim());
		    			} catch (NumberFormatException ex)
		    			{
		    				logger.error("Invalid " + licenseName + " license next check date millisecond time: " + licenseDates[2]);
		    				licenseNextCheckDate = 0;
		    			}
    				}
    				if (licenseDates.length >= 4)
    				{
		    			try
		    			{
		    				numDaysForCountDown = Long.parseLong(licenseDates[3].trim());
		    			} catch (NumberFormatException ex)
		    			{
		    				logger.error("Invalid " + licenseName + " license number of count down days: " + licenseDates[3]);
		    				numDaysForCountDown = 0;
		    			}
    				}
    			}
			} 	
    	}
    	
    	
    	/**
    	 * Writes the four values in the order the parsing constructor reads them, for example
    	 * "1000,2000,3000,10".
    	 */
    	public String convertForPropertiesString()
    	{
    		return Long.toString(licenseDate) + "," + Long.toString(licenseExpirationDate) + "," +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    			   Long.toString(licenseNextCheckDate) + "," + Long.toString(numDaysForCountDown);   //$NON-NLS-1$
    	}
    	
    	long licenseDate;
    	long licenseExpirationDate;
    	long licenseNextCheckDate;
    	long numDaysForCountDown;
    	
    	boolean hasBeenLicensedThisSession;
    	long msgDisplayedMask;
    }
    
    /**
     * Keyed by LicensedProduct.toString(). Names loaded from LICENSE_ properties must match that
     * form for getLicenseInfo to find them.
     */
    private Hashtable<String, LicenseInfo> m_licenses = new Hashtable<String, LicenseInfo>();
    
    /**
     * The full property key is this prefix plus the license name. setVariablesFromProperties
     * strips the prefix again on load.
     */
    private final static String LICENSE_KEY_PREFIX = "LICENSE_";       //$NON-NLS-1$
    
//  ***********************************************************************
//  CustomerInfoImpl()
//  ***********************************************************************
    /**
     * Default constructor
     *
     */
	public CustomerInfoImpl()
    {
		//Check for virtual customer info
		m_CustomerNumber = System.getProperty(SYSTEM_PROPERTY_CUSTOMER_NUMBER);
		m_CustomerSiteId = System.getProperty(SYSTEM_PROPERTY_SITE_ID);

		// Loading the files overwrites the customer fields whenever a readable profile or basic
		// file exists. The system property values last only when no file supplies customer info.
		loadCustomerInfoFile();
	}
	 
	
	/**
	 * @see ICustomerInfo#getCustomerName()
	 */
	public String getCustomerName() 
	{
		return m_CustomerName;
	}
	
	/**
	 * @see ICustomerInfo#getCustomerNumber()
	 */
	public String getCustomerNumber() 
	{
		return m_CustomerNumber;
	}
	
	/**
	 * @see ICustomerInfo#getCustomerSiteId()
	 */
	public String getCustomerSiteId() 
	{
		return m_CustomerSiteId;
	}

	/**
	 * @see ICustomerInfo#getLicenseDate(LicensedProduct)
	 */
	public Calendar getLicenseDate(LicensedProduct product) 
	{
		// Null when the product has no entry. An entry with license date 0 gives a calendar at the
		// epoch.
		Calendar licenseDate = null;
		
		LicenseInfo licenseInfo = getLicenseInfo(product);
		if (licenseInfo != null)
		{
			licenseDate = new GregorianCalendar();
			licenseDate.setTimeInMillis(licenseInfo.licenseDate);
	    	
	    	logMessage(LOGLEVEL_INFO, product, TRACE_MASK_LICENSED, product.toString() +  // 
	    			" license date: " + TimeUtilities.formatToShortDateTime(licenseDate.getTime())); //$NON-NLS-1$
		}
		
    	return licenseDate;
	}
	
	/**
	 * @see ICustomerInfo#getLicenseExpirationDate(LicensedProduct)
	 */
	public Calendar getLicenseExpirationDate(LicensedProduct product) 
	{
		Calendar licenseExpirationDate = null;
		
		LicenseInfo licenseInfo = getLicenseInfo(product);
		if (licenseInfo != null)
		{
			licenseExpirationDate = new GregorianCalendar();
			licenseExpirationDate.setTimeInMillis(licenseInfo.licenseExpirationDate);
	    	
	    	logMessage(LOGLEVEL_INFO, product, TRACE_MASK_EXPIRATION_DATE, product.toString() +  // 
	    			" license expiration date: " + TimeUtilities.formatToShortDateTime(licenseExpirationDate.getTime())); //$NON-NLS-1$
		}

    	return licenseExpirationDate;
	}

    // *******************************************************************************************
    // updateCustomerInfo(LicensedProduct product, String customerName, String customerNumber, String customerSiteId,
    //                    long licenseDate, long licenseExpirationDate)
    // @see ICustomerInfo#updateCustomerInfo(LicensedProduct, java.lang.String, java.lang.String, java.lang.String, long, long)
    // *******************************************************************************************
	// This method will save the input parameters to the customer Info file. 
	// Only non-null parameters will be saved.
	public boolean updateCustomerInfo(LicensedProduct product, String customerName, String customerNumber, 
			String customerSiteId, long licenseDate, long licenseExpirationDate)
	{
		boolean bUpdated = false;
		
		// update the license info when the license dates are available.  This will fail if the file cannot be saved.
		if (licenseDate != 0 || licenseExpirationDate != 0)
		{
			LicenseInfo licenseInfo = getLicenseInfo(product);
			if (licenseInfo == null)
			{
				licenseInfo = new LicenseInfo();
				addLicenseInfo(product, licenseInfo);
			}
			
			licenseInfo.licenseDate = licenseDate;
			// Without an expiration, the expiration is the license date plus DAYS_LICENSE_GOOD
			// calendar days. For example, a license date at 09:00 on day D expires at 09:00 on day
			// D plus 45 in the local time zone.
			if (licenseExpirationDate == 0)
			{
		        // Set license expiration date from param "licenseDate" +  DAYS_LICENSE_GOOD
		        Calendar expireDate = Calendar.getInstance();
		        expireDate.setTimeInMillis(licenseDate);
		        expireDate.add(Calendar.DATE, DAYS_LICENSE_GOOD);
     
		        licenseInfo.licenseExpirationDate = expireDate.getTimeInMillis();
		    	
		        // Set license next check date from param "licenseDate" +  DAYS_BETWEEN_LICENSE_CHECK
		        Calendar licenseCheckDate = Calendar.getInstance();
		        licenseCheckDate.setTimeInMillis(licenseDate);
		        licenseCheckDate.add(Calendar.DATE, DAYS_BETWEEN_LICENSE_CHECK);
		        
		        licenseInfo.licenseNextCheckDate = licenseCheckDate.getTimeInMillis();
		        licenseInfo.licenseNextCheckDate = 1;
			} else
			{
				// When an expiration is given, next check equals expiration.
				// isLicenseCheckRequired then stays false until the license expires.
				licenseInfo.licenseExpirationDate = licenseExpirationDate;
				licenseInfo.licenseNextCheckDate = licenseExpirationDate;
			}
			
	        bUpdated = true;
	        
	        // Also set up the Topaz Base license dates
			// For products other than Topaz Workbench and Topaz Base, set the Topaz Base license as well.
			if (product != LicensedProduct.CW_TOPAZ_WORKBENCH && product != LicensedProduct.CW_TOPAZ_BASE)
			{
				// Products other than workbench and Topaz Base copy their dates into the Topaz
				// Base entry. The copy is of values, so later changes to one entry do not reach
				// the other.
				LicenseInfo topazLicenseInfo = getLicenseInfo(LicensedProduct.CW_TOPAZ_BASE);
				if (topazLicenseInfo == null)
				{
					topazLicenseInfo = new LicenseInfo();
					addLicenseInfo(LicensedProduct.CW_TOPAZ_BASE, topazLicenseInfo);
				}
				
				topazLicenseInfo.licenseDate = licenseInfo.licenseDate;
				topazLicenseInfo.licenseExpirationDate = licenseInfo.licenseExpirationDate;
				topazLicenseInfo.licenseNextCheckDate = licenseInfo.licenseNextCheckDate;
				topazLicenseInfo.numDaysForCountDown = licenseInfo.numDaysForCountDown;
			}
		}
		
		if (bUpdated)
		{
			// Only this product's mask is cleared, so its once-only messages log again after new
			// dates. The Topaz Base mask is left as it was.
			clearMsgDisplayedMask(product);
		}
		
        // Customer name is not required. This method will update if non-null.
        if(customerName != null && customerName.length() != 0)
        {
        	// A null or empty argument keeps the previous value. This method cannot clear a
        	// customer field.
        	m_CustomerName = customerName;
        	bUpdated = true;
        }
        
        // Customer number
        if(customerNumber != null && customerNumber.length() != 0)
        {
	        m_CustomerNumber = customerNumber;
	        bUpdated = true;
        }
        
        // Customer SiteId
        if(customerSiteId != null && customerSiteId.length() != 0)
        {
	        m_CustomerSiteId = customerSiteId;
	        bUpdated = true;
        }
        
        // The save result replaces bUpdated. False means the save failed even though the in-memory
        // values already changed.
        if (bUpdated)
        {
            // This will fail if there is no valid customer information
            bUpdated = saveCustomerInfoFile();
        }
        
        return bUpdated;
	}

	/**
	 * @see ICustomerInfo#isLicensed(LicensedProduct)
	 */
	public boolean isLicensed(LicensedProduct product) 
	{
		// Once a product is found licensed in this session, it stays licensed even after expiring.
		// This holds while customer info stays valid and the entry is not removed.
		boolean isLicensed = false;
		
		if (isCustomerInfoValid(product))
        {
            LicenseInfo licenseInfo = getLicenseInfo(product);
            // verify that license dates are available
	        if(licenseInfo != null && licenseInfo.licenseDate != 0 && licenseInfo.licenseExpirationDate != 0)
	        {
	            // verify that the license has not expired
	            isLicensed = !isLicenseExpired(product);
	        }
	        
	        if (licenseInfo != null)
	        {
		        if (isLicensed)
		        {
		        	licenseInfo.hasBeenLicensedThisSession = true;
		        } else
		        {
		        	isLicensed = licenseInfo.hasBeenLicensedThisSession;
		        }
	        }
        }
        
		return isLicensed;
	}
	
    // ********************************************************************
    // isLicenseCheckRequired
    // @see ICustomerInfo#isLicenseCheckRequired(LicensedProduct)
    // ********************************************************************	
	public boolean isLicenseCheckRequired(LicensedProduct product) 
	{
		// Defaults to true. It is false only when customer info is valid, the entry exists, the
		// license is not expired, and now is before the next check date.
		boolean licenseCheckRequired = true;
		
		if (isCustomerInfoValid(product))
        {
	        LicenseInfo licenseInfo = getLicenseInfo(product);
	        if (licenseInfo != null)
	        {
	            // verify that the license has not expired
	             boolean hasLiceneExpired = isLicenseExpired(product);
	             if (!hasLiceneExpired)
	             {
	            	 long currentTime = System.currentTimeMillis();
	            	 // The debug messages are built only when debug is enabled. Each is still
	            	 // logged at most once per product.
	            	 if (logger.isDebugEnabled())
	            	 {
	                    Calendar currentDate = Calendar.getInstance();
	                    currentDate.setTimeInMillis(currentTime);
	                    
	                    Calendar checkDate = Calendar.getInstance();
	                    checkDate.setTimeInMillis(licenseInfo.licenseNextCheckDate);
	                    
	        	    	logMessage(LOGLEVEL_DEBUG, product, TRACE_MASK_CURRENT_DATE, "Current Date: " + TimeUtilities.formatToShortDateTime(currentDate.getTime()));  //$NON-NLS-1$
	        	    	logMessage(LOGLEVEL_DEBUG, product, TRACE_MASK_NEXT_CHECKDATE, "Next Topaz Workbench license check date: " + TimeUtilities.formatToShortDateTime(checkDate.getTime()));  //$NON-NLS-1$
	            	 }
	            	 
		             if (currentTime < licenseInfo.licenseNextCheckDate)
		             {
		            	 licenseCheckRequired = false;
		             }
	             }
	        }
        }
        
		return licenseCheckRequired;
	}


	/**
	 * Returns 0 when there is no entry or the expiration has passed. getLicenseExpirationDate logs
	 * its info message once as well.
	 */
	public int daysBeforeLicenseExpires(LicensedProduct product) 
	{
        int daysBeforeLicenseExpires = 0;
        
        Calendar expirationDate = getLicenseExpirationDate(product);
        if(expirationDate != null)
        {
            long difference = expirationDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            if (difference <= 0)
            {
            	daysBeforeLicenseExpires = 0;
            } else
            {
        		// Integer division truncates toward zero. For example, 36 hours left gives
        		// 129,600,000 / 86,400,000 = 1 day.
        		daysBeforeLicenseExpires = (int)(difference / MILLISECONDS_IN_DAY);
            }
         }

    	logMessage(LOGLEVEL_INFO, product, TRACE_MASK_DAYS_UNTIL_EXPIRED, daysBeforeLicenseExpires + " days until " + product.toString() + " license expiration.");                                      //$NON-NLS-1$ //$NON-NLS-2$
        
        return daysBeforeLicenseExpires;
	}
	

	/**
	 * @see ICustomerInfo#isLicenseExpirationCountDownRequired(LicensedProduct)
	 */
	public boolean isLicenseExpirationCountDownRequired(LicensedProduct product)
	{
		boolean countDownRequired = false;
		
        LicenseInfo licenseInfo = getLicenseInfo(product);
        // Count down messaging is active only if the new license key exists
        if(licenseInfo != null && licenseInfo.numDaysForCountDown != 0)
        {
            // get the number of days before the license expires
            int numDays = daysBeforeLicenseExpires(product);
            if(numDays <= licenseInfo.numDaysForCountDown)
            {
              countDownRequired = true;
            }
       }
       
	   
	   return countDownRequired;
	}

    // ********************************************************************
	// isLicenseExpired()
	// ********************************************************************
    // This method will check if the product's license has expired.
	public boolean isLicenseExpired(LicensedProduct product) 
	{
	    // Defaults to expired. This result holds when customer info is invalid or either date is
	    // zero.
	    boolean hasLicenseExpired = true;
	    if (isCustomerInfoValid(product))
        {
	        LicenseInfo licenseInfo = getLicenseInfo(product);
	        if(licenseInfo != null && licenseInfo.licenseDate != 0 && licenseInfo.licenseExpirationDate != 0)
	        {
	        	long currentTime = System.currentTimeMillis();
	        	if (currentTime < licenseInfo.licenseExpirationDate) 
	        	{ 
	        		hasLicenseExpired = false;
	        	}
	        	
		        if (hasLicenseExpired)
		        {
			        // A license seen as valid earlier in this session is reported as not expired.
			        // A running session therefore keeps working past the expiration date.
			        // isLicensed sets that flag only after calling this method.
			        if (licenseInfo.hasBeenLicensedThisSession)
			        {
	                     hasLicenseExpired = false;
	        	         logMessage(LOGLEVEL_WARN, product, TRACE_MASK_LICENSE_EXPIRED2, "License "+ product.toString() +" expired on: " +     //$NON-NLS-1$
	        				TimeUtilities.formatToShortDateTime(getLicenseExpirationDate(product).getTime()) + ". License will become invalid on exit.");      //$NON-NLS-1$
			        } else
			        {
	                	// Print message to log file
	                	logMessage(LOGLEVEL_WARN, product, TRACE_MASK_LICENSE_EXPIRED, "Topaz Workbench license expired on: " +                         //$NON-NLS-1$
	                			TimeUtilities.formatToShortDateTime(getLicenseExpirationDate(product).getTime()));
	            	
	                    hasLicenseExpired = true;
			        }
		        }
	        	
	        	// If the license has not expired yet, then check for count down
	        	if (hasLicenseExpired == false)
	        	{
		        	// The countdown start uses the DAYS_FOR_COUNTDOWN constant, while
		        	// isLicenseExpirationCountDownRequired uses the stored numDaysForCountDown.
		        	// For expiration day E, the warning is logged from day E minus 10 onward.
		        	if (licenseInfo.numDaysForCountDown != 0)
		        	{
	                    Calendar currentDate = Calendar.getInstance();
	                    currentDate.setTimeInMillis(currentTime);
	                    
			            Calendar countDownDate = Calendar.getInstance();
	                    countDownDate.setTimeInMillis(licenseInfo.licenseExpirationDate);
	                    countDownDate.add(Calendar.DATE, -1 * DAYS_FOR_COUNTDOWN);
	                    
	        	    	logMessage(LOGLEVEL_DEBUG, product, TRACE_MASK_COUNT_DOWN_DATE,        //$NON-NLS-1$
	        	    			product.toString() + " license expiration count down date: " + TimeUtilities.formatToShortDateTime(countDownDate.getTime()));
	        	    	
	        	        // If current date is past the countdown date, then send messages to user
	                    int compareRC = currentDate.compareTo(countDownDate);
	                    // Calendar.compareTo returns 0 or 1 when the current time is at or after
	                    // the countdown date.
	                    if (compareRC == 0 || compareRC == 1)
	                    {
                		    Calendar licenseExpireDate = Calendar.getInstance();
        		            licenseExpireDate.setTimeInMillis(licenseInfo.licenseExpirationDate);
        		
        		        	// daysBeforeLicenseExpires also logs its own info message, once per
        		        	// product.
        		        	logMessage(LOGLEVEL_WARN, product, TRACE_MASK_EXPIRE_X_DAYS,        //$NON-NLS-1$
        		        			product.toString() + " license will expire in " + daysBeforeLicenseExpires(product) +  //$NON-NLS-1$
        		        			" days on: " + TimeUtilities.formatToShortDateTime(licenseExpireDate.getTime()));   //$NON-NLS-1$
	                    }
		        	} // countdown != 0
	        	} // hasLicenseExpired == false
	        }
        }
        
        return hasLicenseExpired;
	}
	

    // ********************************************************************
    // void isCustomerInfoValid
    // @param product: product to be printed in log messages
    // ********************************************************************	
	public boolean isCustomerInfoValid(LicensedProduct product) 
	{
        // Customer number and site id are required; the name is not. Products other than
        // CW_TOPAZ_WORKBENCH also need the ces bundle, so product is used for this check and not
        // only for logging.
        boolean isValid = true;
        if(m_CustomerNumber == null || m_CustomerNumber.length() == 0 ||
            m_CustomerSiteId == null || m_CustomerSiteId.length() == 0)
        {
            isValid = false;
            logMessage(LOGLEVEL_WARN, product, TRACE_MASK_NOT_LICENSED, product.toString() + " not licensed. No valid customer information."); //$NON-NLS-1$
        }
        
         if(isValid && !product.equals(LicensedProduct.CW_TOPAZ_WORKBENCH) && !HostServicesCoreUtilities.bundleExist(BUNDLE_CES))
         {
             isValid = false;
             logMessage(LOGLEVEL_WARN, product, TRACE_MASK_NOT_LICENSED, product.toString() + " not licensed. Customer information is valid, " +  //$NON-NLS-1$
            		 "but not current environment does not contain Topaz Base licensed features."); //$NON-NLS-1$
         }
         
		return isValid;
	}


	@Override
	public void clearLicenseDates(LicensedProduct product) 
	{
		// Removing the entry drops it from the next save, so the license disappears from the file.
		// The Topaz Base copy made from this product is not cleared, and the save result is
		// ignored.
		LicenseInfo licenseInfo = getLicenseInfo(product);
		if (licenseInfo != null)
		{
			licenseInfo.licenseDate = 0;
			licenseInfo.licenseExpirationDate = 0;
			licenseInfo.licenseNextCheckDate = 0;
			// When we clear a license we also remove it from the current list of licenses
			m_licenses.remove(product.toString());
			
			saveCustomerInfoFile();
		}
	}


	@Override
	public boolean haveAnyLicenses() 
	{
		boolean haveAnyLicenses = false;
		
		if (m_licenses != null && !m_licenses.isEmpty())
	    {
	         Set<Map.Entry<String, LicenseInfo>> set = m_licenses.entrySet();
	         Iterator<Map.Entry<String, LicenseInfo>> iter = set.iterator();
	         long currentTime = System.currentTimeMillis();
	         
	         while(iter.hasNext())
	         {
	        	 Map.Entry<String, LicenseInfo> entry = iter.next();
	        	 LicenseInfo licenseInfo = entry.getValue();
	        	 // Only the expiration time counts here. Customer validity, license date and the
	        	 // session flag are not checked, and the Topaz Base copy also counts.
	        	 if (licenseInfo != null && currentTime < licenseInfo.licenseExpirationDate)
	        	 {
	        		 haveAnyLicenses = true;
	        		 break;
	        	 }
	         }
	    }
		
		return haveAnyLicenses;
	}


	@Override
	public boolean haveLicense(LicensedProduct product) 
	{
		// True for any entry, including expired ones or ones with zero dates.
		LicenseInfo licenseInfo = getLicenseInfo(product);
		
		return licenseInfo != null;
	}


	@Override
	public Set<String> whatLicensed() 
	{
	         // The keys are the stored names, that is, product toString values or the names read
	         // after LICENSE_ in the profile file.
	         Set<String> licensedProducts = new HashSet<String>();
	         
	         if (m_licenses != null && !m_licenses.isEmpty())
	         {
		         Set<Map.Entry<String, LicenseInfo>> set = m_licenses.entrySet();
		         Iterator<Map.Entry<String, LicenseInfo>> iter = set.iterator();
		         long currentTime = System.currentTimeMillis();
		         
		         while(iter.hasNext())
		         {
		        	 Map.Entry<String, LicenseInfo> entry = iter.next();
		        	 LicenseInfo licenseInfo = entry.getValue();
		        	 if (licenseInfo != null && currentTime < licenseInfo.licenseExpirationDate)
		        	 {
		        		 licensedProducts.add(entry.getKey());
		        	 }
		         }
	         }
	         
	         return licensedProducts;
	}

	
    // **************************************************************************************
    // loadCustomerInfoFile()
    // This method will load the data from Topaz Workbench customer info "XML"
    // **************************************************************************************
    private void loadCustomerInfoFile() 
	{		
        // The profile file is read first. The basic file is read only when it left no workbench
        // license date. Only that fallback can trigger the migration save below.
        loadUserProfileFile();
        
		LicenseInfo licenseInfo = getLicenseInfo(LicensedProduct.CW_TOPAZ_WORKBENCH);
        // If we do not have Topaz Workbench licensing information then look at the old CustomerInfo.xml file
        if (licenseInfo == null || licenseInfo.licenseDate == 0)
        {
	        loadBasicCustomerInfoFile();
	        // On a failed save the flag simply stays true. Nothing else in this class retries the
	        // save.
	        if (m_bVersionUpGradeRequired)
	        {
	            boolean bUpdated = saveCustomerInfoFile();
	            if(bUpdated)
	            {
	                m_bVersionUpGradeRequired = false;
	            } else
	            {
	                m_bVersionUpGradeRequired = true;
	            }
	        }
        }
    }

    // **************************************************************************************
    // loadUserProfileFile()
    // This method will load the data from Topaz Workbench/Redux customer profile info "XML"
    // **************************************************************************************
    private void loadUserProfileFile() 
	{
    	boolean upgradeRequired = false;
        String fileLocation = System.getProperty("user.home"); //$NON-NLS-1$
        File profileFile = HostServicesCommonUtilities.getUserFile(fileLocation, USER_PROFILE_FILE_NAME, false);
        if(profileFile != null)
        {
            FileInputStream fis = null;
	        try
	        {
	            fis = new FileInputStream(profileFile);
	            if (fis.available() != 0)
	            {
	                byte[] fileData = new byte[fis.available()];
	                fis.read(fileData); 
	
	                // close file input stream
	                fis.close();
	                fis = null;
	
	                // convert raw bytes to UTF8 string
	                String xmlData = UTF8StringConversion.createString(fileData);
	                
					IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
	                Object obj = jaxbProvider.convertXmlToHostServicesObject(xmlData);
	                if(obj instanceof HostServicesCustomerProfileInfo)
	                {
	                	HostServicesCustomerProfileInfo hostCustInfo = (HostServicesCustomerProfileInfo) obj;
                		// Read version number.  If the version is not the value we are expecting, then the file
                		// is saved again in the current version.
                		String version = hostCustInfo.getVersion();
                		// A version other than the current one makes the file be rewritten after
                		// it is read, once the input stream is closed.
                		if (version == null || !version.equals(USER_PROFILE_CUR_VERSION))
                		{
	                		upgradeRequired = true;
	                	}
                		
                		// These plain-text fields are read first, but setVariablesFromProperties
                		// below overwrites all three from the decrypted properties. So the
                		// encrypted values win, and a key missing there sets the field to null.
                		m_CustomerName = hostCustInfo.getName();
	                    m_CustomerNumber = hostCustInfo.getNumber();
	                    m_CustomerSiteId = hostCustInfo.getSiteId();
	                     
	                    // The following section of code decrypts the extended properties stored in the
	                    // Customer Profile file (UserProfileInfo.xml).
	                    String encryptedCustomerProps = hostCustInfo.getProperties();
	                    
	                    if (encryptedCustomerProps != null)
	                    {
	                    	// decrypt the properties
	                        String customerProps = CryptoFactory.getInstance(2).decrypt(encryptedCustomerProps);	                   
	                        if (customerProps != null)
	                        {
	                            // The properties are stored, one per line, in the encrypted string.
	                            // To get them into a Properties object, turn them into a Reader and
	                            // call Properties.load() on the reader.
	                            Properties userProfileProperties = new Properties();
	                            StringReader sr = new StringReader(customerProps);
	                            // Properties.load reads the key=value lines written by
	                            // Properties.store in saveUserProfileFile. The comment line store
	                            // adds is skipped.
	                            userProfileProperties.load(sr);
	                           
	                            // Set variables based on the data in the properties object
	                            setVariablesFromProperties(userProfileProperties);
	                        }                    	
	                    }
	
	                }
            	}
            }
            catch(Exception ex)
            {
                // Fields assigned before the failure keep their values, so a partly read profile
                // can leave the customer fields set without licenses.
                logger.error("An exception occurred reading: '" + profileFile.getName() + "'.  Exception=" + ex.toString()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            finally
            {
                if(fis != null)
                {
                    try
                    {
                        fis.close();
                        fis = null;
                    }
                    catch(Exception ex)
                    {
                        // do not process
                    }
                }
            }
        
	        // Save the file again when its version is not the current one
	        if (upgradeRequired)
	        {
	            // The rewrite writes nothing when the name or number is empty.
	            try
	            {
	                saveUserProfileFile();
	            }
	            catch(HostServicesException ex)
	            {
	                logger.error("An exception occurred saving UserProfileInfo.xml.  Exception:" + ex.toString(), ex); //$NON-NLS-1$
	            }
	        }
        }
	}

    // **************************************************************************************
    // loadBasicCustomerInfoFile()
    // This method will load the data from the Topaz Workbench license info "XML"
    // **************************************************************************************
    private void loadBasicCustomerInfoFile() 
    {	
        String fileLocation = System.getProperty("user.home"); //$NON-NLS-1$
        
        // Check for customerInfo file in new location, create if needed, else, use the original location
        File customerFile = HostServicesCommonUtilities.getUserFile(fileLocation, BASIC_CUSTOMERFILE_NAME, false);
        // When the file is missing from the new location, an older file is copied there and then
        // deleted. Its folder is removed only when nothing else is left in it.
        if(customerFile == null)
        {
        	// Check to see if the file exists in the old location, if so, copy and delete
        	customerFile = HostServicesCommonUtilities.getUserFile(fileLocation, BASIC_CUSTOMERFILE_NAME, true);
        	
        	File oldCustomerFile = HostServicesCommonUtilities.getUserFile(fileLocation, CUSTOMERFILE_NAME_OLD, false);
        	if (oldCustomerFile != null)
        	{
        		HostServicesCoreUtilities.copyFile(oldCustomerFile, customerFile);
        		File oldCustomerFolder = oldCustomerFile.getParentFile();
        		oldCustomerFile.delete();
        		
        		// If the folder is empty, then delete it as well.  Otherwise leave it behind
        		if (oldCustomerFolder.list().length == 0)
        		{
        			oldCustomerFolder.delete();
        		}
        	}
        }
            if (customerFile != null)
            {
                FileInputStream fis = null;
	            try
	            {
	                fis = new FileInputStream(customerFile);
	                if (fis.available() != 0)
	                {
	                    byte[] fileData = new byte[fis.available()];
	                    fis.read(fileData); 
	
	                    // close file input stream
	                    fis.close();
	                    fis = null;
	
	                    // convert raw bytes to UTF8 string
	                    String xmlData = UTF8StringConversion.createString(fileData);
	                   
	                    // Convert the string to a customer info JAXB object
	                    IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
	                    Object obj = jaxbProvider.convertXmlToHostServicesObject(xmlData);
	                    if(obj instanceof HostServicesCustomerInfo)
	                    {
	                   		HostServicesCustomerInfo hostCustInfo = (HostServicesCustomerInfo) obj;

	                   		m_CustomerName = hostCustInfo.getName();
	                        m_CustomerNumber = hostCustInfo.getNumber();
	                        m_CustomerSiteId = hostCustInfo.getSiteId();
	                         
	                        // Two formats are read: an encrypted key holding date, name, number
	                        // and site id, or an older plain license date.
	                        if (hostCustInfo.getLicenseKey() != null && hostCustInfo.getLicenseKey().length() != 0)
	                        {
	                            String encryptedKey = hostCustInfo.getLicenseKey();
	                            if(encryptedKey != null && encryptedKey.length() != 0)
	                            {
		                            String wbLicenseKey = CryptoFactory.getInstance(2).decrypt(encryptedKey);
	                            	
		                            // There should be 4 values separated by comma
	                    			String[] tokens = wbLicenseKey.split(","); //$NON-NLS-1$
	                    			// Fewer than four tokens, or a mismatch below, skips the
	                    			// workbench license without logging anything.
	                    			if (tokens.length >= 4)
	                    			{
		                                String customerName = tokens[WORKBENCH_CUSTOMERNAME_INDEX];
		                                String customerNumber = tokens[WORKBENCH_CUSTOMERNUMBER_INDEX];
		                                String customerSiteId = tokens[WORKBENCH_CUSTOMERSITEID_INDEX];
	
		                                // validate crypted values against other plain text values -- they better match
		                                if (customerName.equals(m_CustomerName) && customerNumber.equals(m_CustomerNumber) &&                               
		                                        customerSiteId.equals(m_CustomerSiteId) )
		                                {   
		    	                            try {
		    	                            	LicenseInfo licenseInfo = new LicenseInfo();
		    	                            	// All workbench dates are derived from the single
		    	                            	// stored date. For license date D, expiration is D
		    	                            	// plus 45 days, next check is D plus 1 day, and the
		    	                            	// countdown is 10 days.
		    	                            	licenseInfo.licenseDate = Long.parseLong(tokens[WORKBENCH_LICENSEDATE_INDEX]);
		    	    					        Calendar expireDate = Calendar.getInstance();
		    	    					        expireDate.setTimeInMillis(licenseInfo.licenseDate);
		    	    					        expireDate.add(Calendar.DATE, DAYS_LICENSE_GOOD);
		    	    					     
		    	    					        licenseInfo.licenseExpirationDate = expireDate.getTimeInMillis();
		    	    					    	 
		    	    					        // Set license next check date from param "licenseDate" +  DAYS_BETWEEN_LICENSE_CHECK
		    	    					        Calendar licenseCheckDate = Calendar.getInstance();
		    	    					        licenseCheckDate.setTimeInMillis(licenseInfo.licenseDate);
		    	    					        licenseCheckDate.add(Calendar.DATE, (int)DAYS_BETWEEN_LICENSE_CHECK);
		    	    					        licenseInfo.licenseNextCheckDate = licenseCheckDate.getTimeInMillis();
		    	    					        
		    	    					        licenseInfo.numDaysForCountDown = DAYS_FOR_COUNTDOWN;
		    	    					        
		    	    					        addLicenseInfo(LicensedProduct.CW_TOPAZ_WORKBENCH, licenseInfo);
		    	                            } catch (NumberFormatException ex) {
		    	                                logger.error("Invalid CW_TOPAZ_WORKBENCH license millisecond time: " + hostCustInfo.getLicenseDate());              //$NON-NLS-1$
		    	                            }
		                                }
	                    			}
	                            }
	                        } else if (hostCustInfo.getLicenseDate() != null)
	                        {
	                        	// Older version of the customer info only had a license date
	                        	try {
	                            	// Only this older date-only format sets the upgrade flag. That
	                            	// flag makes loadCustomerInfoFile rewrite both files in the
	                            	// current formats.
	                            	LicenseInfo licenseInfo = new LicenseInfo();
	                            	licenseInfo.licenseDate = Long.parseLong(hostCustInfo.getLicenseDate());
	    					        Calendar expireDate = Calendar.getInstance();
	    					        expireDate.setTimeInMillis(licenseInfo.licenseDate);
	    					        expireDate.add(Calendar.DATE, DAYS_LICENSE_GOOD);
	    					     
	    					        licenseInfo.licenseExpirationDate = expireDate.getTimeInMillis();
	    					    	 
	    					        // Set license next check date from param "licenseDate" +  DAYS_BETWEEN_LICENSE_CHECK
	    					        Calendar licenseCheckDate = Calendar.getInstance();
	    					        licenseCheckDate.setTimeInMillis(licenseInfo.licenseDate);
	    					        licenseCheckDate.add(Calendar.DATE, (int)DAYS_BETWEEN_LICENSE_CHECK);
	    					        licenseInfo.licenseNextCheckDate = licenseCheckDate.getTimeInMillis();
	    					        
	    					        licenseInfo.numDaysForCountDown = DAYS_FOR_COUNTDOWN;
	    					        
	    					        addLicenseInfo(LicensedProduct.CW_TOPAZ_WORKBENCH, licenseInfo);
	
	    					        // Since this will save the new customer profile file, we need to set this indicator.
	    					        m_bVersionUpGradeRequired = true;
	                        	} catch (NumberFormatException ex) {
	                        		logger.error("Invalid CW_TOPAZ_WORKBENCH license millisecond time: " + hostCustInfo.getLicenseDate());              //$NON-NLS-1$
	                        	}
	                        }
	
	                    }
	                }
	            } catch(Exception ex)
	            {
	                logger.error("An exception occurred reading: '" + customerFile.getName() + "'.  Exception=" + ex.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	            }
	            finally
	            {
	                if(fis != null)
	                {
	                    try
	                    {
	                        fis.close();
	                        fis = null;
	                    }
	                    catch(Exception ex)
	                    {
	                        // do not process
	                    }
	                }
	            }
	        }
    }

    /**
     * Each mask bit is logged at most once per product until clearMsgDisplayedMask resets it. A
     * product with no LicenseInfo entry logs nothing at all. The bit is set even for an unknown
     * level that logs nothing.
     */
    private void logMessage(int loglevel, LicensedProduct product, int displayMask, String message)
    {
        LicenseInfo licenseInfo = getLicenseInfo(product);
        // if this message has never been displayed
    	if (licenseInfo != null)
    	{
	        if ((licenseInfo.msgDisplayedMask & displayMask) == 0)
	        {
	        	// print the message
	        	switch(loglevel)
	        	{
	        		case LOGLEVEL_INFO: 
	        			logger.info(message);
	        			break;
	        		case LOGLEVEL_WARN:
	        			logger.warn(message);
	        			break;
	        		case LOGLEVEL_DEBUG:
	        			logger.debug(message);
	        			break;
	        		default:
	        			break;
	        	}
	        	
        		// set this message as displayed
		        licenseInfo.msgDisplayedMask |= displayMask;
	        }
    	}
    }

    private void clearMsgDisplayedMask(LicensedProduct product)
    {
        LicenseInfo licenseInfo = getLicenseInfo(product);
        if (licenseInfo != null)
        {
        	licenseInfo.msgDisplayedMask = 0;
        }
    }

    /**
     * The profile file is written first, then the basic file, and both are tried even if the first
     * fails. The result is the profile save's result. A false return from the basic save is
     * ignored; only an exception from it turns the result false.
     */
    private boolean saveCustomerInfoFile()
    {
    	boolean saved = false;
    	
        try {
			saved = saveUserProfileFile();
		} catch (HostServicesException ex) {
            logger.error("An exception occurred saving UserProfileInfo.xml.  Exception:" + ex.toString(), ex); //$NON-NLS-1$
            saved = false;
		}
        
        try {
			saveBasicCustomerInfoFile();
		} catch (HostServicesException ex) {
            logger.error("An exception occurred saving CustomerInfo.xml.  Exception:" + ex.toString(), ex); //$NON-NLS-1$
            saved = false;
		}
        
        return saved;
    }

    // ***********************************************************************
    // saveUserProfileFile()
    // This method will save the module customerinfo data to the users home
    // directory in a file called \Compuware\Workbench\UserProfileInfo.xml
    // ***********************************************************************
    // This method saves the Topaz Workbench version of the Customer Info file
    private boolean saveUserProfileFile() throws HostServicesException 
    {
        // If there is no customer name or number, then it is not licensed
        if (m_CustomerName == null || m_CustomerName.length() == 0 ||
        		m_CustomerNumber == null || m_CustomerNumber.length() == 0)
        {            
            // This message is tied to the Topaz Base entry. If that entry does not exist,
            // logMessage prints nothing.
            logMessage(LOGLEVEL_WARN, LicensedProduct.CW_TOPAZ_BASE, TRACE_MASK_NOT_LICENSED, "UserProfile.xml not saved. No valid customer information."); //$NON-NLS-1$
        } else
        {
	        String fileLocation = System.getProperty("user.home"); //$NON-NLS-1$
	
	        // Save the file customer information (name, number, siteId) in the new location, \Compuware\Workbench\UserProfileInfo.xml
	        File customerFile = HostServicesCommonUtilities.getUserFile(fileLocation, USER_PROFILE_FILE_NAME, true);
            Properties userProfileProperties = new Properties();
            
            try
            {
                HostServicesCustomerProfileInfo jaxbCustomerInfo = new HostServicesCustomerProfileInfo();
                    
                jaxbCustomerInfo.setVersion(USER_PROFILE_CUR_VERSION);
                jaxbCustomerInfo.setName(m_CustomerName);
                jaxbCustomerInfo.setNumber(m_CustomerNumber);
                jaxbCustomerInfo.setSiteId(m_CustomerSiteId);
                
                LicenseInfo workbenchLicenseInfo = getLicenseInfo(LicensedProduct.CW_TOPAZ_WORKBENCH);
				LicenseInfo topazLicenseInfo = getLicenseInfo(LicensedProduct.CW_TOPAZ_BASE);
				
		    	// Check for Topaz Base upgradable.  
				// If we are running with Topaz Base then set the Topaz Base license type as well.
				if(HostServicesCoreUtilities.bundleExist(BUNDLE_CES) && topazLicenseInfo != null && topazLicenseInfo.licenseDate != 0)
				{
			    	// When the ces bundle is present, this changes the in-memory workbench license
			    	// date as well as what is written. Later calls see the Topaz Base date.
			    	if (workbenchLicenseInfo != null)
			    	{
			    		workbenchLicenseInfo.licenseDate = topazLicenseInfo.licenseDate;
			    	}
				}

				// Only name and number were checked above. Properties.setProperty throws
				// NullPointerException on a null value, so a null site id ends in the
				// HostServicesException thrown below and nothing is written.
				userProfileProperties.setProperty(PROPERTY_CUSTOMER_NAME, m_CustomerName);
				userProfileProperties.setProperty(PROPERTY_CUSTOMER_NUMBER, m_CustomerNumber);
				userProfileProperties.setProperty(PROPERTY_CUSTOMER_SITEID, m_CustomerSiteId);
				if (workbenchLicenseInfo != null)
				{
					userProfileProperties.setProperty(PROPERTY_WORKBENCH_LICENSE_DATE, Long.toString(workbenchLicenseInfo.licenseDate));
				}
				if (topazLicenseInfo != null)
				{
					userProfileProperties.setProperty(PROPERTY_TOPAZ_LICENSE_DATE, Long.toString(topazLicenseInfo.licenseDate));
					userProfileProperties.setProperty(PROPERTY_TOPAZ_EXPIRATION_DATE, Long.toString(topazLicenseInfo.licenseExpirationDate));
				}
				
		         // Every entry is written as LICENSE_<name> except Topaz Base. Topaz Base is kept
		         // only as the two EPRISE_ properties and is rebuilt on load by copying from the
		         // other entries.
		         Set<Map.Entry<String, LicenseInfo>> set = m_licenses.entrySet();
		         Iterator<Map.Entry<String, LicenseInfo>> iter = set.iterator();
		         
		         while(iter.hasNext())
		         {
		        	 Map.Entry<String, LicenseInfo> entry = iter.next();
		        	 String licenseName = entry.getKey();
		        	 
		        	 // The Topaz Base is stored with the Topaz Workbench license info
		        	 if (licenseName.equalsIgnoreCase(LicensedProduct.CW_TOPAZ_BASE.toString()))
					{
						continue;
					}

		        	 LicenseInfo licenseInfo = entry.getValue();
		        	 if (licenseInfo != null)
		        	 {
		        		 String licenseData = licenseInfo.convertForPropertiesString();
		        		 userProfileProperties.setProperty(LICENSE_KEY_PREFIX + licenseName, licenseData);
		        	 }
		         }
		         
        		// This part of the xml is complicated.  We need to reduce a Properties object to a String and then encrypt it.
  				StringWriter swr = new StringWriter();
  				userProfileProperties.store(swr, null);
  				String propsString = swr.toString();
  				if (propsString != null)
  				{
  					jaxbCustomerInfo.setProperties(CryptoFactory.getInstance(2).encrypt(propsString));
  				}		             
  				
                // Now convert this object to XML 
                IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
                String xmlData = jaxbProvider.convertHostServicesObjectToXml(jaxbCustomerInfo);

                // Write the XML to our preferences file
                return HostServicesCoreUtilities.saveUserFile(customerFile, true, xmlData);
            }
            catch(HostServicesCoreException exception)
            {
    	        // Both failure paths log the error and rethrow it as the same
    	        // HostServicesException message key. Callers see only one exception type.
    	        logger.error("Unable to save customerInfo.  Exception=" + exception.getMessage(Locale.US)); //$NON-NLS-1$
                //The Exception wrapper will pass the exception up the chain to the non-client side.
                String[] messageArgs = {exception.toString()};
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_custinfosave_exception", messageArgs); //$NON-NLS-1$
                throw hostException;
            } catch (Exception exception) {
    	        logger.error("Unable to save customerInfo.  Exception=" + exception.getMessage()); //$NON-NLS-1$
                //The Exception wrapper will pass the exception up the chain to the non-client side.
                String[] messageArgs = {exception.toString()};
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_custinfosave_exception", messageArgs); //$NON-NLS-1$
                throw hostException;
			}
        }
	
		// This point is reached only when the customer name or number is missing. No file is
		// written in that case.
		return false;
    }

    // ***********************************************************************
    // saveBasicCustomerInfoFile()
    // This method will save the module customerinfo data to the users home
    // directory in a file called \Compuware\Workbench\CustomerInfo.xml
    // ***********************************************************************
    // This method saves the Topaz Workbench version of the Customer Info file
    private boolean saveBasicCustomerInfoFile() throws HostServicesException
    {
        // If there is no customer or site id, then it is not licensed
        if (m_CustomerNumber == null || m_CustomerNumber.length() == 0 ||
            m_CustomerSiteId == null || m_CustomerSiteId.length() == 0)
        {            
            // The basic file needs number and site id, while the profile file needs name and
            // number. Either save can run while the other declines.
            logMessage(LOGLEVEL_WARN, LicensedProduct.CW_TOPAZ_WORKBENCH, TRACE_MASK_NOT_LICENSED, "CustomerInfo.xml. No valid customer information."); //$NON-NLS-1$
        }
        else
        {
            // Get the license key info
        	LicenseInfo workbenchLicenseInfo = getLicenseInfo(LicensedProduct.CW_TOPAZ_WORKBENCH);
            // If there is no license date, then not licensed
            if (workbenchLicenseInfo == null || workbenchLicenseInfo.licenseDate == 0)
            {
            	// Without a workbench license date, false is returned and no file is written.
            	return false;
            }
            
			// Save the file customer information (name, number, siteId) in the new location, \Compuware\Workbench\CustomerInfo.xml
	        String fileLocation = System.getProperty("user.home"); //$NON-NLS-1$
	        File customerFile = HostServicesCommonUtilities.getUserFile(fileLocation, BASIC_CUSTOMERFILE_NAME, true);
            
            try
            {
            	{
                    HostServicesCustomerInfo jaxbCustomerInfo = new HostServicesCustomerInfo();
                    
                    // The basic file is always written with the older version number, in the
                    // license-key format its loader expects.
                    jaxbCustomerInfo.setVersion(CUSTOMERFILE_OLD_VERSION);
                    jaxbCustomerInfo.setName(m_CustomerName);
                    jaxbCustomerInfo.setNumber(m_CustomerNumber);
                    jaxbCustomerInfo.setSiteId(m_CustomerSiteId);
                    
                    // Also set up the Topaz Base license dates
                	LicenseInfo topazLicenseInfo = getLicenseInfo(LicensedProduct.CW_TOPAZ_BASE);

                	// If we are running with Topaz Base then set the Topaz Base license type as well.
        			if(HostServicesCoreUtilities.bundleExist(BUNDLE_CES) && topazLicenseInfo != null && topazLicenseInfo.licenseDate != 0)
        			{
        		    	// This assignment also changes the in-memory workbench date, not just the
        		    	// key being written.
        		    	workbenchLicenseInfo.licenseDate = topazLicenseInfo.licenseDate;
        			}

					// Encrypt the LicenseKey.
					String licenseKey = Long.toString(workbenchLicenseInfo.licenseDate) + "," + m_CustomerName +  //$NON-NLS-1$
							"," + m_CustomerNumber + "," + m_CustomerSiteId;  //$NON-NLS-1$ //$NON-NLS-2$

                    jaxbCustomerInfo.setLicenseKey(CryptoFactory.getInstance(2).encrypt(licenseKey));
                    
                    // set this to null, so that it is not stored.
                    jaxbCustomerInfo.setLicenseDate(null);

                    // Now convert this object to XML 
                    IHostServicesJAXB jaxbProvider = HostServicesProviderFactory.getJAXBProvider();
                    String xmlData = jaxbProvider.convertHostServicesObjectToXml(jaxbCustomerInfo);
                    
                    // Write the XML to our preferences file
                    return HostServicesCoreUtilities.saveUserFile(customerFile, true, xmlData);
            	}
            }
            catch(HostServicesCoreException exception)
            {
    	        logger.error("Unable to save customerInfo.  Exception=" + exception.getMessage(Locale.US)); //$NON-NLS-1$
                //The Exception wrapper will pass the exception up the chain to the non-client side.
                String[] messageArgs = {exception.toString()};
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_custinfosave_exception", messageArgs); //$NON-NLS-1$
                throw hostException;
            } catch (Exception exception) {
    	        logger.error("Unable to save customerInfo.  Exception=" + exception.getMessage()); //$NON-NLS-1$
                //The Exception wrapper will pass the exception up the chain to the non-client side.
                String[] messageArgs = {exception.toString()};
                HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException("hostservices_custinfosave_exception", messageArgs); //$NON-NLS-1$
                throw hostException;
			}

        }
        
        return false;
    }

    // ******************************************************************************
    // setVariablesFromProperties()
    // Update module variables with the values stored
    // in the given properties object.
    // ******************************************************************************
    private void setVariablesFromProperties(Properties profileProperties)
    {
        // Absent keys set these fields to null, replacing values read from the plain-text XML
        // fields.
        m_CustomerName = profileProperties.getProperty(PROPERTY_CUSTOMER_NAME);
        m_CustomerNumber = profileProperties.getProperty(PROPERTY_CUSTOMER_NUMBER);
        m_CustomerSiteId = profileProperties.getProperty(PROPERTY_CUSTOMER_SITEID);
        
        // If the stored date does not parse, the license date becomes 0, the expiration becomes 45
        // days after the epoch, and the next check becomes 1 day after the epoch.
        String basicDate = profileProperties.getProperty(PROPERTY_WORKBENCH_LICENSE_DATE, null);
        if (basicDate != null)
        {
        	LicenseInfo licenseInfo = new LicenseInfo();
            try
            {
            	licenseInfo.licenseDate = Long.parseLong(basicDate);
            } catch (NumberFormatException ex)
            {
                logger.error("Invalid Topaz Workbench license millisecond time: " + basicDate);                                                                         //$NON-NLS-1$
                licenseInfo.licenseDate = 0;
            }
       
	        Calendar expireDate = Calendar.getInstance();
	        expireDate.setTimeInMillis(licenseInfo.licenseDate);
	        expireDate.add(Calendar.DATE, DAYS_LICENSE_GOOD);
	     
	        licenseInfo.licenseExpirationDate = expireDate.getTimeInMillis();
	    	
	        // Set license next check date from param "licenseDate" +  DAYS_BETWEEN_LICENSE_CHECK
	        Calendar licenseCheckDate = Calendar.getInstance();
	        licenseCheckDate.setTimeInMillis(licenseInfo.licenseDate);
	        licenseCheckDate.add(Calendar.DATE, (int)DAYS_BETWEEN_LICENSE_CHECK);
	        licenseInfo.licenseNextCheckDate = licenseCheckDate.getTimeInMillis();
	        
	        licenseInfo.numDaysForCountDown = DAYS_FOR_COUNTDOWN;
	        
	        addLicenseInfo(LicensedProduct.CW_TOPAZ_WORKBENCH, licenseInfo);
        }
                
         // Each LICENSE_ entry replaces any earlier entry under the same name. This includes the
         // workbench entry built from BASIC_LICENSE_DATE above, so the stored four-value form wins
         // over the derived dates.
         Set<Map.Entry<Object, Object>> set = profileProperties.entrySet();
         Iterator<Map.Entry<Object, Object>> iter = set.iterator();
         while(iter.hasNext())
         {
             Map.Entry<Object, Object> entry = iter.next();
             Object keyObj = entry.getKey();
             if (keyObj instanceof String)
             {
	             String key = (String)keyObj;
	             if (key.startsWith(LICENSE_KEY_PREFIX))
	             {
	            	 Object valueObj = entry.getValue();
		             if (valueObj instanceof String)
		             {
		            	 String value = (String)valueObj;
		            	 String licenseName = key.substring(LICENSE_KEY_PREFIX.length());
		            	 LicenseInfo licenseInfo = new LicenseInfo(licenseName, value);
		            	 m_licenses.put(licenseName, licenseInfo);
		            	 
		            	 // Also set up the Topaz Base license dates
						// For licenses other than Topaz Workbench, set the Topaz Base license as well.
						if (!licenseName.equalsIgnoreCase(LicensedProduct.CW_TOPAZ_WORKBENCH.toString()))
						{
							LicenseInfo topazLicenseInfo = getLicenseInfo(LicensedProduct.CW_TOPAZ_BASE);
							if (topazLicenseInfo == null)
							{
								topazLicenseInfo = new LicenseInfo();
								addLicenseInfo(LicensedProduct.CW_TOPAZ_BASE, topazLicenseInfo);
							}
							
							topazLicenseInfo.licenseDate = licenseInfo.licenseDate;
							topazLicenseInfo.licenseExpirationDate = licenseInfo.licenseExpirationDate;
							topazLicenseInfo.licenseNextCheckDate = licenseInfo.licenseNextCheckDate;
							topazLicenseInfo.numDaysForCountDown = licenseInfo.numDaysForCountDown;
						}
		             }
	             }
             }
         }        
    }
    
    /**
     * A null product gives null, the same as a product with no entry.
     */
    private LicenseInfo getLicenseInfo(LicensedProduct product)
    {
    	LicenseInfo licenseInfo = null;
    	if (m_licenses != null && product != null)
    	{
    		licenseInfo = m_licenses.get(product.toString());
    	}
    	
    	return licenseInfo;
    }
    
    /**
     * A null product stores nothing. An existing entry for the product is replaced.
     */
    private void addLicenseInfo(LicensedProduct product, LicenseInfo licenseInfo)
    {
    	if (m_licenses != null && product != null)
    	{
    		licenseInfo = m_licenses.put(product.toString(), licenseInfo);
    	}
    }
    
}
