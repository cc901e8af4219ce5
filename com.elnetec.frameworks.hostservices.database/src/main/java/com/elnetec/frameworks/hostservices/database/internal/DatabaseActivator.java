package com.elnetec.frameworks.hostservices.database.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class DatabaseActivator implements BundleActivator {

    // The plug-in ID
    private static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.database";

    // The logger for this class.
    private static HostServicesLogger logger = new HostServicesLogger(DatabaseActivator.class);

    // The bundle context
    private static BundleContext m_BundleContext = null;

    // The bundle ID
    private static long m_BundleId = 0;

    /**
     * The constructor
     */
    public DatabaseActivator() {
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
	logger.info("Starting " + PLUGIN_ID);
	// Kept in a static field so that getBundleContext and getFileInPlugin can reach the bundle
	// without an activator instance.
	DatabaseActivator.m_BundleContext = context;
	// Get the bundle ID.
	DatabaseActivator.m_BundleId = DatabaseActivator.m_BundleContext.getBundle().getBundleId();
	logger.info("Started " + PLUGIN_ID);
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
	logger.info("Stopping " + PLUGIN_ID);
	// Clearing the context makes getFileInPlugin return null after stop. The bundle ID is not
	// reset, so getBundleId still returns the last value.
	DatabaseActivator.m_BundleContext = null;
	logger.info("Stopped " + PLUGIN_ID);
    }

    /**
     * Returns the bundle ID for the current bundle.
     * 
     * @return bundle ID
     */
    public static long getBundleId() {
	return DatabaseActivator.m_BundleId;
    }

    /**
     * Returns the OSGI bundle context.
     * 
     * @return the OSGI bundle context
     */
    public static BundleContext getBundleContext() {
	return DatabaseActivator.m_BundleContext;
    }

    /**
     * Given an IPath to a file in the plugin of this implementation class, returns the
     * corresponding File object. The IPath that is passed must be relative to the plugin root.
     * 
     * @param path
     *            the IPath to the file.
     * @return the corresponding File object, or null if can't find it in plugin
     */
    public static File getFileInPlugin(IPath path) {
	// Returns null instead of throwing in three cases: the bundle is stopped, the path is not in
	// the bundle, or the URL cannot be converted.
	try {
	    if (DatabaseActivator.m_BundleContext == null) {
		return null;
	    }
	    URL urlResource = FileLocator.find(DatabaseActivator.m_BundleContext.getBundle(), path, null);
	    if (urlResource == null) {
		return null;
	    }
	    // toFileURL turns the bundle-internal URL into a file: URL, so its path can back a
	    // java.io.File.
	    return new File(FileLocator.toFileURL(urlResource).getFile());
	} catch (IOException ioe) {
	    return null;
	}
    }
}
