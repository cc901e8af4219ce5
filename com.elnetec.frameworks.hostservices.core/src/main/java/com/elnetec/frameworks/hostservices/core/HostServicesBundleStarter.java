package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.packageadmin.PackageAdmin;

/**
 * HostServicesCore extension point to start bundles that are registered via the specific
 * extension point. If a bundle has a required bundle/version that cannot be met
 * the bundle will be stopped and not started.
 * 
 */
@SuppressWarnings("restriction")
public class HostServicesBundleStarter implements Runnable {

	/* Logger instance */
	private static final HostServicesLogger m_logger = new HostServicesLogger(HostServicesBundleStarter.class);
	
	/* Bundle Starter extension point name/id */
	private static final String BUNDLESTARTER_EXTENSIONPOINT = "com.elnetec.frameworks.hostservices.bundlestarter";
	
	/* Starter thread instance variable */
	private final Thread m_starterThread;
	
	/* Bundle Context instance variable */
	private BundleContext m_bundleContext;
	
	/* Starter location instance variable */
	private String m_startLocation;
	
	/**
	 * Starts the bundles registered for the given start location on a separate thread.
	 * 
	 * @param bundleContext
	 * 			OSGi bundle context instance variable
	 * @param startLocation
	 * 			start location (i.e. HostServicesCore or HostServicesUI)
	 */
	public static void startBundles(BundleContext bundleContext, String startLocation) {
		new HostServicesBundleStarter(bundleContext, startLocation);
	}
	
	/**
	 * Constructor
	 * 
	 * @param bundleContext
	 * 			OSGi bundle context instance variable
	 * @param startLocation
	 * 			start location (i.e. HostServicesCore or HostServicesUI)
	 */
	private HostServicesBundleStarter(BundleContext bundleContext, String startLocation) {
		m_bundleContext = bundleContext;
		this.m_startLocation = startLocation;
		
		// A null start location falls back to "HostServicesCore", the same default
		// processConfigElement uses for elements without a startlocation attribute.
		if (startLocation == null) {
			m_startLocation = "HostServicesCore";
		}
		
		m_starterThread = new Thread(this);
		m_starterThread.setName("HostServicesBundleStarter - " + startLocation);
		
		// Fields are set before start(), so the new thread sees them. Nothing else keeps a
		// reference to this object; the running thread holds it, and the call returns without
		// waiting for any bundle to start.
		m_starterThread.start(); 
	}
	
	/**
	 * Processes registered bundles via the specific extension point.
	 */
	public void run() {
		ServiceReference<?> packageAdminRef = null;
		PackageAdmin packageAdmin = null;

		// Every failure is caught and logged at debug level only, so the starter thread never ends
		// with an uncaught exception and the caller is never told.
		try {
			// Locate Package Admin service
			packageAdminRef = m_bundleContext.getServiceReference(PackageAdmin.class.getName());

			// If we found our PackageAdmin service
			if (packageAdminRef != null) {
				packageAdmin = (PackageAdmin) m_bundleContext.getService(packageAdminRef);

				// If we found the Package Admin service 
				if (packageAdmin != null) {
					processExtensions(packageAdmin);
				} else {
					m_logger.debug("Unable to get PackageAdmin service.");
				}
			} else {
				m_logger.debug("Unable to get reference to PackageAdmin service.");
			}

		} catch (HostServicesCoreException ex) {
			m_logger.debug(String.format("An exception occurred processing extension point: %s - exception message: %s", BUNDLESTARTER_EXTENSIONPOINT, ex.toString()));
			
		} catch (Exception ex) {
			m_logger.debug(String.format("An exception occurred processing extension point: %s - exception message: %s", BUNDLESTARTER_EXTENSIONPOINT, ex.toString()));
			
		} finally {
			if (packageAdmin != null) {
				try {
					m_bundleContext.ungetService(packageAdminRef);
				} catch (IllegalStateException ex) {
					m_logger.debug("Unable to release PackageAdmin service: " + ex.toString());
				}
			}
			packageAdminRef = null;
			packageAdmin = null;
		}
	}

	/**
	 * Locate registered specific extension point for extensions (e.g. registered bundles to start)
	 *  
	 * @param packageAdmin
	 * 			Package Admin instances
	 * @throws HostServicesProviderException
	 * 			if an error occurs processing the specific extension point
	 */
	private void processExtensions(PackageAdmin packageAdmin) throws HostServicesProviderException {
		IExtension[] starterExtensions = HostServicesCoreUtilities.getExtensions(BUNDLESTARTER_EXTENSIONPOINT);

		// If bundle starter not defined exit method
		if (starterExtensions == null) {
			m_logger.debug("No extensions defined for extension point: " + BUNDLESTARTER_EXTENSIONPOINT);
			
			return;
		}

		for (IExtension extension : starterExtensions) {
			IConfigurationElement[] configElements = extension.getConfigurationElements();
			
			if (configElements != null) {
				for (IConfigurationElement configElement : configElements) {
					processConfigElement(configElement, packageAdmin);
				}
			}
		}
	}
	
	/**
	 * Process each registered bundle to determine which bundle to locate and start
	 * 
	 * @param configElement
	 * 			bundle configuration element
	 * @param packageAdmin
	 * 			OSGi Package Admin instance
	 */
	private void processConfigElement(IConfigurationElement configElement, PackageAdmin packageAdmin) {
		String bundlestart;
		String bundleName;
		
		bundlestart = configElement.getAttribute("startlocation");
		bundleName = configElement.getAttribute("name");

		if (bundlestart == null) 
			bundlestart = "HostServicesCore";
		
		// The location match is case-insensitive. An element with a null or empty name is skipped
		// without logging.
		if (bundlestart.equalsIgnoreCase(m_startLocation) && StringUtils.isNotEmpty(bundleName)) {
			Bundle[] bundles = null;
			
			// PackageAdmin returns matching bundles highest version first, so bundles[0] is the
			// newest installed version. A null version range matches any version.
			bundles = packageAdmin.getBundles(bundleName, null);
			
			if (bundles != null && bundles.length != 0) {
				startBundle(bundles[0], configElement);	
			} else {
				m_logger.debug("Unable to locate bundle: " + bundleName);
			}
		}
	}
	
	/**
	 * Start the OSGi bundle
	 * 
	 * @param candidateBundle
	 * 			bundle to start
	 * @param configElement
	 * 			bundle configuration element
	 */
	private void startBundle(Bundle candidateBundle, IConfigurationElement configElement) {
		try {
			// This check runs before the state check, so a bundle with an unmet requirement is
			// stopped even if it is already active.
			boolean start = checkSpecialStartRequirements(candidateBundle, configElement);

			// if the bundle should be started
			if (start) {
				int bundleState = candidateBundle.getState();

				// STARTING is included so that a lazily activated bundle, still waiting for its
				// first class load, is activated now. INSTALLED, STOPPING and UNINSTALLED bundles
				// are left alone and nothing is logged.
				if (bundleState == Bundle.RESOLVED || bundleState == Bundle.STARTING) {
					m_logger.debug("Starting bundle: " + candidateBundle.getSymbolicName());
					// START_TRANSIENT starts the bundle without changing its persistent autostart
					// setting, so the start is not remembered across framework restarts.
					candidateBundle.start(Bundle.START_TRANSIENT);
					m_logger.debug("Started bundle: " + candidateBundle.getSymbolicName());
				} else if (bundleState == Bundle.ACTIVE) {
					m_logger.debug("Bundle: " + candidateBundle.getSymbolicName() + " already started");
				}
			}
		} catch (BundleException ex) {
			int exceptionType = ex.getType();
			
			// A STATECHANGE_ERROR, for example when another thread is already changing the
			// bundle's state, is dropped without logging. Other failures are logged at debug
			// level.
			if (exceptionType != BundleException.STATECHANGE_ERROR) {
				m_logger.debug(String.format("An exception occurred starting bundle: %s - exception message: %s", candidateBundle.getSymbolicName(), ex.getMessage()));
			}
		}
	}

	/**
	 * Determines if the registered bundle should be started or not
	 * based on the required bundles and version range
	 * 
	 * @param bundle
	 * 			OSGi bundle instance information
	 * @param configElement
	 * 			configuration element instance
	 * @return true if bundle should be started; false otherwise
	 */
	private boolean checkSpecialStartRequirements(Bundle bundle, IConfigurationElement configElement) {
		boolean startBundle = true;
		IConfigurationElement[] requiredBundles;
		
		// getChildren returns an empty array when there are no requiredBundle children, so such a
		// bundle always passes.
		requiredBundles = configElement.getChildren("requiredBundle");
		
		// Check to see if there are any required bundles
		for(IConfigurationElement requiredBundleConfig : requiredBundles) {
			String requiredBundleName = requiredBundleConfig.getAttribute("name");
			String requiredVersionRange = requiredBundleConfig.getAttribute("versionRange");
			
			// The first unmet requirement stops the bundle, and a failure to stop is ignored.
			// Later requirements are not checked.
			if (!HostServicesCoreUtilities.bundleExist(requiredBundleName, requiredVersionRange)) {
				// A required bundle is missing, so stop the bundle
				try {
					bundle.stop();
				} catch (BundleException ex) {
					// ignored
				}
				
				startBundle = false;
				
				break;
			}
		}
		
		return startBundle;
	}
}
