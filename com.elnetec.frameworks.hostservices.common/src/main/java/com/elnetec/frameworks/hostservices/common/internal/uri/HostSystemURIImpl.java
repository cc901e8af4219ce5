package com.elnetec.frameworks.hostservices.common.internal.uri;

import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The HostSystemURIImpl class is intended to provide URI checking and parsing to host systems (mainframe). This class derives from
 * the {@link HostURIImpl} class to inherit the basic set of methods.
 */
public class HostSystemURIImpl extends HostURIImpl implements IHostSystemURI
{
    protected HostSystemURIImpl(String strHostSystemURI) throws URISyntaxException
    {
        super(strHostSystemURI);
    }

    protected HostSystemURIImpl(URI hostSystemURI) throws URISyntaxException
    {
        super(hostSystemURI);
    }

    /**
     * Extracts the system name from the URI. This method is convenient for URI of the form sys://host/name where 'name'
     * is considered to be the system name component, which will have a leading '/' character omitted.
     * 
     * @return the system name of this URI.
     */
    @Override
    public String getSystemName()
    {
        // Removes only one leading slash, so "/SYSA" gives "SYSA" and "//X" gives "/X".
        String path = getPath();

        if (path.startsWith(SLASH))
        {
            return path.substring(1);
        }

        return path;
    }

    @Override
    protected boolean isResolvableURI(URI uri)
    {
        // Lower-cased first, so the check ignores the case of the URI text.
        String strURI = URIToStringURI(uri).toLowerCase();
        return HostServicesCommonUtilities.getInstance().isResolvableSystemStringURI(strURI);
    }

    /**
     * Return true if this URI equals the complementary URI.
     * 
     * @param obj
     *            the complementary URI to compare.
     * @return <code>true</code> if they are semantically equivalent, otherwise <code>false</code>.
     */
    @Override
    public boolean equals(Object obj)
    {
        IHostSystemURI compURI;

        // A URI or String is parsed into a HostSystemURIImpl, and parse failure means unequal.
        // Other types, including null, are unequal.
        if (obj instanceof IHostSystemURI)
        {
            compURI = (IHostSystemURI) obj;
        }
        else if (obj instanceof URI)
        {
            try
            {
                compURI = new HostSystemURIImpl((URI) obj);
            }
            catch (URISyntaxException use)
            {
                return false;
            }
        }
        else if (obj instanceof String)
        {
            try
            {
                compURI = new HostSystemURIImpl((String) obj);
            }
            catch (URISyntaxException use)
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        // Compared on the IP-address forms after JDBC conversion, not on the original text.
        URI thisDBURI = convertToCommonFormat(getIPAddressURI());
        URI compDBURI = convertToCommonFormat(compURI.getIPAddressURI());
        return thisDBURI.equals(compDBURI);
    }

    /**
     * The hashcode method is overridden due to the method equals being overridden.
     */
    @Override
    public int hashCode()
    {
        // Hashes the common-format IP-address form first, matching the form equals compares.
        if (getIPAddressURI() != null)
        {
            return convertToCommonFormat(getIPAddressURI()).hashCode();
        }
        else if (getHostNameURI() != null)
        {
            return getHostNameURI().hashCode();
        }

        return 0;
    }

    /**
     * Returns the IPAddress String representation of the resource URI
     * 
     * @return the IPAddress String represenation.
     */
    @Override
    public String toString()
    {
        // Gives the IP-address form, not the text the object was built from.
        return getIPAddressURIAsString();
    }
}
