/*
 * Tracks the OSGi lifecycle of this bundle. start records the bundle context and publishes this
 * instance through a static field, which getDefault returns. stop drops the context.
 * getReleaseNumber reads the bundle version from that context.
 */
package com.elnetec.frameworks.hostservices.cli.zosutil;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZosUtilitiesActivator implements BundleActivator
{
    private static final Logger m_logger = LoggerFactory.getLogger(ZosUtilitiesActivator.class);

    private BundleContext m_bundleContext;
    private String m_releaseNumber;
    
    /**
     * Set by start and left in place by stop, so getDefault returns null only before the first
     * start.
     */
    private static ZosUtilitiesActivator m_plugin;
    

    @Override
    public void start(final BundleContext context) throws Exception
    {
        m_logger.debug("...Activator::start Host Services CLI"); //$NON-NLS-1$
        m_bundleContext = context;
        m_plugin = this;
    }

    @Override
    public void stop(final BundleContext context) throws Exception
    {
        m_logger.debug("...Activator::stop Host Services CLI"); //$NON-NLS-1$
        if (m_bundleContext != null)
        {
            m_bundleContext = null;
        }
    }

    public static ZosUtilitiesActivator getDefault()
    {
        return m_plugin;
    }

    public String getReleaseNumber()
    {
        // Computed once and cached, so the bundle context must have been set by start before the
        // first call. Version 1.2.3 formats as 01.02.03.
        if (m_releaseNumber == null)
        {
            Version version = m_bundleContext.getBundle().getVersion();
            m_releaseNumber = String.format("%02d.%02d.%02d", version.getMajor(), version.getMinor(), version.getMicro()); //$NON-NLS-1$
        }
        
        return m_releaseNumber;
    }
}
