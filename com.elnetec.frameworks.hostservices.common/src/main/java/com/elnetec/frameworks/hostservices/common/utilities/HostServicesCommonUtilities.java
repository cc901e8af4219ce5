package com.elnetec.frameworks.hostservices.common.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ingroup HostServices common utilities directly used by the API.
 * @APIDescription <p>The HostServicesCommonUtilities 
 * instance can be used to manage host to IP Address relationships in a two way 
 * manner.if the hostname is specified it can provide the IP Address or if
 * an IP Address is specified it can provide the hostname.</p>
 */
public class HostServicesCommonUtilities
{
    private static final HostServicesLogger logger = new HostServicesLogger(HostServicesCommonUtilities.class);

	public static final String SYSTEMPROPERTY_CLIENT_EXISTS = "elnetec.hostservices.client.exists";
	private static final String WORKSPACE_LOCATION_PROPERTY = "osgi.instance.area";

    private static final Pattern IP_PATTERN = Pattern.compile(
    		"^(([3-9]\\d?|[01]\\d{0,2}|2\\d?|2[0-4]\\d|25[0-5])\\.){3}"+
    		"([3-9]\\d?|[01]\\d{0,2}|2\\d?|2[0-4]\\d|25[0-5])$");
	
    /**
     * Control character 0x0E (ASCII shift out, SO)
     */
	private static final String SHIFT_IN_VALUE = "\u000e";
	
	/**
	 * URI encoding of a "SHIFT IN" character
	 */
	private static final String SHIFT_IN_REPLACEMENT = "%0E";
	
    /**
     * Control character 0x0F (ASCII shift in, SI)
     */
	private static final String SHIFT_OUT_VALUE = "\u000f";
	
	/**
	 * URI encoding of a "SHIFT OUT" character
	 */
	private static final String SHIFT_OUT_REPLACEMENT = "%0F";
	
    /**
     * Hex value for an ASCII SPACE character
     */
	private static final String SPACE_VALUE = " ";
	
	/**
	 * URI encoding for an ASCII SPACE character
	 */
	public static final String SPACE_REPLACEMENT = "%20";
	
    /**
     * Hex value for an ASCII POUND character
     */
	private static final String POUND_VALUE = "#";
	
	/**
	 * URI encoding for an ASCII POUND character
	 */
	private static final String POUND_REPLACEMENT = "%23";
	
    /**
     * Pattern matching for an ASCII BACKSLASH ("\") character
     */
	private static final String BACKSLASH_VALUE = "\\\\";
	
	/**
	 * URI encoding of an ASCII BACKSLASH ("\") character
	 */
	private static final String BACKSLASH_REPLACEMENT = "%5C";
	
    /**
     * Hex value for an ASCII EXCL ("!") character
     */
	private static final String EXCL_VALUE = "!";
	
	/**
	 * URI encoding for an ASCII EXCL ("!") character
	 */
	private static final String EXCL_REPLACEMENT = "%21";
	
    /**
     * Hex value for an ASCII QUOT ("quotation mark") character
     */
	private static final String QUOT_VALUE = "\"";
	
	/**
	 * URI encoding for an ASCII QUOT ("quotation mark") character
	 */
	private static final String QUOT_REPLACEMENT = "%22";
	
    /**
     * Hex value for an ASCII DOLLAR ("$") character
     */
	private static final String DOLLAR_VALUE = "$";
	
	/**
	 * Pattern matching an ASCII DOLLAR ("$") character (used in string replace all
	 * operations.
	 */
	private static final String DOLLAR_VALUE_ESCP = "\\$";
	
	/**
	 * URI encoding for an ASCII DOLLAR ("$") character
	 */
	private static final String DOLLAR_REPLACEMENT = "%24";
	
    /**
     * Hex value for an ASCII PERCENT ("%") character
     */
	private static final String PERCENT_VALUE = "%";
	private static final String PERCENT_REPLACEMENT = "%25";
	
    /**
     * Hex value for an ASCII AMPERSAND ("&") character
     */
	private static final String AMP_VALUE = "&";
	private static final String AMP_REPLACEMENT = "%26";
	
    /**
     * Hex value for an ASCII APOSTROPHE ("'") character
     */
	private static final String APOS_VALUE = "'";
	private static final String APOS_REPLACEMENT = "%27";
	
    /**
     * Hex value for an ASCII ASTERISK ("*") character
     */
	private static final String STAR_VALUE = "*";
	private static final String STAR_REPLACEMENT = "%2A";
	
    /**
     * Hex value for an ASCII LESS-THAN ("<") character
     */
	private static final String LT_VALUE = "<";
	private static final String LT_REPLACEMENT = "%3C";
	
    /**
     * Hex value for an ASCII GREATER-THAN (">") character
     */
	private static final String GT_VALUE = ">";
	private static final String GT_REPLACEMENT = "%3E";
	
    /**
     * Hex value for an ASCII QUESTION MARK ("?") character
     */
	private static final String QMARK_VALUE = "?";
	private static final String QMARK_REPLACEMENT = "%3F";
	
    /**
     * Hex value for an ASCII PIPE ("|") character
     */
	private static final String PIPE_VALUE = "|";
	private static final String PIPE_REPLACEMENT = "%7C";
	
    /**
     * Hex value for an ASCII OPEN BRACE ("{") character
     */
	private static final String OPEN_BRACE_VALUE = "{";
	private static final String OPEN_BRACE_REPLACEMENT = "%7B";
	
    /**
     * Hex value for an ASCII CLOSE BRACE ("}") character
     */
	private static final String CLOSE_BRACE_VALUE = "}";
	private static final String CLOSE_BRACE_REPLACEMENT = "%7D";
	
    /**
     * Hex value for an ASCII OPEN BRACKET ("[") character
     */
	private static final String OPEN_BRACKET_VALUE = "[";
	private static final String OPEN_BRACKET_REPLACEMENT = "%5B";
	
    /**
     * Hex value for an ASCII CLOSE BRACKET ("]") character
     */
	private static final String CLOSE_BRACKET_VALUE = "]";
	private static final String CLOSE_BRACKET_REPLACEMENT = "%5D";
	
    /**
     * Hex value for an ASCII CARET ("^") character
     */
	private static final String CARET_VALUE = "^";
	private static final String CARET_REPLACEMENT = "%5E";
	
	/**
	 * HostServicesCommonUtilities reference for accessing the function members
	 * of this class.
	 */
	private static HostServicesCommonUtilities m_Instance = new HostServicesCommonUtilities();
	
	/**
	 * Cache of Hosts Names to associated IP Addresses 
	 */
	private final Hashtable<String, String> m_HostToIPAddress;
	
	/**
	 * Cache of host IP Addresses to associated host names.
	 */
	private final HashMap<String, String> m_HostIPAddressToHost;
	
	private String m_LocalHostName = null;
	
	/**
	 * Patterns for matching special characters to be URI encoded (used in string replace all operations)
	 */
	static Pattern POUND_ENCODED_PATTERN = Pattern.compile(POUND_VALUE);
	
	static Pattern SPACE_ENCODED_PATTERN = Pattern.compile(SPACE_VALUE);
	
	static Pattern BACKSLASH_ENCODED_PATTERN = Pattern.compile(BACKSLASH_VALUE);
	
	static Pattern SHIFT_IN_ENCODED_PATTERN = Pattern.compile(SHIFT_IN_VALUE);
	
	static Pattern SHIFT_OUT_ENCODED_PATTERN = Pattern.compile(SHIFT_OUT_VALUE);
	
	static Pattern CARET_ENCODED_PATTERN = Pattern.compile("\\"+CARET_VALUE);
	
	static Pattern EXCL_ENCODED_PATTERN = Pattern.compile(EXCL_VALUE);
	
	static Pattern QUOT_ENCODED_PATTERN = Pattern.compile(QUOT_VALUE);
	
	static Pattern DOLLAR_ENCODED_PATTERN = Pattern.compile("["+DOLLAR_VALUE+"]");
	
	static Pattern PERCENT_ENCODED_PATTERN = Pattern.compile("["+PERCENT_VALUE+"]");
	
	static Pattern AMP_ENCODED_PATTERN = Pattern.compile(AMP_VALUE);
	
	static Pattern APOS_ENCODED_PATTERN = Pattern.compile(APOS_VALUE);
	
	static Pattern STAR_ENCODED_PATTERN = Pattern.compile("["+STAR_VALUE+"]");
	
	static Pattern LT_ENCODED_PATTERN = Pattern.compile(LT_VALUE);
	
	static Pattern GT_ENCODED_PATTERN = Pattern.compile(GT_VALUE);
	
	static Pattern QMARK_ENCODED_PATTERN = Pattern.compile("["+QMARK_VALUE+"]");
	
	static Pattern PIPE_ENCODED_PATTERN = Pattern.compile("["+PIPE_VALUE+"]");
	
	static Pattern OPEN_BRACE_ENCODED_PATTERN = Pattern.compile("\\"+OPEN_BRACE_VALUE);
	
	static Pattern CLOSE_BRACE_ENCODED_PATTERN = Pattern.compile("\\"+CLOSE_BRACE_VALUE);
	
	static Pattern OPEN_BRACKET_ENCODED_PATTERN = Pattern.compile("\\"+OPEN_BRACKET_VALUE);
	
	static Pattern CLOSE_BRACKET_ENCODED_PATTERN = Pattern.compile("\\"+CLOSE_BRACKET_VALUE);
	
	/**
	 * pattern to use for matching URLI encoded pound (similar to String#replaceAll(POUND, POUND_ENCODE);
	 */
	static Pattern POUND_URI_PATTERN = Pattern.compile(POUND_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded space (similar to String#replaceAll(SPACE, SPACE_ENCODE);
	 */
	static Pattern SPACE_URI_PATTERN = Pattern.compile(SPACE_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded backslash (similar to String#replaceAll(BACKSLASH, BACKSLASH_ENCODE);
	 */
	static Pattern BACKSLASH_URI_PATTERN = Pattern.compile(BACKSLASH_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded shift in character (similar to String#replaceAll(SHIFT_IN, SHIFT_IN_ENCODE);
	 */
	static Pattern SHIFT_IN_URI_PATTERN = Pattern.compile(SHIFT_IN_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded shift out character (similar to String#replaceAll(SHIFT_OUT, SHIFT_OUT_ENCODE);
	 */
	static Pattern SHIFT_OUT_URI_PATTERN = Pattern.compile(SHIFT_OUT_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded exclamation punctuation mark (similar to String#replaceAll(EXCL, EXCL_REPLACEMENT);
	 */
	static Pattern EXCL_URI_PATTERN = Pattern.compile(EXCL_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded quotation mark (similar to String#replaceAll(QUOT, QUOT_REPLACEMENT);
	 */
	static Pattern QUOT_URI_PATTERN = Pattern.compile(QUOT_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded dollar mark (similar to String#replaceAll(DOLLAR, DOLLAR_REPLACEMENT);
	 */
	static Pattern DOLLAR_URI_PATTERN = Pattern.compile(DOLLAR_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded percent character (similar to String#replaceAll(PERCENT, PERCENT_REPLACEMENT);
	 */
	static Pattern PERCENT_URI_PATTERN = Pattern.compile(PERCENT_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded ampersand character (similar to String#replaceAll(AMP, AMP_REPLACEMENT);
	 */
	static Pattern AMP_URI_PATTERN = Pattern.compile(AMP_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded apostrophe character (similar to String#replaceAll(APOS, APOS_REPLACEMENT);
	 */
	static Pattern APOS_URI_PATTERN = Pattern.compile(APOS_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded asterisk character (similar to String#replaceAll(STAR, STAR_REPLACEMENT);
	 */
	static Pattern STAR_URI_PATTERN = Pattern.compile(STAR_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded left angle bracket character (similar to String#replaceAll(LT, LT_REPLACEMENT);
	 */
	static Pattern LT_URI_PATTERN = Pattern.compile(LT_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded right angle bracket character (similar to String#replaceAll(GT, GT_REPLACEMENT);
	 */
	static Pattern GT_URI_PATTERN = Pattern.compile(GT_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded question mark character (similar to String#replaceAll(QMARK, QMARK_REPLACEMENT);
	 */
	static Pattern QMARK_URI_PATTERN = Pattern.compile(QMARK_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded pipe (|) character (similar to String#replaceAll(PIPE, PIPE_REPLACEMENT);
	 */
	static Pattern PIPE_URI_PATTERN = Pattern.compile(PIPE_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded open brace ({) character (similar to String#replaceAll(OPEN_BRACE, OPEN_BRACE_REPLACEMENT);
	 */
	static Pattern OPEN_BRACE_URI_PATTERN = Pattern.compile(OPEN_BRACE_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded close brace (}) character (similar to String#replaceAll(CLOSE_BRACE, CLOSE_BRACE_REPLACEMENT);
	 */
	static Pattern CLOSE_BRACE_URI_PATTERN = Pattern.compile(CLOSE_BRACE_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded open bracket ([) character (similar to String#replaceAll(OPEN_BRACKET, OPEN_BRACKET_REPLACEMENT);
	 */
	static Pattern OPEN_BRACKET_URI_PATTERN = Pattern.compile(OPEN_BRACKET_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded close bracket (]) character (similar to String#replaceAll(CLOSE_BRACKET, CLOSE_BRACKET_REPLACEMENT);
	 */
	static Pattern CLOSE_BRACKET_URI_PATTERN = Pattern.compile(CLOSE_BRACKET_REPLACEMENT);
	
	/**
	 * pattern to use for matching URLI encoded caret (^) character (similar to String#replaceAll(CARET, CARET_REPLACEMENT);
	 */
	static Pattern CARET_URI_PATTERN = Pattern.compile(CARET_REPLACEMENT);
	
	/**
	 * Delimiter used for comma delimited string lists.
	 */
	private static final String CD_LIST_DELIMITER = ",";
	
	/**
	 * get the singleton instance of this utility class instance.
	 * 
	 * @return The HostServicesCommonUtilities instance.
	 */
	public static HostServicesCommonUtilities getInstance()
	{
		return m_Instance;
	}
	
	/**
	 * Constructor (private access).
	 */
	private HostServicesCommonUtilities()
	{
		m_HostToIPAddress = new Hashtable<String, String>();
		m_HostIPAddressToHost = new HashMap<String, String>();
	}
	
	/**
	 * Get the IP Address associated with the host specified.
	 * 
	 * if host is already an IP Address, then this method will return host.
	 * 
	 * @param host Address of host system as either host name or IP Address. Must not be <code>null</code>.
	 * 
	 * @return Returns IP Address as a String. Never <code>null</code>.
	 */
	public String getIPAddress(String host)
	{
		return getIPAddress(host, false);
	}
	
    /**
     * Get the IP Address associated with the host specified.
     * 
     * if host is already an IP Address, then this method will return host.
     * 
     * @param host Address of host system as either host name or IP Address. Must not be <code>null</code>.
     * 
     * @return Returns IP Address as a String. Never <code>null</code>.
     */
    public String getIPAddress(String host, boolean resolve)
    {
        if (host == null)
            return "";
        
        if (isIPAddress(host)) //host is already an IP address so just return it
            return reformatIPAddress(host);
        
        String hostNameKey = getHostNameKey(host);        
        String reformattedHostIPAddress;
        if (m_HostToIPAddress.containsKey(hostNameKey))
        {
            reformattedHostIPAddress = m_HostToIPAddress.get(hostNameKey);
            return reformattedHostIPAddress;            
        }
        
        if (hostNameKey.equalsIgnoreCase("localhost") || hostNameKey.equalsIgnoreCase("clonehost"))
        {
            reformattedHostIPAddress = "127.0.0.1";
            
            m_HostToIPAddress.put(hostNameKey, reformattedHostIPAddress);
            
            return reformattedHostIPAddress;
        }
        
        String localHostName = getLocalHostName();
        
        if (hostNameKey.equalsIgnoreCase(localHostName))        
        {
            reformattedHostIPAddress = getLocalHostAddress();
            
            m_HostToIPAddress.put(hostNameKey, reformattedHostIPAddress);
            
            return reformattedHostIPAddress;
        }
        
    	if(!resolve){
    		return host;
    	}
        try
        {
            InetAddress iAddress = InetAddress.getByName(host);          
            
            reformattedHostIPAddress = reformatIPAddress(iAddress.getHostAddress());
            
            m_HostToIPAddress.put(hostNameKey, reformattedHostIPAddress);
            
            return reformattedHostIPAddress;
        }
        catch (UnknownHostException ex)
        {       
        	// save off this unknown host name so that we won't attempt to resolve again
        	// just use the host name for the host IP address
            m_HostToIPAddress.put(hostNameKey, hostNameKey);
            
            // just return the host name
            return host;
        }
        catch (Exception ex)
        {       
            return host;
        }
    }	
    
    /**
     * Get the host name associated with the IP Address address specified.
     * Validation of the provided IP address is performed to verify it is a proper IP address.
     * If specified hostIP is no an IP Address, then this method will return hostIPAddress.
     * 
     * @param hostIPAddress IP Address of host system. Must not be <code>null</code>.
     * 
     * @return Returns hostname as a String. Never <code>null</code>.
     */
    public String getHostName(String hostIPAddress)
    {
    	return getHostName(hostIPAddress, false);
    }
    
    /**
     * Get the host name associated with the IP Address address specified.
     * Validation of the provided IP address is performed to verify it is a proper IP address.
     * If specified hostIP is no an IP Address, then this method will return hostIPAddress.
     * 
     * @param hostIPAddress IP Address of host system. Must not be <code>null</code>.
     * 
     * @return Returns hostname as a String. Never <code>null</code>.
     */
    public String getHostName(String hostIPAddress, boolean resolve)
    {
    	String reformattedHostIPAddress, localHostIP, localHost, hostName;
    	
        if (hostIPAddress == null)
            return "";
        	
        if (!isIPAddress(hostIPAddress))
        	return hostIPAddress;
        
        reformattedHostIPAddress = reformatIPAddress(hostIPAddress);
        if (m_HostIPAddressToHost.containsKey(reformattedHostIPAddress))
        {
        	hostName = m_HostIPAddressToHost.get(reformattedHostIPAddress);
            return hostName;
        }
        
        if (reformattedHostIPAddress.equalsIgnoreCase("127.0.0.1"))
        {
            localHost = "localhost";
            
            m_HostIPAddressToHost.put(reformattedHostIPAddress, localHost);
            
            return localHost;
        }
        
        localHostIP = getLocalHostAddress();
        
        if (reformattedHostIPAddress.equalsIgnoreCase(localHostIP))        
        {
            localHost = getLocalHostName();
            
            m_HostIPAddressToHost.put(reformattedHostIPAddress, localHost);
            
            return localHost;
        }
        
    	if(resolve == false){
    		return hostIPAddress;
    	}
        try
        {
            InetAddress iAddress = InetAddress.getByName(reformattedHostIPAddress);
            
            hostName = iAddress.getHostName();
            
            m_HostIPAddressToHost.put(reformattedHostIPAddress, hostName);
            
            return hostName;
        }
        catch (UnknownHostException ex)
        {       
        	// save off this host name so we won't attempt to resolve again
            m_HostIPAddressToHost.put(reformattedHostIPAddress, reformattedHostIPAddress);
            
            // just return the passed hostIPAddress unchanged
            return hostIPAddress;
        }
        catch (Exception ex)
        {       
            return reformattedHostIPAddress;
        }
    }
    
    /**
     * Get the local host name of the current (local) system
     * NOTE this name is cached for better performance.
     * 
     * @return The local host name. Never <code>null</code>.
     */
    public String getLocalHostName()
    {
        if (m_LocalHostName == null)
        {
	        try
	        {
	            InetAddress localHost = InetAddress.getLocalHost();
	            
	            m_LocalHostName = localHost.getHostName();
	        }
	        catch (Exception ex)
	        {
	        	// should never happen but still need to return something
	        	m_LocalHostName = "localhost";
	        }
        }
        
        return m_LocalHostName;
    }
    
    /**
     * Get the local host IP address of the current (local) system, as returned by
     * InetAddress.getLocalHost.
     * 
     * @return The local host IP address, "127.0.0.1" if the local host cannot be resolved.
     */
    public String getLocalHostAddress()
    {
        try
        {
            String ipAddress = InetAddress.getLocalHost().getHostAddress();
            
            return reformatIPAddress(ipAddress);
        }
        catch (UnknownHostException ex)
        {
            return "127.0.0.1";
        }
    }
    
    /**
     * Converts a string with URI or x-www-form-urlencoded string into a String with "normal" characters
     * @TODO see if there is a way using normal HTML_ENCODE and HTML_DECODE methods/utilities using MessageFormat
     * @param strURI string with URI or x-www-form-urlencoded string to be converted
     * @return converted string with "normal" characters
     */
    public String convertDBTableNameWithURIEncodingToSpecialChars(String strURI)
    {
    	// handle those constructed to be URI valid but not x-www-form-urlencoded so need to explicitly convert
    	// back to the normal characters.
    	strURI = QUOT_URI_PATTERN.matcher(strURI).replaceAll(QUOT_VALUE);           // &#x22; quotation mark
        strURI = SPACE_URI_PATTERN.matcher(strURI).replaceAll(SPACE_VALUE);         // &#x20; space
        strURI = POUND_URI_PATTERN.matcher(strURI).replaceAll(POUND_VALUE);         // &#x23; pound
        strURI = BACKSLASH_URI_PATTERN.matcher(strURI).replaceAll(BACKSLASH_VALUE); // &#x5C; backslash
        strURI = SHIFT_IN_URI_PATTERN.matcher(strURI).replaceAll(SHIFT_IN_VALUE);   // SHIFT UP sequences the same across all OS
        strURI = SHIFT_OUT_URI_PATTERN.matcher(strURI).replaceAll(SHIFT_OUT_VALUE); // SHIFT DOWN sequences the same across all OS
        
        return strURI;
    }
    
    /**
     * Converts a DBTable name with special characters into a string with URI encoded characters so can be used as valid PATH information
     * @TODO see if there is a way using normal HTML_ENCODE and HTML_DECODE methods/utilities using MessageFormat
     * @param strURI string with special characters such as space, pound, backslash, etc. to be converted
     * @return converted string with URI encoded characters
     */
    public String convertDBTableNameWithSpecialCharsToURIEncoding(String strURI)
    {
    	strURI = QUOT_ENCODED_PATTERN.matcher(strURI).replaceAll(QUOT_REPLACEMENT);                 // &#x22; quotation mark
        strURI = POUND_ENCODED_PATTERN.matcher(strURI).replaceAll(POUND_REPLACEMENT);               // &#x23; pound
        strURI = SPACE_ENCODED_PATTERN.matcher(strURI).replaceAll(SPACE_REPLACEMENT);               // &#x20; space
        strURI = BACKSLASH_ENCODED_PATTERN.matcher(strURI).replaceAll(BACKSLASH_REPLACEMENT);       // &#x5C; backslash
        strURI = SHIFT_IN_ENCODED_PATTERN.matcher(strURI).replaceAll(SHIFT_IN_REPLACEMENT);         // SHIFT UP sequences the same across all OS
        strURI = SHIFT_OUT_ENCODED_PATTERN.matcher(strURI).replaceAll(SHIFT_OUT_REPLACEMENT);       // SHIFT DOWN sequences the same across all OS
        strURI = OPEN_BRACE_ENCODED_PATTERN.matcher(strURI).replaceAll(OPEN_BRACE_REPLACEMENT);     //{
        strURI = CLOSE_BRACE_ENCODED_PATTERN.matcher(strURI).replaceAll(CLOSE_BRACE_REPLACEMENT);   //}
        strURI = OPEN_BRACKET_ENCODED_PATTERN.matcher(strURI).replaceAll(OPEN_BRACKET_REPLACEMENT); //[
        strURI = CLOSE_BRACKET_ENCODED_PATTERN.matcher(strURI).replaceAll(CLOSE_BRACKET_REPLACEMENT);//]

        return strURI;
    }
    
    /**
     * Converts a string with URI or x-www-form-urlencoded string into a String with "normal" characters
     * @TODO see if there is a way using normal HTML_ENCODE and HTML_DECODE methods/utilities using MessageFormat
     * @param zfsString zfsString with URI or x-www-form-urlencoded string to be converted
     * @return converted string with "normal" characters
     */
    public String convertZFSNameWithURIEncodingToSpecialChars(String zfsString)
    {
    	String decodedStr = zfsString;

    	// handle those constructed to be URI valid but not x-www-form-urlencoded so need to explicitly convert
    	// back to the normal characters.
    	// NOTE since the percent sign and characters needing to be encoded because of reserved meaning as delimiters
    	// currently are not supported and are not fully tested, these conversions may not be needed at all
        decodedStr = POUND_URI_PATTERN.matcher(zfsString).replaceAll(POUND_VALUE);                  // &#x23; pound
        decodedStr = SPACE_URI_PATTERN.matcher(decodedStr).replaceAll(SPACE_VALUE);                 // &#x20; space
        decodedStr = BACKSLASH_URI_PATTERN.matcher(decodedStr).replaceAll(BACKSLASH_VALUE);         // &#x5C; backslash
        decodedStr = SHIFT_IN_URI_PATTERN.matcher(decodedStr).replaceAll(SHIFT_IN_VALUE);           // SHIFT UP sequences the same across all OS
        decodedStr = SHIFT_OUT_URI_PATTERN.matcher(decodedStr).replaceAll(SHIFT_OUT_VALUE);         // SHIFT DOWN sequences the same across all OS
        decodedStr = EXCL_URI_PATTERN.matcher(decodedStr).replaceAll(EXCL_VALUE);                   // &#x21; exclamation
        decodedStr = QUOT_URI_PATTERN.matcher(decodedStr).replaceAll(QUOT_VALUE);                   // &#x22; quotation mark
        decodedStr = DOLLAR_URI_PATTERN.matcher(decodedStr).replaceAll(DOLLAR_VALUE_ESCP);          // &#x24; dollar
        decodedStr = AMP_URI_PATTERN.matcher(decodedStr).replaceAll(AMP_VALUE);                     // &#x26; ampersand
        decodedStr = APOS_URI_PATTERN.matcher(decodedStr).replaceAll(APOS_VALUE);                   // &#x27; apostrophe
        decodedStr = STAR_URI_PATTERN.matcher(decodedStr).replaceAll(STAR_VALUE);                   // &#x2A; asterisk
        decodedStr = LT_URI_PATTERN.matcher(decodedStr).replaceAll(LT_VALUE);                       // &#x3C; less-than
        decodedStr = GT_URI_PATTERN.matcher(decodedStr).replaceAll(GT_VALUE);                       // &#x3E; greater-than
        decodedStr = QMARK_URI_PATTERN.matcher(decodedStr).replaceAll(QMARK_VALUE);                 // &#x3F; question mark
        decodedStr = PIPE_URI_PATTERN.matcher(decodedStr).replaceAll(PIPE_VALUE);                   // &#x7C; pipe
        decodedStr = OPEN_BRACE_URI_PATTERN.matcher(decodedStr).replaceAll(OPEN_BRACE_VALUE);       // &#x7B; open brace
        decodedStr = CLOSE_BRACE_URI_PATTERN.matcher(decodedStr).replaceAll(CLOSE_BRACE_VALUE);     // &#x7D; close brace
        decodedStr = PERCENT_URI_PATTERN.matcher(decodedStr).replaceAll(PERCENT_VALUE);             // &#x25; percent <-not currently supported or fully tested
                      
        return decodedStr;
    }
    
    /**
     * Converts a URI or x-www-form-urlencoded string into a String with "normal" characters
     * @TODO see if there is a way using normal HTML_ENCODE and HTML_DECODE methods/utilities using MessageFormat
     * @param strURI string with URI or x-www-form-urlencoded string to be converted
     * @return converted string with "normal" characters
     */
    public String fromURIEncodingToSpecialChar(String strURI)
    {
    	if (strURI != null)
    	{
	        if (strURI.startsWith("zfs://"))
	        {
	        	strURI = convertZFSNameWithURIEncodingToSpecialChars(strURI);    	
	        }
	        else if (strURI.startsWith("dbtable:///"))
	        {
	        	strURI = convertDBTableNameWithURIEncodingToSpecialChars(strURI);    	
	        }
	        else
	        {
		        // handle those constructed to be URI valid but not x-www-form-urlencoded so need to explicitly convert
		        // back to the normal characters.
		        // NOTE since the percent sign and characters needing to be encoded because of reserved meaning as delimiters
		        // currently are not supported and are not fully tested, these conversions may not be needed at all
		        strURI = SPACE_URI_PATTERN.matcher(strURI).replaceAll(SPACE_VALUE);         // &#x20; space
		        strURI = POUND_URI_PATTERN.matcher(strURI).replaceAll(POUND_VALUE);         // &#x23; pound
		        strURI = BACKSLASH_URI_PATTERN.matcher(strURI).replaceAll(BACKSLASH_VALUE); // &#x5C; backslash
		        strURI = SHIFT_IN_URI_PATTERN.matcher(strURI).replaceAll(SHIFT_IN_VALUE);   // SHIFT UP sequences the same across all OS
		        strURI = SHIFT_OUT_URI_PATTERN.matcher(strURI).replaceAll(SHIFT_OUT_VALUE); // SHIFT DOWN sequences the same across all OS
		        strURI = OPEN_BRACE_URI_PATTERN.matcher(strURI).replaceAll(OPEN_BRACE_VALUE);       // &#x7B; open brace
		        strURI = CLOSE_BRACE_URI_PATTERN.matcher(strURI).replaceAll(CLOSE_BRACE_VALUE);     // &#x7D; close brace
		        strURI = OPEN_BRACKET_URI_PATTERN.matcher(strURI).replaceAll(OPEN_BRACKET_VALUE);   // &#x5B; open bracket
		        strURI = CLOSE_BRACKET_URI_PATTERN.matcher(strURI).replaceAll(CLOSE_BRACKET_VALUE); // &#x5D; close bracket
		        strURI = CARET_URI_PATTERN.matcher(strURI).replaceAll(CARET_VALUE);         // &#x5E; caret <-not currently supported or fully tested
	        }
    	}
    	
    	return strURI;
    }
    
    /**
     * Replaces any invalid Windows file name character with it's urlEncoded counterpart.
     * @param strToConvert The URI containing possible characters not in the "reserved" character set.
     * @return The converted URI string.
     */
    public String replaceInvalidWindowsFileNameCharactersWithURIEncoding(String strToConvert)
    {
        String convertedStr = strToConvert;
        
        convertedStr = LT_ENCODED_PATTERN.matcher(convertedStr).replaceAll(LT_REPLACEMENT);           // &#x3c; left angle bracket
        convertedStr = GT_ENCODED_PATTERN.matcher(convertedStr).replaceAll(GT_REPLACEMENT);           // &#x3E; right angle bracket
        convertedStr = QUOT_ENCODED_PATTERN.matcher(convertedStr).replaceAll(QUOT_REPLACEMENT);       // &#x22; quotation mark
        convertedStr = BACKSLASH_ENCODED_PATTERN.matcher(convertedStr).replaceAll(BACKSLASH_REPLACEMENT);    // &#x5C; backslash
        convertedStr = PIPE_ENCODED_PATTERN.matcher(convertedStr).replaceAll(PIPE_REPLACEMENT);       // &#x7C; pipe
        convertedStr = QMARK_ENCODED_PATTERN.matcher(convertedStr).replaceAll(QMARK_REPLACEMENT);     // &#x3F; question mark
        convertedStr = STAR_ENCODED_PATTERN.matcher(convertedStr).replaceAll(STAR_REPLACEMENT);       // &#x2A; asterisk
        convertedStr = SHIFT_IN_ENCODED_PATTERN.matcher(convertedStr).replaceAll(SHIFT_IN_REPLACEMENT); //&#x0E; shift out
        convertedStr = SHIFT_OUT_ENCODED_PATTERN.matcher(convertedStr).replaceAll(SHIFT_OUT_REPLACEMENT);//&#x0F; shift in

        return convertedStr;
    }


    /**
     * Converts a string with "normal" characters into a String with URI or x-www-form-urlencoded characters
     * @TODO see if there is a way using normal HTML_ENCODE and HTML_DECODE methods/utilities using MessageFormat
     * @param zfsString string zfsString with "normal" characters to be converted
     * @return converted string with URI or x-www-form-urlencoded characters
     */
    public String convertZFSNameWithSpecialCharsToURIEncoding(String zfsString)
    {
    	String encodedStr = zfsString;
    	
    	encodedStr = PERCENT_ENCODED_PATTERN.matcher(encodedStr).replaceAll(PERCENT_REPLACEMENT);      // &#x25; percent <-not currently supported or fully tested
        encodedStr = POUND_ENCODED_PATTERN.matcher(encodedStr).replaceAll(POUND_REPLACEMENT);          // &#x23; pound
        encodedStr = SPACE_ENCODED_PATTERN.matcher(encodedStr).replaceAll(SPACE_REPLACEMENT);          // &#x20; space
        encodedStr = BACKSLASH_ENCODED_PATTERN.matcher(encodedStr).replaceAll(BACKSLASH_REPLACEMENT);  // &#x5C; backslash
        encodedStr = SHIFT_IN_ENCODED_PATTERN.matcher(encodedStr).replaceAll(SHIFT_IN_REPLACEMENT);    // SHIFT UP sequences the same across all OS
        encodedStr = SHIFT_OUT_ENCODED_PATTERN.matcher(encodedStr).replaceAll(SHIFT_OUT_REPLACEMENT);  // SHIFT DOWN sequences the same across all OS
        encodedStr = EXCL_ENCODED_PATTERN.matcher(encodedStr).replaceAll(EXCL_REPLACEMENT);            // &#x21; exclamation
        encodedStr = QUOT_ENCODED_PATTERN.matcher(encodedStr).replaceAll(QUOT_REPLACEMENT);            // &#x22; quotation mark
        encodedStr = DOLLAR_ENCODED_PATTERN.matcher(encodedStr).replaceAll(DOLLAR_REPLACEMENT);        // &#x24; dollar
        encodedStr = AMP_ENCODED_PATTERN.matcher(encodedStr).replaceAll(AMP_REPLACEMENT);              // &#x26; ampersand
        encodedStr = APOS_ENCODED_PATTERN.matcher(encodedStr).replaceAll(APOS_REPLACEMENT);            // &#x27; apostrophe
        encodedStr = STAR_ENCODED_PATTERN.matcher(encodedStr).replaceAll(STAR_REPLACEMENT);            // &#x2A; asterisk
        encodedStr = LT_ENCODED_PATTERN.matcher(encodedStr).replaceAll(LT_REPLACEMENT);                // &#x3C; less-than
        encodedStr = GT_ENCODED_PATTERN.matcher(encodedStr).replaceAll(GT_REPLACEMENT);                // &#x3E; greater-than
        encodedStr = QMARK_ENCODED_PATTERN.matcher(encodedStr).replaceAll(QMARK_REPLACEMENT);          // &#x3F; question mark
        encodedStr = PIPE_ENCODED_PATTERN.matcher(encodedStr).replaceAll(PIPE_REPLACEMENT);            // &#x7C; pipe
        encodedStr = OPEN_BRACE_ENCODED_PATTERN.matcher(encodedStr).replaceAll(OPEN_BRACE_REPLACEMENT); //{
        encodedStr = CLOSE_BRACE_ENCODED_PATTERN.matcher(encodedStr).replaceAll(CLOSE_BRACE_REPLACEMENT); //}
        return encodedStr;
    }    
    
    /**
     * Converts a string with "normal" characters into a String with URI or x-www-form-urlencoded characters
     * @TODO see if there is a way using normal HTML_ENCODE and HTML_DECODE methods/utilities using MessageFormat
     * @param strURI string strURI with "normal" characters to be converted
     * @return converted string with URI or x-www-form-urlencoded characters
     */
    public String fromSpecialCharToURIEncoding(String strURI)
    {
    	if (strURI != null)
    	{
	    	if (strURI.startsWith("zfs://"))
	    	{
	    		strURI = convertZFSNameWithSpecialCharsToURIEncoding(strURI);
	    	}
	    	else if(strURI.startsWith("dbtable:///"))
	    	{
	    		strURI = convertDBTableNameWithSpecialCharsToURIEncoding(strURI);
	    	}
	    	else
	    	{
		        strURI = POUND_ENCODED_PATTERN.matcher(strURI).replaceAll(POUND_REPLACEMENT);           // &#x23; pound
		        strURI = SPACE_ENCODED_PATTERN.matcher(strURI).replaceAll(SPACE_REPLACEMENT);           // &#x20; space
		        strURI = BACKSLASH_ENCODED_PATTERN.matcher(strURI).replaceAll(BACKSLASH_REPLACEMENT);   // &#x5C; backslash
		        strURI = SHIFT_IN_ENCODED_PATTERN.matcher(strURI).replaceAll(SHIFT_IN_REPLACEMENT);     // SHIFT UP sequences the same across all OS
		        strURI = SHIFT_OUT_ENCODED_PATTERN.matcher(strURI).replaceAll(SHIFT_OUT_REPLACEMENT);   // SHIFT DOWN sequences the same across all OS
		        strURI = OPEN_BRACE_ENCODED_PATTERN.matcher(strURI).replaceAll(OPEN_BRACE_REPLACEMENT);     //{
		        strURI = CLOSE_BRACE_ENCODED_PATTERN.matcher(strURI).replaceAll(CLOSE_BRACE_REPLACEMENT); //}
		        strURI = OPEN_BRACKET_ENCODED_PATTERN.matcher(strURI).replaceAll(OPEN_BRACKET_REPLACEMENT);     //[
		        strURI = CLOSE_BRACKET_ENCODED_PATTERN.matcher(strURI).replaceAll(CLOSE_BRACKET_REPLACEMENT); //]
		        strURI = CARET_ENCODED_PATTERN.matcher(strURI).replaceAll(CARET_REPLACEMENT);           //^
	    	}
        }
        
        return strURI;
    }

    /**
     * Formats the given IP Address (ensure that each node has no leading zeros e.g.
     * converts 000.000.000.000 to 0.0.0.0)
     * 
     * @param ipAddress The original ip address to reformat.
     * 
     * @return The reformatted ip address to 0.0.0.0
     */
    private String reformatIPAddress(String ipAddress)
    {
        String[] ipNodes = ipAddress.split("[.]");
        
        if (ipNodes == null || ipNodes.length != 4) {
            return ipAddress;
        }
        
        Integer node0 = Integer.parseInt(ipNodes[0]);
        
        Integer node1 = Integer.parseInt(ipNodes[1]);
        
        Integer node2 = Integer.parseInt(ipNodes[2]);
        
        Integer node3 = Integer.parseInt(ipNodes[3]);
        
        return node0.toString() + "." + node1.toString() + "." + node2.toString() + "." +
        		node3.toString();
    }
    
	/**
	 * Determine if a specified host is an IPv4 address (dotted decimal form).
	 * 
	 * @param host Address of host system either as a name or an IP Address. Must not be <code>null</code>.
	 * 
	 * @return Returns <code>true</code> if host is an IPv4 address;
	 *    <code>false</code> otherwise.
	 */
	public boolean isIPAddress(String host) {
		Matcher ipv4Matcher = 
			IP_PATTERN.matcher(host);
		if (ipv4Matcher.matches()) {
			return true;
		}
		return false;
	}

	/**
     * Updates the IP Address and Host Name cache using the provided information.
     * 
     * @param hostIPAddress String representation of the IP Address of the host. Should 
     *          not be <code>null</code>.
     * @param hostName      String representation of the name of the host. Should not be <code>null</code>.
     * @param resolvedHostName The resolved name of the host. If not <code>null</code>, 
     *          associates the resolve name also to the <code>hostIPAddress</code>. 
     */
    public void updateHostNameAndIPAddressCache(String hostIPAddress, 
                                                String hostName, 
                                                String resolvedHostName) 
    {
        if (hostIPAddress == null || hostIPAddress.length() == 0)
        {
        	return;
        }
            
        if (hostIPAddress.equalsIgnoreCase(hostName) && 
        		 hostIPAddress.equalsIgnoreCase(resolvedHostName)) {
        	
        	// same as the key so no reason to store again in the map
        	return;
        }
        int posn = hostName.indexOf("\\");
        if (posn != -1) {
        	hostName = hostName.substring(0, posn);
        }
        posn = hostName.indexOf("/");
        if (posn != -1) {
        	hostName = hostName.substring(0, posn);
        }
        if (hostName != null && hostName.length() != 0) {
        	m_HostIPAddressToHost.put(hostIPAddress, hostName);
        }
        else if (resolvedHostName != null && resolvedHostName.length() != 0) {
        	// resolved Host Name is used when hostName is sent in as "",
        	// i.e in case of QSAV3
        	m_HostIPAddressToHost.put(hostIPAddress, resolvedHostName);
        }
        
        String hostNameKey = null;
        if (hostName != null && hostName.length() != 0) {
        	hostNameKey = getHostNameKey(hostName);
        	m_HostToIPAddress.put(hostNameKey, hostIPAddress );
        }
        
        if (resolvedHostName != null && resolvedHostName.length() != 0) {
            String resolvedHostNameKey = getHostNameKey(resolvedHostName);
            if (hostNameKey == null || !hostNameKey.equalsIgnoreCase(resolvedHostName)) {
                m_HostToIPAddress.put(resolvedHostNameKey, hostIPAddress );
            }
        }
        
        return;
    }
    
    private String getHostNameKey(String hostName) {
        return hostName.toLowerCase();
    }
    
    public void dumpHostToIPAddress() {
    	
    	logger.debug(">>> Host to IPAddress Map contents <<<");
        Set<String> keySet = m_HostToIPAddress.keySet();
        if (keySet == null || keySet.isEmpty()) {
        	return;
        }
        
        for (String key : keySet) {
        	String value = m_HostToIPAddress.get(key);
        	logger.debug("   Host = " + key + " IPAddress = " + value);
        }
        
        return;
        
    }

    public void dumpHostIPAddressToHost() {
    	
    	logger.debug(">>> IPAddress to Host Map contents <<<");
        Set<String> keySet = m_HostIPAddressToHost.keySet();
        if (keySet == null || keySet.isEmpty()) {
        	return;
        }
        
        for (String key : keySet) {
        	String value = m_HostIPAddressToHost.get(key);
        	logger.debug("   IPAdress = " + key + " Host = " + value);
        }
        
        return;
        
    }

    /**
     * Helper method that determines if the given host string URI is resolvable to a host IP Address.
     * 
     * @param hostStringURI The URI to test
     * 
     * @return <code>true</code> if the given host string URI is resolvable to a host IP Address.
     */
    public boolean isResolvableHostStringURI(String hostStringURI) {
    	boolean isResolvable = false;
    	
    	// resolvable only if the protocol portion starts with one of
    	//			- "hci://"
    	//			- "filesystem://"
    	//			- "jdbc"
    	//			- "http://"
    	//			- "https://"
    	if (hostStringURI.startsWith("hci://")
    	   	|| hostStringURI.startsWith("filesystem://")
    	   	|| hostStringURI.startsWith("jdbc")
    	   	|| hostStringURI.startsWith("http://")
    	   	|| hostStringURI.startsWith("https://")) {
    		isResolvable = true;
    	}
    	
    	return isResolvable;
    }


    /**
     * Helper method that determines if the given system string URI is resolvable to a host IP Address.
     * 
     * @param systemStringURI The URI to test
     * 
     * @return <code>true</code> if the given string URI is resolvable to a host IP Address.
     */
    public boolean isResolvableSystemStringURI(String systemStringURI) {
    	boolean isResolvable = false;
    	
    	// resolvable only if the protocol portion starts with one of
    	//			- "hci://"
    	//			- "cics://"
    	//			- "tso://"
    	if (systemStringURI.startsWith("hci://")
    	   	|| systemStringURI.startsWith("cics://")
    	   	|| systemStringURI.startsWith("tso://")) {
    		isResolvable = true;
    	}
    	
    	return isResolvable;
    }

    /**
     * Helper method to escape the regular expression special characters.
     */
    public String escapeRegExSpecialChars(String s)
    {
		String regExSpecialChars = "\\<([{^-=$!|]})?*+.>";
		
		for (int i = 0; i < regExSpecialChars.length(); i++) {
			String specialChar = regExSpecialChars.substring(i, i + 1);
			s = s.replace(specialChar, "\\" + specialChar);
		}

        return s;
    }
    
	/**
	 * Return whether or not the Host Explorer API package is available at runtime or not?
	 * <br><br>
	 * <strong>IMPLEMENTATION NOTE:</strong> This method examines a system property for a specific value.
	 */
	public boolean isHostExplorerPresent() {
		return Boolean.parseBoolean(System.getProperty(SYSTEMPROPERTY_CLIENT_EXISTS, Boolean.FALSE.toString()));
	}
	
	public boolean isSurefireContext() {
		boolean surefire = false;
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		List<StackTraceElement> list = Arrays.asList(stackTrace);
		for (StackTraceElement element : list) {
			if (element.getClassName().startsWith("org.apache.maven.surefire")) {
				surefire = true;
			}
		}
		return surefire;
	}
	
	/**
	 * Null-safe comparison of comparable objects.
	 * 
	 * Compares the specified comparable objects, properly handling {@code null}s.
	 * 
	 * @param <T> The type of the objects to compare
	 * @param lhs The left-hand side object of the comparison
	 * @param rhs The right-hand side object of the comparison
	 * @return Less than zero if {@code lhs} is less than {@code rhs}, zero if 
	 * {@code lhs} is equal to {@code rhs}, and greater than zero if 
	 * {@code lhs} is greater than {@code rhs}.  For the sake of comparison,
	 * {@code null}s are lesser than objects in this implementation.
	 */
	public static <T extends Comparable<? super T>> int nullSafeCompareTo(
		T lhs,
		T rhs)
	{
		if ((lhs == null) ^ (rhs == null)) {
			return (lhs == null) ? -1 : 1;
		}
		else if ((lhs == null) && (rhs == null)) {
			return 0;
		}
		else {
			return lhs.compareTo(rhs);
		}
	}
	
	/**
	 * Null-safe equality comparison of two object instances.
	 * @param lhs Left-hand side object of the equality comparison
	 * @param rhs Right-hand side object of the equality comparison
	 * @return {@code true} if {@code lhs} and {@code rhs} are both {@code null},
	 * or {@code lhs.equals(rhs)}, {@code false} otherwise.
	 */
	public static boolean nullSafeEquals(
		Object lhs,
		Object rhs)
	{
		if ((lhs == null) ^ (rhs == null)) {
			return false;
		}
		else if ((lhs == null) && (rhs == null)) {
			return true;
		}
		else {
			return lhs.equals(rhs);
		}
	}
	
	/**
	 * Determine and return a fully-qualified file resource path in the workspace based on 
	 * the {@link #WORKSPACE_LOCATION_PROPERTY workspace location system property}.
	 * 
	 * @param fileName Name of the file entry to find/create in the filesystem. :
	 * - Optionally provide any relative subpath information as necessary, but do not provide
	 *   a fully-qualified path for the full file name
	 * - Must not be <code>null</code>
	 * @param bCreate Flag indicating if missing files are to be created as needed (including the
	 * respective folder structure).
	 * @return Fully-qualified resource path as a {@code File} instance for the entry - {@code null}
	 * if the file or intermediate folders does not exist and could not be created.
	 */
	public static File getWorkspaceFile(String fileName, boolean bCreate) {
		
		File workspaceFile = null;
		String fileLocation = getWorkspaceLocation();
		
		workspaceFile = 
			HostServicesCommonUtilities.getUserFile(fileLocation, fileName, bCreate);
		return workspaceFile;
	}
	
	/**
	 * Return the filesystem path for the workspace location (excluding file:/ protocol).
	 */
	public static String getWorkspaceLocation() {

		String fileLocation = System.getProperty(WORKSPACE_LOCATION_PROPERTY);
		if (null == fileLocation) {
			IllegalStateException nullWorkspaceEx = 
				new IllegalStateException(String.format("System property %s is not set and is required!", WORKSPACE_LOCATION_PROPERTY));
			logger.debug("Error resolving workspace!", nullWorkspaceEx);
			throw nullWorkspaceEx;
		}
		
		logger.debug(String.format("Workspace location resolved to: %s", fileLocation));
		
		String osName = null;
		try {
			osName = System.getProperty("os.name");
		}
		catch (SecurityException e) {
			osName = "Unknown - SecurityException";
		}
		
		if ((osName.toLowerCase().startsWith("windows")) && ("\\".equals(File.separator))) {
			
			try {
				if (fileLocation.startsWith("file:")) {
					URI fileURI = new URI(fileLocation.replace(" ", "%20"));
					URL url = fileURI.toURL();
					if (url.getAuthority() != null) {
						fileLocation = fileLocation.replaceFirst("file:", "");
					}
					else {
						fileLocation = fileLocation.replaceFirst("file:/", "");
					}
				}
			} 
			catch (Exception e) {
				fileLocation = fileLocation.replaceFirst("file:/", "");
			}
		}
		else {
			
			fileLocation = fileLocation.replaceFirst("file:", "");
		}
		
		return fileLocation;
	}
	
	/**
	 * Return or create a user space file given a specified file name.
	 * @param fileLocation - The location for the User file
	 * @param userFileName - The name of the user file
	 * @param bCreate - Create the file if it does not exist
	 * 
	 * @return the <code>File</code>, <code>null</code> if the file or directory does not exist and 
	 * you did not choose to create it.
	 */
	public static File getUserFile(String fileLocation, String userFileName, boolean bCreate)
	{
		if (fileLocation == null || userFileName == null)
		{
			return null;
		}
		
		File userFile = new File(fileLocation, userFileName);
		
		try
		{
			if (!userFile.exists() && bCreate)
			{
				File dirPath = userFile.getParentFile();

				boolean bDirExist = false;
				
				if (!dirPath.exists())
				{
					bDirExist = dirPath.mkdirs();
				}
				else {
					bDirExist = true;
				}
				
				if (bDirExist) {
					
					userFile.createNewFile();
				}
				
			}			
		}
		catch(Exception ex)
		{
			if (userFile != null)
			{
				logger.error("An exception occurred creating file: " + userFile.getPath());
			}
		}
		
		// make sure the file or directory exists
		if (userFile != null)
		{
			if (!userFile.exists())
			{
				userFile = null;
			}
		}
		
		return userFile;
	}

	/**
	 * Given a list of strings as an array, convert it to the comma delimited string.
	 * @param strArray input string array..
	 * @return String comma delimited string.
	 */
	public static String createCDString(String[] strArray)
	{
		StringBuffer buffer = new StringBuffer("");
		for(int i = 0; i < strArray.length; i++)
		{
			buffer.append(strArray[i]);
			buffer.append(CD_LIST_DELIMITER);
		}
		if(buffer.length() > 0)
		{
			buffer.deleteCharAt(buffer.length()-1);
		}
		return buffer.toString();
	}
	
	/**
	 * Given a list of strings, convert it to the comma delimited string.
	 * @param strList input string list.
	 * @return String comma delimited string.
	 */
	public static String createCDString(List<String> strList)
	{
		return createCDString(strList.toArray(new String[strList.size()]));
	}

	/**
	 * Given a comma delimited string, return the array of strings.
	 * @param cdStr comma  delimited string
	 * @return Strings in the string array
	 */
	public static String[] createStringArray(String cdStr)
	{
		List<String> strList = createStringList(cdStr);
		
		return strList.toArray(new String[strList.size()]);
	}

	/**
	 * Take a comma delimited String, extract the tokens, and make a list of those tokens.
	 * Save off each token as a trimmed string.
	 * 
	 * @param cdStr comma delimited string
	 * @return List that contains the token array
	 */
	public static List<String> createStringList(String cdStr)
	{
	    List<String> strList = new ArrayList<String>();
	    
	    if (cdStr == null)
	        return strList;
	    
        StringTokenizer tokenizer = new StringTokenizer(cdStr, CD_LIST_DELIMITER);
        
        while (tokenizer.hasMoreTokens())
        {
            strList.add(tokenizer.nextToken().trim());
        }
                    
        return strList;
	}
}
