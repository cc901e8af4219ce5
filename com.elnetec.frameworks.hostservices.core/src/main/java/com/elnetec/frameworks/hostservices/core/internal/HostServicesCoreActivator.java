/*
 * Runs the OSGi lifecycle of the host services core bundle. On start it keeps itself and the
 * bundle context in static fields, registers a messages service and a JAXB service, records in a
 * system property whether the Topaz bundle is installed, and then starts the bundles registered
 * under "HostServicesCore". Stop unregisters both services and clears the static fields. The
 * helpers that read the stored context are therefore meant for use between start and stop.
 */
package com.elnetec.frameworks.hostservices.core.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.core.HostServicesBundleStarter;
import com.elnetec.frameworks.hostservices.core.HostServicesCommandProviderFactory;
import com.elnetec.frameworks.hostservices.core.IHostServicesJAXB;
import com.elnetec.frameworks.hostservices.core.internal.jaxb.HostServicesJAXB;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.packageadmin.PackageAdmin;

public class HostServicesCoreActivator implements BundleActivator {
	
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesCoreActivator.class);

    private static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.core";

	/**
	 * Set by start and cleared by stop; while it is null, getFileInPlugin returns null.
	 */
	private static BundleContext m_BundleContext = null;

	//fields for OSGI Services
    private IHostServicesMessages m_HostServicesMessages = null;
    private ServiceRegistration<?> m_SrvRegHostServiceMessages = null;
    
	private IHostServicesJAXB m_HostServicesJAXB = null;
    private ServiceRegistration<?> m_SrvRegHostServiceJAXB = null;


    /**
     * Set in start and cleared in stop, so getInstance returns null before start and after stop.
     */
    private static HostServicesCoreActivator m_Instance = null;
    public static HostServicesCoreActivator getInstance()
    {
    	return m_Instance;
    }

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		logger.info("Starting com.elnetec.frameworks.hostservices.core");
        m_Instance = this;
		// The context must be stored before checkBundleExist and the bundle starter run, since
		// both read it.
		m_BundleContext = context;
		
        // The returned instance is not kept; the call is made only for its effect of obtaining the
        // factory singleton during start.
        HostServicesCommandProviderFactory.getInstance();
        m_HostServicesMessages = HostServicesMessages.getInstance();
        // The registration is kept so that stop can unregister it; a null properties argument
        // registers the service with no properties.
        m_SrvRegHostServiceMessages = context.registerService(IHostServicesMessages.class.getName(), m_HostServicesMessages, null);
        
        
        m_HostServicesJAXB = new HostServicesJAXB();
        m_SrvRegHostServiceJAXB = context.registerService(IHostServicesJAXB.class.getName(), m_HostServicesJAXB, null);
        
        //Record in a system property whether Topaz Workbench is installed
        if(checkBundleExist("com.elnetec.topaz.rcp", null))
        {
            System.setProperty("elnetec.topaz.exists", Boolean.TRUE.toString());
        }
        else
        {
            System.setProperty("elnetec.topaz.exists", Boolean.FALSE.toString());
        }
        
        //Start the bundles registered for this activator
        HostServicesBundleStarter.startBundles(m_BundleContext,"HostServicesCore");

		logger.info("Started com.elnetec.frameworks.hostservices.core");
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		logger.info("Stopping com.elnetec.frameworks.hostservices.core");
		// Each registration is unregistered once and then cleared, so a second stop skips it.
		if (m_SrvRegHostServiceMessages != null)
		{
		    m_SrvRegHostServiceMessages.unregister();
		    m_SrvRegHostServiceMessages = null;
		}
		
		if (m_SrvRegHostServiceJAXB != null)
		{
		    m_SrvRegHostServiceJAXB.unregister();
		    m_SrvRegHostServiceJAXB = null;
		}

		m_BundleContext = null;
		m_Instance = null;
		logger.info("Stopped com.elnetec.frameworks.hostservices.core");
	}
	
	public static File getFileInPlugin(IPath path) {

		try {
			if (m_BundleContext == null)
				return null;

	    	// A path that is not in the bundle gives a null URL and so a null result rather than
	    	// an exception.
	    	URL urlResource = FileLocator.find(m_BundleContext.getBundle(), path, null);
	    	if (urlResource == null) {
	    		return null;
	    	} else {
	    		// toFileURL may extract the entry to a local file so that a plain File can be
	    		// built; an IOException here is swallowed and null is returned.
	    		return new File (FileLocator.toFileURL(urlResource).getFile());
        	}
		} catch (IOException e) {
			// ignore
			return null;
		}
	}

	/**
	 * Get the bundle context for the system. 
	 * @return the plug-in bundle context
	 */
	public static BundleContext getBundleContext()
	{
		return m_BundleContext;
	}
		
	public Object getService(Class<?> clazz, String filter)
	{
		Object service = null;
		try
		{
			ServiceReference[] references = m_BundleContext.getServiceReferences(clazz.getName(), filter);
			// A service is returned only when exactly one reference matches; no match or several
			// matches both give null.
			if (references != null && references.length == 1)
			{
				ServiceReference reference = references[0];
				service = m_BundleContext.getService(reference);
			}
			
		}
		catch (InvalidSyntaxException e)
		{
			// A malformed filter is logged and the method falls through to return null.
			logger.error("An 'InvalidSyntaxException' was thrown getting service " + clazz.getName());
		}
		return service;
	}
	
    public boolean checkBundleExist(String bundleName, String versionRange){

        ServiceReference packageAdminRef = null;
        PackageAdmin packageAdmin = null; 
        boolean bBundleExist = false;

        try{
            packageAdminRef = m_BundleContext.getServiceReference(org.osgi.service.packageadmin.PackageAdmin.class.getName());
            if (packageAdminRef != null)
            {
                packageAdmin = (PackageAdmin) m_BundleContext.getService(packageAdminRef);
                if (packageAdmin != null)
                {
                    Bundle[] bundles = null;
                    // A null or empty name leaves the result false without querying PackageAdmin.
                    if ((bundleName != null) && (bundleName.length() != 0))
                    {
                        bundles = packageAdmin.getBundles(bundleName, versionRange);
                        if (bundles != null &&(bundles.length != 0)) {
                            bBundleExist = true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
        finally
        {
            // The PackageAdmin service is released only if it was obtained, balancing the
            // getService call above.
            if (packageAdmin != null)
            {
                m_BundleContext.ungetService(packageAdminRef);
            }
            packageAdminRef = null;
            packageAdmin = null;
        }
        return bBundleExist;
    }
    


}
