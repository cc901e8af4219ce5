/*
 * Records the bundle's symbolic name and version when the OSGi framework starts this bundle, and
 * writes them to the debug log on start and on stop.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * Credential Activator
 * 
 * 
 */
public class CredentialActivator implements BundleActivator
{
   private static HostServicesLogger logger = new HostServicesLogger(CredentialActivator.class);

   /**
    * Set in start and read again in stop, so stop relies on start having run first for this
    * activator instance.
    */
   private String m_SymbolicName = null;
   private Version m_Version = null;

   /*
    * (non-Javadoc)
    * 
    * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
    */
   @Override
   public void start(BundleContext bundleContext) throws Exception
   {
      // Taken from the bundle context once, so the stop message shows the same name and version as
      // the start message.
      m_SymbolicName = bundleContext.getBundle().getSymbolicName();
      m_Version = bundleContext.getBundle().getVersion();
      logger.debug("Started bundle: " + m_SymbolicName + "Version: " + m_Version.toString());
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
    */
   @Override
   public void stop(BundleContext bundleContext) throws Exception
   {
      // Uses the values saved in start rather than asking the context again.
      logger.debug("Stopped bundle: " + m_SymbolicName + "Version: " + m_Version.toString());
   }
}
