/*
 * Sends each command-provider request to one of two OSGi services, chosen per call by whether the
 * server URI is internal (local) or not (web services). One shared instance is built during class
 * initialization and opens a ServiceTracker whose callbacks add and remove services in a map keyed
 * by each service's "type" property. The get, delete and support-check methods read that map at
 * call time, so they throw or report false until a service of the needed type has been tracked.
 * The bundle context from the activator must exist before this class is first used.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.internal.HostServicesCoreActivator;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.Hashtable;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Host Services API singleton instance.
 * 
 */
public class HostServicesCommandProviderFactory implements
		ServiceTrackerCustomizer {

	/** its own instance **/
	private static HostServicesCommandProviderFactory m_Instance = new HostServicesCommandProviderFactory();

	/**
	 * "type" property values of the registered command provider factories
	 **/
	private static final String HOSTSERVICES_COMMANDFACTORY_TYPE_LOCAL = "HostServicesCommandProviderFactory-Local";
	/**
	 * These two strings are the only map keys the lookups read; a service registered with any
	 * other string "type" is still stored in the map but is never used.
	 */
	private static final String HOSTSERVICES_COMMANDFACTORY_TYPE_WEBSERVICES = "HostServicesCommandProviderFactory-WebServices";

	/** holds the different service providers **/
	private Hashtable<String, IHostServicesCommandProviderFactory> m_providerInstance = new Hashtable<String, IHostServicesCommandProviderFactory>();
	
	/** Dynamic OSGi service listener **/
	private ServiceTracker m_apiTracker;

	/**
	 * Returns the singleton instance
	 */
	public static HostServicesCommandProviderFactory getInstance()
			throws HostServicesCoreException {
		if (m_Instance != null) {
			return m_Instance;
		} else {
			String[] msgArgs = new String[] {
					HostServicesCommandProviderFactory.class.getName(), "1.0" };
			throw HostServicesCoreUtilities
					.createHostServicesCoreException(
							"hostServices_api_instance_notdefined", msgArgs);
		}
	}

	/**
	 * Private Default Constructor
	 */
	private HostServicesCommandProviderFactory() {
		// Opening the tracker calls addingService for every matching service already registered,
		// so the map may be filled before getInstance first returns.
		m_apiTracker = new ServiceTracker(
				HostServicesCoreActivator.getBundleContext(),
				IHostServicesCommandProviderFactory.class, this);
		m_apiTracker.open();
	}

	/**
	 * getCommandProviderInstance
	 * 
	 * @param serverURI
	 * @param desiredCommandProviderClass
	 */
	public <T> T getCommandProviderInstance(IServerURI serverURI,
			Class<T> desiredCommandProviderClass)
			throws HostServicesCoreException {
		// The URI alone picks the delegate; for example, an internal URI with no local factory
		// tracked yet ends in the HostServicesCoreException thrown by getLocalCommandFactory, not
		// a fall-back to the web factory.
		if (serverURI.isInternalURI()) {
			return getLocalCommandFactory().getCommandProviderInstance(
					serverURI, desiredCommandProviderClass);
		} else {
			return getWebCommandFactory().getCommandProviderInstance(serverURI,
					desiredCommandProviderClass);
		}
	}

	/**
	 * deleteCommandProviderInstance
	 * 
	 * @param serverURI
	 * @param desiredCommandProviderClass
	 */
	public void deleteCommandProviderInstance(IServerURI serverURI,
			Class<?> desiredCommandProviderClass)
			throws HostServicesCoreException {
		if (serverURI.isInternalURI()) {
			getLocalCommandFactory().deleteCommandProviderInstance(serverURI,
					desiredCommandProviderClass);
		} else {
			getWebCommandFactory().deleteCommandProviderInstance(serverURI,
					desiredCommandProviderClass);
		}
	}

	/**
	 * isLocalCommandProviderSupported
	 * 
	 * @param desiredCommandProviderClass
	 */
	public boolean isLocalCommandProviderSupported(
			Class<?> desiredCommandProviderClass) {
		// A missing factory is turned into false, so callers can check support without handling
		// the exception.
		try {
			return getLocalCommandFactory().isCommandProviderSupported(
					desiredCommandProviderClass);
		} catch (HostServicesCoreException hse) {
			return false;
		}
	}

	/**
	 * isWebServicesCommandProviderSupported
	 * 
	 * @param desiredCommandProviderClass
	 */
	public boolean isWebServicesCommandProviderSupported(
			Class<?> desiredCommandProviderClass) {
		try {
			return getWebCommandFactory().isCommandProviderSupported(
					desiredCommandProviderClass);
		} catch (HostServicesCoreException hse) {
			return false;
		}
	}

	/**
	 * deleteAllCommandProviderInstances
	 * 
	 * @param serverURI
	 */
	public void deleteAllCommandProviderInstances(IServerURI serverURI)
			throws HostServicesCoreException {
		if (serverURI.isInternalURI()) {
			getLocalCommandFactory().deleteAllCommandProviderInstances(
					serverURI);
		} else {
			getWebCommandFactory().deleteAllCommandProviderInstances(serverURI);
		}
	}

	/**
	 * Get Local Command Factory Interface Provider registered with the
	 * framework
	 * 
	 * @return registered Command Factory Interface Instance
	 * @throws HostServicesCoreException
	 *             if no Command Factory Interface Instance associate with
	 *             HOSTSERVICES_COMMANDFACTORY_TYPE_LOCAL
	 */
	private IHostServicesCommandProviderFactory getLocalCommandFactory()
			throws HostServicesCoreException {
		// The lookup reflects the map at this moment; a factory removed later by removedService
		// stays in the caller's hands.
		IHostServicesCommandProviderFactory localServicesApiServiceInstance = m_providerInstance
				.get(HOSTSERVICES_COMMANDFACTORY_TYPE_LOCAL);

		if (localServicesApiServiceInstance != null) {
			return localServicesApiServiceInstance;
		} else {
			String[] msgArgs = new String[] {
					IHostServicesCommandProviderFactory.class.getName(), "1.0" };
			throw HostServicesCoreUtilities
					.createHostServicesCoreException(
							"hostServices_api_instance_notdefined", msgArgs);
		}
	}

	/**
	 * Get WebServices Command Factory Interface Provider registered with the
	 * framework
	 * 
	 * @return registered Command Factory Interface Instance
	 * @throws HostServicesCoreException
	 *             if no Command Factory Interface Instance associate with
	 *             HOSTSERVICES_COMMANDFACTORY_TYPE_WEBSERVICES
	 */
	private IHostServicesCommandProviderFactory getWebCommandFactory()
			throws HostServicesCoreException {
		IHostServicesCommandProviderFactory webServicesApiServiceInstance = m_providerInstance
				.get(HOSTSERVICES_COMMANDFACTORY_TYPE_WEBSERVICES);

		if (webServicesApiServiceInstance != null) {
			return webServicesApiServiceInstance;
		} else {
			String[] msgArgs = new String[] {
					IHostServicesCommandProviderFactory.class.getName(), "1.0" };
			throw HostServicesCoreUtilities
					.createHostServicesCoreException(
							"hostServices_api_instance_notdefined", msgArgs);
		}
	}

	/**
	 * Service instance is added to the service tracker
	 * 
	 */
	@Override
	public Object addingService(ServiceReference reference) {
		// This getService call is matched by the ungetService at the end of removedService.
		Object serviceInstance = HostServicesCoreActivator.getBundleContext()
				.getService(reference);
		IHostServicesCommandProviderFactory verifiedInstance = verifyInstance(
				serviceInstance, IHostServicesCommandProviderFactory.class);
		if (verifiedInstance != null) {
			// An absent or non-String "type" leaves the service tracked but out of the map; a
			// second service with the same type replaces the first one under that key.
			Object typeValue = reference.getProperty("type");

			// look for the type
			if (typeValue instanceof String) {
				String type = (String) typeValue;
				// The instance is registered under its "type" property value
				m_providerInstance.put(type, verifiedInstance);
			}
		}
		// The raw service is returned even if it is not a factory, so the tracker keeps it and
		// removedService still runs later to release it.
		return serviceInstance;
	}

	public void modifiedService(ServiceReference reference, Object service) {
		// not used
	}

	public void removedService(ServiceReference reference, Object service) {
		Object verifiedInstance = verifyInstance(service,
				IHostServicesCommandProviderFactory.class);
		if (verifiedInstance != null) {
			Object typeValue = reference.getProperty("type");

			// look for the type
			if (typeValue instanceof String) {
				String type = (String) typeValue;
				synchronized (m_providerInstance) {
					// The identity check keeps a newer service that replaced this one under the
					// same type from being evicted when the older one goes away.
					if (m_providerInstance.get(type) == verifiedInstance) {
						m_providerInstance.remove(type);
					}
				}
			}
		}
		// The reference is released for every tracked service, whether or not it passed the type
		// check.
		HostServicesCoreActivator.getBundleContext().ungetService(reference);
	}

	/**
	 * Returns the object cast to T when it is an instance of the class, else null; a null object
	 * also gives null, since isInstance(null) is false.
	 */
	private <T> T verifyInstance(Object object, Class<T> expectedClass) {
		if (expectedClass.isInstance(object)) {
			return (T) object;
		}

		return null;
	}
}
