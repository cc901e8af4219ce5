package com.elnetec.frameworks.hostservices.common.internal.uri;

import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The host resource URI class is intended to provide URI checking and parsing of of host file system resources. This
 * derives from the AbstractURI class to inherit the basic set of methods.
 */
public class HostResourceURIImpl extends AbstractURI implements IHostResourceURI
{
    private URI m_hostResourceURI;
    private String m_hostResourceURIAsString;

    protected HostResourceURIImpl(String strHostResourceURI) throws URISyntaxException
    {
        // A null or empty string becomes a null URI, which is rejected below with
        // URISyntaxException.
        intializeHostResourceURI(StringURIToURI(strHostResourceURI));
    }

    protected HostResourceURIImpl(URI hostResourceURI) throws URISyntaxException
    {
        intializeHostResourceURI(hostResourceURI);
    }

    private void intializeHostResourceURI(URI hostResourceURI) throws URISyntaxException
    {
        if (hostResourceURI == null)
        {
            String reason = HostServicesMessages.getInstance().getLocalizedMessage(
                    "hostservices_null_hostresource_uri");
            // URISyntaxException needs non-null input and reason arguments, so an empty input
            // string is given.
            throw new URISyntaxException("", reason);
        }

        m_hostResourceURI = hostResourceURI;
        // Cached once, in decoded form. toString and equals both use this string.
        m_hostResourceURIAsString = URIToStringURI(m_hostResourceURI);
    }

    /**
     * Get the scheme component of this Host Resource.
     * 
     * @return the scheme component of this Host Resource.
     */
    @Override
    public String getScheme()
    {
        return getScheme(m_hostResourceURI);
    }

    /**
     * Get the path component as a String.
     * 
     * @return the path component as a String.
     */
    @Override
    public String getPath()
    {
        return getPath(m_hostResourceURI);
    }

    /**
     * Get the 'schemeSpecificPart' of the URI as a string.
     * 
     * @return the scheme specific part.
     */
    @Override
    public String getSchemeSpecificPart()
    {
        return getSchemeSpecificPart(m_hostResourceURI);
    }

    /**
     * Return the resource name without the leading '/' character. For example, the resource name for the
     * scheme://host/path is path.
     * 
     * @return the resource name of the resource URI.
     */
    @Override
    public String getResourceName()
    {
        String resourceName = getSchemeSpecificPart();

        // Removes every leading slash. A scheme-specific part of "///A.B" gives "A.B", and
        // "//host/p" gives "host/p".
        while (resourceName.startsWith(SLASH))
        {
            resourceName = resourceName.substring(1);
        }

        return resourceName;
    }

    /**
     * Returns the String representation of the host resource URI.
     * 
     * @return the host resource URI as a String.
     */
    @Override
    public String getHostResourceURIAsString()
    {
        return m_hostResourceURIAsString;
    }

    /**
     * Returns the URI object.
     * 
     * @return the URI object.
     */
    @Override
    public URI getURI()
    {
        return m_hostResourceURI;
    }

    /**
     * Return the String representation of the host resource URI.
     * 
     * @return the String represenation or <code>null</code> if the URI is invalid.
     */
    @Override
    public String toString()
    {
        return getHostResourceURIAsString();
    }

    /**
     * Return true if this URI equals the complementary URI.
     * 
     * @param obj
     *            the complementary URI to compare.
     * @return <code>true</code> if they are equal, otherwise <code>false</code>.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Accepts IHostResourceURI, URI or String. Anything else, including null, is unequal. A
        // URI is compared by its decoded string.
        String compURI = null;
        if (obj instanceof IHostResourceURI)
        {
            IHostResourceURI resourceURI = (IHostResourceURI) obj;
            compURI = resourceURI.getHostResourceURIAsString();
        }
        else if (obj instanceof URI)
        {
            compURI = URIToStringURI((URI) obj);
        }
        else if (obj instanceof String)
        {
            compURI = (String) obj;
        }
        else
        {
            return false;
        }

        if ((compURI != null) && (compURI.length() > 0))
        {
            compURI = compURI.replace(":///", "://");
        }
        String thisURI = getHostResourceURIAsString();
        thisURI = thisURI.replace(":///", "://");

        return thisURI.equals(compURI);
    }

    /**
     * A hashcode method is required because equals is being overridden in this class.
     * 
     * @return the hashcode of the URI.
     */
    @Override
    public int hashCode()
    {
        String thisURI = getHostResourceURIAsString();
        if (thisURI != null)
        {
            return thisURI.replace(":///", "://").hashCode();
        }
        return 0;
    }

    /**
     * Compare the current IHostResourceURI to the specified IHostResourceURI.
     * 
     * @param compURI
     *            is the comparable IHostResourceURI.
     * @return 0 if <b>compURI</b> equals the current IHostResourceURI, otherwise the result of comparing the string
     *         forms of the two URIs.
     */
    @Override
    public int compareTo(IHostResourceURI compURI)
    {
        // Anything equal by equals gives 0 first, so folded forms compare equal. Otherwise the
        // plain string order of toString decides.
        if (equals(compURI))
        {
            return 0;
        }

        String strThisURI = toString();
        String strCompURI = compURI.toString();
        return strThisURI.compareTo(strCompURI);
    }

    /**
     * Return true if the host resource URI is of the schemeType.
     * 
     * @param schemeType
     *            is a string token that represents the single Host Resource file system type.
     * @return true if schemeType specified is of the same scheme.
     */
    @Override
    public boolean isSchemeOfType(String schemeType)
    {
        // A plain prefix test on the decoded string, so "ds" also matches a scheme such as "dsn".
        return startsWith(m_hostResourceURI, schemeType);
    }
}
