/*
 * Gives a z/OS host its data sets, partitioned data set members and connection details. Resource
 * lookups build a host resource URI and token under this host's URI, then fetch through
 * HostResourceManagerEx or HostResourceCacheManager with CallerContext.Extended and the user
 * access token. Connection details are read from the cached host data returned by getCachedHost().
 * Some getters turn a HostServicesException into a fallback value; the rest pass it on. The code
 * page is resolved through three fallbacks: credentials, then CodePageManager, then a fixed
 * default.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ZosLinklistAssociation;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.MessageExImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpExtTrace;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTpTrace;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the Extended implementation of an IZOSHost object. It
 * provides and encapsulates the Host Services metadata of a z/OS host.
 * 
 */

public class ZOSHostExImpl extends HostExImpl implements IZOSHostEx
{
    /**
     * Used only by getCodePage, to log at debug level the failures it swallows before falling
     * back.
     */
    private final static HostServicesLogger logger = new HostServicesLogger(ZOSHostExImpl.class);

    /**
     * Constructor
     * 
     * @param hostURI
     *            the host URI
     */
    public ZOSHostExImpl(IHostURI hostURI)
    {
        super(hostURI);
    }

    /**
     * {@inheritDoc}
     */
    public List<IDatasetResourceEx> getDatasets(String datasetFilter) throws HostServicesException
    {

        // Lists resources of type "ZOSFiles" that match the filter on this host, with null for the
        // last argument.
        List<IHostResourceEx> resourceList = HostResourceManagerEx.getInstance().getHostResources(getHostURI(),
                "ZOSFiles", datasetFilter, null);

        // A null list from the manager gives an empty list, so callers never get null from this
        // method.
        if (resourceList != null)
        {

            List<IDatasetResourceEx> datasetList = new ArrayList<IDatasetResourceEx>(0);

            for (IHostResourceEx resource : resourceList)
            {
                // Resources that are not IDatasetResourceEx are dropped quietly, so the result can
                // be shorter than the list from the manager.
                if (resource instanceof IDatasetResourceEx)
                {
                    datasetList.add((IDatasetResourceEx) resource);
                }
            }

            return datasetList;
        }
        else
        {
            return new ArrayList<IDatasetResourceEx>(0);
        }

    }

    /**
     * {@inheritDoc}
     */
    public IDatasetResourceEx getDataset(String datasetName) throws HostServicesException
    {

        IHostResourceURI hostResourceURI = null;

        try
        {
            if (datasetName.startsWith("file:///"))
            {
                hostResourceURI = HostResourceURI.createInstance(datasetName);
            }
            else
            {
                hostResourceURI = HostResourceURI.createInstance("file:///"
                        + datasetName.toUpperCase());
            }
        }
        catch (URISyntaxException e)
        {
            // ignored; an invalid URI leads to a null result
        }

        // The URI stays null only when createInstance threw URISyntaxException. A malformed name
        // therefore gives null, not an exception.
        if (hostResourceURI != null)
        {

            String userAccessToken = getUserAccessToken();

            // The token pairs this host's URI with the resource URI. The cache manager then
            // resolves it under the user access token and casts the result to IDatasetResourceEx.
            IHostResourceToken hostResourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(
                    getHostURI(), hostResourceURI);

            return HostResourceCacheManager.getInstance().retrieveHostResource(userAccessToken, hostResourceToken, null, false,
                    CallerContext.Extended, IDatasetResourceEx.class);

        }
        else
        {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public IPartitionedDatasetMemberEx getPDSMember(String pdsName, String pdsMemberName) throws HostServicesException
    {

        IHostResourceURI hostResourceURI = null;

        try
        {
            if (pdsName.startsWith("file:///"))
            {
                hostResourceURI = HostResourceURI.createInstance(pdsName.toUpperCase() + "(" + pdsMemberName.toUpperCase()
                        + ")");
            }
            else
            {
                hostResourceURI = HostResourceURI.createInstance("file:///"
                        + pdsName.toUpperCase() + "(" + pdsMemberName.toUpperCase() + ")");
            }
        }
        catch (URISyntaxException e)
        {
            // ignored; an invalid URI leads to a null result
        }

        // As in getDataset, a URISyntaxException leaves the URI null, and the method then returns
        // null.
        if (hostResourceURI != null)
        {

            IHostResourceToken resourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(getHostURI(),
                    hostResourceURI);

            return HostResourceCacheManager.getInstance().retrieveHostResource(getUserAccessToken(), resourceToken, null,
                    false, CallerContext.Extended, IPartitionedDatasetMemberEx.class);
        }
        else
        {
            return null;
        }

    }
    /*
     * ====================================================================
     * ========================== connection-based info
     * ==========================
     * ====================================================================
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public int getPort()
    {
        // Reads the port from the host URI rather than the cached host data. Unlike most getters
        // here, it cannot throw.
        return getHostURI().getPort();
    }

    /**
     * {@inheritDoc}
     */
    public String getJobID()
    {
        try
        {

            // A HostServicesException from the cached host is turned into an empty string. Callers
            // cannot tell a failure from a blank job ID; getJobName behaves the same way.
            return getCachedHost().getJobID();

        }
        catch (HostServicesException e)
        {
            return "";
        }

    }

    /**
     * {@inheritDoc}
     */
    public String getJobName()
    {
        try
        {

            return getCachedHost().getJobName();

        }
        catch (HostServicesException e)
        {
            return "";
        }

    }

    /**
     * {@inheritDoc}
     */
    public boolean supportsJobNotification() throws HostServicesException

    {
        // Here, and in the other plain delegating methods below, any HostServicesException from
        // getCachedHost() reaches the caller.
        return getCachedHost().supportsJobNotification();
    }

    /**
     * {@inheritDoc}
     */
    public String getCodePage()
    {

        String codePage = null;
        IHostCredentials credentials;

        try
        {

            // A code page set in the credentials takes priority. A failure while reading them is
            // only logged, and the next fallback is tried.
            credentials = getCachedHost().getCredentials();

            if (credentials != null)
            {
                codePage = credentials.getCodePage();
            }
        }
        catch (HostServicesException ex)
        {
            logger.debug(ex.getMessage());
        }

        // CodePageManager is asked only when the credentials gave no code page. A null manager or
        // a HostServicesCoreException leaves codePage null.
        if (codePage == null)
        {
            try
            {
                ICodePageManager cpManager = CodePageManager.getInstance();
                if (cpManager != null)
                {
                    codePage = cpManager.retrieveCodePage(getHostURI());
                }
            }
            catch (HostServicesCoreException e)
            {
                logger.debug(e.getMessage());

            }

        }
        if (codePage == null)
        {
            // Last fallback, so the method never returns null.
            codePage = "1047";
        }

        return codePage;

    }

    /**
     * {@inheritDoc}
     */
    public List<IHostSystem> getHostSystems(String systemType) throws HostServicesException
    {
        return this.getCachedHost().getHostSystems(systemType);
    }

    /**
     * {@inheritDoc}
     */
    public IHostSystem getHostSystem(IHostSystemURI hostSystemURI) throws HostServicesException
    {
        return this.getCachedHost().getHostSystem(hostSystemURI);
    }

    /**
     * {@inheritDoc}
     */
    public int getInactivityTimeout() throws HostServicesException
    {
        return this.getCachedHost().getInactivityTimeout();
    }

    /**
     * {@inheritDoc}
     */
    public HostServicesTpTrace retrieveTpTrace(int tpId) throws HostServicesException
    {
        return this.getCachedHost().retrieveTpTrace(tpId);
    }
    
    /**
     * {@inheritDoc}
     */
    public HostServicesTpExtTrace retrieveTpExtTrace(String extCommand) throws HostServicesException
    {
        return this.getCachedHost().retrieveTpExtTrace(extCommand);
    }

    /**
     * {@inheritDoc}
     */
    public String getHostAndPort()
    {

        // For example, host "mvs1" and port 2800 give "mvs1:2800".
        String host = getHostName();
        int port = getPort();
        return host + ":" + port;
    }

    /**
     * {@inheritDoc}
     */
    public String getCSSAPIVersion()
    {
        try
        {
            return getCachedHost().getCSSAPIVersion();
        }
        catch (HostServicesException e)
        {
            // When the cached host cannot be reached, the fixed text "Unknown" is returned instead
            // of throwing.
            return "Unknown";
        }

    }

    /**
     * {@inheritDoc}
     */
    public IMessageEx cease(String userAccessToken, String tpID, String taskID) throws HostServicesException
    {

        IMessageEx messageEx = null;
        // The cached host's reply is wrapped in MessageExImpl. When it replies with no message,
        // the method returns null, and ceaseTcb does the same.
        HostServicesMessage hsMessage = getCachedHost().cease(userAccessToken, tpID, taskID);

        if (hsMessage != null)
        {
            messageEx = new MessageExImpl(hsMessage);
        }

        return messageEx;

    }

    /**
     * {@inheritDoc}
     */
    public IMessageEx ceaseTcb(String userAccessToken, String tcbAddress) throws HostServicesException
    {

        IMessageEx messageEx = null;
        HostServicesMessage hsMessage = getCachedHost().ceaseTcb(userAccessToken, tcbAddress);

        if (hsMessage != null)
        {
            messageEx = new MessageExImpl(hsMessage);
        }

        return messageEx;

    }

    /**
     * {@inheritDoc}
     */
    public void setHostCredentials(IHostCredentials credentials) throws HostServicesException
    {

        ((CachedHostDataImpl) getCachedHost()).setHostCredentials(getServerURI(), credentials);

    }

    /**
     * {@inheritDoc}
     */	
	@Override
	public boolean supportsEncryption() throws HostServicesException
	{
		// Asks the cached host data whether encryption is supported and passes on its exception.
		return getCachedHost().supportsEncryption();
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public ZosLinklistAssociation searchLinklist(String lookupModuleName) throws HostServicesException
	{
		// The linklist lookup for the module name is done entirely by the cached host data.
		return getCachedHost().searchLinklist(lookupModuleName);
	}



}
