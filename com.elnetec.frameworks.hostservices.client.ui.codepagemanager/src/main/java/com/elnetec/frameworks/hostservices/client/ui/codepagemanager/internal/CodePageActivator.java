package com.elnetec.frameworks.hostservices.client.ui.codepagemanager.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * The activator class controls the plug-in life cycle
 */
public class CodePageActivator implements BundleActivator {
    
    // Save a reference to this bundle's logger
	private static HostServicesLogger logger = new HostServicesLogger(CodePageActivator.class);
	/**
	 * Set only in start; stop reuses these fields so both log lines name the same bundle.
	 */
	private String m_SymbolicName;
	private Version m_Version;
	
	
	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.client.ui.codepagemanager";

	// The shared instance
	private static CodePageActivator plugin;
	
    public void start(BundleContext context) throws Exception {
        // Save off this plugin as an instance
        plugin = this;
    	
        // Remember the bundle's name and version for the log messages.
        m_SymbolicName = context.getBundle().getSymbolicName();
        m_Version = context.getBundle().getVersion();
        logger.debug("Started bundle: " + m_SymbolicName + "Version: "  + m_Version.toString());
    }
    
    /**
     * Expects start to have run on this instance first, because m_Version is dereferenced for the
     * log message.
     */
    public void stop(BundleContext context) throws Exception {
        // Clear this plugin instance
        plugin = null;
        
        // Debug logging for the plugin ending
        logger.debug("Stopped bundle: " + m_SymbolicName + "Version: "  + m_Version.toString());
    }

	/**
	 * Returns the shared instance
	 */
	public static CodePageActivator getDefault() {
		// Null before start and after stop, so callers must handle a null result.
		return plugin;
	}
}
