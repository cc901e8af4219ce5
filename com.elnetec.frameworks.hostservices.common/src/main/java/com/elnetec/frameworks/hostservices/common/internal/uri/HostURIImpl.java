package com.elnetec.frameworks.hostservices.common.internal.uri;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Implementation of the IHostURI interface 
 *
 */
public class HostURIImpl extends AbstractURI implements IHostURI	
{
	/**
	 * Only the space escape is handled; other percent escapes pass through decodeURIString and
	 * encodeURIString unchanged. For example, "a%20b" becomes "a b" and back.
	 */
	static Pattern SPACE_URI_PATTERN = Pattern.compile("%20");
	static Pattern SPACE_ENCODED_PATTERN = Pattern.compile(" ");
	private URI m_hostNameURI;
	private URI m_ipURI;
	private String m_hostNameURIAsString;
	private String m_ipURIAsString;
	private Properties m_properties;
	
	/**
	 * Constructs a HostURIImpl with another IHostURI
	 * 
	 * @param hostURI the host URI to copy.
	 */
	protected HostURIImpl(IHostURI hostURI)
	{
		// Copies both URIs and recomputes their cached strings. Properties are not copied, and
		// resolution is not repeated.
		m_hostNameURI = hostURI.getHostNameURI();
		m_ipURI = hostURI.getIPAddressURI();
		
		m_hostNameURIAsString = URIToStringURI(m_hostNameURI);
		m_ipURIAsString = URIToStringURI(m_ipURI);		
	}

	/**
	 * Constructs a HostURIImpl with a uniform resource identifier string
	 *
	 * @param strHostURI the uniform resource identifier string.
	 * @throws URISyntaxException when strHostURI contains an invalid hostname or IP address
	 */
	protected HostURIImpl(String strHostURI) throws URISyntaxException
	{						
		intializeHostURI(StringURIToURI(strHostURI));
	}

	/**
	 * Constructs a HostURIImpl with a uniform resource identifier
	 *
	 * @param hostURI the uniform resource identifier.
	 * @throws URISyntaxException when hostURI contains an invalid hostname or IP address
	 */
	protected HostURIImpl(URI hostURI) throws URISyntaxException
	{
		intializeHostURI(hostURI);	
	}
	
	/**
	 * Sets both URIs and then their cached strings. A null URI is rejected with a
	 * URISyntaxException whose input string is empty.
	 */
	private void intializeHostURI(URI hostURI) throws URISyntaxException
	{
		if(hostURI == null)
		{
			String reason = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_null_host_uri");
			throw new URISyntaxException("", reason);			
		}

		// A resolvable URI is rewritten into host name form, and an IP form is derived from it.
		// Any other URI serves as both, so the IP getters then report the host name values.
		if(isResolvableURI(hostURI))
		{
			String strHostURI = convertToHostStringURI(hostURI);
			m_hostNameURI = StringURIToURI(strHostURI);
			createIPURI();				
		}
		else
		{
			m_hostNameURI = hostURI;
			m_ipURI = m_hostNameURI;
		}

		// The strings are cached only after both URIs are set. If createIPURI could not build the
		// IP URI, m_ipURI is still null here.
		m_hostNameURIAsString = URIToStringURI(m_hostNameURI);
		m_ipURIAsString = URIToStringURI(m_ipURI);	
	}
	
	/**
	 * Gets the scheme of the HostNameURI.  
	 * 
	 * @return the scheme of the HostNameURI.
	 */
	public String getScheme()
	{
		return getScheme(m_hostNameURI);
	}
	
	/**
	 * Gets the host name from the HostNameURI.  
	 * 
	 * @return the host name from the HostNameURI .
	 */	
	public String getHost()
	{
		return getHost(m_hostNameURI);
	 }
	
	/**
	 * Gets the IP address from the IPAddressURI.  
	 * 
	 * @return the host's IP address from the IPAddressURI.
	 */		
	public String getIPAddress()
	{
		// m_ipURI is null when building the IP URI failed, or when it was copied as null from
		// another IHostURI.
		if(m_ipURI != null)
		{
			return getHost(m_ipURI);	
		}
		else
		{
			return null;
		}		
	 }
	
	/**
	 * Gets the port number from the HostNameURI.  
	 * 
	 * @return the port number from the HostNameURI.
	 */	
	public int getPort()
	{
		return getPort(m_hostNameURI);
	}
	
	/**
	 * Gets the authority of the IPAddressURI.  
	 * 
	 * @return the authority of the IPAddressURI.
	 */	
	public String getIPAddressAuthority()
	{
		if(m_ipURI != null)
		{
			return getAuthority(m_ipURI);	
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets the authority of the HostNameURI.  
	 * 
	 * @return the authority of the HostNameURI.
	 */	
	public String getHostNameAuthority()
	{
		return getAuthority(m_hostNameURI);
	}	
	
	/**
	 * Gets the path from the HostNameURI.  
	 * 
	 * @return the path from the HostNameURI.
	 */		
	public String getPath()
	{
		return getPath(m_hostNameURI);
	}

	/**
	 * Gets the query from the HostNameURI.  
	 * 
	 * @return the query string from the HostNameURI.
	 */		
	public String getQuery()
	{		
		return getQuery(m_hostNameURI);
	}	

	/**
	 * Gets the fragment from the HostNameURI. 
	 * 
	 * @return fragment from the HostNameURI.
	 */		
	public String getFragment()
	{
		return getFragment(m_hostNameURI);
	}

	/**
	 * Gets the string-encoded URI containing the host's IP address from the IPAddressURI.
	 * 
	 * @return the string-encoded URI containing the host's IP address from the IPAddressURI.
	 */	
	public String getIPAddressURIAsString()
	{
		if(m_ipURI != null)
		{
			return m_ipURIAsString;
		}
		else
		{
			return null;
		}		
	}

	/**
	 * Gets the string-encoded URI containing the host's name.
	 * 
	 * @return the string-encoded URI containing the host's name.
	 */		
	public String getHostNameURIAsString()
	{
		return m_hostNameURIAsString;
	}

	/**
	 * Get the host's uniform resource identifier from the IPAddressURI. 
	 * 
	 * @return the host's uniform resource identifier from the IPAddressURI.
	 */		
	public URI getIPAddressURI() 
	{
		if(m_ipURI != null)
		{
			return m_ipURI;
		}
		else
		{
			return null;
		}		
	}
	
	/**
	 * Get the host's uniform resource identifier from the HostNameURI. 
	 * 
	 * @return the host's uniform resource identifier from the HostNameURI.
	 */		
	public URI getHostNameURI()
	{
		return m_hostNameURI;
	}

	/**
	 * Get the IP address URI appropriate to use
	 * @return the host name URI string for jdbc schemes, otherwise the IP address URI string.
	 */		
	public String toString()
	{
		//If we are using a database URI we need to use the host name since the host name
		//may need to be encoded in order to work with the database.
		if(getScheme().startsWith("jdbc"))
		{
			// The scheme is matched by prefix, so any scheme starting with "jdbc" returns the host
			// name string. hashCode and equals test for exactly "jdbc".
			return getHostNameURIAsString();
		}
		else
		{
			return getIPAddressURIAsString();
		}			
	}

	/**
	 * When converting to URI from string we won't let URI interpret the string as it kills embedded spaces.  This method catches
	 * the case that a space is encoded in the URI and converts it to space
	 */
	protected String decodeURIString(String URIstring) 
	{
		if(URIstring != null)
		{
			URIstring = SPACE_URI_PATTERN.matcher(URIstring).replaceAll(" ");
		}
		return (URIstring);
	}
	
	/**
	 * When converting from URI to a string we need to encode the embedded spaces
	 */
	protected String encodeURIString(String URIstring) 
	{
		if (URIstring != null)
		{
			URIstring = SPACE_ENCODED_PATTERN.matcher(URIstring).replaceAll("%20");
		}
		return (URIstring);
	}
	
	
	/**
	 * Gets the hash code value of the IPAddressURI. 
	 * 
	 * When cmpUri is jdbc then we will always choose to use the ip address based uri rather than 
	 * the host name based uri since the host name based uri may contain a host's name that needs to be
	 * encoded in order to be used
	 * 
	 * @return the hash code value of the IPAddressURI.
	 */	
	public int hashCode()
	{
		int hash;
		
		// This must branch the same way as equals so that equal objects get equal hashes. A scheme
		// of exactly "jdbc", read from the host name URI, hashes the common format of the IP URI.
		// Any other scheme hashes the root string of the IP URI.
		if(getScheme().equals("jdbc"))
		{
			URI commonUri = convertToCommonFormat(m_ipURI);
			
			hash = commonUri.hashCode();
		}
		else
		{
			String stringUri = getRoot(m_ipURI);
			
			hash = stringUri.hashCode();			
		}
		
		return (hash);
	}

	/*
	 * Create and initialize the IPAddressURI from a host name. 
	 */
	private void createIPURI()
	{
		// A syntax failure leaves m_ipURI null, so the IP getters return null instead of throwing.
		try
		{
			// Resolvability is checked again on the rewritten host name URI, not on the caller's
			// URI.
			if(isResolvableURI(m_hostNameURI))
			{
				m_ipURI = StringURIToURI(convertToIPStringURI(m_hostNameURI));
			}
			else
			{
				m_ipURI = m_hostNameURI;
			}
		}
		catch(URISyntaxException e)
		{
			//the string uri was formed from parts already present, so the IP URI is left unset.
		}
	}
	
	
	protected boolean isResolvableURI(URI uri)
	{
		// The string is lowercased first, so the resolvability check ignores case.
		String strURI = URIToStringURI(uri).toLowerCase();
		return HostServicesCommonUtilities.getInstance().isResolvableHostStringURI(strURI);
	}
	
	
	/**
	 * Indicates whether this host's URI is equal to another host's URI by comparing
	 * the IPAddressURI's and ignoring their scheme-specific parts.
	 * 
	 * When cmpUri is jdbc then we will always choose to use the ip address based uri rather than 
	 * the host name based uri since the host name based uri may contain a host's name that needs to be
	 * encoded in order to be used
	 * 
	 * @param obj the host URI to compare or the uniform resource identifier string to compare.
	 * @return true if the IPAddressURIs are equal. Otherwise false.
	 */	
	public boolean equals(Object obj)
	{
		IHostURI compURI = null;
		
		// URI and String arguments are parsed into a new HostURIImpl, which may resolve the host.
		// Unparsable input gives false, and so does any other type, including null.
		if( obj instanceof IHostURI)
		{
			compURI = (IHostURI)obj;
		}
		else if(obj instanceof URI)
		{
			try
			{
				compURI = new HostURIImpl((URI)obj);
			}
			catch(URISyntaxException e)
			{
				return false;
			}
		}
		else if(obj instanceof String)
		{
			try
			{
				compURI = new HostURIImpl((String)obj);
			}
			catch(URISyntaxException e)
			{
				return false;
			}			
		}
		else
		{
			return false;
		}
		
		// Only this object's scheme picks the comparison, so a jdbc URI compared with a non-jdbc
		// one still uses the common format on both sides.
		if(getScheme().equals("jdbc"))
		{
			URI thisDBURI = convertToCommonFormat(m_ipURI);
			URI compDBURI = convertToCommonFormat(compURI.getIPAddressURI());
			return (thisDBURI.equals(compDBURI));
		}
		else
		{
			String strThisURI = getRoot(m_ipURI);
			String strCompURI = getRoot(compURI.getIPAddressURI());
			return (strThisURI.equals(strCompURI));
		}
	}
	
	/**
	 * Compares this URI's IPAddressURI to another host's URI similar to URI.compareTo
	 * 
	 * @param compURI the other host's URI to compare this host's IPAddressURI to.
	 * 
	 * @return zero if the argument is equal to this host's IPAddressURI; a value 
	 * less than zero if this host's IPAddressURI is less than the specified 
	 * compURI's IPAddressURI; and a value greater than zero if this 
	 * host's IPAddressURI is greater than the specified compURI's IPAddressURI.
	 */		
	public int compareTo(IHostURI compURI)
	{
		// Equal URIs return 0 even when their IP strings differ, since equals compares roots or
		// the common format. Otherwise the IP strings are compared lexicographically and
		// case-sensitively.
		if (equals(compURI))
		{
			return 0;
		}
		else
		{
			String strThisURI = this.getIPAddressURIAsString();
			String strCompURI = compURI.getIPAddressURIAsString();			
			return strThisURI.compareTo(strCompURI);		
		}
	}	
	
	/**
	 * Determines whether or not the IPAddressURI's scheme is of a particular type.
	 * 
	 * @param schemeType the scheme type such as HOST_SCHEME, CLONE_SCHEME,...
	 * @return true if string argument is same  as this IPAddressURI's scheme. Otherwise false.
	 */		
	public boolean isSchemeOfType(String schemeType)
	{
		// This tests the IP URI, which is the host name URI itself when the host could not be
		// resolved.
		return startsWith(m_ipURI, schemeType);
	}

   /**
	* Gets the root of the IPAddressURI.
	*
	* @return the root of the IPAddressURI.
	*/		
	public String getRootOfIPAddressURI()
	{
		return getRoot(m_ipURI);
	}
	
   /**
	* Gets the root of the HostNameURI.
	*
	* @return the root of the HostNameURI.
	*/			
	public String getRootOfHostNameURI()
	{
		return getRoot(m_hostNameURI);
	}	

	public void setProperties(Properties properties)
	{
		m_properties = properties;
	}


	/**
	 * Gets the scheme-specific part of the IPAddressURI
	 * 
	 * @return the scheme-specific part of the IPAddressURI.
	 */	
	public String getIPAddressSchemeSpecificPart()
	{
		String schemeSpecificPart = getSchemeSpecificPart(m_ipURI);
		
		if(schemeSpecificPart != null)
		{
			// One leading "//" or "@" is stripped, so "//host:80/path" gives "host:80/path".
			if(schemeSpecificPart.startsWith("//"))
			{
				schemeSpecificPart = schemeSpecificPart.substring(2);
			}
			else if(schemeSpecificPart.startsWith("@"))
			{
				schemeSpecificPart = schemeSpecificPart.substring(1);
			}
		}		
		
		return schemeSpecificPart;
	}
	
	/**
	 * Gets the scheme-specific part of the HostNameURI
	 * 
	 * @return the scheme-specific part of the HostNameURI.
	 */		
	public String getHostNameSchemeSpecificPart()
	{
		// The stripping is the same as for the IP address URI.
		String schemeSpecificPart = getSchemeSpecificPart(m_hostNameURI);
		
		if(schemeSpecificPart != null)
		{
			if(schemeSpecificPart.startsWith("//"))
			{
				schemeSpecificPart = schemeSpecificPart.substring(2);
			}
			else if(schemeSpecificPart.startsWith("@"))
			{
				schemeSpecificPart = schemeSpecificPart.substring(1);
			}
		}		
		
		return schemeSpecificPart;		
	}
}
