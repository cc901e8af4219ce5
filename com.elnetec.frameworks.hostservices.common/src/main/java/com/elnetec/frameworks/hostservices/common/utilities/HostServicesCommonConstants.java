/*
 * Shared property keys, space unit names and size figures; MB is 1024 × 1024 = 1048576 bytes.
 */
package com.elnetec.frameworks.hostservices.common.utilities;

public class HostServicesCommonConstants
{
	public static final String TCB_ADDRESS = "tcbaddress"; //$NON-NLS-1$
	public static final String ENQ_OWNER_LIST = "enqownerlist"; //$NON-NLS-1$
	public static final String DD_NAME = "ddname"; //$NON-NLS-1$
	public static final int MB = 1048576; 
	
	public static final String CYLS = "CYLS";
	public static final String TRKS = "TRKS";
	
	public static final int BYTES_PER_TRACK = 55996;
	/**
	 * With these values, one cylinder holds 15 × 55996 = 839940 bytes.
	 */
	public static final int TRACKS_PER_CYL = 15; // TRKS/CYL
}
