package com.elnetec.frameworks.hostservices.client.utilities;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostSystem;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceRenameEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostResourceRenameImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.HostSystemImpl;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesActiveConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSystem;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Common utilities used by the Host Services plugins.
 * 
 */
public class HostServicesUtilities
{

    private static final HostServicesLogger logger = new HostServicesLogger(HostServicesUtilities.class);

    /**
     * This is a per-thread override of the server for HCI calls, and an absent value means the
     * default server. A value stays on the thread until useDefaultServerForHCICalls removes it, so
     * pooled threads keep it across tasks.
     */
    private static final ThreadLocal<IServerURI> USER_THREAD_LOCAL = new ThreadLocal<IServerURI>();

    /**
     * Create a constructor to rename a resource on the host
     * 
     * @param resource
     *            The resource to rename
     * @param newName
     *            The new name for the resource
     * @return The resource rename constructor
     */
    public static IHostResourceRenameEx createHostResourceRename(IHostResourceEx resource, String newName)
    {
        return new HostResourceRenameImpl(resource, newName);
    }

    /**
     * Return the host service provider with the given provider name
     * 
     * @param name
     *            The provider name
     * @return The host service provider, or null if an error occurred with
     *         loading the provider
     */
    public static Object getHostServiceProvider(String name)
    {
        try
        {
            // Any exception is logged and turned into null. Callers cannot tell a missing provider
            // from one that failed to load.
            return HostServicesProviderFactory.getHostServiceProvider(name);
        }
        catch (Exception ex)
        {
            logger.error("An exception occurred getting provider '" + name + "' Exception: " + ex.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return null;
    }

    /**
     * Create a new {@link IHostSystem} instance from the given
     * {@link HostServicesSystem} instance.
     * 
     * @param hsHost
     *            An instance of {@link HostServicesSystem}
     * @return An instance of {@link IHostSystem}
     */
    public static IHostSystem createHostSystem(IHostURI hostUri, HostServicesSystem hsHost)
    {
        return new HostSystemImpl(hostUri, hsHost);
    }

    /**
     * Returns true if the given connection is in use by other HostServices
     * names.
     * 
     * @param serviceUrl
     *            The File-AID service URL that the client wants to use in the
     *            connection.
     * @param connection
     *            instance of the IHCIConnection or IDatabaseConnection
     *            interfaces
     * @return True if the given connection is in use. Or false if the host
     *         id/port number is not in use or if the intput arguments were
     *         incorrect or if an exception were to occur when attempting to
     *         determine if any of the connections are in use.
     */
    public static boolean isConnectionInUse(IServerURI serviceUrl, Object connection)
    {
        // Starts false, and every failure path below leaves it false.
        boolean bInUse = false;
        String hostProviderName = null;
        IHostURI hostUri = null;
        try
        {
            // Any other connection type leaves hostUri and hostProviderName null, and they are
            // still passed to hasConnectionsInUse.
            if (connection instanceof IHCIConnection)
            {
                IHCIConnection hciConn = (IHCIConnection) connection;
                hostUri = HostURI.createInstanceForHCIHost(hciConn.getHost(), hciConn.getPort());
                hostProviderName = "HostServicesMainframeHostProvider"; //$NON-NLS-1$
            }
            else if (connection instanceof IDatabaseConnection)
            {
                IDatabaseConnection hciConn = (IDatabaseConnection) connection;
                hostUri = HostURI.createInstance(hciConn.getURL());
                hostProviderName = "HostServicesDatabaseHostProvider"; //$NON-NLS-1$
            }
            // A HostServicesException from getInstance or from this check ends in false rather
            // than propagating.
            bInUse = HostManagerEx.getInstance().hasConnectionsInUse(serviceUrl, hostUri, hostProviderName);
        }
        catch (HostServicesException e)
        {
            hostUri = null;
            hostProviderName = null;
            // do nothing if the provider does not exist
        }
        catch (URISyntaxException use)
        {
            hostUri = null;
            hostProviderName = null;
            // do nothing if the url is invalid
        }
        return bInUse;
    }

    /**
     * Returns a list of the current users of the given host id/port number
     * connection.
     * 
     * @param serviceUrl
     *            The File-AID service URL that the client wants to use in the
     *            connection.
     * @param connection
     *            instance of the IHCIConnection or IDatabaseConnection
     *            interfaces
     * @return The list of active users using this connection. List will be
     *         empty if the host id/port number is not in use or if the intput
     *         arguments were incorrect or if an exception were to occur when
     *         attempting to determine if any of the connections are being used.
     */
    public static List<HostServicesActiveConnection> getConnectionActiveUsers(IServerURI serviceUrl, Object connection)
    {
        String hostProviderName = null;
        IHostURI hostUri = null;
        try
        {
            if (connection instanceof IHCIConnection)
            {
                IHCIConnection hciConn = (IHCIConnection) connection;
                hostUri = HostURI.createInstanceForHCIHost(hciConn.getHost(), hciConn.getPort());
                hostProviderName = "HostServicesMainframeHostProvider"; //$NON-NLS-1$
            }
            else if (connection instanceof IDatabaseConnection)
            {
                IDatabaseConnection hciConn = (IDatabaseConnection) connection;
                hostUri = HostURI.createInstance(hciConn.getURL());
                hostProviderName = "HostServicesDatabaseHostProvider"; //$NON-NLS-1$
            }
        }
        catch (URISyntaxException use)
        {
            hostUri = null;
            hostProviderName = null;
            // do nothing if the url is invalid
        }

        // Unlike isConnectionInUse, an unsupported connection type or a bad URL skips the host
        // call and returns an empty list.
        if ((hostUri != null) && (hostProviderName != null))
        {
            try
            {
                // Active users are read from the data of a test-connection response. A null
                // response or data of another type gives an empty list.
                IHostServicesResponse testResp = HostManagerEx.getInstance().testHostConnection(serviceUrl, hostUri,
                        hostProviderName, 5);
                if (testResp != null)
                {
                    Object respObj = testResp.getData();
                    if (respObj instanceof HostServicesActiveConnectionList)
                    {
                        HostServicesActiveConnectionList list = (HostServicesActiveConnectionList) respObj;
                        return list.getHostServicesActiveConnection();
                    }
                }
            }
            catch (HostServicesException he)
            {
                // do nothing
            }
        }

        // Every fallback path returns a new list, so the result is never null.
        return new ArrayList<HostServicesActiveConnection>();
    }

    /**
     * Set the server that will be used during HCI calls on the current thread
     * to the File-AID services server.
     * Callers can revert back to using the default server by using
     * {@link #useDefaultServerForHCICalls()}
     */
    public static void useRemoteServerForHCICalls()
    {
        // Affects the current thread only; other threads keep their own setting.
        IServerURI serverUri = HostServicesCoreUtilities.getFileAIDServicesURI();

        USER_THREAD_LOCAL.set(serverUri);
    }

    /**
     * Set the server that will be used during HCI calls on the current thread
     * to be the internal server.
     * Callers can revert back to using the default server by using
     * {@link #useDefaultServerForHCICalls()}
     */
    public static void useInternalServerForHCICalls()
    {
        IServerURI serverUri = HostServicesCoreUtilities.getInternalServerURI();

        USER_THREAD_LOCAL.set(serverUri);
    }
    
    /**
     * Get the server set for HCI calls on the current thread, or null if the
     * default server is to be used.
     */
    public static IServerURI getServerBeingUsedForHCICalls()
    {
        // Null when neither use...ForHCICalls setter has run on this thread, or after
        // useDefaultServerForHCICalls.
        return USER_THREAD_LOCAL.get();
    }
    
    /**
     * Set the server that will be used during HCI calls to be the default
     * server used during the session.
     * 
     * @see #getServerBeingUsedForHCICalls()
     */
    public static void useDefaultServerForHCICalls()
    {
        // remove is used rather than set(null). Both read back as null, but remove drops the
        // thread's entry.
        USER_THREAD_LOCAL.remove();
    }
}
