package com.elnetec.frameworks.hostservices.client.internal.configuration.hci;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;

/**
 * <p>
 * Internal wrapper for the mainframe connection parameters.
 * 
 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection
 */
final class HCIConnectionImpl implements IHCIConnection
{
	/**
	 * Returned only when no connection is wrapped. A wrapped connection's own value, even null, is
	 * passed through unchanged.
	 */
	private static final String PROTOCOL_NOT_SECURE = "none"; //$NON-NLS-1$

    /**
     * May be null. Getters then return null, -1, 0, false or "none", and setters do nothing.
     */
    private MainframeConnection connection = null;

// ----------------------------------------------------------------------------
    /**
     * Construct HCIConnection to wrap the connection object.
     * @param connection connection details to wrap
     */
    public HCIConnectionImpl(MainframeConnection connection) 
    {
        this.connection = connection;
    }
    
    /**
     * Internal use only.
     * @return original connection object
     */
    public MainframeConnection getConnection()
    {
    	// Returns the wrapped object itself. The provider sends this object to the configuration
    	// store, so whatever the setters changed is what gets sent.
    	return connection;
    }
    
// ----------------------------------------------------------------------------
	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getConnectionName()
     */
	public String getConnectionName()
	{		
		if(connection != null)
		{
			// For example, host "mvs1" and port 3270 give "mvs1:3270". A null host yields
			// "null:3270" through string concatenation.
			String name = connection.getHost() + ":" + connection.getPort(); //$NON-NLS-1$
			return name;
		}
		return null;
	}

	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getConnectionIPName()
     */
	public String getConnectionIPName()
	{   	
		if(connection != null)
		{
			// Uses the stored IP address, not the host name. With no IP address stored this yields
			// "null:" followed by the port.
			String name = getIPAddress() + ":" + connection.getPort(); //$NON-NLS-1$
			return name;
		}
		return null;
	}
	
	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getHost()
     */
	public String getHost()
	{
		if (connection != null)
		{
			return connection.getHost();
		}
		return null;
	}
	

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getIPAddress()
     */
	public String getIPAddress()
	{
		if (connection != null)
		{
			return connection.getHostIPAddress();			
		}
		return null;
	}
	
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getHostResolvedName()
     */
	public String getHostResolvedName()
	{
		if (connection != null)
		{
			return connection.getHostResolvedName();			
		}
		return null;
	}    
	
	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getDescription()
     */
    public String getDescription()
    {
    	if(connection != null)
    	{
        return connection.getDescription();
    	}
    	return null;
    }    

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getPort()
     */
    public int getPort()
    {
    	if(connection != null)
    	{
	        return connection.getPort();
    	}
    	// -1 is returned only when no connection is wrapped.
    	return -1;
    }  
    
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setHost(java.lang.String)
	 */
	public void setHost(String host)
	{
		if (connection != null)
		{
			connection.setHost(host);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setDescription(java.lang.String)
	 */
	public void setDescription(String description)
	{
		if (connection != null)
		{
			connection.setDescription(description);
		}		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setPort(int)
	 */
	public void setPort(int port)
	{
		if(connection != null)
		{
			connection.setPort(port);
		}		
	}

	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getSecureConnection()
     */
	public boolean getSecureConnection()
	{
		if(connection != null)
		{
	        return connection.isSecureconnection();
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setSecureConnection(boolean)
	 */
    public void setSecureConnection(boolean secureConnection)
    {
		if(connection != null)
		{
	        connection.setSecureconnection(secureConnection);
		}
	}  

	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getProtocol()
     */
	public String getProtocol()
	{
		if(connection != null)
		{
			return connection.getProtocol();
		}
		// Only this no-connection case reports "none". A wrapped connection with no protocol set
		// returns whatever the jaxb object holds.
		return PROTOCOL_NOT_SECURE;
	}
    
    /*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setProtocol(java.lang.String)
	 */
	public void setProtocol(String protocol)
	{
		if(connection != null)
		{
	        connection.setProtocol(protocol);
		}
	}
	
	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getReadTimeout()
     */
	public int getReadTimeout()
	{
		if(connection != null)
		{
			return connection.getReadtimeout();
		}
		return 0;
	}
    
    /*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setReadTimeout(int)
	 */
	public void setReadTimeout(int readTimeout)
	{
		if(connection != null)
		{
	        connection.setReadtimeout(readTimeout);
		}
	}
	
	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getTraceIO()
     */
	public int getTraceIO()
	{
		if(connection != null)
		{
			return connection.getTraceio();
		}
		return 0;
	}
    
    /*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setTraceIO(int)
	 */
	public void setTraceIO(int traceIO)
	{
		if(connection != null)
		{
	        connection.setTraceio(traceIO);
		}
	}
	
	/*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#getCredentialProviderId()
     */
    public String getCredentialProviderId()
    {
    	// This getter has a side effect. A null, empty or "$DEFAULT" id is overwritten in the
    	// wrapped object with the default id, so the replacement stays in the jaxb object and goes
    	// with it to any later add or update.
    	if(connection != null)
    	{
			if (connection.getCredentialProviderId() != null && (connection.getCredentialProviderId().length() != 0))
			{
				// Only "$DEFAULT" is matched, in any letter case. Every other non-empty id is
				// returned as stored.
				if (connection.getCredentialProviderId().equalsIgnoreCase("$DEFAULT")) //$NON-NLS-1$
				{
					connection.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog"); //$NON-NLS-1$
				}
			}
			else
			{
				connection.setCredentialProviderId("HostExplorer.CredentialProvider.UserNamePasswordDialog"); //$NON-NLS-1$
			}
	        return connection.getCredentialProviderId();
    	}
    	return null;
    }
    
    /*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setCredentialProviderId(java.lang.String)
	 */
	public void setCredentialProviderId(String credentialProviderId)
	{
		if(connection != null)
		{
	        connection.setCredentialProviderId(credentialProviderId);
		}
	}
	
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#isCloned()
     */
    public boolean isCloned()
    {
    	if(connection != null)
    	{
	        return connection.isCloned();
    	}
    	return false;
    }
    
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection#setCloned(boolean)
	 */
	public void setCloned(boolean cloned)
	{
		if (connection != null)
		{
			connection.setCloned(cloned);
		}		
	}
	
    /**
     * @return This connection's user group identifier.
     * 		Returns null if the group ID has not been set.
     */
    public String getGroupId()
    {
    	if (connection != null)
    	{
    		return connection.getGroupId();
    	}
    	return null;
    }
    
    /**
     * Sets this connection's user group identifier.
     * 
     * @param groupId the group ID
     */
    public void setGroupId(String groupId)
    {
    	if (connection != null)
    	{
    		connection.setGroupId(groupId);
    	}
    }
    
    /**
     * @return This connection's user group name.
     * 	Returns null if the group name has not been set.
     */
    public String getGroupName()
    {
    	if (connection != null)
    	{
    		return connection.getGroupName();
    	}
    	return null;
    }
    
    /**
     * Sets this connection's user group name.
     * 
     * @param groupName the group name
     */
    public void setGroupName(String groupName)
    {
    	if (connection != null)
    	{
    		connection.setGroupName(groupName);
    	}
    }
    
    /**
     * @return This connection's hostId. 
     */
    public String getHostId()
    {
    	if (connection != null)
    	{
    		return connection.getHostId();
    	}
    	return null;
    }
    
    /**
     * Sets this connection's hostId.
     * 
     * @param hostId the host ID
     */
    public void setHostId(String hostId)
    {
    	if (connection != null)
    	{
    		connection.setHostId(hostId);
    	}
    }
    
    /*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object compareObj)
    {
		if (this == compareObj) 
		{
	    	return true; 
	    }
	    // Accepts only another wrapper. The wrapped objects are compared through the jaxb object's
	    // equals.
	    if (!(compareObj instanceof HCIConnectionImpl)) 
	    {
	    	return false; 
	    }
	    if (connection != null)
	    {
	    	HCIConnectionImpl compareHCIConnectionImpl = (HCIConnectionImpl)compareObj;
	    	return connection.equals(compareHCIConnectionImpl.connection);
	    }
	    // Wrappers with no connection are equal only when they are the same instance.
	    return false;
	}

    /*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
    {
		// The hash depends only on the wrapped connection. For example, a connection hash of 5
		// gives 17 * 31 + 5 = 532.
		int result = 17;
		result = 31 * result + (connection == null ? 0 : connection.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
    {
		// A wrapped connection always yields a non-null host:port name. Object.toString is used
		// only when nothing is wrapped.
		String name = getConnectionName();
		if (name != null) 
		{
			if (!isCloned()) 
			{
				return name;
			}
			// For example, a cloned connection "mvs1:3270" prints as "Clone of: mvs1:3270".
			return "Clone of: " + name; //$NON-NLS-1$
		}
		return super.toString();
	}

}
