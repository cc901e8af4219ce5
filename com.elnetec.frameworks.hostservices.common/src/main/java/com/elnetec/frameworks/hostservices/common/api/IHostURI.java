package com.elnetec.frameworks.hostservices.common.api;

import java.net.URI;

/**
 * Each constant except SCHEME_JDBC carries its separator, so a host can be appended directly.
 */
public interface IHostURI extends Comparable<IHostURI>
{
	/**
	 * Used by HostURI.createInstanceForFileSystemHost, which appends the host with nothing in
	 * between.
	 */
	public static final String SCHEME_FILESYSTEM = "filesystem://";

	/**
	 * Has the same value as IHostSystemURI.SCHEME_HCI, which hides this field in that
	 * sub-interface. HostURI.createInstanceForHCIHost uses this one.
	 */
	public static final String SCHEME_HCI = "hci://";

	/**
	 * Just the bare word with no ':' or slashes, so it matches the start of every SCHEME_JDBC_*
	 * value below.
	 */
	public static final String SCHEME_JDBC = "jdbc";
	
	/**
	 * The Oracle thin form ends in '@' rather than "//", so the host follows the '@'.
	 */
	public static final String SCHEME_JDBC_ORACLE = "jdbc:oracle:thin:@";
	
	public static final String SCHEME_JDBC_SQLSERVER = "jdbc:jtds:sqlserver://";
	
	public static final String SCHEME_JDBC_DB2 = "jdbc:db2://";
	
	/**
	 * Identical to SCHEME_JDBC_DB2, so the URI text alone cannot tell UDB from DB2. IHostType
	 * keeps them as separate values.
	 */
	public static final String SCHEME_JDBC_UDB = "jdbc:db2://";
	
	public static final String SCHEME_JDBC_SYBASE = "jdbc:jtds:sybase://";
	
	public static final String SCHEME_JDBC_DERBY = "jdbc:derby://";

	/**
	 * Returns the scheme.
	 * 
	 * @return
	 */
	public String getScheme();

	/**
	 * Returns the host name for this uri.
	 * 
	 * @return
	 */
	public String getHost();

	/**
	 * Returns the ip address for the host
	 * 
	 * @return
	 */
	public String getIPAddress();

	/**
	 * Returns the port number if one exists for this host
	 * 
	 * @return
	 */
	public int getPort();

	/**
	 * Returns the ip address authority. This will contain
	 * the ip address and port if there is one
	 * 
	 * @return <ip address>:port  if a port exists, otherwise <ipaddress>
	 */
	public String getIPAddressAuthority();

	/**
	 * Returns the host name authority. This will contain
	 * the host name and port if there is one
	 * 
	 * @return <hostname>:port  if a port exists, otherwise <hostname>
	 */
	public String getHostNameAuthority();

	/**
	 * Returns the path only part of the original string uri
	 * 
	 * For example if the original uri is "filesystem://host02/temp/temp1"
	 * then the path will be "temp/temp1"
	 * 
	 * @return
	 */
	public String getPath();

	/**
	 * Returns the query portion of the uri.
	 * 
	 * @return
	 */
	public String getQuery();

	/**
	 * Returns the fragment portion of the uri
	 * 
	 * @return
	 */
	public String getFragment();

	/**
	 * Returns the entire URI including scheme:IP address:port/path - the uri is created using the
	 * IP address instead of the host name
	 * 
	 *@return - String representation of this URI
	 */
	public String getIPAddressURIAsString();

	/**
	 * Returns the entire URI including scheme:hostname:port/path - the uri is created using the
	 * host name instead of the IP address
	 * 
	 *@return - String representation of this URI
	 */
	public String getHostNameURIAsString();

	/**
	 * Returns the entire URI including scheme:IP address:port/path in java.net.URI format
	 * 
	 *@return - java.net.URI representation of this URI
	 */
	public URI getIPAddressURI();

	/**
	 * Returns the entire URI including scheme:hostname:port/path in java.net.URI format
	 * 
	 *@return - java.net.URI representation of this URI
	 */
	public URI getHostNameURI();

	/**
	 * Used for determining uri type
	 * 
	 * @param uriScheme - the scheme portion of a uri allowed values are records that start with SCHEME_*
	 * @return true if the scheme of the uri parameter is the same as the uriScheme parameter
	 */
	public boolean isSchemeOfType(String uriScheme);

	/**
	 * Returns this uri with just the root portion. In other words it drops any path information
	 * 
	 * @return the host name uri without the path <scheme>://<host>
	 */
	public String getRootOfHostNameURI();

	/**
	 * Returns this uri with just the root portion. In other words it drops any path information
	 * 
	 * @return the IP address uri without the path <scheme>://<IP>
	 */
	public String getRootOfIPAddressURI();
	
	/**
	 * Returns the part of the uri after the bit that normally contains
	 * the authority part
	 * 
	 * @return the remainder is everything after scheme:// and before and includeing
	 * the first / after the authority part.  If there is no / then everything after
	 * schem:// is returned
	 */
	public String getIPAddressSchemeSpecificPart();
	
	/**
	 * Returns the part of the uri after the bit that normally contains
	 * the authority part
	 * 
	 * @return the remainder is everything after scheme:// and before and includeing
	 * the first / after the authority part.  If there is no / then everything after
	 * schem:// is returned
	 */
	public String getHostNameSchemeSpecificPart();
}
