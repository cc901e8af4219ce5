/*
 * Looks up provider services by name. Each name maps to a configuration element declared under an
 * extension point; that element's "interface" attribute names an OSGi service, and a short-lived
 * ServiceTracker waits for one. A static factory is created on first use and builds the
 * name-to-element map once; close() discards it, so the next lookup rebuilds the map from the
 * extension registry. The JAXB and proxy accessors keep the resolved services in static fields
 * that close() does not clear.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.internal.HostServicesCoreActivator;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * HostServicesProviderFactory handles the lookup of any defined extension point
 * implementation as a registered OSGi Service.
 */
public class HostServicesProviderFactory {
	
	/** logger */
	private static HostServicesLogger logger = new HostServicesLogger(HostServicesProviderFactory.class);
	
	private static final String EXTENSIONPOINT_NAME = "com.elnetec.frameworks.hostservices.hostserviceprovider";
	private static final String INTERFACE = "interface";
	/**
	 * Milliseconds passed to ServiceTracker.waitForService, so each lookup blocks for at most 5
	 * seconds.
	 */
	private static final int WAIT_TIME = 5000;
	
	/* Singleton instances */
	private static HostServicesProviderFactory m_HostServicesProviderFactory = null;
	private HashMap<String, IConfigurationElement> m_Providers = null;
	private int m_WaitTime = 0;
    private static IHostServicesJAXB m_HostServicesJAXB = null;		
    private static IHostServicesProxy m_HostServicesProxy = null;		
 	
    /**
	 * Get the HostServices Messages Provider instance
	 */
    public static IHostServicesMessages getMessagesProvider() {
    	return HostServicesMessages.getInstance();
    }
    
	/**
	 * Get the HostServices IHostServicesJAXB Provider instance
	 * 
	 * @throws HostServicesProviderException
	 * 			if an error occurs finding the HostServices JAXB service
	 */
    public static IHostServicesJAXB getJAXBProvider() throws HostServicesProviderException {
    	try {
			if (m_HostServicesJAXB == null) {
				// A provider found under this name that does not implement IHostServicesJAXB
				// raises the "_error" exception, which the catch below then wraps again.
				Object providerObj = getHostServiceProvider("HostServicesJAXB");
				
				if (providerObj instanceof IHostServicesJAXB) {
					m_HostServicesJAXB = (IHostServicesJAXB) providerObj;
				} else {
					HostServicesProviderException hostException = new HostServicesProviderException("hostservices_jaxbservice_error", null);
					logger.error("ERROR: Method: HostServicesProviderFactory.getJAXBProvider - " + hostException.getMessage());
					throw hostException;
				}
			}
			
			// After the first success the cached service is returned without any further lookup,
			// even after close().
			return m_HostServicesJAXB;
    	} catch (Exception exception) {
			// Every failure, including the "_error" exception thrown above, reaches the caller
			// with the "hostservices_jaxbservice_exception" key and the original exception's text
			// as its argument.
			String[] messageArgs = { exception.toString() };
			HostServicesProviderException hostException = new HostServicesProviderException("hostservices_jaxbservice_exception", messageArgs);
			logger.error("ERROR: Method: HostServicesProviderFactory.getJAXBProvider - " + hostException.getMessage());
			throw hostException;
    	}
    }
    
	/**
	 * Get the HostServices IHostServicesProxy Provider instance
	 * 
	 * @throws HostServicesProviderException
	 * 			if an error occurs finding the HostServices Proxy service
	 */
    public static IHostServicesProxy getProxyProvider() throws HostServicesProviderException {
    	try {
			if (m_HostServicesProxy == null) {
				// Same flow as getJAXBProvider: a wrong type raises "_error", and the catch below
				// wraps it under the "_exception" key.
				Object providerObj = getHostServiceProvider("HostServicesProxy");
				
				if (providerObj instanceof IHostServicesProxy) {
					m_HostServicesProxy = (IHostServicesProxy) providerObj;
				} else {
					HostServicesProviderException hostException = new HostServicesProviderException("hostservices_proxyservice_error", null);
					logger.error("ERROR: Method: HostServicesProviderFactory.getProxyProvider - " + hostException.getMessage());
					throw hostException;
				}
			}
			
			return m_HostServicesProxy;
    	} catch (Exception exception) {
			String[] messageArgs = { exception.toString() };
			HostServicesProviderException hostException = new HostServicesProviderException("hostservices_proxyservice_exception", messageArgs);
			logger.error("ERROR: Method: HostServicesProviderFactory.getProxyProvider - " + hostException.getMessage());
			throw hostException;
    	}
    }
    
	/**
	 * Get HostServicesProviderFactory provider instance
	 * 
	 * @throws HostServicesProviderException
	 * 			if an error occurs finding the HostServices Provider service
	 */
	public static Object getHostServiceProvider(String providerName) throws HostServicesProviderException {
		if (m_HostServicesProviderFactory == null) {
			// Only the constant WAIT_TIME is ever passed, so every lookup waits up to 5000 ms.
			m_HostServicesProviderFactory = new HostServicesProviderFactory(WAIT_TIME);
		}
		
		return m_HostServicesProviderFactory.getProvider(providerName);
	}
	
	/**
	 * Close HostServicesProviderFactory.
	 */
	public static void close() {
		if (m_HostServicesProviderFactory != null) {
			// dispose empties only the name map; the static JAXB and proxy fields remain set.
			m_HostServicesProviderFactory.dispose();
		}
		
		m_HostServicesProviderFactory = null;
	}
	
	/**
	 * Constructor
	 * 
	 * @param waitTime
	 * 			time to wait for the found service to register
	 */
	private HostServicesProviderFactory(int waitTime) {
		m_WaitTime = waitTime;
	}
	
	/**
	 * Clear internal references.
	 */
	private void dispose() {
		if (m_Providers !=  null) {
			m_Providers.clear();
			m_Providers = null;
		}
	}
	
	/**
	 * Determines the registered service from the extension point and OSGi service registry.
	 * 
	 * @param providerName
	 * 			name of the provider id
	 * @return provider instance
	 * @throws HostServicesProviderException
	 * 			if the provider is not defined, cannot be found or an error occurs locating it
	 */
	public Object getProvider(String providerName) throws HostServicesProviderException {
		Object providerService = null;
		
		logger.debug("Locate HostServiceProvider: " + providerName);
		
		// Passing false means the map is built only on the first call to this instance.
		getHostServiceProviders(false);
		
		// Keys are the elements' "name" attributes, so an unknown name gives null and leads to the
		// "hostservices_provider_error1" warning below.
		IConfigurationElement configElement = m_Providers.get(providerName);
		
		if (configElement != null && configElement.getAttribute(INTERFACE) != null) {
			ServiceTracker srvTracker = null;
			try {
				BundleContext context = HostServicesCoreActivator.getBundleContext();
				// The tracker matches services by the interface's class name, with no customizer.
				srvTracker = new ServiceTracker(context, configElement.getAttribute(INTERFACE), null);
				
				srvTracker.open();

				// Returns the first tracked service, or null if none appears within m_WaitTime; an
				// interrupt while waiting is thrown and handled by the catch below.
				providerService = srvTracker.waitForService(m_WaitTime);
				srvTracker.close();
				srvTracker = null;
				
			} catch (Exception exception) {
				// The tracker is closed on both paths, so it never outlives this call.
				if (srvTracker != null) {
					srvTracker.close();
				}
				String[] messageArgs = { providerName, configElement.getAttribute(INTERFACE), exception.toString() };
				HostServicesProviderException hostException = new HostServicesProviderException("hostservices_provider_exception", messageArgs);
				logger.error("ERROR: Method: HostServicesProviderFactory.getProvider - " + hostException.getMessage());
				throw hostException;
			}
			
			// Null here means the wait timed out with no registered service for the interface.
			if (providerService == null) {
				String[] messageArgs = { providerName, configElement.getAttribute(INTERFACE) };
				HostServicesProviderException hostException = new HostServicesProviderException("hostservices_provider_error2", messageArgs);
				logger.error("ERROR: Method: HostServicesProviderFactory.getProvider - " + hostException.getMessage());
				throw hostException;
			}
		} else {
			String[] messageArgs = { providerName };
			HostServicesProviderException hostException = new HostServicesProviderException("hostservices_provider_error1", messageArgs);
			logger.warn("WARN: Method: HostServicesProviderFactory.getProvider - " +  hostException.getMessage());
			throw hostException;
		}

		return providerService;
	}
	
	/**
	 * Synchronized method to locate the HostService provider configuration elements
	 * 
	 * @param bRefresh
	 * 			indicator to refresh the provider configuration elements
	 * @throws HostServicesProviderException
	 * 			if an error occurs
	 */
	private synchronized void getHostServiceProviders(boolean bRefresh) throws HostServicesProviderException {
		logger.debug("HostManagerFactory locating defined HostServiceProviders.");

		// The method is synchronized, so two threads calling it at the same time cannot both build
		// the map.
		if (m_Providers == null || bRefresh) {
			if (m_Providers == null) {
				m_Providers = new HashMap<String, IConfigurationElement>();
			} else {
				m_Providers.clear();
			}

			IExtension[] extensions = HostServicesCoreUtilities.getExtensions(EXTENSIONPOINT_NAME);
			
			for (IExtension extension : extensions) {
				IConfigurationElement[] configElements = extension.getConfigurationElements();
				
				if (configElements != null) {
					for (IConfigurationElement configElement : configElements) {
						// A later element with the same name replaces an earlier one, and an
						// element without a name is stored under the null key.
						m_Providers.put(configElement.getAttribute("name"), configElement);
						logger.info("Added HostServiceProvider: " + configElement.getAttribute("name") +
										" Interface: " + configElement.getAttribute(INTERFACE));
					}
				}
			}
			
			// The count is of distinct names, so elements with duplicate names count once.
			logger.info(Integer.toString(m_Providers.size()) + " HostServiceProviders defined for '" + EXTENSIONPOINT_NAME + "'.");
		}
	}
}
