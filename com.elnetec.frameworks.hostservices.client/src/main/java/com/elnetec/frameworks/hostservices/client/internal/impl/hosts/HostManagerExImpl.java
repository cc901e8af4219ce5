/*
 * Serves the extended host API mostly by delegating to the HostCacheManager singleton. Most
 * lookups pass the Extended caller context, but exists(IHostURI) passes the Internal one. Cache
 * results come back either as internal responses, which are wrapped in HostResponseExImpl, or as
 * untyped objects, which are narrowed with instanceof so that an object of the wrong type gives
 * null. Connection tests, pings, connection-property queries and in-use queries all go through
 * testHostConnection, which sends a numbered test mode to the server's command interface and
 * attaches payload data that depends on the mode. Component activation registers HostExFactory,
 * and instances hold no state besides the shared static logger.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.LicenseManager;
import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.IHostResponseInternal;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCustomerInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesHost;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesProperties;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesProperty;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTestConnectionResponse;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.osgi.service.component.ComponentContext;

/**
 * The Class HostManagerExImpl is responsible for managing host definitions. The manager provides a way to get a list of
 * <code>IZOSHost</code>, <code>IDatabaseHost</code>, or <code>IFileSystemHost</code> objects, which are cached by the
 * HostCacheManager.
 */
public final class HostManagerExImpl implements IHostManagerEx
{
    private final static HostServicesLogger logger = new HostServicesLogger(HostManagerExImpl.class);

    public HostManagerExImpl()
    {
        logger.debug("Created instance of: " + HostManagerExImpl.class.getName());
    }

    /**
     * This method is called by the OSGI bundle when the component containing this class is activated.
     * 
     * @param context
     */
    protected void activateService(ComponentContext context)
    {
        // The "version" component property is read only for the log line; if it is absent the
        // message shows null, and a value that is not a String would fail the cast.
        String version = (String) context.getProperties().get("version");
        logger.info("Activating service class: " + HostManagerExImpl.class.getName() + "for interface: "
                + IHostManagerEx.class.getName() + "version: " + version);

        // Registration runs on every activation; deactivateService below only logs and does not
        // undo it.
        HostExFactory.registerFactory();
    }

    /**
     * This method is called by the OSGI bundle when the component containing this class is de-activated.
     * 
     * @param context
     */
    protected void deactivateService(ComponentContext context)
    {
        String version = (String) context.getProperties().get("version");
        logger.info("Deactivating service class: " + HostManagerExImpl.class.getName() + "for interface: "
                + IHostManagerEx.class.getName() + "version: " + version);
    }

    /**
     * Returns all defined <code>IZOSHostEx</code> objects.
     * 
     * @return list is returned as a HostResponseEx object
     * @throws HostServicesException
     */
    public IHostResponseEx getZOSHosts() throws HostServicesException
    {

        Set<String> hostTypeFilters = new HashSet<String>();
        hostTypeFilters.add("zos");
        // The single "zos" filter limits the cache query to hosts of that type; the
        // HostResponseExImpl constructor then turns the internal response into extended host
        // objects.
        IHostResponseInternal getHostResponseInternal = HostCacheManager.getInstance().retrieveHosts(hostTypeFilters,
                CallerContext.Extended);
        return new HostResponseExImpl(getHostResponseInternal);
    }

    /**
     * Return a <code>IZOSHostEx</code> object with the given host URI. Creating a new <code>HCIHostURI</code> object.
     * 
     * @param host
     *            host URI
     * @param port
     *            port number
     * @return host object is returned, if the host object cannot be found <code>null</code> is returned.
     * @throws HostServicesException
     */
    public IZOSHostEx getZOSHost(String host, int port) throws HostServicesException
    {
        // A malformed host/port is logged and reported as null, the same result as a host that is
        // not cached, so callers cannot tell the two apart; a HostServicesException from the
        // lookup itself still propagates.
        try
        {
            //
            // Create the host URI.
            //
            IHostURI hostURI = HostURI.createInstanceForHCIHost(host, port);
            return getZOSHost(hostURI);
        }
        catch (URISyntaxException use)
        {
            logger.error(use.getMessage());
            return null;
        }
    }

    /**
     * Return a <code>IZOSHostEx</code> object with the given host URI.
     * 
     * @param hostURI
     *            host URI
     * @return host object is returned, if the host object cannot be found <code>null</code> is returned.
     * @throws HostServicesException
     */
    @Override
    public IZOSHostEx getZOSHost(IHostURI hostURI) throws HostServicesException
    {
        IZOSHostEx zosHost = null;
        // hostObj may be null or a host of another type; both fail the instanceof check below and
        // leave the result null.
        Object hostObj = HostCacheManager.getInstance().retrieveHost(hostURI, CallerContext.Extended);

        if (hostObj instanceof IZOSHostEx)
        {
            zosHost = (IZOSHostEx) hostObj;
        }

        return zosHost;
    }

    /**
     * Returns DatabaseHosts list of all matching <code>IDatabaseHost</code> objects, given the host parmeters.
     * 
     * @param host
     *            host URI
     * @param port
     *            port number, or -1 to match any port
     * @param properties
     *            optional database name and instance filters
     * @return list of matching.
     * @throws HostServicesException
     */
    public List<IDatabaseHostEx> getDatabaseHosts(String host, int port, Properties properties)
            throws HostServicesException
    {
        // Loads every cached host with no type filter and filters in memory; getDatabaseHostList
        // keeps only IDatabaseHostEx entries in lower-case display-name order, so matches are
        // returned in that order.
        IHostResponseEx hostResponse = getHosts();
        // Matching is done on this resolved IP address, not on the host string, compared for
        // equality with each database host's IP address.
        String hostIPAddress = HostServicesCommonUtilities.getInstance().getIPAddress(host, true);

        List<IDatabaseHostEx> allDatabaseHosts = hostResponse.getDatabaseHostList();

        // Sized for the case where every database host matches.
        List<IDatabaseHostEx> matchingDatabaseHosts = new ArrayList<IDatabaseHostEx>(allDatabaseHosts.size());

        for (IDatabaseHostEx databaseHost : allDatabaseHosts)
        {
            if (hostIPAddress.equals(databaseHost.getIPAddress()))
            {
                // A port of -1 acts as a wildcard; any other value must equal the host's port
                // exactly.
                if (port == -1 || databaseHost.getPort() == port)
                {
                    // With null or empty properties, every host that passed the address and port
                    // checks is kept.
                    if (properties == null || properties.isEmpty())
                    {
                        matchingDatabaseHosts.add(databaseHost);
                    }
                    else
                    {
                        // Name and instance are parsed from the URI path; for a path
                        // "srv/SALES;instance=PROD", slashIndex is the first '/', so the name is
                        // the text up to ";instance=" ("SALES") and the instance is the text after
                        // it ("PROD").
                        String databasePath = databaseHost.getHostURI().getPath();
                        int slashIndex = databasePath.indexOf('/');
                        int instanceEqualsIndex = databasePath.indexOf(";instance=");

                        // An absent or empty dbName applies no name filter; a non-empty one needs
                        // a '/' in the path and an exact, case-sensitive match.
                        String name = properties.getProperty("dbName");
                        if (name != null && !name.isEmpty())
                        {
                            if (slashIndex > -1)
                            {
                                String databaseName;

                                if (instanceEqualsIndex > -1)
                                {
                                    databaseName = databasePath.substring(slashIndex + 1, instanceEqualsIndex);
                                }
                                else
                                {
                                    databaseName = databasePath.substring(slashIndex + 1);
                                }

                                if (!name.equals(databaseName))
                                {
                                    continue;
                                }
                            }
                            else
                            {
                                // Without a '/' no database name can be derived, so the host
                                // cannot satisfy a dbName filter and is skipped.
                                continue;
                            }
                        }

                        // The instance filter works the same way: it is ignored when absent or
                        // empty, otherwise the text after the 10-character ";instance=" marker up
                        // to the end of the path must match exactly, and a path without the marker
                        // is skipped.
                        String instance = properties.getProperty("dbInstance");
                        if (instance != null && !instance.isEmpty())
                        {
                            if (instanceEqualsIndex > -1)
                            {
                                // Skip past ";instance=" (10 characters)
                                String databaseInstance = databasePath.substring(instanceEqualsIndex + 10);

                                if (!instance.equals(databaseInstance))
                                {
                                    continue;
                                }
                            }
                            else
                            {
                                continue;
                            }
                        }

                        // Reached only when every supplied filter matched; properties holding
                        // neither key therefore keep the host too.
                        matchingDatabaseHosts.add(databaseHost);
                    }
                }
            }
        }

        return matchingDatabaseHosts;
    }

    public IHostResponseEx getHosts() throws HostServicesException
    {
        // A null filter set asks the cache for hosts of every type.
        IHostResponseInternal getHostResponseInternal = HostCacheManager.getInstance().retrieveHosts(null,
                CallerContext.Extended);
        return new HostResponseExImpl(getHostResponseInternal);
    }

    public IHostEx getHost(String host, int port) throws HostServicesException
    {
        // Same flow as getZOSHost(String, int): a URISyntaxException becomes a logged null result.
        try
        {
            //
            // Create the host URI.
            //
            IHostURI hostURI = HostURI.createInstanceForHCIHost(host, port);
            return getHost(hostURI);
        }
        catch (URISyntaxException e)
        {
            logger.error(e.getMessage());
            return null;
        }
    }

    @Override
    public IHostEx getHost(IHostURI hostURI) throws HostServicesException
    {
        IHostEx host = null;
        // Unlike getZOSHost, any extended host type is accepted here; null is returned only when
        // the cache yields nothing usable as IHostEx.
        Object hostObj = HostCacheManager.getInstance().retrieveHost(hostURI, CallerContext.Extended);

        if (hostObj instanceof IHostEx)
        {
            host = (IHostEx) hostObj;
        }

        return host;
    }

    public IHostResponseEx getHosts(Set<String> hostTypeFilters) throws HostServicesException
    {
        // The filter set is passed through unchanged; null means every type, as in getHosts().
        IHostResponseInternal getHostResponseInternal = HostCacheManager.getInstance().retrieveHosts(hostTypeFilters,
                CallerContext.Extended);
        return new HostResponseExImpl(getHostResponseInternal);
    }

    public IHostResponseEx getHosts(IServerURI serverURI, Set<String> hostTypeFilters) throws HostServicesException
    {
        // A null server URI means no server scoping, so the cache is queried exactly as in
        // getHosts(Set).
        if (serverURI == null)
        {
            // return all hosts
            IHostResponseInternal getHostResponseInternal = HostCacheManager.getInstance().retrieveHosts(
                    hostTypeFilters, CallerContext.Extended);
            return new HostResponseExImpl(getHostResponseInternal);
        }

        IServerURI internalServerURI = HostServicesCoreUtilities.getInternalServerURI();
        // Equality with the internal server URI from HostServicesCoreUtilities selects the
        // local-server query path.
        if (internalServerURI.equals(serverURI))
        {
            //
            // Retrieve hosts from local internal server.
            //
            IHostResponseInternal getHostResponseInternal = HostCacheManager.getInstance()
                    .retrieveHostsFromLocalServer(hostTypeFilters, CallerContext.Extended);
            return new HostResponseExImpl(getHostResponseInternal);
        }
        else
        {
            //
            // Only the File-AID Services server URI is served remotely; any other server URI
            // yields an empty response.
            //
            IServerURI fileAIDServicesURI = getFileAIDServicesURI();
            // getFileAIDServicesURI may return null, in which case no server URI can match here
            // and the method falls through to the empty response.
            if (fileAIDServicesURI != null && fileAIDServicesURI.equals(serverURI))
            {
                // Retrieve hosts from remote server
                IHostResponseInternal getHostResponseInternal = HostCacheManager.getInstance()
                        .retrieveHostsFromRemoteServer(hostTypeFilters, CallerContext.Extended);
                return new HostResponseExImpl(getHostResponseInternal);
            }
        }

        // The no-argument constructor gives a response with no hosts and no messages, so an
        // unknown server URI is reported as empty, not as an error.
        return new HostResponseExImpl();
    }

    /**
     * Runs a mode-7 connection test and returns the Properties held by its HostServicesProperties
     * payload; other response types and other payloads both end in a HostServicesException.
     */
    public Properties getConnectionProperites(IServerURI serverURI, IHostURI hostURI, String providerName)
            throws HostServicesException
    {
        // Test mode 7 returns the connection properties
        int testMode = 7;

        // testHostConnection attaches mode-7 data only when the payload is a
        // HostServicesProperties, so the instanceof check below also covers a missing payload.
        IHostServicesResponse hostResponse = testHostConnection(serverURI, hostURI, providerName, testMode);

        int respType = hostResponse.getType();
        // Any type other than TYPE_INFO becomes an exception carrying the server's return and
        // reason codes, with no cause attached.
        if (respType != IHostServicesResponse.TYPE_INFO)
        {
            int respRC = hostResponse.getReturnCode();
            String respReason = hostResponse.getReasonCode();
            HostServicesException hostException = HostServicesException.createInstance(respRC, respReason, null);
            throw hostException;
        }

        Object dataObj = hostResponse.getData();
        if (dataObj instanceof HostServicesProperties)
        {
            HostServicesProperties hsProperties = (HostServicesProperties) dataObj;
            return hsProperties.getProperties();
        }
        else
        {
            //
            // Log unexpected response
            //
            String objectName = null;

            if (dataObj == null)
            {
                objectName = "<null>";  //$NON-NLS-1$
            }
            else
            {
                objectName = dataObj.getClass().getName();
            }

            // The two message arguments name this method and the class actually received, or
            // "<null>", so the log shows what came back instead of properties.
            String[] messageArgs = new String[2];
            messageArgs[0] = "HostManagerEx.getConnectionProperties";  //$NON-NLS-1$
            messageArgs[1] = objectName;
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(
                    "hostservices_unexpectedobject_error", messageArgs);  //$NON-NLS-1$
            logger.error("ERROR: Method: HostManagerEx.getConnectionProperties - " + hostException.getMessage());  //$NON-NLS-1$

            throw hostException;
        }
    }

    public boolean exists(IServerURI serverURI, IHostURI hostURI)
    {
        boolean exists = false;

        try
        {
            // Looks up the host scoped to the given server; a HostServicesException from the
            // lookup counts as not found and gives false instead of propagating.
            ICachedHost cachedHost = HostCacheManager.getInstance().retrieveHost(serverURI, hostURI);
            if (cachedHost != null)
            {
                exists = true;
            }
        }
        catch (HostServicesException e)
        {
            // Not found, return false
        }

        return exists;
    }

    public void removeCachedHost(IHostURI hostURI)
    {
        // Delegates entirely to the cache, which drops the entry for this host URI.
        HostCacheManager.getInstance().removeCachedHost(hostURI);
    }

    public void closeAllHosts()
    {
        // Delegates to the cache, which disconnects every cached host.
        HostCacheManager.getInstance().disconnectAllHosts();
    }

    /**
     * Answers through the cached host for the internal server, or through a mode-6 connection test
     * for any other server. A null host URI or provider name, a null response, a payload that is
     * not a property, a bad boolean property, or a logged HostServicesException all yield false,
     * so false does not prove the host is idle.
     */
    @Override
    public boolean hasConnectionsInUse(IServerURI serverURI, IHostURI hostURI, String hostProviderName)
            throws HostServicesException
    {
        // Test mode 6 returns a boolean "connections in use" property
        int testMode = 6;
        boolean connectionInUse = true;

        try
        {
            if (hostURI == null || hostProviderName == null)
            {
                return false;
            }
            else if (serverURI.isInternalURI())
            {
                //
                // Internal server: ask the cached host directly.
                //
                ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);

                // For the internal server the cached host is asked directly, with argument true,
                // and no connection test is sent.
                connectionInUse = cachedHost.hasConnectionsInUse(true);
                return connectionInUse;
            }

            IHostServicesResponse testResp = testHostConnection(serverURI, hostURI, hostProviderName, testMode);
            if (testResp == null)
            {
                return false;
            }

            Object respObj = testResp.getData();
            // testHostConnection keeps mode-6 data only when it is a HostServicesProperty, so a
            // missing payload also ends here with false.
            if (!(respObj instanceof HostServicesProperty))
            {
                return false;
            }

            HostServicesProperty hsProp = (HostServicesProperty) respObj;
            String value = hsProp.getValue();
            String valueType = hsProp.getValueType();
            if (value == null || valueType == null || !valueType.equalsIgnoreCase("boolean"))  //$NON-NLS-1$
            {
                //
                // Invalid property boolean value
                //
                return false;
            }

            // parseBoolean gives true only for "true" in any case; any other text, such as "yes",
            // gives false.
            connectionInUse = Boolean.parseBoolean(value);
            return connectionInUse;
        }
        catch (HostServicesException ex)
        {
            // Reached when the cached-host lookup or the connection test throws; hostURI is
            // non-null here because a null URI returned earlier.
            logger.error("Unable to determine if host: " + hostURI.getHostNameURIAsString()
                    + " is logged on. Exception: " + ex.getLocaleUSMessage());
        }

        return false;
    }

    public IServerURI getHostServer(IHostURI hostURI) throws HostServicesException
    {
        IServerURI serverURI = null;
        // The server URI is read from the cached host; null is returned when the cache holds no
        // IHostEx for this URI.
        Object hostObj = HostCacheManager.getInstance().retrieveHost(hostURI, CallerContext.Extended);
        if (hostObj instanceof IHostEx)
        {
            IHostEx host = (IHostEx) hostObj;
            serverURI = host.getServerURI();
        }

        return serverURI;
    }

    /**
     * Pings the Workbench server.
     * 
     * @param serverURI
     * @return string status
     * @throws HostServicesException
     * @deprecated use {@link #pingFileAIDServices(IServerURI)}
     */
    @Deprecated
    public String pingWorkbenchServer(IServerURI serverURI) throws HostServicesException
    {
        // Delegates unchanged, so results and exceptions match pingFileAIDServices.
        return pingFileAIDServices(serverURI);
    }

    /**
     * Pings the FileAIDServicesURI server.
     * 
     * @param fileAIDServicesURI the url of a server currently running FileAID/FileAID Services
     * @return string status
     * @throws HostServicesException if there is connectivity exception
     */
    public String pingFileAIDServices(IServerURI fileAIDServicesURI) throws HostServicesException
    {
        // A null URI is rejected with the URI-syntax error and "<null>" as the value, the same
        // form testHostConnection uses.
        if (fileAIDServicesURI == null)
        {
            String[] messageArgs = new String[2];
            messageArgs[0] = "testConnection"; //$NON-NLS-1$
            messageArgs[1] = "<null>"; //$NON-NLS-1$
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(
                    "hostservices_hosturisyntax_error", messageArgs); //$NON-NLS-1$

            logger.error("ERROR: Method: HostManagerExImpl.pingFileAIDServices - " + hostException.getMessage()); //$NON-NLS-1$

            throw hostException;
        }
        try
        {
            // Any exception, checked or unchecked, from getting the commands or from the test
            // itself is wrapped below with the server name and the exception text, and the
            // original exception is handed to the factory.
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(fileAIDServicesURI);
            return commands.testConnection();
        }
        catch (Exception e)
        {
            String[] messageArgs = new String[2];
            messageArgs[0] = fileAIDServicesURI.getServerNameURIAsString();
            messageArgs[1] = e.toString();
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(e,
                    "hostservices_testconnection_exception", messageArgs); //$NON-NLS-1$

            logger.error("ERROR: Method: HostManagerExImpl.pingFileAIDServices - " + hostException.getMessage());  //$NON-NLS-1$

            throw hostException;
        }
    }

    /**
     * When a <code>IServerURI</code> is unregistered from the system, the <code>IServerURI</code> and its associated
     * <code>IHostURI</code> needs to be removed from the system cache.
     * 
     * @param hostURI
     * @param serverURI
     */
    @Override
    public void removeServerInfo(IHostURI hostURI, IServerURI serverURI) throws HostServicesException
    {
        // Delegates to the cache, which removes this host/server pairing.
        HostCacheManager.getInstance().removeServerInfo(hostURI, serverURI);
    }

    @Override
    public void ping(IHostURI hostURI) throws HostServicesException
    {
        // A host not cached as IHostEx is skipped silently; otherwise its own server URI is used,
        // and the provider name is left null for the other ping to fill in from the URI scheme.
        Object hostObj = HostCacheManager.getInstance().retrieveHost(hostURI, CallerContext.Extended);
        if (hostObj instanceof IHostEx)
        {
            IHostEx host = (IHostEx) hostObj;
            IServerURI serverURI = host.getServerURI();
            ping(serverURI, hostURI, null);
        }
    }

    @Override
    public void ping(IServerURI serverURI, IHostURI hostURI, String providerName) throws HostServicesException
    {
        // testHostConnection attaches no data for mode 1; only the response type is checked here.
        int testMode = 1;
        boolean isLicensed = false;

        // The provider name derived from the URI scheme replaces any value from the caller; for a
        // scheme matching none of the three, the caller's providerName, possibly null, is sent
        // unchanged.
        if (hostURI.isSchemeOfType("hci://"))
        {
            providerName = "HostServicesMainframeHostProvider";
        }
        else if (hostURI.isSchemeOfType("jdbc"))
        {
            providerName = "HostServicesDatabaseHostProvider";
        }
        else if (hostURI.isSchemeOfType("filesystem://"))
        {
            providerName = "HostServicesFileSystemHostProvider";
        }

        IHostServicesResponse hostResponse = testHostConnection(serverURI, hostURI, providerName, testMode);
        int respType = hostResponse.getType();
        // A type other than 0 is raised with the server's return and reason codes;
        // testHostConnection likewise treats type 0 as success for modes 2 and 3.
        if (respType != 0)
        {
            int respRC = hostResponse.getReturnCode();
            String respReason = hostResponse.getReasonCode();
            HostServicesException hostException = HostServicesException.createInstance(respRC, respReason, null);
            throw hostException;
        }

        if (hostURI.isSchemeOfType("hci://"))
        {
            isLicensed = LicenseManager.getInstance().isLicensed(LicensedProduct.CW_TOPAZ_WORKBENCH);
            if (!isLicensed)
            {
                LicenseManager.getInstance().getWorkbenchLicense(hostURI);
            }
        }
    }

    public boolean exists(IHostURI hostURI)
    {
        boolean exists = false;

        try
        {
            // Unlike the server-scoped overload, this uses the Internal caller context, so any
            // non-null cached object counts whatever its extended type; lookup failures give
            // false.
            Object hostObj = HostCacheManager.getInstance().retrieveHost(hostURI, CallerContext.Internal);
            if (hostObj != null)
            {
                exists = true;
            }
        }
        catch (HostServicesException e)
        {
            // Not found, return false
        }

        return exists;
    }

    @Override
    public IHostServicesResponse testHostConnection(IServerURI serverURI, IHostURI hostURI, String providerName,
            int testMode) throws HostServicesException
    {
        // A null server URI is rejected before any command lookup, with "<null>" in the URI-syntax
        // error.
        if (serverURI == null)
        {
            String[] messageArgs = new String[2];
            messageArgs[0] = "testConnection";  //$NON-NLS-1$
            messageArgs[1] = "<null>";  //$NON-NLS-1$
            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(
                    "hostservices_hosturisyntax_error", messageArgs);  //$NON-NLS-1$

            logger.error("ERROR: Method: IHostManager.testConnection - " + hostException.getMessage());  //$NON-NLS-1$
            throw hostException;
        }

        try
        {
            IHostServicesCommands commands = HostServicesCoreUtilities.getHostServicesCommands(serverURI);
            HostServicesTestConnectionResponse testResp = commands.testHostConnection(hostURI, providerName, testMode);
            // The response is built from the server message alone with no host URI; its type and
            // codes come from that message, and data is added below only for modes 2, 3, 5, 6 and
            // 7.
            IHostServicesResponse hsResp = HostServicesClientObjectFactory.createHostServicesResponse(
                    (IHostURI) null, (HostServicesMessage) testResp.getMessage());

            // Modes 2 and 3 attach customer info only when the response type is 0; modes 5, 6 and
            // 7 attach their payload whenever it has the expected class, whatever the type; any
            // other mode, such as 1, returns without data.
            if (testMode == 3 || testMode == 2)
            {
                //
                // On success the response data is a <HostServicesCustomerInfo>
                //
                int respType = hsResp.getType();
                if (respType == 0)
                {
                    Object respObj = testResp.getAny();
                    if (respObj instanceof HostServicesCustomerInfo)
                    {
                        hsResp.setData(respObj);
                    }
                }
            }
            else if (testMode == 5)
            {
                //
                // Response data is kept only if it is a <HostServicesActiveConnectionList>
                //
                Object respObj = testResp.getAny();
                if (respObj instanceof HostServicesActiveConnectionList)
                {
                    hsResp.setData(respObj);
                }
            }
            else if (testMode == 6)
            {
                //
                // Response is a <HostServicesProperty> - boolean
                //
                Object respObj = testResp.getAny();
                if (respObj instanceof HostServicesProperty)
                {
                    hsResp.setData(respObj);
                }
            }
            else if (testMode == 7)
            {
                //
                // Response is a <HostServicesProperties>
                //
                Object respObj = testResp.getAny();
                if (respObj instanceof HostServicesProperties)
                {
                    hsResp.setData(respObj);
                }
            }

            return hsResp;
        }
        catch (Exception exception)
        {
            // Every exception from the try, including a HostServicesException, is rewrapped as a
            // test-host error; messageArgs[0] names the host and stays null when hostURI is null.
            String[] messageArgs = new String[2];
            messageArgs[0] = null;
            messageArgs[1] = exception.toString();

            if (hostURI != null)
            {
                try
                {
                    // The cached display name is preferred; if the host is not cached, the host
                    // name URI string is used instead.
                    ICachedHost cachedHost = HostCacheManager.getInstance().getCachedHost(hostURI);
                    messageArgs[0] = cachedHost.getHostDisplayName();
                }
                catch (HostServicesException e)
                {
                    // Host not found in cache, just use hostNameURI
                    messageArgs[0] = hostURI.getHostNameURIAsString();
                }
            }

            HostServicesException hostException = HostServicesClientObjectFactory.createHostServicesException(exception,
                    "hostservices_testhost_exception", messageArgs);  //$NON-NLS-1$
            logger.error("ERROR: Method: IHostResource.testHostConnection - " + hostException.getMessage());  //$NON-NLS-1$

            throw hostException;
        }
    }

    public Object addHostForJUnitTests(IServerURI serverURI, IHostURI hostURI, HostServicesHost hsHost)
            throws HostServicesException
    {
        // Adds a host to the cache directly and converts the core exception into the client
        // HostServicesException.
        Object newHost = null;
        try
        {
            newHost = HostCacheManager.getInstance().addHostForJUnitTests(serverURI, hostURI, hsHost);
        }
        catch (HostServicesCoreException e)
        {
            throw HostServicesException.createInstance(e);
        }

        return newHost;
    }

    /**
     * Get the server URI of the FileAID server that File AID/Workbench connects to.
     * 
     * @return fileAIDServicesURI
     * @deprecated use {@link #getFileAIDServicesURI()}
     */
    @Deprecated
    public IServerURI getWorkbenchServerURI()
    {
        // Delegates unchanged to getFileAIDServicesURI.
        return getFileAIDServicesURI();
    }

    /**
     * Get the server URI of the FileAID server that File AID/Workbench connects to.
     * 
     * @return fileAIDServicesURI
     */
    public IServerURI getFileAIDServicesURI()
    {
        // The URI comes straight from HostServicesCoreUtilities and may be null, which
        // getHosts(IServerURI, Set) checks for.
        return HostServicesCoreUtilities.getFileAIDServicesURI();
    }

}
