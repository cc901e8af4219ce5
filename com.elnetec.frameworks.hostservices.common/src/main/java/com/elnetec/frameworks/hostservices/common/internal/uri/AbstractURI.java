package com.elnetec.frameworks.hostservices.common.internal.uri;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The AbstractURI class is intended to provide URI checking and parsing to the specializations of the {@link URI} such
 * as {@link IHostResourceURI}, {@link IHostSystemURI}, etc.
 */
abstract class AbstractURI
{
	protected static final String COLON = ":";
	protected static final String SLASH = "/";
	protected static final String DOUBLE_SLASH = "//";
	protected static final String SPACE_VALUE = " ";
	/**
	 * Percent-encoding of a space, as used in URI text.
	 */
	protected static final String SPACE_REPLACEMENT = "%20";

	private static final String ORACLE = "oracle://";
	private static final String SQLSERVER = "sqlserver://";
	private static final String DB2 = "db2://";
	private static final String UDB = "udb";
	private static final String SYBASE = "sybase://";
	private static final String DERBY = "derby://";

	/**
	 * Return the scheme component of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the scheme component.
	 */
	protected String getScheme(URI uri)
	{
		String scheme = null;
		if (uri != null)
		{
			scheme = uri.getScheme();
		}
		return scheme;
	}

	/**
	 * Return the scheme specific part of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the scheme specific part.
	 */
	protected String getSchemeSpecificPart(URI uri)
	{
		if (uri != null)
		{
			URI tempURI = convertToCommonFormat(uri);
			return tempURI.getSchemeSpecificPart();
		}

		return null;
	}

	/**
	 * Return the host component of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the host component.
	 */
	protected String getHost(URI uri)
	{
		// The URI must be non-null. When java.net.URI yields no host, the host is taken as the
		// authority text before its first colon.
		URI tempURI = convertToCommonFormat(uri);
		String host = tempURI.getHost();
		if (host == null)
		{
			String authority = tempURI.getAuthority();
			if (authority != null)
			{
				if (authority.contains(COLON))
				{
					// An authority of "h_1:8080" gives host "h_1".
					String[] hostPort = authority.split(COLON);
					host = hostPort[0];
				}
				else
				{
					host = authority;
				}
			}
		}
		return host;
	}

	/**
	 * Return the port component of the {@link URI} if it is valid.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the port component. <code>-1</code> if the port component is invalid, undefined.
	 */
	protected int getPort(URI uri)
	{
		// Returns -1 for a null URI or one without a port.
		int port = -1;
		if (uri != null)
		{
			URI tempURI = convertToCommonFormat(uri);
			String host = tempURI.getHost();
			if (host == null)
			{
				String authority = tempURI.getAuthority();
				if (authority != null && authority.contains(COLON))
				{
					String[] hostPort = authority.split(COLON);
					// The authority "h_1:8080" gives 8080. Non-numeric text after the colon throws
					// NumberFormatException.
					port = Integer.parseInt(hostPort[1]);
				}
			}
			else
			{
				port = tempURI.getPort();
			}
		}
		return port;
	}

	/**
	 * Return the authority component of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the authority component.
	 */
	protected String getAuthority(URI uri)
	{
		String authority = null;
		if (uri != null)
		{
			URI tempURI = convertToCommonFormat(uri);
			authority = tempURI.getAuthority();
		}
		return authority;
	}

	/**
	 * Return the path component of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the path component.
	 */
	protected String getPath(URI uri)
	{
		String path = null;
		if (uri != null)
		{
			URI tempURI = convertToCommonFormat(uri);
			path = tempURI.getPath();
		}
		return path;
	}

	/**
	 * Return the query component of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the query component.
	 */
	protected String getQuery(URI uri)
	{
		String query = null;
		if (uri != null)
		{
			URI tempURI = convertToCommonFormat(uri);
			query = tempURI.getQuery();
		}
		return query;
	}

	/**
	 * Return the fragment component of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine.
	 * @return the fragment component.
	 */
	protected String getFragment(URI uri)
	{
		String fragment = null;
		if (uri != null)
		{
			URI tempURI = convertToCommonFormat(uri);
			fragment = tempURI.getFragment();
		}
		return fragment;
	}

	/**
	 * Return the root component of the {@link URI}.
	 * 
	 * @param uri
	 *            the URI to examine, never <code>null</code>.
	 * @return the root component.
	 */
	protected String getRoot(URI uri)
	{
		String strURI = URIToStringURI(uri);
		String authority = null;

		if (strURI.startsWith("jdbc"))
		{
			URI dbURI = convertToCommonFormat(uri);
			authority = getAuthority(dbURI);
		}
		else
		{
			authority = getAuthority(uri);
		}

		if (authority != null)
		{
			int index = strURI.indexOf(authority);
			if (index > 0)
			{
				return strURI.substring(0, index + authority.length());
			}
		}

		return strURI;
	}

	/**
	 * Convert a {@link String} to a {@link URI} object
	 * 
	 * @param strURI
	 *            the {@link String} to convert.
	 * @return the {@link URI} object.
	 */
	protected URI StringURIToURI(String strURI) throws URISyntaxException
	{
		URI uri = null;

		// A null or empty string gives null rather than an exception. The text is encoded before
		// parsing.
		if (strURI != null && strURI.length() > 0)
		{
			strURI = encodeURIString(strURI);
			uri = new URI(strURI);
		}

		return uri;
	}

	/**
	 * Convert a {@link URI} to {@link String} URI.
	 * 
	 * @param uri
	 *            the {@link URI} to convert.
	 * @return a string of the {@link URI}.
	 */
	protected String URIToStringURI(URI uri)
	{
		// Returns the decoded form. Host searches, prefix tests and equality all work on decoded
		// text.
		String strURI = uri.toString();
		strURI = decodeURIString(strURI);
		return strURI;
	}

	/**
	 * Convert a {@link URI} host component represented by the {@link String} to the IPAddress equivalent.
	 * 
	 * @param strURI
	 *            the {@link String} representing the URI to convert.
	 * @return the IPAddress equivalent of the <b>URI</b>.
	 */
	protected String convertToIPStringURI(String strURI) throws URISyntaxException
	{
		URI uri = StringURIToURI(strURI);
		return convertToIPStringURI(uri);
	}

	/**
	 * Convert a {@link URI} host component to the IPAddress equivalent.
	 * 
	 * @param uri
	 *            the {@link URI} to convert.
	 * @return the IPAddress equivalent of the <b>URI</b>.
	 */
	protected String convertToIPStringURI(URI uri)
	{
		return convertToIPStringURI(uri, false);
	}

	/**
	 * Convert a {@link URI} host component to the IPAddress equivalent.
	 * 
	 * @param uri
	 *            the {@link URI} to convert.
	 * @param resolve
	 *            <code>true</code> to resolve the host or IP Address.
	 * @return the IPAddress equivalent of the <b>URI</b>.
	 */
	protected String convertToIPStringURI(URI uri, boolean resolve)
	{
		// First tries with the caller's resolve flag. If the host is unchanged and resolve was
		// false, it retries with resolution. The first occurrence of the host text is replaced.
		String hostComponent = getHost(uri);
		if (hostComponent != null)
		{
			String ipAddress = HostServicesCommonUtilities.getInstance().getIPAddress(hostComponent, resolve);
			if (!hostComponent.equalsIgnoreCase(ipAddress))
			{
				String strURI = URIToStringURI(uri);
				return strURI.replaceFirst(hostComponent, ipAddress);
			}
			else
			{
				if (!resolve)
				{
					ipAddress = HostServicesCommonUtilities.getInstance().getIPAddress(hostComponent, true);
					if (!hostComponent.equalsIgnoreCase(ipAddress))
					{
						String strURI = URIToStringURI(uri);
						return strURI.replaceFirst(hostComponent, ipAddress);
					}
				}
			}
		}

		return URIToStringURI(uri);
	}

	/**
	 * Convert a {@link URI} host component represented by the {@link String} to the Host Name equivalent.
	 * 
	 * @param strURI
	 *            the {@link String} representing the URI to convert.
	 * @return the host name equivalent of the <b>URI</b>, otherwise the IP Address.
	 */
	protected String convertToHostStringURI(String strURI) throws URISyntaxException
	{
		URI uri = StringURIToURI(strURI);
		return convertToHostStringURI(uri);
	}

	/**
	 * Convert a {@link URI} host component to the Host Name equivalent.
	 * 
	 * @param uri
	 *            the {@link URI} to convert.
	 * @return the host name equivalent of the <b>URI</b>, otherwise the IP Address.
	 */
	protected String convertToHostStringURI(URI uri)
	{
		return convertToHostStringURI(uri, false);
	}

	/**
	 * Convert a {@link URI} host component to the Host Name equivalent.
	 * 
	 * @param uri
	 *            the {@link URI} to convert.
	 * @param resolve
	 *            <code>true</code> to resolve the host or IP address.
	 * @return the host name equivalent of the <b>URI</b>, otherwise the IP Address.
	 */
	protected String convertToHostStringURI(URI uri, boolean resolve)
	{
		String hostComponent = getHost(uri);
		// Only an IP-address host is turned into a name. A URI that already has a host name is
		// returned decoded but otherwise unchanged.
		if ((hostComponent != null) && (HostServicesCommonUtilities.getInstance().isIPAddress(hostComponent)))
		{
			String hostName = HostServicesCommonUtilities.getInstance().getHostName(hostComponent, resolve);
			if (!hostComponent.equalsIgnoreCase(hostName))
			{
				String strURI = URIToStringURI(uri);
				return strURI.replaceFirst(hostComponent, hostName);
			}
			else
			{
				if (!resolve)
				{
					hostName = HostServicesCommonUtilities.getInstance().getHostName(hostComponent, true);
					if (!hostComponent.equalsIgnoreCase(hostName))
					{
						String strURI = URIToStringURI(uri);
						return strURI.replaceFirst(hostComponent, hostName);
					}
				}
			}
		}

		return URIToStringURI(uri);
	}

	/**
	 * Convert the vendor specific database form of the raw URI to a common or generic URI.
	 * 
	 * @param uri
	 *            the URI to convert.
	 * @return the generic URI.
	 */
	protected URI convertToCommonFormat(URI uri)
	{
		String strURI = URIToStringURI(uri);

		if (strURI.startsWith("jdbc"))
		{
			if (strURI.startsWith("jdbc:jtds:sqlserver://"))
			{
				strURI = strURI.replace("jdbc:jtds:sqlserver://", SQLSERVER);
			}
			else if (strURI.startsWith("jdbc:db2://"))
			{
				strURI = strURI.replace("jdbc:db2://", DB2);
			}
			else if (strURI.startsWith("jdbc:db2://"))
			{
				strURI = strURI.replace("jdbc:db2://", UDB);
			}
			else if (strURI.startsWith("jdbc:jtds:sybase://"))
			{
				strURI = strURI.replace("jdbc:jtds:sybase://", SYBASE);
			}
			else if (strURI.startsWith("jdbc:derby://"))
			{
				strURI = strURI.replace("jdbc:derby://", DERBY);
			}
			else if (strURI.startsWith("jdbc:oracle:thin:@"))
			{
				// Format is jdbc:oracle:thin:@host:port:SID or jdbc:oracle:thin:@//host:port/SID
				int posn = strURI.indexOf("@");
				if (posn != -1)
				{
					strURI = strURI.substring(posn + 1);
					// Convert to generic format of oracle://host:port/sid
					if (!strURI.startsWith("//"))
					{
						// URI embeds the host:port:sid
						String[] parts = strURI.split(":");
						String host = parts[0];
						String sid = null;
						int port = 0;
						try
						{
							// "h:1521:ORCL" gives parts [h, 1521, ORCL]. "h:ORCL" fails to parse,
							// so ORCL becomes the SID. A port of 0 means no port is written.
							port = Integer.parseInt(parts[1]);
						}
						catch (NumberFormatException nfe)
						{
							sid = parts[1];
						}
						if (parts.length == 3)
						{
							// A third part is the SID only when the second part parsed as a port.
							if (port != 0)
							{
								sid = parts[2];
							}
						}
						StringBuilder newDBURI = new StringBuilder(ORACLE + host);
						if (port != 0)
						{
							newDBURI.append(COLON);
							newDBURI.append(Integer.toString(port));
						}
						if (sid != null && sid.length() != 0)
						{
							newDBURI.append(SLASH);
							newDBURI.append(sid);
						}
						strURI = newDBURI.toString();
					}
					else
					{
						// replace the double slash with oracle
						strURI = ORACLE + strURI.substring(2);
					}
				}
			}
			try
			{
				// Wrapped unchecked so the component getters need not declare URISyntaxException.
				return StringURIToURI(strURI);
			}
			catch (URISyntaxException e)
			{
				throw new BadUriTranslationException(e);
			}
		}
		else
		{
			return uri;
		}
	}

	/**
	 * An inner class, so each instance belongs to an enclosing AbstractURI. It is unchecked.
	 */
	public class BadUriTranslationException extends RuntimeException
	{
		private static final long serialVersionUID = 5244488367410701073L;

		public BadUriTranslationException(Exception cause)
		{
			super("Error translating URI.", cause);
		}
	}

	/**
	 * Decode the specified encoded URI and return the orginal URI.
	 * 
	 * @param strURI
	 *            the encoded URI.
	 * @return the original URI.
	 */
	protected String decodeURIString(String strURI)
	{
		return HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(strURI);
	}

	/**
	 * Encode the specified URI and return the encoded URI.
	 * 
	 * @param strURI
	 *            the original URI.
	 * @return the encoded URI.
	 */
	protected String encodeURIString(String strURI)
	{
		return HostServicesCommonUtilities.getInstance().fromSpecialCharToURIEncoding(strURI);
	}

	/**
	 * Return true if the given {@link URI} starts with the specified <b>prefix</b>.
	 * 
	 * @param uri
	 *            the {@link URI} to examine.
	 * @param prefix
	 *            the prefix {@link String} to examine.
	 * @return <code>true</code> if the derived URI starts with the <b>prefix</b>, otherwise <code>false</code>.
	 */
	protected boolean startsWith(URI uri, String prefix)
	{
		// A case-sensitive prefix test on the decoded string, not a whole-scheme match.
		String strURI = URIToStringURI(uri);
		return strURI.startsWith(prefix);
	}
}
