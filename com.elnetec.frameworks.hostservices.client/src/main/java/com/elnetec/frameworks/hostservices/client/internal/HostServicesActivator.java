/*
 * OSGi bundle activator that keeps the bundle context in a static field while the bundle is
 * active, so other code can reach it through getBundleContext.
 */
package com.elnetec.frameworks.hostservices.client.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class HostServicesActivator implements BundleActivator {

	private static HostServicesLogger logger = new HostServicesLogger(HostServicesActivator.class);

    // The plug-in ID
    public static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.client";

    /**
     * Shared by all callers through the static getter and set only by start and stop.
     */
    private static BundleContext m_BundleContext = null;
    
    public void start(BundleContext context) throws Exception {
    	logger.info("Starting " + PLUGIN_ID);
        m_BundleContext = context;
        logger.info("Started " + PLUGIN_ID);
    }
    
    public void stop(BundleContext context) throws Exception {
    	logger.info("Stopping " + PLUGIN_ID);
        m_BundleContext = null;
        logger.info("Stopped " + PLUGIN_ID);

    }
    
    /**
     * Returns null before start has run and again after stop has cleared the field.
     */
    public static BundleContext getBundleContext() {
    	return m_BundleContext;
    }
    
}
