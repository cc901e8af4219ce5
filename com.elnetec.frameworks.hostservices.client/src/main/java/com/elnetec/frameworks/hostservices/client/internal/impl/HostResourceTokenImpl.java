package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

/**
 * 
 * Implementation of {@link IHostResourceToken}
 *
 */
public class HostResourceTokenImpl implements IHostResourceToken
{
	private final IHostURI hostURI;
	private final IHostResourceURI hostResourceURI;
	private final String commandProviderName;
	
	/**
	 * @param hostURI URI of the host
	 * @param hostResourceURI URI of the host resource
	 * @param commandProviderName name of the command provider; derived from the URIs if null
	 */
	public HostResourceTokenImpl(IHostURI hostURI, IHostResourceURI hostResourceURI, String commandProviderName)
	{
		this.hostURI = hostURI;
		this.hostResourceURI = hostResourceURI;
		// A null provider name is derived from the two URIs. An explicit name is kept as given, so
		// tokens with the same URIs but different provider names are not equal.
		this.commandProviderName = commandProviderName != null ? commandProviderName : HostServicesCoreUtilities.getCommandProviderName(hostURI, hostResourceURI);
	}

	/**
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken#getHostURI()
	 */
	@Override
	public IHostURI getHostURI()
	{
		return hostURI;
	}

	/**
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken#getHostResourceURI()
	 */
	@Override
	public IHostResourceURI getHostResourceURI()
	{
		return hostResourceURI;	
	}
	
	/**
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken#getCommandProviderName()
	 */
	@Override
	public String getCommandProviderName()
	{
		return commandProviderName;
	}
	
	
	//--------------------------------------------------------------------------
	//
	//  METHODS:
	//
	//--------------------------------------------------------------------------

	/**
	 * (overriding)
	 * Compares this object to the passed-in token.  Used for sorting a list of HostResourceTokens.
	 * Host URI, resource URI and command provider name are compared in that order.
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 * 
	 * @param compareHostResourceToken token to compare this one to
	 * 
	 * @return
	 * <ul>
	 *     <li>Zero if they're both equal
	 *     <li>a negative value when this token is less than the passed-in one
	 *     <li>a positive value when this token is greater than the passed-in one
	 * </ul>
	 */
	@Override
	public int compareTo(IHostResourceToken compareHostResourceToken)
	{
		// A null argument throws NullPointerException, as Comparable requires.
		if(compareHostResourceToken == null)
		{
			throw new NullPointerException();
		}
	
		int compareRC;
		// Ordering is by host URI, then resource URI, then provider name; each later field only
		// breaks a tie in the one before.
		compareRC = HostServicesCommonUtilities.nullSafeCompareTo(hostURI, compareHostResourceToken.getHostURI());
		if(compareRC == 0)
		{
			compareRC = HostServicesCommonUtilities.nullSafeCompareTo(hostResourceURI, compareHostResourceToken.getHostResourceURI());
			if(compareRC == 0)
			{
				compareRC = HostServicesCommonUtilities.nullSafeCompareTo(commandProviderName, compareHostResourceToken.getCommandProviderName());
			}
		}
		
		return compareRC;
	}
	
	/**
	 * (overriding)
	 * Compares passed-in object with equality to this object,
	 * returns true if equal.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 * 
	 * @param compareObj Object to compare this one to
	 * 
	 * @return true if this object is equal to the passed in one
	 */
	@Override
	public boolean equals(Object compareObj)
	{
		if (this == compareObj)
			return true;
		
    	// Only instances of this class can be equal; any other IHostResourceToken implementation
    	// is never equal here.
    	if ((compareObj instanceof HostResourceTokenImpl) == false)
			return false;

    	HostResourceTokenImpl compareHostResourceTokenImpl = (HostResourceTokenImpl) compareObj;
    	
   		/* we have the same type for the compare */

    	boolean isEqual;
    	isEqual = HostServicesCommonUtilities.nullSafeEquals(hostURI, compareHostResourceTokenImpl.getHostURI());
    	if(isEqual)
		{
    		isEqual = HostServicesCommonUtilities.nullSafeEquals(hostResourceURI, compareHostResourceTokenImpl.getHostResourceURI());
	    	if(isEqual)
			{
	    		isEqual = HostServicesCommonUtilities.nullSafeEquals(commandProviderName, compareHostResourceTokenImpl.getCommandProviderName());
			}		
		}
    	
    	return isEqual;
    }

	/**
	 * (overriding)
	 * Guarantee that objects where <code>equals()</code> is <code>TRUE</code> will
	 * have the same <code>hashcode()</code>.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Combines the same three fields as equals, in the same order, so equal tokens get equal
		// hash codes.
		int result = 17;
		result = 31 * result + hostURI.hashCode();
		result = 31 * result + hostResourceURI.hashCode();
		result = 31 * result + commandProviderName.hashCode();	
		return result;
	}
	
    /**
     * @return display form of the token: host, command provider and resource URI
     */
	@Override
	public String toString()
	{
		// Host "H", provider "P" and resource "R" display as "H#commandprovider=P,resourceuri=R".
		StringBuilder tokenDisplay = new StringBuilder();
		tokenDisplay.append(hostURI.getHostNameURIAsString());
		tokenDisplay.append('#');
		tokenDisplay.append("commandprovider="); //$NON-NLS-1$
		tokenDisplay.append(commandProviderName); 
		tokenDisplay.append(',');
		tokenDisplay.append("resourceuri="); //$NON-NLS-1$
		tokenDisplay.append(hostResourceURI.toString()); 
		return tokenDisplay.toString();
	}
}
