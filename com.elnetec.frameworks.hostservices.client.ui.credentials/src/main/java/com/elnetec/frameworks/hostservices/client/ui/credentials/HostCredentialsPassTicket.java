package com.elnetec.frameworks.hostservices.client.ui.credentials;

import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;

import java.util.Properties;

/**
 * Encapsulation of PassTicket credentials information.
 * 
 */
public class HostCredentialsPassTicket extends HostCredentials
{
    /**
     * One logger shared by all instances.
     */
    private final static HostServicesLogger logger = new HostServicesLogger(HostCredentialsPassTicket.class);
    
    public HostCredentialsPassTicket(IHostURI credentialsURI, IHostURI hostURI, String userID)
    {
        super(credentialsURI, hostURI, userID);
    }

    /**
     * Return the current state of the credentials as properties values and add them to a
     * Properties that this method will receive.
     * 
     * @param receiver Properties object where properties should be added as a result of this call.
     */
    @Override
    public void addCredentialsToProperties(Properties receiver)
    {
        logger.debug(" ---> Building credential properties for PassTicket authentication.");
        // Base identity properties go in first, then the ticket and type are added.
        super.addCredentialsToProperties(receiver);
        
        String value;
        
        value = getAuthenticationString();
        if (value != null) {
            receiver.setProperty("HostAuthenticationString",
                                 value);
        }
        
	    // The type is always written, even when no ticket is present.
	    receiver.setProperty("HostAuthenticationType",
	                         AuthenticationType.PASSTICKET.toString());
    }
    
    @Override
    public AuthenticationType getAuthenticationType()
    {
        return AuthenticationType.PASSTICKET;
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
    public int compareTo(IHostCredentials compareHostCredentials) 
    {
        // If credentials object was null, throw NullPointerException
        if (compareHostCredentials == null) {
            throw new NullPointerException();
        }
        
        int compareRC;  // comparison return code
        
        // Do the compare of all the credentials values
        do {
            // Same order as the base class, but the authentication string is left out. Pass
            // tickets for the same type, URIs, user, group and code page compare equal whatever
            // ticket they carry.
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
            // The user ID is compared null-safely, like group ID and code page.
            compareRC = HostServicesCommonUtilities.nullSafeCompareTo(getUserID(),
            		compareHostCredentials.getUserID());
            if (compareRC != 0) {
                break;
            }
            // Null-safe compare of the group IDs
            if (compareRC == 0) {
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
    public int hashCode() 
    {
        int result = 17;

        // Mirrors this compareTo by leaving out the authentication string, so objects that compare
        // equal still hash alike.
        result = 31 * result + getAuthenticationType().hashCode();
        result = 31 * result + getCredentialsURI().hashCode();
        result = 31 * result + getHostURI().hashCode();
        result = 31 * result + (getUserID() == null ? 0 : getUserID().hashCode());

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
    public boolean equals(Object compareObj) 
    {
        // The base equals calls compareTo through dynamic dispatch, so the ticket-ignoring
        // comparison above decides equality.
        return super.equals(compareObj);
    }

}
