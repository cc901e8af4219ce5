package com.elnetec.frameworks.hostservices.common.api;

import java.net.URI;

/**
 * The scheme constants include their slashes and are used as literal string prefixes, so editing
 * one changes every URI built from it.
 */
public interface IHostResourceURI extends Comparable<IHostResourceURI> {

	public static final String SCHEME_DBSCHEMA = "dbschema:///";

	public static final String SCHEME_DBTABLE = "dbtable:///";

	public static final String SCHEME_DBVIEW = "dbview:///";

	public static final String SCHEME_DDIO = "ddio:///";

	public static final String SCHEME_ENDEVOR = "endv:///";

	public static final String SCHEME_FILE = "file:///";
	
	/**
	 * Only two slashes here and for imsdbd, unlike the other schemes, so text appended after them
	 * lands in the authority position.
	 */
	public static final String SCHEME_ZFS = "zfs://";

	public static final String SCHEME_IMSDBD = "imsdbd://";
	
	/**
	 * Tells what the scheme is. dbtable, dbview etc.
	 * 
	 * @return
	 */
	public String getScheme();

	/**
	 * Retrieves resource name without scheme specified part
	 * @return returns everything after IHostResourceURI.SCHEME_FILE;IHostResourceURI.SCHEME_DBTABLE etc...
	 * Example would be returning DBNAME.TBSPCNAM.TABLENAME or hlq.build.preprod.jcl(COD1RUN)
	 */
	public String getResourceName();
	
	/**
	 * Retrieves the scheme specific part of the host resource uri starting where the double slash
	 * symbol is as an example from a filesystem type it starts like this
	 * 
	 * "/temp/textFortemp.txt"
	 * 
	 * If the schemed part starts with file:///file1.txt it would start with "/file1.txt"
	 * @return
	 */
	public String getSchemeSpecificPart();

	/**
	 * Gets the path only part of the resource uri
	 * 
	 * For example if the original uri is "filesystem://host02/temp/temp1/file1.txt"
	 * then the path will be "temp/temp1/file1.txt"
	 * 
	 * @return
	 */
	public String getPath();

	/**
	 * Returns the entire URI including scheme, authority and path
	 * 
	 *@return - String representation of this URI
	 */
	public String getHostResourceURIAsString();

	/**
	 * Returns the entire URI including scheme, authority and path in java.net.URI format
	 * 
	 *@return - java.net.URI representation of this URI
	 */
	public URI getURI();

	/**
	 * Used for determining uri type
	 * 
	 * @param uriScheme - the scheme portion of a uri allowed values are records that start with SCHEME_*
	 * @return true if the scheme of the uri parameter is the same as the uriScheme parameter
	 */
	public boolean isSchemeOfType(String uriScheme);


}
