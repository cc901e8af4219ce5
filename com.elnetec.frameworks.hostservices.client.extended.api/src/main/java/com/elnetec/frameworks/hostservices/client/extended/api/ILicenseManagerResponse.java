package com.elnetec.frameworks.hostservices.client.extended.api;

public interface ILicenseManagerResponse {
    public static final String VERSION = "1.0.0"; //$NON-NLS-1$

    /**
     * Return codes step by 4: 0, 4, 8, 12, 16 and 20.
     */
    public static final int SUCCESS = 0x00000000;
    public static final int WARNING = 0x00000004;
    public static final int ERROR = 0x00000008;
    public static final int HTTP_ERROR = 0x0000000C;
    public static final int PROCESSING_ERROR = 0x00000010;
    public static final int PROCESSING_EXCEPTION = 0x00000014;

	/**
	 * 0x194 is 404, the HTTP not-found status.
	 */
	public static final int HTTP_ERROR_NOT_FOUND				= 0x00000194;  // Corresponds to HTTPStatus
    /**
     * Reason codes restart at 1 for each return code and overlap the PROCESSING_EXCEPTION_ values
     * below, so read a reason code together with getReturnCode. For example, 4 is both
     * PROCESSING_ERROR_CES_INVALID_REQUEST and WARNING.
     */
    public static final int PROCESSING_ERROR_CES_NOT_INSTALLED 			= 0x00000001;
    public static final int PROCESSING_ERROR_CES_NO_URI 				= 0x00000002;
    public static final int PROCESSING_ERROR_CES_URL_INVALID_SYNTAX 	= 0x00000003;
    public static final int PROCESSING_ERROR_CES_INVALID_REQUEST 		= 0x00000004;
    public static final int PROCESSING_ERROR_CES_INVALID_OBJECT 		= 0x00000005;
    public static final int PROCESSING_ERROR_NO_CUSTINFO 				= 0x00000006;
    public static final int PROCESSING_ERROR_LICENSE_EXPIRED 			= 0x00000007;

    /**
     * Same numbering space as the PROCESSING_ERROR_ reasons above. The value 3 means a different
     * thing under each return code.
     */
    public static final int PROCESSING_EXCEPTION_CES_HTTP					= 0x00000001;
    public static final int PROCESSING_EXCEPTION_CES_IO						= 0x00000002;
    public static final int PROCESSING_EXCEPTION_CES_HOSTSERVICES_PROVIDER 	= 0x00000003;
    public static final int PROCESSING_EXCEPTION_CES_HOSTSERVICES_CORE 		= 0x00000004;    
    public static final int PROCESSING_EXCEPTION_CES_UNKNOWN_HOST			= 0x00000005;
    public static final int PROCESSING_EXCEPTION_CES_SOCKETIMEOUT			= 0x00000006;
    
    /**
     * Written in decimal, unlike the hex codes above, so it lines up with the external return code
     * noted beside it.
     */
    public static final int CES_NO_LICENSE_INFORMATION 				= 1002;  // Corresponds to CES IRT.RetCode (1002)

	/**
	 *
	 * @return The return code indicating success/failure/warning.
	 */
	public int getReturnCode();
	/**
	 *
	 * @return The reason code associated with the return code.
	 */
	public int getReasonCode();

	/**
	 *
	 * @return The high level description of the reason code.
	 */
	public String getDescription();
	/**
	 *
	 * @return The fully qualified URL.
	 */
	public String getServerURL();
	
	/**
	 * Returns a short user friendly message that was found in the properties file associated to the
	 * error that is being reported.  If a localized message is not found, the english version is
	 * returned.
	 * @param loc the locale of the message
	 *
	 * @return The user short user friendly description .
	 */
	public String getShortResponseMessage(String loc);

	/**
	 * Returns the detailed message ran into an unexpected exception situation.
	 *
	 * @return The detailed message ran into an unexpected exception situation.
	 */
	public String getDetailedResponseMessage();
	
	/**
	 * 
	 * @return The time that the license manager last attempted to do any sort of checkout. This is the 
	 * internal time clock used to schedule the next checkout.
	 */
	public long getTimeOfLastCheckoutAttempt();
	
	public boolean canUserRecoverFromError();
}
