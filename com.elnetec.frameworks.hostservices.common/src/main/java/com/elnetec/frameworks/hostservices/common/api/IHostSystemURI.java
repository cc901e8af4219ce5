package com.elnetec.frameworks.hostservices.common.api;

/**
 * A URI used to provide the name of a host system (i.e. CICS)
 * 
 */
public interface IHostSystemURI extends IHostURI {
	
	/**
	 * The TSO system type
	 */
	public static final String SYSTEMTYPE_TSO = "TSO";
	
	/**
	 * The TSO scheme
	 */ 
	public static final String SCHEME_TSO = "tso://";
	
	/**
	 * The CICS system type
	 */
	public static final String SYSTEMTYPE_CICS = "CICS";
	
	/**
	 * The CICS scheme
	 */ 
	public static final String SCHEME_CICS = "cics://";
	
	/**
	 * The HCI system type
	 */
	public static final String SYSTEMTYPE_HCI = "HCI";
	
	/**
	 * The HCI scheme
	 */ 
	public static final String SCHEME_HCI = "hci://";

	/**
	 * Get the system name.
	 * 
	 * @return
	 */
	public String getSystemName();

}
