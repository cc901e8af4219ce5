/*
 * Bundle activator that keeps the bundle context from start, clears it on stop, and exposes the
 * activator through a static accessor. getReleaseNumber reads the bundle version once and caches
 * it as a zero-padded string.
 */
package com.elnetec.frameworks.hostservices.cli;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activator implements BundleActivator {
  private final static Logger m_logger = LoggerFactory.getLogger(Activator.class);

  private BundleContext m_bundleContext;
  private String m_releaseNumber;
  private static Activator m_plugin;

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  public void start(BundleContext context) throws Exception {
    m_logger.debug("...Activator::start Host Services CLI");

    m_bundleContext = context;
    // getDefault returns null until start has run.
    m_plugin = this;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext context) throws Exception {
    m_logger.debug("...Activator::stop Host Services CLI");

    if (m_bundleContext != null) {
      m_bundleContext = null;
    }
  }

  public static Activator getDefault() {
    return m_plugin;
  }

  /**
   * @return The bundle version associated to this bundle.
   */
  public String getReleaseNumber() {
    // The first call needs a live bundle context, so it must come after start. Later calls return
    // the cached string.
    if (m_releaseNumber == null) {
      Version version = m_bundleContext.getBundle().getVersion();
      // Each part is padded to two digits, so version 1.2.3 becomes 01.02.03.
      m_releaseNumber = String.format("%02d.%02d.%02d", version.getMajor(), version.getMinor(), version.getMicro()); 
    }
    return m_releaseNumber;
  }
}
