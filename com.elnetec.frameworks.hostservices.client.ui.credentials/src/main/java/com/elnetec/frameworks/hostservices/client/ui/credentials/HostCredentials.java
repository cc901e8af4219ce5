package com.elnetec.frameworks.hostservices.client.ui.credentials;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract encapsulation of host credentials information
 * 
 */
abstract class HostCredentials implements IHostCredentials, Comparable<IHostCredentials>
{	
	/**
	 * Both URIs are dereferenced by compareTo, hashCode and toString, so they must be set before
	 * any of those run. The protected no-argument constructor leaves them null.
	 */
	protected IHostURI m_credentialsURI = null;
	protected IHostURI m_hostURI = null;
	
	protected String m_userID = null;
	protected String m_authenticationString = null;
	protected String m_codePage = null;
    protected String m_groupID = null;
    protected boolean m_usedSavedCredentials = false;
    
    /**
     * Kept apart from m_userID and null until setTsoUserId receives a non-empty value. While it is
     * null, getTsoUserId falls back to the user ID.
     */
    private String tsoUserId;
	
	protected HostCredentials()
	{
	}
	
    /**
     * Simple constructor
     * 
     * @param credentialsURI    URI where the Credentials server may be located.
     * @param hostURI           URI where the Host server may be located.
     * @param userID            (Optional) User ID for authenticating user.
     */
    public HostCredentials(IHostURI credentialsURI, IHostURI hostURI,
                           String userID)
    {
        m_credentialsURI = credentialsURI;
        m_hostURI = hostURI;
        // Goes through the setter, so a subclass override of setUserID runs during construction.
        setUserID(userID);
    }
    
	/**
	 * This method gets credentials URI.  May be reported as either an IP address or a host
	 * name depending on what was used when the credentials were initially discovered.
	 * 
	 * @return credentials URI
	 */
	@Override
	public IHostURI getCredentialsURI()
	{
		return m_credentialsURI;
	}
	
	/**
	 * This method gets host URI.  May be reported as either an IP address or a host
	 * name depending on what was used when the credentials were initially discovered.
	 * 
	 * @return host URI
	 */
	@Override
	public IHostURI getHostURI()
	{
		return m_hostURI;
	}
	
	/**
     * This method is used to get the User ID associated with the credentials.
     * 
     * @return String userID
     */
    @Override
    public String getUserID()
    {
        return m_userID;
    }
    
	/**
     * This method is used to get the Authentication String (i.e. typically a password or 
     * pass ticket) associated with the credentials ID.
     * 
     * @return String Authentication String
     */
	@Override
	public String getAuthenticationString()
	{
		return m_authenticationString;
	}

    /**
     * Gets the type of authentication string for this object.
     * 
     * @return Authentication type
     */
    @Override
    public abstract AuthenticationType getAuthenticationType();
	
	/**
     * This method is used to get the Code Page (eg. 1047, 1148) associated with
     * the Host credentials.
     * 
     * @return String Code Page
     */
    @Override
    public String getCodePage()
    {
        return m_codePage;
    }
    /**
     * If the credentials where loaded from the saved credentials provider
     * then used saved credentials is true. The credentials may have been changed 
     * from the stored for.
     * 
     * @param usedSavedCredentials true, if used saved credentials
     */
    public void setUsedSavedCredentials(boolean usedSavedCredentials)
    {
        m_usedSavedCredentials = usedSavedCredentials;
    }
    /**
     * @return used save credentials, true is if saved credentials where used.
     */
    public boolean getUsedSavedCredentials()
    {
        return  m_usedSavedCredentials;
    }
	
	/**
     * This method is used to get the GroupID associated with the credentials.
     * 
     * @return String groupID
     */
    @Override
    public String getGroupId()
    {
        return m_groupID;
    }
    
    
    /**
     * Set the User ID associated with the credentials.
     * 
     * @param userID User ID associated with the credentials.
     */
    public void setUserID(String userID)
    {
        m_userID = userID;
    }
    
    /**
     * Set the Authentication String associated with the credentials.
     * 
     * @param authenticationString  Authentication String associated with the credentials.
     *                              A password or a pass ticket.
     */
    public void setAuthenticationString(String authenticationString)
    {
        m_authenticationString = authenticationString;
    }
    
    /**
     * Encrypt and set the Authentication String associated with the credentials.
     * 
     * @param clearTextString  Clear text of Authentication String associated with the credentials.
     */
	public void encryptAndSetAuthenticationString(String clearTextString)
	{
		// Stays null for null or empty input, so an empty string clears the stored authentication
		// string instead of being encrypted.
		String encryptedAuthString = null;
		
        if ((clearTextString != null) && clearTextString.length() != 0)
        {
            try
            {
                encryptedAuthString = CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES).encrypt(clearTextString);
            }
            catch (Exception e)
            {
            	// An encryption failure is swallowed and gives the same result as empty input: a
            	// null authentication string.
            	encryptedAuthString = null;
            }
        }

		// Always overwrites, so any earlier value is discarded even when encryption fails.
		m_authenticationString = encryptedAuthString;
	}

    /**
     * Set the Code Page (eg. 1047, 1148) associated with the Host credentials.
     * 
     * @param codepage  Code Page (eg. 1047, 1148) associated with the Host credentials.
     */
    public void setCodepage(String codepage)
    {
        m_codePage = codepage;
    }
    
    
    /**
     * Set the Group ID associated with the credentials.
     * 
     * @param groupId Group IDassociated with the credentials.
     */
    public void setGroupId(String groupId)
    {
        m_groupID = groupId;
    }
    
    /**
     * Get the current state of the credentials as properties values.
     * 
     * @return Credentials as they currently exist in the SessionCredentials object as a 
     *         set of <code>Properties</code>.
     */
    public Properties convertCredentialsToProperties()
    {
        Properties credentialsProperties = new Properties();
        
        addCredentialsToProperties(credentialsProperties);

        return credentialsProperties;
    }

    /**
     * Return the current state of the credentials as properties values and add them to a
     * Properties that this method will receive.
     * 
     * @param receiver Properties object where properties should be added as a result of this call.
     */
    public void addCredentialsToProperties(Properties receiver)
    {
        // Only identity fields are written here; each subclass adds the authentication string and
        // type after calling this. Null values are skipped because Properties rejects null values
        // with a NullPointerException.
        String value;
        
        value = getUserID();
        if (value != null) {
            receiver.setProperty("HostUserName",
                                 value);
        }
        
        // If codepage was specified, set it as credentials property.
      	value = getCodePage();
      	if (value != null)
      	{
      		receiver.setProperty("HostCodepage", value);        
      	}
      	
      	// If GroupId was specified, set it as credentials property.
      	value = getGroupId();
      	if (value != null)
      	{
    		receiver.setProperty("HostUserGroupID", value);        
      	}
    }

    /**
     * Compare specified credentials to this set of credentials.
     * 
     * @param compareHostCredentials Host credentials to compare to this set.
     * 
     * @return Returns the following based on comparison:
     *            0 if this set of credentials is the same as the specified set
     *            > 0 if this set of credentials is different from and "greater than" the specified set
     *            < 0 if this set of credentials is different from and "less than" the specified set
     */
    @Override
    public int compareTo(IHostCredentials compareHostCredentials) {
        
        // If credentials object was null, throw NullPointerException
        if (compareHostCredentials == null) {
            // The Comparable contract requires a NullPointerException when comparing with null.
            throw new NullPointerException();
        }
        
        int compareRC;  // comparison return code
        
        // Do the compare of all the credentials values
        do {
            // The do/while(false) body runs exactly once. Each break stops at the first differing
            // field, in this order: type, credentials URI, host URI, user ID, authentication
            // string, group ID, code page.
            compareRC = getAuthenticationType().compareTo(
            		compareHostCredentials.getAuthenticationType());
            if (compareRC != 0) {
                break;
            }
            compareRC = getCredentialsURI().compareTo(
            		compareHostCredentials.getCredentialsURI());
            if (compareRC != 0) {
                break;
            }
            compareRC = getHostURI().compareTo(
            		compareHostCredentials.getHostURI());
            if (compareRC != 0) {
                break;
            }
            // User ID and authentication string are compared null-safely, like group ID and
            // code page.
            compareRC = HostServicesCommonUtilities.nullSafeCompareTo(getUserID(),
            		compareHostCredentials.getUserID());
            if (compareRC != 0) {
                break;
            }
            compareRC = HostServicesCommonUtilities.nullSafeCompareTo(getAuthenticationString(),
            		compareHostCredentials.getAuthenticationString());
            if (compareRC != 0) {
                break;
            }
            // Null-safe compare of the group IDs
            if (compareRC == 0) {
                // compareRC is always 0 on reaching this point, so neither guard skips. The two
                // optional fields rank after all the required ones.
                compareRC = HostServicesCommonUtilities.nullSafeCompareTo(getGroupId(), 
                		compareHostCredentials.getGroupId());                                                                                         
            }
            // Null-safe compare of the code pages
            if (compareRC == 0) {
                compareRC = HostServicesCommonUtilities.nullSafeCompareTo(getCodePage(), 
                		compareHostCredentials.getCodePage());                                                                                         
            }
        } while (false);
        
        return compareRC;
    }

    @Override
    public boolean equals(Object compareObj) 
    {
        if (this == compareObj) {
            return true;
        }

        // Any subclass is accepted here. The first step of compareTo is the authentication type,
        // so objects of different credential kinds never compare equal, even for the same user and
        // host.
        if (!(compareObj instanceof HostCredentials)) {
            return false;
        }

        HostCredentials compareHostCredentials = (HostCredentials) compareObj;

        if (compareTo(compareHostCredentials) == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() 
    {
        // Uses the same fields as compareTo, so credentials that compare equal hash alike. A null
        // optional field is skipped rather than hashed, and the int arithmetic wraps silently on
        // overflow.
        int result = 17;

        result = 31 * result + getAuthenticationType().hashCode();
        result = 31 * result + getCredentialsURI().hashCode();
        result = 31 * result + getHostURI().hashCode();
        result = 31 * result + (getUserID() == null ? 0 : getUserID().hashCode());
        result = 31 * result + (getAuthenticationString() == null ? 0 : getAuthenticationString().hashCode());

        // Include group ID only if non-null
        if (getGroupId() != null) {
            result = 31 * result + getGroupId().hashCode();                                                                                        
        }
        
        // Include code page only if non-null
        if (getCodePage() != null) {
            result = 31 * result + getCodePage().hashCode();                                                                                        
        }

        return result;
    }
    
    @Override
    /**
     * Method that builds a string that represents the
     * credentials of this credentials object.  NO actual authentication 
     * information, such as passwords, is included.
     * 
     */
    public String toString() 
    {
        // Show name of class and value of all attributes
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append("AUTHENTICATION TYPE: ");
        strBuffer.append(getAuthenticationType());
        strBuffer.append(" CREDENTIALS URI: ");
        // Both URIs are rendered through getIPAddressURIAsString, so they must be non-null here as
        // well.
        strBuffer.append(getCredentialsURI().getIPAddressURIAsString());
        strBuffer.append(" HOST URI: ");
        strBuffer.append(getHostURI().getIPAddressURIAsString());
        strBuffer.append(" USER ID: ");
        strBuffer.append(getUserID());
        // Append group ID only if non-null
        if (getGroupId() != null) {
            strBuffer.append(" GROUP ID: ");
            strBuffer.append(getGroupId());                                                                                         
        }
        // Append code page only if non-null
        if (getCodePage() != null) {
            strBuffer.append(" CODE PAGE: ");
            strBuffer.append(getCodePage());                                                                                         
        }
        // Only whether the authentication string is present is reported; its value is never
        // appended.
        if (getAuthenticationString() != null) {
            strBuffer.append(" CREDENTIALS STRING: present");
        } else {
            strBuffer.append(" CREDENTIALS STRING: absent");
        }
        
        return strBuffer.toString();
    }

    /**
     * @return the TSO user ID, or the user ID if none was set
     */
    public String getTsoUserId()
    {
        // The fallback is resolved on each call, so a later setUserID changes the result while no
        // TSO user ID is set.
        String userId = tsoUserId;
        if (userId == null)
            userId = getUserID();
        return userId;
    }

    /**
     * @param id the id to set
     */
    public void setTsoUserId(String id)
    {
        // Null or empty input is ignored and leaves any earlier TSO user ID in place, so this
        // cannot reset it to the fallback.
        if (StringUtils.isNotEmpty(id))
        {
            // A case-insensitive match stores the user ID's own spelling. For example, user ID
            // "abc" with input "ABC" stores "abc". A null m_userID never matches, so the input is
            // stored as given.
            if (id.equalsIgnoreCase(m_userID))
                tsoUserId = m_userID;
            else
                tsoUserId = id;
        }
    }
}
