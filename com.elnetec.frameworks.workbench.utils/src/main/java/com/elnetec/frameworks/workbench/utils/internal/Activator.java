package com.elnetec.frameworks.workbench.utils.internal;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.packageadmin.PackageAdmin;

/**
 * The activator class controls the plug-in life cycle.
 *
 */
public class Activator extends AbstractUIPlugin
{
	/**
	 * The plug-in ID.
	 */
    public static final String PLUGIN_ID = "com.elnetec.frameworks.workbench.utils";

    // The shared instance
    private static Activator plugin;
	
	private BundleContext m_BundleContext = null;


	/**
	 * The constructor; single instantiation done by Eclipse.
	 */
	public Activator()
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context)
	throws Exception
	{
		super.start(context);
		// plugin is set only after super.start succeeds, so getDefault returns null before start,
		// after stop, or when start fails.
		plugin = this;
		
        m_BundleContext = context;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context)
	throws Exception
	{
		// Cleared before super.stop, so getDefault no longer hands out the instance while it is
		// stopping.
		plugin = null;
		
		m_BundleContext = null;
		
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault()
	{
		return plugin;
	}
    

    /**
     * Simply check whether the given bundle name exist or not
     * 
	 * @param             bundleName The name of the bundle to check.
	 * @param             versionRange The range of version to look for.
     * @return         boolean value depends whether the bundle exist or not
     */
    public boolean checkBundleExist(String bundleName,
    								String versionRange)
    {
        ServiceReference packageAdminRef = null; // Start with null so the finally block is never null.
        PackageAdmin packageAdmin = null; // Start with null so the finally block is never null.
        boolean bBundleExist = false;
        
        try
        {
            // Any exception gives false instead of reaching the caller. This includes the null
            // context seen before start.
            packageAdminRef = m_BundleContext.getServiceReference(PackageAdmin.class.getName());
			
            if (null != packageAdminRef)
            {
            	packageAdmin =(PackageAdmin) m_BundleContext.getService(packageAdminRef);
            	
                // A null or empty bundle name always gives false.
                if(null != packageAdmin && null != bundleName && bundleName.length() != 0)
                {
                	Bundle[] bundles = null;
        			// A null versionRange matches every version.
        			bundles = packageAdmin.getBundles(bundleName, versionRange);
                	if(bundles != null && bundles.length != 0)
                    {
                		bBundleExist = true;
                    }
                }

            }
        }
        catch ( Exception e)
        {
        	bBundleExist = false;
        }
        finally
        {
            if (packageAdmin != null)
            {
                m_BundleContext.ungetService(packageAdminRef);
            }
        	packageAdminRef = null ;
            packageAdmin = null ;
        }
        
        return bBundleExist ;
    }
}
