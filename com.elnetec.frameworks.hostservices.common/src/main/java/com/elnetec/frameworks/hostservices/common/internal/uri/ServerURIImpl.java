package com.elnetec.frameworks.hostservices.common.internal.uri;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Implementation of the IServerURI interface 
 *
 */
public class ServerURIImpl extends AbstractURI implements IServerURI	
{
	private URI m_serverURI;
	private URI m_ipURI;
	private boolean m_isSecure;
	
	/**
	 * Constructs a ServerURIImpl with a uniform resource identifier string
	 *
	 * @param strServerURI the uniform resource identifier string.
	 * @throws URISyntaxException when strServerURI contains an invalid hostname and IP address
	 */
	protected ServerURIImpl(String strServerURI) throws URISyntaxException
	{						
		intializeServerURI(StringURIToURI(strServerURI));
	}

	/**
	 * Constructs a ServerURIImpl with a uniform resource identifier
	 *
	 * @param serverURI the uniform resource identifier.
	 * @throws URISyntaxException when serverURI contains an invalid hostname and IP address
	 */
	protected ServerURIImpl(URI serverURI) throws URISyntaxException
	{
		intializeServerURI(serverURI);	
	}
	
	private void intializeServerURI(URI serverURI) throws URISyntaxException
	{
		if(serverURI == null)
		{
			String reason = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_null_server_uri");
			throw new URISyntaxException("", reason);			
		}
		
		String uriScheme = serverURI.getScheme();
		String authorityPart = serverURI.getAuthority();
		
		if ((authorityPart != null && !authorityPart.contains("%20")) && 
				(uriScheme != null && (uriScheme.equalsIgnoreCase("http") || uriScheme.equalsIgnoreCase("https"))))
		{
			// Unlike HostURIImpl, a failure to build either URI propagates here instead of leaving
			// m_ipURI unset.
			m_serverURI = StringURIToURI(convertToHostStringURI(serverURI, true));	
			m_ipURI = StringURIToURI(convertToIPStringURI(m_serverURI, true));
			// The URI is secure only for https; http gives false.
			m_isSecure = uriScheme.equalsIgnoreCase("https");
		}		
		else
		{
			String[] msgArgs = {URIToStringURI(serverURI)};
			String reason = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_invalid_server_uri", msgArgs);
			throw new URISyntaxException(msgArgs[0], reason);			
		}
	}
	
	
	/**
	 * Gets the scheme of the ServerNameURI.  
	 * 
	 * @return the scheme of the ServerNameURI.
	 */
	public String getScheme()
	{
		return getScheme(m_serverURI);
	}
	
	/**
	 * Gets the host name from the ServerNameURI.  
	 * 
	 * @return the host name from the ServerNameURI .
	 */	
	public String getServerName()
	{
		return getHost(m_serverURI);
	 }
	
	/**
	 * Gets the IP address from the IPAddressURI.  
	 * 
	 * @return the host's IP address from the IPAddressURI.
	 */		
	public String getIPAddress()
	{
		return getHost(m_ipURI);	
	 }
	
	/**
	 * Gets the port number from the ServerNameURI.  
	 * 
	 * @return the port number from the ServerNameURI.
	 */	
	public int getPort()
	{
		return getPort(m_serverURI);
	}
	
	/**
	 * Gets the authority of the ServerNameURI.  
	 * 
	 * @return the authority of the ServerNameURI.
	 */	
	public String getServerNameAuthority()
	{
		return getAuthority(m_serverURI);
	}
	
	/**
	 * Gets the authority of the IPAddressURI.  
	 * 
	 * @return the authority of the IPAddressURI.
	 */	
	public String getIPAddressAuthority()
	{
		return getAuthority(m_ipURI);	
	}	
	
	/**
	 * Gets the string-encoded URI containing the host's name.
	 * 
	 * @return the string-encoded URI containing the host's name.
	 */		
	public String getServerNameURIAsString()
	{
		return URIToStringURI(m_serverURI);
	}
	
	/**
	 * Gets the string-encoded URI containing the host's IP address from the IPAddressURI.
	 * 
	 * @return the string-encoded URI containing the host's IP address from the IPAddressURI.
	 */	
	public String getIPAddressURIAsString()
	{
		return URIToStringURI(m_ipURI);	
	}
	
	/**
	 * Get the host's uniform resource identifier from the ServerNameURI. 
	 * 
	 * @return the host's uniform resource identifier from the ServerNameURI.
	 */		
	public URI getServerNameURI()
	{
		return m_serverURI;
	}
	

	/**
	 * Get the host's uniform resource identifier from the IPAddressURI. 
	 * 
	 * @return the host's uniform resource identifier from the IPAddressURI.
	 */		
	public URI getIPAddressURI() 
	{
		return m_ipURI;
	}
	
	
	public boolean isSecureURI()
	{
		return m_isSecure;
	}


	public boolean isInternalURI()
	{
		boolean isInternal = false;

		int uriPort = m_serverURI.getPort();
		// -1 is java.net.URI's value for no port, and 0 is treated the same. Any explicit port
		// makes the URI non-internal.
		if(uriPort == -1 || uriPort == 0)
		{
			String schemeSpecificPart = m_serverURI.getSchemeSpecificPart();
			if(schemeSpecificPart != null)
			{
				if(schemeSpecificPart.equalsIgnoreCase("//127.0.0.1") || 
				   schemeSpecificPart.equalsIgnoreCase("//localhost") || 
				   schemeSpecificPart.equalsIgnoreCase("//clonehost") || 
				   schemeSpecificPart.equalsIgnoreCase("//" + HostServicesCommonUtilities.getInstance().getLocalHostName()))
				{
				   isInternal = true;
				}
			}
		}

		return isInternal;
	}


	public boolean isCloneURI()
	{
		boolean isClone = false;

		int uriPort = m_serverURI.getPort();
		if(uriPort == -1 || uriPort == 0)
		{
			String schemeSpecificPart = m_serverURI.getSchemeSpecificPart();
			if(schemeSpecificPart != null)
			{
				if(schemeSpecificPart.equalsIgnoreCase("//clonehost"))
				{
				   isClone = true;
				}
			}
		}

		return isClone;
	}


	/**
	 * Gets the server name URI as a string.
	 * @return the string-encoded ServerNameURI.
	 */		
	public String toString()
	{
		return getServerNameURIAsString();
	}
	
	/**
	 * Gets the hash code value of the IPAddressURI, or of the ServerNameURI
	 * for a clone URI.
	 * 
	 * @return the hash code value of the IPAddressURI or ServerNameURI.
	 */	
	public int hashCode()
	{
		// Clone URIs hash by the server name URI. This matches equals, which compares server name
		// strings whenever a clone URI is involved.
		if ((m_ipURI != null) && (!isCloneURI()))
		{
			return m_ipURI.hashCode();
		}
		else if (m_serverURI != null)
		{
			return m_serverURI.hashCode();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Indicates whether this server's URI is equal to another server's URI by comparing
	 * the IPAddressURI strings ignoring case. If either URI is a clone URI the
	 * ServerNameURI strings are compared instead.
	 * 
	 * @param obj the server URI to compare or the uniform resource identifier string to compare.
	 * @return true if the URIs are equal. Otherwise false.
	 */	
	public boolean equals(Object obj)
	{
		IServerURI compURI = null;
		
		// URI and String arguments are parsed with the same http or https rules as the
		// constructor. Invalid input, null and other types leave compURI null and give false.
		if( obj instanceof IServerURI)
		{
			compURI = (IServerURI)obj;
		}
		else if(obj instanceof URI)
		{
			try
			{
				compURI = new ServerURIImpl((URI)obj);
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
				compURI = new ServerURIImpl((String)obj);
			}
			catch(URISyntaxException e)
			{
				return false;
			}			
		}

		if (compURI != null)
		{
			// A clone on either side switches both sides to server name strings, compared ignoring
			// case.
			if ((isCloneURI()) || (compURI.isCloneURI()))
			{
				return getServerNameURIAsString().equalsIgnoreCase(compURI.getServerNameURIAsString());
			}
			else
			{
				return getIPAddressURIAsString().equalsIgnoreCase(compURI.getIPAddressURIAsString());
			}
		}
		else
		{
			return false;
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
	public int compareTo(IServerURI compURI)
	{
		// This returns 0 whenever equals holds, and equals ignores case. Otherwise the IP strings
		// are compared case-sensitively, so URIs differing only in case still return 0.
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
		return startsWith(m_ipURI, schemeType);
	}
}
