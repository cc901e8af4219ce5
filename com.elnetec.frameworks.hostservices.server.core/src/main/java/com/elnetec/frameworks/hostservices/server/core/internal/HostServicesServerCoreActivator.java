package com.elnetec.frameworks.hostservices.server.core.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Keeps the bundle context in a static field between start and stop so static helpers such as
 * getFileInPlugin can reach the bundle.
 */
public class HostServicesServerCoreActivator implements BundleActivator
{
	private static HostServicesLogger logger = new HostServicesLogger(HostServicesServerCoreActivator.class);

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.server.core"; //$NON-NLS-1$

	// The bundle context for this plugin class
	private static BundleContext m_Context;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
	{
		logger.info("Starting " + PLUGIN_ID);

		// Save the bundle context; should be valid until stop()
		m_Context = context;

		logger.info("Started " + PLUGIN_ID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		logger.info("Stopping " + PLUGIN_ID); //$NON-NLS-1$

		// Reset the bundle context
		m_Context = null;

		logger.info("Stopped " + PLUGIN_ID); //$NON-NLS-1$
	}

	/**
	 * Get the BundleContext for the plugin
	 */
	public static BundleContext getBundleContext()
	{
		// Null before start and after stop.
		return m_Context;
	}

	/**
	 * Utility method used to convert a bundle path to a local java.io.File reference. If the file does not exist then
	 * null is returned
	 */
	public static File getFileInPlugin(IPath path)
	{
		// Returns null in three cases: the bundle is not started, the path is not found in the
		// bundle, or conversion to a file URL fails with IOException. FileLocator.toFileURL may
		// extract the resource to a local cache when the bundle is not unpacked.
		try
		{
			// The bundle context should always be valid until a stop() method is called
			// This should not really happen, so treat it as an error and return null
			if (m_Context == null)
				return null;

			// look for the plugin file based on the path from the root of the plugin
			// if not found, return null
			URL urlResource = FileLocator.find(m_Context.getBundle(), path, null);
			if (urlResource == null)
				return null;

			// Otherwise return a new File reference
			return new File(FileLocator.toFileURL(urlResource).getFile());
		} catch (IOException ex)
		{
			logger.error("Unable to get plugin file: " + path.toString()); //$NON-NLS-1$
			logger.error("EXCEPTION MESSAGE: " + ex.getMessage()); //$NON-NLS-1$

			// getCause can be null, and is checked so that logging the failure cannot itself
			// throw.
			if (ex.getCause() != null)
			{
				logger.error("EXCEPTION CAUSE: " + ex.getCause().getMessage()); //$NON-NLS-1$
			}

			return null;
		}
	}
}
