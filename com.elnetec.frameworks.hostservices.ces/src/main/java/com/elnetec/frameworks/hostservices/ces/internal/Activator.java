/*
 * Keeps the bundle context that the OSGi framework passes to start, so code in this package can
 * reach it through getContext; the static field is shared and is cleared again on stop.
 */
package com.elnetec.frameworks.hostservices.ces.internal;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    private static BundleContext m_context;

    /**
     * Returns null before start has run and after stop.
     */
    static BundleContext getContext() {
		return m_context;
	}

	/*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        m_context = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext bundleContext) throws Exception {
        Activator.m_context = null;
    }

}
