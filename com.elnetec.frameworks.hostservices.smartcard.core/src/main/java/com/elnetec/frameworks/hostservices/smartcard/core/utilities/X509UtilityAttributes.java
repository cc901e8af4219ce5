package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

/**
 * Utility class for host access criteria
 * 
 */
public class X509UtilityAttributes {
	/** Security provider for Microsoft Crypto API */
	public static final String X509_SECURITY_PROVIDER_SUN = "SunMSCAPI";
	/** Default security provider for all platforms */
	public static final String X509_SECURITY_PROVIDER_DEFAULT = X509_SECURITY_PROVIDER_SUN;
	/** The keystore type to load */
	public static final String X509_KEYSTORE_TYPE_WINDOWS = "Windows-MY";
	/** Default keystore type to load */
	public static final String X509_KEYSTORE_TYPE_DEFAULT = X509_KEYSTORE_TYPE_WINDOWS;
	/** OID of IBM Public User Mapping Process */
	public static final String X509_SUBJECT_OID_IBM_DEFAULT = "1.3.18.0.2.18.1";
	/** OID of the X509 Subject Key Identifier for the IBM given Host User Mappings */
	public static final String X509_SUBJECT_OID_X509_DEFAULT = "2.5.29.14";
	/** Default code page */
	public static final String X509_CODEPAGE_DEFAULT = "1047";
	/** Default for use X509 Host OID Filter */
	public static final boolean X509_USE_OID_DEFAULT = false;

	/**
	 * Property for determining if we check for Certificates associated with a
	 * Smart Card
	 */
	private static final String PROPERTY_CHECK_CARD_INSERTED = "hostservices.certificate.check_cardinserted";
	/** Default property for time to wait for a certificate to load to the key store */
	private static final String DEFAULT_CERTLOAD_TO_KEYSTORE_WAITTIME = "10";
	/**
	 * Property for how long to wait for a smart card certificate to be loaded to
	 * the windows key store
	 */
	private static final String PROPERTY_CERTLOAD_TO_KEYSTORE_WAITTIME = "hostservices.certificate.load_waittime";
	/** Property for checking if the certificate is valid */
	private static final String PROPERTY_CHECK_CERT_VALID = "hostservices.certificate.check.valid";
	/** Property for setting the trust store type */
	private static final String TRUST_STORE_TYPE = "javax.net.ssl.trustStoreType";
	/** Property for setting the location of the trust store */
	private static final String TRUST_STORE_PATH = "javax.net.ssl.trustStore";
	/** Property for obtaining the password to the trust store */
	private static final String TRUST_STORE_PASSWORD = "javax.net.ssl.trustStorePassword";
	/** The Windows Trust Store Type */
	private static final String WINDOWS_ROOT = "Windows-ROOT";
	/** The Security Provider to use for working with X509 certificates */
	private String cryptoProvider;
	/**
	 * The default keystore type to load the certificates associated with this
	 * host
	 */
	private String keystoreType;
	/** The codepage of the host */
	private String codepage;
	/** Whether or not to use the Host OID filter */
	private boolean useHostOidFilter;
	/**
	 * The IBM Object Identifier used to identify the IBM Public User Mapping
	 * Process
	 */
	private String ibmSubjectKeyOid;
	/**
	 * The X509 Object Identifier used to identify the X509 Subject Key
	 * Identifier
	 */
	private String x509SubjectKeyOid;
	
	/**
	 * Construct an X509UtilityAttributes
	 * @param provider the provide to use for looking at X509 Certificates
	 * @param storeType the default keystore type
	 * @param cpage the code page of the host
	 * @param useFilter whether to use the host OID filter
	 * @param ibmOid the IBM OID
	 * @param x509Oid the X509 OID
	 */
	public X509UtilityAttributes(String provider, String storeType, String cpage, boolean useFilter, String ibmOid, String x509Oid) {
		// Values are stored as given, nulls included, with no checks.
		cryptoProvider = provider;
		keystoreType = storeType;
		codepage = cpage;
		useHostOidFilter = useFilter;
		ibmSubjectKeyOid = ibmOid;
		x509SubjectKeyOid = x509Oid;
	}
	/**
	 * Get the default x509 attributes for the host
	 * @return the default x509 attributes for the host
	 */
	public static X509UtilityAttributes getDefaultX509Attributes() {
		// These defaults select the SunMSCAPI provider and the Windows-MY store.
		return new X509UtilityAttributes(X509_SECURITY_PROVIDER_SUN, X509_KEYSTORE_TYPE_WINDOWS, X509_CODEPAGE_DEFAULT, X509_USE_OID_DEFAULT, X509_SUBJECT_OID_IBM_DEFAULT, X509_SUBJECT_OID_X509_DEFAULT);
	}
	
	/**
	 * Get the Security Provider to use
	 * @return the cryptoProvider
	 */
	public String getCryptoProvider() {
		return cryptoProvider;
	}


	/**
	 * Set the Security Provider to use
	 * @param cryptoProvider the cryptoProvider to set
	 */
	public void setCryptoProvider(String cryptoProvider) {
		this.cryptoProvider = cryptoProvider;
	}


	/**
	 * Gets the keystore type specifies for the default keystore
	 * @return the keystoreType
	 */
	public String getKeystoreType() {
		return keystoreType;
	}


	/**
	 * Set the keystore type used
	 * @param keystoreType the keystoreType to set
	 */
	public void setKeystoreType(String keystoreType) {
		this.keystoreType = keystoreType;
	}


	/**
	 * Get the code page
	 * @return the code page 
	 */
	public String getCodepage() {
		return codepage;
	}


	/**
	 * Set the code page
	 * @param codepage the cpage to set
	 */
	public void setCodepage(String codepage) {
		this.codepage = codepage;
	}


	/**
	 * Get if the host OID filter shall be used
	 * @return true if it shall be used, false otherwise
	 */
	public boolean useHostOidFilter() {
		return useHostOidFilter;
	}


	/**
	 * Sets if the host OID filter shall be used
	 * @param useHostOidFilter the useHostOidFilter to set
	 */
	public void setUseHostOidFilter(boolean useHostOidFilter) {
		this.useHostOidFilter = useHostOidFilter;
	}


	/**
	 * Get the IBM OID
	 * @return the ibmSubjectKeyOid
	 */
	public String getIbmSubjectKeyOid() {
		return ibmSubjectKeyOid;
	}


	/**
	 * Set the IBM OID
	 * @param ibmOid the ibmOid to set
	 */
	public void setIbmSubjectKeyOid(String ibmOid) {
		this.ibmSubjectKeyOid = ibmOid;
	}


	/**
	 * Get the X509 OID
	 * @return the x509SubjectKeyOid
	 */
	public String getX509SubjectKeyOid() {
		return x509SubjectKeyOid;
	}


	/**
	 * Set the X509 Oid
	 * @param x509Oid the x509Oid to set
	 */
	public void setX509SubjectKeyOid(String x509Oid) {
		this.x509SubjectKeyOid = x509Oid;
	}

	
	/**
	 * Determines is smard cards should be checked
	 * @return boolean true if smart card
	 */
	public static boolean checkForSmartCards(){
		// Defaults to true when unset. Any value other than "true", in any letter case, turns the
		// check off.
		return Boolean.parseBoolean(System.getProperty(PROPERTY_CHECK_CARD_INSERTED, Boolean.TRUE.toString()));
	}
	
	/**
	 * Gets how many times to retry loading smart card certificates, never
	 * less than the default
	 * @return the number of retries
	 */
	public static int getCardInsertionWaitTime() {
		// The value is the number of one-second reload passes. For example, "5" becomes 10 and
		// "30" stays 30. A non-numeric value throws NumberFormatException.
		String waitTimePropValue = System.getProperty(PROPERTY_CERTLOAD_TO_KEYSTORE_WAITTIME, DEFAULT_CERTLOAD_TO_KEYSTORE_WAITTIME);
		int cardInsertWaitTime = Integer.parseInt(waitTimePropValue);
		if (cardInsertWaitTime < Integer.parseInt(DEFAULT_CERTLOAD_TO_KEYSTORE_WAITTIME)) {
			// never below the default
			cardInsertWaitTime =  Integer.parseInt(DEFAULT_CERTLOAD_TO_KEYSTORE_WAITTIME);
		}

		return cardInsertWaitTime;
	}
	
	/**
	 * Determines if the certificate should be validated
	 * @return boolean true if certificate should be validated, false otherwise
	 */
	public static boolean shoudValidateCertificate(){
		// Defaults to true when unset. Any value other than "true", in any letter case, gives
		// false.
		String skipValidCheckPropValue = System.getProperty(PROPERTY_CHECK_CERT_VALID, Boolean.TRUE.toString());
		return Boolean.parseBoolean(skipValidCheckPropValue);
	}
	
	/**
	 * Gets the trust store type
	 * @return the trust store type
	 */
	public static String getTrustStoreType() {
		String trustStoreType=System.getProperty(TRUST_STORE_TYPE);
		// trust store type is required for windows 
		if (trustStoreType == null && isWindows()) {
			trustStoreType = WINDOWS_ROOT;
		}
		return trustStoreType;
	}
	
	/**
	 * Gets the path to the trust store
	 * @return the path to the trust store
	 */
	public static String getTrustStorePath() {
		String trustStorePath = System.getProperty(TRUST_STORE_PATH);
		// trust store path is allowed to be null on windows
        if (((trustStorePath != null && trustStorePath.equals("NONE")) 
        		|| trustStorePath == null) && isWindows()) {
    		trustStorePath = null;
    	}	
        return trustStorePath;
	}
	
	/**
	 * Gets the password to the trust store
	 * @return the password to the trust store
	 */
	public static String getTrustStorePassword() {
		// Null when the property is unset.
		return System.getProperty(TRUST_STORE_PASSWORD);
	}
	
	
	/**
	 * Is the platform Windows
	 * @return boolean true if windows false otherwise
	 */
	public static boolean isWindows() {
		boolean windowsPlatform = false;
		// A missing os.name becomes "", so the result is false. The prefix test ignores letter
		// case.
		String osName = System.getProperty("os.name","");
		if ((osName.toLowerCase().startsWith("windows"))) {
			windowsPlatform  = true;
		}
		return windowsPlatform;
	}
	
	
}
