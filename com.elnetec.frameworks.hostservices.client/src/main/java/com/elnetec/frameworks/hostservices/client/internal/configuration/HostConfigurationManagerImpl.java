/*
 * Implements the host configuration manager as a component whose activate and deactivate hooks
 * only write log messages. It hands out HCI and database configuration providers that are created
 * on first request and then reused. The factory getters go through those same provider getters, so
 * they share the one provider instance. The cache initializer pulls connection lists through the
 * providers and feeds each connection's host name, IP address and resolved name into the shared
 * host name / IP address cache. It then posts a server update event.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration;

import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConfigurationObjectFactory;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConfigurationProvider;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConnectionList;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationObjectFactory;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.internal.configuration.database.DatabaseConfigurationProviderImpl;
import com.elnetec.frameworks.hostservices.client.internal.configuration.hci.HCIConfigurationProviderImpl;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import org.osgi.service.component.ComponentContext;

public final class HostConfigurationManagerImpl implements IHostConfigurationManager
{
	/**
	 * One logger shared by all instances, used for the lifecycle messages and for the debug dumps
	 * taken around the cache load.
	 */
	private final static HostServicesLogger logger = new HostServicesLogger(HostConfigurationManagerImpl.class);

    /**
     * Null until the first getHCIConfigurationProvider call; every later use in this class gets
     * the instance that call created.
     */
    private IHCIConfigurationProvider m_HCIConfigurationProvider;
    /**
     * Null until the first getDatabaseConfigurationProvider call, then reused in the same way.
     */
    private IDatabaseConfigurationProvider m_DatabaseConfigurationProvider;

    /**
     * Creates an instance of HostConfigurationManagerImpl
     */
    public HostConfigurationManagerImpl()
    {
        super();

        String msg = "Created class: " + HostConfigurationManagerImpl.class.getName();
        logger.info(msg);
    }

    /**
     * Allows the service to activate itself
     * 
     * @param componentContext
     */
    @SuppressWarnings("unchecked")
	protected void activateService(ComponentContext componentContext)
    {
        // The version comes from the component properties and is only logged; a missing property
        // gives null, which the string concatenation prints as null.
        String version = (String) componentContext.getProperties().get("version");

        String msg = "Activating service class: " + HostConfigurationManagerImpl.class.getName() + "for interface: "
                     + IHostConfigurationManager.class.getName() + "version: " + version;
        logger.info(msg);
    }

    /**
     * allows the service to deactivate itself
     * 
     * @param componentContext
     */
    @SuppressWarnings("unchecked")
	protected void deactivateService(ComponentContext componentContext)
    {
        // Reads the same version property as activation, used only for the log message.
        String version = (String) componentContext.getProperties().get("version");

        String msg = "Deactivating service class: " + HostConfigurationManagerImpl.class.getName()
                     + "for interface: " + IHostConfigurationManager.class.getName() + "version: " + version;
        logger.info(msg);
    }

    /**
     * Returns the hci connection configuration provider
     * 
     * @return configuration provider
     */
    public IHCIConfigurationProvider getHCIConfigurationProvider()
    {
        // The first call builds an HCIConfigurationProviderImpl and stores it, so later calls and
        // getHCIConfigurationObjectFactory all receive that same object.
        if (m_HCIConfigurationProvider == null) {
            m_HCIConfigurationProvider = new HCIConfigurationProviderImpl();
        }

        return m_HCIConfigurationProvider;
    }

    /**
     * Returns the HCI configuration object factory to be used to generate the configuration objects
     * 
     * @return configuration object factory
     * @throws HostServicesCoreException
     */
    public IHCIConfigurationObjectFactory getHCIConfigurationObjectFactory() throws HostServicesCoreException
    {
        // Goes through the getter rather than the field so the provider exists before its factory
        // is requested; any HostServicesCoreException from the provider passes straight to the
        // caller.
        IHCIConfigurationProvider hciConfigurationProvider = getHCIConfigurationProvider();
        return hciConfigurationProvider.getHCIConfigurationObjectFactory();
    }
    
    public IDatabaseConfigurationProvider getDatabaseConfigurationProvider()
    {
        // The first call creates a DatabaseConfigurationProviderImpl and stores it; later calls
        // return the stored instance.
        if (m_DatabaseConfigurationProvider == null) {
            m_DatabaseConfigurationProvider = new DatabaseConfigurationProviderImpl();
        }

        return m_DatabaseConfigurationProvider;
    }

    public IDatabaseConfigurationObjectFactory getDatabaseConfigurationObjectFactory() throws HostServicesCoreException
    {
        // Uses the getter so the provider is created if needed; exceptions from the provider's
        // factory lookup propagate unchanged.
        IDatabaseConfigurationProvider databaseConfigurationProvider = getDatabaseConfigurationProvider();
        return databaseConfigurationProvider.getDatabaseConfigurationObjectFactory();
    }

    /**
     * Initialize the Host Name / IP Address cache.
     * 
     * @param getLocal true - Also load the local configuration information. false - do not load the local
     *            configuration information.
     * @param getRemote true - Also load the remote configuration information. false - do not load the remote
     *            configuration information.
     */
    public void initializeHostNameIPAddressCacheFromConfigurations(boolean getLocal, boolean getRemote)
    {
        // Dumps both cache maps only at debug level, so the dumps before and after the load can be
        // compared; otherwise nothing is dumped.
        if (logger.isDebugEnabled()) {
            logger.debug("=== CLIENT Maps before configuration load ===");
            HostServicesCommonUtilities.getInstance().dumpHostToIPAddress();
            HostServicesCommonUtilities.getInstance().dumpHostIPAddressToHost();
            logger.debug("=============================================");
        }
        // The local pass asks the provider for every connection at the internal server URI. Its
        // returned list is not read here. Any exception is swallowed, so a local failure still
        // lets the remote pass and the event run.
        if (getLocal) {
            // Get local endpoint configurations
            try
            {
                IHCIConfigurationProvider hciConfigurationProvider = getHCIConfigurationProvider();
                hciConfigurationProvider.retrieveAllHCIConnections(HostServicesCoreUtilities
                        .getInternalServerURI());
            }
            catch (Exception ignore)
            {}
        }
        // The remote pass needs the URI from getFileAIDServicesURI. When that URI is null, both
        // the HCI and the database lookups are skipped, yet the update event is still posted.
        if (getRemote) {
            // Get global endpoint configurations
            IServerURI serverURI = HostServicesCoreUtilities.getFileAIDServicesURI();
            if (serverURI != null) {
                try
                {
                    IHCIConfigurationProvider hciConfigurationProvider = getHCIConfigurationProvider();
                    IHCIConnectionList hciConnectionList = hciConfigurationProvider
                            .retrieveAllHCIConnections(serverURI);

                    // Both the list wrapper and its array are checked for null, and the wrapper's
                    // isEmpty guards the loop. Each connection then passes its IP address, host
                    // name and resolved name, in that order, to the cache update.
                    if (hciConnectionList != null) {
                        IHCIConnection[] connectionList = hciConnectionList.getHCIConnectionList();

                        if (connectionList != null && !hciConnectionList.isEmpty()) {
                            for (IHCIConnection connection : connectionList) {
                                String hostName = connection.getHost();
                                String hostIPAddress = connection.getIPAddress();
                                String hostResolvedName = connection.getHostResolvedName();

                                // update the host name / IP Address cache
                                HostServicesCommonUtilities.getInstance().updateHostNameAndIPAddressCache(
                                        hostIPAddress, hostName, hostResolvedName);

                            }
                        }
                    }
                }
                catch (Exception ignore)
                {}
                // Get database global endpoint configurations
                try
                {
                    // The database lookup has its own try block, so an exception in the HCI lookup
                    // above does not stop database connections from reaching the cache.
                    IDatabaseConfigurationProvider hciConfigurationProvider = getDatabaseConfigurationProvider();
                    IDatabaseConnectionList dbConnectionList = hciConfigurationProvider
                            .retrieveAllDatabaseConnections(serverURI);

                    if (dbConnectionList != null) {
                        IDatabaseConnection[] connectionList = dbConnectionList.getDatabaseConnectionList();

                        // Uses the same guards and argument order as the HCI loop; for example, a
                        // list of two database connections produces two cache updates, while an
                        // empty list produces none.
                        if (connectionList != null && !dbConnectionList.isEmpty()) {
                            for (IDatabaseConnection connection : connectionList) {
                                String hostName = connection.getHost();
                                String hostIPAddress = connection.getIPAddress();
                                String hostResolvedName = connection.getHostResolvedName();

                                // update the host name / IP Address cache
                                HostServicesCommonUtilities.getInstance().updateHostNameAndIPAddressCache(
                                        hostIPAddress, hostName, hostResolvedName);

                            }
                        }
                    }
                }
                catch (Exception ignore)
                {}
            }
        }
        // post server update event
        HostServicesEventManager.getInstance().postEvent("SERVER_UPDATE_EVENT");
        // Reached after SERVER_UPDATE_EVENT has been posted, which happens on every call, even
        // with both flags false; this dump shows the maps as they stand after loading.
        if (logger.isDebugEnabled()) {
            logger.debug("=== CLIENT Maps after configuration load ===");
            HostServicesCommonUtilities.getInstance().dumpHostToIPAddress();
            HostServicesCommonUtilities.getInstance().dumpHostIPAddressToHost();
            logger.debug("=============================================");
        }
    }
}
